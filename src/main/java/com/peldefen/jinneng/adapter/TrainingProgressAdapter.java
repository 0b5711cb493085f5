/*
 * Shows a user's training class records in a RecyclerView, one card per record with class name,
 * company, date range and a colored type badge. onCreateViewHolder inflates the card layout, and
 * onBindViewHolder hands the record at that position to the holder's bindData. It then installs a
 * click listener that opens one of two detail screens, chosen by the record's type. The adapter
 * stores the list reference it was given without copying it, so whoever changes that list must
 * also notify the adapter.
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
import android.widget.TextView;

import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.NewTrainingDetailActivity;
import com.peldefen.jinneng.activity.UserDossierClassDetailActivity;
import com.peldefen.jinneng.entity.dto.UserTrainingClassRecordDto;

import java.text.SimpleDateFormat;
import java.util.List;

public class TrainingProgressAdapter extends RecyclerView.Adapter {
    Context context;
    List<UserTrainingClassRecordDto> userTrainingClassRecordDtoList;

    public TrainingProgressAdapter(Context context, List<UserTrainingClassRecordDto> userTrainingClassRecordDtoList) {
        this.context = context;
        this.userTrainingClassRecordDtoList = userTrainingClassRecordDtoList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.class_dossier_item, parent, false);
        return new TrainingProgressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates TrainingProgressViewHolder
        // instances.
        TrainingProgressViewHolder viewHolder = (TrainingProgressViewHolder) holder;
        viewHolder.bindData(context, userTrainingClassRecordDtoList.get(position));
        UserTrainingClassRecordDto userTrainingClassRecordDto = userTrainingClassRecordDtoList.get(position);
        // A new listener replaces the old one on every bind, and it captures this bind's record,
        // so a recycled card always opens the record it currently shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 opens the class dossier screen, passing the training id as classId and a
                // fixed dossierType of 1. Every other type opens the training detail screen keyed
                // by trainingClassId; bindData draws types 1 to 3.
                if (userTrainingClassRecordDto.getType().equals(0)){
                    Intent intent = new Intent(context, UserDossierClassDetailActivity.class);
                    intent.putExtra("classId",userTrainingClassRecordDto.getTrainingId());
                    intent.putExtra("dossierType",1);
                    context.startActivity(intent);

                }else {
                    Intent intent = new Intent(context, NewTrainingDetailActivity.class);
                    intent.putExtra("trainingClassId",userTrainingClassRecordDto.getTrainingId());
                    context.startActivity(intent);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero items, so the adapter can be created before data
        // arrives.
        return userTrainingClassRecordDtoList == null ? 0 : userTrainingClassRecordDtoList.size();
    }

    /**
     * Looks up the four card views once per inflated layout so binds do not search the view tree
     * again.
     */
    public static class TrainingProgressViewHolder extends RecyclerView.ViewHolder{
        TextView class_name_tv;
        TextView company_name;
        TextView date;
        TextView type_tv;

        public TrainingProgressViewHolder(View view) {
            super(view);
            class_name_tv = view.findViewById(R.id.class_name_tv);
            company_name = view.findViewById(R.id.company_name);
            date = view.findViewById(R.id.date);
            type_tv = view.findViewById(R.id.type_tv);
        }

        public void bindData(Context context, UserTrainingClassRecordDto userTrainingClassRecordDto){
            // A fresh formatter is made on each bind. It prints year-month-day digits, and both
            // ends of the range go through the same pattern, joined by a full-width tilde.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            class_name_tv.setText(userTrainingClassRecordDto.getTrainingClassName());
            company_name.setText(userTrainingClassRecordDto.getBusinessCompanyName());
            date.setText(simpleDateFormat.format(userTrainingClassRecordDto.getTrainingDate()) + "～" + simpleDateFormat.format(userTrainingClassRecordDto.getEndTime()));
            // The cast requires type_tv's background in class_dossier_item to be a shape drawable.
            // setColor then tints the badge without replacing the drawable.
            GradientDrawable myGrad = (GradientDrawable)type_tv.getBackground().mutate();
            // Only types 0 to 3 set a label and a badge color. Any other value matches no case, so
            // this method does not touch that text or color.
            switch (userTrainingClassRecordDto.getType()){
                case 0:
                    type_tv.setText("专项培训");
                    myGrad.setColor(context.getResources().getColor(R.color.type_red));
                    break;
                case 1:
                    type_tv.setText("岗位培训");
                    myGrad.setColor(context.getResources().getColor(R.color.type_yellow));
                    break;
                case 2:
                    type_tv.setText("安全培训");
                    myGrad.setColor(context.getResources().getColor(R.color.type_green));
                    break;
                case 3:
                    type_tv.setText("实操培训");
                    myGrad.setColor(context.getResources().getColor(R.color.type_blue));
                    break;



            }

        }

    }
}
