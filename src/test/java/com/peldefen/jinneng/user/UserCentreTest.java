/*
 * Opens the user centre from the name in MainActivity's title bar and checks that it shows the
 * server's user name and company. It also checks that a scanned plain web address produces the
 * failure toast. openUserCentre and grantMainPermissions are shared with the other user-area
 * tests; openUserCentre expects the caller to have saved a login first.
 */
package com.peldefen.jinneng.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.peldefen.jinneng.MainActivity;
import com.peldefen.jinneng.activity.NewsUserCentreActivity;
import com.peldefen.jinneng.view.NewMainTitleView;
import com.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The name in MainActivity's title bar opens the user centre. */
public class UserCentreTest extends UserTestBase {

    /** MainActivity after a saved login, then the user centre opened from the title bar's name. */
    static Activity openUserCentre() {
        // The permissions are granted before launch, as a user who had already allowed them would
        // have done.
        grantMainPermissions();
        MainActivity main = launch(MainActivity.class);
        NewMainTitleView title = main.findViewById(com.peldefen.jinneng.R.id.title);
        title.name.performClick();
        // The screen started by the click is returned as is; callers check its class themselves.
        return next(main);
    }

    /** The storage and camera permissions MainActivity asks for, granted as the user would. */
    static void grantMainPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void nameInTitleBarOpensUserCentreWithNameAndCompany() {
        saveLogin();
        Activity centre = openUserCentre();
        // The test waits on MainActivity.weak's feed before reading the screen's texts.
        waitForFeed(MainActivity.weak);
        assertTrue(centre instanceof NewsUserCentreActivity);
        String shown = texts(centre);
        // The expected name and company come from the stub server's first user row rather than
        // literals, so they follow any change to the fixture.
        String name = server.rows("user").get(0).getString("userName");
        String company = server.rows("user").get(0).getString("businessCompanyName");
        assertTrue(shown, shown.contains(name) && shown.contains(company));
    }

    @Test
    public void scanningAPlainWebLinkSaysTheCodeIsNotRecognised() {
        saveLogin();
        Activity centre = launch(NewsUserCentreActivity.class);
        centre.findViewById(com.peldefen.jinneng.R.id.scan).performClick();
        // The scan button starts the capture screen. Instead of running it, the test hands back a
        // result carrying the scanned text under CaptureActivity.RESULT_EXTRA.
        Intent scan = shadowOf(centre).getNextStartedActivity();
        Intent link = new Intent().putExtra(CaptureActivity.RESULT_EXTRA, "https://example.com/news");
        shadowOf(centre).receiveResult(scan, Activity.RESULT_OK, link);
        // A plain web address is not a code the user centre acts on, and it only produces the
        // 识别二维码失败 toast.
        assertEquals("识别二维码失败", ShadowToast.getTextOfLatestToast());
    }
}
