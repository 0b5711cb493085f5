/*
 * Shows a paged list of learning items filtered by two request values: module, picked with four
 * ModuleButton tabs, and trade, picked from a horizontal chip list. The refresh and load-more
 * listeners set page and call requestVideoList. Its background callback posts the parsed JSON to
 * handler, with the page number as msg.what. The handler then replaces the rows (page 1) or
 * appends them, and updates the refresh layout's no-more-data state. Any change of module or trade
 * calls autoRefresh, so the list restarts from page 1 with the new filter, while banner data is
 * fetched once and delivered through bannerHandler.
 */
package com.peldefen.jinneng.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.adapter.LearnRecommandAdapter;
import com.peldefen.jinneng.adapter.NewsModuldAdapter;
import com.peldefen.jinneng.entity.News;
import com.peldefen.jinneng.entity.dto.AppListDataDto;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.entity.dto.LoginDto;
import com.peldefen.jinneng.entity.dto.ModuleEntity;
import com.peldefen.jinneng.listen.ItemSelect;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.SharePreferencesUtil;
import com.peldefen.jinneng.util.UnscrollManager;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;
import com.peldefen.jinneng.view.ModuleButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 学习
 */

public class SafeLearnFragment extends BaseFragment implements View.OnClickListener {

    View view;
    RecyclerView recyclerView;
    ModuleButton safe,skill,improve,topClass;
    Handler handler;
    Handler bannerHandler;
    LearnRecommandAdapter learnAdapter;
    SmartRefreshLayout refreshLayout;
    /**
     * Current page number; it stays 0 until the first refresh sets it to 1, then each load-more
     * raises it by one.
     */
    int page;
    SharePreferencesUtil sharePreferencesUtil;
    LoginDto loginDto;
    /**
     * Backing list handed to learnAdapter; only handler edits it, each time followed by
     * notifyDataSetChanged.
     */
    List<AppListDataDto> newsDtoList;
    /**
     * msg.what value for banner replies; they go to bannerHandler, not handler, so this value
     * never meets a page number.
     */
    final int BANNER = 4;
    Banner banner;
    List<News> imageList;
    /**
     * Sent as the module parameter; onClick replaces it with the tapped tab's value.
     */
    String module;
    /**
     * Sent as the trade parameter; empty matches the first chip, which starts selected.
     */
    String trade;
    RecyclerView moduleRv;
    List<ModuleEntity> moduleEntityList;
    NewsModuldAdapter newsModuldAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.safe_fragment_layout,container,false);
        sharePreferencesUtil = new SharePreferencesUtil(getActivity());
        loginDto = JSON.parseObject(sharePreferencesUtil.doSearchString("userInfo"),LoginDto.class);
        // Set before initView so the refresh started there already carries the value of the skill
        // tab that initView highlights.
        module = "[17,19]";
        trade = "";
        initView();
        requestBannerList();
        return view;
    }

    public void initView() {
        safe = (ModuleButton) view.findViewById(R.id.safe);
        safe.setOnClickListener(this);
        skill = (ModuleButton) view.findViewById(R.id.skill);
        skill.setOnClickListener(this);
        // Only skill starts highlighted, matching the module value set in onCreateView.
        skill.setBackgroundColor(view.getContext().getResources().getColor(R.color.light_gray));
        improve = (ModuleButton) view.findViewById(R.id.improve);
        improve.setOnClickListener(this);
        topClass = (ModuleButton) view.findViewById(R.id.top_class);
        topClass.setOnClickListener(this);
        // Built during onCreateView, so it is bound to the main thread's looper; request callbacks
        // post here so list and refresh-layout changes run on the UI thread.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The bundle's data string holds one page as a JSON array.
                List<AppListDataDto> list = JSON.parseArray(msg.getData().get("data").toString(), AppListDataDto.class);
                // what carries the page number: page 1 replaces the list and ends both the refresh
                // and load-more indicators, any later page appends.
                if (msg.what == 1){
                    newsDtoList.clear();
                    newsDtoList.addAll(list);
                    learnAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(false);
                }else {
                    newsDtoList.addAll(list);
                    learnAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                }
                // Five is the pageSize sent in requestVideoList, so a shorter page marks the end;
                // for example 3 rows disables further load-more, while a full 5 keeps it enabled.
                if (list.size() < 5){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }else {
                    refreshLayout.setNoMoreData(false);
                }
            }
        };
        bannerHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == BANNER){
                    // Each banner entry's title image path is prefixed with Resource.url to form a
                    // full address.
                    imageList = JSON.parseArray(msg.getData().get("data").toString(), News.class);
                    List<Object> imageUrls = new ArrayList<>();
                    for (News news : imageList){
                        imageUrls.add(Resource.url + news.getTitleImage());
                    }
                }
            }
        };
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        UnscrollManager linearLayoutManager = new UnscrollManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        newsDtoList = new ArrayList<>();
        // newsDtoList is passed in, so the handler's edits show after notifyDataSetChanged.
        learnAdapter = new LearnRecommandAdapter(getActivity(), newsDtoList, "[1]");
        recyclerView.setAdapter(learnAdapter);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1, which the handler treats as a replace.
                setPage(1);
                requestVideoList(getPage());
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances page before the request, so the reply is appended after the rows
                // already shown.
                setPage(getPage() + 1);
                requestVideoList(getPage());
            }
        });
        refreshLayout.autoLoadMore(2000, 0, 0,false);
        // Starts the first load once both listeners are attached; the refresh listener then
        // fetches page 1.
        refreshLayout.autoRefresh();

        moduleRv = (RecyclerView) view.findViewById(R.id.module_rv);
        moduleEntityList = new ArrayList<>();

        // Chips for the trade filter; each module string is sent unchanged as trade, and the
        // first, with an empty string, starts selected.
        ModuleEntity moduleEntity = new ModuleEntity();
        moduleEntity.setModule("");
        moduleEntity.setName("全部");
        moduleEntity.setSelected(true);
        ModuleEntity moduleEntity1 = new ModuleEntity();
        moduleEntity1.setModule("[2]");
        moduleEntity1.setName("清洁能源");
        moduleEntity1.setSelected(false);
        ModuleEntity moduleEntity2 = new ModuleEntity();
        moduleEntity2.setModule("[3]");
        moduleEntity2.setName("煤炭");
        moduleEntity2.setSelected(false);
        ModuleEntity moduleEntity3 = new ModuleEntity();
        moduleEntity3.setModule("[4]");
        moduleEntity3.setName("电力电网");
        moduleEntity3.setSelected(false);
        ModuleEntity moduleEntity4 = new ModuleEntity();
        moduleEntity4.setModule("[5]");
        moduleEntity4.setName("房地产");
        moduleEntity4.setSelected(false);
        ModuleEntity moduleEntity5 = new ModuleEntity();
        moduleEntity5.setModule("[6]");
        moduleEntity5.setName("金融");
        moduleEntity5.setSelected(false);
        ModuleEntity moduleEntity6 = new ModuleEntity();
        moduleEntity6.setModule("[7]");
        moduleEntity6.setName("现代服务");
        moduleEntity6.setSelected(false);

        // The order added here is the display order, which differs from the numbering of the
        // variables above.
        moduleEntityList.add(moduleEntity);
        moduleEntityList.add(moduleEntity3);
        moduleEntityList.add(moduleEntity1);
        moduleEntityList.add(moduleEntity2);
        moduleEntityList.add(moduleEntity4);
        moduleEntityList.add(moduleEntity5);
        moduleEntityList.add(moduleEntity6);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        moduleRv.setLayoutManager(linearLayoutManager1);
        newsModuldAdapter = new NewsModuldAdapter(getActivity(),moduleEntityList);
        newsModuldAdapter.setItemSelect(new ItemSelect() {
            @Override
            public void itemSelect(int position) {
                // Clears every flag first so exactly one chip stays selected.
                for (ModuleEntity moduleEntity : moduleEntityList){
                    moduleEntity.setSelected(false);
                }
                ModuleEntity moduleEntity = moduleEntityList.get(position);
                moduleEntity.setSelected(true);
                // The tapped chip's module string becomes the trade parameter for the next
                // request.
                trade = moduleEntity.getModule();
                newsModuldAdapter.notifyDataSetChanged();
                // Restarts from page 1 so rows from the old trade value are replaced, not appended
                // to.
                refreshLayout.autoRefresh();
            }
        });
        moduleRv.setAdapter(newsModuldAdapter);
    }

    @Override
    public void onClick(View v) {
        // Resets all four tabs to white, then highlights the tapped one and sets module from it;
        // an id outside the switch leaves module unchanged but still refreshes.
        skill.setBackgroundColor(view.getContext().getResources().getColor(R.color.white));
        safe.setBackgroundColor(view.getContext().getResources().getColor(R.color.white));
        improve.setBackgroundColor(view.getContext().getResources().getColor(R.color.white));
        topClass.setBackgroundColor(view.getContext().getResources().getColor(R.color.white));
        switch (v.getId()){
            case R.id.skill:
                skill.setBackgroundColor(view.getContext().getResources().getColor(R.color.light_gray));
                module = "[17,19]";
                break;
            case R.id.safe:
                safe.setBackgroundColor(view.getContext().getResources().getColor(R.color.light_gray));
                module = "[17,18]";
                break;
            case R.id.improve:
                improve.setBackgroundColor(view.getContext().getResources().getColor(R.color.light_gray));
                module = "[17,20]";
                break;
            case R.id.top_class:
                topClass.setBackgroundColor(view.getContext().getResources().getColor(R.color.light_gray));
                module = "[17,21]";
                break;
        }
        refreshLayout.autoRefresh();
    }

    public void requestVideoList(final int page){
        // Only first-page requests show the refresh animation; load-more requests rely on the
        // load-more indicator.
        if (page == 1){
            refreshLayout.autoRefreshAnimationOnly();
        }
        String url = Resource.url + "newsView/findAppListData";
        HashMap<String ,Object> map = new HashMap<>();
        map.put("module",module);
        map.put("trade",trade);
        map.put("pageNum",String.valueOf(page));
        // pageNum and pageSize go as strings; the size 5 here is the threshold the handler tests.
        map.put("pageSize",String.valueOf(5));
        RequestManager.getInstance().addToken(getActivity()).requestPostByAsyn(url, map, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object data) {
                DataResult dataResult = com.alibaba.fastjson.JSON.parseObject(data.toString(), DataResult.class);
                // Only a code of 0 posts a message; other codes and onRequestFailed only end the
                // pending refresh or load-more.
                if (dataResult.getCode() == 0){
                    Bundle bundle = new Bundle();
                    bundle.putString("data",dataResult.getData().toString());
                    Message msg = Message.obtain();
                    // page is the final parameter, so the message carries the number this request
                    // was made with, even if page has moved on since.
                    msg.what = page;
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }else {
                    endRequest(page);
                }
            }

            @Override
            public void onRequestFailed(String msg) {
                endRequest(page);
            }
        });
    }

    /**
     * Ends the refresh (page 1) or the load-more of a failed request on the handler's thread; a
     * failed load-more takes the page back, so the next one asks for the same page again.
     */
    private void endRequest(final int page){
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (page == 1){
                    refreshLayout.finishRefresh();
                }else {
                    if (getPage() == page){
                        setPage(page - 1);
                    }
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Called once from onCreateView; the reply reaches bannerHandler tagged with BANNER.
     */
    public void requestBannerList(){
        String url = Resource.url + "newsView/findScrollNews";
        HashMap<String ,Object> map  = new HashMap<>();
        map.put("moduel","[2]");
        RequestManager.getInstance().addToken(getActivity()).requestPostByAsyn(url, map, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object data) {
                DataResult dataResult = com.alibaba.fastjson.JSON.parseObject(data.toString(), DataResult.class);
                if (dataResult.getCode() == 0){
                    Bundle bundle = new Bundle();
                    bundle.putString("data",dataResult.getData().toString());
                    Message msg = Message.obtain();
                    // Tags the reply so bannerHandler's check on BANNER accepts it.
                    msg.what = BANNER;
                    msg.setData(bundle);
                    bannerHandler.sendMessage(msg);
                }
            }

            @Override
            public void onRequestFailed(String msg) {

            }
        });
    }

    /**
     * The listeners read this right after setPage, so each request uses the page just set.
     */
    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
