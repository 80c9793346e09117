/*
 * Holds typed references to the views of the verify-event layout, so a fragment can reach each
 * widget as a field instead of looking up ids itself. The constructor only hands the layout id to
 * BindingView. Every field stays null until bindViews assigns it through bind with its resource
 * id. The fields are public and writable, so the owning fragment reads them directly.
 */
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

public class VerifyEventFragmentBindingExt extends BindingView {

    /**
     * Root of the layout, typed as MotionLayout so the owning fragment can call transitionToStart
     * and transitionToEnd on it.
     */
    public MotionLayout layoutParent;
    /**
     * Backdrop image, kept apart from the per-step images bgStepOne and bgStepTwo.
     */
    public ImageView background;
    public ImageView bgStepOne;
    public ImageView bgStepTwo;
    /**
     * Step one is bound as a ConstraintLayout while step two is a LinearLayout. Each type has to
     * match its container in the XML.
     */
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
    /**
     * The verify and finish buttons are ImageViews, while the two get-OTP buttons below are
     * TextViews.
     */
    public ImageView btnVerifyOtp;
    public ImageView btnFinish;
    public TextView btnGetOtpPhone;
    public TextView btnGetOtpEmail;
    public TextView textPhone;
    public TextView textEmail;
    public TextView textOtp;
    public TextView textTitleVerified;
    public TextView textVerified;
    /**
     * Bound to text_error_phone_email, so this one label reports errors for both the phone input
     * and the email input.
     */
    public TextView textErrorPhone;
    public TextView textErrorOtp;
    public TextView textErrorName;
    public TextView textFullName;
    public TextView textBirthday;
    /**
     * Named as a close button but bound to the logout_verify_event id.
     */
    public ImageView btnClose;
    public EditText edtPhone;
    public EditText edtEmail;
    public EditText edtFullName;
    /**
     * Both are custom view classes, so bind must return those exact types for the assignment to
     * hold.
     */
    public BirthdayEventView editBirthday;
    public PinOtpEventView pinOtp;

    public VerifyEventFragmentBindingExt(Integer layoutId) {
        super(layoutId);
    }

    /**
     * Each field type must match the widget type declared for that id in the layout, or binding
     * fails with a ClassCastException. Changing a view's type in the XML means changing the field
     * type here as well.
     */
    @Override
    protected void bindViews() {
        this.layoutParent = bind(R.id.parent_layout_verify_event);
        this.background = bind(R.id.verify_event_background);
        this.bgStepOne = bind(R.id.bg_step_one);
        this.bgStepTwo = bind(R.id.bg_step_two);
        this.layoutStepOne = bind(R.id.layout_step_one);
        this.layoutStepTwo = bind(R.id.layout_step_two);
        this.layoutVerifiedStepOne = bind(R.id.layout_verified_step_one);
        this.layoutVerifyStepOne = bind(R.id.layout_verify_step_one);
        this.layoutPhoneInput = bind(R.id.layout_phone_input_verify_event);
        this.layoutEmailInput = bind(R.id.layout_email_input_verify_event);
        this.layoutPhoneLabel = bind(R.id.layout_phone_label_verify_event);
        this.layoutPhoneRow = bind(R.id.layout_phone_row_verify_event);
        this.layoutEmailLabel = bind(R.id.layout_email_label_verify_event);
        this.layoutEmailRow = bind(R.id.layout_email_row_verify_event);
        this.layoutOtpLabel = bind(R.id.layout_otp_label_verify_event);
        this.layoutNameLabel = bind(R.id.layout_name_label_verify_event);
        this.layoutBirthdayLabel = bind(R.id.layout_birthday_label_verify_event);
        this.btnVerifyOtp = bind(R.id.btn_verify_otp_verify_event);
        this.btnFinish = bind(R.id.btn_finish_verify_event);
        this.btnGetOtpPhone = bind(R.id.btn_get_otp_verify_event);
        this.btnGetOtpEmail = bind(R.id.btn_get_otp_email_verify_event);
        this.textPhone = bind(R.id.text_phone_verify_event);
        this.textEmail = bind(R.id.text_email_verify_event);
        this.textOtp = bind(R.id.text_otp_verify_event);
        this.textTitleVerified = bind(R.id.text_title_verified_event);
        this.textVerified = bind(R.id.text_verified_event);
        this.textErrorPhone = bind(R.id.text_error_phone_email);
        this.textErrorOtp = bind(R.id.text_error_otp);
        this.textErrorName = bind(R.id.text_error_name);
        this.textFullName = bind(R.id.text_full_name_verify_event);
        this.textBirthday = bind(R.id.text_birthday_verify_event);
        this.btnClose = bind(R.id.logout_verify_event);
        this.edtPhone = bind(R.id.edt_phone_verify_event);
        this.edtEmail = bind(R.id.edt_email_verify_event);
        this.edtFullName = bind(R.id.edt_full_name_verify_event);
        // The id is written here exactly as it is declared in the layout, so renaming it means
        // editing both places.
        this.editBirthday = bind(R.id.edit_birdday);
        this.pinOtp = bind(R.id.pin_otp_verify_otp);
    }
}
