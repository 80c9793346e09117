/*
 * Adds to SdkTestBase a view lookup inside a fragment and a way into the dashboard that starts
 * from a stored session instead of a login.
 */
package vlive.sdk.game.account;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowToast;

import vlive.sdk.game.SdkTestBase;
import vlive.sdk.game.constant.PrefConstant;
import vlive.sdk.game.feature.gui.router.AppNavigator;
import vlive.sdk.game.feature.gui.ui.NavigationActivity;

/** Account helpers: views of a screen, a stored session, the dashboard. */
abstract class AccountTestBase extends SdkTestBase {

    static <T extends View> T view(Fragment fragment, int id) {
        // requireView throws IllegalStateException if the fragment has no view yet.
        return fragment.requireView().findViewById(id);
    }

    /** The game starts with a stored session (refreshed by the SDK), then the dashboard opens. */
    NavigationActivity dashboard(JsonObject session) {
        // The tokens and the account ID are committed before startHost, so the SDK finds a session
        // as it starts.
        app().getSharedPreferences(PrefConstant.PREF_SDK_NAME, 0).edit()
                .putString(PrefConstant.PREF_ACCESS_TOKEN, session.get("access_token").getAsString())
                .putString(PrefConstant.PREF_REFRESH_TOKEN, session.get("refresh_token").getAsString())
                .putLong(PrefConstant.PREF_ACCOUNT_ID, session.get("user_id").getAsLong()).commit();
        startHost();
        // String.valueOf covers the null returned before any toast has been shown.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Welcome back, "));
        finishSdkWork();
        // Clearing the started activities makes openedNavigation return the dashboard rather than
        // an activity started earlier.
        shadowOf(app()).clearNextStartedActivities();
        AppNavigator.openDashboard();
        return openedNavigation();
    }
}
