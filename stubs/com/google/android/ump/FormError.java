// Stand-in for the consent SDK's FormError (see UserMessagingPlatform.java).
package com.google.android.ump;

/**
 * Carries an error code and message; UserMessagingPlatform reports INTERNET_ERROR through it.
 */
public final class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() { return errorCode; }

    public String getMessage() { return message; }

    public static final class ErrorCode {
        public static final int INTERNAL_ERROR = 1;
        public static final int INTERNET_ERROR = 2;
    }
}
