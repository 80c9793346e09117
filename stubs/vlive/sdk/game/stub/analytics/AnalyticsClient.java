// Stand-in for the analytics service that takes an event with a Bundle, which is not part of this project: it keeps and logs the events it is given.
package vlive.sdk.game.stub.analytics;

import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnalyticsClient {
    private static final String TAG = "AnalyticsClient";
    private static AnalyticsClient instance;
    private final List<Pair<String, Bundle>> events = new CopyOnWriteArrayList<>();

    public static AnalyticsClient getInstance() {
        if (instance == null) {
            instance = new AnalyticsClient();
        }
        return instance;
    }

    public void logEvent(String event, Bundle bundle) {
        events.add(new Pair<>(event, bundle));
        Log.i(TAG, "event " + event + " " + bundle);
    }

    public List<Pair<String, Bundle>> getEvents() {
        return events;
    }
}
