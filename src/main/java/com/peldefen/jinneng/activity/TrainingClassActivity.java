/*
 * Shows the logged-in student's training classes of one type in a paged list with pull-to-refresh
 * and load-more. The refresh and load-more listeners set the page counter and call
 * requestVideoList. That method posts userId, trainingType and page to the server. On a zero
 * result code it passes the data string to the handler in a Message whose what field is the page
 * number. The handler replaces the shared list for page 1 or appends to it for later pages,
 * notifies the adapter, and sets the no-more-data state. onResume calls autoRefresh, so each
 * return to the screen reloads from page 1.
 */
package com.peldefen.jinneng.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.adapter.StudentTrainingClassAdapter;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.entity.dto.TrainingClassStudentPageDto;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.UnscrollManager;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;
import com.peldefen.jinneng.view.TitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrainingClassActivity extends BaseActivity {
    /**
     * Class category sent as trainingType with each request; read from the launching Intent, 0
     * when absent.
     */
    int trainingType=0;


    StudentTrainingClassAdapter studentTrainingClassAdapter;
    /**
     * Backing list shared with the adapter; only the handler changes it, and each change is
     * followed by notifyDataSetChanged.
     */
    List<TrainingClassStudentPageDto> trainingClassStudentPageDtoList;


    String titleName;

    /**
     * Last page requested, counted from 1; it stays 0 until the first refresh sets it to 1, and a
     * failed load-more takes it back to the page before.
     */
    int page;

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    TitleView titleView;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.training_class_activity_layout);
        this.trainingType=getIntent().getIntExtra("trainingType",0);
        this.titleName=getIntent().getStringExtra("title");
        this.initView();
        this.initHandler();

    }

    public void initView(){
        titleView=findViewById(R.id.title);
        titleView.setTitleString(titleName);
        trainingClassStudentPageDtoList=new ArrayList<>();
        // The adapter holds this same list instance, which is why the handler clears and refills
        // it instead of assigning a new list.
        studentTrainingClassAdapter=new StudentTrainingClassAdapter(this,trainingClassStudentPageDtoList,this.loginDto.getUserId());
        refreshLayout=findViewById(R.id.refresh);
        recyclerView=findViewById(R.id.recycler_view);
        final LinearLayoutManager manager = new UnscrollManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);

        recyclerView.setAdapter(studentTrainingClassAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always restarts at page 1, so the handler takes its replace branch.
                TrainingClassActivity.this.setPage(1);
                TrainingClassActivity.this.requestVideoList(TrainingClassActivity.this.getPage());
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // Load-more advances the counter before requesting: from page 2 it requests page
                // 3, and the handler appends the result.
                TrainingClassActivity.this.setPage(TrainingClassActivity.this.getPage() + 1);
                TrainingClassActivity.this.requestVideoList(
                        TrainingClassActivity.this.getPage());

            }
        });

    }

    public void initHandler(){
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bundle=msg.getData();

                // Parsed before branching because both branches and the size test below use it;
                // the "data" key is always set by requestVideoList.
                List<TrainingClassStudentPageDto> trainingClassStudentPageDtos= JSON.parseArray(bundle.get("data").toString(),TrainingClassStudentPageDto.class);
                // what carries the requested page number, so any page other than 1 is appended
                // after the rows already shown.
                if(msg.what!=1){

                    TrainingClassActivity.this.trainingClassStudentPageDtoList
                            .addAll(trainingClassStudentPageDtos);
                    TrainingClassActivity.this.studentTrainingClassAdapter
                            .notifyDataSetChanged();
                    TrainingClassActivity.this.refreshLayout.finishLoadMore();


                }
                else {
                    // Page 1 replaces the whole list, ends both animations and clears the
                    // no-more-data flag, so paging can resume after an earlier last page.
                    TrainingClassActivity.this.trainingClassStudentPageDtoList.clear();
                    TrainingClassActivity.this.trainingClassStudentPageDtoList.addAll(trainingClassStudentPageDtos);
                    TrainingClassActivity.this.studentTrainingClassAdapter.notifyDataSetChanged();
                    TrainingClassActivity.this.refreshLayout.finishRefresh();
                    TrainingClassActivity.this.refreshLayout.finishLoadMore();
                    TrainingClassActivity.this.refreshLayout.setNoMoreData(false);
                }
                // A page shorter than the page size of 10 counts as the last one. For example, 7
                // rows disables load-more until the next refresh, while exactly 10 rows leaves it
                // enabled.
                if (trainingClassStudentPageDtos.size() < 10) {
                    TrainingClassActivity.this.refreshLayout.finishLoadMoreWithNoMoreData();


                } else {
                    TrainingClassActivity.this.refreshLayout.setNoMoreData(false);
                }
            }
        };
    }

    /**
     * Requests one page; page is final because the callback copies it into msg.what.
     */
    public void requestVideoList(final int page){
        if (page == 1) {
            // For page 1 only the header animation is started, without firing the refresh listener
            // again.
            TrainingClassActivity.this.refreshLayout.autoRefreshAnimationOnly();
        }
        String url= Resource.url+"trainingClass/findStudentTrainingClass";
        HashMap<String,Object> map=new HashMap<>();
        map.put("userId",String.valueOf(loginDto.getUserId()));
        map.put("trainingType",trainingType);
        map.put("pageNum", String.valueOf(page));
        // This page size of 10 must match the threshold used in the handler.
        map.put("pageSize", String.valueOf(10));
        RequestManager.getInstance().addToken(this).requestPostByAsyn(url, map, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                DataResult dataResult=JSON.parseObject(result.toString(),DataResult.class);
                // Only a zero code is forwarded to the handler; any other code and a failed
                // request only end the pending refresh or load-more.
                if(dataResult.getCode()==0){

                    Bundle bundle=new Bundle();
                    bundle.putString("data",dataResult.getData().toString());
                    Message msg=Message.obtain();
                    // The handler was created in onCreate on the main thread, so the list and view
                    // updates run there.
                    msg.what=page;
                    msg.setData(bundle);
                    TrainingClassActivity.this.handler.sendMessage(msg);
                }
                else {
                    TrainingClassActivity.this.endRequest(page);
                }

            }

            @Override
            public void onRequestFailed(String message) {
                TrainingClassActivity.this.endRequest(page);
            }
        });
    }

    private void endRequest(final int page){
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (page == 1) {
                    TrainingClassActivity.this.refreshLayout.finishRefresh();
                } else {
                    // A failed load-more takes the page back, so the next one asks for it again.
                    if (TrainingClassActivity.this.getPage() == page) {
                        TrainingClassActivity.this.setPage(page - 1);
                    }
                    TrainingClassActivity.this.refreshLayout.finishLoadMore();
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
        // Every resume reloads from page 1 through the refresh listener.
        this.refreshLayout.autoRefresh();
    }
}
