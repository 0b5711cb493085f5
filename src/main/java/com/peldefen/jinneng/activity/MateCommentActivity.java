/*
 * Shows the comments for one class in a list and sends the list back to the server when the submit
 * button is clicked. onCreate reads classId from the intent, builds the adapter over a shared
 * list, creates the Handler, then fetches the existing comments. Network callbacks never touch
 * views; they post a Message, and the Handler fills the list (what 1), shows a toast and closes
 * the screen (what 2), or shows an error toast (what 3). The list the adapter displays is the
 * same object that submitComment serializes, so whatever it holds at click time is what gets sent.
 */
package com.peldefen.jinneng.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.adapter.CommentAdapter;
import com.peldefen.jinneng.entity.dto.ClassCommentDto;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MateCommentActivity extends BaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    CommentAdapter commentAdapter;
    private Integer classId;
    Handler handler;
    List<ClassCommentDto> classCommentDtoList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_comment_layout);
        ButterKnife.bind(this);
        // A missing "classId" extra yields 0, and that 0 is sent as-is in both requests.
        classId=getIntent().getIntExtra("classId",0);
        // initView must come first so that classCommentDtoList and commentAdapter exist before any
        // message 1 is handled, and initHandler must come before requestComment because its
        // callback calls handler.sendMessage.
        initView();
        initHandler();
        requestComment();
    }


    public void initHandler(){

        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Every message kind dismisses the loading dialog, because both requestComment and
                // submitComment show it before posting.
                loadingDialog.dismiss();
                switch (msg.what) {
                    case 1:
                        // msg.obj carries result.getData(); it is turned back into text and parsed
                        // as a JSON array of comments.
                        List<ClassCommentDto> list =
                                JSON.parseArray(msg.obj.toString(),ClassCommentDto.class);
                        // Results are appended rather than replacing the list, then the adapter is
                        // told to redraw everything.
                        classCommentDtoList.addAll(list);
                        commentAdapter.notifyDataSetChanged();
                        break;
                    // Only a successful submit produces what 2, so the screen closes only after
                    // the server accepted the comments.
                    case 2:
                        Toast.makeText(MateCommentActivity.this,"评价培训班成功",Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                    case 3:
                        Toast.makeText(MateCommentActivity.this,"请求失败",Toast.LENGTH_SHORT).show();
                        break;
                }

            }

        };
    }

    public void initView(){
        classCommentDtoList=new ArrayList<>();
        commentAdapter=new CommentAdapter(this,classCommentDtoList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(commentAdapter);
    }


    @OnClick(R.id.submit_button)
    public void submitComment(){
        // Posts userId, classId and the whole current comment list as one JSON string under "ex".
        String url= Resource.url+"professionalClass/commentClass";
        HashMap<String,Object> params=new HashMap<>();
        params.put("userId",loginDto.getUserId());
        params.put("classId",classId);
        params.put("ex", JSON.toJSONString(classCommentDtoList));
        loadingDialog.show();
        RequestManager.getInstance()
                .addToken(this)
                .requestPostByAsyn(url,params, new RequestCallBack<String>() {
                    @Override
                    public void onRequestSuccess(String data) {
                        DataResult result= JSON.parseObject(data,DataResult.class);
                        // A result code of 0 produces message 2; any other code, and
                        // onRequestFailed, produce message 3.
                        if(result.getCode().equals(0)){
                            Message msg=Message.obtain();
                            msg.what=2;
                            msg.obj=result.getData();
                            handler.sendMessage(msg);
                        } else {
                            handler.sendEmptyMessage(3);
                        }
                    }

                    @Override
                    public void onRequestFailed(String errInfo) {
                        handler.sendEmptyMessage(3);
                    }
                });
    }




    /**
     * Loads the classmate comments for classId and hands the payload to the Handler as message 1.
     */
    public void requestComment(){
        String url= Resource.url+"professionalClass/findClassMateComment";
        HashMap<String,Object> params=new HashMap<>();
        params.put("userId",loginDto.getUserId());
        params.put("classId",classId);
        loadingDialog.show();
        RequestManager.getInstance()
                .addToken(this)
                .requestPostByAsyn(url,params, new RequestCallBack<String>() {
                    @Override
                    public void onRequestSuccess(String data) {
                        DataResult result= JSON.parseObject(data,DataResult.class);
                        if(result.getCode().equals(0)){
                            Message msg=Message.obtain();
                            msg.what=1;
                            msg.obj=result.getData();
                            handler.sendMessage(msg);
                        } else {
                            handler.sendEmptyMessage(3);
                        }
                    }

                    @Override
                    public void onRequestFailed(String errInfo) {
                        handler.sendEmptyMessage(3);
                    }
                });
    }
}
