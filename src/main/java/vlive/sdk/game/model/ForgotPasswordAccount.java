/*
 * An account entry of the forgot-password flow, mapped from JSON with read-only getters. It is
 * Serializable, so instances can be passed through Java serialization, such as a Bundle extra.
 */
package vlive.sdk.game.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ForgotPasswordAccount implements Serializable {
    @SerializedName("accountId")
    @Expose
    private long accountId;

    @SerializedName("accountName")
    @Expose
    private String accountName;

    @SerializedName("status")
    @Expose
    private int status;

    public long getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public int getStatus() {
        return status;
    }
}
