/*
 * Stand-in for the Pincrux ad-tracking SDK's listener (no registry here serves the SDK).
 */
package com.pincrux.tracking;

public interface PincruxTrackingListener {
    void onSuccess();

    void onError(int reason);
}
