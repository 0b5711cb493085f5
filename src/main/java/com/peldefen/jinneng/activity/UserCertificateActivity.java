/*
 * Lists the user's certificates and opens the upload screen from the add icon. onCreate binds
 * views, builds the list and adapter in initView, then creates the handler. onResume follows and
 * calls requestData, so the handler exists before any response can arrive. The network callback
 * forwards the raw payload to the handler, which dismisses the loading dialog, replaces the
 * contents of the shared list and tells the adapter to redraw.
 */
package com.peldefen.jinneng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.adapter.CertificateAdapter;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.entity.vo.CertificateVo;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserCertificateActivity extends BaseActivity {
    @BindView(R.id.add_cetificate)
    ImageView addImageView;

    @BindView(R.id.certificate_rv)
    RecyclerView recyclerView;
    /**
     * This same list object is given to the adapter, so it must be changed in place (clear/addAll)
     * rather than reassigned, or the adapter keeps showing the old list.
     */
    List<CertificateVo> certificateVoList;
    CertificateAdapter certificateAdapter;

    Handler handler;

    /**
     * Request code passed when the upload screen is started for a result.
     */
    int ADDCERTIFICATE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_cetificate_activity);
        ButterKnife.bind(this);
        initView();
        // The Handler is created on the main thread here, so its handleMessage runs there and may
        // touch views.
        initHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume shows data on first display and refreshes the list after
        // returning from the upload screen.
        requestData();
    }

    public void initView(){
        certificateVoList = new ArrayList<>();
        certificateAdapter = new CertificateAdapter(this,certificateVoList);
        recyclerView.setLayoutManager(new LinearLayoutManager(UserCertificateActivity.this));
        recyclerView.setAdapter(certificateAdapter);
    }

    public void requestData(){
        String url = Resource.url + "certificate/findUserCertificate";
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId",loginDto.getUserId());
        // The dialog is closed by handleMessage once a result message is delivered.
        loadingDialog.show();
        RequestManager.getInstance().addToken(this).requestPostByAsyn(url, map, new RequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String response) {
                DataResult result = JSON.parseObject(response, DataResult.class);
                // Only code 0 counts as success; the payload travels to the handler as message.obj
                // with what = 1.
                if(result.getCode().equals(0)){
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = result.getData();
                    handler.sendMessage(message);
                } else {
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onRequestFailed(String message) {
                handler.sendEmptyMessage(0);
            }
        });
    }

    public void initHandler(){
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                loadingDialog.dismiss();
                switch (msg.what){
                    case 1:
                        // Clearing before adding replaces the list instead of appending. Two
                        // resumes that each return 3 certificates still leave 3 rows, not 6.
                        certificateVoList.clear();
                        // msg.obj is turned back into text with toString and parsed as a JSON
                        // array of CertificateVo.
                        certificateVoList.addAll(JSON.parseArray(msg.obj.toString(), CertificateVo.class));
                        certificateAdapter.notifyDataSetChanged();
                        break;
                }
            }
        };
    }

    @OnClick(R.id.add_cetificate)
    public void addImageClick(){
        Intent intent = new Intent(UserCertificateActivity.this,CertificateUploadActivity.class);
        startActivityForResult(intent,ADDCERTIFICATE);
    }
}
