/*
 * Shared HTTP plumbing for the repositories. execute runs a blocking Task on one background thread
 * and posts its Resource back to the main thread. call sends an authorised JSON request and
 * retries it once after a token refresh on 401. send does the raw HttpURLConnection exchange. Base
 * URLs and client credentials come from SharedPreferencesSdk, written by ConfigRepository; until
 * the config is loaded, url() builds on an empty base.
 */
package vlive.sdk.game.domain.repository;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vlive.sdk.game.R;
import vlive.sdk.game.callback.Consumer;
import vlive.sdk.game.constant.ApiConstant;
import vlive.sdk.game.constant.PrefConstant;
import vlive.sdk.game.domain.help.TokenManager;
import vlive.sdk.game.domain.model.Resource;
import vlive.sdk.game.error.ValidationHandle;
import vlive.sdk.game.utils.LogExt;
import vlive.sdk.game.utils.SharedPreferencesSdk;

public abstract class BaseRepository {
    private static final String TAG = "Repository";
    /**
     * One thread serves every repository, so requests run one at a time in the order they were
     * submitted, and a slow call delays the rest.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * A main-looper handler, so every callback runs on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Gson instances are thread-safe, so one is shared by all subclasses.
     */
    protected static final Gson gson = new Gson();

    protected interface Task<T> {
        T run() throws Exception;
    }

    /**
     * Carries the HTTP status of a response of 400 or more; its message is the server's message
     * field or the default error text.
     */
    protected static class ApiException extends Exception {
        final int code;

        ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * With loading true, a LOADING result is posted before the task is queued, so the UI always
     * sees it first. An ApiException becomes a one-action dialog with the server's message. An
     * IOException becomes a no-internet toast. Anything else, such as a parse failure or a missing
     * field, becomes a generic toast.
     */
    protected <T> void execute(boolean loading, Consumer<Resource<T>> callback, Task<T> task) {
        if (loading) {
            handler.post(() -> callback.accept(Resource.loading()));
        }
        executor.execute(() -> {
            Resource<T> resource;
            try {
                resource = Resource.success(task.run());
            } catch (ApiException e) {
                resource = Resource.errorDialogOneAction(e.getMessage());
            } catch (Exception e) {
                LogExt.logE(TAG, String.valueOf(e));
                resource = Resource.errorToast(ValidationHandle.getInstance().getString(e instanceof IOException ? R.string.text_error_not_internet : R.string.text_error_default));
            }
            // Copied into an effectively final local so the posted lambda can capture it.
            Resource<T> result = resource;
            handler.post(() -> callback.accept(result));
        });
    }

    /**
     * On a 401, if a refresh token exists, trades it at the auth refresh path, saves the new
     * tokens and repeats the request once with the new access token. Any other error, or a 401
     * with no refresh token, is rethrown unchanged.
     */
    protected JsonObject call(String method, String baseKey, String path, JsonObject body) throws Exception {
        try {
            return send(method, url(baseKey, path), body, TokenManager.getInstance().getAccessToken());
        } catch (ApiException e) {
            if (e.code != HttpURLConnection.HTTP_UNAUTHORIZED || TextUtils.isEmpty(TokenManager.getInstance().getRefreshToken())) {
                throw e;
            }
            JsonObject refresh = clientBody("refresh_token");
            refresh.addProperty("refresh_token", TokenManager.getInstance().getRefreshToken());
            try {
                saveToken(send("POST", url(PrefConstant.PREF_CONFIG_SDK_AUTHEN_API_BASE_URL, ApiConstant.PATH_REFRESH_TOKEN), refresh, null));
            } catch (ApiException refused) {
                TokenManager.getInstance().clear();
                throw refused;
            }
            // The retry is not wrapped, so a second 401 goes straight to execute.
            return send(method, url(baseKey, path), body, TokenManager.getInstance().getAccessToken());
        }
    }

    /**
     * Starts a token-endpoint body: the grant type plus the client id and secret from the stored
     * config, which are empty strings if the config was never loaded.
     */
    protected JsonObject clientBody(String grantType) {
        JsonObject body = new JsonObject();
        body.addProperty("grant_type", grantType);
        body.addProperty("client_id", SharedPreferencesSdk.getInstance().getString(PrefConstant.PREF_CONFIG_SDK_APP_INFO_CLIENT_ID, ""));
        body.addProperty("client_secret", SharedPreferencesSdk.getInstance().getString(PrefConstant.PREF_CONFIG_SDK_APP_INFO_CLIENT_SECRET, ""));
        return body;
    }

    /**
     * Expects access_token, refresh_token and user_id in the response; a missing field throws, and
     * execute reports it as a generic toast.
     */
    protected void saveToken(JsonObject token) {
        TokenManager.getInstance().saveToken(token.get("access_token").getAsString(), token.get("refresh_token").getAsString(), token.get("user_id").getAsLong());
    }

    protected String url(String baseKey, String path) {
        return join(SharedPreferencesSdk.getInstance().getString(baseKey, ""), path);
    }

    /**
     * Example: base "h/api" and path "login" give "h/api/login"; base "h/api/" gives the same
     * result, without a doubled slash.
     */
    protected String join(String base, String path) {
        return base.endsWith("/") ? base + path : base + "/" + path;
    }

    /**
     * Adds a Bearer header only when the token is non-empty, and writes the body as UTF-8 JSON
     * only when it isn't null, so GET requests pass null. Connect and read timeouts are 15 seconds
     * each.
     */
    protected JsonObject send(String method, String url, JsonObject body, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(method);
            connection.setRequestProperty("Accept", "application/json");
            if (!TextUtils.isEmpty(token)) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // Responses of 400 or more keep their body on the error stream, which may be null; an
            // empty body becomes an empty JsonObject.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            StringBuilder text = new StringBuilder();
            if (in != null) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        text.append(line);
                    }
                }
            }
            JsonObject json = text.length() == 0 ? new JsonObject() : gson.fromJson(text.toString(), JsonObject.class);
            // Error responses throw an ApiException with the server's message field when it is
            // present.
            if (code >= 400) {
                throw new ApiException(code, json.has("message") ? json.get("message").getAsString() : ValidationHandle.getInstance().getString(R.string.text_error_default));
            }
            return json;
        } finally {
            connection.disconnect();
        }
    }
}
