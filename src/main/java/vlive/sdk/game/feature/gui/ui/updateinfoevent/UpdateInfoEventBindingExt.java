/*
 * Looks up the info-update event screen's views by id: the close button and the buttons that open
 * the phone and email update steps.
 */
package vlive.sdk.game.feature.gui.ui.updateinfoevent;

import android.widget.ImageView;
import android.widget.TextView;

import vlive.sdk.game.R;
import vlive.sdk.game.feature.gui.base.BindingView;

public class UpdateInfoEventBindingExt extends BindingView {
    public ImageView btnClose;
    public TextView btnPhone;
    public TextView btnEmail;

    public UpdateInfoEventBindingExt(Integer layoutId) {
        super(layoutId);
    }

    @Override
    protected void bindViews() {
        btnClose = bind(R.id.btn_close_update_info_event);
        btnPhone = bind(R.id.btn_update_phone_event);
        btnEmail = bind(R.id.btn_update_email_event);
    }
}
