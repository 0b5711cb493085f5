/*
 * Follows one news row from the learn tab into NewsDetailActivity and runs through that screen's
 * features in order against the test server. The page loads and is told where to fetch the news, a
 * favourite is turned on and off (checked in the favourite table and on the favourites screen),
 * and the text is read aloud and then stopped through the page bridge and the TextToSpeech shadow.
 * Downloads are routed by MIME type to the pdf viewer or the file viewer, and finishing sends a
 * view record. A banner image then opens the same news in ScrollNewsDetail. All steps share one
 * detail screen, so each one depends on the state the one before it left.
 */
package com.peldefen.jinneng.learn;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.peldefen.jinneng.MainActivity;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.NewsDetailActivity;
import com.peldefen.jinneng.activity.PdfViewActivity;
import com.peldefen.jinneng.activity.TbsFileActivity;
import com.peldefen.jinneng.activity.UserFavouriteActivity;
import com.peldefen.jinneng.fragment.LearnRecommandFragment;
import com.peldefen.jinneng.util.Resource;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A news row opens its detail: text, favourite on/off, read aloud, attachments, view record. */
@Config(shadows = SpeakingTts.class)
public class ArticleTest extends LearnTestBase {

    @Test
    public void readArticleFavouriteSpeakAttachmentsAndRecord() throws Exception {
        MainActivity main = main();
        RecyclerView list = rows(fragment(main, LearnRecommandFragment.class).getView(), 5);
        row(list, 0).performClick();                                  // 安全生产操作规程解读 (news 101)
        // The detail screen is opened from the intent the row click started on main.
        NewsDetailActivity detail = (NewsDetailActivity) launch(started(main, NewsDetailActivity.class));

        // the page is loaded, then asked for the news by the path and params the row gave
        WebView page = page(detail, R.id.detail_webview);
        assertEquals("file:///android_asset/jinnengweb/detail.html", shadowOf(page).getLastLoadedUrl());
        // Firing onPageFinished makes the Java call getNewsDetail in the page, with the request
        // URL and the news id the row passed.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertEquals("javascript:getNewsDetail(\"" + Resource.url + "newsView/findNewsById\",{\"newsId\":\"101\"})",
                shadowOf(page).getLastLoadedUrl());
        // The article body is fetched straight from the server so the read-aloud step can hand it
        // to the bridge.
        String content = post("newsView/findNewsById", "newsId=101").getJSONObject("data").getString("newsContent");

        // favourite on, seen in the user's favourites, then off
        waitUntil(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null);
        // The TextToSpeech instance is awaited above, before any tap, because the read-aloud step
        // below uses it.
        detail.findViewById(R.id.favorite_image).performClick();
        waitUntil(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one favourite row must exist for news 101 and user 1.
        assertEquals(1, server.rows("favourite").stream().filter(f -> f.getIntValue("dataId") == 101 && f.getIntValue("userId") == 1).count());
        Activity favourites = launch(UserFavouriteActivity.class);
        waitUntil(() -> texts(favourites).contains("安全生产操作规程解读"));
        detail.findViewById(R.id.favorite_image).performClick();
        waitUntil(() -> "取消收藏！".equals(ShadowToast.getTextOfLatestToast()));
        // Turning the favourite off must leave no row at all for news 101.
        assertEquals(0, server.rows("favourite").stream().filter(f -> f.getIntValue("dataId") == 101).count());

        // read aloud: the page hands its html; the text is spoken, a second tap stops it
        Object js = shadowOf(page).getJavascriptInterface("jinneng");
        // The page hands over the article's html, and the spoken text must begin with the plain
        // wording, so the markup is not read out.
        bridge(js, "tts", content);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        waitUntil(() -> shadowOf(tts).getLastSpokenText() != null);
        assertTrue(shadowOf(tts).getLastSpokenText().startsWith("作业前必须进行安全技术交底"));
        // A second tts call while speaking stops the speech instead of starting it again.
        bridge(js, "tts", content);
        waitUntil(() -> shadowOf(tts).isStopped());

        // attachments: a pdf is downloaded and shown in PdfViewActivity, other files go to TbsFileActivity
        shadowOf(page).getDownloadListener().onDownloadStart(Resource.url + "files/manual.pdf", "", "", "application/pdf", 0);
        // For a pdf, the file is downloaded first, and its path, passed as "filename", must point
        // to a non-empty file.
        Intent pdf = started(detail, PdfViewActivity.class);
        assertTrue(new java.io.File(pdf.getStringExtra("filename")).length() > 0);
        launch(pdf);
        shadowOf(page).getDownloadListener().onDownloadStart(Resource.url + "files/notes.txt", "", "", "text/plain", 0);
        // Any other type is passed on unchanged as docUrl.
        Intent doc = started(detail, TbsFileActivity.class);
        assertEquals(Resource.url + "files/notes.txt", doc.getStringExtra("docUrl"));
        launch(doc);
        // Once TbsFileActivity runs, the file must have been saved under sdcard/notes.txt.
        waitUntil(() -> new java.io.File("sdcard/notes.txt").length() > 0);

        // leaving sends the view record
        detail.finish();
        // Finishing posts a view record for news 101 and user 1.
        waitUntil(() -> !server.rows("newsViewRecord").isEmpty());
        assertEquals(101, server.rows("newsViewRecord").get(0).getIntValue("newsId"));
        assertEquals(1, server.rows("newsViewRecord").get(0).getIntValue("userId"));

        // a banner image opens the same news in ScrollNewsDetail
        android.view.ViewGroup banner = fragment(main, LearnRecommandFragment.class).getView().findViewById(R.id.banner);
        ((android.view.ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        // The banner's first image opens ScrollNewsDetail for the same news.
        Activity scroll = launch(started(main, com.peldefen.jinneng.activity.ScrollNewsDetail.class));
        WebView scrollPage = page(scroll, R.id.detail_webview);
        shadowOf(scrollPage).getWebViewClient().onPageFinished(scrollPage, "file:///android_asset/jinnengweb/scrolldetail.html");
        // After scrolldetail.html finishes, the page must again be asked for news 101 from
        // newsView/findNewsById.
        assertTrue(shadowOf(scrollPage).getLastLoadedUrl().endsWith("newsView/findNewsById\",{\"newsId\":\"101\"})"));
    }
}
