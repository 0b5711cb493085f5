/*
 * Shows each QuestionBank's name as a row from question_bank_item and reports taps to a
 * RecyclerItemClick by index. The view holder finds name_tv once. Each time a row is bound,
 * onBindViewHolder sets the name and attaches the click handler to the whole row again.
 * setRecyclerItemClick provides the callback that handler calls.
 */
package com.peldefen.jinneng.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldefen.jinneng.R;
import com.peldefen.jinneng.entity.QuestionBank;
import com.peldefen.jinneng.listen.RecyclerItemClick;

import java.util.List;

public class QuestionBankAdapter extends RecyclerView.Adapter{
    
    Context context;
    List<QuestionBank> questionBankList;
    /**
     * Must be set via setRecyclerItemClick before a row is tapped, because the click handler calls
     * it without checking for null.
     */
    RecyclerItemClick recyclerItemClick;

    public QuestionBankAdapter(Context context, List<QuestionBank> questionBankList) {
        this.context = context;
        this.questionBankList = questionBankList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.question_bank_item, parent, false);
        QuestionBankViewHolder questionBankViewHolder = new QuestionBankViewHolder(itemView);
        return questionBankViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        QuestionBankViewHolder questionBackViewHolder = (QuestionBankViewHolder) holder;
        questionBackViewHolder.bindView(questionBankList.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Reports the position captured at bind time rather than the item, so the receiver
               // indexes into the same list that was passed to the constructor.
               recyclerItemClick.itemClick(position);
            }
        });
    }

    public void setRecyclerItemClick(RecyclerItemClick recyclerItemClick) {
        this.recyclerItemClick = recyclerItemClick;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list instead of failing.
        return questionBankList == null ? 0 : questionBankList.size();
    }

    public static class QuestionBankViewHolder extends RecyclerView.ViewHolder{
        TextView name_tv;
        public QuestionBankViewHolder(View itemView) {
            super(itemView);
            name_tv = itemView.findViewById(R.id.name_tv);
        }

        public void bindView(QuestionBank questionBank) {
            name_tv.setText(questionBank.getQuestionBankName());
        }
    }
}
