/*
 * Screen that sends a username, a password and a repeated password to
 * AuthUserCase.transferAccount, together with a terms flag that a checkbox image toggles. initView
 * makes any edit to the three fields hide the error line, and initAction hooks up the checkbox,
 * the submit button and the close button. The result callback handles three statuses: loading
 * shows the spinner, success shows a one-button dialog whose action finishes the navigation
 * activity, and an error is shown as a toast, a dialog or inline text depending on its display
 * type. Two rotation hooks rebuild the constraint layout for portrait and for landscape.
 */
package vlive.sdk.game.feature.gui.ui.profile.transferaccount;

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

public class TransferAccountFragment extends BaseFragment<TransferAccountFragmentBindingExt> {
    /**
     * Starts true, so the terms count as accepted until the checkbox is first tapped; each tap
     * flips it, and transferAccount sends whatever value it holds at that moment.
     */
    private boolean isAgreeTerms = true;

    @Override
    protected TransferAccountFragmentBindingExt createBinding() {
        return new TransferAccountFragmentBindingExt(R.layout.fragment_transfer_account);
    }

    @Override
    protected void initView() {
        bindTermsAndPolicyText(binding.textPolicy);
        // Editing any of the three fields clears an error left by a previous attempt.
        bindTextChange(binding.userNameTransfer, s -> {
            hideError();
        });
        bindTextChange(binding.passwordTransfer, s -> {
            hideError();
        });
        bindTextChange(binding.rePasswordTransfer, s -> {
            hideError();
        });
        bindShowOrHidePassword(binding.passwordTransfer, binding.buttonShowPassword);
        bindShowOrHidePassword(binding.rePasswordTransfer, binding.buttonShowReEnterPassword);
        bindLogo(binding.logo);
    }

    @Override
    protected void initAction() {
        binding.checkBoxPolicy.setOnClickListener(v -> {
            setIcAgreeTerms(binding.checkBoxPolicy);
        });
        binding.transfer.setOnClickListener(v -> {
            transferAccount();
        });
        binding.btnCloseTransfer.setOnClickListener(v -> {
            AppNavigator.popBackStack();
        });
    }

    private void transferAccount() {
        // The username is lowercased before sending, while the passwords are sent exactly as typed.
        // The terms flag is sent as the checkbox currently stands.
        AuthUserCase.getInstance().transferAccount(isAgreeTerms, binding.userNameTransfer.getText().toString().toLowerCase(),
                binding.passwordTransfer.getText().toString(), binding.rePasswordTransfer.getText().toString(), this::handleTransferResult);
    }

    /**
     * The use case calls this for each status it reports; LOADING shows the spinner, and both
     * SUCCESS and ERROR hide it before showing their result, while any other status is ignored.
     */
    private void handleTransferResult(Resource<String> resource) {
        switch (resource.getStatus()) {
            case LOADING:
                showLoading();
                break;
            case SUCCESS:
                hideLoading();
                // resource.getData() supplies the dialog text, and the dialog's action closes the
                // whole navigation activity rather than just popping this screen.
                DialogExt.getInstance().showDialogAction(resource.getData(), DialogType.NORMAL_ONE_ACTION_DIALOG, AppNavigator::finishNavigationActivity, null);
                break;
            case ERROR:
                hideLoading();
                showError(resource.getErrorResource());
                break;
            default:
                break;
        }
    }

    private void hideError() {
        // INVISIBLE rather than GONE keeps the error line's space, so the layout does not shift as
        // errors appear and disappear.
        binding.txtError.setVisibility(View.INVISIBLE);
    }

    private void showError(ErrorResource errorResource) {
        // Only the TextError case uses the inline txtError view; a display type other than these
        // three shows nothing.
        switch (errorResource.getTypeShowError()) {
            case Toast:
                ToastExt.showToastBottom(errorResource.getMessage());
                break;
            case DialogOneAction:
                DialogExt.getInstance().showDialogAction(errorResource.getMessage(), DialogType.NORMAL_ONE_ACTION_DIALOG, null, null);
                break;
            case TextError:
                showTextError(binding.txtError, errorResource.getMessage());
                break;
        }
    }

    private void setIcAgreeTerms(ImageView imageView) {
        // The icon is chosen from the state before the flip: if the terms were accepted (true),
        // the inactive icon is shown and the flag becomes false, and the next tap does the
        // reverse.
        int icRes = isAgreeTerms ? R.drawable.ic_check_box_inactive : R.drawable.ic_checkbox_active;
        isAgreeTerms = !isAgreeTerms;
        imageView.setImageResource(icRes);
    }

    @Override
    protected void rotatePortrait() {
        // Returns without changes when no view binding exists.
        if (binding == null) return;
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.parentLayout);
        constraintSet.setMargin(
                binding.headerLayout.getId(),
                ConstraintSet.TOP,
                getResources().getDimensionPixelSize(R.dimen.register_header_margin_top_portrait)
        );
        // Portrait gives the content full width and lets its height wrap. Clearing the bottom
        // anchor removes the link to the parent's bottom that landscape adds, so with vertical
        // bias 0 the content sits directly under the header.
        constraintSet.constrainPercentWidth(binding.subParentLayout.getId(), 1.0f);
        constraintSet.constrainHeight(binding.subParentLayout.getId(), ConstraintSet.WRAP_CONTENT);
        constraintSet.clear(binding.subParentLayout.getId(), ConstraintSet.BOTTOM);
        constraintSet.connect(
                binding.subParentLayout.getId(),
                ConstraintSet.TOP,
                binding.headerLayout.getId(),
                ConstraintSet.BOTTOM,
                getResources().getDimensionPixelSize(R.dimen.auth_content_margin_top_portrait)
        );
        constraintSet.setVerticalBias(binding.subParentLayout.getId(), 0f);
        constraintSet.applyTo(binding.parentLayout);
    }

    @Override
    protected void rotateLandscape() {
        if (binding == null) return;
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.parentLayout);
        constraintSet.setMargin(
                binding.headerLayout.getId(),
                ConstraintSet.TOP,
                getResources().getDimensionPixelSize(R.dimen.register_header_margin_top_landscape)
        );
        // Landscape gives the content half the parent's width, and with MATCH_CONSTRAINT height it
        // spans from the header to the parent's bottom with a vertical bias of 0.5.
        constraintSet.constrainPercentWidth(binding.subParentLayout.getId(), 0.5f);
        constraintSet.constrainHeight(binding.subParentLayout.getId(), ConstraintSet.MATCH_CONSTRAINT);
        constraintSet.connect(
                binding.subParentLayout.getId(),
                ConstraintSet.TOP,
                binding.headerLayout.getId(),
                ConstraintSet.BOTTOM,
                getResources().getDimensionPixelSize(R.dimen.auth_content_margin_top_landscape)
        );
        constraintSet.connect(binding.subParentLayout.getId(),
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
        );
        constraintSet.setVerticalBias(binding.subParentLayout.getId(), 0.5f);
        constraintSet.applyTo(binding.parentLayout);
    }
}
