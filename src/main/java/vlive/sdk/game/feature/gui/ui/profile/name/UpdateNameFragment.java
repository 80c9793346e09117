/*
 * Lets the user submit a new name from one text field and shows the outcome. Editing the field
 * clears the inline error. The update button passes the raw text to the shared update use case.
 * Its callback shows or hides loading by status: success shows the returned message in a
 * one-button dialog, and errors are routed by their display type. The rotate methods rebuild
 * constraints so the form is full width and hangs below the header in portrait, and is half width
 * and centred vertically in landscape.
 */
package vlive.sdk.game.feature.gui.ui.profile.name;

import androidx.constraintlayout.widget.ConstraintSet;

import vlive.sdk.game.R;
import vlive.sdk.game.domain.model.ErrorResource;
import vlive.sdk.game.feature.gui.base.BaseFragment;
import vlive.sdk.game.feature.gui.dialog.DialogExt;
import vlive.sdk.game.feature.gui.dialog.DialogType;
import vlive.sdk.game.feature.gui.help.ToastExt;
import vlive.sdk.game.feature.gui.router.AppNavigator;
import vlive.sdk.game.feature.usecase.UpdateInfoEventUserCase;

public class UpdateNameFragment extends BaseFragment<UpdateNameBindingExt> {

    @Override
    protected UpdateNameBindingExt createBinding() {
        return new UpdateNameBindingExt(R.layout.fragment_update_name);
    }

    @Override
    protected void initView() {
        // Any edit to the name clears a previously shown inline error, so a server message never
        // stays next to text the user has already changed.
        bindTextChange(
                binding.editName,
                input -> hideTextError(binding.textError));

        bindLogo(binding.logo);
    }

    @Override
    protected void initAction() {
        binding.btnClose.setOnClickListener(v -> AppNavigator.popBackStack());
        binding.btnUpdate.setOnClickListener(v -> updateName());
    }

    /**
     * The text is sent exactly as typed, with no trimming or local empty check, so any validation
     * happens inside the use case. LOADING shows the indicator, and each of SUCCESS and ERROR
     * hides it before showing the result.
     */
    private void updateName() {
        String name = binding.editName.getText().toString();
        UpdateInfoEventUserCase.getInstance().updateName(name,
                result -> {
                    switch (result.getStatus()) {
                        case LOADING: {
                            showLoading();
                            break;
                        }
                        case SUCCESS: {
                            hideLoading();
                            // The returned data becomes the dialog message, and the dialog's
                            // action pops the back stack, so the screen closes only after the user
                            // confirms.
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
     * Picks how to present an error from its display type; a type not listed in these cases falls
     * through the switch and shows nothing.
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
        // Returns early without a binding, since every step below reads views from it.
        if (binding == null) return;
        // Cloning the current constraints first keeps everything from the layout except the
        // margin, size, anchors and bias changed below.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.parentLayout);
        constraintSet.setMargin(
                binding.headerLayout.getId(),
                ConstraintSet.TOP,
                getResources().getDimensionPixelSize(R.dimen.register_header_margin_top_portrait));
        constraintSet.constrainPercentWidth(binding.subParentLayout.getId(), 1f);
        constraintSet.constrainHeight(binding.subParentLayout.getId(), ConstraintSet.WRAP_CONTENT);
        // Portrait removes the bottom anchor, so with bias 0 the full-width form hangs directly
        // under the header instead of being centred.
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
        // Landscape uses half the parent width and anchors both top (to the header) and bottom (to
        // the parent); bias 0.5 centres the form in the space between.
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
