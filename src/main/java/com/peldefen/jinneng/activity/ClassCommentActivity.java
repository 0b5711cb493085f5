/*
 * Shows the classmates of one class as a paged list with pull-to-refresh and load-more. Both
 * gestures set page and call requestVideoList, which posts classId, the page and a page size of 10
 * to the server. The reply reaches the handler with the page number as its what, so page 1
 * replaces the list while later pages append to it. A page shorter than 10 entries tells the
 * layout there is nothing more to load.
 */
package com.peldefen.jinneng.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.adapter.ClassCommentAdapter;
import com.peldefen.jinneng.entity.dto.ClassMateNameDto;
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

public class ClassCommentActivity extends BaseActivity {
    Handler handler;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    ClassCommentAdapter classCommentAdapter;
    List<ClassMateNameDto> userTrainingClassRecordDtoList;
    /**
     * Current page, kept between calls so load-more can ask for the next one; it is reset to 1 on
     * refresh.
     */
    int page;
    Integer classId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_comment_layout);
        // Falls back to 0 when the launching intent carries no classId.
        classId = getIntent().getIntExtra("classId", 0);
        initView();
        initHandler();
    }

    public void initView() {
        userTrainingClassRecordDtoList = new ArrayList<>();
        classCommentAdapter = new ClassCommentAdapter(this, userTrainingClassRecordDtoList);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new UnscrollManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(classCommentAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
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
        // Starts the first load by firing the refresh listener, so page 1 is requested when the
        // screen opens.
        refreshLayout.autoRefresh();
    }

    public void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Parsed before branching because both the replace and the append paths use it;
                // the data arrives as a JSON string in the bundle.
                List<ClassMateNameDto> list = JSON.parseArray(msg.getData().get("data").toString(), ClassMateNameDto.class);
                // what carries the page number, so 1 means a fresh first page and any other value
                // means a further page.
                if (msg.what == 1) {
                    userTrainingClassRecordDtoList.clear();
                    userTrainingClassRecordDtoList.addAll(list);
                    classCommentAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    // Clears an earlier "no more data" state after a refresh; the size check below
                    // may set it again.
                    refreshLayout.setNoMoreData(false);
                } else {
                    userTrainingClassRecordDtoList.addAll(list);
                    classCommentAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                }
                // For example, with a page size of 10, a page of 7 items ends loading with no more
                // data, while a full page of 10 leaves load-more active.
                if (list.size() < 10) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.setNoMoreData(false);
                }
            }
        };
    }

    public void requestVideoList(final int page) {
        if (page == 1) {
            // For page 1, the refresh header animation is shown without firing the refresh
            // listener again.
            refreshLayout.autoRefreshAnimationOnly();
        }
        int pageSize = 10;
        String url = Resource.url + "classMate/findClassMateExByClassId";
        HashMap<String, Object> params = new HashMap<>();
        params.put("professionalClassId", classId);
        // Page values are sent as strings, while classId is sent as an Integer.
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        RequestManager.getInstance().addToken(ClassCommentActivity.this).requestPostByAsyn(url, params, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object response) {
                DataResult dataResult = JSON.parseObject(response.toString(), DataResult.class);
                // Only a reply with code 0 is forwarded; its data is passed on as a string in the
                // message bundle. Other codes and failed requests only end the pending refresh or
                // load-more.
                if (dataResult.getCode() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("data", dataResult.getData().toString());
                    Message msg = Message.obtain();
                    // page is final so the callback can send it back as what, which lets the
                    // handler tell which request the reply belongs to.
                    msg.what = page;
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                } else {
                    endRequest(page);
                }
            }

            @Override
            public void onRequestFailed(String error) {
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
