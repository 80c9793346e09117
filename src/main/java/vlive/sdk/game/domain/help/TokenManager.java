/*
 * Persists the login session (access token, refresh token and account id) in the SDK's shared
 * preferences. Repositories read it on each request, save it after a login or token refresh, and
 * clear it on logout, deactivation or a refused refresh.
 */
package vlive.sdk.game.domain.help;

import vlive.sdk.game.constant.PrefConstant;
import vlive.sdk.game.utils.SharedPreferencesSdk;

public class TokenManager {
    private static TokenManager instance;

    public static TokenManager getInstance() {
        if (instance == null) {
            instance = new TokenManager();
        }
        return instance;
    }

    /**
     * Gives an empty string when no session is stored; callers test for emptiness to decide
     * whether a user is logged in.
     */
    public String getAccessToken() {
        return SharedPreferencesSdk.getInstance().getString(PrefConstant.PREF_ACCESS_TOKEN, "");
    }

    public String getRefreshToken() {
        return SharedPreferencesSdk.getInstance().getString(PrefConstant.PREF_REFRESH_TOKEN, "");
    }

    /**
     * A stored id of 0 means no user, so any value that isn't positive comes back as null.
     */
    public Long getUserId() {
        long userId = SharedPreferencesSdk.getInstance().getLong(PrefConstant.PREF_ACCOUNT_ID, 0);
        return userId > 0 ? userId : null;
    }

    public void saveToken(String accessToken, String refreshToken, Long userId) {
        SharedPreferencesSdk preferences = SharedPreferencesSdk.getInstance();
        preferences.putString(PrefConstant.PREF_ACCESS_TOKEN, accessToken);
        preferences.putString(PrefConstant.PREF_REFRESH_TOKEN, refreshToken);
        // A null id is stored as 0, which getUserId reads back as absent.
        preferences.putLong(PrefConstant.PREF_ACCOUNT_ID, userId == null ? 0 : userId);
    }

    public void clear() {
        SharedPreferencesSdk preferences = SharedPreferencesSdk.getInstance();
        preferences.remove(PrefConstant.PREF_ACCESS_TOKEN);
        preferences.remove(PrefConstant.PREF_REFRESH_TOKEN);
        preferences.remove(PrefConstant.PREF_ACCOUNT_ID);
    }
}
