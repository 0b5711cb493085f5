/*
 * Shows a paged, pull-to-refresh list of AppListDataDto items fetched from the
 * newsView/findAppListData endpoint, five per page. The refresh and load-more listeners set the
 * page field and call requestVideoList. Its callback hands the JSON data to a Handler, with the
 * requested page as Message.what. The handler replaces the list for page 1 and appends for later
 * pages, then enables load-more only if a full page of five came back. Failed responses and
 * non-zero codes go through endRequest, which closes the pending indicator and rolls the page
 * counter back. initView must run before any request, since the handler, list and layout are
 * created there.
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

public class TrendsFragment extends BaseFragment {

    List<AppListDataDto> newsDtoList;
    View view;

    RecyclerView recyclerView;

    LearnRecommandAdapter learnAdapter;

    PtrClassicFrameLayout ptrClassicFrameLayout;

    RecyclerAdapterWithHF refreshAdapter;

    SharePreferencesUtil sharePreferencesUtil;
    LoginDto loginDto;
    int type;
    int page;
    Handler handler;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.learn_recommand_fragment, container, false);
        sharePreferencesUtil = new SharePreferencesUtil(getActivity());
        // The saved "userInfo" JSON string from shared preferences is parsed into loginDto before
        // initView and the first request run.
        loginDto = JSON.parseObject(sharePreferencesUtil.doSearchString("userInfo"), LoginDto.class);

        initView();
        // Page 1 is requested at once, and the autoRefresh posted in initView starts another
        // page-1 request 500 ms later.
        requestVideoList(1);
        return view;
    }

    public void initView() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The "data" string is parsed as a JSON array; msg.what carries the requested
                // page, so 1 means a refresh that replaces the list and any other value is a
                // load-more that appends.
                List<AppListDataDto> newsDtos = JSON.parseArray(msg.getData().get("data").toString(), AppListDataDto.class);
                if (msg.what == 1) {
                    newsDtoList.clear();
                    newsDtoList.addAll(newsDtos);
                    refreshAdapter.notifyDataSetChanged();
                    ptrClassicFrameLayout.refreshComplete();
                    ptrClassicFrameLayout.setLoadMoreEnable(true);
                } else {
                    newsDtoList.addAll(newsDtos);
                    refreshAdapter.notifyDataSetChanged();
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }

                // Five matches the pageSize sent in requestVideoList: a page of 3 items switches
                // load-more off, while exactly 5 keeps it on.
                if (newsDtos.size() < 5) {
                    ptrClassicFrameLayout.setLoadMoreEnable(false);
                } else {
                    ptrClassicFrameLayout.setLoadMoreEnable(true);
                }
            }

        };
        //recyclerView
        recyclerView = view.findViewById(R.id.recycler_view);
        //线性布局方式，传入上下文参数（当前为Activity）
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        //RecyclerView默认为垂直布局（可手动改为水平布局）
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is handed this same list instance, so the handler changes it in place with
        // clear and addAll and then notifies the wrapping RecyclerAdapterWithHF.
        newsDtoList = new ArrayList<>();
        learnAdapter = new LearnRecommandAdapter(getActivity(), newsDtoList);
        refreshAdapter = new RecyclerAdapterWithHF(learnAdapter);
        recyclerView.setAdapter(refreshAdapter);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.refresh);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull always resets paging to the first page.
                setPage(1);
                requestVideoList(getPage());
            }
        });

        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page moves ahead before the request is sent; endRequest undoes this on
                // failure, so page 3 failing drops the page back to 2 and the next load-more
                // retries 3.
                setPage(getPage() + 1);
                requestVideoList(getPage());
            }
        });

        // Starts the pull-to-refresh animation 500 ms after setup, which runs onRefreshBegin and
        // so requests page 1.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 500);
    }

    /**
     * Posts module, pageNum and pageSize as strings, with the token added by RequestManager; page
     * is final so the callbacks know which page this call asked for, even if the field has moved
     * on.
     */
    public void requestVideoList(final int page) {
        String url = Resource.url + "newsView/findAppListData";
        HashMap<String, Object> params = new HashMap<>();
        params.put("module", "[9,10]");
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", String.valueOf(5));

        RequestManager.getInstance().addToken(getActivity()).requestPostByAsyn(url, params, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object object) {
                DataResult json = JSON.parseObject(object.toString(), DataResult.class);

                // Only code 0 reaches the handler with data. Other codes, like onRequestFailed,
                // only end the pending refresh or load-more, so the list is left as it was.
                if (json.getCode() == 0) {
                    Bundle bundle = new Bundle();
                    // The data travels as its string form in a Bundle and is parsed again in the
                    // handler, which runs on the thread that created it in initView.
                    bundle.putString("data", json.getData().toString());
                    Message message = Message.obtain();
                    message.what = page;
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else {
                    endRequest(page);
                }

            }

            @Override
            public void onRequestFailed(String obj) {
                endRequest(page);
            }
        });
    }

    /**
     * Posted through handler so the indicator and page changes run on the handler's thread.
     */
    private void endRequest(final int page) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (page == 1) {
                    ptrClassicFrameLayout.refreshComplete();
                } else {
                    // The rollback happens only if no newer refresh or load-more has changed the
                    // page; if a pull reset page to 1 while page 2 was loading, a failure for 2
                    // leaves page at 1.
                    if (getPage() == page) {
                        setPage(page - 1);
                    }
                    ptrClassicFrameLayout.loadMoreComplete(true);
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
