/*
 * Binding for the dialog host layout; bindViews looks up no views, so it has no fields.
 */
package vlive.sdk.game.feature.gui.ui.dialoghost;

import vlive.sdk.game.feature.gui.base.BindingView;

public class DialogHostBindingExt extends BindingView {

    public DialogHostBindingExt(Integer layoutId) {
        super(layoutId);
    }

    @Override
    protected void bindViews() {

    }
}
