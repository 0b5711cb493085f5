/*
 * Displays the user's dossier: profile fields plus a list of training records, and a button that
 * opens the training list screen. onCreate binds views, then initView creates the record list and
 * adapter, then initHandler builds the main-thread handler, and only then findUserDossier sends
 * the user id. This order matters because the response is forwarded to handler, and the handler
 * fills the list the adapter already holds. A response with code 0 reaches handleMessage as what =
 * 1, a failed or refused request as what = 2 (a toast). The handler closes the loading dialog for
 * either; for what = 1 it parses a UserDossierDto, appends its training records and copies each
 * profile value into its TextView.
 */
package com.peldefen.jinneng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.adapter.TrainingProgressAdapter;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.entity.dto.UserDossierDto;
import com.peldefen.jinneng.entity.dto.UserTrainingClassRecordDto;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserDossierActivity extends BaseActivity {
    @BindView(R.id.name_et)
    TextView name_et;
    @BindView(R.id.user_mobile)
    TextView user_mobile;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.idcode)
    TextView idcode;
    @BindView(R.id.company)
    TextView company;
    @BindView(R.id.education)
    TextView education;
    @BindView(R.id.job_level)
    TextView job_level;
    @BindView(R.id.job)
    TextView job;
    @BindView(R.id.mobile)
    TextView mobile;
    @BindView(R.id.mail)
    TextView mail;

    @BindView(R.id.training_rv)
    RecyclerView training_rv;
    /**
     * Shared with trainingProgressAdapter, so records are added to this instance and then
     * announced with notifyDataSetChanged.
     */
    List<UserTrainingClassRecordDto> userTrainingClassRecordDtoList;
    TrainingProgressAdapter trainingProgressAdapter;

    Handler handler;

    @BindView(R.id.submit_button)
    TextView submit_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_dossier_layout);
        ButterKnife.bind(this);
        initView();
        initHandler();
        // The dossier is fetched once per creation, not on resume, so the list starts empty when
        // records are appended.
        findUserDossier();
    }

    public void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Closes the dialog shown in findUserDossier before the message is inspected.
                loadingDialog.dismiss();
                switch (msg.what) {
                    case 1:
                        UserDossierDto userDossierDto = JSON.parseObject(msg.obj.toString(), UserDossierDto.class);
                        // addAll appends to the list. Because the request runs once from onCreate,
                        // the list holds only this response's records.
                        userTrainingClassRecordDtoList.addAll(userDossierDto.getTrainingRecord());
                        trainingProgressAdapter.notifyDataSetChanged();
                        name_et.setText(userDossierDto.getUserName());
                        user_mobile.setText(userDossierDto.getUserMobile());
                        // Sex is an Integer code: 1 gives the first label and 0 the second. Null
                        // or any other value leaves the text as the layout set it. Checking for
                        // null first keeps equals from being called on null.
                        if (userDossierDto.getSex() != null && userDossierDto.getSex().equals(1)) {
                            sex.setText("男");

                        }
                        if (userDossierDto.getSex() != null && userDossierDto.getSex().equals(0)) {
                            sex.setText("女");

                        }
                        idcode.setText(userDossierDto.getIdCode());
                        company.setText(userDossierDto.getCompanyName());
                        education.setText(userDossierDto.getEducation());
                        job_level.setText(userDossierDto.getJobLevel());
                        job.setText(userDossierDto.getJob());
                        mobile.setText(userDossierDto.getMobile());
                        mail.setText(userDossierDto.getMail());

                        break;
                    case 2:
                        Toast.makeText(UserDossierActivity.this, "请求失败，请重试", Toast.LENGTH_SHORT).show();
                        break;

                    default:
                        break;
                }
            }
        };
    }


    /**
     * Opens UserTrainingListActivity with no extras.
     */
    @OnClick(R.id.submit_button)
    public void toTrainingRecord(){
        Intent intent = new Intent(this,UserTrainingListActivity.class);
        startActivity(intent);
    }

    public void findUserDossier() {
        String url = Resource.url + "/trainingClass/findAppUserDossier";
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", loginDto.getUserId());
        // Shown before the request and closed by the handler when the success or failure message
        // arrives.
        loadingDialog.show();
        RequestManager.getInstance().addToken(this).requestPostByAsyn(url, map, new RequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String response) {
                DataResult result = JSON.parseObject(response, DataResult.class);
                // Code 0 is forwarded as what = 1, whose payload the handler parses as a
                // UserDossierDto; any other code, like a failed request, as what = 2.
                if (result.getCode().equals(0)) {
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = result.getData();
                    // Posting to the handler moves all view updates onto the main thread that
                    // created it.
                    handler.sendMessage(message);
                }else {
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onRequestFailed(String message) {
                handler.sendEmptyMessage(2);
            }
        });
    }

    public void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        training_rv.setLayoutManager(linearLayoutManager);
        userTrainingClassRecordDtoList = new ArrayList<>();
        trainingProgressAdapter = new TrainingProgressAdapter(this, userTrainingClassRecordDtoList);
        training_rv.setAdapter(trainingProgressAdapter);
    }
}
