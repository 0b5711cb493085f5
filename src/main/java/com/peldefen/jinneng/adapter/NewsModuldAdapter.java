/*
 * Shows ModuleEntity items as tabs inflated from module_item_layout and sends taps on a tab's
 * label to an ItemSelect listener with the tapped position. Selection is shown through opacity and
 * shadow instead of color. The selected entity gets fully opaque text on a raised card, and every
 * other entity gets faded text on a flat card.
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

public class NewsModuldAdapter extends RecyclerView.Adapter {
    Context context;
    List<ModuleEntity> moduleEntityList;
    /**
     * Must be set through setItemSelect before any label is tapped, because onBindViewHolder's
     * listener calls it directly.
     */
    ItemSelect itemSelect;

    public NewsModuldAdapter(Context context, List<ModuleEntity> moduleEntityList) {
        this.context = context;
        this.moduleEntityList = moduleEntityList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.module_item_layout, viewGroup, false);
        return new ModuleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        ModuleViewHolder moduleViewHolder = (ModuleViewHolder) viewHolder;
        moduleViewHolder.bindData(moduleEntityList.get(i), context);
        // The listener is attached to the label rather than the card, so taps on the card's
        // margins are ignored.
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
        // A null list yields zero tabs.
        return moduleEntityList == null ? 0 : moduleEntityList.size();
    }

    public static class ModuleViewHolder extends RecyclerView.ViewHolder{
        View view;
        TextView module_tv;
        CardView background;
        public ModuleViewHolder(View parent) {
            super(parent);
            this.view = parent;
            module_tv = (TextView) view.findViewById(R.id.module_tv);
            background = (CardView) view.findViewById(R.id.background);

        }

        public void bindData(ModuleEntity moduleEntity, Context context){
            module_tv.setText(moduleEntity.getName());
            // Alpha 1 against 0.4 leaves unselected labels at 40% opacity, and elevation 8 against
            // 0 raises only the selected card. Both branches set both values, so a recycled holder
            // never carries over the previous item's state.
            if (moduleEntity.isSelected()) {
                module_tv.setAlpha((float) 1);
                background.setCardElevation(8);
            } else {
                module_tv.setAlpha((float) 0.4);
                background.setCardElevation(0);
            }
        }
    }
}
