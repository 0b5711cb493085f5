/*
 * Shows an answer sheet with one numbered cell per ExamQuetionRedisDto. Each cell is coloured by
 * whether the user's answer matches the solution, and unanswered cells are marked separately.
 * Binding is handed to AnswerListViewHolder.bind, and tapping a cell reports its position through
 * the ItemSelect callback set with setItemSelect.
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
import com.peldefen.jinneng.entity.dto.ExamQuetionRedisDto;
import com.peldefen.jinneng.listen.ItemSelect;

import java.util.List;

public class AnswerListAdapter extends RecyclerView.Adapter {

    List<ExamQuetionRedisDto> answerDetailList;
    Context context;
    /**
     * Set through setItemSelect. It must be set before any cell is tapped, because the click
     * handler calls it without a null check.
     */
    ItemSelect itemSelect;

    public AnswerListAdapter(Context context,List<ExamQuetionRedisDto> answerDetailList ){
        this.answerDetailList = answerDetailList;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.answer_sheet_item,parent,false);
        AnswerListViewHolder answerListViewHolder = new AnswerListViewHolder(view);
        return answerListViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ExamQuetionRedisDto dto = answerDetailList.get(position);
        AnswerListViewHolder viewHolder = (AnswerListViewHolder) holder;
        viewHolder.bind(dto,position,context);
        // The listener is replaced on every bind, so a recycled cell reports the position it was
        // last bound to.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemSelect.itemSelect(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return answerDetailList == null?0:answerDetailList.size();
    }

    public void setItemSelect(ItemSelect itemSelect){
        this.itemSelect = itemSelect;
    }

    public static class AnswerListViewHolder extends RecyclerView.ViewHolder{
        TextView numTextView;
        TextView answerTextView;
        View view;
        int position;

        public AnswerListViewHolder(View v){
            super(v);
            this.numTextView = v.findViewById(R.id.num_tv);
            this.answerTextView = v.findViewById(R.id.answer_tv);
            this.view = v;
        }

        /**
         * Both getSolution and getUserAnswer must be non-null, since each is dereferenced with
         * equals. The unanswered check runs after the correct/wrong check, so its background wins.
         * With solution "B" and user answer "", the wrong-answer background is set first, then
         * replaced by unanswered_radius, and the text becomes the fixed unanswered label.
         */
        public void bind(ExamQuetionRedisDto examQuetionRedisDto,int position,Context context){
            if(examQuetionRedisDto.getSolution().equals(examQuetionRedisDto.getUserAnswer())){
                view.setBackground(context.getResources().getDrawable(R.drawable.round_radius));
            }else{
                view.setBackground(context.getResources().getDrawable(R.drawable.false_answer_round_radius));
            }
            // Cells are numbered from one, so position 0 shows "1".
            numTextView.setText(String.valueOf(position+1));
            String answer = examQuetionRedisDto.getUserAnswer();
            if(examQuetionRedisDto.getUserAnswer().equals("")){
                view.setBackground(context.getResources().getDrawable(R.drawable.unanswer_radius));
                answer = "未答";
            }
            answerTextView.setText(answer);
        }
    }
}
