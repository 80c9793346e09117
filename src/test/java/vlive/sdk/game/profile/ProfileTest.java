package vlive.sdk.game.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import vlive.sdk.game.R;
import vlive.sdk.game.SdkTestBase;
import vlive.sdk.game.constant.Constant;
import vlive.sdk.game.constant.PrefConstant;
import vlive.sdk.game.domain.model.Resource;
import vlive.sdk.game.enumext.Status;
import vlive.sdk.game.feature.gui.router.AppNavigator;
import vlive.sdk.game.feature.gui.ui.NavigationActivity;
import vlive.sdk.game.feature.gui.ui.dashbroad.DashBroadFragment;
import vlive.sdk.game.feature.gui.ui.license.UpdateInfoLicenseFragment;
import vlive.sdk.game.feature.gui.ui.profile.phone.UpdatePhoneFragment;
import vlive.sdk.game.feature.usecase.InfoUserCase;
import vlive.sdk.game.model.UserWrapper;
import vlive.sdk.game.utils.SharedPreferencesSdk;

public class ProfileTest extends SdkTestBase {

    @Test
    public void nameBirthdayPassportAndAddressFromDashboardReachServer() {
        NavigationActivity dash = dashboard("profile-10");
        click(dash.findViewById(R.id.name_profile));
        type(dash.findViewById(R.id.edit_update_name), "Tran Thi Mai");
        click(dash.findViewById(R.id.btn_update_name));
        ok();
        assertEquals("Tran Thi Mai", text(dash, R.id.full_name_profile));
        click(dash.findViewById(R.id.birthday_profile));
        pickDate(dash.findViewById(R.id.edt_update_birthday), 1990, 7, 15);
        click(dash.findViewById(R.id.but_update_birthday));
        ok();
        click(((ViewGroup) dash.findViewById(R.id.menu_dash_board)).getChildAt(0));
        type(dash.findViewById(R.id.edit_update_passport), "B12");
        click(dash.findViewById(R.id.btn_update_passport));
        assertEquals(View.VISIBLE, dash.findViewById(R.id.text_error_update_passport).getVisibility());
        pause();
        type(dash.findViewById(R.id.edit_update_passport), "B1234567");
        click(dash.findViewById(R.id.btn_update_passport));
        ok();
        click(((ViewGroup) dash.findViewById(R.id.menu_dash_board)).getChildAt(1));
        type(dash.findViewById(R.id.edit_update_address), "12 Hang Bai, Ha Noi");
        click(dash.findViewById(R.id.btn_update_address));
        ok();
        assertTrue(screen(dash) instanceof DashBroadFragment);
        UserWrapper me = me();
        assertEquals("Tran Thi Mai", me.getFullName());
        assertEquals("1990-08-15", me.getBirthday());
        assertEquals("B1234567", me.getPassport());
        assertEquals("12 Hang Bai, Ha Noi", me.getAddress());
    }

    @Test
    public void phoneAndEmailVerifiedByTheirOtps() {
        NavigationActivity dash = dashboard("profile-11");
        click(dash.findViewById(R.id.phone_profile));
        verifyPhone(dash, "0971100011", true);
        assertEquals("0971100011", text(dash, R.id.text_phone_profile));
        click(dash.findViewById(R.id.email_profile));
        type(dash.findViewById(R.id.input_update_email), "mai.profile11@example.com");
        click(dash.findViewById(R.id.btn_send_otp_email));
        waitUntil(() -> dash.findViewById(R.id.input_otp_update_email).isEnabled());
        type(dash.findViewById(R.id.input_otp_update_email), server.getLastOtp("mai.profile11@example.com"));
        click(dash.findViewById(R.id.btn_done_email));
        ok();
        assertEquals("mai.profile11@example.com", text(dash, R.id.text_email_profile));
        UserWrapper me = me();
        assertEquals("0971100011", me.getMobile());
        assertTrue(me.getPhoneVerified());
        assertEquals("mai.profile11@example.com", me.getEmail());
        assertTrue(me.getEmailVerified());
    }

