/*
 * Covers the SDK's shell around its screens. This includes the floating button's tap, drag and
 * drop-to-hide, the AppNavigator back stack, and the dialog helper's callbacks and loading
 * timeout. It also checks that every screen binds all its views and that the OTP views work when
 * built in code. Private fields are read by reflection through field. drag, release and touch each
 * idle the main looper, so handlers run before the next step.
 */
package vlive.sdk.game.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vlive.sdk.game.R;
import vlive.sdk.game.SdkTestBase;
import vlive.sdk.game.VLiveSdkGame;
import vlive.sdk.game.constant.Constant;
import vlive.sdk.game.feature.gui.base.BaseFragment;
import vlive.sdk.game.feature.gui.base.BundleData;
import vlive.sdk.game.feature.gui.dialog.DialogExt;
import vlive.sdk.game.feature.gui.dialog.DialogType;
import vlive.sdk.game.feature.gui.floating.FloatingButton;
import vlive.sdk.game.feature.gui.router.AppNavigator;
import vlive.sdk.game.feature.gui.ui.NavigationActivity;
import vlive.sdk.game.feature.gui.ui.auth.login.LoginFragment;
import vlive.sdk.game.feature.gui.ui.dashbroad.DashBroadFragment;
import vlive.sdk.game.feature.gui.ui.notification.detail.NotificationDetailFragment;
import vlive.sdk.game.feature.gui.ui.payment.PaymentFragment;
import vlive.sdk.game.feature.gui.ui.profile.name.UpdateNameFragment;
import vlive.sdk.game.feature.gui.ui.profile.passport.UpdatePassportFragment;
import vlive.sdk.game.feature.gui.view.PinOtpEventView;
import vlive.sdk.game.feature.gui.view.PinOtpView;
import vlive.sdk.game.feature.usecase.AuthUserCase;
import vlive.sdk.game.model.ForgotPasswordAccount;

public class ShellTest extends SdkTestBase {

    @Test
    public void floatingButtonAfterLoginOpensDashboardAndHidesOnTheDeleteArea() throws Exception {
        guestLogin("shell-18");
        // The button is a private field of the SDK singleton, read by name, so renaming that field
        // breaks this test.
        FloatingButton button = (FloatingButton) field(VLiveSdkGame.getInstance(), "floatingButton");
        assertTrue(button.isShowing());
        View icon = (View) field(button, "imageView");
        int[] tap = location(icon);
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        // A press and a release 2 and 1 pixels apart count as a tap, which opens the dashboard.
        touch(icon, MotionEvent.ACTION_UP, 12, 11);
        NavigationActivity dashboard = openedNavigation();
        assertTrue(screen(dashboard) instanceof DashBroadFragment);
        Bundle arguments = dashboard.getIntent().getBundleExtra("KEY_ARGUMENTS_BUNDLE");
        // The dashboard intent carries the icon's on-screen position, read before the tap, as
        // POSITION_X and POSITION_Y in its argument bundle.
        assertEquals(tap[0], arguments.getInt("POSITION_X"));
        assertEquals(tap[1], arguments.getInt("POSITION_Y"));

        View deleteArea = (View) field(button, "cancelableView");
        // A 150-pixel drag downward shows the delete area while the finger is held.
        drag(icon, 0, 150);
        assertTrue(deleteArea.isShown());
        release(icon, 0, 150);
        // Releasing away from the delete area keeps the button and hides the area again.
        assertTrue(button.isShowing());
        assertFalse(deleteArea.isShown());
        Intent started = shadowOf(app()).peekNextStartedActivity();
        drag(icon, 10, 10);
        release(icon, 10, 10);
        // A short drag and release must not start another activity: the next queued intent is the
        // same object as before.
        assertSame(started, shadowOf(app()).peekNextStartedActivity());
        drag(icon, 20, 20);
        int[] from = location(icon);
        int[] to = location(deleteArea);
        // The release point is the delete area's offset from the icon plus the 20-pixel drag, so
        // the finger lifts over the area; dropping there hides the button.
        release(icon, 20 + to[0] - from[0], 20 + to[1] - from[1]);
        assertFalse(button.isShowing());

        // A new checkLogin shows the button again; the fields are then read anew instead of
        // reusing the earlier view references.
        AuthUserCase.getInstance().checkLogin();
        waitUntil(button::isShowing);
        drag((View) field(button, "imageView"), 0, 150);
        assertTrue(((View) field(button, "cancelableView")).isShown());
    }

