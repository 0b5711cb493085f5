/*
 * Checks search from the main screen's title bar: tapping either the sousuo or the keyword view
 * starts KeywordActivity. Its SearchView submits a title query, and the resulting rows open
 * NewsDetailActivity with the item's id inside a JSON params extra. The second test launches
 * KeywordActivity alone and submits while the server is down. It then retitles feed item 104 so
 * that a later refresh finds two matches.
 */
package com.peldefen.jinneng.learn;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.SearchView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peldefen.jinneng.MainActivity;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.KeywordActivity;
import com.peldefen.jinneng.activity.NewsDetailActivity;
import com.peldefen.jinneng.view.NewMainTitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The title bar's 搜索 box and icon open KeywordActivity, which searches by title; its rows open the detail screens. */
public class SearchTest extends LearnTestBase {

    @Test
    public void searchByTitleAndOpenResult() {
        MainActivity main = main();
        NewMainTitleView title = main.findViewById(R.id.title);
        // This start is only checked for its class and is not launched. started() consumes that
        // intent, so the next call waits for the one started from keyword.
        title.sousuo.performClick();
        started(main, KeywordActivity.class);
        title.keyword.performClick();
        KeywordActivity search = (KeywordActivity) launch(started(main, KeywordActivity.class));
        ((SearchView) search.findViewById(R.id.search)).setQuery("会议", true);
        RecyclerView list = rows(search.getWindow().getDecorView(), 1);
        assertTrue(texts(list).contains("年度安全工作会议召开"));
        row(list, 0).performClick();
        NewsDetailActivity detail = (NewsDetailActivity) launch(started(search, NewsDetailActivity.class));
        assertEquals("103", JSON.parseObject(detail.getIntent().getStringExtra("params")).getString("newsId"));
    }

    @Test
    public void aFailedSearchEndsTheRefreshSoItCanBeRefreshedAgain() {
        saveLogin();
        KeywordActivity search = launch(KeywordActivity.class);
        SmartRefreshLayout refresh = search.findViewById(R.id.refresh);
        whileServerDown(() -> {
            ((SearchView) search.findViewById(R.id.search)).setQuery("会议", true);
            shadowOf(Looper.getMainLooper()).idle();   // the search's refresh sends its request
        });
        // The row is edited after the failed request, so only a new search can return it, and two
        // rows prove a second request went through.
        for (JSONObject r : server.rows("appListData")) {
            if (r.getIntValue("dataId") == 104) r.put("title", "新能源行业会议快讯");   // meanwhile a second title matches
        }
        waitUntil(refresh::autoRefresh);   // the failed refresh has ended, so a pull starts a new one
        assertTrue(texts(rows(search.getWindow().getDecorView(), 2)).contains("新能源行业会议快讯"));
    }
}
