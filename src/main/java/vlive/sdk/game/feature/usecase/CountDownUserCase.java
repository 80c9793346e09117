/*
 * Decides whether to open the countdown screen for an event configured in shared preferences.
 * getEventCountDown reads the stored JSON into an EventCountDown, and getTimeStart reads its start
 * as epoch milliseconds. openCountDown applies every gate in order before it calls AppNavigator.
 */
package vlive.sdk.game.feature.usecase;

import android.text.TextUtils;

import com.google.gson.Gson;

import vlive.sdk.game.constant.PrefConstant;
import vlive.sdk.game.domain.help.TokenManager;
import vlive.sdk.game.feature.gui.router.AppNavigator;
import vlive.sdk.game.model.EventCountDown;
import vlive.sdk.game.utils.ActivityRetriever;
import vlive.sdk.game.utils.SharedPreferencesSdk;

public class CountDownUserCase {
    private static CountDownUserCase instance;

    public static CountDownUserCase getInstance() {
        if (instance == null) {
            instance = new CountDownUserCase();
        }
        return instance;
    }

    public EventCountDown getEventCountDown() {
        String json = SharedPreferencesSdk.getInstance().getString(PrefConstant.PREF_CONFIG_SDK_APP_INFO_EVENT_COUNT_DOWN, "");
        // No stored config means no event, so it returns null without parsing.
        if (TextUtils.isEmpty(json)) return null;
        return new Gson().fromJson(json, EventCountDown.class);
    }

    public long getTimeStart(EventCountDown event) {
        try {
            return Long.parseLong(event.getTimeStart().trim());
        } catch (Exception e) {
            // A missing or non-numeric start becomes 0, which openCountDown treats as already
            // started.
            return 0;
        }
    }

    public void openCountDown() {
        EventCountDown event = getEventCountDown();
        // Opens only when all of these hold: the status is TRUE, and null counts as off; the
        // current version code is listed; the start is still in the future; the user is not
        // whitelisted. A null user id skips the whitelist check.
        if (event == null || !Boolean.TRUE.equals(event.getStatus())) return;
        if (!event.getVersions().contains(ActivityRetriever.getInstance().getVersionCode())) return;
        if (getTimeStart(event) <= System.currentTimeMillis()) return;
        Long userId = TokenManager.getInstance().getUserId();
        if (userId != null && event.getWhiteList().contains(userId)) return;
        AppNavigator.openCountDownTime();
    }
}
