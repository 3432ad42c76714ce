/*
 * Stand-in for the Toast push service's register callback (no registry here serves the SDK).
 */
package com.toast.android.push;

public interface RegisterTokenCallback {
    void onRegister(PushResult result, TokenInfo tokenInfo);
}
