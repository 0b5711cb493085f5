/*
 * Shows two tabs, 待考 and 已考, over a ViewPager whose pages are a WaitEExamFragment and an
 * EExamedFragment, in that order.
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
import com.peldefen.jinneng.fragment.EExamedFragment;
import com.peldefen.jinneng.fragment.WaitEExamFragment;

import java.util.ArrayList;
import java.util.List;

public class EOnlineExamActivity extends BaseActivity {


    @BindView(R.id.tablayout)
    TabLayout tabLayout;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    List<Fragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_online_exam_layout);
        ButterKnife.bind(this);

        initView();
    }

    public void initView() {
        List<String> stringList = new ArrayList<>();
        stringList.add("待考");
        stringList.add("已考");

        fragmentList = new ArrayList<>();

        fragmentList.add(new WaitEExamFragment());
        fragmentList.add(new EExamedFragment());

        // The loop runs over fragmentList's size, so stringList needs a title for every fragment,
        // in the same order.
        int size = fragmentList.size();

        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentList));
        tabLayout.setupWithViewPager(viewPager);
        // Titles are set after setupWithViewPager because that call rebuilds the tabs from the
        // adapter, replacing any text set earlier.
        for (int i = 0; i < size; i++) {
            tabLayout.getTabAt(i).setText(stringList.get(i));
        }
    }


}
