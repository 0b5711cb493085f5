package com.peldefen.jinneng.learn;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hjm.bottomtabbar.BottomTabBar;
import com.peldefen.jinneng.AppTestBase;
import com.peldefen.jinneng.MainActivity;
import com.peldefen.jinneng.R;

/** Helpers for the 学习 / 在线视听 / 能工巧匠 / 晋能书院 tests: the main screen, its fragments and lists. */
public abstract class LearnTestBase extends AppTestBase {

    protected MainActivity main() {
        saveLogin();
        return launch(MainActivity.class);
    }

    protected static void tab(MainActivity main, int index) {
        ((BottomTabBar) main.findViewById(R.id.main_bottom_bar)).setCurrentTab(index);
        waitUntil(() -> true);
    }

    /** The added fragment of that class anywhere under the activity (waits for it). */
    protected static <T extends Fragment> T fragment(MainActivity main, Class<T> cls) {
        waitUntil(() -> find(main.getSupportFragmentManager(), cls) != null
                && find(main.getSupportFragmentManager(), cls).getView() != null);
        return find(main.getSupportFragmentManager(), cls);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) return (T) f;
            T child = f.isAdded() ? find(f.getChildFragmentManager(), cls) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** Taps the chip at that position in a chip row (RecyclerView of module_item_layout). */
    protected static void chip(View root, int rowId, int position) {
        RecyclerView rv = root.findViewById(rowId);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        View item = rv.findViewHolderForAdapterPosition(position).itemView;
        View tv = item.findViewById(R.id.module_tv);
        (tv != null && tv.hasOnClickListeners() ? tv : item).performClick();
    }

    /** Waits until the list holds n rows, and lays them out. */
    protected static RecyclerView rows(View root, int n) {
        RecyclerView rv = root.findViewById(R.id.recycler_view);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    /** The system WebView inside a smtt WebView: the one Robolectric records loads and bridges of. */
    protected static android.webkit.WebView page(android.app.Activity a, int id) {
        return (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) a.findViewById(id)).getView();
    }

    /** Waits for the screen to start one of that class (skipping others, e.g. permission requests) and returns its intent. */
    protected static android.content.Intent started(android.app.Activity from, Class<?> cls) {
        android.content.Intent[] hit = new android.content.Intent[1];
        waitUntil(() -> {
            for (android.content.Intent i; hit[0] == null && (i = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) hit[0] = i;
            }
            return hit[0] != null;
        });
        return hit[0];
    }

    /** Calls a @JavascriptInterface method of a screen's bridge object, as its page would. */
    protected static Object bridge(Object js, String method, Object... args) throws Exception {
        for (java.lang.reflect.Method m : js.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(js, args);
            }
        }
        throw new NoSuchMethodException(method);
    }

    /** Removes files the screens downloaded to paths relative to the working directory. */
    @org.junit.After
    public void removeDownloads() throws java.io.IOException {
        java.io.File dir = new java.io.File("sdcard");
        if (dir.isDirectory()) {
            java.nio.file.Files.walk(dir.toPath()).sorted(java.util.Comparator.reverseOrder())
                    .forEach(f -> f.toFile().delete());
        }
    }

    protected static View row(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
