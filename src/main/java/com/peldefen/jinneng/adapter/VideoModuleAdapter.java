/*
 * Renders selectable module tabs as cards whose background and text color follow
 * ModuleEntity.isSelected. A tap on a tab's text sends the bound position to the ItemSelect
 * callback. The adapter never changes the selected flags itself, so the callback's owner must
 * update them and refresh the adapter for the highlight to move.
 */
package com.peldefen.jinneng.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldefen.jinneng.R;
import com.peldefen.jinneng.entity.dto.ModuleEntity;
import com.peldefen.jinneng.listen.ItemSelect;

import java.util.List;

public class VideoModuleAdapter extends RecyclerView.Adapter {
    Context context;
    List<ModuleEntity> moduleEntityList;
    /**
     * Set after construction through setItemSelect, and it must be set before any tab is tapped,
     * since onClick calls it without a check.
     */
    ItemSelect itemSelect;

    public VideoModuleAdapter(Context context, List<ModuleEntity> moduleEntityList) {
        this.context = context;
        this.moduleEntityList = moduleEntityList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_module_item_layout, parent, false);
        return new VideoModuleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoModuleViewHolder viewHolder = (VideoModuleViewHolder) holder;
        viewHolder.bindData(moduleEntityList.get(position),context);

        // Only the text view is clickable, and the position passed on is the one from this bind.
        viewHolder.module_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemSelect.itemSelect(position);
            }
        });
    }

    public void setItemSelect(ItemSelect itemSelect) {
        this.itemSelect = itemSelect;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero tabs.
        return moduleEntityList == null ? 0 : moduleEntityList.size();
    }

    public static class VideoModuleViewHolder extends RecyclerView.ViewHolder{
        View view;
        TextView module_tv;
        CardView background;

        public VideoModuleViewHolder(View view) {
            super(view);
            this.view = view;
            module_tv = view.findViewById(R.id.module_tv);
            background = this.view.findViewById(R.id.background);
        }

        public void bindData(ModuleEntity moduleEntity, Context context){
            module_tv.setText(moduleEntity.getName());
            // The elevation is set on every bind, so every card gets the same value whether or not
            // it is selected.
            background.setCardElevation(2F);
            // Both branches set the background and the text color, so a recycled card never keeps
            // the previous tab's highlight.
            if (moduleEntity.isSelected()){
                background.setCardBackgroundColor(context.getResources().getColor(R.color.tab_select));
                module_tv.setTextColor(context.getResources().getColor(R.color.white));
            }else {
                background.setCardBackgroundColor(context.getResources().getColor(R.color.white));
                module_tv.setTextColor(context.getResources().getColor(R.color.black));
            }
        }
    }
}
