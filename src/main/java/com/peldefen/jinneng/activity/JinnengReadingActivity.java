/*
 * Hosts the reading fragment full screen, building it from the book id and optional book URL that
 * newIntent puts in the intent. On create it also checks, on API 23 and above, whether the app may
 * write system settings, and opens the system screen to grant that if it may not.
 */
package com.peldefen.jinneng.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import com.peldefen.jinneng.fragment.JinnengReadingFragment;

public class JinnengReadingActivity extends  SingleFragmentActivity{
    public static final String EXTRA_BOOK_ID = "EXTRA_BOOK_ID";
    public static final String BOOK_URL = "BOOK_URL";
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final int REQUEST_CODE_WRITE_SETTINGS = 2;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWriteSettings();
    }

    public static Intent newIntent(Context context, int bookId) {
        Intent intent = new Intent(context, JinnengReadingActivity.class);
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        return intent;
    }

    /**
     * Same as the one-argument version, but also carries the book URL; without it createFragment
     * passes a null URL.
     */
    public static Intent newIntent(Context context, int bookId,String bookUrl) {
        Intent intent = new Intent(context, JinnengReadingActivity.class);
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        intent.putExtra(BOOK_URL,bookUrl);
        return intent;
    }

    @Override
    protected void setScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected Fragment createFragment() {
        // A missing book id reaches the fragment as 0.
        return JinnengReadingFragment.newInstance(getIntent().getIntExtra(EXTRA_BOOK_ID,0),getIntent().getStringExtra(BOOK_URL));
    }

    /**
     * request permission to modify system settings if not yet granted
     */
    private void requestWriteSettings() {
        // The write-settings permission only needs granting at runtime from API 23; on earlier
        // versions nothing is asked.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.System.canWrite(getApplicationContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                // The package URI makes the settings screen open on this app's own entry.
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_CODE_WRITE_SETTINGS);
            }
        }
    }

}
