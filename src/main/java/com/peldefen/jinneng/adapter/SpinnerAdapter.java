/*
 * Supplies SpinnerModel labels to a spinner, one spinner_item row per entry, with the item id
 * equal to its position.
 */
package com.peldefen.jinneng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldefen.jinneng.R;
import com.peldefen.jinneng.entity.SpinnerModel;

import java.util.List;

public class SpinnerAdapter extends BaseAdapter {

    Context context;
    List<SpinnerModel> spinnerModelList;

    public SpinnerAdapter(Context context, List<SpinnerModel> spinnerModelList) {
        this.context = context;
        this.spinnerModelList = spinnerModelList;
    }

    @Override
    public int getCount() {
        return spinnerModelList ==null ? 0 : spinnerModelList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the SpinnerModel at the index, which getView casts back to read its label.
        return spinnerModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an id identifies an entry only while the list order
        // stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so each returned view
        // is bound only to the entry at this position.
        View view = LayoutInflater.from(context).inflate(R.layout.spinner_item, parent , false);
        SpinnerModel spinnerModel = (SpinnerModel) getItem(position);
        if (view != null) {
            TextView labelTV= view.findViewById(R.id.item_label);
            labelTV.setText(spinnerModel.getLabel());
        }
        return view;
    }
}
