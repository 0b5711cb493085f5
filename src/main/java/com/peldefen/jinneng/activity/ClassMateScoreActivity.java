/*
 * Shows the scores of one class's classmates in a vertical list. onCreate reads the class id from
 * the launching intent, then builds the handler and the list before it sends the POST, so the
 * response always finds both ready. The network callback only checks the result envelope and
 * passes its data payload to the main-thread handler. The handler parses that payload into
 * ClassMateQueryDto rows, appends them to the list the adapter shares and refreshes the view.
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
import com.peldefen.jinneng.adapter.ClassMateQueryAdapter;
import com.peldefen.jinneng.entity.dto.ClassMateQueryDto;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClassMateScoreActivity extends BaseActivity {

    ClassMateQueryAdapter classMateQueryAdapter;
    /**
     * The adapter shares this list, so rows appear only when this same instance is changed and the
     * adapter is notified, never when the field is reassigned.
     */
    List<ClassMateQueryDto> classMateQueryDtoList;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    Handler handler;

    Integer classId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_mate_score_layout);
        ButterKnife.bind(this);
        // A missing extra gives 0, and 0 is still sent as professionalClassId.
        classId = getIntent().getIntExtra("classId",0);
        // The handler must exist before requestData runs, because the request callback sends its
        // message to it.
        initHandler();
        initView();
        requestData();
    }

    public void initView() {
        classMateQueryDtoList = new ArrayList<>();
        classMateQueryAdapter = new ClassMateQueryAdapter(this,classMateQueryDtoList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(classMateQueryAdapter);
    }

    public void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Dismisses the inherited loading dialog for every message, including ones other
                // than 1.
                loadingDialog.dismiss();
                if (msg.what == 1) {
                    List<ClassMateQueryDto> list = JSON.parseArray(msg.obj.toString(), ClassMateQueryDto.class);
                    // addAll appends to the list, so running the request a second time would show
                    // each row twice instead of replacing them.
                    classMateQueryDtoList.addAll(list);
                    classMateQueryAdapter.notifyDataSetChanged();
                }
            }
        };
    }

    public void requestData() {
        String url = Resource.url + "classMate/findClassMateScore";
        HashMap<String, Object> params = new HashMap<>();
        params.put("professionalClassId",classId);
        RequestManager.getInstance().addToken(this).requestPostByAsyn(url, params, new RequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String response) {
                DataResult dataResult = JSON.parseObject(response, DataResult.class);
                // Only code 0 reaches the handler; any other code, or a failed request, leaves the
                // list empty.
                if (dataResult.getCode().equals(0)) {
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = dataResult.getData();
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onRequestFailed(String response) {

            }
        });
    }


}
