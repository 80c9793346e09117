package vlive.sdk.game.factory;

import android.os.Bundle;

import com.google.gson.JsonObject;

import vlive.sdk.game.infrastructure.VLiveTrackingAdapter;

public class TrackingFactory {
    private static TrackingFactory instance;

    public static TrackingFactory getInstance() {
        if (instance == null) {
            instance = new TrackingFactory();
        }
        return instance;
    }

    public void trackingEvent(String event) {
        VLiveTrackingAdapter adapter = VLiveTrackingAdapter.getInstance();
        if (adapter.isVLiveTrackingReady()) {
            adapter.trackingEvent(event);
        }
    }

    public void trackingEvent(String event, Bundle bundle) {
        JsonObject contentEvent = new JsonObject();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof Boolean) {
                contentEvent.addProperty(key, (Boolean) value);
            } else if (value instanceof Number) {
                contentEvent.addProperty(key, (Number) value);
            } else {
                contentEvent.addProperty(key, value == null ? null : String.valueOf(value));
            }
        }
        trackingVLive(event, contentEvent);
    }

    public void trackingVLive(String event, JsonObject contentEvent) {
        VLiveTrackingAdapter adapter = VLiveTrackingAdapter.getInstance();
        if (adapter.isVLiveTrackingReady()) {
            adapter.trackingEvent(event, contentEvent);
        }
    }
}
