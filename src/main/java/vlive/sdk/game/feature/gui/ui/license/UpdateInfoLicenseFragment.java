/*
 * Asks the user for a full name and a birthday, prefills both from the UserWrapper in
 * InfoUserCase, and submits them through UpdateInfoEventUserCase. The callback handles LOADING,
 * SUCCESS and ERROR statuses. Loading shows a spinner. Success shows the returned text in a
 * one-action dialog whose action opens the phone-update step. An error goes to showError, which
 * picks a toast, a dialog or inline text. The rotation hooks rebuild the constraints of the
 * content block: full width below the header in portrait, and half width centered vertically in
 * landscape.
 */
package vlive.sdk.game.feature.gui.ui.license;

import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintSet;

import vlive.sdk.game.R;
import vlive.sdk.game.constant.Constant;
import vlive.sdk.game.domain.model.ErrorResource;
import vlive.sdk.game.feature.gui.base.BaseFragment;
import vlive.sdk.game.feature.gui.dialog.DialogExt;
import vlive.sdk.game.feature.gui.dialog.DialogType;
import vlive.sdk.game.feature.gui.help.ToastExt;
import vlive.sdk.game.feature.gui.router.AppNavigator;
import vlive.sdk.game.feature.usecase.InfoUserCase;
import vlive.sdk.game.feature.usecase.UpdateInfoEventUserCase;
import vlive.sdk.game.model.UserWrapper;
import vlive.sdk.game.utils.AppDateTimeFormatter;

public class UpdateInfoLicenseFragment extends BaseFragment<UpdateInfoLicenseBindingExt> {

    @Override
    protected UpdateInfoLicenseBindingExt createBinding() {
        return new UpdateInfoLicenseBindingExt(R.layout.fragment_update_info_license);
    }

    @Override
    protected void initView() {
        // Records in the shared Constant flag that this screen has been shown.
        Constant.isShowUpdateInfoLicense = true;
        // With the close button hidden, the screen offers no close control of its own.
        binding.btnClose.setVisibility(View.GONE);
        UserWrapper wrapper = InfoUserCase.getInstance().getUserWrapper();
        if (wrapper != null) {
            bindTextIfNeed(binding.editName, wrapper.getFullName());
            // The stored birthday is formatted only when it is non-empty. An empty value leaves
            // the birthday field as the layout set it.
            if (!TextUtils.isEmpty(wrapper.getBirthday())) {
                bindTextIfNeed(binding.editBirthday, AppDateTimeFormatter.formatDate(wrapper.getBirthday()));
            }
        }
        // Typing in the name field clears any inline error that is showing.
        bindTextChange(binding.editName, text -> hideTextError(binding.textError));
        bindLogo(binding.logo);
    }

    @Override
    protected void initAction() {
        // The date dialog opens seeded with the field's current text and writes its pick back into
        // editBirthday.
        binding.editBirthday.setOnClickListener(v -> showDialogDate(binding.editBirthday.getText().toString(), binding.editBirthday, 18));
        binding.btnUpdate.setOnClickListener(v -> updateNameAndBirthday());
    }

    private void updateNameAndBirthday() {
        String name = binding.editName.getText().toString().trim();
        String birthDay = binding.editBirthday.getText().toString().trim();
        // The birthday counts as missing when it is empty or still equals the text_hint_birthday
        // string. For example, an untouched field showing that placeholder fails validation. Both
        // inputs are trimmed first, so a name of only spaces is rejected too.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(birthDay) || getString(R.string.text_hint_birthday).equals(birthDay)) {
            showTextError(binding.textError, getString(R.string.text_complete_all_steps_event));
            return;
        }
        UpdateInfoEventUserCase.getInstance().updateNameAndBirthday(name, birthDay, resource -> {
            switch (resource.getStatus()) {
                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    hideLoading();
                    // The success text comes from resource.getData(). The dialog's single action
                    // runs AppNavigator::openUpdatePhone, and the second callback is left null.
                    DialogExt.getInstance().showDialogAction(resource.getData(),
                            DialogType.NORMAL_ONE_ACTION_DIALOG, AppNavigator::openUpdatePhone, null);
                    break;
                case ERROR:
                    hideLoading();
                    showError(resource.getErrorResource());
                    break;
            }
        });
    }

    private void showError(ErrorResource resource) {
        // Error types other than the three handled below show nothing.
        switch (resource.getTypeShowError()) {
            case Toast:
                ToastExt.showToastBottom(resource.getMessage());
                break;
            case DialogOneAction:
                DialogExt.getInstance().showDialogAction(resource.getMessage(),
                        DialogType.NORMAL_ONE_ACTION_DIALOG, null, null);
                break;
            case TextError:
                showTextError(binding.textError, resource.getMessage());
                break;
            default:
                break;
        }
    }

    @Override
    protected void rotatePortrait() {
        if (binding == null) return;
        // Cloning the current constraints means only the attributes set below change; everything
        // else in the layout is kept.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.parentLayout);

        constraintSet.setMargin(binding.headerLayout.getId(), ConstraintSet.TOP,
                getResources().getDimensionPixelSize(R.dimen.register_header_margin_top_portrait));

        constraintSet.constrainPercentWidth(binding.subParentLayout.getId(), 1f);
        constraintSet.constrainHeight(binding.subParentLayout.getId(), ConstraintSet.WRAP_CONTENT);

        // Clears any bottom anchor left by landscape. With only the top connection and a bias of
        // 0, the block then sits right under the header instead of staying centered.
        constraintSet.clear(binding.subParentLayout.getId(), ConstraintSet.BOTTOM);
        constraintSet.connect(binding.subParentLayout.getId(), ConstraintSet.TOP,
                binding.headerLayout.getId(), ConstraintSet.BOTTOM,
                getResources().getDimensionPixelSize(R.dimen.auth_content_margin_top_portrait));

        constraintSet.setVerticalBias(binding.subParentLayout.getId(), 0f);
        constraintSet.applyTo(binding.parentLayout);
    }

    @Override
    protected void rotateLandscape() {
        if (binding == null) return;
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.parentLayout);

        constraintSet.setMargin(binding.headerLayout.getId(), ConstraintSet.TOP,
                getResources().getDimensionPixelSize(R.dimen.register_header_margin_top_landscape));

        // 0.5f makes the block take half the parent's width in landscape.
        constraintSet.constrainPercentWidth(binding.subParentLayout.getId(), 0.5f);
        constraintSet.constrainHeight(binding.subParentLayout.getId(), ConstraintSet.WRAP_CONTENT);

        constraintSet.connect(binding.subParentLayout.getId(), ConstraintSet.TOP,
                binding.headerLayout.getId(), ConstraintSet.BOTTOM,
                getResources().getDimensionPixelSize(R.dimen.auth_content_margin_top_landscape));

        // Anchoring the bottom to the parent and using a 0.5 bias centers the block between the
        // header's bottom plus margin and the bottom of the parent.
        constraintSet.connect(binding.subParentLayout.getId(), ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);

        constraintSet.setVerticalBias(binding.subParentLayout.getId(), 0.5f);
        constraintSet.applyTo(binding.parentLayout);
    }
}
