/*
 * Shows one employee news item in an embedded WebView page and adds reading aloud, favouriting,
 * star scoring and a view record around it. onCreate reads the launch extras, wires the two
 * buttons, sets up text-to-speech, loads the local HTML page and then starts the favourite and
 * score lookups. When the page finishes loading, the article address and parameters are passed
 * into its script. Server callbacks and the page's speech request each post a numbered Message to
 * one Handler, which updates the favourite icon, the rating bar and speech on the thread that
 * created it. On finish a view record holding the reading time in seconds is posted.
 */
package com.peldefen.jinneng.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.idlestar.ratingstar.RatingStarView;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.entity.Favourite;
import com.peldefen.jinneng.entity.NewsScore;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.util.AlertUtil;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class EmployeeNewsDetailActivity extends BaseActivity {

    /**
     * Created in initHandler on the UI thread. Network callbacks and the JavaScript bridge send it
     * codes 1 to 8, so it must exist before findFavourite and findScore are called.
     */
    Handler handler;
    /**
     * Full article address: Resource.url followed by the dataUrl extra. It is handed to the page's
     * getNewsDetail script once loading finishes.
     */
    String dataUrl;
    /**
     * JSON object text from the launch extras. Every request method parses it again and reads
     * newsId from it, so it must contain newsId; otherwise toString on the missing value throws.
     */
    String params;
    String addRecordUrl;
    private WebView detailWebView;
    /**
     * Taken in onCreate and compared with the time in addViewRecord to get the reading time.
     */
    Date startViewTime;
    Date endViewTime;
    long startTime;
    String dataModule;
    private TextToSpeech tts;
    /**
     * Set from the lookup or add response. deleteFavourite reads its id from here, so a delete
     * sent before either of them succeeded carries no favouriteId.
     */
    Favourite favouriteInfo = null;
    /**
     * True while the icon shows the item as favourited. It is set only by handler codes 2 to 5 and
     * read by the icon click to choose between add and delete.
     */
    boolean fav = false;
    NewsScore newsScore;

    ImageView favourite;
    TextView score_btn;
    RatingStarView score;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.employee_news_detail);
        detailWebView = findViewById(R.id.detail_webview);
        startViewTime = new Date();
        dataUrl = Resource.url + getIntent().getStringExtra("dataUrl");
        params = getIntent().getStringExtra("params");
        addRecordUrl = getIntent().getStringExtra("addRecordUrl");
        startTime = System.currentTimeMillis();
        dataModule = getIntent().getStringExtra("dataModule");
        favourite = findViewById(R.id.favorite_image);
        score_btn = findViewById(R.id.score_btn);
        score = findViewById(R.id.score);

        score_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addScore();
            }
        });

        favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fav changes only when a server reply reaches the handler, so the branch taken
                // follows the last confirmed state.
                if(fav){
                    deleteFavourite();
                }else{
                    addFavourite();
                }
            }
        });
        try {
            // Engine setup may throw on devices without speech support. In that case tts stays
            // null, and handler code 1 shows the same notice instead of speaking.
            tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {

                @Override
                public void onInit(int status) {
                    // The language and a slightly slower rate (0.9 of normal) are set whatever
                    // status the engine reports.
                    tts.setLanguage(Locale.CHINESE);
                    tts.setSpeechRate(0.9f);
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, "您的手机不支持口播功能", Toast.LENGTH_SHORT).show();
        }
        // The handler is created before the two lookups because their callbacks post to it.
        initView();
        initHandler();
        findFavourite();
        findScore();
    }

    private void initHandler(){
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Codes: 1 speaks or stops; 2 and 3 set favourite state from the lookup; 4 and 5
                // do the same after an add or delete, with a toast; 6 and 7 mean an existing score
                // or none; 8 means the score was saved.
                switch (msg.what){
                    case 1:
                        if(tts!=null){
                            // The same code toggles: a request that arrives while speaking stops
                            // speech instead of starting the new text.
                            if(tts.isSpeaking()){
                                tts.stop();
                            }else{
                                // QUEUE_FLUSH drops anything already queued, so only this text is
                                // read.
                                tts.speak(msg.obj.toString(), TextToSpeech.QUEUE_FLUSH,null);
                            }
                        }else{
                            Toast.makeText(EmployeeNewsDetailActivity.this, "您的手机不支持口播功能", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        favourite.setBackground(getResources().getDrawable(R.drawable.favourite1));
                        fav = true;
                        break;
                    case 3:
                        favourite.setBackground(getResources().getDrawable(R.drawable.favourite0));
                        fav = false;
                        break;
                    case 4:
                        favourite.setBackground(getResources().getDrawable(R.drawable.favourite1));
                        fav = true;
                        Toast.makeText(EmployeeNewsDetailActivity.this, "收藏成功！", Toast.LENGTH_SHORT).show();
                        break;
                    case 5:
                        favourite.setBackground(getResources().getDrawable(R.drawable.favourite0));
                        fav = false;
                        Toast.makeText(EmployeeNewsDetailActivity.this, "取消收藏！", Toast.LENGTH_SHORT).show();
                        break;
                    case 6:
                        // A score already exists, so the submit button is hidden and the stored
                        // value is shown.
                        score_btn.setVisibility(View.GONE);
                        newsScore = JSON.parseObject(msg.obj.toString(), NewsScore.class);
                        // intValue drops any fraction, so a stored 4.5 shows as 4 stars.
                        score.setRating(newsScore.getScore().intValue());
                        break;
                    case 7:
                        // No score yet: the bar starts at 5 stars, which addScore sends unless the
                        // user changes it.
                        score.setRating(5);
                        break;
                    case 8:
                        score_btn.setVisibility(View.GONE);
                        Toast.makeText(EmployeeNewsDetailActivity.this, "评分成功！", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
    }

    public void findScore(){
        // This reads the params field. The local map of the same name declared below shadows it
        // only from that line on.
        HashMap paramMap = JSON.parseObject(params,HashMap.class);
        String url = Resource.url+"/newsScore/findScore";
        HashMap<String,Object> params = new HashMap<>();
        // userId is sent as text by appending an empty string.
        params.put("userId",loginDto.getUserId()+"");
        params.put("newsId",paramMap.get("newsId").toString());
        RequestManager.getInstance().addToken(EmployeeNewsDetailActivity.this).requestPostByAsyn(url, params, new RequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String json) {
                DataResult r = JSON.parseObject(json,DataResult.class);
                Message message = Message.obtain();
                // For a non-zero code the message keeps what 0, which the handler ignores, so the
                // rating bar keeps its layout default.
                if(r.getCode().equals(0)){
                    if(r.getData()!=null){
                        message.what = 6;
                        message.obj = r.getData().toString();
                    }else{
                        message.what = 7;
                    }
                }
                handler.sendMessage(message);
            }

            @Override
            public void onRequestFailed(String json) {

            }
        });
    }

    public void addScore(){
        HashMap paramMap = JSON.parseObject(params,HashMap.class);
        String url = Resource.url+"/newsScore/addNewsScore";
        HashMap<String,Object> params = new HashMap<>();
        params.put("userId",loginDto.getUserId()+"");
        params.put("newsId",paramMap.get("newsId").toString());
        // The rating is cast to int, dropping any half star: 3.5 is sent as 3.
        params.put("score",(int)score.getRating());
        RequestManager.getInstance().addToken(EmployeeNewsDetailActivity.this).requestPostByAsyn(url, params, new RequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String json) {
                DataResult r = JSON.parseObject(json,DataResult.class);
                Message message = Message.obtain();
                // Code 8 is sent for any reply that reaches onRequestSuccess, whatever its result
                // code.
                message.what = 8;
                handler.sendMessage(message);
            }

            @Override
            public void onRequestFailed(String json) {

            }
        });
    }

    public void findFavourite(){
        HashMap paramMap = JSON.parseObject(params,HashMap.class);
        String url = Resource.url+"/favourtie/findFavouriteInfo";
        HashMap<String,Object> params = new HashMap<>();
        params.put("userId",loginDto.getUserId()+"");
        params.put("dataId",paramMap.get("newsId").toString());
        // dataType "2" is sent by both the lookup and the add, so both address the same kind of
        // favourite record.
        params.put("dataType","2");
        RequestManager.getInstance().addToken(EmployeeNewsDetailActivity.this).requestPostByAsyn(url, params, new RequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String json) {
                DataResult r = JSON.parseObject(json,DataResult.class);
                Message message = Message.obtain();
                // Defaults to 3 (not favourited). Only a zero code with data switches it to 2 and
                // keeps the record for a later delete.
                message.what = 3;
                if(r.getCode().equals(0)){
                    if(r.getData()!=null){
                        favouriteInfo = JSON.parseObject(r.getData().toString(), Favourite.class);
                        message.what = 2;
                    }
                }
                handler.sendMessage(message);
            }

            @Override
            public void onRequestFailed(String json) {

            }
        });
    }

    public void addFavourite(){
        HashMap paramMap = JSON.parseObject(params,HashMap.class);
        String url = Resource.url+"/favourtie/addFavourite";
        HashMap<String,Object> params = new HashMap<>();
        params.put("userId",loginDto.getUserId()+"");
        params.put("dataId",paramMap.get("newsId").toString());
        params.put("dataType","2");
        RequestManager.getInstance().addToken(EmployeeNewsDetailActivity.this).requestPostByAsyn(url, params, new RequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String json) {
                DataResult r = JSON.parseObject(json,DataResult.class);
                Message message = Message.obtain();
                // Only a zero code with data posts 4. Otherwise what stays 0, and the icon and fav
                // are left as they were.
                if(r.getCode().equals(0)){
                    if(r.getData()!=null){
                        favouriteInfo = JSON.parseObject(r.getData().toString(), Favourite.class);
                        message.what = 4;
                    }
                }
                handler.sendMessage(message);
            }

            @Override
            public void onRequestFailed(String json) {

            }
        });
    }

    public void deleteFavourite(){
        String url = Resource.url + "/favourtie/deleteFavourite";
        HashMap<String, Object> params = new HashMap<>();
        // Without a stored record the request goes out with no favouriteId.
        if (favouriteInfo != null) {
            params.put("favouriteId", favouriteInfo.getFavouriteId());
        }
        RequestManager.getInstance().addToken(EmployeeNewsDetailActivity.this).requestPostByAsyn(url, params, new RequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String json) {
                DataResult r = JSON.parseObject(json, DataResult.class);
                Message message = Message.obtain();
                // Code 5 needs both a zero code and non-null data; otherwise the icon stays
                // marked.
                if (r.getCode().equals(0)) {
                    if (r.getData() != null) {
                        message.what = 5;
                    }
                }
                handler.sendMessage(message);
            }

            @Override
            public void onRequestFailed(String json) {
            }
        });
    }

    /**
     * Registered with the page under the name jinneng in initView, so the page's script can call
     * tts with HTML text.
     */
    private class JsInterface{
        /**
         * Runs on the WebView's bridge thread, not the UI thread. So it only strips the markup and
         * hands the plain text to the handler as code 1.
         */
        @JavascriptInterface
        public void tts(String str){
            //使用Jsoup去除html中的标签
            Document document = Jsoup.parse(str);
            String text = document.text();
            Message message = Message.obtain();
            message.what=1;
            message.obj=text;
            handler.sendMessage(message);
        }
    }

    private void initView() {
        // The page is a bundled asset. The article itself is fetched by the page's script after
        // onPageFinished passes in the address.
        detailWebView.loadUrl("file:///android_asset/jinnengweb/employeeNews.html");
        detailWebView.addJavascriptInterface(new JsInterface(), "jinneng");
        detailWebView.setVerticalFadingEdgeEnabled(false);
        detailWebView.setHorizontalFadingEdgeEnabled(false);
        //获取webview设置属性
        WebSettings settings = detailWebView.getSettings();
        // 如果访问的页面中有Javascript，则webView必须设置支持Javascript
        settings.setJavaScriptEnabled(true);

        detailWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside this WebView, so the back key can step back through
                // them (see onKeyDown).
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // toJSONString quotes and escapes the address, and re-serialises params as an
                // object, so the call is valid script, e.g.
                // getNewsDetail("<dataUrl>",{"newsId":7}).
                String script = "getNewsDetail(" + JSON.toJSONString(dataUrl) + ","
                        + JSON.toJSONString(JSON.parseObject(params)) + ")";
                detailWebView.evaluateJavascript(script, null);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }
        });
        detailWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
            }
        });
        detailWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                // PDF links are kept under sdcard/jinneng, named by their last path segment, and
                // opened in PdfViewActivity. Any other link is handed to TbsFileActivity by its
                // URL.
                if (s.endsWith(".pdf")) {
                    String[] ss = s.split("/");
                    // For an address ending in /files/report.pdf, ss ends with report.pdf, so
                    // target is sdcard/jinneng/report.pdf.
                    String target = "sdcard/jinneng/" + ss[ss.length - 1];
                    // A file already at target is opened without downloading it again.
                    if (!fileIsExists(target)) {
                        // 发送请求将文件保存到本地
                        HttpUtils http = new HttpUtils();
                        final ProgressDialog progressDialog = AlertUtil.showProgressDlg(EmployeeNewsDetailActivity.this, "", "正在下载资源，请稍后..", false, false, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                            }
                        });
                        http.download(s, target, true, true, new com.lidroid.xutils.http.callback.RequestCallBack<File>() {
                            @Override
                            public void onSuccess(ResponseInfo<File> arg0) {
                                // The progress dialog is closed in both download callbacks before
                                // anything else runs.
                                progressDialog.cancel();
                                Intent intent = new Intent(EmployeeNewsDetailActivity.this, PdfViewActivity.class);
                                intent.putExtra("filename", target);
                                startActivity(intent);
                            }

                            @Override
                            public void onFailure(HttpException arg0, String arg1) {
                                progressDialog.cancel();
                                // A failed download removes the partial file, so the exists check
                                // does not open it later.
                                new File(target).delete();
                            }
                        });
                    } else {
                        Intent intent = new Intent(EmployeeNewsDetailActivity.this, PdfViewActivity.class);
                        intent.putExtra("filename", target);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(EmployeeNewsDetailActivity.this, TbsFileActivity.class);
                    intent.putExtra("docUrl", s);
                    startActivity(intent);
                }
            }
        });
    }

    private void postRetainRecord() {
    }

    private void addViewRecord() {
        // A local endViewTime is used here; the field of that name is left unset.
        Date endViewTime = new Date();
        // 在页面参数的基础上补充浏览记录字段
        HashMap<String, Object> params = JSON.parseObject(this.params, HashMap.class);
        params.put("companyId", String.valueOf(loginDto.getBusinessCompanyId()));
        params.put("departmentId", String.valueOf(loginDto.getDepartmentId()));
        params.put("userId", String.valueOf(loginDto.getUserId()));
        // newsId is stored again as a string, whatever type the JSON parse gave it, e.g. the
        // number 7 becomes "7".
        params.put("newsId", params.get("newsId").toString());
        params.put("newsType", String.valueOf(1));
        params.put("startViewTime", startViewTime);
        params.put("endViewTime", endViewTime);
        // Reading time in whole seconds, truncated: 95,800 ms between opening and finishing gives
        // 95.
        params.put("learnTime",String.valueOf((endViewTime.getTime() - startViewTime.getTime()) / 1000));
        postAddRecord(params);
    }

    private void postAddRecord(final HashMap<String, Object> mParmes) {

        String url = Resource.url + "newsViewRecord/addNewsViewRecord";
        // On success any earlier saved copy under videoRecordAddVo is removed. On failure the
        // whole parameter map is saved there as JSON.
        RequestManager.getInstance().requestPostByAsyn(url, mParmes, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object json) {
                sharePreferencesUtil.doRemove("videoRecordAddVo");
            }

            @Override
            public void onRequestFailed(String json) {
                sharePreferencesUtil.doStoreString("videoRecordAddVo", JSON.toJSONString(mParmes));
            }
        });

    }

    /**
     * Returns false when the file is missing or when checking it throws, and true otherwise.
     */
    public boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView's history first and leaves the screen only when there is
        // none.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (detailWebView.canGoBack()) {
                detailWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // The view record is posted on every call to finish, after super.finish, so a back press
        // also sends the reading time. Speech is then stopped and the engine released.
        addViewRecord();
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
