/*
 * Account operations against the authentication API. Each public method builds its JSON body on
 * the calling thread, then hands a blocking task to execute, whose result arrives on the main
 * thread. Login flows post a grant type to the login endpoint, save the returned tokens, then
 * fetch the profile through me(), which also pushes it to InfoUserCase. Profile updates and OTP
 * confirmations fetch the profile again the same way. The forgot-password flow keeps state between
 * calls: verifyOtpForgotPassword stores the server's token, which updatePasswordForgot sends and
 * then drops.
 */
package vlive.sdk.game.domain.repository.auth;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import vlive.sdk.game.callback.Consumer;
import vlive.sdk.game.constant.ApiConstant;
import vlive.sdk.game.constant.PrefConstant;
import vlive.sdk.game.domain.help.TokenManager;
import vlive.sdk.game.domain.model.Resource;
import vlive.sdk.game.domain.repository.BaseRepository;
import vlive.sdk.game.feature.usecase.InfoUserCase;
import vlive.sdk.game.model.CheckLoginState;
import vlive.sdk.game.model.ConfirmOtpWrapper;
import vlive.sdk.game.model.UserWrapper;
import vlive.sdk.game.model.VerifyForgotPasswordWrapper;
import vlive.sdk.game.utils.SharedPreferencesSdk;
import vlive.sdk.game.utils.UtilsExt;

public class AuthRepository extends BaseRepository {
    /**
     * The preference key of the auth base URL, not the URL itself; url() and call() look it up on
     * each request.
     */
    private static final String AUTHEN = PrefConstant.PREF_CONFIG_SDK_AUTHEN_API_BASE_URL;
    private static AuthRepository instance;
    /**
     * Set by verifyOtpForgotPassword and cleared after a successful updatePasswordForgot; held in
     * memory only.
     */
    private VerifyForgotPasswordWrapper forgotPassword;

    public static AuthRepository getInstance() {
        if (instance == null) {
            instance = new AuthRepository();
        }
        return instance;
    }

    /**
     * Only checks that an access token is stored; the server is not asked whether it is still
     * valid.
     */
    public boolean isLogged() {
        return !TextUtils.isEmpty(TokenManager.getInstance().getAccessToken());
    }

    /**
     * The remembered credentials are written only after login succeeds; when isRememberUserName is
     * false, both are overwritten with empty strings. The success value is the user name from the
     * fetched profile, not the typed one.
     */
    public void loginAccount(String username, String password, boolean isRememberUserName, Consumer<Resource<String>> callback) {
        JsonObject body = clientBody("password");
        body.addProperty("username", username);
        body.addProperty("password", password);
        execute(true, callback, () -> {
            String userName = login(body);
            SharedPreferencesSdk.getInstance().saveUserName(isRememberUserName ? username : "");
            SharedPreferencesSdk.getInstance().savePassword(isRememberUserName ? password : "");
            return userName;
        });
    }

    /**
     * The device id is generated once and stored, so later quick logins send the same id.
     */
    public void fastLogin(Consumer<Resource<String>> callback) {
        SharedPreferencesSdk preferences = SharedPreferencesSdk.getInstance();
        if (TextUtils.isEmpty(preferences.getString(PrefConstant.PREF_DEVICE_ID, ""))) {
            preferences.putString(PrefConstant.PREF_DEVICE_ID, UtilsExt.getDeviceIdAllVersion());
        }
        JsonObject body = clientBody("device");
        body.addProperty("device_id", preferences.getString(PrefConstant.PREF_DEVICE_ID, ""));
        execute(true, callback, () -> login(body));
    }

    /**
     * Registers without a bearer token and without a LOADING post, then logs in with the same
     * credentials. If registration throws, the login is never tried.
     */
    public void register(String recaptchaToken, String username, String password, Consumer<Resource<String>> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("recaptchaToken", recaptchaToken);
        body.addProperty("username", username);
        body.addProperty("password", password);
        JsonObject loginBody = clientBody("password");
        loginBody.addProperty("username", username);
        loginBody.addProperty("password", password);
        execute(false, callback, () -> {
            send("POST", url(AUTHEN, ApiConstant.PATH_REGISTER), body, null);
            return login(loginBody);
        });
    }

