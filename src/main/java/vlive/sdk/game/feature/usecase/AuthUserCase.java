/*
 * Runs the user-facing account flows: password, guest, Facebook and Google login; registration;
 * session refresh; logout; forgot-password and OTP steps; password change; account transfer and
 * deletion. Most public methods follow the same order: drop the call if isFastAction is true,
 * check inputs with validationHandle and report the first failure, then call AuthRepository and
 * map each Resource status to the caller's Consumer. Every successful login goes through
 * initLoginSuccess, which restarts tracking, authenticates the game in the background, shows the
 * floating button and records the login type. The class is a lazily created singleton, so the
 * launcher field, the checking flag and its reset timer are shared by all callers.
 */
package vlive.sdk.game.feature.usecase;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vlive.sdk.game.R;
import vlive.sdk.game.VLiveSdkGame;
import vlive.sdk.game.callback.Consumer;
import vlive.sdk.game.callback.IEnvironmentSdk;
import vlive.sdk.game.constant.Constant;
import vlive.sdk.game.domain.help.TokenManager;
import vlive.sdk.game.domain.model.Resource;
import vlive.sdk.game.domain.repository.auth.AuthRepository;
import vlive.sdk.game.domain.repository.hub.HubRepository;
import vlive.sdk.game.enumext.EnvironmentSdk;
import vlive.sdk.game.enumext.Status;
import vlive.sdk.game.enumext.TypeTextError;
import vlive.sdk.game.error.ExceptionHandle;
import vlive.sdk.game.factory.AppInfoFactory;
import vlive.sdk.game.feature.gui.help.ToastExt;
import vlive.sdk.game.feature.gui.router.AppNavigator;
import vlive.sdk.game.infrastructure.FirebaseAdapter;
import vlive.sdk.game.infrastructure.InAppPurchaseAdapter;
import vlive.sdk.game.infrastructure.RecaptchaExtAdapter;
import vlive.sdk.game.model.AppInfo;
import vlive.sdk.game.model.CheckLoginState;
import vlive.sdk.game.model.VerifyForgotPasswordWrapper;
import vlive.sdk.game.tracking.RetentionTracking;
import vlive.sdk.game.tracking.TimePlayTracking;
import vlive.sdk.game.utils.ActivityRetriever;
import vlive.sdk.game.utils.LogExt;
import vlive.sdk.game.utils.PermissionHandle;
import vlive.sdk.game.utils.SharedPreferencesSdk;

import vn.vlive.sdk.tracking.game.VLiveTracking;

/**
 * Use-case layer between the SDK screens and AuthRepository. Each flow reports through a Consumer
 * of Resource, where the status carries loading, error or success and the error kind picks field
 * text, toast or one-button dialog.
 */
public class AuthUserCase extends BaseUserCase {
    /**
     * Key under which the Google sign-in launcher is registered in the activity's
     * ActivityResultRegistry. Each loginGoogle call registers under this key again.
     */
    private static final String GOOGLE_LOGIN = "GOOGLE_LOGIN";
    /**
     * Created on the first getInstance call and then reused, so the fields below are kept across
     * all flows.
     */
    private static AuthUserCase instance;
    @NonNull
    public static AuthUserCase getInstance() {
        if (instance == null) {
            instance = new AuthUserCase();
        }
        return instance;
    }

    private static final String TAG = "AuthUseCase";

    /**
     * A single worker thread, so authenGame jobs run one at a time in the order they were
     * submitted, off the main thread.
     */
    private static final ExecutorService executor  = Executors.newSingleThreadExecutor();

