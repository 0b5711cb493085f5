/*
 * Shows the goal rows of one RankConfigDto. Each row shows its rule text, its goal text and a
 * progress bar. All rows share the same config, whose limit sets the bar's scale when it is
 * positive. A null goal list counts as empty.
 */
package com.peldefen.jinneng.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peldefen.jinneng.R;
import com.peldefen.jinneng.entity.dto.RankConfigDto;
import com.peldefen.jinneng.entity.dto.RankConfigGoalDto;

import java.util.List;

public class PointItemAdapter extends RecyclerView.Adapter {

    Context context;
    List<RankConfigGoalDto> goalDtoList;
    /**
     * One config is shared by every row; only its limit is read, in bindData.
     */
    RankConfigDto rankConfigDto;

    public PointItemAdapter(Context context, List<RankConfigGoalDto> goalDtoList, RankConfigDto rankConfigDto) {
        this.context = context;
        this.goalDtoList = goalDtoList;
        this.rankConfigDto = rankConfigDto;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false, so RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.goal_item_layout, parent, false);
        return new PointItemViewHoder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates PointItemViewHoder.
        PointItemViewHoder pointItemViewHoder = (PointItemViewHoder) holder;
        pointItemViewHoder.bindData(goalDtoList.get(position), rankConfigDto);
    }

    @Override
    public int getItemCount() {
        return goalDtoList == null ? 0 : goalDtoList.size();
    }

    public static class PointItemViewHoder extends RecyclerView.ViewHolder {
        TextView ruleTextview;
        ProgressBar goalProgressBar;
        TextView goalTextView;

        public PointItemViewHoder(@NonNull View itemView) {
            super(itemView);
            ruleTextview = itemView.findViewById(R.id.rule_tv);
            goalProgressBar = itemView.findViewById(R.id.goal_progress);
            goalTextView = itemView.findViewById(R.id.goal_tv);
        }

        /**
         * Picks the bar's scale in three cases. With limit 10 and score 4, the bar is 4/10. With
         * limit 0 and score 3, max and progress are both 3, so the bar is full. With both at 0,
         * max is 1 and progress 0, so the bar is empty.
         */
        public void bindData(RankConfigGoalDto goalDto, RankConfigDto rankConfigDto) {
            ruleTextview.setText(goalDto.getRankRule());
            if(rankConfigDto.getRankConfigLimit()>0){
                goalProgressBar.setMax(rankConfigDto.getRankConfigLimit());
                goalProgressBar.setProgress(goalDto.getRankScore());
            }else if(goalDto.getRankScore()>0){
                goalProgressBar.setMax(goalDto.getRankScore());
                goalProgressBar.setProgress(goalDto.getRankScore());
            }else{
                // A max of 1 keeps the bar's range positive when there is neither a limit nor a
                // score.
                goalProgressBar.setMax(1);
                goalProgressBar.setProgress(0);
            }

            goalTextView.setText(goalDto.getRankGoal());
        }
    }
}
