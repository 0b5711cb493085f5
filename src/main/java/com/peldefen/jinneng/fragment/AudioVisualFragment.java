/*
 * Builds a horizontal strip of four module entries above a ViewPager holding four child fragments,
 * and ties the two together by index. Tapping entry n marks it as the only selected entry and
 * shows page n. The entries are added in the same order as the fragments, because the tapped
 * position is used directly as the pager index. Inserting an entry or a fragment at one position
 * without the other would make taps show the wrong page.
 */
package com.peldefen.jinneng.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldefen.jinneng.R;
import com.peldefen.jinneng.adapter.FragmentAdapter;
import com.peldefen.jinneng.adapter.VideoModuleAdapter;
import com.peldefen.jinneng.entity.dto.ModuleEntity;
import com.peldefen.jinneng.listen.ItemSelect;

import java.util.ArrayList;
import java.util.List;

public class AudioVisualFragment extends BaseFragment {

    View view;

    RecyclerView moduleRv;

    ViewPager viewPager;

    VideoModuleAdapter videoModuleAdapter;

    List<ModuleEntity> moduleEntityList;

    List<Fragment> fragmentList;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        view = inflater.inflate(R.layout.book_fragment,container,false);

        initView();

        return view;
    }

    public void initView(){
        viewPager = (ViewPager)view.findViewById(R.id.view_pager);

        List<String> titles = new ArrayList<>();
        titles.add("专业课堂");
        titles.add("知识课堂");
        titles.add("精选好文");
        moduleRv = (RecyclerView)view.findViewById(R.id.module_rv);

        moduleEntityList = new ArrayList<>();

        // The first entry starts out selected, matching the pager's initial page 0.
        ModuleEntity moduleEntity = new ModuleEntity();
        moduleEntity.setModule("");
        moduleEntity.setName("专业课堂");
        moduleEntity.setSelected(true);

        ModuleEntity moduleEntity2 = new ModuleEntity();
        moduleEntity2.setModule("[4]");
        moduleEntity2.setName("能工巧匠");
        moduleEntity2.setSelected(false);

        ModuleEntity moduleEntity3 = new ModuleEntity();
        moduleEntity3.setModule("[2]");
        moduleEntity3.setName("知识课堂");
        moduleEntity3.setSelected(false);

        ModuleEntity moduleEntity4 = new ModuleEntity();
        moduleEntity4.setModule("[3]");
        moduleEntity4.setName("精选好文");
        moduleEntity4.setSelected(false);

        // Insertion order, not the variable numbering, fixes each entry's position: 专业课堂 0, 知识课堂
        // 1, 精选好文 2, 能工巧匠 3.
        moduleEntityList.add(moduleEntity);
        moduleEntityList.add(moduleEntity3);
        moduleEntityList.add(moduleEntity4);
        moduleEntityList.add(moduleEntity2);

        LinearLayoutManager moduleLayoutManager = new LinearLayoutManager(getActivity());
        moduleLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        moduleRv.setLayoutManager(moduleLayoutManager);

        videoModuleAdapter = new VideoModuleAdapter(getActivity(),moduleEntityList);
        videoModuleAdapter.setItemSelect(new ItemSelect() {
            @Override
            public void itemSelect(int position) {
                // All flags are cleared before the tapped one is set, so only one entry shows as
                // selected.
                for (ModuleEntity moduleEntity:moduleEntityList){
                    moduleEntity.setSelected(false);
                }

                ModuleEntity moduleEntity0 = moduleEntityList.get(position);
                moduleEntity0.setSelected(true);

                videoModuleAdapter.notifyDataSetChanged();

                // position indexes fragmentList directly, so both lists must keep the same order.
                viewPager.setCurrentItem(position);

            }
        });

        moduleRv.setAdapter(videoModuleAdapter);

        // The fragment order must match moduleEntityList: LearnVideoFragment at 0 through
        // ArtisanFragment at 3.
        fragmentList = new ArrayList<>();
        fragmentList.add(new LearnVideoFragment());
        fragmentList.add(new ShortVideoFragment());
        fragmentList.add(new GoodArticleFragment());
        fragmentList.add(new ArtisanFragment());

        int size = fragmentList.size();
        // getChildFragmentManager makes the pages children of this fragment, so their lifecycle
        // follows it.
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getChildFragmentManager(),fragmentList);

        viewPager.setAdapter(fragmentAdapter);

    }
}
