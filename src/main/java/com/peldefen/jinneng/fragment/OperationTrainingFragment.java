/*
 * Shows a paged list of the signed-in user's training classes, ten per page, with pull-to-refresh
 * and load-more. onCreateView binds the view and sets trainingType to 3, then builds the list and
 * listeners in initView and the Handler in initHandler. Only after that does it call autoRefresh,
 * which fires onRefresh and sends the first request. Each response is posted to the Handler with
 * the page number in what: page 1 replaces the list and any later page is appended.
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

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.adapter.StudentTrainingClassAdapter;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.entity.dto.TrainingClassStudentPageDto;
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

public class OperationTrainingFragment extends BaseFragment {

    View view;

    RecyclerView recyclerView;
    StudentTrainingClassAdapter studentTrainingClassAdapter;
    List<TrainingClassStudentPageDto> trainingClassStudentPageDtoList;
    Handler handler;
    SmartRefreshLayout refreshLayout;
    /**
     * trainingType starts at 0, but onCreateView sets it to 3 before any request is sent.
     */
    int page,trainingType = 0;

    public OperationTrainingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.owner_class_layout, container, false);
        ButterKnife.bind(view);

        // Set before initView and autoRefresh, so the very first request already carries it.
        trainingType = 3;
        initView();
        // initHandler must run before autoRefresh, because the refresh listener sends a request
        // whose callback posts to handler.
        initHandler();
        refreshLayout.autoRefresh();

        return view;
    }

    public void initView() {
        trainingClassStudentPageDtoList = new ArrayList<>();
        // The adapter is given the list that handleMessage fills and the signed-in user's id from
        // loginDto.
        studentTrainingClassAdapter = new StudentTrainingClassAdapter(getActivity(), trainingClassStudentPageDtoList,loginDto.getUserId());
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        UnscrollManager linearLayoutManager = new UnscrollManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(studentTrainingClassAdapter);

        // Refresh restarts at page 1, and load-more increments page before requesting, so pages go
        // 1, 2, 3.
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
    }

    public void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                List<TrainingClassStudentPageDto> tempList = JSON.parseArray(msg
                        .getData().get("data").toString(), TrainingClassStudentPageDto.class);
                // Page 1 is a refresh and replaces the list; later pages are appended.
                if (msg.what != 1) {
                    trainingClassStudentPageDtoList.addAll(tempList);
                    //刷新
                    studentTrainingClassAdapter.notifyDataSetChanged();
                    //结束上拉加载更多
                    refreshLayout.finishLoadMore();
                } else {
                    //清空
                    trainingClassStudentPageDtoList.clear();
                    //添加
                    trainingClassStudentPageDtoList.addAll(tempList);
                    //刷新
                    studentTrainingClassAdapter.notifyDataSetChanged();
                    //结束下拉刷新
                    refreshLayout.finishRefresh();
                    //结束上拉加载更多
                    refreshLayout.finishLoadMore();
                    //上拉加载更多是否可用
                    refreshLayout.setNoMoreData(false);
                }
                // 10 rows are requested, so fewer means the last page: 7 rows ends load-more at
                // once. A full page of 10 leaves it open, and if the next page comes back empty,
                // that ends it.
                if (tempList.size() < 10) {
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

    /**
     * type is the page number. For page 1 only the refresh animation plays, which does not call
     * onRefresh again.
     */
    public void requestVideoList(final int type) {
        if (type == 1) {
            refreshLayout.autoRefreshAnimationOnly();
        }
        String url = Resource.url + "trainingClass/findStudentTrainingClass";
        HashMap<String, Object> map = new HashMap();
        map.put("userId", String.valueOf(loginDto.getUserId()));
        // trainingType goes into the map as an Integer, while the other values are strings.
        map.put("trainingType", trainingType);
        map.put("pageNum", String.valueOf(type));
        map.put("pageSize", String.valueOf(10));
        RequestManager.getInstance().addToken(getActivity()).requestPostByAsyn(url, map, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object response) {
                DataResult dataResult = JSON.parseObject(response.toString(), DataResult.class);
                // Only result code 0 posts to the handler; any other code, and onRequestFailed,
                // leave the list unchanged and only end the pending refresh or load-more.
                if (dataResult.getCode() == 0) {

                    Bundle bundle = new Bundle();
                    bundle.putString("data", dataResult.getData().toString());
                    Message message = Message.obtain();
                    message.what = type;
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else {
                    endRequest(type);
                }

            }

            @Override
            public void onRequestFailed(String e) {
                endRequest(type);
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

}
