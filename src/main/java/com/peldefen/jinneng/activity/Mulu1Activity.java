/*
 * Shows a local HTML page in a WebView where the user picks an entry, and then requests an exam
 * paper for that pick. The page sends the chosen tradeId back through the "jinneng" JavaScript
 * bridge. Pressing submit posts that tradeId and the current user id to exam/findMonth1Paper.
 * Request callbacks never touch views themselves: they wrap the outcome in a Message for the
 * Handler built in initHandler. The handler either stores the paper and opens
 * JinnengExam1Activity, or shows the server's text in a toast. The "time" and "examType" extras
 * received here are passed on unchanged to the exam screen.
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

public class Mulu1Activity extends BaseActivity {
    WebView webView;
    RecyclerView muluRecyclerView;
    MuluAdapter muluAdapter;
    List<Mulu> muluList;
    Handler handler;
    TextView submit_button;
    /**
     * Read from the "examType" extra, defaulting to 1; this class only forwards it to the exam
     * screen.
     */
    int clickType;
    Mulu mulu;
    /**
     * Exam duration from the "time" extra, defaulting to 60, forwarded as is.
     */
    int time;
    /**
     * Written only by JsInterface.toQuestionBank; it stays null until the page calls that method,
     * and chooseMulu sends whatever value it holds.
     */
    String tradeId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mulu_activity);
        // initView runs before initHandler, and that order works because the handler is first used
        // by a request callback, which can only start after a submit click.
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
        // This later call overrides the one just above, so the built-in zoom controls end up off
        // while setSupportZoom(true) stays in effect.
        webView.getSettings().setBuiltInZoomControls(false);
        // Makes JsInterface reachable from page scripts under the name "jinneng", so ExamType.html
        // can call jinneng.toQuestionBank(id).
        webView.addJavascriptInterface(new JsInterface(),"jinneng");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded in this same WebView and true is returned, so links
                // never leave the app for an external browser.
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

                // Submits with whatever tradeId the page reported most recently.
                chooseMulu();
            }
        });
    }
    public void initHandler(){
        handler = new Handler(){
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // Message codes are set by the request callbacks below: 1 carries list data, 2 a
                // found paper, and 3 the text for any other server code or a failed request.
                switch (msg.what) {
                    case 1:
                            muluList.addAll(JSON.parseArray(msg.obj.toString(),Mulu.class));
                            muluAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        loadingDialog.dismiss();
                        Intent intent = new Intent(Mulu1Activity.this,JinnengExam1Activity.class);
                        // The paper JSON goes to sharePreferencesUtil under the key "paper"
                        // instead of into the Intent. finish() then removes this screen, so Back
                        // from the exam does not return here.
                        sharePreferencesUtil.doStoreString("paper",msg.obj.toString());
                        intent.putExtra("examType",clickType);
                        intent.putExtra("time",time);
                        intent.putExtra("tradeId",tradeId);
                        startActivity(intent);
                        finish();
                        break;
                    case 3:
                        loadingDialog.dismiss();
                        // The server's data field, converted to a string, or the failure text becomes
                        // the toast text.
                        Toast.makeText(Mulu1Activity.this,msg.obj.toString(),Toast.LENGTH_SHORT).show();
                        break;
                }
            }

        };
    }
    /**
     * Posts to exam/serverMuluList with no parameters. Only a code 0 reply reaches the handler, as
     * message 1, where its data is parsed as a list of Mulu and appended; other codes and failed
     * requests send nothing.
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

    /**
     * Shows the loading dialog before posting. A reply with code 1102 becomes message 2, which
     * opens the exam, and any other code or a failed request becomes message 3, a toast. The
     * handler dismisses the dialog in both cases.
     */
    public void chooseMulu(){

            String url = Resource.url+"exam/findMonth1Paper";
        HashMap<String,Object> params = new HashMap<>();
        params.put("tradeId",tradeId);
            params.put("userId",sharePreferencesUtil.userInfo().getUserId());
            loadingDialog.show();
            RequestManager manager = RequestManager.getInstance();
            manager.addToken(this).requestPostByAsyn(url,params,new RequestCallBack<String>(){
                @Override
                public void onRequestSuccess(String json) {
                    DataResult result = JSON.parseObject(json,DataResult.class);
                    if (result.getCode().equals(1102)){
                        Message message = Message.obtain();
                        message.what  = 2;
                        // The data is turned into a string here because the handler both stores it
                        // and reads it as text.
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
            // Called from the page script on the WebView's own thread rather than the main thread;
            // the value is read later, when submit is pressed.
            Mulu1Activity.this.tradeId = tradeId;
        }
    }
}
