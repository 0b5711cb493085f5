/*
 * Builds a learning screen with a horizontal tab strip above a ViewPager of seven child fragments.
 * initView fills a list of ModuleEntity tabs, marks the first one selected and hands the list to
 * NewModuleAdapter. Tapping a tab moves the pager to the page at the same index, so the tab list
 * and the fragment list must keep the same order and length. fragmentIndex lets a caller switch
 * pages directly.
 */
package com.peldefen.jinneng.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldefen.jinneng.R;
import com.peldefen.jinneng.adapter.FragmentAdapter;
import com.peldefen.jinneng.adapter.NewModuleAdapter;
import com.peldefen.jinneng.entity.dto.ModuleEntity;
import com.peldefen.jinneng.listen.ItemSelect;

import java.util.ArrayList;
import java.util.List;

public class LearnFragment extends BaseFragment {
    View view;
    RecyclerView moduleRv;
    List<ModuleEntity> moduleEntityList;
    NewModuleAdapter newModuleAdapter;

    ViewPager viewPager;

    List<Fragment> fragmentList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        // attachToRoot is false because the framework adds the returned view to container itself;
        // attaching it here as well would add it twice.
        view = inflater.inflate(R.layout.learn_fragment, container, false);
        // initView looks up its widgets through view, so it can only run after the inflate above
        // has set it.
        initView();
        return view;
    }

    public void initView() {
        viewPager = view.findViewById(R.id.view_pager);

        List<String> myList = new ArrayList<String>();
        myList.add("学习推荐");
        myList.add("专业技能");
        myList.add("安全培训");
        myList.add("三基建设");
        myList.add("动态要闻");
        myList.add("培训讲师");
        myList.add("一期一档");


        moduleRv = view.findViewById(R.id.module_rv);
        moduleEntityList = new ArrayList<>();
        ModuleEntity moduleEntity = new ModuleEntity();
        moduleEntity.setModule("");
        moduleEntity.setName("学习推荐");
        moduleEntity.setSelected(true);

        ModuleEntity moduleEntity8 = new ModuleEntity();
        moduleEntity8.setModule("[2]");
        moduleEntity8.setName("专业技能");
        moduleEntity8.setSelected(false);

        ModuleEntity moduleEntity7 = new ModuleEntity();
        moduleEntity7.setModule("[3]");
        moduleEntity7.setName("安全培训");
        moduleEntity7.setSelected(false);

        ModuleEntity moduleEntity2 = new ModuleEntity();
        moduleEntity2.setModule("[7]");
        moduleEntity2.setName("三基建设");
        moduleEntity2.setSelected(false);

        ModuleEntity moduleEntity3 = new ModuleEntity();
        moduleEntity3.setModule("[4]");
        moduleEntity3.setName("动态要闻");
        moduleEntity3.setSelected(false);

        ModuleEntity moduleEntity6 = new ModuleEntity();
        moduleEntity6.setModule("[5]");
        moduleEntity6.setName("培训讲师");
        moduleEntity6.setSelected(false);

        ModuleEntity moduleEntity4 = new ModuleEntity();
        moduleEntity4.setModule("[6]");
        moduleEntity4.setName("一期一档");
        moduleEntity4.setSelected(false);

        // The order of these adds sets each tab's position (0 to 6), and that position is used as
        // the pager index. For example, the fourth tab added (動态要闻) is position 3, and position 3
        // in fragmentList is JinnengTrendsFragment.
        moduleEntityList.add(moduleEntity);
        moduleEntityList.add(moduleEntity8);
        moduleEntityList.add(moduleEntity7);
        moduleEntityList.add(moduleEntity3);
        moduleEntityList.add(moduleEntity2);
        moduleEntityList.add(moduleEntity4);
        moduleEntityList.add(moduleEntity6);
        LinearLayoutManager layoutManager0 = new LinearLayoutManager(getActivity());
        layoutManager0.setOrientation(LinearLayoutManager.HORIZONTAL);
        moduleRv.setLayoutManager(layoutManager0);
        newModuleAdapter = new NewModuleAdapter(getActivity(), moduleEntityList);
        // Every flag is cleared before the tapped tab is set, so only one tab is ever drawn as
        // selected. For example, tapping position 2 selects the third tab and shows
        // SafeLearnFragment, the third page.
        newModuleAdapter.setItemSelect(new ItemSelect() {
            @Override
            public void itemSelect(int position) {
                for (ModuleEntity moduleEntity : moduleEntityList) {
                    moduleEntity.setSelected(false);
                }

                moduleEntityList.get(position).setSelected(true);
                newModuleAdapter.notifyDataSetChanged();

                viewPager.setCurrentItem(position);
            }
        });
        moduleRv.setAdapter(newModuleAdapter);

        fragmentList = new ArrayList<>();
        fragmentList.add(new LearnRecommandFragment());
        fragmentList.add(new LearnOnlineFragment());
        fragmentList.add(new SafeLearnFragment());
        fragmentList.add(new JinnengTrendsFragment());
        fragmentList.add(new SjjsFragment());
        fragmentList.add(new DossierFragment());
        fragmentList.add(new TeacherFragment());


        int length = fragmentList.size();
        // The pages are nested inside this fragment, so they are managed by the child fragment
        // manager rather than the activity's manager.
        viewPager.setAdapter(new FragmentAdapter(getChildFragmentManager(),fragmentList));
    }


    /**
     * viewPager is only assigned in initView, so this needs onCreateView to have run first; the
     * tab highlight is not changed here.
     */
    public void fragmentIndex(int itemIndex) {
        viewPager.setCurrentItem(itemIndex);
    }
}
