/*
 * Sets up preferences and fonts once when the process starts, before any activity runs, and holds
 * the device id in a process-wide static field.
 */
package com.ralrevex;

import android.app.Application;

import com.ralrevex.util.FontUtils;
import com.ralrevex.util.Preferences;

public class FundInvestorApp extends Application {

    private static String mDeviceID;

    public static void setDeviceID(String deviceID) {
        mDeviceID = deviceID;
    }

    public static String getDeviceID() {
        return mDeviceID;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Preferences.init(this);
        FontUtils.init(this);
    }
}
