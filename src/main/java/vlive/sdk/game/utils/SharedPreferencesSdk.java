/*
 * Wraps the SDK's private SharedPreferences file in one lazily created instance that all callers
 * share. The generic get and put pairs read and write any key. The named helpers tie those pairs
 * to fixed PrefConstant keys and return an empty string or false when nothing is stored. Writes go
 * through apply, so the in-memory values change at once and the disk write happens later.
 */
package vlive.sdk.game.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import vlive.sdk.game.constant.PrefConstant;

public class SharedPreferencesSdk {
    private static SharedPreferencesSdk instance;
    private final SharedPreferences preferences;

    /**
     * The instance is built from the Application that ActivityRetriever holds. While there is no
     * application it returns null and caches nothing, so a later call can still create it.
     */
    public static SharedPreferencesSdk getInstance() {
        if (instance == null) {
            Application application = ActivityRetriever.getInstance().getApplication();
            if (application == null) return null;
            instance = new SharedPreferencesSdk(application);
        }
        return instance;
    }

    private SharedPreferencesSdk(Context context) {
        preferences = context.getSharedPreferences(PrefConstant.PREF_SDK_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * After a remove, the getters return their default again.
     */
    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public String getUserName() {
        return getString(PrefConstant.PREF_USER_NAME, "");
    }

    public void saveUserName(String userName) {
        putString(PrefConstant.PREF_USER_NAME, userName);
    }

    public String getPassword() {
        return getString(PrefConstant.PREF_PASSWORD, "");
    }

    public void savePassword(String password) {
        putString(PrefConstant.PREF_PASSWORD, password);
    }

    /**
     * The three login flags are only read here; each is false until something stores true under
     * its key.
     */
    public boolean isLoginFacebook() {
        return getBoolean(PrefConstant.PREF_FACEBOOK, false);
    }

    public boolean isLoginGoogle() {
        return getBoolean(PrefConstant.PREF_GOOGLE, false);
    }

    public boolean isLoginApple() {
        return getBoolean(PrefConstant.PREF_APPLE, false);
    }

    public String getLastLoginMethod() {
        return getString(PrefConstant.PREF_LAST_LOGIN_METHOD, "");
    }

    public void saveLastLoginMethod(String method) {
        putString(PrefConstant.PREF_LAST_LOGIN_METHOD, method);
    }

    public String getIpV4() {
        return getString(PrefConstant.PREF_IPV4, "");
    }

    public void saveIpV4(String ipV4) {
        putString(PrefConstant.PREF_IPV4, ipV4);
    }
}
