/*
 * Shows the logged-in user's own classes as a paged list with pull-to-refresh and load-more, ten
 * per page. Refresh resets the shared page field to 1 and load-more advances it, and both then
 * call requestList, which posts the user id and page number to the server. A successful response
 * is forwarded to the Handler as a Message whose what field carries the requested page. The
 * Handler replaces the list for page 1 or appends to it otherwise, then ends the matching refresh
 * or load-more state.
 */
package com.peldefen.jinneng.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.OwnerCourseActivity;
import com.peldefen.jinneng.adapter.ProfessionClassAdapter;
import com.peldefen.jinneng.entity.ProfessionClass;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.listen.RecyclerItemClick;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.UnscrollManager;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的课程
 */
public class OwnerClassListFragment extends BaseFragment{
    View view;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    ProfessionClassAdapter professionClassAdapter;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place so the adapter keeps
     * seeing the same reference.
     */
    List<ProfessionClass> professionClassList;
    Handler handler;
    /**
     * Last page number requested, counted from 1; refresh sets it to 1 and load-more increments it
     * before each request.
     */
    int page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.owner_class_layout, container, false);
        ButterKnife.bind(view);
        initView();
        initHandler();
        // Starts the first load through the refresh listener, so page 1 is fetched as soon as the
        // view exists; initView and initHandler must already have run so the listener and handler
        // are in place.
        refreshLayout.autoRefresh();
        return view;
    }


    public void initView(){
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        professionClassList = new ArrayList<>();
        professionClassAdapter = new ProfessionClassAdapter(getActivity(), professionClassList);
        professionClassAdapter.setRecyclerItemClick(new RecyclerItemClick() {
            @Override
            public void itemClick(int position) {
                Intent intent = new Intent(getActivity(), OwnerCourseActivity.class);
                // The clicked position indexes professionClassList directly, so the adapter must
                // show items in the same order as this list.
                intent.putExtra("classId", professionClassList.get(position).getProfessionalClassId());
                startActivity(intent);
            }
        });

        LinearLayoutManager manager = new UnscrollManager(getActivity());
                manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(professionClassAdapter);


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                setPage(1);
                requestList(getPage());
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances the page before requesting; with a page size of 10, the third load-more
                // after a refresh asks for page 4, rows 31 to 40.
                setPage(getPage() + 1);
                requestList(getPage());
            }
        });

    }

    public void initHandler(){
        // Created on the thread running onCreateView, so handleMessage runs there and the list,
        // adapter and refresh layout are updated on that thread wherever the network callback
        // arrives.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                List<ProfessionClass> list = JSON.parseArray(msg.getData().get("data").toString(), ProfessionClass.class);
                // msg.what holds the page that was requested: page 1 replaces the list and closes
                // the refresh, while any later page appends and closes load-more.
                if(msg.what != 1) {
                    professionClassList.addAll(list);
                    professionClassAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                } else {
                    professionClassList.clear();
                    professionClassList.addAll(list);
                    professionClassAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(false);
                }
                // A page shorter than the requested size of 10 is taken as the last one; for 23
                // items the pages return 10, 10 and 3, the 3 marks no more data, and a full page
                // re-enables load-more.
                if(list.size() < 10){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.setNoMoreData(false);
                }
            }
        };
    }

    public void requestList(final int page){
        // For page 1 only the refresh header animation is started, so a direct call shows the same
        // indicator as a pull.
        if(page == 1)
            refreshLayout.autoRefreshAnimationOnly();
        String url = Resource.url + "professionalClass/findOwnerClassList";
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", String.valueOf(loginDto.getUserId()));
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", String.valueOf(10));
        RequestManager.getInstance().addToken(getActivity()).requestPostByAsyn(url, params, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object object) {
                DataResult dataResult = JSON.parseObject(object.toString(), DataResult.class);
                // Only a code of 0 sends data to the handler; other codes only end the refresh or
                // load-more.
                if(dataResult.getCode() == 0){
                    Bundle bundle = new Bundle();
                    bundle.putString("data", dataResult.getData().toString());
                    Message message = Message.obtain();
                    // The page is copied into what so the handler can tell a refresh from a
                    // load-more without reading the shared page field, which may have changed by
                    // then.
                    message.what = page;
                    message.setData(bundle);
                    handler.sendMessage(message);
                }else {
                    endRequest(page);
                }
            }

            @Override
            public void onRequestFailed(String error) {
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
