/*
 * Lists the sign-in records of one training class. onCreate reads the class id, builds the
 * handler, and creates an empty list that it shares with TrainingSignAdapter. It then requests the
 * first page. The asynchronous response reaches the handler as a JSON string, so the list is
 * replaced and the adapter refreshed on the UI thread. initHandler and initView must run before
 * requestDataList, because the response path uses both.
 */
package com.peldefen.jinneng.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.adapter.TrainingSignAdapter;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.entity.dto.TrainingUserPageDto;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrainingSignActivity extends BaseActivity{
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    TrainingSignAdapter trainingSignAdapter;
    /**
     * This one instance is handed to the adapter and only ever cleared and refilled in place, so
     * the adapter always sees the current rows.
     */
    List<TrainingUserPageDto> trainingUserPageDtoList;
    int trainingClassId;
    Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.training_sign_layout);
        ButterKnife.bind(this);
        // Falls back to 0 when the extra is missing, and that id is still sent in the request.
        trainingClassId=getIntent().getIntExtra("trainingClassId",0);
        initHandler();
        initView();
        requestDataList();
    }
    public void initView(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);
        trainingUserPageDtoList=new ArrayList<TrainingUserPageDto>();
        // The cast holds because the list was just created as an ArrayList; the logged-in user id
        // is also given to the adapter.
        trainingSignAdapter=new TrainingSignAdapter(this, (ArrayList<TrainingUserPageDto>) trainingUserPageDtoList,loginDto.getUserId());
        recycler_view.setAdapter(trainingSignAdapter);
    }
    public void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The payload is parsed before msg.what is checked, so every message sent here
                // must carry a "data" string.
                List<TrainingUserPageDto> dtoList = JSON.parseArray(msg.getData().get("data").toString(), TrainingUserPageDto.class);
                if (msg.what == 1) {
                    trainingUserPageDtoList.clear();
                    trainingUserPageDtoList.addAll(dtoList);
                    trainingSignAdapter.notifyDataSetChanged();
                }
            }
        };
    }
    public void requestDataList() {
        String url = Resource.url + "trainingClass/findTrainingUserInfoList";
        HashMap<String, Object> params = new HashMap<>();
        // Requests only the first page of ten records; no later pages are loaded.
        params.put("trainingClassId", String.valueOf(trainingClassId));
        params.put("pageNum", String.valueOf(1));
        params.put("pageSize",String.valueOf(10));
        RequestManager.getInstance().addToken(this).requestPostByAsyn(url,params ,new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object data) {
                DataResult result = JSON.parseObject(data.toString(), DataResult.class);
                // Only code 0 updates the list; other codes and request failures leave the shown
                // rows unchanged.
                if (result.getCode() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("data", result.getData().toString());
                    Message message = Message.obtain();
                    message.what = 1;
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onRequestFailed(String msg) {

            }
        });
    }

}
