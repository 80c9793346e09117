/*
 * Stores and applies the SDK's UI language. The choice is a LanguageSdk code in shared
 * preferences. getLanguageSdk maps it back to an enum value, setLanguageSdk writes it, and
 * updateLocaleNavigatorActivity builds a context whose resources use it.
 */
package vlive.sdk.game.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import vlive.sdk.game.constant.Constant;
import vlive.sdk.game.constant.PrefConstant;
import vlive.sdk.game.enumext.LanguageSdk;

public class LocaleHelper {
    private static LocaleHelper instance;

    public static LocaleHelper getInstance() {
        if (instance == null) {
            instance = new LocaleHelper();
        }
        return instance;
    }

    public List<LanguageSdk> getList() {
        // Returns a new mutable copy on each call, so a caller can change it without affecting
        // others.
        return new ArrayList<>(Arrays.asList(LanguageSdk.values()));
    }

    public int getPositionLanguage() {
        // Never -1, since getLanguageSdk only returns values from the same enum.
        return getList().indexOf(getLanguageSdk());
    }

    public LanguageSdk getLanguageSdk() {
        SharedPreferencesSdk preferences = SharedPreferencesSdk.getInstance();
        // Without preferences the code is Constant.LOCALE. A code that matches no value falls back
        // to Vietnamese.
        String code = preferences == null ? Constant.LOCALE : preferences.getString(PrefConstant.PREF_LOCALE, Constant.LOCALE);
        for (LanguageSdk languageSdk : LanguageSdk.values()) {
            if (languageSdk.getCode().equals(code)) {
                return languageSdk;
            }
        }
        return LanguageSdk.Vietnamese;
    }

    // isInit false (a user's choice) also recreates the open NavigationActivity to show it.
    public void setLanguageSdk(LanguageSdk languageSdk, boolean isInit) {
        SharedPreferencesSdk preferences = SharedPreferencesSdk.getInstance();
        // Picking the current language does nothing, so no write and no activity recreate happen.
        if (preferences == null || languageSdk == getLanguageSdk()) return;
        preferences.putString(PrefConstant.PREF_LOCALE, languageSdk.getCode());
        Activity activity = ActivityRetriever.getInstance().getNavigationActivity();
        if (!isInit && activity != null && !activity.isFinishing()) {
            activity.recreate();
        }
    }

    public Context updateLocaleNavigatorActivity(Context base) {
        Locale locale = new Locale(getLanguageSdk().getCode());
        // Copies the configuration so the base context's own is not changed; the result is a
        // separate context carrying the SDK language.
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        return base.createConfigurationContext(configuration);
    }
}
