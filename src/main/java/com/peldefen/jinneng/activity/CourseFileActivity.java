/*
 * Shows a course's files in a WebView page loaded from the app's assets and handles the downloads
 * that page starts. onCreate reads the JSON file list passed by CourseDetailActivity, and initView
 * loads the local HTML page. When the page finishes loading, its getNewsDetail JavaScript function
 * is called with the class name and the escaped list. PDF downloads are saved once under sdcard/
 * and opened in PdfViewActivity; any other URL is handed to TbsFileActivity. The back key walks
 * back through the WebView history before leaving the screen.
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

import com.peldefen.jinneng.R;
import com.peldefen.jinneng.util.AlertUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.Date;

public class CourseFileActivity extends BaseActivity {
    private WebView detailWebView;
    TextView class_name_tv;
    /**
     * Always an empty string here, so the page receives "" as its first argument.
     */
    String trainingClassName;//培训班名字

    Date startViewTime;
    Date endViewTime;
    long startTime;

    /**
     * The raw JSON text from the "fileList" extra; null if the extra is absent.
     */
    String fileList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.training_detail_layout);
        detailWebView = (WebView) findViewById(R.id.detail_webview);
        startViewTime = new Date();
        trainingClassName = "";
        fileList = getIntent().getStringExtra("fileList");
        startTime = System.currentTimeMillis();
        initView();
    }

    private void initView() {
        class_name_tv = (TextView) findViewById(R.id.class_name_tv);
        class_name_tv.setText(trainingClassName);

        detailWebView.loadUrl("file:///android_asset/jinnengweb/CourseClassDetail.html");
        detailWebView.setVerticalFadingEdgeEnabled(false);// 取消垂直渐变
        detailWebView.setHorizontalFadingEdgeEnabled(false);// 取消水平渐变

        WebSettings webSettings = detailWebView.getSettings();

        // JavaScript must be enabled for the javascript: call made in onPageFinished to run.
        webSettings.setJavaScriptEnabled(true);
        detailWebView.setWebViewClient(new WebViewClient() {
            // 点击任意连接,直接跳这里面显示, 使用当前的WebView去加载,而不是重新开启浏览器去加载
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in this same view and returning true keeps every link inside the
                // app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 转义后再嵌入 JS 单引号字符串
                String safeFileList = fileList == null ? null : fileList.replace("\\", "\\\\").replace("'", "\\'");
                // Backslashes are doubled before quotes are escaped, so the added escape
                // characters are not themselves doubled; for example ["it's"] becomes ["it\'s"]
                // inside the quotes. A null list is concatenated as the text null.
                String fun = "javascript:getNewsDetail('" + trainingClassName + "','" + safeFileList + "')";
                detailWebView.loadUrl(fun);
            }

            /**
             * 网页加载错误时调用，回调函数运行在UI线程中
             *
             * @param view
             * @param errorCode
             * @param description
             * @param failingUrl
             */

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });

        detailWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });

        detailWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Only URLs ending exactly in ".pdf" are downloaded here; every other URL,
                // including ".PDF", goes to TbsFileActivity.
                if (url.endsWith(".pdf")) {
                    String[] ls = url.split("/");
                    // The local name is the last path segment, so a URL ending in /docs/plan.pdf
                    // maps to "sdcard/plan.pdf". Two URLs with the same last segment share one
                    // local file.
                    final String filename = "sdcard/" + ls[ls.length - 1];

                    // An existing file is opened straight away without downloading it again.
                    if (!fileIsExists(filename)) {
                        HttpUtils httpUtils = new HttpUtils();

                        //AlertUtil.showProgressDlg这个方法，返回的是一个ProgressDialog，将这个返回给一个ProgressDialog，在网络数据返回的时候将这个读取框cancel()掉

                        final ProgressDialog progressDialog = AlertUtil.showProgressDlg(CourseFileActivity.this
                                ,
                                "",
                                "正在下载资源，请稍后..", false, false, new DialogInterface.OnCancelListener() {

                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                    }
                                });

                        // The two true flags are xUtils' resume and auto-rename options for the
                        // download.
                        httpUtils.download(url, filename, true, true,
                                new RequestCallBack<File>() {

                                    @Override
                                    public void onSuccess(ResponseInfo<File> responseInfo) {
                                        // The progress dialog is cancelled on both success and
                                        // failure; a failure shows nothing else.
                                        progressDialog.cancel();
                                        Intent intent = new Intent(CourseFileActivity.this, PdfViewActivity.class);
                                        intent.putExtra("filename", responseInfo.result.getPath());
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onFailure(HttpException error, String msg) {
                                        progressDialog.cancel();
                                        new File(filename).delete();
                                    }
                                });
                    } else {
                        Intent intent = new Intent(CourseFileActivity.this, PdfViewActivity.class);
                        intent.putExtra("filename", filename);
                        startActivity(intent);
                    }

                } else {
                    Intent intent  = new Intent(CourseFileActivity.this, TbsFileActivity.class);
                    intent.putExtra("docUrl", url);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Returns false when File.exists reports no file and also when any exception is thrown, so an
     * error leads to a fresh download.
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
        // Back first steps through the WebView's own history and leaves the activity only when
        // there is nothing left to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && this.detailWebView.canGoBack()) {
            this.detailWebView.goBack();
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
