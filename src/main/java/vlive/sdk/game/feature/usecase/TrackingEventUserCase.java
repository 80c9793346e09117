package vlive.sdk.game.feature.usecase;

import android.os.Bundle;

import vlive.sdk.game.constant.EventTracking;
import vlive.sdk.game.factory.TrackingFactory;

public class TrackingEventUserCase {
    private static TrackingEventUserCase instance;

    public static TrackingEventUserCase getInstance() {
        if (instance == null) {
            instance = new TrackingEventUserCase();
        }
        return instance;
    }

    public void trackingLoginView() {
        TrackingFactory.getInstance().trackingEvent(EventTracking.EVENT_LOGIN_VIEW);
    }

    public void trackingLoginStart(String method) {
        TrackingFactory.getInstance().trackingEvent(EventTracking.EVENT_LOGIN_START, methodBundle(method));
    }

    public void trackingLoginSuccess(String method) {
        TrackingFactory.getInstance().trackingEvent(EventTracking.EVENT_LOGIN_SUCCESS, methodBundle(method));
    }

    public void trackingLoginError(String method, String code, String message) {
        Bundle bundle = methodBundle(method);
        bundle.putString("code", code);
        bundle.putString("message", message);
        TrackingFactory.getInstance().trackingEvent(EventTracking.EVENT_LOGIN_ERROR, bundle);
    }

    public void trackingLoginClose() {
        TrackingFactory.getInstance().trackingEvent(EventTracking.EVENT_LOGIN_CLOSE);
    }

    public void trackingLoginForgotPassword() {
        TrackingFactory.getInstance().trackingEvent(EventTracking.EVENT_LOGIN_FORGOT_PASSWORD);
    }

    public void trackingRegisterStart() {
        TrackingFactory.getInstance().trackingEvent(EventTracking.EVENT_REGISTER_START);
    }

    private Bundle methodBundle(String method) {
        Bundle bundle = new Bundle();
        bundle.putString("method", method);
        return bundle;
    }
}
