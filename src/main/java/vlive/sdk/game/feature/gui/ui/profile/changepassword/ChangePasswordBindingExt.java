/*
 * Looks up the change-password layout's views by id. There are three password inputs (old, new,
 * re-entered new), each with a matching show icon, plus the logo, close and submit buttons, a
 * single shared error text, and the outer, header and inner layouts used when re-constraining on
 * rotation.
 */
package vlive.sdk.game.feature.gui.ui.profile.changepassword;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import vlive.sdk.game.R;
import vlive.sdk.game.feature.gui.base.BindingView;

public class ChangePasswordBindingExt extends BindingView {
    public EditText changePasswordOld;
    public EditText changePasswordNew;
    public EditText reChangePasswordNew;
    /**
     * The show icons pair by position with the inputs above: old, new, re-entered new. Toggling
     * visibility is left to the code using this binding.
     */
    public ImageView showOldPassword;
    public ImageView showNewPassword;
    public ImageView showReNewPassword;
    public ImageView logo;
    public ImageView btnClose;
    public TextView btnChangePassword;
    /**
     * There is one error text for all three inputs, so only one message can show at a time.
     */
    public TextView textErrorChangePassword;
    public ConstraintLayout parentChangePassword;
    public LinearLayout headerChangePassword;
    public ConstraintLayout subParentChangePassword;

    public ChangePasswordBindingExt(Integer layoutId) {
        super(layoutId);
    }

    @Override
    protected void bindViews() {
        changePasswordOld = bind(R.id.change_password_old);
        changePasswordNew = bind(R.id.change_password_new);
        reChangePasswordNew = bind(R.id.re_change_password_new);
        showOldPassword = bind(R.id.show_change_password_old);
        showNewPassword = bind(R.id.show_change_password_new);
        showReNewPassword = bind(R.id.show_re_change_password_new);
        logo = bind(R.id.logo_change_password);
        btnClose = bind(R.id.btn_close_change_password);
        btnChangePassword = bind(R.id.btn_change_password);
        textErrorChangePassword = bind(R.id.text_error_change_password);
        parentChangePassword = bind(R.id.parent_change_password);
        headerChangePassword = bind(R.id.header_change_password);
        subParentChangePassword = bind(R.id.sub_parent_change_password);
    }
}
