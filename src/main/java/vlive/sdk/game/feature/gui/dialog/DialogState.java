/*
 * Holds a Dialog together with a string tag; both are fixed at construction and cannot change.
 */
package vlive.sdk.game.feature.gui.dialog;

import android.app.Dialog;

public class DialogState {
    private final Dialog dialog;
    private final String tag;

    public DialogState(Dialog dialog, String tag) {
        this.dialog = dialog;
        this.tag = tag;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public String getTag() {
        return tag;
    }
}
