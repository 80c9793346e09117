/*
 * Runs RecaptchaClient for an action with the site key from shared preferences and reports the
 * result through the callback.
 */
package vlive.sdk.game.infrastructure;

import android.text.TextUtils;

import vlive.sdk.game.R;
import vlive.sdk.game.callback.Consumer;
import vlive.sdk.game.constant.PrefConstant;
import vlive.sdk.game.domain.model.Resource;
import vlive.sdk.game.error.ValidationHandle;
import vlive.sdk.game.stub.recaptcha.RecaptchaClient;
import vlive.sdk.game.utils.SharedPreferencesSdk;

public class RecaptchaExtAdapter {

    public static void verifyRecaptcha(String action, Consumer<Resource<String>> callback) {
        String siteKey = SharedPreferencesSdk.getInstance().getString(PrefConstant.PREF_CONFIG_SDK_APP_INFO_SITE_KEY, "");
        // With no site key there is nothing to run, so the callback gets an error resource with a
        // localized message instead.
        if (TextUtils.isEmpty(siteKey)) {
            callback.accept(Resource.errorToast(ValidationHandle.getInstance().getString(R.string.text_error_recaptcha_invalid_key)));
            return;
        }
        // The success carries whatever RecaptchaClient.execute returns for this key and action.
        callback.accept(Resource.success(RecaptchaClient.execute(siteKey, action)));
    }
}
