/*
 * Looks up the delete-account layout's views by id: the logo, close, confirm and cancel buttons,
 * and the three layouts that DeleteAccountFragment re-constrains on rotation.
 */
package vlive.sdk.game.feature.gui.ui.profile.detele;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import vlive.sdk.game.R;
import vlive.sdk.game.feature.gui.base.BindingView;

public class DeleteAccountBindingExt extends BindingView {
    public ImageView logo;
    public ImageView btnClose;
    public TextView btnConfirm;
    public TextView btnCancel;
    public ConstraintLayout parentLayout;
    public LinearLayout headerLayout;
    /**
     * A LinearLayout here rather than a ConstraintLayout. The rotation code uses only its id
     * inside the parent's ConstraintSet, so the type does not affect those changes.
     */
    public LinearLayout subParentLayout;

    public DeleteAccountBindingExt(Integer layoutId) {
        super(layoutId);
    }

    @Override
    protected void bindViews() {
        logo = bind(R.id.logo_delete_account);
        btnClose = bind(R.id.btn_close_delete_account);
        btnConfirm = bind(R.id.confirm_delete_account);
        btnCancel = bind(R.id.cancel_delete_account);
        parentLayout = bind(R.id.parent_layout_delete_account);
        headerLayout = bind(R.id.header_delete_account);
        subParentLayout = bind(R.id.sub_parent_layout_delete_account);
    }
}
