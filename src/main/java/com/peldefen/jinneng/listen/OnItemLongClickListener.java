/*
 * Long-click callback passing the RecyclerView view holder, its position and the view.
 */
package com.peldefen.jinneng.listen;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface OnItemLongClickListener {
    void onItemLongClick(RecyclerView.ViewHolder viewHolder, int position, View view);
}
