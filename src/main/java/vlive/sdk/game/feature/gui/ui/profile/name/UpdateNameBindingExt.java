/*
 * Looks up the name-update layout's views by id: the name input with its error text, logo, close
 * and update buttons, and the outer, header and inner layouts that a screen re-constrains when the
 * orientation changes.
 */
package vlive.sdk.game.feature.gui.ui.profile.name;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import vlive.sdk.game.R;
import vlive.sdk.game.feature.gui.base.BindingView;

public class UpdateNameBindingExt extends BindingView {
    public EditText editName;
    public TextView textError;
    public ImageView logo;
    public ImageView btnClose;
    public TextView btnUpdate;
    public ConstraintLayout parentLayout;
    public LinearLayout headerLayout;
    public ConstraintLayout subParentLayout;

    public UpdateNameBindingExt(Integer layoutId) {
        super(layoutId);
    }

    /**
     * Every field stays null until bindViews runs, so it must not be used before the base class
     * calls it.
     */
    @Override
    protected void bindViews() {
        editName = bind(R.id.edit_update_name);
        textError = bind(R.id.text_error_update_name);
        logo = bind(R.id.logo_update_name);
        btnClose = bind(R.id.btn_close_update_name);
        btnUpdate = bind(R.id.btn_update_name);
        parentLayout = bind(R.id.parent_layout_update_name);
        headerLayout = bind(R.id.header_update_name);
        subParentLayout = bind(R.id.sub_parent_layout_update_name);
    }
}
