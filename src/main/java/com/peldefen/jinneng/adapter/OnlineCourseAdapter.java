/*
 * Shows online courses with each one's learning progress against a required time. Clicking a row
 * checks every course with a lower courseHour; if any of them is below its standard, the click is
 * blocked with a toast. Otherwise the clicked course is sent as JSON to
 * TrainingOnlineFileActivity, and its learnTime is saved in shared preferences under "learnTime".
 * Both the holder and the click check compare learnTime with standardHour * 60, so they judge
 * "reached" the same way. A null list counts as empty.
 */
package com.peldefen.jinneng.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.TrainingOnlineFileActivity;
import com.peldefen.jinneng.entity.dto.OnlineCoursePageDto;
import com.peldefen.jinneng.util.SharePreferencesUtil;

import java.util.List;

public class OnlineCourseAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * This list is used both for binding rows and for the click check, which scans every entry and
     * not only the clicked one.
     */
    List<OnlineCoursePageDto> onlineCoursePageDtoList;

    public OnlineCourseAdapter(Context context, List<OnlineCoursePageDto> onlineCoursePageDtoList) {
        this.context = context;
        this.onlineCoursePageDtoList = onlineCoursePageDtoList;
    }

    @NonNull

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent only supplies layout params, and RecyclerView attaches
        // the view itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.online_course_item, parent, false);
        return new OnlineCourseItemHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever creates OnlineCourseItemHolder.
        OnlineCourseItemHolder itemHolder = (OnlineCourseItemHolder) holder;
        OnlineCoursePageDto data = onlineCoursePageDtoList.get(position);
        itemHolder.bindData(context, data, position);
        // The listener is set again on every bind, so a recycled row always acts on the course it
        // currently shows.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //遍历是否有未达标的前置课程，如果有则弹出提示框
                for (OnlineCoursePageDto i : onlineCoursePageDtoList) {
                    // courseHour works as an ordering key, and lower values count as
                    // prerequisites. Clicking a course with courseHour 3 checks the courses at 1
                    // and 2; courses with an equal value, the clicked one included, are skipped.
                    if(i.getCourseHour() < data.getCourseHour()){
                        //只有取得状态为未达标才表示没有学习此课程
                        if(i.getLearnTime() < i.getStandardHour()*60){
                            Toast.makeText(context,"有未达标的前置课程，请先学习前置课程",Toast.LENGTH_SHORT).show();
                            // Returning here stops the scan at the first unmet prerequisite, so no
                            // activity starts and nothing is stored.
                            return;
                        }
                    }
                }
                Intent intent = new Intent(context, TrainingOnlineFileActivity.class);
                // The whole DTO is serialized, so every field travels in the single "course"
                // extra.
                intent.putExtra("course", JSON.toJSONString(onlineCoursePageDtoList.get(position)));
                SharePreferencesUtil sharePreferencesUtil=new SharePreferencesUtil(context);
                // The course's learnTime is written to preferences before startActivity is called.
                sharePreferencesUtil.doStoreInt("learnTime",onlineCoursePageDtoList.get(position).getLearnTime());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return onlineCoursePageDtoList == null ? 0 : onlineCoursePageDtoList.size();
    }

    public static class OnlineCourseItemHolder extends RecyclerView.ViewHolder {

        TextView class_name_tv;
        ProgressBar goal_progress;
        TextView pro_tv;
        TextView course_index;
        TextView learn_tv;

        public OnlineCourseItemHolder(@NonNull View itemView) {
            super(itemView);
            class_name_tv = itemView.findViewById(R.id.class_name_tv);
            goal_progress = itemView.findViewById(R.id.goal_progress);
            pro_tv = itemView.findViewById(R.id.pro_tv);
            course_index = itemView.findViewById(R.id.course_index);
            learn_tv = itemView.findViewById(R.id.learn_tv);
        }

        public void bindData(Context context, OnlineCoursePageDto data, int position) {
            class_name_tv.setText(data.getCourseName());
            // standardHour is converted into learnTime's unit. For example, 2 becomes 120.
            Integer standardHour = data.getStandardHour()*60;   //标准学习时长
            Integer learnTim = data.getLearnTime();        //已学习时长
            // Integer division drops the remainder for the label only. A learnTim of 150 shows as
            // 2, and tl turns 120 back into 2.
            Integer ha = learnTim/60;
            Integer tl = standardHour/60;
            // The bar's max is the converted standard, so learnTime can be used as progress
            // directly.
            goal_progress.setMax(standardHour);   //标准学习时长

            // mutate() gives this row its own drawable copy, so changing the stroke and color does
            // not recolor other views that share the same background resource.
            GradientDrawable gradientDrawable = (GradientDrawable) learn_tv.getBackground().mutate();
            // Reaching the standard exactly counts as reached, because equality goes to the else
            // branch.
            if (learnTim < standardHour) {
                //未达标
                goal_progress.setProgress(data.getLearnTime());
                learn_tv.setText("未达标");
                gradientDrawable.setStroke(1, context.getResources().getColor(R.color.training_font_color));
                gradientDrawable.setColor(context.getResources().getColor(R.color.stroke_color));
                learn_tv.setTextColor(context.getResources().getColor(R.color.training_font_color));
            } else {
                //已达标
                goal_progress.setProgress(standardHour);
                learn_tv.setText("已达标");
                gradientDrawable.setStroke(1, context.getResources().getColor(R.color.training_color));
                gradientDrawable.setColor(context.getResources().getColor(R.color.training_color));
                learn_tv.setTextColor(context.getResources().getColor(R.color.white));
            }

            course_index.setText("课程"+data.getCourseHour());
            // With learnTime 150 and standardHour 3, this reads "2分/3分".
            pro_tv.setText(String.format("%d分/%d分", ha,tl));
        }
    }
}
