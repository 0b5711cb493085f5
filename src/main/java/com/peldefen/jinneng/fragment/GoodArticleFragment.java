/*
 * Lists articles in pages with pull-to-refresh and load-more, filtered by a horizontal row of
 * selectable category chips. Each request sends the fixed module string, the currently selected
 * chip's value as "trade", the page number and a page size of 15. A success posts the JSON data
 * array to the Handler, which replaces the list for page 1 and appends otherwise. Picking a chip
 * marks only that chip selected, stores its value in trade and triggers a refresh, so the list
 * restarts at page 1 under the new filter. The first load starts inside initView with trade empty.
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

public class GoodArticleFragment extends BaseFragment {

    View view;

    RecyclerView recyclerView;

    SmartRefreshLayout refreshLayout;
    /**
     * Page number last requested; reset to 1 on refresh and incremented before each load-more
     * request.
     */
    int page;

    int type;
    Handler handler;

    List<AppListDataDto> newsDtoList;
    LearnRecommandAdapter learnAdapter;


    LoginDto loginDto;

    SharePreferencesUtil sharePreferencesUtil;

    List<ModuleEntity> moduleEntityList;

    RecyclerView moduleRv;

    NewsModuldAdapter newsModuldAdapter;

    /**
     * Fixed to "[6,16]" in onCreateView and sent unchanged as the "module" parameter on every
     * request.
     */
    String module;


    /**
     * Filter value sent as "trade"; empty at start and when the first chip is picked, otherwise
     * the selected chip's module string.
     */
    String trade;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.short_video_fragment, container, false);
        sharePreferencesUtil = new SharePreferencesUtil(getActivity());
        loginDto = JSON.parseObject(sharePreferencesUtil.doSearchString("userInfo"), LoginDto.class);

        module = "[6,16]";
        trade = "";
        initView();
        return view;
    }


    public void initView() {
        // Created inside initView on the main thread, so handleMessage runs on the UI thread; it
        // is assigned before autoRefresh below starts any request.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String dataString = msg.getData().get("data").toString();
                List<AppListDataDto> dataList = JSON.parseArray(dataString, AppListDataDto.class);
                // msg.what is the page number: 1 replaces the whole list and resets the
                // no-more-data flag, any other page appends to what is shown.
                if (msg.what != 1) {
                    newsDtoList.addAll(dataList);
                    learnAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                } else {
                    newsDtoList.clear();
                    newsDtoList.addAll(dataList);
                    learnAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(false);
                }
                // Load-more is closed only when a page brings fewer than 5 items. Example: with
                // pageSize 15, a page of 3 items ends load-more; a page of 15 keeps it available.
                if (dataList.size() < 5) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.setNoMoreData(false);
                }

            }
        };

        recyclerView = view.findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        newsDtoList = new ArrayList<>();
        learnAdapter = new LearnRecommandAdapter(getActivity(), newsDtoList,"[2]");
        recyclerView.setAdapter(learnAdapter);
        refreshLayout = view.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always restarts at page 1 with the current trade value.
                setPage(1);
                requestVideoList(getPage());
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                setPage(getPage()+1);
                requestVideoList(getPage());
            }
        });
        // Starts the first page-1 load through the refresh listener while trade is still empty,
        // matching the first chip, which begins selected.
        refreshLayout.autoRefresh();
       moduleRv = view.findViewById(R.id.module_rv);
       moduleEntityList = new ArrayList<>();

        // The first chip has an empty module string, so choosing it clears the trade filter; it is
        // the only chip selected at start.
        ModuleEntity moduleEntity = new ModuleEntity();
        moduleEntity.setModule("");
        moduleEntity.setName("全部");
        moduleEntity.setSelected(true);

        ModuleEntity moduleEntity2 = new ModuleEntity();
        moduleEntity2.setModule("[2]");
        moduleEntity2.setName("清洁能源");
        moduleEntity2.setSelected(false);

        ModuleEntity moduleEntity3 = new ModuleEntity();
        moduleEntity3.setModule("[3]");
        moduleEntity3.setName("煤炭");
        moduleEntity3.setSelected(false);

        ModuleEntity moduleEntity4 = new ModuleEntity();
        moduleEntity4.setModule("[4]");
        moduleEntity4.setName("电力电网");
        moduleEntity4.setSelected(false);

        ModuleEntity moduleEntity5 = new ModuleEntity();
        moduleEntity5.setModule("[5]");
        moduleEntity5.setName("房地产");
        moduleEntity5.setSelected(false);

        ModuleEntity moduleEntity6 = new ModuleEntity();
        moduleEntity6.setModule("[6]");
        moduleEntity6.setName("金融");
        moduleEntity6.setSelected(false);

        ModuleEntity moduleEntity7 = new ModuleEntity();
        moduleEntity7.setModule("[7]");
        moduleEntity7.setName("现代服务");
        moduleEntity7.setSelected(false);

        ModuleEntity moduleEntity8 = new ModuleEntity();
        moduleEntity8.setModule("[13]");
        moduleEntity8.setName("科普");
        moduleEntity8.setSelected(false);

        ModuleEntity moduleEntity9 = new ModuleEntity();
        moduleEntity9.setModule("[17]");
        moduleEntity9.setName("文艺");
        moduleEntity9.setSelected(false);

        ModuleEntity moduleEntity10 = new ModuleEntity();
        moduleEntity10.setModule("[14]");
        moduleEntity10.setName("现代服务");
        moduleEntity10.setSelected(false);

        ModuleEntity moduleEntity11 = new ModuleEntity();
        moduleEntity11.setModule("[15]");
        moduleEntity11.setName("文化");
        moduleEntity11.setSelected(false);

        ModuleEntity moduleEntity12 = new ModuleEntity();
        moduleEntity12.setModule("[16]");
        moduleEntity12.setName("其他");
        moduleEntity12.setSelected(false);

        // Display order comes from this add sequence, not from the variable numbering:
        // moduleEntity4 is second and moduleEntity2 third. The pos given to itemSelect indexes
        // this list.
        moduleEntityList.add(moduleEntity);
        moduleEntityList.add(moduleEntity4);
        moduleEntityList.add(moduleEntity2);
        moduleEntityList.add(moduleEntity3);
        moduleEntityList.add(moduleEntity5);
        moduleEntityList.add(moduleEntity6);
        moduleEntityList.add(moduleEntity7);
        moduleEntityList.add(moduleEntity8);
        moduleEntityList.add(moduleEntity9);
        moduleEntityList.add(moduleEntity10);
        moduleEntityList.add(moduleEntity11);
        moduleEntityList.add(moduleEntity12);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        moduleRv.setLayoutManager(linearLayoutManager);
        newsModuldAdapter = new NewsModuldAdapter(getActivity(),moduleEntityList);
        // Exactly one chip ends up selected: every entry is cleared, then the one at pos is set.
        // Storing its module in trade before autoRefresh means the page-1 request carries the new
        // filter and the handler replaces the old list instead of appending to it.
        newsModuldAdapter.setItemSelect(new ItemSelect() {
            @Override
            public void itemSelect(int pos) {
                for(ModuleEntity moduleEntity : moduleEntityList){
                    moduleEntity.setSelected(false);
                }
                ModuleEntity selectModuleEntity = moduleEntityList.get(pos);
                selectModuleEntity.setSelected(true);
                trade = selectModuleEntity.getModule();
                newsModuldAdapter.notifyDataSetChanged();
                refreshLayout.autoRefresh();
            }
        });
        moduleRv.setAdapter(newsModuldAdapter);
    }

    /**
     * The parameter is the page number, not the unused type field; it is captured for the callback
     * and sent back as msg.what.
     */
    public void requestVideoList(final int type) {
        String url = Resource.url + "newsView/findAppListData";
        HashMap<String, Object> params = new HashMap<>();
        params.put("module", module);
        params.put("trade", trade);
        params.put("pageNum", String.valueOf(type));
        params.put("pageSize", String.valueOf(15));
        RequestManager.getInstance().addToken(getActivity()).requestPostByAsyn(url, params, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                DataResult dataResult = JSON.parseObject(result.toString(), DataResult.class);
                // Only a result code of 0 reaches the handler, and the data is passed as its JSON
                // string form for the handler to parse; any other code, like a failed request,
                // only ends the pending refresh or load-more.
                if (dataResult.getCode() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("data", dataResult.getData().toString());

                    Message msg = Message.obtain();
                    msg.what = type;
                    msg.setData(bundle);
                    handler.sendMessage(msg);

                } else {
                    endRequest(type);
                }
            }

            @Override
            public void onRequestFailed(String message) {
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
