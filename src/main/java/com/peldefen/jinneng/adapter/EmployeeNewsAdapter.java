/*
 * Lists employee news items in a RecyclerView with two row layouts, chosen by each item's content
 * type. getItemViewType returns the content type. For type 2, onCreateViewHolder inflates
 * employee_news_item2 with EmployeeNewsViewHolder2, and for any other value it inflates
 * employee_news_item with EmployeeNewsViewHolder. onBindViewHolder repeats the same type test, so
 * each holder cast matches what was created. Both holders fill the same fields the same way, and a
 * tap on either kind of row starts EmployeeNewsDetailActivity with a bundle naming the data
 * endpoint, the view-record endpoint and the news id as JSON.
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

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.EmployeeNewsDetailActivity;
import com.peldefen.jinneng.entity.dto.EmployeeNewsDto;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmployeeNewsAdapter extends RecyclerView.Adapter{

    private List<EmployeeNewsDto> employeeNewsDtoList;
    private Context context;

    public EmployeeNewsAdapter(Context context, List<EmployeeNewsDto> employeeNewsDtoList) {
        this.context = context;
        this.employeeNewsDtoList = employeeNewsDtoList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only type 2 gets the second layout; every other value, including types not otherwise
        // handled, falls back to the first.
        if(viewType != 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.employee_news_item, parent, false);
            return new EmployeeNewsViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.employee_news_item2, parent, false);
            return new EmployeeNewsViewHolder2(view);
        }
    }

    @Override
    public int getItemViewType(int position) {

        // The raw content type is used as the view type, so RecyclerView only reuses a holder for
        // rows with the same content type, which keeps the casts in onBindViewHolder valid.
        return employeeNewsDtoList.get(position).getContentType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Declared final so the anonymous click listeners below can capture the record bound at
        // this moment.
        final EmployeeNewsDto employeeNewsDto = employeeNewsDtoList.get(position);
        // This test must stay in step with onCreateViewHolder: both split on type 2, otherwise a
        // holder of one class would be cast to the other.
        if(employeeNewsDto.getContentType() != 2) {
            EmployeeNewsViewHolder viewHolder = (EmployeeNewsViewHolder) holder;
            viewHolder.bindData(employeeNewsDto, context);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id is sent as a string inside a one-key JSON object; a data id of 7
                    // gives a params string whose newsId is "7".
                    Map<String, String> map = new HashMap<>();
                    map.put("newsId", String.valueOf(employeeNewsDto.getDataId()));

                    Bundle bundle = new Bundle();
                    // The detail screen receives relative endpoint paths: one to load this news
                    // item and one to record that it was viewed.
                    bundle.putString("dataUrl", "newsView/findEmployeeNewsById");
                    bundle.putString("params", JSON.toJSONString(map));
                    bundle.putString("addRecordUrl", "newsViewRecord/addNewsViewRecord");
                    Intent intent = new Intent(context, EmployeeNewsDetailActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        } else {
            EmployeeNewsViewHolder2 viewHolder = (EmployeeNewsViewHolder2) holder;
            viewHolder.bindData(employeeNewsDto, context);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same extras as the other branch; only the holder class and its layout
                    // differ.
                    Map<String, String> map = new HashMap<>();
                    map.put("newsId", String.valueOf(employeeNewsDto.getDataId()));

                    Bundle bundle = new Bundle();
                    bundle.putString("dataUrl", "newsView/findEmployeeNewsById");
                    bundle.putString("params", JSON.toJSONString(map));
                    bundle.putString("addRecordUrl", "newsViewRecord/addNewsViewRecord");

                    Intent intent = new Intent(context, EmployeeNewsDetailActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

        }
    }

    @Override
    public int getItemCount() {

        return employeeNewsDtoList == null ? 0 : employeeNewsDtoList.size();
    }

    public static class EmployeeNewsViewHolder extends RecyclerView.ViewHolder{

        TextView author;
        TextView company;
        TextView title_tv;
        TextView date_tv;
        TextView star_tv;
        ImageView imageView;

        public EmployeeNewsViewHolder(@NonNull View view) {
            super(view);
            author = view.findViewById(R.id.author);
            company = view.findViewById(R.id.company);
            title_tv = view.findViewById(R.id.title_tv);
            date_tv = view.findViewById(R.id.date_tv);
            star_tv = view.findViewById(R.id.star_tv);
            imageView = view.findViewById(R.id.image);
        }

        public void bindData(EmployeeNewsDto employeeNewsDto, Context context) {
            author.setText(employeeNewsDto.getAuthor());
            // The push date renders as month-day, then the time; 5 March at 14:30 shows
            // "03-05:14:30".
            SimpleDateFormat format = new SimpleDateFormat("MM-dd:HH:mm");
            date_tv.setText(format.format(employeeNewsDto.getPushDate()));
            company.setText(employeeNewsDto.getCompany());
            title_tv.setText(employeeNewsDto.getTitle());
            // A missing score is written back into the record as 0, so later code and later binds
            // of the same object see 0 instead of null.
            if(employeeNewsDto.getNewsScore() == null)
                employeeNewsDto.setNewsScore(0f);

            // The image view is hidden for a null or empty URL and shown again otherwise; setting
            // visibility in both branches keeps a recycled row from keeping the last record's
            // state.
            if(employeeNewsDto.getTitleImage() != null && !employeeNewsDto.getTitleImage().equals("")) {
                Glide.with(context).load(employeeNewsDto.getTitleImage()).into(imageView);
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
            // Zero or negative scores show the no-rating text; a positive score is shown as the
            // float's text, so 4.5 appears as "4.5".
            if(employeeNewsDto.getNewsScore() <= 0)
                star_tv.setText("暂无评分");
            else
                star_tv.setText(employeeNewsDto.getNewsScore() + "");
        }
    }

    public static class EmployeeNewsViewHolder2 extends RecyclerView.ViewHolder{

        TextView author;
        TextView company;
        TextView title_tv;
        TextView date_tv;
        TextView star_tv;
        ImageView imageView;

        public EmployeeNewsViewHolder2(@NonNull View view) {
            super(view);
            author = view.findViewById(R.id.author);
            company = view.findViewById(R.id.company);
            title_tv = view.findViewById(R.id.title_tv);
            date_tv = view.findViewById(R.id.date_tv);
            star_tv = view.findViewById(R.id.star_tv);
            imageView = view.findViewById(R.id.image);
        }

        /**
         * Same steps as EmployeeNewsViewHolder.bindData, applied to the views of the type 2
         * layout.
         */
        public void bindData(EmployeeNewsDto employeeNewsDto, Context context) {
            author.setText(employeeNewsDto.getAuthor());
            SimpleDateFormat format = new SimpleDateFormat("MM-dd:HH:mm");
            date_tv.setText(format.format(employeeNewsDto.getPushDate()));
            company.setText(employeeNewsDto.getCompany());
            title_tv.setText(employeeNewsDto.getTitle());
            if(employeeNewsDto.getNewsScore() == null)
                employeeNewsDto.setNewsScore(0f);

            if(employeeNewsDto.getTitleImage() != null && !employeeNewsDto.getTitleImage().equals("")) {
                Glide.with(context).load(employeeNewsDto.getTitleImage()).into(imageView);
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
            if(employeeNewsDto.getNewsScore() <= 0)
                star_tv.setText("暂无评分");
            else
            star_tv.setText(employeeNewsDto.getNewsScore() + "");
        }
    }
}
