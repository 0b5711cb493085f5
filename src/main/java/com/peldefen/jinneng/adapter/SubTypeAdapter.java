/*
 * Shows a list of type names as single text rows in a RecyclerView and reports which row was
 * tapped. Each row inflates the type item layout, and its holder writes the name into one label.
 * Taps are passed on by index to the RecyclerItemClick listener that was set, so the caller maps
 * the index back to its own list.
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
import com.peldefen.jinneng.listen.RecyclerItemClick;

import java.util.List;

public class SubTypeAdapter extends RecyclerView.Adapter {

    private List<String> typeNameList;

    private Context context;

    /**
     * Receives the tapped row indices. It stays null until setRecyclerItemClick is called, so it
     * must be set before any row is tapped.
     */
    RecyclerItemClick recyclerItemClick;

    public SubTypeAdapter(Context context,List<String> typeNameList){
        this.context = context;
        this.typeNameList = typeNameList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.type_item_layout,parent,false);
        SubTypeViewHolder subTypeViewHolder = new SubTypeViewHolder(view);
        return subTypeViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SubTypeViewHolder subTypeViewHolder = (SubTypeViewHolder)holder;
        subTypeViewHolder.bindData(typeNameList.get(position));
        subTypeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the position captured at bind time, not the string, so the listener
                // reads the name from its own list.
                recyclerItemClick.itemClick(position);
            }
        });
    }

    public void setRecyclerItemClick(RecyclerItemClick recyclerItemClick){
        this.recyclerItemClick = recyclerItemClick;
    }

    @Override
    public int getItemCount() {
        return typeNameList == null ? 0:typeNameList.size();
    }

    public static class SubTypeViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;

        public SubTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.name_label);
        }

        public void bindData(String typeName){
            nameTv.setText(typeName);
        }
    }
}
