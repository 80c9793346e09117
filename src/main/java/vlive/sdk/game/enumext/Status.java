/*
 * Three-state status of an operation: loading, success or error.
 */
package vlive.sdk.game.enumext;

public enum Status {
    LOADING, SUCCESS, ERROR
}
