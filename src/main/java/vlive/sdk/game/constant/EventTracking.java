/*
 * Lists analytics event names as string constants, each value in lowercase snake case starting
 * with af_. The groups run from install and patching, through app launch, login and register
 * outcomes, retention days, level and VIP milestones and purchase steps, to a 147 group of open,
 * verify, OTP and completion events. The string value, not the Java name, is the event name, and
 * in several places the two differ.
 */
package vlive.sdk.game.constant;

public class EventTracking {
    public static final String EVENT_FIRST_LAUNCH = "af_first_launch";
    public static final String EVENT_INSTALL = "af_install";
    /**
     * The extract events use past tense (started, finished), while the patch event below uses
     * start. The exact spelling is part of the name.
     */
    public static final String EVENT_EXTRACT_START = "af_extract_started";
    public static final String EVENT_EXTRACT_FINISHED = "af_extract_finished";
    public static final String EVENT_PATCH_START = "af_patch_start";
    public static final String EVENT_PATCH_ERROR = "af_patch_error";
    public static final String EVENT_PATCH_SUCCESS = "af_patch_success";
    public static final String EVENT_APP_LAUNCH = "af_app_launch";
    public static final String EVENT_APP_CLOSE = "af_app_close";
    public static final String EVENT_LOGIN_VIEW = "af_login_view";
    public static final String EVENT_LOGIN_START = "af_login_start";
    /**
     * The value has no _success suffix despite the constant name. Matching on the string must use
     * af_logout.
     */
    public static final String EVENT_LOGOUT_SUCCESS = "af_logout";
    public static final String EVENT_CONFIG_GAME = "af_config_game";
    public static final String EVENT_CLOSE_MAINTAINED = "af_close_maintained";
    public static final String EVENT_REQUIRE_UPDATE = "af_require_update";
    public static final String EVENT_LOGIN_SUCCESS = "af_login_success";
    public static final String EVENT_LOGIN_CLOSE = "af_login_close";
    public static final String EVENT_LOGIN_FORGOT_PASSWORD = "af_login_forgotpassword";
    public static final String EVENT_LOGIN_ERROR = "af_login_error";
    /**
     * The constant is named TYPE, but the value says method.
     */
    public static final String EVENT_LOGIN_TYPE = "af_login_method";
    public static final String EVENT_REGISTER_START = "af_register_start";
    public static final String EVENT_REGISTER_SUCCESS = "af_register_success";
    public static final String EVENT_UPGRADE_VERSION_SUCCESS = "af_upgrade_version_success";
    /**
     * Retention constants exist only for days 1, 3 and 7.
     */
    public static final String EVENT_RETENTION_D1 = "af_retention_d1";
    public static final String EVENT_RETENTION_D3 = "af_retention_d3";
    public static final String EVENT_RETENTION_D7 = "af_retention_d7";
    /**
     * Level and VIP each have two separate names: an achievement event and an achieved-at event.
     */
    public static final String EVENT_LEVEL_ACHIEVEMENT = "af_level_achievement";
    public static final String EVENT_LEVEL_ACHIEVED_AT = "af_level_achieved_at";
    public static final String EVENT_VIP_ACHIEVEMENT = "af_vip_achievement";
    public static final String EVENT_VIP_ACHIEVED_AT = "af_vip_achieved_at";
    /**
     * The value says payment screen, not purchase screen.
     */
    public static final String EVENT_OPEN_PURCHASE_SCREEN = "af_open_payment_screen";
    public static final String EVENT_ERROR_PURCHASE = "af_error_purchase";
    public static final String EVENT_CANCEL_PURCHASE = "af_cancel_purchase";
    /**
     * The value is plain af_purchase, which is a different string from af_payment_success on the
     * next line.
     */
    public static final String EVENT_FINISH_PURCHASE = "af_purchase";
    public static final String EVENT_PAYMENT_SUCCESS = "af_payment_success";
    public static final String EVENT_PLAY_TIME = "af_play_time";

    /**
     * The number 147 appears as it stands in both the names and the values of this group.
     */
    public static final String EVENT_147_STATUS = "af_147_open_status";
    public static final String EVENT_147_VERIFY = "af_147_verify";
    public static final String EVENT_147_CLOSE_VERIFY = "af_147_close_verify";
    public static final String EVENT_147_COMPLETE = "af_147_complete";
    public static final String EVENT_147_INTRO = "af_147_intro";
    public static final String EVENT_147_OTP_VERIFY_SUCCESS = "af_147_otp_verify_success";
    public static final String EVENT_147_SEND_OTP_SUCCESS = "af_147_send_otp_success";
    /**
     * This and the next line are the error counterparts of the send-OTP and verify-OTP success
     * events above.
     */
    public static final String EVENT_147_SEND_OTP_ERROR = "af_147_send_otp_error";
    public static final String EVENT_147_OTP_VERIFY_ERROR = "af_147_otp_verify_error";
}
