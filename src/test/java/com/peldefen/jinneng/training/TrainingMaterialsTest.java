/*
 * Drives the training screens under Robolectric and checks that a training's first material ends
 * up in the matching viewer once the screen's WebView reports a download. openFirstFile plays the
 * page's part: it confirms the detail page was loaded, then fires onPageFinished so the screen
 * injects the file list through a javascript: URL, then hands the list's first URL to the
 * WebView's DownloadListener. The pdf case waits for the viewer to be started, while the document
 * case expects the reader at once. Downloads land in a relative sdcard directory that every test
 * shares, so it is emptied before each test and after it.
 */
package com.peldefen.jinneng.training;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.PdfViewActivity;
import com.peldefen.jinneng.activity.SafeTrainingActivity;
import com.peldefen.jinneng.activity.TbsFileActivity;
import com.peldefen.jinneng.activity.TrainingDetailActivity;
import com.peldefen.jinneng.activity.TrainingFileActivity;
import com.peldefen.jinneng.activity.TrainingStudentDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A training's details and its materials, opened in the pdf viewer or the document reader. */
public class TrainingMaterialsTest extends TrainingTestBase {
    /**
     * The local asset page that both material screens load into R.id.detail_webview, which
     * openFirstFile expects as the last URL loaded.
     */
    private static final String PAGE = "file:///android_asset/jinnengweb/TrainingClassDetail.html";

    @After
    public void removeDownloads() {
        // the screens download to "sdcard/<name>", relative to the working directory as on a device
        new File("sdcard/manual.pdf").delete();
        new File("sdcard/notes.txt").delete();
        // File.delete removes a directory only once it is empty, so the two files go first; a file
        // or directory that is missing just makes delete return false.
        new File("sdcard").delete();
    }

    /** The page loaded, then its link to the file list's first file tapped (a download for the WebView). */
    private static String openFirstFile(Activity a, String fileList) {
        WebView web = a.findViewById(R.id.detail_webview);
        ShadowWebView shadow = shadowOf(web);
        // Firing onPageFinished before the page was loaded would prove nothing, so the load is
        // asserted first.
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        shadow.getWebViewClient().onPageFinished(web, PAGE);
        // The list becomes the second argument of a single-quoted JavaScript string. Backslashes
        // are doubled before quotes are escaped, because the other order would double the
        // backslash added before each quote; for example a'b becomes a\'b.
        assertEquals("javascript:getNewsDetail('','" + fileList.replace("\\", "\\\\").replace("'", "\\'") + "')",
                shadow.getLastLoadedUrl());
        // Only the first entry is opened; an empty list makes get(0) throw and fails the test.
        String url = JSON.parseArray(fileList, String.class).get(0);
        // Only the URL carries information here; the other arguments are empty strings and zero.
        shadow.getDownloadListener().onDownloadStart(url, "", "", "", 0);
        return url;
    }

    /**
     * Polls until from has started another activity, peeking so that nothing is consumed, and then
     * takes it with next.
     */
    private static Activity opened(Activity from) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    @Test
    public void rowOpensDetailsAndItsPdfMaterial() throws Exception {
        // Run here as well as in @After so that leftovers from an interrupted run can't make the
        // byte comparison pass.
        removeDownloads();
        saveLogin();
        SafeTrainingActivity jobs = (SafeTrainingActivity) fromUserCentre(R.id.job_training);
        row(jobTrainingList(jobs), "班组安全培训").performClick();
        TrainingDetailActivity detail = (TrainingDetailActivity) next(jobs);
        assertTrue(texts(detail).contains("学习新版安全工作规程。"));

        detail.findViewById(R.id.file_container).performClick();
        TrainingStudentDetailActivity materials = (TrainingStudentDetailActivity) next(detail);
        // The expected list comes from the stub server's first trainingClass row, so the injected
        // JavaScript is checked against the data the server holds.
        String fileList = server.rows("trainingClass").get(0).getString("fileList");
        openFirstFile(materials, fileList);
        Activity pdf = opened(materials);
        assertTrue(pdf instanceof PdfViewActivity);
        // A byte-for-byte match with the stub file shows the whole body was written, not only that
        // a viewer opened.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/files/manual.pdf")), Files.readAllBytes(Paths.get("sdcard/manual.pdf")));
        assertTrue(texts(pdf).contains("manual.pdf"));
    }

    @Test
    public void trainingFileActivityOpensADocumentInTheReader() {
        removeDownloads();
        saveLogin();
        String fileList = server.rows("trainingClass").get(2).getString("fileList"); // notes.txt
        // Started directly, with the list as the fileList extra, instead of through the menus.
        TrainingFileActivity files = launch(new Intent(context(), TrainingFileActivity.class).putExtra("fileList", fileList));
        String url = openFirstFile(files, fileList);
        // Unlike the pdf case, the reader is taken without waiting, so it must be started as soon
        // as the download is reported.
        Activity reader = next(files);
        assertTrue(reader instanceof TbsFileActivity);
        assertEquals(url, reader.getIntent().getStringExtra("docUrl"));
        // The reader shows the document's text only after loading it, so the test polls for it.
        waitUntil(() -> texts(reader).contains("作业前进行安全技术交底"));
    }
}
