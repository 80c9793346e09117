/*
 * Base for use cases, giving them the application, a guard against repeated taps, and a conversion
 * from display dates back to server dates.
 */
package vlive.sdk.game.feature.usecase;

import android.app.Application;
import android.os.SystemClock;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import vlive.sdk.game.callback.IValidationHandle;
import vlive.sdk.game.utils.ActivityRetriever;
import vlive.sdk.game.utils.AppDateTimeFormatter;

public class BaseUserCase implements IValidationHandle {
    private static final long FAST_ACTION_TIME = 500;
    private static StackTraceElement lastAction;
    private static long lastActionTime;

    /**
     * Read at construction; it is null if ActivityRetriever.init has not run yet.
     */
    protected Application application = ActivityRetriever.getInstance().getApplication();

    protected boolean isFastAction() {
        // Frame 1 is the method that called isFastAction, including its line, so each call site is
        // throttled separately. The state is static, so all subclasses share one last action.
        StackTraceElement action = new Throwable().getStackTrace()[1];
        long now = SystemClock.elapsedRealtime();
        // A blocked repeat does not update the time, so the 500 ms window counts from the last
        // accepted call: calls at 0, 300 and 600 ms give false, true, false.
        if (action.equals(lastAction) && now - lastActionTime < FAST_ACTION_TIME) {
            return true;
        }
        lastAction = action;
        lastActionTime = now;
        return false;
    }

    protected String convertTypeDate(String date) {
        try {
            // Example: "05/03/1990" becomes "1990-03-05"; input that doesn't parse is returned
            // unchanged.
            return new SimpleDateFormat(AppDateTimeFormatter.SERVER_DATE_FORMAT, Locale.US)
                    .format(new SimpleDateFormat(AppDateTimeFormatter.DISPLAY_DATE_FORMAT, Locale.getDefault()).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
