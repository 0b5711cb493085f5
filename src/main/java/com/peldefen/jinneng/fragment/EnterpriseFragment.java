/*
 * Shows a paged, pull-to-refresh list of news items with a horizontal row of category tabs that
 * filter it. The refresh and load-more listeners set the shared page field and call
 * requestVideoList. Its asynchronous callback passes the response JSON to a Handler created in
 * initView, which replaces the list for page 1, appends for later pages, and stops the indicators.
 * Selecting a tab rewrites the trade filter and starts a new refresh. initView must run after the
 * layout is inflated, and the Handler must exist before any request is sent, because the callback
 * posts to it.
 */
package com.peldefen.jinneng.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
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

public class EnterpriseFragment extends BaseFragment {
    View view;
    LoginDto loginDto;
    SharePreferencesUtil sharePreferencesUtil;
    RecyclerView recyclerView;
    RecyclerView moduleRv;
    Handler handler;
    List<AppListDataDto> newsDtoList;
    LearnRecommandAdapter learnAdapter;
    RecyclerAdapterWithHF refreshAdapter;
    PtrClassicFrameLayout ptrClassicFrameLayout;
    List<ModuleEntity> moduleEntityList;
    NewsModuldAdapter newsModuldAdapter;
    /**
     * Sent unchanged as the module parameter on every list request; it is fixed once in
     * onCreateView.
     */
    String module;
    /**
     * Filter sent with each request. It holds the module string of the selected tab, and is empty
     * at start and for the first tab.
     */
    String trade;
    /**
     * Last page requested. A refresh sets it to 1, load-more increments it before requesting, and
     * endRequest rolls it back after a failed load-more.
     */
    int page;
    SmartRefreshLayout refreshLayout;

