/*
 * Shows the signed-in user's favourites as a vertical list, loaded ten items at a time from the
 * favourtie/findUserFavourite endpoint. Pull-to-refresh resets page to 1, and load-more increments
 * it. Either way, requestVideoList posts the page number, and its success callback passes the JSON
 * data to a Handler with the page number as msg.what. The handler replaces the list for page 1,
 * appends for later pages, and stops paging when a page returns fewer than ten items. newsDtoList
 * is shared by reference with the adapter, so it is changed in place and never reassigned.
 */
package com.peldefen.jinneng.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.adapter.LearnRecommandAdapter;
import com.peldefen.jinneng.entity.dto.AppListDataDto;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.UnscrollManager;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserFavouriteActivity extends BaseActivity {
    /**
     * Page number of the latest request, counted from 1. The refresh and load-more listeners set
     * it, each time just before a request, and a failed load-more takes it back.
     */
    int page;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    LearnRecommandAdapter learnAdapter;
    /**
     * This is the same list instance the adapter displays, so every change to it must be followed
     * by notifyDataSetChanged.
     */
    List<AppListDataDto> newsDtoList;
    Handler handler;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_favourite_layout);
        initView();
        initHandler();
    }

    public void initHandler()
    {
        // A Handler created here without a looper argument is bound to the main thread. List and
        // refresh-layout updates therefore run there, whatever thread the request callback uses.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                List<AppListDataDto> temp = JSON.parseArray(msg.getData().get("data").toString(), AppListDataDto.class);
                // msg.what carries the requested page. Page 1 replaces the list and also ends the
                // refresh animation and resets the no-more-data flag; any other page appends.
                if(msg.what != 1){
                    newsDtoList.addAll(temp);
                    learnAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                }else {
                    newsDtoList.clear();
                    newsDtoList.addAll(temp);
                    learnAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(false);
                }
                // Fewer items than the page size of 10 means the server has no more. Example: page
                // 3 returns 7 items; they are appended, then load-more is switched off until a
                // refresh turns it back on.
                if(temp.size()< 10){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }else{
                    refreshLayout.setNoMoreData(false);
                }
            }
        };
    }

    public void initView()
    {
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager=new UnscrollManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(linearLayoutManager);
        newsDtoList = new ArrayList<>();
        learnAdapter = new LearnRecommandAdapter(this,newsDtoList,"[1]");
        recyclerView.setAdapter(learnAdapter);

        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1, so the handler clears the old list before
                // adding the new results.
                setPage(1);
                requestVideoList(getPage());
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                setPage(getPage() + 1);
                requestVideoList(getPage());
            }
        });
        refreshLayout.autoLoadMore(2000,0,0f,false);
        // Runs the refresh listener once when the screen opens, which loads page 1.
        refreshLayout.autoRefresh();
    }

    public void requestVideoList(final int page)
    {
        // Only page 1 shows the refresh header animation; later pages use the load-more footer
        // instead.
        if(page==1)
        {
            refreshLayout.autoRefreshAnimationOnly();
        }
        String url = Resource.url+"favourtie/findUserFavourite";
        HashMap<String,Object> map=new HashMap<>();
        map.put("userId",String.valueOf(loginDto.getUserId()));
        map.put("pageNum",String.valueOf(page));
        // This must match the 10 used in the handler's end-of-data check, or paging would stop too
        // early or never stop.
        map.put("pageSize",String.valueOf(10));

        RequestManager.getInstance().addToken(UserFavouriteActivity.this).requestPostByAsyn(url, map, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object response) {
                DataResult dataResult = JSON.parseObject(response.toString(),DataResult.class);
                // Only a result code of 0 sends a message to the handler; any other code and the
                // failure callback only end the pending refresh or load-more.
                if(dataResult.getCode().intValue() == 0)
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("data",dataResult.getData().toString());
                    Message m = Message.obtain();
                    // page is final so the anonymous callback can capture it; it becomes msg.what,
                    // which drives the handler's replace-or-append choice.
                    m.what = page;
                    m.setData(bundle);
                    handler.sendMessage(m);
                }
                else
                {
                    endRequest(page);
                }
            }

            @Override
            public void onRequestFailed(String response) {
                endRequest(page);
            }
        });
    }

    private void endRequest(final int page)
    {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(page == 1)
                {
                    refreshLayout.finishRefresh();
                }
                else
                {
                    if(getPage() == page)
                    {
                        setPage(page - 1);
                    }
                    refreshLayout.finishLoadMore();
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
