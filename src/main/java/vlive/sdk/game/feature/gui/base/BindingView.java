/*
 * Base for view holders that pair a layout resource id with its inflated root view. Subclasses
 * look up their child views in bindViews, which runs each time setRootView is called.
 */
package vlive.sdk.game.feature.gui.base;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

public abstract class BindingView {
    @LayoutRes
    protected final int contentLayoutId;
    private View rootView;

    /**
     * The Integer is unboxed on assignment, so passing null throws a NullPointerException.
     */
    public BindingView(@LayoutRes Integer contentLayoutId) {
        this.contentLayoutId = contentLayoutId;
    }

    public int getContentLayoutId() {
        return contentLayoutId;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
        bindViews();
    }

    public View getRootView() {
        return rootView;
    }

    protected abstract void bindViews();

    /**
     * Valid only after setRootView. The result is cast to the assigned field's type, so a layout
     * view of another class throws ClassCastException there, and an absent id gives null.
     */
    protected <V extends View> V bind(@IdRes int id) {
        return rootView.findViewById(id);
    }
}
