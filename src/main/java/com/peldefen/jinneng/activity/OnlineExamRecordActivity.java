/*
 * Lists the answer records of one online-exam participant, whose id comes from the intent extra
 * onlineExamUserId (0 if absent), and opens a record's answers. requestRecordList posts that id to
 * findOnlineRecordList; on code 0 the data's JSON text goes to the Handler as what 1, which
 * replaces the list and refreshes the adapter. Selecting a row posts that record's answer UUID to
 * findOnlineQuestionList; on code 0 the data is stored under "answerList" and what 2 opens
 * AnswerListActivity, which reads it there. The inherited loadingDialog is shown before each
 * request and dismissed in the handler.
 */
package com.peldefen.jinneng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.entity.dto.OnlineExamRecordAdapter;
import com.peldefen.jinneng.entity.dto.OnlineExamRecordDto;
import com.peldefen.jinneng.listen.ItemSelect;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnlineExamRecordActivity extends BaseActivity{
    RecyclerView answerListRecyclerView;
    OnlineExamRecordAdapter onlineExamRecordAdapter;
    List<OnlineExamRecordDto> answerDetailList;

    Handler handler;

    int onlineExamUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_exam_record_layout);
        onlineExamUserId = getIntent().getIntExtra("onlineExamUserId",0);
        answerListRecyclerView = (RecyclerView)findViewById(R.id.answer_list_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        answerListRecyclerView.setLayoutManager(linearLayoutManager);
        answerDetailList = new ArrayList<>();
        // The adapter gets the same list object, cast to ArrayList, so the handler's clear and
        // addAll are what notifyDataSetChanged displays.
        onlineExamRecordAdapter = new OnlineExamRecordAdapter(this, (ArrayList<OnlineExamRecordDto>) answerDetailList);
        onlineExamRecordAdapter.setItemSelect(new ItemSelect() {
            @Override
            public void itemSelect(int position) {
                // position indexes answerDetailList directly, which matches the adapter's rows
                // because both share that list.
                OnlineExamRecordDto onlineExamRecordDto = answerDetailList.get(position);
                toAnswerList(onlineExamRecordDto.getAnswerUUId());
            }
        });
        answerListRecyclerView.setAdapter(onlineExamRecordAdapter);
        // The handler is created before requestRecordList, so it exists before any callback can
        // post to it.
        initHandler();
        requestRecordList();
    }

    public void initHandler(){
        handler  = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 1:
                        loadingDialog.dismiss();
                        // Clearing first means a reload replaces the rows instead of adding
                        // duplicates.
                        answerDetailList.clear();
                        answerDetailList.addAll(JSON.parseArray(msg.obj.toString(),OnlineExamRecordDto.class));
                        onlineExamRecordAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        loadingDialog.dismiss();
                        Intent intent = new Intent(OnlineExamRecordActivity.this,AnswerListActivity.class);
                        startActivity(intent);
                        break;
                    case 3:
                        loadingDialog.dismiss();
                        Toast.makeText(OnlineExamRecordActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
    }

    public void requestRecordList(){
        String url = Resource.url+"onlineExam/findOnlineRecordList";
        HashMap<String,Object> params = new HashMap<>();
        params.put("onlineExamUserId",onlineExamUserId);
        loadingDialog.show();
        RequestManager.getInstance().addToken(this).requestPostByAsyn(url, params, new RequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String response) {
                DataResult dataResult = JSON.parseObject(response,DataResult.class);
                // getCode() is compared with the boxed Integer 0; a code of 0 posts what 1, any
                // other code what 3.
                if(dataResult.getCode().equals(0)){
                    Message msg = Message.obtain();
                    msg.what = 1;
                    // The data is turned into JSON text here, and the handler parses that text
                    // into OnlineExamRecordDto items.
                    msg.obj = dataResult.getData().toString();
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(3);
                }
            }
            @Override
            public void onRequestFailed(String error) {
                handler.sendEmptyMessage(3);
            }
        });
    }

    public void toAnswerList(String answerUUID){
        String url = Resource.url+"onlineExam/findOnlineQuestionList";
        HashMap<String,Object> params = new HashMap<>();
        params.put("answerUUID",answerUUID);
        loadingDialog.show();
        RequestManager.getInstance().addToken(this).requestPostByAsyn(url, params, new RequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String response) {
                DataResult dataResult = JSON.parseObject(response,DataResult.class);
                if(dataResult.getCode().equals(0)){
                    Message msg = Message.obtain();
                    msg.what = 2;
                    // Stored before the message is sent, so AnswerListActivity, started by what 2,
                    // can read the list.
                    sharePreferencesUtil.doStoreString("answerList",JSON.toJSONString(dataResult.getData()));
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(3);
                }
            }
            @Override
            public void onRequestFailed(String error) {
                handler.sendEmptyMessage(3);
            }
        });
    }
}
