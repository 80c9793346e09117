/*
 * Changes the email in two steps: validate and send an OTP to the typed address, then submit that
 * OTP. Two fields carry state between the steps: emailSentOtp, the address the last code went to,
 * and canSendOtp, the latest validation result. The two text watchers, the send callback and the
 * resend countdown all read or change these fields and the enabled state of the inputs and
 * buttons. updateEmail submits emailSentOtp, not the current text, so a code is always paired with
 * the address it was sent to.
 */
package vlive.sdk.game.feature.gui.ui.profile.email;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintSet;

import java.util.concurrent.TimeUnit;

import vlive.sdk.game.R;
import vlive.sdk.game.constant.Constant;
import vlive.sdk.game.constant.ValidationConstant;
import vlive.sdk.game.domain.model.ErrorResource;
import vlive.sdk.game.domain.model.Resource;
import vlive.sdk.game.feature.gui.base.BaseFragment;
import vlive.sdk.game.feature.gui.dialog.DialogExt;
import vlive.sdk.game.feature.gui.dialog.DialogType;
import vlive.sdk.game.feature.gui.help.ToastExt;
import vlive.sdk.game.feature.gui.router.AppNavigator;
import vlive.sdk.game.feature.usecase.AuthUserCase;
import vlive.sdk.game.feature.usecase.UpdateInfoEventUserCase;

public class UpdateEmailFragment extends BaseFragment<UpdateEmailBindingExt> {

    /**
     * The trimmed address of the last successful send. It is null until then, and set back to null
     * when the typed address stops matching it.
     */
    private String emailSentOtp;
    /**
     * Whether the current email text passed checkEmail. When the countdown ends, it decides
     * whether resend is enabled again.
     */
    private boolean canSendOtp = false;

    @Override
    protected UpdateEmailBindingExt createBinding() {
        return new UpdateEmailBindingExt(R.layout.fragment_update_email);
    }

    @Override
    protected void initView() {
        // Everything starts disabled: sending waits for a valid address, and the OTP input and
        // done button wait for a sent code.
        binding.btnSendOtp.setText(R.string.text_send_code);
        binding.btnSendOtp.setEnabled(false);
        binding.btnDone.setEnabled(false);
        binding.edtOtp.setEnabled(false);
        bindLogo(binding.logo);

        bindTextChange(binding.edtEmail, input -> {
            // Editing the address away from the one a code went to voids that code: the OTP is
            // cleared and locked. The comparison uses trimmed text, so added spaces keep the code.
            // This can only happen once the countdown has unlocked the email input.
            if (emailSentOtp != null && !emailSentOtp.equals(input.trim())) {
                emailSentOtp = null;
                binding.edtOtp.setText("");
                binding.edtOtp.setEnabled(false);
            }
            // checkEmail returns null for a valid address and a Resource carrying the error
            // otherwise.
            Resource<String> result = UpdateInfoEventUserCase.getInstance().checkEmail(input);
            if (result != null) {
                showError(result.getErrorResource(), binding.edtEmail);
            } else {
                hideError();
            }
            canSendOtp = result == null;
            // Send also needs the email input to be enabled, so it stays off while a pending
            // countdown has the address locked.
            binding.btnSendOtp.setEnabled(canSendOtp && binding.edtEmail.isEnabled());
        });
        bindTextChange(binding.edtOtp, input -> {
            hideError();
            // Done needs at least OTP_LENGTH characters of untrimmed input; the trim only happens
            // in updateEmail. Because the OTP watcher also fires on the setText("") above, the
            // cleared input drops below the length and done turns off with it.
            binding.btnDone.setEnabled(binding.edtOtp.isEnabled() && input.length() >= ValidationConstant.OTP_LENGTH);
        });
    }

    @Override
    protected void initAction() {
        binding.btnBack.setOnClickListener(v -> AppNavigator.popBackStack());
        binding.btnSendOtp.setOnClickListener(v -> sendOtp());
        binding.btnDone.setOnClickListener(v -> updateEmail());
    }

    /**
     * Clears the shared error text and the error background of both inputs, whichever one
     * showError marked.
     */
    private void hideError() {
        hideTextError(binding.txtError);
        hideBackgroundError(binding.edtEmail);
        hideBackgroundError(binding.edtOtp);
    }

    /**
     * The view argument only matters for TextError, where it picks which input gets the error
     * background. Toast and dialog errors leave the inline error unchanged.
     */
    private void showError(ErrorResource errorResource, View view) {
        switch (errorResource.getTypeShowError()) {
            case Toast:
                ToastExt.showToastBottom(errorResource.getMessage());
                break;
            case DialogOneAction:
                DialogExt.getInstance().showDialogAction(errorResource.getMessage(), DialogType.NORMAL_ONE_ACTION_DIALOG, null, null);
                break;
            case TextError:
                showTextError(binding.txtError, errorResource.getMessage());
                setBackgroundError(view);
                break;
        }
    }

