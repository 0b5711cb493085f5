/*
 * Lists the papers already submitted in the current period and lets the user open the answers of
 * any one of them. The "examType" extra picks the heading, the "paperList" preference supplies a
 * JSON array of StudentPaperVo, and ExamResultAdapter renders that array in a vertical
 * RecyclerView. Selecting a row passes that paper's question list to AnswerListActivity through
 * the "answerList" key, the same handoff that ExamResultActivity uses.
 */
package com.peldefen.jinneng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.adapter.ExamResultAdapter;
import com.peldefen.jinneng.entity.vo.StudentPaperVo;
import com.peldefen.jinneng.listen.ItemSelect;

import java.util.List;

public class ExamResultListActivity extends BaseActivity {

    RecyclerView answerListRecyclerView;
    ExamResultAdapter examResultAdapter;
    List<StudentPaperVo> answerDetailList;
    String typeString;
    int type;
    TextView examed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_result_list_layout);
        examed = (TextView) findViewById(R.id.examed);
        // Falls back to 1, the daily heading, when the caller sends no "examType".
        type = getIntent().getIntExtra("examType", 1);
        typeString = "";
        // Types 1, 2 and 3 choose the day, week or month message. Any other value leaves the
        // heading as the empty string set just above.
        switch (type) {
            case 1:
                typeString = "您已经完成本日答题，以下是本日答题记录";
                break;
            case 2:
                typeString = "您已经完成本周答题，以下是本周答题记录";
                break;
            case 3:
                typeString = "您已经完成本月答题，以下是本月答题记录";
                break;
        }
        examed.setText(typeString);
        // The adapter and the click callback share this one list, so an adapter position indexes
        // the same element that is shown in that row.
        answerDetailList = JSON.parseArray(sharePreferencesUtil.doSearchString("paperList"),
                StudentPaperVo.class);


        answerListRecyclerView = (RecyclerView) findViewById(R.id.answer_list_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        answerListRecyclerView.setLayoutManager(layoutManager);
        examResultAdapter = new ExamResultAdapter(this, answerDetailList);
        examResultAdapter.setItemSelect(new ItemSelect() {
            @Override
            public void itemSelect(int position) {
                Intent intent = new Intent(ExamResultListActivity.this, AnswerListActivity.class);
                // The position indexes answerDetailList directly. For example, position 2 stores
                // the question list of the third paper's ExamPaperRedisDto.
                sharePreferencesUtil.doStoreString("answerList", JSON.toJSONString
                        (answerDetailList.get(position).getExamPaperRedisDto().getQuestionList()));
                startActivity(intent);
            }
        });
        answerListRecyclerView.setAdapter(examResultAdapter);

    }
}
