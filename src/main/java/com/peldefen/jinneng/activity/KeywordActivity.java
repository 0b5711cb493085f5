/*
 * Searches news by keyword and shows the results in a paged list with pull-to-refresh and
 * load-more. Submitting a query stores the keyword and starts a refresh, which resets page to 1,
 * while load-more adds one to page. requestVideoList posts the keyword, the page and a page size
 * of 10, then passes the data JSON to handler with the page number as message.what, so page 1
 * replaces the list and later pages append to it. A failure goes through endRequest, which stops
 * the spinner and takes back a failed load-more page.
 */
package com.peldefen.jinneng.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.SearchView;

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

public class KeywordActivity extends BaseActivity{
    SmartRefreshLayout refreshLayout ;
    RecyclerView recyclerView;
    List<AppListDataDto> newsDtoList;
    LearnRecommandAdapter learnAdapter;
    Handler handler;
    /**
     * Last requested page, starting at 1 on refresh; endRequest lowers it when a load-more fails.
     */
    int page;
    SearchView searchView;
    String keyword;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.keyword_activity);
        initView();

        initHandler();
    }

    public void initView(){
        newsDtoList=new ArrayList<>();
        learnAdapter=new LearnRecommandAdapter(this,newsDtoList);
        searchView=findViewById(R.id.search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The keyword is stored before autoRefresh so the refresh's request sends it as
                // newsTitle.
                keyword=searchView.getQuery().toString();
                refreshLayout.autoRefresh();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        refreshLayout=findViewById(R.id.refresh);
        recyclerView=findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager=new UnscrollManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(learnAdapter);
        /**
         * 下拉刷新
         */
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                setPage(1);
                requestVideoList(getPage());
            }
        });

        /**
         * 上拉加载
         */
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                setPage(getPage()+1);
                requestVideoList(getPage());
            }
        });
    }

    public void initHandler(){
        handler=new Handler(){
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                // message.what is the page number, so 1 means a refresh that replaces the list and
                // any other value is a load-more that appends.
                List<AppListDataDto> list= JSON.parseArray(msg.getData().get("data").toString(),AppListDataDto.class);
                if(msg.what!=1){
                    newsDtoList.addAll(list);
                    learnAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                }else{
                    newsDtoList.clear();
                    newsDtoList.addAll(list);
                    learnAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(false);
                }
                // A page with fewer than 10 items is taken as the last one; for example 7 items
                // ends load-more, while a full page of 10 lets it go on.
                if(list.size()<10){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }else{
                    refreshLayout.setNoMoreData(false);
                }
            }
        };
    }

    public void requestVideoList(int page){
        if(page==1){
            // Page 1 shows the refresh animation without triggering another onRefresh, which would
            // send the request again.
            refreshLayout.autoRefreshAnimationOnly();
        }
        String url=Resource.url+"news/queryNewsList";
        HashMap<String,Object> parameter=new HashMap<>();
        parameter.put("newsTitle",keyword);
        // Both paging values are sent as strings.
        parameter.put("pageNum",String.valueOf(page));
        parameter.put("pageSize",String.valueOf(10));
        RequestManager.getInstance().addToken(KeywordActivity.this).requestPostByAsyn(url, parameter, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                DataResult dataResult= JSON.parseObject(result.toString(),DataResult.class);
                if(dataResult.getCode()==0){
                    Bundle bundle=new Bundle();
                    bundle.putString("data",dataResult.getData().toString());
                    Message message=Message.obtain();
                    // Carries the page number so the handler knows whether to replace or append.
                    message.what=page;
                    message.setData(bundle);
                    handler.sendMessage(message);

                }else {
                    endRequest(page);
                }
            }

            @Override
            public void onRequestFailed(String failedMsg) {
                endRequest(page);
            }
        });
    }

    /**
     * Ends the refresh (page 1) or the load-more of a failed request on the handler's thread; a
     * failed load-more takes the page back, so the next one asks for the same page again.
     */
    private void endRequest(final int page){
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (page == 1){
                    refreshLayout.finishRefresh();
                }else {
                    if (getPage() == page){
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

    @Override
    protected void onResume() {
        super.onResume();
    }
}
