/*
 * Lists a user's past exam records, each showing score, start–end time, duration, name and a
 * status badge. Clicking a row opens OnlineExamRecordActivity with the record's onlineExamUserId,
 * but only when examStatus is 99 (submitted). Any other status shows a toast saying the exam was
 * missed. A null list counts as empty.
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
import android.widget.Toast;

import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.OnlineExamRecordActivity;
import com.peldefen.jinneng.entity.dto.OnlineExamUserDto;

import java.text.SimpleDateFormat;
import java.util.List;

public class OnlineExamedAdapter extends RecyclerView.Adapter {
    Context context;
    List<OnlineExamUserDto> onlineExamUserDtoList;

    public OnlineExamedAdapter(Context context, List<OnlineExamUserDto> onlineExamUserDtoList) {
        this.context = context;
        this.onlineExamUserDtoList = onlineExamUserDtoList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This adapter reuses the waiting_exam_item layout for its rows.
        View inflate = LayoutInflater.from(context).inflate(R.layout.waiting_exam_item, parent, false);
        return new OnlineExamedViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates OnlineExamedViewHolder.
        OnlineExamedViewHolder onlineExamedViewHolder = (OnlineExamedViewHolder) holder;
        onlineExamedViewHolder.bindData(context, onlineExamUserDtoList.get(position));
        onlineExamedViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record is read again from the list at click time, using the position
                // captured at bind.
                OnlineExamUserDto onlineExamUserDto = onlineExamUserDtoList.get(position);
                // Only status 99 opens the record. Status 0 and any other value fall through to
                // the toast.
                if(onlineExamUserDto.getExamStatus().equals(99)){//仅限已交卷考试记录
                    Intent intent = new Intent(context, OnlineExamRecordActivity.class);
                    // Only the record id is passed, not the DTO.
                    intent.putExtra("onlineExamUserId",onlineExamUserDto.getOnlineExamUserId());
                    context.startActivity(intent);
                }else{
                    Toast.makeText(context, "您已缺考，无法查询答题记录", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return onlineExamUserDtoList == null ? 0 : onlineExamUserDtoList.size();
    }

    public static class OnlineExamedViewHolder extends RecyclerView.ViewHolder {
        TextView sore;
        TextView exam_time_tv;
        TextView time;
        TextView exam_name_tv;
        TextView type_tv;

        public OnlineExamedViewHolder(@NonNull View itemView) {
            super(itemView);

            sore = itemView.findViewById(R.id.sore);
            exam_time_tv = itemView.findViewById(R.id.exam_time_tv);
            time = itemView.findViewById(R.id.time);
            exam_name_tv = itemView.findViewById(R.id.exam_name_tv);
            type_tv = itemView.findViewById(R.id.type_tv);
        }

        /**
         * Fills the row's text and badge from one exam record. The score line is cleared when
         * there is no score, so a recycled row never shows an old score.
         */
        public void bindData(Context context, OnlineExamUserDto onlineExamUserDto) {
            // The score text is written when a score exists and cleared otherwise.
            if (onlineExamUserDto.getCorrectScore() != null) {
                sore.setText("得分：" + onlineExamUserDto.getCorrectScore());
            } else {
                sore.setText("");
            }
            // The format has minute precision and a 24-hour clock. Start and end are joined with "
            // - ".
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            exam_time_tv.setText(sdf.format(onlineExamUserDto.getStartTime()) + " - " + sdf.format(onlineExamUserDto.getEndTime()));
            // examTime is shown as a number followed by the minutes unit, for example "90分钟".
            time.setText(onlineExamUserDto.getExamTime() + "分钟");
            exam_name_tv.setText(onlineExamUserDto.getExamName());
            // mutate() keeps this row's badge color from spreading to other views that use the
            // same background.
            GradientDrawable gradientDrawable = (GradientDrawable) type_tv.getBackground().mutate();
            // Only statuses 0 (gray, missed) and 99 (green, submitted) set the badge. For any
            // other value, the text and color stay as they were on this view.
            switch (onlineExamUserDto.getExamStatus()) {
                case 0:
                    type_tv.setText("已缺考");
                    gradientDrawable.setColor(context.getResources().getColor(R.color.gray));
                    break;
                case 99:
                    type_tv.setText("已交卷");
                    gradientDrawable.setColor(context.getResources().getColor(R.color.type_green));
                    break;
            }
        }
    }
}
