/*
 * Decides what to show after login (the license screen, the reward profile event intro, or the
 * countdown) and wraps profile-update and gift calls into Resource results for the UI. After
 * login, the license check runs first. If no license screen opens, the flow checks the cached user
 * profile and the version-gated event config, fetches the IPv4 address and the geo-IP country when
 * they are not cached, and uses the cached country to pick Vietnam rules (verified phone plus name
 * and birthday) or international rules (verified email). Most skip paths fall back to
 * openCountDownIfNeeded, and the decision is reported in an af_147_open_status tracking event with
 * a reason string. The geo-IP result lives in instance fields shared with preloadGeoIp, while the
 * verified and gifted flags live in a static UpdateInfoEventState.
 */
package vlive.sdk.game.feature.usecase;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import vlive.sdk.game.R;
import vlive.sdk.game.callback.Consumer;
import vlive.sdk.game.constant.Constant;
import vlive.sdk.game.domain.help.TokenManager;
import vlive.sdk.game.domain.model.Resource;
import vlive.sdk.game.domain.repository.auth.AuthRepository;
import vlive.sdk.game.domain.repository.hub.HubRepository;
import vlive.sdk.game.domain.repository.payment.PaymentRepository;
import vlive.sdk.game.enumext.Status;
import vlive.sdk.game.factory.AppInfoFactory;
import vlive.sdk.game.factory.TrackingFactory;
import vlive.sdk.game.feature.gui.router.AppNavigator;
import vlive.sdk.game.model.CheckCharacterGiftDto;
import vlive.sdk.game.model.GeoIpWrapper;
import vlive.sdk.game.model.ReceiveGiftDto;
import vlive.sdk.game.model.RewardProfileEvent;
import vlive.sdk.game.model.UpdateInfoEventState;
import vlive.sdk.game.model.UserWrapper;
import vlive.sdk.game.utils.ActivityRetriever;
import vlive.sdk.game.utils.LogExt;
import vlive.sdk.game.utils.SharedPreferencesSdk;

/**
 * Holds the after-login decision logic, the profile-update wrappers and the gift bookkeeping.
 * getInstance hands out one lazily created instance, so callers that go through it share the
 * geo-IP cache fields below.
 */
public class UpdateInfoEventUserCase extends BaseUserCase {
    private static final String TAG = "UpdateInfoEventUserCase";
    private static UpdateInfoEventUserCase instance;
    /**
     * Static, so it is shared by every instance. Written by updateUserInfo,
     * updateCheckCharacterGift and the receiveGift callbacks, and read by isUpdateEmail and
     * isUpdatePhone.
     */
    private static final UpdateInfoEventState updateInfoEventState = new UpdateInfoEventState();
    /**
     * Tri-state country cache: null means unknown (never fetched, or cleared after a failed
     * lookup), true when the geo country code equals "VN" ignoring case, and false for any other
     * code. While it is null, requiresRewardProfileEvent returns false. Once it is non-null,
     * fetchGeoIpAndOpenRewardProfileEventIfNeeded skips both network calls.
     */
    private Boolean isVietnamByGeoIp = null;
    /**
     * Raw country code from the last successful lookup, or "" when unknown; it is only used in log
     * messages through getLocalByGeoIp.
     */
    private String localByGeoIp = "";
    /**
     * Stops preloadGeoIp from starting a second request while one is pending; it is cleared only
     * in the SUCCESS and ERROR callbacks.
     */
    private boolean isFetchingGeoIp = false;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static UpdateInfoEventUserCase getInstance() {
        if (instance == null) {
            instance = new UpdateInfoEventUserCase();
        }
        return instance;
    }

    /**
     * The event counts as enabled only when app info is loaded, it carries a reward profile event
     * config, and that config accepts the current app version code; a missing app info or config
     * gives false.
     */
    private boolean isRewardProfileEventEnabled() {
        RewardProfileEvent rewardProfileEvent = getRewardProfileEvent();
        if (rewardProfileEvent == null) {
            return false;
        }

        long appVersionCode = ActivityRetriever.getInstance().getVersionCode();
        return rewardProfileEvent.isEnabledForVersion(appVersionCode);
    }

