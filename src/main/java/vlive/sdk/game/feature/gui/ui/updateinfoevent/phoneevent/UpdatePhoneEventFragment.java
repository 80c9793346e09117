/*
 * Screen that takes a phone number, checks it on every edit through
 * UpdateInfoEventUserCase.checkPhone, and enables the Continue button only while the number
 * passes. Continue trims the number and asks AuthUserCase to send a verification code using a
 * fixed send method. On success it opens the OTP screen with a bundle built from that number; on
 * failure it shows the error according to its display type.
 */
package vlive.sdk.game.feature.gui.ui.updateinfoevent.phoneevent;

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

public class UpdatePhoneEventFragment extends BaseFragment<UpdatePhoneEventBindingExt> {
    private static final String DEFAULT_SEND_METHOD = "zalo_sms";

    @Override
    protected UpdatePhoneEventBindingExt createBinding() {
        return new UpdatePhoneEventBindingExt(R.layout.fragment_update_phone_event);
    }

    @Override
    protected void initView() {
        // Disabled at start; only the text watcher below can enable it.
        binding.btnContinue.setEnabled(false);
        bindTextChange(binding.edtPhone, s -> {
            // checkPhone returns null for a valid number and a Resource carrying the error
            // otherwise, so a null result both clears the error and enables Continue.
            Resource<String> checkPhoneResult = UpdateInfoEventUserCase.getInstance().checkPhone(s);
            if (checkPhoneResult != null) {
                showError(checkPhoneResult.getErrorResource());
            } else {
                hideError();
            }
            binding.btnContinue.setEnabled(checkPhoneResult == null);
        });
    }

    @Override
    protected void initAction() {
        binding.btnClose.setOnClickListener(v -> {
            AppNavigator.finishNavigationActivity();
        });
        binding.btnBack.setOnClickListener(v -> {
            AppNavigator.popBackStack();
        });
        binding.btnContinue.setOnClickListener(v -> {
            sendOtp();
        });
    }

    private void hideError() {
        hideTextError(binding.txtError);
        hideBackgroundError(binding.edtPhone);
    }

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
                // Inline errors also mark the phone field's background, and hideError undoes both
                // the text and the background.
                setBackgroundError(binding.edtPhone);
                break;
        }
    }

    private void sendOtp() {
        // Trimmed so surrounding spaces are not sent; the same trimmed value is passed to
        // BundleData.createVerifyOtpPhone for the next screen.
        String phone = binding.edtPhone.getText().toString().trim();
        AuthUserCase.getInstance().sendOtpVerifyPhone(phone, DEFAULT_SEND_METHOD, resource -> {
            switch (resource.getStatus()) {
                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    // The error is cleared before leaving, so a stale message is not left on this
                    // screen if the user comes back.
                    hideError();
                    hideLoading();
                    AppNavigator.openVerifyOtp(BundleData.createVerifyOtpPhone(phone));
                    break;
                case ERROR:
                    hideLoading();
                    showError(resource.getErrorResource());
                    break;
            }
        });
    }

}
