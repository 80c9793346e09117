/*
 * Runs a two-step event verification screen: step one proves a contact (phone when
 * UpdateInfoEventUserCase.isLocalVi() is true, email otherwise) with a one-time code, and step two
 * collects full name and birthday before AppNavigator.openFinishEventProfile() is called.
 * Lifecycle hooks build the view from the cached or freshly loaded UserWrapper, then wire clicks
 * that send a code, verify it, refresh the profile and redraw step one. Background, buttons and
 * dialogs use images from the app info's RewardProfileEvent when it gives URLs, and bundled
 * drawables otherwise. Phone sends escalate by method through a per-day, per-number counter kept
 * in three fields, and each send or verify outcome is reported to both tracking channels.
 */
package vlive.sdk.game.feature.gui.ui.event.verify;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import vlive.sdk.game.R;
import vlive.sdk.game.constant.Constant;
import vlive.sdk.game.constant.ValidationConstant;
import vlive.sdk.game.domain.help.TokenManager;
import vlive.sdk.game.domain.model.ErrorResource;
import vlive.sdk.game.enumext.Status;
import vlive.sdk.game.error.ValidationHandle;
import vlive.sdk.game.factory.AppInfoFactory;
import vlive.sdk.game.factory.TrackingFactory;
import vlive.sdk.game.feature.gui.base.BaseFragment;
import vlive.sdk.game.feature.gui.dialog.DialogExt;
import vlive.sdk.game.feature.gui.dialog.DialogType;
import vlive.sdk.game.feature.gui.help.ToastExt;
import vlive.sdk.game.feature.gui.router.AppNavigator;
import vlive.sdk.game.feature.usecase.AuthUserCase;
import vlive.sdk.game.feature.usecase.InfoUserCase;
import vlive.sdk.game.feature.usecase.UpdateInfoEventUserCase;
import vlive.sdk.game.model.AppInfo;
import vlive.sdk.game.model.RewardProfileEvent;
import vlive.sdk.game.model.UserWrapper;
import vlive.sdk.game.utils.UtilsExt;

/**
 * Screen for the verification event, built on BaseFragment with a VerifyEventFragmentBindingExt;
 * nearly every method returns early or finishes the activity when binding is null, so callbacks
 * that arrive after the view is gone do not touch views.
 */
public class VerifyEventFragment extends BaseFragment<VerifyEventFragmentBindingExt> {

    /**
     * Format of the day key from getTodayKey; two sends on the same calendar day produce equal
     * strings, so the counter survives within a day and resets once the date changes.
     */
    private static final String DATE_PATTERN = "yyyyMMdd";
    /**
     * Send-method values passed to AuthUserCase.sendOtpVerifyPhone and compared in
     * getNextPhoneOtpSendMethod and getPhoneOtpSentMessage.
     */
    private static final String SEND_METHOD_ZALO_SMS = "zalo_sms";
    private static final String SEND_METHOD_SMS = "sms";
    private static final String SEND_METHOD_VOICE = "voice";

    /**
     * Successful phone sends counted for phoneOtpSendPhone on phoneOtpSendDate; the three fields
     * are read and reset together, and a mismatch in day or number makes the next read start again
     * from zero.
     */
    private int phoneOtpSendCount = 0;
    private String phoneOtpSendDate = "";
    private String phoneOtpSendPhone = "";

    @Override
    protected VerifyEventFragmentBindingExt createBinding() {
        return new VerifyEventFragmentBindingExt(R.layout.fragment_verify_event_fragment);
    }

    @Override
    protected void initView() {
        // initView can run before the binding exists; in that case no view setup happens here.
        if (binding == null) return;
        // Stamps today's date and clears the stored number, so the first send on this screen
        // always starts at count zero.
        resetPhoneOtpSendCount();
        UtilsExt.setVerticalGradientText(binding.textPhone);
        UtilsExt.setVerticalGradientText(binding.textEmail);
        UtilsExt.setVerticalGradientText(binding.textOtp);
        UtilsExt.setVerticalGradientText(binding.textTitleVerified);
        UtilsExt.setVerticalGradientText(binding.textFullName);
        UtilsExt.setVerticalGradientText(binding.textBirthday);
        // Both the verify button and the PIN entry stay off until a code has been sent;
        // sendPhoneOtp or sendEmailOtp re-enable the entry on success.
        setVerifyOtpEnabled(false);
        setOtpEntryEnabled(false);
        bindFinishButton();
        bindCloseButton();
        bindLogoutButton();
        // Runs last because it may fetch the profile asynchronously and then toggles layouts that
        // the lines above have already styled.
        bindStepOneByUserInfo();
    }

    @Override
    protected void initAction() {
        if (binding == null) return;
        // Both get-code buttons use the same handler, which chooses phone or email from isLocalVi,
        // not from the button that was tapped.
        binding.btnGetOtpPhone.setOnClickListener(v -> sendOtpByCurrentCountry());
        binding.btnGetOtpEmail.setOnClickListener(v -> sendOtpByCurrentCountry());
        binding.btnVerifyOtp.setOnClickListener(v -> verifyOtpByCurrentCountry());
        binding.btnFinish.setOnClickListener(v -> finishVerifyEvent());
        // btnClose is only shown when the event allows log out (see bindLogoutButton), and tapping
        // it asks before logging out.
        binding.btnClose.setOnClickListener(v -> showLogoutEventDialog());

        // The verify button turns on only once the entered code reaches
        // ValidationConstant.OTP_LENGTH characters; a shorter code disables it again.
        binding.pinOtp.setOnOtpCompleteListener(otp -> {
            hideVerifyTextError(binding.textErrorOtp);
            setVerifyOtpEnabled(otp.length() >= ValidationConstant.OTP_LENGTH);
        });

        // Any edit to the phone clears the code and disables entry, because a code sent to the old
        // number would no longer match.
        bindTextChange(binding.edtPhone, text -> {
            resetOtpAfterContactChanged();
            String currentPhone = text == null ? "" : text.toString().trim();
            // The field is trimmed before comparison, so adding a trailing space keeps the
            // escalation count; any real change resets it, and since the reset also clears the
            // stored number, typing the old number back does not restore the count.
            if (!TextUtils.equals(phoneOtpSendPhone, currentPhone)) {
                resetPhoneOtpSendCount();
            }
        });
        // Email has no send counter, so an email edit only clears the code and the error texts.
        bindTextChange(binding.edtEmail, ignoredText -> resetOtpAfterContactChanged());
        bindTextChange(binding.edtFullName, ignoredText -> hideVerifyTextError(binding.textErrorName));
    }

