/*
 * Runs the account actions of the dashboard: change password, guest transfer, deletion and logout.
 * Each outcome is checked in the SDK (toasts, the stored token) and on the server through direct
 * logins.
 */
package vlive.sdk.game.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import vlive.sdk.game.R;
import vlive.sdk.game.domain.help.TokenManager;
import vlive.sdk.game.feature.gui.ui.NavigationActivity;

/** Account actions from the dashboard of a logged-in player. */
public class AccountTest extends AccountTestBase {

    private void assertLoggedOut(JsonObject session) {
        assertTrue(ShadowToast.showedToast("You have logged out"));
        assertEquals("", TokenManager.getInstance().getAccessToken());
        // The old access token is polled until the server answers 401, because the SDK clears its
        // own token before the server's revocation is certain to have happened.
        waitUntil(() -> api("oauth2/me", session.get("access_token").getAsString()).get("code").getAsInt() == 401);
    }

    @Test
    public void changesPasswordThenLogsOut() {
        JsonObject session = register("acct_change", "OldPass1");
        NavigationActivity dashboard = dashboard(session);
        click(view(screen(dashboard), R.id.change_password_profile));
        Fragment change = screen(dashboard);
        type(view(change, R.id.change_password_old), "OldPass1");
        type(view(change, R.id.change_password_new), "NewPass2");
        type(view(change, R.id.re_change_password_new), "NewPass2");
        click(view(change, R.id.btn_change_password));
        assertEquals("Updated successfully", okDialog());
        // A successful change ends the session: the dashboard closes and the old token stops
        // working.
        assertTrue(dashboard.isFinishing());
        assertLoggedOut(session);
        // After the change, the old password is refused with 400 and the new one is accepted with
        // 200.
        assertEquals(400, serverLogin("acct_change", "OldPass1"));
        assertEquals(200, serverLogin("acct_change", "NewPass2"));
    }

    @Test
    public void transfersAGuestToAUserNameWithThePasswordAsTyped() {
        NavigationActivity dashboard = dashboard("transfer-device");
        clickRow(dashboard, R.string.text_transfrer_account_now);
        Fragment transfer = screen(dashboard);
        type(view(transfer, R.id.user_name_transfer), "Acct_Transfer");
        type(view(transfer, R.id.password_transfer), "Secret123");
        type(view(transfer, R.id.re_password_transfer), "Secret123");
        click(view(transfer, R.id.transfer));
        // The typed name Acct_Transfer is stored in lower case, while the password keeps its case,
        // as the later login with Secret123 shows.
        assertEquals("Your account is now acct_transfer", okDialog());
        assertTrue(dashboard.isFinishing());
        assertEquals(200, serverLogin("acct_transfer", "Secret123"));
    }

    @Test
    public void deletesTheAccount() {
        JsonObject session = register("acct_delete", "Delete1");
        NavigationActivity dashboard = dashboard(session);
        clickRow(dashboard, R.string.text_title_delete_account);
        click(view(screen(dashboard), R.id.confirm_delete_account));
        okDialog();
        waitUntil(dashboard::isFinishing);
        assertTrue(ShadowToast.showedToast("Your account has been deleted."));
        assertLoggedOut(session);
        // A deleted account is refused with 403, unlike the 400 given for a wrong password.
        assertEquals(403, serverLogin("acct_delete", "Delete1"));
    }

    @Test
    public void logsOut() {
        JsonObject session = register("acct_logout", "Logout1");
        NavigationActivity dashboard = dashboard(session);
        click(view(screen(dashboard), R.id.logout_profile));
        // Logout closes the dashboard at once, with no dialog to confirm.
        assertTrue(dashboard.isFinishing());
        assertLoggedOut(session);
    }
}
