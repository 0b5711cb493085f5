/*
 * Shows a paged list of classmate course entries for one class, with pull-to-refresh and
 * load-more. Both gestures set the page field and call requestList; the callback packs the data
 * string into a Bundle and the page number into msg.what. The Handler then replaces the list for
 * page 1 and appends for later pages. A page size of 10 is both what is requested and the
 * threshold for deciding that no more data exists.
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
import com.peldefen.jinneng.adapter.MateCourseAdapter;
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

public class MateCourseActivity extends BaseActivity {

    Handler handler;
    MateCourseAdapter adapter;
    List<MateCoursePageDto> classCoursePageDtoList;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    Integer classId;
    int page;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.owner_course_activity);
        ButterKnife.bind(this);
        // Defaults to 0 when the intent lacks "classId"; it is sent as professionalClassId.
        classId=getIntent().getIntExtra("classId",0);
        initView();
        initHandler();
    }

    public void initView(){
        refreshLayout=findViewById(R.id.refresh);
        recyclerView=findViewById(R.id.recycler_view);
        classCoursePageDtoList=new ArrayList<>();
        adapter=new MateCourseAdapter(this,classCoursePageDtoList);
        // UnscrollManager is assigned as a LinearLayoutManager, so the vertical orientation call
        // below applies to it.
        LinearLayoutManager layoutManager = new UnscrollManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always restarts at page 1 so the Handler takes its replace branch.
                setPage(1);
                requestList(getPage());
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page counter is advanced before the request, so the request and its reply
                // both carry the new number.
                setPage(getPage()+1);
                requestList(getPage());
            }
        });
        // autoRefresh fires onRefresh, which loads page 1; onCreate makes no separate first
        // request.
        refreshLayout.autoRefresh();

    }


    public void requestList(final int page){

        if(page==1){
            // Only page 1 starts the refresh header animation; later pages rely on the footer the
            // load-more gesture already shows.
            refreshLayout.autoRefreshAnimationOnly();
        }
        String url= Resource.url+"classCourse/findClassMateCourseList";
        HashMap<String,Object> params=new HashMap<>();
        params.put("professionalClassId",classId);
        params.put("userId",loginDto.getUserId());
        params.put("pageNum",String.valueOf(page));
        params.put("pageSize",String.valueOf(10));
        RequestManager.getInstance()
                .addToken(this)
                .requestPostByAsyn(url,params, new RequestCallBack<Object>() {
                    @Override
                    public void onRequestSuccess(Object data) {
                        // data arrives as Object, so it is turned into text before parsing the
                        // result envelope.
                        DataResult result= JSON.parseObject(data.toString(),DataResult.class);
                        if(result.getCode().intValue()==0){
                            Bundle bundle=new Bundle();
                            bundle.putString("data",result.getData().toString());
                            Message msg=Message.obtain();
                            // The page number travels in msg.what; for example, a load-more after
                            // a refresh sends 2, which the Handler appends.
                            msg.what=page;
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        }else {
                            endRequest(page);
                        }

                    }

                    @Override
                    public void onRequestFailed(String errInfo) {
                        endRequest(page);
                    }
                });

    }

    /**
     * A failed request or a non-zero code ends the pending refresh or load-more; a failed
     * load-more takes the page counter back, so the next load-more asks for the same page.
     */
    private void endRequest(final int page){
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(page==1){
                    refreshLayout.finishRefresh();
                }else {
                    if(getPage()==page){
                        setPage(page-1);
                    }
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }



    public void initHandler(){
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Parsed on the main thread from the "data" string stored in the Bundle.
                List<MateCoursePageDto> list=JSON.parseArray(msg.getData().get("data").toString(), MateCoursePageDto.class);
                if(msg.what==1){
                    // Page 1 replaces the contents, ends both refresh and load-more indicators,
                    // and re-allows loading more.
                    classCoursePageDtoList.clear();
                    classCoursePageDtoList.addAll(list);
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(false);
                }else {
                    classCoursePageDtoList.addAll(list);
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                }

                // Fewer than 10 items marks the last page: 7 items on page 3 stops further
                // load-more, while exactly 10 keeps it open, so a total that is a multiple of 10
                // is only detected by one more empty page.
                if(list.size()<10){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }else {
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
