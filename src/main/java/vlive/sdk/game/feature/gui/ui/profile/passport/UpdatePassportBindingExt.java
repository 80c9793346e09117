/*
 * Looks up the passport-update layout's views by id: the passport input and its error text, logo,
 * close and update buttons, and the three nested layouts (outer, header, inner) used for
 * orientation-dependent constraint changes.
 */
package vlive.sdk.game.feature.gui.ui.profile.passport;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import vlive.sdk.game.R;
import vlive.sdk.game.feature.gui.base.BindingView;

public class UpdatePassportBindingExt extends BindingView {
    public EditText editPassport;
    public TextView textError;
    public ImageView logo;
    public ImageView btnClose;
    public TextView btnUpdate;
    public ConstraintLayout parentLayout;
    public LinearLayout headerLayout;
    public ConstraintLayout subParentLayout;

    public UpdatePassportBindingExt(Integer layoutId) {
        super(layoutId);
    }

    /**
     * Every field stays null until bindViews runs. A missing id in the inflated layout leaves its
     * field unusable for the screen using this binding.
     */
    @Override
    protected void bindViews() {
        editPassport = bind(R.id.edit_update_passport);
        textError = bind(R.id.text_error_update_passport);
        logo = bind(R.id.logo_update_passport);
        btnClose = bind(R.id.btn_close_update_passport);
        btnUpdate = bind(R.id.btn_update_passport);
        parentLayout = bind(R.id.parent_layout_update_passport);
        headerLayout = bind(R.id.header_update_passport);
        subParentLayout = bind(R.id.sub_parent_layout_update_passport);
    }
}
