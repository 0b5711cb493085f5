/*
 * Walks the 学习 and 在线视听 tabs of the main screen against the test server. The recommendation page
 * loads five rows and a banner, adds a page on pull-up and resets on pull-down. The 专业技能 page
 * narrows to one row when a trade chip is picked, and 三基建设's 能工巧匠 button switches to the
 * ArtisanFragment tab. The remaining tests each reach one feed page and edit a server row inside
 * failRefreshWhile: a module, a trade or a teacher's name. Each then waits for the count or text
 * that edit implies. learnTabLoaded waits for the first two pages before a test moves on, and
 * several tests also wait on neighbouring pages' lists.
 */
package com.peldefen.jinneng.learn;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.peldefen.jinneng.MainActivity;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.fragment.ArtisanFragment;
import com.peldefen.jinneng.fragment.AudioVisualFragment;
import com.peldefen.jinneng.fragment.DossierFragment;
import com.peldefen.jinneng.fragment.GoodArticleFragment;
import com.peldefen.jinneng.fragment.JinnengTrendsFragment;
import com.peldefen.jinneng.fragment.LearnFragment;
import com.peldefen.jinneng.fragment.LearnOnlineFragment;
import com.peldefen.jinneng.fragment.LearnRecommandFragment;
import com.peldefen.jinneng.fragment.LearnVideoFragment;
import com.peldefen.jinneng.fragment.SafeLearnFragment;
import com.peldefen.jinneng.fragment.ShortVideoFragment;
import com.peldefen.jinneng.fragment.SjjsFragment;
import com.peldefen.jinneng.fragment.TeacherFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 学习 and 在线视听 feeds page, reload, filter by chip; 三基建设's 能工巧匠 button. */
public class FeedsTest extends LearnTestBase {

    @Test
    public void feedsPageReloadFilterAndSwitchTabs() {
        MainActivity main = main();
        // 学习推荐: banner of module [1] and the user's trade [2] list, 5 per page
        View rec = fragment(main, LearnRecommandFragment.class).getView();
        // Five rows is the first page. The banner is checked separately because rows() only
        // watches recycler_view.
        rows(rec, 5);
        waitUntil(() -> texts(rec.findViewById(R.id.banner)).contains("安全生产操作规程解读"));
        SmartRefreshLayout refresh = rec.findViewById(R.id.refresh);
        // autoLoadMore with no delay or duration and animationOnly false starts a load at once.
        // The count going from five to six shows that page 2 added one row.
        refresh.autoLoadMore(0, 0, 0, false);                       // pull up: page 2 appends
        RecyclerView list = rows(rec, 6);
        assertTrue(texts(list).contains("安全知识每日听"));
        // A pull-down reloads page 1, so the list drops back to five rows instead of keeping the
        // added one.
        refresh.autoRefresh();                                        // pull down: page 1 again
        rows(rec, 5);

        // 专业技能: module [1,3]; the 煤炭 chip (trade [3]) leaves one row
        chip(main.findViewById(R.id.main_bottom_bar), R.id.module_rv, 1);
        View online = fragment(main, LearnOnlineFragment.class).getView();
        rows(online, 4);
        chip(online, R.id.module_rv, 3);
        // rows(online, 1) waits for the filtered count before row 0 is read, so the text check
        // never sees the unfiltered list.
        assertTrue(texts(row(rows(online, 1), 0)).contains("变电站巡检要点"));

        // 三基建设's 能工巧匠 button opens the 能工巧匠 tab
        chip(main.findViewById(R.id.main_bottom_bar), R.id.module_rv, 4);
        Fragment sjjs = fragment(main, SjjsFragment.class);
        sjjs.getView().findViewById(R.id.ngqj).performClick();
        waitUntil(() -> true);
        assertTrue(fragment(main, ArtisanFragment.class).isVisible());
        // LearnFragment being hidden shows that the button switched the bottom tab, not just a
        // page inside 学习.
        assertFalse(fragment(main, LearnFragment.class).isVisible());

        // 在线视听: videos (types 1 and 6) of module [1,...]
        tab(main, 1);
        View video = fragment(main, LearnVideoFragment.class).getView();
        assertTrue(texts(rows(video, 2)).contains("高压开关柜操作演示"));
        rows(fragment(main, ShortVideoFragment.class).getView(), 2);   // the next page's reply binds its rows within this test
    }

    @Test
    public void aFailedRefreshOfProfessionalSkillsEndsSoItCanBeRefreshedAgain() {
        MainActivity main = main();
        View rec = fragment(main, LearnRecommandFragment.class).getView();
        rows(rec, 5);
        waitUntil(() -> texts(rec.findViewById(R.id.banner)).contains("安全生产操作规程解读"));
        View online = fragment(main, LearnOnlineFragment.class).getView();
        rows(online, 4);
        failRefreshWhile(online, () -> {
            for (JSONObject r : server.rows("appListData")) {
                // The row keeps only the [1,4] module, so it leaves 专业技能 and the count falls from
                // four to three once a refresh goes through.
                if (r.getIntValue("dataId") == 401) r.put("module", "[\"[1,4]\"]");   // meanwhile moved to 管理改善 only
            }
        });
        rows(online, 3);
    }

    /** The main screen once the 学习 tab's first two pages have bound their replies. */
    private MainActivity learnTabLoaded() {
        // Waits for the recommendation rows and its banner text, then for the 专业技能 rows, before
        // returning the screen.
        MainActivity main = main();
        View rec = fragment(main, LearnRecommandFragment.class).getView();
        rows(rec, 5);
        waitUntil(() -> texts(rec.findViewById(R.id.banner)).contains("安全生产操作规程解读"));
        rows(fragment(main, LearnOnlineFragment.class).getView(), 4);
        return main;
    }

