/*
 * Drives the online-class screens reached from the 在线学习 tile of the exam tab: the three status
 * tabs, a class's detail screen with its course list and exam, studying a course's video and
 * document, the practice and class exams, and refreshes that fail and are then retried. Each test
 * first seeds progress on the fake server by posting learn records to
 * classCourse/addCourseLearnRecord. It then moves through the screens with the helpers of
 * OnlineExamTestBase and checks rows of the server's tables, such as courseLearn and
 * onlineExamRecord. A class appears on a tab according to the learn records posted before that
 * tab's screen is opened.
 */
package com.peldefen.jinneng.onlineexam;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.TrainingOnlineFileActivity;
import com.peldefen.jinneng.activity.TrainingOnlineTbsActivity;
import com.peldefen.jinneng.activity.TrainingVideoActivity;
import com.peldefen.jinneng.adapter.FragmentAdapter;
import com.peldefen.jinneng.fragment.ClassCourseFragment;
import com.peldefen.jinneng.fragment.TrainingClassFragment;
import com.peldefen.jinneng.util.Resource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OnlineClassTest extends OnlineExamTestBase {
    /** Where TrainingOnlineTbsActivity keeps a downloaded document (relative to the working folder). */
    private final File download = new File("sdcard/manual.pdf");

    /**
     * Runs both before and after each test, so a document saved by one test can never satisfy the
     * download check of another. The file goes first because File.delete removes a folder only
     * when it is empty. On a missing file or folder delete just returns false, so a fresh run
     * passes through untouched.
     */
    @Before
    @After
    public void removeDownload() {
        download.delete();
        download.getParentFile().delete();
    }

    /** The list of a tab (0 未参加, 1 学习中, 2 已完成) of the 在线学习 tile's screen. */
    private static RecyclerView classes(int tab) {
        // click waits for the started screen and opens it, and examTab launches a new
        // MainActivity. Each call therefore builds a fresh list screen that reflects whatever was
        // posted to the server since the last call.
        ViewPager pager = click(examTab(), R.id.online_learn).findViewById(R.id.view_pager);
        // The tab is selected before its fragment's view is read, and the list is taken from
        // getItem at that same position.
        pager.setCurrentItem(tab);
        return ((FragmentAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.recycler_view);
    }

    /** The class "2026年安全生产在线学习班" (professionalClassId 2) from a tab of the 在线学习 tile's screen. */
    private static FragmentActivity classDetail(int tab) {
        RecyclerView classes = classes(tab);
        // row waits until a shown row holds the name, so the click lands only once the tab's reply
        // has been bound.
        row(classes, "2026年安全生产在线学习班").performClick();
        // Cast to FragmentActivity because callers read the detail screen's support fragment
        // manager.
        return (FragmentActivity) next((Activity) classes.getContext());
    }

    /**
     * Posts a record for user 1 in class 2. For example, learnt(4, 1800) records 1800 seconds on
     * course 4.
     */
    private static void learnt(int classCourseId, int seconds) {
        post("classCourse/addCourseLearnRecord", "userId=1&professionalClassId=2&classCourseId=" + classCourseId + "&learnTime=" + seconds);
    }

    /**
     * Only the first courseLearn row of user 1 for the course counts. It returns -1 when no such
     * row exists, so a waitUntil on a positive value keeps waiting until the row appears.
     */
    private int learnTime(int classCourseId) {
        for (JSONObject r : server.rows("courseLearn")) {
            if (r.getIntValue("userId") == 1 && r.getIntValue("classCourseId") == classCourseId) return r.getIntValue("learnTime");
        }
        return -1;
    }

    /** The page of the tab at that position, on the screen that shows the list. */
    private static View tabPage(RecyclerView list, int tab) {
        // Unlike classes, this reuses the screen that already holds the list, so a test can read a
        // second tab of that same screen.
        ViewPager pager = ((Activity) list.getContext()).findViewById(R.id.view_pager);
        return ((FragmentAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> cls) {
        // getNextStartedActivity takes the intent off the queue. The activity is built with
        // setup() into a controller, and the test then drives its lifecycle (pause, resume,
        // destroy) by hand.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    @Test
    public void openAnOnlineClass() {
        // Waits until the class is listed as not joined before any record for it exists.
        row(classes(0), "2025年煤矿安全在线培训班");   // not studied yet
        // A 60-second record on class 3's course 5 is enough to move that class to the 学习中 tab, as
        // the freshly opened screen on the next line shows.
        post("classCourse/addCourseLearnRecord", "userId=1&professionalClassId=3&classCourseId=5&learnTime=60");
        row(classes(1), "2025年煤矿安全在线培训班");
        FragmentActivity detail = classDetail(1);   // 10 minutes of 安全规程在线课 studied
        String course = texts(row(list(detail, ClassCourseFragment.class), "安全规程在线课"));
        // The course row pairs the studied minutes with the required ones, so 10 of 60 is still
        // marked 未达标.
        assertTrue(course, course.contains("10分/60分") && course.contains("未达标"));
        // The exam name arrives in a separate reply and is shown cut short with "...", so the test
        // waits for it rather than reading it at once.
        waitUntil(() -> text(detail, R.id.exam_name).equals("安全生产在线学习结业考..."));
        // The intro fragment is taken by its position in the fragment list, so this line relies on
        // the order in which the detail screen adds its fragments.
        TrainingClassFragment intro = (TrainingClassFragment) detail.getSupportFragmentManager().getFragments().get(1);
        waitUntil(() -> texts(intro.getView()).contains("未考试/100分") && texts(intro.getView()).contains("90分钟"));
        String shown = texts(intro.getView());
        assertTrue(shown, shown.contains("2026年安全生产在线学习班") && shown.contains("10分钟") && shown.contains("90分钟"));
    }

    @Test
    public void aFailedExamQueryClosesTheLoadingDialog() {
        // The row is found while the server is still up, so only the requests made by the click
        // fail.
        View row = row(classes(1), "2026年安全生产在线学习班");
        whileServerDown(() -> {
            row.performClick();
            // The detail screen is created inside whileServerDown, so its exam query fails. The
            // test passes only if the loading dialog is then closed.
            next((Activity) row.getContext());
            waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        });
    }

    @Test
    public void studyACoursesVideoAndDocument() {
        learnt(4, 1800);   // the course before it is done
        FragmentActivity detail = classDetail(1);
        row(list(detail, ClassCourseFragment.class), "安全规程在线课").performClick();
        ActivityController<TrainingOnlineFileActivity> files = opened(detail, TrainingOnlineFileActivity.class);
        WebView page = files.get().findViewById(R.id.detail_webview);
        // loadPage fires onPageFinished by hand and returns the javascript: call that fills in the
        // page with the course name and a JSON array.
        assertTrue(loadPage(page).startsWith("javascript:getNewsDetail('安全规程在线课','[\""));
        // The clock starts from the course's seeded learn time, 600 seconds.
        assertEquals("00:10:00", text(files.get(), R.id.clock));

        // Calls the WebView client the way a tapped link in the page would, and an mp4 URL leads
        // to the video screen.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, Resource.url + "files/sample.mp4");
        ActivityController<TrainingVideoActivity> video = opened(files.get(), TrainingVideoActivity.class);
        // idle moves the main looper's clock forward. After 60 seconds of viewing, the course's
        // record becomes 600 + 60 = 660.
        idle(Duration.ofSeconds(60));
        waitUntil(() -> learnTime(3) == 660);
        // The video screen is finished and taken through pause, stop and destroy before the file
        // screen pauses and resumes. That resume is what makes the clock show the new 660 seconds
        // as 00:11:00.
        video.get().finish();
        video.pause().stop().destroy();
        files.pause().resume();
        assertEquals("00:11:00", text(files.get(), R.id.clock));

        // A pdf link opens the document screen instead, and the screen saves the file at the path
        // held by download.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, Resource.url + "files/manual.pdf");
        ActivityController<TrainingOnlineTbsActivity> doc = opened(files.get(), TrainingOnlineTbsActivity.class);
        waitUntil(() -> texts(doc.get()).contains("manual.pdf"));
        assertTrue(download.length() > 0);
        idle(Duration.ofSeconds(60));
        // 60 more seconds in the document bring the record to 660 + 60 = 720.
        waitUntil(() -> learnTime(3) == 720);
    }

    @Test
    public void practiseThenTakeTheClassExam() {
        // 3600 seconds on course 3 and 1800 on course 4 put class 2 on the 已完成 tab, at index 2.
        learnt(3, 3600);
        learnt(4, 1800);
        FragmentActivity detail = classDetail(2);   // every course at its standard
        // Waiting for a course row makes sure the detail screen has loaded before its exam name is
        // checked.
        row(list(detail, ClassCourseFragment.class), "事故案例分析");
        waitUntil(() -> text(detail, R.id.exam_name).startsWith("安全生产在线学习结业考"));

        Activity practice = click(detail, R.id.to_pra);
        assertEquals("进入练习", text(practice, R.id.to_online_exam));
        // Answering A then B gets both questions wrong, giving a score of 0 with 2 wrong.
        Activity result = takeExam(practice, "A", "B");   // both wrong
        assertEquals("0", text(result, R.id.correct_score));
        assertEquals("2", text(result, R.id.uncorrect));
        // The practice hand-in also adds a row to onlineExamRecord.
        assertEquals(1, server.rows("onlineExamRecord").size());

        // Answering C then A gets both right. The first onlineExamRecord row is then expected to
        // tie the hand-in to onlineExamUserId 7 and class 2.
        result = takeExam(click(detail, R.id.to_exam), "C", "A");
        assertEquals("100", text(result, R.id.correct_score));
        JSONObject record = server.rows("onlineExamRecord").get(0);
        assertEquals(7, record.getIntValue("onlineExamUserId"));
        assertEquals(2, record.getIntValue("classId"));
    }

    @Test
    public void classWithoutFilesIsListed() {
        // Every class gets an empty file list before any screen is opened, so both tabs must bind
        // classes that have no files.
        for (JSONObject c : server.rows("professionalClass")) c.put("classFile", "[]");
        RecyclerView notJoined = classes(0);
        row(notJoined, "2025年煤矿安全在线培训班");
        // the 学习中 tab's reply binds its rows within this test, not in the next one
        row(tabPage(notJoined, 1).findViewById(R.id.recycler_view), "2026年安全生产在线学习班");
    }

    @Test
    public void aFailedRefreshOfTheNotJoinedTabEndsSoItCanBeRefreshedAgain() {
        RecyclerView notJoined = classes(0);
        row(notJoined, "2025年煤矿安全在线培训班");
        // the 学习中 tab's reply binds its rows within this test, not in the next one
        row(tabPage(notJoined, 1).findViewById(R.id.recycler_view), "2026年安全生产在线学习班");
        // The record posted during the failing refresh moves class 3 off this tab.
        failRefreshWhile(tabPage(notJoined, 0), () -> post("classCourse/addCourseLearnRecord", "userId=1&professionalClassId=3&classCourseId=5&learnTime=60"));   // meanwhile the class is being studied
        // The count can reach 0 only if a later refresh succeeds, which shows that the failure
        // ended the earlier one.
        waitUntil(() -> notJoined.getAdapter().getItemCount() == 0);
    }

    @Test
    public void aFailedRefreshOfTheLearningTabEndsSoItCanBeRefreshedAgain() {
        RecyclerView learning = classes(1);
        row(learning, "2026年安全生产在线学习班");
        // the 未参加 tab's reply binds its rows within this test, not in the next one
        row(tabPage(learning, 0).findViewById(R.id.recycler_view), "2025年煤矿安全在线培训班");
        // Class 3 is begun while this tab's refresh is failing.
        failRefreshWhile(tabPage(learning, 1), () -> post("classCourse/addCourseLearnRecord", "userId=1&professionalClassId=3&classCourseId=5&learnTime=60"));   // meanwhile class 3 is begun
        // The class can show here only after a new refresh succeeds.
        row(learning, "2025年煤矿安全在线培训班");
    }

    @Test
    public void aFailedRefreshOfTheFinishedTabEndsSoItCanBeRefreshedAgain() {
        learnt(3, 3600);
        learnt(4, 1800);
        RecyclerView finished = classes(2);
        row(finished, "2026年安全生产在线学习班");
        // 7200 seconds on course 5 finishes class 3 as well, so a refresh that succeeds afterwards
        // lists it on this tab.
        failRefreshWhile(tabPage(finished, 2), () -> post("classCourse/addCourseLearnRecord", "userId=1&professionalClassId=3&classCourseId=5&learnTime=7200"));   // meanwhile the other class is finished too
        row(finished, "2025年煤矿安全在线培训班");
    }
}
