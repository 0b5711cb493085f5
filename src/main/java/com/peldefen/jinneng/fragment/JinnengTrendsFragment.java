/*
 * Shows a paged news list filtered by two strings: module, set by four ModuleButton tabs, and
 * trade, set by a horizontal row of category chips. It also fetches scroll news for a banner. Both
 * filters feed requestVideoList, which posts them with a page number. A code-0 response reaches
 * handler as a JSON string with the page in what; page 1 replaces the list and later pages append.
 * The SmartRefreshLayout's refresh and load-more listeners move the page field before each
 * request, and endRequest moves it back when a load-more fails. A filter change calls autoRefresh,
 * so the list reloads from page 1 through the refresh listener.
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

/**
 * 行业动态
 */
public class JinnengTrendsFragment extends BaseFragment implements View.OnClickListener {

    View view;
    ModuleButton talk, trend, enterprise_news, law;
    Handler handler, bannerHandler;
    RecyclerView recyclerView;
    LearnRecommandAdapter learnAdapter;

    List<AppListDataDto> newsDtoList;
    List<ModuleEntity> moduleEntityList;
    NewsModuldAdapter newsModuldAdapter;
    RecyclerView moduleRv;
    LoginDto loginDto;

    SharePreferencesUtil sharePreferencesUtil;
    /**
     * Page last asked for, starting at 0. The refresh listener sets it to 1 and the load-more
     * listener adds one, each before its request. endRequest lowers it after a failed load-more.
     */
    int page;
    int type;
    /**
     * module is chosen by the four tabs and trade by the chips. Both are read when each list
     * request is built, so a change takes effect with the next request.
     */
    String module, trade;

    SmartRefreshLayout refreshLayout;
    Banner banner;
    List<News> imageList;

    /**
     * what code for banner messages; only bannerHandler checks it.
     */
    final int BANNER = 4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        view = inflater.inflate(R.layout.trends_fragment, container, false);

        sharePreferencesUtil = new SharePreferencesUtil(getActivity());

        String userString = sharePreferencesUtil.doSearchString("userInfo");
        loginDto = JSON.parseObject(userString, LoginDto.class);

        // The default module matches enterprise_news, the tab initView highlights and onClick maps
        // to "[9,14]". The empty trade matches the preselected 全部 chip, whose module is "".
        module = "[9,14]";
        trade = "";
        // initView creates handler and bannerHandler, which the request callbacks send their
        // results to, so it runs before any request is made.
        initView();

        requestBannerList();

