/*
 * Stand-in for the Toast push service's call result (no registry here serves the SDK).
 */
package com.toast.android.push;

public class PushResult {
    public static final int SUCCESS = 0;

    private final int mCode;
    private final String mMessage;

    public PushResult(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public boolean isSuccess() {
        return mCode == SUCCESS;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
