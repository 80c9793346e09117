/*
 * Binds the intro-event screen's MotionLayout parent, background image and intro button.
 * IntroEventFragment drives the parent between its start and end states on rotation.
 */
package vlive.sdk.game.feature.gui.ui.event.intro;

import android.widget.ImageView;

import androidx.constraintlayout.motion.widget.MotionLayout;

import vlive.sdk.game.R;
import vlive.sdk.game.feature.gui.base.BindingView;

public class IntroEventFragmentBindingExt extends BindingView {
    public MotionLayout layoutParent;
    public ImageView background;
    public ImageView btnIntro;

    public IntroEventFragmentBindingExt(Integer layoutId) {
        super(layoutId);
    }

    @Override
    protected void bindViews() {
        layoutParent = bind(R.id.parent_layout_intro_event);
        background = bind(R.id.intro_event_background);
        btnIntro = bind(R.id.btn_intro_event_background);
    }
}
