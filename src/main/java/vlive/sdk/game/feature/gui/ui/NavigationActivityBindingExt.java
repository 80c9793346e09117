/*
 * Binds only the container view of the navigation activity's layout; no other child is looked up.
 */
package vlive.sdk.game.feature.gui.ui;

import android.view.View;

import vlive.sdk.game.R;
import vlive.sdk.game.feature.gui.base.BindingView;

public class NavigationActivityBindingExt extends BindingView {
    public View container;

    public NavigationActivityBindingExt(Integer layoutId) {
        super(layoutId);
    }

    @Override
    protected void bindViews() {
        container = bind(R.id.container);
    }
}