    public void loginFacebook(String accessToken, Consumer<Resource<String>> callback) {
        JsonObject body = clientBody("facebook");
        body.addProperty("token", accessToken);
        execute(false, callback, () -> login(body));
    }

    public void loginGoogle(String idToken, Consumer<Resource<String>> callback) {
        JsonObject body = clientBody("google");
        body.addProperty("token", idToken);
        execute(false, callback, () -> login(body));
    }

    /**
     * Uses send rather than call, so a 401 from login is reported directly instead of starting a
     * token refresh. Tokens are saved before me() so that its request carries the new access
     * token.
     */
    private String login(JsonObject body) throws Exception {
        saveToken(send("POST", url(AUTHEN, ApiConstant.PATH_LOGIN_SDK), body, null));
        return me().getUserName();
    }

    /**
     * Fetches the profile with the stored access token (refreshing on 401) and pushes it to
     * InfoUserCase before returning it; this runs on the executor thread.
     */
    private UserWrapper me() throws Exception {
        UserWrapper user = gson.fromJson(call("GET", AUTHEN, ApiConstant.PATH_USER_INFO, null), UserWrapper.class);
        InfoUserCase.getInstance().updateUserProfile(user);
        return user;
    }

    /**
     * No LOADING post; a failed profile fetch reaches the callback as an error result.
     */
    public void checkLogin(Consumer<Resource<CheckLoginState>> callback) {
        execute(false, callback, () -> new CheckLoginState(me()));
    }

    public void getUserInfo(Consumer<Resource<UserWrapper>> callback) {
        execute(true, callback, this::me);
    }

    /**
     * The refresh token is copied into the body first because clear() removes it. The local
     * session ends before the request is sent, so the user is logged out whatever the server
     * answers, and the result is discarded.
     */
    public void logOut() {
        JsonObject body = new JsonObject();
        body.addProperty("token", TokenManager.getInstance().getRefreshToken());
        TokenManager.getInstance().clear();
        execute(false, resource -> {
        }, () -> send("POST", url(AUTHEN, ApiConstant.PATH_LOGOUT_NEW), body, null));
    }

    public void forgotPassword(String recaptchaToken, String account, String typeOtp, Consumer<Resource<String>> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("recaptchaToken", recaptchaToken);
        body.addProperty("account", account);
        body.addProperty("typeOtp", typeOtp);
        post(ApiConstant.PATH_FORGOT_PASSWORD_OTP, body, callback);
    }

    public void verifyOtpForgotPassword(String account, String otp, Consumer<Resource<VerifyForgotPasswordWrapper>> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("account", account);
        body.addProperty("otp", otp);
        execute(true, callback, () -> {
            // Kept for updatePasswordForgot; a failed verification throws before the assignment
            // and leaves the previous value.
            forgotPassword = gson.fromJson(send("POST", url(AUTHEN, ApiConstant.PATH_FORGOT_PASSWORD_VERIFY), body, null), VerifyForgotPasswordWrapper.class);
            return forgotPassword;
        });
    }

    public void updatePasswordForgot(long userId, String password, Consumer<Resource<String>> callback) {
        JsonObject body = new JsonObject();
        // The token is read when the method is called, not when the task runs; without an earlier
        // verification it is an empty string.
        body.addProperty("token", forgotPassword == null ? "" : forgotPassword.getToken());
        body.addProperty("accountId", userId);
        body.addProperty("password", password);
        execute(true, callback, () -> {
            // The response must have a message field; otherwise the task throws, execute reports a
            // generic toast, and forgotPassword is kept.
            String message = send("POST", url(AUTHEN, ApiConstant.PATH_UPDATE_PASSWORD_FORGOT), body, null).get("message").getAsString();
            forgotPassword = null;
            return message;
        });
    }

    public void sendOtpVerifyEmail(String email, Consumer<Resource<String>> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        post(ApiConstant.PATH_SEND_EMAIL_OTP, body, callback);
    }

    public void sendOtpVerifyPhone(String phone, String typeSendOtp, Consumer<Resource<String>> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("phone", phone);
        body.addProperty("type", typeSendOtp);
        post(ApiConstant.PATH_SEND_PHONE_OTP, body, callback);
    }

