/*
 * Robolectric tests of what happens when the SDK starts: which screen the navigation activity
 * shows, and how a config logo, an unreachable config domain, a stored session and a maintenance
 * flag change that. Another test opens the activity before the SDK has started and expects it to
 * close at once. Tests that edit the shared server config undo the change in a finally block, so
 * later tests see the default config. Results that arrive asynchronously, such as the logo bitmap
 * and the toasts, are polled with waitUntil instead of asserted right after startHost.
 */
package vlive.sdk.game.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;

import vlive.sdk.game.R;
import vlive.sdk.game.SdkTestBase;
import vlive.sdk.game.constant.PrefConstant;
import vlive.sdk.game.feature.gui.ui.NavigationActivity;
import vlive.sdk.game.feature.gui.ui.auth.login.LoginFragment;
import vlive.sdk.game.feature.gui.ui.dialoghost.DialogHostFragment;

public class StartTest extends SdkTestBase {

    @Test
    public void newInstallShowsLogin() {
        startHost();
        NavigationActivity navigation = openedNavigation();
        assertTrue(screen(navigation) instanceof LoginFragment);
    }

    @Test
    public void screenLaunchedBeforeTheSdkStartsClosesAtOnce() {
        // Built directly with Robolectric and without startHost, so the SDK has not started. The
        // activity must already be finishing after setup and must never have inflated its
        // container.
        NavigationActivity screen = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        assertTrue(screen.isFinishing());
        assertNull(screen.findViewById(R.id.container));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void configLogoShowsOnLogin() throws Exception {
        File logo = File.createTempFile("logo", ".png");
        Bitmap magenta = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        magenta.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(logo)) {
            magenta.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The config's logo URL points at the local temporary PNG written above.
        server.getConfig().getAsJsonObject("appInfo").addProperty("imageLogo", logo.toURI().toString());
        try {
            startHost();
            ImageView view = openedNavigation().findViewById(R.id.logo_login);
            waitUntil(() -> {
                if (!(view.getDrawable() instanceof BitmapDrawable)) return false;
                Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
                // Only the centre pixel of the 8x8 magenta image is read, at (4,4), so scaling of
                // the shown bitmap still passes as long as the colour survives.
                return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == Color.MAGENTA;
            });
        } finally {
            server.getConfig().getAsJsonObject("appInfo").remove("imageLogo");
        }
    }

    @Test
    public void unreachableConfigShowsItsError() throws Exception {
        int closedPort;
        // Binding to port 0 picks a free loopback port. Closing the socket at once leaves a port
        // that nothing listens on, so the config request cannot connect.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // The config domain is stored before startHost, so start-up fetches its config from the
        // closed port and is expected to show the no-internet toast.
        app().getSharedPreferences(PrefConstant.PREF_SDK_NAME, 0).edit()
                .putString(PrefConstant.PREF_CONFIG_DOMAIN, "http://127.0.0.1:" + closedPort + "/").commit();
        startHost();
        waitUntil(() -> app().getString(R.string.text_error_not_internet).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void storedSessionIsRefreshedWithWelcomeBack() {
        guestLogin("start-guest");
        // Strips the "Hi, " prefix from the guest-login toast to get the user name; "Hi,
        // guest_100001" gives "guest_100001".
        String guest = ShadowToast.getTextOfLatestToast().substring("Hi, ".length());
        assertTrue(guest.startsWith("guest_"));
        // Starting again with the session kept from guestLogin is expected to greet that same
        // guest by name.
        startHost();
        waitUntil(() -> ("Welcome back, " + guest).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void maintenanceFlagShowsMaintenanceDialog() {
        server.setMaintained(true, "Back at noon");
        try {
            startHost();
            NavigationActivity navigation = openedNavigation();
            assertTrue(screen(navigation) instanceof DialogHostFragment);
            // The message set on the server must appear unchanged in an OK dialog, and the
            // navigation activity must already be finishing.
            assertEquals("Back at noon", okDialog());
            assertTrue(navigation.isFinishing());
        } finally {
            server.setMaintained(false, null);
        }
    }
}
