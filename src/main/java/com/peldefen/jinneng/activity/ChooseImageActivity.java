package com.peldefen.jinneng.activity;

//选择图片的Activity
public class ChooseImageActivity extends BaseActivity {
}
