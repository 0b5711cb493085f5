/*
 * Shows a paged news list that the user filters in two ways and reloads by pull-to-refresh or
 * load-more. Five ModuleButton views set module, and a horizontal tab strip sets trade; each
 * change triggers a refresh. requestVideoList posts both filters with the page number to the
 * server. The reply goes through handler with the page number as the message code: page 1 replaces
 * the list and later pages append to it, while failures go through endRequest so the layout stops
 * its refresh or load-more. A separate request fetches banner items through bannerHandler.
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
import java.util.Map;

public class LearnOnlineFragment extends BaseFragment implements View.OnClickListener {
    View view;
    Banner banner;
    RecyclerView moduleRv;
    RecyclerView recyclerView;
    SharePreferencesUtil sharePreferencesUtil;
    LoginDto loginDto;

    ModuleButton safe;
    ModuleButton skill;
    ModuleButton improve;
    ModuleButton topClass;
    ModuleButton training;
    List<ModuleEntity> moduleEntityList;
    List<AppListDataDto> newsDtoList;
    LearnRecommandAdapter learnAdapter;

    SmartRefreshLayout refreshLayout;

    NewsModuldAdapter newsModuldAdapter;

    Handler handler;
    int page;

    Handler bannerHandler;
    List<News> imageList;

    /**
     * Message code that bannerHandler checks before it reads banner data.
     */
    final int BANNER = 4;

    String module;
    String trade;

    /**
     * type is not read or written anywhere in this file.
     */
    int type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        view = inflater.inflate(R.layout.learn_online, container, false);
        sharePreferencesUtil = new SharePreferencesUtil(getActivity());
        // The stored "userInfo" JSON is parsed into loginDto once, each time the view is created.
        loginDto = JSON.parseObject(sharePreferencesUtil.doSearchString("userInfo"), LoginDto.class);
        // module and trade are set before initView because the refresh started there sends a
        // request that reads both fields. "[1,3]" is the same value that onClick gives for the
        // skill button.
        module = "[1,3]";
        trade = "";
        initView();
        // The banner request runs in parallel with the list refresh, and its reply arrives through
        // its own handler.
        requestBannerList();
        return view;
    }

    public void initView() {

        safe = view.findViewById(R.id.safe);
        safe.setOnClickListener(this);
        safe.setBackgroundColor(view.getContext().getResources().getColor(R.color.light_gray));

        skill = view.findViewById(R.id.skill);
        skill.setOnClickListener(this);
        skill.setBackgroundColor(view.getContext().getResources().getColor(R.color.light_gray));

        improve = view.findViewById(R.id.improve);
        improve.setOnClickListener(this);

        training = view.findViewById(R.id.training);
        training.setOnClickListener(this);

        topClass = view.findViewById(R.id.top_class);
        topClass.setOnClickListener(this);

        // The no-argument Handler binds to the looper of the thread that creates it, here the main
        // thread, so list and layout updates run there even if the request callback does not.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // "data" holds the JSON array text that requestVideoList put into the Bundle.
                String dataString = msg.getData().get("data").toString();
                List<AppListDataDto> dataList = JSON.parseArray(dataString, AppListDataDto.class);
                // msg.what is the page number. For example, what 1 clears and reloads the list and
                // also resets the no-more-data flag; what 3 appends to the current list.
                if(msg.what != 1) {
                    newsDtoList.addAll(dataList);
                    learnAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                } else {
                    newsDtoList.clear();
                    newsDtoList.addAll(dataList);
                    learnAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(false);
                }

                // Fewer items than the page size of 5 means the server has no more pages. For
                // example, a page that returns 2 items ends load-more for good until the next
                // refresh clears the flag.
                if(dataList.size() < 5) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.setNoMoreData(false);
                }
            }
        };
        // Only messages with code BANNER are handled. Each image URL is built by prefixing
        // Resource.url to the item's title image path.
        bannerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == BANNER) {
                    imageList = JSON.parseArray(msg.getData().get("data").toString(), News.class);
                    //初始化图片资源
                    List<String> mImages = new ArrayList<String>();
                    for(News news : imageList) {
                        mImages.add(Resource.url + news.getTitleImage());
                    }
                }
            }
        };

        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new UnscrollManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        newsDtoList = new ArrayList<>();

        // The adapter reads newsDtoList directly, so the handler changes that same list and then
        // calls notifyDataSetChanged instead of creating a new adapter.
        learnAdapter = new LearnRecommandAdapter(getActivity(), newsDtoList, "[1]");
        recyclerView.setAdapter(learnAdapter);

        refreshLayout = view.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always starts again from page 1, so the handler replaces the list
                // instead of appending.
                setPage(1);
                requestVideoList(getPage());
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is raised before the request. If the request fails, endRequest lowers it
                // again so the same page is asked for next time.
                setPage(getPage() + 1);
                requestVideoList(getPage());
            }
        });

        refreshLayout.autoLoadMore(2000, 0, 0, false);

        // Starts the first load of page 1 through the refresh listener.
        refreshLayout.autoRefresh();


        moduleRv = view.findViewById(R.id.module_rv);
        moduleEntityList = new ArrayList<>();
        ModuleEntity moduleEntity = new ModuleEntity();
        moduleEntity.setModule("");
        moduleEntity.setName("全部");
        moduleEntity.setSelected(true);

        ModuleEntity moduleEntity7 = new ModuleEntity();
        moduleEntity7.setModule("[2]");
        moduleEntity7.setName("清洁能源");
        moduleEntity7.setSelected(false);

        ModuleEntity moduleEntity2 = new ModuleEntity();
        moduleEntity2.setModule("[3]");
        moduleEntity2.setName("煤炭");
        moduleEntity2.setSelected(false);

        ModuleEntity moduleEntity3 = new ModuleEntity();
        moduleEntity3.setModule("[4]");
        moduleEntity3.setName("电力电网");
        moduleEntity3.setSelected(false);

        ModuleEntity moduleEntity4 = new ModuleEntity();
        moduleEntity4.setModule("[5]");
        moduleEntity4.setName("房地产");
        moduleEntity4.setSelected(false);

        ModuleEntity moduleEntity5 = new ModuleEntity();
        moduleEntity5.setModule("[6]");
        moduleEntity5.setName("金融");
        moduleEntity5.setSelected(false);

        ModuleEntity moduleEntity6 = new ModuleEntity();
        moduleEntity6.setModule("[7]");
        moduleEntity6.setName("现代服务");
        moduleEntity6.setSelected(false);

        // The add order sets the tab positions and differs from the creation order. The handler
        // below reads trade from the tapped entity rather than deriving it from the position, so
        // position 1 gives "[4]".
        moduleEntityList.add(moduleEntity);
        moduleEntityList.add(moduleEntity3);
        moduleEntityList.add(moduleEntity7);
        moduleEntityList.add(moduleEntity2);
        moduleEntityList.add(moduleEntity4);
        moduleEntityList.add(moduleEntity5);
        moduleEntityList.add(moduleEntity6);
        LinearLayoutManager layoutManager0 = new LinearLayoutManager(getActivity());
        layoutManager0.setOrientation(LinearLayoutManager.HORIZONTAL);
        moduleRv.setLayoutManager(layoutManager0);
        newsModuldAdapter = new NewsModuldAdapter(getActivity(), moduleEntityList);
        newsModuldAdapter.setItemSelect(new ItemSelect() {
            @Override
            public void itemSelect(int position) {
                // All flags are cleared first so only the tapped tab shows as selected. The new
                // trade is then stored before autoRefresh, because the refresh request reads
                // trade.
                for (ModuleEntity moduleEntity : moduleEntityList) {
                    moduleEntity.setSelected(false);
                }
                ModuleEntity entity = moduleEntityList.get(position);
                entity.setSelected(true);
                trade = entity.getModule();
                newsModuldAdapter.notifyDataSetChanged();
                refreshLayout.autoRefresh();
            }
        });
        moduleRv.setAdapter(newsModuldAdapter);
    }

    @Override
    public void onClick(View view) {
        // Every button is reset to white first; only the matched case below turns its own button
        // gray. A click from an id not listed leaves module unchanged but still refreshes.
        safe.setBackgroundColor(this.view.getContext().getResources().getColor(R.color.white));
        skill.setBackgroundColor(this.view.getContext().getResources().getColor(R.color.white));
        improve.setBackgroundColor(this.view.getContext().getResources().getColor(R.color.white));
        topClass.setBackgroundColor(this.view.getContext().getResources().getColor(R.color.white));
        training.setBackgroundColor(this.view.getContext().getResources().getColor(R.color.white));
        switch (view.getId()) {
            case R.id.improve :
                improve.setBackgroundColor(this.view.getContext().getResources().getColor(R.color.light_gray));
                module = "[1,4]";
                break;
            case R.id.safe :
                safe.setBackgroundColor(this.view.getContext().getResources().getColor(R.color.light_gray));
                module = "[1,2]";
                break;
            case R.id.skill :
                skill.setBackgroundColor(this.view.getContext().getResources().getColor(R.color.light_gray));
                module = "[1,3]";
                break;
            case R.id.top_class :
                topClass.setBackgroundColor(this.view.getContext().getResources().getColor(R.color.light_gray));
                // For example, tapping topClass highlights it and sends module "[1,5]" with page 1
                // on the refresh that follows.
                module = "[1,5]";
                break;
            case R.id.training :
                training.setBackgroundColor(this.view.getContext().getResources().getColor(R.color.light_gray));
                module = "[1,16]";
                break;
        }
        refreshLayout.autoRefresh();
    }

    public void requestVideoList(int page) {
        if (page == 1) {
            // Shows only the refresh animation for page 1, so the refresh listener is not called a
            // second time.
            refreshLayout.autoRefreshAnimationOnly();
        }
        String api = "newsView/findAppListData";

        String url = Resource.url + api;
        Map<String, Object> params = new HashMap<>();
        params.put("module", module);
        params.put("trade", trade);
        params.put("pageNum", String.valueOf(page));
        // The page size of 5 must match the threshold of 5 in handler; otherwise a full page would
        // look like the last one.
        params.put("pageSize", String.valueOf(5));

        RequestManager.getInstance().addToken(getActivity()).requestPostByAsyn(url, params, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object data) {
                DataResult dataResult = JSON.parseObject(data.toString(), DataResult.class);
                // Only code 0 is passed on; any other code, like a failed request, only ends the
                // pending refresh or load-more.
                if (dataResult.getCode() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("data", dataResult.getData().toString());
                    Message message = Message.obtain();
                    // The page number goes out as the message code, so handler can tell a
                    // replacing refresh (1) from an appending load-more.
                    message.what = page;
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else {
                    endRequest(page);
                }
            }

            @Override
            public void onRequestFailed(String data) {
                endRequest(page);
            }
        });
    }

    /**
     * Ends the refresh (page 1) or the load-more of a failed request on handler's thread; a failed
     * load-more takes the page back, so the next one asks for the same page again.
     */
    private void endRequest(final int page) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    // page is lowered only if no newer request has changed it since. For example,
                    // if a refresh has already reset it to 1 while page 3 failed, it stays at 1.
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


    public void requestBannerList() {
        String api = "newsView/findScrollNews";

        String url = Resource.url + api;
        Map<String, Object> params = new HashMap<>();
        // Only the "moduel" key is sent with this request, and module and trade are not included.
        params.put("moduel", "[2]");

        RequestManager.getInstance().addToken(getActivity()).requestPostByAsyn(url, params, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object data) {
                DataResult dataResult = JSON.parseObject(data.toString(), DataResult.class);
                // A reply with any code other than 0, like a failed request, leaves the banner
                // list unchanged.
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
            public void onRequestFailed(String data) {

            }
        });
    }

}
