/*
 * Shows a paged list of video news for parent type 1, using a classic pull-to-refresh frame with
 * load-more. onCreateView sets type, builds the handler and then the views, and the views schedule
 * an automatic refresh half a second later. Refresh asks for page 1, and load-more raises the page
 * and asks for that page. A reply with code 0 goes to the handler, which uses the page in what to
 * choose between replacing and appending. Other codes and failures go to finishFailedRequest,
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

public class AudioRecommandFragment extends BaseFragment {
    View view;

    RecyclerView recyclerView;

    /**
     * Shared with videoAdapter; the handler changes it in place and notifies through the
     * refreshAdapter wrapper.
     */
    List<VideoNewsDto> videoNewsDtoList;

    VideoAdapter videoAdapter;

    int type;

    Handler handler;

    /**
     * Last requested page: 1 after a refresh, raised for each load-more, and lowered again when
     * that load-more fails.
     */
    int page;

    PtrClassicFrameLayout ptrClassicFrameLayout;

    RecyclerAdapterWithHF refreshAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        view = inflater.inflate(R.layout.audio_recommand_fragment,container,false);

        // type is sent as parentTypeId and must be set before initView schedules the first
        // request.
        type = 1;
        // The handler has to exist before the delayed first refresh, whose reply and failure path
        // both use it.
        initHandler();

        initView();

        return view;
    }

    public void initHandler(){
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                Bundle bundle = msg.getData();
                // The data string is parsed as a JSON array of VideoNewsDto.
                String videoStr = bundle.get("data").toString();
                List<VideoNewsDto> list = JSON.parseArray(videoStr,VideoNewsDto.class);

                // Page 1 replaces the whole list and ends the refresh; a later page is appended
                // and ends the load-more.
                if (msg.what ==1) {
                    videoNewsDtoList.clear();
                    videoNewsDtoList.addAll(list);
                    refreshAdapter.notifyDataSetChanged();
                    ptrClassicFrameLayout.refreshComplete();
                    ptrClassicFrameLayout.setLoadMoreEnable(true);
                }else {
                    videoNewsDtoList.addAll(list);
                    refreshAdapter.notifyDataSetChanged();
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }

                // With a page size of 10, a short page such as 3 items disables load-more, and
                // exactly 10 keeps it enabled.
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

        // refreshAdapter wraps videoAdapter and is what the RecyclerView shows, so notifications
        // are sent to it.
        recyclerView.setAdapter(refreshAdapter);




        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.refresh);

        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always starts over at page 1.
                setPage(1);
                requestVideoList(getPage());
            }
        });

        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page is raised before the request; finishFailedRequest lowers it again if
                // the request fails.
                setPage(getPage() + 1);
                requestVideoList(getPage());
            }
        });

        // autoRefresh(true) runs 500 ms after setup and fires the handler above, which loads page
        // 1.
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

                // Only code 0 reaches the handler. Any other code, like a failed request, goes to
                // finishFailedRequest.
                if (dataResult.getCode() == 0){
                    Bundle bundle = new Bundle();
                    bundle.putString("data",dataResult.getData().toString());
                    Message message = Message.obtain();
                    // what carries the page so the handler knows whether to replace or append.
                    message.what = page;
                    message.setData(bundle);
                    handler.sendMessage(message);

                }else {
                    finishFailedRequest(page);
                }
            }

            @Override
            public void onRequestFailed(String text) {
                finishFailedRequest(page);
            }
        });

    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Posted to the handler's thread. Page 1 only ends the refresh. A later page ends the
     * load-more and lowers page by one if it still equals the failed page, so the next load-more
     * retries it: if page 2 fails, page goes back to 1.
     */
    private void finishFailedRequest(final int page) {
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
}