    int type;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view=inflater.inflate(R.layout.short_video_fragment,container,false);
        sharePreferencesUtil=new SharePreferencesUtil(getActivity());
        loginDto= JSON.parseObject(sharePreferencesUtil.doSearchString("userInfo"),LoginDto.class);
        module="[6,8]";
        trade="";
        initView();
        return view;
    }
    public void initView(){
        // Built with the no-argument constructor, so messages are handled on the thread that ran
        // onCreateView, and list and view updates from the asynchronous callback happen there.
        handler=new Handler(){
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                List<AppListDataDto> tempList= JSON.parseArray(msg.getData().get("data").toString(),AppListDataDto.class);
                // msg.what carries the page number that was requested. Page 1 means a refresh, so
                // the list is cleared before the new items are added; any other page appends. Both
                // paths close the indicator that was pending.
                if(msg.what!=1){
                    newsDtoList.addAll(tempList);
                    learnAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                }else{
                    newsDtoList.clear();
                    newsDtoList.addAll(tempList);
                    learnAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(false);
                }
                // Fewer than 5 items marks the end. For example, page 3 returning 4 items appends
                // them and disables further load-more, while 5 or more items leaves load-more
                // enabled.
                if(tempList.size()<5){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }else{
                    refreshLayout.setNoMoreData(false);
                }

            }
        };
        recyclerView=(RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The handler fills this instance in place with clear and addAll and never reassigns it.
        newsDtoList=new ArrayList<>();
        learnAdapter=new LearnRecommandAdapter(getActivity(),newsDtoList,"[2]");
        recyclerView.setAdapter(learnAdapter);

        refreshLayout=(SmartRefreshLayout) view.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1, which the handler treats as replace rather
                // than append.
                setPage(1);
                requestVideoList(getPage());
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request is made; endRequest undoes this if the
                // request fails.
                setPage(getPage()+1);
                requestVideoList(getPage());
            }
        });

        // Fires the refresh listener above, which makes the first request for page 1.
        refreshLayout.autoRefresh();

        moduleRv=(RecyclerView) view.findViewById(R.id.module_rv);
        moduleEntityList=new ArrayList<>();
        ModuleEntity moduleEntity0=new ModuleEntity();
        moduleEntity0.setModule("");
        moduleEntity0.setName("全部");
        moduleEntity0.setSelected(true);

        ModuleEntity moduleEntity1=new ModuleEntity();
        moduleEntity1.setModule("[2]");
        moduleEntity1.setName("清洁能源");
        moduleEntity1.setSelected(false);

        ModuleEntity moduleEntity2=new ModuleEntity();
        moduleEntity2.setModule("[3]");
        moduleEntity2.setName("煤炭");
        moduleEntity2.setSelected(false);

        ModuleEntity moduleEntity3=new ModuleEntity();
        moduleEntity3.setModule("[4]");
        moduleEntity3.setName("电力电网");
        moduleEntity3.setSelected(false);

        ModuleEntity moduleEntity4=new ModuleEntity();
        moduleEntity4.setModule("[5]");
        moduleEntity4.setName("房地产");
        moduleEntity4.setSelected(false);

        ModuleEntity moduleEntity5=new ModuleEntity();
        moduleEntity5.setModule("[6]");
        moduleEntity5.setName("金融");
        moduleEntity5.setSelected(false);

        ModuleEntity moduleEntity6=new ModuleEntity();
        moduleEntity6.setModule("[7]");
        moduleEntity6.setName("现代服务");
        moduleEntity6.setSelected(false);

        // Tabs are added in a different order from the one they were created in. The index passed
        // to itemSelect is a position in this list, so changing the add order changes which filter
        // each position applies.
        moduleEntityList.add(moduleEntity0);
        moduleEntityList.add(moduleEntity3);
        moduleEntityList.add(moduleEntity1);
        moduleEntityList.add(moduleEntity2);
        moduleEntityList.add(moduleEntity4);
        moduleEntityList.add(moduleEntity5);
        moduleEntityList.add(moduleEntity6);
        LinearLayoutManager linearLayoutManager2=new LinearLayoutManager(getActivity());
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        moduleRv.setLayoutManager(linearLayoutManager2);
        newsModuldAdapter=new NewsModuldAdapter(getActivity(),moduleEntityList);
        newsModuldAdapter.setItemSelect(new ItemSelect() {
            @Override
            public void itemSelect(int index) {
                // Clearing every tab before setting the chosen one keeps exactly one tab selected.
                for(ModuleEntity moduleEntity:moduleEntityList){
                    moduleEntity.setSelected(false);
                }
                ModuleEntity tempModule=moduleEntityList.get(index);
                tempModule.setSelected(true);
                trade=tempModule.getModule();
                newsModuldAdapter.notifyDataSetChanged();
                // Reloads from page 1 with the new trade value by way of the refresh listener.
                refreshLayout.autoRefresh();
            }
        });
        moduleRv.setAdapter(newsModuldAdapter);
    }

    /**
     * The parameter is the page number. It becomes pageNum and comes back either as msg.what or as
     * the argument to endRequest, so each outcome is tied to the page that was asked for.
     */
    public void requestVideoList(int type){
        String url= Resource.url+"newsView/findAppListData";
        HashMap<String,Object> map=new HashMap<>();
        map.put("module",module);
        map.put("trade",trade);
        map.put("pageNum",String.valueOf(type));
        map.put("pageSize",String.valueOf(10));
        RequestManager.getInstance().addToken(getActivity()).requestPostByAsyn(url, map, new RequestCallBack() {
            @Override
            public void onRequestSuccess(Object data) {
                DataResult dataResult=JSON.parseObject(data.toString(), DataResult.class);
                // Only code 0 reaches the handler. Other codes and failed requests only stop the
                // indicators, so the list is not updated by them.
                if(dataResult.getCode()==0){
                    Bundle bundle=new Bundle();
                    bundle.putString("data",dataResult.getData().toString());
                    Message msg=Message.obtain();
                    msg.what=type;
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }else{
                    endRequest(type);
                }
            }

            @Override
            public void onRequestFailed(String errorMsg) {
                endRequest(type);
            }
        });
    }

    /**
     * Runs on the handler's thread. A failed refresh only stops the spinner and keeps the current
     * list. A failed load-more moves page back so that the next attempt asks for the same page:
     * page 2, then load-more sets 3, then failure sets 2, then the next load-more requests 3
     * again. The rollback is skipped when page has already moved on, for example after a refresh
     * has reset it to 1.
     */
    private void endRequest(final int type){
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(type==1){
                    refreshLayout.finishRefresh();
                }else{
                    if(getPage()==type){
                        setPage(type-1);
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