    @Override
    protected void rotatePortrait() {
        if (binding == null) return;
        // Moves layoutParent to its start state for portrait; the dimension calls that follow then
        // set sizes the layout state alone does not cover.
        binding.layoutParent.transitionToStart();
        bindBackgroundByOrientationDimen(true, R.dimen.verify_event_port_background_width, R.dimen.verify_event_port_background_height);
        bindActionButtonSize(R.dimen.verify_event_inner_finish_button_width, R.dimen.verify_event_inner_finish_button_height);
        bindActionButtonMarginTop(R.dimen.verify_event_inner_finish_button_margin_top);
        // The fourteen resource ids are matched to bindInnerControlParams by position, so the
        // order here must follow that method's parameter list exactly.
        bindInnerControlParams(
                R.dimen.verify_event_inner_label_margin_top,
                R.dimen.verify_event_inner_icon_size,
                R.dimen.verify_event_inner_phone_row_height,
                R.dimen.verify_event_inner_input_padding_horizontal,
                R.dimen.verify_event_inner_phone_input_width,
                R.dimen.verify_event_inner_get_otp_width,
                R.dimen.verify_event_inner_get_otp_margin_start,
                R.dimen.verify_event_inner_otp_label_margin_top,
                R.dimen.verify_event_inner_pin_margin_top,
                R.dimen.verify_event_inner_step_two_first_label_margin_top,
                R.dimen.verify_event_inner_name_input_height,
                R.dimen.verify_event_inner_field_margin_top,
                R.dimen.verify_event_inner_birthday_label_margin_top,
                R.dimen.verify_event_inner_field_margin_top);
    }

    @Override
    protected void rotateLandscape() {
        if (binding == null) return;
        // Landscape uses the end state of layoutParent and the land/land_preview dimensions below.
        binding.layoutParent.transitionToEnd();
        bindBackgroundByOrientationDimen(false, R.dimen.verify_event_land_background_width, R.dimen.verify_event_land_background_height);
        bindActionButtonSize(R.dimen.verify_event_land_finish_button_width, R.dimen.verify_event_land_finish_button_height);
        bindActionButtonMarginTop(R.dimen.verify_event_land_preview_finish_button_margin_top);
        bindInnerControlParams(
                R.dimen.verify_event_land_preview_inner_label_margin_top,
                R.dimen.verify_event_land_preview_inner_icon_size,
                R.dimen.verify_event_land_preview_inner_phone_row_height,
                R.dimen.verify_event_land_preview_inner_input_padding_horizontal,
                0,
                R.dimen.verify_event_land_preview_inner_get_otp_width,
                R.dimen.verify_event_land_preview_inner_get_otp_margin_start,
                R.dimen.verify_event_land_preview_inner_otp_label_margin_top,
                R.dimen.verify_event_land_preview_inner_pin_margin_top,
                R.dimen.verify_event_land_preview_inner_step_two_first_label_margin_top,
                R.dimen.verify_event_land_preview_inner_name_input_height,
                R.dimen.verify_event_land_preview_inner_field_margin_top,
                R.dimen.verify_event_inner_birthday_label_margin_top,
                R.dimen.verify_event_land_preview_inner_field_margin_top);
    }

    /**
     * Sizes the background view from dimension resources, then loads the image that matches the
     * orientation; the isPortrait flag only selects which URL or drawable is used.
     */
    private void bindBackgroundByOrientationDimen(boolean isPortrait, int widthRes, int heightRes) {
        if (binding == null) return;
        ViewGroup.LayoutParams backgroundLayoutParams = binding.background.getLayoutParams();
        int width = getResources().getDimensionPixelSize(widthRes);
        int height = getResources().getDimensionPixelSize(heightRes);
        backgroundLayoutParams.width = width;
        backgroundLayoutParams.height = height;
        // Layout params are changed in place and then set again, so the view asks for a new layout
        // pass and the new size takes effect.
        binding.background.setLayoutParams(backgroundLayoutParams);
        bindBackgroundImage(isPortrait);
    }

    /**
     * The verify and finish buttons always get the same size, so they look alike in both steps.
     */
    private void bindActionButtonSize(int widthRes, int heightRes) {
        if (binding == null) return;
        bindViewSize(binding.btnVerifyOtp, widthRes, heightRes);
        bindViewSize(binding.btnFinish, widthRes, heightRes);
    }

    private void bindActionButtonMarginTop(int marginTopRes) {
        if (binding == null) return;
        bindTopMargin(binding.btnFinish, marginTopRes);
    }

