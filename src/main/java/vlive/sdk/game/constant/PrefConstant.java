/*
 * Holds key strings for stored values: device and push identifiers, login session data such as
 * tokens, account name and last login method, maintenance state, locale, ad-attribution fields, a
 * tracking list, and a long PREF_CONFIG_SDK_ block for the config domain, service base URLs and
 * app-info settings. Most values equal their own constant names, and the exceptions are noted
 * below. A key matches only as an exact, case-sensitive string, so changing any value makes
 * lookups miss whatever was saved under the old string.
 */
package vlive.sdk.game.constant;

public class PrefConstant {
    /**
     * Its value does not follow the PREF_ pattern that the keys below mostly use.
     */
    public static final String PREF_SDK_NAME = "VTV_LIVE_SDK";
    /**
     * The value drops the PREF_ prefix, so the key is DEVICE_ID, not PREF_DEVICE_ID.
     */
    public static final String PREF_DEVICE_ID = "DEVICE_ID";
    /**
     * There are two numbered topic keys, 1 and 2. A third topic would need its own constant.
     */
    public static final String PREF_FCM_TOPICS_1 = "PREF_FCM_TOPICS_1";
    public static final String PREF_FCM_TOPICS_2 = "PREF_FCM_TOPICS_2";
    public static final String PREF_IS_FIRST_CONFIG = "PREF_IS_FIRST_CONFIG";
    public static final String PREF_REGISTERED_PUSH_ID = "PREF_REGISTERED_PUSH_ID";
    public static final String PREF_MAX_REQUEST_PERMISSION_NOTIFICATION = "PREF_MAX_REQUEST_PERMISSION_NOTIFICATION";
    public static final String PREF_ACCOUNT_NAME = "PREF_ACCOUNT_NAME";
    public static final String PREF_ACCOUNT_ID = "PREF_ACCOUNT_ID";
    public static final String PREF_ACCESS_TOKEN = "PREF_ACCESS_TOKEN";
    public static final String PREF_PUSH_ID = "PREF_PUSH_ID";
    public static final String PREF_USER_NAME = "PREF_USER_NAME";
    public static final String PREF_PASSWORD = "PREF_PASSWORD";
    public static final String PREF_IS_DEVELOPER = "PREF_IS_DEVELOPER";
    public static final String PREF_MAINTAINED = "PREF_MAINTAINED";
    public static final String PREF_MAINTAINED_MESSAGE = "PREF_MAINTAINED_MESSAGE";
    public static final String PREF_LOCALE = "PREF_LOCALE";
    public static final String PREF_IS_AUTHEN_GAME = "PREF_IS_AUTHEN_GAME";
    public static final String PREF_NAME_GAME_ACTIVITY = "PREF_NAME_GAME_ACTIVITY";
    /**
     * Unlike the keys around it, this value is a list of space-separated decimal numbers, not a
     * name.
     */
    public static final String DATA2 = "77 100 100 85 114 78 101 41 112 110 54 57 55 77";

    /**
     * This and the next two values are bare upper-case words without PREF_, unlike the other keys
     * here.
     */
    public static final String PREF_FACEBOOK = "FACEBOOK";

    public static final String PREF_GOOGLE = "GOOGLE";

    public static final String PREF_APPLE = "APPLE";
    public static final String PREF_ID_TOKEN = "PREF_ID_TOKEN";
    public static final String PREF_IPV4 = "PREF_IPV4";
    public static final String PREF_LAST_VERSION = "PREF_LAST_VERSION";
    public static final String PREF_ACTIVITY_NAME = "PREF_ACTIVITY_NAME";
    public static final String PREF_REFRESH_TOKEN = "PREF_REFRESH_TOKEN";
    public static final String PREF_LAST_LOGIN_METHOD = "PREF_LAST_LOGIN_METHOD";
    /**
     * These six values are lower camelCase with no PREF_ prefix. A lookup spelled ADID or
     * PREF_KEY_ADID would not match adid.
     */
    public static final String PREF_KEY_ADID = "adid";
    public static final String PREF_KEY_ADSET = "adset";
    public static final String PREF_KEY_CAMPAIGN = "campaign";
    public static final String PREF_KEY_ADS_CHANNEL = "adsChannel";
    public static final String PREF_KEY_CONVERSION_TYPE = "conversionType";

    public static final String PREF_KEY_MEDIA_SOURCE = "mediaSource";
    /**
     * PREF_TRACKING_LIST and KEY_TRACKING_LIST hold different strings, PREF_TRACKING_LIST and
     * key_tracking_list, so they are two distinct keys, not aliases.
     */
    public static final String PREF_TRACKING_LIST = "PREF_TRACKING_LIST";

    public static final String PREF_KEY_OTP = "PREF_KEY_OTP";
    public static final String KEY_TRACKING_LIST = "key_tracking_list";

    /**
     * From here to the end of the class, every value equals its own constant name.
     */
    public static final String PREF_CONFIG_DOMAIN = "PREF_CONFIG_DOMAIN";

