/*
 * Runs the account registration screen. initView wires the policy text, the error clearing on each
 * of the three inputs, the two show-password toggles and the logo. initAction attaches the policy
 * checkbox, submit and close handlers. Submitting passes the form and the agreement flag to
 * AuthUserCase, which reports progress back through loginSuccess as a loading, success or error
 * state. Errors appear as a toast, a one-button dialog or an inline message with the matching
 * field highlighted, and typing again clears them. The two rotate methods rebuild the form panel's
 * constraints for each orientation.
 */
package vlive.sdk.game.feature.gui.ui.auth.register;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintSet;

import vlive.sdk.game.R;
import vlive.sdk.game.domain.model.ErrorResource;
import vlive.sdk.game.domain.model.Resource;
import vlive.sdk.game.feature.gui.base.BaseFragment;
import vlive.sdk.game.feature.gui.dialog.DialogExt;
import vlive.sdk.game.feature.gui.dialog.DialogType;
import vlive.sdk.game.feature.gui.help.ToastExt;
import vlive.sdk.game.feature.gui.router.AppNavigator;
import vlive.sdk.game.feature.usecase.AuthUserCase;

public class RegisterFragment extends BaseFragment<RegisterFragmentBindingExt> {

    /**
     * Starts as true, so the terms count as accepted until the user taps the checkbox. It flips on
     * each tap and is sent with every register call.
     */
    private boolean isAgreeTerms = true;

    @Override
    protected RegisterFragmentBindingExt createBinding() {
        return new RegisterFragmentBindingExt(R.layout.fragment_register);
    }

    @Override
    protected void initView() {
        bindTermsAndPolicyText(binding.textPolicy);
        // Every edit in any of the three fields calls hideError, which clears all three highlights
        // and the message, not only the one for the field being typed in.
        bindTextChange(binding.userNameRegister, s -> hideError());
        bindTextChange(binding.passwordRegister, s -> hideError());
        bindTextChange(binding.rePasswordRegister, s -> hideError());
        bindShowOrHidePassword(binding.passwordRegister, binding.buttonShowPassword);
        bindShowOrHidePassword(binding.rePasswordRegister, binding.buttonShowReEnterPassword);
        bindLogo(binding.logo);
    }

    @Override
    protected void initAction() {
        // The tap goes through setIcAgreeTerms, which changes both the flag and the icon.
        binding.checkBoxPolicy.setOnClickListener(view -> setIcAgreeTerms(binding.checkBoxPolicy));
        binding.register.setOnClickListener(view -> register());
        binding.btnCloseRegister.setOnClickListener(view -> AppNavigator.popBackStack());
    }

    private void register() {
        // The username is lowercased before sending, while the passwords are sent exactly as typed.
        AuthUserCase.getInstance().register(isAgreeTerms, binding.userNameRegister.getText().toString().toLowerCase()
                , binding.passwordRegister.getText().toString()
                , binding.rePasswordRegister.getText().toString()
                , this::loginSuccess);
    }
    /**
     * Callback for the register request. LOADING shows the spinner. SUCCESS hides it, shows the
     * text from getData as a top toast and closes the navigation activity. ERROR hides it and
     * passes the error to showError.
     */
    private void loginSuccess(Resource<String> response) {
        switch (response.getStatus()) {
            case LOADING:
                showLoading();
                break;
            case SUCCESS:
                hideLoading();
                ToastExt.showToastTop(response.getData());
                AppNavigator.finishNavigationActivity();
                break;
            case ERROR:
                hideLoading();
                showError(response.getErrorResource());
                break;
        }
    }

    private void hideError() {
        binding.txtError.setVisibility(View.INVISIBLE);
        hideBackgroundError(binding.userNameRegisterParent);
        hideBackgroundError(binding.passwordRegisterParent);
        hideBackgroundError(binding.rePasswordRegisterParent);
    }

