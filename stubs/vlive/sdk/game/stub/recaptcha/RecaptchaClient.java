// Stand-in for the reCAPTCHA service (client token and server-side check), which is not rebuilt here.
package vlive.sdk.game.stub.recaptcha;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

public class RecaptchaClient {

    public static String execute(String siteKey, String action) {
        String key = Base64.getUrlEncoder().withoutPadding().encodeToString(siteKey.getBytes(StandardCharsets.UTF_8));
        return key + "." + action + "." + UUID.randomUUID();
    }

    /**
     * Only the token's shape is checked here: three dot-separated parts, whose first part matches
     * the site key's encoding and whose second part matches the action. There is no call to
     * Google's servers, which verify real reCAPTCHA tokens.
     */
    public static boolean verify(String token, String siteKey, String action) {
        String[] parts = token == null ? new String[0] : token.split("\\.");
        return parts.length == 3 && parts[0].equals(execute(siteKey, action).split("\\.")[0]) && parts[1].equals(action);
    }
}
