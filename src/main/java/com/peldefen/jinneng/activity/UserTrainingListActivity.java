/*
 * Shows the signed-in user's training records as a paged list that can be filtered by company,
 * year and type. Three drop-down popups feed the filter fields, and the refresh layout's pull,
 * load-more and item picks all reset or advance the page counter, then call requestVideoList. That
 * method posts the filters and page to the server, and the reply is handed to a main-thread
 * Handler as a Message whose what field is the page number. The Handler replaces the list for page
 * 1 and appends for later pages. The company options arrive from a separate request, so that popup
 * stays empty until the reply comes.
 */
package com.peldefen.jinneng.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.adapter.PopWindowAdapter;
import com.peldefen.jinneng.adapter.TrainingProgressAdapter;
import com.peldefen.jinneng.entity.BusinessCompany;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.entity.dto.PopChooseDto;
import com.peldefen.jinneng.entity.dto.UserTrainingClassRecordDto;
import com.peldefen.jinneng.listen.RecyclerItemClick;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.UnscrollManager;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;
import com.peldefen.jinneng.view.TitleView;
import com.peldefen.jinneng.viewUtil.ChooseDtoUitl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserTrainingListActivity extends BaseActivity {
    @BindView(R.id.company_choose)
    TextView company_choose;
    @BindView(R.id.year_choose)
    TextView year_choose;
    @BindView(R.id.type_choose)
    TextView type_choose;
    Handler handler;
    RecyclerView recyclerView;
    TitleView titleView;
    /**
     * Backing list shared by reference with trainingProgressAdapter; the handler edits this same
     * instance in place and then notifies the adapter, so it must never be reassigned.
     */
    List<UserTrainingClassRecordDto> userTrainingClassRecordDtoList;
    PopWindowAdapter companyAdapter, yearAdapter, typeAdapter;
    TrainingProgressAdapter trainingProgressAdapter;
    SmartRefreshLayout refreshLayout;
    RecyclerView companyRv, typeRv, yearRv;
    View companyView, yearView, typeView;
    PopupWindow companyWindow, yearWindow, typeWindow;
    /**
     * yearList and typeList are filled in initPopupwindow, while companyList stays null until
     * requestCompanyList succeeds.
     */
    List<PopChooseDto> companyList, typeList, yearList;
    //请求接口需要的数据
    int page;
    /**
     * Each filter starts as null and takes the value of the chosen popup item, which is sent to
     * the server unchanged.
     */
    String year, type, companyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.training_class_activity_layout);
        // Binding must come first, because initView and the popup callbacks write to the bound
        // TextViews.
        ButterKnife.bind(this);
        initView();
        initHandler();
        // The company request runs independently of the first record request, and neither waits
        // for the other.
        requestCompanyList();
    }

    /**
     * All three popups inflate the same layout separately, so each window owns its own
     * RecyclerView, found by the same id inside its own view.
     */
    public void initPopupwindow() {
        companyView = LayoutInflater.from(this).inflate(R.layout.choose_pop_window, null);
        yearView = LayoutInflater.from(this).inflate(R.layout.choose_pop_window, null);
        typeView = LayoutInflater.from(this).inflate(R.layout.choose_pop_window, null);
        companyWindow = new PopupWindow(companyView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        yearWindow = new PopupWindow(yearView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        typeWindow = new PopupWindow(typeView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        companyRv = companyView.findViewById(R.id.choose_recycler_view);
        yearRv = yearView.findViewById(R.id.choose_recycler_view);
        typeRv = typeView.findViewById(R.id.choose_recycler_view);
        yearList = ChooseDtoUitl.yearChooseList();
        yearAdapter = new PopWindowAdapter(this, yearList);
        LinearLayoutManager yearLayoutManager = new LinearLayoutManager(this);
        yearRv.setLayoutManager(yearLayoutManager);
        yearRv.setAdapter(yearAdapter);
        // Picking a year sets the page back to 1, so the reply goes through the handler's replace
        // branch instead of being appended to the old filter's results.
        yearAdapter.setRecyclerItemClick(new RecyclerItemClick() {
            @Override
            public void itemClick(int i) {
                yearWindow.dismiss();
                year_choose.setText(yearList.get(i).getLabel());
                year = yearList.get(i).getValue();
                setPage(1);
                requestVideoList(getPage());
            }
        });
        typeList = ChooseDtoUitl.typeChooseList();
        typeAdapter = new PopWindowAdapter(this, typeList);
        LinearLayoutManager typeLayoutManager = new LinearLayoutManager(this);
        typeRv.setLayoutManager(typeLayoutManager);
        typeRv.setAdapter(typeAdapter);
        typeAdapter.setRecyclerItemClick(new RecyclerItemClick() {
            @Override
            public void itemClick(int i) {
                typeWindow.dismiss();
                type_choose.setText(typeList.get(i).getLabel());
                type = typeList.get(i).getValue();
                setPage(1);
                requestVideoList(getPage());
            }
        });
    }

    public void initView() {
        initPopupwindow();
        userTrainingClassRecordDtoList = new ArrayList<>();
        // The adapter receives the list created just above, so later addAll/clear calls on that
        // list are what it displays.
        trainingProgressAdapter = new TrainingProgressAdapter(this, userTrainingClassRecordDtoList);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new UnscrollManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(trainingProgressAdapter);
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
                // Load-more requests the next page, for example page 3 after pages 1 and 2 have
                // loaded; the page counter is advanced before the reply arrives.
                setPage(getPage() + 1);
                requestVideoList(getPage());
            }
        });
        // autoRefresh fires the OnRefreshListener above, so the first page-1 request comes from
        // here rather than directly from onCreate.
        refreshLayout.autoRefresh();
    }

    @OnClick(R.id.company_choose)
    public void companyClick() {
        // Tapping an open filter closes it, while opening one closes the other two, so at most one
        // drop-down is visible at a time.
        if (companyWindow.isShowing()) {
            companyWindow.dismiss();
        } else {
            companyWindow.showAsDropDown(company_choose);
            companyWindow.setAnimationStyle(R.style.PopupAnimation);
            yearWindow.dismiss();
            typeWindow.dismiss();
        }
    }

    @OnClick(R.id.year_choose)
    public void yearClick() {
        if (yearWindow.isShowing()) {
            yearWindow.dismiss();
        } else {
            yearWindow.showAsDropDown(company_choose);
            yearWindow.setAnimationStyle(R.style.PopupAnimation);
            companyWindow.dismiss();
            typeWindow.dismiss();
        }
    }

    @OnClick(R.id.type_choose)
    public void typeClick() {
        if (typeWindow.isShowing()) {
            typeWindow.dismiss();
        } else {
            typeWindow.showAsDropDown(company_choose);
            typeWindow.setAnimationStyle(R.style.PopupAnimation);
            companyWindow.dismiss();
            yearWindow.dismiss();
        }
    }

    public void initHandler() {
        // A Handler built with no Looper argument is tied to the creating thread's looper, here
        // the main thread, so the list and refresh layout are changed on the UI thread even though
        // the reply arrives in a network callback.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bundle = msg.getData();
                List<UserTrainingClassRecordDto> list = JSON.parseArray(bundle.get("data").toString(),
                        UserTrainingClassRecordDto.class);
                // msg.what holds the requested page number: page 1 clears and replaces the list
                // and ends the refresh, while any other page appends and ends only the load-more.
                if (msg.what != 1) {
                    userTrainingClassRecordDtoList.addAll(list);
                    trainingProgressAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                } else {
                    userTrainingClassRecordDtoList.clear();
                    userTrainingClassRecordDtoList.addAll(list);
                    trainingProgressAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(false);
                }
                // Pages are requested with size 10, so a shorter page means the end; for example,
                // 23 records arrive as 10, 10 and 3, and the 3-item page switches load-more to
                // no-more-data.
                if (list.size() < 10) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.setNoMoreData(false);
                }
            }
        };
    }

    /**
     * requestPage is captured by the callback, and it reaches the handler as msg.what so the reply
     * can be matched to replace or append.
     */
    public void requestVideoList(int requestPage) {
        if (requestPage == 1) {
            // For page 1 only the header animation is started, because the refresh listener that
            // would issue another request has either already run or is being bypassed by a filter
            // pick.
            refreshLayout.autoRefreshAnimationOnly();
        }
        String url = Resource.url + "trainingClass/findTrainingRecordList";
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("userId", String.valueOf(loginDto.getUserId()));
        hashMap.put("pageNum", String.valueOf(requestPage));
        hashMap.put("pageSize", String.valueOf(10));
        // Filters that were never chosen, or were reset to a null-valued option, are put into the
        // map as null.
        hashMap.put("year", year);
        hashMap.put("type", type);
        hashMap.put("companyName", companyName);
        RequestManager.getInstance().addToken(this).requestPostByAsyn(url, hashMap, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                DataResult dataResult = JSON.parseObject(result.toString(), DataResult.class);
                // Only code 0 produces a Message, so any other code leaves the list as it was
                // and only ends the pending refresh or load-more.
                if (dataResult.getCode() == 0) {
                    Bundle bundle = new Bundle();
                    // The data payload is passed as text and parsed again into
                    // UserTrainingClassRecordDto objects inside the handler.
                    bundle.putString("data", dataResult.getData().toString());
                    Message msg = Message.obtain();
                    msg.what = requestPage;
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                } else {
                    endRequest(requestPage);
                }
            }

            @Override
            public void onRequestFailed(String errorMsg) {
                endRequest(requestPage);
            }
        });
    }

    private void endRequest(final int requestPage) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (requestPage == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    if (getPage() == requestPage) {
                        setPage(requestPage - 1);
                    }
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Builds the company filter options, then attaches a freshly created adapter and layout
     * manager to companyRv once the list arrives.
     */
    public void requestCompanyList() {
        String url = Resource.url + "businessCompany/findCompanyList";
        RequestManager.getInstance().addToken(this).requestPostByAsyn(url, null, new RequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String result) {
                DataResult dataResult = JSON.parseObject(result, DataResult.class);
                if (dataResult.getCode().equals(0)) {
                    List<BusinessCompany> companyList = JSON.parseArray(dataResult.getData().toString(),
                            BusinessCompany.class);
                    // The field is rebuilt from scratch, and the click callback below reads this
                    // field rather than the parsed local list of the same name.
                    UserTrainingListActivity.this.companyList = new ArrayList<>();
                    PopChooseDto popChooseDto = new PopChooseDto();
                    // The leading option carries a null value, so choosing it sets companyName
                    // back to null.
                    popChooseDto.setValue(null);
                    popChooseDto.setLabel("全部");
                    UserTrainingListActivity.this.companyList.add(popChooseDto);
                    for (BusinessCompany businessCompany : companyList) {
                        PopChooseDto popChooseDto1 = new PopChooseDto();
                        popChooseDto1.setLabel(businessCompany.getShortName());
                        // The company short name serves as both the visible label and the value
                        // sent as companyName.
                        popChooseDto1.setValue(businessCompany.getShortName());
                        UserTrainingListActivity.this.companyList.add(popChooseDto1);
                    }
                    companyAdapter = new PopWindowAdapter(UserTrainingListActivity.this, UserTrainingListActivity.this.companyList);
                    companyAdapter.setRecyclerItemClick(new RecyclerItemClick() {
                        @Override
                        public void itemClick(int i) {
                            companyWindow.dismiss();
                            company_choose.setText(UserTrainingListActivity.this.companyList.get(i).getLabel());
                            companyName = UserTrainingListActivity.this.companyList.get(i).getValue();
                            setPage(1);
                            requestVideoList(getPage());
                        }
                    });
                    LinearLayoutManager layoutManager = new LinearLayoutManager(UserTrainingListActivity.this);
                    companyRv.setLayoutManager(layoutManager);
                    companyRv.setAdapter(companyAdapter);
                }
            }

            @Override
            public void onRequestFailed(String errorMsg) {

            }
        });
    }

    public int getPage() {
        return page;
    }

    /**
     * page holds the most recently requested page and is always updated before requestVideoList is
     * called with getPage(); a failed load-more takes it back to the last page that loaded.
     */
    public void setPage(int page) {
        this.page = page;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
