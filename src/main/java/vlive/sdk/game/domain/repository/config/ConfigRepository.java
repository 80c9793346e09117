/*
 * Downloads the SDK config and flattens it into SharedPreferencesSdk, where BaseRepository and the
 * UI read base URLs, client credentials, login-provider flags and maintenance state. The three
 * tables map JSON field names to preference keys: base URLs come from the top level of the
 * response, the rest from its appInfo object. Each load rewrites every mapped key, so a field
 * missing from a new config removes the old value instead of keeping it.
 */
package vlive.sdk.game.domain.repository.config;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import vlive.sdk.game.callback.Consumer;
import vlive.sdk.game.callback.IEnvironmentSdk;
import vlive.sdk.game.constant.ApiConstant;
import vlive.sdk.game.constant.Constant;
import vlive.sdk.game.constant.PrefConstant;
import vlive.sdk.game.domain.model.Resource;
import vlive.sdk.game.domain.repository.BaseRepository;
import vlive.sdk.game.enumext.EnvironmentSdk;
import vlive.sdk.game.utils.SharedPreferencesSdk;

public class ConfigRepository extends BaseRepository {
    /**
     * Each row is a JSON field name followed by its preference key.
     */
    private static final String[][] BASE_URLS = {
            {"paymentApiBaseUrl", PrefConstant.PREF_CONFIG_SDK_PAYMENT_API_BASE_URL},
            {"hubApiBaseUrl", PrefConstant.PREF_CONFIG_SDK_HUB_API_BASE_URL},
            {"authenApiBaseUrl", PrefConstant.PREF_CONFIG_SDK_AUTHEN_API_BASE_URL},
    };
    private static final String[][] APP_INFO = {
            {"appCode", PrefConstant.PREF_CONFIG_SDK_APP_INFO_APP_CODE},
            {"appId", PrefConstant.PREF_CONFIG_SDK_APP_INFO_APP_ID},
            {"clientId", PrefConstant.PREF_CONFIG_SDK_APP_INFO_CLIENT_ID},
            {"clientSecret", PrefConstant.PREF_CONFIG_SDK_APP_INFO_CLIENT_SECRET},
            {"googleWebClientId", PrefConstant.PREF_CONFIG_SDK_APP_INFO_GOOGLE_WEB_CLIENT_ID},
            {"imageLogo", PrefConstant.PREF_CONFIG_SDK_APP_INFO_IMAGE_LOGO},
            {"siteKey", PrefConstant.PREF_CONFIG_SDK_APP_INFO_SITE_KEY},
            {"showFloating", PrefConstant.PREF_CONFIG_SDK_APP_INFO_SHOW_FLOATING},
            {"eventCountDown", PrefConstant.PREF_CONFIG_SDK_APP_INFO_EVENT_COUNT_DOWN},
            {"rewardProfileEvent", PrefConstant.PREF_CONFIG_SDK_APP_INFO_REWARD_PROFILE_EVENT},
            {"license", PrefConstant.PREF_CONFIG_SDK_APP_INFO_LICENSE},
            {"maintainedMessage", PrefConstant.PREF_MAINTAINED_MESSAGE},
    };
    /**
     * Stored as booleans; a field missing from appInfo stores false.
     */
    private static final String[][] FLAGS = {
            {"loginFacebook", PrefConstant.PREF_FACEBOOK},
            {"loginGoogle", PrefConstant.PREF_GOOGLE},
            {"loginApple", PrefConstant.PREF_APPLE},
            {"maintained", PrefConstant.PREF_MAINTAINED},
    };
    private static ConfigRepository instance;

    public static ConfigRepository getInstance() {
        if (instance == null) {
            instance = new ConfigRepository();
        }
        return instance;
    }

    /**
     * A stored PREF_CONFIG_DOMAIN wins; otherwise the base is the dev or prod config host chosen
     * by IEnvironmentSdk.environment. Example: with no stored domain and Production, the request
     * goes to PROD_CONFIG_URL_API joined with PATH_CONFIG_URL_API. It uses send, so no bearer
     * token is sent and no refresh is tried.
     */
    public void loadConfig(Consumer<Resource<String>> callback) {
        SharedPreferencesSdk preferences = SharedPreferencesSdk.getInstance();
        String domain = preferences.getString(PrefConstant.PREF_CONFIG_DOMAIN, "");
        String base = !TextUtils.isEmpty(domain) ? domain
                : IEnvironmentSdk.environment == EnvironmentSdk.Development ? ApiConstant.DEV_CONFIG_URL_API : ApiConstant.PROD_CONFIG_URL_API;
        execute(false, callback, () -> {
            JsonObject config = send("GET", join(base, ApiConstant.PATH_CONFIG_URL_API), null, null);
            // A response without appInfo leaves this null, so the second store call throws and
            // execute reports a generic toast; the base URLs are already stored by then.
            JsonObject appInfo = config.getAsJsonObject("appInfo");
            store(config, BASE_URLS);
            store(appInfo, APP_INFO);
            for (String[] flag : FLAGS) {
                preferences.putBoolean(flag[1], appInfo.has(flag[0]) && appInfo.get(flag[0]).getAsBoolean());
            }
            // showFloating was stored as text by the APP_INFO loop, so a JSON true (stored as
            // "true") and a JSON 1 (stored as "1") both turn the floating button on.
            String showFloating = preferences.getString(PrefConstant.PREF_CONFIG_SDK_APP_INFO_SHOW_FLOATING, "");
            Constant.isShowFloatingButton = "true".equals(showFloating) || "1".equals(showFloating);
            // The raw config JSON is the success value.
            return config.toString();
        });
    }

    /**
     * Primitives are stored in their string form and objects or arrays as JSON text; a null or
     * absent field removes the key.
     */
    private void store(JsonObject source, String[][] keys) {
        for (String[] key : keys) {
            JsonElement value = source.get(key[0]);
            if (value == null || value.isJsonNull()) {
                SharedPreferencesSdk.getInstance().remove(key[1]);
            } else {
                SharedPreferencesSdk.getInstance().putString(key[1], value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
    }
}
