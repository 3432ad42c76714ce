/*
 * Checks the request pipeline end to end: ReqBase subclasses build their JSON, HttpRequestTask
 * sends it through HttpClient to the mock server, and listeners get the parsed reply or null. Each
 * test first answers the splash's version check, so later takeRequest calls see only the test's
 * own requests. Replies are awaited with waitFor, because the task runs on a background thread and
 * reports on the main looper.
 */
package com.ralrevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralrevex.network.HttpRequestTask;
import com.ralrevex.network.model.ReqBase;
import com.ralrevex.network.model.ReqPushAllow;
import com.ralrevex.network.model.ReqPushInfo;
import com.ralrevex.network.model.ReqVersionCheck;
import com.ralrevex.util.Preferences;

import java.util.ArrayList;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RequestTest extends AppTest {

    /** Every (id, reply) handed to this listener. */
    private static class Replies extends ArrayList<Object[]> implements HttpRequestTask.OnNetworkResponseListener {
        @Override
        public void onResponse(int id, Object response) {
            add(new Object[]{id, response});
        }
    }

    @Before
    public void answerVersionCheck() throws InterruptedException {
        server.enqueue(new MockResponse().setBody("1.0.0"));
        runSplash();
        server.takeRequest();
    }

    /** Sends req with one more listener, the server answering reply; returns what that listener got. */
    private Replies send(ReqBase req, MockResponse reply) throws InterruptedException {
        // The reply is queued before sending, since MockWebServer answers requests in queue order.
        server.enqueue(reply);
        Replies replies = new Replies();
        // This adds the listener to the request's own list, and the list is kept, so listeners
        // added earlier also hear later replies.
        req.request(replies);
        waitFor(() -> !replies.isEmpty());
        return replies;
    }

    private static MockResponse body(String body) {
        return new MockResponse().setBody(body);
    }

    @Test
    public void pushAllowPostsJsonWithToken() throws Exception {
        Preferences.setUserToken("user-token");
        ReqPushAllow req = new ReqPushAllow();
        req.allowYn = "Y";
        req.pushToken = null;
        // The id set here comes back as the first element of the listener's reply.
        req.setId(7);
        Object[] reply = send(req, body(
                "{\"header\":{\"result\":true,\"message\":\"ok\"},\"body\":{\"succeed\":\"Y\"}}")).get(0);

        RecordedRequest sent = server.takeRequest();
        assertEquals("POST", sent.getMethod());
        assertEquals("/api/push/allow", sent.getPath());
        assertEquals("user-token", sent.getHeader("token"));
        JsonObject json = JsonParser.parseString(sent.getBody().readUtf8()).getAsJsonObject();
        // deviceOs is sent even though this test never sets it, and a null pushToken is still
        // written as JSON null rather than left out.
        assertEquals(Set.of("allowYn", "deviceOs", "pushToken"), json.keySet());
        assertEquals("Y", json.get("allowYn").getAsString());
        assertTrue(json.get("pushToken").isJsonNull());

        assertEquals(7, reply[0]);
        ReqPushAllow.ResPushAllow res = (ReqPushAllow.ResPushAllow) reply[1];
        // The reply's result and message fields land in result_code and result_msg.
        assertTrue(res.header.result_code);
        assertEquals("ok", res.header.result_msg);
        assertEquals("Y", res.body.succeed);
    }

    @Test
    public void getRequestsSendFieldsAsQuery() throws Exception {
        ReqPushInfo info = new ReqPushInfo();
        info.pushToken = "t 1";
        ReqPushInfo.ResPushInfo infoRes = (ReqPushInfo.ResPushInfo) send(info, body("{\"body\":{\"allowYn\":\"N\"}}")).get(0)[1];
        RecordedRequest sent = server.takeRequest();
        assertEquals("GET", sent.getMethod());
        // GET sends the same fields as a query in their JSON order, with the space encoded as %20;
        // the second request shows the order differs by class, with version first.
        assertEquals("/api/push/info?deviceOs=A&pushToken=t%201", sent.getPath());
        assertEquals("N", infoRes.body.allowYn);

        ReqVersionCheck version = new ReqVersionCheck();
        version.version = "1.0.0";
        ReqVersionCheck.ResVersionCheck versionRes = (ReqVersionCheck.ResVersionCheck) send(version,
                body("{\"body\":{\"version\":\"1.2.0\",\"status\":\"force\"}}")).get(0)[1];
        assertEquals("/api/version/check?version=1.0.0&deviceOs=A", server.takeRequest().getPath());
        assertEquals("1.2.0", versionRes.body.version);
        assertEquals("force", versionRes.body.status);
    }

    @Test
    public void failedRequestGivesNull() throws Exception {
        // An error status and a body that is not JSON both reach the listener as null, not as an
        // exception.
        assertNull(send(new ReqPushInfo(), body("{\"body\":{}}").setResponseCode(500)).get(0)[1]);
        assertNull(send(new ReqPushInfo(), body("<html>not json</html>")).get(0)[1]);
    }

    @Test
    public void everyListenerIsCalled() throws Exception {
        ReqPushInfo req = new ReqPushInfo();
        Replies added = new Replies();
        req.addResponseListener(added);
        // The first reply reaches added and first; the second reaches added, first and the new
        // listener from send, so added and first each end with two entries.
        Replies first = send(req, body("{}"));
        send(req, body("{}"));
        assertEquals(2, added.size());
        assertEquals(2, first.size());
    }

    @Test
    public void loadingIndicatorFollowsFlags() throws Exception {
        send(new ReqPushInfo(), body("{}"));
        Dialog loading = ShadowDialog.getLatestDialog();
        // By default a loading dialog was shown and has been dismissed by the time the reply
        // arrives.
        assertFalse(loading.isShowing());
        assertTrue(ShadowDialog.getShownDialogs().contains(loading));

        ShadowDialog.reset();
        ReqPushInfo quiet = new ReqPushInfo();
        quiet.setShowLoading(false);
        send(quiet, body("{}"));
        // With loading off no dialog is created at all.
        assertNull(ShadowDialog.getLatestDialog());

        ReqPushInfo kept = new ReqPushInfo();
        kept.setKeepShow(true);
        send(kept, body("{}"));
        // keepShow leaves the dialog up after the reply until dismissDialog closes it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        kept.dismissDialog();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
