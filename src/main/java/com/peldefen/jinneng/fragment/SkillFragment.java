/*
 * Shows a pull-to-refresh, load-more news list for module 3, ten items per page from
 * news/findNewsListByParentType, with addToken chained onto each request. Each answer reaches a
 * main-thread Handler with its page in Message.what: page 1 replaces the list, and any later page
 * appends. The page field is moved by the refresh and load-more listeners and moved back by
 * onRequestError when a load-more fails. A page under ten items turns load-more off.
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
import com.peldefen.jinneng.adapter.LearnAdapter;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.entity.dto.NewsDto;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 岗位技能学习
 **/
public class SkillFragment extends BaseFragment {

    View view;
    PtrClassicFrameLayout ptrClassicFrameLayout;
    List<NewsDto> newsDtoList;
    LearnAdapter learnAdapter;
    RecyclerView recyclerView;
    RecyclerAdapterWithHF refreshAdapter;
    Handler handler;
    int type; //新闻模块
    /**
     * Last requested page, counting from 1. Refresh resets it to 1, load-more adds one and a
     * failed load-more takes that one back.
     */
    int page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.learn_recommand_fragment, container, false);
        initView();
        // Set before requestVideoList runs, since type is sent here as newsModule rather than
        // parentTypeId; the auto-refresh posted by initView also reads it.
        type = 3;
        // The 500 ms auto-refresh from initView asks for page 1 again, and its answer replaces
        // this one's rows.
        requestVideoList(1);
        return view;
    }

    public void initView() {

        // No Looper is given, so messages and posted runnables run on the main thread that created
        // it, which is where the list and views are changed.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                List<NewsDto> dtoList = JSON.parseArray(msg.getData().get("data").toString(), NewsDto.class);
                // what holds the page: 1 clears the list first, and anything else appends to it.
                if (msg.what != 1) {
                    newsDtoList.addAll(dtoList);
                    refreshAdapter.notifyDataSetChanged();
                    ptrClassicFrameLayout.loadMoreComplete(true);
                } else {
                    newsDtoList.clear();
                    newsDtoList.addAll(dtoList);
                    refreshAdapter.notifyDataSetChanged();
                    ptrClassicFrameLayout.refreshComplete();
                    ptrClassicFrameLayout.setLoadMoreEnable(true);
                }
                // The server is asked for ten rows, so fewer means the last page. For example,
                // page 2 with 4 items appends 4 and turns load-more off, while 10 items keeps it
                // on.
                if (dtoList.size() < 10) {
                    ptrClassicFrameLayout.setLoadMoreEnable(false);
                } else {
                    ptrClassicFrameLayout.setLoadMoreEnable(true);
                }
            }
        };

        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        newsDtoList = new ArrayList<>();
        learnAdapter = new LearnAdapter(getActivity(), newsDtoList);
        refreshAdapter = new RecyclerAdapterWithHF(learnAdapter);
        recyclerView.setAdapter(refreshAdapter);

        ptrClassicFrameLayout = view.findViewById(R.id.refresh);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //刷新时的业务逻辑（向服务器请求新数据等等），这里直接刷新
                setPage(1);
                requestVideoList(getPage());
            }
        });
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // page is raised first so that requestVideoList and a later onRequestError see the
                // same number.
                setPage(getPage() + 1);
                requestVideoList(getPage());
            }
        });
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 500);
    }

    /**
     * Sends one POST for this page. Code 0 forwards the data as JSON text with what set to the
     * page; other codes and failures call onRequestError with the same page. handleMessage parses
     * the text back into NewsDto items.
     */
    public void requestVideoList(final int page) {
        String url = Resource.url + "news/findNewsListByParentType";
        Map<String, Object> param = new HashMap<>();
        param.put("newsModule", String.valueOf(type));
        param.put("pageNum", String.valueOf(page));
        param.put("pageSize", String.valueOf(10));
        RequestManager.getInstance().addToken(getActivity()).requestPostByAsyn(url, param, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object response) {

                DataResult dataResult = JSON.parseObject(response.toString(), DataResult.class);
                // Only code 0 posts a message. Other codes and failed requests leave the list as
                // it is and end the refresh or load-more state.
                if (dataResult.getCode() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("data", dataResult.getData().toString());
                    Message message = Message.obtain();
                    message.what = page;
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else {
                    onRequestError(page);
                }
            }

            @Override
            public void onRequestFailed(final String msg) {
                onRequestError(page);
            }
        });

    }

    /**
     * Posted to the handler so the views change on the main thread. A failed page 1 only ends the
     * refresh. A higher page ends the load-more and steps page back only if page still equals the
     * failed one, so a refresh that reset it to 1 is not undone. For example, if page 4 fails with
     * page at 4, page returns to 3.
     */
    private void onRequestError(final int page) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (page != 1) {
                    if (getPage() == page) {
                        setPage(page - 1);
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
