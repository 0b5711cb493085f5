/*
 * Lists the logged-in teacher's training classes ten at a time, with pull-to-refresh and
 * load-more. Refresh resets the page to 1 and load-more increments it. requestVideoList posts
 * userId, pageNum and pageSize, and on a code-0 reply sends the data JSON to a main-thread
 * Handler, with the page number stored in the message's what. The handler replaces the list for
 * page 1 or appends to it otherwise, ends the animations and marks the end of the data when a page
 * comes back short.
 */
package com.peldefen.jinneng.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.adapter.TeacherTrainingClassAdapter;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.entity.dto.TrainingClassPageDto;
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

public class TrainingManagementActivity extends BaseActivity {

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    /**
     * The current page number, counted from 1 and shared by the refresh and load-more listeners.
     */
    int page;
    TeacherTrainingClassAdapter teacherTrainingClassAdapter;
    Handler handler;
    /**
     * This same list instance is given to the adapter; the handler changes it in place and then
     * notifies the adapter, so it must not be reassigned.
     */
    List<TrainingClassPageDto> trainingClassPageDtoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.training_management_layout);
        initView();
        initHandler();
    }

    public void initView(){
        trainingClassPageDtoList = new ArrayList<>();
        teacherTrainingClassAdapter = new TeacherTrainingClassAdapter(TrainingManagementActivity
                .this, trainingClassPageDtoList);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new UnscrollManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(teacherTrainingClassAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1, which makes the handler replace the list
                // instead of appending to it.
                setPage(1);
                requestVideoList(getPage());
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is increased before the request, and the new value is the page that
                // gets requested.
                setPage(getPage()+1);
                requestVideoList(getPage());
            }
        });
        // autoRefresh fires the refresh listener above, so page 1 loads when the screen opens
        // without the user pulling.
        refreshLayout.autoRefresh();
    }

    public void initHandler(){
        // The no-argument Handler binds to the looper of the thread that creates it, here the main
        // thread, so the list and view updates run on the main thread whichever thread the request
        // callback uses.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The "data" value is the JSON array text of this page's TrainingClassPageDto
                // rows.
                String json = msg.getData().get("data").toString();
                List<TrainingClassPageDto> pageDtoList = JSON.parseArray(json,
                        TrainingClassPageDto.class);
                // what holds the requested page. Page 1 replaces all rows and clears the
                // no-more-data state; any other page is appended.
                if(msg.what == 1){
                    trainingClassPageDtoList.clear();
                    trainingClassPageDtoList.addAll(pageDtoList);
                    teacherTrainingClassAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(false);
                }else{
                    trainingClassPageDtoList.addAll(pageDtoList);
                    teacherTrainingClassAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                }
                // A page shorter than the page size of 10 marks the end of the data. For example,
                // 7 rows on page 3 disable load-more. A full page of exactly 10 keeps it enabled,
                // and the next, empty page then disables it.
                if(pageDtoList.size() < 10){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }else{
                    refreshLayout.setNoMoreData(false);
                }
            }
        };
    }

    public void requestVideoList(final int page){
        if(page == 1){
            // On page 1 only the header animation is shown, without firing the refresh listener
            // again, so a request made from onRefresh does not start another one.
            refreshLayout.autoRefreshAnimationOnly();
        }
        String url = Resource.url + "trainingClass/findTeacherTrainingClass";
        HashMap<String,Object> map = new HashMap<>();
        map.put("userId",String.valueOf(loginDto.getUserId()));
        map.put("pageNum",String.valueOf(page));
        // This page size must match the 10 used as the end-of-data threshold in the handler.
        map.put("pageSize",String.valueOf(10));
        RequestManager.getInstance().addToken(this).
                requestPostByAsyn(url, map, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object data) {
                DataResult dataResult = JSON.parseObject(data.toString(), DataResult.class);
                // A nonzero code sends no message; like a failed request, it only ends the
                // refresh or load-more animation.
                if(dataResult.getCode() == 0){
                    Bundle bundle = new Bundle();
                    bundle.putString("data",dataResult.getData().toString());
                    Message message = Message.obtain();
                    // page is the final parameter captured by the callback, so the reply carries
                    // the page it asked for even if the field has changed since.
                    message.what = page;
                    message.setData(bundle);
                    handler.sendMessage(message);
                }else{
                    endRequest(page);
                }
            }

            @Override
            public void onRequestFailed(String errorMsg) {
                endRequest(page);
            }
        });
    }

    private void endRequest(final int page){
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(page == 1){
                    refreshLayout.finishRefresh();
                }else{
                    // A failed load-more takes the page back, so the next one asks for it again.
                    if(getPage() == page){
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
