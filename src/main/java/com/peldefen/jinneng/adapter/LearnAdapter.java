/*
 * Lists news entries in a RecyclerView, one learn_item_layout row per NewsDto, and opens
 * NewsDetailActivity when a row is tapped. LearnViewHolder sets the title, creation date and view
 * count. The click handler rebuilds the request parameters from the list entry at the row's
 * position.
 */
package com.peldefen.jinneng.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.NewsDetailActivity;
import com.peldefen.jinneng.entity.dto.NewsDto;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LearnAdapter extends RecyclerView.Adapter {
    Context context;
    List<NewsDto> newsDtoList;

    public LearnAdapter(Context context, List<NewsDto> newsDtoList) {
        this.context = context;
        this.newsDtoList = newsDtoList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.learn_item_layout, parent, false);
        LearnViewHolder viewHolder = new LearnViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final LearnViewHolder viewHolder = (LearnViewHolder) holder;
        viewHolder.bindData(newsDtoList.get(position));

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The record is read from the list at click time, using the position captured at
                // bind.
                NewsDto newsDto = newsDtoList.get(position);
                // Both the id and the type are sent as strings in one JSON object; an id of 12
                // with type 3 gives the values "12" and "3".
                Map<String, String> map = new HashMap<>();
                map.put("newsId", String.valueOf(newsDto.getNewsId()));
                map.put("newsType", String.valueOf(newsDto.getNewsTypeId()));

                Bundle bundle = new Bundle();
                // The detail screen gets the endpoint that loads one news item by these
                // parameters, plus the endpoint that records the view.
                bundle.putString("dataUrl", "newsView/findNewsById");
                bundle.putString("params", JSON.toJSONString(map));
                bundle.putString("addRecordUrl", "newsViewRecord/addNewsViewRecord");
                Intent intent = new Intent(context, NewsDetailActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return newsDtoList == null? 0: newsDtoList.size();
    }

    public static class LearnViewHolder extends RecyclerView.ViewHolder{

        View view;
        TextView titleTextView;
        TextView typeTextView;
        TextView dateTextView;
        TextView viewCountTextView;

        public LearnViewHolder(View View) {
            super(View);

            // The constructor parameter is named View, shadowing the class name, so it is copied
            // to the field before the view lookups.
            view = View;

            titleTextView = (TextView) view.findViewById(R.id.title_tv);
            typeTextView = (TextView) view.findViewById(R.id.news_type_tv);
            dateTextView = (TextView) view.findViewById(R.id.date_tv);
            viewCountTextView = (TextView) view.findViewById(R.id.view_count_tv);
        }

        public void bindData(NewsDto newsDto) {
            titleTextView.setText(newsDto.getNewsTitle());
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // The creation time is shown as a date only, in year-month-day form.
            dateTextView.setText(format.format(newsDto.getCreateTime()));
            // Converted to a String first; passing a bare int to setText would make it read the
            // number as a string resource id.
            viewCountTextView.setText(String.valueOf(newsDto.getViewTimes()));
        }
    }
}
