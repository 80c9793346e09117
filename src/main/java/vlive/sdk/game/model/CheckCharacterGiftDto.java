/*
 * Gson model of whether the phone and email gifts were already given; Boolean wrappers leave a
 * field null when the JSON omits it.
 */
package vlive.sdk.game.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckCharacterGiftDto {
    @SerializedName("phoneGifted")
    @Expose
    private Boolean phoneGifted;

    @SerializedName("emailGifted")
    @Expose
    private Boolean emailGifted;

    public Boolean getPhoneGifted() {
        return phoneGifted;
    }

    public Boolean getEmailGifted() {
        return emailGifted;
    }
}
