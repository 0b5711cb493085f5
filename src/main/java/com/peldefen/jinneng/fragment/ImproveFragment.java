/*
 * Shows a paged, pull-to-refresh list of news items fetched from newsView/findAppListData with the
 * module filter [1,4] and five items per page. initView wires a Handler, the adapter and the
 * refresh and load-more listeners. requestVideoList posts a request and forwards a successful
 * result to the Handler in a Message tagged with its page number. That Handler either replaces or
 * extends the list. The shared page counter moves forward on load-more and is stepped back on
 * failure so the missing page is retried.
 */
package com.peldefen.jinneng.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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

public class ImproveFragment extends BaseFragment {
    View view;

    int type;

    /**
     * Shared with learnAdapter by reference. Changes made here take effect once
     * refreshAdapter.notifyDataSetChanged is called.
     */
    List<AppListDataDto> newsDtoList;

    LearnRecommandAdapter learnAdapter;
    RecyclerAdapterWithHF refreshAdapter;
    PtrClassicFrameLayout ptrClassicFrameLayout;
    RecyclerView recyclerView;

    /**
     * Current page counter. It is 0 until a refresh sets it to 1.
     */
    int page;

    Handler handler;

    LoginDto loginDto;

    SharePreferencesUtil sharePreferencesUtil;

    /**
     * Order matters: initView creates handler and ptrClassicFrameLayout, which the request
     * callbacks use.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.learn_recommand_fragment, container, false);

        sharePreferencesUtil = new SharePreferencesUtil(getActivity());

        loginDto = JSON.parseObject(sharePreferencesUtil.doSearchString("userInfo"), LoginDto.class);

        initView();

        // This first request is sent while page is still 0. The auto refresh posted in initView
        // requests page 1 again.
        requestVideoList(1);
        return view;
    }

    public void initView() {

        // Bound to the looper of the thread that built it, the main thread here, so list and view
        // updates happen there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String result = msg.getData().get("data").toString();
                List<AppListDataDto> appListDataDtoList = JSON.parseArray(result, AppListDataDto.class);

                // msg.what is the page number. Page 1 replaces the list, any other page appends to
                // it.
                if (msg.what != 1) {//none first page
                    newsDtoList.addAll(appListDataDtoList);
                    refreshAdapter.notifyDataSetChanged();
                    ptrClassicFrameLayout.loadMoreComplete(true);
                } else {
                    // Without the clear, each refresh would repeat earlier items.
                    newsDtoList.clear();
                    newsDtoList.addAll(appListDataDtoList);
                    refreshAdapter.notifyDataSetChanged();
                    ptrClassicFrameLayout.refreshComplete();
                    ptrClassicFrameLayout.setLoadMoreEnable(true);
                }

                // This runs after either branch, so it overrides the enable call above. For
                // example, a page of 3 items turns load-more off.
                if (appListDataDtoList.size() < 5) {
                    ptrClassicFrameLayout.setLoadMoreEnable(false);
                } else {
                    ptrClassicFrameLayout.setLoadMoreEnable(true);
                }

            }
        };

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(manager);

        // Created before the adapter, which is given this same instance.
        newsDtoList = new ArrayList<>();
        learnAdapter = new LearnRecommandAdapter(getActivity(), newsDtoList);
        refreshAdapter = new RecyclerAdapterWithHF(learnAdapter);
        recyclerView.setAdapter(refreshAdapter);

        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.refresh);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to 1 makes the Handler treat the reply as a fresh list.
                setPage(1);
                requestVideoList(getPage());
            }
        });

        // 上拉加载更多
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // For example, page 2 becomes 3 and page 3 is requested. On failure it returns to
                // 2.
                setPage(getPage() + 1);
                requestVideoList(getPage());
            }
        });

        // Shows the refresh header and calls onRefreshBegin 500 ms after setup.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 500);

    }


    /**
     * Builds the form parameters and sends them with a token. Results reach the UI only through
     * handler.
     */
    public void requestVideoList(final int page) {

        String requestURL = Resource.url + "newsView/findAppListData";

        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("module", "[1,4]");
        paramsMap.put("pageNum", String.valueOf(page));
        paramsMap.put("pageSize", String.valueOf(5));

        RequestManager.getInstance().addToken(getActivity()).requestPostByAsyn(requestURL, paramsMap, new RequestCallBack<Object>() {

            @Override
            public void onRequestSuccess(Object result) {

                // The body is parsed as a DataResult, and its data part is later turned into
                // AppListDataDto items.
                DataResult dataResult = JSON.parseObject(result.toString(), DataResult.class);

                if (dataResult.getCode() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("data", dataResult.getData().toString());
                    Message msg = Message.obtain();
                    // Carries the requested page so handleMessage can choose between replace and
                    // append.
                    msg.what = page;
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }

            }

            @Override
            public void onRequestFailed(String msg) {
                // The failure is handled on handler's looper so the refresh layout can be changed
                // there.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (page != 1) {
                            // The guard keeps a newer request's counter from being undone by an
                            // older failure.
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
        });



    }

    /**
     * Read by both listeners and the failure path, so all three see one counter.
     */
    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
