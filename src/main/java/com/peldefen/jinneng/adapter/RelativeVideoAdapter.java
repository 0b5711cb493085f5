/*
 * Lists related videos as rows from relative_video_item with a thumbnail, title, upload date and
 * view count, and opens VideoDetailActivity when a row is tapped. onBindViewHolder attaches the
 * tap handler first and then calls bindData. bindData turns a relative image path into a full one
 * by prefixing Resource.url and writes it back into the DTO. Because the handler reads the image
 * URL only when tapped, the activity receives that completed URL along with the video id and the
 * time of the tap.
 */
package com.peldefen.jinneng.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.VideoDetailActivity;
import com.peldefen.jinneng.entity.dto.VideoNewsDto;
import com.peldefen.jinneng.util.Resource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RelativeVideoAdapter extends RecyclerView.Adapter{

    Context context;
    List<VideoNewsDto> videoNewsDtoList;
    public RelativeVideoAdapter(Context context, List<VideoNewsDto> videoNewsDtoList) {
        this.context = context;
        this.videoNewsDtoList = videoNewsDtoList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.relative_video_item, parent, false);
        RelativeVideoAViewHolder relativeVideoAViewHolder = new RelativeVideoAViewHolder(itemView);
        return relativeVideoAViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final VideoNewsDto videoNewsListDto = videoNewsDtoList.get(position);
        RelativeVideoAViewHolder relativeVideoAViewHolder = (RelativeVideoAViewHolder) holder;
        //  点击跳转到播放页面
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One Date feeds both the readable start time and the millisecond start time, so
                // the two extras describe the same instant.
                Date date = new Date();
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Intent intent = new Intent(context, VideoDetailActivity.class);
                Bundle bundle = new Bundle();
                // getVideoNewsId() must be non-null, because toString() is called on it.
                bundle.putString("videoId", videoNewsListDto.getVideoNewsId().toString());
                bundle.putString("imageUrl", videoNewsListDto.getVideoImageUrl());
                bundle.putString("startViewTime", sDateFormat.format(date));
                bundle.putLong("startTime", date.getTime());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        relativeVideoAViewHolder.bindData(videoNewsListDto);
    }

    @Override
    public int getItemCount() {
        return videoNewsDtoList == null ? 0 : videoNewsDtoList.size();
    }

    public static class RelativeVideoAViewHolder extends RecyclerView.ViewHolder{
        View view;
        TextView titleTextView, timeTextView, viewCountTextView;
        ImageView videoImageView;
        public RelativeVideoAViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            initView();
        }
        public void initView() {
            videoImageView = view.findViewById(R.id.video_image);
            titleTextView = view.findViewById(R.id.video_title_text);
            timeTextView = view.findViewById(R.id.video_date_text);
            viewCountTextView = view.findViewById(R.id.video_record_text);
        }
        @SuppressLint("SimpleDateFormat")
        public void bindData(VideoNewsDto videoNewsListDto) {
            // The result is stored back in the DTO, so the tap handler and later binds see the
            // prefixed value; getVideoImageUrl() must be non-null here.
            if (!videoNewsListDto.getVideoImageUrl().startsWith("http")) {
                videoNewsListDto.setVideoImageUrl(Resource.url + videoNewsListDto.getVideoImageUrl());
            }
            Glide.with(view).load(Uri.parse(videoNewsListDto.getVideoImageUrl())).into(videoImageView);
            titleTextView.setText(videoNewsListDto.getVideoNewsTitle());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // When there is no upload time, the date view is cleared.
            if (videoNewsListDto.getUploadTime() != null) {
                timeTextView.setText(sdf.format(videoNewsListDto.getUploadTime()));
            } else {
                timeTextView.setText("");
            }
            // getViewTimes() must be non-null, since toString() is called on it.
            viewCountTextView.setText(videoNewsListDto.getViewTimes().toString());
        }
    }
}
