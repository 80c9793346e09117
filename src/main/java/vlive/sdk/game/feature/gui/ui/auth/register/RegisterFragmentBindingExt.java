/*
 * View holder for the registration screen. It holds three text inputs with their wrapping layouts,
 * toggles to show each password, a policy tick, the submit and close buttons, an error text and
 * the layout containers. All fields are filled only when setRootView calls bindViews.
 */
package vlive.sdk.game.feature.gui.ui.auth.register;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import vlive.sdk.game.R;
import vlive.sdk.game.feature.gui.base.BindingView;

public class RegisterFragmentBindingExt extends BindingView {
    public TextView textPolicy;
    public EditText userNameRegister;
    public EditText passwordRegister;
    public EditText rePasswordRegister;
    /**
     * The show-password toggles are ImageViews, so any shown or hidden state must be kept outside
     * the view type.
     */
    public ImageView buttonShowPassword;
    public ImageView buttonShowReEnterPassword;
    public ImageView logo;
    /**
     * The policy tick is an ImageView, not a CheckBox, so it holds no checked state of its own.
     * Whoever handles it must track whether the terms were accepted.
     */
    public ImageView checkBoxPolicy;
    public TextView register;
    public ImageView btnCloseRegister;
    public TextView txtError;
    /**
     * Each input's wrapping LinearLayout is bound separately from its EditText, so the wrapper and
     * the field can be changed independently.
     */
    public LinearLayout userNameRegisterParent;
    public LinearLayout passwordRegisterParent;
    public LinearLayout rePasswordRegisterParent;
    /**
     * The outer, header and inner containers are typed as in the layout. If their class changes in
     * the XML, it must be matched here, or bind throws ClassCastException.
     */
    public ConstraintLayout parentRegister;
    public LinearLayout headerRegister;
    public ConstraintLayout subParentRegister;

    public RegisterFragmentBindingExt(Integer layoutId) {
        super(layoutId);
    }

    @Override
    protected void bindViews() {
        textPolicy = bind(R.id.text_policy_register);
        userNameRegister = bind(R.id.user_name_register);
        passwordRegister = bind(R.id.password_register);
        rePasswordRegister = bind(R.id.re_password_register);
        buttonShowPassword = bind(R.id.show_password_register);
        buttonShowReEnterPassword = bind(R.id.show_re_enter_password_register);
        logo = bind(R.id.logo_register);
        checkBoxPolicy = bind(R.id.check_box_policy_register);
        register = bind(R.id.register);
        btnCloseRegister = bind(R.id.btn_close_register);
        txtError = bind(R.id.text_error_register);
        userNameRegisterParent = bind(R.id.layout_user_name_register_parent);
        passwordRegisterParent = bind(R.id.layout_password_register_parent);
        rePasswordRegisterParent = bind(R.id.layout_re_password_register_parent);
        parentRegister = bind(R.id.parent_register);
        headerRegister = bind(R.id.header_register);
        subParentRegister = bind(R.id.sub_parent_register);
    }
}
