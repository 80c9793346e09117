/*
 * First step of the event email update. Each edit is validated, showing the error and keeping
 * continue disabled until checkEmail accepts the address. Continue requests an OTP for the trimmed
 * address and, on success, opens the OTP verification screen with a bundle built from it. Close
 * ends the navigation activity; back pops only this screen.
 */
package vlive.sdk.game.feature.gui.ui.updateinfoevent.emailevent;

import vlive.sdk.game.R;
import vlive.sdk.game.domain.model.ErrorResource;
import vlive.sdk.game.domain.model.Resource;
import vlive.sdk.game.feature.gui.base.BaseFragment;
import vlive.sdk.game.feature.gui.base.BundleData;
import vlive.sdk.game.feature.gui.dialog.DialogExt;
import vlive.sdk.game.feature.gui.dialog.DialogType;
import vlive.sdk.game.feature.gui.help.ToastExt;
import vlive.sdk.game.feature.gui.router.AppNavigator;
import vlive.sdk.game.feature.usecase.AuthUserCase;
import vlive.sdk.game.feature.usecase.UpdateInfoEventUserCase;

public class UpdateEmailEventFragment extends BaseFragment<UpdateEmailEventBindingExt> {

    @Override
    protected UpdateEmailEventBindingExt createBinding() {
        return new UpdateEmailEventBindingExt(R.layout.fragment_update_email_event);
    }

    @Override
    protected void initView() {
        binding.btnContinue.setEnabled(false);
        bindTextChange(binding.edtEmail, s -> {
            Resource<String> checkEmailResult = UpdateInfoEventUserCase.getInstance().checkEmail(s);
            if (checkEmailResult != null) {
                showError(checkEmailResult.getErrorResource());
            } else {
                hideError();
            }
            // Continue follows only the latest validation, where null from checkEmail means valid.
            binding.btnContinue.setEnabled(checkEmailResult == null);
        });
    }

    @Override
    protected void initAction() {
        binding.btnClose.setOnClickListener(v -> AppNavigator.finishNavigationActivity());
        binding.btnBack.setOnClickListener(v -> AppNavigator.popBackStack());
        binding.btnContinue.setOnClickListener(v -> sendOtp());
    }

    private void hideError() {
        hideTextError(binding.txtError);
        hideBackgroundError(binding.edtEmail);
    }

    /**
     * TextError is the only kind shown inline and marked on the email input. Toast and dialog
     * kinds leave any inline error as it was.
     */
    private void showError(ErrorResource errorResource) {
        switch (errorResource.getTypeShowError()) {
            case Toast:
                ToastExt.showToastBottom(errorResource.getMessage());
                break;
            case DialogOneAction:
                DialogExt.getInstance().showDialogAction(errorResource.getMessage(), DialogType.NORMAL_ONE_ACTION_DIALOG, null, null);
                break;
            case TextError:
                showTextError(binding.txtError, errorResource.getMessage());
                setBackgroundError(binding.edtEmail);
                break;
        }
    }

    private void sendOtp() {
        // checkEmail saw the untrimmed text, while the request and the verify bundle use this
        // trimmed copy.
        String email = binding.edtEmail.getText().toString().trim();
        AuthUserCase.getInstance().sendOtpVerifyEmail(email, resource -> {
            switch (resource.getStatus()) {
                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    hideLoading();
                    hideError();
                    // The address captured before the request is passed on, not the current input,
                    // so the verify screen gets the address the code went to.
                    AppNavigator.openVerifyOtp(BundleData.createVerifyOtpEmail(email));
                    break;
                case ERROR:
                    hideLoading();
                    showError(resource.getErrorResource());
                    break;
            }
        });
    }
}
