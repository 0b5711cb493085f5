/*
 * Lists a class's mate courses ten at a time, with pull-to-refresh and load-more. Both gestures
 * set the page counter and call requestList. A successful response goes to a Handler with the page
 * number as msg.what. The handler replaces the list for page 1 or appends later pages, then tells
 * the refresh layout whether more pages remain. onResume triggers a refresh, so page 1 reloads
 * each time the screen returns.
 */
package com.peldefen.jinneng.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.adapter.DossierCourseAdapter;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.entity.dto.MateCoursePageDto;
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
import java.util.Map;

public class DossierCourseActivity extends BaseActivity {


    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    List<MateCoursePageDto> classCoursePageDtoList;
    DossierCourseAdapter adapter;
    Integer classId;
    Handler handler;
    int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.owner_course_activity);
        ButterKnife.bind(this);

        // Defaults to 0 when the extra is absent, and that 0 is still sent as professionalClassId.
        classId = getIntent().getIntExtra("classId", 0);

        initView();
        initHandler();
    }

    public void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        classCoursePageDtoList = new ArrayList<>();
        adapter = new DossierCourseAdapter(this, classCoursePageDtoList);
        LinearLayoutManager manager = new UnscrollManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1, which the handler treats as replacing the
                // whole list.
                setPage(1);
                requestList(getPage());
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter advances before the request; endRequest moves it back if the
                // request fails or returns a non-zero code.
                setPage(getPage() + 1);
                requestList(getPage());
            }
        });
    }

    public void requestList(final int page) {
        if (page == 1) {
            refreshLayout.autoRefreshAnimationOnly();
        }
        String url = Resource.url + "classCourse/findClassMateCourseList";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("professionalClassId", classId);
        params.put("userId", loginDto.getUserId());
        params.put("pageNum", String.valueOf(page));
        // This page size of 10 must match the 10 in the handler's end-of-data check.
        params.put("pageSize", String.valueOf(10));

        RequestManager.getInstance().addToken(this).requestPostByAsyn(url, params, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object o) {
                DataResult result = JSON.parseObject(o.toString(), DataResult.class);
                // Only code 0 posts a message. Any other code, like a failed request, leaves the
                // list unchanged and only ends the pending refresh or load-more.
                if (result.getCode() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("data", result.getData().toString());
                    Message message = Message.obtain();
                    // Putting the page in what lets the handler tell a first page from a later one
                    // without reading the shared page field, which may already have moved on.
                    message.what = page;
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else {
                    endRequest(page);
                }
            }

            @Override
            public void onRequestFailed(String s) {
                endRequest(page);
            }
        });
    }

    /**
     * Ends the refresh (page 1) or the load-more of a failed request on the handler's thread; a
     * failed load-more takes the page back, so the next one asks for the same page again.
     */
    private void endRequest(final int page) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    if (getPage() == page) {
                        setPage(page - 1);
                    }
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    public void initHandler() {
        // The Handler is created on the main thread in onCreate, so handleMessage runs on that
        // thread and the UI updates from the network callback happen there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                List<MateCoursePageDto> pageDtoList = JSON.parseArray(msg.getData().get("data")
                        .toString(), MateCoursePageDto.class);
                if (msg.what == 1) {
                    classCoursePageDtoList.clear();
                    classCoursePageDtoList.addAll(pageDtoList);
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(false);
                } else {
                    classCoursePageDtoList.addAll(pageDtoList);
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                }

                // Fewer than 10 items marks the last page. With 23 courses, pages 1 and 2 return
                // 10 each and page 3 returns 3, which turns off load-more.
                if (pageDtoList.size() < 10) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.setNoMoreData(false);
                }
            }
        };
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
        // This fires onRefresh, so every return to the screen reloads from page 1.
        refreshLayout.autoRefresh();
    }
}
