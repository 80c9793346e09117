/*
 * Tracks the host application and two activities for the SDK: the game's base activity and the
 * SDK's NavigationActivity. init must run first. It stores the base activity and, on its first
 * call only, takes the application and registers lifecycle callbacks that keep both activity
 * references current as activities are created and destroyed. Other code reads these through the
 * getters, and getVersionCode and getContextLocal depend on the application being set.
 */
package vlive.sdk.game.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.pm.PackageInfoCompat;
import androidx.fragment.app.FragmentActivity;

import vlive.sdk.game.constant.PrefConstant;
import vlive.sdk.game.feature.gui.ui.NavigationActivity;

public class ActivityRetriever {
    private static ActivityRetriever instance;
    private Application application;
    private Activity baseActivity;
    private FragmentActivity navigationActivity;

    public static ActivityRetriever getInstance() {
        if (instance == null) {
            instance = new ActivityRetriever();
        }
        return instance;
    }

    public void init(Activity baseActivity) {
        this.baseActivity = baseActivity;
        // Later calls only replace the base activity, so the callbacks are registered once.
        if (application != null) return;
        application = baseActivity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
                // A recreated base activity, one of the same class as the stored one, replaces the
                // stale reference. Activities of any other class are ignored.
                if (activity instanceof NavigationActivity) {
                    navigationActivity = (FragmentActivity) activity;
                } else if (ActivityRetriever.this.baseActivity != null
                        && activity.getClass() == ActivityRetriever.this.baseActivity.getClass()) {
                    ActivityRetriever.this.baseActivity = activity;
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Cleared only if the destroyed activity is the stored instance, so a new
                // NavigationActivity created before the old one is destroyed is kept. The base
                // activity is never cleared here.
                if (activity == navigationActivity) {
                    navigationActivity = null;
                }
            }
        });
    }

    public Application getApplication() {
        return application;
    }

    public Activity getBaseActivity() {
        return baseActivity;
    }

    public FragmentActivity getNavigationActivity() {
        return navigationActivity;
    }

    public long getVersionCode() {
        try {
            // Requires init, since application is used without a null check. It returns 0 if the
            // package lookup fails.
            PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            return PackageInfoCompat.getLongVersionCode(packageInfo);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public boolean isDeveloper() {
        SharedPreferencesSdk preferences = SharedPreferencesSdk.getInstance();
        // False when preferences are not available or the flag was never set;
        // OtherUserCase.clickLogin is what sets it.
        return preferences != null && preferences.getBoolean(PrefConstant.PREF_IS_DEVELOPER, false);
    }

    public Context getContextLocal() {
        // Null before init; otherwise a context on the application with the SDK's chosen language
        // applied.
        if (application == null) return null;
        return LocaleHelper.getInstance().updateLocaleNavigatorActivity(application);
    }
}
