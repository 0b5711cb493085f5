/*
 * Shows the summary of a finished online exam, read from the JSON stored under "result": the
 * correct, wrong and unanswered counts, the correct score and the total. Tapping the answer list
 * stores that paper's question list under "answerList" and opens AnswerListActivity, which reads
 * it from there.
 */
package com.peldefen.jinneng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.entity.dto.OnlineExamPaperRedisDto;

public class OnLineExamResultActivity extends BaseActivity{
    TextView correct;
    TextView correct_score;
    TextView uncorrect;
    TextView unanswer;
    TextView total;

    LinearLayout answer_list;

    OnlineExamPaperRedisDto examPaperRedisDto;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_exam_result_activity);
        // Uses the inherited sharePreferencesUtil; "result" must be stored before this screen
        // starts, and it is parsed before initView reads the fields.
        examPaperRedisDto = JSON.parseObject(sharePreferencesUtil.doSearchString("result"),OnlineExamPaperRedisDto.class);
        initView();
    }
    public void initView(){
        correct = (TextView)findViewById(R.id.correct);
        // String.valueOf keeps a numeric value from being read by setText as a string resource id.
        correct.setText(String.valueOf(examPaperRedisDto.getCorrect()));
        correct_score = (TextView)findViewById(R.id.correct_score);
        correct_score.setText(String.valueOf(examPaperRedisDto.getCorrectScore()));
        uncorrect = (TextView)findViewById(R.id.uncorrect);
        uncorrect.setText(String.valueOf(examPaperRedisDto.getUncorrect()));
        unanswer = (TextView)findViewById(R.id.unanswer);
        unanswer.setText(String.valueOf(examPaperRedisDto.getUnanswer()));
        total = (TextView)findViewById(R.id.total);
        total.setText(String.valueOf(examPaperRedisDto.getTotal()));
        answer_list = (LinearLayout)findViewById(R.id.answer_list);
        answer_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OnLineExamResultActivity.this,AnswerListActivity.class);
                // The list is stored before startActivity so that AnswerListActivity finds this
                // paper's questions.
                sharePreferencesUtil.doStoreString("answerList",JSON.toJSONString(examPaperRedisDto.getQuestionList()));
                startActivity(intent);
            }
        });
    }
}
