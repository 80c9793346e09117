/*
 * Shows a countdown to the start of the current event, then closes the navigation screen when the
 * time runs out. initView reads the event from CountDownUserCase, fills the title, banner and
 * close button, draws the remaining time at once, and starts a timer. The timer redraws the time
 * every Constant.TIME_COUNT_DOWN_INTERVAL and closes the screen when it finishes.
 */
package vlive.sdk.game.feature.gui.ui.countdown;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import vlive.sdk.game.R;
import vlive.sdk.game.constant.Constant;
import vlive.sdk.game.feature.gui.base.BaseFragment;
import vlive.sdk.game.feature.gui.router.AppNavigator;
import vlive.sdk.game.feature.usecase.CountDownUserCase;
import vlive.sdk.game.model.EventCountDown;
import vlive.sdk.game.utils.UtilsExt;

public class CountDownTimeFragment extends BaseFragment<CountDownTimeBindingExt> {

    @Override
    protected CountDownTimeBindingExt createBinding() {
        return new CountDownTimeBindingExt(R.layout.fragment_count_down);
    }

    @Override
    protected void initView() {
        EventCountDown event = CountDownUserCase.getInstance().getEventCountDown();
        // With no event there is nothing to count toward, so the screen closes straight away.
        if (event == null) {
            AppNavigator.finishNavigationActivity();
            return;
        }
        bindTextIfNeed(binding.title, event.getTitle());
        if (!TextUtils.isEmpty(event.getImageBanner())) {
            UtilsExt.setImageUrl(binding.banner, event.getImageBanner());
        }
        // A null or false close flag hides the button.
        binding.btnClose.setVisibility(Boolean.TRUE.equals(event.getCloseEvent()) ? View.VISIBLE : View.GONE);
        // This is the time in milliseconds from now to the event start. A start already passed
        // gives a negative value, which bindTime shows as zero.
        long remain = CountDownUserCase.getInstance().getTimeStart(event) - System.currentTimeMillis();
        // The time is drawn once before the timer starts, so the fields are not blank until the
        // first tick.
        bindTime(remain);
        startCountDownTimer(remain, Constant.TIME_COUNT_DOWN_INTERVAL, this::bindTime,
                AppNavigator::finishNavigationActivity);
    }

    @Override
    protected void initAction() {
        binding.btnClose.setOnClickListener(v -> AppNavigator.finishNavigationActivity());
    }

    private void bindTime(long remain) {
        // A tick can arrive when the binding is null, and then nothing is drawn.
        if (binding == null) return;
        // For example, 90,061,000 ms gives 90061 s, shown as 01 day, 01 hour, 01 minute and 01
        // second. Hours and minutes take the remainder left after whole days and whole hours.
        long seconds = Math.max(remain, 0) / 1000;
        binding.day.setText(format(TimeUnit.SECONDS.toDays(seconds)));
        binding.hour.setText(format(TimeUnit.SECONDS.toHours(seconds) % 24));
        binding.minute.setText(format(TimeUnit.SECONDS.toMinutes(seconds) % 60));
        binding.second.setText(format(seconds % 60));
    }

    private String format(long value) {
        // Locale.US keeps ASCII digits whatever the device language. Values of 100 or more, such
        // as a large day count, print in full.
        return String.format(Locale.US, "%02d", value);
    }
}
