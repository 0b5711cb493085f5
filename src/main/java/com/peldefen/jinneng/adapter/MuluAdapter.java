/*
 * Renders a two-level list of Mulu groups. Each row shows the group's trade text and hosts a
 * nested RecyclerView of its children. MuluViewHolder.bindData builds a new MuluChildAdapter on
 * each bind and passes it the row position, so a child tap reports both the group index and the
 * child index through the shared MuluItemClick. The children are laid out by a wrapping flexbox,
 * so they run left to right and break onto new lines.
 */
package com.peldefen.jinneng.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.entity.dto.Mulu;
import com.peldefen.jinneng.listen.MuluItemClick;

import java.util.List;

public class MuluAdapter extends RecyclerView.Adapter{
    Context context;
    List<Mulu> muluList;
    /**
     * Shared with every child adapter. Set it through setMuluItemClick before rows are bound,
     * because bindData copies the value held at that moment into each new child adapter.
     */
    MuluItemClick muluItemClick;

    public MuluAdapter(Context context, List<Mulu> muluList) {
        this.context = context;
        this.muluList = muluList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.mulu_item, viewGroup, false);
        return new MuluViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        MuluViewHolder muluViewHolder = (MuluViewHolder) viewHolder;
        // The row position is passed down so the child adapter can report which group a tapped
        // child belongs to.
        muluViewHolder.bindData(context, i, muluList.get(i), muluItemClick);
    }

    @Override
    public int getItemCount() {
        return muluList == null ? 0 : muluList.size();
    }

    public void setMuluItemClick(MuluItemClick muluItemClick) {
        this.muluItemClick = muluItemClick;
    }

    public static class MuluViewHolder extends RecyclerView.ViewHolder{
        TextView textView;
        RecyclerView recyclerView;
        public MuluViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.mulu_tv);
            recyclerView = itemView.findViewById(R.id.recycler_view);
        }

        public void bindData(Context context, int i, Mulu mulu, MuluItemClick muluItemClick){
            textView.setText(mulu.getTrade());

            // A new child adapter and layout manager are created on each bind, replacing whatever
            // the recycled holder showed before.
            MuluChildAdapter muluChildAdapter = new MuluChildAdapter(context, i, mulu.getChildren());

            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager();
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
            flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
            // STRETCH makes the items in one flex line take that line's height.
            flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);

            // The listener is handed over before the adapter is attached, so child taps reach the
            // same callback as the parent adapter's.
            muluChildAdapter.setMuluItemClick(muluItemClick);

            recyclerView.setLayoutManager(flexboxLayoutManager);
            recyclerView.setAdapter(muluChildAdapter);
        }
    }
}
