/*
 * Shows a paged, pull-to-refresh list of VideoNewsDto items from
 * videoNews/findVideoNewsPageByParentType, ten per page, filtered by parent type 3. The refresh
 * and load-more listeners set the page field and call requestVideoList. A code-0 response is
 * passed to the Handler, with the page number as Message.what. The handler replaces the list for
 * page 1 and appends for later pages. A failed request closes the indicator on the handler's
 * thread and rolls the page back. onCreateView creates the handler before the views, and the first
 * load comes only from the delayed autoRefresh.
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
import com.peldefen.jinneng.adapter.VideoAdapter;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.entity.dto.VideoNewsDto;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoClassFragment extends BaseFragment {
    View view;

    RecyclerView recyclerView;

    VideoAdapter videoAdapter;

    PtrClassicFrameLayout ptrClassicFrameLayout;

    RecyclerAdapterWithHF refreshAdapter;

    List<VideoNewsDto> videoNewsDtoList;

    int type;
    int page;
    Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.audio_recommand_fragment, container, false);
        // type is fixed to 3 here and sent as parentTypeId on every request.
        type = 3;
        initHandler();
        initView();
        return view;
    }

    public void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.what is the page that was requested: 1 replaces the list as a refresh, and
                // any higher page appends.
                List<VideoNewsDto> newsDtos = JSON.parseArray(msg.getData().get("data").toString(), VideoNewsDto.class);
                if (msg.what == 1) {
                    videoNewsDtoList.clear();
                    videoNewsDtoList.addAll(newsDtos);
                    refreshAdapter.notifyDataSetChanged();
                    ptrClassicFrameLayout.refreshComplete();
                    ptrClassicFrameLayout.setLoadMoreEnable(true);
                } else {
                    videoNewsDtoList.addAll(newsDtos);
                    refreshAdapter.notifyDataSetChanged();
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }

                // Ten matches pageSize: a page of 7 videos turns load-more off, while a full page
                // of 10 leaves it on.
                if (newsDtos.size() < 10) {
                    ptrClassicFrameLayout.setLoadMoreEnable(false);
                } else {
                    ptrClassicFrameLayout.setLoadMoreEnable(true);
                }


            }
        };
    }


    public void initView() {
        //recyclerView
        recyclerView = view.findViewById(R.id.recycler_view);
        //线性布局方式，传入上下文参数（当前为Activity）
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        //RecyclerView默认为垂直布局（可手动改为水平布局）
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // VideoAdapter is handed this same list object, so updates change it in place and then
        // notify refreshAdapter, which wraps it.
        videoNewsDtoList = new ArrayList<>();
        videoAdapter = new VideoAdapter(getActivity(), videoNewsDtoList);
        refreshAdapter = new RecyclerAdapterWithHF(videoAdapter);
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
                // The page moves ahead before the request is sent; a failed request moves it back.
                setPage(getPage() + 1);
                requestVideoList(getPage());
            }
        });

        // 500 ms after setup, autoRefresh fires onRefreshBegin, which is the only place the first
        // page is requested.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 500);
    }


    /**
     * Sends parentTypeId, pageNum and pageSize as strings; page is final so the callbacks report
     * the page this call asked for, not the current field value.
     */
    public void requestVideoList(final int page) {
        String url = Resource.url + "videoNews/findVideoNewsPageByParentType";
        HashMap<String, Object> params = new HashMap<>();
        params.put("parentTypeId", String.valueOf(type));
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", String.valueOf(10));

        RequestManager.getInstance().requestPostByAsyn(url, params, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object object) {
                DataResult json = JSON.parseObject(object.toString(), DataResult.class);

                // Only code 0 produces a message for the handler; for any other code this callback
                // changes nothing.
                if (json.getCode() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("data", json.getData().toString());
                    Message message = Message.obtain();
                    message.what = page;
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onRequestFailed(String obj) {
                // Posting through handler runs the view updates on its thread. Page 1 just ends
                // the refresh; later pages end load-more and, if page still equals the failed one,
                // step back so the next load-more retries it (a failed page 4 leaves page at 3).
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
        });


    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

}
