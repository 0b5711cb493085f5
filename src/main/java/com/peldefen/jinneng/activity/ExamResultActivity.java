/*
 * Shows the score of a submitted exam paper. It reads the JSON stored under "result", which
 * JinnengExam1Activity writes after a successful submit, and parses it into an ExamPaperRedisDto.
 * It then fills the correct, incorrect, unanswered and total counters. Tapping the answer list
 * area hands the paper's questions to AnswerListActivity through the "answerList" preference key.
 */
package com.peldefen.jinneng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.entity.dto.ExamPaperRedisDto;

public class ExamResultActivity extends BaseActivity {
    ExamPaperRedisDto examPaperRedisDto;
    TextView correct, uncorrect, unanswer, total;
    LinearLayout answer_list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_result_activity);
        // The paper must be parsed before initView runs, because initView reads every counter from
        // it.
        examPaperRedisDto = JSON.parseObject(sharePreferencesUtil
                .doSearchString("result"), ExamPaperRedisDto.class);
        initView();
    }

    public void initView() {
        correct = (TextView) findViewById(R.id.correct);
        correct.setText(String.valueOf(examPaperRedisDto.getCorrect()));
        uncorrect = (TextView) findViewById(R.id.uncorrect);
        uncorrect.setText(String.valueOf(examPaperRedisDto.getUncorrect()));
        unanswer = (TextView) findViewById(R.id.unanswer);
        unanswer.setText(String.valueOf(examPaperRedisDto.getUnanswer()));
        total = (TextView) findViewById(R.id.total);
        total.setText(String.valueOf(examPaperRedisDto.getTotal()));
        answer_list = (LinearLayout) findViewById(R.id.answer_list);
        answer_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExamResultActivity.this, AnswerListActivity.class);
                // The question list is stored before startActivity so the value is already saved
                // when AnswerListActivity is created.
                sharePreferencesUtil.doStoreString("answerList", JSON.toJSONString
                        (examPaperRedisDto.getQuestionList()));
                startActivity(intent);
            }
        });
    }

}
