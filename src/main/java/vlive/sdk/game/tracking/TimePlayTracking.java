/*
 * Reports cumulative play time as an analytics event on a fixed interval.
 */
package vlive.sdk.game.tracking;

import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

import vlive.sdk.game.constant.Constant;
import vlive.sdk.game.constant.EventTracking;
import vlive.sdk.game.factory.TrackingFactory;

public class TimePlayTracking {
    private static TimePlayTracking instance;
    private Timer timer;
    private long playTime;

    public static TimePlayTracking getInstance() {
        if (instance == null) {
            instance = new TimePlayTracking();
        }
        return instance;
    }

    /**
     * Cancelling the old timer first keeps only one schedule alive, and the count restarts at 0.
     * Passing true makes the timer thread a daemon, so it does not keep the process alive.
     */
    public void restartTimerTask() {
        if (timer != null) {
            timer.cancel();
        }
        playTime = 0;
        timer = new Timer(true);
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // playTime is the number of ticks times the interval in milliseconds, and the
                // event gets seconds, so the third tick reports 3 × TIMER_10_MINUTES / 1000.
                playTime += Constant.TIMER_10_MINUTES;
                Bundle bundle = new Bundle();
                bundle.putLong("play_time", playTime / 1000);
                TrackingFactory.getInstance().trackingEvent(EventTracking.EVENT_PLAY_TIME, bundle);
            }
        }, Constant.TIMER_10_MINUTES, Constant.TIMER_10_MINUTES);
    }
}
