package vlive.sdk.game.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import vlive.sdk.game.R;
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
    public void storedSessionIsRefreshedWithWelcomeBack() throws Exception {
        startHost();
        NavigationActivity navigation = openedNavigation();
        click(navigation.findViewById(R.id.ic_play_now));
        waitUntil(navigation::isFinishing);
        String guest = ShadowToast.getTextOfLatestToast().substring("Hi, ".length());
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
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("Back at noon", ((TextView) dialog.findViewById(R.id.content_dialog)).getText().toString());
            click(dialog.findViewById(R.id.btn_dialog_ok));
            assertTrue(navigation.isFinishing());
        } finally {
            server.setMaintained(false, null);
        }
    }
}
