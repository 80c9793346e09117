/*
 * Holds direct references to the reset-password screen's views for the layout id passed to the
 * constructor. bindViews fills each public field by calling bind with the matching view id, so
 * ResetForgotPasswordFragment can reach its inputs, show-password toggles, error text and layout
 * containers.
 */
package vlive.sdk.game.feature.gui.ui.auth.forgot;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import vlive.sdk.game.R;
import vlive.sdk.game.feature.gui.base.BindingView;

public class ResetForgotPasswordBindingExt extends BindingView {
    public EditText password;
    public EditText reEnterPassword;
    public TextView txtError;
    public TextView changePassword;
    public ImageView buttonBack;
    public ImageView buttonShowPassword;
    public ImageView buttonShowReEnterPassword;
    public ImageView logo;

    /**
     * header, content and parent are the containers the fragment re-constrains on rotation; inside
     * parent, content's top is linked to header's bottom.
     */
    public LinearLayout header;
    public ConstraintLayout content;
    public ConstraintLayout parent;

    public ResetForgotPasswordBindingExt(Integer layoutId) {
        super(layoutId);
    }

    @Override
    protected void bindViews() {
        this.password = bind(R.id.password_reset_forgot);
        this.reEnterPassword = bind(R.id.re_enter_password_reset_forgot);
        this.txtError = bind(R.id.txt_error_reset_forgot);
        this.changePassword = bind(R.id.change_password_reset_forgot);
        this.buttonBack = bind(R.id.btn_back_reset_forgot);
        this.buttonShowPassword = bind(R.id.show_password_reset_forgot);
        this.buttonShowReEnterPassword = bind(R.id.show_re_enter_password_reset_forgot);
        this.logo = bind(R.id.logo_reset_forgot);
        this.header = bind(R.id.header_reset_forgot);
        this.content = bind(R.id.reset_forgot_content);
        this.parent = bind(R.id.reset_forgot_parent);
    }
}
