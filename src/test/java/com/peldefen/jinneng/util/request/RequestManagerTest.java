package com.peldefen.jinneng.util.request;

import android.os.Looper;

import com.peldefen.jinneng.util.SharePreferencesUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The request layer every screen rests on: token header, form body, main-thread delivery, failures. */
@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {
    private HttpServer http;
    private final Map<String, String> seen = new HashMap<>();
    private String base;

    @Before
    public void start() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/echo", ex -> {
            seen.put("token", ex.getRequestHeaders().getFirst("token"));
            seen.put("body", new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            byte[] out = "{\"code\":0,\"data\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        http.createContext("/broken", ex -> {
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    @After
    public void stop() {
        http.stop(0);
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    private static void waitFor(AtomicReference<?> ref) {
        for (int i = 0; i < 200 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Test
    public void savedTokenAndFormGoOutAndReplyArrivesOnMainThread() {
        new SharePreferencesUtil(RuntimeEnvironment.getApplication()).doStoreString("token", "t-123");
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", 7);
        map.put("day", new Date(0));
        final AtomicReference<String> reply = new AtomicReference<>();
        final AtomicReference<Thread> thread = new AtomicReference<>();
        RequestManager.getInstance().addToken(RuntimeEnvironment.getApplication())
                .requestPostByAsyn(base + "echo", map, new RequestCallBack<Object>() {
                    @Override
                    public void onRequestSuccess(Object data) {
                        thread.set(Thread.currentThread());
                        reply.set(data.toString());
                    }

                    @Override
                    public void onRequestFailed(String errorInfo) {
                        reply.set("failed " + errorInfo);
                    }
                });
        waitFor(reply);
        assertEquals("{\"code\":0,\"data\":\"ok\"}", reply.get());
        assertEquals(Looper.getMainLooper().getThread(), thread.get());
        assertEquals("t-123", seen.get("token"));
        assertTrue(seen.get("body"), seen.get("body").contains("userId=7"));
        assertTrue(seen.get("body"), seen.get("body").matches(".*day=19[67]\\d-\\d\\d-\\d\\d.*"));
    }

    @Test
    public void withoutAddTokenNoTokenIsSent() {
        new SharePreferencesUtil(RuntimeEnvironment.getApplication()).doStoreString("token", "t-123");
        final AtomicReference<String> reply = new AtomicReference<>();
        RequestManager.getInstance().requestPostByAsyn(base + "echo", new HashMap<String, Object>(), new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object data) {
                reply.set(data.toString());
            }

            @Override
            public void onRequestFailed(String errorInfo) {
                reply.set("failed");
            }
        });
        waitFor(reply);
        assertNotNull(reply.get());
        assertNull(seen.get("token"));
    }

    @Test
    public void anErrorReplyGoesToOnRequestFailed() {
        final AtomicReference<String> failed = new AtomicReference<>();
        RequestManager.getInstance().requestPostByAsyn(base + "broken", new HashMap<String, Object>(), new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object data) {
                failed.set("success?");
            }

            @Override
            public void onRequestFailed(String errorInfo) {
                failed.set(errorInfo);
            }
        });
        waitFor(failed);
        assertTrue(failed.get(), failed.get().contains("500"));
    }
}
