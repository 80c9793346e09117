/*
 * Lets the user set a new password for an account picked during password recovery. The account id
 * comes from the fragment arguments under KEY_ACCOUNT_ID, both password fields go to
 * AuthUserCase.changePasswordForgot, and success shows a one-button dialog whose action pops back
 * to the login screen. Typing in either field hides the error, the eye buttons toggle password
 * visibility, and both rotation hooks share one layout helper.
 */
package vlive.sdk.game.feature.gui.ui.auth.forgot;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintSet;

import vlive.sdk.game.R;
import vlive.sdk.game.domain.model.ErrorResource;
import vlive.sdk.game.feature.gui.base.BaseFragment;
import vlive.sdk.game.feature.gui.dialog.DialogExt;
import vlive.sdk.game.feature.gui.dialog.DialogType;
import vlive.sdk.game.feature.gui.help.ToastExt;
import vlive.sdk.game.feature.gui.router.AppNavigator;
import vlive.sdk.game.feature.usecase.AuthUserCase;

public class ResetForgotPasswordFragment extends BaseFragment<ResetForgotPasswordBindingExt> {
    /**
     * The account id must be stored under this key as a long, because Bundle.getLong returns 0
     * when the key is missing.
     */
    public static final String KEY_ACCOUNT_ID =  "forgot_password_account_id";

    @Override
    protected ResetForgotPasswordBindingExt createBinding() {
        return new ResetForgotPasswordBindingExt(R.layout.fragment_reset_forgot_password);
    }

    @Override
    protected void initView() {
        hideError();
        bindTextChange(binding.password, s -> hideError());
        bindTextChange(binding.reEnterPassword, s -> hideError());

        bindShowOrHidePassword(binding.password, binding.buttonShowPassword);
        bindShowOrHidePassword(binding.reEnterPassword, binding.buttonShowReEnterPassword);

        bindLogo(binding.logo);
    }

    @Override
    protected void initAction() {
        binding.changePassword.setOnClickListener(v -> changePassword());
        binding.buttonBack.setOnClickListener(v -> AppNavigator.popBackStack());
    }

    @Override
    protected void rotateLandscape() {
        updateLayout(0.5f, R.dimen.register_header_margin_top_landscape, R.dimen.auth_content_margin_top_landscape, true);
    }

    @Override
    protected void rotatePortrait() {
        updateLayout(1.0f, R.dimen.register_header_margin_top_portrait, R.dimen.auth_content_margin_top_portrait, false);
    }

    /**
     * In landscape the content is half width and centred between the header bottom and the parent
     * bottom (bias 0.5). In portrait it is full width, the bottom link left by landscape is
     * cleared, and bias 0 pins it directly under the header.
     */
    private void updateLayout(float widthPercent, int headerMarginTopRes, int contentMarginTopRes, boolean isLandscape) {
        if (binding == null) return;

        ConstraintSet set = new ConstraintSet();
        set.clone(binding.parent);
        set.setMargin(binding.header.getId(), ConstraintSet.TOP, getResources().getDimensionPixelSize(headerMarginTopRes));
        set.constrainPercentWidth(binding.content.getId(), widthPercent);
        set.constrainHeight(binding.content.getId(), ViewGroup.LayoutParams.WRAP_CONTENT);
        set.connect(binding.content.getId(), ConstraintSet.TOP, binding.header.getId(), ConstraintSet.BOTTOM, getResources().getDimensionPixelSize(contentMarginTopRes));

        if (isLandscape) {
            set.connect(binding.content.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            set.setVerticalBias(binding.content.getId(), 0.5f);
        } else {
            set.clear(binding.content.getId(), ConstraintSet.BOTTOM);
            set.setVerticalBias(binding.content.getId(), 0f);
        }

        set.applyTo(binding.parent);
    }

    private void changePassword() {
        // requireArguments throws IllegalStateException when the fragment has no arguments, and a
        // bundle without the key passes 0 as the id.
        AuthUserCase.getInstance().changePasswordForgot(
                requireArguments().getLong(KEY_ACCOUNT_ID),
                binding.password.getText().toString(), binding.reEnterPassword.getText().toString(), resource -> {
                    switch (resource.getStatus()) {
                        case LOADING:
                            showLoading();
                            break;
                        case SUCCESS:
                            hideLoading();
                            hideError();
                            // The success data is the dialog message; its confirm action pops the
                            // back stack to the entry named "LoginFragment", and the second
                            // callback is null.
                            DialogExt.getInstance().showDialogAction(resource.getData(), DialogType.NORMAL_ONE_ACTION_DIALOG,
                                    () -> AppNavigator.popBackStackTo("LoginFragment"),
                                    null);
                            break;
                        case ERROR:
                            hideLoading();
                            showError(resource.getErrorResource());
                            break;
                    }
                });
    }

    /**
     * Routes the error by its display type: a bottom toast, a one-button dialog, or inline text in
     * txtError. Other types show nothing.
     */
    private void showError(ErrorResource error) {
        switch (error.getTypeShowError()) {
            case Toast:
                ToastExt.showToastBottom(error.getMessage());
                break;
            case DialogOneAction:
                DialogExt.getInstance().showDialogAction(error.getMessage(), DialogType.NORMAL_ONE_ACTION_DIALOG, null, null);
                break;
            case TextError:
                showTextError(binding.txtError, error.getMessage());
                break;
        }
    }

    private void hideError() {
        // INVISIBLE keeps the error line's space, so the fields below do not shift as errors
        // appear and disappear.
        binding.txtError.setVisibility(View.INVISIBLE);
    }
}
