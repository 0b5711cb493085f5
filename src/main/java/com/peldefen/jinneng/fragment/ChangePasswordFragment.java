/*
 * Dialog for changing the logged-in user's password. It shows the stored mobile number and name,
 * checks that a new password was typed and typed the same twice, then posts the user id and new
 * password to user/changePassword. On code 0 it saves the new password under the "password"
 * preference. Both server outcomes are passed to handler as what 0 or 1, which shows a message and
 * dismisses. A failed request only shows a network message, so the dialog stays open for another
 * try.
 */
package com.peldefen.jinneng.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.entity.dto.LoginDto;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.SharePreferencesUtil;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;

import java.util.HashMap;

public class ChangePasswordFragment extends CommonDialogFragment {

    /**
     * Root of the inflated layout; initView looks up every widget in it.
     */
    private View updatePwdView;

    private TextView userNameTextView;

    private TextView userFullNameTextView;

    private EditText newPwdEditText;

    private EditText comPwdEditText;

    private Button submitButton;

    private ImageView closeImage;

    /**
     * Created in initHandler on the UI thread; what 0 means the server accepted the change, and 1
     * means it returned another code.
     */
    Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        updatePwdView = inflater.inflate(R.layout.change_password_layout,container,false);
        // initView must run before showData, which writes into the TextViews that initView looks
        // up.
        initView();
        showData();
        initHandler();
        return updatePwdView;
    }

    public void initView() {
        userNameTextView = (TextView) updatePwdView.findViewById(R.id.user_name);
        userFullNameTextView = (TextView) updatePwdView.findViewById(R.id.user_fullname);
        newPwdEditText = (EditText) updatePwdView.findViewById(R.id.user_new_pwd);
        comPwdEditText = (EditText) updatePwdView.findViewById(R.id.user_com_pwd);
        submitButton = (Button) updatePwdView.findViewById(R.id.submit_button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePwdToServer();
            }
        });
        closeImage = (ImageView) updatePwdView.findViewById(R.id.common_dismiss_img);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public void showData() {
        SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(getActivity());
        String userInfo = sharePreferencesUtil.doSearchString("userInfo");
        LoginDto loginDto = JSON.parseObject(userInfo, LoginDto.class);
        // The mobile number goes into the user_name view and the user's name into user_fullname.
        userNameTextView.setText(loginDto.getUserMobile());
        userFullNameTextView.setText(loginDto.getUserName());
    }


    public void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    // Both handled cases close the dialog after showing their message; any other
                    // what value is ignored.
                    case 0:
                        showSucessMessage("温馨提示","修改密码成功");
                        dismiss();
                        break;
                    case 1:
                        showServerMessage("温馨提示","服务器异常");
                        dismiss();
                        break;
                }

            }
        };
    }

    public void updatePwdToServer() {
        final SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(getActivity());
        String userInfo = sharePreferencesUtil.doSearchString("userInfo");
        LoginDto loginDto = JSON.parseObject(userInfo, LoginDto.class);
        String URL = Resource.url + "user/changePassword";
        // Checks run before any request: an empty new password is refused, and so are "abc" and
        // "abd", because the two fields must match exactly.
        if (newPwdEditText.getText().toString().length() == 0) {
            showServerMessage("温馨提示","请输入新密码");
            return;
        }
        if (!newPwdEditText.getText().toString().equals(comPwdEditText.getText().toString())) {
            showServerMessage("温馨提示","两次输入新密码不一致");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        // The user id comes from the stored login; the password is sent as typed.
        map.put("userId",String.valueOf(loginDto.getUserId()));
        map.put("password",newPwdEditText.getText().toString());
        // Shown before the asynchronous call, and hidden in both callbacks.
        progressDialogShow("修改密码中");
        RequestManager.getInstance().addToken(getActivity())
                .requestPostByAsyn(URL, map, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object resp) {
                dissMissProgressDialog();
                DataResult dataResult = JSON.parseObject(resp.toString(), DataResult.class);
                if (dataResult.getCode().equals(0)){
                    // Saves the text of the new password field as it is when the reply arrives.
                    sharePreferencesUtil.doStoreString("password", newPwdEditText.getText().toString());
                    // The result goes through handler so that the message and dismiss run on the
                    // thread that created it.
                    Message msg = Message.obtain();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
                else {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onRequestFailed(String failMsg) {
                // A request that never reached a reply only shows a message; the dialog is not
                // dismissed.
                dissMissProgressDialog();
                showServerMessage("温馨提示","发送请求失败，请检查网络连接");
            }
        });

    }

     @Override
     public void onDestroy() {
         super.onDestroy();
         handler.removeCallbacks(null);
     }

    @Override
    public void dissMessageDialog() {
        super.dissMessageDialog();
    }

}
