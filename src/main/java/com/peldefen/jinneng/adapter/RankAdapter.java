/*
 * Renders a ranking list from RankDto entries in rank_item rows and handles no clicks. The first
 * entry is treated as the current user: its row shows the rank carried in the DTO and the label
 * "我" instead of a user name. Every other row shows its list index as its rank.
 */
package com.peldefen.jinneng.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldefen.jinneng.R;
import com.peldefen.jinneng.entity.dto.RankDto;

import java.util.List;

public class RankAdapter extends RecyclerView.Adapter {

    Context context;
    List<RankDto> rankDtoList;

    public RankAdapter(Context context, List<RankDto> rankDtoList) {
        this.context = context;
        this.rankDtoList = rankDtoList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.rank_item, parent , false);
        RankViewHolder rankViewHolder = new RankViewHolder(itemView);
        return rankViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RankViewHolder rankViewHolder = (RankViewHolder) holder;
        rankViewHolder.bindData(rankDtoList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return rankDtoList == null ? 0 : rankDtoList.size();
    }

    public static class RankViewHolder extends RecyclerView.ViewHolder{
        TextView rankTv, nameTv, scoreTv;
        public RankViewHolder(View itemView) {
            super(itemView);
            rankTv = itemView.findViewById(R.id.rank_tv);
            nameTv = itemView.findViewById(R.id.name_tv);
            scoreTv = itemView.findViewById(R.id.score_tv);
        }

        public void bindData(RankDto rankDto, int position) {
            // Example: for a list [self, A, B], row 0 shows self's stored rank, A shows "1" and B
            // shows "2". The other entries are numbered by index and start at 1, because index 0
            // is taken by the user's own record.
            if (position == 0) {
                rankTv.setText(rankDto.getRank().toString());
                nameTv.setText("我");
            }else{
                rankTv.setText(String.valueOf(position));
                nameTv.setText(rankDto.getUserName());
            }
            // getTotalScore() must be non-null, since toString() is called on it for every row.
            scoreTv.setText(rankDto.getTotalScore().toString());
        }
    }
}
