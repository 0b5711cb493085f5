package com.peldefen.jinneng.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * CertificateImageAdapter's thumbnail grid for the picker screens: up to maxSize photos (9 unless
 * setMaxSize says otherwise). The list is shared with the caller, and while there are fewer than
 * maxSize photos the adapter keeps exactly one "" at its end, shown as the add tile. The callers
 * count on that slot: after they refill the list (for example from the picker's result) and call
 * notifyDataSetChanged, the slot is back at the end before they read the list again, so 3 photos
 * always give 4 entries and 9 photos give 9.
 */
public class NineGridAdapter extends CertificateImageAdapter {

    private int maxSize = 9;
    /**
     * The caller's own list, changed in place.
     */
    private List<String> datas;

    public NineGridAdapter(Context context, List<String> datas, RecyclerView thumBack) {
        super(context, datas, thumBack);
        this.datas = datas;
        config.setMax(maxSize);
        fillAddSlot();
        // notifyDataSetChanged reaches this observer synchronously, so the list ends with the add
        // slot again as soon as the caller's notify call returns.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                fillAddSlot();
            }
        });
    }

    @Override
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        super.setMaxSize(maxSize);
        fillAddSlot();
    }

    /**
     * Removes every "" and appends one at the end while there are fewer than maxSize photos.
     */
    private void fillAddSlot() {
        datas.removeAll(Collections.singleton(""));
        if (datas.size() < maxSize) {
            datas.add("");
        }
    }
}
