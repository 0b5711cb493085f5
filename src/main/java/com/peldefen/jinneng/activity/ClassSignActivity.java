/*
 * Lists the sign-in records of one class course. onCreate reads classCourseId from the intent,
 * sets up the handler and the list, and then posts a request for page 1 with a page size of 10.
 * The callback turns the data payload into a string and sends it in a Bundle under the key "data".
 * The handler parses that string into ClassSignNameDto items, replaces the list contents and
 * refreshes the adapter.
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
import com.peldefen.jinneng.adapter.ClassSignAdapter;
import com.peldefen.jinneng.entity.dto.ClassSignNameDto;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClassSignActivity extends BaseActivity{

    int classCourseId;//课程id

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    Handler handler;

    List<ClassSignNameDto> trainingUserPageDtoList;
    ClassSignAdapter classSignAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.training_sign_layout);
        ButterKnife.bind(this);
        // A missing extra gives 0, which is still sent as the course id.
        classCourseId = getIntent().getIntExtra("classCourseId",0);
        initHandler();
        initView();
        requestDataList();
    }

    public void initView(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(linearLayoutManager);
        trainingUserPageDtoList = new ArrayList<>();
        classSignAdapter = new ClassSignAdapter(this,trainingUserPageDtoList);
        recycler_view.setAdapter(classSignAdapter);
    }

    public void initHandler(){
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The payload is read from the Bundle and parsed before msg.what is checked.
                List<ClassSignNameDto> list = JSON.parseArray(msg.getData().get("data").toString(),ClassSignNameDto.class);
                if(msg.what==1){
                    // clear before addAll makes each response replace the rows rather than add to
                    // them.
                    trainingUserPageDtoList.clear();
                    trainingUserPageDtoList.addAll(list);
                    classSignAdapter.notifyDataSetChanged();
                }
            }
        };
    }


    public void requestDataList(){
        String url = Resource.url+ "classSign/findClassSignList";
        HashMap<String,Object> params = new HashMap<>();
        // Every parameter is sent as a string, and only the first page of ten is ever requested
        // here.
        params.put("classCourseId",String.valueOf(classCourseId));
        params.put("pageNum",String.valueOf(1));
        params.put("pageSize",String.valueOf(10));
        RequestManager.getInstance().addToken(this).requestPostByAsyn(url, params, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object response) {
                DataResult dataResult = JSON.parseObject(response.toString(),DataResult.class);
                if(dataResult.getCode()==0){
                    Bundle bundle = new Bundle();
                    // The data is turned into a string here so that it can travel in the Bundle.
                    bundle.putString("data",dataResult.getData().toString());
                    Message message = Message.obtain();
                    message.what=1;
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            }
            @Override
            public void onRequestFailed(String response) {

            }
        });
    }

}
