/*
 * Lets the user submit a new passport value from one text field and reports the outcome. Typing
 * clears the inline error. The update button hands the untrimmed text to the shared update use
 * case, whose callback shows loading, then either a success dialog that closes the screen on
 * confirmation or an error presented by its display type. The rotate methods switch the form
 * between full width under the header in portrait and half width, centred vertically, in
 * landscape.
 */
package vlive.sdk.game.feature.gui.ui.profile.passport;

import androidx.constraintlayout.widget.ConstraintSet;

import vlive.sdk.game.R;
import vlive.sdk.game.domain.model.ErrorResource;
import vlive.sdk.game.feature.gui.base.BaseFragment;
import vlive.sdk.game.feature.gui.dialog.DialogExt;
import vlive.sdk.game.feature.gui.dialog.DialogType;
import vlive.sdk.game.feature.gui.help.ToastExt;
import vlive.sdk.game.feature.gui.router.AppNavigator;
import vlive.sdk.game.feature.usecase.UpdateInfoEventUserCase;

public class UpdatePassportFragment extends BaseFragment<UpdatePassportBindingExt> {

    @Override
    protected UpdatePassportBindingExt createBinding() {
        return new UpdatePassportBindingExt(R.layout.fragment_update_passport);
    }

    @Override
    protected void initView() {
        // Clears the inline error on every edit of the passport field so a rejected value's
        // message does not linger after the user corrects it.
        bindTextChange(
                binding.editPassport,
                input -> hideTextError(binding.textError));

        bindLogo(binding.logo);
    }

    @Override
    protected void initAction() {
        binding.btnClose.setOnClickListener(v -> AppNavigator.popBackStack());
        binding.btnUpdate.setOnClickListener(v -> updatePassport());
    }

    /**
     * No trimming or emptiness check is done here; the use case receives the field text unchanged.
     * Both SUCCESS and ERROR hide the loading indicator that LOADING showed.
     */
    private void updatePassport() {
        String passport = binding.editPassport.getText().toString();
        UpdateInfoEventUserCase.getInstance().updatePassport(passport,
                result -> {
                    switch (result.getStatus()) {
                        case LOADING: {
                            showLoading();
                            break;
                        }
                        case SUCCESS: {
                            hideLoading();
                            // The success data is shown as the message, and confirming the dialog
                            // pops this screen off the back stack.
                            DialogExt.getInstance().showDialogAction(
                                    result.getData(),
                                    DialogType.NORMAL_ONE_ACTION_DIALOG,
                                    AppNavigator::popBackStack,
                                    null);
                            break;
                        }
                        case ERROR: {
                            hideLoading();
                            showError(result.getErrorResource());
                            break;
                        }
                    }
                });
    }

    /**
     * Chooses toast, one-button dialog or inline text from the error's display type. Any other
     * type matches no case, so nothing is shown.
     */
    private void showError(ErrorResource errorResource) {
        switch (errorResource.getTypeShowError()) {
            case Toast: {
                ToastExt.showToastBottom(errorResource.getMessage());
                break;
            }
            case DialogOneAction: {
                DialogExt.getInstance().showDialogAction(
                        errorResource.getMessage(),
                        DialogType.NORMAL_ONE_ACTION_DIALOG,
                        null,
                        null);
                break;
            }
            case TextError: {
                showTextError(binding.textError,
                        errorResource.getMessage());
                break;
            }
        }
    }

    @Override
    protected void rotatePortrait() {
        // Exits when there is no binding, because the constraint changes below read its views.
        if (binding == null) return;
        ConstraintSet constraintSet = new ConstraintSet();
        // Starts from a copy of the live constraints so only the values set below change.
        constraintSet.clone(binding.parentLayout);
        constraintSet.setMargin(
                binding.headerLayout.getId(),
                ConstraintSet.TOP,
                getResources().getDimensionPixelSize(R.dimen.register_header_margin_top_portrait));
        constraintSet.constrainPercentWidth(binding.subParentLayout.getId(), 1f);
        constraintSet.constrainHeight(binding.subParentLayout.getId(), ConstraintSet.WRAP_CONTENT);
        // Dropping the bottom link and using bias 0 keeps the full-width form pinned just under
        // the header in portrait.
        constraintSet.clear(binding.subParentLayout.getId(), ConstraintSet.BOTTOM);
        constraintSet.connect(binding.subParentLayout.getId(),
                ConstraintSet.TOP,
                binding.headerLayout.getId(),
                ConstraintSet.BOTTOM,
                getResources().getDimensionPixelSize(R.dimen.auth_content_margin_top_portrait));
        constraintSet.setVerticalBias(binding.subParentLayout.getId(), 0);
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
                getResources().getDimensionPixelSize(R.dimen.register_header_margin_top_landscape));
        // Half width with top and bottom both anchored and bias 0.5 centres the form vertically
        // between the header and the bottom of the parent.
        constraintSet.constrainPercentWidth(binding.subParentLayout.getId(), 0.5f);
        constraintSet.constrainHeight(binding.subParentLayout.getId(), ConstraintSet.WRAP_CONTENT);
        constraintSet.connect(binding.subParentLayout.getId(),
                ConstraintSet.TOP,
                binding.headerLayout.getId(),
                ConstraintSet.BOTTOM,
                getResources().getDimensionPixelSize(R.dimen.auth_content_margin_top_landscape));
        constraintSet.connect(binding.subParentLayout.getId(),
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM);
        constraintSet.setVerticalBias(binding.subParentLayout.getId(), 0.5f);
        constraintSet.applyTo(binding.parentLayout);
    }
}
