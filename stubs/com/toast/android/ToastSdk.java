/*
 * Stand-in for the Toast SDK's user setting (no registry here serves the SDK): it keeps the user id.
 */
package com.toast.android;

public class ToastSdk {
    private static String sUserId;

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    public static String getUserId() {
        return sUserId;
    }
}
