package com.peldefen.jinneng.user;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import java.lang.reflect.Method;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Plays a web page's part (Robolectric runs no JavaScript) and hands back screen results. */
final class Pages {
    private Pages() {
    }

    /** The page named by the last loadUrl has finished loading. */
    static void loaded(WebView web) {
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    }

    /** The page calls window.jinneng.name(args...). */
    static void call(WebView web, String name, Object... args) {
        Object bridge = shadowOf(web).getJavascriptInterface("jinneng");
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                try {
                    m.setAccessible(true);
                    m.invoke(bridge, args);
                    return;
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        throw new AssertionError("no bridge method " + name);
    }

    static String last(WebView web) {
        String url = shadowOf(web).getLastLoadedUrl();
        return url == null ? "" : url;
    }

    /**
     * Runs the screen that "from" started for a result, lets the user act on it, and gives its
     * result back to "from".
     */
    static void forResult(Activity from, Class<?> expected, java.util.function.Consumer<Activity> act) {
        org.robolectric.shadows.ShadowActivity.IntentForResult started = startedForResult(from, expected);
        Activity child = org.robolectric.Robolectric.buildActivity(activityClass(started.intent), started.intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        act.accept(child);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("the screen did not close: " + child, child.isFinishing());
        shadowOf(from).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The latest screen of the given class that "from" started for a result (others are passed over). */
    static org.robolectric.shadows.ShadowActivity.IntentForResult startedForResult(Activity from, Class<?> expected) {
        org.robolectric.shadows.ShadowActivity.IntentForResult[] found = {null};
        UserTestBase.waitFor(() -> {
            for (org.robolectric.shadows.ShadowActivity.IntentForResult r; found[0] == null
                    && (r = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
                if (expected.getName().equals(r.intent.getComponent().getClassName())) found[0] = r;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent i) {
        try {
            return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
