// Stand-in for the LinkedIn Mobile SDK (not the real library): a failed authorization.
package com.linkedin.platform.errors;

public class LIAuthError {

    private final String errorCode;
    private final String message;

    public LIAuthError(String errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public String toString() {
        return "LIAuthError{errorCode=" + errorCode + ", message=" + message + "}";
    }
}
