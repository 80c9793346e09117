/*
 * Configures the VLiveTracking library once and forwards game events to it as a lazily created
 * singleton. The private constructor takes the Application from ActivityRetriever and builds the
 * app identity from AppInfoFactory data and package metadata. It then sets the environment, debug
 * flag, application and config on the shared tracker before calling build(). If AppInfoFactory has
 * no app info, setup stops early and the static tracker stays null, so isVLiveTrackingReady()
 * reports false.
 */
package vlive.sdk.game.infrastructure;

import android.app.Application;
import android.content.pm.PackageManager;

import com.google.gson.JsonObject;

import vlive.sdk.game.R;
import vlive.sdk.game.callback.IEnvironmentSdk;
import vlive.sdk.game.factory.AppInfoFactory;
import vlive.sdk.game.model.AppInfo;
import vlive.sdk.game.utils.ActivityRetriever;

import vn.vlive.sdk.tracking.game.VLiveTracking;
import vn.vlive.sdk.tracking.game.enumext.EnvironmentSdkTracking;
import vn.vlive.sdk.tracking.game.model.AppInfoTracking;

public class VLiveTrackingAdapter implements IEnvironmentSdk {

    private static final String TAG = "VLiveTrackingAdapter";

    private final Application application;

    /**
     * Created on the first getInstance() call, so the constructor's tracker setup runs only on
     * that call.
     */
    private static VLiveTrackingAdapter vLiveTrackingAdapter;

    /**
     * Static and assigned only when app info exists; both trackingEvent overloads call it
     * directly.
     */
    private static VLiveTracking vLiveTracking;

    @SuppressWarnings("unused")
    public static VLiveTrackingAdapter getInstance() {
        if (vLiveTrackingAdapter == null) {
            vLiveTrackingAdapter = new VLiveTrackingAdapter();
        }
        return vLiveTrackingAdapter;
    }

    private VLiveTrackingAdapter() {
        application = ActivityRetriever.getInstance().getApplication();
        final AppInfoTracking appInfoTracking = createAppInfoTracking();
        if (appInfoTracking == null) {
            return;
        }
        // isDevelopment() comes from IEnvironmentSdk and also picks the debug flag below.
        final EnvironmentSdkTracking environmentSdkTracking = isDevelopment() ? EnvironmentSdkTracking.Development : EnvironmentSdkTracking.Production;
        // Debug logging is also on in production when ActivityRetriever reports a developer.
        final boolean isDebug = isDevelopment() || ActivityRetriever.getInstance().isDeveloper();
        vLiveTracking = VLiveTracking.getInstance();
        vLiveTracking.setEnvironment(environmentSdkTracking);
        vLiveTracking.setDebug(isDebug);
        vLiveTracking.setApplication(application);
        vLiveTracking.setConfigApp(appInfoTracking);
        // build() is called last so it sees the environment, debug flag, application and config
        // set just above.
        vLiveTracking.build();
    }

    public boolean isVLiveTrackingReady() {
        return vLiveTracking != null && vLiveTracking.isTrackingReady();
    }

    public void trackingEvent(String event) {
        // Sends an empty JSON object as the event content.
        vLiveTracking.trackingEvent(event, new JsonObject());
    }

    public void trackingEvent(String event, JsonObject contentEvent) {
        vLiveTracking.trackingEvent(event, contentEvent);
    }

    private AppInfoTracking createAppInfoTracking() {
        final AppInfo appInfo = AppInfoFactory.getInstance().getAppInfo();
        if (appInfo == null) {
            return null;
        }
        // Used when the package lookup throws NameNotFoundException.
        String version = "1.0.0";
        try {
            version = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        final String packageName = application.getPackageName();
        final String versionSdk = application.getString(R.string.sdk_version);
        final String appName = application.getApplicationInfo().loadLabel(application.getPackageManager()).toString();
        final AppInfoTracking appInfoTracking = new AppInfoTracking();

        appInfoTracking.setAppClientId(appInfo.clientId);
        appInfoTracking.setAppId(appInfo.appId);
        appInfoTracking.setAppName(appName);
        appInfoTracking.setAppCode(appInfo.appCode);
        appInfoTracking.setAppPackage(packageName);
        appInfoTracking.setAppVersion(version);
        appInfoTracking.setAppSdkVersion(versionSdk);
        // The package name doubles as the store id.
        appInfoTracking.setAppStoreId(packageName);
        return appInfoTracking;
    }
}
