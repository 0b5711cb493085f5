/*
 * Shows teachers in a two-column grid with pull-to-refresh and load-more paging. The page field
 * holds the page last asked for: a refresh sets it to 1 and a load-more adds 1. requestVideoList
 * posts pageNum and a pageSize of 10. A successful response sends the data JSON to the handler in
 * a Message whose what is the page number. The handler replaces the list for page 1 and appends
 * for later pages, and fewer than 10 items marks the end of the data. Failures run endRequest,
 * which stops the spinners and rolls back a failed load-more page.
 */
package com.peldefen.jinneng.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.adapter.TeacherAdapter;
import com.peldefen.jinneng.entity.Teacher;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.UnscrollGridManager;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TeacherListActivity extends BaseActivity {

    RecyclerView recyclerView;
    TeacherAdapter teacherAdapter;
    List<Teacher> teacherList;
    SmartRefreshLayout refreshLayout;
    /**
     * Starts at 0. Both listeners and endRequest read and write it on the main thread.
     */
    int page;
    /**
     * Responses arrive asynchronously after onCreate, by which time initHandler has assigned this.
     */
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_list_layout);
        ButterKnife.bind(this);
        // initView starts the first load through autoRefresh. The handler is assigned right after,
        // in the same onCreate call.
        initView();
        initHandler();
    }

    public void initView(){
        teacherList = new ArrayList<>();
        teacherAdapter = new TeacherAdapter(this,teacherList);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.recycler_view);
        UnscrollGridManager unscrollGridManager = new UnscrollGridManager(this,2);
        recyclerView.setLayoutManager(unscrollGridManager);
        recyclerView.setAdapter(teacherAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull always restarts from page 1.
                setPage(1);
                requestVideoList(getPage());
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request. endRequest undoes this if the request
                // fails.
                setPage(getPage()+1);
                requestVideoList(getPage());
            }
        });

        // Triggers the refresh listener, which loads page 1 when the screen opens.
        refreshLayout.autoRefresh();
    }

    public void initHandler(){
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The bundle's "data" entry holds the JSON array text put there by
                // requestVideoList.
                List<Teacher> data = JSON.parseArray(msg.getData().get("data").toString(), Teacher.class);

                // msg.what carries the page number, so any page other than 1 appends. For example,
                // page 3 adds to the list already shown.
                if(msg.what != 1){
                    teacherList.addAll(data);
                    teacherAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                } else {
                    teacherList.clear();
                    teacherList.addAll(data);
                    teacherAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    // A refresh also ends any pending load-more and clears the no-more-data flag,
                    // so paging can resume after a pull.
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(false);
                }

                // With pageSize 10, a reply of 7 items shows the no-more-data footer. Exactly 10
                // items leave load-more enabled, even if the next page is empty.
                if(data.size()<10){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }else{
                    refreshLayout.setNoMoreData(false);
                }
            }
        };
    }

    public void requestVideoList(int page) {
        // For page 1 the header animation is shown without calling the refresh listener again.
        if(page==1) refreshLayout.autoRefreshAnimationOnly();
        String url = Resource.url + "teacher/findAppTeacherByPage";
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNum", String.valueOf(page));
        // The page size is fixed at 10; the handler's end-of-data test depends on the same number.
        map.put("pageSize", String.valueOf(10));
        RequestManager.getInstance().addToken(this).requestPostByAsyn(url, map, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object data) {
                DataResult dataResult = JSON.parseObject(data.toString(),DataResult.class);
                if (dataResult.getCode()==0){
                    Bundle bundle = new Bundle();
                    bundle.putString("data",dataResult.getData().toString());
                    Message message = Message.obtain();
                    // The page travels as message.what, so the handler can tell a refresh from an
                    // append.
                    message.what = page;
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else {
                    endRequest(page);
                }
            }

            @Override
            public void onRequestFailed(String msg) {
                endRequest(page);
            }
        });
    }

    /**
     * Runs on the handler's thread so the refresh layout is touched from the main thread. It
     * applies both to non-zero codes and to failed requests.
     */
    private void endRequest(final int page) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    // The page is rolled back only if no newer change has happened. For example, a
                    // failed page 3 sets page to 2, so the next load-more asks for page 3 again.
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
}