    /**
     * The error's display type picks the channel. For TextError, the text error type picks which
     * field's parent gets the error background, and the message is written to txtError whatever
     * that type is. A type with no matching case still shows the text, just without a highlight.
     */
    private void showError(ErrorResource errorResource) {
        switch (errorResource.getTypeShowError()) {
            case Toast:
                ToastExt.showToastBottom(errorResource.getMessage());
                break;
            case DialogOneAction:
                // No callbacks are passed, so this fragment takes no further step when the dialog
                // closes and the form stays as it was.
                DialogExt.getInstance().showDialogAction(errorResource.getMessage()
                        , DialogType.NORMAL_ONE_ACTION_DIALOG
                        , null
                        , null);
                break;
            case TextError:
                switch (errorResource.getTypeTextError()) {
                    case UserName:
                        setBackgroundError(binding.userNameRegisterParent);
                        break;
                    case Password:
                        setBackgroundError(binding.passwordRegisterParent);
                        break;
                    case RePassword:
                        setBackgroundError(binding.rePasswordRegisterParent);
                        break;
                }
                showTextError(binding.txtError, errorResource.getMessage());
        }
    }

    private void setIcAgreeTerms(ImageView icAgree) {
        // The icon is picked from the value before the flip. When isAgreeTerms is true, the
        // inactive box is shown and the flag becomes false; the next tap shows the active box and
        // sets it back to true.
        int drawableId = isAgreeTerms ? R.drawable.ic_check_box_inactive : R.drawable.ic_checkbox_active;
        isAgreeTerms = !isAgreeTerms;
        icAgree.setImageResource(drawableId);
    }

    @Override
    protected void rotateLandscape() {
        // With no binding there are no views to constrain, so the call does nothing.
        if (binding == null) {
            return;
        }
        // Cloning copies the current constraints of parentRegister, so applying the set changes
        // only the margin, size, links and bias set below.
        ConstraintSet layout = new ConstraintSet();
        layout.clone(binding.parentRegister);
        layout.setMargin(binding.headerRegister.getId(), ConstraintSet.TOP, getResources().getDimensionPixelSize(R.dimen.register_header_margin_top_landscape));
        layout.constrainPercentWidth(binding.subParentRegister.getId(), 0.50f);
        // A match-constraint height lets the panel stretch between text_logo and the parent
        // bottom. It takes half the width and is centred by the 0.5 bias.
        layout.constrainHeight(binding.subParentRegister.getId(), ConstraintSet.MATCH_CONSTRAINT);
        // The top is linked below text_logo with the landscape margin, and the bottom is linked to
        // the parent's bottom. This gives the panel both ends to stretch between.
        layout.connect(binding.subParentRegister.getId(), ConstraintSet.TOP, R.id.text_logo, ConstraintSet.BOTTOM, getResources().getDimensionPixelSize(R.dimen.auth_content_margin_top_landscape));
        layout.connect(binding.subParentRegister.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        layout.setVerticalBias(binding.subParentRegister.getId(), 0.50f);
        layout.applyTo(binding.parentRegister);
    }

    @Override
    protected void rotatePortrait() {
        if (binding == null) {
            return;
        }
        ConstraintSet layout = new ConstraintSet();
        layout.clone(binding.parentRegister);
        layout.setMargin(binding.headerRegister.getId(), ConstraintSet.TOP, getResources().getDimensionPixelSize(R.dimen.register_header_margin_top_portrait));
        // Portrait undoes the landscape setup: full percent width, wrap-content height, no bottom
        // link and a bias of 0. The panel then sits directly under text_logo and is only as tall
        // as its content.
        layout.constrainPercentWidth(binding.subParentRegister.getId(), 1.00f);
        layout.constrainHeight(binding.subParentRegister.getId(), ConstraintSet.WRAP_CONTENT);
        layout.connect(binding.subParentRegister.getId(), ConstraintSet.TOP, R.id.text_logo, ConstraintSet.BOTTOM, getResources().getDimensionPixelSize(R.dimen.auth_content_margin_top_portrait));
        // Removes the bottom link that a landscape pass may have added, since clone carries it
        // over from the current layout.
        layout.clear(binding.subParentRegister.getId(), ConstraintSet.BOTTOM);
        layout.setVerticalBias(binding.subParentRegister.getId(), 0.00f);
        layout.applyTo(binding.parentRegister);
    }
}
