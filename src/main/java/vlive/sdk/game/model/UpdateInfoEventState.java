/*
 * Mutable holder for the progress of the info-update event: whether the phone and email were
 * updated and whether their gifts were given. Each flag is a Boolean, so null marks a value that
 * was never set.
 */
package vlive.sdk.game.model;

public class UpdateInfoEventState {
    private Boolean updatedPhone;
    private Boolean updateEmail;
    private Boolean phoneGifted;
    private Boolean emailGifted;

    public Boolean getUpdatedPhone() {
        return updatedPhone;
    }

    public void setUpdatedPhone(Boolean updatedPhone) {
        this.updatedPhone = updatedPhone;
    }

    public Boolean getUpdateEmail() {
        return updateEmail;
    }

    public void setUpdateEmail(Boolean updateEmail) {
        this.updateEmail = updateEmail;
    }

    public void setPhoneGifted(Boolean phoneGifted) {
        this.phoneGifted = phoneGifted;
    }

    public void setEmailGifted(Boolean emailGifted) {
        this.emailGifted = emailGifted;
    }
}
