/*
 * Shows a vertical, paged list of items from the newsView/findAppListData endpoint, with a
 * horizontal row of category chips above it that filters the list. Pull-to-refresh and load-more
 * both go through requestVideoList, which sends the page number, the fixed module value and the
 * trade of the selected chip. Replies come back to the handler as Messages whose what field is the
 * page number, so page 1 replaces the list and any other page appends to it. The page field is
 * shared by the two listeners, the handler and endRequest, and a failed load-more lowers it again
 * so paging stays in step.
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

public class ShortVideoFragment extends BaseFragment {
    View view;
    List<AppListDataDto> newsDtoList;

    LoginDto loginDto;
    String module;
    String trade;

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    /**
     * Created in initView on the thread that runs onCreateView. Request results and failure
     * endings are routed through it, so the list and the refresh layout are changed on that thread
     * rather than inside the request callback.
     */
    Handler handler;
    LearnRecommandAdapter learnAdapter;
    NewsModuldAdapter newsModuldAdapter;
    SharePreferencesUtil sharePreferencesUtil;

    RecyclerView moduleRv;
    List<ModuleEntity> moduleEntityList;

    /**
     * Page last requested: set to 1 by a refresh, raised by load-more, and lowered again by
     * endRequest when that load-more fails.
     */
    int page; //当前页
    int type;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.short_video_fragment, container, false);
        sharePreferencesUtil = new SharePreferencesUtil(getActivity());
        loginDto = JSON.parseObject(sharePreferencesUtil.doSearchString("userInfo"), LoginDto.class);

        // Fixed for this fragment and sent unchanged with every list request; only trade changes,
        // through the chip row.
        module = "[6,12]";
        trade = "";
        initView();
        return view;
    }

    public void initView(){
        // msg.what is the page the reply belongs to. Page 1 replaces the list and ends both the
        // refresh and any pending load-more. Any other page appends and ends the load-more. For
        // example, a reply for page 3 with 5 items grows a 10-item list to 15.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The bundle carries the data array as text, so it is parsed back into items here.
                List<AppListDataDto> datas = JSON.parseArray(msg.getData().get("data").toString(),AppListDataDto.class);
                if(msg.what != 1){
                    newsDtoList.addAll(datas);
                    learnAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                }else{
                    newsDtoList.clear();
                    newsDtoList.addAll(datas);
                    learnAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(false);
                }
                // Only an empty page marks the end of data. A short page, say 3 of 5 items, still
                // allows another load-more, which then gets 0 items and sets no-more-data.
                if (datas.size() < 1) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.setNoMoreData(false);
                }
            }
        };

        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager manager;
        manager= new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        // The handler clears and refills this same list object and then notifies learnAdapter,
        // which was built with it.
        newsDtoList = new ArrayList<>();
        learnAdapter = new LearnRecommandAdapter(getActivity(),newsDtoList, "[2]");
        recyclerView.setAdapter(learnAdapter);

        refreshLayout = view.findViewById(R.id.refresh);

        // A refresh always restarts at page 1, so a pull or a chip change drops any appended
        // pages.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                int pageTemp = 1;
                setPage(pageTemp);
                requestVideoList(getPage());
            }
        });

        // The page is raised before the request is sent; if that request fails, endRequest lowers
        // it again.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                int pageTemp = getPage() + 1;
                setPage(pageTemp);
                requestVideoList(getPage());
            }
        });

        // Triggers the refresh listener for the first load, which requests page 1.
        refreshLayout.autoRefresh();


        moduleRv = view.findViewById(R.id.module_rv);
        moduleEntityList = new ArrayList<>();
        ModuleEntity moduleEntity1 = new ModuleEntity();
        moduleEntity1.setModule("");
        moduleEntity1.setName("全部");
        moduleEntity1.setSelected(true);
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
        // Display order differs from creation order (the fourth entity is shown second). The
        // position passed to the click callback indexes this list, in this order.
        moduleEntityList.add(moduleEntity1);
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
        LinearLayoutManager manager1;
        manager1= new LinearLayoutManager(getActivity());
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        moduleRv.setLayoutManager(manager1);

        newsModuldAdapter = new NewsModuldAdapter(getActivity(),moduleEntityList);
        // Leaves exactly one entry selected and copies its module string into trade. autoRefresh
        // then reloads from page 1 with the new filter.
        newsModuldAdapter.setItemSelect(new ItemSelect() {
            @Override
            public void itemSelect(int position) {
                //点击不同模块

                for(ModuleEntity moduleEntity : moduleEntityList){
                    moduleEntity.setSelected(false);
                }
                ModuleEntity moduleEntity = moduleEntityList.get(position);
                moduleEntity.setSelected(true);
                trade = moduleEntity.getModule();
                newsModuldAdapter.notifyDataSetChanged();
                refreshLayout.autoRefresh();

            }
        });
        moduleRv.setAdapter(newsModuldAdapter);
    }

    public void requestVideoList(int pageTemp){
        // Sends module, trade, the page number and a fixed page size of 5. The callback captures
        // pageTemp and uses it as the Message's what, which is how the handler tells a refresh
        // reply from a load-more reply.
        String url = Resource.url + "newsView/findAppListData";
        HashMap<String, Object> params = new HashMap<>();
        params.put("module", module);
        params.put("trade", trade);
        params.put("pageNum", String.valueOf(pageTemp));
        params.put("pageSize", String.valueOf(5));
        RequestManager.getInstance()
                .addToken(getActivity())
                .requestPostByAsyn(url, params, new RequestCallBack<Object>() {
                    @Override
                    public void onRequestSuccess(Object o) {
                        DataResult dataResult = JSON.parseObject(o.toString(),DataResult.class);
                        // Only code 0 posts a message. Other codes and failed requests leave the
                        // list unchanged and only end the pending refresh or load-more.
                        if(dataResult.getCode() == 0) {
                            Bundle bundle = new Bundle();
                            // The data part is turned back into text so it can travel in the
                            // Bundle; the handler parses it again.
                            bundle.putString("data",dataResult.getData().toString());
                            Message message = Message.obtain();
                            message.what = pageTemp;
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }else {
                            endRequest(pageTemp);
                        }
                    }

                    @Override
                    public void onRequestFailed(String string) {
                        endRequest(pageTemp);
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
                    // The check skips the rollback when paging has moved on in the meantime. If a
                    // load-more for page 3 fails after a pull has reset page to 1, page stays 1
                    // instead of dropping to 2.
                    if (getPage() == page){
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
