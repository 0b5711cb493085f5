/*
 * Click callback passing the position of the clicked RecyclerView item.
 */
package com.peldefen.jinneng.listen;

public interface RecyclerItemClick {
    void itemClick(int position);
}
