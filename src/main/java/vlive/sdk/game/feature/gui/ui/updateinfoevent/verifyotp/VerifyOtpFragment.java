/*
 * Screen where the user enters a code sent to either a phone number or an email address, chosen by
 * the "KEY_TYPE_OTP" argument; the target itself is stored under "PHONE" or "EMAIL". The subtitle
 * shows the masked target, a countdown blocks resending until it ends, and Continue is enabled
 * once the pin view holds enough digits. On resume the clipboard is scanned for a standalone
 * six-digit number, which is put into the pin view if it is new. Continue submits the code through
 * UpdateInfoEventUserCase for the matching target and shows a dialog that leads to the update-info
 * screen; a resend goes through AuthUserCase and restarts the countdown.
 */
package vlive.sdk.game.feature.gui.ui.updateinfoevent.verifyotp;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vlive.sdk.game.R;
import vlive.sdk.game.constant.Constant;
import vlive.sdk.game.constant.ValidationConstant;
import vlive.sdk.game.domain.model.ErrorResource;
import vlive.sdk.game.feature.gui.base.BaseFragment;
import vlive.sdk.game.feature.gui.base.BundleData;
import vlive.sdk.game.feature.gui.dialog.DialogExt;
import vlive.sdk.game.feature.gui.dialog.DialogType;
import vlive.sdk.game.feature.gui.help.ToastExt;
import vlive.sdk.game.feature.gui.router.AppNavigator;
import vlive.sdk.game.feature.usecase.AuthUserCase;
import vlive.sdk.game.feature.usecase.UpdateInfoEventUserCase;
import vlive.sdk.game.utils.AppDateTimeFormatter;

public class VerifyOtpFragment extends BaseFragment<VerifyOtpBindingExt> {
    private static final String DEFAULT_SEND_METHOD = "zalo_sms";
    /**
     * Matches exactly six digits as a whole word: "Your code 123456." yields 123456, while
     * "1234567" and "abc123456" give no match, because no word boundary falls inside a run of word
     * characters.
     */
    private static final Pattern OTP_PATTERN = Pattern.compile("\\b\\d{6}\\b");

    @Override
    protected VerifyOtpBindingExt createBinding() {
        return new VerifyOtpBindingExt(R.layout.fragment_verify_otp);
    }

    @Override
    protected void initView() {
        binding.btnContinue.setEnabled(false);
        bindTitle();
        bindOtp();
        // Starts the first countdown as soon as the view is built, so resending stays locked until
        // that countdown finishes.
        bindCountDownOtp();
    }

