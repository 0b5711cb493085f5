/*
 * Shows an online course's file list in a WebView through a bundled page and sends clicked links
 * to a video or document activity. onCreate parses the "course" extra into an OnlineCoursePageDto
 * and takes its name and file list, which are passed to the page's getNewsDetail function once
 * loading finishes. onResume reads the stored learnTime, shows it as clock text and writes it into
 * the course. As a result, the course JSON passed to the next activity carries the latest value.
 */
package com.peldefen.jinneng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.entity.dto.OnlineCoursePageDto;
import com.peldefen.jinneng.util.TimeUtil;

import java.io.File;
import java.util.Date;

public class TrainingOnlineFileActivity extends BaseActivity {

    private WebView detailWebView;

    Date startViewTime;
    Date endViewTime;
    String trainingClassName;
    String fileList;

    TextView class_name_tv;
    long startTime;
    TextView clockTv;
    OnlineCoursePageDto course;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.training_detail_layout);
        detailWebView = findViewById(R.id.detail_webview);
        startViewTime = new Date();
        // course is dereferenced right away, so the caller must supply a "course" extra that
        // parses to a non-null value.
        course = JSON.parseObject(getIntent().getStringExtra("course"),OnlineCoursePageDto.class);
        trainingClassName = course.getCourseName();
        fileList = course.getCourseFile();
        startTime = System.currentTimeMillis();
        clockTv = (TextView) findViewById(R.id.clock);
        initView();
    }

    private void initView() {
        class_name_tv = (TextView) findViewById(R.id.class_name_tv);
        class_name_tv.setText(trainingClassName);
        detailWebView.loadUrl("file:///android_asset/jinnengweb/CourseClassDetail.html");
        detailWebView.setVerticalFadingEdgeEnabled(false);
        detailWebView.setHorizontalFadingEdgeEnabled(false);
        WebSettings webSettings = detailWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        detailWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links ending in ".mp4" open TrainingVideoActivity and every other link opens
                // TrainingOnlineTbsActivity. Both branches return true, so no clicked link loads
                // inside this WebView.
                if(url.endsWith(".mp4")){
                    Intent intent = new Intent(TrainingOnlineFileActivity.this, TrainingVideoActivity
                            .class);
                    intent.putExtra("docUrl", url);
                    // The course is serialized again at click time, so it includes the learnTime
                    // most recently set in onResume.
                    intent.putExtra("course", JSON.toJSONString(course));
                    startActivity(intent);
                    return true;
                }else{
                    Intent intent = new Intent(TrainingOnlineFileActivity.this, TrainingOnlineTbsActivity.class);
                    intent.putExtra("docUrl", url);
                    intent.putExtra("course", JSON.toJSONString(course));
                    startActivity(intent);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // escape backslashes and quotes so the values stay inside the JS string literals
                String parma = "javascript:getNewsDetail('"
                        + String.valueOf(trainingClassName).replace("\\", "\\\\").replace("'", "\\'")
                        + "','" + String.valueOf(fileList).replace("\\", "\\\\").replace("'", "\\'") + "')";
                // This runs after every page that finishes loading, and passes the course name and
                // file list as quoted JavaScript arguments.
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
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored value is unboxed with intValue below, so doSearchInt must not return null
        // here.
        Integer time = sharePreferencesUtil.doSearchInt("learnTime");
        clockTv.setText(TimeUtil.secondToTime(time.intValue()));
        // onResume runs after onCreate and again on every return from the video or document
        // activity, so the clock and the course both pick up whatever learnTime is stored at that
        // moment.
        course.setLearnTime(time);
    }

    /**
     * 文件是否存在
     */
    public boolean fileIsExists(String strFile) {
        // Returns true only when File.exists reports that the path exists. Any exception thrown
        // while checking gives false.
        try {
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
        // Back goes to the previous page while the WebView has history; otherwise the normal back
        // handling runs.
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
