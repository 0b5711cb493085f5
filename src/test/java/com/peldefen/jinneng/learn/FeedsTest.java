package com.peldefen.jinneng.learn;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.peldefen.jinneng.MainActivity;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.fragment.ArtisanFragment;
import com.peldefen.jinneng.fragment.LearnFragment;
import com.peldefen.jinneng.fragment.LearnOnlineFragment;
import com.peldefen.jinneng.fragment.LearnRecommandFragment;
import com.peldefen.jinneng.fragment.LearnVideoFragment;
import com.peldefen.jinneng.fragment.ShortVideoFragment;
import com.peldefen.jinneng.fragment.SjjsFragment;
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
        rows(rec, 5);
        waitUntil(() -> texts(rec.findViewById(R.id.banner)).contains("安全生产操作规程解读"));
        SmartRefreshLayout refresh = rec.findViewById(R.id.refresh);
        refresh.autoLoadMore(0, 0, 0, false);                       // pull up: page 2 appends
        RecyclerView list = rows(rec, 6);
        assertTrue(texts(list).contains("安全知识每日听"));
        refresh.autoRefresh();                                        // pull down: page 1 again
        rows(rec, 5);

        // 专业技能: module [1,3]; the 煤炭 chip (trade [3]) leaves one row
        chip(main.findViewById(R.id.main_bottom_bar), R.id.module_rv, 1);
        View online = fragment(main, LearnOnlineFragment.class).getView();
        rows(online, 4);
        chip(online, R.id.module_rv, 3);
        assertTrue(texts(row(rows(online, 1), 0)).contains("变电站巡检要点"));

        // 三基建设's 能工巧匠 button opens the 能工巧匠 tab
        chip(main.findViewById(R.id.main_bottom_bar), R.id.module_rv, 4);
        Fragment sjjs = fragment(main, SjjsFragment.class);
        sjjs.getView().findViewById(R.id.ngqj).performClick();
        waitUntil(() -> true);
        assertTrue(fragment(main, ArtisanFragment.class).isVisible());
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
        SmartRefreshLayout refresh = online.findViewById(R.id.refresh);
        refreshWhileServerDown(refresh);
        for (JSONObject r : server.rows("appListData")) {
            if (r.getIntValue("dataId") == 401) r.put("module", "[\"[1,4]\"]");   // meanwhile moved to 管理改善 only
        }
        waitUntil(refresh::autoRefresh);   // the failed refresh has ended, so a pull starts a new one
        rows(online, 3);
    }
}
