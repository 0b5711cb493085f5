/*
 * Drives the app from launch through the splash screen and login to the main screen, checking what
 * the user sees and what the app stores. splashThrough launches SplashActivity and returns
 * whatever screen it starts next, and login builds on it by filling in the account and password
 * fields and pressing the button. login returns the login screen itself, so each test decides
 * whether to wait for a started activity or to check that none was started. The main test taps
 * each bottom tab by its label through a recursive view search and checks both the fragment shown
 * and text taken from the server rows. The other tests cover a refused password, a saved account
 * that the splash uses or that gets refused, and an update dialog when the server reports a higher
 * version.
 */
package com.peldefen.jinneng;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hjm.bottomtabbar.BottomTabBar;
import com.peldefen.jinneng.activity.LoginActivity;
import com.peldefen.jinneng.activity.SplashActivity;
import com.peldefen.jinneng.fragment.ArtisanFragment;
import com.peldefen.jinneng.fragment.AudioVisualFragment;
import com.peldefen.jinneng.fragment.BookRecommandFragment;
import com.peldefen.jinneng.fragment.ExamFragment;
import com.peldefen.jinneng.fragment.LearnFragment;
import com.peldefen.jinneng.util.SharePreferencesUtil;
import com.peldefen.jinneng.view.NewMainTitleView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    private Activity splashThrough() {
        SplashActivity splash = launch(SplashActivity.class);
        // The splash moves on asynchronously, so waiting until an activity has been started keeps
        // next() from running before there is anything to open.
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return next(splash);
    }

    private Activity login(String mobile, String password) {
        Activity login = splashThrough();
        // With no saved login the splash must lead to LoginActivity, and the field lookups below
        // depend on that screen's layout.
        assertTrue(login instanceof LoginActivity);
        ((EditText) login.findViewById(R.id.account_et)).setText(mobile);
        ((EditText) login.findViewById(R.id.password_et)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    @Test
    public void logInFromTheStartShowsUserScoreAndTabs() {
        // These credentials must match a user the test server accepts, and the title checks below
        // expect that user's company and name.
        Activity login = login("13800000001", "123456");
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = (MainActivity) next(login);

        NewMainTitleView title = main.findViewById(R.id.title);
        assertEquals("电力公司", title.company_name.getText().toString());
        assertEquals("Hello,张伟", title.name.getText().toString());
        // The expected score is read from the first user row instead of being written as a
        // literal, and it arrives later than the name, hence the wait.
        String points = server.rows("user").get(0).getString("totalScore");
        waitUntil(() -> title.score.getText().toString().equals(points));

        BottomTabBar bar = main.findViewById(R.id.main_bottom_bar);
        // Before any tap, the 学习 tab's LearnFragment is the one shown.
        assertTrue(visible(main, LearnFragment.class));
        // names, tabs and shows are parallel arrays: entry i of each describes the same tab.
        String[] names = {"在线考试", "在线视听", "学习", "晋能书院", "能工巧匠"};
        Class<?>[] tabs = {ExamFragment.class, AudioVisualFragment.class, LearnFragment.class,
                BookRecommandFragment.class, ArtisanFragment.class};
        // what each tab shows of the server's data (the exam tab shows its fixed tiles)
        String[] shows = {"每日一练", "高压开关柜操作演示", "安全生产操作规程解读",
                server.rows("book").get(0).getString("title"), server.rows("employeeNews").get(0).getString("title")};
        // For each tab, tap its label and wait until its fragment is visible and the expected text
        // appears under the bar; for example, i = 3 taps 晋能书院 and waits for BookRecommandFragment
        // and the first book's title.
        for (int i = 0; i < tabs.length; i++) {
            tap(bar, names[i]);
            Class<?> tab = tabs[i];
            String text = shows[i];
            waitUntil(() -> visible(main, tab) && texts(bar).contains(text));
        }
        // A successful login must also have stored the account under the "account" preference key.
        assertEquals("13800000001", new SharePreferencesUtil(main).doSearchString("account"));
    }

    /**
     * Depth-first search for every TextView whose text equals label. From a match it climbs the
     * parents until it finds a clickable view and clicks that one, because the tab labels sit
     * inside clickable containers. The search goes on after a match, so every view carrying the
     * label is clicked.
     */
    private static void tap(View root, String label) {
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
            View v = root;
            while (!v.isClickable()) v = (View) v.getParent();
            v.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) tap(((ViewGroup) root).getChildAt(i), label);
        }
    }

    /**
     * True only when a fragment of that class is both held by the support fragment manager and
     * visible, so a hidden tab fragment that is still attached counts as false.
     */
    private static boolean visible(MainActivity main, Class<?> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.isVisible()) return true;
        }
        return false;
    }

    @Test
    public void wrongPasswordStaysOnLoginWithServerMessage() {
        Activity login = login("13800000001", "bad");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The expected message is fetched by posting the same credentials straight to
        // user/userLogin, so the test follows the server's own wording.
        assertEquals(post("user/userLogin", "userMobile=13800000001&password=bad").getString("msg"),
                ShadowToast.getTextOfLatestToast());
        // A refusal means no next screen was started and the login screen is not finishing.
        assertTrue(shadowOf(login).peekNextStartedActivity() == null);
        assertTrue(!login.isFinishing());
    }

    @Test
    public void savedAccountLogsInBySplash() {
        saveLogin();
        Activity next = splashThrough();
        assertTrue(next instanceof MainActivity);
        waitForFeed(next);
    }

    @Test
    public void savedAccountWithRefusedPasswordOpensLogin() {
        saveLogin();
        // Overwriting only the stored password makes the splash's automatic login fail, so it has
        // to send the user to LoginActivity instead.
        new SharePreferencesUtil(context()).doStoreString("password", "changed");
        Activity next = splashThrough();
        assertTrue(next instanceof LoginActivity);
    }

    @Test
    public void newerVersionOnServerShowsUpdateDialog() {
        JSONObject version = server.rows("appVersion").get(0);
        // Version 99 in the server's row is meant to be above the installed app's version, which
        // makes MainActivity offer an update.
        version.put("androidApkVersion", 99);
        saveLogin();
        MainActivity main = launch(MainActivity.class);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        waitForFeed(main);   // sent along with the version query
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's message must be the row's updateContent text, unchanged.
        assertEquals(version.getString("updateContent"), shadowOf(dialog).getMessage().toString());
    }
}
