package vlive.sdk.game.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import vlive.sdk.game.SdkTestBase;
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
    public void storedSessionIsRefreshedWithWelcomeBack() {
        guestLogin("start-guest");
        String guest = ShadowToast.getTextOfLatestToast().substring("Hi, ".length());
        assertTrue(guest.startsWith("guest_"));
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
            assertEquals("Back at noon", okDialog());
            assertTrue(navigation.isFinishing());
        } finally {
            server.setMaintained(false, null);
        }
    }
}
