/*
 * Gives implementers the shared ValidationHandle singleton as an interface constant.
 */
package vlive.sdk.game.callback;

import vlive.sdk.game.error.ValidationHandle;

public interface IValidationHandle {
    ValidationHandle validationHandle = ValidationHandle.getInstance();
}
