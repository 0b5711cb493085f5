/*
 * Lists ProfessionClass entries, each with a cover image, a class name and start/end timestamps.
 * Clicks are not handled here: each row reports its adapter position to the RecyclerItemClick
 * given through setRecyclerItemClick. A null list counts as empty.
 */
package com.peldefen.jinneng.adapter;

import android.content.Context;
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
import com.peldefen.jinneng.entity.ProfessionClass;
import com.peldefen.jinneng.listen.RecyclerItemClick;
import com.peldefen.jinneng.util.Resource;

import java.text.SimpleDateFormat;
import java.util.List;

public class OnlineMateAdapter extends RecyclerView.Adapter {
    Context context;
    List<ProfessionClass> professionClassList;
    /**
     * This must be set before any row is clicked, because the click handler calls it without a
     * null check.
     */
    RecyclerItemClick recyclerItemClick;

    public void setRecyclerItemClick(RecyclerItemClick recyclerItemClick) {
        this.recyclerItemClick = recyclerItemClick;
    }

    public OnlineMateAdapter(Context context, List<ProfessionClass> professionClassList) {
        this.context = context;
        this.professionClassList = professionClassList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false, so RecyclerView adds the inflated row itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.online_mate_itam_layout, parent, false);
        return new MateClassViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MateClassViewHolder mateClassViewHolder = (MateClassViewHolder) holder;
        mateClassViewHolder.bind(professionClassList.get(position), context);
        mateClassViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the bound position is passed on; the listener looks up the data itself.
                recyclerItemClick.itemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return professionClassList == null ? 0 : professionClassList.size();
    }

    public static class MateClassViewHolder extends RecyclerView.ViewHolder {

        ImageView book_image;
        TextView class_name_tv;
        TextView start_time_tv;
        TextView end_time_tv;

        public MateClassViewHolder(@NonNull View itemView) {
            super(itemView);
            book_image = itemView.findViewById(R.id.book_image);
            class_name_tv = itemView.findViewById(R.id.class_name_tv);
            start_time_tv = itemView.findViewById(R.id.start_time_tv);
            end_time_tv = itemView.findViewById(R.id.end_time_tv);
        }

        public void bind(ProfessionClass professionClass, Context context) {
            // classFile is parsed as a JSON array of strings, and only the first entry is used as
            // the cover.
            List<String> fileList = JSON.parseArray(professionClass.getClassFile(), String.class);
            // A null or empty array gives no path, and the image is cleared.
            String filePath = fileList == null || fileList.isEmpty() ? null : fileList.get(0);
            if (filePath == null) {
                // Clearing cancels any pending load and removes the old image, so a recycled row
                // never shows the previous class's cover.
                Glide.with(context).clear(book_image);
            } else if (filePath.startsWith("http")) {
                Glide.with(context).load(filePath).into(book_image);
            } else {
                Glide.with(context).load(Resource.url + filePath).into(book_image);
            }
            // Both dates show full seconds precision with a 24-hour clock.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            class_name_tv.setText(professionClass.getRealClassName());
            start_time_tv.setText(sdf.format(professionClass.getStartDate()));
            end_time_tv.setText(sdf.format(professionClass.getEndDate()));
        }
    }


}
