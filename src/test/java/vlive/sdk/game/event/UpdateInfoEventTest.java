/*
 * Runs the update-info event from the dashboard. The phone step and then the email step each
 * request an OTP, and verifyOtp enters it and waits for the hub to come back on its finish
 * fragment. Going back from the phone gift hides the phone button, leaving the email step. Closing
 * the email gift ends the activity.
 */
package vlive.sdk.game.event;

import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import vlive.sdk.game.R;
import vlive.sdk.game.feature.gui.ui.NavigationActivity;
import vlive.sdk.game.feature.gui.ui.updateinfoevent.UpdateInfoEventFragment;
import vlive.sdk.game.feature.gui.ui.updateinfoevent.finish.UpdateInfoEventFinishFragment;
import vlive.sdk.game.feature.gui.view.PinOtpView;

public class UpdateInfoEventTest extends EventTestBase {

    @Test
    public void phoneAndEmailStepsEachReceiveTheirGift() {
        clickRow(dashboard("update-info-16"), R.string.text_title_update_info_event);
        NavigationActivity hub = open(UpdateInfoEventFragment.class);
        // The same button is tapped before and after typing the number; the second tap is the one
        // that leads on to the OTP check.
        click(hub.findViewById(R.id.btn_update_phone_event));
        type(hub.findViewById(R.id.input_update_phone_event), "0987000016");
        click(hub.findViewById(R.id.btn_update_phone_event));
        NavigationActivity phoneGift = verifyOtp(hub, "0987000016");

        click(phoneGift.findViewById(R.id.btn_back_event_finish));
        waitUntil(() -> phoneGift.findViewById(R.id.btn_update_phone_event).getVisibility() == View.GONE);
        click(phoneGift.findViewById(R.id.btn_update_email_event));
        type(phoneGift.findViewById(R.id.input_update_email_event), "event16@vlive.test");
        click(phoneGift.findViewById(R.id.btn_continue_email_event));
        NavigationActivity emailGift = verifyOtp(phoneGift, "event16@vlive.test");
        click(emailGift.findViewById(R.id.btn_close_event_finish));
        assertTrue(emailGift.isFinishing());
    }

    /** Types the code sent to the contact and confirms; the hub opens again and hands out the gift. */
    private NavigationActivity verifyOtp(NavigationActivity activity, String contact) {
        // Waits both for the OTP screen's continue button and for the server to hold a code for
        // this contact, since either may come first.
        waitUntil(() -> activity.findViewById(R.id.btn_continue_verify_phone) != null && server.getLastOtp(contact) != null);
        ((PinOtpView) activity.findViewById(R.id.pin_otp_verify_otp)).setOtp(server.getLastOtp(contact));
        click(activity.findViewById(R.id.btn_continue_verify_phone));
        okDialog();
        NavigationActivity hub = open(UpdateInfoEventFragment.class);
        // open returns as soon as the intent is caught, so this also waits until the finish
        // fragment is the current screen.
        waitUntil(() -> screen(hub) instanceof UpdateInfoEventFinishFragment);
        return hub;
    }
}
