/*
 * Holds view references for the login screen's layout. Each public field is filled in bindViews by
 * looking up one view ID through the inherited bind call, so callers read views from these fields
 * instead of searching the view tree again. The fields stay null until bindViews has run, so
 * nothing may read them before that. Several field names differ from the IDs they hold, so check
 * the ID in bindViews when changing the layout.
 */
package vlive.sdk.game.feature.gui.ui.auth.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;

import vlive.sdk.game.R;
import vlive.sdk.game.feature.gui.base.BindingView;

public class LoginFragmentBindingExt extends BindingView {
    /**
     * Root motion layout of the login content, bound from sub_parent_layout_login. The outer
     * constraint layout is the separate parentLayoutLogin field further down.
     */
    public MotionLayout subParentLayoutLogin;
    public ScrollView scrollLogin;
    public LinearLayout layoutLogin;
    public View viewBackground;
    public TextView textRegister;
    public TextView textForgotPassword;
    public TextView textPolicy;
    public TextView login;
    public TextView txtLogo;
    public ImageView checkBoxSavePassword;
    public ImageView checkBoxPolicy;
    public EditText userNameLogin;
    public EditText passwordLogin;
    public TextView txtError;
    /**
     * Typed as a plain View because the bound ID is the background element of the Facebook entry,
     * not a Button. Its icon and label are held in their own fields.
     */
    public View btnLoginFacebook;
    public ImageView btnLoginFacebookIcon;
    public TextView textLoginFacebook;
    public View btnLoginGoogle;
    public ImageView btnLoginGoogleIcon;
    /**
     * A second Google background, bound from bgr_login_google_layout and kept apart from
     * btnLoginGoogle, which binds bgr_login_google.
     */
    public View btnLoginGooglePortraitBackground;
    public TextView textLoginGoogle;
    public View btnLoginPlayNow;
    public ImageView btnLoginPlayNowIcon;
    public TextView textLoginPlayNow;
    public ImageView btnClose;
    public TextView txtDev;
    public LinearLayout layoutUserNameParent;
    public LinearLayout layoutPasswordParent;
    public ConstraintLayout parentLayoutLogin;
    public ImageView logo;
    public Spinner spinnerLanguage;
    public TextView textSavePassword;
    public AppCompatImageView iconPassword;
    public ImageView buttonShowPassword;
    /**
     * The layout ID is handed to the parent unchanged; this class only supplies the mapping from
     * IDs to fields.
     */
    public LoginFragmentBindingExt(Integer layoutId) {
        super(layoutId);
    }

    @Override
    protected void bindViews() {
        // Each assignment pairs one field with one ID in the layout. Adding a view means declaring
        // a field above and adding a line here.
        subParentLayoutLogin = bind(R.id.sub_parent_layout_login);
        scrollLogin = bind(R.id.scroll_login);
        layoutLogin = bind(R.id.layout_login);
        viewBackground = bind(R.id.background_parent);
        textRegister = bind(R.id.text_register_login);
        textForgotPassword = bind(R.id.text_forgot_password);
        textPolicy = bind(R.id.text_policy_login);
        login = bind(R.id.login);
        txtLogo = bind(R.id.text_logo);
        checkBoxSavePassword = bind(R.id.check_box_save_password_login);
        checkBoxPolicy = bind(R.id.check_box_policy_login);
        userNameLogin = bind(R.id.user_name_login);
        passwordLogin = bind(R.id.password_login);
        txtError = bind(R.id.text_error_login);
        btnLoginFacebook = bind(R.id.bgr_login_facebook);
        btnLoginFacebookIcon = bind(R.id.ic_facebook);
        textLoginFacebook = bind(R.id.text_login_facebook);
        btnLoginGoogle = bind(R.id.bgr_login_google);
        btnLoginGoogleIcon = bind(R.id.ic_google);
        btnLoginGooglePortraitBackground = bind(R.id.bgr_login_google_layout);
        textLoginGoogle = bind(R.id.text_login_google);
        btnLoginPlayNow = bind(R.id.bgr_login_play_now);
        btnLoginPlayNowIcon = bind(R.id.ic_play_now);
        textLoginPlayNow = bind(R.id.text_login_play_now);
        btnClose= bind(R.id.btn_close_login);
        txtDev = bind(R.id.txt_dev);
        layoutUserNameParent = bind(R.id.layout_user_name_login_parent);
        layoutPasswordParent = bind(R.id.layout_password_login_parent);
        parentLayoutLogin = bind(R.id.parent_layout_login);
        logo = bind(R.id.logo_login);
        spinnerLanguage = bind(R.id.spinner_language);
        textSavePassword = bind(R.id.text_save_password);
        iconPassword = bind(R.id.icon_password);
        buttonShowPassword = bind(R.id.show_password_login);
    }
}
