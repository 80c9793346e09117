package vlive.sdk.game.feature.gui.ui.event.verify;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;

import vlive.sdk.game.R;
import vlive.sdk.game.feature.gui.base.BindingView;
import vlive.sdk.game.feature.gui.view.BirthdayEventView;
import vlive.sdk.game.feature.gui.view.PinOtpEventView;

/**
 * Holds the views of the verify-event layout. The fields stay null until bindViews has run, so
 * they must not be read before binding.
 */
public class VerifyEventFragmentBindingExt extends BindingView {

    public MotionLayout layoutParent;
    public ImageView background;
    public ImageView bgStepOne;
    public ImageView bgStepTwo;
    public ConstraintLayout layoutStepOne;
    public LinearLayout layoutStepTwo;
    public LinearLayout layoutVerifiedStepOne;
    public LinearLayout layoutVerifyStepOne;
    public LinearLayout layoutPhoneInput;
    public LinearLayout layoutEmailInput;
    public LinearLayout layoutPhoneLabel;
    public LinearLayout layoutPhoneRow;
    public LinearLayout layoutEmailLabel;
    public LinearLayout layoutEmailRow;
    public LinearLayout layoutOtpLabel;
    public LinearLayout layoutNameLabel;
    public LinearLayout layoutBirthdayLabel;
    public ImageView btnVerifyOtp;
    public ImageView btnFinish;
    public TextView btnGetOtpPhone;
    public TextView btnGetOtpEmail;
    public TextView textPhone;
    public TextView textEmail;
    public TextView textOtp;
    public TextView textTitleVerified;
    public TextView textVerified;
    public TextView textErrorPhone;
    public TextView textErrorOtp;
    public TextView textErrorName;
    public TextView textFullName;
    public TextView textBirthday;
    public ImageView btnClose;
    public EditText edtPhone;
    public EditText edtEmail;
    public EditText edtFullName;
    public BirthdayEventView editBirthday;
    public PinOtpEventView pinOtp;

    public VerifyEventFragmentBindingExt(Integer layoutId) {
        super(layoutId);
    }

    /**
     * Each cast must match the widget type declared for that id in the layout, or binding fails
     * with a ClassCastException. Changing a view's type in the XML means changing the field type
     * here as well.
     */
    @Override
    protected void bindViews() {
        this.layoutParent = (MotionLayout) bind(R.id.parent_layout_verify_event);
        this.background = (ImageView) bind(R.id.verify_event_background);
        this.bgStepOne = (ImageView) bind(R.id.bg_step_one);
        this.bgStepTwo = (ImageView) bind(R.id.bg_step_two);
        this.layoutStepOne = (ConstraintLayout) bind(R.id.layout_step_one);
        this.layoutStepTwo = (LinearLayout) bind(R.id.layout_step_two);
        this.layoutVerifiedStepOne = (LinearLayout) bind(R.id.layout_verified_step_one);
        this.layoutVerifyStepOne = (LinearLayout) bind(R.id.layout_verify_step_one);
        this.layoutPhoneInput = (LinearLayout) bind(R.id.layout_phone_input_verify_event);
        this.layoutEmailInput = (LinearLayout) bind(R.id.layout_email_input_verify_event);
        this.layoutPhoneLabel = (LinearLayout) bind(R.id.layout_phone_label_verify_event);
        this.layoutPhoneRow = (LinearLayout) bind(R.id.layout_phone_row_verify_event);
        this.layoutEmailLabel = (LinearLayout) bind(R.id.layout_email_label_verify_event);
        this.layoutEmailRow = (LinearLayout) bind(R.id.layout_email_row_verify_event);
        this.layoutOtpLabel = (LinearLayout) bind(R.id.layout_otp_label_verify_event);
        this.layoutNameLabel = (LinearLayout) bind(R.id.layout_name_label_verify_event);
        this.layoutBirthdayLabel = (LinearLayout) bind(R.id.layout_birthday_label_verify_event);
        this.btnVerifyOtp = (ImageView) bind(R.id.btn_verify_otp_verify_event);
        this.btnFinish = (ImageView) bind(R.id.btn_finish_verify_event);
        // Some ids do not match their field names. The phone OTP button uses
        // btn_get_otp_verify_event, btnClose uses logout_verify_event, and editBirthday uses
        // edit_birdday. Keep these ids exactly as they are spelled in the layout.
        this.btnGetOtpPhone = (TextView) bind(R.id.btn_get_otp_verify_event);
        this.btnGetOtpEmail = (TextView) bind(R.id.btn_get_otp_email_verify_event);
        this.textPhone = (TextView) bind(R.id.text_phone_verify_event);
        this.textEmail = (TextView) bind(R.id.text_email_verify_event);
        this.textOtp = (TextView) bind(R.id.text_otp_verify_event);
        this.textTitleVerified = (TextView) bind(R.id.text_title_verified_event);
        this.textVerified = (TextView) bind(R.id.text_verified_event);
        // One error text view is shared by the phone and email inputs, as its id
        // text_error_phone_email shows. Writing a phone error also replaces any email error.
        this.textErrorPhone = (TextView) bind(R.id.text_error_phone_email);
        this.textErrorOtp = (TextView) bind(R.id.text_error_otp);
        this.textErrorName = (TextView) bind(R.id.text_error_name);
        this.textFullName = (TextView) bind(R.id.text_full_name_verify_event);
        this.textBirthday = (TextView) bind(R.id.text_birthday_verify_event);
        this.btnClose = (ImageView) bind(R.id.logout_verify_event);
        this.edtPhone = (EditText) bind(R.id.edt_phone_verify_event);
        this.edtEmail = (EditText) bind(R.id.edt_email_verify_event);
        this.edtFullName = (EditText) bind(R.id.edt_full_name_verify_event);
        this.editBirthday = (BirthdayEventView) bind(R.id.edit_birdday);
        this.pinOtp = (PinOtpEventView) bind(R.id.pin_otp_verify_otp);
    }
}
