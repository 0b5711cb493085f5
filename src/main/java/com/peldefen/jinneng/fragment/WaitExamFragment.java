/*
 * Lists the logged-in user's waiting exams page by page, loaded by POST from
 * onlineExamUser/findWaitingExamList. Refresh resets page to 1 and load-more advances it, and both
 * go through requestVideoList. Its async success callback sends the data as JSON text to handler
 * in a Message tagged with the page number. The handler then rebuilds or extends
 * onlineExamUserDtoList, which the adapter shares, and settles the SmartRefreshLayout states.
 * onResume starts autoRefresh, so the list reloads from page 1 whenever the fragment becomes
 * visible again.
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
import com.peldefen.jinneng.adapter.WaitingExamAdapter;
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

public class WaitExamFragment extends BaseFragment {

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    WaitingExamAdapter waitingExamAdapter;
    View view;
    List<OnlineExamUserDto> onlineExamUserDtoList;
    Handler handler;
    /**
     * Holds the page last asked for: 0 before any refresh, 1 after a refresh, and one more for
     * each load-more, taken back again when that load-more fails.
     */
    int page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.wating_exam_fragment, container, false);
        // The views must be looked up from the inflated layout before the listeners and adapter
        // can be attached.
        initView();
        initHandler();
        return view;
    }

    public void initView(){
        // Shared with the adapter by reference; the handler mutates it and then calls
        // notifyDataSetChanged.
        onlineExamUserDtoList = new ArrayList<>();
        waitingExamAdapter = new WaitingExamAdapter(getActivity(), onlineExamUserDtoList);
        refreshLayout = view.findViewById(R.id.refresh);
        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager liner = new UnscrollManager(getActivity());
        liner.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(liner);
        recyclerView.setAdapter(waitingExamAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarting at page 1 makes the handler replace the whole list instead of adding
                // to it.
                setPage(1);
                requestVideoList(getPage());
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The increment happens before the request, so a load-more from page 4 asks for
                // page 5 and the response is appended.
                setPage(getPage() + 1);
                requestVideoList(getPage());
            }
        });
    }

    public void initHandler(){
        // Created on the thread that runs onCreateView and bound to its Looper, so handleMessage
        // does the list and view work there.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                List<OnlineExamUserDto> dtoList = JSON.parseArray(msg.getData().get("data").toString(), OnlineExamUserDto.class);
                if(msg.what == 1) {
                    onlineExamUserDtoList.clear();
                    onlineExamUserDtoList.addAll(dtoList);
                    waitingExamAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    // Re-enables load-more in case an earlier short page had switched it off.
                    refreshLayout.setNoMoreData(false);
                }else{
                    onlineExamUserDtoList.addAll(dtoList);
                    waitingExamAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                }
                // Fewer than 10 items ends paging: a page of 3 calls finishLoadMoreWithNoMoreData,
                // while a full page of 10 leaves load-more on.
                if(dtoList.size()<10){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.setNoMoreData(false);
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fires the refresh listener through the layout, which sets page 1 and requests it.
        refreshLayout.autoRefresh();
    }

    public void requestVideoList(final int page) {
        if(page==1){
            // Only the header animation is shown for page 1, with no second trigger of the refresh
            // listener.
            refreshLayout.autoRefreshAnimationOnly();
        }
        String url = Resource.url + "onlineExamUser/findWaitingExamList";
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", loginDto.getUserId());
        map.put("pageNum", String.valueOf(page));
        // This page size of 10 is the same number the handler compares against to detect the last
        // page.
        map.put("pageSize", String.valueOf(10));
        RequestManager.getInstance().addToken(getActivity()).requestPostByAsyn(url, map, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object object) {
                DataResult dataResult = JSON.parseObject(object.toString(), DataResult.class);
                // No message is posted unless code is 0, so handleMessage runs only for successful
                // responses; other codes and failed requests only end the pending refresh or
                // load-more.
                if (dataResult.getCode() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("data", dataResult.getData().toString());
                    Message message = Message.obtain();
                    // what carries the captured page number; the handler treats 1 as replace and
                    // any other value as append.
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
