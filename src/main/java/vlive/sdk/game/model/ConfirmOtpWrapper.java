/*
 * Gson model of an OTP confirmation; the field is a primitive boolean, so a missing confirmed key
 * reads as false.
 */
package vlive.sdk.game.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfirmOtpWrapper {
    @SerializedName("confirmed")
    @Expose
    private boolean confirmed;

    public boolean getConfirmed() {
        return confirmed;
    }
}
