package com.ralrevex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebViewClient;

import com.igaworks.v2.core.AdBrixRm;
import com.pincrux.tracking.PincruxTracking;
import com.ralrevex.webview.MyWebChromeClient;
import com.ralrevex.webview.MyWebView;
import com.toast.android.ToastSdk;
import com.toast.android.push.ToastPush;
import com.toast.android.push.TokenInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class WebViewTest extends AppTest {

    /**
     * A true result means the client took the URL over rather than letting the WebView load it;
     * for the test server's own pages it then loads them itself.
     */
    private static boolean open(MyWebView view, String url) {
        return shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }

    /**
     * Holds the last URL given to loadUrl, which includes the javascript: calls the app makes to
     * answer the page.
     */
    private String lastUrl(MyWebView view) {
        return shadowOf(view).getLastLoadedUrl();
    }

    @Test
    public void linksAndOutsideSitesOpenIntentsServerPagesLoad() {
        ShadowActivity shadow = shadowOf(activity);
        // Mail, phone, store links and an http host other than the test server must each leave the
        // app as an ACTION_VIEW intent that carries the link unchanged.
        for (String link : new String[]{"mailto:a@b.c", "tel:0101234", "market://details?id=x",
                "http://example.test/page"}) {
            assertTrue(open(webView(), link));
            Intent intent = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(link, intent.getDataString());
        }
        String page = server.url("/page").toString();
        assertTrue(open(webView(), page));
        assertEquals(page, lastUrl(webView()));
        // No intent is queued, so the server page stayed in the view and did not also open
        // outside.
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void registerCommandReachesTracking() {
        open(webView(), "samsungfundapp://register?userId=u42");
        List<String[]> events = PincruxTracking.getInstance().events;
        assertArrayEquals(new String[]{"register", "u42"}, events.get(events.size() - 1));
    }

    @Test
    public void exitModeDecidesBackKey() {
        MyWebView web = webView();
        // Two history entries make going back possible, so the assertions below test the exit mode
        // and not an empty history.
        shadowOf(web).pushEntryToHistory("http://example.test/1");
        shadowOf(web).pushEntryToHistory("http://example.test/2");

        // With exit mode on, a back press calls the page's callAppExit instead of stepping back.
        open(web, "samsungfundapp://set_exitmode_yn?flag=y");
        activity.onBackPressed();
        assertEquals("javascript:callAppExit();", lastUrl(web));
        assertEquals(0, shadowOf(web).getGoBackInvocations());

        open(web, "samsungfundapp://set_exitmode_yn?flag=n");
        activity.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    @Test
    public void popupWebViewOpensAnswersAndCloses() {
        MyWebView web = webView();
        // The target URL is encoded so that its own ?a=1 stays inside the url value rather than
        // becoming a parameter of the command.
        open(web, "samsungfundapp://open_popupwebview?url=" + Uri.encode("http://example.test/p?a=1"));
        assertEquals(2, activity.mWebContainer.getChildCount());
        MyWebView popup = (MyWebView) activity.mWebContainer.getChildAt(1);
        assertEquals("http://example.test/p?a=1", lastUrl(popup));

        // Each view answers through its own javascript call whether it is the popup, so the same
        // command gives false from the main view and true from the popup.
        open(web, "samsungfundapp://request_ispopupwebview");
        assertEquals("javascript:onIsPopupWebview('false');", lastUrl(web));
        open(popup, "samsungfundapp://request_ispopupwebview");
        assertEquals("javascript:onIsPopupWebview('true');", lastUrl(popup));

        // A back press closes the open popup before touching the main view's history; the removal
        // is posted, so the looper is idled before counting children.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.mWebContainer.getChildCount());
        assertTrue(shadowOf(popup).wasDestroyCalled());

        open(web, "samsungfundapp://open_popupwebview?url=" + Uri.encode("http://example.test/q"));
        popup = (MyWebView) activity.mWebContainer.getChildAt(1);
        // The popup can also close itself when it sends the close command.
        open(popup, "samsungfundapp://close_popupwebview");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.mWebContainer.getChildCount());
    }

    @Test
    public void clearCacheCommand() {
        open(webView(), "samsungfundapp://clear_cache");
        // Runs main-looper tasks due within 100 ms, which lets the posted clearing of cache, form
        // data and history take place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(shadowOf(webView()).wasClearCacheCalled());
        assertTrue(shadowOf(webView()).wasClearFormDataCalled());
        assertTrue(shadowOf(webView()).wasClearHistoryCalled());
    }

    @Test
    public void adbrixEventSendsNameAndOtherAttributes() {
        // The event list is static, so the new event is found at the size it had before this call.
        int sent = AdBrixRm.events.size();
        assertTrue(open(webView(), "adbrix://event?name=purchase&a=1&b=2"));
        Map.Entry<String, AdBrixRm.AttrModel> event = AdBrixRm.events.get(sent);
        assertEquals("purchase", event.getKey());
        // The name parameter becomes the event name and every other parameter becomes a string
        // attribute, in order.
        assertEquals(Map.of("a", "1", "b", "2"), event.getValue().attrs);

        open(webView(), "adbrix://event?a=1");
        // The count rises only by the first call, so an event without a name records nothing.
        assertEquals(sent + 1, AdBrixRm.events.size());
    }

    @Test
    public void pushTokenRegistersAndUnregisters() {
        // ToastPush keeps its token statically, so any token left by an earlier test is cleared
        // first.
        open(webView(), "fundinvestor://unregisterToken");
        // Without a userId, no token gets registered.
        open(webView(), "fundinvestor://registerToken?pushYn=Y");
        assertNull(ToastPush.getTokenInfo());

        open(webView(), "fundinvestor://registerToken?userId=u7&pushYn=y&allowAdvertisement=Y");
        TokenInfo token = ToastPush.getTokenInfo();
        assertEquals("u7", ToastSdk.getUserId());
        assertEquals("u7", token.userId);
        assertTrue(token.agreement.allowNotifications);
        assertTrue(token.agreement.allowAdvertisements);
        assertFalse(token.agreement.allowNightAdvertisements);

        open(webView(), "fundinvestor://unregisterToken");
        assertNull(ToastPush.getTokenInfo());
    }

    @Test
    public void sslErrorDialogCancelsOnEitherButton() {
        final List<String> calls = new ArrayList<>();
        // Records which handler methods the dialog calls.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                calls.add("proceed");
            }

            @Override
            public void cancel() {
                calls.add("cancel");
            }
        };
        WebViewClient client = shadowOf(webView()).getWebViewClient();
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            // A null error suffices, since the dialog's message does not depend on it.
            client.onReceivedSslError(webView(), handler, null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(activity.getString(R.string.notification_error_ssl_cert_invalid),
                    shadowOf(dialog).getMessage());
            dialog.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Both buttons cancel the load and proceed is never called.
        assertEquals(List.of("cancel", "cancel"), calls);
    }

    @Test
    public void fileChooserResultAndFullScreenView() {
        // The cast gives access to mCustomView.
        MyWebChromeClient chrome = (MyWebChromeClient) shadowOf(webView()).getWebChromeClient();
        final List<Uri[]> picked = new ArrayList<>();
        Uri file = Uri.parse("content://files/1");
        for (int resultCode : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            // A true result means the app handles the chooser and will deliver its result to
            // picked::add.
            assertTrue(chrome.onShowFileChooser(webView(), picked::add, null));
            Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
            // Only RESULT_OK passes the data Uri on; a cancelled result delivers null even though
            // data is attached.
            shadowOf(activity).receiveResult(chooser, resultCode, new Intent().setData(file));
        }
        assertArrayEquals(new Uri[]{file}, picked.get(0));
        assertNull(picked.get(1));

        View video = new View(activity);
        final boolean[] hidden = {false};
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertSame(video, chrome.mCustomView);
        // The full-screen view is added as the container's second child, above the web view.
        assertSame(video, activity.mWebContainer.getChildAt(1));
        shadowOf(webView()).pushEntryToHistory("http://example.test/1");
        shadowOf(webView()).pushEntryToHistory("http://example.test/2");
        // With history available, a back press still does not go back while the custom view is
        // shown.
        activity.onBackPressed();
        assertEquals(0, shadowOf(webView()).getGoBackInvocations());

        // Hiding removes the view from the container, clears mCustomView and runs the callback
        // passed to onShowCustomView.
        chrome.onHideCustomView();
        assertNull(chrome.mCustomView);
        assertEquals(1, activity.mWebContainer.getChildCount());
        assertTrue(hidden[0]);
    }
}
