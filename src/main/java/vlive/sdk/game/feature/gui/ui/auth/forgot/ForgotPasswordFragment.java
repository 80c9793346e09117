/*
 * Runs a two-step password recovery screen. The user enters an email or phone number, which goes
 * to AuthUserCase.forgotPassword; on success the input block is swapped for a PIN block, where a
 * six-digit code is typed or filled from the clipboard and then checked through verifyOtp. A
 * verified code leads straight to the reset screen when there is exactly one account with status
 * 1, and to an account chooser in every other case. Each server callback returns early once
 * binding is null, and a countdown keeps the resend link disabled until it finishes.
 * lastClipboardOtp is the state shared by clipboard reads across resumes and delayed retries.
 */
package vlive.sdk.game.feature.gui.ui.auth.forgot;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vlive.sdk.game.R;
import vlive.sdk.game.constant.Constant;
import vlive.sdk.game.domain.model.ErrorResource;
import vlive.sdk.game.domain.model.Resource;
import vlive.sdk.game.feature.gui.base.BaseFragment;
import vlive.sdk.game.feature.gui.dialog.DialogExt;
import vlive.sdk.game.feature.gui.dialog.DialogType;
import vlive.sdk.game.feature.gui.help.ToastExt;
import vlive.sdk.game.feature.gui.router.AppNavigator;
import vlive.sdk.game.feature.usecase.AuthUserCase;
import vlive.sdk.game.feature.usecase.UpdateInfoEventUserCase;
import vlive.sdk.game.model.ForgotPasswordAccount;

public class ForgotPasswordFragment extends BaseFragment<ForgotPasswordBindingExt> {
    /**
     * Passed as the send method with every forgotPassword request, so the first send and each
     * resend use the same channel.
     */
    private static final String DEFAULT_SEND_METHOD = "zalo_sms";
    // A six-digit code standing on its own
    private static final Pattern OTP_PATTERN = Pattern.compile("\\b\\d{6}\\b");

    /**
     * Holds the last code copied from the clipboard into the PIN view. A later read that finds the
     * same code is ignored, so a code the user has since edited is not overwritten on the next
     * resume.
     */
    private String lastClipboardOtp = "";

    @Override
    protected ForgotPasswordBindingExt createBinding() {
        return new ForgotPasswordBindingExt(R.layout.fragment_forgot_password);
    }

