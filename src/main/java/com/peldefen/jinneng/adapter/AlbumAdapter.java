/*
 * Adapts a list of strings to RecyclerView rows inflated from album_item, with the row count taken
 * from the list size, or zero when the list is null.
 */
package com.peldefen.jinneng.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldefen.jinneng.R;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter {

    Context context;
    List<String> dataList;

    public AlbumAdapter(Context context, List<String> dataList){
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.album_item,parent,false);
        // The holder comes from BookShelfAdapter, and its constructor also looks up book_image and
        // book_title inside this album_item view.
        return new BookShelfAdapter.BookShelfViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return dataList == null?0:dataList.size();
    }

    public static class BookShelfViewHolder extends RecyclerView.ViewHolder{

        public BookShelfViewHolder(View v){
            super(v);
        }
    }
}
