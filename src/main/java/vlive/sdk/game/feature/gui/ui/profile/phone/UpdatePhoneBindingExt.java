/*
 * Looks up the phone-update layout's views by id. It mirrors the profile email binding: phone and
 * OTP inputs, send-code and done buttons, back, logo, one error text, and the outer, header and
 * inner layouts re-constrained on rotation.
 */
package vlive.sdk.game.feature.gui.ui.profile.phone;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import vlive.sdk.game.R;
import vlive.sdk.game.feature.gui.base.BindingView;

public class UpdatePhoneBindingExt extends BindingView {
    public TextView btnSendOtp;
    public TextView btnDone;
    public ImageView logo;
    public EditText edtPhone;
    public EditText edtOtp;
    public ImageView btnBack;
    public TextView txtError;
    public ConstraintLayout parentLayout;
    public LinearLayout headerLayout;
    /**
     * A ConstraintLayout here, while the email binding's inner layout is a LinearLayout. Rotation
     * code that uses only the id works with either.
     */
    public ConstraintLayout subParentLayout;

    public UpdatePhoneBindingExt(Integer layoutId) {
        super(layoutId);
    }

    @Override
    protected void bindViews() {
        btnSendOtp = bind(R.id.btn_send_otp_phone);
        btnDone = bind(R.id.btn_done_phone);
        logo = bind(R.id.logo_update_phone);
        edtPhone = bind(R.id.input_update_phone);
        edtOtp = bind(R.id.input_otp_update_phone);
        btnBack = bind(R.id.btn_back_update_phone);
        txtError = bind(R.id.text_error_update_phone);
        parentLayout = bind(R.id.parent_layout_update_phone);
        headerLayout = bind(R.id.header_update_phone);
        subParentLayout = bind(R.id.sub_parent_layout_update_phone);
    }
}
