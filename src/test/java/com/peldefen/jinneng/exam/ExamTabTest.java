/*
 * Exercises the exam tab end to end against the test server: quizzes are opened from the fragment,
 * answered by acting as the HTML page, handed in, scored, stored and reviewed. The
 * RecordingWebView shadow keeps each URL that Java loads, so the javascript: calls made into a
 * page can be read back through calls. pageLoaded fires onPageFinished and returns those calls,
 * and js invokes the page's "jinneng" bridge by reflection, calling from Java what page script
 * would call. answer combines the two: it reads the paper Java hands the page, marks options,
 * confirms the hand-in dialog and returns the paper through testResult. Further tests walk the
 * question bank tree, check browse records and saved positions, check the failure toasts while the
 * server is down, and open the live page.
 */
package com.peldefen.jinneng.exam;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjm.bottomtabbar.BottomTabBar;
import com.peldefen.jinneng.AppTestBase;
import com.peldefen.jinneng.MainActivity;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.AnswerDetailActivity;
import com.peldefen.jinneng.activity.AnswerListActivity;
import com.peldefen.jinneng.activity.ExamResultActivity;
import com.peldefen.jinneng.activity.ExamResultListActivity;
import com.peldefen.jinneng.activity.JinnengExam1Activity;
import com.peldefen.jinneng.activity.JinnengExamActivity;
import com.peldefen.jinneng.activity.JinnengLiveActivity;
import com.peldefen.jinneng.activity.Mulu1Activity;
import com.peldefen.jinneng.activity.MuluActivity;
import com.peldefen.jinneng.activity.QuestionBankActivity;
import com.peldefen.jinneng.activity.QuestionBankTypeActivity;
import com.peldefen.jinneng.activity.QuestionBrowseActivity;
import com.peldefen.jinneng.fragment.ExamFragment;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.SharePreferencesUtil;
import com.peldefen.jinneng.util.TimeUtil;
import com.peldefen.jinneng.view.TitleView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 在线考试 tab: day/week/month quizzes, the fun quiz, the question bank and live. */
@Config(shadows = ExamTabTest.RecordingWebView.class)
public class ExamTabTest extends AppTestBase {

    /** Keeps every URL the Java loads, so the javascript: calls made to a page can be read. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * The list is static so the static helpers can read it whatever shadow instance recorded
         * the URL, which is why it is cleared before each test.
         */
        static final List<String> loaded = new ArrayList<>();

