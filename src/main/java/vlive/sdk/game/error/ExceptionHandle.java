/*
 * Turns a Google Play services ApiException into a user-facing message by mapping its status code
 * to a string resource. The resource is resolved through ValidationHandle's localized context. A
 * single instance is created on first call and reused.
 */
package vlive.sdk.game.error;

import com.google.android.gms.common.api.ApiException;

import vlive.sdk.game.R;

public class ExceptionHandle {
    private static ExceptionHandle instance;

    public static ExceptionHandle getInstance() {
        if (instance == null) {
            instance = new ExceptionHandle();
        }
        return instance;
    }

    public String getErrorExceptionGoogle(ApiException exception) {
        int res;
        // Only the listed codes have their own message. For example, code 7 resolves to
        // text_exception_google_7, while an unlisted code such as 3 falls through to the default
        // resource.
        switch (exception.getStatusCode()) {
            case 2:
                res = R.string.text_exception_google_2;
                break;
            case 4:
                res = R.string.text_exception_google_4;
                break;
            case 5:
                res = R.string.text_exception_google_5;
                break;
            case 7:
                res = R.string.text_exception_google_7;
                break;
            case 10:
                res = R.string.text_exception_google_10;
                break;
            case 16:
                res = R.string.text_exception_google_16;
                break;
            case 12500:
                res = R.string.text_exception_google_12500;
                break;
            case 12501:
                res = R.string.text_exception_google_12501;
                break;
            case 12502:
                res = R.string.text_exception_google_12502;
                break;
            default:
                res = R.string.text_exception_google_default;
                break;
        }
        // Resolution goes through ValidationHandle, so the text follows the same locale context as
        // the validation messages.
        return ValidationHandle.getInstance().getString(res);
    }
}
