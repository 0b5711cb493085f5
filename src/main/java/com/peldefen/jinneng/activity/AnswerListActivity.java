/*
 * Parses the saved answer list and shows one cell per entry in a five-column grid. Tapping a cell
 * opens AnswerDetailActivity at that cell's position. Both screens read the same "answerList"
 * preference, so a grid position maps directly to the question index the detail page loads.
 */
package com.peldefen.jinneng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.adapter.AnswerListAdapter;
import com.peldefen.jinneng.entity.dto.ExamQuetionRedisDto;
import com.peldefen.jinneng.listen.ItemSelect;

import java.util.List;

/**
 * 答案列表页面，用于导航
 */
public class AnswerListActivity extends BaseActivity{
    RecyclerView answerListRecyclerView;
    AnswerListAdapter answerListAdapter;
    List<ExamQuetionRedisDto> answerDetailList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answer_list_layout);
        // The same stored JSON text that AnswerDetailActivity later passes to its page.
        answerDetailList = JSON.parseArray(sharePreferencesUtil.doSearchString("answerList"), ExamQuetionRedisDto.class);
        answerListRecyclerView = (RecyclerView) findViewById(R.id.answer_list_recycler);
        // Five cells per row: for example, entry 7 lands in row 7/5 = 1 and column 7%5 = 2, both
        // counted from 0.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        answerListRecyclerView.setLayoutManager(gridLayoutManager);
        answerListAdapter = new AnswerListAdapter(this, answerDetailList);
        answerListAdapter.setItemSelect(new ItemSelect() {
            @Override
            public void itemSelect(int pos) {
                Intent intent = new Intent(AnswerListActivity.this, AnswerDetailActivity.class);
                // The 0-based adapter position is passed unchanged as the question index.
                intent.putExtra("index", pos);
                startActivity(intent);
            }
        });
        answerListRecyclerView.setAdapter(answerListAdapter);
    }


}
