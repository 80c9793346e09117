/*
 * Lets the user enter a new address and submit it through UpdateInfoEventUserCase, then reports
 * the outcome. The update button reads the field and passes a callback that handles each reported
 * status. Loading shows a spinner. Success shows a one-button dialog whose action pops the back
 * stack. Error is routed by showError to a toast, a dialog or the inline error text. The two
 * rotate methods reshape the content block under the header by editing parentLayout's current
 * constraints.
 */
package vlive.sdk.game.feature.gui.ui.profile.address;

import androidx.constraintlayout.widget.ConstraintSet;

import vlive.sdk.game.R;
import vlive.sdk.game.domain.model.ErrorResource;
import vlive.sdk.game.feature.gui.base.BaseFragment;
import vlive.sdk.game.feature.gui.dialog.DialogExt;
import vlive.sdk.game.feature.gui.dialog.DialogType;
import vlive.sdk.game.feature.gui.help.ToastExt;
import vlive.sdk.game.feature.gui.router.AppNavigator;
import vlive.sdk.game.feature.usecase.UpdateInfoEventUserCase;

public class UpdateAddressFragment extends BaseFragment<UpdateAddressBindingExt> {
    @Override
    protected void initView() {
        // Any edit clears the inline error, so a message placed there by the TextError branch of
        // showError goes away as soon as the user changes the input.
        bindTextChange(binding.editAddress, input -> hideTextError(binding.textError));
        bindLogo(binding.logo);
    }

    @Override
    protected void initAction() {
        binding.btnClose.setOnClickListener(v -> AppNavigator.popBackStack());
        binding.btnUpdate.setOnClickListener(v -> updateAddress());
    }

    private void updateAddress() {
        // The field is read as typed and not checked here, so an empty address is passed on
        // unchanged.
        final String address = binding.editAddress.getText().toString();
        UpdateInfoEventUserCase.getInstance().updateAddress(address, resource -> {
            switch (resource.getStatus()) {
                case LOADING: {
                    showLoading();
                    break;
                }
                case SUCCESS: {
                    hideLoading();
                    // The success payload becomes the dialog message, and
                    // AppNavigator::popBackStack is passed as the dialog's action.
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
     * The error's TypeShowError picks the channel; a type outside these three cases shows nothing.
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
        // Every step below reads views from the binding, so without one the layout is left
        // untouched.
        if (binding == null) {
            return;
        }

        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning the live layout means constraints set by an earlier rotateLandscape carry over
        // unless this method undoes them.
        constraintSet.clone(binding.parentLayout);

        constraintSet.setMargin(binding.headerLayout.getId(), ConstraintSet.TOP,
                getResources().getDimensionPixelSize(R.dimen.register_header_margin_top_portrait));

        constraintSet.constrainPercentWidth(binding.subParentLayout.getId(), 1f);
        constraintSet.constrainHeight(binding.subParentLayout.getId(), ConstraintSet.WRAP_CONTENT);
        // Removes the bottom-to-parent link that rotateLandscape adds, leaving the block anchored
        // only below the header.
        constraintSet.clear(binding.subParentLayout.getId(), ConstraintSet.BOTTOM);

        constraintSet.connect(binding.subParentLayout.getId(), ConstraintSet.TOP,
                binding.headerLayout.getId(), ConstraintSet.BOTTOM,
                getResources().getDimensionPixelSize(R.dimen.auth_content_margin_top_portrait));

        // With only a top anchor, bias 0 keeps the block at the header's bottom plus the portrait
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

        // Half the parent width, e.g. 540 px when the parent is 1080 px wide.
        constraintSet.constrainPercentWidth(binding.subParentLayout.getId(), 0.5f);
        constraintSet.constrainHeight(binding.subParentLayout.getId(), ConstraintSet.WRAP_CONTENT);

        constraintSet.connect(binding.subParentLayout.getId(), ConstraintSet.TOP,
                binding.headerLayout.getId(), ConstraintSet.BOTTOM,
                getResources().getDimensionPixelSize(R.dimen.auth_content_margin_top_landscape));
        // Tying the bottom to the parent gives the block two vertical anchors, which the bias
        // below needs in order to have any effect.
        constraintSet.connect(binding.subParentLayout.getId(), ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        // Bias 0.5 centres the wrap-content block in the gap between the header and the parent's
        // bottom edge.
        constraintSet.setVerticalBias(binding.subParentLayout.getId(), 0.5f);
        constraintSet.applyTo(binding.parentLayout);
    }

    @Override
    protected UpdateAddressBindingExt createBinding() {
        return new UpdateAddressBindingExt(R.layout.fragment_update_address);
    }
}