    @Override
    protected void initView() {
        // The screen starts on the input step, and the PIN step becomes visible only after a
        // successful send.
        binding.layoutInputEmailOrPhone.setVisibility(View.VISIBLE);
        binding.layoutPinOtp.setVisibility(View.GONE);

        hideSubtitle();

        hideError();
        bindTextChange(binding.emailOrPhone, s -> hideError());

        bindLogo(binding.logo);
        // The underline flag is ORed into the existing paint flags so the other flags are kept.
        binding.textViewOtpCountDownTimer.setPaintFlags(binding.textViewOtpCountDownTimer.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void initAction() {
        binding.confirmEmailOrPhone.setOnClickListener(v -> sendEmailOrPhone());
        // The countdown label also works as the resend link, going through the same validation and
        // request as the confirm button; it is clickable only after the countdown finishes.
        binding.textViewOtpCountDownTimer.setOnClickListener(v -> sendEmailOrPhone());
        binding.sendOtp.setOnClickListener(v -> sendOtp());
        binding.buttonClose.setOnClickListener(v -> AppNavigator.popBackStack());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the clipboard at once and again 300 ms later through a post on the PIN view. Both
        // calls return early while the PIN block is hidden, and the second one changes nothing if
        // it finds the same code.
        fillOtpFromClipboard();
        if (binding != null) {
            binding.pinOtpView.postDelayed(this::fillOtpFromClipboard, 300);
        }
    }

    @Override
    protected void rotateLandscape() {
        if (binding == null) return;
        ConstraintSet set = new ConstraintSet();
        set.clone(binding.forgotPasswordParent);
        // Landscape narrows the scroll view to half the width of forgotPasswordParent.
        set.constrainPercentWidth(binding.scrollView.getId(), 0.5f);
        set.applyTo(binding.forgotPasswordParent);


        ConstraintSet subParentSet = new ConstraintSet();
        subParentSet.clone(binding.subParentLayoutForgot);
        subParentSet.setMargin(binding.headerForgotPassword.getId(), ConstraintSet.TOP, getResources().getDimensionPixelSize(R.dimen.register_header_margin_top_landscape));
        subParentSet.constrainHeight(binding.forgotPasswordParent.getId(), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchoring the content below the header and to the parent bottom with bias 0.5 centres it
        // vertically in the space under the header.
        subParentSet.connect(binding.forgotPasswordParent.getId(), ConstraintSet.TOP, binding.headerForgotPassword.getId(), ConstraintSet.BOTTOM, getResources().getDimensionPixelSize(R.dimen.auth_content_margin_top_landscape));
        subParentSet.connect(binding.forgotPasswordParent.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        subParentSet.setVerticalBias(binding.forgotPasswordParent.getId(), 0.5f);
        subParentSet.applyTo(binding.subParentLayoutForgot);
    }

    @Override
    protected void rotatePortrait() {
        if (binding == null) return;
        ConstraintSet set = new ConstraintSet();
        set.clone(binding.forgotPasswordParent);
        set.constrainPercentWidth(binding.scrollView.getId(), 1.0f);
        set.applyTo(binding.forgotPasswordParent);

        ConstraintSet subParentSet = new ConstraintSet();
        subParentSet.clone(binding.subParentLayoutForgot);
        subParentSet.setMargin(binding.headerForgotPassword.getId(), ConstraintSet.TOP, getResources().getDimensionPixelSize(R.dimen.register_header_margin_top_portrait));
        // Removes the bottom link that landscape adds; without it the content would stay centred
        // after rotating back, while bias 0 pins it right under the header.
        subParentSet.clear(binding.forgotPasswordParent.getId(), ConstraintSet.BOTTOM);
        subParentSet.constrainHeight(binding.forgotPasswordParent.getId(), ViewGroup.LayoutParams.WRAP_CONTENT);
        subParentSet.connect(binding.forgotPasswordParent.getId(), ConstraintSet.TOP, binding.headerForgotPassword.getId(), ConstraintSet.BOTTOM, getResources().getDimensionPixelSize(R.dimen.auth_content_margin_top_portrait));
        subParentSet.setVerticalBias(binding.forgotPasswordParent.getId(), 0f);
        subParentSet.applyTo(binding.subParentLayoutForgot);
    }

    private void sendOtp() {
        // The email or phone is read again from its input field, which is hidden at this point but
        // still holds the value that was sent.
        AuthUserCase.getInstance().verifyOtp(binding.pinOtpView.getOtp(), binding.emailOrPhone.getText().toString(), resource -> {
            if (binding == null) return;
            switch (resource.getStatus()) {
                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    hideLoading();
                    hideError();

                    // Null data or a null account list becomes an empty list, which is copied into
                    // the ArrayList the navigator takes.
                    ArrayList<ForgotPasswordAccount> forgotPasswordAccounts = new ArrayList<>(resource.getData() != null && resource.getData().getAccounts() != null ? resource.getData().getAccounts() : Collections.emptyList());

                    // Only a single account with status 1 goes straight to reset. An empty list,
                    // two or more accounts, or one account with another status all open the
                    // chooser; for example, two accounts that both have status 1 still go to the
                    // chooser.
                    if (forgotPasswordAccounts.size() != 1 || forgotPasswordAccounts.get(0).getStatus() != 1) {
                        AppNavigator.openChooseForgotAccount(forgotPasswordAccounts);
                        return;
                    }

                    AppNavigator.openResetForgotPasswordFromOtp(forgotPasswordAccounts.get(0).getAccountId());
                    break;
                case ERROR:
                    hideLoading();
                    showError(resource.getErrorResource());
                    break;
            }
        });
    }

    private void sendEmailOrPhone() {
        // The PIN is cleared before validation, so both a first send and a resend start from an
        // empty code, even when validation then fails.
        binding.pinOtpView.clearOtp();
        final String emailOrPhone = binding.emailOrPhone.getText().toString();
        // A null result means the input passed; any non-null result carries the error to show and
        // stops before a request is made.
        Resource<String> errorResource = UpdateInfoEventUserCase.getInstance().checkEmailOrPhone(emailOrPhone);
        if (errorResource != null) {
            showError(errorResource.getErrorResource());
            return;
        }
        sendEmailOrPhone(emailOrPhone);
    }

    private void sendEmailOrPhone(final String emailOrPhone) {
        AuthUserCase.getInstance().forgotPassword(emailOrPhone, DEFAULT_SEND_METHOD, resource -> {
            if (binding == null) return;
            switch (resource.getStatus()) {
                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    hideLoading();
                    // The success data is the text shown as the subtitle above the PIN.
                    showSubtitle(resource.getData());
                    binding.layoutInputEmailOrPhone.setVisibility(View.GONE);
                    binding.layoutPinOtp.setVisibility(View.VISIBLE);
                    // Once the PIN block is visible, a clipboard read is scheduled 300 ms later to
                    // pick up a code that may already be there.
                    binding.pinOtpView.postDelayed(this::fillOtpFromClipboard, 300);

                    hideError();

                    // Each tick shows the remaining whole seconds and keeps the link disabled in
                    // the faded colour; 45,800 ms left shows 45 because integer division drops the
                    // rest. The finish callback enables the link again in full colour.
                    startCountDownTimer(Constant.TIME_RE_SEND_OTP, Constant.TIME_COUNT_DOWN_INTERVAL,
                            milliseconds -> {
                                // Ticks can arrive after the view or context is gone, so both
                                // callbacks check them before touching views.
                                if (getContext() == null || binding == null) return;
                                String text = getContext().getString(R.string.text_otp_count_down_re_send, (milliseconds / 1000));
                                binding.textViewOtpCountDownTimer.setText(text);
                                binding.textViewOtpCountDownTimer.setEnabled(false);
                                binding.textViewOtpCountDownTimer.setTextColor(ContextCompat.getColor(getContext(), R.color.color_0065_50));
                            },
                            () -> {
                                if (getContext() == null || binding == null) return;
                                binding.textViewOtpCountDownTimer.setText(getContext().getText(R.string.text_otp_re_send));
                                binding.textViewOtpCountDownTimer.setEnabled(true);
                                binding.textViewOtpCountDownTimer.setTextColor(ContextCompat.getColor(getContext(), R.color.color_0065));
                            });

                    break;
                case ERROR:
                    hideLoading();
                    showError(resource.getErrorResource());
                    break;
            }
        });
    }


    private void showSubtitle(String msg) {
        binding.textSubTitle.setText(msg);
        binding.textSubTitle.setVisibility(View.VISIBLE);
    }

    private void hideSubtitle() {
        binding.textSubTitle.setText("");
        binding.textSubTitle.setVisibility(View.GONE);
    }

    /**
     * Routes the error by its display type: a bottom toast, a one-button dialog with no callbacks,
     * or inline text in txtError. Any other type shows nothing, and error must be non-null.
     */
    private void showError(ErrorResource error) {
        switch (error.getTypeShowError()) {
            case Toast:
                ToastExt.showToastBottom(error.getMessage());
                break;
            case DialogOneAction:
                DialogExt.getInstance().showDialogAction(error.getMessage(), DialogType.NORMAL_ONE_ACTION_DIALOG, null, null);
                break;
            case TextError:
                showTextError(binding.txtError, error.getMessage());
                break;
        }
    }

    private void hideError() {
        hideTextError(binding.txtError);
    }

    /**
     * Uses only the first clip item, coerced to text, and writes the first standalone six-digit
     * run it contains into the PIN view.
     */
    private void fillOtpFromClipboard() {
        // Returns when the view is gone, the PIN block is hidden, or the fragment has no context;
        // the requireContext calls below rely on this check.
        if (binding == null
                || binding.layoutPinOtp.getVisibility() != View.VISIBLE
                || getContext() == null) {
            return;
        }

        ClipboardManager clipboardManager = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null || !clipboardManager.hasPrimaryClip()) {
            return;
        }

        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData == null || clipData.getItemCount() <= 0) {
            return;
        }

        CharSequence clipboardText = clipData.getItemAt(0).coerceToText(requireContext());
        String otp = extractOtp(clipboardText == null ? "" : clipboardText.toString());
        // Stops when no code was found or when the code equals the one filled last time.
        if (TextUtils.isEmpty(otp) || otp.equals(lastClipboardOtp)) {
            return;
        }

        lastClipboardOtp = otp;
        binding.pinOtpView.setOtp(otp);
    }

    /**
     * Returns the first match, or an empty string when there is none; empty input returns an empty
     * string without running the pattern.
     */
    private String extractOtp(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }

        Matcher matcher = OTP_PATTERN.matcher(value);
        return matcher.find() ? matcher.group() : "";
    }
}
