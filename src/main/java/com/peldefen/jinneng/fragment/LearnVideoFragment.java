/*
 * Shows a paged list of items with a horizontal row of category tabs above it; picking a tab
 * changes the trade filter and reloads from page 1. onCreateView parses the stored login JSON,
 * sets the module and trade filters and calls initView. initView builds the list handler, the
 * list, the refresh listeners and the tab row. Every refresh starts at page 1 and every load-more
 * asks for the next page, sending module, trade, the page number and a page size of 5. Responses
 * reach a Handler whose what field holds the page number, so page 1 replaces the list and later
 * pages are appended.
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
import com.peldefen.jinneng.entity.dto.AppListDataDto;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.entity.dto.LoginDto;
import com.peldefen.jinneng.entity.dto.ModuleEntity;
import com.peldefen.jinneng.listen.ItemSelect;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.SharePreferencesUtil;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LearnVideoFragment extends BaseFragment {

    View view;

    RecyclerView moduleRv;
    RecyclerView recyclerView;
    LearnRecommandAdapter learnAdapter;
    List<AppListDataDto> newsDtoList;
    Handler handler;
    SmartRefreshLayout refreshLayout;
    /**
     * page is the last page number requested; refresh sets it to 1 and load-more increments it,
     * and a failed load-more takes it back.
     */
    int page, type;
    SharePreferencesUtil sharePreferencesUtil;
    LoginDto loginDto;
    List<ModuleEntity> moduleEntityList;
    NewsModuldAdapter newsModuldAdapter;
    /**
     * Both are sent unchanged with each list request: module stays fixed after onCreateView, while
     * trade changes whenever a tab is picked and starts empty, which matches the first tab.
     */
    String module, trade;



    public LearnVideoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.short_video_fragment, container, false);
        sharePreferencesUtil = new SharePreferencesUtil(getActivity());
        loginDto = JSON.parseObject(sharePreferencesUtil.doSearchString("userInfo"), LoginDto.class);
        // The filters must be set before initView, because initView's autoRefresh sends the first
        // request using them.
        module = "[1,";
        trade = "";
        initView();

        return view;
    }

    public void initView() {

        // Built on the thread running onCreateView, so the list and refresh layout are changed on
        // that thread whatever thread the request callback uses.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                List<AppListDataDto> tempList = JSON.parseArray(msg
                        .getData().get("data").toString(), AppListDataDto.class);
                // Page 1 is a refresh and replaces the list, clearing the no-more-data state; any
                // other page is appended.
                if (msg.what != 1) {
                    newsDtoList.addAll(tempList);
                    //刷新
                    learnAdapter.notifyDataSetChanged();
                    //结束上拉加载更多
                    refreshLayout.finishLoadMore();
                } else {
                    //清空
                    newsDtoList.clear();
                    //添加
                    newsDtoList.addAll(tempList);
                    //刷新
                    learnAdapter.notifyDataSetChanged();
                    //结束下拉刷新
                    refreshLayout.finishRefresh();
                    //结束上拉加载更多
                    refreshLayout.finishLoadMore();
                    //上拉加载更多是否可用
                    refreshLayout.setNoMoreData(false);
                }
                // Only an empty page ends load-more here, even though 5 rows are requested: page 2
                // with 3 items still leaves load-more open, and only a later page with 0 items
                // shows no more data.
                if (tempList.size() < 1) {
                    refreshLayout.finishLoadMoreWithNoMoreData();

                } else {
                    refreshLayout.setNoMoreData(false);
                }
            }
        };

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        newsDtoList = new ArrayList<>();
        // The adapter here gets the literal string [2] as its third argument.
        learnAdapter = new LearnRecommandAdapter(getActivity(), newsDtoList, "[2]");
        recyclerView.setAdapter(learnAdapter);

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh);

        // Refresh restarts at page 1, and load-more increments page before requesting, so pages go
        // 1, 2, 3.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                setPage(1);
                requestVideoList(getPage());

            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                setPage(getPage() + 1);
                requestVideoList(getPage());
            }
        });

        //触发自动刷新
        refreshLayout.autoRefresh();

        moduleRv = (RecyclerView) view.findViewById(R.id.module_rv);
        // Builds the tab list in code, where each entry pairs a label with the trade string sent
        // when it is selected. The first entry has an empty module string and starts selected,
        // matching the initial empty trade.
        moduleEntityList = new ArrayList<>();
        ModuleEntity moduleEntity1 = new ModuleEntity();
        moduleEntity1.setModule("");
        moduleEntity1.setName("全部");
        moduleEntity1.setSelected(true);

        ModuleEntity moduleEntity3 = new ModuleEntity();
        moduleEntity3.setModule("[" + "2" + "]");
        moduleEntity3.setName("清洁能源");
        moduleEntity3.setSelected(false);

        ModuleEntity moduleEntity4 = new ModuleEntity();
        moduleEntity4.setModule("[" + "3" + "]");
        moduleEntity4.setName("煤炭");
        moduleEntity4.setSelected(false);

        ModuleEntity moduleEntity5 = new ModuleEntity();
        moduleEntity5.setModule("[" + "4" + "]");
        moduleEntity5.setName("电力电网");
        moduleEntity5.setSelected(false);

        ModuleEntity moduleEntity6 = new ModuleEntity();
        moduleEntity6.setModule("[" + "5" + "]");
        moduleEntity6.setName("房地产");
        moduleEntity6.setSelected(false);

        ModuleEntity moduleEntity7 = new ModuleEntity();
        moduleEntity7.setModule("[" + "6" + "]");
        moduleEntity7.setName("金融");
        moduleEntity7.setSelected(false);

        ModuleEntity moduleEntity8 = new ModuleEntity();
        moduleEntity8.setModule("[" + "7" + "]");
        moduleEntity8.setName("现代服务");
        moduleEntity8.setSelected(false);

        ModuleEntity moduleEntity9 = new ModuleEntity();
        moduleEntity9.setModule("[" + "13" + "]");
        moduleEntity9.setName("科普");
        moduleEntity9.setSelected(false);

        ModuleEntity moduleEntity11 = new ModuleEntity();
        moduleEntity11.setModule("[" + "17" + "]");
        moduleEntity11.setName("文艺");
        moduleEntity11.setSelected(false);

        ModuleEntity moduleEntity2 = new ModuleEntity();
        moduleEntity2.setModule("[" + "14" + "]");
        moduleEntity2.setName("现代服务");
        moduleEntity2.setSelected(false);

        ModuleEntity moduleEntity10 = new ModuleEntity();
        moduleEntity10.setModule("[" + "15" + "]");
        moduleEntity10.setName("文化");
        moduleEntity10.setSelected(false);

        ModuleEntity moduleEntity12 = new ModuleEntity();
        moduleEntity12.setModule("[" + "16" + "]");
        moduleEntity12.setName("其他");
        moduleEntity12.setSelected(false);

        // Tabs display in the order they are added, not in the variable numbering; for example,
        // the entry with module [4] is shown second.
        moduleEntityList.add(moduleEntity1);
        moduleEntityList.add(moduleEntity5);
        moduleEntityList.add(moduleEntity3);
        moduleEntityList.add(moduleEntity4);
        moduleEntityList.add(moduleEntity6);
        moduleEntityList.add(moduleEntity7);
        moduleEntityList.add(moduleEntity8);
        moduleEntityList.add(moduleEntity9);
        moduleEntityList.add(moduleEntity11);
        moduleEntityList.add(moduleEntity2);
        moduleEntityList.add(moduleEntity10);
        moduleEntityList.add(moduleEntity12);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        // Horizontal, so the tabs scroll sideways above the list.
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);

        moduleRv.setLayoutManager(layoutManager1);
        newsModuldAdapter = new NewsModuldAdapter(getActivity(), moduleEntityList);
        // On a tab pick, every entry is cleared first so that exactly one stays selected. trade
        // then takes the picked entry's module string, and autoRefresh reloads from page 1 with
        // it, replacing the list.
        newsModuldAdapter.setItemSelect(new ItemSelect() {
            @Override
            public void itemSelect(int position) {
                for (ModuleEntity moduleEntity : moduleEntityList) {
                    moduleEntity.setSelected(false);
                }
                ModuleEntity moduleEntity = moduleEntityList.get(position);
                moduleEntity.setSelected(true);
                // Picking the first tab sets trade back to the empty string, which removes the
                // category filter value.
                trade = moduleEntity.getModule();

                newsModuldAdapter.notifyDataSetChanged();

                //触发自动刷新
                refreshLayout.autoRefresh();
            }
        });


        moduleRv.setAdapter(newsModuldAdapter);

    }

    /**
     * type is the page number; it is sent as pageNum and comes back as msg.what in the handler.
     */
    public void requestVideoList(final int type) {
        String url = Resource.url + "newsView/findVideoAppListData";
        HashMap<String, Object> map = new HashMap();
        // module and trade are read when the request is built, so the autoRefresh after a tab
        // change sends the new trade.
        map.put("module", module);
        map.put("trade", trade);
        map.put("pageNum", String.valueOf(type));
        map.put("pageSize", String.valueOf(5));
        RequestManager.getInstance().addToken(getActivity()).requestPostByAsyn(url, map, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object response) {
                DataResult dataResult = JSON.parseObject(response.toString(), DataResult.class);
                // Only result code 0 posts the page; other codes and onRequestFailed only end the
                // pending refresh or load-more.
                if (dataResult.getCode() == 0) {

                    Bundle bundle = new Bundle();
                    bundle.putString("data", dataResult.getData().toString());
                    Message message = Message.obtain();
                    message.what = type;
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else {
                    endRequest(type);
                }

            }

            @Override
            public void onRequestFailed(String e) {
                endRequest(type);
            }
        });
    }

    /**
     * Ends the refresh (page 1) or the load-more of a failed request on the handler's thread; a
     * failed load-more takes the page back, so the next one asks for the same page again.
     */
    private void endRequest(final int page) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    if (getPage() == page) {
                        setPage(page - 1);
                    }
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

}
