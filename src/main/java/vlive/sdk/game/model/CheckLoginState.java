/*
 * Immutable result of a login-state check, carrying the user info it was built with.
 */
package vlive.sdk.game.model;

public class CheckLoginState {
    private final UserWrapper userInfo;

    public CheckLoginState(UserWrapper userInfo) {
        this.userInfo = userInfo;
    }

    public UserWrapper getUserInfo() {
        return userInfo;
    }
}
