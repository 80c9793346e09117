/*
 * User profile as Gson maps it from the account JSON, with read-only getters. The verification
 * flags are Boolean wrappers, so a missing key gives null, which callers such as InfoUserCase
 * treat as not verified.
 */
package vlive.sdk.game.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserWrapper {
    @SerializedName("accountId")
    @Expose
    private long accountId;

    @SerializedName("userName")
    @Expose
    private String userName;

    @SerializedName("fullName")
    @Expose
    private String fullName;

    @SerializedName("birthday")
    @Expose
    private String birthday;

    @SerializedName("mobile")
    @Expose
    private String mobile;

    @SerializedName("phoneVerified")
    @Expose
    private Boolean phoneVerified;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("emailVerified")
    @Expose
    private Boolean emailVerified;

    @SerializedName("address")
    @Expose
    private String address;

    public long getAccountID() {
        return accountId;
    }

    public String getUserName() {
        return userName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getMobile() {
        return mobile;
    }

    public Boolean getPhoneVerified() {
        return phoneVerified;
    }

    public String getEmail() {
        return email;
    }

    public Boolean getEmailVerified() {
        return emailVerified;
    }

    public String getAddress() {
        return address;
    }

    /**
     * True only when fullName and birthday are both non-null and non-empty. Example: fullName "A"
     * with birthday "" gives false. Text made only of spaces still counts as filled.
     */
    public boolean isUpdateNameAndBirthday() {
        return fullName != null && !fullName.isEmpty() && birthday != null && !birthday.isEmpty();
    }
}
