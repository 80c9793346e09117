/*
 * Regex patterns and minimum lengths used to validate login, OTP, phone and passport input.
 */
package vlive.sdk.game.constant;

import java.util.regex.Pattern;

public class ValidationConstant {
    /**
     * Finds six digits standing alone anywhere in a text, unlike OTP_FORMAT_PATTERN, which needs
     * the whole input to be exactly six digits.
     */
    public static final Pattern OTP_PATTERN = Pattern.compile("\\b\\d{6}\\b");
    public static final Pattern USER_NAME_PATTERN = Pattern.compile("^[a-zA-Z0-9_.]+$");
    public static final Pattern PASSWORD_PATTERN = Pattern.compile("^\\S+$");
    public static final Pattern OTP_FORMAT_PATTERN = Pattern.compile("^\\d{6}$");
    /**
     * Example: 0912345678 matches, as prefix 0 followed by nine digits that don't start with 0.
     */
    public static final Pattern PHONE_PATTERN = Pattern.compile("^(0|\\+?84)?[1-9]\\d{8}$");
    public static final Pattern NUMBER_PATTERN = Pattern.compile("^\\+?\\d+$");
    public static final Pattern PASSPORT_PATTERN = Pattern.compile("^[a-zA-Z0-9]{6,12}$");
    public static final int USER_NAME_MIN_LENGTH = 6;
    public static final int PASSWORD_MIN_LENGTH = 6;
    public static final int OTP_LENGTH = 6;
}
