/*
 * Looks up the transfer-account layout's views by id: a username and two password inputs with show
 * icons, a policy text and tick icon, the transfer action, close, logo, one error text, and the
 * outer, header and inner layouts used for orientation changes.
 */
package vlive.sdk.game.feature.gui.ui.profile.transferaccount;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import vlive.sdk.game.R;
import vlive.sdk.game.feature.gui.base.BindingView;

public class TransferAccountFragmentBindingExt extends BindingView {
    public TextView textPolicy;
    public EditText userNameTransfer;
    public EditText passwordTransfer;
    public EditText rePasswordTransfer;
    /**
     * The show icons pair with the password and re-entered password inputs, in that order.
     */
    public ImageView buttonShowPassword;
    public ImageView buttonShowReEnterPassword;
    public ImageView logo;
    /**
     * An ImageView, not a CheckBox, so any ticked state has to be tracked by the code that uses
     * this binding.
     */
    public ImageView checkBoxPolicy;
    public TextView transfer;
    public ImageView btnCloseTransfer;
    public TextView txtError;
    public ConstraintLayout parentLayout;
    public LinearLayout headerLayout;
    public ConstraintLayout subParentLayout;

    public TransferAccountFragmentBindingExt(Integer layoutId) {
        super(layoutId);
    }

    @Override
    protected void bindViews() {
        textPolicy = bind(R.id.text_policy_transfer);
        userNameTransfer = bind(R.id.user_name_transfer);
        passwordTransfer = bind(R.id.password_transfer);
        rePasswordTransfer = bind(R.id.re_password_transfer);
        buttonShowPassword = bind(R.id.show_password_transfer);
        buttonShowReEnterPassword = bind(R.id.show_re_enter_password_transfer);
        logo = bind(R.id.logo_transfer_account);
        checkBoxPolicy = bind(R.id.check_box_policy_transfer);
        // The transfer action is a TextView, so it needs its own click listener to act as a
        // button.
        transfer = bind(R.id.transfer);
        btnCloseTransfer = bind(R.id.btn_close_transfer);
        txtError = bind(R.id.text_error_transfer);
        parentLayout = bind(R.id.parent_layout_transfer_account);
        headerLayout = bind(R.id.header_transfer_account);
        subParentLayout = bind(R.id.sub_parent_layout_transfer_account);
    }
}
