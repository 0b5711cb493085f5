/*
 * Shows videos as small cards with a cover image, title and push date, and opens the video detail
 * screen when a card is tapped. bindData makes the cover URL absolute by prefixing Resource.url
 * when it does not start with http, and writes that URL back into the DTO. The click handler later
 * reads coverUrl from the same DTO, so the detail screen receives the absolute form. The optional
 * dataModule given to the constructor is forwarded with every tap.
 */
package com.peldefen.jinneng.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.VideoDetailActivity;
import com.peldefen.jinneng.entity.dto.AppListDataDto;
import com.peldefen.jinneng.util.GlideRoundTransform;
import com.peldefen.jinneng.util.Resource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TopicVideoAdapter extends RecyclerView.Adapter {
    Context context;
    List<AppListDataDto> appListDataDtos;

    /**
     * May be null; in that case it is left out of the extras entirely rather than stored as null.
     */
    String dataModule;

    public TopicVideoAdapter(Context context, List<AppListDataDto> appListDataDtos, String dataModule) {
        this.context = context;
        this.appListDataDtos = appListDataDtos;
        this.dataModule = dataModule;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.small_video_item, parent, false);
        TopicVideoViewHolder topicVideoViewHolder = new TopicVideoViewHolder(view);
        return topicVideoViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //得到appListDataDto
        AppListDataDto appListDataDto = appListDataDtos.get(position);

        TopicVideoViewHolder topicVideoViewHolder = (TopicVideoViewHolder) holder;

        topicVideoViewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One Date feeds both the formatted start-view text and the epoch milliseconds, so
                // the two extras describe the same instant.
                Date date = new Date();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                Intent intent = new Intent(context, VideoDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("videoId", appListDataDto.getDataId().toString());

                bundle.putString("imageUrl", appListDataDto.getCoverUrl());
                bundle.putString("startViewTime", simpleDateFormat.format(date));
                bundle.putLong("startTime", date.getTime());
                if(dataModule!=null){
                    bundle.putString("dataModule",dataModule);
                }
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // Binding after setting the listener works because the listener reads the DTO only when
        // tapped, which is after bindData has rewritten coverUrl.
        topicVideoViewHolder.bindData(appListDataDto);
    }

    @Override
    public int getItemCount() {
        return appListDataDtos==null?0:appListDataDtos.size();
    }

    public static class TopicVideoViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView video_image;
        TextView video_title_text,video_date_text,module_tv;
        public TopicVideoViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            video_image = view.findViewById(R.id.video_image);
            video_title_text = view.findViewById(R.id.video_title_text);
            video_date_text = view.findViewById(R.id.video_date_text);
            module_tv = view.findViewById(R.id.module_tv);
        }

        public void bindData(AppListDataDto appListDataDto){
            // The module label is always hidden in this adapter, even though the layout contains
            // one.
            module_tv.setVisibility(View.GONE);
            video_title_text.setText(appListDataDto.getTitle());
            // Example: a cover of "/cover/1.jpg" becomes Resource.url + "/cover/1.jpg", while a
            // value already starting with http is kept. Because the DTO itself is updated, a later
            // rebind checks the prefixed value.
            if(!appListDataDto.getCoverUrl().startsWith("http")){
                appListDataDto.setCoverUrl(Resource.url + appListDataDto.getCoverUrl());
            }
            RequestOptions requestOptions = new RequestOptions()
                    .transform(new GlideRoundTransform(5));

            Glide.with(view).load(appListDataDto.getCoverUrl()).apply(requestOptions).into(video_image);
            // Only the date part of the push date is shown, as year-month-day.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            video_date_text.setText(simpleDateFormat.format(appListDataDto.getPushDate()));
        }
    }
}
