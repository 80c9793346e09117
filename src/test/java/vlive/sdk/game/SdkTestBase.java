/*
 * Plays the SDK end to end under Robolectric. Before each test it clears the static state of the
 * listed SDK classes, starts ApiServerStub if needed, and commits that server's base URL and
 * English as the locale to the SDK preferences. Tests then drive the example host and the SDK
 * screens through the UI helpers. The api, token and register helpers call the same server over
 * HTTP as a separate client, so a test can set up accounts and check server state apart from the
 * SDK. After each test the SDK's two executors and the main looper are run until both are empty.
 */
package vlive.sdk.game;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import vlive.sdk.game.constant.Constant;
import vlive.sdk.game.constant.PrefConstant;
import vlive.sdk.game.domain.help.TokenManager;
import vlive.sdk.game.domain.repository.BaseRepository;
import vlive.sdk.game.enumext.LanguageSdk;
import vlive.sdk.game.example.ExampleHostActivity;
import vlive.sdk.game.feature.gui.ui.NavigationActivity;
import vlive.sdk.game.feature.gui.router.AppNavigator;
import vlive.sdk.game.feature.usecase.AuthUserCase;
import vlive.sdk.game.stub.recaptcha.RecaptchaClient;
import vlive.sdk.game.stub.server.ApiServerStub;
import vlive.sdk.game.utils.SharedPreferencesSdk;

