/*
 * Shows a paged list of news items of parent type 8 in a pull-to-refresh view, 10 items per page.
 * The list adapter is wrapped in a header/footer adapter, and every change is notified through
 * that wrapper. Refresh and load-more call requestVideoList, which posts the query and, on code 0,
 * hands the data string to the handler with the page in Message.what. The handler replaces rows
 * for page 1 and appends them otherwise, while finishFailedLoad ends the gesture and rolls back a
 * failed load-more.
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

public class CultureFragment extends BaseFragment {

    /**
     * News parent type id sent with each request; set to 8 in onCreateView.
     */
    int type;
    View view;
    /**
     * Page last asked for by refresh or load-more, 1-based; 0 until the first refresh.
     */
    int page;
    PtrClassicFrameLayout ptrClassicFrameLayout;
    RecyclerAdapterWithHF refreshAdapter;
    RecyclerView recyclerView;
    LearnAdapter learnAdapter;
    /**
     * The adapter is built on this instance, so the handler must change it in place rather than
     * assign a new list.
     */
    List<NewsDto> newsDtoList;
    Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        view = inflater.inflate(R.layout.learn_recommand_fragment,container,false);
        initView();
        // type is set after initView, which is still before any request: the direct call below
        // comes next and the delayed auto refresh fires 500 ms later.
        type = 8;
        // Loads page 1 at once; the auto refresh scheduled in initView then requests page 1 again.
        requestVideoList(1);
        return view;
    }

    public void initView() {
        // The handler is made first in initView, so it exists before any request that could post a
        // reply to it.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                List<NewsDto> tempList = JSON.parseArray(msg.getData().get("data").toString(),NewsDto.class);
                if(msg.what != 1) {
                    newsDtoList.addAll(tempList);
                    // The wrapper adapter is notified, not learnAdapter, because the wrapper is
                    // the one set on the recycler view.
                    refreshAdapter.notifyDataSetChanged();
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }else {
                    newsDtoList.clear();
                    newsDtoList.addAll(tempList);
                    refreshAdapter.notifyDataSetChanged();
                    ptrClassicFrameLayout.refreshComplete();
                    ptrClassicFrameLayout.setLoadMoreEnable(true);
                }
                // A short page ends paging. Example: page 2 returns 6 items, so they are appended
                // and load-more is disabled; 10 items leave it enabled.
                if (tempList.size()<10){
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
        newsDtoList = new ArrayList<>();
        learnAdapter = new LearnAdapter(getActivity(),newsDtoList);
        // The wrapper adds the header and footer the refresh layout needs for its load-more
        // footer.
        refreshAdapter = new RecyclerAdapterWithHF(learnAdapter);
        recyclerView.setAdapter(refreshAdapter);
        ptrClassicFrameLayout = view.findViewById(R.id.refresh);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The page field is set only here, in load-more and back after a failed
                // load-more. The direct call in onCreateView leaves it unchanged.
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
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delay gives the layout time to be attached and measured before the refresh
                // header is shown.
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 500);
    }

    public void requestVideoList(final int page) {
        String url = Resource.url + "news/findNewsListByParentType";
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("parentTypeId",String.valueOf(type));
        paramsMap.put("pageNum", String.valueOf(page));
        paramsMap.put("pageSize", String.valueOf(10));
        // Sent without addToken, unlike the class lists, so the request carries no login token.
        RequestManager.getInstance().requestPostByAsyn(url, paramsMap, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                DataResult dataResult = JSON.parseObject(result.toString(), DataResult.class);
                if (dataResult.getCode().intValue() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("data", dataResult.getData().toString());
                    Message message = Message.obtain();
                    // what holds the page so the handler can tell page 1 from a load-more.
                    message.what = page;
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else {
                    finishFailedLoad(page);
                }
            }

            @Override
            public void onRequestFailed(String error) {
                finishFailedLoad(page);
            }
        });
    }

    private void finishFailedLoad(final int page) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Example: with page at 3, a failed request for page 3 sets it to 2, so the next
                // load-more asks for 3 again. If a refresh has since reset the page, it is left
                // alone.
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
