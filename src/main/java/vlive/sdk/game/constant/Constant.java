/*
 * Gathers fixed SDK settings: a default locale and platform label, login-method labels, two
 * remote-config key names for dev and prod, timer durations in milliseconds, keys for a saved
 * on-screen position and for notification tracking ids, and policy and terms links. Seven public
 * static booleans are not final. They act as process-wide flags that any code can flip at runtime,
 * and every reader sees the change.
 */
package vlive.sdk.game.constant;

public class Constant {
    public static final String LOCALE = "vi";
    public static final String PLATFORM_OS = "android";

    public static final String LOGIN_METHOD_GOOGLE = "Google";
    public static final String LOGIN_METHOD_FACEBOOK = "Facebook";
    public static final String LOGIN_METHOD_USER_NAME = "vtvlive_id";
    public static final String LOGIN_METHOD_REFRESH_TOKEN = "Refresh";
    public static final String LOGIN_METHOD_FAST = "Fast";

    public static final String DEV_CONFIG_SDK_GAME_FIREBASE = "dev_config_sdk_game";
    public static final String PROD_CONFIG_SDK_GAME_FIREBASE = "prod_config_sdk_game";

    public static final String DEVELOPER = "118 116 118 108 105 118 101";
    /**
     * This is a boxed Long, so using == against another Long compares references. Use equals, or
     * unbox it first.
     */
    public static final Long DEVELOPER_ID = 2680000001L;

    /**
     * This flag and the six below it are mutable statics, not constants, and start with the values
     * shown.
     */
    public static boolean OrientationPortrait = false;
    public static boolean isShowDev = true;
    public static boolean isShowFloatingButton = false;
    public static boolean isShowBtnCloseLogin = false;
    public static boolean isShowLogo = true;
    public static boolean isShowChangeLangue = false;
    public static boolean isShowUpdateInfoLicense = false;

    /**
     * All timer values are milliseconds, and 1000 is one second.
     */
    public static final long TIMER_INTERVAL = 1000;
    public static final long TIMER_30_SECOND = 30 * 1000;
    /**
     * 2 * 60 * 1000 = 120000. The product is computed in int and then widened. Even the hour
     * value, 3600000, fits in an int, so none of these overflow.
     */
    public static final long TIMER_2_MINUTES = 2 * 60 * 1000;
    public static final long TIMER_10_MINUTES = 10 * 60 * 1000;
    public static final long TIMER_15_MINUTES = 15 * 60 * 1000;
    public static final long TIMER_30_MINUTES = 30 * 60 * 1000;
    public static final long TIMER_1_HOUR = 60 * 60 * 1000;

    public static final String DATA3 = "89 109 104 103 94 98 48 48 98 50 48 52 102 103 104 116";

    public static final String POSITION_X = "POSITION_X";
    public static final String POSITION_Y = "POSITION_Y";

    public static final long TIME_COUNT_DOWN_INTERVAL = 1000;
    /**
     * 3 * 60 * 1000 = 180000 ms, or three minutes. Counting it down by TIME_COUNT_DOWN_INTERVAL
     * takes 180 steps.
     */
    public static final long TIME_RE_SEND_OTP = 3 * 60 * 1000;

    public static final String KEY_NOTIFICATION_TRACK_ID = "trackId";
    public static final String KEY_NOTIFICATION_SENDER_TRACK_ID = "senderTrackId";

    public static final String URL_POLICY = "https://gamesdk.example/privacy-policy";
    public static final String URL_TERMS = "https://www.livesdk.example/policy";
}
