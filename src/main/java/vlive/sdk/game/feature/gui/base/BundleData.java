/*
 * Builds argument bundles for OTP verification. KEY_TYPE_OTP holds "PHONE" or "EMAIL", and that
 * same string is the key the contact is stored under. For example, createVerifyOtpEmail(x) stores
 * EMAIL=x.
 */
package vlive.sdk.game.feature.gui.base;

import android.os.Bundle;

public class BundleData {
    private static final String KEY_TYPE_OTP = "KEY_TYPE_OTP";
    private static final String PHONE = "PHONE";
    private static final String EMAIL = "EMAIL";

    public static Bundle createVerifyOtpPhone(String phone) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TYPE_OTP, PHONE);
        bundle.putString(PHONE, phone);
        return bundle;
    }

    public static Bundle createVerifyOtpEmail(String email) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TYPE_OTP, EMAIL);
        bundle.putString(EMAIL, email);
        return bundle;
    }

    /**
     * Returns null when the key is absent from the bundle.
     */
    public static String getKey(Bundle bundle, String key) {
        return bundle.getString(key);
    }
}
