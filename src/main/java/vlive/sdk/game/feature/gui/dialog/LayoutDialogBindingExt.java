/*
 * Binds the title, content, confirm button and cancel button of a dialog layout. The layout given
 * must contain all four ids, or the missing fields stay null.
 */
package vlive.sdk.game.feature.gui.dialog;

import android.widget.TextView;

import vlive.sdk.game.R;
import vlive.sdk.game.feature.gui.base.BindingView;

public class LayoutDialogBindingExt extends BindingView {
    public TextView contentDialog;
    public TextView titleDialog;
    public TextView btnOk;
    public TextView btnCancel;

    public LayoutDialogBindingExt(Integer layoutId) {
        super(layoutId);
    }

    @Override
    protected void bindViews() {
        contentDialog = bind(R.id.content_dialog);
        titleDialog = bind(R.id.title_dialog);
        btnOk = bind(R.id.btn_dialog_ok);
        btnCancel = bind(R.id.btn_dialog_cancel);
    }
}
