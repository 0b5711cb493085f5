/*
 * Logs out from the user centre and follows the app back through the splash screen to login,
 * checking that the centre and the main screen close and that the saved account is cleared.
 */
package com.peldefen.jinneng.user;

import android.app.Activity;

import com.peldefen.jinneng.MainActivity;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.LoginActivity;
import com.peldefen.jinneng.activity.SplashActivity;
import com.peldefen.jinneng.util.SharePreferencesUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log out from the user centre. */
public class LogoutTest extends UserTestBase {

    @Test
    public void logOutForgetsTheAccountAndReturnsToLogin() {
        saveLogin();
        Activity centre = UserCentreTest.openUserCentre();
        centre.findViewById(R.id.tcdl).performClick();
        // Both the centre and the main screen held in MainActivity.weak must be finishing right
        // after the click.
        assertTrue(centre.isFinishing() && MainActivity.weak.isFinishing());
        assertEquals("", new SharePreferencesUtil(context()).doSearchString("account"));
        Activity splash = next(centre);
        assertTrue(splash instanceof SplashActivity);
        // The splash starts its next screen later, so the test polls without consuming it and then
        // takes it.
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity after = next(splash);
        assertTrue(String.valueOf(after), after instanceof LoginActivity);
    }
}
