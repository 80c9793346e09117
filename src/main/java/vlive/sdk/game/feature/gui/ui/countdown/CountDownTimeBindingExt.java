/*
 * Binds the countdown screen: a title, a banner image, four text fields for days, hours, minutes
 * and seconds, and a close button. CountDownTimeFragment.bindTime writes all four time fields
 * together on each tick.
 */
package vlive.sdk.game.feature.gui.ui.countdown;

import android.widget.ImageView;
import android.widget.TextView;

import vlive.sdk.game.R;
import vlive.sdk.game.feature.gui.base.BindingView;

public class CountDownTimeBindingExt extends BindingView {
    public TextView title;
    public ImageView banner;
    public TextView day;
    public TextView hour;
    public TextView minute;
    public TextView second;
    public ImageView btnClose;

    public CountDownTimeBindingExt(Integer layoutId) {
        super(layoutId);
    }

    @Override
    protected void bindViews() {
        title = bind(R.id.title_count_down);
        banner = bind(R.id.banner_game);
        day = bind(R.id.day_count_down);
        hour = bind(R.id.hour_count_down);
        minute = bind(R.id.minute_count_down);
        second = bind(R.id.second_count_down);
        btnClose = bind(R.id.btn_close_count_down);
    }
}
