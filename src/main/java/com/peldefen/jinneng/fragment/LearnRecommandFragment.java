/*
 * Shows a paged list of items for the signed-in user's news type beneath an image carousel, and
 * opens a detail screen when a carousel image is tapped. onCreateView parses the stored login
 * JSON, then initView builds both handlers and the views. initView's autoRefresh fires the refresh
 * listener, which resets page to 1 and calls requestVideoList, and after initView returns
 * onCreateView asks for the carousel data. Both requests post their JSON payload to a Handler,
 * whose handleMessage updates the shared lists and the refresh layout. The message's what field
 * carries the page number, so page 1 replaces the list and any later page is appended.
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

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.ScrollNewsDetail;
import com.peldefen.jinneng.adapter.LearnRecommandAdapter;
import com.peldefen.jinneng.entity.News;
import com.peldefen.jinneng.entity.dto.AppListDataDto;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.entity.dto.LoginDto;
import com.peldefen.jinneng.util.GlideImageLoader;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.SharePreferencesUtil;
import com.peldefen.jinneng.util.UnscrollManager;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LearnRecommandFragment extends BaseFragment {

    View view;

    RecyclerView recyclerView;
    LearnRecommandAdapter learnAdapter;
    /**
     * Passed to the adapter when it is built; handleMessage only clears and adds to this same
     * object and then calls notifyDataSetChanged, and it never assigns a new list.
     */
    List<AppListDataDto> newsDtoList;
    Handler handler;
    SmartRefreshLayout refreshLayout;
    /**
     * page is the last page number requested: it starts at 0, becomes 1 on every refresh and grows
     * by one on each load-more.
     */
    int page, type;
    SharePreferencesUtil sharePreferencesUtil;
    LoginDto loginDto;
    Banner banner;
    /**
     * Carousel items kept in the same order as the image URLs handed to the banner, so a click
     * position indexes straight into this list; it stays null until the first carousel response
     * arrives.
     */
    List<News> imageList;
    /**
     * Serves both as the message code bannerHandler checks and as the argument passed to
     * setBannerStyle.
     */
    final int BANNER = 4;
    Handler bannerHandler;

    public LearnRecommandFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.learn_recommand_fragment, container, false);
        sharePreferencesUtil = new SharePreferencesUtil(getActivity());
        // The login JSON saved under userInfo is parsed here, before initView; requestVideoList
        // reads newsTypeId from it, and initView's autoRefresh sends the first request.
        loginDto = JSON.parseObject(sharePreferencesUtil.doSearchString("userInfo"), LoginDto.class);
        initView();
        // Runs after initView, so bannerHandler already exists when the asynchronous response
        // posts to it.
        requestBannerList();
        return view;
    }

    public void initView() {
        // Built on the thread running onCreateView, so the banner is updated on that thread
        // whatever thread the request callback uses.
        bannerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == BANNER) {
                    // The payload is the server result's data field turned back into a JSON array
                    // string; assigning it to imageList keeps click positions matched to the new
                    // images.
                    imageList = JSON.parseArray(msg.getData().get("data").toString(), News.class);
                    List<String> urlList = new ArrayList<>();
                    List<String> titleList = new ArrayList<>();

                    // Fills two parallel lists with one entry per item; each relative image path
                    // is appended to the base URL Resource.url.
                    for (News scrollNews : imageList) {
                        urlList.add(Resource.url + scrollNews.getTitleImage());
                        titleList.add(scrollNews.getNewsTitle());
                    }

                    banner.setBannerStyle(BANNER);
                    banner.setImageLoader(new GlideImageLoader());
                    banner.setImages(urlList);
                    //设置标题集合（当banner样式有显示title时）
                    banner.setBannerTitles(titleList);

                    //banner设置方法全部调用完毕时最后调用
                    banner.start();
                }
            }
        };

        // Receives each page of list data, with msg.what set to the page number requestVideoList
        // used: a refresh sends 1, and the second load-more after it sends 3.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                List<AppListDataDto> tempList = JSON.parseArray(msg
                        .getData().get("data").toString(), AppListDataDto.class);
                // Any page other than 1 is a load-more result and is appended; page 1 is a
                // refresh, so it replaces everything, closes both indicators and re-enables
                // load-more.
                if (msg.what != 1) {
                    newsDtoList.addAll(tempList);
                    //刷新
                    learnAdapter.notifyDataSetChanged();
                    //结束上拉加载更多
                    refreshLayout.finishLoadMore();
                } else {
                    //清空
                    newsDtoList.clear();
                    //添加
                    newsDtoList.addAll(tempList);
                    //刷新
                    learnAdapter.notifyDataSetChanged();
                    //结束下拉刷新
                    refreshLayout.finishRefresh();
                    //结束上拉加载更多
                    refreshLayout.finishLoadMore();
                    //上拉加载更多是否可用
                    refreshLayout.setNoMoreData(false);
                }
                // The request asks for 5 rows, so a shorter page is taken as the last one: a page
                // of 3 items shows no more data and stops load-more, and an empty page does the
                // same, while a full page of 5 keeps load-more open.
                if (tempList.size() < 5) {
                    refreshLayout.finishLoadMoreWithNoMoreData();

                } else {
                    refreshLayout.setNoMoreData(false);
                }

            }
        };

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        UnscrollManager layoutManager = new UnscrollManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        newsDtoList = new ArrayList<>();
        // The third adapter argument is the literal string [0], built by concatenation.
        learnAdapter = new LearnRecommandAdapter(getActivity(), newsDtoList, "[" + 0 + "]");
        recyclerView.setAdapter(learnAdapter);

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh);

        // Every refresh, including the autoRefresh below, restarts at page 1, and load-more
        // increments page before requesting, so requests go 1, 2, 3 and so on.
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
                setPage(getPage() + 1);
                requestVideoList(getPage());
            }
        });

        //触发自动刷新
        refreshLayout.autoRefresh();
        // Looked up after autoRefresh; banner is only used later, from bannerHandler and the click
        // listener.
        banner = (com.youth.banner.Banner) view.findViewById(R.id.banner);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes the URL list built from imageList, so the tapped item is read
                // from imageList in the same order.
                News scrollNews = imageList.get(position);

                // The detail screen receives relative endpoint paths plus a JSON object of query
                // parameters; newsId 42, for example, is sent as {"newsId":"42"}, with the id held
                // as a string.
                HashMap params = new HashMap();
                params.put("newsId", String.valueOf(scrollNews.getNewsId()));
                Bundle bundle = new Bundle();
                bundle.putString("dataUrl", "newsView/findNewsById");//查询详情地址
                bundle.putString("params", JSON.toJSONString(params));//查询详情参数
                bundle.putString("addRecordUrl", "newsViewRecord/addNewsViewRecord");//添加记录地址

                Intent intent = new Intent(getActivity(), ScrollNewsDetail.class);
                intent.putExtras(bundle);

                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Sends one page request, where type is the page number. For page 1 it only plays the refresh
     * animation, which does not fire onRefresh again, so no second request starts.
     */
    public void requestVideoList(final int type) {
        if (type == 1) {
            refreshLayout.autoRefreshAnimationOnly();
        }
        String url = Resource.url + "newsView/findAppListData";
        HashMap<String, Object> map = new HashMap();
        // trade is the user's news type id wrapped in brackets, so id 3 gives [3]; page number and
        // page size are sent as strings.
        map.put("trade", "[" + loginDto.getNewsTypeId() + "]");
        map.put("pageNum", String.valueOf(type));
        map.put("pageSize", String.valueOf(5));
        RequestManager.getInstance().addToken(getActivity()).requestPostByAsyn(url, map, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object response) {
                DataResult dataResult = JSON.parseObject(response.toString(), DataResult.class);
                // Only result code 0 posts a message; any other code, like onRequestFailed, leaves
                // the list as it was and only ends the pending refresh or load-more.
                if (dataResult.getCode() == 0) {

                    Bundle bundle = new Bundle();
                    bundle.putString("data", dataResult.getData().toString());
                    Message message = Message.obtain();
                    // The page number travels in what so the handler can tell a replace from an
                    // append.
                    message.what = type;
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else {
                    endRequest(type);
                }

            }

            @Override
            public void onRequestFailed(String e) {
                endRequest(type);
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
                    if (getPage() == page) {
                        setPage(page - 1);
                    }
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    //获取滚动新闻
    public void requestBannerList() {

        // Fetches the carousel items once per view creation with the module filter [1]; no paging
        // is used.
        String url = Resource.url + "newsView/findScrollNews";
        HashMap<String, Object> map = new HashMap();
        map.put("moduel", "[1]");

        RequestManager.getInstance().addToken(getActivity()).requestPostByAsyn(url, map, new RequestCallBack<Object>() {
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
            public void onRequestFailed(String e) {

            }
        });
    }

    /**
     * Read by the refresh and load-more listeners; no bounds are applied to the value.
     */
    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

}
