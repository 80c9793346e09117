/*
 * Gson model for the profile reward event's remote config: dialog image and button URLs, a logout
 * flag and the app versions that enable the event. The logout flag and version list arrive loosely
 * typed, so methods normalise them. isEnabledForVersion and getEnabledVersionStrings both run each
 * entry through parseVersionCode, which skips entries it cannot read as a long.
 */
package vlive.sdk.game.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Remote configuration container for the profile reward event.
 */
public class RewardProfileEvent {

    /**
     * Shares its name with the isShowLogOut() method, which Java allows; read the flag through the
     * method.
     */
    @SerializedName("isShowLogOut")
    public String isShowLogOut;

    @SerializedName("introVerticalUrl")
    public String introVerticalUrl;

    @SerializedName("introHorizontalUrl")
    public String introHorizontalUrl;

    @SerializedName("finishVerticalUrl")
    public String finishVerticalUrl;

    @SerializedName("finishHorizontalUrl")
    public String finishHorizontalUrl;

    @SerializedName("verifyVerticalUrl")
    public String verifyVerticalUrl;

    @SerializedName("verifyHorizontalUrl")
    public String verifyHorizontalUrl;

    @SerializedName("btnUpdateDialog")
    public String btnUpdateDialog;

    @SerializedName("btnDoneUrl")
    public String btnDoneUrl;

    @SerializedName("btnVerifyOtpActiveUrl")
    public String btnVerifyOtpActiveUrl;

    @SerializedName("btnVerifyOtpInactiveUrl")
    public String btnVerifyOtpInactiveUrl;

    @SerializedName("btnExitDialog")
    public String btnExitDialog;

    @SerializedName("btnCloseUrl")
    public String btnCloseUrl;

    @SerializedName("btnFinishUrl")
    public String btnFinishUrl;

    @SerializedName("btnIntroUrl")
    public String btnIntroUrl;

    @SerializedName("dialogUrl")
    public String dialogUrl;

    /**
     * Typed as Object because entries may be JSON numbers or strings; Gson reads untyped JSON
     * numbers as Double.
     */
    @SerializedName("enabledVersions")
    public List<Object> enabledVersions;

    /**
     * Returns true if the isShowLogOut value is "1".
     */
    public boolean isShowLogOut() {
        // Null becomes empty, so the result is false; " 1 " trims to "1" and gives true, while
        // "true" gives false.
        final String value = isShowLogOut != null ? isShowLogOut.trim() : "";
        return "1".equals(value);
    }

    /**
     * Returns true if enabledVersions contains the given versionCode.
     * A non-positive versionCode, or an empty or missing enabledVersions, gives false.
     */
    public boolean isEnabledForVersion(long versionCode) {
        if (versionCode <= 0 || enabledVersions == null || enabledVersions.isEmpty()) {
            return false;
        }
        for (Object v : enabledVersions) {
            final Long parsed = parseVersionCode(v);
            // Unboxing the Long makes this compare values, so 105 matches versionCode 105.
            if (parsed != null && parsed == versionCode) {
                return true;
            }
        }
        return false;
    }

    private Long parseVersionCode(Object raw) {
        if (raw == null) {
            return null;
        }
        try {
            if (raw instanceof Number) {
                // A Double from Gson such as 105.0 becomes 105, and any fraction is truncated.
                return ((Number) raw).longValue();
            }
            final String str = String.valueOf(raw).trim();
            if (str.isEmpty()) {
                return null;
            }
            // Non-numeric text such as "abc" throws and is caught below, giving null, so the entry
            // is skipped.
            return Long.parseLong(str);
        } catch (Exception ignore) {
            return null;
        }
    }

    /**
     * Returns the enabled versionCode values that parse as numbers, as strings.
     */
    public ArrayList<String> getEnabledVersionStrings() {
        final ArrayList<String> result = new ArrayList<>();
        if (enabledVersions == null || enabledVersions.isEmpty()) {
            return result;
        }
        for (Object raw : enabledVersions) {
            final Long parsed = parseVersionCode(raw);
            if (parsed != null) {
                // Normalises each value, so 105.0 or " 105 " both become "105".
                result.add(String.valueOf(parsed));
            }
        }
        return result;
    }

}
