/*
 * Opens the user's favourites list and checks what its rows do, how it scrolls and how it recovers
 * from a failed load. Rows are found by the titles in the stub data, and the clickable row is the
 * nearest ancestor of the title view that has a click listener. Scrolling is driven by real touch
 * events on the decor view of a 360 by 640 dp screen, where the fifth row starts off screen. Extra
 * favourites are added through the server's own endpoint before the screen is launched.
 */
package com.peldefen.jinneng.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.NewsDetailActivity;
import com.peldefen.jinneng.activity.UserFavouriteActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's favourites open their screens. */
public class FavouriteTest extends UserTestBase {

    @Test
    public void favouriteNewsRowOpensTheNews() {
        saveLogin();
        Activity centre = UserCentreTest.openUserCentre();
        centre.findViewById(R.id.grsc).performClick();
        Activity list = next(centre);
        assertTrue(list instanceof UserFavouriteActivity);
        // The expected title comes from the stub's appListData row with dataId 102, the one
        // favourite the server holds.
        String title = server.rows("appListData").stream().filter(r -> r.getIntValue("dataId") == 102)
                .findFirst().get().getString("title");
        waitUntil(() -> CertificateTest.withText(list.getWindow().getDecorView(), title) != null);
        assertEquals(1, server.rows("favourite").size());

        // The walk climbs from the title to the nearest ancestor with a click listener, which is
        // taken as the row.
        android.view.View row = CertificateTest.withText(list.getWindow().getDecorView(), title);
        while (!row.hasOnClickListeners()) row = (android.view.View) row.getParent();
        row.performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The news id travels as a JSON string in the params extra.
        assertEquals("{\"newsId\":\"102\"}", opened.getStringExtra("params"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theLastOfFiveFavouritesIsReachedByScrolling() {
        saveLogin();
        // Four favourites of dataType 2 are added to the one already stored, making five.
        for (int id : new int[]{101, 103, 104, 201}) post("favourtie/addFavourite", "userId=1&dataId=" + id + "&dataType=2");
        Activity list = launch(UserFavouriteActivity.class);
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        waitUntil(() -> rv.getAdapter().getItemCount() == 5);
        // Position 4 is the fifth row; it is laid out but lies outside the visible area.
        View last = rv.getLayoutManager().findViewByPosition(4);
        assertFalse(last.getGlobalVisibleRect(new Rect()));

        View screen = list.getWindow().getDecorView();             // the user drags the list up
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 180, 600, 0));
        // Moves from 580 up to 100 in 25 steps of 20 pixels, 16 ms apart: 500 pixels of finger
        // travel, well past the touch slop.
        for (int y = 580; y >= 100; y -= 20) screen.dispatchTouchEvent(MotionEvent.obtain(t, t += 16, MotionEvent.ACTION_MOVE, 180, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_UP, 180, 100, 0));
        Rect seen = new Rect();
        // The visible rectangle must be as tall as the row, so a row that is only partly on screen
        // fails.
        assertTrue(last.getGlobalVisibleRect(seen) && seen.height() == last.getHeight());
    }

    @Test
    public void aFailedFavouriteListEndsTheRefreshSoPullingAgainLoadsIt() {
        saveLogin();
        UserFavouriteActivity list = afterFailedRefresh(new Intent(context(), UserFavouriteActivity.class));
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // One row means that a second load, after the failed one, delivered the stub's single
        // favourite.
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
    }
}
