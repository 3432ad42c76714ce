/*
 * Base for tests that launch the real activity in Robolectric against a local MockWebServer. The
 * server starts and the ralrevex.server property points at it before the activity is built, so
 * Retrofit and HttpClient both talk to it. The property is left set, and each test's setup
 * overwrites it.
 */
package com.ralrevex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralrevex.activity.MainActivity;
import com.ralrevex.webview.MyWebView;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as Android does (application, then the launcher activity) against a MockWebServer. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final MockWebServer server = new MockWebServer();
    protected MainActivity activity;

    @Before
    public void startApp() throws IOException {
        server.start();
        System.setProperty("ralrevex.server", server.url("/").toString());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    protected MyWebView webView() {
        // The web view is the container's first child because MainActivity adds it right after
        // inflating.
        return (MyWebView) activity.mWebContainer.getChildAt(0);
    }

    /** Lets SplashHandler's delayed start run its version check. */
    protected static void runSplash() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
    }

    /** Runs the main looper, its clock going with real time, until done holds (at most 10 s). */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Requests run on real background threads, so this sleeps in real time and also moves the
        // looper's clock so posted callbacks are delivered; 200 rounds of 50 ms make up the limit.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }
}
