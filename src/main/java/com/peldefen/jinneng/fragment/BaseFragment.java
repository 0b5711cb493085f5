/*
 * Base for the app's fragments: onCreate builds a spinner progress dialog with a loading message.
 * It also parses the "userInfo" preference string as JSON into a LoginDto, so subclasses can read
 * loadingDialog, sharePreferencesUtil and loginDto once onCreate has run.
 */
package com.peldefen.jinneng.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.entity.dto.LoginDto;
import com.peldefen.jinneng.util.SharePreferencesUtil;

public class BaseFragment extends Fragment
{
    ProgressDialog loadingDialog;
    SharePreferencesUtil sharePreferencesUtil;
    LoginDto loginDto;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage("加载中，请稍后");
        sharePreferencesUtil = new SharePreferencesUtil(getActivity());
        // The stored login is saved as a JSON string and rebuilt here on each fragment creation.
        String userInfo = sharePreferencesUtil.doSearchString("userInfo");
        loginDto = JSON.parseObject(userInfo, LoginDto.class);
    }
}
