/*
 * Shows a paged list of learning items with pull-to-refresh and load-more, and also requests
 * banner images. Network callbacks never touch views directly: they put the response's data field
 * into a Message and send it to one of two Handlers, which update the list and the refresh layout.
 * The message code carries the page number, so page 1 replaces the list and any later page appends
 * to it. The shared page field tracks the last page requested and is rolled back on failure.
 * initHandler must run before any request, since the callbacks send to the handlers it creates.
 */
package com.peldefen.jinneng.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.adapter.LearnRecommandAdapter;
import com.peldefen.jinneng.entity.dto.AppListDataDto;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.entity.dto.LoginDto;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.SharePreferencesUtil;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SmartRefreshActivity extends AppCompatActivity {

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    LearnRecommandAdapter learnAdapter;
    Handler handler;
    Handler bannerHandler;
    Banner banner;
    List<AppListDataDto> newsDtoList;
    SharePreferencesUtil sharePreferencesUtil;
    LoginDto loginDto;
    int type;
    int page;
    /**
     * Message code for banner results. It goes only to bannerHandler, so it never collides with
     * page 4 in the list handler.
     */
    final int BANNER=4;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_refresh_layout);
        sharePreferencesUtil=new SharePreferencesUtil(SmartRefreshActivity.this);
        String user=sharePreferencesUtil.doSearchString("userInfo");
        // The logged-in user is read from the "userInfo" JSON stored in shared preferences.
        loginDto=JSON.parseObject(user,LoginDto.class);
        initHandler();
        initView();
        requestVideoList(1);
        requestBannerList();
    }

    public void initView(){
        refreshLayout= (SmartRefreshLayout) findViewById(R.id.refresh);
        //设置刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh always restarts at page 1, so the list is replaced rather than
                // appended to.
                setPage(1);
                requestVideoList(getPage());

            }
        });

        //设置加载更多监听
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request. If the request fails, endRequest moves
                // it back so the same page is asked for again next time.
                setPage(getPage()+1);
                requestVideoList(getPage());

            }
        });
        refreshLayout.autoLoadMore(2000,0,0,false);
        refreshLayout.autoRefresh();

        recyclerView= (RecyclerView) findViewById(R.id.recycler_view);
        // This layout manager refuses vertical scrolling, so the RecyclerView itself never scrolls
        // vertically.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                //直接禁止垂直滚动
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        newsDtoList=new ArrayList<>();
        // This list instance is the one given to the adapter, so the handlers change it in place
        // with clear and addAll rather than assigning a new list.
        learnAdapter=new LearnRecommandAdapter(SmartRefreshActivity.this,newsDtoList,"");
        recyclerView.setAdapter(learnAdapter);
    }


    public void initHandler() {

        bannerHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle data;
                final List<String> bannerList ;

                switch (msg.what) {
                    case BANNER:
                        data = msg.getData();
                        // The data string is a JSON array of image paths; each one is prefixed
                        // with the server base in Resource.url to form a full address.
                        bannerList=JSON.parseArray(data.get("data").toString(),String.class);
                        List<String> imagelist=new ArrayList<>();
                        for(String url:bannerList){
                            imagelist.add(Resource.url+url);
                        }

                        break;
                }
            }
        };

        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle data = msg.getData();
                switch (msg.what) {
                    case 1:
                        List<AppListDataDto> newsList = JSON.parseArray(data.get("data").toString(), AppListDataDto.class);

                          // For a page 1 result, the list is replaced and both the refresh and
                          // load-more spinners are stopped. The no-more-data flag is also reset
                          // from any earlier end of list.
                          newsDtoList.clear();
                          newsDtoList.addAll(newsList);
                          learnAdapter.notifyDataSetChanged();
                          refreshLayout.finishRefresh();
                          refreshLayout.finishLoadMore();
                          refreshLayout.setNoMoreData(false);
                          // A page shorter than the page size of 5 is treated as the last one. For
                          // example, 3 items marks the footer as having no more data, while
                          // exactly 5 leaves load-more enabled.
                          if (newsList.size()<5){
                              refreshLayout.finishLoadMoreWithNoMoreData();
                          }else {
                              refreshLayout.setNoMoreData(false);
                          }

                        break;
                    default:
                        // Any other code is a later page, whose items are appended to those
                        // already shown.
                        List<AppListDataDto> newsList1 = JSON.parseArray(data.get("data").toString(), AppListDataDto.class);

                        newsDtoList.addAll(newsList1);
                        learnAdapter.notifyDataSetChanged();
                        refreshLayout.finishLoadMore();
                        if (newsList1.size()<5){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }else {
                            refreshLayout.setNoMoreData(false);
                        }

                        break;
                }
            }
        };
    }
    public void requestVideoList(final int page) {
        String url = Resource.url + "newsView/findAppListData";
        HashMap<String,Object> params=new HashMap<>();
        params.put("pageNum",String.valueOf(page));
        // A page size of 5 here must match the threshold of 5 the handler uses to detect the last
        // page.
        params.put("pageSize",String.valueOf(5));

        RequestManager.getInstance().addToken(SmartRefreshActivity.this).requestPostByAsyn(url, params,new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object jsonO) {
                DataResult dataResult=JSON.parseObject(jsonO.toString(),DataResult.class);
                if (dataResult.getCode()==0){
                    Bundle data=new Bundle();
                    data.putString("data",dataResult.getData().toString());
                    Message message = Message.obtain();
                    // The page number doubles as the message code, which chooses between replace
                    // (1) and append (any other value) in handler.
                    message.what = page;
                    message.setData(data);
                    handler.sendMessage(message);

                } else {
                    // A response with a nonzero code is handled the same way as a network failure.
                    endRequest(page);
                }
            }

            @Override
            public void onRequestFailed(String failedInfo) {
                endRequest(page);
            }
        });

    }

    private void endRequest(final int page) {
        // Posted to the handler so the refresh layout is changed on the thread that created it,
        // just as in the success path.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    // The rollback happens only if no newer page has been requested in the
                    // meantime. For example, if page is 3 and request 3 fails, page goes back to
                    // 2; if page is already 4, it is left alone.
                    if (getPage() == page) {
                        setPage(page - 1);
                    }
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    public void requestBannerList() {
        String url = Resource.url + "fileUpload/findBannerImageList";
        HashMap<String,Object> params=new HashMap<>();
        params.put("bannerId",String.valueOf(1));

        RequestManager.getInstance().addToken(SmartRefreshActivity.this).requestPostByAsyn(url, params,new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object jsonO) {
                DataResult dataResult=JSON.parseObject(jsonO.toString(),DataResult.class);
                // Banner failures and nonzero codes are ignored, and the list is not affected.
                if (dataResult.getCode()==0){
                    Bundle data=new Bundle();
                    data.putString("data",dataResult.getData().toString());
                    Message message = Message.obtain();
                    message.what = BANNER;
                    message.setData(data);
                    bannerHandler.sendMessage(message);

                }
            }

            @Override
            public void onRequestFailed(String failedInfo) {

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
