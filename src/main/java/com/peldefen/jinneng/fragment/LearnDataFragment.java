/*
 * Shows a list of items under one parent type, read from the "parentId" argument and fetched ten
 * at a time, behind a PtrClassicFrameLayout with pull-to-refresh and load-more. requestVideoList
 * posts one page. A code-0 result reaches handler as a JSON string with the page in what; page 1
 * replaces the list and later pages append. A failed request ends the pending refresh or load-more
 * instead. The layout callbacks set the page field before each request, and the failure path
 * lowers it after a failed load-more.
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

public class LearnDataFragment extends BaseFragment {

    View view;
    Handler handler;
    RecyclerView recyclerView;
    LearnAdapter learnAdapter;
    RecyclerAdapterWithHF refreshAdapter;

    PtrClassicFrameLayout ptrClassicFrameLayout;
    List<NewsDto> newsDtoList;


    /**
     * Page last asked for, starting at 0. It is set by the layout callbacks and lowered after a
     * failed load-more.
     */
    int page;
    int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment must be created with an arguments Bundle; getInt returns 0 when "parentId"
        // is absent. type is sent as parentTypeId with every request.
        type = getArguments().getInt("parentId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        view = inflater.inflate(R.layout.learn_recommand_fragment, container, false);

        initView();

        // Page 1 is requested directly here without setting page, which stays 0 until a layout
        // callback changes it.
        requestVideoList(1);

        return view;
    }

    public void initView() {

        // Runs on the thread that called initView; request results and failure handling are
        // brought here before the list and layout change.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Object obj = msg.getData().get("data");
                List<NewsDto> list = JSON.parseArray(obj.toString(), NewsDto.class);

                // For any page but 1, append and end the load-more. For page 1, replace the list,
                // end the refresh and re-enable load-more.
                if (msg.what != 1) {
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
                // 10 is the pageSize sent by requestVideoList. Example: a page of 7 items disables
                // load-more, while a full page of 10 keeps it enabled.
                if (list.size() < 10) {
                    ptrClassicFrameLayout.setLoadMoreEnable(false);
                } else {
                    ptrClassicFrameLayout.setLoadMoreEnable(true);
                }
            }
        };

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        newsDtoList = new ArrayList<>();
        learnAdapter = new LearnAdapter(getActivity(), newsDtoList);
        // The RecyclerView holds the RecyclerAdapterWithHF wrapper, so handler notifies changes on
        // refreshAdapter rather than on learnAdapter.
        refreshAdapter = new RecyclerAdapterWithHF(learnAdapter);
        recyclerView.setAdapter(refreshAdapter);

        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.refresh);

        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                setPage(1);
                requestVideoList(getPage());
            }
        });

        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void loadMore() {
                // The page moves forward before the request; a failed request moves it back.
                setPage(getPage() + 1);
                requestVideoList(getPage());
            }
        });

        // After 500 ms, autoRefresh(true) starts a pull-to-refresh, which reaches onRefreshBegin
        // and requests page 1.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 500);
    }

    public void requestVideoList(final int page) {
        String requestUrl = Resource.url + "news/findNewsListByParentType";
        HashMap<String, Object> map = new HashMap<>();
        map.put("parentTypeId", String.valueOf(type));
        map.put("pageNum", String.valueOf(page));
        // Page size 10, the same number handler's short-page check uses.
        map.put("pageSize", String.valueOf(10));
        RequestManager.getInstance().addToken(getActivity()).requestPostByAsyn(requestUrl, map, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object response) {
                DataResult dataResult = JSON.parseObject(response.toString(), DataResult.class);
                if (dataResult.getCode() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("data", dataResult.getData().toString());
                    Message message = Message.obtain();
                    // The page travels in what so handler can tell a refresh (page 1) from a
                    // load-more.
                    message.what = page;
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onRequestFailed(String error) {
                // Posted to handler so the layout is changed on its thread. Page 1 ends the
                // refresh; any other page ends the load-more.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (page == 1) {
                            ptrClassicFrameLayout.refreshComplete();
                        } else {
                            // Rolls back only if the page was not moved since. Example: page 4
                            // fails while page is 4, so page becomes 3 and the next load-more asks
                            // for 4 again.
                            if (getPage() == page) {
                                setPage(page - 1);
                            }
                            ptrClassicFrameLayout.loadMoreComplete(true);
                        }
                    }
                });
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