    /** Moves the feed row with that id to the module, as an editor would. */
    private void moveToModule(int dataId, String module) {
        // Each row with that id is changed. The module is written as a JSON array holding one
        // string, as in the other rows edited in these tests.
        for (JSONObject r : server.rows("appListData")) {
            if (r.getIntValue("dataId") == dataId) r.put("module", "[\"" + module + "\"]");
        }
    }

    @Test
    public void aFailedRefreshOfTheRecommendationsEndsSoTheyCanBeRefreshedAgain() {
        MainActivity main = learnTabLoaded();
        View rec = fragment(main, LearnRecommandFragment.class).getView();
        failRefreshWhile(rec, () -> {
            for (JSONObject r : server.rows("appListData")) {
                int id = r.getIntValue("dataId");
                // Rows 101 and 201 leave the user's trade, so after a later refresh the
                // recommendations fall from five rows to four.
                if (id == 101 || id == 201) r.put("trade", "[3]");   // meanwhile moved to the 煤炭 trade
            }
        });
        rows(rec, 4);
    }

    @Test
    public void aFailedRefreshOfTheKnowledgeClassEndsSoItCanBeRefreshedAgain() {
        MainActivity main = learnTabLoaded();
        tab(main, 1);
        rows(fragment(main, LearnVideoFragment.class).getView(), 2);
        View shortVideo = fragment(main, ShortVideoFragment.class).getView();
        rows(shortVideo, 2);
        // Filing row 101 under [6,12] should lift the short-video list from two rows to three.
        failRefreshWhile(shortVideo, () -> moveToModule(101, "[6,12]"));
        rows(shortVideo, 3);
    }

    @Test
    public void aFailedRefreshOfThreeBasicsEndsSoItCanBeRefreshedAgain() {
        MainActivity main = learnTabLoaded();
        chip(fragment(main, LearnFragment.class).getView(), R.id.module_rv, 4);
        rows(fragment(main, JinnengTrendsFragment.class).getView(), 1);   // the pages beside it load too
        // The dossier's expected count is read from the server's trainingRecord rows rather than
        // fixed in the test.
        rows(fragment(main, DossierFragment.class).getView(), server.rows("trainingRecord").size());
        View sjjs = fragment(main, SjjsFragment.class).getView();
        rows(sjjs, 1);
        // Moving row 104 to [22,23] should lift the 三基建设 list from one row to two.
        failRefreshWhile(sjjs, () -> moveToModule(104, "[22,23]"));
        rows(sjjs, 2);
    }

    @Test
    public void aFailedRefreshOfTheTeachersEndsSoTheyCanBeRefreshedAgain() {
        MainActivity main = learnTabLoaded();
        chip(fragment(main, LearnFragment.class).getView(), R.id.module_rv, 6);
        rows(fragment(main, DossierFragment.class).getView(), server.rows("trainingRecord").size());   // the page beside it loads too
        View teachers = fragment(main, TeacherFragment.class).getView();
        rows(teachers, 2);
        failRefreshWhile(teachers, () -> {
            for (JSONObject r : server.rows("teacher")) {
                if (r.getIntValue("teacherId") == 2) r.put("teacherName", "王强");   // meanwhile renamed
            }
        });
        // A rename keeps the list at two rows, so the check waits for the new name rather than for
        // a row count.
        waitUntil(() -> texts(teachers).contains("王强"));
    }

    @Test
    public void aFailedRefreshOfSelectedArticlesEndsSoTheyCanBeRefreshedAgain() {
        MainActivity main = learnTabLoaded();
        tab(main, 1);
        rows(fragment(main, LearnVideoFragment.class).getView(), 2);
        rows(fragment(main, ShortVideoFragment.class).getView(), 2);
        // Chip 2 on the audio-visual page reaches GoodArticleFragment, and ArtisanFragment beside
        // it is waited on first.
        chip(fragment(main, AudioVisualFragment.class).getView(), R.id.module_rv, 2);
        rows(fragment(main, ArtisanFragment.class).getView(), 2);   // the page beside it loads too
        View articles = fragment(main, GoodArticleFragment.class).getView();
        rows(articles, 2);
        failRefreshWhile(articles, () -> moveToModule(101, "[6,16]"));
        rows(articles, 3);
    }

    @Test
    public void aFailedRefreshOfSafetyTrainingEndsSoItCanBeRefreshedAgain() {
        MainActivity main = learnTabLoaded();
        chip(fragment(main, LearnFragment.class).getView(), R.id.module_rv, 2);
        rows(fragment(main, JinnengTrendsFragment.class).getView(), 1);   // the page beside it loads too
        View safe = fragment(main, SafeLearnFragment.class).getView();
        rows(safe, 1);
        // Moving row 201 to [17,19] should lift the safety-training list from one row to two.
        failRefreshWhile(safe, () -> moveToModule(201, "[17,19]"));
        rows(safe, 2);
    }

    @Test
    public void aFailedRefreshOfTheNewsEndsSoItCanBeRefreshedAgain() {
        MainActivity main = learnTabLoaded();
        chip(fragment(main, LearnFragment.class).getView(), R.id.module_rv, 3);
        rows(fragment(main, SafeLearnFragment.class).getView(), 1);   // the pages beside it load too
        rows(fragment(main, SjjsFragment.class).getView(), 1);
        View trends = fragment(main, JinnengTrendsFragment.class).getView();
        rows(trends, 1);
        // Filing row 101 under [9,14] should lift the news list from one row to two.
        failRefreshWhile(trends, () -> moveToModule(101, "[9,14]"));
        rows(trends, 2);
    }
}
