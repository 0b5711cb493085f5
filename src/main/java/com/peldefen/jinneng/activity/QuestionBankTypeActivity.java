/*
 * Entry of the question bank (题库): lists the top-level question banks and opens
 * QuestionBankActivity for the tapped one, passing its id as the String extra "parentId". It
 * shares question_bank_layout and QuestionBankAdapter with QuestionBankActivity. The server reply
 * is posted to a UI-thread Handler as what=1.
 */
package com.peldefen.jinneng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.adapter.QuestionBankAdapter;
import com.peldefen.jinneng.entity.QuestionBank;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.listen.RecyclerItemClick;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuestionBankTypeActivity extends BaseActivity
{
    RecyclerView questionBankRv;
    QuestionBankAdapter questionBankAdapter;
    /**
     * The list the adapter shows; replies clear and refill it in place.
     */
    List<QuestionBank> questionBankList;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_bank_layout);
        // There is no view binder for this screen, so the list is looked up directly.
        questionBankRv = (RecyclerView) findViewById(R.id.question_bank);
        initView();
        // The handler must exist before the reply is posted to it.
        initHandler();
        requestTopBank();
    }

    public void initView(){
        questionBankList = new ArrayList<QuestionBank>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(QuestionBankTypeActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        questionBankRv.setLayoutManager(linearLayoutManager);
        questionBankAdapter = new QuestionBankAdapter(QuestionBankTypeActivity.this, questionBankList);
        questionBankRv.setAdapter(questionBankAdapter);
        questionBankAdapter.setRecyclerItemClick(new RecyclerItemClick() {
            @Override
            public void itemClick(int position) {
                // QuestionBankActivity reads "parentId" as a String and parses it as a number.
                QuestionBank questionBank = questionBankList.get(position);
                Intent intent = new Intent(QuestionBankTypeActivity.this, QuestionBankActivity.class);
                intent.putExtra("parentId", String.valueOf(questionBank.getQuestionBankId()));
                startActivity(intent);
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
                        List<QuestionBank> data = msg.obj == null ? null
                                : JSON.parseArray(msg.obj.toString(), QuestionBank.class);
                        questionBankList.clear();
                        if(data != null){
                            questionBankList.addAll(data);
                        }
                        questionBankAdapter.notifyDataSetChanged();
                        break;
                }
            }
        };
    }

    /**
     * Asks for the top-level banks: the request carries no parentId. On code 0 the data goes to
     * the handler as what=1; any other code or a failure only closes the dialog.
     */
    public void requestTopBank(){
        String url = Resource.url + "questionBank/findParentBankList";
        HashMap<String,Object> hashMap = new HashMap<>();
        loadingDialog.show();
        RequestManager.getInstance().addToken(QuestionBankTypeActivity.this)
                .requestPostByAsyn(url, hashMap, new RequestCallBack<String>() {
                    @Override
                    public void onRequestSuccess(String object) {
                        DataResult dataResult = JSON.parseObject(object, DataResult.class);
                        Message msg = Message.obtain();
                        if(dataResult.getCode().equals(0)){
                            msg.what = 1;
                            msg.obj = dataResult.getData();
                        }
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onRequestFailed(String object) {
                        handler.sendEmptyMessage(0);
                    }
                });
    }
}
