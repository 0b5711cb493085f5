/*
 * Shows a list of PopChooseDto labels as rows inflated from pop_choose_item, and reports a tapped
 * row to a RecyclerItemClick callback by its index. onCreateViewHolder builds a
 * PopWindowViewHolder that looks up its label view once. onBindViewHolder fills that view from the
 * list and attaches the click handler. setRecyclerItemClick supplies the callback those handlers
 * call.
 */
package com.peldefen.jinneng.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldefen.jinneng.R;
import com.peldefen.jinneng.entity.dto.PopChooseDto;
import com.peldefen.jinneng.listen.RecyclerItemClick;

import java.util.List;

public class PopWindowAdapter extends RecyclerView.Adapter{

    Context context;
    List<PopChooseDto> popChooseDtoList;
    /**
     * Set through setRecyclerItemClick, and it must be set before any row is tapped, because the
     * click handler calls it without a null check.
     */
    RecyclerItemClick recyclerItemClick;

    public PopWindowAdapter(Context context, List<PopChooseDto> popChooseDtoList) {
        this.context = context;
        this.popChooseDtoList = popChooseDtoList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.pop_choose_item, parent , false);
        PopWindowViewHolder popWindowViewHolder = new PopWindowViewHolder(itemView);
        return popWindowViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PopWindowViewHolder v = (PopWindowViewHolder) holder;
        v.bindData(popChooseDtoList.get(position));
        v.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the adapter position captured when this row was bound, so the receiver
                // looks the entry up in the same list it gave the constructor.
                recyclerItemClick.itemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return popChooseDtoList == null ? 0 :  popChooseDtoList.size();
    }

    public void setRecyclerItemClick(RecyclerItemClick recyclerItemClick) {
        this.recyclerItemClick = recyclerItemClick;
    }

    public static class PopWindowViewHolder extends RecyclerView.ViewHolder{
        TextView labelTv;
        public PopWindowViewHolder(View itemView) {
            super(itemView);
            labelTv = itemView.findViewById(R.id.choose_item_label);
        }
        public void bindData(PopChooseDto popChooseDto) {
            labelTv.setText(popChooseDto.getLabel());
        }
    }
}
