/*
 * Lists training classes for a teacher and gives each row three actions: open the training
 * materials, open a sign-in code screen and open the class conclusion. bindData fills only the
 * descriptive text views (name, department, teacher, start time, location). The three action views
 * are wired in onBindViewHolder because their handlers need the adapter's context to start
 * activities. Each handler reads the row's TrainingClassPageDto captured at bind time and passes
 * selected fields to the target activity through a Bundle.
 */
package com.peldefen.jinneng.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.TrainingCodeActivity;
import com.peldefen.jinneng.activity.TrainingConclusionActivity;
import com.peldefen.jinneng.activity.TrainingStudentDetailActivity;
import com.peldefen.jinneng.constants.SignType;
import com.peldefen.jinneng.entity.dto.TrainingClassPageDto;

import java.text.SimpleDateFormat;
import java.util.List;

public class TeacherTrainingClassAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Backing data; getItemCount treats a null list as empty.
     */
    List<TrainingClassPageDto> trainingClassPageDtoList;

    public TeacherTrainingClassAdapter(Context context, List<TrainingClassPageDto> trainingClassPageDtoList) {
        this.context = context;
        this.trainingClassPageDtoList = trainingClassPageDtoList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.teacher_training_class_item, parent, false);
        TeacherTrainingClassViewHolder teacherTrainingClassViewHolder = new TeacherTrainingClassViewHolder(view);

        return teacherTrainingClassViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TeacherTrainingClassViewHolder teacherTrainingClassViewHolder = (TeacherTrainingClassViewHolder) holder;
        // Fetched once per bind and captured by all three click handlers below, so each handler
        // acts on the row as it was when bound.
        TrainingClassPageDto trainingClassPageDto = trainingClassPageDtoList.get(position);
        teacherTrainingClassViewHolder.bindData(trainingClassPageDto);
        teacherTrainingClassViewHolder.fileTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fileList holds a JSON array of strings. A null value, and an array that parses
                // to null or to no entries, both end in the same short toast, so the materials
                // screen opens only when at least one entry exists. For example, "[]" shows the
                // toast, while ["a.pdf"] opens the screen.
                if (trainingClassPageDto.getFileList() == null) {
                    Toast.makeText(context, "该课程暂无培训资料", Toast.LENGTH_SHORT).show();
                } else {
                    List<String> fileList = JSON.parseArray(trainingClassPageDto.getFileList(), String.class);
                    if (fileList == null || fileList.isEmpty()) {
                        Toast.makeText(context, "该课程暂无培训资料", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(context, TrainingStudentDetailActivity.class);

                        Bundle bundle = new Bundle();
                        bundle.putString("content", trainingClassPageDto.getContent());
                        bundle.putString("trainingClassName", trainingClassPageDto.getTrainingClassName());
                        // The raw JSON text is forwarded rather than the parsed list, so the
                        // receiving activity has to parse it again.
                        bundle.putString("fileList", trainingClassPageDto.getFileList());
                        intent.putExtras(bundle);

                        context.startActivity(intent);
                    }
                }
            }
        });

        teacherTrainingClassViewHolder.signInTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TrainingCodeActivity.class);

                Bundle bundle = new Bundle();
                bundle.putString("title", "培训签到");
                bundle.putString("trainingClassName", trainingClassPageDto.getTrainingClassName());
                bundle.putInt("trainingClassId",trainingClassPageDto.getTrainingClassId());
                // The sign type is fixed to SignType.SIGNIN here, next to the class id and a fixed
                // title for the code screen.
                bundle.putInt("signType",SignType.SIGNIN);

                intent.putExtras(bundle);

                context.startActivity(intent);
            }
        });

        teacherTrainingClassViewHolder.conclusion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TrainingConclusionActivity.class);
                Bundle bundle = new Bundle();
                // Passes the id with the stored conclusion text and image reference as they are,
                // including null when the DTO has none.
                bundle.putInt("trainingClassId",trainingClassPageDto.getTrainingClassId());
                bundle.putString("conclusion",trainingClassPageDto.getConclusion());
                bundle.putString("trainingImage",trainingClassPageDto.getTrainingImage());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return trainingClassPageDtoList == null ? 0 : trainingClassPageDtoList.size();
    }

    public static class TeacherTrainingClassViewHolder extends RecyclerView.ViewHolder {
        /**
         * Same object as itemView, kept as a separate field for the lookups below.
         */
        View view;
        TextView classNameTv, departmentTv, teacherNameTv, startTimeTv, locationTv, fileTv, signInTv, conclusion;

        public TeacherTrainingClassViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            classNameTv = view.findViewById(R.id.class_name_tv);
            departmentTv = view.findViewById(R.id.department_name_tv);
            teacherNameTv = view.findViewById(R.id.teacher_name_tv);
            startTimeTv = view.findViewById(R.id.start_time_tv);
            locationTv = view.findViewById(R.id.location_tv);
            fileTv = view.findViewById(R.id.file_tv);
            signInTv = view.findViewById(R.id.sign_in_code);
            conclusion = view.findViewById(R.id.conclusion);
        }

        public void bindData(TrainingClassPageDto trainingClassPageDto) {
            // A new formatter is built on each bind. The start time is rendered as year-month-day
            // followed by 24-hour hours, minutes and seconds.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            classNameTv.setText(trainingClassPageDto.getTrainingClassName());
            departmentTv.setText(trainingClassPageDto.getDepartmentName());
            teacherNameTv.setText(trainingClassPageDto.getTeacherName());
            startTimeTv.setText(simpleDateFormat.format(trainingClassPageDto.getStartTime()));
            locationTv.setText(trainingClassPageDto.getTrainingLocation());
        }
    }

}
