/*
 * Covers sign-in to training class 1 by QR code. The class owner's code screen keeps a
 * server-issued code and its image current, and a trainee's MainActivity scan button sends what
 * the scanner returns to the server. scan() clicks that button and checks the CaptureActivity
 * request. It then either replays a given answer or runs CaptureActivity itself on the image file
 * named by SCAN_PROPERTY, and delivers the result back to MainActivity. Server state is read back
 * through the stub server's rows, so tests compare sign counts before and after a scan. The
 * property is cleared after each test so that a later scan never picks up this test's image.
 */
package com.peldefen.jinneng.training;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peldefen.jinneng.MainActivity;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.SafeTrainingActivity;
import com.peldefen.jinneng.activity.TrainingCodeActivity;
import com.peldefen.jinneng.activity.TrainingSignActivity;
import com.peldefen.jinneng.view.NewMainTitleView;
import com.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in by the QR code one user shows and another scans, and who signed in. */
public class TrainingSignInTest extends TrainingTestBase {
    /**
     * A per-test folder for the rendered code image, which JUnit deletes after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void forgetScanImage() {
        System.clearProperty(CaptureActivity.SCAN_PROPERTY);
    }

    /** The sign-in code the server holds for training class 1, or null. */
    private String serverCode() {
        // Filters the stub server's signCode rows by class id 1 and returns the first code, or
        // null while the code screen has not yet obtained one.
        return server.rows("signCode").stream().filter(r -> r.getIntValue("trainingClassId") == 1)
                .map(r -> r.getString("code")).findFirst().orElse(null);
    }

    /**
     * Null while the ImageView has no drawable, or one that is not a BitmapDrawable, so waitUntil
     * can poll until the generated code is displayed.
     */
    private static Bitmap shown(ImageView image) {
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
    }

    /**
     * Counts rows instead of testing for one, so a second sign-in by the same user to the same
     * class would show up as 2.
     */
    private long signsOf(int classId, int userId) {
        return server.rows("trainingSign").stream()
                .filter(r -> r.getIntValue("trainingClassId") == classId && r.getIntValue("userId") == userId).count();
    }

    /** MainActivity's scan button, the scanner's answer handed back to MainActivity. */
    private static void scan(MainActivity main, Intent answer, int resultCode) {
        ((NewMainTitleView) main.findViewById(R.id.title)).scan.performClick();
        // Taking the request removes it from the shadow's queue, so each scan consumes the one
        // start its click caused.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), request.intent.getComponent().getClassName());
        // A null answer means the scanner itself is run: it is set up with the request intent, and
        // its own result code and intent replace the resultCode and answer arguments.
        if (answer == null) {
            Activity capture = Robolectric.buildActivity(CaptureActivity.class, request.intent).setup().get();
            resultCode = shadowOf(capture).getResultCode();
            answer = shadowOf(capture).getResultIntent();
        }
        // Hands the answer back as onActivityResult after the scanner closes, with the original
        // request intent so that the request code matches.
        shadowOf(main).receiveResult(request.intent, resultCode, answer);
    }

    @Test
    public void codeShownByTheClassOwnerSignsTheTraineeInWhenScanned() throws Exception {
        saveLogin("13800000002", "123456"); // 李娜, owner of class 1
        SafeTrainingActivity jobs = (SafeTrainingActivity) fromUserCentre(R.id.job_training);
        row(jobTrainingList(jobs), "班组安全培训").findViewById(R.id.code).performClick();
        TrainingCodeActivity codeScreen = (TrainingCodeActivity) next(jobs);
        ImageView image = codeScreen.findViewById(R.id.code_image);
        // Both conditions are needed because the server's code and the drawn image arrive
        // asynchronously, in either order.
        waitUntil(() -> serverCode() != null && shown(image) != null);
        String first = serverCode();
        Bitmap firstImage = shown(image);
        // renewed a minute later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // The image is compared by reference, so a renewal must produce a new Bitmap object as
        // well as a new code on the server.
        waitUntil(() -> !first.equals(serverCode()) && shown(image) != firstImage);

        File png = tmp.newFile("code.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG ignores the quality value; the lossless image is what CaptureActivity will
            // decode.
            shown(image).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Points CaptureActivity at the saved image; forgetScanImage clears it after the test.
        System.setProperty(CaptureActivity.SCAN_PROPERTY, png.getPath());
        saveLogin(); // 张伟, a trainee, on another phone
        // Class 1, user 1: the trainee has no sign-in row before the scan.
        assertEquals(0, signsOf(1, 1));
        // A null answer makes scan run the scanner itself, so the 0 passed here is replaced by the
        // scanner's own result code.
        scan(main(), null, 0);
        waitUntil(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, signsOf(1, 1));
    }

    @Test
    public void codeThatIsNoSignInCodeIsRefusedWithTheServersAnswer() {
        saveLogin();
        // The total row count is captured, so the later check covers rows for any class or user
        // and not just class 1.
        int signs = server.rows("trainingSign").size();
        // The expected toast is whatever the server answers for an unknown code, so the message is
        // not written into the test.
        String refused = post("trainingClass/userScanCode", "code=no-such-code&userId=1").getString("msg");
        // The answer takes the JSON form the scan handler reads: an endpoint and a code.
        scan(main(), new Intent().putExtra(CaptureActivity.RESULT_EXTRA,
                "{\"operatonUrl\":\"trainingClass/userScanCode\",\"resultCode\":\"no-such-code\"}"), Activity.RESULT_OK);
        waitUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(signs, server.rows("trainingSign").size());
    }

    @Test
    public void plainTextQrCodeIsNotASignInCode() {
        saveLogin();
        MainActivity main = main();
        // The main screen is allowed to finish its first load before the scan is made.
        waitForFeed(main);
        scan(main, new Intent().putExtra(CaptureActivity.RESULT_EXTRA, "https://www.example.com/"), Activity.RESULT_OK);
        // Checked at once, without waitUntil, so the toast must be shown while the result is being
        // received.
        assertEquals("识别二维码失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signListShowsTheTraineeWhoSignedIn() {
        // Sets up the sign-in on the server directly, registering code c1 for class 1 before user
        // 1 uses it.
        post("trainingClass/codeToTrainingClass", "trainingCode=c1&triningClassId=1&signType=0");
        post("trainingClass/userScanCode", "code=c1&userId=1"); // 张伟 signs in as a scan of the owner's code does
        // The first sign row, read back so that the time shown in the list can be compared with
        // the server's startTime.
        JSONObject sign = server.rows("trainingSign").get(0);
        saveLogin("13800000002", "123456");
        SafeTrainingActivity jobs = (SafeTrainingActivity) fromUserCentre(R.id.job_training);
        row(jobTrainingList(jobs), "班组安全培训").findViewById(R.id.sign_status).performClick();
        TrainingSignActivity signs = (TrainingSignActivity) next(jobs);
        waitUntil(() -> texts(signs).contains("张伟"));
        // Child 0 is the first laid-out row, so the assertions rely on the signed-in trainee being
        // listed first.
        View first = ((android.support.v7.widget.RecyclerView) signs.findViewById(R.id.recycler_view)).getChildAt(0);
        assertEquals("张伟", ((TextView) first.findViewById(R.id.user_name_tv)).getText().toString());
        assertEquals(sign.getString("startTime"), ((TextView) first.findViewById(R.id.sign_time_tv)).getText().toString());
        // Confirms that the row checked above is the one created by the setup.
        assertTrue(sign.getIntValue("trainingClassId") == 1 && sign.getIntValue("userId") == 1);
    }
}
