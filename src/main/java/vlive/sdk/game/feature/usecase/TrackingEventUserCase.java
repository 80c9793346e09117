/*
 * Sends login and registration analytics through TrackingFactory. Events with no detail go out by
 * name through trackingEvent. Login start, success and error go through trackingVLive with a JSON
 * object built by methodContent, which holds the login method and, for errors, the code and
 * message.
 */
package vlive.sdk.game.feature.usecase;

import com.google.gson.JsonObject;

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
        TrackingFactory.getInstance().trackingVLive(EventTracking.EVENT_LOGIN_START, methodContent(method));
    }

    public void trackingLoginSuccess(String method) {
        TrackingFactory.getInstance().trackingVLive(EventTracking.EVENT_LOGIN_SUCCESS, methodContent(method));
    }

    public void trackingLoginError(String method, String code, String message) {
        // Example: method "password", code "401" and message "x" send
        // {"method":"password","code":"401","message":"x"}.
        JsonObject content = methodContent(method);
        content.addProperty("code", code);
        content.addProperty("message", message);
        TrackingFactory.getInstance().trackingVLive(EventTracking.EVENT_LOGIN_ERROR, content);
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

    private JsonObject methodContent(String method) {
        // A new object is built on each call, so the fields trackingLoginError adds never carry
        // over to other events.
        JsonObject content = new JsonObject();
        content.addProperty("method", method);
        return content;
    }
}
