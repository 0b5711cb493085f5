/*
 * Tests the training dossier screens: the dossier page reached from a module of the learn tab, and
 * the personal and full class dossiers reached from the user centre. It covers their company, type
 * and year filters, the detail screens a record opens, and requests that fail and are then
 * retried. pick works a filter by choosing an option from its drop-down popup. The expected counts
 * are computed from the fake server's trainingRecord and classCourse rows through
 * ClassScreens.rows, so they follow the seeded data. Screens are opened with open, which checks
 * the exact class of each started activity.
 */
package com.peldefen.jinneng.professional;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.idlestar.ratingstar.RatingStarView;
import com.peldefen.jinneng.MainActivity;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.ClassCommentActivity;
import com.peldefen.jinneng.activity.ClassDossierActivity;
import com.peldefen.jinneng.activity.ClassDossierCourseActivity;
import com.peldefen.jinneng.activity.ClassMateScoreActivity;
import com.peldefen.jinneng.activity.ClassSignActivity;
import com.peldefen.jinneng.activity.CourseDetailActivity;
import com.peldefen.jinneng.activity.CourseMateAppriseActivity;
import com.peldefen.jinneng.activity.DossierCourseActivity;
import com.peldefen.jinneng.activity.NewTrainingDetailActivity;
import com.peldefen.jinneng.activity.NewsUserCentreActivity;
import com.peldefen.jinneng.activity.TbsFileActivity;
import com.peldefen.jinneng.activity.TrainingStudentDetailActivity;
import com.peldefen.jinneng.activity.UserDossierClassDetailActivity;
import com.peldefen.jinneng.activity.UserTrainingListActivity;
import com.peldefen.jinneng.fragment.DossierFragment;
import com.peldefen.jinneng.fragment.LearnFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DossierTest extends ClassScreens {

    /** Opens a filter's drop-down and picks the option at pos (0 is 全部). */
    private static void pick(View filter, int pos) {
        filter.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView options = popup.getContentView().findViewById(R.id.choose_recycler_view);
        row(options, pos + 1, pos).performClick();
    }

    /**
     * Waits for an exact count, so the list must drop both surplus rows and stale ones.
     */
    private static void countBecomes(RecyclerView rv, int n) {
        waitUntil(() -> rv.getAdapter().getItemCount() == n);
    }

    /**
     * Picks the first company (电力公司) while the server is unreachable, then pulls down again once
     * the failure has ended the refresh; the list then shows that company's records.
     */
    private void failedCompanyPickThenPullDown(View page, RecyclerView records, int n) {
        SmartRefreshLayout refresh = page.findViewById(R.id.refresh);
        // The pick runs while the server is down, so the request it triggers fails.
        whileServerDown(() -> pick(page.findViewById(R.id.company_choose), 1));
        // Calls autoRefresh again and again until it reports that a refresh has started, which can
        // happen only after the failed one has ended.
        waitUntil(refresh::autoRefresh);
        countBecomes(records, n);
    }

    @Test
    public void learnTabDossierFiltersByCompanyAndOpensAClassRecord() {
        saveLogin();
        MainActivity main = launch(MainActivity.class);
        RecyclerView modules = fragment(main, LearnFragment.class).getView().findViewById(R.id.module_rv);
        // Waits for at least 7 modules and clicks the text of the one at position 5, which brings
        // up the dossier fragment.
        row(modules, 7, 5).findViewById(R.id.module_tv).performClick();
        // The fragment can be present before its view is created, so the test waits for both.
        waitUntil(() -> fragment(main, DossierFragment.class) != null && fragment(main, DossierFragment.class).getView() != null);
        View page = fragment(main, DossierFragment.class).getView();
        RecyclerView records = page.findViewById(R.id.recycler_view);
        // With no filter, the list holds every trainingRecord row.
        countBecomes(records, server.rows("trainingRecord").size());
        pick(page.findViewById(R.id.company_choose), 1);
        // Option 1 is 电力公司, so the count becomes the number of records of that company.
        countBecomes(records, rows("trainingRecord", "businessCompanyName", "电力公司").size());
        View record = row(records, 1, 1);
        assertTrue(texts(record).contains("2026年变电运维专项培训班") && texts(record).contains("专项培训"));

        // The record's click starts its screen from MainActivity, so the started screen is read
        // from main.
        UserDossierClassDetailActivity detail = open(main, record, UserDossierClassDetailActivity.class);
        waitUntil(() -> texts(detail).contains("2026年变电运维专项培训班"));
        ClassDossierCourseActivity courses = open(detail, detail.findViewById(R.id.course_container), ClassDossierCourseActivity.class);
        View course = row(list(courses), 2, 0);
        CourseMateAppriseActivity rated = open(courses, course.findViewById(R.id.conclusion), CourseMateAppriseActivity.class);
        // The course already has a rating: its submit button is gone and rating2 shows 4, within
        // 0.01.
        waitUntil(() -> rated.findViewById(R.id.submit_button).getVisibility() == View.GONE);
        assertEquals(4, ((RatingStarView) rated.findViewById(R.id.rating2)).getRating(), 0.01);
        // The sign view and the course row itself each start a different screen from the same
        // courses screen.
        open(courses, course.findViewById(R.id.sign), ClassSignActivity.class);
        open(courses, course, CourseDetailActivity.class);
        // The mates and comments screens are both opened from the class detail screen.
        ClassMateScoreActivity scores = open(detail, detail.findViewById(R.id.mate_container), ClassMateScoreActivity.class);
        row(list(scores), 2, 1);
        ClassCommentActivity comments = open(detail, detail.findViewById(R.id.comment_container), ClassCommentActivity.class);
        row(list(comments), 1, 0);
    }

    @Test
    public void personalDossierFiltersByTypeAndOpensATrainingRecordWithItsFiles() {
        saveLogin();
        NewsUserCentreActivity centre = launch(NewsUserCentreActivity.class);
        UserTrainingListActivity mine = open(centre, centre.findViewById(R.id.grda), UserTrainingListActivity.class);
        RecyclerView records = list(mine);
        // The personal list holds only user 1's records.
        countBecomes(records, rows("trainingRecord", "userId", 1).size());
        // Type option 3 leaves a single record, 安全活动日, of the type 安全培训.
        pick(mine.findViewById(R.id.type_choose), 3);
        countBecomes(records, 1);
        assertTrue(texts(row(records, 1, 0)).contains("安全活动日") && texts(row(records, 1, 0)).contains("安全培训"));
        pick(mine.findViewById(R.id.type_choose), 1);
        countBecomes(records, 2);
        // A record under type option 1 opens a course list of DossierCourseActivity, not the
        // ClassDossierCourseActivity of the learn tab's dossier.
        UserDossierClassDetailActivity detail = open(mine, row(records, 2, 0), UserDossierClassDetailActivity.class);
        DossierCourseActivity courses = open(detail, detail.findViewById(R.id.course_container), DossierCourseActivity.class);
        row(list(courses), 1, 0);

        pick(mine.findViewById(R.id.type_choose), 4);
        countBecomes(records, 1);
        NewTrainingDetailActivity training = open(mine, row(records, 1, 0), NewTrainingDetailActivity.class);
        waitUntil(() -> texts(training).contains("主变跳闸处置"));
        assertTrue(texts(training).contains("训练过程"));
        TrainingStudentDetailActivity files = open(training, training.findViewById(R.id.file_container), TrainingStudentDetailActivity.class);
        WebView web = files.findViewById(R.id.detail_webview);
        // onPageFinished is fired by hand, as a WebView would, before the loaded URL is checked.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("files/notes.txt"));
        String txt = rows("trainingClass", "trainingClassId", 3).get(0).getJSONArray("fileList").getString(0);
        // The first file of trainingClass 3 is handed to the download listener as text/plain,
        // which must start TbsFileActivity.
        shadowOf(web).getDownloadListener().onDownloadStart(txt, "", "", "text/plain", 0);
        assertEquals(TbsFileActivity.class.getName(), shadowOf(files).getNextStartedActivity().getComponent().getClassName());

        ClassDossierActivity all = open(centre, centre.findViewById(R.id.zscx), ClassDossierActivity.class);
        countBecomes(list(all), server.rows("trainingRecord").size());
        // Position 0 is 全部 and 2020 is at position 1, so 2025 sits at 2025 - 2020 + 1 = 6.
        pick(all.findViewById(R.id.year_choose), 2025 - 2020 + 1);
        // rows compares values as strings, so "2025" matches a year stored either as text or as a
        // number.
        countBecomes(list(all), rows("trainingRecord", "year", "2025").size());
        Activity cls = open(all, row(list(all), 1, 0), UserDossierClassDetailActivity.class);
        waitUntil(() -> texts(cls).contains("2025年煤矿安全在线培训班"));
    }

    @Test
    public void aFailedDossierRequestEndsTheRefreshSoThePageCanBePulledAgain() {
        saveLogin();
        MainActivity main = launch(MainActivity.class);
        // Waits for the main screen's feed before touching the modules.
        waitForFeed(main);
        RecyclerView modules = fragment(main, LearnFragment.class).getView().findViewById(R.id.module_rv);
        row(modules, 7, 5).findViewById(R.id.module_tv).performClick();
        waitUntil(() -> fragment(main, DossierFragment.class) != null && fragment(main, DossierFragment.class).getView() != null);
        View page = fragment(main, DossierFragment.class).getView();
        RecyclerView records = page.findViewById(R.id.recycler_view);
        countBecomes(records, server.rows("trainingRecord").size());
        failedCompanyPickThenPullDown(page, records, rows("trainingRecord", "businessCompanyName", "电力公司").size());
    }

    @Test
    public void aFailedClassDossierRequestEndsTheRefreshSoThePageCanBePulledAgain() {
        saveLogin();
        NewsUserCentreActivity centre = launch(NewsUserCentreActivity.class);
        ClassDossierActivity all = open(centre, centre.findViewById(R.id.zscx), ClassDossierActivity.class);
        countBecomes(list(all), server.rows("trainingRecord").size());
        // The whole window is passed in, because failedCompanyPickThenPullDown looks up the
        // refresh layout and the company filter in the view it is given.
        failedCompanyPickThenPullDown(all.getWindow().getDecorView(), list(all), rows("trainingRecord", "businessCompanyName", "电力公司").size());
    }

    @Test
    public void aFailedPersonalDossierRequestEndsTheRefreshSoThePageCanBePulledAgain() {
        saveLogin();
        NewsUserCentreActivity centre = launch(NewsUserCentreActivity.class);
        UserTrainingListActivity mine = open(centre, centre.findViewById(R.id.grda), UserTrainingListActivity.class);
        countBecomes(list(mine), rows("trainingRecord", "userId", 1).size());
        // The expected count combines both conditions, user 1 and 电力公司, because this list shows
        // only the user's own records.
        long n = rows("trainingRecord", "userId", 1).stream().filter(r -> "电力公司".equals(r.getString("businessCompanyName"))).count();
        failedCompanyPickThenPullDown(mine.getWindow().getDecorView(), list(mine), (int) n);
    }

    @Test
    public void aFailedClassCourseRequestEndsTheRefreshSoThePageCanBePulledAgain() {
        saveLogin();
        // The screen is opened for class 1, so once the failed refresh is over, the list must hold
        // class 1's classCourse rows.
        ClassDossierCourseActivity courses = afterFailedRefresh(new Intent(context(), ClassDossierCourseActivity.class).putExtra("classId", 1));
        countBecomes(list(courses), rows("classCourse", "professionalClassId", 1).size());
    }

    @Test
    public void aFailedPersonalCourseRequestEndsTheRefreshSoThePageCanBePulledAgain() {
        saveLogin();
        // The personal course screen is expected to list the same class 1 courses.
        DossierCourseActivity courses = afterFailedRefresh(new Intent(context(), DossierCourseActivity.class).putExtra("classId", 1));
        countBecomes(list(courses), rows("classCourse", "professionalClassId", 1).size());
    }
}
