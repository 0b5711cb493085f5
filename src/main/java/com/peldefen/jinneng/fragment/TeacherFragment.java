/*
 * Shows a two-column grid of teacher entries from teacher/findAppTeacherByPage, ten per request,
 * with pull-to-refresh and load-more on a SmartRefreshLayout. The listeners set the shared page
 * field and call requestVideoList. Its callback passes the JSON data to a main-thread Handler with
 * the page in Message.what, which replaces the list on page 1 and appends otherwise. endRequest
 * ends the spinner when no data comes and rolls page back after a failed load-more.
 */
package com.peldefen.jinneng.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import java.util.Map;

/**
 * 名师观点
 */
public class TeacherFragment extends BaseFragment {

    View view;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    List<Teacher> teacherList;
    TeacherAdapter teacherAdapter;
    Handler handler;
    int page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.teacher_fragment_layout, container, false);
        initView();
        // initHandler must have run before any response arrives, because both request callbacks go
        // through handler.
        initHandler();
        return view;
    }

    public void initView() {

        teacherList = new ArrayList<>();
        teacherAdapter = new TeacherAdapter(getActivity(), teacherList);
        refreshLayout = view.findViewById(R.id.refresh);

        recyclerView = view.findViewById(R.id.recycler_view);
        UnscrollGridManager gridManager = new UnscrollGridManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridManager);
        recyclerView.setAdapter(teacherAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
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
        // Starts the first load: the refresh listener sets page to 1 and requests it.
        refreshLayout.autoRefresh();
    }

    public void initHandler() {

        // Made with no Looper argument on the thread running onCreateView, so handleMessage and
        // endRequest's runnables run on the main thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                List<Teacher> dtoList = JSON.parseArray(msg.getData().get("data").toString(), Teacher.class);
                // what carries the page: 1 clears the list and resets the footer, and any other
                // page appends and ends the load-more.
                if (msg.what != 1) {
                    teacherList.addAll(dtoList);
                    teacherAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                } else {
                    teacherList.clear();
                    teacherList.addAll(dtoList);
                    teacherAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(false);
                }
                // A page of fewer than ten, the pageSize sent, marks the end. For example, page 3
                // with 6 teachers appends 6, and the footer shows no more data until a page-1
                // answer brings ten items.
                if (dtoList.size() < 10) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.setNoMoreData(false);
                }
            }
        };

    }

    public void requestVideoList(final int page) {
        // autoRefreshAnimationOnly shows the refresh header for page 1 without calling onRefresh,
        // so it does not start a second request.
        if (page == 1) {
            refreshLayout.autoRefreshAnimationOnly();
        }
        String url = Resource.url + "teacher/findAppTeacherByPage";
        Map<String, Object> param = new HashMap<>();
        param.put("pageNum", String.valueOf(page));
        param.put("pageSize", String.valueOf(10));
        // Code 0 sends the data as JSON text with what set to the page; other codes and failures
        // go to endRequest with the same page.
        RequestManager.getInstance().addToken(getActivity()).requestPostByAsyn(url, param, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object response) {

                DataResult dataResult = JSON.parseObject(response.toString(), DataResult.class);
                // Only code 0 posts a message. Other codes and failed requests leave the list as
                // it is and only end the pending refresh or load-more.
                if (dataResult.getCode() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("data", dataResult.getData().toString());
                    Message message = Message.obtain();
                    message.what = page;
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else {
                    endRequest(page);
                }
            }

            @Override
            public void onRequestFailed(final String msg) {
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
                    // Steps back only while page still equals the failed page, so a refresh that
                    // set it to 1 meanwhile is kept. For example, if page 2 fails with page at 2,
                    // page becomes 1 and the next load-more asks for 2 again.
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
