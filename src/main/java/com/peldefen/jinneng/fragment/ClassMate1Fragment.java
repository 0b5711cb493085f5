/*
 * Lists the student's online classes filtered by learnStatus 1, one page at a time, in a refresh
 * and load-more layout. Pulling to refresh sets the page to 1, and loading more raises it by one,
 * before requestList posts it. The request callback passes the page number as the Handler's
 * message code. Page 1 replaces the rows and later pages are appended, and a short page ends
 * loading. Failures go to endRequest, which stops the spinner and takes back a load-more page.
 * onResume calls autoRefresh, so the list reloads from the start on every resume.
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
import com.peldefen.jinneng.activity.ClassDetailActivity;
import com.peldefen.jinneng.adapter.OnlineMateAdapter;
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

public class ClassMate1Fragment extends BaseFragment {


    View view;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    Handler handler;
    int page;
    OnlineMateAdapter professionClassAdapter;
    List<ProfessionClass> professionClassList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.owner_class_layout, container, false);
        ButterKnife.bind(view);
        initView();
        initHandler();
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // autoRefresh plays the refresh animation and calls the refresh listener, which loads page
        // 1.
        refreshLayout.autoRefresh();
    }
    public void initView(){
        refreshLayout = view.findViewById(R.id.refresh) ;
        recyclerView = view.findViewById(R.id.recycler_view);
        professionClassList = new ArrayList<>();
        // The adapter and the handler share this list instance. Rows change through clear and
        // addAll followed by notifyDataSetChanged.
        professionClassAdapter = new OnlineMateAdapter(getActivity(),professionClassList);
        professionClassAdapter.setRecyclerItemClick(new RecyclerItemClick() {
            @Override
            public void itemClick(int position) {
                Intent intent = new Intent(getActivity(), ClassDetailActivity.class);
                // The tapped class goes to the detail screen as JSON under "professionInfo".
                intent.putExtra("professionInfo",JSON.toJSONString(professionClassList.get(position)));
                startActivity(intent);
            }
        });
        UnscrollManager layoutManager = new UnscrollManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(professionClassAdapter);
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
                // The page is raised before the request. For example, 4 becomes 5, and endRequest
                // sets it back to 4 if page 5 fails.
                setPage(getPage()+1);
                requestList(getPage());

            }
        });
    }

    public void initHandler(){
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bundle = msg.getData();
                List<ProfessionClass> lessonList = JSON.parseArray(
                        bundle.get("data").toString(),ProfessionClass.class);
                // what carries the page number: page 1 replaces the list, later pages append
                if (msg.what==1) {
                    professionClassList.clear();
                    professionClassList.addAll(lessonList);
                    professionClassAdapter.notifyDataSetChanged();
                    // Page 1 finishes both spinners and lifts any earlier no-more-data state, so
                    // load-more is possible again after a refresh.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(false);
                }
                else {
                    professionClassList.addAll(lessonList);
                    professionClassAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore();

                }
                // This compares against the pageSize of 10. For example, 3 rows means the last
                // page. Exactly 10 leaves load-more on, so a list ending on a full page needs one
                // more, shorter response.
                if (lessonList.size()<10){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                else
                    refreshLayout.setNoMoreData(false);

            }
        };
    }

    public void requestList(int page){
        if (page == 1){
            // A direct request for page 1 plays the refresh animation only and does not call the
            // refresh listener again.
            refreshLayout.autoRefreshAnimationOnly();
        }
        String url = Resource.url+"professionalClass/findStudentClassList";
        HashMap<String,Object> params = new HashMap<>();
        params.put("userId",String.valueOf(loginDto.getUserId()));
        params.put("onlineClassType", 1);
        params.put("learnStatus", 1);
        params.put("pageNum",String.valueOf(page));
        // This page size must stay equal to the 10 used in the handler's end-of-list check.
        params.put("pageSize",String.valueOf(10));
        RequestManager.getInstance().addToken(getActivity()).requestPostByAsyn(url, params, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                DataResult dataResult = JSON.parseObject(result.toString(),DataResult.class);
                if (dataResult.getCode()==0){

                    Bundle bundle = new Bundle();
                    bundle.putString("data",dataResult.getData().toString());
                    Message message = Message.obtain();
                    // The handler tells a refresh from a load-more by this page number.
                    message.what = page;
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
                else {
                    // A non-zero result code gets the same cleanup as a failed request.
                    endRequest(page);
                }
            }

            @Override
            public void onRequestFailed(String failMsg) {
                endRequest(page);
            }
        });
    }

    /**
     * Ends the refresh (page 1) or the load-more of a failed request on the handler's thread; a
     * failed load-more takes the page back, so the next one asks for the same page again.
     */
    private void endRequest(final int page){
        // The cleanup is posted to the handler so that the layout calls run on its thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (page == 1){
                    refreshLayout.finishRefresh();
                }else {
                    // The page is only set back if it still equals the failed page. For example, a
                    // failed page 5 goes back to 4, while a page already reset to 1 by a refresh
                    // stays at 1.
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
