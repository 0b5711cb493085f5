/*
 * Shows a paged list of video news for parent type 4 inside a classic pull-to-refresh frame with
 * load-more. initHandler must run before initView, because initView schedules an automatic refresh
 * half a second later and its reply goes to the handler. Refresh asks for page 1 and load-more
 * asks for the next page. A reply with code 0 reaches the handler with the page in what; page 1
 * replaces the list and later pages append. Other replies and failures go to finishWithoutData,
 * which ends the pending action and rolls back a failed page.
 */
package com.peldefen.jinneng.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.peldefen.jinneng.adapter.VideoAdapter;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.entity.dto.VideoNewsDto;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AudioFragment extends BaseFragment {
    View view;

    RecyclerView recyclerView;

    /**
     * Shared with videoAdapter. Changes are announced through refreshAdapter, the header/footer
     * wrapper that the RecyclerView actually shows.
     */
    List<VideoNewsDto> videoNewsDtoList;

    VideoAdapter videoAdapter;

    /**
     * Sent as parentTypeId; onCreateView sets it to 4 before any request.
     */
    int type;

    Handler handler;

    /**
     * Last requested page: 1 after a refresh, one higher after each load-more, and lowered again
     * by finishWithoutData when that load-more fails.
     */
    int page;

    PtrClassicFrameLayout ptrClassicFrameLayout;

    RecyclerAdapterWithHF refreshAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        view = inflater.inflate(R.layout.audio_recommand_fragment,container,false);

        initHandler();

        // Set before the first request, which initView schedules half a second later.
        type = 4;

        initView();

        return view;
    }

    public void initHandler(){
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                Bundle bundle = msg.getData();
                // The reply data arrives as a string and is parsed as a JSON array of
                // VideoNewsDto.
                String videoStr = bundle.get("data").toString();
                List<VideoNewsDto> list = JSON.parseArray(videoStr,VideoNewsDto.class);

                // what holds the requested page: 1 clears and refills the list, and any other page
                // is appended.
                if (msg.what ==1) {
                    videoNewsDtoList.clear();
                    videoNewsDtoList.addAll(list);
                    refreshAdapter.notifyDataSetChanged();
                    ptrClassicFrameLayout.refreshComplete();
                    // Turns load-more back on after a refresh, in case a short page had turned it
                    // off; the size check below may turn it off again.
                    ptrClassicFrameLayout.setLoadMoreEnable(true);
                }else {
                    videoNewsDtoList.addAll(list);
                    refreshAdapter.notifyDataSetChanged();
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }

                // The page size is 10, so a full page of 10 keeps load-more on, while anything
                // shorter, for example 7 or 0, turns it off.
                if (list.size()<10){
                    ptrClassicFrameLayout.setLoadMoreEnable(false);
                }else{
                    ptrClassicFrameLayout.setLoadMoreEnable(true);
                }
            }
        };
    }

    public void initView(){

        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        videoNewsDtoList = new ArrayList<>();

        videoAdapter = new VideoAdapter(getActivity(),videoNewsDtoList);
        //为RecyclerView设置adapter
        refreshAdapter = new RecyclerAdapterWithHF(videoAdapter);

        // The wrapper, not videoAdapter, is set on the RecyclerView, so notifications go through
        // refreshAdapter.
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
                // The page is raised before the request, so a failure must lower it again.
                setPage(getPage() + 1);
                requestVideoList(getPage());
            }
        });

        // The first refresh starts 500 ms after the view is built, through autoRefresh(true),
        // which triggers the handler set above.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 500);
    }


    public void requestVideoList(final int page){

        String url = Resource.url + "videoNews/findVideoNewsPageByParentType";

        HashMap<String,Object> params = new HashMap<>();
        params.put("parentTypeId",String.valueOf(type));
        params.put("pageNum",String.valueOf(page));
        params.put("pageSize",String.valueOf(10));

        RequestManager.getInstance().requestPostByAsyn(url, params, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object t) {
                DataResult dataResult = JSON.parseObject(t.toString(),DataResult.class);

                // Only code 0 is forwarded; other codes and failed requests end the pending refresh or load more.
                if (dataResult.getCode() == 0){
                    Bundle bundle = new Bundle();
                    bundle.putString("data",dataResult.getData().toString());
                    Message message = Message.obtain();
                    // The page number rides in what so the handler can tell a refresh from a
                    // load-more.
                    message.what = page;
                    message.setData(bundle);
                    handler.sendMessage(message);

                }else {
                    finishWithoutData(page);
                }
            }

            @Override
            public void onRequestFailed(String text) {
                finishWithoutData(page);
            }
        });

    }

    /**
     * Runs on the handler's thread. For page 1 it only ends the refresh. For a later page it ends
     * the load-more and lowers page by one if page still equals the failed one. For example, if
     * page 3 fails, page becomes 2 and the next load-more asks for 3 again. If a refresh has
     * meanwhile reset page to 1, page is left alone.
     */
    private void finishWithoutData(final int requestedPage){
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (requestedPage == 1) {
                    ptrClassicFrameLayout.refreshComplete();
                } else {
                    if (getPage() == requestedPage) {
                        setPage(requestedPage - 1);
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
