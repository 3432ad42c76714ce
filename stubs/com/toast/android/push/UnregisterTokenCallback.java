/*
 * Stand-in for the Toast push service's unregister callback (no registry here serves the SDK).
 */
package com.toast.android.push;

public interface UnregisterTokenCallback {
    void onUnregister(PushResult result, String token);
}
