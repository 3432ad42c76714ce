package com.toast.android.push;

/**
 * Stand-in for the Toast push service's unregister callback (no registry here serves the SDK).
 */
public interface UnregisterTokenCallback {
    void onUnregister(PushResult result, String token);
}
