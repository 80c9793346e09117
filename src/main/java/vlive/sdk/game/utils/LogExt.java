/*
 * Thin wrappers over android.util.Log; String.valueOf turns a null message into the text "null".
 */
package vlive.sdk.game.utils;

import android.util.Log;

public class LogExt {
    public static void logE(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void logI(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
