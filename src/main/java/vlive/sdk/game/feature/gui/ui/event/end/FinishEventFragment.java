/*
 * Shows the closing screen of a reward event: a finish button and a background whose images come
 * from the event model held by AppInfoFactory, with bundled drawables used when a URL is missing.
 * The rotation hooks move the MotionLayout to its start state for portrait or its end state for
 * landscape, then reload the background for that orientation. Pressing the button closes the
 * navigation activity and then asks UpdateInfoEventUserCase to open its countdown if needed.
 */
package vlive.sdk.game.feature.gui.ui.event.end;

import android.text.TextUtils;

import vlive.sdk.game.R;
import vlive.sdk.game.factory.AppInfoFactory;
import vlive.sdk.game.feature.gui.base.BaseFragment;
import vlive.sdk.game.feature.gui.router.AppNavigator;
import vlive.sdk.game.feature.usecase.UpdateInfoEventUserCase;
import vlive.sdk.game.model.RewardProfileEvent;
import vlive.sdk.game.utils.UtilsExt;

public class FinishEventFragment extends BaseFragment<FinishEventFragmentBindingExt> {

    @Override
    protected FinishEventFragmentBindingExt createBinding() {
        return new FinishEventFragmentBindingExt(R.layout.fragment_finish_event);
    }

    @Override
    protected void initView() {
        // The event is read before the binding check. A null event is handled the same as an empty
        // URL, so the bundled finish image is shown.
        RewardProfileEvent profileEvent = getEvent();
        if (binding == null) {
            return;
        }
        String btnFinishUrl = profileEvent != null ? profileEvent.btnFinishUrl : null;
        if (TextUtils.isEmpty(btnFinishUrl)) {
            binding.btnFinish.setImageResource(R.drawable.ic_btn_finish);
        } else {
            UtilsExt.setImageUrlWithFade(binding.btnFinish, btnFinishUrl);
        }
    }

    @Override
    protected void initAction() {
        binding.btnFinish.setOnClickListener(v -> {
            // The navigation activity is closed first, and only then is the countdown check
            // started.
            AppNavigator.finishNavigationActivity();
            UpdateInfoEventUserCase.getInstance().openCountDownIfNeeded();
        });
    }

    @Override
    protected void rotatePortrait() {
        if (binding == null) {
            return;
        }
        binding.layoutParent.transitionToStart();
        bindBackgroundByOrientation(true);
    }

    @Override
    protected void rotateLandscape() {
        if (binding == null) {
            return;
        }
        binding.layoutParent.transitionToEnd();
        bindBackgroundByOrientation(false);
    }

    private void bindBackgroundByOrientation(boolean isPortrait) {
        RewardProfileEvent profileEvent = getEvent();
        if (binding == null) {
            return;
        }
        // Portrait takes finishVerticalUrl and landscape takes finishHorizontalUrl. With no event
        // both end up null, and the matching bundled background is used instead.
        String urlBg = profileEvent != null ? (isPortrait ? profileEvent.finishVerticalUrl : profileEvent.finishHorizontalUrl) : null;
        if (TextUtils.isEmpty(urlBg)) {
            binding.background.setImageResource(isPortrait ? R.drawable.bgr_finish_vertical : R.drawable.bgr_finish_horizontal);
        } else {
            UtilsExt.setImageUrlWithFade(binding.background, urlBg);
        }
    }

    /**
     * The model is fetched from the factory on every call rather than cached, so each rotation
     * reads whatever event is current at that moment.
     */
    private RewardProfileEvent getEvent() {
        return AppInfoFactory.getInstance().getAppInfo().getRewardProfileEventModel();
    }
}
