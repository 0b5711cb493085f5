/*
 * Wraps one private SharedPreferences file that every instance opens by the same name. Each store
 * goes through apply, so later reads see the new value at once while the disk write finishes in
 * the background. userInfo reads the login JSON saved under that key back as a LoginDto.
 */
package com.peldefen.jinneng.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.entity.dto.LoginDto;

/**
 * 本地保存的键值（账号、密码、token、userInfo、试卷等），都在同一个 SharedPreferences 文件 jinneng 中。
 */
public class SharePreferencesUtil {

    private static final String PREFERENCES_NAME = "jinneng";

    private final SharedPreferences preferences;

    public SharePreferencesUtil(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void doStoreString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * 没有保存过或保存的是 null 时返回 ""。
     */
    public String doSearchString(String key) {
        String value = preferences.getString(key, "");
        return value == null ? "" : value;
    }

    public void doStoreInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * 没有保存过时返回 0。
     */
    public int doSearchInt(String key) {
        // A stored 0 and a missing key both return 0, so callers cannot tell them apart.
        return preferences.getInt(key, 0);
    }

    public void doRemove(String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * 登录时保存的用户信息（键 userInfo），未登录时为 null。
     */
    public LoginDto userInfo() {
        String userInfo = doSearchString("userInfo");
        // An empty string, whether never saved or saved as "", means no one is logged in.
        if (userInfo.length() == 0) {
            return null;
        }
        // The object is parsed anew on every call, so changes to the returned LoginDto are not
        // saved.
        return JSON.parseObject(userInfo, LoginDto.class);
    }
}
