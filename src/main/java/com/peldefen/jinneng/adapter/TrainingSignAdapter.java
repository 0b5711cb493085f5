/*
 * Lists the people who signed in to a training, one row per TrainingUserPageDto showing the user's
 * name and sign-in time. onCreateViewHolder inflates the row, and onBindViewHolder passes the
 * entry at that position to the holder together with the teacherId that was given to the
 * constructor. The list reference is kept as passed, so later changes to it need an adapter
 * notification to appear.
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
import com.peldefen.jinneng.entity.dto.TrainingUserPageDto;

import java.text.SimpleDateFormat;
import java.util.List;

public class TrainingSignAdapter extends RecyclerView.Adapter {
    Context context;
    List<TrainingUserPageDto> trainingUserPageDtoList;
    int teacherId;

    public TrainingSignAdapter(Context context, List<TrainingUserPageDto> trainingUserPageDtoList,int teacherId) {
        this.context = context;
        this.trainingUserPageDtoList = trainingUserPageDtoList;
        this.teacherId = teacherId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.training_sign_item, parent, false);
        return new TrainingSignViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates TrainingSignViewHolder.
        TrainingSignViewHolder viewHolder = (TrainingSignViewHolder) holder;
        viewHolder.bindData(trainingUserPageDtoList.get(position),teacherId);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of being dereferenced.
        return trainingUserPageDtoList == null ? 0 : trainingUserPageDtoList.size();
    }

    public static class TrainingSignViewHolder extends RecyclerView.ViewHolder{
        View view;
        TextView user_name_tv;
        TextView sign_time_tv;

        public TrainingSignViewHolder(View view) {
            super(view);
            // The root view is kept so both lookups below search the same inflated row.
            this.view = view;
            user_name_tv = view.findViewById(R.id.user_name_tv);
            sign_time_tv = this.view.findViewById(R.id.sign_time_tv);
        }

        public void bindData(TrainingUserPageDto trainingUserPageDto,int teacherId){
            // Prints startTime to the second on a 24-hour clock; a fresh formatter is made on
            // every bind.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            user_name_tv.setText(trainingUserPageDto.getUserName());
            sign_time_tv.setText(simpleDateFormat.format(trainingUserPageDto.getStartTime()));

        }
    }
}
