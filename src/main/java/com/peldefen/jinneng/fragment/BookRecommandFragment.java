/*
 * Book list filtered by category, loaded page by page from the server. A horizontal strip of
 * categories sets trade, and a 3-column grid shows newsDtoList. Pull-to-refresh requests page 1
 * and load-more requests page + 1, each posting trade, a fixed module and pageSize 12. A
 * successful reply reaches handler with the page number in msg.what, and page 1 replaces the list
 * while later pages append. Failures go to endRequest, which closes the spinner and rolls the page
 * back. page, trade and newsDtoList are shared between the listeners, the request callback and the
 * handler.
 */
package com.peldefen.jinneng.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.adapter.BookShelfAdapter;
import com.peldefen.jinneng.adapter.NewsModuldAdapter;
import com.peldefen.jinneng.entity.dto.AppListDataDto;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.entity.dto.LoginDto;
import com.peldefen.jinneng.entity.dto.ModuleEntity;
import com.peldefen.jinneng.listen.ItemSelect;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.SharePreferencesUtil;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookRecommandFragment extends BaseFragment
{
    View view;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    /**
     * These two fields have the same names as BaseFragment's, so they hide them here; onCreateView
     * fills them again from the "userInfo" preference.
     */
    LoginDto loginDto;
    SharePreferencesUtil sharePreferencesUtil;
    List<AppListDataDto> newsDtoList;
    BookShelfAdapter bookShelfAdapter;
    NewsModuldAdapter newsModuldAdapter;
    RecyclerView moduleRv;
    List<ModuleEntity> moduleEntityList;
    /**
     * Holds the selected category's module string and is sent as the "trade" parameter. It is null
     * until a category is tapped, and "" once "全部" is tapped.
     */
    String trade;  //分类id
    int type;
    /**
     * Last requested page number: set to 1 by refresh, increased by load-more, and decreased by
     * endRequest when a load-more fails.
     */
    int page;
    /**
     * Created in initView on the UI thread, so handleMessage and the Runnables posted by
     * endRequest run there and may touch the views.
     */
    Handler handler;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.book_recommand_fragment, container, false);
        sharePreferencesUtil = new SharePreferencesUtil(getActivity());
        String userInfo = sharePreferencesUtil.doSearchString("userInfo");
        loginDto = JSON.parseObject(userInfo, LoginDto.class);
        initView();
        return view;
    }


    //初始化View
    public void initView() {
        moduleRv = (RecyclerView) view.findViewById(R.id.trade_rv);
        moduleEntityList = new ArrayList<>();

        // The "全部" entry has an empty module and starts selected, so the strip opens with it
        // highlighted.
        ModuleEntity moduleEntity = new ModuleEntity();
        moduleEntity.setModule("");
        moduleEntity.setName("全部");
        moduleEntity.setSelected(true);

        moduleEntityList.add(moduleEntity);

        ModuleEntity
                trade1 = new ModuleEntity();
        trade1.setModule("[13]");
        trade1.setName("法律法规");
        trade1.setSelected(false);

        ModuleEntity trade2 = new ModuleEntity();
        trade2.setModule("[14]");
        trade2.setName("规范标准");
        trade2.setSelected(false);


        ModuleEntity trade3 = new ModuleEntity();
        trade3.setModule("[15]");
        trade3.setName("经营管理");
        trade3.setSelected(false);

        ModuleEntity trade4 = new ModuleEntity();
        trade4.setModule("[16]");
        trade4.setName("历史文化");
        trade4.setSelected(false);

        moduleEntityList.add(trade1);
        moduleEntityList.add(trade2);
        moduleEntityList.add(trade3);
        moduleEntityList.add(trade4);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        moduleRv.setLayoutManager(linearLayoutManager);
        newsModuldAdapter = new NewsModuldAdapter(getActivity() ,moduleEntityList);
        newsModuldAdapter.setItemSelect(new ItemSelect() {
            @Override
            public void itemSelect(int position) {
                for (ModuleEntity entity : moduleEntityList) {
                    entity.setSelected(false);
                }
                ModuleEntity entity = moduleEntityList.get(position);
                entity.setSelected(true);
                trade = entity.getModule();
                newsModuldAdapter.notifyDataSetChanged();
                refreshLayout.autoRefresh();

            }
        });
        moduleRv.setAdapter(newsModuldAdapter);
        // msg.what is the page that was requested and the "data" string is a JSON array of
        // AppListDataDto.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle resp = msg.getData();
                String data = resp.get("data").toString();
                List<AppListDataDto> lawImgDtos = JSON.parseArray(data, AppListDataDto.class);
                // Any page other than 1 is a load-more, so its items are appended after what is
                // already shown.
                if (msg.what != 1) {
                    newsDtoList.addAll(lawImgDtos);
                    bookShelfAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                }
                else {
                    newsDtoList.clear();
                    newsDtoList.addAll(lawImgDtos);
                    bookShelfAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    // After a refresh, the load-more state is reset so a no-more-data flag from
                    // the previous category or list does not block paging.
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(false);
                }

                // A short page means the end, matching pageSize 12: 7 items stops load-more. A
                // last page of exactly 12 leaves it on, and the next, shorter reply ends it.
                if (lawImgDtos.size() < 12) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                else {
                    refreshLayout.setNoMoreData(false);
                }

            }
        };
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The list and adapter exist before autoRefresh at the end of initView, because the
        // handler and the request chain use them.
        newsDtoList = new ArrayList<>();
        bookShelfAdapter = new BookShelfAdapter(getActivity(), newsDtoList);
        recyclerView.setAdapter(bookShelfAdapter);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh always starts again from page 1.
                setPage(1);
                requestVideoList(getPage());

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more advances the page before requesting: with page 3 it sets and requests
                // page 4.
                int page = getPage();
                page = page + 1;
                setPage(page);
                requestVideoList(page);
            }
        });
        // Called last so that both listeners are in place when the first refresh starts.
        refreshLayout.autoRefresh();
    }


    //请求列表数据
    public void requestVideoList(final int page) {
        String url = Resource.url + "book/findBookAppList";
        HashMap<String, Object> map = new HashMap<>();
        map.put("trade",trade);
        // The module filter is fixed and only trade changes with the selected category.
        map.put("module","[6,13]");
        map.put("pageNum",String.valueOf(page));
        // Must stay equal to the 12 used in the handler's end-of-list check.
        map.put("pageSize",String.valueOf(12));

        RequestManager.getInstance()
                .addToken(getActivity())
                .requestPostByAsyn(url, map, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object resp) {

                // Only code 0 counts as success; the data is passed as a string in a Bundle so
                // parsing into items and all view changes happen in handleMessage.
                DataResult dataResult = JSON.parseObject(resp.toString(), DataResult.class);
                if (dataResult.getCode() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("data", dataResult.getData().toString());
                    Message msg = Message.obtain();
                    // The page travels in msg.what, so handleMessage can tell a refresh (1) from a
                    // load-more.
                    msg.what = page;
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
                else {
                    // A non-zero code is handled like a failed request.
                    endRequest(page);
                }

            }

            @Override
            public void onRequestFailed(String failMsg) {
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
                    // The page is rolled back only if it still equals the failed one. For example,
                    // if the load of page 4 fails while page is still 4, page becomes 3 and the
                    // next load-more asks for 4 again.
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
