/*
 * Writes debug and error logs under one shared tag; the exception form also logs the stack trace.
 */
package com.ralrevex.util;

import android.util.Log;

public class Trace {
    private static final String TAG = "ralrevex";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(Exception e) {
        Log.e(TAG, e.toString(), e);
    }
}
