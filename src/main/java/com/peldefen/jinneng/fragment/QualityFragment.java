/*
 * Shows a paged list of video course items with pull-to-refresh and load-more, five items per
 * page. When the view is created, the current user is read from shared preferences as JSON and a
 * request for page 1 is sent at once. Half a second later, an automatic refresh requests page 1
 * again through the refresh handler. Each successful response reaches the Handler as a Message
 * whose what field is the requested page. That value decides whether the list is replaced or
 * extended and whether load-more stays enabled.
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
 * 优质视频课件
 */
public class QualityFragment extends BaseFragment{
    View view;
    PtrClassicFrameLayout ptrClassicFrameLayout;
    RecyclerView recyclerView;
    /**
     * Wraps learnAdapter to add the header and footer used by the load-more view; change
     * notifications go to this wrapper rather than the inner adapter.
     */
    RecyclerAdapterWithHF refreshAdapter;
    LearnRecommandAdapter learnAdapter;
    /**
     * Shared with learnAdapter and refilled in place, so notifying the wrapper is enough to redraw
     * the rows.
     */
    List<AppListDataDto> newsDtoList;
    Handler handler;
    int page;
    int type;
    LoginDto loginDto;
    SharePreferencesUtil sharePreferencesUtil;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.learn_recommand_fragment, container, false);
        sharePreferencesUtil = new SharePreferencesUtil(getActivity());
        // Parses the JSON stored under userInfo into a LoginDto for this fragment.
        loginDto = JSON.parseObject(sharePreferencesUtil.doSearchString("userInfo"), LoginDto.class);
        initView();
        requestVideoList(1);
        return view;
    }


    public void initView(){
        // Created before any request is sent, because requestVideoList, called from onCreateView,
        // needs it to deliver the response; it runs on the thread that calls initView.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                List<AppListDataDto> list = JSON.parseArray(msg.getData().get("data").toString(), AppListDataDto.class);
                // Page 1 replaces the list, ends the pull refresh and re-enables load-more; any
                // other page appends and ends load-more.
                if(msg.what != 1) {
                    newsDtoList.addAll(list);
                    refreshAdapter.notifyDataSetChanged();
                    ptrClassicFrameLayout.loadMoreComplete(true);
                } else {
                    newsDtoList.clear();
                    newsDtoList.addAll(list);
                    refreshAdapter.notifyDataSetChanged();
                    ptrClassicFrameLayout.refreshComplete();
                    ptrClassicFrameLayout.setLoadMoreEnable(true);
                }
                // a page shorter than the requested page size means there is nothing more to load
                if(list.size() < 5){
                    // With 12 items, the pages return 5, 5 and 2, and the final 2 disables
                    // load-more.
                    ptrClassicFrameLayout.setLoadMoreEnable(false);
                } else {
                    ptrClassicFrameLayout.setLoadMoreEnable(true);
                }
            }
        };

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        newsDtoList = new ArrayList<>();

        learnAdapter = new LearnRecommandAdapter(getActivity(), newsDtoList);
        refreshAdapter = new RecyclerAdapterWithHF(learnAdapter);
        recyclerView.setAdapter(refreshAdapter);

        //设置易刷新视图
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.refresh);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                setPage(1);
                requestVideoList(getPage());
            }
        });
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Increments before requesting; after a refresh, the first load-more asks for page
                // 2, items 6 to 10.
                setPage(getPage() + 1);
                requestVideoList(getPage());
            }
        });
        // The automatic refresh is delayed by 500 ms; it calls onRefreshBegin, which resets the
        // page to 1 and requests it again.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 500);
    }


    public void requestVideoList(final int page){
        String url = Resource.url + "newsView/findAppListData";

        HashMap<String, Object> params = new HashMap<>();
        // module is sent as a single literal string, not as a list value.
        params.put("module", "[1,5]");
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", String.valueOf(5));
        RequestManager.getInstance().addToken(getActivity()).requestPostByAsyn(url, params, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object object) {
                DataResult dataResult = JSON.parseObject(object.toString(), DataResult.class);
                if(dataResult.getCode() == 0){
                    Bundle bundle = new Bundle();
                    bundle.putString("data", dataResult.getData().toString());
                    Message message = Message.obtain();
                    // The requested page travels in what, so the handler does not depend on the
                    // page field, which a later load-more may already have advanced.
                    message.what = page;
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else {
                    finishFailedRequest(page);
                }
            }

            @Override
            public void onRequestFailed(String error) {
                finishFailedRequest(page);
            }
        });
    }

    private void finishFailedRequest(final int requestedPage) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (requestedPage != 1) {
                    if (getPage() == requestedPage) {
                        setPage(requestedPage - 1);
                    }
                    ptrClassicFrameLayout.loadMoreComplete(true);
                } else {
                    ptrClassicFrameLayout.refreshComplete();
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