    @Test
    public void licenceAfterLoginUntilNameBirthdayAndPhoneAreGiven() throws Exception {
        JsonObject appInfo = server.getConfig().getAsJsonObject("appInfo");
        JsonArray versions = new JsonArray();
        versions.add(String.valueOf(app().getPackageManager().getPackageInfo(app().getPackageName(), 0).getLongVersionCode()));
        appInfo.add("license", versions);
        try {
            login("profile-14");
            NavigationActivity licence = openedNavigation();
            assertTrue(screen(licence) instanceof UpdateInfoLicenseFragment);
            assertEquals(View.GONE, licence.findViewById(R.id.btn_close_update_info_license).getVisibility());
            back(licence);
            assertTrue(screen(licence) instanceof UpdateInfoLicenseFragment);
            click(licence.findViewById(R.id.btn_update_info_license));
            assertEquals(licence.getString(R.string.text_complete_all_steps_event), text(licence, R.id.text_error_update_info_license));
            type(licence.findViewById(R.id.edit_update_info_license), "Le Van Nam");
            pickDate(licence.findViewById(R.id.edt_update_info_license_birthday), 1995, 0, 2);
            click(licence.findViewById(R.id.btn_update_info_license));
            ok();
            assertTrue(screen(licence) instanceof UpdatePhoneFragment);
            assertEquals(View.GONE, licence.findViewById(R.id.btn_back_update_phone).getVisibility());
            back(licence);
            assertTrue(screen(licence) instanceof UpdatePhoneFragment);
            verifyPhone(licence, "0971100014", false);
            assertTrue(licence.isFinishing());
            assertFalse(Constant.isShowUpdateInfoLicense);
            UserWrapper me = me();
            assertEquals("Le Van Nam", me.getFullName());
            assertEquals("1995-01-02", me.getBirthday());
            assertTrue(me.getPhoneVerified());
        } finally {
            appInfo.add("license", new JsonArray());
            Constant.isShowUpdateInfoLicense = false;
        }
    }

    private String text(NavigationActivity activity, int id) {
        screen(activity);
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void verifyPhone(NavigationActivity activity, String phone, boolean wrongCodeFirst) {
        type(activity.findViewById(R.id.input_update_phone), phone);
        click(activity.findViewById(R.id.btn_send_otp_phone));
        waitUntil(() -> activity.findViewById(R.id.input_otp_update_phone).isEnabled());
        String otp = server.getLastOtp(phone);
        if (wrongCodeFirst) {
            type(activity.findViewById(R.id.input_otp_update_phone), (otp.charAt(0) == '1' ? "2" : "1") + otp.substring(1));
            click(activity.findViewById(R.id.btn_done_phone));
            assertEquals("The verification code is incorrect", ok());
            pause();
        }
        type(activity.findViewById(R.id.input_otp_update_phone), otp);
        click(activity.findViewById(R.id.btn_done_phone));
        ok();
    }

    private void login(String device) {
        startHost();
        NavigationActivity login = openedNavigation();
        SharedPreferencesSdk.getInstance().putString(PrefConstant.PREF_DEVICE_ID, device);
        click(login.findViewById(R.id.bgr_login_play_now));
        waitUntil(login::isFinishing);
    }

    private NavigationActivity dashboard(String device) {
        login(device);
        AppNavigator.openDashboard();
        return openedNavigation();
    }

    private void back(NavigationActivity activity) {
        activity.getOnBackPressedDispatcher().onBackPressed();
        screen(activity);
    }

    private void pickDate(View field, int year, int month, int day) {
        click(field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private String ok() {
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_dialog_ok) != null;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.content_dialog)).getText().toString();
        click(dialog.findViewById(R.id.btn_dialog_ok));
        return message;
    }

    private void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @SuppressWarnings("unchecked")
    private UserWrapper me() {
        Resource<UserWrapper>[] result = new Resource[1];
        InfoUserCase.getInstance().getUserProfile(resource -> result[0] = resource);
        waitUntil(() -> result[0] != null && result[0].getStatus() != Status.LOADING);
        return result[0].getData();
    }
}
