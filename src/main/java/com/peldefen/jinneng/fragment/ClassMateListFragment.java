/*
 * Lists the signed-in user's classes in a pull-to-refresh view, 10 rows per page, and opens a
 * course screen for the tapped class. The refresh listener restarts at page 1 and the load-more
 * listener asks for the next page; both call requestList, which posts the query with the login
 * token. A response with code 0 goes to the handler, which takes the page number from Message.what
 * to decide between replacing and appending rows. Other codes and failed requests go to
 * endRequest, which only ends the pending gesture.
 */
package com.peldefen.jinneng.fragment;

import android.content.Intent;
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
import com.peldefen.jinneng.activity.MateCourseActivity;
import com.peldefen.jinneng.adapter.MateClassAdapter;
import com.peldefen.jinneng.entity.ProfessionClass;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.listen.RecyclerItemClick;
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

public class ClassMateListFragment extends BaseFragment {

    /**
     * Inflated in onCreateView before initView runs, since initView finds the child views inside
     * it.
     */
    View view;

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    /**
     * Shared with the adapter: the handler clears or extends this instance and notifies the
     * adapter, so it must not be replaced by a new list.
     */
    List<ProfessionClass> professionClassList;
    MateClassAdapter professionClassAdapter;
    /**
     * Built in onCreateView with the default constructor, so its messages and posted runnables run
     * on that thread's looper, where the views are updated.
     */
    Handler handler;
    /**
     * Last page requested, starting at 1; stays 0 until the first refresh.
     */
    int page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        view = inflater.inflate(R.layout.owner_class_layout,container,false);
        ButterKnife.bind(view);
        initView();
        // initHandler must run before autoRefresh, which fires the refresh listener and so starts
        // the first request whose reply uses the handler.
        initHandler();
        refreshLayout.autoRefresh();
        return view;
    }

    public void initView() {
        refreshLayout = view.findViewById(R.id.refresh);
        recyclerView = view.findViewById(R.id.recycler_view);
        professionClassList = new ArrayList<>();
        professionClassAdapter = new MateClassAdapter(getActivity(),professionClassList);
        professionClassAdapter.setRecyclerItemClick(new RecyclerItemClick() {
            @Override
            public void itemClick(int position) {
                Intent intent = new Intent(getActivity(),MateCourseActivity.class);
                // Only the class id is passed on; the course activity gets no other data from this
                // list.
                intent.putExtra("classId", professionClassList.get(position).getProfessionalClassId());
                startActivity(intent);
            }
        });
        LinearLayoutManager layoutManager = new UnscrollManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(professionClassAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                setPage(1);
                requestList(getPage());
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: with page at 1 after a refresh, load-more sets it to 2 and asks for
                // rows 11 to 20.
                setPage(getPage()+1);
                requestList(getPage());
            }
        });
    }

    public void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The data string from the request callback is parsed into rows; an empty page
                // gives an empty list.
                List<ProfessionClass> tempList = JSON.parseArray(msg.getData().get("data").toString(),ProfessionClass.class);
                // A page above 1 appends; only page 1 replaces the shown rows and resets the
                // no-more-data state.
                if(msg.what != 1) {
                    professionClassList.addAll(tempList);
                    professionClassAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                }else {
                    professionClassList.clear();
                    professionClassList.addAll(tempList);
                    professionClassAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(false);
                }
                // A page shorter than 10 rows is taken as the last one. Example: page 3 returns 4
                // rows, so they are appended and load-more is shut off until the next refresh.
                if (tempList.size()<10){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }else {
                    refreshLayout.setNoMoreData(false);
                }
            }
        };
    }

    public void requestList(final int page) {
        if (page == 1) {
            // Only the header animation is started for page 1; the request below does the actual
            // loading.
            refreshLayout.autoRefreshAnimationOnly();
        }
        String url = Resource.url + "professionalClass/findStudentClassList";
        HashMap<String,Object> paramsMap = new HashMap<>();
        // No class type or learn status filter is sent here, only the user and paging; pageSize 10
        // must match the size check in the handler.
        paramsMap.put("userId",String.valueOf(loginDto.getUserId()));
        paramsMap.put("pageNum", String.valueOf(page));
        paramsMap.put("pageSize", String.valueOf(10));
        RequestManager.getInstance().addToken(getActivity()).requestPostByAsyn(url, paramsMap, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                DataResult dataResult = JSON.parseObject(result.toString(), DataResult.class);
                if (dataResult.getCode().intValue() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("data", dataResult.getData().toString());
                    Message message = Message.obtain();
                    // The page number becomes what, which the handler compares with 1.
                    message.what = page;
                    message.setData(bundle);
                    handler.sendMessage(message);
                }else {
                    endRequest(page);
                }
            }

            @Override
            public void onRequestFailed(String error) {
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
                    // A refresh or another load-more since this request may have changed the page;
                    // then it is left as it is.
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

}
