/*
 * Lists class course sessions with name, teacher, hours, time range, place and date. Each row has
 * three action areas plus the row itself, and each starts a different activity keyed by the
 * session's classCourseId. The code area opens ClassCourseCodeActivity, the conclusion area opens
 * CourseAppriseActivity, the sign area opens ClassSignActivity, and the row opens
 * CourseDetailActivity. A null list counts as empty.
 */
package com.peldefen.jinneng.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.ClassCourseCodeActivity;
import com.peldefen.jinneng.activity.ClassSignActivity;
import com.peldefen.jinneng.activity.CourseAppriseActivity;
import com.peldefen.jinneng.activity.CourseDetailActivity;
import com.peldefen.jinneng.entity.dto.ClassCoursePageDto;

import java.text.SimpleDateFormat;
import java.util.List;

public class OwnerCourseAdapter extends RecyclerView.Adapter {

    Context context;
    List<ClassCoursePageDto> classCoursePageDtoList;

    public OwnerCourseAdapter(Context context, List<ClassCoursePageDto> classCoursePageDtoList) {
        this.context = context;
        this.classCoursePageDtoList = classCoursePageDtoList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false, so RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.owner_course_item, parent, false);
        return new CourseViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        CourseViewHolder courseViewHolder = (CourseViewHolder) holder;
        // Text is bound first, then all four listeners are set again, so a recycled row never
        // keeps listeners from an earlier position.
        courseViewHolder.bindData(classCoursePageDtoList.get(position));
        //签到码点击
        courseViewHolder.code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each listener reads the DTO from the list at click time, using the captured
                // position.
                ClassCoursePageDto classCoursePageDto = classCoursePageDtoList.get(position);
                Intent intent = new Intent(context, ClassCourseCodeActivity.class);
                // The extra keys here differ from the others. The id goes under "classId" and the
                // course name under "className", while the other three listeners use
                // "classCourseId".
                intent.putExtra("classId", classCoursePageDto.getClassCourseId());
                intent.putExtra("className", classCoursePageDto.getCourseName());
                context.startActivity(intent);
            }
        });
        //课程总结点击
        courseViewHolder.conclusion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassCoursePageDto classCoursePageDto = classCoursePageDtoList.get(position);
                // Only the session id is passed on to the conclusion screen.
                Intent intent = new Intent(context, CourseAppriseActivity.class);
                intent.putExtra("classCourseId", classCoursePageDto.getClassCourseId());
                context.startActivity(intent);
            }
        });
        //学生签到点击
        courseViewHolder.sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassCoursePageDto classCoursePageDto = classCoursePageDtoList.get(position);
                // The sign-in screen gets the same classCourseId key as the conclusion and detail
                // screens.
                Intent intent = new Intent(context, ClassSignActivity.class);
                intent.putExtra("classCourseId", classCoursePageDto.getClassCourseId());
                context.startActivity(intent);
            }
        });

        //课程条目点击进课程详情
        courseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the row outside the three action areas opens the course
                // detail.
                Intent intent = new Intent(context, CourseDetailActivity.class);
                intent.putExtra("classCourseId", classCoursePageDtoList.get(position).getClassCourseId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return classCoursePageDtoList == null ? 0 : classCoursePageDtoList.size();
    }

    /**
     * Holds the row's text views and the three clickable ConstraintLayout areas that
     * onBindViewHolder wires up.
     */
    public static class CourseViewHolder extends RecyclerView.ViewHolder {
        TextView class_name_tv;
        TextView teacher_tv;
        TextView course_hour_tv;
        TextView start_time_tv;
        TextView place_tv;
        TextView date_tv;
        ConstraintLayout code;
        ConstraintLayout sign;
        ConstraintLayout conclusion;

        public CourseViewHolder(@NonNull View itemView) {
            super(itemView);

            class_name_tv = itemView.findViewById(R.id.class_name_tv);
            teacher_tv = itemView.findViewById(R.id.teacher_tv);
            course_hour_tv = itemView.findViewById(R.id.course_hour_tv);
            start_time_tv = itemView.findViewById(R.id.start_time_tv);
            place_tv = itemView.findViewById(R.id.place_tv);
            date_tv = itemView.findViewById(R.id.date_tv);
            code = itemView.findViewById(R.id.code);
            conclusion = itemView.findViewById(R.id.conclusion);
            sign = itemView.findViewById(R.id.sign);
        }

        /**
         * Uses two formats: "HH:mm" for the time range and a year/month/day pattern with Chinese
         * unit characters for the date.
         */
        public void bindData(ClassCoursePageDto classCoursePageDto) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
            class_name_tv.setText(classCoursePageDto.getCourseName());
            teacher_tv.setText(classCoursePageDto.getTeacherName());
            // courseHour must be non-null, since toString() is called on it directly.
            course_hour_tv.setText(classCoursePageDto.getCourseHour().toString());
            // Only clock times are shown, joined by "- -", for example "09:00- -10:30".
            start_time_tv.setText(sdf.format(classCoursePageDto.getStartTime()) + "- -" + sdf.format(classCoursePageDto.getEndTime()));
            place_tv.setText(classCoursePageDto.getCoursePlace());
            // The date comes from startTime only, so a session that ends on another day still
            // shows the start date.
            date_tv.setText(sdf1.format(classCoursePageDto.getStartTime()));
        }
    }
}
