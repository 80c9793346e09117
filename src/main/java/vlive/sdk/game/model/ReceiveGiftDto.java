/*
 * Gson model of a gift-receipt response, holding only its transaction id.
 */
package vlive.sdk.game.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReceiveGiftDto {
    @SerializedName("transactionId")
    @Expose
    public String transactionId;
}
