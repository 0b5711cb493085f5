package com.peldefen.jinneng.user;

import android.app.Activity;
import android.content.Intent;

import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.NewsDetailActivity;
import com.peldefen.jinneng.activity.UserFavouriteActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the user's favourites open their screens. */
public class FavouriteTest extends UserTestBase {

    @Test
    public void favouriteNewsRowOpensTheNews() {
        saveLogin();
        Activity centre = UserCentreTest.openUserCentre();
        centre.findViewById(R.id.grsc).performClick();
        Activity list = next(centre);
        assertTrue(list instanceof UserFavouriteActivity);
        String title = server.rows("appListData").stream().filter(r -> r.getIntValue("dataId") == 102)
                .findFirst().get().getString("title");
        waitUntil(() -> CertificateTest.withText(list.getWindow().getDecorView(), title) != null);
        assertEquals(1, server.rows("favourite").size());

        android.view.View row = CertificateTest.withText(list.getWindow().getDecorView(), title);
        while (!row.hasOnClickListeners()) row = (android.view.View) row.getParent();
        row.performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("{\"newsId\":\"102\"}", opened.getStringExtra("params"));
    }
}
