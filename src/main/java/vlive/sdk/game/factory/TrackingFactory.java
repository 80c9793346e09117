/*
 * Sends tracking events down two channels: VLiveTrackingAdapter for name-only and JSON-content
 * events, and AnalyticsClient for events carrying a Bundle.
 */
package vlive.sdk.game.factory;

import android.os.Bundle;

import com.google.gson.JsonObject;

import vlive.sdk.game.infrastructure.VLiveTrackingAdapter;
import vlive.sdk.game.stub.analytics.AnalyticsClient;

public class TrackingFactory {
    private static TrackingFactory instance;

    public static TrackingFactory getInstance() {
        if (instance == null) {
            instance = new TrackingFactory();
        }
        return instance;
    }

    /**
     * Events sent before the adapter reports ready are dropped here, not queued.
     */
    public void trackingEvent(String event) {
        VLiveTrackingAdapter adapter = VLiveTrackingAdapter.getInstance();
        if (adapter.isVLiveTrackingReady()) {
            adapter.trackingEvent(event);
        }
    }

    /**
     * The Bundle form goes to the analytics service; trackingVLive feeds the tracking library.
     */
    public void trackingEvent(String event, Bundle bundle) {
        // Unlike the other two forms, this one is forwarded without checking adapter readiness.
        AnalyticsClient.getInstance().logEvent(event, bundle);
    }

    /**
     * Uses the same readiness gate as the name-only form, and passes contentEvent through
     * unchanged.
     */
    public void trackingVLive(String event, JsonObject contentEvent) {
        VLiveTrackingAdapter adapter = VLiveTrackingAdapter.getInstance();
        if (adapter.isVLiveTrackingReady()) {
            adapter.trackingEvent(event, contentEvent);
        }
    }
}
