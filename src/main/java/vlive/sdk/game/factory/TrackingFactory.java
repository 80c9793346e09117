package vlive.sdk.game.factory;

import android.os.Bundle;

import com.google.gson.JsonObject;

import vlive.sdk.game.infrastructure.VLiveTrackingAdapter;
import vlive.sdk.game.utils.LogExt;
import vlive.sdk.game.utils.UtilsExt;

public class TrackingFactory {
    private static final String TAG = "TrackingFactory";
    private static TrackingFactory instance;

    public static TrackingFactory getInstance() {
        if (instance == null) {
            instance = new TrackingFactory();
        }
        return instance;
    }

    public void trackingEvent(String event) {
        trackingEvent(event, new Bundle());
    }

    /**
     * The analytics service that takes an event with a Bundle isn't part of this project: a plain
     * stand-in that only logs the event. trackingVLive sends to the VLive tracking library.
     */
    public void trackingEvent(String event, Bundle bundle) {
        LogExt.logI(TAG, event + " " + UtilsExt.bundleToMap(bundle));
    }

    public void trackingVLive(String event, JsonObject contentEvent) {
        VLiveTrackingAdapter adapter = VLiveTrackingAdapter.getInstance();
        if (adapter.isVLiveTrackingReady()) {
            adapter.trackingEvent(event, contentEvent);
        }
    }
}