    private void bindOtp() {
        binding.pinOtp.setOnOtpCompleteListener(otp -> {
            // Any length at or above OTP_LENGTH enables the button, and a shorter code disables it
            // again.
            binding.btnContinue.setEnabled(otp.length() >= ValidationConstant.OTP_LENGTH);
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
        binding.timeCountDown.setOnClickListener(v -> {
            reSendOtp();
        });
        binding.btnContinue.setOnClickListener(v -> {
            verifyOtp();
        });
    }

    /**
     * Holds the last code taken from the clipboard. A read fills the pin view only when it finds a
     * different code, so repeated reads never overwrite the user's edits with the same clipboard
     * code.
     */
    private String lastClipboardOtp = "";

    @Override
    public void onResume() {
        super.onResume();
        // Both the immediate read and the delayed one go through fillOtpFromClipboard, where
        // lastClipboardOtp keeps the same code from being set twice.
        fillOtpFromClipboard();
        if (binding != null) {
            // Read the clipboard once more shortly after resuming
            binding.pinOtp.postDelayed(this::fillOtpFromClipboard, 300);
        }
    }

    /**
     * Needs arguments, a known type, a non-empty target and a non-empty code; if any of these is
     * missing, nothing is sent and nothing is shown.
     */
    private void verifyOtp() {
        Bundle bundle = getArguments();
        if (bundle == null) return;
        TypeVerifyOtp typeVerifyOtp = getTypeVerifyOtp();
        if(typeVerifyOtp==null) return;
        switch (typeVerifyOtp) {
            case PHONE:
                String phone = BundleData.getKey(bundle, "PHONE");
                String otpPhone = binding.pinOtp.getOtp();
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(otpPhone)) return;
                updatePhone(phone,otpPhone);
                break;
            case EMAIL:
                String email = BundleData.getKey(bundle, "EMAIL");
                String otpEmail = binding.pinOtp.getOtp();
                if (TextUtils.isEmpty(email) || TextUtils.isEmpty(otpEmail)) return;
                updateEmail(email,otpEmail);
                break;
        }
    }

    private void updatePhone(String phone, String otp) {
        UpdateInfoEventUserCase.getInstance().updatePhone(phone, otp, resource -> {
            switch (resource.getStatus()) {
                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    hideError();
                    hideLoading();
                    // The returned message from resource.getData() is shown, and confirming it
                    // opens the update-info screen.
                    DialogExt.getInstance().showDialogAction(resource.getData(), DialogType.NORMAL_ONE_ACTION_DIALOG, () -> AppNavigator.openUpdateInfoEvent(), null);
                    break;
                case ERROR:
                    hideLoading();
                    showError(resource.getErrorResource());
                    break;
            }
        });
    }

    /**
     * Same status handling as updatePhone, but it sends the email address instead.
     */
    private void updateEmail(String email, String otp) {
        UpdateInfoEventUserCase.getInstance().updateEmail(email, otp, resource -> {
            switch (resource.getStatus()) {
                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    hideError();
                    hideLoading();
                    DialogExt.getInstance().showDialogAction(resource.getData(), DialogType.NORMAL_ONE_ACTION_DIALOG, () -> AppNavigator.openUpdateInfoEvent(), null);
                    break;
                case ERROR:
                    hideLoading();
                    showError(resource.getErrorResource());
                    break;
            }
        });
    }

    private void hideError() {
        hideTextError(binding.txtError);
        // Clears both the inline text and the pin view's own error state, which the TextError case
        // of showError sets together.
        binding.pinOtp.hideError();
    }

    private TypeVerifyOtp getTypeVerifyOtp() {
        Bundle bundle = getArguments();
        if (bundle == null) return null;
        // The stored string must be the exact name of a TypeVerifyOtp constant, since valueOf
        // throws for any other value, null included.
        return TypeVerifyOtp.valueOf(BundleData.getKey(bundle, "KEY_TYPE_OTP"));
    }

    private void reSendPhone(String phone) {
        AuthUserCase.getInstance().sendOtpVerifyPhone(phone, DEFAULT_SEND_METHOD, resource -> {
            switch (resource.getStatus()) {
                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    hideLoading();
                    // A successful resend restarts the countdown, which locks the resend link
                    // again until it ends.
                    bindCountDownOtp();
                    break;
                case ERROR:
                    hideLoading();
                    showError(resource.getErrorResource());
                    break;
            }
        });
    }

    private void reSendEmail(String email) {
        AuthUserCase.getInstance().sendOtpVerifyEmail(email, resource -> {
            switch (resource.getStatus()) {
                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    hideLoading();
                    bindCountDownOtp();
                    break;
                case ERROR:
                    hideLoading();
                    showError(resource.getErrorResource());
                    break;
            }
        });
    }

    private void reSendOtp() {
        Bundle bundle = getArguments();
        if (bundle == null) return;
        // The old code is cleared before the type and target are checked, so the pin view empties
        // even when no code ends up being sent.
        binding.pinOtp.clearOtp();
        TypeVerifyOtp typeVerifyOtp = getTypeVerifyOtp();
        if(typeVerifyOtp==null) return;
        switch (typeVerifyOtp) {
            case PHONE:
                String phone = BundleData.getKey(bundle, "PHONE");
                if (TextUtils.isEmpty(phone)) return;
                reSendPhone(phone);
                break;
            case EMAIL:
                String email = BundleData.getKey(bundle, "EMAIL");
                if (TextUtils.isEmpty(email)) return;
                reSendEmail(email);
                break;
            default:
                break;
        }
    }

    private void bindTitle() {
        Bundle bundle = getArguments();
        if (bundle == null) return;
        TypeVerifyOtp typeVerifyOtp = getTypeVerifyOtp();
        if(typeVerifyOtp==null) return;
        switch (typeVerifyOtp) {
            case PHONE:
                String phone = BundleData.getKey(bundle, "PHONE");
                // The subtitle shows only the masked form; the full value stays in the arguments
                // for verifying and resending.
                phone = maskPhone(phone);
                // Checked after the arguments are read, because getString needs an attached
                // context and the text is written into the binding.
                if (getContext() == null || binding == null) return;
                String subtitle = getString(R.string.text_send_otp_zalo, phone);
                binding.subTitleOtp.setText(subtitle);
                break;
            case EMAIL:
                String email = BundleData.getKey(bundle, "EMAIL");
                email = maskEmail(email);
                if (getContext() == null || binding == null) return;
                String subtitleEmail = getString(R.string.text_send_otp_email, email);
                binding.subTitleOtp.setText(subtitleEmail);
                break;
        }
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
                binding.pinOtp.showError();
                break;
        }
    }

