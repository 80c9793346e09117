package vlive.sdk.game.feature.gui.dialog;

import android.widget.ImageView;
import android.widget.TextView;

import vlive.sdk.game.R;
import vlive.sdk.game.feature.gui.base.BindingView;

/**
 * View holder for layout_dialog_event. Fields stay null until bindViews runs, and each id must be
 * an ImageView or TextView in that layout, matching its field's type.
 */
public class LayoutEventDialogBindingExt extends BindingView {
    public ImageView backgroundDialog;
    public TextView contentDialog;
    public ImageView btnOk;
    public ImageView btnCancel;
    public ImageView btnClose;

    public LayoutEventDialogBindingExt(Integer layoutId) {
        super(layoutId);
    }

    @Override
    protected void bindViews() {
        backgroundDialog = bind(R.id.background_dialog_event);
        contentDialog = bind(R.id.content_dialog);
        btnOk = bind(R.id.btn_dialog_ok);
        btnCancel = bind(R.id.btn_dialog_cancel);
        btnClose = bind(R.id.btn_close_dialog_event);
    }
}
