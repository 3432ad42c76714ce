/*
 * Checks how the app starts: what is on screen before the splash check, where each version reply
 * or failure leads, the wrapping guide pager, and version comparison. Version replies are queued
 * on the mock server before runSplash, so the splash's request finds them.
 */
package com.ralrevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.ralrevex.activity.MainActivity;
import com.ralrevex.ui.InfinitePager.InfinitePagerAdapter;
import com.ralrevex.ui.InfinitePager.InfiniteViewPager;
import com.ralrevex.util.FontUtils;
import com.ralrevex.util.Preferences;
import com.ralrevex.util.StrUtil;

import okhttp3.mockwebserver.MockResponse;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends AppTest {

    private View intro() {
        return activity.findViewById(R.id.intro_view);
    }

    private InfiniteViewPager guide() {
        return activity.findViewById(R.id.guide_pager);
    }

    @Test
    public void startInitsAppAndShowsIntroOverWebView() {
        Preferences.setLoginId("user1");
        assertEquals("user1", Preferences.getLoginId());
        assertNotNull(FontUtils.getFontNL());
        assertNotNull(FontUtils.getFontNM());
        assertNotNull(FontUtils.getFontNR());
        // Right after start only the web view sits in the container, and the guide stays hidden
        // until the splash check ends.
        assertEquals(1, activity.mWebContainer.getChildCount());
        assertNotNull(webView());
        assertEquals(View.VISIBLE, intro().getVisibility());
        assertEquals(View.GONE, guide().getVisibility());
    }

    @Test
    public void newerServerVersionShowsUpgradeAlert() throws Exception {
        // Each button gets its own activity, because the first round finishes the test's activity
        // and the second round must build a new one.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            MainActivity main = button == DialogInterface.BUTTON_NEGATIVE ? activity
                    : Robolectric.buildActivity(MainActivity.class).setup().get();
            // A reply of 1.0.1, with a trailing newline, is newer than the app's version and
            // brings up the upgrade alert.
            server.enqueue(new MockResponse().setBody("1.0.1\n"));
            runSplash();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            alert.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // Both buttons finish the activity; only the positive one also opens the store page
            // for this package.
            assertTrue(main.isFinishing());
            Intent market = shadowOf(main).getNextStartedActivity();
            if (button == DialogInterface.BUTTON_NEGATIVE) {
                assertNull(market);
            } else {
                assertEquals(Intent.ACTION_VIEW, market.getAction());
                assertEquals("market://details?id=com.ralrevex", market.getDataString());
            }
            // Cleared so the next round waits for its own alert instead of finding this one.
            ShadowAlertDialog.reset();
        }
        // The intro of the test's activity stays up because the main page is never reached.
        assertEquals(View.VISIBLE, intro().getVisibility());
    }

    @Test
    public void equalServerVersionGoesToMainAndFadesIntro() throws Exception {
        // Set before the splash runs so the device id it stores can be checked.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        server.enqueue(new MockResponse().setBody("1.0.0"));
        runSplash();
        waitFor(() -> guide().getVisibility() == View.VISIBLE);

        assertEquals("/version", server.takeRequest().getPath());
        assertEquals("device-7", FundInvestorApp.getDeviceID());
        assertEquals(server.url("/").toString(), shadowOf(webView()).getLastLoadedUrl());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The intro is still visible when the guide appears; it fades and only later becomes GONE.
        assertEquals(View.VISIBLE, intro().getVisibility());
        waitFor(() -> intro().getVisibility() == View.GONE);
    }

    @Test
    public void unreachableServerGoesToMain() throws Exception {
        // With the server down the request fails, yet the app still moves on to the main page and
        // shows no alert.
        server.shutdown();
        runSplash();
        waitFor(() -> intro().getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, guide().getVisibility());
        assertEquals(server.url("/").toString(), shadowOf(webView()).getLastLoadedUrl());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void guidePagesWrapAroundAndTapHidesGuide() throws Exception {
        activity.showGuideIntro();
        InfiniteViewPager pager = guide();
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(2, ((InfinitePagerAdapter) pager.getAdapter()).getRealCount());
        assertEquals(0, pager.getCurrentItem());
        // The pager reports the current item modulo the page count: 201 % 2 = 1 and 202 % 2 = 0.
        pager.setCurrentItem(201);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(202);
        assertEquals(0, pager.getCurrentItem());

        // Pages are laid out on the looper, so the test waits until at least one is attached
        // before tapping it.
        waitFor(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        assertEquals(View.GONE, pager.getVisibility());
    }

    @Test
    public void compareVersion() {
        // Parts compare as numbers, so 10 is less than 11, and when the shared parts match, the
        // version with an extra part is larger.
        assertEquals(1, StrUtil.compareVersion("1.2.0", "1.1.9"));
        assertEquals(-1, StrUtil.compareVersion("1.10.0", "1.11"));
        assertEquals(0, StrUtil.compareVersion("2.0.1", "2.0.1"));
        assertEquals(1, StrUtil.compareVersion("2.0.1", "2.0"));
        assertEquals(-1, StrUtil.compareVersion("2.0", "2.0.1"));
    }
}
