/*
 * Base screen that prepares state its subclasses use: a spinner loading dialog, which is built
 * here but not shown, a preferences helper, and loginDto parsed from the stored "userInfo" JSON.
 * Subclasses must call super.onCreate before they touch any of these three fields, because they
 * are all set there.
 */
package com.peldefen.jinneng.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.entity.dto.LoginDto;
import com.peldefen.jinneng.util.SharePreferencesUtil;

public class BaseActivity extends AppCompatActivity{
    ProgressDialog loadingDialog;
    public LoginDto loginDto;
    public SharePreferencesUtil sharePreferencesUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new ProgressDialog(this);
        // Cancelable, so the user can dismiss it with the back button.
        loadingDialog.setCancelable(true);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage("加载中，请稍后");
        sharePreferencesUtil = new SharePreferencesUtil(this);
        loginDto = JSON.parseObject(sharePreferencesUtil.doSearchString("userInfo"), LoginDto.class);
    }

    /**
     * Reads the default display's width in pixels anew on each call.
     */
    public int screenWidth(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }


}
