/*
 * Hosts two tabs for a profession's class: a chapter-list fragment and an introduction fragment in
 * a ViewPager, with the tab strip tied to the pager. Both fragments receive the professionInfo
 * string passed in the launching intent.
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
import com.peldefen.jinneng.fragment.ClassCourseFragment;
import com.peldefen.jinneng.fragment.TrainingClassFragment;

import java.util.ArrayList;
import java.util.List;

public class ClassDetailActivity extends BaseActivity {
    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    List<Fragment> fragmentList;
    String professionInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_class_detail_activity);
        ButterKnife.bind(this);
        professionInfo = getIntent().getStringExtra("professionInfo");
        initView();
    }

    public void initView() {
        List<String> title = new ArrayList<>();
        title.add("章节目录");
        title.add("简介");
        // One bundle is shared by both fragments, so each reads professionInfo under the same key.
        Bundle bundle = new Bundle();
        bundle.putString("professionInfo", professionInfo);
        fragmentList = new ArrayList<>();
        ClassCourseFragment classCourseFragment = new ClassCourseFragment();
        classCourseFragment.setArguments(bundle);

        TrainingClassFragment trainingClassFragment = new TrainingClassFragment();
        trainingClassFragment.setArguments(bundle);

        fragmentList.add(classCourseFragment);
        fragmentList.add(trainingClassFragment);
        int size = fragmentList.size();

        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(fragmentAdapter);
        // Tabs are created from the pager's adapter here, so the titles can only be set after this
        // call.
        tabLayout.setupWithViewPager(viewPager);
        // Titles are applied by position, so the order of title must match fragmentList: chapter
        // list first, introduction second.
        for (int i = 0; i < size; i++) {
            tabLayout.getTabAt(i).setText(title.get(i));
        }
    }
}
