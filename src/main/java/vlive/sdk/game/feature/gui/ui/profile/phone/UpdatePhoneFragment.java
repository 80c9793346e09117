/*
 * Changes the account phone number in two steps: request a one-time code for the typed number,
 * then submit that number with the code. Each phone edit is checked by the update use case, which
 * decides whether sending is allowed. A successful send records the number in phoneSentOtp, locks
 * the phone field, enables the code field and starts a resend countdown whose end unlocks the
 * phone field. The code field enables the done button once long enough, and verification submits
 * the recorded number rather than the field text. Clipboard text is scanned for a code on resume
 * and shortly after each send.
 */
package vlive.sdk.game.feature.gui.ui.profile.phone;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintSet;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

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

public class UpdatePhoneFragment extends BaseFragment<UpdatePhoneBindingExt> {

    /**
     * Fixed send method passed with every code request; this screen offers no way to pick another.
     */
    private static final String DEFAULT_SEND_METHOD = "zalo_sms";

    /**
     * Number the last successful code request went to. It is null until a send succeeds, and reset
     * when the user edits the unlocked phone field to a different number. verifyOtp submits this
     * value, not the current field text.
     */
    private String phoneSentOtp;

    /**
     * True when the latest phone edit passed checkPhone; the countdown's finish handler uses it to
     * decide whether resending is allowed.
     */
    private boolean canSendOtp = false;

    /**
     * True while a sent code's countdown runs. It stops the phone listener from discarding
     * phoneSentOtp and keeps the send button disabled.
     */
    private boolean isPhoneLocked = false;
    /**
     * Last code taken from the clipboard, so the same clip is not written again on a later resume
     * over what the user has typed.
     */
    private String lastClipboardOtp = "";

    @Override
    protected UpdatePhoneBindingExt createBinding() {
        return new UpdatePhoneBindingExt(R.layout.fragment_update_phone);
    }

    @Override
    protected void initView() {
        // Starting state: nothing can be sent or submitted until a valid number is typed and a
        // code has been sent.
        binding.btnSendOtp.setText(R.string.text_send_code);
        binding.btnSendOtp.setEnabled(false);
        binding.btnDone.setEnabled(false);
        setOtpInputEnabled(false);

        bindLogo(binding.logo);

        bindTextChange(
                binding.edtPhone,
                input -> {
                    // Changing the number after a code was sent (possible only once unlocked)
                    // discards that code: the code field is cleared and disabled and done is
                    // disabled. The comparison trims the input, so adding spaces around the same
                    // number keeps the code.
                    if (!isPhoneLocked
                            && phoneSentOtp != null
                            && !phoneSentOtp.equals(input.trim())) {
                        phoneSentOtp = null;
                        binding.edtOtp.setText("");
                        setOtpInputEnabled(false);
                        binding.btnDone.setEnabled(false);
                    }

                    // checkPhone returns null for an acceptable number and a resource carrying the
                    // error otherwise.
                    Resource<String> result = UpdateInfoEventUserCase.getInstance().checkPhone(input);
                    if (result != null) {
                        showPhoneError(result.getErrorResource());
                    } else {
                        hideError();
                    }
                    canSendOtp = result == null;
                    // The send button stays off during the countdown even for a valid number; the
                    // finish handler re-enables it from canSendOtp.
                    binding.btnSendOtp.setEnabled(canSendOtp && !isPhoneLocked);
                });

        bindTextChange(
                binding.edtOtp,
                input -> {
                    hideOtpError();
                    // Done is enabled only while the code field is enabled and holds at least
                    // OTP_LENGTH characters. Longer text also qualifies, and verifyOtp trims it
                    // before submitting.
                    binding.btnDone.setEnabled(binding.edtOtp.isEnabled()
                            && input != null
                            && input.length() >= ValidationConstant.OTP_LENGTH);
                });

        bindVerifyPhoneNumber();
    }

