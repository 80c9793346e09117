// Stand-in for the maker's tracking library (vn.vlive.sdk.tracking.game), which is not served: it keeps and logs the events it is given.
package vn.vlive.sdk.tracking.game;

import android.app.Application;
import android.util.Log;
import android.util.Pair;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import vn.vlive.sdk.tracking.game.enumext.EnvironmentSdkTracking;
import vn.vlive.sdk.tracking.game.model.AppInfoTracking;

public class VLiveTracking {
    private static final String TAG = "VLiveTracking";
    private static VLiveTracking instance;
    private final List<Pair<String, JsonObject>> events = new CopyOnWriteArrayList<>();
    private EnvironmentSdkTracking environment;
    private boolean isDebug;
    private Application application;
    private AppInfoTracking appInfoTracking;
    private String adId;
    private boolean isReady;

    public static VLiveTracking getInstance() {
        if (instance == null) {
            instance = new VLiveTracking();
        }
        return instance;
    }

    public void setEnvironment(EnvironmentSdkTracking environment) {
        this.environment = environment;
    }

    public void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void setConfigApp(AppInfoTracking appInfoTracking) {
        this.appInfoTracking = appInfoTracking;
    }

    public void build() {
        isReady = application != null && appInfoTracking != null;
        Log.i(TAG, "build " + environment + " debug=" + isDebug + " ready=" + isReady + " " + appInfoTracking);
    }

    public boolean isTrackingReady() {
        return isReady;
    }

    public void setAdId(String adId) {
        this.adId = adId;
        Log.i(TAG, "adId " + adId);
    }

    public void trackingEvent(String event, JsonObject content) {
        events.add(new Pair<>(event, content));
        Log.i(TAG, "event " + event + " " + content + " adId=" + adId);
    }

    public List<Pair<String, JsonObject>> getEvents() {
        return events;
    }
}
