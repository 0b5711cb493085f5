/*
 * Shows a fixed list of ten string items in a three-column grid through an AlbumAdapter;
 * onCreateView inflates the layout first, since initView looks up the RecyclerView inside it.
 */
package com.peldefen.jinneng.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldefen.jinneng.R;
import com.peldefen.jinneng.adapter.AlbumAdapter;

import java.util.ArrayList;
import java.util.List;

public class JinnengPeopleFragment extends BaseFragment {

    View view;
    RecyclerView recyclerView;
    List<String> itemList;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.album_fragment,container,false);
        // Must come after inflation, because initView reads the view field.
        initView();
        return view;
    }

    public void initView(){

        recyclerView = (RecyclerView) view.findViewById(R.id.album_view);
        itemList = new ArrayList<>();
        for (int i = 0; i<10; i++){
            itemList.add("");
        }
        AlbumAdapter albumAdapter = new AlbumAdapter(getContext(),itemList);
        // Three spans per row, so the ten items fill three rows plus one cell of a fourth.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(albumAdapter);

    }
}
