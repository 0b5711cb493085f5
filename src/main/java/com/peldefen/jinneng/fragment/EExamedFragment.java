/*
 * Shows the current user's completed online exams as a paged list with pull-to-refresh and
 * load-more. Each request posts the user id, page number and a page size of 10, and on a zero
 * response code hands the JSON array to handler with the page number as msg.what. The handler
 * replaces the rows for page 1, appends them for later pages, and turns load-more off when a page
 * has fewer than 10 rows. The list reloads from page 1 every time the fragment resumes.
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

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.adapter.OnlineExamedAdapter;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.entity.dto.OnlineExamUserDto;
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

/**
 * 线上考试已考试页面
 */
public class EExamedFragment extends BaseFragment {
    /**
     * Current 1-based page, reset to 1 on refresh and incremented on load-more.
     */
    int page;
    View view;
    Handler handler;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    List<OnlineExamUserDto> onlineExamUserDtoList;
    OnlineExamedAdapter onlineExamedAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view=inflater.inflate(R.layout.online_examed_fragment,container,false);
        initView();
        initHandler();
        return view;
    }

    /**
     * The adapter shares onlineExamUserDtoList, so the handler updates that same list in place.
     * Refresh requests page 1, and load-more advances page before requesting.
     */
    public void initView(){
        onlineExamUserDtoList=new ArrayList<>();
        onlineExamedAdapter=new OnlineExamedAdapter(getActivity(),onlineExamUserDtoList);
        refreshLayout=view.findViewById(R.id.refresh);
        recyclerView=view.findViewById(R.id.recycler_view);
        LinearLayoutManager manager=new UnscrollManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager );
        recyclerView.setAdapter(onlineExamedAdapter);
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
                setPage(getPage()+1);
                requestVideoList(getPage());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a user returning from another screen always sees page 1
        // reloaded through the refresh listener.
        refreshLayout.autoRefresh();//每次回到页面触发自动刷新
    }

    public void initHandler(){
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bundle=msg.getData();
                List<OnlineExamUserDto> list=JSON.parseArray(bundle.get("data").toString(),OnlineExamUserDto.class);
                if(msg.what!=1){
                    onlineExamUserDtoList.addAll(list);
                    onlineExamedAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                }else{
                    onlineExamUserDtoList.clear();
                    onlineExamUserDtoList.addAll(list);
                    onlineExamedAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(false);//设置后才能重置nodata状态
                }
                // A short page ends paging. For example, page 2 with 7 rows shows 17 rows and
                // disables load-more, while a full page of 10 keeps it enabled.
                if(list.size()< 10){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }else{
                    refreshLayout.setNoMoreData(false);//setNoMoreData(boolean noMoreData)：恢复没有更多数据的原始状态
                }
            }
        };
    }

    /**
     * 按页请求已考试列表
     * @param page
     */
    public void requestVideoList(final int page){
        // Page 1 plays only the header animation, so the refresh listener is not triggered a
        // second time.
        if(page==1){
            refreshLayout.autoRefreshAnimationOnly();//滚动动画
        }
        String url= Resource.url+ "onlineExamUser/findEExamedList";
        HashMap<String,Object> map=new HashMap<>();
        // The user id comes from loginDto, which is inherited from BaseFragment, so only this
        // user's exams are listed.
        map.put("userId",loginDto.getUserId());
        map.put("pageNum",String.valueOf(page));
        map.put("pageSize", String.valueOf(10));
        // Only a response code of 0 posts a message; other codes and failed requests only end the
        // pending refresh or load-more. The final page parameter becomes msg.what so the handler
        // can tell a refresh from a load-more.
        RequestManager.getInstance().addToken(getActivity()).requestPostByAsyn(url, map, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object object) {
                DataResult dataResult=JSON.parseObject(object.toString(),DataResult.class);
                if(dataResult.getCode()==0){
                    Bundle bundle=new Bundle();
                    bundle.putString("data",dataResult.getData().toString());
                    Message msg=Message.obtain();
                    msg.what= page;
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }else {
                    endRequest(page);
                }
            }
            @Override
            public void onRequestFailed(String errorMsg) {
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

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
