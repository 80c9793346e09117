/*
 * App configuration mapped from JSON, in which license and rewardProfileEvent are themselves JSON
 * strings that are decoded on demand.
 */
package vlive.sdk.game.model;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

public class AppInfo {
    public String appId;
    public String appCode;
    public String clientId;
    public String googleWebClientId;
    public String imageLogo;
    public String license;
    public String rewardProfileEvent;

    /**
     * license is a JSON array of version codes. Example: ["12", " 13 "] with 13 gives true after
     * trimming. Any failure while parsing or iterating gives false.
     */
    public boolean isShowLicense(long versionCode) {
        try {
            JsonArray versions = new Gson().fromJson(license, JsonArray.class);
            for (JsonElement version : versions) {
                if (version.getAsString().trim().equals(String.valueOf(versionCode))) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Returns null when the string can't be parsed.
     */
    public RewardProfileEvent getRewardProfileEventModel() {
        try {
            return new Gson().fromJson(rewardProfileEvent, RewardProfileEvent.class);
        } catch (Exception e) {
            return null;
        }
    }
}
