/*
 * Drives the change-password dialog opened from the user centre against the stub server, then
 * checks both the stored password and what the login endpoint accepts. One test sets a new
 * password and confirms that only the new one logs in. The other takes the server down during the
 * submit and checks three things: the progress dialog is closed, the failure alert is shown, and
 * the stored password is unchanged.
 */
package com.peldefen.jinneng.user;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.peldefen.jinneng.MainActivity;
import com.peldefen.jinneng.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Change the password from the user centre. */
public class PasswordTest extends UserTestBase {

    @Test
    public void changedPasswordIsTheOnlyOneThatLogsIn() {
        saveLogin();
        AppCompatActivity centre = (AppCompatActivity) UserCentreTest.openUserCentre();
        centre.findViewById(R.id.change_pwd).performClick();
        // The dialog is a DialogFragment tagged "changePassword". Its view exists only once the
        // fragment transaction has run, so the test waits for the tag before calling getView.
        waitUntil(() -> centre.getSupportFragmentManager().findFragmentByTag("changePassword") != null);
        View dialog = ((DialogFragment) centre.getSupportFragmentManager().findFragmentByTag("changePassword")).getView();
        // The dialog shows the mobile number of the saved login.
        assertTrue(texts(dialog).contains("13800000001"));
        ((EditText) dialog.findViewById(R.id.user_new_pwd)).setText("654321");
        ((EditText) dialog.findViewById(R.id.user_com_pwd)).setText("654321");
        dialog.findViewById(R.id.submit_button).performClick();
        // Success is read from the message of the latest AlertDialog, not from a toast.
        waitUntil(() -> "修改密码成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

        // The server's user row is checked first. Then the login endpoint is called directly: code
        // 0 for the new password, and a non-zero code for the old 123456.
        assertEquals("654321", server.rows("user").get(0).getString("password"));
        assertEquals(0, (int) post("user/userLogin", "userMobile=13800000001&password=654321").getInteger("code"));
        assertTrue(post("user/userLogin", "userMobile=13800000001&password=123456").getInteger("code") != 0);
    }

    @Test
    public void aFailedPasswordChangeClosesTheProgressDialogAndSaysSo() {
        saveLogin();
        AppCompatActivity centre = (AppCompatActivity) UserCentreTest.openUserCentre();
        waitForFeed(MainActivity.weak);
        centre.findViewById(R.id.change_pwd).performClick();
        waitUntil(() -> centre.getSupportFragmentManager().findFragmentByTag("changePassword") != null);
        View dialog = ((DialogFragment) centre.getSupportFragmentManager().findFragmentByTag("changePassword")).getView();
        ((EditText) dialog.findViewById(R.id.user_new_pwd)).setText("654321");
        ((EditText) dialog.findViewById(R.id.user_com_pwd)).setText("654321");
        whileServerDown(() -> {
            dialog.findViewById(R.id.submit_button).performClick();
            // The progress dialog is captured right after the click, before any reply, so the
            // later assertFalse checks that this same dialog was dismissed.
            Dialog progress = ShadowDialog.getLatestDialog();
            waitUntil(() -> "发送请求失败，请检查网络连接".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
            assertFalse(progress.isShowing());
        });
        // After the outage the row still holds the starting password, so the failed request
        // changed nothing on the server.
        assertEquals("123456", server.rows("user").get(0).getString("password"));
    }
}
