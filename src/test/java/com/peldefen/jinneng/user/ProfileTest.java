/*
 * Covers editing the profile on two screens. NewUserInfoActivity is a WebView page: the test plays
 * the page, runs the image selector and crop screens with Pages.forResult, then submits a form
 * through the bridge and checks the stub server's user row. UserInfoActivity is a native form
 * whose edited mobile number is saved.
 */
package com.peldefen.jinneng.user;

import android.app.Activity;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.peldefen.jinneng.R;
import com.giftedcat.easylib.selector.MultiImageSelectorActivity;
import com.peldefen.jinneng.activity.CropImageActivity;
import com.peldefen.jinneng.activity.NewUserInfoActivity;
import com.peldefen.jinneng.activity.UserInfoActivity;
import com.peldefen.jinneng.util.Resource;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Edit the profile and photo from the user centre. */
public class ProfileTest extends UserTestBase {

    /**
     * System properties are process-wide, so the property is cleared after each test to keep it
     * out of later ones.
     */
    @After
    public void noPick() {
        System.clearProperty("jinneng.pick.image");
    }

    @Test
    public void editProfileWithPickedCroppedPhoto() {
        saveLogin();
        Activity centre = UserCentreTest.openUserCentre();
        centre.findViewById(R.id.user_info).performClick();
        NewUserInfoActivity info = (NewUserInfoActivity) next(centre);
        WebView web = info.findViewById(R.id.webview);
        Pages.loaded(web);
        // The page receives the profile as the argument of javascript:getUserInfo(...). The photo
        // address is expected to be Resource.url followed by files/photo.png.
        waitUntil(() -> Pages.last(web).startsWith("javascript:getUserInfo("));
        assertTrue(Pages.last(web).contains("13900000001"));
        assertTrue(Pages.last(web), Pages.last(web).contains("\"certificatePhoto\":\"" + Resource.url + "files/photo.png\""));

        // The property is set to a fixture file's absolute path before the page asks for an image.
        System.setProperty("jinneng.pick.image", new File("stubs/data/files/photo.png").getAbsolutePath());
        Pages.call(web, "chooseImage");
        // The selector needs no user action. forResult still asserts that the screen finished by
        // itself before passing its result on.
        Pages.forResult(info, MultiImageSelectorActivity.class, picker -> { });
        // Pressing submit_button on the crop screen must close it with the cropped image as its
        // result.
        Pages.forResult(info, CropImageActivity.class, crop -> crop.findViewById(R.id.submit_button).performClick());
        assertTrue(Pages.last(web), Pages.last(web).startsWith("javascript:getImageSrc('/"));
        // The replacement keeps the text between the quotes, so
        // "javascript:getImageSrc('/x/y.png')" becomes "/x/y.png".
        String cropped = Pages.last(web).replaceAll(".*'(.*)'.*", "$1");

        // The form carries the local cropped path as certificatePhoto, along with a new mobile
        // number and idCode.
        JSONObject form = new JSONObject().fluentPut("userId", 1).fluentPut("mobile", "13911112222").fluentPut("idCode", "140102199001011235")
                .fluentPut("certificatePhoto", cropped);
        Pages.call(web, "submitUserInfo", form.toJSONString());
        waitUntil(info::isFinishing);
        assertEquals("修改信息成功", ShadowToast.getTextOfLatestToast());
        JSONObject user = server.rows("user").get(0);
        assertEquals("13911112222", user.get("mobile"));
        assertEquals("140102199001011235", user.get("idCode"));
        // The server stores its own upload/ path for the photo, not the local path the page sent.
        assertTrue(user.getString("certificatePhoto"), user.getString("certificatePhoto").startsWith("upload/"));
    }

    @Test
    public void olderUserInfoScreenShowsAndSavesTheProfile() {
        saveLogin();
        UserInfoActivity info = launch(UserInfoActivity.class);
        EditText mobile = info.findViewById(R.id.mobile_et);
        // The wait ends only once the profile reply has filled the mobile field.
        waitUntil(() -> mobile.getText().toString().equals("13900000001"));
        assertTrue(texts(info).contains("张伟"));
        mobile.setText("13933334444");
        info.findViewById(R.id.submit_button).performClick();
        waitUntil(info::isFinishing);
        // The older screen's toast adds that the change waits for administrator review.
        assertEquals("修改信息成功，请等待管理员审核", ShadowToast.getTextOfLatestToast());
        assertEquals("13933334444", server.rows("user").get(0).getString("mobile"));
    }
}