    public void verifyOtpUpdateEmail(String email, String otp, Consumer<Resource<ConfirmOtpWrapper>> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("otp", otp);
        confirm(ApiConstant.PATH_VERIFY_OTP_EMAIL, body, callback);
    }

    public void verifyOtpUpdatePhone(String phone, String otp, Consumer<Resource<ConfirmOtpWrapper>> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("phone", phone);
        body.addProperty("otp", otp);
        confirm(ApiConstant.PATH_VERIFY_OTP_PHONE, body, callback);
    }

    /**
     * The local session is cleared only after the server confirms the deactivation.
     */
    public void deleteAccount(Consumer<Resource<String>> callback) {
        execute(true, callback, () -> {
            String message = call("POST", AUTHEN, ApiConstant.PATH_DEACTIVATE, new JsonObject()).get("message").getAsString();
            TokenManager.getInstance().clear();
            return message;
        });
    }

    public void changePassword(String oldPassword, String newPassword, Consumer<Resource<String>> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("oldPassword", oldPassword);
        body.addProperty("newPassword", newPassword);
        post(ApiConstant.PATH_CHANGE_PASSWORD, body, callback);
    }

    /**
     * No LOADING post, unlike most calls here.
     */
    public void transferAccount(String username, String password, Consumer<Resource<String>> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("username", username);
        body.addProperty("password", password);
        execute(false, callback, () -> call("POST", AUTHEN, ApiConstant.PATH_TRANSFER_ACCOUNT, body).get("message").getAsString());
    }

    /**
     * Also caches the address through saveIpV4 before returning it.
     */
    public void getIpV4Api(Consumer<Resource<String>> callback) {
        execute(false, callback, () -> {
            String ip = call("GET", AUTHEN, ApiConstant.PATH_GET_IPV4, null).get("ip").getAsString();
            SharedPreferencesSdk.getInstance().saveIpV4(ip);
            return ip;
        });
    }

    /**
     * The profile setters differ only in their body fields; updatePassport alone uses its own
     * path.
     */
    public void updatePassport(String passport, Consumer<Resource<String>> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("passport", passport);
        update(ApiConstant.PATH_UPDATE_PASSPORT, body, callback);
    }

    public void updateBirthday(String birthday, Consumer<Resource<String>> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("birthday", birthday);
        update(ApiConstant.PATH_UPDATE_PROFILE, body, callback);
    }

    public void updateName(String name, Consumer<Resource<String>> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("fullName", name);
        update(ApiConstant.PATH_UPDATE_PROFILE, body, callback);
    }

    public void updateNameAndBirthday(String name, String birthday, Consumer<Resource<String>> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("fullName", name);
        body.addProperty("birthday", birthday);
        update(ApiConstant.PATH_UPDATE_PROFILE, body, callback);
    }

    public void updateAddress(String address, Consumer<Resource<String>> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("address", address);
        update(ApiConstant.PATH_UPDATE_PROFILE, body, callback);
    }

    /**
     * Fetches the profile again after a successful confirmation so that InfoUserCase gets the
     * verified email or phone. If that fetch fails, the callback gets an error even though the
     * confirm call succeeded.
     */
    private void confirm(String path, JsonObject body, Consumer<Resource<ConfirmOtpWrapper>> callback) {
        execute(true, callback, () -> {
            ConfirmOtpWrapper confirm = gson.fromJson(call("POST", AUTHEN, path, body), ConfirmOtpWrapper.class);
            me();
            return confirm;
        });
    }

    /**
     * Same pattern: the server's message is returned only after the profile has been fetched
     * again.
     */
    private void update(String path, JsonObject body, Consumer<Resource<String>> callback) {
        execute(true, callback, () -> {
            String message = call("POST", AUTHEN, path, body).get("message").getAsString();
            me();
            return message;
        });
    }

    /**
     * An authorised POST that returns only the server's message field.
     */
    private void post(String path, JsonObject body, Consumer<Resource<String>> callback) {
        execute(true, callback, () -> call("POST", AUTHEN, path, body).get("message").getAsString());
    }
}
