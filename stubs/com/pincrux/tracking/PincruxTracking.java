/*
 * Stand-in for the Pincrux ad-tracking SDK, which no registry here serves: it keeps the in-app
 * events handed to it, answers the listener from them and contacts nothing.
 */
package com.pincrux.tracking;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PincruxTracking {
    public static final int ERROR_INVALID_PARAM = 1;

    private static final PincruxTracking sInstance = new PincruxTracking();

    /** Every accepted event, oldest first: {event, userId}. */
    public final List<String[]> events = new ArrayList<>();

    public static PincruxTracking getInstance() {
        return sInstance;
    }

    public void inappevent(Context context, String event, String userId, PincruxTrackingListener listener) {
        if (context == null || event == null || event.length() == 0 || userId == null || userId.length() == 0) {
            listener.onError(ERROR_INVALID_PARAM);
            return;
        }
        events.add(new String[]{event, userId});
        listener.onSuccess();
    }
}
