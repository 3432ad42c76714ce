/*
 * Stand-in for the Toast push service's agreement (no registry here serves the SDK).
 */
package com.toast.android.push;

public class ToastPushAgreement {
    public final boolean allowNotifications;
    public final boolean allowAdvertisements;
    public final boolean allowNightAdvertisements;

    private ToastPushAgreement(Builder builder) {
        allowNotifications = builder.allowNotifications;
        allowAdvertisements = builder.allowAdvertisements;
        allowNightAdvertisements = builder.allowNightAdvertisements;
    }

    public static Builder newBuilder(boolean allowNotifications) {
        Builder builder = new Builder();
        builder.allowNotifications = allowNotifications;
        return builder;
    }

    public static class Builder {
        private boolean allowNotifications;
        private boolean allowAdvertisements;
        private boolean allowNightAdvertisements;

        public Builder setAllowAdvertisements(boolean allow) {
            allowAdvertisements = allow;
            return this;
        }

        public Builder setAllowNightAdvertisements(boolean allow) {
            allowNightAdvertisements = allow;
            return this;
        }

        public ToastPushAgreement build() {
            return new ToastPushAgreement(this);
        }
    }
}
