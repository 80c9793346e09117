/*
 * Keeps the current user's profile in a process-wide singleton and answers whether the first step
 * of the info-update event is done. getUserProfile only forwards to AuthRepository and leaves the
 * cache untouched, so callers store results with updateUserProfile.
 */
package vlive.sdk.game.feature.usecase;

import vlive.sdk.game.callback.Consumer;
import vlive.sdk.game.domain.model.Resource;
import vlive.sdk.game.domain.repository.auth.AuthRepository;
import vlive.sdk.game.model.UserWrapper;

public class InfoUserCase {
    private static InfoUserCase instance;
    private UserWrapper userWrapper;

    public static InfoUserCase getInstance() {
        if (instance == null) {
            instance = new InfoUserCase();
        }
        return instance;
    }

    public UserWrapper getUserWrapper() {
        return userWrapper;
    }

    public void clearUserWrapper() {
        userWrapper = null;
    }

    public void updateUserProfile(UserWrapper userWrapper) {
        this.userWrapper = userWrapper;
    }

    public void getUserProfile(Consumer<Resource<UserWrapper>> callback) {
        AuthRepository.getInstance().getUserInfo(callback);
    }

    /**
     * Step one is phone verification when UpdateInfoEventUserCase reports isLocalVi, and email
     * verification otherwise. A null user or a null flag counts as not done.
     */
    public boolean isVerifyEventStepOneCompleted(UserWrapper userWrapper) {
        if (userWrapper == null) return false;
        if (UpdateInfoEventUserCase.getInstance().isLocalVi()) {
            return Boolean.TRUE.equals(userWrapper.getPhoneVerified());
        }
        return Boolean.TRUE.equals(userWrapper.getEmailVerified());
    }
}
