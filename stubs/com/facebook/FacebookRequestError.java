// Stand-in for the Facebook SDK's FacebookRequestError: why a Graph request failed. The real one
// comes from the Facebook SDK.
package com.facebook;

public final class FacebookRequestError {
    /** HTTP status of the failed request; -1 when no answer came (network error). */
    private final int requestStatusCode;
    private final String errorMessage;

    public FacebookRequestError(int requestStatusCode, String errorMessage) {
        this.requestStatusCode = requestStatusCode;
        this.errorMessage = errorMessage;
    }

    public int getRequestStatusCode() {
        return requestStatusCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public FacebookException getException() {
        // A new exception per call in this stub; the SDK returns the one it stores.
        return new FacebookException(errorMessage);
    }

    @Override
    public String toString() {
        return "{HttpStatus: " + requestStatusCode + ", errorMessage: " + errorMessage + "}";
    }
}
