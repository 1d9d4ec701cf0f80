/*
 * Tests TaskAsyncRequest against a throwaway local HTTP server that echoes the request method and
 * body. The request helper starts a request with a Handler on the main looper, then polls that
 * looper for up to ten seconds until the result message arrives. The test expects the echoed text
 * for a GET and a POST, and null when nothing is listening on the port.
 */
package com.torvavel.motion.videodownloader.Utils;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskAsyncRequestTest {
    private final List<Message> messages = new ArrayList<>();
    private HttpServer server;
    private String url;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and the real port is read back into url
        // afterwards.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The reply is "METHOD body", so a GET with no body comes back as "GET " with a
            // trailing space.
            byte[] answer = (exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), UTF_8)).getBytes(UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Message request(String httpUrl, String method, String data) throws Exception {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                // The looper recycles a message after handleMessage returns, so a copy is kept.
                messages.add(Message.obtain(message));
            }
        };
        new TaskAsyncRequest(handler, 7).runAsync(httpUrl, method, data);
        // The result arrives from another thread, so the loop sleeps and idles the main looper
        // until a message lands. If the deadline passes, remove(0) throws and the test fails.
        for (long deadline = System.currentTimeMillis() + 10_000; messages.isEmpty() && System.currentTimeMillis() < deadline; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Message message = messages.remove(0);
        // 7 is the value given to the TaskAsyncRequest constructor and should come back as the
        // message's what.
        assertEquals(7, message.what);
        return message;
    }

    @Test
    public void postsServerAnswerOrNullToHandler() throws Exception {
        assertEquals("GET ", request(url, "GET", null).obj);
        assertEquals("POST name=clip", request(url, "POST", "name=clip").obj);

        int closedPort;
        // An ephemeral port is bound and then closed by try-with-resources, leaving a port with no
        // listener so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        assertNull(request("http://127.0.0.1:" + closedPort + "/", "GET", null).obj);
    }
}
