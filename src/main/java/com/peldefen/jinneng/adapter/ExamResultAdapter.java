/*
 * Shows exam result summaries in a RecyclerView, one exam_result_item row per StudentPaperVo, and
 * reports row taps to an ItemSelect listener by position. ResultListViewHolder fills four count
 * labels from the ExamPaperRedisDto nested in each entry.
 */
package com.peldefen.jinneng.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldefen.jinneng.R;
import com.peldefen.jinneng.entity.dto.ExamPaperRedisDto;
import com.peldefen.jinneng.entity.vo.StudentPaperVo;
import com.peldefen.jinneng.listen.ItemSelect;

import java.util.List;

public class ExamResultAdapter extends RecyclerView.Adapter{

    /**
     * Set through setItemSelect; every row tap calls it, so it must be assigned before the list
     * can be tapped.
     */
    ItemSelect itemSelect;
    List<StudentPaperVo> answerDetailList;
    Context context;

    public ExamResultAdapter(Context context, List<StudentPaperVo> answerDetailList) {
        this.answerDetailList = answerDetailList;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from the parent's context; the stored context is only passed on to bind.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_result_item, parent, false);
        ResultListViewHolder resultListViewHolder = new ResultListViewHolder(view);

        return resultListViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        StudentPaperVo studentPaperVo = answerDetailList.get(position);
        ResultListViewHolder resultListViewHolder = (ResultListViewHolder) holder;
        resultListViewHolder.bind(studentPaperVo, position, context);
        resultListViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the adapter position captured when this row was bound, not the record
                // itself.
                itemSelect.itemSelect(position);
            }
        });
    }

    public void setItemSelect(ItemSelect itemSelect) {
        this.itemSelect = itemSelect;
    }

    @Override
    public int getItemCount() {
        return answerDetailList == null ? 0 : answerDetailList.size();
    }

    public static class ResultListViewHolder extends RecyclerView.ViewHolder{

        View view;
        int position;
        TextView correct;
        TextView uncorrect;
        TextView unanswer;
        TextView total;
        TextView answer_list;

        public ResultListViewHolder(View view) {
            super(view);
            this.view = view;
            correct = view.findViewById(R.id.correct);
            uncorrect = view.findViewById(R.id.uncorrect);
            unanswer = view.findViewById(R.id.unanswer);
            total = view.findViewById(R.id.total);
            answer_list = view.findViewById(R.id.answer_list);
        }

        public void bind(StudentPaperVo answerDetail, int position, Context context) {
            // Each label is a fixed prefix for correct, wrong, unanswered or total, followed by
            // the value's text; with a correct count of 8, the first label reads "正确数：8".
            ExamPaperRedisDto examPaperRedisDto = answerDetail.getExamPaperRedisDto();

            correct.setText("正确数：" + examPaperRedisDto.getCorrect());
            uncorrect.setText("错误数：" + examPaperRedisDto.getUncorrect());
            unanswer.setText("未答数：" + examPaperRedisDto.getUnanswer());
            total.setText("总题数：" + examPaperRedisDto.getTotal());
        }
    }
}
