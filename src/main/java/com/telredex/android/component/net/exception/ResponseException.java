package com.telredex.android.component.net.exception;

/**
 * A reply whose code is not success, with the server's code and message.
 */
public class ResponseException extends Exception {
    private int code;
    private String errorMessage;

    public ResponseException(String message) {
        super(message);
        errorMessage = message;
    }

    public ResponseException(int code, String message) {
        super(message);
        this.code = code;
        errorMessage = message;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
