/*
 * Gson model for the forgot-password verification response: a token, its expiry and the list of
 * matching accounts.
 */
package vlive.sdk.game.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VerifyForgotPasswordWrapper {
    @SerializedName("token")
    @Expose
    private String token;

    /**
     * Boxed, so it stays null when the response omits it.
     */
    @SerializedName("expireTs")
    @Expose
    private Long expireTs;

    @SerializedName("accounts")
    @Expose
    private List<ForgotPasswordAccount> accounts;

    /**
     * No-arg constructor lets Gson create the object before it sets the fields.
     */
    public VerifyForgotPasswordWrapper() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Long getExpireTs() {
        return expireTs;
    }

    public void setExpireTs(Long expireTs) {
        this.expireTs = expireTs;
    }

    public List<ForgotPasswordAccount> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<ForgotPasswordAccount> accounts) {
        this.accounts = accounts;
    }
}
