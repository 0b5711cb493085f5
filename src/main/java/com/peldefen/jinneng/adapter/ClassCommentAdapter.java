/*
 * Lists classmates, each row showing a user name above a nested vertical list of that classmate's
 * comments. The comments arrive as a JSON string in ClassMateNameDto.getEx. Each bind parses that
 * string into ClassCommentDto objects and hands them to a new ClassCommentItemAdapter.
 */
package com.peldefen.jinneng.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.entity.dto.ClassCommentDto;
import com.peldefen.jinneng.entity.dto.ClassMateNameDto;

import java.util.List;

public class ClassCommentAdapter extends RecyclerView.Adapter {
    Context context;
    List<ClassMateNameDto> classMateNameDtoList;

    public ClassCommentAdapter(Context context,List<ClassMateNameDto> classMateNameDtoList){
        this.context = context;
        this.classMateNameDtoList = classMateNameDtoList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.class_comment_item,parent,false);
        return new ClassCommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ClassMateNameDto type = classMateNameDtoList.get(position);
        ClassCommentViewHolder classCommentViewHolder = (ClassCommentViewHolder) holder;
        classCommentViewHolder.bindData(context,type);
    }

    @Override
    public int getItemCount() {
        return classMateNameDtoList == null? 0:classMateNameDtoList.size();
    }

    public static class ClassCommentViewHolder extends RecyclerView.ViewHolder{
        TextView name_tv;
        RecyclerView recycler_view;

        public ClassCommentViewHolder(@NonNull View v){
            super(v);
            name_tv = v.findViewById(R.id.name_tv);
            recycler_view = v.findViewById(R.id.recycler_view);
        }

        public void bindData(Context context,ClassMateNameDto type){
            // A new layout manager and adapter are made on every bind, so the nested list shows
            // the current item's comments, and scrolling a row back into view parses the JSON
            // again.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recycler_view.setLayoutManager(layoutManager);
            // getEx must hold a JSON array whose objects map onto ClassCommentDto. fastjson
            // returns null for null input, and that null is passed to the inner adapter unchanged.
            ClassCommentItemAdapter classCommentItemAdapter = new ClassCommentItemAdapter(context, JSON.parseArray(type.getEx(), ClassCommentDto.class));
            recycler_view.setAdapter(classCommentItemAdapter);
            name_tv.setText(type.getUserName());
        }
    }
}
