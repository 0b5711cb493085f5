/*
 * Shows the logged-in user's completed online exams as a paged vertical list with pull-to-refresh
 * and load-more. The refresh layout's two listeners set the page field and call requestVideoList.
 * That method posts userId, page number and a page size of 10 to the server. A successful
 * response's data array travels as a JSON string in a Message to the Handler, which replaces the
 * list on page 1 or appends on later pages. It then decides whether load-more stays enabled. Every
 * onResume triggers a fresh page-1 load.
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
import com.peldefen.jinneng.adapter.OnlineExamedAdapter;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.entity.dto.OnlineExamUserDto;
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

public class ExamedFragment extends BaseFragment{
    View view;

    RecyclerView recyclerView;

    SmartRefreshLayout refreshLayout;
    List<OnlineExamUserDto> onlineExamUserDtoList;
    OnlineExamedAdapter onlineExamedAdapter;
    Handler handler;
    /**
     * Page number last requested: set to 1 by a pull refresh and incremented by each load-more
     * before the request is sent; a failed load-more takes it back.
     */
    int page;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.online_examed_fragment,container,false);

        // initView must run first because it creates the list, adapter and refresh layout that the
        // handler later touches; the handler only receives messages once a refresh starts, which
        // happens in onResume after this method returns.
        initView();
        initHandler();
        return view;
    }

    public void initView(){
        onlineExamUserDtoList = new ArrayList<>();
        onlineExamedAdapter = new OnlineExamedAdapter(getActivity(),onlineExamUserDtoList);

        refreshLayout = view.findViewById(R.id.refresh);
        recyclerView = view.findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new UnscrollManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(onlineExamedAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull refresh always restarts at page 1, so the handler will clear the list
                // rather than append.
                setPage(1);
                requestVideoList(getPage());
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advance the page before requesting, so after page 2 a load-more asks for page 3.
                setPage(getPage()+1);
                requestVideoList(getPage());
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, so the list is reloaded from page 1 each time the fragment comes
        // back to the foreground; this fires the OnRefreshListener set in initView.
        refreshLayout.autoRefresh();
    }

    public void initHandler(){
        // A no-argument Handler binds to the Looper of the thread that creates it, here the main
        // thread running onCreateView, so list and refresh-layout updates below run on the UI
        // thread whichever thread delivers the network callback.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String dataString = msg.getData().get("data").toString();
                List<OnlineExamUserDto> dataList = JSON.parseArray(dataString,OnlineExamUserDto.class);
                // msg.what carries the page number. Page 1 clears and refills the list and ends
                // both indicators; any other page appends and ends only load-more.
                if(msg.what!=1){
                    onlineExamUserDtoList.addAll(dataList);
                    onlineExamedAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                }else {
                    onlineExamUserDtoList.clear();
                    onlineExamUserDtoList.addAll(dataList);
                    onlineExamedAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(false);
                }
                // A page shorter than the page size of 10 means the server has nothing further.
                // Example: page 3 returns 7 items, they are appended and load-more is closed with
                // no more data; a full 10-item page keeps it open.
                if(dataList.size()<10){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }else {
                    refreshLayout.setNoMoreData(false);
                }

            }
        };
    }

    public void requestVideoList(final int type) {
        if (type == 1) {
            // For page 1, show the refresh header animation without firing the refresh listener
            // again, which would start a second request.
            refreshLayout.autoRefreshAnimationOnly();
        }

        String url = Resource.url + "onlineExamUser/findExamedList";
        HashMap<String,Object> params = new HashMap<>();
        params.put("userId",loginDto.getUserId());
        params.put("pageNum",String.valueOf(type));
        params.put("pageSize",String.valueOf(10));
        RequestManager.getInstance().addToken(getActivity()).requestPostByAsyn(url, params, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                DataResult dataResult = JSON.parseObject(result.toString(),DataResult.class);
                if(dataResult.getCode()==0){
                    Bundle bundle = new Bundle();
                    bundle.putString("data",dataResult.getData().toString());
                    Message msg = Message.obtain();
                    // The page number goes along in msg.what so the handler can tell a replace
                    // from an append.
                    msg.what = type;

                    msg.setData(bundle);

                    handler.sendMessage(msg);
                }else {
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

    public int getPage(){
        return page;
    }

    public void setPage(int page){
        this.page = page;
    }
}