    /**
     * Both callbacks run later from the timer, so each one first checks that the fragment still
     * has a context and a binding.
     */
    private void bindCountDownOtp() {
        startCountDownTimer(
                Constant.TIME_RE_SEND_OTP,
                Constant.TIME_COUNT_DOWN_INTERVAL,
                millis -> {
                    if (getContext() == null || binding == null) return;
                    String time = AppDateTimeFormatter.formatTimeFromMillis(millis);
                    String countDown = getString(R.string.text_count_down_otp);
                    binding.textCountDown.setText(countDown);
                    binding.timeCountDown.setText(time);
                    binding.timeCountDown.setTextColor(getColorContent(R.color.color_black));
                    binding.timeCountDown.setTypeface(null, Typeface.NORMAL);
                    // While the countdown runs, the link shows the remaining time in black normal
                    // text and is disabled, so a tap cannot reach reSendOtp.
                    binding.timeCountDown.setEnabled(false);
                },
                () -> {
                    if (getContext() == null || binding == null) return;
                    String countDown = getString(R.string.text_count_down_otp_end);
                    String reSend = getString(R.string.text_re_send);
                    binding.textCountDown.setText(countDown);
                    binding.timeCountDown.setText(reSend);
                    binding.timeCountDown.setTextColor(getColorContent(R.color.color_1877));
                    binding.timeCountDown.setTypeface(null, Typeface.BOLD);
                    // When the countdown ends, the link reads as a resend action in bold and
                    // becomes clickable, which is the only way reSendOtp is reached.
                    binding.timeCountDown.setEnabled(true);
                }
        );
    }

    private void fillOtpFromClipboard() {
        if (binding == null || getContext() == null) return;
        ClipboardManager clipboardManager = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // If the service, the primary clip or its items are missing, the read ends without
        // changing the pin view.
        if (clipboardManager == null || !clipboardManager.hasPrimaryClip()) return;

        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData == null || clipData.getItemCount() <= 0) return;

        // Only the first clip item is used; coerceToText turns non-text clips into text where it
        // can, and a null result is treated as an empty string.
        CharSequence text = clipData.getItemAt(0).coerceToText(requireContext());
        String otp = extractOtp(text == null ? "" : text.toString());
        // An empty result means no six-digit number was found, and a code equal to
        // lastClipboardOtp is skipped.
        if (!TextUtils.isEmpty(otp) && !otp.equals(lastClipboardOtp)) {
            lastClipboardOtp = otp;
            binding.pinOtp.setOtp(otp);
        }
    }

    private String extractOtp(String clipboardText) {
        if (TextUtils.isEmpty(clipboardText)) return "";
        Matcher matcher = OTP_PATTERN.matcher(clipboardText);
        // Only the first match is returned, so for "123456 then 654321" the code is 123456.
        return matcher.find() ? matcher.group() : "";
    }
}
