/*
 * Plays an audio entry end to end. The learn list is loaded past its first page to reach the audio
 * row, Mp3Activity is taken through its storage permission request, and the media player it
 * creates is checked for source, state and shown duration. ShadowMediaPlayer is told the mp3 URL's
 * duration beforehand so the player can prepare, and stepping the activity through to destroy
 * sends the view record that is read back from dataViewRecord.
 */
package com.peldefen.jinneng.learn;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.peldefen.jinneng.MainActivity;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.Mp3Activity;
import com.peldefen.jinneng.fragment.LearnRecommandFragment;
import com.peldefen.jinneng.util.Resource;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An audio row opens Mp3Activity, which asks for storage, then plays the mp3 and records the view. */
public class AudioTest extends LearnTestBase {

    @Test
    public void audioRowPlaysAfterPermissionAndRecordsView() throws Exception {
        String mp3 = Resource.url + "files/sample.mp3";
        // MediaInfo(95000, 0) gives a 95000 ms duration with no preparation delay; this is what
        // shows later as 01:35.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3), new ShadowMediaPlayer.MediaInfo(95000, 0));
        MainActivity main = main();
        android.view.View rec = fragment(main, LearnRecommandFragment.class).getView();
        rows(rec, 5);
        ((SmartRefreshLayout) rec.findViewById(R.id.refresh)).autoLoadMore(0, 0, 0, false);
        // After the extra load there are six rows, and row 5 is the audio entry.
        RecyclerView list = rows(rec, 6);
        row(list, 5).performClick();                                      // 安全知识每日听
        // Built through an ActivityController instead of launch, so its lifecycle can be stepped
        // down to destroy at the end.
        org.robolectric.android.controller.ActivityController<Mp3Activity> screen =
                org.robolectric.Robolectric.buildActivity(Mp3Activity.class, started(main, Mp3Activity.class)).setup();
        Mp3Activity player = screen.get();
        assertEquals("安全知识每日听", ((TextView) player.findViewById(R.id.name_tv)).getText().toString());

        // storage is asked for; Android answers through onRequestPermissionsResult
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(player).getLastRequestedPermission().requestedPermissions[0]);
        // The permission is granted, and onRequestPermissionsResult is then called by hand with
        // request code 1 and a granted result, as Android would deliver it.
        shadowOf(player.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        player.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});

        // The player is read from the private mediaPlayer field by reflection.
        java.lang.reflect.Field f = Mp3Activity.class.getDeclaredField("mediaPlayer");
        f.setAccessible(true);
        MediaPlayer mp = (MediaPlayer) f.get(player);
        assertEquals(DataSource.toDataSource(mp3), shadowOf(mp).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(mp).getState());
        // 95000 ms is 1 minute 35 seconds, shown as 01:35.
        assertEquals("01:35", ((TextView) player.findViewById(R.id.tv_end)).getText().toString());
        try (InputStream in = new URL(mp3).openStream()) {
            assertTrue(in.read() >= 0);                                    // the server serves the file
        }

        player.finish();
        // The view record is sent during this teardown, and it is awaited below: dataId 401,
        // dataType 3.
        screen.pause().stop().destroy();
        waitUntil(() -> !server.rows("dataViewRecord").isEmpty());
        assertEquals(401, server.rows("dataViewRecord").get(0).getIntValue("dataId"));
        assertEquals(3, server.rows("dataViewRecord").get(0).getIntValue("dataType"));
    }
}
