/*
 * Binds the views of the OTP verification screen: the PIN entry view, the continue, back and close
 * buttons, an error text and a subtitle. The countdown is split over two text views bound to
 * different ids, so a caller can update the timer and its label separately. Each public field is
 * set from its layout id in bindViews, and a caller that reads a field before then sees null.
 */
package vlive.sdk.game.feature.gui.ui.updateinfoevent.verifyotp;

import android.widget.ImageView;
import android.widget.TextView;

import vlive.sdk.game.R;
import vlive.sdk.game.feature.gui.base.BindingView;
import vlive.sdk.game.feature.gui.view.PinOtpView;

public class VerifyOtpBindingExt extends BindingView {
    public TextView btnContinue;
    public PinOtpView pinOtp;
    public ImageView btnClose;
    public ImageView btnBack;
    public TextView timeCountDown;
    public TextView textCountDown;
    public TextView txtError;
    public TextView subTitleOtp;

    public VerifyOtpBindingExt(Integer layoutId) {
        super(layoutId);
    }

    @Override
    protected void bindViews() {
        btnContinue = bind(R.id.btn_continue_verify_phone);
        pinOtp = bind(R.id.pin_otp_verify_otp);
        btnClose = bind(R.id.btn_close_veify_otp);
        btnBack = bind(R.id.btn_back_verify_otp);
        timeCountDown = bind(R.id.time_count_down);
        textCountDown = bind(R.id.text_count_down);
        txtError = bind(R.id.text_error_verify_otp);
        subTitleOtp = bind(R.id.sub_title_verify_otp);
    }
}
