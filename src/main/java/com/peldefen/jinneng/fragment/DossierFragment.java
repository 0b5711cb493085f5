/*
 * Shows a paged list of training class records that the user can filter by company, year and type
 * through three drop-down popups. Pull-to-refresh, load-more and every filter choice go through
 * requestVideoList, which posts the current page and filters and forwards a successful response to
 * handler as a message whose what is the page number. The handler either replaces the list (page
 * 1) or appends to it, and decides whether more pages can be loaded. Year and type options are
 * built locally, while the company options arrive from a separate request made when the view is
 * created.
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
import android.widget.PopupWindow;
import android.widget.TextView;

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

public class DossierFragment extends BaseFragment {
    /**
     * Current 1-based page. Refresh and every filter choice reset it to 1, load-more increments
     * it, and it is sent as pageNum.
     */
    int page;

    View view;
    Handler handler;
    TitleView titleView;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    List<UserTrainingClassRecordDto> userTrainingClassRecordDtoList;
    ClassDossierAdapter classDossierAdapter;

    RecyclerView companyRv,yearRv,typeRv;
    PopupWindow companyWindow,yearWindow,typeWindow;
    TextView company_choose,year_choose,type_choose;//筛选项
    View companyView,yearView,typeView;
    /**
     * Each entry's label is shown on the matching TextView, and its value is stored in year, type
     * or companyName.
     */
    List<PopChooseDto> companyList,yearList,typeList;
    PopWindowAdapter companyAdapter,yearAdapter,typeAdapter;
    /**
     * These filters are sent with every list request. They stay null until the user picks an
     * option, and picking the company "全部" entry sets companyName back to null.
     */
    String year,type,companyName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view=inflater.inflate(R.layout.class_dossier_layout,container,false);
        initView();
        initHandler();
        requestCompanyList();
        return view;
    }

    /**
     * Builds the three filter popups from one shared layout. Year and type options are wired here
     * synchronously, while the company list gets its adapter and click handler only when
     * requestCompanyList succeeds.
     */
    public void initPopupwindow(){
        company_choose=view.findViewById(R.id.company_choose);
        company_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                companyClick();
            }
        });
        year_choose=view.findViewById(R.id.year_choose);
        year_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yearClick();
            }
        });
        type_choose=view.findViewById(R.id.type_choose);
        type_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeClick();
            }
        });

        // Each popup gets its own inflated copy because one view instance can belong to only one
        // window.
        companyView = LayoutInflater.from(getActivity()).inflate(R.layout.choose_pop_window, null);
        yearView = LayoutInflater.from(getActivity()).inflate(R.layout.choose_pop_window, null);
        typeView = LayoutInflater.from(getActivity()).inflate(R.layout.choose_pop_window, null);
        companyWindow =new PopupWindow(companyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        yearWindow =new PopupWindow(yearView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        typeWindow =new PopupWindow(typeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        companyRv=companyView.findViewById(R.id.choose_recycler_view);
        yearRv=yearView.findViewById(R.id.choose_recycler_view);
        typeRv=typeView.findViewById(R.id.choose_recycler_view);

        yearList= ChooseDtoUitl.yearChooseList();
        yearAdapter=new PopWindowAdapter(getActivity(),yearList);
        LinearLayoutManager yearManager=new LinearLayoutManager(getActivity());
        yearRv.setLayoutManager(yearManager);
        yearRv.setAdapter(yearAdapter);
        // Picking a year closes the popup, shows the label and stores the value. It then restarts
        // at page 1 so the filtered result replaces the current rows instead of being appended to
        // them.
        yearAdapter.setRecyclerItemClick(new RecyclerItemClick() {
            @Override
            public void itemClick(int position) {
                yearWindow.dismiss();
                year_choose.setText(yearList.get(position).getLabel());
                year=yearList.get(position).getValue();
                setPage(1);
                requestVideoList(getPage());
            }
        });

        typeList= ChooseDtoUitl.typeChooseList();
        typeAdapter=new PopWindowAdapter(getActivity(),typeList);
        LinearLayoutManager typeManager=new LinearLayoutManager(getActivity());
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
     * Toggles the company popup. When opening it, the other two popups are dismissed so that only
     * one filter window is visible at a time; yearClick and typeClick follow the same rule.
     */
    public void companyClick(){
        if(companyWindow.isShowing()){
            companyWindow.dismiss();
        }else{
            companyWindow.showAsDropDown(company_choose);
            companyWindow.setAnimationStyle(R.style.PopupAnimation);
            yearWindow.dismiss();
            typeWindow.dismiss();
        }
    }
    public void yearClick(){
        if(yearWindow.isShowing()){
            yearWindow.dismiss();
        }else{
            yearWindow.showAsDropDown(company_choose);
            yearWindow.setAnimationStyle(R.style.PopupAnimation);
            companyWindow.dismiss();
            typeWindow.dismiss();
        }
    }
    public void typeClick(){
        if(typeWindow.isShowing()){
            typeWindow.dismiss();
        }else{
            typeWindow.showAsDropDown(company_choose);
            typeWindow.setAnimationStyle(R.style.PopupAnimation);
            companyWindow.dismiss();
            yearWindow.dismiss();
        }
    }

    /**
     * Sets up the popups first, then the record list backed by userTrainingClassRecordDtoList. The
     * adapter holds that same list instance, so the handler must mutate it in place (clear/addAll)
     * rather than replace it.
     */
    public void initView(){
        initPopupwindow();

        userTrainingClassRecordDtoList=new ArrayList<>();
        classDossierAdapter=new ClassDossierAdapter(getActivity(),userTrainingClassRecordDtoList);
        refreshLayout=view.findViewById(R.id.refresh);
        recyclerView=view.findViewById(R.id.recycler_view);
        LinearLayoutManager manager=new UnscrollManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager );
        recyclerView.setAdapter(classDossierAdapter);
        // Pull-to-refresh always starts over at page 1. Load-more advances page before requesting,
        // so page names the page most recently requested until a failed load-more takes it back.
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
        // autoRefresh fires the refresh listener above, so the first page loads through the same
        // path as a manual pull.
        refreshLayout.autoRefresh();//第一次进入触发自动刷新
    }

    public void initHandler(){
        // Receives the results posted by requestVideoList. msg.what carries the requested page
        // number, and the bundle's "data" entry holds the JSON array text.
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bundle=msg.getData();
                List<UserTrainingClassRecordDto> list=JSON.parseArray(bundle.get("data").toString(),UserTrainingClassRecordDto.class);
                // Page 1 replaces the rows and ends both refresh and load-more states, while any
                // later page appends. For example, a filter change returning 10 rows clears the
                // old rows and shows 10, and a following page 2 with 10 rows brings the total to
                // 20.
                if(msg.what!=1){
                    userTrainingClassRecordDtoList.addAll(list);
                    classDossierAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                }else{
                    userTrainingClassRecordDtoList.clear();
                    userTrainingClassRecordDtoList.addAll(list);
                    classDossierAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(false);//设置后才能重置nodata状态
                }
                // A page shorter than the page size of 10 means the server has no more rows, so
                // load-more is switched off. For example, page 3 returning 4 rows shows 24 rows
                // and stops. An empty page (0 < 10) stops it too.
                if(list.size()<10){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }else{
                    refreshLayout.setNoMoreData(false);//setNoMoreData(boolean noMoreData)：恢复没有更多数据的原始状态
                }
            }
        };
    }

    /**
     * 按页请求培训记录列表
     * @param page
     */
    public void requestVideoList(final int page){
        // For page 1, only the header animation is played; the refresh listener is not fired
        // again, so no second request is made.
        if(page==1){
            refreshLayout.autoRefreshAnimationOnly();//滚动动画
        }
        String url= Resource.url+ "trainingClass/findTrainingRecordList";
        // All values are sent as strings except the filters. The 10 here must match the threshold
        // of 10 used in handleMessage.
        HashMap<String,Object> map=new HashMap<>();
        map.put("pageNum",String.valueOf(page));
        map.put("pageSize", String.valueOf(10));
        map.put("year",year);
        map.put("type",type);
        map.put("companyName",companyName);

        // Only a response code of 0 produces a message; other codes and failures only end the
        // pending refresh or load-more. The final page parameter is captured into msg.what so the
        // handler can tell a refresh from a load-more.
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
                }else{
                    endRequest(page);
                }
            }
            @Override
            public void onRequestFailed(String errorMsg) {
                endRequest(page);
            }
        });
    }

    private void endRequest(final int page){
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(page==1){
                    refreshLayout.finishRefresh();
                }else{
                    if(getPage()==page){
                        setPage(page-1);
                    }
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * 请求公司列表，作为公司筛选项
     */
    public void requestCompanyList(){
        // This request is posted with no parameters; the full company list is fetched once, when
        // the view is created.
        String url= Resource.url+ "businessCompany/findCompanyList";
        RequestManager.getInstance().addToken(getActivity()).requestPostByAsyn(url, null, new RequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String object) {
                DataResult dataResult=JSON.parseObject(object,DataResult.class);
                if(dataResult.getCode().equals(0)){
                    List<BusinessCompany> businessCompanyList=JSON.parseArray(dataResult.getData().toString(),
                            BusinessCompany.class);
                    // Rebuilds companyList on each success. Index 0 is "全部" with a null value, so
                    // every adapter position maps directly to companyList.get(position). Example:
                    // with two companies, position 2 is the second company.
                    companyList=new ArrayList<>();
                    PopChooseDto popChooseDto=new PopChooseDto();
                    popChooseDto.setValue(null);
                    popChooseDto.setLabel("全部");
                    companyList.add(popChooseDto);//"全部"必须放在这里，相当于给popwindow设置一个初始选项
                    for(BusinessCompany businessCompany:businessCompanyList){
                        PopChooseDto choose=new PopChooseDto();
                        // The company's shortName serves as both the label and the value, so the
                        // companyName filter sent to the server is the short name.
                        choose.setLabel(businessCompany.getShortName());
                        choose.setValue(businessCompany.getShortName());
                        companyList.add(choose);
                    }
                    companyAdapter=new PopWindowAdapter(getActivity(),companyList);
                    // Choosing a company follows the same steps as the year and type popups:
                    // dismiss, show the label, store the value, reload from page 1.
                    companyAdapter.setRecyclerItemClick(new RecyclerItemClick() {
                        @Override
                        public void itemClick(int position) {
                            companyWindow.dismiss();
                            company_choose.setText(companyList.get(position).getLabel());
                            companyName=companyList.get(position).getValue();
                            setPage(1);
                            requestVideoList(getPage());
                        }
                    });
                    // companyRv gets its layout manager and adapter only here, once the company
                    // request has succeeded.
                    LinearLayoutManager companyManager=new LinearLayoutManager(getActivity());
                    companyRv.setLayoutManager(companyManager);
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

    public void setPage(int page) {
        this.page = page;
    }
}
