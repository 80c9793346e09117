/*
 * Holds the endpoint strings of the SDK's HTTP API as compile-time constants: two absolute
 * configuration hosts, one for development and one for production, and relative route paths. The
 * routes cover remote config, geo-IP lookup, OAuth2 token and user-info calls, account and OTP
 * operations, game authentication and character selection, in-app purchase orders and
 * confirmation, news posts, notifications and translations. Nothing here joins a host to a path.
 */
package vlive.sdk.game.constant;

public class ApiConstant {

    public final static String DEV_CONFIG_URL_API = "https://dev-app-config.gamesdk.example/";
    public final static String PROD_CONFIG_URL_API = "https://config.sdkapi.example";

    /**
     * Like every route in this class it has no leading slash, so it reads as a sub-path of
     * whatever base URL it is appended to.
     */
    public final static String PATH_CONFIG_URL_API = "v1/remote-config/sdk-config";
    public final static String PATH_GET_LOCAL = "geoip-service/api";
    public final static String PATH_USER_INFO = "oauth2/me";
    /**
     * Same string as PATH_REFRESH_TOKEN. The two are separate constants, so editing one leaves the
     * other on the old route.
     */
    public final static String PATH_LOGIN_SDK = "oauth2/token";
    public final static String PATH_LOGOUT_NEW = "oauth2/token/revocation";
    public final static String PATH_REFRESH_TOKEN = "oauth2/token";
    public final static String PATH_REGISTER = "auth/register";

    public final static String PATH_GET_IPV4 = "auth/device-ip";
    public final static String PATH_GAME_AUTH = "auth/authenticate";
    public final static String PATH_GAME_MAP_USER = "service-account-character/on-selected";
    public final static String PATH_GAME_RETENTION = "auth/retention-day";
    public final static String PATH_GAME_CHECK_MAINTAIN = "service/app-config";
    public final static String PATH_GAME_LIST_PRODUCTS = "payment/GetIapProduct";
    public final static String PATH_GAME_CREATE_ORDER = "payment-service/gate/api/iap/initorder_oidc";
    public final static String PATH_GAME_CONFIRM_IAP_NEW = "payment-service/gate/api/iap/confirm_oidc";
    /**
     * Same string as PATH_GAME_NOTIFICATION_DETAIL. Changing either one does not change the other.
     */
    public final static String PATH_GAME_LIST_NOTIFICATIONS = "news/posts";
    public final static String PATH_GAME_NOTIFICATION_DETAIL = "news/posts";
    /**
     * This route and the next three carry a v2 segment inside the path itself, so the version
     * travels with the route rather than with a base URL.
     */
    public final static String PATH_GAME_TRACKING_NOTIFICATION = "v2/notifications/events";
    public final static String PATH_GAME_CHECK_CHARACTER_GIFT = "v2/security-verify-gift/check";
    public final static String PATH_GAME_RECEIVE_GIFT = "v2/security-verify-gift/receive";
    public final static String PATH_GAME_ADD_PUSH_ID = "v2/notifications/tokens";
    public final static String PATH_CHANGE_PASSWORD = "accounts/update/password";
    public final static String PATH_TRANSFER_ACCOUNT = "accounts/update/username";
    public final static String PATH_SEND_EMAIL_OTP = "accounts/otp/email";
    public final static String PATH_VERIFY_OTP_EMAIL = "accounts/otp/email/confirm";
    public final static String PATH_SEND_PHONE_OTP = "accounts/otp/phone";
    public final static String PATH_VERIFY_OTP_PHONE = "accounts/otp/phone/confirm";
    public final static String PATH_UPDATE_PROFILE_AND_PASSPORT = "accounts/update/profile_and_passport";
    public final static String PATH_DEACTIVATE = "accounts/deactivate";
    /**
     * The three forgot-password routes share the auth/forgot-password/v3 prefix and differ only in
     * their last segment.
     */
    public final static String PATH_FORGOT_PASSWORD_OTP = "auth/forgot-password/v3/send-otp";
    public final static String PATH_FORGOT_PASSWORD_VERIFY = "auth/forgot-password/v3/verify-otp";
    public final static String PATH_UPDATE_PASSWORD_FORGOT = "auth/forgot-password/v3/update-password";
    public final static String PATH_TRANSLATION = "translations";
    public final static String PATH_UPDATE_PROFILE = "accounts/update/profile";
    public final static String PATH_UPDATE_PASSPORT = "accounts/update/passport";
    /**
     * Nested under the translations route above, with by-key as an extra segment.
     */
    public final static String PATH_TRANSLATION_BY_KEY = "translations/by-key";
    /**
     * Unlike its neighbours, this value is not a route but a list of space-separated decimal
     * numbers.
     */
    public final static String DATA1 = "85 68 52 87 80 117 107 118 51 68 49 50 50 77 87 81";

}
