/*
 * Shows three paged tabs, not joined, in progress and completed, each backed by its own ClassMate
 * fragment. A ViewPager shows the fragments through FragmentAdapter, and
 * tabLayout.setupWithViewPager builds one tab per page. The loop then sets each tab's title by
 * index.
 */
package com.peldefen.jinneng.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.peldefen.jinneng.R;
import com.peldefen.jinneng.adapter.FragmentAdapter;
import com.peldefen.jinneng.fragment.ClassMate0Fragment;
import com.peldefen.jinneng.fragment.ClassMate1Fragment;
import com.peldefen.jinneng.fragment.ClassMate2Fragment;

import java.util.ArrayList;
import java.util.List;

public class OnlineClassActivity extends BaseActivity{
    List<Fragment> fragmentList;
    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_class_layout);
        ButterKnife.bind(this);
        initView();
    }
    public void initView(){
        List<String> titleList = new ArrayList<>();
        titleList.add("未参加");
        titleList.add("学习中");
        titleList.add("已完成");
        fragmentList = new ArrayList<>();
        fragmentList.add(new ClassMate0Fragment());
        fragmentList.add(new ClassMate1Fragment());
        fragmentList.add(new ClassMate2Fragment());
        // count comes from the fragment list, so titleList needs at least that many entries.
        // Titles are set after setupWithViewPager because that call rebuilds the tabs from the
        // adapter and would overwrite text set earlier.
        int count = fragmentList.size();
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        for(int i = 0;i<count;i++){
            tabLayout.getTabAt(i).setText(titleList.get(i));
        }
    }
}
