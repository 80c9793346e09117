/*
 * Shows short toasts pinned to the top or bottom centre, using the application context from
 * ActivityRetriever.
 */
package vlive.sdk.game.feature.gui.help;

import android.app.Application;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import vlive.sdk.game.utils.ActivityRetriever;

public class ToastExt {
    public static void showToastTop(String message) {
        showToast(message, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    public static void showToastBottom(String message) {
        showToast(message, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private static void showToast(String message, int gravity) {
        Application application = ActivityRetriever.getInstance().getApplication();
        // Nothing is shown when no application is available, or when the message is null or empty.
        if (application == null || TextUtils.isEmpty(message)) return;
        Toast toast = Toast.makeText(application, message, Toast.LENGTH_SHORT);
        // Only the gravity changes: the toast keeps its own vertical offset and gets no horizontal
        // shift.
        toast.setGravity(gravity, 0, toast.getYOffset());
        toast.show();
    }
}
