/*
 * Lists file paths in a RecyclerView, with each row showing only the last part of its path.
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

import java.util.List;

public class FileAdapter extends RecyclerView.Adapter{

    Context context;
    List<String> fileNameList;

    public FileAdapter(Context context, List<String> fileNameList) {
        this.context = context;
        this.fileNameList = fileNameList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.file_item_layout, parent, false);
        FileViewHolder viewHolder = new FileViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        FileViewHolder viewHolder = (FileViewHolder) holder;
        String name = fileNameList.get(position);

        viewHolder.bindData(name);

    }

    @Override
    public int getItemCount() {

        // A null list is treated as empty instead of failing.
        return fileNameList == null? 0: fileNameList.size();
    }

    public static class FileViewHolder extends RecyclerView.ViewHolder{

        TextView fileNameTv;

        public FileViewHolder(@NonNull View itemView) {
            super(itemView);
            fileNameTv=itemView.findViewById(R.id.file_name_tv);
        }

        public void bindData(String name) {
            // The path is split on "/" and the last piece is shown: "docs/2/report.pdf" shows
            // "report.pdf", and a name with no slash is shown unchanged. String.split drops
            // trailing empty pieces, so "docs/" shows "docs".
            String[] split = name.split("/");
            fileNameTv.setText(split[split.length-1]);
        }
    }
}
