/*
 * Shows the signed-in user's name and company, and turns the user-centre rows into navigation.
 * Most rows start another screen, one opens a password dialog, and one clears the stored login and
 * returns to the splash screen. View fields are filled by ButterKnife.bind in onCreate, so
 * initView must run after it. The scan row starts CaptureActivity with request code 1.
 * onActivityResult then parses the scanned JSON into a ScanDto, posts its code and the stored user
 * id to a server path taken from the scan, and passes the reply to the Handler, which shows it as
 * a long toast.
 */
package com.peldefen.jinneng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.peldefen.jinneng.MainActivity;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.entity.dto.LoginDto;
import com.peldefen.jinneng.entity.dto.ScanDto;
import com.peldefen.jinneng.fragment.ChangePasswordFragment;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.SharePreferencesUtil;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;
import com.peldefen.jinneng.view.UserModuleButton;
import com.zxing.activity.CaptureActivity;

import java.util.HashMap;

public class NewsUserCentreActivity extends BaseActivity{

    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.company_tv)
    TextView companyTv;
    @BindView(R.id.change_pwd)
    UserModuleButton change_pwd;
    @BindView(R.id.tcdl)
    UserModuleButton logout;
    @BindView(R.id.job_training)
    UserModuleButton jobTraining;
    @BindView(R.id.safe_training)
    UserModuleButton safeTraining;
    @BindView(R.id.profession_training)
    UserModuleButton professionTraining;
    @BindView(R.id.zscx)
    UserModuleButton zscx;
    @BindView(R.id.pxjs)
    UserModuleButton pxjs;
    @BindView(R.id.grsc)
    UserModuleButton grsc;

    /**
     * Created in initHandler on the thread running onCreate. Both request callbacks in
     * onActivityResult post what-4 messages here, so the toast is shown on that thread whatever
     * thread the callback runs on.
     */
    Handler handler;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, because ButterKnife.bind looks the views up in
        // the inflated content.
        setContentView(R.layout.new_user_centre_layout);
        ButterKnife.bind(this);
        // initView dereferences the bound fields and the inherited loginDto, so both must be set
        // by this point.
        initView();
        initHandler();

    }

    public void initView(){
        nameTv.setText(loginDto.getUserName());
        companyTv.setText(loginDto.getBusinessCompanyName());

        change_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is created on every click and shown under the tag "changePassword".
                ChangePasswordFragment fragment = new ChangePasswordFragment();
                fragment.show(getSupportFragmentManager(),"changePassword");
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(NewsUserCentreActivity.this);
                // Removes the four stored keys account, password, userInfo and org, so the next
                // launch finds no saved login.
                sharePreferencesUtil.doRemove("account");
                sharePreferencesUtil.doRemove("password");
                sharePreferencesUtil.doRemove("userInfo");
                sharePreferencesUtil.doRemove("org");
                Intent intent = new Intent(NewsUserCentreActivity.this,SplashActivity.class);
                // With CLEAR_TOP plus SINGLE_TOP, an existing SplashActivity in the task has the
                // activities above it cleared and receives this intent, instead of a new instance
                // being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                // Finishes the MainActivity held in MainActivity.weak as well as this screen, so
                // Back cannot return to the signed-in screens.
                MainActivity.weak.finish();
                finish();
            }
        });

        //岗位培训
        jobTraining.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewsUserCentreActivity.this,SafeTrainingActivity.class);
                startActivity(intent);
            }
        });

        //安全培训
        safeTraining.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewsUserCentreActivity.this,TrainingClassActivity.class);
                // Passes trainingType 2 and the safety-training title as extras for
                // TrainingClassActivity to read.
                intent.putExtra("trainingType",2);
                intent.putExtra("title","安全培训");
                startActivity(intent);
            }
        });

        //专业培训
        professionTraining.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewsUserCentreActivity.this,ProfessionalClassActivity.class);
                startActivity(intent);
            }
        });



        zscx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewsUserCentreActivity.this,ClassDossierActivity.class);
                startActivity(intent);
            }
        });

        //培训教师
        pxjs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewsUserCentreActivity.this,TeacherListActivity.class);
                startActivity(intent);
            }
        });

        //我的收藏
        grsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewsUserCentreActivity.this,UserFavouriteActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Wired by the ViewBinding with a debounced listener, unlike the rows whose listeners are set
     * in initView.
     */
    @OnClick(R.id.user_info)
    public void toUserInfo(){
        Intent intent = new Intent(NewsUserCentreActivity.this,NewUserInfoActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.grzs)
    public void grzs(){
        Intent intent = new Intent(NewsUserCentreActivity.this,UserCertificateActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.grda)
    public void grda(){
        Intent intent = new Intent(this,UserTrainingListActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.scan)
    public void scan(){
        Intent intent = new Intent(this, CaptureActivity.class);
        // Request code 1 is the only case onActivityResult handles; a result with any other code
        // is ignored.
        startActivityForResult(intent,1);
    }

    private void initHandler(){
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Only what 4 is ever posted, by both request callbacks; msg.obj, when there is
                // one, is shown through toString.
                if(msg.what==4 && msg.obj!=null){
                    Toast.makeText(NewsUserCentreActivity.this, msg.obj.toString(),Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(this);

        // userInfo is re-read from preferences on every result into a local that shadows the
        // inherited loginDto; its user id goes into the request.
        LoginDto loginDto = JSON.parseObject(sharePreferencesUtil.doSearchString("userInfo"), LoginDto.class);

        //处理扫描结果（在界面上显示）
        if (resultCode == RESULT_OK) {
            // A cancelled scan, meaning any result code other than RESULT_OK, does nothing.
            switch (requestCode){
                case 1:
                    Bundle bundle = data.getExtras();
                    // CaptureActivity returns the decoded text in the extra qr_scan_result, which
                    // is parsed as a ScanDto holding the operation path and the code.
                    String qr_scan_result = bundle.getString("qr_scan_result");
                    if(qr_scan_result!=null){
                        ScanDto scanDto;
                        try {
                            scanDto = JSON.parseObject(qr_scan_result,ScanDto.class);
                        } catch (JSONException e) {
                            Toast.makeText(NewsUserCentreActivity.this,"识别二维码失败",Toast.LENGTH_SHORT).show();
                            break;
                        }
                        // The endpoint is Resource.url followed by the path carried in the QR
                        // code, so the scanned code decides which server path is called.
                        String url = Resource.url+scanDto.getOperatonUrl();
                        HashMap<String,Object> params = new HashMap<>();
                        params.put("code",scanDto.getResultCode());
                        params.put("userId",String.valueOf(loginDto.getUserId()));
                        RequestManager.getInstance().addToken(this).requestPostByAsyn(url, params, new RequestCallBack<Object>() {
                            @Override
                            public void onRequestSuccess(Object response) {
                                // A code of 0 toasts the data payload; any other code toasts the
                                // server's msg.
                                DataResult dataResult = JSON.parseObject(response.toString(),DataResult.class);
                                Message msg = Message.obtain();
                                msg.what = 4 ;
                                if(dataResult.getCode()==0)
                                msg.obj = dataResult.getData();
                                else msg.obj = dataResult.getMsg();
                                handler.sendMessage(msg);
                            }

                            @Override
                            public void onRequestFailed(String error) {
                                Message msg = Message.obtain();
                                msg.what = 4 ;
                                // A failed request toasts a fixed message asking the user to check
                                // the network connection.
                                msg.obj = "发送请求失败，请检查网络连接";
                                handler.sendMessage(msg);
                            }
                        });
                    }else{
                        // A null scan result gives a short toast saying the QR code could not be
                        // recognised, and no request is sent.
                        Toast.makeText(NewsUserCentreActivity.this,"识别二维码失败",Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }
}