    /**
     * Checks run in a fixed order and stop at the first failure: username, then password, then
     * terms. For example, an empty password with an unticked terms box reports only the password
     * field error. While repository LOADING and ERROR results are passed through unchanged, a
     * success first runs the post-login setup and then sends the text built by
     * validationHandle.loginSuccess.
     */
    public void login(String username, String password, boolean isRememberUserName, boolean isAgree, @NonNull final Consumer<Resource<String>> callback) {
        // When the guard is true the call returns without invoking the callback, so the caller
        // gets no status at all.
        if (isFastAction()) return;
        String validateUserName = validationHandle.userNameValidation(username);
        if (!TextUtils.isEmpty(validateUserName)) {
            callback.accept(getUserNameValidationError(validateUserName, true));
            return;
        }
        String validatePassword = validationHandle.passwordValidation(password);
        if (!TextUtils.isEmpty(validatePassword)) {
            callback.accept(Resource.errorTextError(TypeTextError.Password, validatePassword));
            return;
        }
        if (!isAgree) {
            callback.accept(Resource.errorDialogOneAction(validationHandle.getAgreeTerms()));
            return;
        }
        AuthRepository.getInstance().loginAccount(username, password, isRememberUserName, resource -> {
            switch (resource.getStatus()) {
                case LOADING:
                case ERROR:
                    callback.accept(resource);
                    break;
                case SUCCESS:
                    // Setup runs before the caller hears of success. The tag is tracked but not
                    // stored as the last login method, because saveLastLoginMethod keeps only
                    // Facebook, Google and Fast.
                    initLoginSuccess("vtvlive_id");
                    callback.accept(Resource.success(validationHandle.loginSuccess(resource.getData())));
                    break;
            }
        });
    }

    /**
     * Guest login needs only the terms flag. With no AppInfo available it returns silently, so the
     * caller receives no loading or error.
     */
    public void loginAsGuest(boolean isAgree, @NonNull final Consumer<Resource<String>> callback) {
        if (isFastAction()) return;
        if (!isAgree) {
            callback.accept(Resource.errorDialogOneAction(validationHandle.getAgreeTerms()));
            return;
        }
        AppInfo appInfo = AppInfoFactory.getInstance().getAppInfo();
        if (appInfo == null) {
            return;
        }
        // On success the "Fast" tag is saved as the last login method and tracked.
        AuthRepository.getInstance().fastLogin(resource -> {
            switch (resource.getStatus()) {
                case LOADING:
                case ERROR:
                    callback.accept(resource);
                    break;
                case SUCCESS:
                    initLoginSuccess("Fast");
                    callback.accept(Resource.success(validationHandle.loginSuccess(resource.getData())));
                    break;
            }
        });
    }

    /**
     * Same order as login with an added confirm field. The confirm password is validated on its
     * own before the equality check, so a too-short confirm value shows its own field error rather
     * than a mismatch.
     */
    public void register(boolean isAgree, String username, String password, String rePassword, @NonNull Consumer<Resource<String>> callback) {
        if (isFastAction()) return;
        String validateUserName = validationHandle.userNameValidation(username);
        if (!TextUtils.isEmpty(validateUserName)) {
            callback.accept(getUserNameValidationError(validateUserName, true));
            return;
        }
        String validatePassword = validationHandle.passwordValidation(password);
        if (!TextUtils.isEmpty(validatePassword)) {
            callback.accept(Resource.errorTextError(TypeTextError.Password, validatePassword));
            return;
        }
        String validationRePassword = validationHandle.passwordValidation(rePassword);
        if (!TextUtils.isEmpty(validationRePassword)) {
            callback.accept(Resource.errorTextError(TypeTextError.RePassword, validationRePassword));
            return;
        }
        // Uses String.equals, so passwords differing only in case or spacing count as a mismatch
        // on the confirm field.
        if (!password.equals(rePassword)) {
            callback.accept(Resource.errorTextError(TypeTextError.RePassword, validationHandle.getString(R.string.text_validation_password_not_match)));
            return;
        }
        if (!isAgree) {
            callback.accept(Resource.errorDialogOneAction(validationHandle.getAgreeTerms()));
            return;
        }
        // Loading is sent here because reCAPTCHA verification runs before the repository call, and
        // its LOADING status is not forwarded by the switch below.
        callback.accept(Resource.loading());
        // The action name is passed to the reCAPTCHA adapter. On success its data is the token
        // that the register request carries.
        RecaptchaExtAdapter.verifyRecaptcha("registration", resource -> {
            switch (resource.getStatus()) {
                case ERROR:
                    callback.accept(Resource.error(resource.getErrorResource()));
                    break;
                case SUCCESS:
                    // Nested callback: the register result reaches the caller only after reCAPTCHA
                    // succeeds. A reCAPTCHA error ends the flow with Resource.error built from its
                    // error resource.
                    AuthRepository.getInstance().register(resource.getData(), username, password, resourceLogin -> {
                        switch (resourceLogin.getStatus()) {
                            case LOADING:
                            case ERROR:
                                callback.accept(resourceLogin);
                                break;
                            case SUCCESS:
                                initLoginSuccess("vtvlive_id");
                                callback.accept(Resource.success(validationHandle.loginSuccess(resourceLogin.getData())));
                                break;
                        }
                    });
                    break;
            }

        });
    }

