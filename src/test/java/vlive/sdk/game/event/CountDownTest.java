/*
 * Checks the count-down screen from login to close. With version code 2 matching the event's only
 * listed version, a guest login leads to CountDownTimeFragment. Its day and hour fields read "01"
 * because EventTestBase puts the end about one day and one hour ahead.
 */
package vlive.sdk.game.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;

import java.time.Duration;

import vlive.sdk.game.R;
import vlive.sdk.game.feature.gui.ui.NavigationActivity;
import vlive.sdk.game.feature.gui.ui.countdown.CountDownTimeFragment;

public class CountDownTest extends EventTestBase {

    @Test
    public void countDownTicksAndCloses() {
        versionCode(2);
        countDown(true, "2");
        guestLogin("count-down-17");
        NavigationActivity screen = open(CountDownTimeFragment.class);
        assertEquals("01", text(screen, R.id.day_count_down));
        assertEquals("01", text(screen, R.id.hour_count_down));
        String second = text(screen, R.id.second_count_down);
        // Robolectric's main looper runs posted work only when idled, so one second is advanced
        // here to let the timer tick before the seconds text is read again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(second, text(screen, R.id.second_count_down));
        View close = screen.findViewById(R.id.btn_close_count_down);
        assertEquals(View.VISIBLE, close.getVisibility());
        click(close);
        assertTrue(screen.isFinishing());
    }
}
