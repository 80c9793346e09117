/*
 * Walks the reward-profile event for version 1: intro, phone OTP check, name and birthday, finish
 * screen, then the count-down. Each screen comes up in its own NavigationActivity caught by open.
 * Afterwards it checks that the server profile holds what was typed. It also checks that the
 * tracked events include the intro and login entries and that no name appears twice.
 */
package vlive.sdk.game.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import vlive.sdk.game.R;
import vlive.sdk.game.feature.gui.ui.NavigationActivity;
import vlive.sdk.game.feature.gui.ui.countdown.CountDownTimeFragment;
import vlive.sdk.game.feature.gui.ui.event.end.FinishEventFragment;
import vlive.sdk.game.feature.gui.ui.event.intro.IntroEventFragment;
import vlive.sdk.game.feature.gui.ui.event.verify.VerifyEventFragment;
import vlive.sdk.game.feature.gui.view.PinOtpEventView;
import vn.vlive.sdk.tracking.game.VLiveTracking;

public class RewardProfileEventTest extends EventTestBase {

    @Test
    public void introVerifyFinishThenCountDown() {
        versionCode(1);
        // Both values are JSON strings, and enabledVersions lists "1" to match the version code
        // set just above.
        server.getConfig().getAsJsonObject("appInfo").add("rewardProfileEvent",
                JsonParser.parseString("{\"isShowLogOut\":\"1\",\"enabledVersions\":[\"1\"]}"));
        countDown(true, "1");
        guestLogin("reward-event-15");
        click(open(IntroEventFragment.class).findViewById(R.id.btn_intro_event_background));

        NavigationActivity verify = open(VerifyEventFragment.class);
        type(verify.findViewById(R.id.edt_phone_verify_event), "0987000015");
        click(verify.findViewById(R.id.btn_get_otp_verify_event));
        PinOtpEventView pin = verify.findViewById(R.id.pin_otp_verify_otp);
        // Waits for the pin view to be enabled before taking the last code the server issued for
        // this phone.
        waitUntil(pin::isEnabled);
        pin.setOtp(server.getLastOtp("0987000015"));
        click(verify.findViewById(R.id.btn_verify_otp_verify_event));
        waitUntil(() -> verify.findViewById(R.id.layout_verified_step_one).getVisibility() == View.VISIBLE);
        type(verify.findViewById(R.id.edt_full_name_verify_event), "Nguyen Van A");
        // The month is zero-based: 4 here becomes the 05 in the stored birthday checked below.
        pickDate(verify.findViewById(R.id.edit_birdday), 2000, 4, 9);
        click(verify.findViewById(R.id.btn_finish_verify_event));

        click(open(FinishEventFragment.class).findViewById(R.id.btn_finish_event_background));
        NavigationActivity countDown = open(CountDownTimeFragment.class);
        assertEquals("Season 2", text(countDown, R.id.title_count_down));
        JsonObject me = me();
        assertEquals("Nguyen Van A", me.get("fullName").getAsString());
        assertEquals("2000-05-09", me.get("birthday").getAsString());
        List<String> tracked = new ArrayList<>();
        VLiveTracking.getInstance().getEvents().forEach(e -> tracked.add(e.first));
        assertTrue(tracked.toString(), tracked.contains("af_147_intro") && tracked.contains("af_login_success"));
        // The set drops duplicates, so its size differs from the list's if any event name was
        // tracked more than once.
        assertEquals(tracked.toString(), new HashSet<>(tracked).size(), tracked.size());
    }
}