    /**
     * Returns null while AppInfoFactory has no app info yet; callers treat null as the event being
     * off.
     */
    private RewardProfileEvent getRewardProfileEvent() {
        if (AppInfoFactory.getInstance().getAppInfo() == null) {
            return null;
        }
        return AppInfoFactory.getInstance().getAppInfo().getRewardProfileEventModel();
    }

    /**
     * The license screen is wanted only when app info is loaded and its isShowLicense accepts the
     * current version code.
     */
    private boolean isLicenseEnabled() {
        long appVersionCode = ActivityRetriever.getInstance().getVersionCode();
        return AppInfoFactory.getInstance().getAppInfo() != null
                && AppInfoFactory.getInstance().getAppInfo().isShowLicense(appVersionCode);
    }

    /**
     * Returns true only after it sets the global flag and opens the license screen. It returns
     * false when the license is off, no profile is cached yet, or the phone is already verified.
     * checkAndShowAfterLoginSuccess uses the return value to stop its flow.
     */
    public boolean showUpdateInfoLicenseIfNeeded() {
        UserWrapper userWrapper = InfoUserCase.getInstance().getUserWrapper();
        if (!isLicenseEnabled()
                || userWrapper == null
                || userWrapper.getPhoneVerified()) {
            return false;
        }

        // Global flag set together with opening the screen; nothing in this class sets it back to
        // false.
        Constant.isShowUpdateInfoLicense = true;
        AppNavigator.openUpdateInfoLicense();
        return true;
    }

    /**
     * Entry point after login. The order is: license screen, then the reward event and geo checks,
     * then the countdown as fallback. When the user is not logged in, nothing opens and nothing is
     * tracked, not even the countdown.
     */
    public void checkAndShowAfterLoginSuccess() {
        if (!AuthRepository.getInstance().isLogged()) {
            LogExt.logI(TAG, "Event profile after login skipped: user is not logged in");
            return;
        }

        LogExt.logI(TAG, "Event profile after login check started");
        // Once the license screen opens, the flow ends here without tracking and without the
        // countdown.
        if (showUpdateInfoLicenseIfNeeded()) {
            LogExt.logI(TAG, "Event profile after login skipped: license screen opened");
            return;
        }

        fetchGeoIpAndOpenRewardProfileEventIfNeeded();
    }

    /**
     * Warms the country cache without opening any UI, so a later after-login check can skip the
     * geo fetch. If no IPv4 is stored, it clears the cache instead of keeping an old country.
     * Example: a response with countryCode "vn" leaves isVietnamByGeoIp true and localByGeoIp
     * "vn".
     */
    public void preloadGeoIp() {
        if (isFetchingGeoIp) return;
        if (TextUtils.isEmpty(SharedPreferencesSdk.getInstance().getIpV4())) {
            clearGeoIpState();
            return;
        }
        isFetchingGeoIp = true;
        // The switch has no LOADING case, so a loading emission leaves isFetchingGeoIp true until
        // a SUCCESS or ERROR arrives.
        PaymentRepository.getInstance().getGeoIp(resource -> {
            switch (resource.getStatus()) {
                case SUCCESS:
                    isFetchingGeoIp = false;
                    GeoIpWrapper wrapper = resource.getData();
                    // A success without a country code is treated like a failure. The cache is
                    // cleared, so the next after-login check fetches again.
                    if (wrapper == null || TextUtils.isEmpty(wrapper.countryCode)) {
                        clearGeoIpState();
                        return;
                    }
                    updateGeoIpState(wrapper);
                    break;

                case ERROR:
                    isFetchingGeoIp = false;
                    clearGeoIpState();
                    break;
            }
        });
    }

