/*
 * Confirms and then performs account deletion. Confirm opens a two-action dialog whose action
 * calls deleteAccount, and close and cancel just pop back. deleteAccount reacts to each state
 * AuthUserCase reports: LOADING shows the loader; SUCCESS toasts, logs out and closes the
 * navigation activity; ERROR toasts a failure. The rotate overrides rebuild the inner layout's
 * constraints: full width and top-aligned under the header in portrait, half width and centred
 * below it in landscape.
 */
package vlive.sdk.game.feature.gui.ui.profile.detele;

import androidx.constraintlayout.widget.ConstraintSet;

import vlive.sdk.game.R;
import vlive.sdk.game.error.ValidationHandle;
import vlive.sdk.game.feature.gui.base.BaseFragment;
import vlive.sdk.game.feature.gui.dialog.DialogExt;
import vlive.sdk.game.feature.gui.dialog.DialogType;
import vlive.sdk.game.feature.gui.help.ToastExt;
import vlive.sdk.game.feature.gui.router.AppNavigator;
import vlive.sdk.game.feature.usecase.AuthUserCase;

public class DeleteAccountFragment extends BaseFragment<DeleteAccountBindingExt> {

    @Override
    protected DeleteAccountBindingExt createBinding() {
        return new DeleteAccountBindingExt(R.layout.fragment_delete_account);
    }

    @Override
    protected void initView() {
        bindLogo(binding.logo);
    }

    @Override
    protected void initAction() {
        binding.btnClose.setOnClickListener(v -> AppNavigator.popBackStack());
        binding.btnCancel.setOnClickListener(v -> AppNavigator.popBackStack());
        // Deletion runs only through the dialog's action callback, so one tap on confirm never
        // deletes the account by itself.
        binding.btnConfirm.setOnClickListener(v -> DialogExt.getInstance().showDialogAction(
                getString(R.string.text_message_delete_account_dialog),
                DialogType.NORMAL_TWO_ACTION_DIALOG,
                this::deleteAccount,
                null));
    }

    /**
     * Both final states hide the loader that LOADING showed, so a result of either kind leaves no
     * spinner behind.
     */
    private void deleteAccount() {
        AuthUserCase.getInstance().deleteAccount(resource -> {
            switch (resource.getStatus()) {
                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    hideLoading();
                    ToastExt.showToastBottom(ValidationHandle.getInstance().getString(R.string.text_message_delete_account_toast));
                    // On success the user is logged out and the whole navigation activity is
                    // closed, not just this screen.
                    AuthUserCase.getInstance().logout();
                    AppNavigator.finishNavigationActivity();
                    break;
                case ERROR:
                    hideLoading();
                    ToastExt.showToastBottom(ValidationHandle.getInstance().getString(R.string.text_message_delete_account_fail_toast));
                    break;
            }
        });
    }

    @Override
    protected void rotatePortrait() {
        // When the view is absent, binding is null and a rotation callback does nothing.
        if (binding == null) return;
        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning copies parentLayout's current constraints, so only the links changed below
        // differ when applied.
        constraintSet.clone(binding.parentLayout);
        constraintSet.setMargin(binding.headerLayout.getId(), ConstraintSet.TOP,
                getResources().getDimensionPixelSize(R.dimen.register_header_margin_top_portrait));
        constraintSet.constrainPercentWidth(binding.subParentLayout.getId(), 1f);
        // Dropping the bottom link leaves the inner layout anchored only under the header. With
        // bias 0 it sits right below the header instead of being centred as in landscape.
        constraintSet.clear(binding.subParentLayout.getId(), ConstraintSet.BOTTOM);
        constraintSet.connect(binding.subParentLayout.getId(), ConstraintSet.TOP, binding.headerLayout.getId(),
                ConstraintSet.BOTTOM, getResources().getDimensionPixelSize(R.dimen.auth_content_margin_top_portrait));
        constraintSet.setVerticalBias(binding.subParentLayout.getId(), 0);
        constraintSet.applyTo(binding.parentLayout);
    }

    @Override
    protected void rotateLandscape() {
        if (binding == null) return;
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.parentLayout);
        constraintSet.setMargin(binding.headerLayout.getId(), ConstraintSet.TOP,
                getResources().getDimensionPixelSize(R.dimen.register_header_margin_top_landscape));
        // Half the parent's width. A percent width takes effect only where the layout's width is
        // set to match constraints.
        constraintSet.constrainPercentWidth(binding.subParentLayout.getId(), 0.5f);
        constraintSet.connect(binding.subParentLayout.getId(), ConstraintSet.TOP, binding.headerLayout.getId(),
                ConstraintSet.BOTTOM, getResources().getDimensionPixelSize(R.dimen.auth_content_margin_top_landscape));
        // The top is linked below the header and the bottom to the parent, and with bias 0.5 the
        // inner layout is centred vertically in the space under the header.
        constraintSet.connect(binding.subParentLayout.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM);
        constraintSet.setVerticalBias(binding.subParentLayout.getId(), 0.5f);
        constraintSet.applyTo(binding.parentLayout);
    }
}
