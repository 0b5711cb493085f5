/*
 * Exercises a 能工巧匠 story from start to finish: the tab's list opens EmployeeNewsDetailActivity,
 * whose WebView loads a bundled HTML file and is then told by script which story to fetch. Rating
 * and favouriting are checked through the toast text and the server's newsScore and favourite
 * rows. The page's jinneng bridge is called directly to read text aloud, and a PDF download opens
 * PdfViewActivity. SpeakingTts stands in for Robolectric's TextToSpeech shadow in this class, so
 * isSpeaking() follows speak() and stop(). The second test fails a refresh while a story is added,
 * then expects three rows.
 */
package com.peldefen.jinneng.learn;

import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.idlestar.ratingstar.RatingStarView;
import com.peldefen.jinneng.MainActivity;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.EmployeeNewsDetailActivity;
import com.peldefen.jinneng.activity.PdfViewActivity;
import com.peldefen.jinneng.activity.UserFavouriteActivity;
import com.peldefen.jinneng.fragment.ArtisanFragment;
import com.peldefen.jinneng.util.Resource;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 能工巧匠 tab -> a story: rate it, favourite on/off, read aloud, an attachment. */
@Config(shadows = SpeakingTts.class)
public class CraftsmanTest extends LearnTestBase {

    @Test
    public void rateFavouriteSpeakAndOpenAttachment() throws Exception {
        MainActivity main = main();
        tab(main, 4);
        RecyclerView list = rows(fragment(main, ArtisanFragment.class).getView(), 2);
        assertTrue(texts(row(list, 0)).contains("自制验电笔收纳架"));
        row(list, 0).performClick();
        EmployeeNewsDetailActivity story = (EmployeeNewsDetailActivity) launch(started(main, EmployeeNewsDetailActivity.class));

        WebView page = page(story, R.id.detail_webview);
        assertEquals("file:///android_asset/jinnengweb/employeeNews.html", shadowOf(page).getLastLoadedUrl());
        // onPageFinished is called by hand because the shadow WebView only records the URL. Only
        // after that call does the screen evaluate getNewsDetail with story 501's id.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertEquals("getNewsDetail(\"" + Resource.url + "newsView/findEmployeeNewsById\",{\"newsId\":\"501\"})",
                shadowOf(page).getLastEvaluatedJavascript());

        // not rated yet: 5 stars offered; the user picks 4 and rates
        RatingStarView stars = story.findViewById(R.id.score);
        // Polled rather than asserted at once, because the bar reaches 5 only after the story's
        // reply binds.
        waitUntil(() -> stars.getRating() == 5);
        stars.setRating(4);
        story.findViewById(R.id.score_btn).performClick();
        waitUntil(() -> "评分成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, story.findViewById(R.id.score_btn).getVisibility());
        assertEquals(4, server.rows("newsScore").stream().filter(s -> s.getIntValue("newsId") == 501 && s.getIntValue("userId") == 1)
                .findFirst().get().getIntValue("score"));

        story.findViewById(R.id.favorite_image).performClick();
        waitUntil(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Favourites are counted by dataId alone, so any other favourite of story 501 would upset
        // the 1 and the 0 counted below.
        assertEquals(1, server.rows("favourite").stream().filter(f -> f.getIntValue("dataId") == 501).count());
        UserFavouriteActivity favourites = launch(UserFavouriteActivity.class);
        waitUntil(() -> texts(favourites).contains("自制验电笔收纳架"));
        story.findViewById(R.id.favorite_image).performClick();
        waitUntil(() -> "取消收藏！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.rows("favourite").stream().filter(f -> f.getIntValue("dataId") == 501).count());

        // Calls the tts method on the object registered as jinneng with HTML. The text expected to
        // be spoken below has the p tags stripped.
        bridge(shadowOf(page).getJavascriptInterface("jinneng"), "tts", "<p>用废旧材料制作的收纳架，方便取用。</p>");
        // The last TextToSpeech created is taken to be the story's; getLastSpokenText comes from
        // ShadowTextToSpeech, which SpeakingTts extends.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        waitUntil(() -> "用废旧材料制作的收纳架，方便取用。".equals(shadowOf(tts).getLastSpokenText()));

        // Fires the download listener as the page would for a PDF link, with an empty user agent
        // and content disposition and a length of 0.
        shadowOf(page).getDownloadListener().onDownloadStart(Resource.url + "files/manual.pdf", "", "", "application/pdf", 0);
        launch(started(story, PdfViewActivity.class));
    }

    @Test
    public void aFailedRefreshEndsSoTheListCanBeRefreshedAgain() {
        MainActivity main = main();
        waitForFeed(main);
        tab(main, 4);
        View artisan = fragment(main, ArtisanFragment.class).getView();
        rows(artisan, 2);
        // The story posted through news/addArtisanNews during the failed refresh should appear
        // only after a later refresh, which takes the list from two rows to three.
        failRefreshWhile(artisan, () -> post("news/addArtisanNews", "newsTitle=" + enc("新作品") + "&employeeType=" + enc("日常发布")));
        rows(artisan, 3);
    }
}