/**
 * Starts the API server's stand-in once, points the SDK at it through PREF_CONFIG_DOMAIN, and
 * drives the SDK from the example host as a game would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    /**
     * The server lives in a static field, so it is started only while that field is null and later
     * tests that see the same field reuse it.
     */
    protected static ApiServerStub server;

    /**
     * Fully qualified names of the classes whose static state is reset before each test;
     * Class.forName fails the setup if one of them is missing.
     */
    private static final String[] SINGLETONS = {
            "vlive.sdk.game.VLiveSdkGame", "vlive.sdk.game.utils.ActivityRetriever",
            "vlive.sdk.game.utils.SharedPreferencesSdk", "vlive.sdk.game.utils.LocaleHelper",
            "vlive.sdk.game.domain.help.TokenManager", "vlive.sdk.game.factory.AppInfoFactory",
            "vlive.sdk.game.factory.TrackingFactory", "vlive.sdk.game.infrastructure.VLiveTrackingAdapter",
            "vn.vlive.sdk.tracking.game.VLiveTracking", "vlive.sdk.game.feature.gui.help.StackNavigation",
            "vlive.sdk.game.feature.usecase.AuthUserCase", "vlive.sdk.game.feature.usecase.UpdateInfoEventUserCase",
            "vlive.sdk.game.feature.usecase.InfoUserCase", "vlive.sdk.game.feature.usecase.OtherUserCase",
            "vlive.sdk.game.feature.usecase.TrackingEventUserCase", "vlive.sdk.game.feature.usecase.CountDownUserCase",
            "vlive.sdk.game.domain.repository.auth.AuthRepository", "vlive.sdk.game.domain.repository.hub.HubRepository",
            "vlive.sdk.game.domain.repository.payment.PaymentRepository",
            "vlive.sdk.game.domain.repository.config.ConfigRepository",
            "vlive.sdk.game.tracking.RetentionTracking", "vlive.sdk.game.tracking.TimePlayTracking",
            "vlive.sdk.game.infrastructure.FirebaseAdapter", "vlive.sdk.game.infrastructure.InAppPurchaseAdapter",
            "vlive.sdk.game.feature.gui.dialog.DialogExt", "vlive.sdk.game.feature.usecase.BaseUserCase",
            "vlive.sdk.game.stub.analytics.AnalyticsClient"};

    protected ActivityController<ExampleHostActivity> host;

    @Before
    public void pointSdkAtServer() throws Exception {
        if (server == null) {
            server = new ApiServerStub();
            server.start(0);
        }
        // For each static reference field, a collection is emptied in place, which works for final
        // fields too. Any other non-final reference is set to null, and final non-collection
        // fields and primitives keep their values. Example: SharedPreferencesSdk.instance becomes
        // null, so the next getInstance builds a new instance over this test's Application.
        for (String name : SINGLETONS) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) || field.getType().isPrimitive()) continue;
                field.setAccessible(true);
                Object value = field.get(null);
                if (value instanceof Collection) {
                    ((Collection<?>) value).clear();
                } else if (!Modifier.isFinal(field.getModifiers())) {
                    field.set(null, null);
                }
            }
        }
        // These static flags are not covered by the reset loop, so they are set by hand before the
        // screens open.
        Constant.isShowUpdateInfoLicense = false;
        Constant.isShowBtnCloseLogin = false;
        // The tests read the SDK's English texts: each player has picked English on the login spinner.
        app().getSharedPreferences(PrefConstant.PREF_SDK_NAME, 0).edit()
                .putString(PrefConstant.PREF_CONFIG_DOMAIN, server.getBaseUrl())
                .putString(PrefConstant.PREF_LOCALE, LanguageSdk.English.getCode()).commit();
    }

    /**
     * Runs the SDK's pending work to its end, so that none of it reaches the next test: waits for
     * the login executor and the repositories' thread to run what they were given, then runs what
     * they posted to the main looper, until neither has anything left.
     */
    @After
    public void finishSdkWork() {
        // The executors are drained before the looper because their tasks post to the main thread,
        // and main-thread callbacks can submit new executor work. The loop ends only on a pass
        // that finds the looper already idle after both executors were drained.
        while (true) {
            runQueued(AuthUserCase.class);
            runQueued(BaseRepository.class);
            if (shadowOf(Looper.getMainLooper()).isIdle()) return;
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until the owner's executor has run every task it was given before this call. */
    private static void runQueued(Class<?> owner) {
        try {
            // The static field named executor is read by reflection. A missing field, a rejected
            // empty task or a wait longer than one minute each surface as a RuntimeException that
            // fails the test.
            Field field = owner.getDeclaredField("executor");
            field.setAccessible(true);
            ((ExecutorService) field.get(null)).submit(() -> { }).get(1, TimeUnit.MINUTES);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The game starts: the host activity is created and the SDK loads its config. */
    protected void startHost() {
        // setup() takes the activity through create, start and resume and makes it visible, the
        // point at which the SDK begins its work.
        host = Robolectric.buildActivity(ExampleHostActivity.class).setup();
    }

    /** Taps Play now on the login screen the SDK opens next, as this device. */
    protected void playNow(String device) {
        NavigationActivity login = openedNavigation();
        // The device ID is stored before the tap, so the login started by the tap already finds
        // it.
        SharedPreferencesSdk.getInstance().putString(PrefConstant.PREF_DEVICE_ID, device);
        click(login.findViewById(R.id.bgr_login_play_now));
        waitUntil(login::isFinishing);
    }

    /** The game starts on a new install and the player taps Play now. */
    protected void guestLogin(String device) {
        startHost();
        playNow(device);
    }

    protected NavigationActivity dashboard(String device) {
        guestLogin(device);
        // playNow already took the login activity's intent off the started-activity queue, so the
        // next NavigationActivity found is the dashboard.
        AppNavigator.openDashboard();
        return openedNavigation();
    }

    /** The server's API as another client: posts the pairs as JSON, answers with the HTTP code added. */
    protected static JsonObject api(String path, String token, String... pairs) {
        JsonObject body = new JsonObject();
        // The pairs alternate key and value: ("a", "1", "b", "2") becomes {"a":"1","b":"2"}. An
        // odd count throws ArrayIndexOutOfBoundsException for the missing value.
        for (int i = 0; i < pairs.length; i += 2) body.addProperty(pairs[i], pairs[i + 1]);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
            // setDoOutput makes HttpURLConnection send the JSON body as a POST.
            connection.setDoOutput(true);
            if (token != null) connection.setRequestProperty("Authorization", "Bearer " + token);
            connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            int code = connection.getResponseCode();
            // For 400 and above the body is read from the error stream, because getInputStream
            // throws for those codes; either body must be a JSON object or parsing throws.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            // The HTTP status overwrites any "code" field the body already had.
            answer.addProperty("code", code);
            return answer;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    protected static JsonObject token(String... pairs) {
        JsonObject appInfo = server.getConfig().getAsJsonObject("appInfo");
        // client_id and client_secret come first, taken from appInfo in the server's config, and
        // the caller's pairs follow.
        return api("oauth2/token", null, Stream.concat(Stream.of("client_id", appInfo.get("clientId").getAsString(),
                "client_secret", appInfo.get("clientSecret").getAsString()), Stream.of(pairs)).toArray(String[]::new));
    }

    protected static int serverLogin(String userName, String password) {
        // Only the HTTP status is kept; the tests compare it with 200, 400, 403 or 404.
        return token("grant_type", "password", "username", userName, "password", password).get("code").getAsInt();
    }

    /** Registers the user name on the server and returns a session of it. */
    protected static JsonObject register(String userName, String password) {
        String siteKey = server.getConfig().getAsJsonObject("appInfo").get("siteKey").getAsString();
        // The registration answer is ignored. If registration failed, the token request that
        // follows returns an error body and status instead of a session.
        api("auth/register", null, "recaptchaToken", RecaptchaClient.execute(siteKey, "registration"),
                "username", userName, "password", password);
        return token("grant_type", "password", "username", userName, "password", password);
    }

    /** The logged-in player as the server sees it. */
    protected static JsonObject me() {
        // Uses the access token the SDK holds at this moment, so the answer reflects the SDK's
        // current session.
        return api("oauth2/me", TokenManager.getInstance().getAccessToken());
    }

    /** Runs the main looper until the condition holds, while the repositories work off it. */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            // Each round runs what is due on the main looper, then sleeps 10 ms so background
            // threads can finish and post more work.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A last idle runs tasks that became due as the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The NavigationActivity that the SDK started last, created as Android would. */
    protected NavigationActivity openedNavigation() {
        // A one-element array lets the lambda pass the found intent out.
        Intent[] intent = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so any other activities started
        // while waiting are dropped.
        waitUntil(() -> (intent[0] = shadowOf(app()).getNextStartedActivity()) != null && intent[0].getComponent() != null
                && NavigationActivity.class.getName().equals(intent[0].getComponent().getClassName()));
        // Building the activity from the captured intent gives it the extras the SDK set.
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class, intent[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    protected Fragment screen(NavigationActivity activity) {
        // Idling first lets posted fragment transactions commit, so the fragment returned is the
        // current one.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps the dashboard's menu row with this title. */
    protected void clickRow(NavigationActivity dashboard, int title) {
        ViewGroup menu = dashboard.findViewById(R.id.menu_dash_board);
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Every child is cast to TextView. Each row whose text equals the string resource is
            // clicked, and when nothing matches no row is clicked.
            if (((TextView) menu.getChildAt(i)).getText().toString().equals(dashboard.getString(title))) click(menu.getChildAt(i));
        }
    }

    protected String text(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected void back(NavigationActivity activity) {
        activity.getOnBackPressedDispatcher().onBackPressed();
        screen(activity);
    }

    /** Taps OK on the dialog shown last and returns its message. */
    protected String okDialog() {
        // The wait also requires an OK button, so a showing dialog without btn_dialog_ok is not
        // taken.
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_dialog_ok) != null;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.content_dialog)).getText().toString();
        click(dialog.findViewById(R.id.btn_dialog_ok));
        return message;
    }

    protected void pickDate(View field, int year, int month, int day) {
        click(field);
        // The latest dialog is cast, so the click on the field must have opened a
        // DatePickerDialog. The month is zero-based as in DatePicker, so 0 is January.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    protected void type(TextView view, String text) {
        view.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void click(View view) {
        view.performClick();
        // Idling runs what the click posted to the main looper, such as fragment changes, before
        // the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
