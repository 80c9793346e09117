/*
 * Looks up the views of the profile email-update layout by id: the email and OTP inputs, the
 * send-code and done buttons, back, logo, one error text, and the outer, header and inner layouts
 * re-constrained on rotation.
 */
package vlive.sdk.game.feature.gui.ui.profile.email;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import vlive.sdk.game.R;
import vlive.sdk.game.feature.gui.base.BindingView;

public class UpdateEmailBindingExt extends BindingView {
    public TextView btnSendOtp;
    public TextView btnDone;
    public ImageView logo;
    public EditText edtEmail;
    /**
     * The OTP input, which UpdateEmailFragment keeps disabled until a code has been sent.
     */
    public EditText edtOtp;
    public ImageView btnBack;
    public TextView txtError;
    public ConstraintLayout parentLayout;
    public LinearLayout headerLayout;
    /**
     * A LinearLayout here. Rotation code uses only its id within the parent's ConstraintSet.
     */
    public LinearLayout subParentLayout;

    public UpdateEmailBindingExt(Integer layoutId) {
        super(layoutId);
    }

    @Override
    protected void bindViews() {
        btnSendOtp = bind(R.id.btn_send_otp_email);
        btnDone = bind(R.id.btn_done_email);
        logo = bind(R.id.logo_update_email);
        edtEmail = bind(R.id.input_update_email);
        edtOtp = bind(R.id.input_otp_update_email);
        btnBack = bind(R.id.btn_back_update_email);
        txtError = bind(R.id.text_error_update_email);
        parentLayout = bind(R.id.parent_layout_update_email);
        headerLayout = bind(R.id.header_update_email);
        subParentLayout = bind(R.id.sub_parent_layout_update_email);
    }
}
