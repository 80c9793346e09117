/*
 * Lets the user choose a birthday and submit it through UpdateInfoEventUserCase. On start, the
 * field is prefilled from the cached user in InfoUserCase. Tapping the field opens a date picker
 * seeded with its current text. The update button sends the field text and reacts to loading,
 * success and error statuses the same way the address screen does. The two rotate methods swap the
 * content block under the header between full width at the top and half width centred, by editing
 * parentLayout's constraints in place.
 */
package vlive.sdk.game.feature.gui.ui.profile.birthday;

import android.text.TextUtils;

import androidx.constraintlayout.widget.ConstraintSet;

import vlive.sdk.game.R;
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

public class UpdateBirthDayFragment extends BaseFragment<UpdateBirthDayBindingExt> {

    @Override
    protected void initView() {
        // The prefill is skipped when no user is cached or the stored birthday is empty, leaving
        // the field as laid out.
        UserWrapper userWrapper = InfoUserCase.getInstance().getUserWrapper();
        if (userWrapper != null) {
            if (!TextUtils.isEmpty(userWrapper.getBirthday())) {
                // The stored birthday is shown in AppDateTimeFormatter's display form, so that
                // formatted text is also what a later update sends unless the picker replaces it.
                bindTextIfNeed(binding.editBirthday, AppDateTimeFormatter.formatDate(userWrapper.getBirthday()));
            }
        }
        bindLogo(binding.logo);
    }

    @Override
    protected void initAction() {
        binding.btnClose.setOnClickListener(v -> AppNavigator.popBackStack());
        binding.btnUpdate.setOnClickListener(v -> updateBirthday());
        binding.editBirthday.setOnClickListener(v -> {
            // The current text is passed so the dialog can start from the shown date, and the
            // field itself is passed as the target of the choice.
            showDialogDate(binding.editBirthday.getText().toString(), binding.editBirthday);
        });
    }

    private void updateBirthday() {
        // Whatever the field displays is sent, whether prefilled, picked or empty; this method
        // does no parsing or validation.
        final String birthDay = binding.editBirthday.getText().toString();
        UpdateInfoEventUserCase.getInstance().updateBirthday(birthDay, resource -> {
            switch (resource.getStatus()) {
                case LOADING: {
                    showLoading();
                    break;
                }
                case SUCCESS: {
                    hideLoading();
                    // The server-side message in getData is shown, and acting on the dialog pops
                    // this screen off the back stack.
                    DialogExt.getInstance().showDialogAction(resource.getData(), DialogType.NORMAL_ONE_ACTION_DIALOG,
                            AppNavigator::popBackStack, null);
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
     * Unlike the address screen, no text watcher hides textError here, so an inline error stays
     * until another result replaces it.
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
                showTextError(binding.textError, resource.getMessage());
                break;
            }
        }
    }

    @Override
    protected void rotatePortrait() {
        // All later steps dereference binding views, so rotation is ignored while the binding is
        // absent.
        if (binding == null) {
            return;
        }

        ConstraintSet constraintSet = new ConstraintSet();
        // Edits start from the live constraints, so anything rotateLandscape left behind persists
        // unless cleared below.
        constraintSet.clone(binding.parentLayout);

        constraintSet.setMargin(binding.headerLayout.getId(), ConstraintSet.TOP,
                getResources().getDimensionPixelSize(R.dimen.register_header_margin_top_portrait));

        constraintSet.constrainPercentWidth(binding.subParentLayout.getId(), 1f);
        constraintSet.constrainHeight(binding.subParentLayout.getId(), ConstraintSet.WRAP_CONTENT);
        // Drops the bottom-to-parent link from landscape so the block hangs from the header alone.
        constraintSet.clear(binding.subParentLayout.getId(), ConstraintSet.BOTTOM);

        constraintSet.connect(binding.subParentLayout.getId(), ConstraintSet.TOP,
                binding.headerLayout.getId(), ConstraintSet.BOTTOM,
                getResources().getDimensionPixelSize(R.dimen.auth_content_margin_top_portrait));

        // Bias 0 pins the block to its top anchor, directly under the header plus the portrait
        // margin.
        constraintSet.setVerticalBias(binding.subParentLayout.getId(), 0);
        constraintSet.applyTo(binding.parentLayout);
    }

    @Override
    protected void rotateLandscape() {
        if (binding == null) {
            return;
        }

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.parentLayout);

        constraintSet.setMargin(binding.headerLayout.getId(), ConstraintSet.TOP,
                getResources().getDimensionPixelSize(R.dimen.register_header_margin_top_landscape));

        // Half-width block, e.g. 600 px of a 1200 px wide landscape parent.
        constraintSet.constrainPercentWidth(binding.subParentLayout.getId(), 0.5f);
        constraintSet.constrainHeight(binding.subParentLayout.getId(), ConstraintSet.WRAP_CONTENT);

        constraintSet.connect(binding.subParentLayout.getId(), ConstraintSet.TOP,
                binding.headerLayout.getId(), ConstraintSet.BOTTOM,
                getResources().getDimensionPixelSize(R.dimen.auth_content_margin_top_landscape));
        constraintSet.connect(binding.subParentLayout.getId(), ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        // With the top linked to the header and the bottom linked to the parent, 0.5 centres the
        // wrapped block vertically in the space between them.
        constraintSet.setVerticalBias(binding.subParentLayout.getId(), 0.5f);
        constraintSet.applyTo(binding.parentLayout);
    }

    @Override
    protected UpdateBirthDayBindingExt createBinding() {
        return new UpdateBirthDayBindingExt(R.layout.fragment_update_birth_day);
    }
}
