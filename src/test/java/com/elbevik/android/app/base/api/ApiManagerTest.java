/*
 * Runs ApiManager against a local HttpServer whose /echo path reads the posted name. An empty name
 * gets a ResultCode 0 reply, and any other name gets ResultCode 1 with the name in Value. Each
 * test records the callbacks of ErrorCallback as strings in events and checks their order and
 * contents. One test also covers postSync, which returns the raw body or null.
 */
package com.elbevik.android.app.base.api;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.elbevik.android.app.base.result.ResponseResult;
import com.elbevik.android.common.callback.ErrorCallback;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The framework's API layer, as the app's start sets it up, against a small server: a posted name comes back as the Value. */
@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {
    private HttpServer server;
    private String root;
    /**
     * Holds "start" and then one outcome, in the order the callbacks ran.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and root reads it back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            Scanner in = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            // An empty body is read as "name=", so it takes the empty-name path.
            String form = in.hasNext() ? in.next() : "name=";
            // Everything after the first '=' is taken as the name, which holds because only the
            // one parameter is posted.
            String name = URLDecoder.decode(form.substring(form.indexOf('=') + 1), "UTF-8");
            String reply = name.isEmpty()
                    ? "{\"ResultCode\":0,\"ResultMessage\":\"姓名为空\"}"
                    : "{\"ResultCode\":1,\"ResultMessage\":\"成功\",\"Value\":{\"name\":\"" + name + "\"}}";
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, and Chinese characters take three bytes each, so
            // the length differs from the character count.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        root = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void post(String url, String name) throws InterruptedException {
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        ApiManager.getInstance().postAsync("test", url, params, new TypeToken<ResponseResult<Map<String, String>>>() {
        }, new ErrorCallback<ResponseResult<Map<String, String>>>() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onSuccess(ResponseResult<Map<String, String>> result) {
                events.add("success " + result.getValue().get("name"));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                events.add("error " + errorCode + "|" + errorMessage);
            }
        });
        // This waits at most 100 × 50 ms = 5 s for both callbacks. Each pass idles the main looper
        // so that callbacks posted to the main thread actually run.
        for (int i = 0; i < 100 && events.size() < 2; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    public void resultCodeOneReachesOnSuccessWithTheParsedValue() throws Exception {
        post(root + "/echo", "王老师");
        assertEquals("[start, success 王老师]", events.toString());
    }

    @Test
    public void anotherCodeReachesOnErrorWithTheServersMessage() throws Exception {
        post(root + "/echo", "");
        // Both the error code and the error message arrive as the server's ResultMessage, so the
        // string shows it twice.
        assertEquals("[start, error 姓名为空|姓名为空]", events.toString());
    }

    @Test
    public void aRefusedConnectionReachesOnFailure() throws Exception {
        int closed;
        // The port is bound and then released at once, so a connection to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        post("http://127.0.0.1:" + closed + "/echo", "x");
        // onFailure hands the failure's detail and text on to onError
        assertEquals(2, events.size());
        assertEquals("start", events.get(0));
        // The code is "connectionError" and the message begins with the connect failure text.
        assertTrue(events.get(1), events.get(1).startsWith("error connectionError|Failed to connect"));
    }

    @Test
    public void postSyncReturnsTheBodyOrNull() throws Exception {
        // postSync sends no name here, so the server takes the empty-name path and the raw JSON
        // text comes back unparsed.
        assertEquals("{\"ResultCode\":0,\"ResultMessage\":\"姓名为空\"}", ApiManager.getInstance().postSync("test", root + "/echo"));
        // Once the server is stopped, the same call returns null instead of throwing.
        server.stop(0);
        assertNull(ApiManager.getInstance().postSync("test", root + "/echo"));
    }
}
