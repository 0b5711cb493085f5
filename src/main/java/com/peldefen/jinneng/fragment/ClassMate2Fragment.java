/*
 * Shows the signed-in user's classes, requested with online class type 1 and learn status 2, as a
 * pull-to-refresh list that loads 10 rows per page. A refresh or load-more gesture sets the page
 * field and calls requestList, which posts the query with the login token. On code 0 the
 * response's data is handed to the handler as a JSON string, with the page number in Message.what.
 * The handler then replaces or extends the list that the adapter shares and ends the gesture; any
 * other code or a failed request goes to endRequest instead.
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

public class ClassMate2Fragment extends BaseFragment {

    /**
     * Root view inflated in onCreateView; initView finds the refresh layout and recycler view
     * inside it, so it must be assigned first.
     */
    View view;

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    /**
     * The adapter is built on this same list instance, so the handler changes it in place and then
     * notifies the adapter; assigning a new list here would leave the adapter showing the old one.
     */
    List<ProfessionClass> professionClassList;
    OnlineMateAdapter professionClassAdapter;
    /**
     * Created in onCreateView without an explicit looper, so handleMessage and posted runnables
     * run on the thread that created the view, where the list and refresh layout can be touched.
     */
    Handler handler;
    /**
     * Last page requested, 1-based; 0 until the first refresh sets it to 1. Load-more increments
     * it before asking, and endRequest can move it back.
     */
    int page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        view = inflater.inflate(R.layout.owner_class_layout,container,false);
        ButterKnife.bind(view);
        initView();
        // The handler must exist before autoRefresh, since autoRefresh starts the refresh
        // listener, which sends the page-1 request whose callback uses the handler.
        initHandler();
        refreshLayout.autoRefresh();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 each time the fragment resumes, so the list shows up-to-date classes
        // after returning from the detail screen.
        refreshLayout.autoRefresh();
    }

    public void initView() {
        refreshLayout = view.findViewById(R.id.refresh);
        recyclerView = view.findViewById(R.id.recycler_view);
        professionClassList = new ArrayList<>();
        professionClassAdapter = new OnlineMateAdapter(getActivity(),professionClassList);
        professionClassAdapter.setRecyclerItemClick(new RecyclerItemClick() {
            @Override
            public void itemClick(int position) {
                Intent intent = new Intent(getActivity(),ClassDetailActivity.class);
                // The whole tapped class is passed as a JSON string under "professionInfo"; the
                // detail activity receives a copy, not this list entry.
                intent.putExtra("professionInfo", JSON.toJSONString(professionClassList.get(position)));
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
                // A refresh always restarts at page 1, which the handler treats as a full
                // replacement of the list.
                setPage(1);
                requestList(getPage());
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: after pages 1 and 2 have loaded, page is 2, so this asks for page 3 and
                // the handler appends its rows.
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
                // The data string is parsed back into rows; a page with no rows gives an empty
                // list, which the size check below treats as the end.
                List<ProfessionClass> tempList = JSON.parseArray(msg.getData().get("data").toString(),ProfessionClass.class);
                // what carries the page number, so only page 1 clears the list; any later page
                // appends to what is shown.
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
                    // Clears any earlier no-more-data state from the last load-more, so a fresh
                    // page 1 can load further pages again.
                    refreshLayout.setNoMoreData(false);
                }
                // Fewer than the page size of 10 means the server has no further rows. Example:
                // page 2 returns 7 rows, so they are appended and load-more stops; 10 rows keep it
                // enabled.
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
            // For page 1 only the refresh header animation is started here; the request below does
            // the loading.
            refreshLayout.autoRefreshAnimationOnly();
        }
        String url = Resource.url + "professionalClass/findStudentClassList";
        HashMap<String,Object> paramsMap = new HashMap<>();
        // userId is sent as a string, while the two filter values are put in as integers; pageSize
        // must stay 10 to match the size check in the handler.
        paramsMap.put("userId",String.valueOf(loginDto.getUserId()));
        paramsMap.put("onlineClassType",1);
        paramsMap.put("learnStatus",2);
        paramsMap.put("pageNum", String.valueOf(page));
        paramsMap.put("pageSize", String.valueOf(10));
        RequestManager.getInstance().addToken(getActivity()).requestPostByAsyn(url, paramsMap, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                DataResult dataResult = JSON.parseObject(result.toString(), DataResult.class);
                // Only code 0 passes the data on to the handler; other codes and failed requests
                // only end the pending refresh or load-more.
                if (dataResult.getCode().intValue() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("data", dataResult.getData().toString());
                    Message message = Message.obtain();
                    // The requested page rides in what, so the handler can tell a refresh (1) from
                    // a load-more.
                    message.what = page;
                    message.setData(bundle);
                    handler.sendMessage(message);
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
                    // The check leaves the page alone if a refresh has set it back to 1 or another
                    // load-more has moved it on since this request was sent.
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
