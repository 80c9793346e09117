/*
 * Exercises profile editing through the SDK screens, then reads the result back from the server
 * with me(). One test edits name, birthday, passport and address from the dashboard. Another
 * verifies phone and email by OTP, entering a wrong phone code first. A third forces the licence
 * screen after login and checks it cannot be left until name, birthday and a verified phone are
 * given. verifyPhone is shared by both phone flows.
 */
package vlive.sdk.game.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.Duration;

import vlive.sdk.game.R;
import vlive.sdk.game.SdkTestBase;
import vlive.sdk.game.constant.Constant;
import vlive.sdk.game.feature.gui.ui.NavigationActivity;
import vlive.sdk.game.feature.gui.ui.dashbroad.DashBroadFragment;
import vlive.sdk.game.feature.gui.ui.license.UpdateInfoLicenseFragment;
import vlive.sdk.game.feature.gui.ui.profile.phone.UpdatePhoneFragment;

public class ProfileTest extends SdkTestBase {

    @Test
    public void nameBirthdayPassportAndAddressFromDashboardReachServer() {
        NavigationActivity dash = dashboard("profile-10");
        click(dash.findViewById(R.id.name_profile));
        type(dash.findViewById(R.id.edit_update_name), "Tran Thi Mai");
        click(dash.findViewById(R.id.btn_update_name));
        okDialog();
        assertEquals("Tran Thi Mai", text(dash, R.id.full_name_profile));
        click(dash.findViewById(R.id.birthday_profile));
        // pickDate's month is zero-based: 7 is stored as 08, as the birthday assertion below
        // expects.
        pickDate(dash.findViewById(R.id.edt_update_birthday), 1990, 7, 15);
        click(dash.findViewById(R.id.but_update_birthday));
        okDialog();
        clickRow(dash, R.string.text_title_update_passport);
        type(dash.findViewById(R.id.edit_update_passport), "B1234567");
        click(dash.findViewById(R.id.btn_update_passport));
        okDialog();
        clickRow(dash, R.string.text_title_update_address);
        type(dash.findViewById(R.id.edit_update_address), "12 Hang Bai, Ha Noi");
        click(dash.findViewById(R.id.btn_update_address));
        okDialog();
        // After all four edits the dashboard is on top again, so each edit returned there.
        assertTrue(screen(dash) instanceof DashBroadFragment);
        JsonObject me = me();
        assertEquals("Tran Thi Mai", me.get("fullName").getAsString());
        assertEquals("1990-08-15", me.get("birthday").getAsString());
        assertEquals("B1234567", me.get("passport").getAsString());
        assertEquals("12 Hang Bai, Ha Noi", me.get("address").getAsString());
    }

    @Test
    public void phoneAndEmailVerifiedByTheirOtps() {
        NavigationActivity dash = dashboard("profile-11");
        click(dash.findViewById(R.id.phone_profile));
        // true makes verifyPhone enter a wrong code first, so the error dialog is covered too.
        verifyPhone(dash, "0971100011", true);
        assertEquals("0971100011", text(dash, R.id.text_phone_profile));
        click(dash.findViewById(R.id.email_profile));
        type(dash.findViewById(R.id.input_update_email), "mai.profile11@example.com");
        click(dash.findViewById(R.id.btn_send_otp_email));
        // Waits for the OTP field to be enabled before reading the server's last code for the
        // address, so the code exists when it is read.
        waitUntil(() -> dash.findViewById(R.id.input_otp_update_email).isEnabled());
        type(dash.findViewById(R.id.input_otp_update_email), server.getLastOtp("mai.profile11@example.com"));
        click(dash.findViewById(R.id.btn_done_email));
        okDialog();
        assertEquals("mai.profile11@example.com", text(dash, R.id.text_email_profile));
        JsonObject me = me();
        assertEquals("0971100011", me.get("mobile").getAsString());
        assertTrue(me.get("phoneVerified").getAsBoolean());
        assertEquals("mai.profile11@example.com", me.get("email").getAsString());
        assertTrue(me.get("emailVerified").getAsBoolean());
    }

