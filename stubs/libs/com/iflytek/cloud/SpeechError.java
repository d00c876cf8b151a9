// Stand-in for com.iflytek.cloud.SpeechError (iFlytek speech SDK): an error code with its
// description.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int errorCode;
    private final String errorDescription;

    public SpeechError(int errorCode, String errorDescription) {
        super(errorDescription + "(错误码:" + errorCode + ")");
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
