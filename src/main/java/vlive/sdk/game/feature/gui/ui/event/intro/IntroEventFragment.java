/*
 * Intro screen of the reward-profile event. Images come from the RewardProfileEvent in AppInfo
 * when their URLs are set, and from bundled drawables otherwise. The rotation hooks move the
 * MotionLayout to its start state for portrait or its end state for landscape, and swap the
 * background to match. The intro button leads to event profile verification.
 */
package vlive.sdk.game.feature.gui.ui.event.intro;

import android.text.TextUtils;

import vlive.sdk.game.R;
import vlive.sdk.game.factory.AppInfoFactory;
import vlive.sdk.game.feature.gui.base.BaseFragment;
import vlive.sdk.game.feature.gui.router.AppNavigator;
import vlive.sdk.game.model.AppInfo;
import vlive.sdk.game.model.RewardProfileEvent;
import vlive.sdk.game.utils.UtilsExt;

public class IntroEventFragment extends BaseFragment<IntroEventFragmentBindingExt> {

    @Override
    protected IntroEventFragmentBindingExt createBinding() {
        return new IntroEventFragmentBindingExt(R.layout.fragment_intro_event);
    }

    @Override
    protected void initView() {
        RewardProfileEvent profileEvent = getEvent();
        // A missing AppInfo, a missing event or an empty URL all fall back to the bundled button
        // image.
        String btnIntroUrl = profileEvent != null ? profileEvent.btnIntroUrl : null;
        if (TextUtils.isEmpty(btnIntroUrl)) {
            binding.btnIntro.setImageResource(R.drawable.ic_btn_intro);
        } else {
            UtilsExt.setImageUrlWithFade(binding.btnIntro, btnIntroUrl);
        }
    }

    @Override
    protected void initAction() {
        binding.btnIntro.setOnClickListener(v -> AppNavigator.openVerifyEventProfile());
    }

    @Override
    protected void rotatePortrait() {
        // Rotation can be reported while no binding is in place, and then nothing is touched.
        if (binding == null) return;
        binding.layoutParent.transitionToStart();
        bindBackgroundByOrientation(true);
    }

    @Override
    protected void rotateLandscape() {
        if (binding == null) return;
        binding.layoutParent.transitionToEnd();
        bindBackgroundByOrientation(false);
    }

    private void bindBackgroundByOrientation(boolean isPortrait) {
        RewardProfileEvent profileEvent = getEvent();
        // Portrait uses the vertical image and landscape the horizontal one. Each falls back to
        // its own bundled drawable.
        String urlBg = profileEvent != null ? (isPortrait ? profileEvent.introVerticalUrl : profileEvent.introHorizontalUrl) : null;
        if (TextUtils.isEmpty(urlBg)) {
            binding.background.setImageResource(isPortrait ? R.drawable.bgr_intro_vertical : R.drawable.bgr_intro_horizontal);
        } else {
            UtilsExt.setImageUrlWithFade(binding.background, urlBg);
        }
    }

    private RewardProfileEvent getEvent() {
        // AppInfo is re-read from preferences on each call, so a rotation picks up configuration
        // saved since the screen opened.
        AppInfo appInfo = AppInfoFactory.getInstance().getAppInfo();
        return appInfo != null ? appInfo.getRewardProfileEventModel() : null;
    }
}
