package com.pincrux.tracking;

/**
 * Stand-in for the Pincrux ad-tracking SDK's listener (no registry here serves the SDK).
 */
public interface PincruxTrackingListener {
    void onSuccess();

    void onError(int reason);
}
