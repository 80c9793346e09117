/*
 * Binds the profile dashboard: a close button; four tappable profile rows with the text views that
 * show name, email, phone and birthday; a change-password entry; a menu container; and a logout
 * row. The rows are plain Views, so any layout type fits them, while the value fields must be
 * TextViews. The menu LinearLayout receives items that DashBroadFragment adds in code.
 */
package vlive.sdk.game.feature.gui.ui.dashbroad;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import vlive.sdk.game.R;
import vlive.sdk.game.feature.gui.base.BindingView;

public class DashBroadBindingExt extends BindingView {
    public ImageView btnClose;
    public View nameProfile;
    public View emailProfile;
    public View phoneProfile;
    public View birthdayProfile;
    public TextView fullName;
    public TextView email;
    public TextView phone;
    public TextView birthday;
    public TextView changePassword;
    public LinearLayout menu;
    public View logout;

    public DashBroadBindingExt(Integer layoutId) {
        super(layoutId);
    }

    @Override
    protected void bindViews() {
        btnClose = bind(R.id.close_dashboard);
        nameProfile = bind(R.id.name_profile);
        emailProfile = bind(R.id.email_profile);
        phoneProfile = bind(R.id.phone_profile);
        birthdayProfile = bind(R.id.birthday_profile);
        fullName = bind(R.id.full_name_profile);
        email = bind(R.id.text_email_profile);
        phone = bind(R.id.text_phone_profile);
        birthday = bind(R.id.text_birthday_profile);
        changePassword = bind(R.id.change_password_profile);
        menu = bind(R.id.menu_dash_board);
        logout = bind(R.id.logout_profile);
    }
}
