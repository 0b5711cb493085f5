/*
 * Shows the logged-in user's waiting exams as a paged list fetched by POST from
 * onlineExamUser/findEWaitingExamList. Pull-to-refresh sets page to 1 and load-more increments it,
 * and both then call requestVideoList. Its async callback puts the response data into a Message
 * whose what is the page number and posts it to handler. The handler parses the list, then
 * replaces (page 1) or appends to (later pages) the shared onlineExamUserDtoList behind the
 * adapter, and ends the refresh or load-more state. onResume calls autoRefresh, so every return to
 * the fragment reloads from page 1.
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

public class WaitEExamFragment extends BaseFragment {

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    WaitingExamAdapter waitingExamAdapter;
    View view;
    List<OnlineExamUserDto> onlineExamUserDtoList;
    Handler handler;
    /**
     * Page last requested; 0 until the first refresh sets it to 1, then raised by one before each
     * load-more request, and taken back again when that load-more fails.
     */
    int page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.wating_exam_fragment, container, false);
        // initView must run after inflation because it looks up refresh and recycler_view in view.
        initView();
        initHandler();
        return view;
    }

    public void initView(){
        // The adapter keeps this same list instance; the handler changes it in place and then
        // notifies, so the field must not be reassigned.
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
                // A refresh always restarts at page 1, which makes the handler clear the list
                // rather than append.
                setPage(1);
                requestVideoList(getPage());
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // For example, after pages 1 and 2 have loaded, page becomes 3, the message's what
                // is 3 and the results are appended.
                setPage(getPage() + 1);
                requestVideoList(getPage());
            }
        });
    }

    public void initHandler(){
        // The no-argument Handler binds to the Looper of the thread running onCreateView, so the
        // list and view updates below run there whatever thread the request callback uses.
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
                    // Clears any earlier no-more-data state so load-more works again after a fresh
                    // first page.
                    refreshLayout.setNoMoreData(false);
                }else{
                    onlineExamUserDtoList.addAll(dtoList);
                    waitingExamAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                }
                // A page shorter than the page size of 10 is taken as the last one: 7 items stop
                // load-more, while exactly 10 keep it enabled even if the next page is empty.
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
        // autoRefresh shows the header and fires the OnRefreshListener, which loads page 1.
        refreshLayout.autoRefresh();
    }

    public void requestVideoList(final int page) {
        if(page==1){
            // For page 1 only the header animation is started; this call does not fire the refresh
            // listener again.
            refreshLayout.autoRefreshAnimationOnly();
        }
        String url = Resource.url + "onlineExamUser/findEWaitingExamList";
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", loginDto.getUserId());
        map.put("pageNum", String.valueOf(page));
        // Page size 10 must match the size-10 check in the handler that decides whether more data
        // exists.
        map.put("pageSize", String.valueOf(10));
        RequestManager.getInstance().addToken(getActivity()).requestPostByAsyn(url, map, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object object) {
                DataResult dataResult = JSON.parseObject(object.toString(), DataResult.class);
                // A Message is posted only when code is 0; any other code, like a failed request,
                // only ends the pending refresh or load-more.
                if (dataResult.getCode() == 0) {
                    Bundle bundle = new Bundle();
                    // The data payload travels to the handler as JSON text and is parsed again
                    // there into the entity list.
                    bundle.putString("data", dataResult.getData().toString());
                    Message message = Message.obtain();
                    // The final page parameter is captured here, so what reports the page this
                    // response belongs to.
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
