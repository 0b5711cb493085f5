package com.peldefen.jinneng.professional;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.peldefen.jinneng.AppTestBase;
import com.peldefen.jinneng.R;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the class and dossier tests: lists, their rows, and the screens they open. */
public abstract class ClassScreens extends AppTestBase {

    /** The row at pos of a list once the list holds at least count rows, laid out so it can be clicked. */
    protected static View row(RecyclerView rv, int count, int pos) {
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= count);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    protected static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recycler_view);
    }

    protected static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (cls.isInstance(c)) return cls.cast(c);
            }
        }
        return null;
    }

    /** Clicks a view and opens the screen it started, checking its class. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Activity from, View click, Class<T> cls) {
        click.performClick();
        Activity next = next(from);
        assertEquals(cls, next.getClass());
        return (T) next;
    }

    protected List<JSONObject> rows(String c, String field, Object value) {
        return server.rows(c).stream().filter(r -> String.valueOf(value).equals(String.valueOf(r.get(field))))
                .collect(Collectors.toList());
    }

    protected static void noNextScreen(Activity a) {
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }
}
