/*
 * Asks for the notification permission on Android 13 and later, at most twice per install, keeping
 * the number of asks in the SDK preferences. It does nothing below Android 13, without a base
 * activity that is still running, or once the permission is granted.
 */
package vlive.sdk.game.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import vlive.sdk.game.constant.PrefConstant;

public class PermissionHandle {
    private static final int MAX_REQUEST_PERMISSION_NOTIFICATION = 2;
    private static final int REQUEST_CODE_NOTIFICATION = 1001;
    private static PermissionHandle instance;

    public static PermissionHandle getInstance() {
        if (instance == null) {
            instance = new PermissionHandle();
        }
        return instance;
    }

    public void checkNotificationPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return;
        Activity activity = ActivityRetriever.getInstance().getBaseActivity();
        SharedPreferencesSdk preferences = SharedPreferencesSdk.getInstance();
        if (activity == null || activity.isFinishing()) return;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        long requestCount = preferences.getLong(PrefConstant.PREF_MAX_REQUEST_PERMISSION_NOTIFICATION, 0);
        // Example: a stored count of 0 saves 1 and asks, 1 saves 2 and asks, and 2 returns without
        // asking. The count is saved before the request, so an ask counts even if the player
        // dismisses the prompt.
        if (requestCount >= MAX_REQUEST_PERMISSION_NOTIFICATION) return;
        preferences.putLong(PrefConstant.PREF_MAX_REQUEST_PERMISSION_NOTIFICATION, requestCount + 1);
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE_NOTIFICATION);
    }
}