    /**
     * Shared post-login routine for every login path, including the silent refresh in checkLogin.
     * All the setup calls run regardless of typeLogin. Only saving the method and sending the
     * success event depend on it being non-empty.
     */
    private void initLoginSuccess(String typeLogin) {
        TimePlayTracking.getInstance().restartTimerTask();
        RetentionTracking.getInstance().startTrackingRetention();
        FirebaseAdapter.getInstance().setPushId();
        authenGame();
        InAppPurchaseAdapter.getInstance().checkListProductFromServer();
        PermissionHandle.getInstance().checkNotificationPermission();
        UpdateInfoEventUserCase.getInstance().checkAndShowAfterLoginSuccess();
        // init floating btn
        VLiveSdkGame.getInstance().showFloatingButton();

        // An empty tag skips both storing the login method and tracking, but the setup above has
        // already run.
        if (TextUtils.isEmpty(typeLogin)) return;
        saveLastLoginMethod(typeLogin);
        //track
        TrackingEventUserCase.getInstance().trackingLoginSuccess(typeLogin);
    }

    /**
     * Whitelist of methods worth remembering. "Facebook", "Google" and "Fast" are saved, while
     * "vtvlive_id" from password login and "Refresh" from checkLogin leave the stored value
     * unchanged.
     */
    private void saveLastLoginMethod(String typeLogin) {
        if ("Facebook".equals(typeLogin) || "Google".equals(typeLogin) || "Fast".equals(typeLogin)) {
            SharedPreferencesSdk.getInstance().saveLastLoginMethod(typeLogin);
        }
    }

    /**
     * Fetches the advertising ID on the executor, because the Play services lookup blocks and must
     * not run on the main thread. The ID is then passed to tracking and to the hub game
     * authentication, in that order.
     */
    private void authenGame() {
        executor.execute(() -> {
            // Starts empty so that if the lookup throws (for example, Play services unavailable),
            // tracking and hub authentication still run with an empty ID.
            String googleAdsId = "";
            try {
                // Uses the application context from the base class rather than an activity, so the
                // lookup does not depend on a live screen.
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(application);
                googleAdsId = adInfo.getId();
            } catch (Exception e) {
                LogExt.logE("AuthUseCase", e.getMessage());
            }
            // Set before the hub call so tracking has the ID when game authentication proceeds.
            VLiveTracking.getInstance().setAdId(googleAdsId);
            HubRepository.getInstance().authenGame(googleAdsId);
        });
    }

