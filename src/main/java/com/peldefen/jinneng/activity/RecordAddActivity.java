/*
 * Opens a BaseActivity screen that sets no layout and adds no behaviour.
 */
package com.peldefen.jinneng.activity;

import android.os.Bundle;

public class RecordAddActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
