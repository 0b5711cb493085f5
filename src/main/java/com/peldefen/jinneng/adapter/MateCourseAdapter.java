/*
 * Lists course sessions from MateCoursePageDto records and routes taps on each card to other
 * screens. onCreateViewHolder inflates mate_course_item, and onBindViewHolder fills the holder
 * with bindData and wires three listeners. The card itself opens CourseDetailActivity and the sign
 * area opens ClassSignActivity, both with the "classCourseId" extra. The conclusion area opens
 * CourseMateAppriseActivity only when the record has a class sign id, and shows a toast otherwise.
 * Each listener reads its record from the list at tap time, using the position captured at bind.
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
import android.widget.Toast;

import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.ClassSignActivity;
import com.peldefen.jinneng.activity.CourseDetailActivity;
import com.peldefen.jinneng.activity.CourseMateAppriseActivity;
import com.peldefen.jinneng.entity.dto.MateCoursePageDto;

import java.text.SimpleDateFormat;
import java.util.List;

public class MateCourseAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Backing list of session rows; it may be null, which getItemCount treats as empty.
     */
    List<MateCoursePageDto> mateCoursePageDtoList;

    public MateCourseAdapter(Context context, List<MateCoursePageDto> mateCoursePageDtoList) {
        this.context = context;
        this.mateCoursePageDtoList = mateCoursePageDtoList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.mate_course_item, viewGroup, false);
        return new MateCourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        MateCourseViewHolder mateCourseViewHolder = (MateCourseViewHolder) viewHolder;
        mateCourseViewHolder.bindData(mateCoursePageDtoList.get(i));
        mateCourseViewHolder.conclusion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record is fetched when the tap happens, so it is whatever the list holds at
                // this index at that moment.
                MateCoursePageDto mateCoursePageDto = mateCoursePageDtoList.get(i);
                // A null classSignId means there is no sign-in record for this session, so the
                // rating screen is not opened. Otherwise the course name, teacher name and sign id
                // are passed to it as extras.
                if (mateCoursePageDto.getClassSignId() != null){
                    Intent intent = new Intent(context, CourseMateAppriseActivity.class);
                    intent.putExtra("courseName", mateCoursePageDto.getCourseName());
                    intent.putExtra("teacherName", mateCoursePageDto.getTeacherName());
                    intent.putExtra("classSignId", mateCoursePageDto.getClassSignId());
                    context.startActivity(intent);
                } else
                    Toast.makeText(context, "无签到信息，不可评价", Toast.LENGTH_SHORT).show();
            }
        });

        mateCourseViewHolder.sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MateCoursePageDto mateCoursePageDto = mateCoursePageDtoList.get(i);
                // The sign-in screen receives only the class course id.
                Intent intent = new Intent(context, ClassSignActivity.class);
                intent.putExtra("classCourseId", mateCoursePageDto.getClassCourseId());
                context.startActivity(intent);
            }
        });


        mateCourseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the card body opens the course detail screen, keyed by the same class
                // course id that the sign screen uses.
                Intent intent = new Intent(context, CourseDetailActivity.class);
                intent.putExtra("classCourseId", mateCoursePageDtoList.get(i).getClassCourseId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return mateCoursePageDtoList == null ? 0 : mateCoursePageDtoList.size();
    }

    public static class MateCourseViewHolder extends  RecyclerView.ViewHolder{
        TextView class_name_tv, teacher_tv, course_hour_tv, start_time_tv, place_tv, date_tv, sign_time_tv;
        ConstraintLayout conclusion, sign;
        public MateCourseViewHolder(@NonNull View itemView) {
            super(itemView);
            class_name_tv = itemView.findViewById(R.id.class_name_tv);
            teacher_tv = itemView.findViewById(R.id.teacher_tv);
            course_hour_tv = itemView.findViewById(R.id.course_hour_tv);
            start_time_tv = itemView.findViewById(R.id.start_time_tv);
            place_tv = itemView.findViewById(R.id.place_tv);
            date_tv = itemView.findViewById(R.id.date_tv);
            sign_time_tv = itemView.findViewById(R.id.sign_time_tv);
            conclusion = itemView.findViewById(R.id.conclusion);
            sign = itemView.findViewById(R.id.sign);
        }

        public void bindData(MateCoursePageDto mateCoursePageDto){
            // Three formatters are used: a full date-time for the sign time, hour:minute for the
            // session span, and date-only for the session day.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("HH:mm");
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy年MM月dd日");

            class_name_tv.setText(mateCoursePageDto.getCourseName());
            teacher_tv.setText(mateCoursePageDto.getTeacherName());
            // The hour value must be non-null, because toString is called on it; it is shown
            // as-is, with no unit added.
            course_hour_tv.setText(mateCoursePageDto.getCourseHour().toString());
            // Start and end are full timestamps, but only hours and minutes are shown, for example
            // 08:30- -10:00.
            start_time_tv.setText(simpleDateFormat1.format(mateCoursePageDto.getStartTime()) + "- -" + simpleDateFormat1.format(mateCoursePageDto.getEndTime()));
            place_tv.setText(mateCoursePageDto.getCoursePlace());
            // The displayed day comes from the start time only; the end time's day is never shown.
            date_tv.setText(simpleDateFormat2.format(mateCoursePageDto.getStartTime()));
            // Sign time is optional. A null value clears the field.
            if (mateCoursePageDto.getSignTime() != null)
                sign_time_tv.setText(simpleDateFormat.format(mateCoursePageDto.getSignTime()));
            else
                sign_time_tv.setText("");
        }
    }
}
