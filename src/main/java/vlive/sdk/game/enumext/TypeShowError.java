/*
 * Ways an error can be shown: toast, one-button dialog or inline error text.
 */
package vlive.sdk.game.enumext;

public enum TypeShowError {
    Toast, DialogOneAction, TextError
}
