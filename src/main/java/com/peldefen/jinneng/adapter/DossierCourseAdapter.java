/*
 * Shows a list of course records in a RecyclerView, one dossier_course_item row per
 * MateCoursePageDto. onCreateViewHolder inflates the row, and DossierCourseViewHolder looks up its
 * views once. onBindViewHolder fills those views through bindData and wires three tap targets,
 * each of which starts a different activity with ids from the record at that position. The adapter
 * and its click handlers share the list given to the constructor, and the handlers read it again
 * at click time instead of holding the record.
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

public class DossierCourseAdapter extends RecyclerView.Adapter{

    Context context;
    /**
     * Read both when binding and when a click handler runs, so a click sees whatever is at that
     * index in this list at that moment; a null list shows zero rows.
     */
    List<MateCoursePageDto> mateCoursePageDtoList;

    public DossierCourseAdapter(Context context, List<MateCoursePageDto> mateCoursePageDtoList) {
        this.context = context;
        this.mateCoursePageDtoList = mateCoursePageDtoList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the row's layout params resolve against it.
        View view = LayoutInflater.from(context).inflate(R.layout.dossier_course_item, parent, false);
        DossierCourseViewHolder viewHolder = new DossierCourseViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        DossierCourseViewHolder viewHolder = (DossierCourseViewHolder) holder;
        viewHolder.bindData(mateCoursePageDtoList.get(position));

        // Listeners are set again on every bind, replacing the ones left from the row's previous
        // record, because holders are recycled between positions.
        viewHolder.conclusion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MateCoursePageDto mateCoursePageDto = mateCoursePageDtoList.get(position);

                // A record with no class sign id cannot be appraised, so the tap only shows a
                // short toast saying there is no sign-in information, then returns before any
                // activity starts.
                if(mateCoursePageDto.getClassSignId() == null) {
                    Toast.makeText(context, "无签到信息，不可评价", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The appraisal screen gets the course and teacher names for display, plus the
                // class sign id checked above.
                Intent intent = new Intent(context, CourseMateAppriseActivity.class);
                intent.putExtra("courseName", mateCoursePageDto.getCourseName());
                intent.putExtra("teacherName", mateCoursePageDto.getTeacherName());
                intent.putExtra("classSignId", mateCoursePageDto.getClassSignId());

                context.startActivity(intent);
            }
        });

        viewHolder.sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the appraisal button, this opens the sign screen with no check, passing
                // only the class course id.
                Intent intent = new Intent(context, ClassSignActivity.class);
                intent.putExtra("classCourseId", mateCoursePageDtoList.get(position).getClassCourseId());

                context.startActivity(intent);
            }
        });


        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MateCoursePageDto mateCoursePageDto = mateCoursePageDtoList.get(position);

                Intent intent = new Intent(context, CourseDetailActivity.class);
                intent.putExtra("classCourseId", mateCoursePageDto.getClassCourseId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mateCoursePageDtoList == null? 0 : mateCoursePageDtoList.size();
    }

    public static class DossierCourseViewHolder extends RecyclerView.ViewHolder{

        TextView class_name_tv;
        TextView teacher_tv;
        TextView course_hour_tv;
        TextView start_time_tv;
        TextView place_tv;
        TextView date_tv;
        TextView sign_time_tv;

        ConstraintLayout conclusion;
        ConstraintLayout sign;

        public DossierCourseViewHolder(@NonNull View itemView) {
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

        public void bindData(MateCoursePageDto mateCoursePageDto) {
            // Three formatters are built on each bind: a full date-time for the sign time,
            // hour:minute for the time range, and date-only for the start day.
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");

            class_name_tv.setText(mateCoursePageDto.getCourseName());
            teacher_tv.setText(mateCoursePageDto.getTeacherName());
            // getCourseHour is turned to text with toString, so a record reaching here needs a
            // course hour value.
            course_hour_tv.setText(mateCoursePageDto.getCourseHour().toString());
            // Start and end share one label; a course from 09:00 to 10:30 shows as "09:00-
            // -10:30".
            start_time_tv.setText(timeFormat.format(mateCoursePageDto.getStartTime()) + "- -" + timeFormat.format(mateCoursePageDto.getEndTime()));
            place_tv.setText(mateCoursePageDto.getCoursePlace());
            date_tv.setText(dateFormat.format(mateCoursePageDto.getStartTime()));
            // The empty-string branch matters because holders are reused: without it, a row with
            // no sign time would keep the text of the record bound to it before.
            if(mateCoursePageDto.getSignTime() != null)
                sign_time_tv.setText(format.format(mateCoursePageDto.getSignTime()));
            else
                sign_time_tv.setText("");
        }
    }
}
