/*
 * Lists every screen the SDK can route to, pairing a string key with the Fragment class that shows
 * it. AppNavigator passes a constant's fragment class to StackNavigation, which tags it by simple
 * name, so the names StackNavigation checks must match the simple names of the classes listed
 * here. fromValue turns a key back into a constant by scanning the constants in declaration order.
 */
package vlive.sdk.game.feature.gui.router;

import androidx.fragment.app.Fragment;

import vlive.sdk.game.feature.gui.ui.auth.forgot.ChooseForgotAccountFragment;
import vlive.sdk.game.feature.gui.ui.auth.forgot.ForgotPasswordFragment;
import vlive.sdk.game.feature.gui.ui.auth.forgot.ResetForgotPasswordFragment;
import vlive.sdk.game.feature.gui.ui.auth.login.LoginFragment;
import vlive.sdk.game.feature.gui.ui.auth.register.RegisterFragment;
import vlive.sdk.game.feature.gui.ui.countdown.CountDownTimeFragment;
import vlive.sdk.game.feature.gui.ui.dashbroad.DashBroadFragment;
import vlive.sdk.game.feature.gui.ui.dialoghost.DialogHostFragment;
import vlive.sdk.game.feature.gui.ui.event.end.FinishEventFragment;
import vlive.sdk.game.feature.gui.ui.event.intro.IntroEventFragment;
import vlive.sdk.game.feature.gui.ui.event.verify.VerifyEventFragment;
import vlive.sdk.game.feature.gui.ui.license.UpdateInfoLicenseFragment;
import vlive.sdk.game.feature.gui.ui.notification.detail.NotificationDetailFragment;
import vlive.sdk.game.feature.gui.ui.payment.PaymentFragment;
import vlive.sdk.game.feature.gui.ui.profile.address.UpdateAddressFragment;
import vlive.sdk.game.feature.gui.ui.profile.birthday.UpdateBirthDayFragment;
import vlive.sdk.game.feature.gui.ui.profile.changepassword.ChangePasswordFragment;
import vlive.sdk.game.feature.gui.ui.profile.detele.DeleteAccountFragment;
import vlive.sdk.game.feature.gui.ui.profile.email.UpdateEmailFragment;
import vlive.sdk.game.feature.gui.ui.profile.name.UpdateNameFragment;
import vlive.sdk.game.feature.gui.ui.profile.passport.UpdatePassportFragment;
import vlive.sdk.game.feature.gui.ui.profile.phone.UpdatePhoneFragment;
import vlive.sdk.game.feature.gui.ui.profile.transferaccount.TransferAccountFragment;
import vlive.sdk.game.feature.gui.ui.updateinfoevent.UpdateInfoEventFragment;
import vlive.sdk.game.feature.gui.ui.updateinfoevent.emailevent.UpdateEmailEventFragment;
import vlive.sdk.game.feature.gui.ui.updateinfoevent.finish.UpdateInfoEventFinishFragment;
import vlive.sdk.game.feature.gui.ui.updateinfoevent.phoneevent.UpdatePhoneEventFragment;
import vlive.sdk.game.feature.gui.ui.updateinfoevent.verifyotp.VerifyOtpFragment;

public enum Routes {
    /**
     * The fallback for unknown keys. Its null class makes StackNavigation.navigateTo return
     * without navigating.
     */
    None("NONE_ROUTER", null),
    Login("LOGIN_ROUTER", LoginFragment.class),
    Register("REGISTER_ROUTER", RegisterFragment.class),
    Payment("PAYMENT_ROUTER", PaymentFragment.class),
    Dashboard("DASHBOARD_ROUTER", DashBroadFragment.class),
    NotificationDetail("NOTIFICATION_DETAIL_ROUTER", NotificationDetailFragment.class),
    ForgotPassword("FORGOT_PASSWORD_ROUTER", ForgotPasswordFragment.class),
    ChooseForgotAccount("CHOOSE_FORGOT_ACCOUNT_ROUTER", ChooseForgotAccountFragment.class),
    ResetForgotPassword("RESET_FORGOT_PASSWORD_ROUTER", ResetForgotPasswordFragment.class),
    UpdateUserInfoEvent("UPDATE_USER_INFO_EVENT_ROUTER", UpdateInfoEventFragment.class),
    UpdateUserInfoEventFinish("UPDATE_USER_INFO_EVENT_FINISH_ROUTER", UpdateInfoEventFinishFragment.class),
    UpdateEmail("UPDATE_EMAIL_ROUTER", UpdateEmailFragment.class),
    UpdateEmailEvent("UPDATE_EMAIL_EVENT_ROUTER", UpdateEmailEventFragment.class),
    /**
     * Reachable both by a push inside the navigation activity and by a fresh flow, depending on
     * which AppNavigator method is called.
     */
    UpdatePhone("UPDATE_PHONE_ROUTER", UpdatePhoneFragment.class),
    UpdatePhoneEvent("UPDATE_PHONE_EVENT_ROUTER", UpdatePhoneEventFragment.class),
    VerifyOtp("VERIFY_OTP_ROUTER", VerifyOtpFragment.class),
    UpdatePassport("UPDATE_PASSPORT_ROUTER", UpdatePassportFragment.class),
    UpdateName("UPDATE_NAME_ROUTER", UpdateNameFragment.class),
    UpdateAddress("UPDATE_ADDRESS_ROUTER", UpdateAddressFragment.class),
    UpdateBirthday("UPDATE_BIRTHDAY_ROUTER", UpdateBirthDayFragment.class),
    UpdateInfoLicense("UPDATE_INFO_LICENSE_ROUTER", UpdateInfoLicenseFragment.class),
    /**
     * Reachable both by a push inside the navigation activity and by a fresh flow, depending on
     * which AppNavigator method is called.
     */
    TransferAccount("TRANSFER_ACCOUNT_ROUTER", TransferAccountFragment.class),
    DeleteAccount("DELETE_ACCOUNT_ROUTER", DeleteAccountFragment.class),
    CountDown("COUNT_DOWN_ROUTER", CountDownTimeFragment.class),
    ChangePassword("CHANGE_PASSWORD_ROUTER", ChangePasswordFragment.class),
    DialogHost("DIALOG_HOST_ROUTER", DialogHostFragment.class),
    VerifyEventProfile("VERIFY_EVENT_PROFILE_ROUTER", VerifyEventFragment.class),
    FinishEventProfile("FINISH_EVENT_PROFILE_ROUTER", FinishEventFragment.class),
    IntroEventProfile("INTRO_EVENT_PROFILE_ROUTER", IntroEventFragment.class);
    /**
     * The key fromValue matches against. Every constant's key is distinct and non-null.
     */
    private final String value;
    private final Class<? extends Fragment> fragmentClass;

    Routes(String value, Class<? extends Fragment> fragmentClass) {
        this.value = value;
        this.fragmentClass = fragmentClass;
    }

    public String getValue() {
        return value;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }

    /**
     * A linear scan where the first exact, case-sensitive match wins. Example: LOGIN_ROUTER gives
     * Login, while login_router, an unknown string or null gives None, since equals on a non-null
     * key returns false for null.
     */
    public static Routes fromValue(String value) {
        for (Routes routes : values()) {
            if (routes.value.equals(value)) {
                return routes;
            }
        }
        return None;
    }
}
