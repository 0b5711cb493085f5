package com.peldefen.jinneng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.SharePreferencesUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import standin.server.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the tests: the stand-in server in-process, a saved login, and waiting for replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StandInServer server;

    @Before
    public void startServer() {
        if (System.getProperty("jinneng.port") == null && System.getProperty("jinneng.server") == null) {
            System.setProperty("jinneng.port", String.valueOf(freePort()));
        }
        server = StandInServer.start();
        server.reset();
        // A ButterKnife click disables all its clicks until a posted runnable enables them again;
        // a test that ended before that runnable ran would leave them disabled for the next one.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    private static int freePort() {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper (and its clock) until the condition holds, failing after about 10 s. */
    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Waits until MainActivity's feed reply has bound its rows, so that it lands within the calling test. */
    protected static void waitForFeed(Activity main) {
        RecyclerView feed = main.findViewById(R.id.recycler_view);
        waitUntil(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0);
    }

    /** Runs the steps with Resource.url at an unknown path, which the server answers with HTTP 404. */
    protected static void whileServerDown(Runnable steps) {
        String url = Resource.url;
        Resource.url = url + "down/";
        try {
            steps.run();
        } finally {
            Resource.url = url;
        }
    }

    /** Launches the screen while the server is down and lets it send the requests it sends on open. */
    protected static <T extends Activity> T launchWhileServerDown(Intent intent) {
        List<T> launched = new ArrayList<>();
        whileServerDown(() -> {
            launched.add(launch(intent));
            shadowOf(Looper.getMainLooper()).idle();
        });
        return launched.get(0);
    }

    /**
     * Starts a refresh of the page's list while the server is down, makes the change meanwhile,
     * and returns once the failed refresh has ended: only then does a pull start a new one.
     */
    protected static void failRefreshWhile(View page, Runnable meanwhile) {
        SmartRefreshLayout refresh = page.findViewById(R.id.refresh);
        whileServerDown(() -> {
            refresh.autoRefresh();
            shadowOf(Looper.getMainLooper()).idle();
        });
        meanwhile.run();
        waitUntil(refresh::autoRefresh);
    }

    /**
     * Launches a list screen while the server is down, and returns it once its failed refresh has
     * ended: the refresh layout takes a new pull only then, and that pull reaches the server.
     */
    protected static <T extends Activity> T afterFailedRefresh(Intent intent) {
        T screen = launchWhileServerDown(intent);
        waitUntil(((SmartRefreshLayout) screen.findViewById(R.id.refresh))::autoRefresh);
        return screen;
    }

    /** Logs in through the server as LoginActivity does and keeps the account as it keeps it. */
    protected static JSONObject saveLogin(String mobile, String password) {
        JSONObject reply = post("user/userLogin", "userMobile=" + mobile + "&password=" + password);
        SharePreferencesUtil prefs = new SharePreferencesUtil(RuntimeEnvironment.getApplication());
        prefs.doStoreString("account", mobile);
        prefs.doStoreString("password", password);
        prefs.doStoreString("userInfo", reply.getString("data"));
        prefs.doStoreString("token", reply.getString("token"));
        return reply.getJSONObject("data");
    }

    protected static JSONObject saveLogin() {
        return saveLogin("13800000001", "123456");
    }

    /** A plain POST to the stand-in server, for setting up state as another user would. */
    protected static JSONObject post(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(Resource.url + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        return launch(new Intent(context(), cls));
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) {
        Class<T> cls;
        try {
            cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the screen that the given one started last, with its extras. */
    protected static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen was started", intent != null);
        return launch(intent);
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** All visible texts under a view, joined by newlines. */
    protected static String texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return String.join("\n", out);
    }

    protected static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
