/*
 * Collects the old password, a new password and its repeat, and passes all three to
 * AuthUserCase.changePassword. The callback reacts to loading, success and error statuses. Typing
 * in any field clears the inline error, and each field has its own show/hide toggle. On success,
 * the dialog's action finishes the whole navigation activity instead of popping one screen. The
 * rotate methods switch the form between a full-width, top-anchored block in portrait and a
 * half-width block in landscape that fills the height from the header to the bottom.
 */
package vlive.sdk.game.feature.gui.ui.profile.changepassword;

import androidx.constraintlayout.widget.ConstraintSet;

import vlive.sdk.game.R;
import vlive.sdk.game.domain.model.ErrorResource;
import vlive.sdk.game.feature.gui.base.BaseFragment;
import vlive.sdk.game.feature.gui.dialog.DialogExt;
import vlive.sdk.game.feature.gui.dialog.DialogType;
import vlive.sdk.game.feature.gui.help.ToastExt;
import vlive.sdk.game.feature.gui.router.AppNavigator;
import vlive.sdk.game.feature.usecase.AuthUserCase;

public class ChangePasswordFragment extends BaseFragment<ChangePasswordBindingExt> {

    @Override
    protected void initView() {
        // All three inputs share one error label, so editing any of them hides it.
        bindTextChange(binding.changePasswordNew, input -> hideTextError());
        bindTextChange(binding.reChangePasswordNew, input -> hideTextError());
        bindTextChange(binding.changePasswordOld, input -> hideTextError());

        // Each field is paired with its own toggle view, so visibility changes independently for
        // the old, new and repeated password.
        bindShowOrHidePassword(binding.changePasswordOld, binding.showOldPassword);
        bindShowOrHidePassword(binding.changePasswordNew, binding.showNewPassword);
        bindShowOrHidePassword(binding.reChangePasswordNew, binding.showReNewPassword);

        bindLogo(binding.logo);
    }

    @Override
    protected void initAction() {
        binding.btnClose.setOnClickListener(v -> AppNavigator.popBackStack());
        binding.btnChangePassword.setOnClickListener(v -> changePassword());
    }

    private void changePassword() {
        // All three values are read raw and none are compared here; whether the new password and
        // its repeat match is left to changePassword.
        final String passwordOld = binding.changePasswordOld.getText().toString();
        final String passwordNew = binding.changePasswordNew.getText().toString();
        final String reNewPassword = binding.reChangePasswordNew.getText().toString();

        AuthUserCase.getInstance().changePassword(passwordOld, passwordNew, reNewPassword, resource -> {
            switch (resource.getStatus()) {
                case LOADING: {
                    showLoading();
                    break;
                }
                case SUCCESS: {
                    hideLoading();
                    DialogExt.getInstance().showDialogAction(resource.getData(), DialogType.NORMAL_ONE_ACTION_DIALOG,
                            AppNavigator::finishNavigationActivity, null);
                    break;
                }
                case ERROR: {
                    hideLoading();
                    showError(resource.getErrorResource());
                    break;
                }
            }
        });
    }

    /**
     * Routes by TypeShowError; any other type falls through all cases and is not shown.
     */
    private void showError(ErrorResource resource) {
        switch (resource.getTypeShowError()) {
            case Toast: {
                ToastExt.showToastBottom(resource.getMessage());
                break;
            }
            case DialogOneAction: {
                DialogExt.getInstance().showDialogAction(resource.getMessage(), DialogType.NORMAL_ONE_ACTION_DIALOG,
                        null, null);
                break;
            }
            case TextError: {
                // Inline errors go to textErrorChangePassword, the same label that the text
                // watchers in initView hide.
                showTextError(binding.textErrorChangePassword, resource.getMessage());
                break;
            }
        }
    }

    /**
     * A no-argument wrapper so each text-change lambda can clear the shared label without naming
     * it.
     */
    private void hideTextError() {
        hideTextError(binding.textErrorChangePassword);
    }

    @Override
    protected void rotateLandscape() {
        // Skips rotation when the binding is not set, since every step reads views from it.
        if (binding == null) {
            return;
        }

        ConstraintSet constraintSet = new ConstraintSet();
        // Changes are applied on top of the current constraints, so rotatePortrait must undo the
        // height and bottom link set here.
        constraintSet.clone(binding.parentChangePassword);

        constraintSet.setMargin(binding.headerChangePassword.getId(), ConstraintSet.TOP,
                getResources().getDimensionPixelSize(R.dimen.register_header_margin_top_landscape));

        constraintSet.constrainPercentWidth(binding.subParentChangePassword.getId(), 0.5f);
        // MATCH_CONSTRAINT plus the two vertical links below makes the block fill the height from
        // the header (plus margin) to the parent bottom.
        constraintSet.constrainHeight(binding.subParentChangePassword.getId(), ConstraintSet.MATCH_CONSTRAINT);

        constraintSet.connect(binding.subParentChangePassword.getId(), ConstraintSet.TOP,
                binding.headerChangePassword.getId(), ConstraintSet.BOTTOM,
                getResources().getDimensionPixelSize(R.dimen.auth_content_margin_top_landscape));
        constraintSet.connect(binding.subParentChangePassword.getId(), ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        // The height already fills the anchored span, so this bias only places the block if it
        // cannot fill that space.
        constraintSet.setVerticalBias(binding.subParentChangePassword.getId(), 0.5f);
        constraintSet.applyTo(binding.parentChangePassword);
    }

    @Override
    protected void rotatePortrait() {
        if (binding == null) {
            return;
        }

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.parentChangePassword);

        constraintSet.setMargin(binding.headerChangePassword.getId(), ConstraintSet.TOP,
                getResources().getDimensionPixelSize(R.dimen.register_header_margin_top_portrait));

        constraintSet.constrainPercentWidth(binding.subParentChangePassword.getId(), 1f);
        // Resets the MATCH_CONSTRAINT height that landscape sets; otherwise the cloned value would
        // carry over.
        constraintSet.constrainHeight(binding.subParentChangePassword.getId(), ConstraintSet.WRAP_CONTENT);
        // Removes landscape's bottom-to-parent link so only the top anchor remains.
        constraintSet.clear(binding.subParentChangePassword.getId(), ConstraintSet.BOTTOM);

        constraintSet.connect(binding.subParentChangePassword.getId(), ConstraintSet.TOP,
                binding.headerChangePassword.getId(), ConstraintSet.BOTTOM,
                getResources().getDimensionPixelSize(R.dimen.auth_content_margin_top_portrait));

        // Bias 0 keeps the block flush under the header plus the portrait top margin.
        constraintSet.setVerticalBias(binding.subParentChangePassword.getId(), 0);

        constraintSet.applyTo(binding.parentChangePassword);
    }

    @Override
    protected ChangePasswordBindingExt createBinding() {
        return new ChangePasswordBindingExt(R.layout.fragment_change_password);
    }
}
