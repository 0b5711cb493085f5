/*
 * Hosts the reading fragment for the book id carried in the launching intent and sets a window
 * flag for it. On API 23 and later it also opens the system screen for granting this app write
 * access to system settings when that access is missing.
 */
package com.peldefen.jinneng.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import com.peldefen.jinneng.fragment.ReadingFragment;

public class ReadingActivity extends SingleFragmentActivity {
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final int REQUEST_CODE_WRITE_SETTINGS = 2;
    public static final String EXTRA_BOOK_ID = "EXTRA_BOOK_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWriteSettings();
    }

    /**
     * The key literal matches EXTRA_BOOK_ID, which createFragment reads back, falling back to book
     * 0 when the extra is absent.
     */
    public static Intent newIntent(Context context, int bookId) {
        Intent intent = new Intent(context, ReadingActivity.class);
        intent.putExtra("EXTRA_BOOK_ID", bookId);
        return intent;
    }

    @Override
    protected void setScreen() {
        // The flag and the mask are both 1024, so only that bit is set.
        getWindow().setFlags(1024, 1024);
    }

    @Override
    protected Fragment createFragment() {
        return ReadingFragment.newInstance(getIntent().getIntExtra("EXTRA_BOOK_ID", 0));
    }

    private void requestWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean canWR = Settings.System.canWrite(getApplicationContext());
            if (!canWR) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_CODE_WRITE_SETTINGS);
            }
        }
    }
}
