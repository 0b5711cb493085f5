package com.peldefen.jinneng.training;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.peldefen.jinneng.AppTestBase;
import com.peldefen.jinneng.MainActivity;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.NewsUserCentreActivity;
import com.peldefen.jinneng.activity.SafeTrainingActivity;
import com.peldefen.jinneng.fragment.SafeTrainingFragment;
import com.peldefen.jinneng.view.NewMainTitleView;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the training-class tests: the way in from MainActivity and finding list rows. */
public abstract class TrainingTestBase extends AppTestBase {

    /**
     * Runs what a test's last click left queued: ButterKnife's click debouncer re-enables all
     * clicks (a static flag) only from a posted runnable, and a later test's clicks would be lost.
     */
    @After
    public void runQueuedWork() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity of the saved login, with the permissions it asks for already granted. */
    protected static MainActivity main() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = launch(MainActivity.class);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens started on the way in (none expected once permissions are granted)
        }
        return main;
    }

    /** User centre (the name in MainActivity's title bar) -> the given entry. */
    protected static Activity fromUserCentre(int entry) {
        MainActivity main = main();
        ((NewMainTitleView) main.findViewById(R.id.title)).name.performClick();
        Activity centre = next(main);
        assertTrue(centre instanceof NewsUserCentreActivity);
        centre.findViewById(entry).performClick();
        return next(centre);
    }

    /** The list of SafeTrainingFragment (the 岗位培训 tab) in SafeTrainingActivity. */
    protected static RecyclerView jobTrainingList(SafeTrainingActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof SafeTrainingFragment) return f.getView().findViewById(R.id.recycler_view);
        }
        throw new AssertionError("no SafeTrainingFragment");
    }

    /** The laid-out row of the list whose class_name_tv shows the name, once it is there. */
    protected static View row(RecyclerView list, String name) {
        AtomicReference<View> found = new AtomicReference<>();
        waitUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(R.id.class_name_tv);
                if (t != null && name.equals(t.getText().toString())) {
                    found.set(list.getChildAt(i));
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }
}
