/*
 * Signs up through the register form reached from the login screen and checks both a successful
 * sign-up and an inline refusal.
 */
package vlive.sdk.game.account;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import vlive.sdk.game.R;
import vlive.sdk.game.feature.gui.ui.NavigationActivity;

public class RegisterTest extends AccountTestBase {

    /**
     * Returns right after the tap without waiting, so each test waits for its own outcome.
     */
    private Fragment register(String userName, String password, String rePassword) {
        startHost();
        NavigationActivity navigation = openedNavigation();
        click(view(screen(navigation), R.id.text_register_login));
        Fragment register = screen(navigation);
        type(view(register, R.id.user_name_register), userName);
        type(view(register, R.id.password_register), password);
        type(view(register, R.id.re_password_register), rePassword);
        click(view(register, R.id.register));
        return register;
    }

    @Test
    public void registersAndLogsInWithThePasswordAsTyped() {
        Fragment register = register("Reg_Mixed1", "Secret123", "Secret123");
        waitUntil(() -> register.requireActivity().isFinishing());
        // Reg_Mixed1 is greeted and logs in as reg_mixed1, while Secret123 keeps its case.
        assertEquals("Hi, reg_mixed1", ShadowToast.getTextOfLatestToast());
        assertEquals(200, serverLogin("reg_mixed1", "Secret123"));
    }

    @Test
    public void passwordsThatDoNotMatchAreRefusedInline() {
        Fragment register = register("reg_mismatch", "Secret123", "Secret124");
        assertEquals(register.getString(R.string.text_validation_password_not_match), text(register.requireActivity(), R.id.text_error_register));
        // The 404 shows that no account was created, so the mismatch stopped the form before any
        // request.
        assertEquals(404, serverLogin("reg_mismatch", "Secret123"));
    }
}
