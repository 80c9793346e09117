package vlive.sdk.game.start;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import vlive.sdk.game.SdkTestBase;
import vlive.sdk.game.feature.gui.ui.NavigationActivity;
import vlive.sdk.game.feature.gui.ui.auth.login.LoginFragment;

public class StartTest extends SdkTestBase {

    @Test
    public void newInstallShowsLogin() {
        startHost();
        NavigationActivity navigation = openedNavigation();
        assertTrue(screen(navigation) instanceof LoginFragment);
    }
}
