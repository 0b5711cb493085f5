/*
 * Shows the splash layout with a white status bar, then after a 2000 ms delay picks a route from
 * the saved "account" preference. With a saved account it posts the stored account and password to
 * the user/userLogin endpoint. A response with code 0 stores the credentials, user info and token
 * again and opens MainActivity. Any other code, a failed request or no saved account opens
 * LoginActivity instead. Every route calls finish(), so Back never returns to the splash screen.
 */
package com.peldefen.jinneng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.jaeger.library.StatusBarUtil;
import com.peldefen.jinneng.MainActivity;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.SharePreferencesUtil;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;

import java.util.HashMap;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        // The third argument, 0, is the status bar alpha passed to StatusBarUtil.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);

        // The Handler is created on the main thread, so run() executes there after 2000 ms and can
        // start activities directly.
        new Handler().postDelayed(new Runnable(){
            public void run() {

                SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(SplashActivity.this);
                String account = sharePreferencesUtil.doSearchString("account");

                // An empty stored account means no earlier login, so the user goes straight to the
                // login screen.
                if(account.length()>0){
                    initLogin();
                }else{
                    toLogin();
                }


            }

        }, 2000);
    }

    /**
     * Reads both credentials from preferences itself rather than taking them from the caller. The
     * request callbacks capture them, so they must stay effectively final.
     */
    public void initLogin() {
        SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(SplashActivity.this);
        String account = sharePreferencesUtil.doSearchString("account");
        String password = sharePreferencesUtil.doSearchString("password");

       // 自动登录
        RequestManager.getInstance().requestPostByAsyn(Resource.url + "user/userLogin", new HashMap<String, Object>() {
            {
                // Anonymous HashMap subclass filled by an instance initializer; businessCompanyId
                // is always sent as the string "1".
                put("userMobile", account);
                put("password", password);
                put("businessCompanyId", String.valueOf(1));
            }
        }, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object object) {
                // The raw response is turned back into text and parsed with fastjson. getCode() is
                // compared with equals(0), so a code of 0 selects the success branch.
                DataResult dataResult =  JSON.parseObject(object.toString(), DataResult.class);
                if (dataResult.getCode().equals(0)) {
                    sharePreferencesUtil.doStoreString("account", account);
                    sharePreferencesUtil.doStoreString("password", password);
                    // userInfo is stored as the string form of the response data, and the token is
                    // stored as its own entry.
                    sharePreferencesUtil.doStoreString("userInfo", dataResult.getData().toString());
                    sharePreferencesUtil.doStoreString("token", dataResult.getToken());

                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    // Finishing here keeps the splash screen out of the back stack behind
                    // MainActivity.
                    finish();
                }else {
                    // A non-zero code, such as wrong stored credentials, falls back to manual
                    // login.
                    SplashActivity.this.toLogin();
                }
            }

            @Override
            public void onRequestFailed(String error) {
                // A network failure is handled the same as a rejected login.
                SplashActivity.this.toLogin();
            }
        });
    }

    /**
     * Shared exit to the login screen; it also finishes the splash screen so Back from login
     * leaves the app.
     */
    public void toLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
