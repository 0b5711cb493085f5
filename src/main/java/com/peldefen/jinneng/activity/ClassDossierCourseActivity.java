/*
 * Shows the paged course list for one class, identified by the classId extra and the logged-in
 * user's id. Refresh and load-more call requestList. A successful response is posted with its page
 * number to the handler, which replaces the rows for page 1, appends them otherwise, and stops
 * load-more after a short page. The first load starts in onResume, so the list reloads from page 1
 * each time the activity returns to the foreground.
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
import com.peldefen.jinneng.adapter.ClassDossierCourseAdapter;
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

public class ClassDossierCourseActivity extends BaseActivity {
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    ClassDossierCourseAdapter adapter;
    List<MateCoursePageDto> classCoursePageDtoList;
    Handler handler;
    int page;
    Integer classId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.owner_course_activity);
        ButterKnife.bind(this);
        // Class id from the launching intent. It is 0 when the extra is absent.
        classId = getIntent().getIntExtra("classId", 0);
        initView();
        // The handler is set here, before onResume triggers the first request that posts to it.
        initHandler();
    }

    public void initView() {
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.recycler_view);
        classCoursePageDtoList = new ArrayList<>();
        adapter = new ClassDossierCourseAdapter(this, classCoursePageDtoList);
        LinearLayoutManager layoutManager=new UnscrollManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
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
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more advances the page first, e.g. from 1 to 2, and the handler appends
                // that page.
                setPage(getPage() + 1);
                requestList(getPage());
            }
        });
    }

    public void requestList(int page) {
        if (page == 1) {
            // For page 1, this only shows the refresh animation and does not fire onRefresh again.
            refreshLayout.autoRefreshAnimationOnly();
        }
        String url = Resource.url + "classCourse/findClassMateCourseList";
        HashMap<String, Object> params = new HashMap<>();
        // classId and the user id are sent as they are; page number and size go as strings.
        params.put("professionalClassId", classId);
        params.put("userId", loginDto.getUserId());
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", String.valueOf(10));
        RequestManager.getInstance().addToken(this).requestPostByAsyn(url, params, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object response) {
                DataResult dataResult = JSON.parseObject(response.toString(), DataResult.class);
                if (dataResult.getCode() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("data", dataResult.getData().toString());
                    Message message = Message.obtain();
                    // The page number rides in what, so the handler can tell a fresh load from an
                    // append.
                    message.what = page;
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else {
                    endRequest(page);
                }
            }

            @Override
            public void onRequestFailed(String message) {
                endRequest(page);
            }
        });
    }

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
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                List<MateCoursePageDto> list = JSON.parseArray(msg.getData().get("data").toString(), MateCoursePageDto.class);
                // Page 1 clears and refills the list shared with the adapter and resets the
                // no-more-data flag; any other page appends.
                if (msg.what != 1) {
                    classCoursePageDtoList.addAll(list);
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                } else {
                    classCoursePageDtoList.clear();
                    classCoursePageDtoList.addAll(list);
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(false);
                }
                // With pageSize 10, a page of 4 rows ends load-more, while a page of 10 rows
                // leaves it enabled.
                if (list.size() < 10) {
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
        // autoRefresh fires onRefresh, which resets to page 1 and reloads the list.
        refreshLayout.autoRefresh();
    }
}
