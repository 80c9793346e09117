package vlive.sdk.game.account;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.stream.Stream;

import vlive.sdk.game.R;
import vlive.sdk.game.SdkTestBase;
import vlive.sdk.game.constant.PrefConstant;
import vlive.sdk.game.feature.gui.router.AppNavigator;
import vlive.sdk.game.feature.gui.ui.NavigationActivity;

/** Account helpers: the server's API as another client, a stored session, the dashboard. */
abstract class AccountTestBase extends SdkTestBase {

    static <T extends View> T view(Fragment fragment, int id) {
        return fragment.requireView().findViewById(id);
    }

    static JsonObject api(String path, String token, String... pairs) {
        JsonObject body = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) body.addProperty(pairs[i], pairs[i + 1]);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
            connection.setDoOutput(true);
            if (token != null) connection.setRequestProperty("Authorization", "Bearer " + token);
            connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            answer.addProperty("code", code);
            return answer;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static JsonObject token(String... pairs) {
        JsonObject appInfo = server.getConfig().getAsJsonObject("appInfo");
        return api("oauth2/token", null, Stream.concat(Stream.of("client_id", appInfo.get("clientId").getAsString(),
                "client_secret", appInfo.get("clientSecret").getAsString()), Stream.of(pairs)).toArray(String[]::new));
    }

    static int serverLogin(String userName, String password) {
        return token("grant_type", "password", "username", userName, "password", password).get("code").getAsInt();
    }

    /** The game starts with a stored session (refreshed by the SDK), then the dashboard opens. */
    NavigationActivity dashboard(JsonObject session) {
        app().getSharedPreferences(PrefConstant.PREF_SDK_NAME, 0).edit()
                .putString(PrefConstant.PREF_ACCESS_TOKEN, session.get("access_token").getAsString())
                .putString(PrefConstant.PREF_REFRESH_TOKEN, session.get("refresh_token").getAsString())
                .putLong(PrefConstant.PREF_ACCOUNT_ID, session.get("user_id").getAsLong()).commit();
        startHost();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        while (shadowOf(app()).getNextStartedActivity() != null) ;
        AppNavigator.openDashboard();
        return openedNavigation();
    }

    /** Taps OK on the dialog shown last and returns its message. */
    String okDialog() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok) != null);
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_dialog)).getText().toString();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok));
        return message;
    }
}
