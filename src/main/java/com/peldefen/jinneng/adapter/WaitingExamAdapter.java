/*
 * Lists a user's online exams with score, time window, duration, name and a status badge. On a row
 * tap the adapter checks examStatus. Status 99 opens the exam record screen by onlineExamUserId.
 * Any other status opens the confirmation screen and passes the whole OnlineExamUserDto as one
 * fastjson string extra, so that screen has to parse it back.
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

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.ExamConfirmActivity;
import com.peldefen.jinneng.activity.OnlineExamRecordActivity;
import com.peldefen.jinneng.entity.dto.OnlineExamUserDto;

import java.text.SimpleDateFormat;
import java.util.List;

public class WaitingExamAdapter extends RecyclerView.Adapter {
    Context context;
    List<OnlineExamUserDto> onlineExamUserDtoList;

    public WaitingExamAdapter(Context context, List<OnlineExamUserDto> onlineExamUserDtoList) {
        this.context = context;
        this.onlineExamUserDtoList = onlineExamUserDtoList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.waiting_exam_item, parent, false);
        return new WaitingExamViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WaitingExamViewHolder viewHolder = (WaitingExamViewHolder) holder;
        viewHolder.bindData(context,onlineExamUserDtoList.get(position));
        // The listener is replaced on every bind; it keeps the bound position and reads the list
        // again when the tap happens.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading at click time means the list entry at this index, as it stands then,
                // decides which screen opens.
                OnlineExamUserDto onlineExamUserDto = onlineExamUserDtoList.get(position);
                // 99 is the status that bindData draws with the green badge; every other value,
                // including 0, leads to the confirmation screen.
                if (onlineExamUserDto.getExamStatus().equals(99)){
                    Intent intent = new Intent(context, OnlineExamRecordActivity.class);
                    intent.putExtra("onlineExamUserId",onlineExamUserDto.getOnlineExamUserId());
                    context.startActivity(intent);
                }else {
                    Intent intent = new Intent(context, ExamConfirmActivity.class);
                    // The whole DTO goes across as text, so the extra carries every field fastjson
                    // serializes, not just an id.
                    intent.putExtra("userExam",JSON.toJSONString(onlineExamUserDto));
                    context.startActivity(intent);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as no exams.
        return onlineExamUserDtoList == null ? 0 : onlineExamUserDtoList.size();
    }

    public static class WaitingExamViewHolder extends RecyclerView.ViewHolder{
        /**
         * Holds the score text for the row.
         */
        TextView sore;
        TextView exam_time_tv;
        TextView time;
        TextView exam_name_tv;
        TextView type_tv;

        public WaitingExamViewHolder(View view) {
            super(view);
            sore = view.findViewById(R.id.sore);
            exam_time_tv = view.findViewById(R.id.exam_time_tv);
            time = view.findViewById(R.id.time);
            exam_name_tv = view.findViewById(R.id.exam_name_tv);
            type_tv = view.findViewById(R.id.type_tv);
        }

        public void bindData(Context context, OnlineExamUserDto onlineExamUserDto){
            // The score text is written only when correctScore is not null; otherwise this method
            // clears the view's text.
            if (onlineExamUserDto.getCorrectScore() != null){
                sore.setText("得分："+onlineExamUserDto.getCorrectScore());
            } else {
                sore.setText("");
            }

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // Start and end are printed to the minute and joined by " - ".
            exam_time_tv.setText(simpleDateFormat.format(onlineExamUserDto.getStartTime()) + " - " + simpleDateFormat.format(onlineExamUserDto.getEndTime()));
            // examTime is shown as given, followed by a minutes suffix.
            time.setText(onlineExamUserDto.getExamTime()+"分钟");
            exam_name_tv.setText(onlineExamUserDto.getExamName());
            // The cast requires type_tv's background in waiting_exam_item to be a shape drawable,
            // which setColor then tints.
            GradientDrawable myGrad = (GradientDrawable)type_tv.getBackground().mutate();
            // Only statuses 0 and 99 set a label and color. Other values match no case, so the
            // badge keeps whatever it already had.
            switch (onlineExamUserDto.getExamStatus()){
                case 0:
                    type_tv.setText("待考中");
                    myGrad.setColor(context.getResources().getColor(R.color.type_red));
                    break;
                case 99:
                    type_tv.setText("已交卷");
                    myGrad.setColor(context.getResources().getColor(R.color.type_green));
                    break;


            }


        }
    }
}
