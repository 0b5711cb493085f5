/*
 * Shows a class's courses in a paged RecyclerView with pull-to-refresh and load-more. The page
 * field tracks the last requested page: refresh resets it to 1, load-more increments it, and
 * requestList posts a request for that page with classId. Successful responses go through the
 * main-thread handler, which replaces the list for page 1 and appends for later pages. Failures go
 * through endRequest, which stops the indicator and rolls the page back. A page shorter than 10
 * items marks the end of the data.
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
import com.peldefen.jinneng.adapter.OwnerCourseAdapter;
import com.peldefen.jinneng.entity.dto.ClassCoursePageDto;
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

public class OwnerCourseActivity extends BaseActivity {
    Integer classId;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    List<ClassCoursePageDto> classCoursePageDtoList;
    OwnerCourseAdapter adapter;
    int page;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.owner_course_activity);
        ButterKnife.bind(this);
        // Defaults to 0 when the extra is missing; it is sent as professionalClassId.
        classId = getIntent().getIntExtra("classId", 0);
        initView();
        initHandler();
    }

    public void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        classCoursePageDtoList = new ArrayList<>();
        adapter = new OwnerCourseAdapter(this, classCoursePageDtoList);
        LinearLayoutManager linearLayoutManager = new UnscrollManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                setPage(1);
                requestList(getPage());

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                setPage(getPage() + 1);
                requestList(getPage());

            }
        });
        // Triggers onRefresh, which requests page 1 as the first load.
        refreshLayout.autoRefresh();
    }

    /**
     * key is the page number and also becomes the handler's message code, so page 1 and later
     * pages can be told apart when the response arrives.
     */
    public void requestList(final int key) {

        if (key == 1) {
            // Shows the refresh header for page 1 without triggering the refresh listener again.
            refreshLayout.autoRefreshAnimationOnly();
        }
        String url = Resource.url + "classCourse/findAppClassCourse";
        HashMap<String, Object> params = new HashMap<>();
        params.put("professionalClassId", classId);
        params.put("pageNum", String.valueOf(key));
        // Must match the size-10 check in the handler that detects the last page.
        params.put("pageSize", String.valueOf(10));
        RequestManager.getInstance().addToken(this).requestPostByAsyn(url, params, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                DataResult dataResult = JSON.parseObject(result.toString(), DataResult.class);
                if (dataResult.getCode() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("data", dataResult.getData().toString());
                    Message msg = Message.obtain();
                    msg.what = key;
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                } else {
                    endRequest(key);
                }


            }

            @Override
            public void onRequestFailed(String failMsg) {
                endRequest(key);
            }
        });
    }

    /**
     * Posts to the handler so the indicator is updated on the main thread. For page 1 it only
     * stops refreshing. For later pages it undoes the increment only if no newer request has
     * changed page since. Example: page 3 fails while page is still 3, so page returns to 2 and
     * the next load-more asks for 3 again.
     */
    private void endRequest(final int key) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (key == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    if (getPage() == key) {
                        setPage(key - 1);
                    }
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    public void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bundle = msg.getData();
                List<ClassCoursePageDto> buffers = JSON.parseArray(bundle.get("data").toString(), ClassCoursePageDto.class);
                // what carries the page number: 1 replaces the whole list and clears the
                // no-more-data flag, while any other page appends.
                if (msg.what != 1) {
                    classCoursePageDtoList.addAll(buffers);

                    adapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                } else {
                    classCoursePageDtoList.clear();
                    classCoursePageDtoList.addAll(buffers);
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(false);
                }

                // A short page, such as 7 of 10 items, ends load-more. A full page of 10 keeps
                // load-more available, even if the next page turns out to be empty.
                if (buffers.size() < 10) {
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
    }
}
