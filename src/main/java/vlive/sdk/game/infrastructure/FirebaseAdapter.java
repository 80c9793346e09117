/*
 * Registers the stored push id with the server, at most once for each distinct value.
 */
package vlive.sdk.game.infrastructure;

import android.text.TextUtils;

import vlive.sdk.game.constant.PrefConstant;
import vlive.sdk.game.domain.repository.hub.HubRepository;
import vlive.sdk.game.enumext.Status;
import vlive.sdk.game.utils.SharedPreferencesSdk;

public class FirebaseAdapter {
    private static FirebaseAdapter instance;

    public static FirebaseAdapter getInstance() {
        if (instance == null) {
            instance = new FirebaseAdapter();
        }
        return instance;
    }

    public void setPushId() {
        SharedPreferencesSdk preferences = SharedPreferencesSdk.getInstance();
        String pushId = preferences.getString(PrefConstant.PREF_PUSH_ID, "");
        // There is nothing to send when no id is stored, or when it equals the last id the server
        // accepted.
        if (TextUtils.isEmpty(pushId) || pushId.equals(preferences.getString(PrefConstant.PREF_REGISTERED_PUSH_ID, ""))) {
            return;
        }
        HubRepository.getInstance().addPushId(pushId, resource -> {
            if (resource.getStatus() == Status.SUCCESS) {
                // Recorded only on success, so a failed request is retried on the next call, and
                // later calls with the same id do nothing.
                preferences.putString(PrefConstant.PREF_REGISTERED_PUSH_ID, pushId);
            }
        });
    }
}
