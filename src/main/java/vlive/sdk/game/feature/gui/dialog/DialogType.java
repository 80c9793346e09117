/*
 * Preset dialog configurations, each carrying a tag, a cancelable flag, and string resource ids
 * for the title, the confirm text and an optional cancel text. Both presets are non-cancelable and
 * share the same title and confirm text. They differ only in whether a cancel text is set.
 */
package vlive.sdk.game.feature.gui.dialog;

import vlive.sdk.game.R;

public enum DialogType {
    NORMAL_ONE_ACTION_DIALOG("TAG_NORMAL_ONE_ACTION_DIALOG", false, R.string.text_title_dialog, R.string.text_button_ok_dialog, null),
    NORMAL_TWO_ACTION_DIALOG("TAG_NORMAL_TWO_ACTION_DIALOG", false, R.string.text_title_dialog, R.string.text_button_ok_dialog, R.string.text_button_cancel_dialog);

    private final String tag;
    private final boolean cancelable;
    /**
     * The ids are boxed Integers so a preset can leave one unset. The one-action preset has a null
     * cancel text, so callers must check it before using it as a resource id.
     */
    private final Integer titleMessage;
    private final Integer textActionOk;
    private final Integer textActionCancel;

    DialogType(String tag, boolean cancelable, Integer titleMessage, Integer textActionOk, Integer textActionCancel) {
        this.tag = tag;
        this.cancelable = cancelable;
        this.titleMessage = titleMessage;
        this.textActionOk = textActionOk;
        this.textActionCancel = textActionCancel;
    }

    public String getTag() {
        return tag;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public Integer getTitleMessage() {
        return titleMessage;
    }

    public Integer getTextActionOk() {
        return textActionOk;
    }

    public Integer getTextActionCancel() {
        return textActionCancel;
    }
}
