/*
 * Logs a user in with mobile number and password; the login button posts both to the user login
 * endpoint. On a response with code 0 the account, password, user info JSON and token are saved to
 * shared preferences and MainActivity replaces this screen. Any other code, or a failed request,
 * sends a message to handler, which shows the server's msg or a network error text as a toast.
 */
package com.peldefen.jinneng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.MainActivity;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.entity.dto.LoginDto;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.SharePreferencesUtil;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;

import java.util.HashMap;

public class LoginActivity extends AppCompatActivity {
    EditText accountEditText;
    EditText passwordEditText;
    Button loginButton;
    Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_layout);
        init();
        initHandler();
    }

    public void init(){
        accountEditText=findViewById(R.id.account_et);
        passwordEditText=findViewById(R.id.password_et);
        loginButton=findViewById(R.id.login_button);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    public void initHandler(){
        handler=new Handler(){
            @Override
            public void handleMessage(android.os.Message msg) {
               super.handleMessage(msg);
               // Only message 1 is handled: it shows the text stored under "msg" in the message's
               // bundle.
               switch (msg.what){
                   case 1:
                       Toast.makeText(LoginActivity.this,msg.getData().get("msg").toString(),Toast.LENGTH_SHORT).show();
                       break;

               }

            }
        };
    }

    public void login(){
        // Read once on click; the final copies are what the callback later saves.
        final String account=accountEditText.getText().toString();
        final String password=passwordEditText.getText().toString();

        String url= Resource.url+"user/userLogin";
        HashMap<String,Object> parameter=new HashMap<>();
        parameter.put("userMobile",account);
        parameter.put("password",password);

        final SharePreferencesUtil sharePreferencesUtil=new SharePreferencesUtil(this);

        RequestManager.getInstance().requestPostByAsyn(url, parameter, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                DataResult dataResult= JSON.parseObject(result.toString(),DataResult.class);
                // The code is compared with equals(0), so it matches only a code of 0.
                if(dataResult.getCode().equals(0)){
                    sharePreferencesUtil.doStoreString("account",account);
                    sharePreferencesUtil.doStoreString("password",password);
                    sharePreferencesUtil.doStoreString("userInfo",dataResult.getData().toString());
                    LoginDto data=JSON.parseObject(dataResult.getData().toString(),LoginDto.class);
                    // The token comes from the response itself, not from its data object.
                    sharePreferencesUtil.doStoreString("token",dataResult.getToken());

                    Intent intent=new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    // Finishing removes the login screen, so back from MainActivity does not
                    // return here.
                    finish();
                }else{
                     android.os.Message message=android.os.Message.obtain();
                     message.what=1;
                     Bundle bundle=new Bundle();
                      // The server's own msg text is shown to the user as it stands.
                      bundle.putString("msg",dataResult.getMsg());
                      message.setData(bundle);
                      handler.sendMessage(message);
                }
            }

            @Override
            public void onRequestFailed(String failedMsg) {
                android.os.Message message=android.os.Message.obtain();
                message.what=1;
                Bundle bundle=new Bundle();
                // Request failures always show this fixed network message, not failedMsg.
                bundle.putString("msg","发送请求失败，请检查网络连接");
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });
    }
}
