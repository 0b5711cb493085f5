/*
 * Shows two tabs over a ViewPager, one holding OwnerClassListFragment and the other
 * ClassMateListFragment. ButterKnife injects the view fields before initView connects the adapter
 * and the tabs.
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
import com.peldefen.jinneng.fragment.ClassMateListFragment;
import com.peldefen.jinneng.fragment.OwnerClassListFragment;

import java.util.ArrayList;
import java.util.List;

public class ProfessionalClassActivity extends BaseActivity {

    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    List<Fragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profession_activity_layout);
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        List<String> titleList = new ArrayList<>();
        titleList.add("我是负责人");
        titleList.add("我是学员");
        fragmentList = new ArrayList<>();
        fragmentList.add(new OwnerClassListFragment());
        fragmentList.add(new ClassMateListFragment());
        final int size = fragmentList.size();
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(fragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Tab texts are set after setupWithViewPager, because that call rebuilds the tabs from the
        // adapter. titleList must follow the order of fragmentList, since index i labels fragment
        // i.
        for (int i = 0; i < size; i++) {
            tabLayout.getTabAt(i).setText(titleList.get(i));
        }
    }
}
