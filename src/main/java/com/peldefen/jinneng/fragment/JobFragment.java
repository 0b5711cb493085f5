/*
 * Shows a list fetched five at a time with module fixed to "[1,3]", behind a PtrClassicFrameLayout
 * that offers pull-to-refresh and load-more. requestVideoList posts one page. A code-0 result
 * reaches handler as a JSON string with the page in what; page 1 replaces the list and later pages
 * append. A failure or non-zero code goes to finishUnsuccessfulRequest. The layout callbacks set
 * the page field before each request, and finishUnsuccessfulRequest lowers it after a failed
 * load-more.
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
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.adapter.LearnRecommandAdapter;
import com.peldefen.jinneng.entity.dto.AppListDataDto;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.entity.dto.LoginDto;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.SharePreferencesUtil;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JobFragment extends BaseFragment {

    View view;
    Handler handler;
    RecyclerView recyclerView;
    LearnRecommandAdapter learnAdapter;
    RecyclerAdapterWithHF refreshAdapter;

    PtrClassicFrameLayout ptrClassicFrameLayout;
    List<AppListDataDto> newsDtoList;

    LoginDto loginDto;

    SharePreferencesUtil sharePreferencesUtil;
    /**
     * Page last asked for, starting at 0. onRefreshBegin sets it to 1 and loadMore adds one;
     * finishUnsuccessfulRequest lowers it after a failed load-more.
     */
    int page;
    int type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        view = inflater.inflate(R.layout.learn_recommand_fragment, container, false);

        sharePreferencesUtil = new SharePreferencesUtil(getActivity());
        String userString = sharePreferencesUtil.doSearchString("userInfo");
        loginDto = JSON.parseObject(userString, LoginDto.class);

        initView();

        // Page 1 is requested directly here without setting page, which stays 0 until a layout
        // callback changes it.
        requestVideoList(1);

        return view;
    }

    public void initView() {

        // Runs on the thread that called initView. The request callbacks send results and failure
        // handling here before the list and layout are changed.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Object obj = msg.getData().get("data");
                List<AppListDataDto> list = JSON.parseArray(obj.toString(), AppListDataDto.class);

                // For any page but 1, append and end the load-more. For page 1, replace the list,
                // end the refresh and re-enable load-more.
                if (msg.what != 1) {
                    newsDtoList.addAll(list);
                    refreshAdapter.notifyDataSetChanged();
                    ptrClassicFrameLayout.loadMoreComplete(true);
                } else {
                    newsDtoList.clear();
                    newsDtoList.addAll(list);
                    refreshAdapter.notifyDataSetChanged();
                    ptrClassicFrameLayout.refreshComplete();
                    ptrClassicFrameLayout.setLoadMoreEnable(true);
                }
                // a page shorter than the requested page size means there is nothing more to load
                if (list.size() < 5) {
                    ptrClassicFrameLayout.setLoadMoreEnable(false);
                } else {
                    ptrClassicFrameLayout.setLoadMoreEnable(true);
                }
            }
        };

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        newsDtoList = new ArrayList<>();
        learnAdapter = new LearnRecommandAdapter(getActivity(), newsDtoList);
        // The adapter is wrapped in RecyclerAdapterWithHF, and the wrapper is what the
        // RecyclerView holds, so handler notifies changes on refreshAdapter.
        refreshAdapter = new RecyclerAdapterWithHF(learnAdapter);
        recyclerView.setAdapter(refreshAdapter);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.refresh);

        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                setPage(1);
                requestVideoList(getPage());
            }
        });

        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void loadMore() {
                // The page moves forward before the request; a failure moves it back in
                // finishUnsuccessfulRequest.
                setPage(getPage() + 1);
                requestVideoList(getPage());
            }
        });

        // After 500 ms, autoRefresh(true) starts a pull-to-refresh, which reaches onRefreshBegin
        // and requests page 1.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 500);
    }

    public void requestVideoList(final int page) {
        String requestUrl = Resource.url + "newsView/findAppListData";
        HashMap<String, Object> map = new HashMap<>();
        // Fixed module with a page size of 5, the same number handler's short-page check uses.
        map.put("module", "[1,3]");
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
                    finishUnsuccessfulRequest(page);
                }
            }

            @Override
            public void onRequestFailed(String error) {
                finishUnsuccessfulRequest(page);
            }
        });
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Ends the refresh for page 1, or the load-more for any other page, on handler's thread. A
     * failed load-more rolls page back only if it still equals failedPage. Example: page 2 fails
     * while page is 2, so page becomes 1 and the next load-more asks for 2 again. If a refresh has
     * already set page to 1, nothing changes.
     */
    private void finishUnsuccessfulRequest(final int failedPage) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (failedPage == 1) {
                    ptrClassicFrameLayout.refreshComplete();
                } else {
                    if (getPage() == failedPage) {
                        setPage(failedPage - 1);
                    }
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }
            }
        });
    }

}
