/*
 * Shows a paged, pull-to-refresh list of items fetched from the server's newsView/findAppListData
 * endpoint. Requests run through RequestManager with a token attached, and a successful reply is
 * passed to a Handler as a Message whose what field carries the page number. The Handler either
 * replaces the list (page 1) or appends to it (later pages), then updates the refresh layout. The
 * page field is shared by the pull-to-refresh and load-more listeners, so it always holds the
 * number of the last page requested from either listener.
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
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.adapter.LearnRecommandAdapter;
import com.peldefen.jinneng.entity.dto.AppListDataDto;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.entity.dto.LoginDto;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.SharePreferencesUtil;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 安全学习
 */
public class SafeFragment extends BaseFragment{

    View view;
    //最新资讯列表
    RecyclerView recyclerView;
    /**
     * Holds newsDtoList itself rather than a copy, so the Handler's clear and addAll calls show up
     * in this adapter without rebuilding it.
     */
    LearnRecommandAdapter learnAdapter;
    //刷新
    PtrClassicFrameLayout ptrClassicFrameLayout;
    //列表
    List<AppListDataDto> newsDtoList;
    //分页
    int page;
    /**
     * Wraps learnAdapter and is the adapter attached to the RecyclerView, so change notifications
     * go to this wrapper.
     */
    RecyclerAdapterWithHF refreshAdapter;
    int type;
    /**
     * Created in initView on the thread running onCreateView, so list and layout updates from a
     * reply run on that thread's looper.
     */
    Handler handler;

    SharePreferencesUtil sharePreferencesUtil;
    LoginDto loginDto;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.learn_recommand_fragment, container, false);

        sharePreferencesUtil = new SharePreferencesUtil(getActivity());
        String userInfo = sharePreferencesUtil.doSearchString("userInfo");
        // Reads the saved login JSON from shared preferences under the key "userInfo".
        loginDto = JSON.parseObject(userInfo,LoginDto.class);

        initView();
        // The request is sent with page 1, but page is not set here and stays at its default 0
        // until a listener sets it.
        requestVideoList(1);
        return view;
    }

    public void initView(){
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Expects the "data" string that requestVideoList puts in the bundle, parsed as a
                // JSON array of AppListDataDto.
                String dataStr = msg.getData().get("data").toString();
                List<AppListDataDto> datas = JSON.parseArray(dataStr,AppListDataDto.class);
                // what is the page number, so only page 1 replaces the list and every other page
                // is appended.
                if (msg.what==1){
                    newsDtoList.clear();
                    newsDtoList.addAll(datas);
                    refreshAdapter.notifyDataSetChanged();
                    ptrClassicFrameLayout.refreshComplete();
                    ptrClassicFrameLayout.setLoadMoreEnable(true);
                }else {
                    newsDtoList.addAll(datas);
                    refreshAdapter.notifyDataSetChanged();
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }
                // Load-more stays enabled only while a reply holds a full page of 5 items. A reply
                // of 3, for example, turns it off until the next refresh re-enables it.
                if (datas.size()<5){
                    ptrClassicFrameLayout.setLoadMoreEnable(false);
                }else {
                    ptrClassicFrameLayout.setLoadMoreEnable(true);
                }
            }
        };
        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Must exist before the adapter is built, because the adapter and the Handler share this
        // same list instance.
        newsDtoList = new ArrayList<>();
        learnAdapter = new LearnRecommandAdapter(getActivity(),newsDtoList);
        refreshAdapter = new RecyclerAdapterWithHF(learnAdapter);
        recyclerView.setAdapter(refreshAdapter);

        ptrClassicFrameLayout = view.findViewById(R.id.refresh);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull resets paging, so the next load-more asks for page 2.
                setPage(1);
                requestVideoList(getPage());
            }
        });

        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                setPage(getPage() + 1);
                requestVideoList(getPage());
            }
        });
        // After 500 ms, starts a refresh through the PtrHandler above, which requests page 1 again
        // and sets page to 1.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 500);
    }

    /**
     * page is final so the callback can copy it into message.what, which lets the Handler choose
     * between replace and append.
     */
    public void requestVideoList(final int page){
        String url = Resource.url + "newsView/findAppListData";
        HashMap<String,Object> params = new HashMap<>();
        params.put("module","[1,2]");
        params.put("pageNum",String.valueOf(page));
        params.put("pageSize",String.valueOf(5));
        RequestManager.getInstance().addToken(getActivity()).requestPostByAsyn(url, params, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object data) {
                DataResult result = JSON.parseObject(data.toString(),DataResult.class);
                // Only code 0 is forwarded. Other codes and onRequestFailed only end the pending
                // refresh or load-more, so the list is left unchanged.
                if (result.getCode()==0){
                    Bundle bundle = new Bundle();
                    bundle.putString("data",result.getData().toString());
                    Message message = Message.obtain();
                    message.what = page;
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else {
                    endRequest(page);
                }
            }

            @Override
            public void onRequestFailed(String error) {
                endRequest(page);
            }
        });
    }

    private void endRequest(final int page) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (page == 1) {
                    ptrClassicFrameLayout.refreshComplete();
                } else {
                    if (getPage() == page) {
                        setPage(page - 1);
                    }
                    ptrClassicFrameLayout.loadMoreComplete(true);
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
