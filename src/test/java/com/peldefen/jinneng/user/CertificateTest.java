/*
 * Exercises the certificate screens against the stub server: listing a user's certificates,
 * uploading a new one, and choosing a type in the query screen's popup. Dialogs and popups are
 * searched by their text with withText, a depth-first walk over the view tree. The upload screen
 * is found among the list's start-for-result requests and launched from that intent. It is filled
 * in only after its type list has arrived. Image picking is steered by the jinneng.pick.image
 * system property, which is cleared after each test.
 */
package com.peldefen.jinneng.user;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.giftedcat.easylib.selector.MultiImageSelectorActivity;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.CertificateQueryActivity;
import com.peldefen.jinneng.activity.CertificateUploadActivity;
import com.peldefen.jinneng.activity.UserCertificateActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's certificates, adding one, and the certificate query screen. */
public class CertificateTest extends UserTestBase {

    @After
    public void noPick() {
        // Cleared so that a path set by one test can't feed the picker in the next.
        System.clearProperty("jinneng.pick.image");
    }

    /** The view under root whose text is the given one (leading and trailing spaces aside). */
    static View withText(View root, String text) {
        // Depth first, so the first match in child order wins; trim lets labels padded with spaces
        // still match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        // Also null when root is neither a TextView nor a ViewGroup.
        return null;
    }

    private CertificateUploadActivity openUpload(Activity list) {
        list.findViewById(R.id.add_cetificate).performClick();
        // startedForResult passes over any other screens the list started, so only the upload
        // request is used.
        Intent started = Pages.startedForResult(list, CertificateUploadActivity.class).intent;
        CertificateUploadActivity upload = (CertificateUploadActivity) launch(started);
        // the type list has arrived from the server
        waitUntil(() -> org.robolectric.util.ReflectionHelpers.getField(upload, "nameList") != null);
        ((EditText) upload.findViewById(R.id.cetificate_name)).setText("低压电工作业证");
        // The name is already filled in; callers add the code, type and photo as each test needs.
        return upload;
    }

    @Test
    public void addedCertificateShowsInTheList() {
        saveLogin();
        Activity centre = UserCentreTest.openUserCentre();
        centre.findViewById(R.id.grzs).performClick();
        ActivityController<UserCertificateActivity> listScreen =
                Robolectric.buildActivity(UserCertificateActivity.class, shadowOf(centre).getNextStartedActivity()).setup();
        UserCertificateActivity list = listScreen.get();
        // The expected text pairs the certificate name with its status on the following line.
        waitUntil(() -> texts(list).contains("特种作业证-高压电工\n已审核"));

        CertificateUploadActivity upload = openUpload(list);
        ((EditText) upload.findViewById(R.id.cetificate_code)).setText("D-001");
        // The spinner opens a dialog; its confirm button is found by text in the upload window's
        // decor view and clicked, keeping the type preselected there.
        upload.findViewById(R.id.type_spinner).performClick();
        View decor = upload.getWindow().getDecorView();
        waitUntil(() -> withText(decor, "确定") != null);
        withText(decor, "确定").performClick();
        // The confirmed type is written back into the spinner view's text.
        assertEquals("特种作业证-高压电工", ((TextView) upload.findViewById(R.id.type_spinner)).getText().toString());

        // The picker returns this stub image instead of showing a gallery.
        System.setProperty("jinneng.pick.image", new File("stubs/data/files/photo.png").getAbsolutePath());
        RecyclerView photos = upload.findViewById(R.id.recycler_view);
        // The add tile exists only once the photo list's adapter has laid it out.
        waitUntil(() -> photos.findViewById(R.id.iv_add) != null);
        photos.findViewById(R.id.iv_add).performClick();
        // The picker needs no user action: forResult runs it and returns its result to the upload
        // screen.
        Pages.forResult(upload, MultiImageSelectorActivity.class, picker -> { });
        upload.findViewById(R.id.submit_button).performClick();
        // The screen finishes only after the submit has completed, so the toast and the server row
        // are checked after this.
        waitUntil(upload::isFinishing);
        assertEquals("上传证书成功，请等待管理员审核", ShadowToast.getTextOfLatestToast());

        JSONObject added = server.rows("certificate").get(0);
        assertEquals("低压电工作业证", added.getString("certificateName"));
        // The stored type is the numeric id of the type taken in the dialog, 11 in the stub data.
        assertEquals(11, (int) added.getInteger("certificateType"));
        // The stored path is the assertion's message, so a failure shows what was actually saved.
        assertTrue(added.getString("certificateImage"), added.getString("certificateImage").contains("upload/"));
        // Pausing and resuming the list screen makes it show the new certificate with its new
        // status.
        listScreen.pause().resume();
        waitUntil(() -> texts(list).contains("特种作业证-高压电工\n审核中"));
    }

    @Test
    public void certificateWithoutTypeIsRefused() {
        saveLogin();
        UserCertificateActivity list = launch(UserCertificateActivity.class);
        CertificateUploadActivity upload = openUpload(list);
        int before = server.rows("certificate").size();
        // Submitting with a name but no type must leave the server's certificate rows unchanged.
        upload.findViewById(R.id.submit_button).performClick();
        assertEquals("请选择证书类型", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.rows("certificate").size());
    }

    @Test
    public void certificateQueryScreenPicksATypeAndSubType() {
        saveLogin();
        CertificateQueryActivity query = launch(CertificateQueryActivity.class);
        query.findViewById(R.id.type_choose).performClick();
        // The popup is a private field read by reflection, because its content is not part of the
        // activity's view tree.
        View pop = ((android.widget.PopupWindow) org.robolectric.util.ReflectionHelpers.getField(query, "popupWindow")).getContentView();
        RecyclerView types = pop.findViewById(R.id.type_rv), subs = pop.findViewById(R.id.sub_type_rv);
        // The popup's content is not laid out with the activity, so layout forces a pass on each
        // poll until the type row appears.
        waitUntil(() -> layout(pop) && withText(types, "职业资格证") != null);
        ((View) withText(types, "职业资格证").getParent()).performClick();
        waitUntil(() -> layout(pop) && withText(subs, "变电运维工") != null);
        ((View) withText(subs, "变电运维工").getParent()).performClick();
        // Choosing a sub type writes its name into the chooser view.
        assertEquals("变电运维工", ((TextView) query.findViewById(R.id.type_choose)).getText().toString());
    }

    /**
     * Measures at an exact 1080-pixel width and at most 1920 high, then lays out at the measured
     * height; it always returns true so it can lead a waitUntil condition.
     */
    private static boolean layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
        return true;
    }

    @Test
    public void certificateWithoutImagesIsListed() {
        saveLogin();
        // Removing the first certificate's image checks that a row without images is still listed
        // with its status.
        server.rows("certificate").get(0).put("certificateImage", null);
        UserCertificateActivity list = launch(UserCertificateActivity.class);
        waitUntil(() -> texts(list).contains("特种作业证-高压电工\n已审核"));
    }
}
