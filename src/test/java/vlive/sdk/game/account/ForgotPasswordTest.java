/*
 * Runs the forgot-password flow from the login screen. Guests are created and linked to a phone
 * directly on the server, and the code the server recorded is typed in. The tests then check where
 * the flow goes with one account, with several accounts, and when the player leaves before the
 * code is checked.
 */
package vlive.sdk.game.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;

import vlive.sdk.game.R;
import vlive.sdk.game.domain.help.TokenManager;
import vlive.sdk.game.feature.gui.ui.NavigationActivity;
import vlive.sdk.game.feature.gui.ui.auth.forgot.ChooseForgotAccountFragment;
import vlive.sdk.game.feature.gui.ui.auth.forgot.ResetForgotPasswordFragment;
import vlive.sdk.game.feature.gui.ui.auth.login.LoginFragment;
import vlive.sdk.game.feature.gui.view.PinOtpView;

public class ForgotPasswordTest extends AccountTestBase {
    /**
     * Three guests in the several-accounts test share this phone, so the lookup returns more than
     * one account.
     */
    private static final String PHONE = "0977700017";

    private JsonObject guestWithPhone(String deviceId, String phone) {
        // A device grant creates a guest. The phone is then linked with the code read back through
        // server.getLastOtp, and the answers to both OTP calls are not checked.
        JsonObject session = token("grant_type", "device", "device_id", deviceId);
        String access = session.get("access_token").getAsString();
        api("accounts/otp/phone", access, "phone", phone, "type", "zalo_sms");
        api("accounts/otp/phone/confirm", access, "phone", phone, "otp", server.getLastOtp(phone));
        return session;
    }

    /** From the login screen: forgot password, the phone, Send, the code sent to it, Verify. */
    private NavigationActivity verifyCode(String phone) {
        NavigationActivity navigation = enterCode(phone);
        click(view(screen(navigation), R.id.send_otp_forgot));
        return navigation;
    }

    /**
     * Stops before Send so the caller decides how the verify click runs. It waits for the code
     * input to appear because the send-code request answers asynchronously.
     */
    private NavigationActivity enterCode(String phone) {
        startHost();
        NavigationActivity navigation = openedNavigation();
        click(view(screen(navigation), R.id.text_forgot_password));
        Fragment forgot = screen(navigation);
        type(view(forgot, R.id.email_or_phone_forgot), phone);
        click(view(forgot, R.id.action_email_or_phone_forgot));
        waitUntil(() -> view(forgot, R.id.input_otp_parent_forgot).getVisibility() == View.VISIBLE);
        ((PinOtpView) view(forgot, R.id.pin_otp_view_forgot)).setOtp(server.getLastOtp(phone));
        return navigation;
    }

    @Test
    public void leavingBeforeTheCodeIsCheckedKeepsTheLoginScreen() {
        guestWithPhone("forgot-device-4", "0977700019");
        NavigationActivity navigation = enterCode("0977700019");
        // performClick without idling leaves the verify request in flight when back is pressed.
        view(screen(navigation), R.id.send_otp_forgot).performClick();
        navigation.getOnBackPressedDispatcher().onBackPressed();
        // executePendingTransactions applies the back navigation at once. finishSdkWork then
        // delivers the late answer, which must not move the screen away from login.
        navigation.getSupportFragmentManager().executePendingTransactions();
        finishSdkWork();
        assertTrue(screen(navigation) instanceof LoginFragment);
    }

    @Test
    public void oneAccountGoesStraightToResetThenLogsInWithTheNewPassword() {
        long only = guestWithPhone("forgot-device-0", "0977700018").get("user_id").getAsLong();
        NavigationActivity navigation = verifyCode("0977700018");
        waitUntil(() -> screen(navigation) instanceof ResetForgotPasswordFragment);
        Fragment reset = screen(navigation);
        type(view(reset, R.id.password_reset_forgot), "NewPass9");
        type(view(reset, R.id.re_enter_password_reset_forgot), "NewPass9");
        click(view(reset, R.id.change_password_reset_forgot));
        okDialog();

        Fragment login = screen(navigation);
        // A phone-linked guest logs in with the name guest_ followed by its user ID.
        type(view(login, R.id.user_name_login), "guest_" + only);
        type(view(login, R.id.password_login), "NewPass9");
        click(view(login, R.id.login));
        waitUntil(navigation::isFinishing);
        assertEquals(Long.valueOf(only), TokenManager.getInstance().getUserId());
    }

    @Test
    public void severalAccountsAreChosenFromAndOnlyAnActiveOneIsReset() {
        guestWithPhone("forgot-device-1", PHONE);
        long chosen = guestWithPhone("forgot-device-2", PHONE).get("user_id").getAsLong();
        api("accounts/deactivate", guestWithPhone("forgot-device-3", PHONE).get("access_token").getAsString());
        NavigationActivity navigation = verifyCode(PHONE);
        waitUntil(() -> screen(navigation) instanceof ChooseForgotAccountFragment);

        RecyclerView accounts = view(screen(navigation), R.id.list_forgot_accounts);
        // The test expects creation order: position 1 is the second guest (chosen) and position 2
        // the deactivated third. Choosing the third shows the text_error_code_1050 message and
        // keeps the list.
        assertEquals(3, accounts.getAdapter().getItemCount());
        click(accounts.findViewHolderForAdapterPosition(2).itemView);
        assertEquals(navigation.getString(R.string.text_error_code_1050), okDialog());
        assertTrue(screen(navigation) instanceof ChooseForgotAccountFragment);
        click(accounts.findViewHolderForAdapterPosition(1).itemView);
        Fragment reset = screen(navigation);
        assertTrue(reset instanceof ResetForgotPasswordFragment);
        // The chosen account reaches the reset screen as the argument forgot_password_account_id.
        assertEquals(chosen, reset.requireArguments().getLong("forgot_password_account_id"));
    }
}
