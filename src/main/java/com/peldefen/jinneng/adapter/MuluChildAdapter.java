/*
 * Shows the children of one Mulu group as tappable labels inside the parent row's nested list. It
 * keeps the parent row's position from its constructor. On each tap it calls
 * MuluItemClick.muluClick with that parent position and the child's own position; for example, the
 * third child of the second group reports (1, 2). Children marked as chosen are drawn in the
 * tab_select color.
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
import com.peldefen.jinneng.entity.dto.Mulu;
import com.peldefen.jinneng.listen.MuluItemClick;

import java.util.List;

public class MuluChildAdapter  extends RecyclerView.Adapter{
    Context context;
    /**
     * Index of the owning group row in the parent list; it is fixed for the life of this adapter.
     */
    int parentPosition;
    List<Mulu> muluList;
    MuluItemClick muluItemClick;

    public MuluChildAdapter(Context context, int parentPosition, List<Mulu> muluList) {
        this.context = context;
        this.parentPosition = parentPosition;
        this.muluList = muluList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.mulu_child_item, viewGroup, false);
        return new MuluChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        MuluChildViewHolder muluChildViewHolder = (MuluChildViewHolder) viewHolder;
        muluChildViewHolder.bindData(context, muluList.get(i));
        muluChildViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the (group, child) pair. The listener has to have been set through
                // setMuluItemClick before the tap, because it is called directly.
                muluItemClick.muluClick(parentPosition, i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A group whose children list is null shows no items.
        return muluList == null ? 0 : muluList.size();
    }

    public void setMuluItemClick(MuluItemClick muluItemClick) {
        this.muluItemClick = muluItemClick;
    }

    public static class MuluChildViewHolder extends RecyclerView.ViewHolder{
        TextView itemTv;

        public MuluChildViewHolder(@NonNull View itemView) {
            super(itemView);
            itemTv = itemView.findViewById(R.id.mulu_item_tv);
        }

        public void bindData(Context context, Mulu mulu){
            itemTv.setText(mulu.getTrade());
            if (mulu.isChoosed())
                itemTv.setTextColor(context.getResources().getColor(R.color.tab_select));
        }
    }
}
