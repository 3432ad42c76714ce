/*
 * Holds the main activity for the page bridge; the constructor only stores the reference.
 */
package com.ralrevex.ui.model;

import com.ralrevex.activity.MainActivity;

/**
 * The JavaScript bridge that MyWebView registers as "ralrevexApp".
 */
public class WebViewInterface {
    private MainActivity mActivity;

    public WebViewInterface(MainActivity activity) {
        mActivity = activity;
    }
}
