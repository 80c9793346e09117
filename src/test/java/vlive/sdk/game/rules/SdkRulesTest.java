/*
 * Checks rules that hold across the SDK rather than on one screen. These are validator messages
 * for bad and good input, route lookup falling back to None, and the cases that keep the
 * count-down closed. They also cover dropping a repeated login call and how a refused access token
 * either ends the session or gets refreshed.
 */
package vlive.sdk.game.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vlive.sdk.game.R;
import vlive.sdk.game.constant.PrefConstant;
import vlive.sdk.game.domain.help.TokenManager;
import vlive.sdk.game.domain.model.Resource;
import vlive.sdk.game.domain.repository.config.ConfigRepository;
import vlive.sdk.game.enumext.Status;
import vlive.sdk.game.error.ValidationHandle;
import vlive.sdk.game.event.EventTestBase;
import vlive.sdk.game.feature.gui.router.Router;
import vlive.sdk.game.feature.gui.router.Routes;
import vlive.sdk.game.feature.usecase.AuthUserCase;
import vlive.sdk.game.feature.usecase.CountDownUserCase;
import vlive.sdk.game.feature.usecase.InfoUserCase;

public class SdkRulesTest extends EventTestBase {

    @Test
    public void validationRules() {
        startHost();
        ValidationHandle v = ValidationHandle.getInstance();
        for (String wrong : new String[]{v.userNameValidation("abc"), v.userNameValidation("bad name"), v.passwordValidation("12345"),
                v.otpValidation("12345a"), v.emailValidation("a@b"), v.phoneValidation("12345"), v.emailOrPhoneValidation("0987"),
                v.passportValidation("B12"), v.phoneEventValidation("12"), v.emailEventValidation("x")}) {
            // A validator reports a fault as a non-empty message, so every input here must produce
            // one.
            assertFalse(wrong, wrong == null || wrong.isEmpty());
        }
        for (String valid : new String[]{v.userNameValidation("player_01"), v.passwordValidation("Secret123"), v.otpValidation("123456"),
                v.emailValidation("a@vlive.vn"), v.phoneValidation("0987000015"), v.phoneValidation("+84987000015"),
                v.emailOrPhoneValidation("0987000015"), v.emailOrPhoneValidation("a@vlive.vn"), v.passportValidation("B1234567"),
                v.phoneEventValidation("0987000015"), v.emailEventValidation("a@vlive.vn")}) {
            // Valid input yields null or an empty string; both count as no fault.
            assertTrue(valid, valid == null || valid.isEmpty());
        }
    }

    @Test
    public void unknownRoutesFallBackToNone() {
        for (Routes routes : Routes.values()) {
            // Every route's value maps back to the same constant, so fromValue and getValue stay
            // in step.
            assertSame(routes, Routes.fromValue(routes.getValue()));
        }
        assertSame(Routes.None, Routes.fromValue("UNKNOWN_ROUTER"));
        assertSame(Routes.None, Routes.fromValue(null));
        assertSame(Routes.None, Router.getRoutes(new Intent()));
    }

    @Test
    public void countDownStaysClosedWhenOffForAnotherVersionPastItsTimeOrWhiteListed() {
        versionCode(3);
        guestLogin("count-down-rules");
        // Lets the work started by the login settle before the cases replace the config.
        finishSdkWork();
        long soon = System.currentTimeMillis() + 60_000;
        // Each row is status, version, end time and white-list entry: off; on for version 4 while
        // the app is 3; on but ended at 1000 ms after the epoch; on with the logged-in user
        // white-listed.
        Object[][] events = {{false, 3, soon, ""}, {true, 4, soon, ""}, {true, 3, 1000, ""},
                {true, 3, soon, TokenManager.getInstance().getUserId()}};
        for (Object[] event : events) {
            server.getConfig().getAsJsonObject("appInfo").add("eventCountDown", JsonParser.parseString(String.format(
                    "{\"statusEvent\":%s,\"versionEvent\":[\"%s\"],\"timeEvent\":\"%s\",\"white_list\":[\"%s\"]}", event)));
            boolean[] loaded = {false};
            ConfigRepository.getInstance().loadConfig(config -> loaded[0] = config.getStatus() == Status.SUCCESS);
            // The config is reloaded and awaited so openCountDown sees this case's entry and not
            // the previous one.
            waitUntil(() -> loaded[0]);
            // Clears queued intents so the null check below sees only what openCountDown starts.
            shadowOf(app()).clearNextStartedActivities();
            CountDownUserCase.getInstance().openCountDown();
            assertNull(Arrays.toString(event), shadowOf(app()).getNextStartedActivity());
        }
    }

    @Test
    public void repeatTapDropped() {
        startHost();
        List<Resource<String>> got = new ArrayList<>();
        AuthUserCase.getInstance().login("", "", true, true, got::add);
        AuthUserCase.getInstance().login("", "", true, true, got::add);
        // The second login straight after the first gets no callback: the repeated call is
        // dropped.
        assertEquals(1, got.size());
        AuthUserCase.getInstance().register(true, "", "", "", got::add);
        // register straight after login is still accepted, so the guard does not span login and
        // register; after 500 ms of looper time another register also goes through.
        assertEquals(2, got.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AuthUserCase.getInstance().register(true, "", "", "", got::add);
        assertEquals(3, got.size());
    }

    @Test
    public void refusedTokenRefreshedOrSessionEnds() {
        // Stale tokens and an account id are saved as if from an earlier session, so start-up has
        // to handle a refused token.
        app().getSharedPreferences(PrefConstant.PREF_SDK_NAME, 0).edit().putString(PrefConstant.PREF_ACCESS_TOKEN, "stale")
                .putString(PrefConstant.PREF_REFRESH_TOKEN, "stale").putLong(PrefConstant.PREF_ACCOUNT_ID, 7).commit();
        startHost();
        waitUntil(() -> "The session has expired, please log in again".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(TokenManager.getInstance().getUserId());

        AuthUserCase.getInstance().checkLogin();
        playNow("token-refresh");
        String expired = TokenManager.getInstance().getAccessToken();
        String userName = InfoUserCase.getInstance().getUserWrapper().getUserName();
        // Expiring every access token on the server makes the next checkLogin refresh it, so the
        // greeting toast shows again and the stored access token changes.
        server.expireAccessTokens();
        AuthUserCase.getInstance().checkLogin();
        waitUntil(() -> app().getString(R.string.text_say_hi_again, userName).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(expired.equals(TokenManager.getInstance().getAccessToken()));
    }
}
