/*
 * Binds the notification detail screen: a back button, a title, a date, an image and the content
 * text. Each field is a plain view reference filled when setRootView runs bindViews; none of them
 * holds data itself.
 */
package vlive.sdk.game.feature.gui.ui.notification.detail;

import android.widget.ImageView;
import android.widget.TextView;

import vlive.sdk.game.R;
import vlive.sdk.game.feature.gui.base.BindingView;

public class NotificationDetailBindingExt extends BindingView {
    public ImageView btnBack;
    public TextView title;
    public TextView date;
    public ImageView image;
    public TextView content;

    public NotificationDetailBindingExt(Integer layoutId) {
        super(layoutId);
    }

    @Override
    protected void bindViews() {
        btnBack = bind(R.id.btn_back_notification_detail);
        title = bind(R.id.title_notification_detail);
        date = bind(R.id.date_notification_detail);
        image = bind(R.id.image_notification_detail);
        content = bind(R.id.content_notification_detail);
    }
}