        return view;
    }

    public void initView() {

        talk = (ModuleButton) view.findViewById(R.id.talk);
        talk.setOnClickListener(this);

        trend = (ModuleButton) view.findViewById(R.id.trend);
        trend.setOnClickListener(this);

        enterprise_news = (ModuleButton) view.findViewById(R.id.enterprise_news);
        enterprise_news.setOnClickListener(this);
        enterprise_news.setBackgroundColor(view.getContext().getResources().getColor(R.color.light_gray));

        law = (ModuleButton) view.findViewById(R.id.law);
        law.setOnClickListener(this);

        // Created without a Looper argument, so messages run on the thread that called initView,
        // the one running onCreateView. The network callbacks hand their results here, and the
        // list and refresh layout are changed from this thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Object obj = msg.getData().get("data");
                List<AppListDataDto> list = JSON.parseArray(obj.toString(), AppListDataDto.class);

                // For any page but 1, append and end the load-more. For page 1, replace the list,
                // end both animations and clear an earlier no-more-data state, since a refresh
                // after a filter change must allow loading again.
                if (msg.what != 1) {
                    newsDtoList.addAll(list);
                    learnAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                } else {
                    newsDtoList.clear();
                    newsDtoList.addAll(list);
                    learnAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(false);
                }

                // 5 is the pageSize sent by requestVideoList, so a shorter page is the last one.
                // Example: page 3 returning 2 items appends them and marks no more data, while a
                // full page of 5 keeps load-more open.
                if (list.size() < 5) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.setNoMoreData(false);
                }

            }
        };

        bannerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // On handler, what is read as a page number, so banner results use this handler
                // and the BANNER code. Each title image path is prefixed with Resource.url to form
                // a full address.
                if (msg.what == BANNER) {
                    imageList = JSON.parseArray(msg.getData().get("data").toString(), News.class);
                    List<String> urls = new ArrayList<>();
                    for (News news : imageList) {
                        urls.add(Resource.url + news.getTitleImage());
                    }
                }
            }
        };

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        UnscrollManager linearLayoutManager = new UnscrollManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The handler changes this same list instance and then calls notifyDataSetChanged on
        // learnAdapter.
        newsDtoList = new ArrayList<>();
        learnAdapter = new LearnRecommandAdapter(getActivity(), newsDtoList, "[4]");
        recyclerView.setAdapter(learnAdapter);

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh restarts at page 1, which the handler treats as replace rather than
                // append.
                setPage(1);
                requestVideoList(getPage());
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page moves forward before the request; if the request fails, endRequest
                // moves it back.
                setPage(getPage() + 1);
                requestVideoList(getPage());
            }
        });

        refreshLayout.autoLoadMore(2000, 0, 0, false);
        // autoRefresh fires onRefresh above, which loads page 1 with the default module and trade.
        refreshLayout.autoRefresh();

        moduleRv = (RecyclerView) view.findViewById(R.id.module_rv);
        moduleEntityList = new ArrayList<>();

        // Chip for all trades. Choosing it sets trade to its empty module string, and it starts
        // selected to match the initial trade.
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

        // The order of adding, not the variable numbers, sets the chip order: 全部, then "[4]",
        // "[2]", "[3]", "[5]", "[6]", "[7]".
        moduleEntityList.add(moduleEntity1);
        moduleEntityList.add(moduleEntity4);
        moduleEntityList.add(moduleEntity2);
        moduleEntityList.add(moduleEntity3);
        moduleEntityList.add(moduleEntity5);
        moduleEntityList.add(moduleEntity6);
        moduleEntityList.add(moduleEntity7);
        LinearLayoutManager modulelinearLayoutManager = new LinearLayoutManager(getActivity());
        modulelinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        moduleRv.setLayoutManager(modulelinearLayoutManager);
        newsModuldAdapter = new NewsModuldAdapter(getActivity(), moduleEntityList);
        newsModuldAdapter.setItemSelect(new ItemSelect() {
            @Override
            public void itemSelect(int position) {
                // Every chip is cleared before the chosen one is marked, so exactly one stays
                // selected. Its module string becomes trade; for example, position 1 gives "[4]".
                // The list then reloads from page 1.
                for (ModuleEntity moduleEntity : moduleEntityList) {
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
    public void onClick(View view) {
        // All four tabs are reset to white first, so only the clicked one ends up light gray.
        talk.setBackgroundColor(this.view.getContext().getResources().getColor(R.color.white));
        trend.setBackgroundColor(this.view.getContext().getResources().getColor(R.color.white));
        enterprise_news.setBackgroundColor(this.view.getContext().getResources().getColor(R.color.white));
        law.setBackgroundColor(this.view.getContext().getResources().getColor(R.color.white));
        // Each tab maps to its module filter; for example, trend gives "[9,10]". Any other id
        // would leave module unchanged.
        switch (view.getId()) {
            case R.id.talk:
                talk.setBackgroundColor(this.view.getContext().getResources().getColor(R.color.light_gray));
                module = "[9,11]";
                break;
            case R.id.trend:
                trend.setBackgroundColor(this.view.getContext().getResources().getColor(R.color.light_gray));
                module = "[9,10]";
                break;
            case R.id.enterprise_news:
                enterprise_news.setBackgroundColor(this.view.getContext().getResources().getColor(R.color.light_gray));
                module = "[9,14]";
                break;
            case R.id.law:
                law.setBackgroundColor(this.view.getContext().getResources().getColor(R.color.light_gray));
                module = "[9,15]";
                break;
        }
        // Reloads from page 1 with the new module and the unchanged trade.
        refreshLayout.autoRefresh();
    }

    /**
     * Called from onCreateView. A code-0 result goes to bannerHandler as a JSON string under
     * "data", with what set to BANNER. A non-zero code or a failed request leaves imageList unset.
     */
    public void requestBannerList() {
        String requestUrl = Resource.url + "newsView/findScrollNews";
        HashMap<String, Object> map = new HashMap<>();
        map.put("moduel", "[3]");
        RequestManager.getInstance().addToken(getActivity()).requestPostByAsyn(requestUrl, map, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object response) {
                DataResult dataResult = JSON.parseObject(response.toString(), DataResult.class);
                if (dataResult.getCode() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("data", dataResult.getData().toString());
                    Message message = Message.obtain();
                    message.what = BANNER;
                    message.setData(bundle);
                    bannerHandler.sendMessage(message);
                }
            }

            @Override
            public void onRequestFailed(String error) {

            }
        });
    }

    /**
     * Posts one page of 5 with the current module and trade. Only a result with code 0 reaches the
     * handler; otherwise the list stays as it is and only the pending refresh or load-more ends.
     */
    public void requestVideoList(final int page) {
        String requestUrl = Resource.url + "newsView/findAppListData";
        HashMap<String, Object> map = new HashMap<>();
        map.put("module", module);
        map.put("trade", trade);
        // pageNum and pageSize are sent as strings. The 5 here is the same number handler uses to
        // detect the last page.
        map.put("pageNum", String.valueOf(page));
        map.put("pageSize", String.valueOf(5));
        RequestManager.getInstance().addToken(getActivity()).requestPostByAsyn(requestUrl, map, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object response) {
                DataResult dataResult = JSON.parseObject(response.toString(), DataResult.class);
                if (dataResult.getCode() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("data", dataResult.getData().toString());
                    Message message = Message.obtain();
                    // The page travels in what so handler can tell a refresh (page 1) from a
                    // load-more.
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
                    // Rolls back only if nothing has moved the page since. Example: page 3 fails
                    // while page is still 3, so page becomes 2 and the next load-more asks for 3
                    // again. If a refresh has set page to 1 meanwhile, it is left alone.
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
