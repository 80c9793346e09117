/*
 * Binds the finish-event screen: a MotionLayout parent, a background image and a finish button, in
 * the same shape as IntroEventFragmentBindingExt.
 */
package vlive.sdk.game.feature.gui.ui.event.end;

import android.widget.ImageView;

import androidx.constraintlayout.motion.widget.MotionLayout;

import vlive.sdk.game.R;
import vlive.sdk.game.feature.gui.base.BindingView;

public class FinishEventFragmentBindingExt extends BindingView {
    public MotionLayout layoutParent;
    public ImageView background;
    public ImageView btnFinish;

    public FinishEventFragmentBindingExt(Integer layoutId) {
        super(layoutId);
    }

    @Override
    protected void bindViews() {
        layoutParent = bind(R.id.parent_layout_finish_event);
        background = bind(R.id.finish_event_background);
        btnFinish = bind(R.id.btn_finish_event_background);
    }
}
