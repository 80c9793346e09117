/*
 * An immutable error description: how the UI should show it, an optional text-error kind, and the
 * message. Resource builds these for its error states.
 */
package vlive.sdk.game.domain.model;

import vlive.sdk.game.enumext.TypeShowError;
import vlive.sdk.game.enumext.TypeTextError;

public class ErrorResource {
    private final TypeShowError typeShowError;
    private final TypeTextError typeTextError;
    private final String message;

    /**
     * The two-argument form leaves typeTextError null.
     */
    public ErrorResource(TypeShowError typeShowError, String message) {
        this(typeShowError, null, message);
    }

    public ErrorResource(TypeShowError typeShowError, TypeTextError typeTextError, String message) {
        this.typeShowError = typeShowError;
        this.typeTextError = typeTextError;
        this.message = message;
    }

    public TypeShowError getTypeShowError() {
        return typeShowError;
    }

    public TypeTextError getTypeTextError() {
        return typeTextError;
    }

    public String getMessage() {
        return message;
    }
}
