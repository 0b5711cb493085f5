/*
 * Sets the txt_reader_activity layout as the screen's content in onCreate and does no further
 * setup there.
 */
package com.peldefen.jinneng.activity;

import android.os.Bundle;

import com.bifan.txtreaderlib.main.TxtReaderView;
import com.peldefen.jinneng.R;

public class TxtReaderActivity extends BaseActivity {
    TxtReaderView txtReaderView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.txt_reader_activity);
    }
}
