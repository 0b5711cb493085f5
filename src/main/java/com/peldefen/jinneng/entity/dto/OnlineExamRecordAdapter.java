/*
 * Shows one row per exam record in a RecyclerView list, each row inflated from exam_result_item
 * and filled by its holder with the record's correct, wrong, unanswered and total counts, each
 * behind a fixed label. A click on a row hands its position to the ItemSelect set through
 * setItemSelect, so the caller can look the record up again in its own list.
 */
package com.peldefen.jinneng.entity.dto;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldefen.jinneng.R;
import com.peldefen.jinneng.listen.ItemSelect;

import java.util.List;

public class OnlineExamRecordAdapter extends RecyclerView.Adapter {
    /**
     * Kept by reference, so whoever built the adapter still owns it; a null list shows no rows.
     */
    List<OnlineExamRecordDto> onlineExamRecordDtoList;
    Context context;
    /**
     * Only set through setItemSelect; it has to be set before any row is clicked, because the
     * click listener calls it with no check.
     */
    ItemSelect itemSelect;

    /**
     * Finds its TextViews once when the row is created, so binding a recycled row only sets text.
     */
    static public class OnlineResultListViewHolder extends RecyclerView.ViewHolder{

        View view;
        int position;
        TextView correct;
        TextView uncorrect;
        TextView unanswer;
        TextView total;
        TextView answer_list;


        public OnlineResultListViewHolder(View itemView) {
            super(itemView);
            view=itemView;
            correct = (TextView) view.findViewById(R.id.correct);
            uncorrect = (TextView) view.findViewById(R.id.uncorrect);
            unanswer = (TextView) view.findViewById(R.id.unanswer);
            total = (TextView) view.findViewById(R.id.total);
            answer_list = (TextView) view.findViewById(R.id.answer_list);
        }

        /**
         * Sets only the four count views; answer_list keeps whatever text the layout or an earlier
         * bind gave it.
         */
        public void bind(OnlineExamRecordDto onlineExamRecordDto, int position, Context context) {
            correct.setText("正确数："+onlineExamRecordDto.getCorrect());
            uncorrect.setText("错误数："+onlineExamRecordDto.getUncorrect());
            unanswer.setText("未答数："+onlineExamRecordDto.getUnanswer());
            total.setText("总题数："+onlineExamRecordDto.getTotal());
        }

    }

    public OnlineExamRecordAdapter(Context context, List<OnlineExamRecordDto> onlineExamRecordDtoList){
        this.onlineExamRecordDtoList = onlineExamRecordDtoList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never asked for a row and never
        // reads the missing list.
        return onlineExamRecordDtoList==null?0:onlineExamRecordDtoList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_result_item, parent, false);

        // Every row has the same layout, so viewType is ignored.
        return new OnlineResultListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final OnlineExamRecordDto onlineExamRecordDto = onlineExamRecordDtoList.get(position);
        // The cast holds because onCreateViewHolder only ever returns this holder type.
        OnlineResultListViewHolder onlineResultViewHolder = (OnlineResultListViewHolder) holder;
        onlineResultViewHolder.bind(onlineExamRecordDto,position,context);
        // A new listener goes on each bind so that a recycled row reports the position it was last
        // bound to, not its first one.
        onlineResultViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemSelect.itemSelect(position);
            }
        });
    }

    public void setItemSelect(ItemSelect itemSelect) {
        this.itemSelect = itemSelect;
    }
}
