/*
 * Shows a paged list from the same newsView/findAppListData endpoint, filtered in two ways: by
 * module, which the bzyd and tszs buttons switch between two values, and by the trade of the
 * selected entry in a horizontal chip row. A third button, ngqj, switches MainActivity to another
 * tab rather than changing the filter. Refresh and load-more share the page field and go through
 * requestVideoList. Its replies reach the handler as Messages tagged with their page number, and
 * endRequest rolls back failed pages. Separately, requestBannerList fetches a scroll-news list
 * when the view is created and passes it to bannerHandler, which builds image URLs from it.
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
import com.peldefen.jinneng.MainActivity;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.adapter.LearnRecommandAdapter;
import com.peldefen.jinneng.adapter.NewsModuldAdapter;
import com.peldefen.jinneng.entity.News;
import com.peldefen.jinneng.entity.dto.AppListDataDto;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.entity.dto.LoginDto;
import com.peldefen.jinneng.entity.dto.ModuleEntity;
import com.peldefen.jinneng.listen.ItemSelect;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.SharePreferencesUtil;
import com.peldefen.jinneng.util.UnscrollManager;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;
import com.peldefen.jinneng.view.ModuleButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SjjsFragment extends BaseFragment implements View.OnClickListener {
    View view;
    /**
     * what tag for banner replies; bannerHandler acts only on Messages that carry it.
     */
    final int BANNER = 4;
    List<News> imageList;

    List<AppListDataDto> newsDtoList;

    /**
     * Page last requested: set to 1 by a refresh, raised by load-more, and lowered again by
     * endRequest when that load-more fails.
     */
    int page; //当前页
    int type;

    LoginDto loginDto;
    String module;
    String trade;

    /**
     * Receives only scroll-news replies from requestBannerList. List pages and failure endings go
     * to handler instead.
     */
    Handler bannerHandler;
    ModuleButton bzyd;
    ModuleButton tszs;
    ModuleButton ngqj;

    RecyclerView recyclerView;
    Handler handler;
    SmartRefreshLayout refreshLayout;
    LearnRecommandAdapter learnAdapter;
    SharePreferencesUtil sharePreferencesUtil;


    Banner banner;
    RecyclerView moduleRv;
    List<ModuleEntity> moduleEntityList;
    NewsModuldAdapter newsModuldAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.sanjijianshe_fragment_layout, container, false);
        sharePreferencesUtil = new SharePreferencesUtil(getActivity());
        loginDto = JSON.parseObject(sharePreferencesUtil.doSearchString("userInfo"), LoginDto.class);

        // Starting module, matching the bzyd button that initView highlights. onClick later
        // switches it between two values.
        module = "[22,23]";
        trade = "";
        initView();
        requestBannerList();

        return view;
    }

    public void initView(){
        bzyd = view.findViewById(R.id.bzyd);
        bzyd.setOnClickListener(this);
        // bzyd starts highlighted because module starts with its value.
        bzyd.setBackgroundColor(view.getContext().getResources().getColor(R.color.light_gray));
        tszs = view.findViewById(R.id.tszs);
        tszs.setOnClickListener(this);
        ngqj = view.findViewById(R.id.ngqj);
        ngqj.setOnClickListener(this);

        // msg.what is the page the reply belongs to. Page 1 replaces the list and ends both the
        // refresh and any pending load-more. Any other page appends and ends the load-more. For
        // example, a reply for page 2 with 5 items grows a 5-item list to 10.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                List<AppListDataDto> datas = JSON.parseArray(msg.getData().get("data").toString(),AppListDataDto.class);
                if(msg.what != 1){
                    newsDtoList.addAll(datas);
                    learnAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                }else{
                    newsDtoList.clear();
                    newsDtoList.addAll(datas);
                    learnAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(false);
                }
                // A page shorter than the page size of 5 ends paging: 5 items keep load-more open,
                // 4 close it. If the last page is exactly full, it takes one more request
                // returning 0 items to close it.
                if (datas.size() < 5) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.setNoMoreData(false);
                }

            }
        };


        // Parses the reply into News items and prefixes Resource.url to each item's title image
        // path to build the image addresses.
        bannerHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == BANNER){
                    imageList = JSON.parseArray(msg.getData().get("data").toString(), News.class);
                    List<String> imagePath = new ArrayList<>();
                    for(News news: imageList){
                        imagePath.add(Resource.url + news.getTitleImage());
                    }
                }

            }
        };

        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager manager;
        manager= new UnscrollManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        // The handler clears and refills this same list object and then notifies learnAdapter,
        // which was built with it.
        newsDtoList = new ArrayList<>();
        learnAdapter = new LearnRecommandAdapter(getActivity(),newsDtoList,"[1]");
        recyclerView.setAdapter(learnAdapter);

        refreshLayout = view.findViewById(R.id.refresh);

        // A refresh always restarts at page 1, so any appended pages are dropped.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                int pageTemp = 1;
                setPage(pageTemp);
                requestVideoList(getPage());
            }
        });

        // The page is raised before the request is sent; if that request fails, endRequest lowers
        // it again.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                int pageTemp = getPage() + 1;
                setPage(pageTemp);
                requestVideoList(getPage());
            }
        });
        // Schedules a load-more with a 2000 ms delay and animationOnly false, then starts a
        // refresh that calls the refresh listener for page 1.
        refreshLayout.autoLoadMore(2000,0,0,false);
        refreshLayout.autoRefresh();

        moduleRv = view.findViewById(R.id.module_rv);
        moduleEntityList = new ArrayList<>();
        ModuleEntity moduleEntity1 = new ModuleEntity();
        moduleEntity1.setModule("");
        moduleEntity1.setName("全部");
        moduleEntity1.setSelected(true);
        ModuleEntity moduleEntity2 = new ModuleEntity();
        moduleEntity2.setModule("[2]");
        moduleEntity2.setName("清洁能源");
        moduleEntity2.setSelected(false);
        ModuleEntity moduleEntity3 = new ModuleEntity();
        moduleEntity3.setModule("[3]");
        moduleEntity3.setName("煤炭");
        moduleEntity3.setSelected(false);
        ModuleEntity moduleEntity4 = new ModuleEntity();
        moduleEntity4.setModule("[4]");
        moduleEntity4.setName("电力电网");
        moduleEntity4.setSelected(false);
        ModuleEntity moduleEntity5 = new ModuleEntity();
        moduleEntity5.setModule("[5]");
        moduleEntity5.setName("房地产");
        moduleEntity5.setSelected(false);
        ModuleEntity moduleEntity6 = new ModuleEntity();
        moduleEntity6.setModule("[6]");
        moduleEntity6.setName("金融");
        moduleEntity6.setSelected(false);
        ModuleEntity moduleEntity7 = new ModuleEntity();
        moduleEntity7.setModule("[7]");
        moduleEntity7.setName("现代服务");
        moduleEntity7.setSelected(false);

        // Display order differs from creation order (the fourth entity is shown second). The
        // position passed to the click callback indexes this list, in this order.
        moduleEntityList.add(moduleEntity1);
        moduleEntityList.add(moduleEntity4);
        moduleEntityList.add(moduleEntity2);
        moduleEntityList.add(moduleEntity3);
        moduleEntityList.add(moduleEntity5);
        moduleEntityList.add(moduleEntity6);
        moduleEntityList.add(moduleEntity7);
        LinearLayoutManager manager1;
        manager1= new LinearLayoutManager(getActivity());
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        moduleRv.setLayoutManager(manager1);

        newsModuldAdapter = new NewsModuldAdapter(getActivity(),moduleEntityList);
        // Leaves exactly one entry selected and copies its module string into trade. autoRefresh
        // then reloads from page 1 with the new filter.
        newsModuldAdapter.setItemSelect(new ItemSelect() {
            @Override
            public void itemSelect(int position) {
                //点击不同模块

                for(ModuleEntity moduleEntity : moduleEntityList){
                    moduleEntity.setSelected(false);
                }
                ModuleEntity moduleEntity = moduleEntityList.get(position);
                moduleEntity.setSelected(true);
                trade = moduleEntity.getModule();
                newsModuldAdapter.notifyDataSetChanged();
                refreshLayout.autoRefresh();
            }
        });
        moduleRv.setAdapter(newsModuldAdapter);
    }

    @Override
    public void onClick(View v) {
        // Both filter buttons are reset to white first, and only the clicked one is set back to
        // light gray, so a ngqj click leaves both white.
        bzyd.setBackgroundColor(view.getContext().getResources().getColor(R.color.white));
        tszs.setBackgroundColor(view.getContext().getResources().getColor(R.color.white));

        switch(v.getId()){
            case R.id.bzyd:
                bzyd.setBackgroundColor(view.getContext().getResources().getColor(R.color.light_gray));
                module = "[22,23]";
                break;

            case R.id.tszs:
                tszs.setBackgroundColor(view.getContext().getResources().getColor(R.color.light_gray));
                module = "[22,24]";
                break;

            // Assumes the host activity is MainActivity, or the cast throws. module is not changed
            // here. 4 is the bottom bar's 能工巧匠 tab.
            case R.id.ngqj:
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.changePosition(4);
                break;
        }
        // Runs for all three buttons, ngqj included, and reloads from page 1 with the current
        // module and trade.
        refreshLayout.autoRefresh();
    }

    public void requestVideoList(int pageTemp){
        // For page 1, autoRefreshAnimationOnly shows the refresh header without calling the
        // refresh listener, so no second request is sent.
        if( pageTemp == 1){
            refreshLayout.autoRefreshAnimationOnly();
        }
        String url = Resource.url + "newsView/findAppListData";
        // Sends module, trade, the page number and a fixed page size of 5. The callback captures
        // pageTemp and uses it as the Message's what, so the handler can tell a refresh reply from
        // a load-more reply.
        HashMap<String, Object> params = new HashMap<>();
        params.put("module", module);
        params.put("trade", trade);
        params.put("pageNum", String.valueOf(pageTemp));
        params.put("pageSize", String.valueOf(5));
        RequestManager.getInstance()
                .addToken(getActivity())
                .requestPostByAsyn(url, params, new RequestCallBack<Object>() {
                    @Override
                    public void onRequestSuccess(Object o) {
                        DataResult dataResult = JSON.parseObject(o.toString(),DataResult.class);
                        // Only code 0 posts a message. Other codes and failed requests leave the
                        // list unchanged and only end the pending refresh or load-more.
                        if(dataResult.getCode() == 0) {
                            Bundle bundle = new Bundle();
                            // The data part is turned back into text so it can travel in the
                            // Bundle; the handler parses it again.
                            bundle.putString("data",dataResult.getData().toString());
                            Message message = Message.obtain();
                            message.what = pageTemp;
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }else {
                            endRequest(pageTemp);
                        }
                    }

                    @Override
                    public void onRequestFailed(String string) {
                        endRequest(pageTemp);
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
                    // The check skips the rollback when paging has moved on in the meantime. If a
                    // load-more for page 3 fails after a refresh has reset page to 1, page stays 1
                    // instead of dropping to 2.
                    if (getPage() == page){
                        setPage(page - 1);
                    }
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    //请求banner内容(清洁能源)
    public void requestBannerList(){
        // Sends one parameter with a fixed value. Only a code-0 reply reaches bannerHandler; other
        // codes and failed requests are dropped without a retry.
        String url = Resource.url + "newsView/findScrollNews";
        HashMap<String, Object> params = new HashMap<>();
        params.put("moduel", "[2]");
        RequestManager.getInstance()
                .addToken(getActivity())
                .requestPostByAsyn(url, params, new RequestCallBack<Object>() {
                    @Override
                    public void onRequestSuccess(Object o) {
                        DataResult dataResult = JSON.parseObject(o.toString(),DataResult.class);
                        if(dataResult.getCode() == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("data", dataResult.getData().toString());
                            Message message = Message.obtain();
                            // Tagged with BANNER so that bannerHandler's what check accepts it.
                            message.what = BANNER;
                            message.setData(bundle);
                            bannerHandler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onRequestFailed(String string) {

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
