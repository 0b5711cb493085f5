/*
 * Shows certificate type names as a selectable list. Every row forwards its tap position to a
 * RecyclerItemClick callback. The row whose position equals currentPosition gets the
 * background_gray highlight, and all other rows get light_gray.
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

public class CertificateTypeAdapter extends RecyclerView.Adapter {
    Context context;
    List<String> typeNameList;
    RecyclerItemClick recyclerItemClick;
    /**
     * Starts at -1, which matches no row, so nothing is highlighted until setCurrentPosition is
     * called.
     */
    private int currentPosition;

    public CertificateTypeAdapter(Context context,List<String> typeNameList){
        this.context = context;
        this.typeNameList = typeNameList;
        currentPosition = -1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.type_item_layout,parent,false);
        return new TypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TypeViewHolder typeViewHolder = (TypeViewHolder) holder;
        typeViewHolder.bindData(typeNameList.get(position));
        typeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // recyclerItemClick must be set through setRecyclerItemClick before any row is
                // tapped, because it is called without a null check.
                recyclerItemClick.itemClick(position);
            }
        });

        // Both colours are set so a recycled row drops an earlier highlight.
        if(position == currentPosition){
            typeViewHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.background_gray));
        }else{
            typeViewHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
        }
    }

    @Override
    public int getItemCount() {
        return typeNameList == null?0:typeNameList.size();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Only stores the value. Rows change colour when they are next bound, so callers need to
     * notify the adapter after changing it.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setRecyclerItemClick(RecyclerItemClick recyclerItemClick){
        this.recyclerItemClick = recyclerItemClick;
    }

    public static class TypeViewHolder extends RecyclerView.ViewHolder{
        TextView nameTv;

        public TypeViewHolder(@NonNull View v){
            super(v);
            nameTv = v.findViewById(R.id.name_label);
        }

        public void bindData(String name){
            nameTv.setText(name);
        }
    }
}