    /**
     * Needs a live navigation activity to host the Facebook dialog. If there is none, it returns
     * before sending loading. Results come back through the FacebookCallback below, and a success
     * is exchanged with the server for an SDK session.
     */
    public void loginFacebook(boolean isAgree, @NonNull Consumer<Resource<String>> callback) {
        if (isFastAction()) return;
        if (!isAgree) {
            callback.accept(Resource.errorDialogOneAction(validationHandle.getAgreeTerms()));
            return;
        }
        FragmentActivity activity = ActivityRetriever.getInstance().getNavigationActivity();
        // Silent exit: no callback is sent when the activity is missing or finishing.
        if (activity == null || activity.isFinishing()) return;
        callback.accept(Resource.loading());
        // A fresh CallbackManager is created and registered on each call, so the callback below is
        // tied to this attempt's caller.
        CallbackManager callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                String accessToken = loginResult.getAccessToken().getToken();
                if (TextUtils.isEmpty(accessToken)) {
                    callback.accept(Resource.errorToast(validationHandle.getString(R.string.text_error_login_facebook)));
                    TrackingEventUserCase.getInstance().trackingLoginError("facebook", "-1", "Access Token Empty");
                    return;
                }
                AuthRepository.getInstance().loginFacebook(accessToken, resource -> {
                    switch (resource.getStatus()) {
                        case LOADING:
                        case ERROR:
                            callback.accept(resource);
                            break;
                        case SUCCESS:
                            initLoginSuccess("Facebook");
                            callback.accept(Resource.success(validationHandle.loginSuccess(resource.getData())));
                            break;
                    }
                });
            }

            @Override
            public void onCancel() {
                callback.accept(Resource.errorToast(validationHandle.getString(R.string.text_cancel_login_facebook)));
                TrackingEventUserCase.getInstance().trackingLoginError("facebook", "-1", "User Cancel");
            }

