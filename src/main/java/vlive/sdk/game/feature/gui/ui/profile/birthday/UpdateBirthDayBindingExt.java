/*
 * Looks up the birthday-update layout's views by id. These are the birthday field, the logo, close
 * and update buttons, an error text, and the outer, header and inner layouts used for
 * rotation-time constraint changes.
 */
package vlive.sdk.game.feature.gui.ui.profile.birthday;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import vlive.sdk.game.R;
import vlive.sdk.game.feature.gui.base.BindingView;

public class UpdateBirthDayBindingExt extends BindingView {
    /**
     * Declared as a plain TextView, not an EditText as in the other profile bindings, so code
     * using it gets only TextView methods.
     */
    public TextView editBirthday;
    public ImageView logo;
    public ImageView btnClose;
    public TextView btnUpdate;
    public TextView textError;
    public ConstraintLayout parentLayout;
    public LinearLayout headerLayout;
    public ConstraintLayout subParentLayout;

    public UpdateBirthDayBindingExt(Integer layoutId) {
        super(layoutId);
    }

    @Override
    protected void bindViews() {
        editBirthday = bind(R.id.edt_update_birthday);
        logo = bind(R.id.logo_bird_day);
        btnClose = bind(R.id.btn_close_update_birthday);
        btnUpdate = bind(R.id.but_update_birthday);
        textError = bind(R.id.text_error_update_birthday);
        parentLayout = bind(R.id.parent_layout_update_birthday);
        headerLayout = bind(R.id.header_update_birthday);
        subParentLayout = bind(R.id.sub_parent_layout_update_birthday);
    }
}
