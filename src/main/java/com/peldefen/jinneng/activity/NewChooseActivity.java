/*
 * Only calls the base onCreate and sets no layout of its own.
 */
package com.peldefen.jinneng.activity;

import android.os.Bundle;

public class NewChooseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
