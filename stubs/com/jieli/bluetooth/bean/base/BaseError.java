/* Stand-in for the JL RCSP SDK's BaseError (vendor SDK, not served by any registry): the code and message of a failed request. */
package com.jieli.bluetooth.bean.base;

/**
 * An error that a request or a command ended with.
 */
public class BaseError {
    private final int code;
    private final String message;

    /**
     * @param code    the error code
     * @param message a readable description
     */
    public BaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * @return the readable description
     */
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "BaseError{code=" + code + ", message='" + message + "'}";
    }
}
