/*
 * Launches older user screens directly and checks what each shows against the stub server: the
 * user centre, the dossier and its failure path, and the admission ticket page. Pages plays the
 * ticket page's JavaScript: it reports the page loaded, reads the user data injected through
 * getUserInfo, and calls the bridge's submitUserInfo to upload a photo.
 */
package com.peldefen.jinneng.user;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.UserCenterActivity;
import com.peldefen.jinneng.activity.UserCertificateActivity;
import com.peldefen.jinneng.activity.UserCommentActivity;
import com.peldefen.jinneng.activity.UserDossierActivity;
import com.peldefen.jinneng.activity.ZhunkaozhengActivity;
import com.peldefen.jinneng.util.Resource;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The older user screens that nothing starts, started directly. */
public class OldUserScreensTest extends UserTestBase {

    @Test
    public void userCenterShowsNameAndOpensCertificates() {
        saveLogin();
        UserCenterActivity centre = launch(UserCenterActivity.class);
        assertTrue(texts(centre).contains("张伟"));
        centre.findViewById(R.id.certificate).performClick();
        Activity certificates = next(centre);
        assertTrue(certificates instanceof UserCertificateActivity);
        waitUntil(() -> texts(certificates).contains("特种作业证-高压电工\n已审核"));   // its list reply lands within this test
        // The comments screen only has to stay open once launched.
        assertTrue(!launch(UserCommentActivity.class).isFinishing());
    }

    @Test
    public void dossierShowsTheUserAndTrainingRecords() {
        saveLogin();
        UserDossierActivity dossier = launch(UserDossierActivity.class);
        // The id number appears once the dossier reply is shown, so the checks below wait on it.
        waitUntil(() -> texts(dossier).contains("140102199001011234"));
        String shown = texts(dossier);
        assertTrue(shown, shown.contains("张伟") && shown.contains("男") && shown.contains("示例电力有限公司"));
        long records = server.rows("trainingRecord").stream().filter(r -> r.getIntValue("userId") == 1).count();
        // The training list must hold one entry for each of user 1's records on the server.
        assertEquals(records, dossier.<android.support.v7.widget.RecyclerView>findViewById(R.id.training_rv).getAdapter().getItemCount());
    }

    @Test
    public void aFailedDossierRequestClosesTheDialogAndSaysSo() {
        saveLogin();
        launchWhileServerDown(new Intent(context(), UserDossierActivity.class));
        waitUntil(() -> "请求失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed request, the loading dialog must be dismissed as well as the toast
        // shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void admissionTicketShowsUserAndUploadsPhoto() {
        saveLogin();
        Activity ticket = launch(ZhunkaozhengActivity.class);
        WebView web = ticket.findViewById(R.id.webview);
        Pages.loaded(web);
        // Once the page has finished loading, the screen injects the user as a JavaScript call
        // after its data arrives.
        waitUntil(() -> Pages.last(web).startsWith("javascript:getUserInfo("));
        assertTrue(Pages.last(web), Pages.last(web).contains("\"companyName\":\"电力公司\"") && Pages.last(web).contains("张伟"));
        // The photo's path from the server is shown prefixed with Resource.url.
        assertTrue(Pages.last(web).contains("\"certificatePhoto\":\"" + Resource.url + "files/photo.png\""));

        String photo = new File("stubs/data/files/photo.png").getAbsolutePath();
        // Calls the bridge method as the page would, with a local file path as the photo to
        // upload.
        Pages.call(web, "submitUserInfo", "{\"userId\":1,\"certificatePhoto\":\"" + photo + "\"}");
        // A single upload reaching the stub server shows the photo was sent.
        waitUntil(() -> server.uploads().size() == 1);
    }
}
