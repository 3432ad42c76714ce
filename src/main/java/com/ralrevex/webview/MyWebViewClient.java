/*
 * Intercepts every navigation in a MyWebView. URLs with the app's custom schemes are handled as
 * commands from the page: analytics events, push-token registration, cache clearing, process exit,
 * popup control and the exit-mode flag. mailto, tel and market links, and pages on hosts other
 * than the server's, are handed to other apps, and everything else loads in the same view. The
 * exit-mode flag set here is read by MyWebView.onKeyBack, and the popup commands call back into
 * the owning MyWebView.
 */
package com.ralrevex.webview;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.igaworks.v2.core.AdBrixRm;
import com.pincrux.tracking.PincruxTracking;
import com.pincrux.tracking.PincruxTrackingListener;
import com.ralrevex.R;
import com.ralrevex.activity.MainActivity;
import com.ralrevex.network.RetrofitClient;
import com.ralrevex.util.Trace;
import com.toast.android.ToastSdk;
import com.toast.android.push.PushResult;
import com.toast.android.push.RegisterTokenCallback;
import com.toast.android.push.ToastPush;
import com.toast.android.push.ToastPushAgreement;
import com.toast.android.push.TokenInfo;
import com.toast.android.push.UnregisterTokenCallback;

import java.net.URLDecoder;
import java.util.Set;

public class MyWebViewClient extends WebViewClient
{
    /**
     * Changed only by the set_exitmode_yn command; it starts false, so the back key navigates
     * history until a page turns exit mode on.
     */
    boolean mExitFlag = false;
    private MainActivity mActivity;
    private MyWebView mWebView;

    public MyWebViewClient(MainActivity activity, MyWebView webview)
    {
        mActivity = activity;
        mWebView = webview;
    }

