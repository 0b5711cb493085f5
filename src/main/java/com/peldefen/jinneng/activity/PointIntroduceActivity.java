/*
 * Shows a local HTML page bundled in the app's assets inside a WebView with JavaScript enabled,
 * and keeps link navigation inside that view. A Handler, built in onCreate before the page loads,
 * closes the inherited loading dialog on any message. For a message with what == 1, it also calls
 * the page's findLearn function with msg.obj as the argument.
 */
package com.peldefen.jinneng.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.peldefen.jinneng.R;

public class PointIntroduceActivity extends BaseActivity{

    @BindView(R.id.webview)
    WebView webView;

    Handler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.point_introduce_layout);
        // Binding has to follow setContentView, or the webView field stays null.
        ButterKnife.bind(this);
        initHandler();
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        webView.setHorizontalFadingEdgeEnabled(false);
        WebChromeClient wvcc = new WebChromeClient();
        webView.setWebChromeClient(wvcc);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // 设置出现缩放工具
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // This call reverses the one above, so the built-in zoom controls end up off.
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Reloading each clicked URL in this view and returning true keeps navigation in
                // the activity.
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
        webView.loadUrl("file:///android_asset/jinnengweb/introduce.html");

    }

    public void initHandler() {
        // The no-argument Handler uses the looper of the thread that calls onCreate, the main
        // thread, so handleMessage can touch the dialog and the WebView.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Dismissed for every message, whatever its what code.
                loadingDialog.dismiss();
                if (msg.what == 1) {
                    System.out.println("javascript:findLearn(" + msg.obj + ")");
                    // msg.obj is inserted into the script unquoted, so an obj of 5 runs
                    // findLearn(5), while a string is read as JavaScript code.
                    webView.evaluateJavascript("findLearn(" + msg.obj + ")", null);
                }
            }
        };
    }

}
