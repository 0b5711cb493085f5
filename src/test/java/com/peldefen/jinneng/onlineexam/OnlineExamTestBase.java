package com.peldefen.jinneng.onlineexam;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjm.bottomtabbar.BottomTabBar;
import com.peldefen.jinneng.AppTestBase;
import com.peldefen.jinneng.MainActivity;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.util.SharePreferencesUtil;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the 在线考试 tab's screens: reaching them, their lists, and playing the exam page's part. */
abstract class OnlineExamTestBase extends AppTestBase {

    /** MainActivity after a saved login, switched to its 在线考试 tab. */
    protected static MainActivity examTab() {
        saveLogin();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = launch(MainActivity.class);
        ((BottomTabBar) main.findViewById(R.id.main_bottom_bar)).setCurrentTab(0);
        waitUntil(() -> main.findViewById(R.id.online_exam) != null);
        return main;
    }

    /** Clicks the view and opens the screen that the click (or the reply it waits for) starts. */
    protected static Activity click(Activity from, int id) {
        from.findViewById(id).performClick();
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    /** The list of the screen's fragment of the given class. */
    protected static RecyclerView list(Activity a, Class<? extends Fragment> cls) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.getView().findViewById(R.id.recycler_view);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The shown row of the list whose texts hold the text, once the reply is in. */
    protected static View row(RecyclerView list, String text) {
        View[] hit = new View[1];
        waitUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) hit[0] = list.getChildAt(i);
            }
            return hit[0] != null;
        });
        return hit[0];
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String prefs(String key) {
        return new SharePreferencesUtil(context()).doSearchString(key);
    }

    /** Runs the main looper (and its clock) for the given time. */
    protected static void idle(Duration d) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(d);
    }

    /** Runs the main looper for a real second, time for a reply that changes nothing on screen. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Lets the exam page finish loading, as the WebView would, and returns the last javascript: call. */
    protected static String loadPage(WebView w) {
        shadowOf(w).getWebViewClient().onPageFinished(w, shadowOf(w).getLastLoadedUrl());
        return shadowOf(w).getLastLoadedUrl();
    }

    /** Calls a method of the "jinneng" bridge of the screen's exam page, as its script would. */
    protected static void page(Activity a, String method, String arg) {
        Object bridge = shadowOf((WebView) a.findViewById(R.id.exam_webview)).getJavascriptInterface("jinneng");
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(JavascriptInterface.class)) {
                try {
                    m.setAccessible(true);
                    m.invoke(bridge, arg);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
                }
                return;
            }
        }
        fail("the page has no " + method);
    }

    /** The paper as the page hands it in: in question i the options named in choices[i] are selected. */
    protected static String answered(String paper, String... choices) {
        JSONObject p = JSON.parseObject(paper);
        JSONArray qs = p.getJSONArray("questionList");
        for (int i = 0; i < qs.size(); i++) {
            for (Object o : qs.getJSONObject(i).getJSONArray("answerList")) {
                JSONObject option = (JSONObject) o;
                option.put("selected", i < choices.length && choices[i].contains(option.getString("optionName")));
            }
        }
        return p.toJSONString();
    }

    /** From an exam's confirm screen: starts it and returns the exam screen, its page loaded. */
    protected static Activity startExam(Activity confirm) {
        Activity examing = click(confirm, R.id.to_online_exam);
        assertEquals("javascript:loadQuestion(0)", loadPage(examing.findViewById(R.id.exam_webview)));
        return examing;
    }

    /** From an exam's confirm screen: the page hands in these answers; returns the result screen. */
    protected static Activity takeExam(Activity confirm, String... choices) {
        Activity examing = startExam(confirm);
        page(examing, "testResult", answered(prefs("paper"), choices));
        waitUntil(() -> shadowOf(examing).peekNextStartedActivity() != null);
        return next(examing);
    }
}
