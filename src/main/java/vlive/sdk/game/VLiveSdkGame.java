package vlive.sdk.game;

import android.app.Activity;

import vlive.sdk.game.domain.repository.config.ConfigRepository;
import vlive.sdk.game.enumext.StateInitializeSdk;
import vlive.sdk.game.enumext.Status;
import vlive.sdk.game.feature.gui.floating.FloatingButton;
import vlive.sdk.game.feature.gui.router.AppNavigator;
import vlive.sdk.game.feature.usecase.AuthUserCase;
import vlive.sdk.game.infrastructure.VLiveTrackingAdapter;
import vlive.sdk.game.utils.ActivityRetriever;

/**
 * The SDK's entry: the game calls initialize from its activity once.
 */
public class VLiveSdkGame {

    private static VLiveSdkGame instance;

    private FloatingButton floatingButton;

    private StateInitializeSdk stateInitializeSdk = StateInitializeSdk.LOADING;

    public static VLiveSdkGame getInstance() {
        if (instance == null) {
            instance = new VLiveSdkGame();
        }
        return instance;
    }

    /**
     * Loads the SDK config; once it is stored, tracking is set up and the login check runs (the
     * login screen, the maintenance dialog or the refreshed session).
     */
    public void initialize(Activity activity) {
        ActivityRetriever.getInstance().init(activity);
        hideFloatingButton();
        floatingButton = new FloatingButton(activity);
        floatingButton.setOnClickListenerImageview(point -> AppNavigator.openDashboard(point.first, point.second));
        stateInitializeSdk = StateInitializeSdk.LOADING;
        ConfigRepository.getInstance().loadConfig(resource -> {
            if (resource.getStatus() == Status.LOADING) return;
            stateInitializeSdk = resource.getStatus() == Status.SUCCESS ? StateInitializeSdk.SUCCESS : StateInitializeSdk.ERROR;
            if (floatingButton.isShowing()) {
                floatingButton.changeStateInitializeSdk(stateInitializeSdk);
            }
            if (stateInitializeSdk == StateInitializeSdk.SUCCESS) {
                VLiveTrackingAdapter.getInstance();
                AuthUserCase.getInstance().checkLogin();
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
