/*
 * Drives the professional-class screens under Robolectric, from the user centre or a directly
 * launched activity through the owned and attended class lists, course lists, sign-in code, course
 * summary, ratings and questionnaire. Each test logs in as an owner or trainee account, acts on
 * the screens, and checks the rendered text and the rows the test server stored. The saved login
 * and the server rows are shared state, so a test that switches accounts mid-way saves the owner
 * login again before continuing. Failure tests take the server down around one action. They then
 * check that the dialog closes, a toast appears and stored rows stay unchanged, or that a later
 * pull reloads the list.
 */
package com.peldefen.jinneng.professional;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.idlestar.ratingstar.RatingStarView;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.ClassCommentActivity;
import com.peldefen.jinneng.activity.ClassCourseCodeActivity;
import com.peldefen.jinneng.activity.ClassMateScoreActivity;
import com.peldefen.jinneng.activity.ClassSignActivity;
import com.peldefen.jinneng.activity.CourseAppriseActivity;
import com.peldefen.jinneng.activity.CourseDetailActivity;
import com.peldefen.jinneng.activity.CourseFileActivity;
import com.peldefen.jinneng.activity.CourseMateAppriseActivity;
import com.peldefen.jinneng.activity.MateCommentActivity;
import com.peldefen.jinneng.activity.MateCourseActivity;
import com.peldefen.jinneng.activity.NewsUserCentreActivity;
import com.peldefen.jinneng.activity.OwnerCourseActivity;
import com.peldefen.jinneng.activity.PdfViewActivity;
import com.peldefen.jinneng.activity.ProfessionalClassActivity;
import com.peldefen.jinneng.activity.ProfessionalClassDetailActivity;
import com.peldefen.jinneng.fragment.ClassMateListFragment;
import com.peldefen.jinneng.fragment.OwnerClassListFragment;
import com.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfessionalClassTest extends ClassScreens {

    /**
     * Saves the given account's login, launches the user centre and clicks its
     * professional-training entry, so every caller reaches the class screen by the path a user
     * takes; all callers use the same password.
     */
    private ProfessionalClassActivity myClasses(String mobile) {
        saveLogin(mobile, "123456");
        NewsUserCentreActivity centre = launch(NewsUserCentreActivity.class);
        return open(centre, centre.findViewById(R.id.profession_training), ProfessionalClassActivity.class);
    }

    /**
     * Looks the owned-classes list up through its fragment's view on each call, so a test reads
     * whatever that tab currently shows.
     */
    private static RecyclerView ownerList(ProfessionalClassActivity a) {
        return fragment(a, OwnerClassListFragment.class).getView().findViewById(R.id.recycler_view);
    }

    /**
     * Looks the attended-classes list up the same way, through the ClassMateListFragment's view.
     */
    private static RecyclerView traineeList(ProfessionalClassActivity a) {
        return fragment(a, ClassMateListFragment.class).getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void ownerSeesOwnedAndAttendedClassesAndOpensOne() {
        ProfessionalClassActivity classes = myClasses("13800000002");
        // The 2 and 0 passed here are the item count asserted on the next line and the first
        // position.
        View first = row(ownerList(classes), 2, 0);
        assertEquals(2, ownerList(classes).getAdapter().getItemCount());
        assertTrue(texts(first).contains("2026年变电运维专项培训班"));
        View attended = row(traineeList(classes), 1, 0);
        assertEquals(1, traineeList(classes).getAdapter().getItemCount());
        assertTrue(texts(attended).contains("2026年安全生产在线学习班"));

        // Clicking the row itself, not a button inside it, opens the detail screen. Its fields
        // load asynchronously, so the test waits for the class name before reading all the text
        // once.
        ProfessionalClassDetailActivity detail = open(classes, first, ProfessionalClassDetailActivity.class);
        waitUntil(() -> texts(detail).contains("2026年变电运维专项培训班"));
        String shown = texts(detail);
        // Each expected value is also the assertion message, so a failure names the field that is
        // missing.
        for (String s : new String[]{"变电运维专项培训", "培训中心", "2026年03月01日", "2026年03月10日", "岗位培训", "二级公司", "面授学习"}) {
            assertTrue(s, shown.contains(s));
        }
    }

    @Test
    public void ownerRunsCoursesCodeSummarySignsAndDetail() throws Exception {
        ProfessionalClassActivity classes = myClasses("13800000002");
        View card = row(ownerList(classes), 1, 0);
        // The card's course_list button leads to this class's courses. Only the second course is
        // used for the code and the summary; the first is used for signs, detail and files.
        OwnerCourseActivity courses = open(classes, card.findViewById(R.id.course_list), OwnerCourseActivity.class);
        View course1 = row(list(courses), 2, 0), course2 = row(list(courses), 2, 1);
        assertTrue(texts(course2).contains("倒闸操作实训"));

        // sign-in code for course 2, read by a trainee's scanner
        ClassCourseCodeActivity code = open(courses, course2.findViewById(R.id.code), ClassCourseCodeActivity.class);
        ImageView qr = code.findViewById(R.id.code_image);
        // The wait needs both a stored signCode row and a bitmap at least 200 pixels wide, because
        // that bitmap is what gets written to the PNG the scanner reads.
        waitUntil(() -> !server.rows("signCode").isEmpty() && qr.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() >= 200);
        // The QR bitmap is written losslessly to a temp PNG so the scanner activity decodes the
        // same image the screen shows.
        File png = File.createTempFile("course-qr", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            ((BitmapDrawable) qr.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The scanner is given the PNG path through this system property. It is cleared right
        // after the scanner is built, so later scans do not reuse it.
        System.setProperty(CaptureActivity.SCAN_PROPERTY, png.getPath());
        // Switches to the trainee account before scanning, so the sign-in is recorded for the
        // trainee and not for the owner who showed the code.
        saveLogin("13800000001", "123456");
        NewsUserCentreActivity centre = launch(NewsUserCentreActivity.class);
        centre.findViewById(R.id.scan).performClick();
        // The scan intent started by the user centre is run through a real CaptureActivity. Its
        // result code and intent are then handed back to the user centre as if the scanner had
        // returned.
        Intent scanIntent = shadowOf(centre).getNextStartedActivity();
        Activity scanner = Robolectric.buildActivity(CaptureActivity.class, scanIntent).setup().get();
        System.clearProperty(CaptureActivity.SCAN_PROPERTY);
        shadowOf(centre).receiveResult(scanIntent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        waitUntil(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one sign row for course 2 shows the scan signed the trainee in once. The summary
        // below depends on this, showing 1 actual attendee out of 2.
        assertEquals(1, rows("classSign", "classCourseId", 2).size());
        assertEquals("张伟", rows("classSign", "classCourseId", 2).get(0).getString("userName"));
        // Saves the owner login again, because the summary, sign list and detail screens below act
        // as the class owner.
        saveLogin("13800000002", "123456");

        // summary with a photo
        CourseAppriseActivity apprise = open(courses, course2.findViewById(R.id.conclusion), CourseAppriseActivity.class);
        // The actual count of 1 comes from the single sign-in just made; the should-attend count
        // next to it reads 2.
        waitUntil(() -> ((TextView) apprise.findViewById(R.id.actal_tv)).getText().toString().equals("1人"));
        assertEquals("2人", ((TextView) apprise.findViewById(R.id.should_tv)).getText().toString());
        ((EditText) apprise.findViewById(R.id.appraise)).setText("实训到位");
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Simulates the photo picker's answer: an intent carrying the temp file path as a list
        // under select_result.
        Intent picked = new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(photo.getPath())));
        // The add slot is the only row of the empty photo grid. Clicking it starts the picker,
        // whose request is answered on the next line with RESULT_OK.
        row(list(apprise), 1, 0).findViewById(R.id.iv_add).performClick();
        shadowOf(apprise).receiveResult(shadowOf(apprise).getNextStartedActivity(), Activity.RESULT_OK, picked);
        apprise.findViewById(R.id.submit_button).performClick();
        // The test waits for the screen to finish before reading the toast and the stored course
        // row.
        waitUntil(apprise::isFinishing);
        assertEquals("课程总结成功", ShadowToast.getTextOfLatestToast());
        JSONObject saved = rows("classCourse", "classCourseId", 2).get(0);
        assertEquals("实训到位", saved.getString("appraise"));
        // The first stored image path must start with upload/, which shows the photo went through
        // the upload; the whole value is the failure message.
        assertTrue(saved.getString("courseImage"), saved.getJSONArray("courseImage").getString(0).startsWith("upload/"));

        // who signed in to course 1
        ClassSignActivity signs = open(courses, course1.findViewById(R.id.sign), ClassSignActivity.class);
        // Waits for two sign rows, one for each signed trainee, before the screen's text is
        // searched for both names.
        row(list(signs), 2, 1);
        assertTrue(texts(signs).contains("张伟") && texts(signs).contains("王强"));

        // course 1's detail with its ratings, and its files
        CourseDetailActivity detail = open(courses, course1, CourseDetailActivity.class);
        // rating2 is filled in asynchronously, so it is awaited before rating1 is read directly.
        waitUntil(() -> ((TextView) detail.findViewById(R.id.rating2_tv)).getText().toString().equals("4.0"));
        assertEquals("5.0", ((TextView) detail.findViewById(R.id.rating1_tv)).getText().toString());
        CourseFileActivity files = open(detail, detail.findViewById(R.id.file_container), CourseFileActivity.class);
        android.webkit.WebView web = files.findViewById(R.id.detail_webview);
        // The file screen first loads a bundled HTML page. Calling onPageFinished by hand triggers
        // the follow-up load carrying the course's file, which is checked by its manual.pdf part.
        assertEquals("file:///android_asset/jinnengweb/CourseClassDetail.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("files/manual.pdf"));
        String pdf = rows("classCourse", "classCourseId", 1).get(0).getJSONArray("courseFile").getString(0);
        // Any download left from an earlier run is removed first, so the final delete proves this
        // download wrote the file.
        File download = new File("sdcard/manual.pdf");
        download.delete();
        // The download listener is called with the stored courseFile URL, as if the page had
        // started the download.
        shadowOf(web).getDownloadListener().onDownloadStart(pdf, "", "", "application/pdf", 0);
        // After the download the file screen starts another activity, which must be the PDF
        // viewer.
        waitUntil(() -> shadowOf(files).peekNextStartedActivity() != null);
        assertEquals(PdfViewActivity.class.getName(), shadowOf(files).getNextStartedActivity().getComponent().getClassName());
        // delete() returning true shows the file existed at sdcard/manual.pdf, and it also removes
        // the file.
        assertTrue(download.delete());
    }

    @Test
    public void courseTheServerNoLongerHasShowsAFailureAndNoFiles() {
        saveLogin("13800000003", "123456");
        CourseDetailActivity detail = launch(new Intent(context(), CourseDetailActivity.class).putExtra("classCourseId", 99));
        waitUntil(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        detail.findViewById(R.id.file_container).performClick();
        assertEquals("本培训班暂无资料", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownerSeesScoresAndTraineeComments() {
        ProfessionalClassActivity classes = myClasses("13800000002");
        View card = row(ownerList(classes), 1, 0);
        // The card's class_mate button opens the trainee scores; the test waits for two rows
        // before searching for both scores, 92 and 85.
        ClassMateScoreActivity scores = open(classes, card.findViewById(R.id.class_mate), ClassMateScoreActivity.class);
        row(list(scores), 2, 1);
        assertTrue(texts(scores).contains("92") && texts(scores).contains("85"));

        // The same card's conclusion button opens the trainees' comments on the class, of which
        // there is exactly one.
        ClassCommentActivity comments = open(classes, card.findViewById(R.id.conclusion), ClassCommentActivity.class);
        row(list(comments), 1, 0);
        assertEquals(1, list(comments).getAdapter().getItemCount());
        assertTrue(texts(comments), texts(comments).contains("张伟"));
    }

    @Test
    public void traineeRatesASignedCourseAndSeesTheRatingsAgain() {
        ProfessionalClassActivity classes = myClasses("13800000003");
        View card = row(traineeList(classes), 2, 0);
        MateCourseActivity courses = open(classes, card.findViewById(R.id.course_list), MateCourseActivity.class);
        View course1 = row(list(courses), 2, 0), course2 = row(list(courses), 2, 1);

        // This trainee has no sign-in for course 2, so its rate button only toasts and must start
        // no screen.
        course2.findViewById(R.id.conclusion).performClick();
        assertEquals("无签到信息，不可评价", ShadowToast.getTextOfLatestToast());
        noNextScreen(courses);

        course1.findViewById(R.id.conclusion).performClick();
        // The rate intent is kept so the same screen can be relaunched for this course after the
        // rating is saved.
        Intent rateIntent = shadowOf(courses).getNextStartedActivity();
        CourseMateAppriseActivity rate = launch(rateIntent);
        // Waiting until the screen is not finishing and shows a course name means its load is done
        // before the stars are set.
        waitUntil(() -> !rate.isFinishing() && ((TextView) rate.findViewById(R.id.couse_name_tv)).getText().length() > 0);
        float[] given = {5, 3, 4};
        int[] ids = {R.id.rating1, R.id.rating2, R.id.rating3};
        // Sets the three star views to 5, 3 and 4, in the order of the ids array.
        for (int i = 0; i < 3; i++) ((RatingStarView) rate.findViewById(ids[i])).setRating(given[i]);
        rate.findViewById(R.id.submit_button).performClick();
        waitUntil(rate::isFinishing);
        assertEquals("评价课程成功", ShadowToast.getTextOfLatestToast());
        JSONObject sign = rows("classSign", "classSignId", 2).get(0);
        // Sign row 2 stores the three ratings as ints in the same order, so 5, 3, 4 come back
        // unchanged.
        assertEquals(Arrays.asList(5, 3, 4), Arrays.asList(sign.getIntValue("rating1"), sign.getIntValue("rating2"), sign.getIntValue("rating3")));

        // Relaunching with the same intent for a rated course hides the submit button and shows
        // the stored ratings. Each is compared within 0.01.
        CourseMateAppriseActivity again = launch(rateIntent);
        waitUntil(() -> again.findViewById(R.id.submit_button).getVisibility() == View.GONE);
        for (int i = 0; i < 3; i++) assertEquals(given[i], ((RatingStarView) again.findViewById(ids[i])).getRating(), 0.01);

        ClassSignActivity signs = open(courses, course1.findViewById(R.id.sign), ClassSignActivity.class);
        row(list(signs), 2, 1);   // its list reply binds its rows within this test
        CourseDetailActivity detail = open(courses, course1, CourseDetailActivity.class);
        // rating2 read 4.0 before this test's rating. Adding the 3 given here gives (4 + 3) / 2 =
        // 3.5, which fits a mean over one earlier rating of 4.
        waitUntil(() -> ((TextView) detail.findViewById(R.id.rating2_tv)).getText().toString().equals("3.5"));
    }

    @Test
    public void traineeAnswersTheQuestionnaireAndSeesTheAnswersAgain() {
        ProfessionalClassActivity classes = myClasses("13800000001");
        // Picks the second of three attended cards, the online safety learning class.
        View card = row(traineeList(classes), 3, 1);
        assertTrue(texts(card).contains("2026年安全生产在线学习班"));
        MateCommentActivity form = open(classes, card.findViewById(R.id.conclusion), MateCommentActivity.class);
        RecyclerView questions = list(form);
        // Waits for the second question row to be bound, so both answer fields exist before they
        // are filled.
        row(questions, 2, 1);
        ((EditText) row(questions, 2, 0).findViewById(R.id.comment_et)).setText("实用");
        ((EditText) row(questions, 2, 1).findViewById(R.id.comment_et)).setText("多些案例");
        form.findViewById(R.id.submit_button).performClick();
        waitUntil(form::isFinishing);
        assertEquals("评价培训班成功", ShadowToast.getTextOfLatestToast());
        // Both answers end up in the ex field of classMate row 3; the whole value is the failure
        // message.
        String ex = rows("classMate", "classMateId", 3).get(0).getString("ex");
        assertTrue(ex, ex.contains("实用") && ex.contains("多些案例"));

        // Relaunching directly with classId 2 must show the stored answers back in the fields.
        MateCommentActivity again = launch(new Intent(context(), MateCommentActivity.class).putExtra("classId", 2));
        View answer = row(list(again), 2, 1);
        assertEquals("多些案例", ((EditText) answer.findViewById(R.id.comment_et)).getText().toString());
    }

    /**
     * Fails a refresh of one tab of the user's classes, renames its only or first class meanwhile,
     * and shows that a new pull is taken once the failed refresh has ended and loads the new name.
     */
    private void renamedClassShowsOnAPullAfterAFailedRefresh(View tab, int rows, int classId, String name) {
        RecyclerView list = tab.findViewById(R.id.recycler_view);
        // The rename changes the first professionalClass row with the given id while the refresh
        // is failing, so only a refresh after that can bring the new name.
        failRefreshWhile(tab, () -> rows("professionalClass", "professionalClassId", classId).get(0).put("realClassName", name));
        // This wait succeeds only if a later refresh reloaded the list, since the name changed on
        // the server after the failed one.
        waitUntil(() -> texts(row(list, rows, 0)).contains(name));
    }

    @Test
    public void aFailedRefreshOfOwnedClassesEndsSoTheyCanBeRefreshedAgain() {
        ProfessionalClassActivity classes = myClasses("13800000002");
        assertTrue(texts(row(ownerList(classes), 2, 0)).contains("2026年变电运维专项培训班"));
        // The attended tab's first load is awaited too, so both tabs have loaded before the owned
        // tab's refresh is failed.
        row(traineeList(classes), 1, 0);
        renamedClassShowsOnAPullAfterAFailedRefresh(fragment(classes, OwnerClassListFragment.class).getView(), 2, 1, "2026年变电运维专项培训班（二期）");
    }

    @Test
    public void aFailedRefreshOfAttendedClassesEndsSoTheyCanBeRefreshedAgain() {
        ProfessionalClassActivity classes = myClasses("13800000002");
        // The owned tab's second row is awaited, so both tabs have loaded before the attended
        // tab's refresh is failed.
        row(ownerList(classes), 2, 1);
        assertTrue(texts(row(traineeList(classes), 1, 0)).contains("2026年安全生产在线学习班"));
        renamedClassShowsOnAPullAfterAFailedRefresh(fragment(classes, ClassMateListFragment.class).getView(), 1, 2, "2026年安全生产在线学习班（二期）");
    }

    /** Opens a list screen while the server is down, then pulls down again once the failed load has ended. */
    private void pullDownAgainAfterAFailedOpen(Intent intent, int rows) {
        // Waits for the last expected row at index rows - 1; for example, 2 rows waits for index
        // 1.
        row(list(afterFailedRefresh(intent)), rows, rows - 1);
    }

    @Test
    public void classCommentsLoadOnAPullDownAfterAFailedLoad() {
        saveLogin("13800000002", "123456");
        // Class 1 has one trainee comment to load.
        pullDownAgainAfterAFailedOpen(new Intent(context(), ClassCommentActivity.class).putExtra("classId", 1), 1);
    }

    @Test
    public void traineeCoursesLoadOnAPullDownAfterAFailedLoad() {
        saveLogin("13800000003", "123456");
        // The trainee sees two courses in class 1.
        pullDownAgainAfterAFailedOpen(new Intent(context(), MateCourseActivity.class).putExtra("classId", 1), 2);
    }

    @Test
    public void ownerCoursesLoadOnAPullDownAfterAFailedLoad() {
        saveLogin("13800000002", "123456");
        // The owner sees the same two courses in class 1.
        pullDownAgainAfterAFailedOpen(new Intent(context(), OwnerCourseActivity.class).putExtra("classId", 1), 2);
    }

    @Test
    public void aFailedCourseSummaryClosesTheDialogAndSaysSo() {
        saveLogin("13800000002", "123456");
        // Opens course 1's summary directly. Its stored appraisal loads into the field, and the
        // test waits for that before overwriting it.
        CourseAppriseActivity apprise = launch(new Intent(context(), CourseAppriseActivity.class).putExtra("classCourseId", 1));
        waitUntil(() -> ((EditText) apprise.findViewById(R.id.appraise)).getText().length() > 0);
        ((EditText) apprise.findViewById(R.id.appraise)).setText("实训到位");
        // Only the submit happens while the server is down. Afterwards the dialog must be closed
        // and the stored appraisal still the earlier text, so the failed save changed nothing.
        whileServerDown(() -> {
            apprise.findViewById(R.id.submit_button).performClick();
            waitUntil(() -> "请求失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("学员出勤良好，课堂气氛活跃。", rows("classCourse", "classCourseId", 1).get(0).getString("appraise"));
    }
}
