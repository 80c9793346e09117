/*
 * Exercises the SDK login screen. It covers user name login and its tracking events, validation
 * and server errors, the terms checkbox, and Google and Facebook sign-in, where each provider's
 * result is fed back to the activity. It also covers the language spinner. Each test opens the
 * screen through the example host and keeps the current NavigationActivity in a field.
 */
package vlive.sdk.game.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookInitProvider;
import com.facebook.login.LoginClient;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import vlive.sdk.game.R;
import vlive.sdk.game.SdkTestBase;
import vlive.sdk.game.constant.Constant;
import vlive.sdk.game.constant.PrefConstant;
import vlive.sdk.game.feature.gui.ui.NavigationActivity;
import vlive.sdk.game.utils.ActivityRetriever;
import vn.vlive.sdk.tracking.game.VLiveTracking;

public class LoginTest extends SdkTestBase {

    /**
     * pickLanguage replaces this when the screen is recreated, so the helpers look in the current
     * activity.
     */
    private NavigationActivity navigation;

    @Test
    public void logsInByUserNameAndTracksIt() {
        register("login_ok", "Secret123");
        openLogin();
        logIn("login_ok", "Secret123");
        waitUntil(navigation::isFinishing);
        assertEquals("Hi, login_ok", ShadowToast.getTextOfLatestToast());
        List<String> events = new ArrayList<>();
        // Each event becomes its name followed by its parameters' text, e.g.
        // af_login_start{"method":"vtvlive_id"}. The whole list is printed when an assertion
        // fails.
        VLiveTracking.getInstance().getEvents().forEach(e -> events.add(e.first + e.second));
        assertTrue(events.toString(), events.contains("af_login_start{\"method\":\"vtvlive_id\"}"));
        assertTrue(events.toString(), events.contains("af_login_success{\"method\":\"vtvlive_id\"}"));
    }

    @Test
    public void refusesWrongPasswordAndEmptyUserName() {
        register("login_wrong", "Secret123");
        openLogin();
        logIn("login_wrong", "Secret124");
        // A wrong password is answered with a dialog. An empty user name is caught on the screen,
        // which stays open.
        assertEquals("The user name or password is incorrect", okDialog());
        logIn("", "Secret123");
        assertEquals(app().getString(R.string.text_validation_user_name_empty), text(navigation, R.id.text_error_login));
        assertFalse(navigation.isFinishing());
    }

    @Test
    public void termsCheckboxGatesLoginNotSavePassword() {
        register("login_terms", "Secret123");
        openLogin();
        // The policy box starts checked: one tap unchecks it and the login is refused, and a
        // second tap checks it again.
        tap(R.id.check_box_policy_login);
        logIn("login_terms", "Secret123");
        assertEquals(app().getString(R.string.text_validation_agree_terms), okDialog());
        tap(R.id.check_box_policy_login);
        // The save-password box is toggled before the login that succeeds, and that login must not
        // add any toast beyond the greeting.
        tap(R.id.check_box_save_password_login);
        tap(R.id.login);
        waitUntil(navigation::isFinishing);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Hi, login_terms", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void googleLoginFromProviderScreenToSession() throws Exception {
        openLogin();
        tap(R.id.ic_google);
        // The SDK starts Google sign-in for a result. Its intent is taken so the answer goes back
        // to that same request.
        Intent signIn = shadowOf(navigation).getNextStartedActivityForResult().intent;
        assertTrue(signIn.getComponent().getClassName().endsWith("SignInHubActivity"));
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"tokenId\":\"google-subject-1\",\"expirationTime\":\"0\",\"grantedScopes\":[],\"obfuscatedIdentifier\":\"x\"}");
        // The account built with GoogleSignInAccount.zaa is returned under the googleSignInAccount
        // extra with RESULT_OK, as the sign-in activity would return it.
        shadowOf(navigation).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        waitUntil(navigation::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Hi, google_"));
    }

    @Test
    public void facebookLoginFromProviderScreenToSession() {
        // The provider is set up first so the Facebook SDK is initialised and getApplicationId
        // returns a value.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        openLogin();
        tap(R.id.ic_facebook);
        Intent facebook = shadowOf(navigation).getNextStartedActivityForResult().intent;
        assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());
        // The login request is read back from the started intent, so the token carries its
        // permissions and the result answers that request.
        LoginClient.Request request = facebook.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken token = new AccessToken("facebook-subject-1", FacebookSdk.getApplicationId(), "1", request.getPermissions(), null, null, AccessTokenSource.WEB_VIEW, null, null, null);
        shadowOf(navigation).receiveResult(facebook, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.createTokenResult(request, token)));
        waitUntil(navigation::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Hi, facebook_"));
    }

    @Test
    public void languageChoiceRecreatesLoginInThatLanguage() {
        // The flag is a static that outlives the test, so the finally block sets it back.
        Constant.isShowChangeLangue = true;
        // Removing the stored locale undoes the English chosen in the base class, so the screen
        // opens with its default texts.
        app().getSharedPreferences(PrefConstant.PREF_SDK_NAME, 0).edit().remove(PrefConstant.PREF_LOCALE).commit();
        try {
            openLogin();
            String english = app().getString(R.string.text_login);
            String vietnamese = text(navigation, R.id.login);
            assertNotEquals(english, vietnamese);
            // Position 1 gives the English text, and position 0 brings back the first text shown.
            assertEquals(english, pickLanguage(1));
            assertEquals(vietnamese, pickLanguage(0));
        } finally {
            Constant.isShowChangeLangue = false;
        }
    }

    /** Picks a language on the spinner and returns the login button's text on the recreated screen. */
    private String pickLanguage(int position) {
        NavigationActivity before = navigation;
        ((Spinner) view(R.id.spinner_language)).setSelection(position);
        // Idling runs the recreation that the selection triggers. The new activity is then taken
        // from ActivityRetriever and must be a different instance.
        shadowOf(Looper.getMainLooper()).idle();
        navigation = (NavigationActivity) ActivityRetriever.getInstance().getNavigationActivity();
        assertTrue(navigation != before);
        return text(navigation, R.id.login);
    }

    private void openLogin() {
        startHost();
        navigation = openedNavigation();
    }

    private <T extends View> T view(int id) {
        return navigation.findViewById(id);
    }

    private void tap(int id) {
        // Moving the main looper clock forward one second runs delayed tasks due in that time
        // before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(view(id));
    }

    private void logIn(String userName, String password) {
        type(view(R.id.user_name_login), userName);
        type(view(R.id.password_login), password);
        tap(R.id.login);
    }
}
