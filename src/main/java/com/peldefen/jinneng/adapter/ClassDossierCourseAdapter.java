/*
 * Lists the courses of a class, one row per MateCoursePageDto with name, teacher, hours, time
 * span, place and day, and gives each row three tap targets. The conclusion area opens course
 * evaluation only when the course has a sign-in record, the sign area opens ClassSignActivity, and
 * a tap elsewhere on the row opens CourseDetailActivity; the last two pass the course's
 * classCourseId. All three listeners are set again on every bind and look the DTO up by the bound
 * position when clicked.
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

public class ClassDossierCourseAdapter extends RecyclerView.Adapter {

    Context context;
    List<MateCoursePageDto> mateCoursePageDtoList;

    public ClassDossierCourseAdapter(Context context, List<MateCoursePageDto> mateCoursePageDtoList){
        this.context = context;
        this.mateCoursePageDtoList = mateCoursePageDtoList;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.class_dossier_course_item, parent, false);
        return new ClassDossierCourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ClassDossierCourseViewHolder classDossierCourseViewHolder = (ClassDossierCourseViewHolder) holder;
        classDossierCourseViewHolder.bindData(mateCoursePageDtoList.get(position));

        //点击课程评价
        classDossierCourseViewHolder.conclusion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //检查是否签到
                MateCoursePageDto mateCoursePageDto = mateCoursePageDtoList.get(position);

                // A null classSignId means there is no sign-in record for this course, so the tap
                // shows a short toast and returns before any Intent is built, and evaluation
                // cannot be opened.
                if(mateCoursePageDto.getClassSignId() == null){

                    Toast.makeText(context, "无签到信息，不可评价", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The evaluation screen gets the course and teacher names for display plus the
                // classSignId checked above.
                Intent intent = new Intent(context, CourseMateAppriseActivity.class);
                intent.putExtra("courseName", mateCoursePageDto.getCourseName());
                intent.putExtra("teacherName",mateCoursePageDto.getTeacherName());
                intent.putExtra("classSignId",mateCoursePageDto.getClassSignId());
                context.startActivity(intent);

            }
        });

        //点击课程签到
        classDossierCourseViewHolder.sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sign-in has no precondition and needs only the course id.
                Intent intent = new Intent(context, ClassSignActivity.class);
                intent.putExtra("classCourseId", mateCoursePageDtoList.get(position).getClassCourseId());
                context.startActivity(intent);

            }
        });

        //点击打开课程详情
        classDossierCourseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the conclusion or sign areas are taken by those views' own listeners, so
                // only the rest of the row reaches this one, which opens the details under the
                // same classCourseId key.
                Intent intent = new Intent(context, CourseDetailActivity.class);
                intent.putExtra("classCourseId", mateCoursePageDtoList.get(position).getClassCourseId());

                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {

        // A null list gives zero rows.
        return mateCoursePageDtoList== null? 0:mateCoursePageDtoList.size();
    }



    /**
     * Holds the six text views and the two ConstraintLayout tap areas that onBindViewHolder wires,
     * looked up once per created holder.
     */
    public static class ClassDossierCourseViewHolder extends RecyclerView.ViewHolder{

        TextView class_name_tv;
        TextView teacher_tv;
        TextView course_hour_tv;
        TextView start_time_tv;
        TextView place_tv;
        TextView date_tv;
        ConstraintLayout conclusion;
        ConstraintLayout sign;

        public ClassDossierCourseViewHolder(@NonNull View itemView) {
            super(itemView);

            class_name_tv = itemView.findViewById(R.id.class_name_tv);
            teacher_tv = itemView.findViewById(R.id.teacher_tv);
            course_hour_tv = itemView.findViewById(R.id.course_hour_tv);
            start_time_tv = itemView.findViewById(R.id.start_time_tv);
            place_tv = itemView.findViewById(R.id.place_tv);
            date_tv = itemView.findViewById(R.id.date_tv);
            conclusion = itemView.findViewById(R.id.conclusion);
            sign = itemView.findViewById(R.id.sign);
        }

        /**
         * start_time_tv shows start and end as HH:mm joined by "- -", e.g. 09:00 and 11:30 give
         * "09:00- -11:30", while date_tv shows only the start's day in the yyyy年MM月dd日 pattern, so
         * the end's day is not shown.
         */
        public void bindData(MateCoursePageDto mateCoursePageDto){

            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH:mm");
            SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("yyyy年MM月dd日");

            class_name_tv.setText(mateCoursePageDto.getCourseName());
            teacher_tv.setText(mateCoursePageDto.getTeacherName());
            course_hour_tv.setText(mateCoursePageDto.getCourseHour().toString());
            start_time_tv.setText(simpleDateFormat2.format(mateCoursePageDto.getStartTime())+"- -"+simpleDateFormat2.format(mateCoursePageDto.getEndTime()));
            place_tv.setText(mateCoursePageDto.getCoursePlace());
            date_tv.setText(simpleDateFormat3.format(mateCoursePageDto.getStartTime()));
        }
    }
}
