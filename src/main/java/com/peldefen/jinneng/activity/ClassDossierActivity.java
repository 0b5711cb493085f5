/*
 * Shows a paged list of training class records that can be filtered by company, year and type,
 * each chosen from its own drop-down popup. Refresh and load-more call requestVideoList with the
 * current page. A successful response is posted to the handler with the page number as
 * message.what. The handler replaces the rows for page 1, appends them for any other page, and
 * turns off load-more once a page returns fewer than 10 rows. Picking a filter stores its value in
 * companyName, year or type and reloads from page 1, so these fields and page are state shared by
 * every request.
 */
package com.peldefen.jinneng.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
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
import com.peldefen.jinneng.adapter.ClassDossierAdapter;
import com.peldefen.jinneng.adapter.PopWindowAdapter;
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

public class ClassDossierActivity extends BaseActivity {
    @BindView(R.id.company_choose)
    TextView company_choose;
    @BindView(R.id.year_choose)
    TextView year_choose;
    @BindView(R.id.type_choose)
    TextView type_choose;

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    TitleView titleView;
    ClassDossierAdapter classDossierAdapter;
    List<UserTrainingClassRecordDto> userTrainingClassRecordDtoList;
    Handler handler;

    PopupWindow companyWindow;
    PopupWindow yearWindow;
    PopupWindow typeWindow;
    View companyView;
    View yearView;
    View typeView;
    List<PopChooseDto> companyList;
    List<PopChooseDto> yearList;
    List<PopChooseDto> typeList;
    RecyclerView companyRv;
    RecyclerView yearRv;
    RecyclerView typeRv;
    PopWindowAdapter companyAdapter;
    PopWindowAdapter yearAdapter;
    PopWindowAdapter typeAdapter;

