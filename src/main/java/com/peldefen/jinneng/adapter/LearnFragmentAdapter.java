/*
 * Supplies one LearnDataFragment page per news type and passes the type's id to that page as its
 * parentId argument. The page count follows the list size, and a null list gives no pages.
 */
package com.peldefen.jinneng.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.peldefen.jinneng.entity.NewsType;
import com.peldefen.jinneng.fragment.LearnDataFragment;

import java.util.List;

public class LearnFragmentAdapter extends FragmentPagerAdapter {

    private List<NewsType> newsTypeList;

    public LearnFragmentAdapter(FragmentManager fm, List<NewsType> newsTypeList) {
        super(fm);

        this.newsTypeList = newsTypeList;
    }

    @Override
    public Fragment getItem(int position) {

        // A fresh fragment is built on each call; FragmentPagerAdapter asks for a position only
        // when it has no fragment for it yet.
        Fragment fragment = new LearnDataFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("parentId", newsTypeList.get(position).getNewsTypeId());

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return newsTypeList != null? newsTypeList.size():0;
    }
}
