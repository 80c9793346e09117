/*
 * Holds the views of the forgot-password screen, each found by its id through the inherited bind
 * when bindViews runs. They form three groups: an email-or-phone input with its confirm action and
 * error text, an OTP section with the pin view, send action and countdown label, and a header with
 * a title, subtitle, logo and close button. Nested constraint layouts and a scroll view wrap these
 * views, and each field's declared type must match the view that carries its id in the given
 * layout.
 */
package vlive.sdk.game.feature.gui.ui.auth.forgot;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import vlive.sdk.game.R;
import vlive.sdk.game.feature.gui.base.BindingView;
import vlive.sdk.game.feature.gui.view.PinOtpView;

public class ForgotPasswordBindingExt extends BindingView {
    public EditText emailOrPhone;
    public TextView txtError;
    public TextView textViewOtpCountDownTimer;
    public TextView textTitle;
    public TextView textSubTitle;
    public TextView confirmEmailOrPhone;
    public TextView sendOtp;
    public ImageView buttonClose;
    public LinearLayout layoutInputEmailOrPhone;
    public LinearLayout layoutPinOtp;
    public LinearLayout headerForgotPassword;
    public ConstraintLayout subParentLayoutForgot;
    public ConstraintLayout forgotPasswordParent;
    public ConstraintLayout subParentContainerForgot;
    public PinOtpView pinOtpView;
    public ScrollView scrollView;
    public ImageView logo;

    public ForgotPasswordBindingExt(Integer fragmentLayoutId) {
        super(fragmentLayoutId);
    }

    @Override
    protected void bindViews() {
        emailOrPhone = bind(R.id.email_or_phone_forgot);
        txtError = bind(R.id.txt_error_forgot);
        // The countdown field is bound to the view whose id is re_send_otp_forgot.
        textViewOtpCountDownTimer = bind(R.id.re_send_otp_forgot);
        textTitle = bind(R.id.title_forgot_password);
        textSubTitle = bind(R.id.txt_subtitle_forgot);
        confirmEmailOrPhone = bind(R.id.action_email_or_phone_forgot);
        sendOtp = bind(R.id.send_otp_forgot);
        buttonClose = bind(R.id.btn_close_forgot);
        layoutInputEmailOrPhone = bind(R.id.input_gmail_or_phone_parent_forgot);
        layoutPinOtp = bind(R.id.input_otp_parent_forgot);
        headerForgotPassword = bind(R.id.header_forgot_password);
        subParentLayoutForgot = bind(R.id.sub_parent_layout_forgot);
        forgotPasswordParent = bind(R.id.forgot_password_parent);
        subParentContainerForgot = bind(R.id.sub_parent_container_forgot);
        pinOtpView = bind(R.id.pin_otp_view_forgot);
        scrollView = bind(R.id.scrollView3);
        logo = bind(R.id.logo_forgot_password);
    }
}
