package com.toast.android.push;

/**
 * Stand-in for the Toast push service's register callback (no registry here serves the SDK).
 */
public interface RegisterTokenCallback {
    void onRegister(PushResult result, TokenInfo tokenInfo);
}
