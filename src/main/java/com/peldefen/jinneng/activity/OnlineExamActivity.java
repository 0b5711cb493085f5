/*
 * Shows two paged tabs, waiting exams and taken exams, backed by WaitExamFragment and
 * ExamedFragment through FragmentAdapter. tabLayout.setupWithViewPager creates one tab per page.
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
import com.peldefen.jinneng.fragment.ExamedFragment;
import com.peldefen.jinneng.fragment.WaitExamFragment;

import java.util.ArrayList;
import java.util.List;

public class OnlineExamActivity extends BaseActivity{
    List<Fragment> fragmentList;

    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_exam_layout);
        ButterKnife.bind(this);
        initView();
    }

    public void initView(){
        List<String> titleList = new ArrayList<>();
        titleList.add("待考");
        titleList.add("已考");
        fragmentList = new ArrayList<>();
        fragmentList.add(new WaitExamFragment());
        fragmentList.add(new ExamedFragment());

        // The loop runs over the fragment count and indexes titleList, so the two lists must stay
        // the same length and order.
        int count = fragmentList.size();

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Titles are set after setupWithViewPager, since that call recreates the tabs and would
        // discard text set beforehand.
        for(int i = 0;i<count;i++){
            tabLayout.getTabAt(i).setText(titleList.get(i));
        }
    }


}
