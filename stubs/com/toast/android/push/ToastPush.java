/*
 * Stand-in for the Toast push service, which no registry here serves: it registers a token for the
 * user set in ToastSdk, keeps it, and contacts nothing.
 */
package com.toast.android.push;

import android.content.Context;

import com.toast.android.ToastSdk;

import java.util.UUID;

public class ToastPush {
    public static final int ERROR_NO_USER_ID = 1;
    public static final int ERROR_NOT_REGISTERED = 2;

    private static TokenInfo sTokenInfo;

    /** The registered token, or null. */
    public static TokenInfo getTokenInfo() {
        return sTokenInfo;
    }

    public static void registerToken(Context context, ToastPushAgreement agreement, RegisterTokenCallback callback) {
        String userId = ToastSdk.getUserId();
        if (userId == null || userId.length() == 0) {
            callback.onRegister(new PushResult(ERROR_NO_USER_ID, "no user id"), null);
            return;
        }
        sTokenInfo = new TokenInfo(UUID.randomUUID().toString(), userId, agreement);
        callback.onRegister(new PushResult(PushResult.SUCCESS, "registered"), sTokenInfo);
    }

    public static void unregisterToken(Context context, UnregisterTokenCallback callback) {
        if (sTokenInfo == null) {
            callback.onUnregister(new PushResult(ERROR_NOT_REGISTERED, "no token registered"), null);
            return;
        }
        String token = sTokenInfo.token;
        sTokenInfo = null;
        callback.onUnregister(new PushResult(PushResult.SUCCESS, "unregistered"), token);
    }
}
