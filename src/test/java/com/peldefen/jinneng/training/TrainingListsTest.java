/*
 * Checks the trainee training lists reached from the user centre, and the teacher's management
 * list, against the test server's trainingClass rows. Each expected count is computed from those
 * rows with classes, so the tests follow the server data and not fixed numbers. Other tests load a
 * list while the server is down, change a row meanwhile, and show that a later pull-to-refresh
 * loads the changed data. That proves the failed refresh had ended.
 */
package com.peldefen.jinneng.training;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.SafeTrainingActivity;
import com.peldefen.jinneng.activity.TrainingClassActivity;
import com.peldefen.jinneng.activity.TrainingManagementActivity;
import com.peldefen.jinneng.activity.TrainingStudentDetailActivity;
import com.peldefen.jinneng.fragment.OperationTrainingFragment;
import com.peldefen.jinneng.fragment.SafeTrainingFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A trainee's training lists and a teacher's training management. */
public class TrainingListsTest extends TrainingTestBase {

    /**
     * Filters the server's trainingClass rows by an integer field, for example trainingType 1 for
     * job training or teacherId 2 for the management list. The tests call put on the returned
     * objects to change the server's data before a screen loads.
     */
    private List<JSONObject> classes(String field, int value) {
        return server.rows("trainingClass").stream().filter(r -> r.getIntValue(field) == value).collect(Collectors.toList());
    }

    private static String text(View row, int id) {
        // Reads the text of the TextView with the given id inside a row.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void traineeSeesJobAndSafetyTrainingsFromUserCentre() {
        saveLogin(); // 张伟, trainee of every seeded class, teacher of the type-3 one
        SafeTrainingActivity jobs = (SafeTrainingActivity) fromUserCentre(R.id.job_training);
        RecyclerView list = jobTrainingList(jobs);
        View row = row(list, "班组安全培训");
        // The job-training list must hold one row per type-1 class.
        assertEquals(classes("trainingType", 1).size(), list.getAdapter().getItemCount());
        assertEquals("李娜", text(row, R.id.teacher_name_tv));
        assertEquals("未签到", text(row, R.id.sign_in_tv));
        assertEquals(View.GONE, row.findViewById(R.id.code).getVisibility()); // not the class owner
        RecyclerView drills = null; // the 实操培训 tab: type 3, whose owner 张伟 is
        // Finds the drills tab's list by scanning the support fragments for an
        // OperationTrainingFragment; if none is found, drills stays null and the next line throws.
        for (Fragment f : jobs.getSupportFragmentManager().getFragments()) {
            if (f instanceof OperationTrainingFragment) drills = f.getView().findViewById(R.id.recycler_view);
        }
        // The code button shows on this row because this account owns the type-3 class, unlike the
        // job-training row above.
        assertEquals(View.VISIBLE, row(drills, "反事故演练").findViewById(R.id.code).getVisibility());
        assertEquals(classes("trainingType", 3).size(), drills.getAdapter().getItemCount());

        // The safety entry opens a separate screen, which lists the type-2 classes.
        Activity safety = fromUserCentre(R.id.safe_training);
        RecyclerView safetyList = safety.findViewById(R.id.recycler_view);
        View safetyRow = row(safetyList, "安全活动日");
        assertEquals(classes("trainingType", 2).size(), safetyList.getAdapter().getItemCount());
        assertEquals("冬季防火", text(safetyRow, R.id.title_tv));
        assertEquals("正常", text(safetyRow, R.id.sign_in_tv)); // the seeded sign-in of 张伟
    }

    @Test
    public void teacherManagementListsOwnClassesAndOpensMaterials() {
        saveLogin("13800000002", "123456"); // 李娜
        TrainingManagementActivity a = launch(TrainingManagementActivity.class);
        RecyclerView list = a.findViewById(R.id.recycler_view);
        View row = row(list, "班组安全培训");
        // Also waits for the second row, so the count check sees the fully loaded list.
        row(list, "安全活动日");
        assertEquals(classes("teacherId", 2).size(), list.getAdapter().getItemCount());

        // Clicking the materials button passes the class's fileList string unchanged to
        // TrainingStudentDetailActivity.
        row.findViewById(R.id.file_tv).performClick();
        Intent files = shadowOf(a).getNextStartedActivity();
        assertEquals(TrainingStudentDetailActivity.class.getName(), files.getComponent().getClassName());
        assertEquals(classes("trainingClassId", 1).get(0).getString("fileList"), files.getStringExtra("fileList"));
    }

    @Test
    public void classWithEmptyMaterialsSaysSo() {
        saveLogin("13800000002", "123456"); // 李娜
        // Emptying fileList on the server before launch makes the materials button toast instead
        // of opening the file screen.
        classes("trainingClassId", 1).get(0).put("fileList", "");
        TrainingManagementActivity a = launch(TrainingManagementActivity.class);
        row(a.findViewById(R.id.recycler_view), "班组安全培训").findViewById(R.id.file_tv).performClick();
        assertEquals("该课程暂无培训资料", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the 岗位培训 / 实操培训 screen while the server is down, renames the tab's class meanwhile,
     * and pulls that tab down again once its failed refresh has ended: the new name shows.
     */
    private void renamedClassShowsOnAPullAfterAFailedOpen(Class<? extends Fragment> tab, int trainingClassId, String name) {
        saveLogin();
        // The screen is launched while the server is down, so each tab's first refresh fails.
        SafeTrainingActivity jobs = launchWhileServerDown(new Intent(context(), SafeTrainingActivity.class));
        View page = null;
        // The page for the requested tab is found by type; if no fragment matches, page stays null
        // and the lookups below throw.
        for (Fragment f : jobs.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) page = f.getView();
        }
        // The rename happens after the failed load, so only a later refresh can show the new name.
        classes("trainingClassId", trainingClassId).get(0).put("trainingClassName", name);
        SmartRefreshLayout refresh = page.findViewById(R.id.refresh);
        waitUntil(refresh::autoRefresh);   // the failed refresh has ended, so a pull starts a new one
        // Waits for a row carrying the new name, which only the new pull can have loaded.
        row((RecyclerView) page.findViewById(R.id.recycler_view), name);
    }

    @Test
    public void aFailedRefreshOfJobTrainingsEndsSoTheyCanBeRefreshedAgain() {
        renamedClassShowsOnAPullAfterAFailedOpen(SafeTrainingFragment.class, 1, "班组安全培训（二期）");
    }

    @Test
    public void aFailedRefreshOfDrillsEndsSoTheyCanBeRefreshedAgain() {
        renamedClassShowsOnAPullAfterAFailedOpen(OperationTrainingFragment.class, 3, "反事故演练（二期）");
    }

    @Test
    public void aFailedSafetyTrainingListEndsTheRefreshSoPullingAgainLoadsIt() {
        saveLogin();
        Activity safety = afterFailedRefresh(new Intent(context(), TrainingClassActivity.class)   // as the user centre's 安全培训 opens it
                .putExtra("trainingType", 2).putExtra("title", "安全培训"));
        // The row shows only if the pull after the failure loaded the type-2 list.
        row(safety.findViewById(R.id.recycler_view), "安全活动日");
    }

    @Test
    public void aFailedManagementListEndsTheRefreshSoPullingAgainLoadsIt() {
        saveLogin("13800000002", "123456"); // 李娜
        Activity a = afterFailedRefresh(new Intent(context(), TrainingManagementActivity.class));
        // The row shows only if the pull after the failure loaded the teacher's classes.
        row(a.findViewById(R.id.recycler_view), "班组安全培训");
    }
}
