/*
 * Lists point-earning rules (RankConfigDto), each showing its reward, the points earned so far and
 * the limit. Tapping a row's to_look view sets the host Activity's result code to that rule's
 * rankConfigId and finishes it. The context passed in must therefore be an Activity. A null list
 * counts as empty.
 */
package com.peldefen.jinneng.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peldefen.jinneng.R;
import com.peldefen.jinneng.constants.PointType;
import com.peldefen.jinneng.entity.dto.RankConfigDto;
import com.peldefen.jinneng.listen.RecyclerItemClick;

import java.util.List;

public class PointAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<RankConfigDto> pointGoalList;


    public PointAdapter(Context context, List<RankConfigDto> pointGoalList) {
        this.context = context;
        this.pointGoalList = pointGoalList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false, so RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.point_rule_item_layout, parent, false);
        return new PointViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        PointViewHolder pointViewHolder = (PointViewHolder) holder;
        pointViewHolder.bindView(pointGoalList.get(position), context);
        // Only the to_look view is clickable; the rest of the row has no listener.
        pointViewHolder.to_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This cast fails unless the adapter was built with an Activity context.
                Activity activity = (Activity) context;
                // The rule id itself becomes the result code, and no Intent data is attached. The
                // id is non-null whenever to_look is visible: a null id hides it, and the
                // ONLINEEXAM override only applies to a non-null id.
                activity.setResult(pointGoalList.get(position).getRankConfigId());
                activity.finish();
            }
        });
    }


    @Override
    public int getItemCount() {
        return pointGoalList == null ? 0 : pointGoalList.size();
    }

    public static class PointViewHolder extends RecyclerView.ViewHolder {
        TextView to_look;
        TextView type_tv;
        TextView rule_tv;
        ProgressBar goal_progress;
        TextView score_tv;
        TextView limit_tv;
        RecyclerItemClick recyclerItemClick;

        public PointViewHolder(@NonNull View itemView) {
            super(itemView);
            to_look = itemView.findViewById(R.id.to_look);
            type_tv = itemView.findViewById(R.id.type_tv);
            rule_tv = itemView.findViewById(R.id.rule_tv);
            goal_progress = itemView.findViewById(R.id.goal_progress);
            score_tv = itemView.findViewById(R.id.score_tv);
            limit_tv = itemView.findViewById(R.id.limit_tv);
        }

        /**
         * Fills the row's labels and progress bar, then decides whether to_look is shown.
         */
        public void bindView(RankConfigDto rankConfigDto, Context context) {
            type_tv.setText(rankConfigDto.getRankConfigName());
            // The reward reads as "+" plus the value plus "分/" plus the rule content. A value of 2
            // gives "+2分/" followed by the content.
            rule_tv.setText("+" + rankConfigDto.getRankConfigValue() + "分/" + rankConfigDto.getRankConfigContent());
            // The bar's max is the rule's limit, so a score above the limit shows as a full bar.
            goal_progress.setMax(rankConfigDto.getRankConfigLimit());
            goal_progress.setProgress(rankConfigDto.getRankScore());
            score_tv.setText("已获" + rankConfigDto.getRankScore() + "分");
            limit_tv.setText("上限" + rankConfigDto.getRankConfigLimit() + "分");
            // to_look is hidden when the score equals the limit exactly, or when there is no id. A
            // score above the limit leaves it visible.
            if(rankConfigDto.getRankScore().equals(rankConfigDto.getRankConfigLimit())||rankConfigDto.getRankConfigId()==null){
                to_look.setVisibility(View.GONE);
            }else{
                to_look.setVisibility(View.VISIBLE);
            }
            // The ONLINEEXAM rule always shows to_look, even after its limit is reached. This
            // check runs after the one above so it can override a GONE.
            if(rankConfigDto.getRankConfigId()!=null){
                if(rankConfigDto.getRankConfigId().equals(PointType.ONLINEEXAM)){
                    to_look.setVisibility(View.VISIBLE);
                }
            }

        }
    }
}
