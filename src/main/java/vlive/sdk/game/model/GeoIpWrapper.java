/*
 * Gson model of the GeoIp response, holding only its country code.
 */
package vlive.sdk.game.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GeoIpWrapper {
    @SerializedName("countryCode")
    @Expose
    public String countryCode;
}
