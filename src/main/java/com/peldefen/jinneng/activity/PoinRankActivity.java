/*
 * Shows a paged points ranking in a WebView that renders a bundled HTML page, with a
 * pull-to-refresh layout driving the paging. Once the page finishes loading, requestData fetches
 * the first page. Pulling down repeats that request, and pulling up calls requestMoreData for the
 * next page. Network callbacks pass the returned data to a main-thread Handler, which hands it to
 * the page's JavaScript and closes the refresh or load-more state. The page can call back through
 * the jinneng interface to switch the ranking endpoint or to signal that no more pages exist.
 */
package com.peldefen.jinneng.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;

public class PoinRankActivity extends BaseActivity {
    @BindView(R.id.user_point_webview)
    WebView webView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    /**
     * Asset-folder prefix that isLocalPage requires; URLs outside it are handed to other apps
     * instead of loading in the WebView.
     */
    private static final String PAGE_BASE = "file:///android_asset/jinnengweb/";

    /**
     * Created in onCreate on the main thread, so every message is handled there, where the WebView
     * and refresh layout may be touched.
     */
    Handler handler ;
    /**
     * Page counter shared by requestData (resets it to 1), requestMoreData (adds one) and
     * changRank (resets it to 1).
     */
    int page=1;
    /**
     * Endpoint for every ranking request. It starts as the in-company ranking and is replaced by
     * changRank, so later refresh and load-more calls keep using the last chosen ranking.
     */
    String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_point_layout);
        ButterKnife.bind(this);
        initHandler();
        url = Resource.url+"userPoint/finUserInCompanyRankByPage";

        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        webView.setHorizontalFadingEdgeEnabled(false);
        WebChromeClient wvcc = new WebChromeClient() {};
        webView.setWebChromeClient(wvcc);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // This later call on the same settings object turns the built-in zoom controls back off;
        // setSupportZoom(true) from above still applies.
        webView.getSettings().setBuiltInZoomControls(false);
        // Exposes JsInterface to page scripts as the global object jinneng, which works only
        // because JavaScript was enabled above.
        webView.addJavascriptInterface(new JsInterface(), "jinneng");

        webView.setWebViewClient(new WebViewClient() {
            //重写此方法表明点击应用内页面的链接还是在当前的webview里跳转，其他链接交给浏览器打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Asset-folder links stay in this WebView, and anything else goes to an external
                // app via ACTION_VIEW. If no app can handle the link, the exception is swallowed
                // and nothing happens. Returning true in both cases stops the WebView from loading
                // the URL itself.
                if (isLocalPage(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                    }
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            //防止js未加载完毕就执行方法出现错误
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Page 1 is requested only after the HTML has loaded, so the getPointRank function
                // the Handler calls already exists. This also runs again after any in-WebView
                // navigation finishes.
                requestData();
            }

        });
        webView.loadUrl("file:///android_asset/jinnengweb/userRank.html");

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refresh) {
                requestData();
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                requestMoreData();
            }
        });
    }
    public void initHandler(){
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // What 1 replaces the shown list (first page or a new ranking), and what 3 appends
                // a further page; other values are ignored.
                switch (msg.what){
                    case 1:
                        // The data's string form is spliced in as the literal argument, so a JSON
                        // array from the server reaches getPointRank as a JavaScript array.
                        webView.loadUrl("javascript:getPointRank("+msg.obj+")");
                        refresh.finishRefresh();
                        refresh.finishLoadMore();
                        // Clears any earlier no-more-data mark so load-more works again after a
                        // reset to page 1.
                        refresh.setNoMoreData(false);
                        break;
                    case 3:
                        webView.loadUrl("javascript:addPointRank("+msg.obj+")");
                        // Only the load-more state is closed here; the no-more-data mark comes
                        // from the page through JsInterface.finishLoadMore.
                        refresh.finishLoadMore();
                        break;

                }

            }
        };

    }
    /**
     * Fetches page 1 with page size 10 from the current url. A response code of 0 posts what 1 so
     * the list is replaced; other codes and failures only end a pending refresh.
     */
    public void requestData(){
        setPage(1);
        HashMap<String,Object> map = new HashMap<>();
        map.put("userId",loginDto.getUserId());
        map.put("pageNum",String.valueOf(1));
        map.put("pageSize",String.valueOf(10));
        RequestManager.getInstance().requestPostByAsyn(url,map,new RequestCallBack<String>(){

            @Override
            public void onRequestSuccess(String msg) {
                DataResult dataResult = JSON.parseObject(msg,DataResult.class);
                if(dataResult.getCode().equals(0)){
                    Message message = Message.obtain();
                    message.what =1;
                    message.obj = dataResult.getData();
                    handler.sendMessage(message);
                } else {
                    endRequest(1);
                }

            }

            @Override
            public void onRequestFailed(String error) {
                endRequest(1);
            }
        });
    }
    public void requestMoreData(){
        // The counter advances before the request: after page 1 is shown, the first pull-up sets
        // page to 2 and sends pageNum "2".
        setPage(getPage()+1);
        final int requestedPage = getPage();
        HashMap<String,Object> map = new HashMap<>();
        map.put("userId",loginDto.getUserId());
        map.put("pageNum",String.valueOf(getPage()));
        map.put("pageSize",String.valueOf(10));
        RequestManager.getInstance().requestPostByAsyn(url,map,new RequestCallBack<String>(){

            @Override
            public void onRequestSuccess(String msg) {
                DataResult dataResult = JSON.parseObject(msg,DataResult.class);
                if(dataResult.getCode().equals(0)){
                    Message message = Message.obtain();
                    message.what =3;
                    message.obj = dataResult.getData();
                    handler.sendMessage(message);
                } else {
                    endRequest(requestedPage);
                }

            }

            @Override
            public void onRequestFailed(String error) {
                endRequest(requestedPage);
            }
        });
    }

    /**
     * Ends the refresh (page 1) or load-more that a failed request leaves pending, on the main
     * thread. A failed load-more also takes its page back, unless a later request has moved it.
     */
    private void endRequest(final int page) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (page == 1) {
                    refresh.finishRefresh();
                } else {
                    if (getPage() == page) {
                        setPage(page - 1);
                    }
                    refresh.finishLoadMore();
                }
            }
        });
    }

    /**
     * Accepts a URL only if it starts with the asset prefix and its parsed path contains no "..",
     * so the prefix followed by ../x is rejected; null yields false.
     */
    private static boolean isLocalPage(String pageUrl) {
        if (pageUrl == null || !pageUrl.startsWith(PAGE_BASE)) {
            return false;
        }
        String path = Uri.parse(pageUrl).getPath();
        return path != null && !path.contains("..");
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    private class JsInterface{

        @JavascriptInterface
        public void finishLoadMore(){
            // The page calls this on the bridge's own thread, so the refresh layout is marked on
            // the main thread through the handler.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    refresh.setNoMoreData(true);
                }
            });
        }
        @JavascriptInterface
        public void changRank(int i){
            url = Resource.url+"userPoint/finUserInCompanyRankByPage";
            switch (i){
                case 11:
                    url = Resource.url+"userPoint/finUserInCompanyRankByPage";
                    break;
                case 12:
                    url = Resource.url+"userPoint/finUserInCompanyYearRankByPage";
                    break;
                case 13:
                    url = Resource.url+"userPoint/finUserInCompanyMonthRankByPage";
                    break;
                case 21:
                    url = Resource.url+"userPoint/findJinnengRankByPage";
                    break;
                case 22:
                    url = Resource.url+"userPoint/findJinnengYearRankByPage";
                    break;
                case 23:
                    url = Resource.url+"userPoint/findJinnengMonthRankByPage";
                    break;
                case 31:
                    url = Resource.url+"userPoint/findDepartmentRankByPage";
                    break;
                case 32:
                    url = Resource.url+"userPoint/findDepartmentYearRankByPage";
                    break;
                case 33:
                    url = Resource.url+"userPoint/findDepartmentMonthRankByPage";
                    break;
                case 41:
                    url = Resource.url+"userPoint/findCompanyRankByPage";
                    break;
                case 42:
                    url = Resource.url+"userPoint/findCompanyYearRankByPage";
                    break;
                case 43:
                    url = Resource.url+"userPoint/findCompanyMonthRankByPage";
                    break;

            }
            // Switching ranking restarts at page 1 and posts what 1, so the new ranking replaces
            // the old list rather than being appended.
            HashMap<String,Object> map = new HashMap<>();
            setPage(1);
            map.put("userId",loginDto.getUserId());
            map.put("pageNum",String.valueOf(getPage()));
            map.put("pageSize",String.valueOf(10));
            RequestManager.getInstance().requestPostByAsyn(url,map,new RequestCallBack<String>(){

                @Override
                public void onRequestSuccess(String msg) {
                    DataResult dataResult = JSON.parseObject(msg,DataResult.class);
                    if(dataResult.getCode().equals(0)){
                        Message message = Message.obtain();
                        message.what =1;
                        message.obj = dataResult.getData();
                        handler.sendMessage(message);
                    }

                }

                @Override
                public void onRequestFailed(String error) {

                }
            });

        }
    }
}
