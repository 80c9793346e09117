/*
 * Opens NavigationActivity for a route by packing the route's value and an optional argument
 * bundle into the intent. getRoutes reads the route back on the receiving side.
 */
package vlive.sdk.game.feature.gui.router;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import vlive.sdk.game.R;
import vlive.sdk.game.feature.gui.ui.NavigationActivity;

public class Router {
    private static final String KEY_ROUTES = "KEY_ROUTES";
    private static final String KEY_ARGUMENTS_BUNDLE = "KEY_ARGUMENTS_BUNDLE";

    public static void openFromActivityBase(Activity activity, Routes routes, Bundle bundle) {
        Intent intent = new Intent(activity, NavigationActivity.class);
        intent.putExtra(KEY_ROUTES, routes.getValue());
        intent.putExtra(KEY_ARGUMENTS_BUNDLE, bundle);
        activity.startActivity(intent);
        // The new screen fades in; the 0 gives the calling activity no exit animation.
        activity.overridePendingTransition(R.anim.fade_in, 0);
    }

    public static Routes getRoutes(Intent intent) {
        return Routes.fromValue(intent.getStringExtra(KEY_ROUTES));
    }
}