    @Test
    public void backStackPopsToTagsAndBlocksBackOnLoginWithoutClose() {
        startHost();
        NavigationActivity login = openedNavigation();
        // Back on the login screen without a close button leaves the activity open.
        back(login);
        assertFalse(login.isFinishing());
        AppNavigator.openUpdateName();
        AppNavigator.openUpdatePassport();
        AppNavigator.openUpdateName();
        // After name, passport and name again, passport is still on top and back returns to name,
        // so the second name request did not come to the front.
        assertTrue(screen(login) instanceof UpdatePassportFragment);
        back(login);
        assertTrue(screen(login) instanceof UpdateNameFragment);
        AppNavigator.openUpdatePassport();
        // popBackStackTo takes a fragment tag; popping to LoginFragment leaves login on top.
        AppNavigator.popBackStackTo("LoginFragment");
        assertTrue(screen(login) instanceof LoginFragment);
        Constant.isShowBtnCloseLogin = true;
        try {
            AppNavigator.openLogin();
            // With the close flag set, openLogin finishes the current activity and starts a new
            // one, where back does close it.
            assertTrue(login.isFinishing());
            NavigationActivity closable = openedNavigation();
            back(closable);
            assertTrue(closable.isFinishing());
        } finally {
            // The flag is static, so it is reset in finally even if an assertion fails.
            Constant.isShowBtnCloseLogin = false;
        }
    }

