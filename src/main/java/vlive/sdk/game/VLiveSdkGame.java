/*
 * Keeps one process-wide SDK object that owns the floating button and the result of the config
 * load. initialize records the activity, replaces any earlier button, then asks ConfigRepository
 * for the config. The callback arrives on the main thread and moves the state from LOADING to
 * SUCCESS or ERROR. showFloatingButton reads that state, so it must follow initialize, which
 * creates the button.
 */
package vlive.sdk.game;

import android.app.Activity;

import vlive.sdk.game.domain.repository.config.ConfigRepository;
import vlive.sdk.game.enumext.StateInitializeSdk;
import vlive.sdk.game.enumext.Status;
import vlive.sdk.game.feature.gui.floating.FloatingButton;
import vlive.sdk.game.feature.gui.help.ToastExt;
import vlive.sdk.game.feature.gui.router.AppNavigator;
import vlive.sdk.game.feature.usecase.AuthUserCase;
import vlive.sdk.game.infrastructure.VLiveTrackingAdapter;
import vlive.sdk.game.utils.ActivityRetriever;
import vlive.sdk.game.utils.UtilsExt;

/**
 * The SDK's entry: the game calls initialize from its activity once.
 */
public class VLiveSdkGame {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static VLiveSdkGame instance;

    private FloatingButton floatingButton;

    /**
     * Starts at LOADING and is reset to it on every initialize, so a button shown before the
     * config answers shows the loading state.
     */
    private StateInitializeSdk stateInitializeSdk = StateInitializeSdk.LOADING;

    public static VLiveSdkGame getInstance() {
        if (instance == null) {
            instance = new VLiveSdkGame();
        }
        return instance;
    }

    /**
     * Loads the SDK config; once it is stored, tracking is set up, the config's images are
     * preloaded and the login check runs (the login screen, the maintenance dialog or the
     * refreshed session). A config that can't be loaded shows its error as a toast.
     */
    public void initialize(Activity activity) {
        ActivityRetriever.getInstance().init(activity);
        // Dismisses the button from a previous initialize before it is replaced, so no stale
        // button stays on screen.
        hideFloatingButton();
        floatingButton = new FloatingButton(activity);
        floatingButton.setOnClickListenerImageview(point -> AppNavigator.openDashboard(point.first, point.second));
        stateInitializeSdk = StateInitializeSdk.LOADING;
        ConfigRepository.getInstance().loadConfig(resource -> {
            // LOADING results carry no outcome and are skipped.
            if (resource.getStatus() == Status.LOADING) return;
            stateInitializeSdk = resource.getStatus() == Status.SUCCESS ? StateInitializeSdk.SUCCESS : StateInitializeSdk.ERROR;
            // A button already on screen is updated in place; a button shown later gets the state
            // through showFloatingButton.
            if (floatingButton.isShowing()) {
                floatingButton.changeStateInitializeSdk(stateInitializeSdk);
            }
            if (stateInitializeSdk == StateInitializeSdk.SUCCESS) {
                // The result is unused: the call only makes sure the tracking adapter instance
                // exists before the login check.
                VLiveTrackingAdapter.getInstance();
                UtilsExt.preloadAppLogoImage();
                UtilsExt.preloadRewardProfileEventImages();
                AuthUserCase.getInstance().checkLogin();
            } else {
                ToastExt.showToastBottom(resource.getMessageError());
            }
        });
    }

    public void showFloatingButton() {
        floatingButton.showFloatingButton(stateInitializeSdk);
    }

    public void hideFloatingButton() {
        if (floatingButton != null) {
            floatingButton.dismiss();
        }
    }
}
