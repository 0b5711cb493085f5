/*
 * Covers VideoDetailActivity. Opened from the 在线视听 list, it shows the title and URL, seeks to the
 * saved 12-second position and toggles a favourite. It also lists related videos that open another
 * detail screen and posts a videoViewRecord when finished. A topic card from 学习推荐 opens
 * TopicVideoActivity, whose rows start the detail screen with their videoId. Other tests fail a
 * list refresh while a video gains a module, and check that a screen opened a minute earlier
 * without playback records the time but no score. They also check that a failed record request
 * dismisses its dialog with a toast. videoOpenedAt gives the tap time both as formatted text and
 * in milliseconds.
 */
package com.peldefen.jinneng.learn;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peldefen.jinneng.MainActivity;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.TopicVideoActivity;
import com.peldefen.jinneng.activity.VideoDetailActivity;
import com.peldefen.jinneng.fragment.LearnRecommandFragment;
import com.peldefen.jinneng.fragment.LearnVideoFragment;
import com.peldefen.jinneng.util.Resource;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.jzvd.JzvdStd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A video row plays from the saved position, favourite on/off, related videos, the record; a topic card lists its videos. */
public class VideoTest extends LearnTestBase {

    @Test
    public void videoResumesFavouritesRelatedAndRecords() {
        MainActivity main = main();
        tab(main, 1);
        RecyclerView list = rows(fragment(main, LearnVideoFragment.class).getView(), 2);
        row(list, 0).findViewById(R.id.play_image).performClick();        // 高压开关柜操作演示 (201)
        VideoDetailActivity video = (VideoDetailActivity) launch(started(main, VideoDetailActivity.class));

        TextView title = video.findViewById(R.id.video_title_text);
        waitUntil(() -> title.getText().toString().equals("高压开关柜操作演示"));
        JzvdStd player = video.findViewById(R.id.videoplayer);
        assertEquals(Resource.url + "files/sample.mp4", player.jzDataSource.getCurrentUrl().toString());
        // seekToInAdvance is in milliseconds, so the saved 12 s reads back as 12000.
        assertEquals(12000, player.seekToInAdvance);                      // saved position 12 s

        video.findViewById(R.id.favorite_image1).performClick();
        waitUntil(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The favourite is stored with dataType 6 for a video; the removal check below filters by
        // dataId alone.
        assertEquals(1, server.rows("favourite").stream().filter(f -> f.getIntValue("dataId") == 201 && f.getIntValue("dataType") == 6).count());
        video.findViewById(R.id.favorite_image1).performClick();
        waitUntil(() -> "取消收藏！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.rows("favourite").stream().filter(f -> f.getIntValue("dataId") == 201).count());

        RecyclerView related = video.findViewById(R.id.relive_video_recycler_view);
        // The related list is measured and laid out here as rows() does, because rows() only finds
        // R.id.recycler_view. Without a layout, row() would find no view holder.
        waitUntil(() -> related.getAdapter().getItemCount() == 3);
        related.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        related.layout(0, 0, 1080, related.getMeasuredHeight());
        assertTrue(texts(related).contains("一分钟学会验电"));
        row(related, 0).performClick();
        VideoDetailActivity next = (VideoDetailActivity) launch(started(video, VideoDetailActivity.class));
        TextView nextTitle = next.findViewById(R.id.video_title_text);
        waitUntil(() -> nextTitle.getText().toString().equals("一分钟学会验电"));

        int before = server.rows("videoViewRecord").size();
        // The first screen is finished, not next, so the record belongs to video 201. The asserts
        // below read the row at index 0 as the new one.
        video.finish();
        waitUntil(() -> server.rows("videoViewRecord").size() == before + 1);
        assertEquals(201, server.rows("videoViewRecord").get(0).getIntValue("videoNewsId"));
        assertEquals(1, server.rows("videoViewRecord").get(0).getIntValue("userId"));

        // a topic card (学习推荐, row 5) lists the topic's videos, which open the detail
        RecyclerView rec = rows(fragment(main, LearnRecommandFragment.class).getView(), 5);
        row(rec, 4).performClick();
        TopicVideoActivity topic = (TopicVideoActivity) launch(started(main, TopicVideoActivity.class));
        RecyclerView videos = topic.findViewById(R.id.video_list);
        waitUntil(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 2);
        videos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        videos.layout(0, 0, 1080, videos.getMeasuredHeight());
        row(videos, 1).performClick();
        assertEquals("203", started(topic, VideoDetailActivity.class).getStringExtra("videoId"));
    }

    @Test
    public void aFailedRefreshOfTheVideoListEndsSoItCanBeRefreshedAgain() {
        MainActivity main = main();
        waitForFeed(main);
        tab(main, 1);
        View videos = fragment(main, LearnVideoFragment.class).getView();
        rows(videos, 2);
        failRefreshWhile(videos, () -> {
            for (JSONObject r : server.rows("appListData")) {
                // The module array now holds two strings. Filing the video under [1,4] as well
                // should add it as a third row once a refresh succeeds.
                if (r.getIntValue("dataId") == 203) r.put("module", "[\"[6,12]\",\"[1,4]\"]");   // meanwhile also filed under [1,4]
            }
        });
        assertTrue(texts(rows(videos, 3)).contains("安全帽的正确佩戴"));
    }

    @Test
    public void aMinuteOnAVideoThatNeverStartedGivesNoScore() {
        saveLogin();
        // Backdating the tap by 60000 ms gives the screen a minute of viewing when it finishes.
        // The check below accepts 59 seconds or more.
        Date opened = new Date(System.currentTimeMillis() - 60000);     // the video never plays here: no duration
        VideoDetailActivity video = (VideoDetailActivity) launch(videoOpenedAt(opened));
        TextView title = video.findViewById(R.id.video_title_text);
        waitUntil(() -> title.getText().toString().equals("高压开关柜操作演示"));
        int before = server.rows("videoViewRecord").size();
        video.finish();
        waitUntil(() -> server.rows("videoViewRecord").size() == before + 1);
        JSONObject record = server.rows("videoViewRecord").get(0);
        assertTrue(record.getIntValue("learnTime") >= 59);
        // getBooleanValue also returns false for a missing key, so this passes whether canGetScore
        // is absent or false.
        assertFalse(record.getBooleanValue("canGetScore"));
    }

    @Test
    public void aFailedVideoRecordRequestClosesTheDialogAndSaysSo() {
        saveLogin();
        launchWhileServerDown(videoOpenedAt(new Date()));
        waitUntil(() -> "请求失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Video 201's screen with the extras VideoAdapter gives, as if tapped at the given time. */
    private static Intent videoOpenedAt(Date tapped) {
        // startViewTime is formatted as yyyy-MM-dd HH:mm:ss in the default time zone, while
        // startTime carries the same instant as epoch milliseconds.
        return new Intent(context(), VideoDetailActivity.class)
                .putExtra("videoId", "201")
                .putExtra("imageUrl", Resource.url + "files/cover.png")
                .putExtra("startViewTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(tapped))
                .putExtra("startTime", tapped.getTime());
    }
}
