/*
 * An immutable result wrapper with a status, data on success and an ErrorResource on error.
 * Repositories emit LOADING, then SUCCESS or ERROR, through callbacks. The static factories choose
 * how an error is shown: toast, one-action dialog or text error.
 */
package vlive.sdk.game.domain.model;

import vlive.sdk.game.R;
import vlive.sdk.game.enumext.Status;
import vlive.sdk.game.enumext.TypeShowError;
import vlive.sdk.game.enumext.TypeTextError;
import vlive.sdk.game.error.ValidationHandle;

public class Resource<T> {
    private final Status status;
    private final T data;
    private final ErrorResource errorResource;

    private Resource(Status status, T data, ErrorResource errorResource) {
        this.status = status;
        this.data = data;
        this.errorResource = errorResource;
    }

    public Status getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public ErrorResource getErrorResource() {
        return errorResource;
    }

    /**
     * Null for success and loading results, since only error results carry an ErrorResource.
     */
    public String getMessageError() {
        return errorResource == null ? null : errorResource.getMessage();
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, null);
    }

    public static <T> Resource<T> loading() {
        return new Resource<>(Status.LOADING, null, null);
    }

    public static <T> Resource<T> error(ErrorResource errorResource) {
        return new Resource<>(Status.ERROR, null, errorResource);
    }

    /**
     * The default error is a toast with the generic error-code string, looked up through
     * ValidationHandle.
     */
    public static <T> Resource<T> error() {
        return errorToast(ValidationHandle.getInstance().getString(R.string.text_error_code_default));
    }

    public static <T> Resource<T> errorToast(String message) {
        return error(new ErrorResource(TypeShowError.Toast, message));
    }

    public static <T> Resource<T> errorDialogOneAction(String message) {
        return error(new ErrorResource(TypeShowError.DialogOneAction, message));
    }

    /**
     * A TextError that carries a TypeTextError; the single-argument overload below leaves that
     * kind null.
     */
    public static <T> Resource<T> errorTextError(TypeTextError typeTextError, String message) {
        return error(new ErrorResource(TypeShowError.TextError, typeTextError, message));
    }

    public static <T> Resource<T> errorTextError(String message) {
        return error(new ErrorResource(TypeShowError.TextError, message));
    }
}
