/*
 * Shows one news item in a Tencent X5 WebView through the bundled detail.html page, and tracks
 * favourites, read-aloud and viewing time around it. Intent extras supply the data path, a params
 * JSON string that must hold newsId, and the module; once the page finishes loading, getNewsDetail
 * receives the path and params. The favourite icon state lives in fav and favouriteInfo, which
 * findFavourite, addFavourite and deleteFavourite set through handler messages 2 to 5. The page's
 * tts bridge call toggles speech through message 1. PDF downloads are saved locally and opened in
 * PdfViewActivity, other downloads open in TbsFileActivity, and finish() posts a view record with
 * the time spent.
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
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.entity.Favourite;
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
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class NewsDetailActivity extends BaseActivity {
    /**
     * Full address: Resource.url followed by the intent's dataUrl path.
     */
    String dataUrl;
    /**
     * Raw JSON text; each favourite call and addViewRecord parse it again, and it is spliced as-is
     * into the page script.
     */
    String params;
    String addRecordUrl;
    /**
     * Mirrors the icon: messages 2 and 4 set it true, 3 and 5 set it false; the click listener
     * chooses add or delete by it.
     */
    boolean fav;
    String dataModule;
    /**
     * Holds the server's favourite record; deleteFavourite takes its favouriteId from it.
     */
    Favourite favouriteInfo = null;
    ImageView favourite;
    /**
     * Captured in onCreate; addViewRecord measures the viewing time from it.
     */
    Date startViewTime;
    Date endViewTime;
    long startTime;

    private WebView detailWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_detail_layout);
        detailWebView = (WebView) this.findViewById(R.id.detail_webview);
        startViewTime = new Date();

        dataUrl = Resource.url + getIntent().getStringExtra("dataUrl");
        params = getIntent().getStringExtra("params");
        addRecordUrl = getIntent().getStringExtra("addRecordUrl");
        startTime = System.currentTimeMillis();
        dataModule = getIntent().getStringExtra("dataModule");
        favourite = findViewById(R.id.favorite_image);
        favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fav) {
                    deleteFavourite();
                } else {
                    addFavourite();
                }
            }
        });
        try {
            // onInit sets Chinese and a 0.9 speech rate whatever status it receives; if
            // construction throws, tts stays null and message 1 later shows the same notice.
            tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    tts.setLanguage(Locale.CHINESE);
                    tts.setSpeechRate(0.9f);//设置音速
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, "您的手机不支持口播功能", Toast.LENGTH_SHORT).show();
        }
        initView();
        // initHandler must run before findFavourite, because that call's callback posts to the
        // handler.
        initHandler();
        findFavourite();
    }

    Handler handler;

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // The first else pairs with isSpeaking and the second with tts != null, so
                        // a null engine shows the notice; otherwise one bridge call stops speech
                        // that is playing or starts it.
                        if (tts != null)
                            if (tts.isSpeaking()) {
                                tts.stop();
                            } else {
                                // QUEUE_FLUSH drops anything still queued and speaks only this
                                // text.
                                tts.speak(msg.obj.toString(), TextToSpeech.QUEUE_FLUSH, null);
                            }
                        else {
                            Toast.makeText(NewsDetailActivity.this, "您的手机不支持口播功能", Toast.LENGTH_SHORT).show();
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
                        Toast.makeText(NewsDetailActivity.this, "收藏成功！", Toast.LENGTH_SHORT).show();
                        break;
                    case 5:
                        favourite.setBackground(getResources().getDrawable(R.drawable.favourite0));
                        fav = false;
                        Toast.makeText(NewsDetailActivity.this, "取消收藏！", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
    }

    //查询收藏信息
    public void findFavourite() {
        // The field is parsed into p before the local params below shadows it; from the next line
        // on, the name refers to the request map.
        HashMap<String, Object> p = JSON.parseObject(params, HashMap.class);
        String url = Resource.url + "/favourtie/findFavouriteInfo";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", String.valueOf(loginDto.getUserId()));
        // Fails if the params JSON has no newsId.
        params.put("dataId", p.get("newsId").toString());
        params.put("dataType", "2");
        RequestManager.getInstance().addToken(this).requestPostByAsyn(url, params, new RequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String result) {
                DataResult dataResult = JSON.parseObject(result, DataResult.class);
                Message msg = Message.obtain();
                // Defaults to 3 (not favourited); only a code-0 reply that carries data switches
                // it to 2. A failed request posts nothing and leaves the icon as it is.
                msg.what = 3;
                if (dataResult.getCode().equals(0)) {
                    if (dataResult.getData() != null) {
                        favouriteInfo = JSON.parseObject(dataResult.getData().toString(), Favourite.class);
                        msg.what = 2;
                    }
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onRequestFailed(String error) {

            }
        });
    }

    public void addFavourite() {
        HashMap<String, Object> p = JSON.parseObject(params, HashMap.class);
        String url = Resource.url + "/favourtie/addFavourite";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", String.valueOf(loginDto.getUserId()));
        params.put("dataId", p.get("newsId").toString());
        params.put("dataType", "2");
        RequestManager.getInstance().addToken(this).requestPostByAsyn(url, params, new RequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String result) {
                DataResult dataResult = JSON.parseObject(result, DataResult.class);
                Message msg = Message.obtain();
                // A reply without code 0 or without data leaves what at 0, which no handler case
                // matches, so the icon stays unchanged.
                if (dataResult.getCode().equals(0)) {
                    if (dataResult.getData() != null) {
                        favouriteInfo = JSON.parseObject(dataResult.getData().toString(), Favourite.class);
                        msg.what = 4;
                    }
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onRequestFailed(String error) {

            }
        });
    }

    public void deleteFavourite() {
        String url = Resource.url + "/favourtie/deleteFavourite";
        HashMap<String, Object> params = new HashMap<String, Object>();
        // With no favouriteInfo yet, the request goes out with an empty map.
        if (favouriteInfo != null) {
            params.put("favouriteId", favouriteInfo.getFavouriteId());
        }
        RequestManager.getInstance().addToken(this).requestPostByAsyn(url, params, new RequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String result) {
                DataResult dataResult = JSON.parseObject(result, DataResult.class);
                Message msg = Message.obtain();
                if (dataResult.getCode().equals(0)) {
                    if (dataResult.getData() != null) {
                        msg.what = 5;
                    }
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onRequestFailed(String error) {

            }
        });
    }

    private TextToSpeech tts;


    private void initView() {
        detailWebView.loadUrl("file:///android_asset/jinnengweb/detail.html");
        // The jinneng bridge object exposes only tts to the page.
        detailWebView.addJavascriptInterface(new JsInterface(), "jinneng");
        detailWebView.setVerticalFadingEdgeEnabled(false);
        detailWebView.setHorizontalFadingEdgeEnabled(false);
        detailWebView.getSettings().setJavaScriptEnabled(true);
        detailWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String s) {
                // Links open inside this WebView, and onKeyDown then uses the back key to step
                // back through them.
                webView.loadUrl(s);
                return true;
            }

            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView webView, int i, String s, String s1) {
            }

            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Runs after every finished page. dataUrl goes in double quotes and params as an
                // object literal, so a params of {"newsId":5} gives
                // getNewsDetail("…",{"newsId":5}).
                detailWebView.loadUrl("javascript:getNewsDetail(\"" + dataUrl + "\"," + params + ")");
            }
        });
        detailWebView.setWebChromeClient(new com.tencent.smtt.sdk.WebChromeClient() {
            @Override
            public void onProgressChanged(com.tencent.smtt.sdk.WebView webView, int i) {
            }
        });
        detailWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                // Only URLs ending exactly in .pdf take this branch; one ending in .pdf?x=1 goes
                // to TbsFileActivity instead.
                if (s.endsWith(".pdf")) {
                    String[] files = s.split("/");
                    // The local name is the URL's last path segment: …/files/report.pdf becomes
                    // sdcard/jinneng/report.pdf, so URLs sharing a file name reuse one local copy.
                    final String filename = "sdcard/jinneng/" + files[files.length - 1];
                    // A file that already exists is opened without downloading it again.
                    if (!fileIsExists(filename)) {
                        HttpUtils utils = new HttpUtils();
                        final ProgressDialog progressDialog = AlertUtil.showProgressDlg(
                                NewsDetailActivity.this, "", "正在下载资源，请稍后..",
                                false, false, new DialogInterface.OnCancelListener() {

                                    @Override
                                    public void onCancel(
                                            DialogInterface arg0) {
                                    }
                                });
                        utils.download(s, filename, true, true, new com.lidroid.xutils.http.callback.RequestCallBack<File>() {
                            @Override
                            public void onSuccess(ResponseInfo<File> responseInfo) {
                                progressDialog.cancel();
                                Intent intent = new Intent(NewsDetailActivity.this, PdfViewActivity.class);
                                intent.putExtra("filename", filename);
                                startActivity(intent);
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                progressDialog.cancel();
                                // Deleting the partial file keeps fileIsExists from later
                                // reporting it as present and opening it.
                                new File(filename).delete();
                            }

                        });
                    } else {
                        Intent intent = new Intent(NewsDetailActivity.this, PdfViewActivity.class);
                        intent.putExtra("filename", filename);
                        startActivity(intent);
                    }
                } else {
                    // Non-PDF links are passed by address to TbsFileActivity.
                    Intent intent = new Intent(NewsDetailActivity.this, TbsFileActivity.class);
                    intent.putExtra("docUrl", s);
                    startActivity(intent);
                }
            }
        });
    }

    //插入记录
    private void addViewRecord() {
        // This local shadows the endViewTime field.
        Date endViewTime = new Date();
        HashMap<String, Object> p = JSON.parseObject(params, HashMap.class);
        p.put("companyId", String.valueOf(loginDto.getBusinessCompanyId()));
        p.put("departmentId", String.valueOf(loginDto.getDepartmentId()));
        p.put("userId", String.valueOf(loginDto.getUserId()));
        // Fails if params has no newsId; the value is stored back as a string.
        p.put("newsId", p.get("newsId").toString());
        p.put("newsType", String.valueOf(1));
        p.put("startViewTime", startViewTime);
        p.put("endViewTime", endViewTime);
        // Whole seconds, truncated: 125,900 ms gives "125".
        p.put("learnTime", String.valueOf((endViewTime.getTime() - startViewTime.getTime()) / 1000));
        postAddRecord(p);
    }

    /**
     * Success removes the stored "videoRecordAddVo" preference; failure overwrites it with this
     * record, so only the latest failed record is kept.
     */
    private void postAddRecord(final HashMap<String, Object> params) {
        String url = Resource.url + "newsViewRecord/addNewsViewRecord";
        RequestManager.getInstance().requestPostByAsyn(url, params, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                sharePreferencesUtil.doRemove("videoRecordAddVo");
            }

            @Override
            public void onRequestFailed(String error) {
                sharePreferencesUtil.doStoreString("videoRecordAddVo", JSON.toJSONString(params));
            }
        });
    }


    /**
     * 判断文件是否存在
     */
    public boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            // Returns false for a missing file and also when the check throws.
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
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first steps through the WebView's history; only when there is none does the
            // default handling run.
            if (detailWebView.canGoBack()) {    //表示按返回键时的操作
                detailWebView.goBack();    //后退
                return true;
            }
        }
        return super.onKeyDown(keyCode, event); //其他按键也是不变
    }

    @Override
    public void finish() {
        super.finish();
        // Each finish() call posts a view record and then stops and releases the speech engine;
        // leaving the screen any way that skips finish() posts nothing.
        addViewRecord();
        if (tts != null) {
            tts.stop(); // 不管是否正在朗读TTS都被打断
            tts.shutdown(); // 关闭，释放资源
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    private void postRetainRecord() {
    }

    private class JsInterface {
        @JavascriptInterface
        public void tts(String data) {
            // Jsoup's text() drops the markup, so <p>Hi <b>there</b></p> becomes "Hi there".
            Document document = Jsoup.parse(data);
            String content = document.text();
            Message msg = Message.obtain();
            msg.what = 1;
            // Posted to the handler, so speech is driven from the handler's thread rather than the
            // bridge's.
            msg.obj = content;
            handler.sendMessage(msg);
        }
    }
}
