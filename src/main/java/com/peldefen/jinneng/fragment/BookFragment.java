/*
 * Tabbed book screen. initView hands four child fragments (two shop pages, the shelf and the hot
 * list) to FragmentAdapter and sets it on a ViewPager. It then ties a TabLayout to the pager and
 * labels the tabs from titleList.
 */
package com.peldefen.jinneng.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldefen.jinneng.R;
import com.peldefen.jinneng.adapter.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class BookFragment extends BaseFragment
{
    View view;

    TabLayout tabLayout;
    ViewPager viewPager;
    List<Fragment> fragmentList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        view = inflater.inflate(R.layout.book_fragment, container, false);

        initView();
        return view;
    }

    public void initView()
    {
        tabLayout = (TabLayout)view.findViewById(R.id.tablayout);
        viewPager = (ViewPager)view.findViewById(R.id.view_pager);
        List<String> titleList = new ArrayList<String>();
        titleList.add("推荐");
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(new BookShopFragment());

        fragmentList.add(new BookShopFragment());
        fragmentList.add(new BookShelfFragment());
        fragmentList.add(new BookHotFragment());

        int tabCount = fragmentList.size();
        FragmentAdapter adapter =
                new FragmentAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates the tabs from the pager's adapter, so it must follow
        // setAdapter and precede getTabAt, which would find no tab before this.
        tabLayout.setupWithViewPager(viewPager);
        // only tabs that have a title get one
        for (int i = 0; i < tabCount && i < titleList.size(); i++)
        {
            // The loop stops at the shorter list: with 4 fragments and 1 title it runs once, so
            // only tab 0 gets the text "推荐".
            tabLayout.getTabAt(i).setText(titleList.get(i));
        }
    }
}