    private void sendOtp() {
        // The trimmed address is captured before the request, so the success branch records
        // exactly what the code went to.
        String email = binding.edtEmail.getText().toString().trim();
        AuthUserCase.getInstance().sendOtpVerifyEmail(email, result -> {
            switch (result.getStatus()) {
                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    hideLoading();
                    // The view may be gone when the response arrives. The loader is hidden first
                    // so it is dismissed either way.
                    if (binding == null) return;
                    hideError();
                    emailSentOtp = email;
                    // Locking the email input while the code is pending keeps the shown address
                    // equal to emailSentOtp until the countdown ends.
                    binding.edtEmail.setEnabled(false);
                    binding.edtOtp.setEnabled(true);
                    bindCountDownSendOtp();
                    break;
                case ERROR:
                    hideLoading();
                    if (binding == null) return;
                    showError(result.getErrorResource(), binding.edtEmail);
                    break;
            }
        });
    }

    private void updateEmail() {
        String otp = binding.edtOtp.getText().toString().trim();
        // Done is enabled only while the OTP input is enabled. The shown code enables that input
        // only after a successful send, which also set emailSentOtp.
        UpdateInfoEventUserCase.getInstance().updateEmail(emailSentOtp, otp, result -> {
            switch (result.getStatus()) {
                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    hideLoading();
                    // The returned message is shown in a one-action dialog whose action pops back
                    // to the previous screen.
                    DialogExt.getInstance().showDialogAction(result.getData(), DialogType.NORMAL_ONE_ACTION_DIALOG,
                            AppNavigator::popBackStack, null);
                    break;
                case ERROR:
                    hideLoading();
                    if (binding == null) return;
                    showError(result.getErrorResource(), binding.edtOtp);
                    break;
            }
        });
    }

    /**
     * The countdown passes the remaining time in milliseconds, and toSeconds truncates. For
     * example, remain 45300 shows "45s". Send is disabled again on every tick.
     */
    private void bindCountDownSendOtp() {
        startCountDownTimer(Constant.TIME_RE_SEND_OTP, Constant.TIME_COUNT_DOWN_INTERVAL,
                remain -> {
                    if (binding == null) return;
                    binding.btnSendOtp.setText(getString(R.string.text_re_send_count_down,
                            TimeUnit.MILLISECONDS.toSeconds(remain) + "s"));
                    binding.btnSendOtp.setEnabled(false);
                },
                () -> {
                    // On finish the address becomes editable again, and send is re-enabled only if
                    // the last validation passed. The OTP input is left enabled, so a code already
                    // received can still be submitted.
                    if (binding == null) return;
                    binding.edtEmail.setEnabled(true);
                    binding.btnSendOtp.setText(R.string.text_otp_re_send);
                    binding.btnSendOtp.setEnabled(canSendOtp);
                });
    }

    /**
     * Full width, with the inner layout top-aligned under the header.
     */
    @Override
    protected void rotatePortrait() {
        if (binding == null) return;
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.parentLayout);
        constraintSet.setMargin(binding.headerLayout.getId(), ConstraintSet.TOP,
                getResources().getDimensionPixelSize(R.dimen.register_header_margin_top_portrait));
        constraintSet.constrainPercentWidth(binding.subParentLayout.getId(), 1f);
        constraintSet.clear(binding.subParentLayout.getId(), ConstraintSet.BOTTOM);
        constraintSet.connect(binding.subParentLayout.getId(), ConstraintSet.TOP, binding.headerLayout.getId(),
                ConstraintSet.BOTTOM, getResources().getDimensionPixelSize(R.dimen.auth_content_margin_top_portrait));
        constraintSet.setVerticalBias(binding.subParentLayout.getId(), 0);
        constraintSet.applyTo(binding.parentLayout);
    }

    /**
     * Half width, with the inner layout centred vertically below the header.
     */
    @Override
    protected void rotateLandscape() {
        if (binding == null) return;
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.parentLayout);
        constraintSet.setMargin(binding.headerLayout.getId(), ConstraintSet.TOP,
                getResources().getDimensionPixelSize(R.dimen.register_header_margin_top_landscape));
        constraintSet.constrainPercentWidth(binding.subParentLayout.getId(), 0.5f);
        constraintSet.connect(binding.subParentLayout.getId(), ConstraintSet.TOP, binding.headerLayout.getId(),
                ConstraintSet.BOTTOM, getResources().getDimensionPixelSize(R.dimen.auth_content_margin_top_landscape));
        constraintSet.connect(binding.subParentLayout.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM);
        constraintSet.setVerticalBias(binding.subParentLayout.getId(), 0.5f);
        constraintSet.applyTo(binding.parentLayout);
    }
}