    private void bindVerifyPhoneNumber() {
        // While this flag is set the back button is hidden. verifyOtp clears the flag only after a
        // successful update.
        if (Constant.isShowUpdateInfoLicense) {
            binding.btnBack.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initAction() {
        binding.btnBack.setOnClickListener(v -> AppNavigator.popBackStack());
        binding.btnSendOtp.setOnClickListener(v -> sendOtp());
        binding.btnDone.setOnClickListener(v -> verifyOtp());
    }

    @Override
    public void onResume() {
        super.onResume();
        // A second attempt is posted 300 ms later only if a binding exists now;
        // fillOtpFromClipboard rechecks the binding and the field when that attempt runs.
        fillOtpFromClipboard();
        if (binding != null) {
            binding.edtOtp.postDelayed(this::fillOtpFromClipboard, 300);
        }
    }

    /**
     * Resets the shared error text and the error backgrounds of both fields.
     */
    private void hideError() {
        hideTextError(binding.txtError);
        hideBackgroundError(binding.edtPhone);
        hideBackgroundError(binding.edtOtp);
    }

    /**
     * Unlike hideError, this leaves any error background on the phone field in place.
     */
    private void hideOtpError() {
        hideTextError(binding.txtError);
        hideBackgroundError(binding.edtOtp);
    }

    private void showPhoneError(ErrorResource errorResource) {
        showError(errorResource, binding.edtPhone);
    }

    private void showOtpError(ErrorResource errorResource) {
        showError(errorResource, binding.edtOtp);
    }

    /**
     * For TextError, both field backgrounds are cleared before the given view is marked, so at
     * most one field shows an error background at a time.
     */
    private void showError(ErrorResource errorResource, View view) {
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
                showTextError(binding.txtError,
                        errorResource.getMessage());
                hideBackgroundError(binding.edtPhone);
                hideBackgroundError(binding.edtOtp);
                setBackgroundError(view);
                break;
            }
        }
    }

    private void sendOtp() {
        // The trimmed number is captured by the callback; on success this captured value, not
        // later field text, becomes phoneSentOtp.
        String phone = binding.edtPhone.getText().toString().trim();
        AuthUserCase.getInstance().sendOtpVerifyPhone(
                phone,
                DEFAULT_SEND_METHOD,
                result -> {
                    switch (result.getStatus()) {
                        case LOADING: {
                            showLoading();
                            break;
                        }
                        case SUCCESS: {
                            // Stops before touching views if the binding is gone; hideLoading is
                            // skipped in that case as well.
                            if (binding == null) return;
                            hideError();
                            hideLoading();
                            phoneSentOtp = phone;
                            // Locking makes the phone listener keep phoneSentOtp while the code is
                            // pending.
                            setPhoneInputLocked(true);
                            setOtpInputEnabled(true);
                            bindCountDownSendOtp();
                            // The clipboard is checked again now that the code field is enabled,
                            // since fillOtpFromClipboard ignores a disabled field.
                            binding.edtOtp.postDelayed(this::fillOtpFromClipboard, 300);
                            break;
                        }
                        case ERROR: {
                            if (binding == null) return;
                            hideLoading();
                            showPhoneError(result.getErrorResource());
                            break;
                        }
                    }
                });
    }

    private void verifyOtp() {
        // Submits nothing when no code has been sent or the code field is blank after trimming.
        String phone = phoneSentOtp;
        String otp = binding.edtOtp.getText().toString().trim();
        if (TextUtils.isEmpty(phone)
                || TextUtils.isEmpty(otp)) {
            return;
        }
        UpdateInfoEventUserCase.getInstance().updatePhone(
                phone,
                otp,
                result -> {
                    switch (result.getStatus()) {
                        case LOADING: {
                            showLoading();
                            break;
                        }
                        case SUCCESS: {
                            if (binding == null) return;
                            hideError();
                            hideLoading();
                            // On confirmation, if the flag is set it is cleared and the navigation
                            // activity finishes. Otherwise the back stack is popped to the entry
                            // named "DashBroadFragment".
                            DialogExt.getInstance().showDialogAction(
                                    result.getData(),
                                    DialogType.NORMAL_ONE_ACTION_DIALOG,
                                    () -> {
                                        if (Constant.isShowUpdateInfoLicense) {
                                            Constant.isShowUpdateInfoLicense = false;
                                            AppNavigator.finishNavigationActivity();
                                        } else {
                                            AppNavigator.popBackStackTo("DashBroadFragment");
                                        }
                                    },
                                    null);
                            break;
                        }
                        case ERROR: {
                            if (binding == null) return;
                            hideLoading();
                            // Verification errors mark the code field, while send errors mark the
                            // phone field.
                            showOtpError(result.getErrorResource());
                            break;
                        }
                    }
                });
    }