    /**
     * Unlike the margin helpers, this one does not check the params type; width and height exist
     * on every ViewGroup.LayoutParams, but the view must already have params.
     */
    private void bindViewSize(View view, int widthRes, int heightRes) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = getResources().getDimensionPixelSize(widthRes);
        layoutParams.height = getResources().getDimensionPixelSize(heightRes);
        view.setLayoutParams(layoutParams);
    }

    private void bindInnerControlParams(
            int labelMarginRes,
            int iconSizeRes,
            int rowHeightRes,
            int inputPaddingRes,
            int phoneInputWidthRes,
            int otpButtonWidthRes,
            int otpButtonMarginStartRes,
            int otpLabelMarginRes,
            int otpInputMarginRes,
            int nameLabelMarginRes,
            int nameHeightRes,
            int nameMarginRes,
            int birthdayLabelMarginRes,
            int birthdayMarginRes) {
        // Phone and email rows get identical values, so whichever of the two isPhone shows looks
        // the same.
        if (binding == null) return;
        bindTopMargin(binding.layoutPhoneLabel, labelMarginRes);
        bindTopMargin(binding.layoutEmailLabel, labelMarginRes);
        bindTopMargin(binding.layoutPhoneRow, labelMarginRes);
        bindTopMargin(binding.layoutEmailRow, labelMarginRes);
        bindViewHeight(binding.layoutPhoneRow, rowHeightRes);
        bindViewHeight(binding.layoutEmailRow, rowHeightRes);
        bindInputWidth(binding.edtPhone, phoneInputWidthRes);
        // The email input reuses the phone width resource, so both inputs switch to weighted width
        // together in landscape.
        bindInputWidth(binding.edtEmail, phoneInputWidthRes);
        bindHorizontalPadding(binding.edtPhone, inputPaddingRes);
        bindHorizontalPadding(binding.edtEmail, inputPaddingRes);
        bindHorizontalPadding(binding.edtFullName, inputPaddingRes);
        bindViewWidth(binding.btnGetOtpPhone, otpButtonWidthRes);
        bindViewWidth(binding.btnGetOtpEmail, otpButtonWidthRes);
        bindStartMargin(binding.btnGetOtpPhone, otpButtonMarginStartRes);
        bindStartMargin(binding.btnGetOtpEmail, otpButtonMarginStartRes);
        bindTopMargin(binding.layoutOtpLabel, otpLabelMarginRes);
        bindTopMargin(binding.pinOtp, otpInputMarginRes);
        bindTopMargin(binding.layoutNameLabel, nameLabelMarginRes);
        bindViewHeight(binding.edtFullName, nameHeightRes);
        bindTopMargin(binding.edtFullName, nameMarginRes);
        bindTopMargin(binding.layoutBirthdayLabel, birthdayLabelMarginRes);
        bindTopMargin(binding.editBirthday, birthdayMarginRes);
        bindLabelIconSize(binding.layoutPhoneLabel, iconSizeRes);
        bindLabelIconSize(binding.layoutEmailLabel, iconSizeRes);
        bindLabelIconSize(binding.layoutOtpLabel, iconSizeRes);
        bindLabelIconSize(binding.layoutNameLabel, iconSizeRes);
        bindLabelIconSize(binding.layoutBirthdayLabel, iconSizeRes);
    }

    private void bindViewWidth(View view, int widthRes) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = getResources().getDimensionPixelSize(widthRes);
        view.setLayoutParams(layoutParams);
    }

    private void bindViewHeight(View view, int heightRes) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = getResources().getDimensionPixelSize(heightRes);
        view.setLayoutParams(layoutParams);
    }

    // A width resource of 0 lets the input fill the remaining row space by weight.
    private void bindInputWidth(EditText editText, int widthRes) {
        ViewGroup.LayoutParams layoutParams = editText.getLayoutParams();
        // Only inputs inside a LinearLayout can use weight; for any other parent the width is left
        // as it is.
        if (!(layoutParams instanceof LinearLayout.LayoutParams)) return;
        LinearLayout.LayoutParams inputLayoutParams = (LinearLayout.LayoutParams) layoutParams;
        if (widthRes == 0) {
            inputLayoutParams.width = 0;
            inputLayoutParams.weight = 1f;
        } else {
            inputLayoutParams.width = getResources().getDimensionPixelSize(widthRes);
            inputLayoutParams.weight = 0f;
        }
        editText.setLayoutParams(inputLayoutParams);
    }

    private void bindTopMargin(View view, int marginRes) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Views whose parent does not give MarginLayoutParams keep their current margin instead of
        // throwing a cast error.
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) return;
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        marginLayoutParams.topMargin = getResources().getDimensionPixelSize(marginRes);
        view.setLayoutParams(marginLayoutParams);
    }

    private void bindStartMargin(View view, int marginRes) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) return;
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        // setMarginStart is used instead of leftMargin so the gap follows layout direction and
        // sits on the right in right-to-left locales.
        marginLayoutParams.setMarginStart(getResources().getDimensionPixelSize(marginRes));
        view.setLayoutParams(marginLayoutParams);
    }

    private void bindHorizontalPadding(View view, int paddingRes) {
        int horizontalPadding = getResources().getDimensionPixelSize(paddingRes);
        // Only left and right padding change; the current top and bottom padding are read back and
        // kept.
        view.setPadding(horizontalPadding, view.getPaddingTop(), horizontalPadding, view.getPaddingBottom());
    }

    /**
     * Each label layout is expected to hold its icon as the first child; when the layout is empty
     * or the first child is not an ImageView, nothing is resized.
     */
    private void bindLabelIconSize(ViewGroup layout, int iconSizeRes) {
        if (layout.getChildCount() == 0) return;
        View firstChild = layout.getChildAt(0);
        if (!(firstChild instanceof ImageView)) return;
        // The same resource is used for width and height, so the icon stays square.
        bindViewSize(firstChild, iconSizeRes, iconSizeRes);
    }

    private void bindBackgroundImage(boolean isPortrait) {
        RewardProfileEvent rewardProfileEvent = getEvent();
        // Portrait uses verifyVerticalUrl and landscape verifyHorizontalUrl; with no event both
        // are treated as missing.
        String imageUrl = rewardProfileEvent == null
                ? null
                : (isPortrait ? rewardProfileEvent.verifyVerticalUrl : rewardProfileEvent.verifyHorizontalUrl);
        // An empty or null URL falls back to the bundled drawable for that orientation, so the
        // screen always has a background even when app info has not loaded.
        if (TextUtils.isEmpty(imageUrl)) {
            binding.background.setImageResource(isPortrait ? R.drawable.bgr_verify_veritical : R.drawable.bgr_verify_horizontal);
            return;
        }
        UtilsExt.setImageUrlWithFade(binding.background, imageUrl);
    }

    /**
     * Same pattern as the background: a remote image from btnDoneUrl when it is set, the bundled
     * done icon otherwise.
     */
    private void bindFinishButton() {
        RewardProfileEvent rewardProfileEvent = getEvent();
        String imageUrl = rewardProfileEvent == null ? null : rewardProfileEvent.btnDoneUrl;
        if (TextUtils.isEmpty(imageUrl)) {
            binding.btnFinish.setImageResource(R.drawable.ic_btn_done);
            return;
        }
        UtilsExt.setImageUrlWithFade(binding.btnFinish, imageUrl);
    }

    /**
     * The close button takes btnCloseUrl, the same URL that showEventDialog passes as the dialog's
     * close image.
     */
    private void bindCloseButton() {
        RewardProfileEvent rewardProfileEvent = getEvent();
        String imageUrl = rewardProfileEvent == null ? null : rewardProfileEvent.btnCloseUrl;
        if (TextUtils.isEmpty(imageUrl)) {
            binding.btnClose.setImageResource(R.drawable.ic_close_verify_event);
            return;
        }
        UtilsExt.setImageUrlWithFade(binding.btnClose, imageUrl);
    }

    private void bindLogoutButton() {
        RewardProfileEvent rewardProfileEvent = getEvent();
        // Hidden with GONE when there is no event or isShowLogOut() is false, so the close action
        // is only reachable when the event allows it.
        binding.btnClose.setVisibility(rewardProfileEvent != null && rewardProfileEvent.isShowLogOut() ? View.VISIBLE : View.GONE);
    }

    private void bindStepOneByUserInfo() {
        if (binding == null) return;
        // Uses the cached profile when there is one; otherwise it loads the profile once, caches
        // it and binds from the result.
        UserWrapper userWrapper = InfoUserCase.getInstance().getUserWrapper();
        if (userWrapper == null) {
            InfoUserCase.getInstance().getUserProfile(result -> {
                UserWrapper loadedUserWrapper = result.getData();
                // The load result's status is not checked, only its data; a null result leaves
                // step one in the state initView set up.
                if (loadedUserWrapper == null) return;
                InfoUserCase.getInstance().updateUserProfile(loadedUserWrapper);
                bindStepOneByUserInfo(loadedUserWrapper);
            });
            return;
        }
        bindStepOneByUserInfo(userWrapper);
    }

    /**
     * Draws step one as verified or pending, and prefills step two, from one UserWrapper; it is
     * also the redraw path after a code is verified.
     */
    private void bindStepOneByUserInfo(UserWrapper userWrapper) {
        if (binding == null) {
            // A null binding here means the view is gone, typically when a profile callback
            // arrives late, so the whole navigation activity is closed instead of drawing.
            AppNavigator.finishNavigationActivity();
            return;
        }
        boolean isPhone = UpdateInfoEventUserCase.getInstance().isLocalVi();
        // Boolean.TRUE.equals treats a null flag as not verified, so a missing field never reads
        // as verified.
        boolean phoneVerified = Boolean.TRUE.equals(userWrapper.getPhoneVerified());
        boolean emailVerified = Boolean.TRUE.equals(userWrapper.getEmailVerified());

        // Step two is filled before the step-one branches so the name and birthday appear whatever
        // state step one ends in.
        bindStepTwoByUserInfo(userWrapper);

        binding.layoutPhoneInput.setVisibility(isPhone ? View.VISIBLE : View.GONE);
        binding.layoutEmailInput.setVisibility(!isPhone ? View.VISIBLE : View.GONE);

        // Only the contact type shown on this screen counts: a verified email does not mark step
        // one done when isLocalVi selects phone, and the reverse also holds.
        if (isPhone && phoneVerified) {
            binding.bgStepOne.setImageResource(R.drawable.bgr_step_1_verified_event);
            binding.layoutVerifiedStepOne.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the entry layout's space, so the verified panel can
            // sit in the same area without the layout shifting.
            binding.layoutVerifyStepOne.setVisibility(View.INVISIBLE);
            binding.textTitleVerified.setText(R.string.text_phone_verified_event);
            binding.textVerified.setText(maskPhone(userWrapper.getMobile()));
        } else if (!isPhone && emailVerified) {
            binding.bgStepOne.setImageResource(R.drawable.bgr_step_1_verified_event);
            binding.layoutVerifiedStepOne.setVisibility(View.VISIBLE);
            binding.layoutVerifyStepOne.setVisibility(View.INVISIBLE);
            binding.textTitleVerified.setText(R.string.text_email_verified_event);
            binding.textVerified.setText(maskEmail(userWrapper.getEmail()));
        } else {
            binding.bgStepOne.setImageResource(R.drawable.bgr_step_1_verify_event);
            binding.layoutVerifiedStepOne.setVisibility(View.INVISIBLE);
            binding.layoutVerifyStepOne.setVisibility(View.VISIBLE);
        }
    }

    private void bindStepTwoByUserInfo(UserWrapper userWrapper) {
        // Only non-empty values are written, so anything the user has already typed stays when the
        // profile has no name or birthday.
        if (!TextUtils.isEmpty(userWrapper.getFullName())) {
            binding.edtFullName.setText(userWrapper.getFullName());
        }

        if (!TextUtils.isEmpty(userWrapper.getBirthday())) {
            binding.editBirthday.setBirthday(userWrapper.getBirthday());
        }
    }

    private void finishVerifyEvent() {
        if (binding == null) return;
        UserWrapper userWrapper = InfoUserCase.getInstance().getUserWrapper();
        // Step one must be finished first; the check uses the cached profile, which
        // refreshUserInfoAndBindStepOne updates after a verify succeeds.
        if (!InfoUserCase.getInstance().isVerifyEventStepOneCompleted(userWrapper)) {
            showEventDialog(getString(R.string.text_complete_all_steps_event));
            return;
        }

        // When isLocalVi is false, step two is skipped entirely: finishing only logs completion
        // and opens the finish screen, without saving a name or birthday.
        if (!UpdateInfoEventUserCase.getInstance().isLocalVi()) {
            Bundle bundle = new Bundle();
            Long userId = TokenManager.getInstance().getUserId();
            // String.valueOf on a null Long gives the text "null", so the event is still logged
            // when no user id is known.
            bundle.putString("user_id", String.valueOf(userId));
            TrackingFactory.getInstance().trackingEvent("af_147_complete", bundle);

            JsonObject parameters = new JsonObject();
            parameters.addProperty("user_id", String.valueOf(userId));
            // Every tracked event goes out twice under the same name, once as a Bundle through
            // trackingEvent and once as a JsonObject through trackingVLive.
            TrackingFactory.getInstance().trackingVLive("af_147_complete", parameters);
            AppNavigator.openFinishEventProfile();
            return;
        }

        String fullName = binding.edtFullName.getText().toString().trim();
        String birthday = binding.editBirthday.getBirthday();
        
        // A missing name shows an inline error under the field, which goes away on the next name
        // edit (see initAction); a missing birthday shows a dialog, since no error text is bound
        // to that field.
        if (TextUtils.isEmpty(fullName)) {
            showTextError(binding.textErrorName, getString(R.string.text_enter_full_name));
            return;
        }

        if (TextUtils.isEmpty(birthday)) {
            showEventDialog(getString(R.string.text_complete_all_steps_event));
            return;
        }
        updateEventNameAndBirthday(userWrapper);
    }

    /**
     * Reads the name and birthday from the fields again when it sends them, so the saved values
     * are what the fields hold at that moment.
     */
    private void updateEventNameAndBirthday(UserWrapper userWrapper) {
        String fullName = binding.edtFullName.getText().toString().trim();
        String birthday = binding.editBirthday.getBirthday();
        UpdateInfoEventUserCase.getInstance().updateNameAndBirthday(fullName, birthday, result -> {
            switch (result.getStatus()) {
                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    hideLoading();
                    // Starts a profile reload and ignores its result; navigation below does not
                    // wait for it.
                    InfoUserCase.getInstance().getUserProfile(r -> {
                    });

                    Bundle bundle = new Bundle();
                    Long userId = TokenManager.getInstance().getUserId();
                    bundle.putString("user_id", String.valueOf(userId));
                    TrackingFactory.getInstance().trackingEvent("af_147_complete", bundle);

                    JsonObject parameters = new JsonObject();
                    parameters.addProperty("user_id", String.valueOf(userId));
                    TrackingFactory.getInstance().trackingVLive("af_147_complete", parameters);
                    AppNavigator.openFinishEventProfile();
                    break;
                case ERROR:
                    hideLoading();
                    // Server errors go to textErrorName when the error type asks for inline text.
                    showError(result.getErrorResource(), binding.textErrorName);
                    break;
            }
        });
    }

    private void sendOtpByCurrentCountry() {
        // Ignores taps while the resend countdown runs, so a second code cannot be requested
        // before the timer ends.
        if (binding == null || mCountDownTimerIsRunning) return;
        if (UpdateInfoEventUserCase.getInstance().isLocalVi()) {
            sendPhoneOtp();
        } else {
            sendEmailOtp();
        }
    }

    /**
     * Clears both error texts and the entered code, then disables entry and verify, so a new code
     * must be requested for the changed contact.
     */
    private void resetOtpAfterContactChanged() {
        hideVerifyTextError(binding.textErrorPhone);
        hideVerifyTextError(binding.textErrorOtp);
        // The clear call used here does not move focus, so the user stays in the contact field
        // being edited.
        binding.pinOtp.clearOtpWithoutFocus();
        setVerifyOtpEnabled(false);
        setOtpEntryEnabled(false);
    }

    private void setOtpEntryEnabled(boolean enabled) {
        binding.pinOtp.setOtpInputEnabled(enabled);
    }

    /**
     * Validates the trimmed number, picks the next send method, and for voice asks the user to
     * confirm before sending.
     */
    private void sendPhoneOtp() {
        String phone = binding.edtPhone.getText().toString().trim();

        // A non-empty string from phoneEventValidation is a message to show; empty or null means
        // the number passed.
        String phoneError = ValidationHandle.getInstance().phoneEventValidation(phone);
        if (!TextUtils.isEmpty(phoneError)) {
            showPhoneEmailMessage(phoneError, false);
            return;
        }
        // The method is chosen before anything is sent, and the counter only moves on success, so
        // a failed send is retried with the same method.
        String sendMethod = getNextPhoneOtpSendMethod(phone);
        if (SEND_METHOD_VOICE.equals(sendMethod)) {
            showEventDialog(
                    getString(R.string.text_otp_voice_system_call),
                    () -> sendPhoneOtp(phone, sendMethod));
            return;
        }
        sendPhoneOtp(phone, sendMethod);
    }

    private void sendPhoneOtp(String phone, String sendMethod) {
        AuthUserCase.getInstance().sendOtpVerifyPhone(phone, sendMethod, result -> {
            switch (result.getStatus()) {
                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    hideLoading();
                    // Updates the counter before the message is chosen: after the first success
                    // the count is 1 and the method was SEND_METHOD_ZALO_SMS, giving the matching
                    // message; after the third it is 3, giving the voice message.
                    markPhoneOtpSendSuccess(phone);
                    showPhoneEmailMessage(getPhoneOtpSentMessage(sendMethod), true);
                    // PIN entry opens only after the server accepts a send.
                    setOtpEntryEnabled(true);

                    Bundle bundle = new Bundle();
                    Long userId = TokenManager.getInstance().getUserId();
                    bundle.putString("user_id", String.valueOf(userId));
                    bundle.putString("message", result.getMessageError());
                    bundle.putString("type", "phone");
                    bundle.putString("input", phone);
                    TrackingFactory.getInstance().trackingEvent("af_147_send_otp_success", bundle);

                    JsonObject parameters = new JsonObject();
                    parameters.addProperty("user_id", String.valueOf(userId));
                    parameters.addProperty("message", result.getMessageError());
                    parameters.addProperty("type", "phone");
                    parameters.addProperty("input", phone);
                    TrackingFactory.getInstance().trackingVLive("af_147_send_otp_success", parameters);
                    // Locks the phone field and send button for the countdown, so the number
                    // cannot change while a code for it is pending.
                    startSendOtpCountdown(binding.edtPhone, binding.btnGetOtpPhone);
                    break;
                case ERROR:
                    hideLoading();
                    showError(result.getErrorResource(), binding.textErrorPhone);

                    Bundle bundleError = new Bundle();
                    Long userIdError = TokenManager.getInstance().getUserId();
                    bundleError.putString("user_id", String.valueOf(userIdError));
                    bundleError.putString("message", result.getMessageError());
                    bundleError.putString("type", "phone");
                    bundleError.putString("input", phone);
                    TrackingFactory.getInstance().trackingEvent("af_147_send_otp_error", bundleError);

                    JsonObject parametersError = new JsonObject();
                    parametersError.addProperty("user_id", String.valueOf(userIdError));
                    parametersError.addProperty("message", result.getMessageError());
                    parametersError.addProperty("type", "phone");
                    parametersError.addProperty("input", phone);
                    TrackingFactory.getInstance().trackingVLive("af_147_send_otp_error", parametersError);
                    break;
            }
        });
    }

    private String getPhoneOtpSentMessage(String sendMethod) {
        // Reads the count after markPhoneOtpSendSuccess has raised it, so 3 here means this was
        // the third send that day, which getNextPhoneOtpSendMethod made a voice send.
        if (phoneOtpSendCount >= 3) {
            return getString(R.string.text_otp_sent_voice_phone_event);
        }
        if (SEND_METHOD_ZALO_SMS.equals(sendMethod)) {
            return getString(R.string.text_otp_sent_zalo_phone_event);
        }
        return getString(R.string.text_otp_sent_phone_only_event);
    }

    // First send of the day for a number goes via Zalo, the second via SMS, later ones via voice call.
    private String getNextPhoneOtpSendMethod(String phone) {
        // The reset runs first so a new day or a different number starts again at count 0 before
        // the method is chosen; for example, two sends to one number today give count 2, and the
        // next call returns SEND_METHOD_VOICE.
        resetPhoneOtpSendCountIfNeeded(phone);
        if (phoneOtpSendCount <= 0) {
            return SEND_METHOD_ZALO_SMS;
        }
        if (phoneOtpSendCount == 1) {
            return SEND_METHOD_SMS;
        }
        return SEND_METHOD_VOICE;
    }

    /**
     * Called only after a successful send; the reset check before the increment keeps a send to a
     * new number from adding to an older number's count.
     */
    private void markPhoneOtpSendSuccess(String phone) {
        resetPhoneOtpSendCountIfNeeded(phone);
        phoneOtpSendCount++;
        phoneOtpSendPhone = phone;
        // Storing today's key together with the number ties the count to that pair for
        // getNextPhoneOtpSendMethod.
        phoneOtpSendDate = getTodayKey();
    }

    private void resetPhoneOtpSendCountIfNeeded(String phone) {
        // Either the day changed or the number differs from the last successful one; both start a
        // new sequence.
        if (!getTodayKey().equals(phoneOtpSendDate) || !TextUtils.equals(phoneOtpSendPhone, phone)) {
            resetPhoneOtpSendCount();
        }
    }

    private void resetPhoneOtpSendCount() {
        phoneOtpSendCount = 0;
        phoneOtpSendDate = getTodayKey();
        // The stored number becomes empty, so it matches no real number and the next
        // resetPhoneOtpSendCountIfNeeded call also starts at zero.
        phoneOtpSendPhone = "";
    }

    private String getTodayKey() {
        // Built from the device clock in the default time zone, so the day rolls over at local
        // midnight; Locale.US keeps the digits ASCII whatever the device language, so stored and
        // fresh keys compare equal.
        return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(new Date());
    }

    /**
     * Email path: validates and sends, with no method choice or counter; on success it opens PIN
     * entry and starts the same countdown as the phone path.
     */
    private void sendEmailOtp() {
        String email = binding.edtEmail.getText().toString().trim();

        String emailError = ValidationHandle.getInstance().emailEventValidation(email);
        if (!TextUtils.isEmpty(emailError)) {
            showPhoneEmailMessage(emailError, false);
            return;
        }
        // The email and result are used inside the callback; the field is also locked by the
        // countdown after a success.
        AuthUserCase.getInstance().sendOtpVerifyEmail(email, result -> {
            switch (result.getStatus()) {
                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    hideLoading();
                    showPhoneEmailMessage(getString(R.string.text_otp_sent_email_event), true);
                    // Entry opens here just as in the phone path; verify stays off until the PIN
                    // listener sees a full-length code.
                    setOtpEntryEnabled(true);

                    Bundle bundle = new Bundle();
                    Long userId = TokenManager.getInstance().getUserId();
                    bundle.putString("user_id", String.valueOf(userId));
                    bundle.putString("message", result.getMessageError());
                    bundle.putString("type", "email");
                    bundle.putString("input", email);
                    TrackingFactory.getInstance().trackingEvent("af_147_send_otp_success", bundle);

                    JsonObject parameters = new JsonObject();
                    parameters.addProperty("user_id", String.valueOf(userId));
                    parameters.addProperty("message", result.getMessageError());
                    parameters.addProperty("type", "email");
                    parameters.addProperty("input", email);
                    TrackingFactory.getInstance().trackingVLive("af_147_send_otp_success", parameters);
                    // The countdown locks the email input and the email send button, the pair that
                    // belongs to this path.
                    startSendOtpCountdown(binding.edtEmail, binding.btnGetOtpEmail);
                    break;
                case ERROR:
                    hideLoading();
                    showError(result.getErrorResource(), binding.textErrorPhone);

                    Bundle bundleError = new Bundle();
                    Long userIdError = TokenManager.getInstance().getUserId();
                    bundleError.putString("user_id", String.valueOf(userIdError));
                    bundleError.putString("message", result.getMessageError());
                    bundleError.putString("type", "email");
                    bundleError.putString("input", email);
                    TrackingFactory.getInstance().trackingEvent("af_147_send_otp_error", bundleError);

                    JsonObject parametersError = new JsonObject();
                    parametersError.addProperty("user_id", String.valueOf(userIdError));
                    parametersError.addProperty("message", result.getMessageError());
                    parametersError.addProperty("type", "email");
                    parametersError.addProperty("input", email);
                    TrackingFactory.getInstance().trackingVLive("af_147_send_otp_error", parametersError);
                    break;
            }
        });
    }

    /**
     * The code is validated first, but a contact error is shown before a code error, so a bad
     * number or email is reported even when the code is also wrong.
     */
    private void verifyOtpByCurrentCountry() {
        if (binding == null) return;
        String otp = binding.pinOtp.getOtp();
        String otpError = ValidationHandle.getInstance().otpValidation(otp);

        if (UpdateInfoEventUserCase.getInstance().isLocalVi()) {
            // Verifies against the number currently in the field; the field is locked during the
            // countdown, but it can change after the countdown ends.
            String phone = binding.edtPhone.getText().toString().trim();
            String phoneError = ValidationHandle.getInstance().phoneEventValidation(phone);
            if (!TextUtils.isEmpty(phoneError)) {
                showPhoneEmailMessage(phoneError, false);
                return;
            }

            if (!TextUtils.isEmpty(otpError)) {
                // Code errors go to textErrorOtp, apart from the shared contact message text.
                showTextError(binding.textErrorOtp, otpError);
                return;
            }
            verifyPhoneOtp(phone, otp);
        } else {
            String email = binding.edtEmail.getText().toString().trim();
            String emailError = ValidationHandle.getInstance().emailEventValidation(email);

            if (!TextUtils.isEmpty(emailError)) {
                showPhoneEmailMessage(emailError, false);
                return;
            }
            if (!TextUtils.isEmpty(otpError)) {
                showTextError(binding.textErrorOtp, otpError);
                return;
            }

            // Both branches reach the server only after the contact and code pass local
            // validation.
            verifyEmailOtp(email, otp);
        }
    }

    /**
     * On success the send counter is cleared and the profile is reloaded, which redraws step one
     * as verified.
     */
    private void verifyPhoneOtp(String phone, String otp) {
        UpdateInfoEventUserCase.getInstance().updatePhone(phone, otp, result -> {
            switch (result.getStatus()) {
                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    hideLoading();
                    hideOtpError();
                    // A verified number needs no more escalation, so the next send sequence starts
                    // again from SEND_METHOD_ZALO_SMS.
                    resetPhoneOtpSendCount();
                    refreshUserInfoAndBindStepOne();
                    Bundle bundle = new Bundle();
                    Long userId = TokenManager.getInstance().getUserId();
                    bundle.putString("user_id", String.valueOf(userId));
                    TrackingFactory.getInstance().trackingEvent("af_147_otp_verify_success", bundle);

                    JsonObject parameters = new JsonObject();
                    parameters.addProperty("user_id", String.valueOf(userId));
                    TrackingFactory.getInstance().trackingVLive("af_147_otp_verify_success", parameters);
                    break;
                case ERROR:
                    hideLoading();
                    // Server errors for the code appear under the PIN entry when the error type
                    // asks for inline text.
                    showError(result.getErrorResource(), binding.textErrorOtp);
                    Bundle bundleError = new Bundle();

                    Long userIdError = TokenManager.getInstance().getUserId();
                    bundleError.putString("user_id", String.valueOf(userIdError));
                    bundleError.putString("message", result.getMessageError());
                    bundleError.putString("type", "phone");
                    bundleError.putString("input", phone);
                    TrackingFactory.getInstance().trackingEvent("af_147_otp_verify_error", bundleError);

                    JsonObject parametersError = new JsonObject();
                    parametersError.addProperty("user_id", String.valueOf(userIdError));
                    parametersError.addProperty("message", result.getMessageError());
                    parametersError.addProperty("type", "phone");
                    parametersError.addProperty("input", phone);
                    TrackingFactory.getInstance().trackingVLive("af_147_otp_verify_error", parametersError);
                    break;
            }
        });
    }


    /**
     * Email counterpart of verifyPhoneOtp: there is no counter to reset, and success also goes
     * through refreshUserInfoAndBindStepOne.
     */
    private void verifyEmailOtp(String email, String otp) {
        UpdateInfoEventUserCase.getInstance().updateEmail(email, otp, result -> {
            switch (result.getStatus()) {
                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    hideLoading();
                    hideOtpError();
                    // The profile reload is what flips step one to the verified layout; nothing
                    // here changes the layout directly.
                    refreshUserInfoAndBindStepOne();
                    Bundle bundle = new Bundle();
                    Long userId = TokenManager.getInstance().getUserId();
                    bundle.putString("user_id", String.valueOf(userId));
                    TrackingFactory.getInstance().trackingEvent("af_147_otp_verify_success", bundle);

                    JsonObject parameters = new JsonObject();
                    parameters.addProperty("user_id", String.valueOf(userId));
                    TrackingFactory.getInstance().trackingVLive("af_147_otp_verify_success", parameters);
                    break;
                case ERROR:
                    hideLoading();
                    showError(result.getErrorResource(), binding.textErrorOtp);

                    Bundle bundleError = new Bundle();
                    Long userIdError = TokenManager.getInstance().getUserId();
                    bundleError.putString("user_id", String.valueOf(userIdError));
                    bundleError.putString("message", result.getMessageError());
                    bundleError.putString("type", "email");
                    bundleError.putString("input", email);
                    TrackingFactory.getInstance().trackingEvent("af_147_otp_verify_error", bundleError);

                    JsonObject parametersError = new JsonObject();
                    parametersError.addProperty("user_id", String.valueOf(userIdError));
                    parametersError.addProperty("message", result.getMessageError());
                    parametersError.addProperty("type", "email");
                    parametersError.addProperty("input", email);
                    TrackingFactory.getInstance().trackingVLive("af_147_otp_verify_error", parametersError);

                    break;
            }
        });
    }

    /**
     * Unlike the initial load, this checks for SUCCESS, so loading or error results do not redraw
     * or overwrite the cached profile.
     */
    private void refreshUserInfoAndBindStepOne() {
        InfoUserCase.getInstance().getUserProfile(result -> {
            if (result.getStatus() != Status.SUCCESS || result.getData() == null) return;
            // Updating the cache matters because finishVerifyEvent checks step-one completion on
            // the cached profile, not on the view.
            InfoUserCase.getInstance().updateUserProfile(result.getData());
            bindStepOneByUserInfo(result.getData());
        });
    }

    private void hideOtpError() {
        hideVerifyTextError(binding.textErrorOtp);
    }

    private void hideVerifyTextError(TextView textError) {
        // Clears the text as well as hiding it, and INVISIBLE keeps the line's height so fields
        // below do not shift.
        textError.setText("");
        textError.setVisibility(View.INVISIBLE);
    }

    private void showError(ErrorResource errorResource, TextView textError) {
        // ErrorResource decides the form: a toast at the bottom, a one-action event dialog, or
        // inline text in the given view.
        switch (errorResource.getTypeShowError()) {
            case Toast:
                ToastExt.showToastBottom(errorResource.getMessage());
                break;
            case DialogOneAction:
                showEventDialog(errorResource.getMessage());
                break;
            case TextError:
                showTextError(textError, errorResource.getMessage());
                break;
        }
    }

    private void showEventDialog(String message) {
        // Without an action, the dialog only shows the message.
        showEventDialog(message, null);
    }

    /**
     * Dialog images come from the event; with no event the URLs are null and DialogExt gets no
     * images to use.
     */
    private void showEventDialog(String message, Runnable action) {
        RewardProfileEvent rewardProfileEvent = getEvent();
        String dialogUrl = rewardProfileEvent == null ? null : rewardProfileEvent.dialogUrl;
        String finishButtonUrl = rewardProfileEvent == null ? null : rewardProfileEvent.btnFinishUrl;
        String closeUrl = rewardProfileEvent == null ? null : rewardProfileEvent.btnCloseUrl;

        // The action is passed as the dialog's action callback; for a voice send it is the send
        // itself.
        DialogExt.getInstance().showEventDialogAction(
                message,
                DialogType.NORMAL_ONE_ACTION_DIALOG,
                dialogUrl,
                finishButtonUrl,
                closeUrl,
                action,
                null
        );
    }

    /**
     * Logs the close tap before the dialog opens, so the event is tracked whether or not the user
     * goes on to log out.
     */
    private void showLogoutEventDialog() {
        Bundle bundle = new Bundle();
        Long userId = TokenManager.getInstance().getUserId();
        bundle.putString("user_id", String.valueOf(userId));
        TrackingFactory.getInstance().trackingEvent("af_147_close_verify", bundle);

        JsonObject parameters = new JsonObject();
        parameters.addProperty("user_id", String.valueOf(userId));
        TrackingFactory.getInstance().trackingVLive("af_147_close_verify", parameters);
        RewardProfileEvent rewardProfileEvent = getEvent();
        String dialogUrl = rewardProfileEvent == null ? null : rewardProfileEvent.dialogUrl;
        String updateButtonUrl = rewardProfileEvent == null ? null : rewardProfileEvent.btnUpdateDialog;
        String cancelButtonUrl = rewardProfileEvent == null ? null : rewardProfileEvent.btnExitDialog;
        String closeUrl = rewardProfileEvent == null ? null : rewardProfileEvent.btnCloseUrl;

        // The first callback is null and the last one logs out and closes the activity, so only
        // that choice leaves the screen.
        DialogExt.getInstance().showEventDialogTwoAction(
                getString(R.string.text_cancel_update_user_info),
                DialogType.NORMAL_TWO_ACTION_DIALOG,
                dialogUrl,
                updateButtonUrl,
                cancelButtonUrl,
                closeUrl,
                null,
                () -> {
                    AuthUserCase.getInstance().logOut();
                    // Logging out runs before the activity is finished.
                    AppNavigator.finishNavigationActivity();
                }
        );
    }

    /**
     * textErrorPhone is shared by the phone and email rows for both send confirmations and
     * validation errors; the flag picks one colour resource for a sent code and another for an
     * error.
     */
    private void showPhoneEmailMessage(String message, boolean successfulSend) {
        binding.textErrorPhone.setText(message);
        binding.textErrorPhone.setTextColor(getColorContent(successfulSend ? R.color.color_00FF37 : R.color.color_FF0000));
        binding.textErrorPhone.setVisibility(View.VISIBLE);
    }

    private void startSendOtpCountdown(TextView inputView, TextView sendButton) {
        // Disables the contact input and its send button together, matching the early return in
        // sendOtpByCurrentCountry while the timer runs.
        setOtpInputEnabled(inputView, sendButton, false);
        // The first label is set at once so the button shows a number before the timer's first
        // tick.
        sendButton.setText(getString(R.string.text_get_otp_countdown, String.valueOf(180L)));

        // Timer length and tick interval come from Constant.TIME_RE_SEND_OTP and
        // Constant.TIME_COUNT_DOWN_INTERVAL.
        startCountDownTimer(
                Constant.TIME_RE_SEND_OTP,
                Constant.TIME_COUNT_DOWN_INTERVAL,
                millisRemaining -> {
                    if (binding == null) return;
                    // Integer division rounds down, so 999 ms left would show 0; Math.max keeps
                    // the label at 1 until the finish callback resets it.
                    long secondsRemaining = Math.max(1L, millisRemaining / 1000L);
                    sendButton.setText(getString(R.string.text_get_otp_countdown, String.valueOf(secondsRemaining)));
                },
                () -> {
                    // A timer that outlives the view returns here without touching views.
                    if (binding == null) return;
                    sendButton.setText(R.string.text_get_otp);
                    setOtpInputEnabled(inputView, sendButton, true);
                }
        );
    }

    /**
     * The input and the button are always toggled together, so the contact cannot be changed while
     * sending is locked.
     */
    private void setOtpInputEnabled(TextView inputView, TextView sendButton, boolean enabled) {
        inputView.setEnabled(enabled);
        sendButton.setEnabled(enabled);
    }

    /**
     * Takes active and inactive images from the event when available and hands them to
     * setVerifyOtpButton, which falls back to bundled drawables for missing URLs.
     */
    public void setVerifyOtpEnabled(boolean enabled) {
        RewardProfileEvent rewardProfileEvent = getEvent();
        setVerifyOtpButton(enabled,
                rewardProfileEvent == null ? null : rewardProfileEvent.btnVerifyOtpActiveUrl,
                rewardProfileEvent == null ? null : rewardProfileEvent.btnVerifyOtpInactiveUrl);
    }

    public void setVerifyOtpButton(boolean enabled, String activeUrl, String inactiveUrl) {
        if (binding == null) {
            return;
        }

        // Enabled state and image change together, so the button always looks the way its tap
        // handling behaves.
        binding.btnVerifyOtp.setEnabled(enabled);
        if (enabled) {
            if (!TextUtils.isEmpty(activeUrl)) {
                UtilsExt.setImageUrl(binding.btnVerifyOtp, activeUrl);
            } else {
                binding.btnVerifyOtp.setImageResource(R.drawable.btn_veirfy_otp_active);
            }
            return;
        }

        if (!TextUtils.isEmpty(inactiveUrl)) {
            UtilsExt.setImageUrl(binding.btnVerifyOtp, inactiveUrl);
        } else {
            binding.btnVerifyOtp.setImageResource(R.drawable.btn_veirfy_otp_inactive);
        }
    }

    /**
     * Returns null when app info has not loaded; every caller then uses bundled drawables or
     * passes null URLs.
     */
    private RewardProfileEvent getEvent() {
        AppInfo appInfo = AppInfoFactory.getInstance().getAppInfo();
        if (appInfo == null) return null;
        return appInfo.getRewardProfileEventModel();
    }

}
