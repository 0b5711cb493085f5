/*
 * Displays the test_layout screen on top of BaseActivity. initView is empty, and onCreate does not
 * call it.
 */
package com.peldefen.jinneng.activity;

import android.os.Bundle;

import com.peldefen.jinneng.R;

public class TestActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_layout);
    }


    public void initView(){

    }
}
