package com.tencent.tauth;

/**
 * Stand-in for the QQ connect SDK's error of a request (the SDK is not served by any registry).
 */
public class UiError {
    public int errorCode;
    public String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
