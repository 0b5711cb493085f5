/*
 * Shows ModuleEntity items as card-styled tabs and reports taps on a tab's label to an ItemSelect
 * listener with the tapped position. A selected entity gets a tab_select card with white text;
 * every other entity gets a white card with black text. The host changes which tab looks selected
 * by updating isSelected on the entities and having the adapter rebind them.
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

public class NewModuleAdapter extends RecyclerView.Adapter{
    Context context;
    List<ModuleEntity> moduleEntityList;
    /**
     * Set it through setItemSelect before a label can be tapped, because the click listener calls
     * it directly.
     */
    ItemSelect itemSelect;

    public NewModuleAdapter(Context context, List<ModuleEntity> moduleEntityList) {
        this.context = context;
        this.moduleEntityList = moduleEntityList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.module_item_layout, viewGroup, false);
        return new NewModuleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        NewModuleViewHolder moduleViewHolder = (NewModuleViewHolder) viewHolder;
        moduleViewHolder.bindData(moduleEntityList.get(i), context);
        // Only the label text view takes taps here, not the whole card.
        moduleViewHolder.module_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemSelect.itemSelect(i);
            }
        });
    }

    public void setItemSelect(ItemSelect itemSelect) {
        this.itemSelect = itemSelect;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return moduleEntityList == null ? 0 : moduleEntityList.size();
    }

    public static class NewModuleViewHolder extends RecyclerView.ViewHolder{
        View view;
        TextView module_tv;
        CardView background;
        public NewModuleViewHolder(View parent) {
            super(parent);
            this.view = parent;
            module_tv = (TextView) view.findViewById(R.id.module_tv);
            background = (CardView) view.findViewById(R.id.background);

        }

        public void bindData(ModuleEntity moduleEntity, Context context){
            module_tv.setText(moduleEntity.getName());
            // Elevation is fixed at 2 in both states, so only the colors show which tab is
            // selected.
            background.setCardElevation(2);
            // Both branches set both the card color and the text color, so a recycled holder never
            // keeps the previous item's look.
            if (moduleEntity.isSelected()) {
                background.setCardBackgroundColor(context.getResources().getColor(R.color.tab_select));
                module_tv.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                background.setCardBackgroundColor(context.getResources().getColor(R.color.white));
                module_tv.setTextColor(context.getResources().getColor(R.color.black));
            }
        }
    }
}
