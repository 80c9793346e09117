/*
 * Holds the back and close image buttons of the event-finish screen; bindViews fills each public
 * field by looking up its layout id through bind.
 */
package vlive.sdk.game.feature.gui.ui.updateinfoevent.finish;

import android.widget.ImageView;

import vlive.sdk.game.R;
import vlive.sdk.game.feature.gui.base.BindingView;

public class UpdateInfoEventFinishBindingExt extends BindingView {
    public ImageView btnBack;
    public ImageView btnClose;

    public UpdateInfoEventFinishBindingExt(Integer layoutId) {
        super(layoutId);
    }

    @Override
    protected void bindViews() {
        btnBack = bind(R.id.btn_back_event_finish);
        btnClose = bind(R.id.btn_close_event_finish);
    }
}