    /**
     * The gates run in this order: cached profile, event enabled for this version, cached country,
     * stored IPv4, geo lookup. Each failing gate tracks a reason and opens the countdown. After
     * fetching IPv4, the method calls itself again, so the profile and config are re-read before
     * the geo lookup.
     */
    private void fetchGeoIpAndOpenRewardProfileEventIfNeeded() {
        UserWrapper userWrapper = InfoUserCase.getInstance().getUserWrapper();
        if (userWrapper == null) {
            LogExt.logI(TAG, "Event profile after login skipped: user profile is null");
            trackingOpen147Status(null, false, "user_profile_null");
            openCountDownIfNeeded();
            return;
        }

        if (!isRewardProfileEventEnabled()) {
            LogExt.logI(TAG, "Event profile after login skipped: event disabled before geo fetch");
            trackingOpen147Status(userWrapper, false, "event_disabled_for_version");
            openCountDownIfNeeded();
            return;
        }

        // A country already cached by preloadGeoIp or an earlier run skips both network requests.
        if (isVietnamByGeoIp != null) {
            trackAndOpenRewardProfileEventIfNeeded(userWrapper, "after login");
            return;
        }

        // The geo lookup needs a stored IPv4. The callback re-reads SharedPreferencesSdk instead
        // of the resource data, so it depends on getIpV4Api having saved the address; if it is
        // still empty, the flow stops with reason ipv4_empty.
        if (TextUtils.isEmpty(SharedPreferencesSdk.getInstance().getIpV4())) {
            LogExt.logI(TAG, "Event profile after login waiting: ipv4 is empty, fetching ipv4");
            AuthRepository.getInstance().getIpV4Api(resource -> {
                if (resource.getStatus() != Status.SUCCESS) {
                    LogExt.logI(
                            TAG,
                            "Event profile after login skipped: fetch ipv4 status = "
                                    + resource.getStatus());
                    // The reason is built from the status name, so an ERROR status gives
                    // "fetch_ipv4_error".
                    trackingOpen147Status(
                            userWrapper,
                            false,
                            "fetch_ipv4_" + resource.getStatus().name().toLowerCase());
                    openCountDownIfNeeded();
                    return;
                }
                if (TextUtils.isEmpty(SharedPreferencesSdk.getInstance().getIpV4())) {
                    LogExt.logI(TAG, "Event profile after login skipped: ipv4 is still empty");
                    trackingOpen147Status(userWrapper, false, "ipv4_empty");
                    openCountDownIfNeeded();
                    return;
                }
                // On this second pass the stored IPv4 is non-empty, so the flow reaches the geo
                // lookup; the profile and config are checked again with fresh values.
                fetchGeoIpAndOpenRewardProfileEventIfNeeded();
            });
            return;
        }

        LogExt.logI(TAG, "Event profile after login waiting: fetching geo ip");
        PaymentRepository.getInstance().getGeoIp(resource -> {
            // Loading emissions are ignored so that only a final status decides. Without this
            // check, a loading emission would be tracked as a failure and would open the
            // countdown.
            if (resource.getStatus() == Status.LOADING) {
                return;
            }
            if (resource.getStatus() != Status.SUCCESS) {
                LogExt.logI(
                        TAG,
                        "Event profile after login skipped: fetch geo ip status = "
                                + resource.getStatus());
                trackingOpen147Status(
                        userWrapper,
                        false,
                        "fetch_geo_ip_" + resource.getStatus().name().toLowerCase());
                openCountDownIfNeeded();
                return;
            }

            GeoIpWrapper wrapper = resource.getData();
            if (wrapper == null || TextUtils.isEmpty(wrapper.countryCode)) {
                LogExt.logI(TAG, "Event profile after login skipped: geo ip country code is empty");
                trackingOpen147Status(userWrapper, false, "geo_ip_country_code_empty");
                openCountDownIfNeeded();
                return;
            }

            // The country is cached before the version check below, so later calls skip the fetch
            // even when the event turns out to be disabled.
            updateGeoIpState(wrapper);
            // The config is read again after the asynchronous fetch instead of relying on the
            // check made before it started.
            if (!isRewardProfileEventEnabled()) {
                LogExt.logI(TAG, "Event profile after login skipped: event disabled after geo fetch");
                trackingOpen147Status(userWrapper, false, "event_disabled_for_version");
                openCountDownIfNeeded();
                return;
            }

            trackAndOpenRewardProfileEventIfNeeded(userWrapper, "after geo fetch");
        });
    }