    @Test
    public void dialogButtonsRunTheirCallbacksAndCloseRunsNone() {
        startHost();
        openedNavigation();
        DialogExt dialogs = DialogExt.getInstance();
        dialogs.showLoading();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        dialogs.hideLoading();
        assertFalse(loading.isShowing());
        dialogs.showLoading();
        dialogs.showLoading();
        // After two showLoading calls and 30 seconds of looper time the latest dialog is no longer
        // showing, so a second call does not leave the loading dialog up beyond that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        List<String> ran = new ArrayList<>();
        dialogs.showDialogAction("Two", DialogType.NORMAL_TWO_ACTION_DIALOG, () -> ran.add("ok"), () -> ran.add("cancel"));
        assertEquals("Two", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_dialog)).getText().toString());
        // Cancel on a two-action dialog runs only the cancel callback.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel));
        dialogs.showDialogAction("One", DialogType.NORMAL_ONE_ACTION_DIALOG, () -> ran.add("one"), null);
        // A one-action dialog hides its cancel button and accepts a null cancel callback.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel).getVisibility());
        okDialog();
        dialogs.showEventDialogAction("Event", DialogType.NORMAL_ONE_ACTION_DIALOG, null, null, null,
                () -> ran.add("event"), () -> ran.add("event-cancel"));
        // The event dialog's close button runs neither callback, so nothing is recorded for it.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_close_dialog_event));
        dialogs.showEventDialogTwoAction("Event two", DialogType.NORMAL_TWO_ACTION_DIALOG, null, null, null, null,
                () -> ran.add("event-two"), () -> ran.add("event-two-cancel"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel));
        dialogs.showEventDialogAction("Event", DialogType.NORMAL_ONE_ACTION_DIALOG, null, null, null,
                () -> ran.add("event"), () -> ran.add("event-cancel"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok));
        // One entry per dialog except the one closed with its close button, in the order they were
        // answered.
        assertEquals(Arrays.asList("cancel", "one", "event-two-cancel", "event"), ran);
        assertFalse(dialogs.hasDialogShowing());
    }

    @Test
    public void everyFirstCommitScreenOpensWithAllItsViewsBound() throws Exception {
        startHost();
        NavigationActivity navigation = openedNavigation();
        ArrayList<ForgotPasswordAccount> accounts = new ArrayList<>(Arrays.asList(new ForgotPasswordAccount()));
        // The first opener does nothing, so the login screen the host opened is checked first;
        // each other entry opens one screen.
        Runnable[] openers = {() -> { }, AppNavigator::openRegister, AppNavigator::openForgotPassword,
                () -> AppNavigator.openChooseForgotAccount(accounts), () -> AppNavigator.openResetForgotPassword(1),
                AppNavigator::openUpdateName, AppNavigator::openUpdateBirthday, AppNavigator::openUpdatePassport,
                AppNavigator::openUpdateAddress, AppNavigator::openUpdatePhone, AppNavigator::openTransferAccount,
                AppNavigator::openChangePassword, AppNavigator::openUpdatePhoneEvent,
                () -> AppNavigator.openVerifyOtp(BundleData.createVerifyOtpPhone("0987000020")), AppNavigator::openUpdateInfoLicense,
                AppNavigator::openVerifyEventProfile, AppNavigator::openFinishEventProfile, AppNavigator::openMaintainedDialog};
        Field fragmentBinding = BaseFragment.class.getDeclaredField("binding");
        Field activityBinding = NavigationActivity.class.getDeclaredField("binding");
        fragmentBinding.setAccessible(true);
        activityBinding.setAccessible(true);
        Fragment last = null;
        for (Runnable open : openers) {
            open.run();
            // Some screens start a new NavigationActivity instead of replacing the fragment; that
            // activity is picked up whenever an intent is queued.
            if (shadowOf(app()).peekNextStartedActivity() != null) navigation = openedNavigation();
            // last is evaluated before it is reassigned, so each opener must change the current
            // fragment.
            assertNotSame(last, last = screen(navigation));
            for (Object binding : new Object[]{activityBinding.get(navigation), fragmentBinding.get(last)}) {
                // getFields lists the binding's public fields, and each must be non-null; a
                // failure names the binding class and the field.
                for (Field view : binding.getClass().getFields()) {
                    assertNotNull(binding.getClass().getSimpleName() + "." + view.getName(), view.get(binding));
                }
            }
        }
    }

    @Test
    public void notificationDetailAndPaymentScreensOpen() {
        startHost();
        NavigationActivity navigation = openedNavigation();
        Bundle notification = new Bundle();
        notification.putString("title", "Giftcode");
        notification.putString("date", "01/02/2025");
        notification.putString("content", "Your code is ABC123");
        AppNavigator.openNotificationDetail(notification);
        assertTrue(screen(navigation) instanceof NotificationDetailFragment);
        assertEquals("Giftcode", text(navigation, R.id.title_notification_detail));
        assertEquals("01/02/2025", text(navigation, R.id.date_notification_detail));
        assertEquals("Your code is ABC123", text(navigation, R.id.content_notification_detail));
        click(navigation.findViewById(R.id.btn_back_notification_detail));
        assertTrue(screen(navigation) instanceof LoginFragment);
        AppNavigator.openPayment();
        NavigationActivity payment = openedNavigation();
        assertTrue(screen(payment) instanceof PaymentFragment);
        back(payment);
        assertFalse(payment.isFinishing());
        click(payment.findViewById(R.id.image_button_close));
        assertTrue(payment.isFinishing());
    }

    @Test
    public void otpViewsBuiltInCodeTakeACode() {
        PinOtpView pin = new PinOtpView(app());
        // Built with only a context, each view still takes a code and returns it unchanged.
        pin.setOtp("123456");
        assertEquals("123456", pin.getOtp());
        PinOtpEventView eventPin = new PinOtpEventView(app());
        eventPin.setOtp("654321");
        assertEquals("654321", eventPin.getOtp());
    }

    private void drag(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, 0, 0);
        touch(view, MotionEvent.ACTION_MOVE, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void release(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_MOVE, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void touch(View view, int action, float x, float y) {
        // Times are zero and coordinates are local to the view, because dispatchTouchEvent is
        // called on it directly.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The obtained event is returned to the pool once dispatched.
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int[] location(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, not its superclasses, so the
        // field must be declared there.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