    /**
     * Current page number. It is zero until the first refresh sets it to 1, and load-more
     * increments it before requesting.
     */
    int page;
    /**
     * Filter values sent with every list request. They stay null until an option is picked.
     */
    String companyName;
    String year;
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_dossier_layout);
        ButterKnife.bind(this);
        // initView runs first: it builds the popups, including companyRv, which requestCompanyList
        // fills later, and it starts the first refresh. initHandler then sets the handler that
        // request callbacks post to.
        initView();
        initHandler();
        requestCompanyList();
    }

    /**
     * The three popups share the choose_pop_window layout, each with its own inflated copy, and
     * span the full width. Year and type options come from fixed lists. Each pick dismisses its
     * popup, shows the chosen label, stores the value and reloads from page 1.
     */
    public void initPopupwindow() {
        companyView = LayoutInflater.from(this).inflate(R.layout.choose_pop_window, null);
        yearView = LayoutInflater.from(this).inflate(R.layout.choose_pop_window, null);
        typeView = LayoutInflater.from(this).inflate(R.layout.choose_pop_window, null);
        companyWindow = new PopupWindow(companyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        yearWindow = new PopupWindow(yearView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        typeWindow = new PopupWindow(typeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        companyRv = companyView.findViewById(R.id.choose_recycler_view);
        yearRv = yearView.findViewById(R.id.choose_recycler_view);
        typeRv = typeView.findViewById(R.id.choose_recycler_view);
        yearList = ChooseDtoUitl.yearChooseList();
        yearAdapter = new PopWindowAdapter(this, yearList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        yearRv.setLayoutManager(layoutManager);
        yearRv.setAdapter(yearAdapter);
        yearAdapter.setRecyclerItemClick(new RecyclerItemClick() {
            @Override
            public void itemClick(int position) {
                yearWindow.dismiss();
                year_choose.setText(yearList.get(position).getLabel());
                year=yearList.get(position).getValue();
                // Resetting to page 1 makes the handler replace the list instead of appending to
                // it.
                setPage(1);
                requestVideoList(getPage());
            }
        });
        typeList=ChooseDtoUitl.typeChooseList();
        typeAdapter=new PopWindowAdapter(this,typeList);
        LinearLayoutManager typeManager=new LinearLayoutManager(this);
        typeRv.setLayoutManager(typeManager);
        typeRv.setAdapter(typeAdapter);
        typeAdapter.setRecyclerItemClick(new RecyclerItemClick() {
            @Override
            public void itemClick(int position) {
                typeWindow.dismiss();
                type_choose.setText(typeList.get(position).getLabel());
                type=typeList.get(position).getValue();
                setPage(1);
                requestVideoList(getPage());
            }
        });
    }

    /**
     * Toggles the company popup. Opening it closes the year and type popups, so at most one popup
     * is showing.
     */
    @OnClick(R.id.company_choose)
    public void companyClick() {
        if (companyWindow.isShowing()) {
            companyWindow.dismiss();
        } else {
            companyWindow.showAsDropDown(company_choose);
            companyWindow.setAnimationStyle(R.style.PopupAnimation);
            yearWindow.dismiss();
            typeWindow.dismiss();
        }
    }

    /**
     * Same toggle for the year popup, anchored below company_choose. Opening it closes the other
     * two.
     */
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

    /**
     * Same toggle for the type popup, also anchored below company_choose and closing the other two
     * when it opens.
     */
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

    /**
     * The adapter wraps the same list object that the handler clears and fills in place.
     * Pull-to-refresh reloads page 1, and load-more fetches the next page. autoRefresh at the end
     * fires onRefresh, which sends the first request.
     */
    public void initView() {
        initPopupwindow();
        userTrainingClassRecordDtoList = new ArrayList<>();
        classDossierAdapter = new ClassDossierAdapter(this, userTrainingClassRecordDtoList);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new UnscrollManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(classDossierAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                setPage(1);
                requestVideoList(getPage());
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page advances before the request, e.g. from 2 to 3, and that page's rows are
                // appended.
                setPage(getPage() + 1);
                requestVideoList(getPage());
            }
        });
        refreshLayout.autoRefresh();
    }

    /**
     * Created in onCreate, so messages are handled on the main thread, where the list, adapter and
     * refresh layout are updated.
     */
    public void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The records arrive as a string under the Bundle key "data" and are parsed here.
                List<UserTrainingClassRecordDto> list = JSON.parseArray(msg.getData().get("data").toString(), UserTrainingClassRecordDto.class);
                // what holds the requested page. Page 1 is a fresh load that clears the old rows
                // and resets the no-more-data flag; any other page appends.
                if (msg.what != 1) {
                    userTrainingClassRecordDtoList.addAll(list);
                    classDossierAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                } else {
                    userTrainingClassRecordDtoList.clear();
                    userTrainingClassRecordDtoList.addAll(list);
                    classDossierAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(false);
                }
                // A short page marks the end. With pageSize 10, a page of 7 rows disables further
                // load-more, while a full page of 10 keeps it on.
                if (list.size() < 10) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.setNoMoreData(false);
                }
            }
        };
    }

    /**
     * Sends one page request with the current filters. Only a response with code 0 posts a
     * message; other codes and failures only end the pending refresh or load-more.
     */
    public void requestVideoList(int page) {
        if (page == 1) {
            // For page 1, this only plays the refresh header animation without firing onRefresh,
            // so it does not loop back into another request.
            refreshLayout.autoRefreshAnimationOnly();
        }
        String url = Resource.url + "trainingClass/findTrainingRecordList";
        HashMap<String, Object> params = new HashMap<>();
        // Page number and size are sent as strings. year, type and companyName are sent as null
        // until chosen.
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", String.valueOf(10));
        params.put("year", year);
        params.put("type", type);
        params.put("companyName",companyName);
        RequestManager.getInstance().addToken(this).requestPostByAsyn(url, params, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object response) {
                DataResult dataResult = JSON.parseObject(response.toString(), DataResult.class);
                if (dataResult.getCode() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("data", dataResult.getData().toString());
                    Message message = Message.obtain();
                    // Carrying the page in what lets the handler tell a refresh from a load-more.
                    message.what = page;
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else {
                    endRequest(page);
                }
            }

            @Override
            public void onRequestFailed(String message) {
                endRequest(page);
            }
        });
    }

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

    /**
     * Fetches the company list and turns it into popup options. The first option is labelled 全部
     * and has a null value, so choosing it clears companyName. Each company follows, with its
     * short name as both label and value.
     */
    public void requestCompanyList(){
        String url= Resource.url+"businessCompany/findCompanyList";
        RequestManager.getInstance().addToken(this).requestPostByAsyn(url, null, new RequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String response) {
                DataResult dataResult=JSON.parseObject(response,DataResult.class);
                if(dataResult.getCode().equals(0)){
                    List<BusinessCompany> businessCompanyList=JSON.parseArray(dataResult.getData().toString(),BusinessCompany.class);
                    companyList=new ArrayList<>();
                    PopChooseDto all=new PopChooseDto();
                    all.setValue(null);
                    all.setLabel("全部");
                    companyList.add(all);
                    for(BusinessCompany businessCompany:businessCompanyList){
                        PopChooseDto popChooseDto=new PopChooseDto();
                        popChooseDto.setLabel(businessCompany.getShortName());
                        popChooseDto.setValue(businessCompany.getShortName());
                        companyList.add(popChooseDto);
                    }
                    // The company adapter and its click listener exist only after this request
                    // succeeds. Picking a company stores its value and reloads page 1.
                    companyAdapter=new PopWindowAdapter(ClassDossierActivity.this,companyList);
                    companyAdapter.setRecyclerItemClick(new RecyclerItemClick() {
                        @Override
                        public void itemClick(int position) {
                            companyWindow.dismiss();
                            company_choose.setText(companyList.get(position).getLabel());
                            companyName = companyList.get(position).getValue();
                            setPage(1);
                            requestVideoList(getPage());
                        }
                    });
                    LinearLayoutManager layoutManager = new LinearLayoutManager(ClassDossierActivity.this);
                    // companyRv was created in initPopupwindow, which runs before this request is
                    // sent.
                    companyRv.setLayoutManager(layoutManager);
                    companyRv.setAdapter(companyAdapter);
                }
            }

            @Override
            public void onRequestFailed(String message) {

            }
        });
    }


    /**
     * The listeners and filter picks read and write the page through these accessors.
     */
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
