/*
 * Stand-in for the Toast push service's registered token (no registry here serves the SDK).
 */
package com.toast.android.push;

public class TokenInfo {
    public final String token;
    public final String userId;
    public final ToastPushAgreement agreement;

    TokenInfo(String token, String userId, ToastPushAgreement agreement) {
        this.token = token;
        this.userId = userId;
        this.agreement = agreement;
    }
}