    private void bindCountDownSendOtp() {
        // Each tick shows the remaining whole seconds; toSeconds truncates, so 59,400 ms remaining
        // shows "59s". When the timer finishes, the phone field unlocks and resend is allowed only
        // if the latest phone check passed.
        startCountDownTimer(Constant.TIME_RE_SEND_OTP,
                Constant.TIME_COUNT_DOWN_INTERVAL,
                remain -> {
                    if (binding == null) return;
                    binding.btnSendOtp.setText(
                            getString(R.string.text_re_send_count_down,
                                    TimeUnit.MILLISECONDS.toSeconds(remain) + "s"));
                    binding.btnSendOtp.setEnabled(false);
                },
                () -> {
                    if (binding == null) return;
                    setPhoneInputLocked(false);
                    binding.btnSendOtp.setText(R.string.text_otp_re_send);
                    binding.btnSendOtp.setEnabled(canSendOtp);
                });
    }

    /**
     * Keeps isPhoneLocked in step with the field's enabled and focus state; the text listener and
     * the send button read the flag, not the view.
     */
    private void setPhoneInputLocked(boolean locked) {
        isPhoneLocked = locked;
        binding.edtPhone.setEnabled(!locked);
        binding.edtPhone.setFocusable(!locked);
        binding.edtPhone.setFocusableInTouchMode(!locked);
    }

    /**
     * Disabling also clears the code field's error background but leaves its text alone.
     */
    private void setOtpInputEnabled(boolean enabled) {
        binding.edtOtp.setEnabled(enabled);
        binding.edtOtp.setFocusable(enabled);
        binding.edtOtp.setFocusableInTouchMode(enabled);
        if (!enabled) {
            hideBackgroundError(binding.edtOtp);
        }
    }

    private void fillOtpFromClipboard() {
        // Fills only when the code field is enabled and visible and a context is available.
        if (binding == null
                || !binding.edtOtp.isEnabled()
                || binding.edtOtp.getVisibility() != View.VISIBLE
                || getContext() == null) {
            return;
        }
        ClipboardManager clipboardManager =
                (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null
                || !clipboardManager.hasPrimaryClip()) {
            return;
        }
        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData == null
                || clipData.getItemCount() <= 0) {
            return;
        }
        // Only the first clip item is read; coerceToText converts it to text.
        ClipData.Item item = clipData.getItemAt(0);
        CharSequence copiedText = item.coerceToText(requireContext());
        String otp = extractOtp(copiedText == null ? "" : copiedText.toString());
        // No match yields "" and is ignored, as is a code equal to the last one filled.
        if (TextUtils.isEmpty(otp) || otp.equals(lastClipboardOtp)) {
            return;
        }
        lastClipboardOtp = otp;
        binding.edtOtp.setText(otp);
        // Puts the cursor after the inserted code.
        binding.edtOtp.setSelection(binding.edtOtp.getText().length());
    }

    /**
     * Returns the first substring anywhere in the text that matches OTP_PATTERN, such as a code
     * inside a longer message, or "" when nothing matches.
     */
    private String extractOtp(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        Matcher matcher = ValidationConstant.OTP_PATTERN.matcher(text);
        return matcher.find() ? matcher.group() : "";
    }

    @Override
    protected void rotatePortrait() {
        if (binding == null) return;
        ConstraintSet constraintSet = new ConstraintSet();
        // Copies the live constraints so only the values set below change.
        constraintSet.clone(binding.parentLayout);
        constraintSet.setMargin(
                binding.headerLayout.getId(),
                ConstraintSet.TOP,
                getResources().getDimensionPixelSize(R.dimen.register_header_margin_top_portrait));
        constraintSet.constrainPercentWidth(binding.subParentLayout.getId(), 1f);
        constraintSet.constrainHeight(binding.subParentLayout.getId(), ConstraintSet.WRAP_CONTENT);
        // Portrait drops the bottom anchor and uses bias 0, so the full-width form sits directly
        // under the header.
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
        // Landscape anchors the half-width form to the header above and the parent bottom below;
        // bias 0.5 centres it between them.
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
