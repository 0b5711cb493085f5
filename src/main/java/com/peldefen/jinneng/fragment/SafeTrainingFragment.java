/*
 * Lists the current user's training classes page by page, ten per page, with pull-to-refresh and
 * load-more. The listeners set page and call requestVideoList. The request callback posts one page
 * of JSON to handler, which replaces the rows on page 1 and appends them otherwise. The user id
 * comes from loginDto, which this class does not declare; it must be set before initView, since
 * the adapter and every request read it. initHandler runs before autoRefresh, so handler exists
 * before any reply can arrive.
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

public class SafeTrainingFragment extends BaseFragment {

    View view;
    Handler handler;
    SmartRefreshLayout refreshLayout;
    StudentTrainingClassAdapter studentTrainingClassAdapter;
    List<TrainingClassStudentPageDto> trainingClassStudentPageDtoList;
    RecyclerView recyclerView;
    int page;
    /**
     * Sent with every request; onCreateView sets it to 1, replacing the initial 0.
     */
    int trainingType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        view = inflater.inflate(R.layout.owner_class_layout,container,false);
        ButterKnife.bind(view);
        // Set before the first refresh so every request carries this type.
        trainingType = 1;
        initView();
        initHandler();
        // Starts the first load; the refresh listener sets page 1 and requests it.
        refreshLayout.autoRefresh();
        return view;

    }

    public void initView(){
        trainingClassStudentPageDtoList = new ArrayList<>();
        // Shares trainingClassStudentPageDtoList with the handler and receives the current user's
        // id.
        studentTrainingClassAdapter = new StudentTrainingClassAdapter(getActivity(),trainingClassStudentPageDtoList,loginDto.getUserId());
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        UnscrollManager linearLayoutManager = new UnscrollManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(studentTrainingClassAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1, which the handler treats as a replace.
                setPage(1);
                requestVideoList(getPage());
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances page first, so the reply is appended after the rows already shown.
                setPage(getPage() + 1);
                requestVideoList(getPage());
            }
        });
    }

    public void initHandler(){
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                List<TrainingClassStudentPageDto> list = JSON.parseArray(msg.getData().get("data").toString(), TrainingClassStudentPageDto.class);
                // what carries the page number: page 1 clears and refills the list, later pages
                // append.
                if (msg.what == 1){
                    trainingClassStudentPageDtoList.clear();
                    trainingClassStudentPageDtoList.addAll(list);
                    studentTrainingClassAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(false);
                }else {
                    trainingClassStudentPageDtoList.addAll(list);
                    studentTrainingClassAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                }
                // Ten is the pageSize sent with the request, so a shorter page marks the end; for
                // example 7 rows stops load-more, while 10 allows another page.
                if (list.size() < 10){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }else {
                    refreshLayout.setNoMoreData(false);
                }
            }
        };
    }

    public void requestVideoList(final int page){
        if (page == 1){
            refreshLayout.autoRefreshAnimationOnly();
        }
        String url = Resource.url + "trainingClass/findStudentTrainingClass";
        HashMap<String ,Object> map = new HashMap<>();
        // userId goes as a string, while trainingType is put as an int.
        map.put("userId",String.valueOf(loginDto.getUserId()));
        map.put("trainingType",trainingType);
        map.put("pageNum",String.valueOf(page));
        map.put("pageSize",String.valueOf(10));
        RequestManager.getInstance().addToken(getActivity()).requestPostByAsyn(url, map, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object data) {
                DataResult dataResult = JSON.parseObject(data.toString(), DataResult.class);
                // Only a code of 0 posts a message; other codes and onRequestFailed only end the
                // pending refresh or load-more.
                if (dataResult.getCode() == 0){
                    Bundle bundle = new Bundle();
                    bundle.putString("data",dataResult.getData().toString());
                    Message msg = Message.obtain();
                    // page is the final parameter, so the message carries the number this request
                    // was made with.
                    msg.what = page;
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }else {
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

    /**
     * Read by the listeners right after setPage, so each request uses the page just set.
     */
    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