            @Override
            public void onError(FacebookException error) {
                TrackingEventUserCase.getInstance().trackingLoginError("facebook", "-1", error.getMessage());
                // Only in the Development environment is the raw Facebook message shown. In other
                // environments the caller gets a generic Resource.error, while tracking receives
                // the raw message either way.
                if (IEnvironmentSdk.environment == EnvironmentSdk.Development) {
                    callback.accept(Resource.errorToast(error.getMessage()));
                } else {
                    callback.accept(Resource.error());
                }
            }
        });
        // Asks only for email and public profile read permissions. The outcome arrives later
        // through one of the three callback methods above.
        LoginManager.getInstance().logInWithReadPermissions(activity, callbackManager, Arrays.asList("email", "public_profile"));
    }

    /**
     * Google sign-in launcher from the most recent loginGoogle call. It is shared state,
     * overwritten each call and used by the result callback and the destroy observer to
     * unregister.
     */
    private ActivityResultLauncher<Intent> launcher = null;

    /**
     * Requires terms acceptance, AppInfo with a non-empty Google web client ID, and a live
     * activity. If any of these is missing it returns silently. The launcher is registered
     * directly on the activity's registry at call time, which allows launching after the activity
     * has started.
     */
    public void loginGoogle(boolean isAgree, @NonNull Consumer<Resource<String>> callback) {
        if (isFastAction()) return;
        if (!isAgree) {
            callback.accept(Resource.errorDialogOneAction(validationHandle.getAgreeTerms()));
            return;
        }
        AppInfo appInfo = AppInfoFactory.getInstance().getAppInfo();
        FragmentActivity activity = ActivityRetriever.getInstance().getNavigationActivity();
        if (appInfo == null || TextUtils.isEmpty(appInfo.googleWebClientId) || activity == null || activity.isFinishing()) return;
        callback.accept(Resource.loading());

        // The same web client ID is used for both the server auth code and the ID token request.
        // The ID token is what loginGoogleApi sends to the server.
        GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(activity,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestServerAuthCode(appInfo.googleWebClientId)
                        .requestIdToken(appInfo.googleWebClientId)
                        .requestEmail()
                        .build());
        Intent signInIntent = googleSignInClient.getSignInIntent();

        // This registry overload is not bound to a lifecycle, so the launcher stays registered
        // until unregister is called. The result callback and the ON_DESTROY observer below both
        // do that.
        launcher = activity.getActivityResultRegistry().register(GOOGLE_LOGIN, new ActivityResultContracts.StartActivityForResult(), result -> {

            try {
                // getResult throws ApiException when sign-in failed, so failures go to the catch
                // block. The error text comes from ExceptionHandle and is shown as a toast and
                // tracked.
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(result.getData()).getResult(ApiException.class);
                // Only RESULT_OK continues. A different result code that produced no exception
                // sends nothing further after the earlier loading.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    String idToken = account.getIdToken();
                    if (!TextUtils.isEmpty(idToken)) {
                        loginGoogleApi(idToken, callback);
                    } else {
                        TrackingEventUserCase.getInstance().trackingLoginError("google", "-1", "Id Token Empty");
                        callback.accept(Resource.errorToast(validationHandle.getString(R.string.text_error_login_google)));
                    }
                }
            } catch (ApiException e) {
                String errorMessage = ExceptionHandle.getInstance().getErrorExceptionGoogle(e);
                callback.accept(Resource.errorToast(errorMessage));
                TrackingEventUserCase.getInstance().trackingLoginError("google", "-1", errorMessage);
            } finally {
                if (launcher != null) {
                    launcher.unregister();
                }
            }
        });

        // Covers the case where the activity is destroyed before a result arrives. The observer
        // unregisters the launcher, then removes itself so it fires only once.
        activity.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    launcher.unregister();
                    activity.getLifecycle().removeObserver(this);
                }
            }
        });

        // Launches immediately after registration; the result is delivered to the callback
        // registered above.
        launcher.launch(signInIntent);
    }

    /**
     * Exchanges the Google ID token with the server. A success runs initLoginSuccess with
     * "Google", so Google is saved as the last login method.
     */
    private void loginGoogleApi(String token, @NonNull Consumer<Resource<String>> callback) {
        AuthRepository.getInstance().loginGoogle(token, resource -> {
            switch (resource.getStatus()) {
                case LOADING:
                case ERROR:
                    callback.accept(resource);
                    break;
                case SUCCESS:
                    initLoginSuccess("Google");
                    callback.accept(Resource.success(validationHandle.loginSuccess(resource.getData())));
                    break;
            }
        });
    }

    /**
     * Re-entry guard for checkLogin. It is cleared on maintenance, on a missing token, on a
     * SUCCESS or ERROR response, or by the delayed runnable.
     */
    private boolean isCheckingLogin = false;

    /**
     * Posts on the main looper, so the reset runnable runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Safety reset: if the refresh never reports SUCCESS or ERROR, this clears the flag after the
     * delay so a later checkLogin can run again.
     */
    private final Runnable runnable = () -> {
        isCheckingLogin = false;
    };

    /**
     * Decides what to do on SDK start or resume. Maintenance mode opens the maintenance dialog; no
     * stored access token opens the login screen; otherwise the session is refreshed with the
     * server and treated as a login. Calls made while a check is running are ignored.
     */
    public void checkLogin() {
        if (isCheckingLogin) return;
        isCheckingLogin = true;
        // The maintenance flag is read from preferences before the token, so maintenance wins even
        // for a logged-in user.
        boolean isMaintained = SharedPreferencesSdk.getInstance().getBoolean("PREF_MAINTAINED", false);
        if (isMaintained) {
            isCheckingLogin = false;
            AppNavigator.openMaintainedDialog();
            return;
        }
        String accessToken = TokenManager.getInstance().getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            isCheckingLogin = false;
            TrackingEventUserCase.getInstance().trackingLoginView();
            AppNavigator.openLogin();
            return;
        }
        // The timer is started before the request, so a stalled request clears the guard after
        // Constant.TIMER_30_SECOND.
        handler.postDelayed(runnable, Constant.TIMER_30_SECOND);
        //track
        TrackingEventUserCase.getInstance().trackingLoginStart("Refresh");
        // Only SUCCESS and ERROR end the check. Any other status leaves the guard set until one of
        // them arrives or the timer fires.
        AuthRepository.getInstance().checkLogin(resource -> {
            if (resource.getStatus() == Status.SUCCESS) {
                isCheckingLogin = false;
                handler.removeCallbacks(runnable);
                CheckLoginState checkState = resource.getData();
                ToastExt.showToastTop(validationHandle.loginSuccessAgain(checkState.getUserInfo().getUserName()));
                initLoginSuccess("Refresh");
            }
            // On error the toast is shown only when there is a message, but the guard is cleared
            // either way.
            if (resource.getStatus() == Status.ERROR) {
                isCheckingLogin = false;
                handler.removeCallbacks(runnable);
                if (!TextUtils.isEmpty(resource.getMessageError())) {
                    ToastExt.showToastBottom(resource.getMessageError());
                }
            }
        });
    }

    /**
     * Removes the floating button, clears the cached user data, asks the repository to log out,
     * and then shows the logout toast. It is also subject to the isFastAction guard.
     */
    public void logOut() {
        if (isFastAction()) return;
        VLiveSdkGame.getInstance().hideFloatingButton();
        InfoUserCase.getInstance().clearUserWrapper();
        AuthRepository.getInstance().logOut();
        ToastExt.showToastTop(validationHandle.getString(R.string.text_logout));
    }

    /**
     * Sends no loading before reCAPTCHA, so the first status comes from the reCAPTCHA error or
     * from the forgot-password request. The account can be an email or a phone number.
     */
    public void forgotPassword(String account, String typeOtp, @NonNull Consumer<Resource<String>> callback) {
        if (isFastAction()) return;
        RecaptchaExtAdapter.verifyRecaptcha("password_reset", resource -> {
            switch (resource.getStatus()) {
                case ERROR:
                    callback.accept(Resource.error(resource.getErrorResource()));
                    break;
                case SUCCESS:
                    String token = resource.getData();
                    // A successful verification with an empty token ends with a toast instead of
                    // calling the server.
                    if (!TextUtils.isEmpty(token)) {
                        AuthRepository.getInstance().forgotPassword(token, account, typeOtp, resourceForgotPassword -> {
                            switch (resourceForgotPassword.getStatus()) {
                                case LOADING:
                                    callback.accept(Resource.loading());
                                    break;
                                case ERROR:
                                    callback.accept(Resource.error(resourceForgotPassword.getErrorResource()));
                                    break;
                                case SUCCESS:
                                    // The success text depends on the account form. An all-digit
                                    // account such as "0912345678" gets the phone message,
                                    // otherwise the email message, and the account is inserted
                                    // into the text.
                                    int res = validationHandle.isNumber(account) ? R.string.text_forgot_password_success_phone : R.string.text_forgot_password_success_email;
                                    callback.accept(Resource.success(validationHandle.getString(res, account)));
                                    break;
                            }
                        });
                    } else {
                        callback.accept(Resource.errorToast(validationHandle.getString(R.string.text_can_not_send_forgot_email_phone)));
                    }
                    break;
            }
        });
    }

    /**
     * Checks the OTP format locally, then verifies it for the account. On success the repository's
     * wrapper is passed through unchanged for the password reset step.
     */
    public void verifyOtp(String otp, String account, Consumer<Resource<VerifyForgotPasswordWrapper>> callback) {
        if (isFastAction()) return;
        String otpValidate = validationHandle.otpValidation(otp);
        if (!TextUtils.isEmpty(otpValidate)) {
            callback.accept(Resource.errorTextError(otpValidate));
            return;
        }
        AuthRepository.getInstance().verifyOtpForgotPassword(account, otp, resource -> {
            switch (resource.getStatus()) {
                case LOADING:
                    callback.accept(Resource.loading());
                    break;
                case ERROR:
                    callback.accept(Resource.error(resource.getErrorResource()));
                    break;
                case SUCCESS:
                    callback.accept(Resource.success(resource.getData()));
                    break;
            }
        });
    }

    /**
     * Final forgot-password step. Both passwords are checked, then compared, then sent for userId.
     * Errors use untyped field errors, unlike register.
     */
    public void changePasswordForgot(long userId, String password, String rePassword, Consumer<Resource<String>> callback) {
        if (isFastAction()) return;
        String passwordValidate = validationHandle.passwordValidation(password);
        if (!TextUtils.isEmpty(passwordValidate)) {
            callback.accept(Resource.errorTextError(passwordValidate));
            return;
        }
        String rePasswordValidate = validationHandle.passwordValidation(rePassword);
        if (!TextUtils.isEmpty(rePasswordValidate)) {
            callback.accept(Resource.errorTextError(rePasswordValidate));
            return;
        }
        if (!password.equals(rePassword)) {
            callback.accept(Resource.errorTextError(validationHandle.getString(R.string.text_validation_password_not_match)));
            return;
        }
        AuthRepository.getInstance().updatePasswordForgot(userId, password, resourceChange -> {
            switch (resourceChange.getStatus()) {
                case LOADING:
                    callback.accept(Resource.loading());
                    break;
                case ERROR:
                    callback.accept(Resource.error(resourceChange.getErrorResource()));
                    break;
                case SUCCESS:
                    callback.accept(Resource.success(resourceChange.getData()));
                    break;
            }
        });
    }

    /**
     * Routes through the singleton's logOut, so it goes through the same isFastAction guard.
     */
    public void logout() {
        AuthUserCase.getInstance().logOut();
    }

    /**
     * Validates the email format before the repository sends the verification OTP. Repository
     * statuses are rebuilt into new Resource values rather than passed through.
     */
    public void sendOtpVerifyEmail(String email, @NonNull Consumer<Resource<String>> callback) {
        if (isFastAction()) return;
        String emailValidate = validationHandle.emailValidation(email);
        if (!TextUtils.isEmpty(emailValidate)) {
            callback.accept(Resource.errorTextError(emailValidate));
            return;
        }
        AuthRepository.getInstance().sendOtpVerifyEmail(email, resource -> {
            switch (resource.getStatus()) {
                case LOADING:
                    callback.accept(Resource.loading());
                    break;
                case ERROR:
                    callback.accept(Resource.error(resource.getErrorResource()));
                    break;
                case SUCCESS:
                    callback.accept(Resource.success(resource.getData()));
                    break;
            }
        });
    }

    /**
     * Same shape as the email variant. typeSendOtp is passed to the repository as is.
     */
    public void sendOtpVerifyPhone(String phoneNumber, String typeSendOtp, @NonNull Consumer<Resource<String>> callback) {
        if (isFastAction()) return;
        String phoneValidate = validationHandle.phoneValidation(phoneNumber);
        if (!TextUtils.isEmpty(phoneValidate)) {
            callback.accept(Resource.errorTextError(phoneValidate));
            return;
        }
        AuthRepository.getInstance().sendOtpVerifyPhone(phoneNumber, typeSendOtp, resource -> {
            switch (resource.getStatus()) {
                case LOADING:
                    callback.accept(Resource.loading());
                    break;
                case ERROR:
                    callback.accept(Resource.error(resource.getErrorResource()));
                    break;
                case SUCCESS:
                    callback.accept(Resource.success(resource.getData()));
                    break;
            }
        });
    }

    /**
     * No local checks beyond the guard. The caller's callback receives the repository statuses
     * directly.
     */
    public void deleteAccount(@NonNull Consumer<Resource<String>> callback) {
        if (isFastAction()) return;
        AuthRepository.getInstance().deleteAccount(callback);
    }

    /**
     * All three passwords are validated before the new and confirm values are compared. The old
     * password is only format-checked here; the server decides whether it is correct.
     */
    public void changePassword(String oldPassword, String newPassword, String rePassword, @NonNull Consumer<Resource<String>> callback) {
        if (isFastAction()) return;
        String oldValidate = validationHandle.passwordValidation(oldPassword);
        if (!TextUtils.isEmpty(oldValidate)) {
            callback.accept(Resource.errorTextError(oldValidate));
            return;
        }
        String newValidate = validationHandle.passwordValidation(newPassword);
        if (!TextUtils.isEmpty(newValidate)) {
            callback.accept(Resource.errorTextError(newValidate));
            return;
        }
        String rePasswordValidate = validationHandle.passwordValidation(rePassword);
        if (!TextUtils.isEmpty(rePasswordValidate)) {
            callback.accept(Resource.errorTextError(rePasswordValidate));
            return;
        }
        // Only the new password and its confirmation must match; the old password may equal the
        // new one as far as this code checks.
        if (!newPassword.equals(rePassword)) {
            callback.accept(Resource.errorTextError(validationHandle.getString(R.string.text_validation_password_not_match)));
            return;
        }
        AuthRepository.getInstance().changePassword(oldPassword, newPassword, resource -> {
            switch (resource.getStatus()) {
                case LOADING:
                    callback.accept(Resource.loading());
                    break;
                case ERROR:
                    callback.accept(Resource.error(resource.getErrorResource()));
                    break;
                case SUCCESS:
                    // Success sends a fixed update message and then logs out, so the user must
                    // sign in again with the new password.
                    callback.accept(Resource.success(validationHandle.getString(R.string.text_message_update_success)));
                    logout();
                    break;
            }
        });
    }

    /**
     * Uses the same checks as register, but a username error uses untyped field text (isAutoChange
     * false). The caller's callback goes straight to the repository, so success skips
     * initLoginSuccess and the loginSuccess text.
     */
    public void transferAccount(boolean isAgree, String username, String password, String rePassword, @NonNull Consumer<Resource<String>> callback) {
        if (isFastAction()) return;
        String validateUserName = validationHandle.userNameValidation(username);
        if (!TextUtils.isEmpty(validateUserName)) {
            callback.accept(getUserNameValidationError(validateUserName, false));
            return;
        }
        String validatePassword = validationHandle.passwordValidation(password);
        if (!TextUtils.isEmpty(validatePassword)) {
            callback.accept(Resource.errorTextError(validatePassword));
            return;
        }
        String validationRePassword = validationHandle.passwordValidation(rePassword);
        if (!TextUtils.isEmpty(validationRePassword)) {
            callback.accept(Resource.errorTextError(validationRePassword));
            return;
        }
        if (!password.equals(rePassword)) {
            callback.accept(Resource.errorTextError(validationHandle.getString(R.string.text_validation_password_not_match)));
            return;
        }
        if (!isAgree) {
            callback.accept(Resource.errorDialogOneAction(validationHandle.getAgreeTerms()));
            return;
        }
        // Loading is sent here because the repository is given the raw callback, and any further
        // statuses come from it.
        callback.accept(Resource.loading());
        AuthRepository.getInstance().transferAccount(username, password, callback);
    }

    /**
     * Only the empty-username message becomes a field error; any other username problem is shown
     * in a one-button dialog. isAutoChange picks the typed UserName error (login, register) or the
     * untyped one (transfer).
     */
    private Resource<String> getUserNameValidationError(String validateUserName, boolean isAutoChange) {
        if (TextUtils.equals(validateUserName, validationHandle.getString(R.string.text_validation_user_name_empty))) {
            return isAutoChange ? Resource.errorTextError(TypeTextError.UserName, validateUserName) : Resource.errorTextError(validateUserName);
        } else {
            return Resource.errorDialogOneAction(validateUserName);
        }
    }
}