    /**
     * Example: a code of "VN" or "vn" makes isVietnamByGeoIp true; a code of "US" makes it false
     * and stores "US" as localByGeoIp.
     */
    private void updateGeoIpState(GeoIpWrapper wrapper) {
        localByGeoIp = wrapper.countryCode;
        isVietnamByGeoIp = "VN".equalsIgnoreCase(wrapper.countryCode);
    }

    /**
     * Returns to the unknown state: requiresRewardProfileEvent then yields false, and the next
     * after-login check fetches again.
     */
    private void clearGeoIpState() {
        isVietnamByGeoIp = null;
        localByGeoIp = "";
    }

    /**
     * Only reached once the country is known. It tracks the decision and its reason first, then
     * opens either the intro or the countdown. flowName only labels the log lines, for example
     * "after login" for the cached path.
     */
    private void trackAndOpenRewardProfileEventIfNeeded(
            UserWrapper userWrapper, String flowName) {
        boolean requiresRewardProfileEvent = requiresRewardProfileEvent(userWrapper);
        trackingOpen147Status(
                userWrapper,
                requiresRewardProfileEvent,
                getOpen147StatusReason(userWrapper, requiresRewardProfileEvent));
        if (!requiresRewardProfileEvent) {
            LogExt.logI(
                    TAG,
                    "Event profile " + flowName + " skipped: profile is already completed, local = "
                            + getLocalByGeoIp());
            openCountDownIfNeeded();
            return;
        }

        LogExt.logI(TAG, "Event profile " + flowName + " opened, local = " + getLocalByGeoIp());
        openRewardProfileEvent(userWrapper);
    }

    /**
     * Fallback for the skip paths above; it only delegates to CountDownUserCase.
     */
    public void openCountDownIfNeeded() {
        CountDownUserCase.getInstance().openCountDown();
    }

