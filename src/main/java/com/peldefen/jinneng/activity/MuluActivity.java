/*
 * Loads a local HTML page in a WebView where the user chooses an item, and then fetches a day,
 * week or month paper for it. The page passes the chosen tradeId to Java through the "jinneng"
 * bridge, and the submit button sends it with the user id. The endpoint is chosen by the examType
 * extra. Request callbacks only build Messages, and the Handler created in initHandler does all UI
 * work. On code 1102 the handler stores the paper and opens JinnengExamActivity; otherwise it
 * toasts the returned text.
 */
package com.peldefen.jinneng.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.adapter.MuluAdapter;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.entity.dto.Mulu;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;

import java.util.HashMap;
import java.util.List;

public class MuluActivity extends BaseActivity {
    WebView webView;
    RecyclerView muluRecyclerView;
    MuluAdapter muluAdapter;
    List<Mulu> muluList;
    Handler handler;
    TextView submit_button;
    /**
     * Comes from the "examType" extra (default 1); it picks the paper endpoint in chooseMulu and
     * is forwarded to the exam screen.
     */
    int clickType;
    Mulu mulu;
    /**
     * Exam time from the "time" extra, default 60, handed to the exam screen untouched.
     */
    int time;
    /**
     * Filled only by the page through JsInterface; null until then, and chooseMulu sends it either
     * way.
     */
    String tradeId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mulu_activity);
        // The handler is created after the view setup, which is enough because the callbacks that
        // use it need a submit click first.
        initView();
        initHandler();
    }

    @SuppressLint("JavascriptInterface")
    @SuppressWarnings("deprecation")
    public void initView(){
        webView = findViewById(R.id.datawb);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalFadingEdgeEnabled(false);
        WebChromeClient wvcc = new WebChromeClient() {};
        webView.setWebChromeClient(wvcc);
        WebSettings  webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Overrides the call two lines up, leaving the built-in zoom controls disabled while zoom
        // support stays on.
        webView.getSettings().setBuiltInZoomControls(false);
        // Registers the bridge under the script name "jinneng", so the loaded page can call
        // jinneng.toQuestionBank(id).
        webView.addJavascriptInterface(new JsInterface(),"jinneng");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps every navigation inside this WebView; returning true stops the system from
                // handing the URL to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }
        });

        webView.loadUrl("file:///android_asset/jinnengweb/ExamType.html");

        time = getIntent().getIntExtra("time",60);
        clickType = getIntent().getIntExtra("examType",1);

        submit_button = findViewById(R.id.submit_button);
        submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the tradeId the page set most recently.
                chooseMulu();
            }
        });
    }
    public void initHandler(){
        handler = new Handler(){
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // 1 appends list data, 2 opens the exam with a found paper, and 3 reports any
                // other server reply or a failed request; the request callbacks choose the code.
                switch (msg.what) {
                    case 1:
                            muluList.addAll(JSON.parseArray(msg.obj.toString(),Mulu.class));
                            muluAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        loadingDialog.dismiss();
                        Intent intent = new Intent(MuluActivity.this,JinnengExamActivity.class);
                        // The paper text is kept under the key "paper" through
                        // sharePreferencesUtil, not in the Intent extras. finish() closes this
                        // chooser so it is not left under the exam.
                        sharePreferencesUtil.doStoreString("paper",msg.obj.toString());
                        intent.putExtra("examType",clickType);
                        intent.putExtra("time",time);
                        intent.putExtra("tradeId",tradeId);
                        startActivity(intent);
                        finish();
                        break;
                    case 3:
                        loadingDialog.dismiss();
                        // The toast shows the server's data field as text, or the failure text.
                        Toast.makeText(MuluActivity.this,msg.obj.toString(),Toast.LENGTH_SHORT).show();
                        break;
                }
            }

        };
    }
    /**
     * Requests exam/serverMuluList without parameters. A code 0 reply is sent to the handler as
     * message 1 and parsed into Mulu items there; nothing happens for other codes or a failed
     * request.
     */
    public void requestData(){
        String url = Resource.url+"exam/serverMuluList";
        RequestManager manager = RequestManager.getInstance();
        manager.addToken(this).requestPostByAsyn(url, null, new RequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String json) {
                DataResult result = JSON.parseObject(json,DataResult.class);
                if (result.getCode().equals(0)){
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = result.getData();
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onRequestFailed(String json) {

            }
        });
    }

    public void chooseMulu(){
        // Starts with the day URL so that a clickType outside 1 to 3 still has an endpoint.
        String url = Resource.url+"exam/findTradeDayPaper";
        // 1 selects the day paper, 2 the week paper and 3 the month paper. For example, a missing
        // "examType" extra gives clickType 1 and exam/findTradeDayPaper.
        switch (clickType){
            case 1:
                url = Resource.url+"exam/findTradeDayPaper";
                break;
            case 2:
                url = Resource.url+"exam/findTradeWeekPaper";
                break;
            case 3:
                url = Resource.url+"exam/findTradeMonthPaper";
                break;
        }
        HashMap<String,Object> params = new HashMap<>();
        params.put("tradeId",tradeId);
            params.put("userId",sharePreferencesUtil.userInfo().getUserId());
            // The dialog shown here is dismissed only by handler messages 2 and 3.
            loadingDialog.show();
            RequestManager manager = RequestManager.getInstance();
            manager.addToken(this).requestPostByAsyn(url,params,new RequestCallBack<String>(){
                @Override
                public void onRequestSuccess(String json) {
                    DataResult result = JSON.parseObject(json,DataResult.class);
                    // Code 1102 is the only reply that leads to the exam screen; every other code,
                    // including 0, is shown as a toast.
                    if (result.getCode().equals(1102)){
                        Message message = Message.obtain();
                        message.what  = 2;
                        message.obj = result.getData().toString();
                        handler.sendMessage(message);
                    }else {
                        Message message = Message.obtain();
                        message.what = 3;
                        message.obj = result.getData().toString();
                        handler.sendMessage(message);
                    }

                }

                @Override
                public void onRequestFailed(String json) {
                    Message message = Message.obtain();
                    message.what = 3;
                    message.obj = "发送请求失败，请检查网络连接";
                    handler.sendMessage(message);
                }
            });
    }


    private class JsInterface {
        @JavascriptInterface
        public void toQuestionBank(String tradeId){
            // Runs on the WebView's JavaScript thread; the stored id is read later on the main
            // thread when submit is pressed.
            MuluActivity.this.tradeId = tradeId;
        }
    }
}
