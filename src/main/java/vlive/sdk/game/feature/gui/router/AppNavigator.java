/*
 * Static entry points that open SDK screens by one of two paths. navigateFromNavigation pushes the
 * route's fragment onto the stack of the live navigation activity, so back returns to the previous
 * screen. navigationTo first finishes that activity and clears the shared history, then asks
 * Router to open the route from the base activity, which starts a fresh screen flow. Every call
 * looks up its activity through ActivityRetriever and does nothing while that activity is null or
 * finishing. Arguments travel in a Bundle under the string keys set here.
 */
package vlive.sdk.game.feature.gui.router;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import vlive.sdk.game.feature.gui.ui.NavigationActivity;
import vlive.sdk.game.feature.gui.ui.auth.forgot.ResetForgotPasswordFragment;
import vlive.sdk.game.feature.gui.ui.dialoghost.DialogHostType;
import vlive.sdk.game.model.ForgotPasswordAccount;
import vlive.sdk.game.utils.ActivityRetriever;

public class AppNavigator {

    public static void popBackStack() {
        // The activity is cast to NavigationActivity to reach its stackNavigation field. A null
        // result passes the cast and is caught by the check below.
        NavigationActivity activity = (NavigationActivity) ActivityRetriever.getInstance().getNavigationActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.stackNavigation.popBackStack();
        }
    }

    public static void popBackStackTo(String tag) {
        NavigationActivity activity = (NavigationActivity) ActivityRetriever.getInstance().getNavigationActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.stackNavigation.popBackStackTo(tag);
        }
    }

    public static void popBackStackAndNavigateTo(String tag, Class<? extends Fragment> fragmentClass, Bundle bundle) {
        NavigationActivity activity = (NavigationActivity) ActivityRetriever.getInstance().getNavigationActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.stackNavigation.popBackStackAndNavigateTo(tag, fragmentClass, bundle);
        }
    }

    public static void finishNavigationActivity() {
        NavigationActivity activity = (NavigationActivity) ActivityRetriever.getInstance().getNavigationActivity();
        if (activity != null && !activity.isFinishing()) {
            // Clearing the static history before finish keeps stale names from making navigateTo
            // return early in the next navigation activity.
            activity.stackNavigation.clearStack();
            activity.finish();
        }
    }

    private static void navigateFromNavigation(Routes routes, Bundle bundle) {
        NavigationActivity activity = (NavigationActivity) ActivityRetriever.getInstance().getNavigationActivity();
        if (activity != null && !activity.isFinishing()) {
            // Routes.None carries no fragment class, and navigateTo returns on a null class, so
            // this path opens nothing for None.
            activity.stackNavigation.navigateTo(routes.getFragmentClass(), bundle);
        }
    }

    private static void navigationTo(Routes route, Bundle bundle) {
        // The navigation activity is finished first, so the new route starts with an empty history
        // instead of stacking on top of the old screens.
        finishNavigationActivity();
        Activity activity = ActivityRetriever.getInstance().getBaseActivity();
        if (activity != null && !activity.isFinishing()) {
            Router.openFromActivityBase(activity, route, bundle);
        }
    }

    public static void openLogin() {
        navigationTo(Routes.Login, null);
    }

    public static void openForgotPassword() {
        navigateFromNavigation(Routes.ForgotPassword, null);
    }

    public static void openChooseForgotAccount(ArrayList<ForgotPasswordAccount> accounts) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("forgot_password_accounts", accounts);
        navigateFromNavigation(Routes.ChooseForgotAccount, bundle);
    }

    public static void openResetForgotPassword(long accountId) {
        Bundle bundle = new Bundle();
        bundle.putLong("forgot_password_account_id", accountId);
        navigateFromNavigation(Routes.ResetForgotPassword, bundle);
    }

    public static void openResetForgotPasswordFromOtp(long accountId) {
        Bundle bundle = new Bundle();
        bundle.putLong("forgot_password_account_id", accountId);
        // Pops ForgotPasswordFragment and everything above it, then opens the reset screen. As a
        // result, back from the reset screen skips the forgot-password screen and whatever was
        // opened after it. The tag matches because StackNavigation tags by simple class name.
        popBackStackAndNavigateTo("ForgotPasswordFragment",
                ResetForgotPasswordFragment.class, bundle);
    }

    public static void openRegister() {
        navigateFromNavigation(Routes.Register, null);
    }

    public static void openUpdateInfoEvent() {
        navigationTo(Routes.UpdateUserInfoEvent, null);
    }

    public static void openUpdateInfoEventFinish() {
        navigateFromNavigation(Routes.UpdateUserInfoEventFinish, null);
    }

    public static void openUpdateInfoLicense() {
        navigationTo(Routes.UpdateInfoLicense, null);
    }

    public static void openCountDownTime() {
        navigationTo(Routes.CountDown, null);
    }

    public static void openMaintainedDialog() {
        openDialogHost(DialogHostType.MAINTAINED);
    }

    public static void openDialogHost(DialogHostType type) {
        Bundle bundle = new Bundle();
        // The type travels as its string value rather than the enum, under KEY_TYPE. A null type
        // throws here.
        bundle.putString("KEY_TYPE", type.getValue());
        navigationTo(Routes.DialogHost, bundle);
    }

    public static void openPayment() {
        navigationTo(Routes.Payment, null);
    }

    public static void openDashboard(Integer positionX, Integer positionY) {
        Bundle bundle = new Bundle();
        // putInt unboxes the Integers, so both coordinates must be non-null.
        bundle.putInt("POSITION_X", positionX);
        bundle.putInt("POSITION_Y", positionY);
        navigationTo(Routes.Dashboard, bundle);
    }

    public static void openDashboard() {
        // An empty bundle, not null, is sent when no position is given.
        Bundle bundle = new Bundle();
        navigationTo(Routes.Dashboard, bundle);
    }

    public static void openChangePassword() {
        navigateFromNavigation(Routes.ChangePassword, null);
    }

    public static void openIntroEventProfile() {
        navigationTo(Routes.IntroEventProfile, null);
    }

    public static void openVerifyEventProfile() {
        navigationTo(Routes.VerifyEventProfile, null);
    }

    public static void openFinishEventProfile() {
        navigationTo(Routes.FinishEventProfile, null);
    }

    public static void openUpdateEmail() {
        navigateFromNavigation(Routes.UpdateEmail, null);
    }

    public static void openUpdateEmailEvent() {
        navigateFromNavigation(Routes.UpdateEmailEvent, null);
    }

    public static void openUpdatePhone() {
        navigateFromNavigation(Routes.UpdatePhone, null);
    }

    public static void openUpdatePhoneEvent() {
        navigateFromNavigation(Routes.UpdatePhoneEvent, null);
    }

    public static void openTransferAccount() {
        // Same TransferAccount route as openTransferAccountMain, but pushed onto the current
        // navigation stack instead of starting a new flow.
        navigateFromNavigation(Routes.TransferAccount, null);
    }

    public static void openTransferAccountMain() {
        navigationTo(Routes.TransferAccount, null);
    }

    public static void openUpdatePhoneBase() {
        // Same UpdatePhone route as openUpdatePhone, but opened as a fresh flow from the base
        // activity, which drops the current navigation history.
        navigationTo(Routes.UpdatePhone, null);
    }

    public static void openVerifyOtp(Bundle bundle) {
        // The caller builds the bundle; no keys are added here, so the caller must use the keys
        // the target fragment reads.
        navigateFromNavigation(Routes.VerifyOtp, bundle);
    }

    public static void openUpdatePassport() {
        navigateFromNavigation(Routes.UpdatePassport, null);
    }

    public static void openUpdateName() {
        navigateFromNavigation(Routes.UpdateName, null);
    }

    public static void openUpdateAddress() {
        navigateFromNavigation(Routes.UpdateAddress, null);
    }

    public static void openUpdateBirthday() {
        navigateFromNavigation(Routes.UpdateBirthday, null);
    }

    public static void openDeleteAccount() {
        navigateFromNavigation(Routes.DeleteAccount, null);
    }

    public static void openNotificationDetail(Bundle bundle) {
        navigateFromNavigation(Routes.NotificationDetail, bundle);
    }
}
