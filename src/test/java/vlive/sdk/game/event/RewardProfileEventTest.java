package vlive.sdk.game.event;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import vlive.sdk.game.R;
import vlive.sdk.game.feature.gui.ui.NavigationActivity;
import vlive.sdk.game.feature.gui.ui.countdown.CountDownTimeFragment;
import vlive.sdk.game.feature.gui.ui.event.end.FinishEventFragment;
import vlive.sdk.game.feature.gui.ui.event.intro.IntroEventFragment;
import vlive.sdk.game.feature.gui.ui.event.verify.VerifyEventFragment;
import vlive.sdk.game.feature.gui.view.PinOtpEventView;
import vlive.sdk.game.feature.usecase.InfoUserCase;
import vlive.sdk.game.model.UserWrapper;

public class RewardProfileEventTest extends EventTestBase {

    @Test
    public void introVerifyFinishThenCountDown() {
        versionCode(1);
        countDown(true, "1");
        guestLogin("reward-event-15");
        click(open(IntroEventFragment.class).findViewById(R.id.btn_intro_event_background));

        NavigationActivity verify = open(VerifyEventFragment.class);
        type(verify.findViewById(R.id.edt_phone_verify_event), "0987000015");
        click(verify.findViewById(R.id.btn_get_otp_verify_event));
        PinOtpEventView pin = verify.findViewById(R.id.pin_otp_verify_otp);
        waitUntil(pin::isEnabled);
        pin.setOtp(server.getLastOtp("0987000015"));
        click(verify.findViewById(R.id.btn_verify_otp_verify_event));
        waitUntil(() -> verify.findViewById(R.id.layout_verified_step_one).getVisibility() == View.VISIBLE);
        type(verify.findViewById(R.id.edt_full_name_verify_event), "Nguyen Van A");
        click(verify.findViewById(R.id.edit_birdday));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2000, 4, 9);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        click(verify.findViewById(R.id.btn_finish_verify_event));

        click(open(FinishEventFragment.class).findViewById(R.id.btn_finish_event_background));
        NavigationActivity countDown = open(CountDownTimeFragment.class);
        assertEquals("Season 2", ((TextView) countDown.findViewById(R.id.title_count_down)).getText().toString());
        UserWrapper user = InfoUserCase.getInstance().getUserWrapper();
        assertEquals("Nguyen Van A", user.getFullName());
        assertEquals("2000-05-09", user.getBirthday());
    }
}
