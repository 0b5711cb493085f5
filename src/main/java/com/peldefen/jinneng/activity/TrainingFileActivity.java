/*
 * Shows a training class's materials in a WebView through a bundled HTML page and hands opened
 * files to viewer activities. onCreate reads the JSON file list from the "fileList" extra.
 * initView loads the asset page, and when a page finishes loading, the class name and file list
 * are passed into the page's getNewsDetail JavaScript function. Downloads started from the page go
 * to PdfViewActivity for PDFs, which are fetched to sdcard first when missing, and to
 * TbsFileActivity for anything else. The back key steps through the WebView history before it
 * leaves the screen.
 */
package com.peldefen.jinneng.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.peldefen.jinneng.R;
import com.peldefen.jinneng.util.AlertUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.Date;

public class TrainingFileActivity extends BaseActivity {

    private WebView detailWebView;

    Date startViewTime;
    Date endViewTime;
    String trainingClassName;
    String fileList;

    TextView class_name_tv;
    long startTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.training_detail_layout);
        detailWebView = findViewById(R.id.detail_webview);
        startViewTime = new Date();
        // Because the name is always empty here, the header text and the first getNewsDetail
        // argument are both empty.
        trainingClassName="";
        // When the extra is absent this is null, and String.valueOf turns it into the text "null"
        // in the JavaScript call.
        fileList = getIntent().getStringExtra("fileList");
        startTime = System.currentTimeMillis();
        initView();
    }

    private void initView() {
        class_name_tv = (TextView) findViewById(R.id.class_name_tv);
        class_name_tv.setText(trainingClassName);
        // Loading runs asynchronously, so the client installed below is already in place when this
        // page finishes.
        detailWebView.loadUrl("file:///android_asset/jinnengweb/TrainingClassDetail.html");
        detailWebView.setVerticalFadingEdgeEnabled(false);
        detailWebView.setHorizontalFadingEdgeEnabled(false);
        WebSettings webSettings = detailWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        detailWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads inside this WebView instead of an external browser; returning
                // true marks the URL as handled.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // escape backslashes and quotes so the values stay inside the JS string literals
                String parma = "javascript:getNewsDetail('"
                        + String.valueOf(trainingClassName).replace("\\", "\\\\").replace("'", "\\'")
                        + "','" + String.valueOf(fileList).replace("\\", "\\\\").replace("'", "\\'") + "')";
                // This runs after every page that finishes loading in this WebView, not only the
                // asset page.
                detailWebView.loadUrl(parma);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {

            }
        });

        detailWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
            }
        });

        detailWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The check looks only at the URL suffix. For example, a URL ending in "a.pdf?x=1"
                // goes to TbsFileActivity instead.
                if (url.endsWith(".pdf")) {
                    String[] sub = url.split("/");
                    final String path = "sdcard/" + sub[sub.length - 1];
                    if (!fileIsExists(path)) {
                        HttpUtils http = new HttpUtils();
                        final ProgressDialog progressDlg =
                                AlertUtil.showProgressDlg(TrainingFileActivity.this, "",
                                        "正在下载资源，请稍后..", false, false, new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                    }
                                });
                        http.download(url, path, true, true, new RequestCallBack<File>() {
                            @Override
                            public void onSuccess(ResponseInfo<File> responseInfo) {
                                // The dialog is closed before the viewer opens. On failure the
                                // dialog closes, the partial file is removed and a message is shown.
                                progressDlg.cancel();
                                Intent intent = new Intent(TrainingFileActivity.this, PdfViewActivity
                                        .class);
                                intent.putExtra("filename", responseInfo.result.getPath());
                                startActivity(intent);
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                progressDlg.cancel();
                                new File(path).delete();
                                Toast.makeText(TrainingFileActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        Intent intent = new Intent(TrainingFileActivity.this, PdfViewActivity
                                .class);
                        intent.putExtra("filename", path);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(TrainingFileActivity.this, TbsFileActivity.class);
                    intent.putExtra("docUrl", url);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 文件是否存在
     */
    public boolean fileIsExists(String strFile) {
        try {
            // Returns true only when File.exists reports that the path exists. Any exception
            // thrown while checking gives false.
            File f=new File(strFile);
            if(!f.exists()) {
                return false;
            }

        }
        catch (Exception e) {
            return false;
        }

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while the WebView has history. Only when there is none
        // does the normal back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && detailWebView.canGoBack()) {
            detailWebView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