    /**
     * The is_vietnam value is false both for non-Vietnam countries and while the country is
     * unknown. The status value is true only when the intro is about to be opened.
     */
    private void trackingOpen147Status(UserWrapper userWrapper, boolean status, String reason) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", getTrackingUserId(userWrapper));
        bundle.putString("ip", SharedPreferencesSdk.getInstance().getIpV4());
        bundle.putBoolean("is_vietnam", Boolean.TRUE.equals(isVietnamByGeoIp));
        bundle.putBoolean("status", status);
        bundle.putString("reason", reason);
        TrackingFactory.getInstance().trackingEvent("af_147_open_status", bundle);
    }

    /**
     * Prefers a positive account ID from the profile, then the TokenManager user ID, then 0.
     * Example: a null profile and a null token ID give "0".
     */
    private String getTrackingUserId(UserWrapper userWrapper) {
        if (userWrapper != null && userWrapper.getAccountID() > 0) {
            return String.valueOf(userWrapper.getAccountID());
        }

        Long tokenUserId = TokenManager.getInstance().getUserId();
        return String.valueOf(tokenUserId != null ? tokenUserId : 0L);
    }

    /**
     * Only called from trackAndOpenRewardProfileEventIfNeeded, where the profile is non-null and
     * the country is known. Example: a Vietnam user with a verified phone but no name or birthday,
     * status true, gives "missing_name_or_birthday". A Vietnam user with a missing phone who
     * already has a name and birthday gives "missing_phone".
     */
    private String getOpen147StatusReason(UserWrapper userWrapper, boolean status) {
        if (isLocalVi()) {
            boolean missingPhone = isMissingPhone(userWrapper);
            boolean hasNameAndBirthday = userWrapper.isUpdateNameAndBirthday();
            if (status) {
                if (missingPhone && !hasNameAndBirthday) {
                    return "missing_phone_name_birthday";
                }
                if (missingPhone) {
                    return "missing_phone";
                }
                return "missing_name_or_birthday";
            }
            return "vietnam_profile_completed";
        }

        if (status) {
            return "missing_email";
        }
        return "international_profile_completed";
    }

    /**
     * Checks the config again because it is read live from AppInfoFactory; a null config just logs
     * and returns, without opening the countdown. The same af_147_intro event with the account ID
     * goes to both tracking channels before the intro screen opens.
     */
    private void openRewardProfileEvent(UserWrapper userWrapper) {
        if (getRewardProfileEvent() == null) {
            LogExt.logI(TAG, "Event profile intro skipped: reward profile event config is null");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("user_id", String.valueOf(userWrapper.getAccountID()));
        TrackingFactory.getInstance().trackingEvent("af_147_intro", bundle);

        JsonObject jsonData = new JsonObject();
        jsonData.addProperty("user_id", String.valueOf(userWrapper.getAccountID()));
        TrackingFactory.getInstance().trackingVLive("af_147_intro", jsonData);

        AppNavigator.openIntroEventProfile();
    }

    /**
     * Public, so other screens can ask for it. It returns false until the geo country is resolved,
     * then applies the Vietnam or the international rule through isLocalVi.
     */
    public boolean requiresRewardProfileEvent(UserWrapper userWrapper) {
        if (isVietnamByGeoIp == null) {
            return false;
        }

        return isLocalVi()
                ? isMissingVietnamProfileEventInfo(userWrapper)
                : isMissingInternationalProfileEventInfo(userWrapper);
    }

    /**
     * For Vietnam users the reward profile event is offered while the verified phone, the name
     * or the birthday is still missing.
     */
    private boolean isMissingVietnamProfileEventInfo(UserWrapper userWrapper) {
        return isMissingPhone(userWrapper)
                || !userWrapper.isUpdateNameAndBirthday();
    }

    /**
     * For international users the reward profile event only depends on the email, so a missing
     * or unverified email opens it.
     */
    private boolean isMissingInternationalProfileEventInfo(UserWrapper userWrapper) {
        return isMissingEmail(userWrapper);
    }

    /**
     * A stored mobile number still counts as missing when getPhoneVerified is null or false,
     * because only Boolean.TRUE passes.
     */
    private boolean isMissingPhone(UserWrapper userWrapper) {
        return TextUtils.isEmpty(userWrapper.getMobile())
                || !Boolean.TRUE.equals(userWrapper.getPhoneVerified());
    }

    /**
     * Same rule for email: the address must be non-empty and getEmailVerified must be exactly
     * TRUE.
     */
    private boolean isMissingEmail(UserWrapper userWrapper) {
        return TextUtils.isEmpty(userWrapper.getEmail())
                || !Boolean.TRUE.equals(userWrapper.getEmailVerified());
    }

    /**
     * An unknown country (null) counts as non-Vietnam, so getOpen147StatusReason falls into the
     * international reasons.
     */
    public boolean isLocalVi() {
        return Boolean.TRUE.equals(isVietnamByGeoIp);
    }

    /**
     * Returns "" for both a null and an empty cached code, so it never returns null.
     */
    public String getLocalByGeoIp() {
        return TextUtils.isEmpty(localByGeoIp) ? "" : localByGeoIp;
    }

    /**
     * Returns an error Resource holding the validator's message, or null when the input passes;
     * callers must treat null as valid.
     */
    public Resource<String> checkEmail(String email) {
        String errorMessage = validationHandle.emailValidation(email);
        if (!TextUtils.isEmpty(errorMessage)) {
            return Resource.errorTextError(errorMessage);
        }
        return null;
    }

    /**
     * Same contract as checkEmail: null means the phone passed validation.
     */
    public Resource<String> checkPhone(String phone) {
        String errorMessage = validationHandle.phoneValidation(phone);
        if (!TextUtils.isEmpty(errorMessage)) {
            return Resource.errorTextError(errorMessage);
        }
        return null;
    }

    /**
     * Same contract: null means the value passed the combined email-or-phone validation.
     */
    public Resource<String> checkEmailOrPhone(String phoneOrEmail) {
        String errorMessage = validationHandle.emailOrPhoneValidation(phoneOrEmail);
        if (!TextUtils.isEmpty(errorMessage)) {
            return Resource.errorTextError(errorMessage);
        }
        return null;
    }

    /**
     * When isFastAction reports true, the method returns without ever calling the consumer.
     * Otherwise the OTP is validated locally, and a failure is delivered as an error without any
     * network call. The repository's statuses are then mapped one to one: ERROR keeps its error
     * resource, LOADING becomes a loading Resource, and SUCCESS carries a message text.
     */
    public void updateEmail(
            String email, String otp, Consumer<Resource<String>> resourceConsumer) {
        if (isFastAction()) return;
        String checkOtp = validationHandle.otpValidation(otp);
        if (!TextUtils.isEmpty(checkOtp)) {
            resourceConsumer.accept(Resource.errorTextError(checkOtp));
            return;
        }

        AuthRepository.getInstance()
                .verifyOtpUpdateEmail(
                        email,
                        otp,
                        resource -> {
                            switch (resource.getStatus()) {
                                case ERROR:
                                    resourceConsumer.accept(Resource.error(resource.getErrorResource()));
                                    break;

                                case LOADING:
                                    resourceConsumer.accept(Resource.loading());
                                    break;

                                case SUCCESS:
                                    int stringRes;
                                    // An unconfirmed result is still delivered as
                                    // Resource.success, only with the failure text, so callers can
                                    // tell the two outcomes apart only by the message.
                                    if (resource.getData().getConfirmed()) {
                                        stringRes = R.string.text_message_update_email_success;
                                    } else {
                                        stringRes = R.string.text_message_update_email_failure;
                                    }
                                    resourceConsumer.accept(
                                            Resource.success(validationHandle.getString(stringRes)));
                                    break;
                            }
                        });
    }

    /**
     * Same flow as updateEmail, using the phone OTP endpoint and the phone success or failure
     * texts.
     */
    public void updatePhone(
            String phone, String otp, Consumer<Resource<String>> resourceConsumer) {
        if (isFastAction()) return;
        String checkOtp = validationHandle.otpValidation(otp);
        if (!TextUtils.isEmpty(checkOtp)) {
            resourceConsumer.accept(Resource.errorTextError(checkOtp));
            return;
        }

        AuthRepository.getInstance()
                .verifyOtpUpdatePhone(
                        phone,
                        otp,
                        resource -> {
                            switch (resource.getStatus()) {
                                case ERROR:
                                    resourceConsumer.accept(Resource.error(resource.getErrorResource()));
                                    break;

                                case LOADING:
                                    resourceConsumer.accept(Resource.loading());
                                    break;

                                case SUCCESS:
                                    int stringRes;
                                    if (resource.getData().getConfirmed()) {
                                        stringRes = R.string.text_message_update_phone_success;
                                    } else {
                                        stringRes = R.string.text_message_update_phone_failure;
                                    }
                                    resourceConsumer.accept(
                                            Resource.success(validationHandle.getString(stringRes)));
                                    break;
                            }
                        });
    }

    /**
     * The passport is validated locally first. A failed validation goes to the consumer as an
     * error without any request, and a success always carries the generic update-success text.
     */
    public void updatePassport(String passport, Consumer<Resource<String>> resourceConsumer) {
        if (isFastAction()) return;
        String errorMessage = validationHandle.passportValidation(passport);
        if (!TextUtils.isEmpty(errorMessage)) {
            resourceConsumer.accept(Resource.errorTextError(errorMessage));
            return;
        }

        AuthRepository.getInstance()
                .updatePassport(
                        passport,
                        resource -> {
                            switch (resource.getStatus()) {
                                case LOADING:
                                    resourceConsumer.accept(Resource.loading());
                                    break;

                                case ERROR:
                                    resourceConsumer.accept(Resource.error(resource.getErrorResource()));
                                    break;

                                case SUCCESS:
                                    resourceConsumer.accept(
                                            Resource.success(
                                                    validationHandle.getString(
                                                            R.string.text_message_update_success)));
                                    break;
                            }
                        });
    }

    /**
     * There is no local validation here; the birthday is passed through convertTypeDate before it
     * is sent, and any repository error comes back through the ERROR case.
     */
    public void updateBirthday(String birthday, Consumer<Resource<String>> resourceConsumer) {
        if (isFastAction()) return;
        AuthRepository.getInstance()
                .updateBirthday(
                        convertTypeDate(birthday),
                        resource -> {
                            switch (resource.getStatus()) {
                                case ERROR:
                                    resourceConsumer.accept(Resource.error(resource.getErrorResource()));
                                    break;

                                case LOADING:
                                    resourceConsumer.accept(Resource.loading());
                                    break;

                                case SUCCESS:
                                    resourceConsumer.accept(
                                            Resource.success(
                                                    validationHandle.getString(
                                                            R.string.text_message_update_success)));
                                    break;
                            }
                        });
    }

    /**
     * Sends the name as given, without local validation, and maps the statuses the same way as the
     * other update methods.
     */
    public void updateName(String name, Consumer<Resource<String>> resourceConsumer) {
        if (isFastAction()) return;
        AuthRepository.getInstance()
                .updateName(
                        name,
                        resource -> {
                            switch (resource.getStatus()) {
                                case ERROR:
                                    resourceConsumer.accept(Resource.error(resource.getErrorResource()));
                                    break;

                                case LOADING:
                                    resourceConsumer.accept(Resource.loading());
                                    break;

                                case SUCCESS:
                                    resourceConsumer.accept(
                                            Resource.success(
                                                    validationHandle.getString(
                                                            R.string.text_message_update_success)));
                                    break;
                            }
                        });
    }

    /**
     * Sends the name and the converted birthday in one repository call, so one consumer sees a
     * single result for both fields.
     */
    public void updateNameAndBirthday(
            String name, String birthday, Consumer<Resource<String>> resourceConsumer) {
        if (isFastAction()) return;
        AuthRepository.getInstance()
                .updateNameAndBirthday(
                        name,
                        convertTypeDate(birthday),
                        resource -> {
                            switch (resource.getStatus()) {
                                case ERROR:
                                    resourceConsumer.accept(Resource.error(resource.getErrorResource()));
                                    break;

                                case LOADING:
                                    resourceConsumer.accept(Resource.loading());
                                    break;

                                case SUCCESS:
                                    resourceConsumer.accept(
                                            Resource.success(
                                                    validationHandle.getString(
                                                            R.string.text_message_update_success)));
                                    break;
                            }
                        });
    }

    /**
     * Sends the address as given, without local validation; the status mapping matches updateName.
     */
    public void updateAddress(String address, Consumer<Resource<String>> resourceConsumer) {
        if (isFastAction()) return;
        AuthRepository.getInstance()
                .updateAddress(
                        address,
                        resource -> {
                            switch (resource.getStatus()) {
                                case ERROR:
                                    resourceConsumer.accept(Resource.error(resource.getErrorResource()));
                                    break;

                                case LOADING:
                                    resourceConsumer.accept(Resource.loading());
                                    break;

                                case SUCCESS:
                                    resourceConsumer.accept(
                                            Resource.success(
                                                    validationHandle.getString(
                                                            R.string.text_message_update_success)));
                                    break;
                            }
                        });
    }

    /**
     * Copies the verified flags into the shared state that isUpdatePhone and isUpdateEmail read; a
     * null profile is ignored and the earlier values stay.
     */
    public void updateUserInfo(UserWrapper data) {
        if (data == null) return;
        updateInfoEventState.setUpdatedPhone(data.getPhoneVerified());
        updateInfoEventState.setUpdateEmail(data.getEmailVerified());
    }

    /**
     * Copies the gifted flags from a gift check into the shared state; a null result leaves the
     * earlier values in place.
     */
    public void updateCheckCharacterGift(CheckCharacterGiftDto data) {
        if (data == null) return;
        updateInfoEventState.setPhoneGifted(data.getPhoneGifted());
        updateInfoEventState.setEmailGifted(data.getEmailGifted());
    }

    /**
     * Reloads the profile and opens the update-info screen only on a SUCCESS with data; loading,
     * errors and empty data open nothing.
     */
    public void openUpdateInfoEvent() {
        if (!AuthRepository.getInstance().isLogged()) return;
        InfoUserCase.getInstance()
                .getUserProfile(
                        resource -> {
                            if (resource.getStatus() == Status.SUCCESS) {
                                UserWrapper data = resource.getData();
                                if (data == null) return;
                                AppNavigator.openUpdateInfoEvent();
                            }
                        });
    }

    /**
     * On SUCCESS, marks the phone gift as received exactly when the response carries a transaction
     * ID. Every status, loading and error included, is then forwarded to the caller unchanged.
     */
    public void receiveGiftPhone(Consumer<Resource<ReceiveGiftDto>> resourceConsumer) {
        HubRepository.getInstance()
                .receiveGiftPhone(
                        resource -> {
                            if (resource.getStatus() == Status.SUCCESS) {
                                ReceiveGiftDto data = resource.getData();
                                updateInfoEventState.setPhoneGifted(data.transactionId != null);
                            }

                            resourceConsumer.accept(resource);
                        });
    }

    /**
     * Mirrors receiveGiftPhone for the email gift flag.
     */
    public void receiveGiftEmail(Consumer<Resource<ReceiveGiftDto>> resourceConsumer) {
        HubRepository.getInstance()
                .receiveGiftEmail(
                        resource -> {
                            if (resource.getStatus() == Status.SUCCESS) {
                                ReceiveGiftDto data = resource.getData();
                                updateInfoEventState.setEmailGifted(data.transactionId != null);
                            }
                            resourceConsumer.accept(resource);
                        });
    }

    /**
     * If the profile load fails, the navigation activity is finished and dataConsumer is never
     * called. For the gift check, SUCCESS updates the shared state before handing the data on,
     * ERROR delivers null, and loading delivers nothing.
     */
    public void checkCharacterGift(Consumer<CheckCharacterGiftDto> dataConsumer) {
        // The user profile is loaded first; the gift check only runs when that succeeds.
        InfoUserCase.getInstance().getUserProfile(resource -> {
            switch (resource.getStatus()) {
                case ERROR:
                    AppNavigator.finishNavigationActivity();
                    break;

                case SUCCESS:
                    HubRepository.getInstance()
                            .checkCharacterGift(
                                    giftResource -> {
                                        if (giftResource.getStatus() == Status.SUCCESS) {
                                            CheckCharacterGiftDto data = giftResource.getData();
                                            updateCheckCharacterGift(data);
                                            dataConsumer.accept(data);
                                        }

                                        // A null result tells callers that the check failed;
                                        // checkHasUnreceivedGift maps it to false.
                                        if (giftResource.getStatus() == Status.ERROR) {
                                            dataConsumer.accept(null);
                                        }
                                    });
                    break;
            }
        });
    }

    /**
     * Mixes two sources: the verified flags come from the shared state set by updateUserInfo, and
     * the gifted flags come from this fresh check. A failed check reports false, so an error hides
     * the unreceived-gift state.
     */
    public void checkHasUnreceivedGift(Consumer<Boolean> hasUnreceivedGiftConsumer) {
        checkCharacterGift(dto -> {
            if (dto == null) {
                hasUnreceivedGiftConsumer.accept(false);
                return;
            }

            // A channel counts as done only when its profile field is verified and its
            // gift has been received.
            boolean emailGiftReceived = Boolean.TRUE.equals(isUpdateEmail())
                    && Boolean.TRUE.equals(dto.getEmailGifted());
            boolean phoneGiftReceived = Boolean.TRUE.equals(isUpdatePhone())
                    && Boolean.TRUE.equals(dto.getPhoneGifted());

            // Example: the email is verified and gifted, but the phone is verified and not gifted.
            // Then phoneGiftReceived is false, so the result is true.
            boolean hasUnreceivedGift = !emailGiftReceived
                    || !phoneGiftReceived;
            hasUnreceivedGiftConsumer.accept(hasUnreceivedGift);
        });
    }

    /**
     * Returns the email-verified flag last copied by updateUserInfo; callers compare it with
     * Boolean.TRUE, so anything else counts as not verified.
     */
    public Boolean isUpdateEmail() {
        return updateInfoEventState.getUpdateEmail();
    }

    /**
     * Returns the phone-verified flag last copied by updateUserInfo, read the same way as
     * isUpdateEmail.
     */
    public Boolean isUpdatePhone() {
        return updateInfoEventState.getUpdatedPhone();
    }
}
