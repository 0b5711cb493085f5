/*
 * Shows safety training as two swipeable pages under a tab strip. onCreate inflates the layout and
 * binds the tab layout and pager. initView then builds the two fragments, hands them to the pager
 * adapter and labels the tabs.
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
import com.peldefen.jinneng.fragment.OperationTrainingFragment;
import com.peldefen.jinneng.fragment.SafeTrainingFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全生产培训界面
 */
public class SafeTrainingActivity extends BaseActivity {

	@BindView(R.id.tablayout)
    TabLayout tabLayout;

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    
    
    List<Fragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safe_activity_layout);
        // This must run before initView, which uses both bound views; without it they stay null.
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        List<String> tabTitles = new ArrayList<String>();
        tabTitles.add("岗位培训");
        tabTitles.add("实操培训");
        fragmentList = new ArrayList<>();
        fragmentList.add(new SafeTrainingFragment());
        fragmentList.add(new OperationTrainingFragment());

        int childCount = fragmentList.size();

        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(),fragmentList));
        // setupWithViewPager builds one tab per adapter page, so the titles can only be set after
        // this call. The loop indexes tabTitles by fragment position, so both lists need the same
        // length, here 2.
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0;i < childCount; i++){

            tabLayout.getTabAt(i).setText(tabTitles.get(i));
        }
    }


}
