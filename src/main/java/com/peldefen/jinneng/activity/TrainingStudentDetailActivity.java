/*
 * Shows a training class's details in a WebView page loaded from app assets, and opens the files
 * that page links to. When the page finishes loading, the class name and the "fileList" extra are
 * passed to the page's getNewsDetail function as escaped JavaScript strings. Downloads started in
 * the page reach the DownloadListener. URLs ending in ".pdf" are fetched once into a relative
 * "sdcard/" path and opened in PdfViewActivity, while any other URL goes to TbsFileActivity. The
 * back key steps back through the WebView's history before it leaves the screen.
 */
package com.peldefen.jinneng.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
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

public class TrainingStudentDetailActivity extends BaseActivity {
    private WebView detailWebView;
    TextView class_name_tv;
    /**
     * Set to "" in onCreate and not changed afterwards, so both the title view and the page
     * receive an empty name.
     */
    String trainingClassName;
    /**
     * Null when the extra is missing; escapeJs then returns null, and the concatenated script
     * contains the text 'null' inside the quotes.
     */
    String fileList;
    long startTime;
    Date startViewTime, endViewTime;//浏览时间
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.training_detail_layout);
        detailWebView = (WebView) findViewById(R.id.detail_webview);
        startViewTime = new Date();
        trainingClassName="";
        fileList=getIntent().getStringExtra("fileList");
        startTime=System.currentTimeMillis();
        initView();
    }

    private void initView() {
        class_name_tv=(TextView)findViewById(R.id.class_name_tv);
        class_name_tv.setText(trainingClassName);
        detailWebView.loadUrl("file:///android_asset/jinnengweb/TrainingClassDetail.html");
        detailWebView.setVerticalFadingEdgeEnabled(false);
        detailWebView.setHorizontalFadingEdgeEnabled(false);
        // Needed for the javascript: URL loaded in onPageFinished to run.
        detailWebView.getSettings().setJavaScriptEnabled(true);
        detailWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished load, including pages reached by links, so the call is
                // made on each one; a name like It's is sent as It\'s.
                String javaStr = "javascript:getNewsDetail('" + escapeJs(trainingClassName) + "','" + escapeJs(fileList) + "')";
                detailWebView.loadUrl(javaStr);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });
        detailWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }
        });
        detailWebView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype,
                                            long contentLength) {
                    // The ".pdf" check is case-sensitive, so "A.PDF" goes to TbsFileActivity
                    // instead.
                    if (url.endsWith(".pdf")) {
                        String[] split = url.split("/");
                        final String name = split[split.length - 1];
                        // The last URL segment is the cache key, so same-named files from
                        // different URLs reuse the first download.
                        final String target = "sdcard/" + name;
                        if (!fileIsExists(target)) {
                            HttpUtils httpUtils = new HttpUtils();
                            final ProgressDialog progressDlg = AlertUtil.showProgressDlg(TrainingStudentDetailActivity.this, "", "正在下载资源，请稍后..", false, false, new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                }
                            });

                            // autoResume is true and autoRename is false, so the file is saved
                            // exactly at target, the path later given to PdfViewActivity.
                            httpUtils.download(url, target, true, false, new RequestCallBack<File>() {
                                @Override
                                public void onSuccess(ResponseInfo<File> response) {
                                    progressDlg.cancel();
                                    Intent intent = new Intent(TrainingStudentDetailActivity.this, PdfViewActivity.class);
                                    intent.putExtra("filename", target);
                                    startActivity(intent);
                                }

                                @Override
                                public void onFailure(HttpException error, String msg) {
                                    // On failure the dialog closes, the partial file is removed, and no viewer is opened.
                                    progressDlg.cancel();
                                    new File(target).delete();

                                }
                            });
                        } else {
                            Intent intent = new Intent(TrainingStudentDetailActivity.this, PdfViewActivity.class);
                            intent.putExtra("filename", target);
                            startActivity(intent);
                        }

                    }  else {
                        // The remote URL is passed unchanged; TbsFileActivity does its own
                        // fetching.
                        Intent intent = new Intent(TrainingStudentDetailActivity.this, TbsFileActivity.class);
                        intent.putExtra("docUrl", url);
                        startActivity(intent);
                    }
                }

        });
    }

    // 转义后可安全放入 JS 单引号字符串
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added after them are not doubled again;
        // a'b\c becomes a\'b\\c.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Returns true only when the path exists; any exception while checking counts as absent.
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
        // While the WebView has history, back returns to the previous page; only at the first page
        // does the activity handle the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && detailWebView.canGoBack()) {
            detailWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
    }
}
