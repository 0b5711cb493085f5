/*
 * Lists a user's training class records, each row showing class name, company, a date range and a
 * coloured type badge, and opens a detail screen when the row is tapped. onBindViewHolder first
 * fills the row through ClassDossierViewHolder.bindData, then installs a click listener that picks
 * the destination activity from the record's type. The type code drives both the badge in bindData
 * and the navigation choice, so a change to the type codes touches both places.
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

public class ClassDossierAdapter extends RecyclerView.Adapter {

    Context context;
    List<UserTrainingClassRecordDto> userTrainingClassRecordDtoList;

    public ClassDossierAdapter(Context context, List<UserTrainingClassRecordDto> userTrainingClassRecordDtoList){
        this.context = context;
        this.userTrainingClassRecordDtoList = userTrainingClassRecordDtoList;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.class_dossier_item, parent, false);
        return new ClassDossierViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ClassDossierViewHolder classDossierViewHolder = (ClassDossierViewHolder) holder;
        classDossierViewHolder.bindData(context, userTrainingClassRecordDtoList.get(position));

        UserTrainingClassRecordDto userTrainingClassRecordDto = userTrainingClassRecordDtoList.get(position);

        // A new listener is set on every bind and replaces the one from the row's earlier use, so
        // a recycled row navigates for the record it now shows, captured through the local above.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //打开培训班档案
                if(userTrainingClassRecordDto.getType().equals(0)){

                    // Type 0 opens UserDossierClassDetailActivity with the training id under
                    // "classId" and a fixed "dossierType" of 2; every other type goes to
                    // NewTrainingDetailActivity with the same id under "trainingClassId".
                    Intent intent = new Intent(context, UserDossierClassDetailActivity.class);
                    intent.putExtra("classId", userTrainingClassRecordDto.getTrainingId());
                    intent.putExtra("dossierType", 2);
                    context.startActivity(intent);
                }
                else {

                    Intent intent = new Intent(context, NewTrainingDetailActivity.class);
                    intent.putExtra("trainingClassId", userTrainingClassRecordDto.getTrainingId());
                    context.startActivity(intent);

                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of calling size() on null.
        return userTrainingClassRecordDtoList== null? 0:userTrainingClassRecordDtoList.size();
    }

    public static class ClassDossierViewHolder extends RecyclerView.ViewHolder{

        TextView class_name_tv;
        TextView company_name;
        TextView date;
        TextView type_tv;

        public ClassDossierViewHolder(@NonNull View itemView) {
            super(itemView);

            class_name_tv = itemView.findViewById(R.id.class_name_tv);
            company_name = itemView.findViewById(R.id.company_name);
            date = itemView.findViewById(R.id.date);
            type_tv = itemView.findViewById(R.id.type_tv);
        }


        public void bindData(Context context, UserTrainingClassRecordDto userTrainingClassRecordDto){

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

            class_name_tv.setText(userTrainingClassRecordDto.getTrainingClassName());
            company_name.setText(userTrainingClassRecordDto.getBusinessCompanyName());
            // The range is the start date and the end date, each in yyyy-MM-dd form, joined by a
            // full-width tilde (～).
            date.setText(simpleDateFormat.format(userTrainingClassRecordDto.getTrainingDate())+"～" + simpleDateFormat.format(userTrainingClassRecordDto.getEndTime()));

            // mutate() gives this view its own copy of the background's drawable state, so setting
            // the badge colour does not recolour other views built from the same drawable
            // resource; the cast requires the type_tv background to be a GradientDrawable.
            GradientDrawable gradientDrawable = (GradientDrawable) type_tv.getBackground().mutate() ;

            // Codes 0 to 3 map to the special, post, safety and practical training labels with
            // red, yellow, green and blue badges; a code outside 0 to 3 matches no case and sets
            // neither text nor colour.
            switch (userTrainingClassRecordDto.getType()){

                case 0:{
                    type_tv.setText("专项培训");
                    gradientDrawable.setColor( context.getResources().getColor(R.color.type_red));
                    break;
                }
                case 1:{
                    type_tv.setText("岗位培训");
                    gradientDrawable.setColor(context.getResources().getColor(R.color.type_yellow));
                    break;
                }
                case 2:{
                    type_tv.setText("安全培训");
                    gradientDrawable.setColor(context.getResources().getColor(R.color.type_green));
                    break;
                }
                case 3:{
                    type_tv.setText("实操培训");
                    gradientDrawable.setColor(context.getResources().getColor(R.color.type_blue));
                    break;
                }
            }


        }
    }
}
