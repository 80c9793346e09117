package vlive.sdk.game.feature.gui.dialog;

import android.widget.ImageView;
import android.widget.TextView;

import vlive.sdk.game.R;
import vlive.sdk.game.feature.gui.base.BindingView;

/**
 * View holder for layout_dialog_event. Fields stay null until bindViews runs, and the casts
 * require each id to be an ImageView or TextView in that layout.
 */
public class LayoutEventDialogBindingExt extends BindingView {
    public ImageView backgroundDialog;
    public TextView contentDialog;
    public ImageView btnOk;
    public ImageView btnCancel;
    public ImageView btnClose;

    public LayoutEventDialogBindingExt(Integer id) {
        super(id);
    }

    @Override
    protected void bindViews() {
        backgroundDialog = (ImageView) bind(R.id.background_dialog_event);
        contentDialog = (TextView) bind(R.id.content_dialog);
        btnOk = (ImageView) bind(R.id.btn_dialog_ok);
        btnCancel = (ImageView) bind(R.id.btn_dialog_cancel);
        btnClose = (ImageView) bind(R.id.btn_close_dialog_event);
    }
}