    public boolean isExitMode()
    {
        return mExitFlag;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Commands are checked first, so a custom-scheme URL is never loaded as a page.
        if (checkWebCommand(url))
        {
            return true;
        }

        String host = Uri.parse(url).getHost();
        try
        {
            if (url.startsWith("mailto:"))
            {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            } else if (url.startsWith("tel:"))
            {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            } else if (url.startsWith("market:"))
            {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            } else if (host != null && !host.equals(Uri.parse(RetrofitClient.getServerUrl()).getHost()))
            {
                // Only the app's own server's pages get the JavaScript bridges; other sites open outside.
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
        }
        catch (ActivityNotFoundException e)
        {
            Trace.e(e);
            return true;
        }


        // Same-server and host-less URLs are loaded here explicitly, so every in-app navigation is
        // logged.
        view.loadUrl(url);
        Trace.d("++ url:" + url);
        return true;
    }

    /**
     * Returns true whenever the URL starts with one of the three command prefixes, even if the
     * command is unknown or fails, and false for all other URLs, which then go on to normal
     * routing.
     */
    private boolean checkWebCommand(String cmd)
    {
        Trace.d(">> checkWebCommand : " + cmd);
        if (cmd.startsWith("samsungfundapp://"))
        {
            Uri uri = Uri.parse(cmd);
            try
            {


                int start = cmd.indexOf("samsungfundapp://");
                // 17 is the length of the prefix matched above, so for a command URL ending in
                // register?userId=abc, str is register?userId=abc.
                String str = cmd.substring(start + 17);

                Trace.d(">> str : " + str);

                // args[0] is the command name and args[1] the query. When there is no '?', reading
                // args[1] throws and the exception is caught below. With userId=abc&x=y as the
                // query, splitting on '=' makes param[1] equal to abc&x.
                String[] args = str.split("\\?");
                if (args[0].equals("register"))
                {
                    String[] param = args[1].split("=");
                    String userId = param[1];

                    Trace.d(">> userId : " + userId);

                    PincruxTracking.getInstance().inappevent(mActivity, "register", userId, new PincruxTrackingListener()
                    {
                        public void onSuccess()
                        {
                            Log.e("PINCRUX", "Inappevent success");
                        }

                        public void onError(int reason)
                        {
                            Log.e("PINCRUX", "Inappevent error :" + reason);
                        }
                    });
                }
                else if (args[0].equals("clear_cache"))
                {

                    // Clearing is posted with a 100 ms delay on the main looper, so it runs after
                    // this navigation callback has returned.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            clearWebCache();
                        }
                    }, 100);

                }
                else if (args[0].equals("app_exit"))
                {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Ends the whole process 50 ms after the command, once this callback
                            // has returned.
                            System.exit(0);
                        }
                    }, 50);
                }
                else if (uri.getHost().equals("set_exitmode_yn"))
                {
                    String exit_mode = uri.getQueryParameter("flag");
                    Log.d("samsungfund", "exit_mode:" + exit_mode);

                    // Any value other than y or Y, including a missing flag, turns exit mode off.
                    if ("y".equalsIgnoreCase(exit_mode))
                    {
                        mExitFlag = true;
                    }
                    else
                    {
                        mExitFlag = false;
                    }
                }
                else if (uri.getHost().equals("open_popupwebview"))
                {
                    String url = uri.getQueryParameter("url");
                    // A missing url parameter makes decoding throw; the exception is caught below
                    // and no popup opens.
                    url = URLDecoder.decode(url, "utf-8");
                    mWebView.openPopupWebview(url);
                }
                else if (uri.getHost().equals("close_popupwebview"))
                {
                    mWebView.closePopupWebview();
                }
                else if (uri.getHost().equals("request_ispopupwebview"))
                {
                    // Answers the page by calling its onIsPopupWebview function with the text true
                    // or false.
                    mWebView.loadUrl("javascript:onIsPopupWebview('" + mWebView.mIsPopup + "');");
                }
            }
            catch (Exception e)
            {
                Trace.e(e);
                e.printStackTrace();
            }
            return true;
        }
        else if (cmd.startsWith("adbrix"))
        {
            Uri uri = Uri.parse(cmd);
            if (uri.getHost().equals("event"))
            {
                String name = uri.getQueryParameter("name");
                // Events with no name are dropped; every other query parameter becomes an event
                // attribute, and name itself is skipped.
                if (name != null && name.length() != 0)
                {
                    AdBrixRm.AttrModel attr = new AdBrixRm.AttrModel();
                    Set<String> keys = uri.getQueryParameterNames();
                    for (String key : keys)
                    {
                        String value = uri.getQueryParameter(key);
                        if (key.equals("name"))
                        {
                            continue;
                        }

                        Trace.e("+ event attr : " + key + ", " + value);

                        attr.setAttrs(key, value);
                    }


                    Trace.e("+ event : " + name);

                    AdBrixRm.event(name, attr);
                }
            }

            return true;

        }
        else if (cmd.startsWith("fundinvestor://"))
        {
            Uri uri = Uri.parse(cmd);
            if (uri.getHost().equals("registerToken"))
            {
                String userId = uri.getQueryParameter("userId");
                // Registration needs a userId. Missing consent flags default to N, and only Y (in
                // any case) counts as consent below.
                if (userId == null || userId.length() == 0)
                {
                    return true;
                }
                String pushYn = uri.getQueryParameter("pushYn");
                if (pushYn == null || pushYn.length() == 0)
                {
                    pushYn = "N";
                }
                String adYn = uri.getQueryParameter("allowAdvertisement");
                if (adYn == null || adYn.length() == 0)
                {
                    adYn = "N";
                }
                String nightAdYn = uri.getQueryParameter("allowNightAdvertisements");
                if (nightAdYn == null || nightAdYn.length() == 0)
                {
                    nightAdYn = "N";
                }

                // The user id is set before the token is registered.
                ToastSdk.setUserId(userId);

                ToastPushAgreement agreement = ToastPushAgreement.newBuilder(pushYn.equalsIgnoreCase("Y")).setAllowAdvertisements(adYn.equalsIgnoreCase("Y")).setAllowNightAdvertisements(nightAdYn.equalsIgnoreCase("Y")).build();
                ToastPush.registerToken(mActivity, agreement, new RegisterTokenCallback()
                {
                    public void onRegister(PushResult result, TokenInfo tokenInfo)
                    {
                        if (result.isSuccess())
                        {
                            Log.i("ToastPush", "register token success!");
                        }
                        else
                        {
                            Log.e("ToastPush", "token fail : " + result.getCode() + ", " + result.getMessage());
                        }
                    }
                });
            }
            else if (uri.getHost().equals("unregisterToken"))
            {
                ToastPush.unregisterToken(mActivity, new UnregisterTokenCallback()
                {
                    public void onUnregister(PushResult result, String token)
                    {
                        Log.e("ToastPush", "unregistertoken  : " + result.getMessage() + ", " + token);
                    }
                });
            }


            return true;
        }

        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        Trace.d("++ onPageStarted:" + url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        Trace.d("++ onPageFinished:" + url);
        super.onPageFinished(view, url);

        // Replaces the transparent background given to the popup at creation, and does so again
        // after every page load.
        if (mWebView.mIsPopup)
        {
            mWebView.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Both dialog buttons call cancel, so a page with a certificate error never loads, whichever
     * button is chosen.
     */
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error)
    {
        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                handler.cancel();
            }
        };

        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                handler.cancel();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(R.string.notification_error_ssl_cert_invalid);
        builder.setPositiveButton(R.string.fw_continue, okListener);
        builder.setNegativeButton(R.string.cancel, cancelListener);
        builder.create().show();
    }

    public void clearWebCache()
    {
        // Passing true also removes the disk cache files, and clearing history means the back key
        // no longer returns to earlier pages.
        mWebView.clearCache(true);
        mWebView.clearFormData();
        mWebView.clearHistory();
    }
}
