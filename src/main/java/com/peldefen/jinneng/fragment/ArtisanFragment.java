/*
 * Shows a paged list of employee news in a pull-to-refresh, load-more layout, with a floating
 * button that opens the rich editor and a horizontal strip of filter entries. Refresh sets the
 * page to 1 and load-more raises it by one; both then call requestVideoList, which posts the page
 * and the current filter. A reply with code 0 is passed to the handler as a Message whose what
 * field is the page number. The handler replaces the list for page 1 and appends for later pages;
 * every other outcome goes through endRequest. Tapping a filter entry stores its module value in
 * trade and starts a fresh refresh.
 */
package com.peldefen.jinneng.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.RichEditorActivity;
import com.peldefen.jinneng.adapter.EmployeeNewsAdapter;
import com.peldefen.jinneng.adapter.VideoModuleAdapter;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.entity.dto.EmployeeNewsDto;
import com.peldefen.jinneng.entity.dto.ModuleEntity;
import com.peldefen.jinneng.listen.ItemSelect;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;
import com.peldefen.jinneng.view.DragFloatActionButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArtisanFragment extends BaseFragment {

    /**
     * Floating publish button; a click starts RichEditorActivity with no extras.
     */
    DragFloatActionButton dragFloatActionButton;

    /**
     * Sent as employeeType. It stays null until the first filter tap, then holds the tapped
     * entry's module value, which is an empty string for the first entry.
     */
    String trade;

    View view;

    RecyclerView recyclerView,moduleRv;

    /**
     * Backing list shared with employeeNewsAdapter. The handler changes it in place and then
     * notifies the adapter, so it must stay the same list object.
     */
    List<EmployeeNewsDto> newsDtoList;

    EmployeeNewsAdapter employeeNewsAdapter;

    List<ModuleEntity> moduleEntityList;

    String module;

    SmartRefreshLayout refreshLayout;

    int type;

    /**
     * Last requested page: 1 after a refresh, one higher after each load-more, and moved back by
     * endRequest when a load-more fails.
     */
    int page;

    VideoModuleAdapter videoModuleAdapter;

    Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        view = inflater.inflate(R.layout.artisan,container,false);

        module = "[[15,16]]";
        initView();

        return view;
    }

    public void initView(){
        // The handler is built first because autoRefresh further down starts a request whose reply
        // is sent here. Its no-argument constructor binds it to the thread running initView, so
        // the list and views are changed on that thread.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                Bundle bundle = msg.getData();
                // The reply data arrives as a string, which is parsed here as a JSON array of
                // EmployeeNewsDto.
                String videoStr = bundle.get("data").toString();
                List<EmployeeNewsDto> list = JSON.parseArray(videoStr,EmployeeNewsDto.class);

                // what carries the requested page. Page 1 replaces the list and ends the refresh;
                // any later page is appended and ends the load-more.
                if (msg.what ==1) {
                    newsDtoList.clear();
                    newsDtoList.addAll(list);
                    employeeNewsAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    // Clears a no-more-data state left by an earlier short page, so a refresh
                    // makes load-more available again until the size check below runs.
                    refreshLayout.setNoMoreData(false);
                }else {
                    newsDtoList.addAll(list);
                    employeeNewsAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                }

                // A page with fewer than five items, for example four, ends loading with no more
                // data. Five or more items keep load-more available.
                if (list.size()<5){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }else{
                    refreshLayout.setNoMoreData(false);
                }
            }
        };

        dragFloatActionButton = (DragFloatActionButton)view.findViewById(R.id.publish_button);

        dragFloatActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getContext(), RichEditorActivity.class);
                startActivity(intent);
            }
        });


        recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The list and adapter must exist before autoRefresh below, since the handler writes into
        // them.
        newsDtoList = new ArrayList<>();

        employeeNewsAdapter = new EmployeeNewsAdapter(getActivity(),newsDtoList);

        recyclerView.setAdapter(employeeNewsAdapter);


        refreshLayout = (SmartRefreshLayout)view.findViewById(R.id.refresh);



        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A refresh always restarts from page 1, whatever pages were loaded before.
                setPage(1);
                requestVideoList(getPage());
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page is raised before the request, so endRequest has to lower it again if
                // the request fails.
                setPage(getPage() + 1);
                requestVideoList(getPage());
            }
        });

        // Fires the refresh listener above, so the first page loads as soon as the view is built.
        refreshLayout.autoRefresh();

        moduleRv = (RecyclerView)view.findViewById(R.id.module_rv);

        moduleEntityList = new ArrayList<>();
        // The first entry starts out selected, but trade stays null until an entry is tapped.
        ModuleEntity moduleEntity0 = new ModuleEntity();
        moduleEntity0.setModule("");
        moduleEntity0.setName("全部");
        moduleEntity0.setSelected(true);

        ModuleEntity moduleEntity = new ModuleEntity();
        moduleEntity.setModule("日常发布");
        moduleEntity.setName("日常发布");
        moduleEntity.setSelected(false);

        ModuleEntity moduleEntity2 = new ModuleEntity();
        moduleEntity2.setModule("专题竞赛");
        moduleEntity2.setName("专题竞赛");
        moduleEntity2.setSelected(false);

        moduleEntityList.add(moduleEntity0);
        moduleEntityList.add(moduleEntity);
        moduleEntityList.add(moduleEntity2);

        LinearLayoutManager moduleLayoutManager = new LinearLayoutManager(getActivity());
        moduleLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        moduleRv.setLayoutManager(moduleLayoutManager);

        videoModuleAdapter = new VideoModuleAdapter(getActivity(),moduleEntityList);
        videoModuleAdapter.setItemSelect(new ItemSelect() {
            @Override
            public void itemSelect(int position) {
                // Afterwards exactly one entry is selected: every flag is cleared, then the tapped
                // entry's flag is set.
                for (ModuleEntity moduleEntity:moduleEntityList){
                    moduleEntity.setSelected(false);
                }

                ModuleEntity moduleEntity0 = moduleEntityList.get(position);
                moduleEntity0.setSelected(true);
                trade = moduleEntity0.getModule();

                videoModuleAdapter.notifyDataSetChanged();

                // Reloads from page 1 with the new trade value, through the refresh listener.
                refreshLayout.autoRefresh();

            }
        });

        moduleRv.setAdapter(videoModuleAdapter);
    }

    public void requestVideoList(final int page){

        String url = Resource.url + "newsView/findEmployeeNews";

        HashMap<String,Object> params = new HashMap<>();
        // Values are sent as strings, and the page size is fixed at 10.
        params.put("pageNum",String.valueOf(page));
        params.put("pageSize",String.valueOf(10));
        params.put("employeeType",trade);

        RequestManager.getInstance().addToken(getActivity()).requestPostByAsyn(url, params, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object t) {
                DataResult dataResult = JSON.parseObject(t.toString(),DataResult.class);

                // Only code 0 reaches the handler; other codes and failed requests leave the list
                // untouched and only end the pending refresh or load-more.
                if (dataResult.getCode() == 0){
                    Bundle bundle = new Bundle();
                    bundle.putString("data",dataResult.getData().toString());
                    Message message = Message.obtain();
                    // The page number rides in what, so the handler knows whether to replace or
                    // append.
                    message.what = page;
                    message.setData(bundle);
                    handler.sendMessage(message);

                }else {
                    endRequest(page);
                }
            }

            @Override
            public void onRequestFailed(String text) {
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

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
