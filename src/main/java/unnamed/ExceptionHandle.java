package unnamed;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Turns whatever ends a request into one error type, ApiException: the server's own code for a reply that says it
 * failed, the HTTP status for an HTTP error, and the codes below for the rest.
 */
public final class ExceptionHandle {

    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int TIMEOUT_ERROR = 1003;

    private ExceptionHandle() {
    }

    /** A failed request: a code and a message. */
    public static class ApiException extends Exception {
        private final int code;

        public ApiException(String message, int code) {
            super(message);
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public static ApiException handleException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof HttpException) {
            return new ApiException(e.getMessage(), ((HttpException) e).code());
        }
        if (e instanceof JsonParseException) {
            return new ApiException("parse error: " + e.getMessage(), PARSE_ERROR);
        }
        if (e instanceof SocketTimeoutException) {
            return new ApiException("timeout: " + e.getMessage(), TIMEOUT_ERROR);
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException || e instanceof IOException) {
            return new ApiException("network error: " + e.getMessage(), NETWORK_ERROR);
        }
        return new ApiException(e == null ? "unknown error" : String.valueOf(e.getMessage()), UNKNOWN);
    }
}