    @Test
    public void licenceAfterLoginUntilNameBirthdayAndPhoneAreGiven() throws Exception {
        JsonObject appInfo = server.getConfig().getAsJsonObject("appInfo");
        JsonArray versions = new JsonArray();
        // The licence list holds this install's own version code as a string, so the licence rule
        // matches the running app.
        versions.add(String.valueOf(app().getPackageManager().getPackageInfo(app().getPackageName(), 0).getLongVersionCode()));
        appInfo.add("license", versions);
        // The finally block puts back an empty licence list and clears the static flag, because
        // both outlive this test and could affect later ones.
        try {
            guestLogin("profile-14");
            NavigationActivity licence = openedNavigation();
            assertTrue(screen(licence) instanceof UpdateInfoLicenseFragment);
            // No close button, and a back press leaves the screen in place: the licence screen
            // cannot be dismissed.
            assertEquals(View.GONE, licence.findViewById(R.id.btn_close_update_info_license).getVisibility());
            back(licence);
            assertTrue(screen(licence) instanceof UpdateInfoLicenseFragment);
            click(licence.findViewById(R.id.btn_update_info_license));
            // Submitting with the fields still empty shows the complete-all-steps error instead of
            // moving on.
            assertEquals(licence.getString(R.string.text_complete_all_steps_event), text(licence, R.id.text_error_update_info_license));
            type(licence.findViewById(R.id.edit_update_info_license), "Le Van Nam");
            // Month 0 is the first month, stored as 01 in the birthday checked below.
            pickDate(licence.findViewById(R.id.edt_update_info_license_birthday), 1995, 0, 2);
            click(licence.findViewById(R.id.btn_update_info_license));
            okDialog();
            assertTrue(screen(licence) instanceof UpdatePhoneFragment);
            assertEquals(View.GONE, licence.findViewById(R.id.btn_back_update_phone).getVisibility());
            back(licence);
            assertTrue(screen(licence) instanceof UpdatePhoneFragment);
            // false skips the wrong-code round. Verifying the phone is the last step, after which
            // the activity finishes and the static licence flag is cleared.
            verifyPhone(licence, "0971100014", false);
            assertTrue(licence.isFinishing());
            assertFalse(Constant.isShowUpdateInfoLicense);
            JsonObject me = me();
            assertEquals("Le Van Nam", me.get("fullName").getAsString());
            assertEquals("1995-01-02", me.get("birthday").getAsString());
            assertTrue(me.get("phoneVerified").getAsBoolean());
        } finally {
            appInfo.add("license", new JsonArray());
            Constant.isShowUpdateInfoLicense = false;
        }
    }

    private void verifyPhone(NavigationActivity activity, String phone, boolean wrongCodeFirst) {
        type(activity.findViewById(R.id.input_update_phone), phone);
        click(activity.findViewById(R.id.btn_send_otp_phone));
        waitUntil(() -> activity.findViewById(R.id.input_otp_update_phone).isEnabled());
        String otp = server.getLastOtp(phone);
        if (wrongCodeFirst) {
            // Changing only the first digit, to 2 if it was 1 and to 1 otherwise, gives a code of
            // the same length that is sure to differ; for example, 123456 becomes 223456.
            type(activity.findViewById(R.id.input_otp_update_phone), (otp.charAt(0) == '1' ? "2" : "1") + otp.substring(1));
            click(activity.findViewById(R.id.btn_done_phone));
            assertEquals("The verification code is incorrect", okDialog());
            // Lets posted work from the failed attempt run before the correct code is typed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        type(activity.findViewById(R.id.input_otp_update_phone), otp);
        click(activity.findViewById(R.id.btn_done_phone));
        okDialog();
    }
}
