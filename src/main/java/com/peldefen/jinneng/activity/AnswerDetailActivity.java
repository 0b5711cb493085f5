/*
 * Shows one question of the saved answer list in a local HTML page inside a WebView, starting at
 * the position passed by the launching screen. Once the page has loaded, the stored answer JSON
 * and the starting index are pushed into the page's script, and the previous/next buttons call
 * script functions to move between questions. The page reports problems back through a bound Java
 * object, which shows them as toasts.
 */
package com.peldefen.jinneng.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.peldefen.jinneng.R;

/**
 * 答题详情页面
 */
public class AnswerDetailActivity extends BaseActivity implements View.OnClickListener{
    int questionIndex;
    WebView examWebview;
    String examJson;
    LinearLayout pre, next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answer_detail_layout);
        // Kept as raw JSON text, not parsed, because it is spliced unchanged into the loadPaper
        // script call once the page has finished loading.
        examJson = sharePreferencesUtil.doSearchString("answerList");
        // Defaults to 0, the first question, when the intent carries no "index" extra.
        questionIndex = getIntent().getIntExtra("index", 0);
        initWebView();
        initButton();
    }

    /*
     * 初始化webView视图
     */
    public void initWebView() {
        examWebview = (WebView) findViewById(R.id.exam_webview);
        examWebview.loadUrl("file:///android_asset/jinnengweb/answerDetail.html");
        examWebview.setHorizontalScrollBarEnabled(false);// 滚动条
        examWebview.setVerticalScrollBarEnabled(false);// 滚动条
        examWebview.setHorizontalFadingEdgeEnabled(false);
        WebChromeClient wvcc = new WebChromeClient();
        examWebview.setWebChromeClient(wvcc);
        //将java交互对象绑定到javascript(绑定js对象)
        examWebview.addJavascriptInterface(new JsInterface(), "jinneng");
        WebSettings webSetting = examWebview.getSettings();
        // JavaScript must be on for both the javascript: calls made later and the bound "jinneng"
        // object to work.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        // Overrides the setting made just above; the last call wins, so built-in zoom controls end
        // up disabled.
        examWebview.getSettings().setBuiltInZoomControls(false);
        examWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels every navigation the page attempts, so the WebView stays
                // on answerDetail.html.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Both calls wait for onPageFinished so the page's functions exist, and the paper
                // is loaded before loadQuestion picks an index within it.
                examWebview.loadUrl("javascript:loadPaper(" + examJson + ")");
                examWebview.loadUrl("javascript:loadQuestion(" + questionIndex + ")");
            }

        });
    }

    public void initButton(){
        pre = findViewById(R.id.pre);
        pre.setOnClickListener(this);
        next = findViewById(R.id.next);
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.pre:
                pre();
                break;
            case R.id.next:
                next();
                break;
        }
    }


    /**
     * Which question is current is tracked by the page's script; Java only forwards the button
     * press.
     */
    public void pre(){
        examWebview.loadUrl("javascript:pre()");
    }

    public void next(){
        examWebview.loadUrl("javascript:next()");
    }

    public void submitTest(){
        examWebview.loadUrl("javascript:submitTest()");
    }

    private class JsInterface {

        /**
         * js调用该方法，提示错误信息
         */
        @JavascriptInterface
        public void indexError(String jsonString) {
            Toast.makeText(AnswerDetailActivity.this, jsonString, Toast.LENGTH_SHORT).show();
        }
    }
}
