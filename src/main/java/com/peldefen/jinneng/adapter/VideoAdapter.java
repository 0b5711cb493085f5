/*
 * Shows video news items as cards with title, type name, creation date, view count and a cover
 * image loaded by Glide. onBindViewHolder first attaches a play-button listener and then calls
 * bind. bind turns a relative cover URL into an absolute one by prefixing Resource.url and writes
 * the result back into the DTO. Tapping play opens VideoDetailActivity with the video id, the
 * cover URL and the moment of the tap, given both as formatted text and as epoch milliseconds.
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
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.VideoDetailActivity;
import com.peldefen.jinneng.entity.dto.VideoNewsDto;
import com.peldefen.jinneng.util.Resource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter {
    Context context;
    List<VideoNewsDto> videoNewsDtoList;

    public VideoAdapter(Context context, List<VideoNewsDto> videoNewsDtoList) {
        this.context = context;
        this.videoNewsDtoList = videoNewsDtoList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_item_layout, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoNewsDto videoNewsDto = videoNewsDtoList.get(position);
        VideoViewHolder viewHolder = (VideoViewHolder) holder;
        // Only the play icon reacts to taps; the rest of the card has no listener set here.
        viewHolder.playImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time is taken when the user taps, not when the row is bound. Both
                // startViewTime and startTime therefore mark the same instant, as text and as
                // milliseconds from Date.getTime.
                Date date = new Date();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Intent intent = new Intent(context, VideoDetailActivity.class);
                Bundle bundle = new Bundle();
                // toString means getVideoNewsId must not be null when play is tapped.
                bundle.putString("videoId",videoNewsDto.getVideoNewsId().toString());
                // The URL is read at tap time, after bind has already run for this row, so it is
                // the absolute form whenever bind rewrote it.
                bundle.putString("imageUrl",videoNewsDto.getVideoImageUrl());
                bundle.putString("startViewTime",simpleDateFormat.format(date));
                bundle.putLong("startTime",date.getTime());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        viewHolder.bind(videoNewsDtoList.get(position));
    }

    @Override
    public int getItemCount() {
        return videoNewsDtoList == null ? 0 : videoNewsDtoList.size();
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder{
        View view;
        TextView titleTextView;
        ImageView videoImageView;
        ImageView playImageView;
        TextView typeTextView;
        TextView dateTextView;
        TextView viewCountTextView;

        public VideoViewHolder(View view) {
            super(view);
            this.view = view;
            titleTextView = view.findViewById(R.id.title_tv);
            videoImageView = this.view.findViewById(R.id.video_image);
            playImageView = this.view.findViewById(R.id.play_image);
            typeTextView = this.view.findViewById(R.id.news_type_tv);
            dateTextView = this.view.findViewById(R.id.date_tv);
            viewCountTextView = this.view.findViewById(R.id.view_count_tv);
        }

        public void bind(VideoNewsDto videoNewsDto){
            titleTextView.setText(videoNewsDto.getVideoNewsTitle());
            typeTextView.setText(videoNewsDto.getNewsTypeName());
            dateTextView.setText(new SimpleDateFormat("yyyy-MM-dd").format(videoNewsDto.getCreateTime()));
            viewCountTextView.setText(String.valueOf(videoNewsDto.getViewTimes()));
            // Any URL not starting with "http" (this also covers https) is treated as relative.
            // For example "/img/a.jpg" becomes Resource.url + "/img/a.jpg". Because the DTO itself
            // is updated, later binds of the same item see the prefixed URL and do not prefix it
            // again.
            if (!videoNewsDto.getVideoImageUrl().startsWith("http")){
                videoNewsDto.setVideoImageUrl(Resource.url+videoNewsDto.getVideoImageUrl());
            }
            // Glide ties the load to the item view. Loading into the same ImageView replaces any
            // request left from the row's previous binding.
            Glide.with(view)
                    .load(videoNewsDto.getVideoImageUrl())
                    .into(videoImageView);
        }
    }
}