        @Implementation
        protected void loadUrl(String url) {
            // The URL is recorded first, then ShadowWebView keeps its own bookkeeping, so
            // getLastLoadedUrl still works.
            loaded.add(url);
            super.loadUrl(url);
        }
    }

    @Before
    public void clearCalls() {
        // Cleared before each test so URLs from an earlier test never show up in calls.
        RecordingWebView.loaded.clear();
        // MainActivity asks for these at start; granted, it starts no permission screen
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // ------------------------------------------------------------ helpers

    private MainActivity main;

    /** Logs in, opens MainActivity and switches to the 在线考试 tab. */
    private ExamFragment examTab() {
        // A stored login lets MainActivity start already signed in.
        saveLogin();
        // The main field is kept for clickThrough and the live test, so examTab must run before
        // them.
        main = launch(MainActivity.class);
        ((BottomTabBar) main.findViewById(R.id.main_bottom_bar)).setCurrentTab(0);
        waitUntil(() -> true);
        // Returns the first visible ExamFragment; if the tab switch showed none, the test fails
        // with an AssertionError instead of a null.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ExamFragment && f.isVisible()) return (ExamFragment) f;
        }
        throw new AssertionError("ExamFragment not shown");
    }

    /** Clicks a view of the fragment and opens the screen it starts once the reply is in. */
    private Activity clickThrough(ExamFragment tab, int id) {
        // The click starts a request, and the next screen is started only once the reply is in, so
        // waitNext waits for it.
        tab.getView().findViewById(id).performClick();
        return waitNext(main);
    }

    /**
     * Waits until from has started an activity, then opens that activity with next.
     */
    private static Activity waitNext(Activity from) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    /** Calls a @JavascriptInterface method of the page's "jinneng" object, as the page does. */
    private static void js(WebView web, String method, Object... args) {
        // This is the object the activity registered under "jinneng", as page script would see it.
        Object bridge = shadowOf(web).getJavascriptInterface("jinneng");
        try {
            // Methods are matched by name only, and the first declared one with that name is used
            // whatever its parameters. If args don't fit, invoke throws, and the exception is
            // rethrown unchecked.
            for (Method m : bridge.getClass().getDeclaredMethods()) {
                if (m.getName().equals(method)) {
                    m.setAccessible(true);
                    m.invoke(bridge, args);
                    return;
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Reached only when no declared method has that name.
        throw new AssertionError("no bridge method " + method);
    }

    /** The page finished loading: returns the argument text of the javascript calls made to fn. */
    private static List<String> pageLoaded(WebView web, String fn) {
        // Clearing first leaves only the calls made in response to this onPageFinished.
        RecordingWebView.loaded.clear();
        // Fires onPageFinished with the last loaded URL, as if the page had just finished loading.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        return calls(fn);
    }

    /**
     * For each recorded URL starting with "javascript:fn(", strips that prefix and the last
     * character to leave the argument text; "javascript:loadQuestion(1)" with fn "loadQuestion"
     * gives "1". Including the "(" stops a function whose name only begins with fn from matching.
     */
    private static List<String> calls(String fn) {
        List<String> out = new ArrayList<>();
        for (String u : RecordingWebView.loaded) {
            String head = "javascript:" + fn + "(";
            if (u.startsWith(head)) out.add(u.substring(head.length(), u.length() - 1));
        }
        return out;
    }

    /** Plays jinnengAnswer.html: takes the paper Java loaded, selects the options given per question; 交卷, and the page hands it in. */
    private static void answer(Activity exam, String... options) {
        // The page must be jinnengAnswer.html before the activity is treated as an answer sheet.
        WebView web = exam.findViewById(R.id.exam_webview);
        assertEquals("file:///android_asset/jinnengweb/jinnengAnswer.html", shadowOf(web).getLastLoadedUrl());
        // The first loadPaper call carries the paper as JSON; it is parsed so the options can be
        // marked and sent back.
        JSONObject paper = JSON.parseObject(pageLoaded(web, "loadPaper").get(0));
        JSONArray qs = paper.getJSONArray("questionList");
        // options[i] is for question i. An option is selected when its optionName appears in that
        // string, so "AB" selects A and B, and questions past options.length keep their loaded
        // state.
        for (int i = 0; i < options.length; i++) {
            for (Object o : qs.getJSONObject(i).getJSONArray("answerList")) {
                JSONObject a = (JSONObject) o;
                a.put("selected", options[i].contains(a.getString("optionName")));
            }
        }
        exam.findViewById(R.id.submit).performClick();
        // Confirming the dialog makes Java call submitTest in the page, which the next line waits
        // for.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();   // 确定
        waitUntil(() -> "javascript:submitTest()".equals(shadowOf(web).getLastLoadedUrl()));
        // The marked paper goes back through testResult, as the page would send it after
        // submitTest, and this starts the scoring and upload.
        js(web, "testResult", paper.toJSONString());
    }

    private static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the RecyclerView has more than row child views, then clicks the child at that
     * index. getChildAt counts only laid-out children, so the row must be on screen.
     */
    private static void tapRow(Activity a, int recyclerId, int row) {
        RecyclerView rv = a.findViewById(recyclerId);
        waitUntil(() -> rv.getChildCount() > row);
        rv.getChildAt(row).performClick();
    }

    // ------------------------------------------------------------ tests

    @Test
    public void dayQuizIsScoredStoredReviewedAndThenListed() {
        ExamFragment tab = examTab();
        Activity exam = clickThrough(tab, R.id.day_exam);
        assertEquals(JinnengExamActivity.class, exam.getClass());
        assertEquals("每日一练", ((TitleView) exam.findViewById(R.id.title)).getTitleString());

        answer(exam, "B", "AB");   // the first is right, the second (ABC) wrong
        Activity result = waitNext(exam);
        assertEquals(ExamResultActivity.class, result.getClass());
        // One right, one wrong, none left out, two in all.
        assertEquals("1", text(result, R.id.correct));
        assertEquals("1", text(result, R.id.uncorrect));
        assertEquals("0", text(result, R.id.unanswer));
        assertEquals("2", text(result, R.id.total));
        // The stored paper belongs to user 1, the saved login, and a day quiz is stored with
        // examType 1 (the month and fun quizzes below store 3 and 4).
        JSONObject stored = server.rows("studentPaper").get(0);
        assertEquals(1, stored.getIntValue("userId"));
        assertEquals(1, stored.getIntValue("examType"));
        assertEquals(1, stored.getJSONObject("examPaperRedisDto").getIntValue("uncorrect"));

        result.findViewById(R.id.answer_list).performClick();
        Activity sheet = next(result);
        assertEquals(AnswerListActivity.class, sheet.getClass());
        // Row 1 is the second question; its row text joins the number and the given answer with a
        // newline, as "2\nAB".
        tapRow(sheet, R.id.answer_list_recycler, 1);
        assertTrue(texts(sheet).contains("2\nAB"));
        Activity detail = next(sheet);
        assertEquals(AnswerDetailActivity.class, detail.getClass());
        WebView web = detail.findViewById(R.id.exam_webview);
        // The detail page gets the whole question list as an array, and index 1 is the second
        // question.
        JSONObject q = JSON.parseArray(pageLoaded(web, "loadPaper").get(0)).getJSONObject(1);
        assertEquals("AB", q.getString("userAnswer"));
        assertEquals("ABC", q.getString("solution"));
        // loadQuestion receives "1", the index of the tapped row, so the page opens at that
        // question.
        assertEquals("1", calls("loadQuestion").get(0));

        // asked again the same day: 1101 and the list of today's papers
        Activity list = clickThrough(tab, R.id.day_exam);
        // A second request on the same day gets the list of today's papers instead of a new quiz,
        // and no further paper is stored.
        assertEquals(ExamResultListActivity.class, list.getClass());
        assertEquals("您已经完成本日答题，以下是本日答题记录", text(list, R.id.examed));
        waitUntil(() -> texts(list).contains("错误数：1"));
        assertEquals(1, server.rows("studentPaper").size());
        tapRow(list, R.id.answer_list_recycler, 0);
        Activity sheetAgain = next(list);
        assertEquals(AnswerListActivity.class, sheetAgain.getClass());
        waitUntil(() -> texts(sheetAgain).contains("2\nAB"));
    }

    @Test
    public void aFailedQuizRequestClosesTheDialogAndSaysSo() {
        ExamFragment tab = examTab();
        // The toast is awaited inside the block so the failure happens while the server is still
        // unreachable.
        whileServerDown(() -> {
            tab.getView().findViewById(R.id.day_exam).performClick();
            waitUntil(() -> "发送请求失败，请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
        });
        // The dialog opened for the request must be closed once it fails.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void dayQuizHandedInWithoutNetworkSaysSoAndLeavesTheScreenUsable() {
        Activity exam = clickThrough(examTab(), R.id.day_exam);
        // The hand-in happens with the server down, so the upload fails.
        whileServerDown(() -> answer(exam, "B"));
        waitUntil(() -> "提交失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Nothing reached studentPaper, so a later hand-in starts from an empty table.
        assertTrue(server.rows("studentPaper").isEmpty());
    }

    @Test
    public void monthQuizAsksForATradeFirstAndStoresThePaperOfThatTrade() {
        ExamFragment tab = examTab();
        Activity mulu = clickThrough(tab, R.id.month_exam);   // 1103: only per-trade papers
        assertEquals(MuluActivity.class, mulu.getClass());
        WebView page = mulu.findViewById(R.id.datawb);
        assertEquals("file:///android_asset/jinnengweb/ExamType.html", shadowOf(page).getLastLoadedUrl());
        // The trade id is taken from the first child of the first mulu row, so the test follows
        // the server's tree instead of a literal.
        String electrician = server.rows("mulu").get(0).getJSONArray("children").getJSONObject(0).getString("tradeId");
        // The trade is picked through the bridge, as the page would pick it, before submitting.
        js(page, "toQuestionBank", electrician);
        mulu.findViewById(R.id.submit_button).performClick();

        Activity exam = waitNext(mulu);
        assertEquals(JinnengExamActivity.class, exam.getClass());
        assertEquals("每月测试", ((TitleView) exam.findViewById(R.id.title)).getTitleString());
        answer(exam);   // nothing chosen
        Activity result = waitNext(exam);
        // With nothing chosen, both questions count as unanswered.
        assertEquals("2", text(result, R.id.unanswer));
        JSONObject stored = server.rows("studentPaper").get(0);
        // The month quiz stores examType 3 together with the trade that was picked.
        assertEquals(3, stored.getIntValue("examType"));
        assertEquals(electrician, stored.getString("tradeId"));
    }

    @Test
    public void funQuizFromMulu1IsScoredAndStored() {
        saveLogin();
        // Mulu1Activity is launched directly, and trade "1" is picked through the bridge below.
        Activity mulu = launch(Mulu1Activity.class);
        js(mulu.findViewById(R.id.datawb), "toQuestionBank", "1");
        mulu.findViewById(R.id.submit_button).performClick();
        Activity exam = waitNext(mulu);
        assertEquals(JinnengExam1Activity.class, exam.getClass());
        assertEquals("趣味问答", ((TitleView) exam.findViewById(R.id.title)).getTitleString());

        answer(exam, "A", "A");   // right, then wrong
        Activity result = waitNext(exam);
        assertEquals(ExamResultActivity.class, result.getClass());
        assertEquals("1", text(result, R.id.correct));
        assertEquals("1", text(result, R.id.uncorrect));
        JSONObject stored = server.rows("studentPaper").get(0);
        assertEquals(4, stored.getIntValue("examType"));
        // The fun quiz also stores an examTime field.
        assertTrue(stored.containsKey("examTime"));
        // The first stored question's content shows that the uploaded paper is the one that was
        // answered.
        assertEquals("验电笔氖管发光说明什么？",
                stored.getJSONObject("examPaperRedisDto").getJSONArray("questionList").getJSONObject(0).getString("questionContent"));
    }

    @Test
    public void backAfterALeafBanksQuestionsStepsUpOneLevel() {
        examTab().getView().findViewById(R.id.question_bank).performClick();
        Activity types = next(main);
        tapRow(types, R.id.question_bank, 1);
        Activity banks = next(types);
        waitUntil(() -> texts(banks).contains("通风安全"));
        tapRow(banks, R.id.question_bank, 0);
        waitUntil(() -> texts(banks).contains("局部通风"));
        tapRow(banks, R.id.question_bank, 0);   // a leaf: its questions open
        // The started question screen is not launched, so banks stays the screen the back tap
        // reaches.
        waitUntil(() -> shadowOf(banks).peekNextStartedActivity() != null);
        banks.findViewById(R.id.back_image).performClick();
        waitUntil(() -> texts(banks).contains("通风安全"));
        assertFalse(banks.isFinishing());
    }

    @Test
    public void questionBankWalksDownAndUpAndKeepsTheBrowseRecord() {
        ExamFragment tab = examTab();
        tab.getView().findViewById(R.id.question_bank).performClick();
        Activity types = next(main);
        assertEquals(QuestionBankTypeActivity.class, types.getClass());
        // The type list must show both types, joined by a newline, before row 1 is tapped.
        waitUntil(() -> texts(types).contains("电力安全\n煤矿安全"));
        tapRow(types, R.id.question_bank, 1);

        Activity banks = next(types);
        assertEquals(QuestionBankActivity.class, banks.getClass());
        waitUntil(() -> texts(banks).contains("通风安全"));
        tapRow(banks, R.id.question_bank, 0);
        waitUntil(() -> texts(banks).contains("局部通风"));
        banks.findViewById(R.id.back_image).performClick();   // up one level, the screen stays
        waitUntil(() -> texts(banks).contains("通风安全"));
        assertFalse(banks.isFinishing());
        tapRow(banks, R.id.question_bank, 0);
        waitUntil(() -> texts(banks).contains("局部通风"));
        tapRow(banks, R.id.question_bank, 0);   // a leaf: its questions

        waitUntil(() -> shadowOf(banks).peekNextStartedActivity() != null);
        // The intent is kept so the same bank can be opened a second time below.
        android.content.Intent browseIntent = shadowOf(banks).getNextStartedActivity();
        QuestionBrowseActivity browse = (QuestionBrowseActivity) launch(browseIntent);
        WebView web = browse.findViewById(R.id.exam_webview);
        // The clock is expected to read 00:02:xx, matching the 120 seconds used in the
        // learning-time sum further down.
        waitUntil(() -> shadowOf(web).getReloadInvocations() > 0 && text(browse, R.id.clock).startsWith("00:02:"));
        assertTrue(pageLoaded(web, "loadPaper").get(0).contains("局部通风机应由谁负责管理？"));
        // Moving to index 1 makes Java send loadPaper a second time, now with the second question.
        js(web, "changeIndex", 1);
        waitUntil(() -> calls("loadPaper").size() == 2);
        assertTrue(calls("loadPaper").get(1).contains("风筒出风口"));
        browse.finish();
        // Finishing posts the browse record; row 0 must be for bank 6, with endNum 1, the question
        // the visit ended on.
        waitUntil(() -> server.rows("questionBrowse").size() == 2);
        JSONObject record = server.rows("questionBrowse").get(0);
        assertEquals(6, record.getIntValue("questionBankId"));
        assertEquals(1, record.getIntValue("endNum"));

        // next time: the same question again, and the learning time counts this visit in
        String learnt = TimeUtil.secondToTime(120 + record.getIntValue("viewTime") + 1);
        QuestionBrowseActivity again = (QuestionBrowseActivity) launch(browseIntent);
        WebView web2 = again.findViewById(R.id.exam_webview);
        waitUntil(() -> text(again, R.id.clock).equals(learnt));
        waitUntil(() -> shadowOf(web2).getReloadInvocations() > 0);
        pageLoaded(web2, "loadPaper");
        // The page reopens at index 1, where the last visit ended.
        assertEquals("1", calls("loadQuestion").get(0));
    }

    @Test
    public void aBankWhoseListShrankBelowTheSavedIndexOpensAtItsFirstQuestion() {
        saveLogin();
        new SharePreferencesUtil(context()).doStoreInt("questionBank_6", 5);   // bank 6 now holds two questions
        QuestionBrowseActivity browse = launch(new android.content.Intent(context(), QuestionBrowseActivity.class).putExtra("questionBankId", 6));
        WebView web = browse.findViewById(R.id.exam_webview);
        waitUntil(() -> shadowOf(web).getReloadInvocations() > 0 && text(browse, R.id.clock).startsWith("00:02:"));
        // The loading dialog is closed once the list has arrived.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(pageLoaded(web, "loadPaper").get(0).contains("局部通风机应由谁负责管理？"));
        // The saved index 5 lies past the two questions, so the page is told to open at 0.
        assertEquals("0", calls("loadQuestion").get(0));
    }

    @Test
    public void aFailedQuestionListClosesTheDialogAndSaysSo() {
        saveLogin();
        // The screen is launched with the server down, so its question-list request fails.
        launchWhileServerDown(new android.content.Intent(context(), QuestionBrowseActivity.class).putExtra("questionBankId", 6));
        waitUntil(() -> "请求失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog must be closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void liveOpensThePageTheServerServes() throws Exception {
        ExamFragment tab = examTab();
        waitForFeed(main);
        tab.getView().findViewById(R.id.jinneng_live).performClick();
        Activity live = next(main);
        assertEquals(JinnengLiveActivity.class, live.getClass());
        String url = shadowOf((WebView) live.findViewById(R.id.user_point_webview)).getLastLoadedUrl();
        // The live screen loads the server's live/index.html under Resource.url.
        assertEquals(Resource.url + "live/index.html", url);
        // Fetching that URL from the test server must return 200 and a body containing 直播; the
        // "\\A" delimiter reads the whole stream as one token.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            assertTrue(new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("直播"));
        }
    }
}
