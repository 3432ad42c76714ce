/*
 * A WebView subclass set up for the app's hybrid pages. Each instance builds its own
 * MyWebViewClient and MyWebChromeClient and exposes two JavaScript bridges. A top-level view may
 * own one popup child, which is created when a page asks for it, added to the activity's web
 * container and later removed by closePopupWebview. The child keeps a reference to its parent, so
 * a close requested from inside the popup is passed on to the parent that owns it. The back key is
 * handled in this order: the fullscreen custom view, then the popup, then exit mode, then history.
 */
package com.ralrevex.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ralrevex.activity.MainActivity;
import com.ralrevex.ui.model.AdbrixRmHybridInterface;
import com.ralrevex.ui.model.WebViewInterface;
import com.ralrevex.util.Trace;

public class MyWebView extends WebView
{
    /**
     * True only for instances built with the popup constructor; it blocks nested popups and is
     * reported to pages on request.
     */
    public boolean mIsPopup = false;
    private MainActivity mActivity;
    private MyWebChromeClient mWebChromeClient;
    private MyWebViewClient mWebClient;
    private WebSettings webSettings;
    /**
     * Set only on a top-level view while its popup is open, and null otherwise.
     */
    private MyWebView mPopupWebView;
    /**
     * Set only on popup instances, where it points back to the view that owns and removes them.
     */
    private MyWebView mParentWebView;


    public MyWebView(Context context)
    {
        super(context);
        init(context);
    }

    public MyWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The popup fields are set before init, and the client created there reads mIsPopup later,
     * when pages finish loading and when pages ask about it.
     */
    public MyWebView(Context context, MyWebView parent, boolean popup)
    {
        super(context);
        mIsPopup = popup;
        mParentWebView = parent;
        init(context);
    }

    private void init(Context context)
    {
        // Every constructor passes through here, so the context must be a MainActivity; any other
        // context throws ClassCastException during construction.
        mActivity = (MainActivity) context;
        webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // Cached resources are used even when stale, so fresh content depends on the page sending
        // the clear_cache command.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // On newer releases pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
        } else {
            webSettings.setDisplayZoomControls(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            webSettings.setTextZoom(100);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        mWebClient = new MyWebViewClient(mActivity, this);
        setWebViewClient(mWebClient);

        mWebChromeClient = new MyWebChromeClient(mActivity);
        setWebChromeClient(mWebChromeClient);


        String defaultUserAgent = getSettings().getUserAgentString();
        // The token is appended with no separator, so pages can detect the app by searching the
        // user agent for it.
        getSettings().setUserAgentString(defaultUserAgent + "ralrevexApp");


        addJavascriptInterface(new WebViewInterface(mActivity), "ralrevexApp");
        addJavascriptInterface(new AdbrixRmHybridInterface(), "adbrix");

    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        mWebChromeClient.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Does nothing while a custom fullscreen view is showing. With a popup open, it steps back
     * through the popup's history and closes the popup once there is no history left. In exit mode
     * it hands the decision to the page's callAppExit function; otherwise it goes back only if
     * there is history.
     */
    public void onKeyBack()
    {
        if (mWebChromeClient.mCustomView != null)
        {
            return;
        }

        if (mPopupWebView != null)
        {
            if (mPopupWebView.canGoBack())
            {
                mPopupWebView.goBack();
            }
            else
            {
                closePopupWebview();
            }
            return;
        }

        if (mWebClient.isExitMode())
        {

            Log.d("samsungfundapp", "call appexit");
            loadUrl("javascript:callAppExit();");
        }
        else
        {
            if (canGoBack())
            {
                goBack();
            }
        }
    }

    /**
     * Only a top-level view may open a popup; a call made while a popup is already open is ignored
     * and the url is dropped.
     */
    public void openPopupWebview(String url)
    {
        if (mIsPopup)
        {
            Trace.e("It's popup web. can not open");
            return;
        }

        if (mPopupWebView == null)
        {
            mPopupWebView = new MyWebView(mActivity, this, true);
            mActivity.mWebContainer.addView(mPopupWebView);

            // The popup stays transparent until its first page finishes loading, when
            // MyWebViewClient paints it white.
            mPopupWebView.setBackgroundColor(Color.TRANSPARENT);
            mPopupWebView.loadUrl(url);
        }
    }

    public void closePopupWebview()
    {
        // Posting to the main looper runs the view removal on the UI thread after the current
        // callback returns, whoever calls this.
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                // A popup cannot remove itself, so it asks its parent, which removes and destroys
                // this instance.
                if (mIsPopup)
                {
                    mParentWebView.closePopupWebview();
                    return;
                }
                else
                {
                    if (mPopupWebView != null)
                    {
                        mActivity.mWebContainer.removeView(mPopupWebView);
                        mPopupWebView.destroy();
                        // Clearing the reference lets the next openPopupWebview create a fresh
                        // popup.
                        mPopupWebView = null;
                    }
                }
            }
        });
    }
}
