/*
 * Looks up the views of the address-update layout by id. These are the address input with its
 * error text, the logo, the close and update buttons, and an outer, header and inner layout trio
 * that screens of this kind re-constrain on rotation.
 */
package vlive.sdk.game.feature.gui.ui.profile.address;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import vlive.sdk.game.R;
import vlive.sdk.game.feature.gui.base.BindingView;

public class UpdateAddressBindingExt extends BindingView {
    public EditText editAddress;
    public TextView textError;
    public ImageView logo;
    public ImageView btnClose;
    public TextView btnUpdate;
    public ConstraintLayout parentLayout;
    public LinearLayout headerLayout;
    public ConstraintLayout subParentLayout;

    public UpdateAddressBindingExt(Integer layoutId) {
        super(layoutId);
    }

    /**
     * Every field stays null until this runs, so callers may use them only after the base class
     * has called bindViews.
     */
    @Override
    protected void bindViews() {
        editAddress = bind(R.id.edit_update_address);
        textError = bind(R.id.text_error_update_address);
        logo = bind(R.id.logo_update_address);
        btnClose = bind(R.id.btn_close_update_address);
        btnUpdate = bind(R.id.btn_update_address);
        parentLayout = bind(R.id.parent_layout_update_address);
        headerLayout = bind(R.id.header_update_address);
        subParentLayout = bind(R.id.sub_parent_layout_update_address);
    }
}
