/*
 * Exercises the points screens. PointActivity is reached from MainActivity's title bar and returns
 * a result, and its rule list is tested. So are the record and introduction pages, the ranking
 * page with its scope switch and a failed load-more, and the older UserRankActivity. Web pages are
 * played through Pages: the test marks a page loaded, waits for the javascript: URL the screen
 * loads in reply, and parses the JSON argument out of it. Every ranking read through names() is
 * also checked for descending totalScore.
 */
package com.peldefen.jinneng.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.peldefen.jinneng.MainActivity;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.PoinRankActivity;
import com.peldefen.jinneng.activity.PointActivity;
import com.peldefen.jinneng.activity.PointIntroduceActivity;
import com.peldefen.jinneng.activity.UserPointActivity;
import com.peldefen.jinneng.activity.UserRankActivity;
import com.peldefen.jinneng.fragment.ExamFragment;
import com.peldefen.jinneng.view.NewMainTitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Points, their rules, the point record, the introduction and the rankings. */
public class PointTest extends UserTestBase {

    /**
     * Marks the page loaded, waits until the last loadUrl starts with prefix, and returns what
     * lies between the prefix and the final character. For "javascript:findLearn({...})" with
     * prefix "javascript:findLearn(" this returns "{...}". The URL must end in exactly one closing
     * parenthesis.
     */
    private static String webCall(Activity a, String prefix) {
        WebView web = a.findViewById(R.id.user_point_webview);
        Pages.loaded(web);
        waitUntil(() -> Pages.last(web).startsWith(prefix));
        return Pages.last(web).substring(prefix.length(), Pages.last(web).length() - 1);
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void pointScreenShowsRulesAndARuleReturnsToItsTab() {
        saveLogin();
        UserCentreTest.grantMainPermissions();
        MainActivity main = launch(MainActivity.class);
        ((NewMainTitleView) main.findViewById(R.id.title)).point_layout.performClick();
        // PointActivity is started for a result, so it is launched from the recorded intent rather
        // than through next().
        ShadowActivity.IntentForResult started = Pages.startedForResult(main, PointActivity.class);
        PointActivity points = (PointActivity) launch(started.intent);
        waitUntil(() -> texts(points).contains("今日已获得5积分") && texts(points).contains("每日一练"));
        assertTrue(texts(points).contains(server.rows("user").get(0).getString("totalScore")));

        RecyclerView rules = points.findViewById(R.id.user_point_recyclerview);
        // Only the laid-out child rows are searched. Clicking to_look on the 每日一练 row is what
        // should finish the screen.
        for (int i = 0; i < rules.getChildCount(); i++) {
            if (CertificateTest.withText(rules.getChildAt(i), "每日一练") != null) rules.getChildAt(i).findViewById(R.id.to_look).performClick();
        }
        assertTrue(points.isFinishing());
        assertEquals(10, shadowOf(points).getResultCode());
        // The result is handed back by hand with no data intent. MainActivity must then switch to
        // the tab holding ExamFragment.
        shadowOf(main).receiveResult(started.intent, shadowOf(points).getResultCode(), null);
        waitUntil(() -> visible(main, ExamFragment.class));
    }

    /**
     * True when a fragment of cls in MainActivity's own FragmentManager is visible; child
     * fragments are not searched.
     */
    private static boolean visible(MainActivity main, Class<?> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.isVisible()) return true;
        }
        return false;
    }

    @Test
    public void pointRecordAndIntroducePages() {
        saveLogin();
        PointActivity points = launch(PointActivity.class);
        points.findViewById(R.id.rank_button).performClick();
        Activity record = next(points);
        assertTrue(record instanceof UserPointActivity);
        // The record page gets its data as the argument of javascript:findLearn(...). The test
        // checks the pointName of the first pointList entry.
        String data = webCall(record, "javascript:findLearn(");
        assertEquals("学习资讯", JSON.parseObject(data).getJSONArray("pointList").getJSONObject(0).getString("pointName"));

        points.findViewById(R.id.introduce).performClick();
        Activity intro = next(points);
        assertTrue(intro instanceof PointIntroduceActivity);
        // The introduction screen only loads a bundled asset page, so there is no reply to wait
        // for.
        assertEquals("file:///android_asset/jinnengweb/introduce.html", Pages.last(intro.findViewById(R.id.webview)));
    }

    @Test
    public void rankingsAreOrderedByPointsWithinTheirScope() {
        saveLogin();
        PointActivity points = launch(PointActivity.class);
        points.findViewById(R.id.rank).performClick();
        Activity rank = next(points);
        assertTrue(rank instanceof PoinRankActivity);
        // The first ranking loaded is for the scope the screen opens with.
        assertEquals(List.of("李娜", "张伟"), names(webCall(rank, "javascript:getPointRank(")));

        WebView web = rank.findViewById(R.id.user_point_webview);
        // Each pair holds the argument passed to changRank and the names, in order, expected in
        // the getPointRank call that follows.
        String[][] expected = {{"21", "李娜,张伟,王强"}, {"13", "李娜,张伟"}, {"31", "张伟"}, {"42", "电力公司,煤业公司"}};
        for (String[] e : expected) {
            Pages.call(web, "changRank", Integer.parseInt(e[0]));
            // 24 is the length of "javascript:getPointRank(" (11 for "javascript:" plus 13).
            // Because the wait also compares names, the previous scope's call, still the last URL,
            // does not satisfy it.
            waitUntil(() -> Pages.last(web).startsWith("javascript:getPointRank(") && String.join(",", names(
                    Pages.last(web).substring(24, Pages.last(web).length() - 1))).equals(e[1]));
        }
    }

    @Test
    public void aFailedPullUpOnTheRankingEndsAndTakesItsPageBack() {
        saveLogin();
        // the ranking keeps the address it opens with
        PoinRankActivity rank = launchWhileServerDown(new Intent(context(), PoinRankActivity.class));
        SmartRefreshLayout refresh = rank.findViewById(R.id.refresh);
        refresh.autoLoadMore(0, 0, 0, false);                 // pull up: page 2 is asked for, and fails
        shadowOf(Looper.getMainLooper()).idle();
        // The page number is raised to 2 as soon as the load-more starts, before the failed reply
        // arrives; the failure then sets it back to 1.
        assertEquals(2, rank.getPage());
        waitUntil(() -> rank.getPage() == 1);
        // autoLoadMore returns true only when a new load-more actually starts, which proves the
        // failed one was ended.
        assertTrue(refresh.autoLoadMore(0, 0, 0, false));     // the load-more has ended: a new pull-up is taken
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> rank.getPage() == 1);                 // and its reply lands within this test
    }

    /**
     * Turns a JSON array of ranking rows into its userName values in order. Along the way it
     * asserts that totalScore never rises from one row to the next, so equal scores pass.
     */
    private static List<String> names(String list) {
        JSONArray rows = JSON.parseArray(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            out.add(rows.getJSONObject(i).getString("userName"));
            if (i > 0) assertTrue(rows.getJSONObject(i - 1).getLongValue("totalScore") >= rows.getJSONObject(i).getLongValue("totalScore"));
        }
        return out;
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void olderRankScreenShowsEnterpriseAndCompanyRanks() {
        saveLogin();
        UserRankActivity rank = launch(UserRankActivity.class);
        waitUntil(() -> texts(rank).contains("王强") && texts(rank).contains("煤业公司"));
        // Both lists start with the logged-in user's own entry, shown as 我, followed by the
        // ranking rows.
        RecyclerView enterprise = rank.findViewById(R.id.enterprise_rv), company = rank.findViewById(R.id.company_rv);
        assertEquals("2\n我\n1280", texts(enterprise.getChildAt(0)));   // 张伟's own row, then the ranking
        assertEquals("1\n李娜\n1530", texts(enterprise.getChildAt(1)));
        assertEquals("1\n我\n2810", texts(company.getChildAt(0)));      // 电力公司
    }
}
