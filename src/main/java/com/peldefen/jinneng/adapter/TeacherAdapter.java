/*
 * Lists teachers as cards with photo, name, brief and major, and opens a detail screen for the
 * tapped teacher. The holder fills the views from a Teacher, loading the photo with Glide from
 * Resource.url joined to the teacher's photo path. The click handler serialises the whole Teacher
 * to a JSON string and passes it under the key "teacher", so the detail screen rebuilds it from
 * that text rather than receiving the object.
 */
package com.peldefen.jinneng.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.TeacherDetailActivity;
import com.peldefen.jinneng.entity.Teacher;
import com.peldefen.jinneng.util.Resource;

import java.util.List;

public class TeacherAdapter extends RecyclerView.Adapter {

    Context context;

    List<Teacher> teacherList;

    public TeacherAdapter(Context context, List<Teacher> teacherList) {
        this.context = context;
        this.teacherList = teacherList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.teacher_item_layout, parent, false);
        TeacherViewHolder teacherViewHolder = new TeacherViewHolder(view);
        return teacherViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TeacherViewHolder teacherViewHolder = (TeacherViewHolder) holder;
        teacherViewHolder.bindData(teacherList.get(position));
        teacherViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TeacherDetailActivity.class);
                // The entry is looked up by position only when tapped, so it is whatever sits at
                // that index of teacherList at click time.
                intent.putExtra("teacher", JSON.toJSONString(teacherList.get(position)));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return teacherList == null ? 0 : teacherList.size();
    }

    public static class TeacherViewHolder extends RecyclerView.ViewHolder {
        ImageView teacher_image;
        TextView name_label, jszg, zjkc;

        public TeacherViewHolder(@NonNull View itemView) {
            super(itemView);
            teacher_image = itemView.findViewById(R.id.teacher_image);
            name_label = itemView.findViewById(R.id.name_label);
            jszg = itemView.findViewById(R.id.jszg);
            zjkc = itemView.findViewById(R.id.zjkc);
        }

        public void bindData(Teacher teacher) {
            // The stored photo path is always appended to Resource.url, whereas TopicVideoAdapter
            // checks for an http prefix first.
            Glide.with(itemView).load(Resource.url + teacher.getTeacherPhotoUrl()).into(teacher_image);
            name_label.setText(teacher.getTeacherName());
            // Brief and major are shown with nine and six leading spaces respectively; the padding
            // is added in code, not in the layout.
            jszg.setText("         " + teacher.getBrief());
            zjkc.setText("      " + teacher.getTeacherMajor());
        }
    }

}
