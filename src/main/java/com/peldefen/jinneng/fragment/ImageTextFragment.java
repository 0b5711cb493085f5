/*
 * Shows a paged list of video news items for one fixed parent type, using a classic
 * pull-to-refresh frame with load-more. The frame's refresh handler and load-more listener set the
 * page and call requestVideoList. That method posts the parent type, page number and a page size
 * of 10. A successful response's data array is sent as a JSON string in a Message to the Handler,
 * which replaces the list on page 1, appends otherwise and switches load-more on or off. The first
 * load is started automatically 500 ms after the view is built.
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

public class ImageTextFragment extends BaseFragment {
    View view;
    RecyclerView recyclerView;
    PtrClassicFrameLayout ptrClassicFrameLayout;
    int page;
    /**
     * Parent type id, set to 5 in onCreateView and sent as "parentTypeId"; requestVideoList's own
     * parameter named type shadows it and holds the page number.
     */
    int type;
    Handler handler;
    List<VideoNewsDto> videoNewsDtoList;
    VideoAdapter videoAdapter;
    RecyclerAdapterWithHF refreshAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.audio_recommand_fragment,container,false);
        type = 5;
        // The handler is created before initView so it exists before the delayed auto-refresh can
        // start a request.
        initHandler();
        initView();
        return view;
    }

    public void initHandler(){
        // Bound to the main thread's Looper because it is built during onCreateView, so list and
        // frame updates run on the UI thread.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String dataString = msg.getData().get("data").toString();
                List<VideoNewsDto> dataList = JSON.parseArray(dataString,VideoNewsDto.class);
                // msg.what is the page number: page 1 clears and refills the list, ends the
                // refresh and re-enables load-more; other pages append and end the load-more.
                if(msg.what!=1){
                    videoNewsDtoList.addAll(dataList);
                    refreshAdapter.notifyDataSetChanged();
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }else {
                    videoNewsDtoList.clear();
                    videoNewsDtoList.addAll(dataList);
                    refreshAdapter.notifyDataSetChanged();
                    ptrClassicFrameLayout.refreshComplete();
                    ptrClassicFrameLayout.setLoadMoreEnable(true);
                }
                // A page shorter than the page size of 10 disables load-more. Example: page 2
                // returning 4 items is appended and load-more is switched off until the next
                // refresh re-enables it.
                if(dataList.size()<10){
                    ptrClassicFrameLayout.setLoadMoreEnable(false);
                }else {
                    ptrClassicFrameLayout.setLoadMoreEnable(true);
                }

            }
        };
    }

    public void initView(){
        recyclerView = view.findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        videoNewsDtoList = new ArrayList<>();
        videoAdapter = new VideoAdapter(getActivity(),videoNewsDtoList);
        // The list is shown through this wrapper, so change notifications go to refreshAdapter
        // rather than videoAdapter.
        refreshAdapter = new RecyclerAdapterWithHF(videoAdapter);
        recyclerView.setAdapter(refreshAdapter);
        ptrClassicFrameLayout = view.findViewById(R.id.refresh);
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
                setPage(getPage()+1);
                requestVideoList(getPage());
            }
        });

        // Triggers the first page-1 load 500 ms after initView, going through onRefreshBegin
        // above.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override public void run() {
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 500);
    }


    public void requestVideoList(final int type) {
        String url = Resource.url + "videoNews/findVideoNewsPageByParentType";
        HashMap<String,Object> params = new HashMap<>();
        // this.type is the fixed parent type id, while the unqualified type below is the page
        // number.
        params.put("parentTypeId",String.valueOf(this.type));
        params.put("pageNum",String.valueOf(type));
        params.put("pageSize",String.valueOf(10));
        RequestManager.getInstance().requestPostByAsyn(url, params, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                DataResult dataResult = JSON.parseObject(result.toString(),DataResult.class);
                // Only a result code of 0 posts a message; the page number rides in msg.what.
                if(dataResult.getCode()==0){
                    Bundle bundle = new Bundle();
                    bundle.putString("data",dataResult.getData().toString());
                    Message msg = Message.obtain();
                    msg.what = type;

                    msg.setData(bundle);

                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onRequestFailed(String message) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(type!=1){
                            if(getPage()==type){
                                setPage(type-1);
                            }
                            ptrClassicFrameLayout.loadMoreComplete(true);
                        }else {
                            ptrClassicFrameLayout.refreshComplete();
                        }
                    }
                });
            }
        });
    }

    public int getPage(){
        return page;
    }

    public void setPage(int page){
        this.page = page;
    }
}
