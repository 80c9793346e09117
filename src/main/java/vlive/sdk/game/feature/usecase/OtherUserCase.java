/*
 * Watches a fixed sequence of taps on the login screen. When a login follows the full sequence and
 * the user name matches, it sets the developer flag in shared preferences that
 * ActivityRetriever.isDeveloper reads.
 */
package vlive.sdk.game.feature.usecase;

import android.text.TextUtils;

import vlive.sdk.game.constant.Constant;
import vlive.sdk.game.constant.PrefConstant;
import vlive.sdk.game.utils.SharedPreferencesSdk;
import vlive.sdk.game.utils.UtilsExt;

public class OtherUserCase {
    private static final int SAVE_PASSWORD = 1;
    private static final int ICON_PASSWORD = 2;
    private static final int CHECK_BOX_SAVE_PASSWORD = 3;
    private static final int CHECK_BOX_POLICY = 4;
    private static final int[] SEQUENCE = {SAVE_PASSWORD, ICON_PASSWORD, SAVE_PASSWORD, CHECK_BOX_SAVE_PASSWORD, CHECK_BOX_SAVE_PASSWORD, CHECK_BOX_POLICY, CHECK_BOX_POLICY};
    private static OtherUserCase instance;
    /**
     * Number of SEQUENCE entries matched so far, from 0 to SEQUENCE.length.
     */
    private int step = 0;

    public static OtherUserCase getInstance() {
        if (instance == null) {
            instance = new OtherUserCase();
        }
        return instance;
    }

    public void clickSavePassword() {
        next(SAVE_PASSWORD);
    }

    public void clickIconPassword() {
        next(ICON_PASSWORD);
    }

    public void clickCheckBoxSavePassword() {
        next(CHECK_BOX_SAVE_PASSWORD);
    }

    public void clickCheckBoxPolicy() {
        next(CHECK_BOX_POLICY);
    }

    public void clickLogin(String userName) {
        if (step == SEQUENCE.length && TextUtils.equals(userName, UtilsExt.getStringConvert(Constant.DEVELOPER))) {
            SharedPreferencesSdk.getInstance().putBoolean(PrefConstant.PREF_IS_DEVELOPER, true);
        }
        // Any login attempt, matched or not, starts the sequence over.
        step = 0;
    }

    private void next(int action) {
        if (step < SEQUENCE.length && SEQUENCE[step] == action) {
            step++;
        } else {
            // A wrong tap restarts the count instead of just failing. If it is SAVE_PASSWORD, the
            // first entry, it counts as step 1, otherwise step 0. Example: save, icon, icon gives
            // 1, 2, 0. A tap after the full sequence also lands here.
            step = SEQUENCE[0] == action ? 1 : 0;
        }
    }
}
