/*
 * Supported SDK languages, each pairing a language code with a display label.
 */
package vlive.sdk.game.enumext;

public enum LanguageSdk {
    Vietnamese("vi", "Tiếng Việt"),
    English("en", "English");

    private final String code;
    private final String label;

    LanguageSdk(String code, String label) {
        this.code = code;
        this.label = label;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return label;
    }
}