    /**
     * Four separate base-URL keys follow: payment, hub, authentication and translation.
     */
    public static final String PREF_CONFIG_SDK_PAYMENT_API_BASE_URL = "PREF_CONFIG_SDK_PAYMENT_API_BASE_URL";
    public static final String PREF_CONFIG_SDK_HUB_API_BASE_URL = "PREF_CONFIG_SDK_HUB_API_BASE_URL";
    public static final String PREF_CONFIG_SDK_AUTHEN_API_BASE_URL = "PREF_CONFIG_SDK_AUTHEN_API_BASE_URL";
    public static final String PREF_CONFIG_SDK_TRANSLATE_API_BASE_URL = "PREF_CONFIG_SDK_TRANSLATE_API_BASE_URL";
    /**
     * VERSION and VERSION_STORE are separate keys. The second string starts with the first, so any
     * prefix-based match would catch both.
     */
    public static final String PREF_CONFIG_SDK_APP_INFO_VERSION = "PREF_CONFIG_SDK_APP_INFO_VERSION";
    public static final String PREF_CONFIG_SDK_APP_INFO_VERSION_STORE = "PREF_CONFIG_SDK_APP_INFO_VERSION_STORE";
    public static final String PREF_CONFIG_SDK_APP_INFO_APP_CODE = "PREF_CONFIG_SDK_APP_INFO_APP_CODE";
    public static final String PREF_CONFIG_SDK_APP_INFO_APP_ID = "PREF_CONFIG_SDK_APP_INFO_APP_ID";
    public static final String PREF_CONFIG_SDK_APP_INFO_SCOPE = "PREF_CONFIG_SDK_APP_INFO_SCOPE";
    public static final String PREF_CONFIG_SDK_APP_INFO_CLIENT_ID = "PREF_CONFIG_SDK_APP_INFO_CLIENT_ID";
    public static final String PREF_CONFIG_SDK_APP_INFO_PACKAGE_ID = "PREF_CONFIG_SDK_APP_INFO_PACKAGE_ID";
    public static final String PREF_CONFIG_SDK_APP_INFO_CLIENT_SECRET = "PREF_CONFIG_SDK_APP_INFO_CLIENT_SECRET";
    public static final String PREF_CONFIG_SDK_APP_INFO_GOOGLE_WEB_CLIENT_ID = "PREF_CONFIG_SDK_APP_INFO_GOOGLE_WEB_CLIENT_ID";
    public static final String PREF_CONFIG_SDK_APP_INFO_IMAGE_LOGO = "PREF_CONFIG_SDK_APP_INFO_IMAGE_LOGO";
    public static final String PREF_CONFIG_SDK_APP_INFO_SITE_KEY = "PREF_CONFIG_SDK_APP_INFO_SITE_KEY";
    public static final String PREF_CONFIG_SDK_APP_INFO_HIDDEN_FLOATING_VERSION = "PREF_CONFIG_SDK_APP_INFO_HIDDEN_FLOATING_VERSION";
    public static final String PREF_CONFIG_SDK_APP_INFO_AF_DEV_KEY = "PREF_CONFIG_SDK_APP_INFO_AF_DEV_KEY";
    public static final String PREF_CONFIG_SDK_APP_INFO_SHOW_FLOATING = "PREF_CONFIG_SDK_APP_INFO_SHOW_FLOATING";
    public static final String PREF_CONFIG_SDK_APP_INFO_LANGUAGE_LIST = "PREF_CONFIG_SDK_APP_INFO_LANGUAGE_LIST";
    public static final String PREF_CONFIG_SDK_APP_INFO_EVENT_COUNT_DOWN = "PREF_CONFIG_SDK_APP_INFO_EVENT_COUNT_DOWN";
    public static final String PREF_CONFIG_SDK_APP_INFO_REWARD_PROFILE_EVENT = "PREF_CONFIG_SDK_APP_INFO_REWARD_PROFILE_EVENT";
    public static final String PREF_CONFIG_SDK_APP_INFO_ACHIEVED_VIPS = "PREF_CONFIG_SDK_APP_INFO_ACHIEVED_VIPS";
    public static final String PREF_CONFIG_SDK_APP_INFO_ACHIEVED_LEVELS = "PREF_CONFIG_SDK_APP_INFO_ACHIEVED_LEVELS";
    public static final String PREF_CONFIG_SDK_APP_INFO_APPLE_CLIENT_ID = "PREF_CONFIG_SDK_APP_INFO_APPLE_CLIENT_ID";

    public static final String PREF_CONFIG_SDK_APP_INFO_LICENSE = "PREF_CONFIG_SDK_APP_INFO_LICENSE";

    public static final String PREF_CONFIG_SDK_APP_INFO_ACCESS_TOKEN_TIKTOK = "PREF_CONFIG_SDK_APP_INFO_ACCESS_TOKEN_TIKTOK";
    public static final String PREF_CONFIG_SDK_APP_INFO_TIKTOK_APP_ID = "PREF_CONFIG_SDK_APP_INFO_TIKTOK_APP_ID";

    /**
     * LOCALE and PLATFORM_OS here are key names. By contrast, Constant.LOCALE and
     * Constant.PLATFORM_OS hold the literal values vi and android.
     */
    public static final String PREF_CONFIG_SDK_APP_INFO_MULTILINGUAL = "PREF_CONFIG_SDK_APP_INFO_MULTILINGUAL";
    public static final String PREF_CONFIG_SDK_APP_INFO_LOCALE = "PREF_CONFIG_SDK_APP_INFO_LOCALE";
    public static final String PREF_CONFIG_SDK_APP_INFO_PLATFORM_OS = "PREF_CONFIG_SDK_APP_INFO_PLATFORM_OS";
}
