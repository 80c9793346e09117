/*
 * Validates user input for account and profile forms and builds localized messages. Each validator
 * returns null when the value passes, or else the message of the first check that failed, so
 * callers treat any non-null result as an error to show. All text comes from the context returned
 * by ActivityRetriever's getContextLocal, which must be available before any method here is
 * called.
 */
package vlive.sdk.game.error;

import android.text.TextUtils;
import android.util.Patterns;

import vlive.sdk.game.R;
import vlive.sdk.game.constant.ValidationConstant;
import vlive.sdk.game.utils.ActivityRetriever;

public class ValidationHandle {
    private static ValidationHandle instance;

    public static ValidationHandle getInstance() {
        if (instance == null) {
            instance = new ValidationHandle();
        }
        return instance;
    }

    public String getString(int id) {
        return ActivityRetriever.getInstance().getContextLocal().getString(id);
    }

    /**
     * The formatArgs fill the placeholders of the resource string, as loginSuccess and
     * loginSuccessAgain do with a name.
     */
    public String getString(int id, Object... formatArgs) {
        return ActivityRetriever.getInstance().getContextLocal().getString(id, formatArgs);
    }

    /**
     * Checks run in order: empty, then too short, then pattern. A null or empty name reports the
     * empty message rather than the length one. A name long enough but with a character the
     * pattern rejects reports the format message.
     */
    public String userNameValidation(String userName) {
        if (TextUtils.isEmpty(userName)) {
            return getString(R.string.text_validation_user_name_empty);
        }
        if (userName.length() < ValidationConstant.USER_NAME_MIN_LENGTH) {
            return getString(R.string.text_validation_user_name_too_short);
        }
        if (!ValidationConstant.USER_NAME_PATTERN.matcher(userName).matches()) {
            return getString(R.string.text_validation_user_name_wrong_format);
        }
        return null;
    }

    public String passwordValidation(String password) {
        if (TextUtils.isEmpty(password)) {
            return getString(R.string.text_validation_password_empty);
        }
        if (password.length() < ValidationConstant.PASSWORD_MIN_LENGTH) {
            return getString(R.string.text_validation_password_too_short);
        }
        if (!ValidationConstant.PASSWORD_PATTERN.matcher(password).matches()) {
            return getString(R.string.text_validation_password_wrong_format);
        }
        return null;
    }

    /**
     * Empty and too-short inputs share one message. Inputs at or above OTP_LENGTH go on to the
     * format pattern, so extra length is left for the pattern to accept or reject.
     */
    public String otpValidation(String otp) {
        if (TextUtils.isEmpty(otp) || otp.length() < ValidationConstant.OTP_LENGTH) {
            return getString(R.string.text_validation_otp_length_min);
        }
        if (!ValidationConstant.OTP_FORMAT_PATTERN.matcher(otp).matches()) {
            return getString(R.string.text_validation_otp_wrong_format);
        }
        return null;
    }

    /**
     * Uses Android's built-in email address pattern rather than a project constant.
     */
    public String emailValidation(String email) {
        if (TextUtils.isEmpty(email)) {
            return getString(R.string.text_validation_email_empty);
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return getString(R.string.text_validation_email_wrong_format);
        }
        return null;
    }

    public String phoneValidation(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return getString(R.string.text_validation_phone_empty);
        }
        if (!ValidationConstant.PHONE_PATTERN.matcher(phone).matches()) {
            return getString(R.string.text_validation_phone_wrong_format);
        }
        return null;
    }

    /**
     * Input that NUMBER_PATTERN matches in full is checked as a phone, and anything else as an
     * email. A value the pattern rejects therefore gets email messages even if it was meant as a
     * phone.
     */
    public String emailOrPhoneValidation(String emailOrPhone) {
        if (TextUtils.isEmpty(emailOrPhone)) {
            return getString(R.string.text_validation_email_or_phone_empty);
        }
        return isNumber(emailOrPhone) ? phoneValidation(emailOrPhone) : emailValidation(emailOrPhone);
    }

    /**
     * A null, empty or malformed passport all produce the same single message.
     */
    public String passportValidation(String passport) {
        if (TextUtils.isEmpty(passport) || !ValidationConstant.PASSPORT_PATTERN.matcher(passport).matches()) {
            return getString(R.string.text_validation_passport_wrong_format);
        }
        return null;
    }

    /**
     * Any phone failure, whichever check tripped, is replaced by one event-specific message; a
     * valid phone gives null. The email variant below works the same way.
     */
    public String phoneEventValidation(String phone) {
        return phoneValidation(phone) == null ? null : getString(R.string.text_phone_invalid_event);
    }

    public String emailEventValidation(String email) {
        return emailValidation(email) == null ? null : getString(R.string.text_email_invalid_event);
    }

    public String getAgreeTerms() {
        return getString(R.string.text_validation_agree_terms);
    }

    public String loginSuccess(String data) {
        return getString(R.string.text_say_hi, data);
    }

    public String loginSuccessAgain(String userName) {
        return getString(R.string.text_say_hi_again, userName);
    }

    /**
     * Null or empty input is never a number, so this method is safe to call on its own without a
     * prior empty check.
     */
    public boolean isNumber(String value) {
        return !TextUtils.isEmpty(value) && ValidationConstant.NUMBER_PATTERN.matcher(value).matches();
    }
}
