/*
 * Browses a tree of question banks one level at a time: tapping a bank requests its children by
 * parent id, and a bank with no children opens QuestionBrowseActivity for it instead. Server
 * callbacks post Messages to a UI-thread Handler, with what=1 carrying a child list and what=2 a
 * parent-level list. deep counts the levels loaded, and the overridden finish() uses it to step
 * back up a level rather than close.
 */
package com.peldefen.jinneng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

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

public class QuestionBankActivity extends BaseActivity
{
    @BindView(R.id.question_bank)
    RecyclerView questionBankRv;
    QuestionBankAdapter questionBankAdapter;
    List<QuestionBank> questionBankList;
    /**
     * Id sent as parentId in both requests; a tap sets it to the tapped bank and a parent reply
     * sets it to that reply's parentId.
     */
    Integer questionBankId;
    Handler handler;
    /**
     * Non-empty child loads minus parent replies; the first non-empty load makes it 1, the top
     * level.
     */
    int deep=0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.question_bank_layout);
        ButterKnife.bind(this);
        // The extra must be a decimal string, because Integer.valueOf throws NumberFormatException
        // on null or any other text.
        questionBankId = Integer.valueOf(getIntent().getStringExtra("parentId"));
        initView();
        // The handler must exist before any reply is posted to it.
        initHandler();
        requestQuestionBank();
    }

    public void initView(){
        questionBankList = new ArrayList<QuestionBank>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(QuestionBankActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        questionBankRv.setLayoutManager(linearLayoutManager);
        questionBankAdapter = new QuestionBankAdapter(QuestionBankActivity.this,questionBankList);
        questionBankRv.setAdapter(questionBankAdapter);
        questionBankAdapter.setRecyclerItemClick(new RecyclerItemClick() {
            @Override
            public void itemClick(int position) {
                // position indexes questionBankList, which every reply clears and refills in
                // place, so it matches the level on screen.
                QuestionBank questionBank = questionBankList.get(position);
                questionBankId = questionBank.getQuestionBankId();
                requestQuestionBank();
            }
        });
    }


    public void initHandler(){
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 1:
                        List<QuestionBank> data = JSON.parseArray(msg.obj.toString(),QuestionBank.class);
                        // E.g. at deep 1, a tap whose reply holds three banks shows them and makes
                        // deep 2; an empty reply means a leaf bank.
                        if(data!=null && data.size()>0){
                            deep++;
                            questionBankList.clear();
                            questionBankList.addAll(data);
                            questionBankAdapter.notifyDataSetChanged();
                        }else{
                            // no child banks: open the questions of this bank
                            if(deep>=0){
                                Intent intent =new Intent(QuestionBankActivity.this,QuestionBrowseActivity.class);
                                intent.putExtra("questionBankId",questionBankId);
                                startActivity(intent);
                                // Above deep 1 the activity stays open on the same level, with
                                // questionBankId pointing back at that level's parent; otherwise it closes.
                                if(deep>1){
                                    questionBankId = questionBankList.get(0).getParentId();
                                }else{
                                    finish();
                                }
                            }
                        }
                        break;
                    case 2:
                        // Lowered for every parent reply, including an empty one, which leaves the
                        // list as it was.
                        deep--;
                        List<QuestionBank> dataList = JSON.parseArray(msg.obj.toString(),QuestionBank.class);
                        if(dataList!=null && dataList.size()>0){
                            questionBankList.clear();
                            // E.g. at deep 2 with questionBankId 7, a reply whose first bank has
                            // parentId 3 leaves deep 1 and questionBankId 3, so the next finish()
                            // closes.
                            questionBankId = (dataList.get(0).getParentId());
                            questionBankList.addAll(dataList);
                            questionBankAdapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void finish() {
        // go up one level instead of closing while nested
        if(deep>1){
            requestParentBank();
        }else{
            super.finish();
        }
    }

    /**
     * On code 0 the data goes to the handler as what=1; a failure or any other code leaves the
     * screen unchanged.
     */
    public void requestQuestionBank(){
        String url = Resource.url + "questionBank/findQuestionBankByParent";
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("parentId",questionBankId);
        RequestManager.getInstance().addToken(QuestionBankActivity.this)
                .requestPostByAsyn(url, hashMap, new RequestCallBack<String>() {
                    @Override
                    public void onRequestSuccess(String object) {
                        DataResult dataResult = JSON.parseObject(object,DataResult.class);
                        if(dataResult.getCode().equals(0)){
                            Message msg = Message.obtain();
                            msg.what = 1;
                            msg.obj = dataResult.getData();
                            handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onRequestFailed(String object) {

                    }
                });
    }

    public void requestParentBank(){
        // Same request shape as requestQuestionBank, answered as what=2; it is called only from
        // finish().
        String url = Resource.url + "questionBank/findParentBankList";
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("parentId",questionBankId);
        RequestManager.getInstance().addToken(QuestionBankActivity.this)
                .requestPostByAsyn(url, hashMap, new RequestCallBack<String>() {
                    @Override
                    public void onRequestSuccess(String object) {
                        DataResult dataResult = JSON.parseObject(object,DataResult.class);
                        if(dataResult.getCode().equals(0)){
                            Message msg = Message.obtain();
                            msg.what = 2;
                            msg.obj = dataResult.getData();
                            handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onRequestFailed(String object) {

                    }
                });
    }
}
