/*
 * Rebuilds an AppInfo from the SDK's saved preferences on every call, so callers see the latest
 * stored configuration rather than a cached copy. The app id serves as the marker that
 * configuration has been saved. Without it, or without a preferences instance, getAppInfo returns
 * null, and callers must handle that case.
 */
package vlive.sdk.game.factory;

import android.text.TextUtils;

import vlive.sdk.game.constant.PrefConstant;
import vlive.sdk.game.model.AppInfo;
import vlive.sdk.game.utils.SharedPreferencesSdk;

public class AppInfoFactory {
    private static AppInfoFactory instance;

    public static AppInfoFactory getInstance() {
        if (instance == null) {
            instance = new AppInfoFactory();
        }
        return instance;
    }

    public AppInfo getAppInfo() {
        SharedPreferencesSdk preferences = SharedPreferencesSdk.getInstance();
        // The app id is read twice: once here as the guard, and again below to fill the object.
        if (preferences == null || TextUtils.isEmpty(preferences.getString(PrefConstant.PREF_CONFIG_SDK_APP_INFO_APP_ID, ""))) {
            return null;
        }
        AppInfo appInfo = new AppInfo();
        appInfo.appId = preferences.getString(PrefConstant.PREF_CONFIG_SDK_APP_INFO_APP_ID, "");
        // Every other field defaults to an empty string when missing. A present app id with absent
        // fields still yields an AppInfo holding empty strings, never nulls.
        appInfo.appCode = preferences.getString(PrefConstant.PREF_CONFIG_SDK_APP_INFO_APP_CODE, "");
        appInfo.clientId = preferences.getString(PrefConstant.PREF_CONFIG_SDK_APP_INFO_CLIENT_ID, "");
        appInfo.googleWebClientId = preferences.getString(PrefConstant.PREF_CONFIG_SDK_APP_INFO_GOOGLE_WEB_CLIENT_ID, "");
        appInfo.imageLogo = preferences.getString(PrefConstant.PREF_CONFIG_SDK_APP_INFO_IMAGE_LOGO, "");
        appInfo.license = preferences.getString(PrefConstant.PREF_CONFIG_SDK_APP_INFO_LICENSE, "");
        appInfo.rewardProfileEvent = preferences.getString(PrefConstant.PREF_CONFIG_SDK_APP_INFO_REWARD_PROFILE_EVENT, "");
        return appInfo;
    }
}
