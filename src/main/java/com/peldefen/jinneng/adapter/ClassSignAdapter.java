/*
 * Lists the users of a class with their sign-in time, one class_sign_item row per
 * ClassSignNameDto. onBindViewHolder passes the element at the row position to
 * ClassSignViewHolder.bindData, and getItemCount reports zero rows for a null list, so an unset
 * list shows nothing.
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
import com.peldefen.jinneng.entity.dto.ClassSignNameDto;

import java.text.SimpleDateFormat;
import java.util.List;

public class ClassSignAdapter extends RecyclerView.Adapter {

    Context context;
    List<ClassSignNameDto> classSignNameDtoList;
    public ClassSignAdapter(Context context, List<ClassSignNameDto> classSignNameDtoList){
        this.context = context;
        this.classSignNameDtoList = classSignNameDtoList;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.class_sign_item, parent, false);
        return new ClassSignAdapter.ClassSignViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ClassSignAdapter.ClassSignViewHolder classSignViewHolder = (ClassSignAdapter.ClassSignViewHolder) holder;
        classSignViewHolder.bindData(classSignNameDtoList.get(position));
    }

    @Override
    public int getItemCount() {
        // The count follows the list's current size, so after the caller changes that list the
        // adapter has to be notified before the rows update.
        return classSignNameDtoList== null? 0:classSignNameDtoList.size();
    }

    /**
     * Holds the two text views, looked up once when the holder is created, so later binds only
     * change their text.
     */
    public static class ClassSignViewHolder extends RecyclerView.ViewHolder{
        TextView user_name_tv;
        /**
         * 签到时间
         */
        TextView sign_time_tv;

        public ClassSignViewHolder(@NonNull View itemView) {
            super(itemView);


            user_name_tv = itemView.findViewById(R.id.user_name_tv);
            sign_time_tv = itemView.findViewById(R.id.sign_time_tv);
        }

        public void bindData(ClassSignNameDto classSignNameDto){
            user_name_tv.setText(classSignNameDto.getUserName());

            // Users who have not signed in have no sign time. In that case the time view is
            // cleared, so no text from a previously bound row stays visible.
            if(classSignNameDto.getSignTime() != null){
                // The time shows as date plus 24-hour time with seconds, e.g. a quarter past two
                // in the afternoon has the time part 14:15:00.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                sign_time_tv.setText(simpleDateFormat.format(classSignNameDto.getSignTime()));
            } else {
                sign_time_tv.setText("");
            }


        }
    }
}
