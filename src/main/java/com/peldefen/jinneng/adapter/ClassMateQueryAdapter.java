/*
 * Shows classmates' scores, one class_mate_score_item row per ClassMateQueryDto with user name,
 * company, score and team. onBindViewHolder passes the element at the row position to the holder's
 * bindData, which copies the four fields into text views; rows have no click handling.
 * getItemCount returns zero for a null list.
 */
package com.peldefen.jinneng.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldefen.jinneng.R;
import com.peldefen.jinneng.entity.dto.ClassMateQueryDto;

import java.util.List;

public class ClassMateQueryAdapter extends RecyclerView.Adapter{

    Context context;
    List<ClassMateQueryDto> classMateQueryDtoList;
    public ClassMateQueryAdapter(Context context, List<ClassMateQueryDto> classMateQueryDtoList){
        this.context = context;
        this.classMateQueryDtoList = classMateQueryDtoList;



    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.class_mate_score_item, parent, false);
        return new ClassMateQueryAdapter.ClassMateQueryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ClassMateQueryViewHolder classPhotoViewHolder = (ClassMateQueryViewHolder) holder;
        classPhotoViewHolder.bindData(classMateQueryDtoList.get(position));
    }

    @Override
    public int getItemCount() {
        return classMateQueryDtoList== null? 0:classMateQueryDtoList.size();
    }

    public static class ClassMateQueryViewHolder extends RecyclerView.ViewHolder{

        TextView user_name;
        TextView company_name;
        TextView score;
        TextView team;

        /**
         * The four view lookups run once per created holder, so binding a recycled row only sets
         * text and does no findViewById.
         */
        public ClassMateQueryViewHolder(@NonNull View itemView) {
            super(itemView);


            user_name = itemView.findViewById(R.id.user_name);
            company_name = itemView.findViewById(R.id.company_name);
            score = itemView.findViewById(R.id.score);
            team = itemView.findViewById(R.id.team);

        }


        /**
         * All four views are set on each bind, so no text from a row's earlier record stays after
         * recycling.
         */
        public void bindData(ClassMateQueryDto classMateQueryDto){

            user_name.setText(classMateQueryDto.getUserName());
            company_name.setText(classMateQueryDto.getCompanyName());
            score.setText(classMateQueryDto.getScore());
            team.setText(classMateQueryDto.getTeam());
        }
    }
}
