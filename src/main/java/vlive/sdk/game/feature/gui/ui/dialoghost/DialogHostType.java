/*
 * Maps the type strings a dialog host receives to constants. fromValue scans every constant and
 * returns null when none matches, including for a null input.
 */
package vlive.sdk.game.feature.gui.ui.dialoghost;

public enum DialogHostType {
    MAINTAINED("MAINTAINED");

    private final String value;

    DialogHostType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static DialogHostType fromValue(String value) {
        for (DialogHostType type : DialogHostType.values()) {
            if (type.getValue().equals(value)) {
                return type;
            }
        }
        return null;
    }
}
