/*
 * Reaches the teacher list two ways, from the user centre's pxjs entry and from the 培训讲师 entry on
 * MainActivity, and from each opens a teacher's detail screen and checks its text. A third test
 * checks that after a failed first load the list can still be loaded.
 */
package com.peldefen.jinneng.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.peldefen.jinneng.MainActivity;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.TeacherDetailActivity;
import com.peldefen.jinneng.activity.TeacherListActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** The teachers, from the user centre and from the 学习 tab's 培训讲师 page. */
public class TeacherTest extends UserTestBase {

    /**
     * Climbs from the matched text view up its parents to the first view with a click listener,
     * since the text sits inside the clickable row. Such an ancestor must exist.
     */
    static View clickable(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    /**
     * Waits for the row to be bound from the reply, clicks it, and expects a detail screen showing
     * the teacher's description.
     */
    private void openDetailOf(Activity list) {
        View root = list.getWindow().getDecorView();
        waitUntil(() -> CertificateTest.withText(root, "赵刚") != null);
        clickable(CertificateTest.withText(root, "赵刚")).performClick();
        Activity detail = next(list);
        assertTrue(detail instanceof TeacherDetailActivity);
        assertTrue(texts(detail).contains("煤矿安全专家。"));
    }

    @Test
    public void teacherListFromUserCentreOpensDetail() {
        saveLogin();
        Activity centre = UserCentreTest.openUserCentre();
        centre.findViewById(R.id.pxjs).performClick();
        Activity list = next(centre);
        assertTrue(list instanceof TeacherListActivity);
        openDetailOf(list);
    }

    @Test
    public void learnTabTeacherPageOpensDetail() {
        saveLogin();
        UserCentreTest.grantMainPermissions();
        MainActivity main = launch(MainActivity.class);
        View root = main.getWindow().getDecorView();
        waitUntil(() -> CertificateTest.withText(root, "培训讲师") != null);
        CertificateTest.withText(root, "培训讲师").performClick();
        // the 一期一档 page beside it loads too; its reply binds its rows within this test
        waitUntil(() -> CertificateTest.withText(root, "2026年变电运维专项培训班") != null);
        // Here the list is part of MainActivity itself, so the detail screen is started from main.
        openDetailOf(main);
    }

    @Test
    public void aFailedTeacherListEndsTheRefreshSoPullingAgainLoadsIt() {
        saveLogin();
        TeacherListActivity list = afterFailedRefresh(new Intent(context(), TeacherListActivity.class));
        // Once afterFailedRefresh returns, the row must still appear, showing the list loads after
        // the failure.
        waitUntil(() -> CertificateTest.withText(list.getWindow().getDecorView(), "赵刚") != null);
    }
}
