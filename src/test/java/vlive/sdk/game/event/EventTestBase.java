/*
 * Shared setup for the event tests. It writes an eventCountDown entry into the server config's
 * appInfo, sets the installed package's version code, and catches the NavigationActivity intent
 * started for a given fragment. Tests call versionCode and countDown before logging in, then open
 * for each screen in turn. The After hook turns the count-down off again.
 */
package vlive.sdk.game.event;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonParser;

import org.junit.After;
import org.robolectric.Robolectric;

import vlive.sdk.game.SdkTestBase;
import vlive.sdk.game.feature.gui.router.Router;
import vlive.sdk.game.feature.gui.ui.NavigationActivity;

/** The event config, the app's version code, and the NavigationActivity of a given screen. */
public abstract class EventTestBase extends SdkTestBase {

    @After
    public void countDownOff() {
        countDown(false, "0");
    }

    protected void versionCode(long code) {
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).setLongVersionCode(code);
    }

    protected void countDown(boolean on, String version) {
        // 90_061_000 ms is one day, one hour, one minute and one second, so the end time lands
        // that far ahead; versionEvent holds only the version passed in.
        server.getConfig().getAsJsonObject("appInfo").add("eventCountDown", JsonParser.parseString(
                "{\"statusEvent\":" + on + ",\"closeEvent\":true,\"titleEvent\":\"Season 2\",\"versionEvent\":[\"" + version
                        + "\"],\"timeEvent\":\"" + (System.currentTimeMillis() + 90_061_000L) + "\",\"white_list\":[]}"));
    }

    /** The NavigationActivity that the SDK starts next for this screen. */
    protected NavigationActivity open(Class<?> screen) {
        Intent[] intent = new Intent[1];
        // getNextStartedActivity takes each intent off the queue, so intents for other screens are
        // dropped until one routes to the wanted fragment; the one-slot array lets the lambda hand
        // the match out.
        waitUntil(() -> (intent[0] = shadowOf(app()).getNextStartedActivity()) != null
                && Router.getRoutes(intent[0]).getFragmentClass() == screen);
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class, intent[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
