/*
 * Tests the training summary screen that a class owner reaches from the job-training list.
 * openSummary logs the owner in and navigates there, and pickTwoPhotos feeds two image files
 * through a real MultiImageSelectorActivity. Each test then checks what the test server stored for
 * class 1. The picked paths reach the picker through a system property, which is cleared after
 * each test so no later test picks them up. The cases are a save that reopens with its text and
 * photos, a refused empty summary, and a failed upload that stores nothing.
 */
package com.peldefen.jinneng.training;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.giftedcat.easylib.selector.MultiImageSelectorActivity;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.SafeTrainingActivity;
import com.peldefen.jinneng.activity.TrainingConclusionActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The class owner's training summary with photos. */
public class TrainingConclusionTest extends TrainingTestBase {

    @After
    public void forgetPicks() {
        // Runs after every test, including failed ones, so a leftover pick property cannot leak
        // into another test.
        System.clearProperty(MultiImageSelectorActivity.PICK_PROPERTY);
    }

    private JSONObject class1() {
        // Reads the stored trainingClass row with id 1 afresh on each call, so assertions see what
        // the screen just saved; get() throws if no such row exists.
        return server.rows("trainingClass").stream().filter(r -> r.getIntValue("trainingClassId") == 1).findFirst().get();
    }

    /** 李娜 (owner of class 1, type 1) taps its summary button; the screen has loaded the class. */
    private static TrainingConclusionActivity openSummary() {
        saveLogin("13800000002", "123456");
        SafeTrainingActivity jobs = (SafeTrainingActivity) fromUserCentre(R.id.job_training);
        // Finds the class row by its title; its conclusion button starts the summary screen, which
        // next(jobs) returns.
        row(jobTrainingList(jobs), "班组安全培训").findViewById(R.id.conclusion).performClick();
        TrainingConclusionActivity c = (TrainingConclusionActivity) next(jobs);
        // The latest dialog here is the summary screen's loading dialog.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return c;
    }

    private static RecyclerView grid(Activity c) {
        return c.findViewById(R.id.recycler_view);
    }

    /** Picks cover.png and photo.png through the add slot of an empty grid. */
    private static void pickTwoPhotos(TrainingConclusionActivity c) {
        // An empty grid has just one child, the add slot.
        waitUntil(() -> grid(c).getChildCount() == 1);
        grid(c).getChildAt(0).findViewById(R.id.iv_add).performClick();

        // The picker request is captured so that a real picker activity can be built from it.
        ShadowActivity.IntentForResult pick = shadowOf(c).getNextStartedActivityForResult();
        // Both paths go into the property comma-separated, in the order cover then photo.
        System.setProperty(MultiImageSelectorActivity.PICK_PROPERTY,
                new File("stubs/data/files/cover.png").getAbsolutePath() + "," + new File("stubs/data/files/photo.png").getAbsolutePath());
        Activity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick.intent).setup().get();
        // The picker's result code and intent are handed back to the summary screen as its
        // activity result.
        shadowOf(c).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitUntil(() -> grid(c).getChildCount() == 3); // two photos and the add slot
    }

    @Test
    public void summaryWithPickedPhotosIsSavedAndShownAgain() {
        TrainingConclusionActivity c = openSummary();
        assertEquals(View.GONE, c.findViewById(R.id.result_edit_text).getVisibility()); // type 1: summary only
        ((EditText) c.findViewById(R.id.conclusion_edit_text)).setText("培训按计划完成。");
        pickTwoPhotos(c);

        c.findViewById(R.id.submit_button).performClick();
        waitUntil(() -> "培训总结成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(c.isFinishing());
        assertEquals("培训按计划完成。", class1().getString("conclusion"));
        // trainingImage is stored as a JSON array string; it must hold two entries, one per picked
        // photo.
        List<String> images = JSON.parseArray(class1().getString("trainingImage"), String.class);
        assertEquals(2, images.size());

        // Reopening builds the intent by hand with the class id and training type. The grid then
        // shows the two saved photos at indexes 0 and 1 and the add slot at index 2.
        Intent again = new Intent(context(), TrainingConclusionActivity.class)
                .putExtra("trainingClassId", 1).putExtra("trainingType", 1);
        TrainingConclusionActivity reopened = launch(again);
        waitUntil(() -> grid(reopened).getChildCount() == 3);
        assertEquals("培训按计划完成。", ((EditText) reopened.findViewById(R.id.conclusion_edit_text)).getText().toString());
        assertEquals(View.VISIBLE, grid(reopened).getChildAt(0).findViewById(R.id.iv_thum).getVisibility());
        assertEquals(View.VISIBLE, grid(reopened).getChildAt(2).findViewById(R.id.iv_add).getVisibility());
    }

    @Test
    public void emptySummaryIsRefused() {
        TrainingConclusionActivity c = openSummary();
        c.findViewById(R.id.submit_button).performClick();
        assertEquals("请输入培训总结", ShadowToast.getTextOfLatestToast());
        // An empty summary is refused with a toast: the screen stays open and no conclusion is
        // stored.
        assertFalse(c.isFinishing());
        assertNull(class1().get("conclusion"));
    }

    @Test
    public void aFailedUploadClosesTheDialogAndSaysSo() {
        TrainingConclusionActivity c = openSummary();
        ((EditText) c.findViewById(R.id.conclusion_edit_text)).setText("培训按计划完成。");
        pickTwoPhotos(c);
        // Only the submit happens while the server is down. The dialog must close, the screen
        // stays open for a retry, and no conclusion reaches the server.
        whileServerDown(() -> {
            c.findViewById(R.id.submit_button).performClick();
            waitUntil(() -> "请求失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(c.isFinishing());
        assertNull(class1().get("conclusion"));
    }
}
