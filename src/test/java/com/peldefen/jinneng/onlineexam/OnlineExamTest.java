/*
 * Tests the 在线考试 and E考试 screens: taking an exam through its web page's bridge, then checking the
 * result screen, the server's onlineExamRecord and onlineExamUser rows and the answer review. It
 * also covers a refused hand-in that is kept in preferences and later resumed, and list refreshes
 * that fail and are then retried. The page's script is played by page and answered, which hand the
 * paper stored under the "paper" preference back through the "jinneng" bridge with the chosen
 * options marked. Server rows are edited in place, on examId or examName, either to make a hand-in
 * be refused or to show that a later refresh reached the server.
 */
package com.peldefen.jinneng.onlineexam;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peldefen.jinneng.MainActivity;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.AnswerListActivity;
import com.peldefen.jinneng.activity.EOnlineExamActivity;
import com.peldefen.jinneng.activity.OnLineExamResultActivity;
import com.peldefen.jinneng.activity.OnlineExamActivity;
import com.peldefen.jinneng.activity.ReExamingActivity;
import com.peldefen.jinneng.fragment.EExamedFragment;
import com.peldefen.jinneng.fragment.ExamedFragment;
import com.peldefen.jinneng.fragment.WaitEExamFragment;
import com.peldefen.jinneng.fragment.WaitExamFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OnlineExamTest extends OnlineExamTestBase {

    /** 在线考试 tile -> 待考 -> confirm -> the exam screen for "安全规程在线考试" (onlineExamUserId 1). */
    private Activity examScreen(MainActivity main) {
        Activity exams = click(main, R.id.online_exam);
        row(list(exams, WaitExamFragment.class), "安全规程在线考试").performClick();
        Activity confirm = next(exams);
        assertTrue(texts(confirm).contains("试卷题数：2"));
        return startExam(confirm);
    }

    /** The view of the screen's fragment of the given class. */
    private static View tabView(Activity a, Class<? extends Fragment> cls) {
        // Returns the first fragment of the class found. It throws instead of returning null, so a
        // missing tab fails under its own name. It yields the whole page, which failRefreshWhile
        // takes.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Renames the exam of the given onlineExamUserId on the server, as a later edit would. */
    private void rename(int onlineExamUserId, String name) {
        // Changes every matching row in place, so the server's next reply carries the new name.
        for (JSONObject r : server.rows("onlineExamUser")) {
            if (r.getIntValue("onlineExamUserId") == onlineExamUserId) r.put("examName", name);
        }
    }

    @Test
    public void takeAnOnlineExamThenFindItUnderTaken() {
        MainActivity main = examTab();
        Activity examing = examScreen(main);
        // The first answer is right and the second wrong, so out of two questions the result is 50
        // with 1 wrong.
        page(examing, "testResult", answered(prefs("paper"), "B", "A"));   // right, then wrong
        // The hand-in reply comes back asynchronously, so the test waits until the result screen
        // has been started before opening it.
        waitUntil(() -> shadowOf(examing).peekNextStartedActivity() != null);
        Activity result = next(examing);
        assertEquals("50", text(result, R.id.correct_score));
        assertEquals("1", text(result, R.id.uncorrect));
        JSONObject record = server.rows("onlineExamRecord").get(0);
        assertEquals(1, record.getIntValue("onlineExamUserId"));
        assertEquals(50, record.getIntValue("correctScore"));
        assertEquals(99, server.rows("onlineExamUser").get(0).getIntValue("examStatus"));

        Activity answers = click(result, R.id.answer_list);
        // The row labelled "2" is the second question, and the detail page loads it with the
        // zero-based index 1.
        row(answers.findViewById(R.id.answer_list_recycler), "2").performClick();
        Activity detail = next(answers);
        assertEquals("javascript:loadQuestion(1)", loadPage(detail.findViewById(R.id.exam_webview)));

        // Clicking the tile again on the same main screen opens a fresh list, which now shows the
        // exam under the taken tab.
        Activity exams = click(main, R.id.online_exam);
        assertTrue(texts(row(list(exams, ExamedFragment.class), "安全规程在线考试")).contains("已交卷"));
        row(list(exams, ExamedFragment.class), "安全规程在线考试").performClick();
        Activity records = next(exams);
        RecyclerView recordList = records.findViewById(R.id.answer_list_recycler);
        row(recordList, "正确数：1").performClick();
        waitUntil(() -> shadowOf(records).peekNextStartedActivity() != null);
        assertTrue(next(records) instanceof AnswerListActivity);
        // answerList keeps one entry per question; index 1 is the second question, answered A.
        assertEquals("A", JSON.parseArray(prefs("answerList")).getJSONObject(1).getString("userAnswer"));
    }

    @Test
    public void takeAnEExam() {
        MainActivity main = examTab();
        Activity exams = click(main, R.id.e_online_exam);
        // The exam 职业道德 is already listed as taken and marked absent before anything is done.
        assertTrue(texts(row(list(exams, EExamedFragment.class), "E考试：职业道德")).contains("已缺考"));
        row(list(exams, WaitEExamFragment.class), "E考试：电气设备基础").performClick();
        // A then B are both right in this exam, giving 100.
        Activity result = takeExam(next(exams), "A", "B");
        assertEquals("100", text(result, R.id.correct_score));
        JSONObject record = server.rows("onlineExamRecord").get(0);
        assertEquals(2, record.getIntValue("onlineExamUserId"));
        assertEquals(100, record.getIntValue("correctScore"));
    }

    @Test
    public void aRefusedHandInClosesTheWaitAndSaysSo() {
        Activity examing = examScreen(examTab());
        // examId is changed after the exam screen is open, so starting the exam succeeds and only
        // the hand-in fails.
        server.rows("onlineExamUser").get(0).put("examId", 999);   // the server refuses the hand-in
        page(examing, "testResult", answered(prefs("paper"), "B", "A"));
        waitUntil(() -> "交卷失败，请重新交卷".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog must be closed as well as the toast shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedSubmissionIsKeptAndResumedForTheSameExam() {
        MainActivity main = examTab();
        Activity examing = examScreen(main);
        JSONObject exam = server.rows("onlineExamUser").get(0);
        exam.put("examId", 999);   // the server refuses the hand-in
        page(examing, "testResult", answered(prefs("paper"), "B", "AC"));
        // A refused hand-in changes nothing on screen that the test could wait on, so it waits one
        // real second instead.
        settle();
        assertNull(shadowOf(examing).peekNextStartedActivity());
        assertEquals(1, server.rows("onlineExamRecord").size());
        // The refused submission is kept under onlineExamResult, tagged with its onlineExamUserId.
        assertEquals(1, JSON.parseObject(prefs("onlineExamResult")).getIntValue("onlineExamUserId"));

        // Restoring examId lets the server accept the retry.
        exam.put("examId", 101);
        Activity resumed = click(main, R.id.online_exam);
        // With a kept submission, the tile opens ReExamingActivity instead of the exam list.
        assertTrue(resumed instanceof ReExamingActivity);
        WebView page = resumed.findViewById(R.id.exam_webview);
        assertEquals("javascript:loadQuestion(0)", loadPage(page));
        // The page hands in the kept examPaperRedisDto unchanged, and that paper later scores 100.
        page(resumed, "testResult", JSON.parseObject(prefs("onlineExamResult")).getString("examPaperRedisDto"));
        waitUntil(() -> shadowOf(resumed).peekNextStartedActivity() != null);
        assertTrue(next(resumed) instanceof OnLineExamResultActivity);
        JSONObject record = server.rows("onlineExamRecord").get(0);
        assertEquals(1, record.getIntValue("onlineExamUserId"));
        assertEquals(100, record.getIntValue("correctScore"));
        assertEquals(99, server.rows("onlineExamUser").get(0).getIntValue("examStatus"));
        // Once the retry succeeds, the kept result is cleared to an empty string.
        assertEquals("", prefs("onlineExamResult"));
    }

    @Test
    public void aFailedRefreshOfWaitingExamsEndsSoTheListCanBeRefreshedAgain() {
        saveLogin();
        // The list screen is launched directly, without going through MainActivity, after the
        // login is saved.
        Activity exams = launch(OnlineExamActivity.class);
        RecyclerView waiting = list(exams, WaitExamFragment.class);
        row(waiting, "安全规程在线考试");
        // Waiting for both tabs keeps a late reply for the other tab from arriving during the
        // failing refresh.
        row(list(exams, ExamedFragment.class), "上半年安全考试");   // both tabs' replies are in
        failRefreshWhile(tabView(exams, WaitExamFragment.class), () -> rename(1, "安全规程在线补考"));
        // The new name can appear only after a refresh that succeeds after the failed one.
        row(waiting, "安全规程在线补考");
    }

    @Test
    public void aFailedRefreshOfTakenExamsEndsSoTheListCanBeRefreshedAgain() {
        saveLogin();
        Activity exams = launch(OnlineExamActivity.class);
        RecyclerView taken = list(exams, ExamedFragment.class);
        row(list(exams, WaitExamFragment.class), "安全规程在线考试");
        row(taken, "上半年安全考试");   // both tabs' replies are in
        // The renamed taken exam shows only once a later refresh succeeds.
        failRefreshWhile(tabView(exams, ExamedFragment.class), () -> rename(3, "上半年安全补考"));
        row(taken, "上半年安全补考");
    }

    @Test
    public void aFailedRefreshOfTakenEExamsEndsSoTheListCanBeRefreshedAgain() {
        saveLogin();
        Activity exams = launch(EOnlineExamActivity.class);
        RecyclerView taken = list(exams, EExamedFragment.class);
        row(list(exams, WaitEExamFragment.class), "E考试：电气设备基础");
        row(taken, "E考试：职业道德");   // both tabs' replies are in
        // The same check on the E考试 screen's taken tab.
        failRefreshWhile(tabView(exams, EExamedFragment.class), () -> rename(4, "E考试：职业道德补考"));
        row(taken, "E考试：职业道德补考");
    }

    @Test
    public void aFailedRefreshOfWaitingEExamsEndsSoTheListCanBeRefreshedAgain() {
        saveLogin();
        Activity exams = launch(EOnlineExamActivity.class);
        RecyclerView waiting = list(exams, WaitEExamFragment.class);
        row(waiting, "E考试：电气设备基础");
        row(list(exams, EExamedFragment.class), "E考试：职业道德");   // both tabs' replies are in
        // The same check on the E考试 screen's waiting tab.
        failRefreshWhile(tabView(exams, WaitEExamFragment.class), () -> rename(2, "E考试：电气设备补考"));
        row(waiting, "E考试：电气设备补考");
    }
}
