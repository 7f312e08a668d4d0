package cn.talreno.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import cn.talreno.network.bean.UrlInfoBean;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A TESealNetwork call goes over loopback and BaseHandler splits the reply into onComplete / onError. */
@RunWith(RobolectricTestRunner.class)
@Config(application = NetApplication.class)
public class BaseHandlerTest {
    private HttpServer server;
    private String reply;
    private String lastBody;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port. Backlog 0 takes the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One handler serves every path: it keeps the request body and answers 200 with whatever
        // reply holds at that moment.
        server.createContext("/", exchange -> {
            lastBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // The length is given up front, so the response carries an exact Content-Length.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Points the network layer at this server by host and port.
        NetApplication.getInstance().setAllUrlInfo(
                new UrlInfoBean("127.0.0.1", String.valueOf(server.getAddress().getPort())));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Sends deleteSeal and waits for the listener; returns "complete:" or "error:" plus the JSON. */
    private String deleteSeal(String serverReply) throws Exception {
        reply = serverReply;
        AtomicReference<String> outcome = new AtomicReference<>();
        TESealNetwork.deleteSeal(7, new TSealNetworkListener() {
            public void onComplete(JSONObject json) { outcome.set("complete:" + json); }
            public void onError(JSONObject json) { outcome.set("error:" + json); }
            public void onCancel(JSONObject json) { outcome.set("cancel"); }
        });
        // Each round delivers main-looper messages, where the listener runs, and sleeps so the
        // HTTP thread can answer. That is about 5 s of real time at most.
        for (int i = 0; i < 100 && outcome.get() == null; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertNotNull("no answer from the handler", outcome.get());
        return outcome.get();
    }

    @Test
    public void errCodeZeroReachesOnComplete() throws Exception {
        String outcome = deleteSeal("{\"errCode\":0,\"msg\":\"ok\"}");
        assertTrue(outcome, outcome.startsWith("complete:"));
        // The id given to deleteSeal is sent as sesealId.
        assertEquals(7, new JSONObject(lastBody).getInt("sesealId"));
    }

    @Test
    public void otherRepliesReachOnError() throws Exception {
        String outcome = deleteSeal("{\"errCode\":1007,\"msg\":\"token expired\"}");
        assertTrue(outcome, outcome.startsWith("error:") && outcome.contains("1007"));
        // A non-JSON reply must still reach onError, not throw.
        outcome = deleteSeal("<html>502 Bad Gateway</html>");
        assertTrue(outcome, outcome.startsWith("error:"));
        // The substring(6) call strips "error:". The JSON passed on carries a nonzero errCode.
        assertTrue(outcome, new JSONObject(outcome.substring(6)).getInt("errCode") != 0);
    }
}
