/*
 * Lets the web page pick files and show full-screen views. A file request from the page opens a
 * system picker through the activity, and the activity's onActivityResult passes the result back
 * to the waiting callback. Full-screen views are laid over the web container and removed when the
 * page asks.
 */
package com.ralrevex.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ralrevex.activity.MainActivity;

public class MyWebChromeClient extends WebChromeClient
{
    public static final int REQUEST_FILE_CHOOSER = 1001;

    public View mCustomView;
    private CustomViewCallback mCustomViewCallback;
    private ValueCallback<Uri[]> mFilePathCallback;
    private MainActivity mActivity;

    public MyWebChromeClient(MainActivity activity)
    {
        mActivity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams)
    {
        // Kept until the result arrives; returning true tells WebView that this callback will be
        // answered.
        mFilePathCallback = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        mActivity.startActivityForResult(intent, REQUEST_FILE_CHOOSER);
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Results for other request codes, or with no pick pending, are ignored.
        if (requestCode != REQUEST_FILE_CHOOSER || mFilePathCallback == null)
        {
            return;
        }

        // A cancelled pick or an empty intent answers null, meaning no file was chosen; the
        // callback is cleared because it can be answered only once.
        Uri[] result = null;
        if (resultCode == Activity.RESULT_OK && intent != null && intent.getData() != null)
        {
            result = new Uri[]{intent.getData()};
        }
        mFilePathCallback.onReceiveValue(result);
        mFilePathCallback = null;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback)
    {
        mCustomView = view;
        mCustomViewCallback = callback;
        mActivity.mWebContainer.addView(view);
    }

    @Override
    public void onHideCustomView()
    {
        // With no custom view shown there is nothing to remove or report.
        if (mCustomView == null)
        {
            return;
        }
        mActivity.mWebContainer.removeView(mCustomView);
        mCustomView = null;
        mCustomViewCallback.onCustomViewHidden();
    }
}
