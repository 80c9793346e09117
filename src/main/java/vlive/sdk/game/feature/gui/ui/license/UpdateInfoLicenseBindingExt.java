/*
 * Binds the licence-info update form: a close button, a name input, a birthday field, an error
 * text, a logo, an update button, and the outer, header and inner layout containers. All fields
 * are filled only when setRootView runs bindViews.
 */
package vlive.sdk.game.feature.gui.ui.license;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import vlive.sdk.game.R;
import vlive.sdk.game.feature.gui.base.BindingView;

public class UpdateInfoLicenseBindingExt extends BindingView {
    public ImageView btnClose;
    public EditText editName;
    /**
     * The birthday field is bound as a TextView, unlike the name EditText, so only TextView
     * methods are available on it. An EditText in the layout would still bind, since it extends
     * TextView.
     */
    public TextView editBirthday;
    public TextView textError;
    public ImageView logo;
    public TextView btnUpdate;
    public ConstraintLayout parentLayout;
    public LinearLayout headerLayout;
    public ConstraintLayout subParentLayout;

    public UpdateInfoLicenseBindingExt(Integer layoutId) {
        super(layoutId);
    }

    @Override
    protected void bindViews() {
        btnClose = bind(R.id.btn_close_update_info_license);
        editName = bind(R.id.edit_update_info_license);
        editBirthday = bind(R.id.edt_update_info_license_birthday);
        textError = bind(R.id.text_error_update_info_license);
        logo = bind(R.id.logo_update_info_license);
        btnUpdate = bind(R.id.btn_update_info_license);
        parentLayout = bind(R.id.parent_layout_update_info_license);
        headerLayout = bind(R.id.header_update_info_license);
        subParentLayout = bind(R.id.sub_parent_layout_update_info_license);
    }
}
