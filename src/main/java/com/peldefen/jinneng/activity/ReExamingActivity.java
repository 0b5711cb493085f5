/*
 * Resumes an online exam from a result snapshot kept in shared preferences. The saved paper is fed
 * into a local HTML page in a WebView, and the page's navigation and submission are driven through
 * JavaScript calls. Meanwhile a one-second countdown runs and submits on its own at zero. The page
 * calls back through the jinneng bridge: testResult and storeResult both score the paper in Java
 * and write a fresh snapshot under the same preference key, and testResult also posts it to the
 * server. resultHandler carries those outcomes to the UI, and canClose gates finish so the screen
 * closes only after a successful submission.
 */
package com.peldefen.jinneng.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.entity.dto.OnlineExamPaperRedisDto;
import com.peldefen.jinneng.entity.dto.UserAnswerAppDto;
import com.peldefen.jinneng.entity.dto.UserExamQuestionAppDto;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.TimeUtil;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;
import com.peldefen.jinneng.view.TitleView;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ReExamingActivity extends BaseActivity implements View.OnClickListener {
    private Integer onlineExamUserId;
    TitleView title;
    WebView examWebview;
    LinearLayout pre, next, submit;
    TextView clockTv;

    /**
     * time is the seconds left on the clock, read from the "time" extra; testTimes counts the
     * ticks that have elapsed and is reported with the result as the time spent.
     */
    int time, testTimes;
    Handler clockHandler;
    Runnable runnable;
    Handler resultHandler;
    Date testStartTime, testEndTime;
    /**
     * Starts true, but onCreate sets it false; only message 1 (a successful submission) sets it
     * back, and finish refuses to close while it is false.
     */
    boolean canClose = true;
    /**
     * Static handle to the current instance, set in onCreate; onDestroy clears it only while it
     * still points to this instance, so a newer instance keeps its entry.
     */
    public static Activity weak;
    /**
     * Paper JSON taken from the snapshot and inlined into the page's loadPaper call once the page
     * finishes loading.
     */
    String examJson;
    OnlineExamPaperRedisDto examPaperRedisDto;
    int questionIndex;
    String paperIndex;
    String onlineExamResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jinneng_exam_activity);
        // Only the examPaperRedisDto entry of the stored map is re-serialised for the page; the
        // full string stays in onlineExamResult for the id lookup below.
        examJson = JSON.toJSONString(JSON.parseObject(onlineExamResult = sharePreferencesUtil.doSearchString("onlineExamResult"), HashMap.class).get("examPaperRedisDto"));
        // the exam whose result was kept: its id is saved with the result, not put as an extra
        onlineExamUserId = JSON.parseObject(onlineExamResult).getInteger("onlineExamUserId");
        // initWebView also binds clockTv, so it must run before the clock text is first set below.
        initWebView();
        initButton();
        initHandler();
        weak = this;
        title = findViewById(R.id.title);
        canClose = false;
        testStartTime = new Date();
        testTimes = 0;
        // Falls back to 60 seconds when the caller passes no time.
        time = getIntent().getIntExtra("time", 60);
        clockTv.setText(TimeUtil.secondToTime(time));
        // Built on the main thread, so every tick updates clockTv there; each message of kind 1 is
        // one second of the countdown.
        clockHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    // Drops any copy of the runnable still pending, so at most one tick stays
                    // queued.
                    clockHandler.removeCallbacks(runnable);
                    if (time > 0) {
                        time--;
                        testTimes++;
                        clockTv.setText(TimeUtil.secondToTime(time));
                        clockHandler.postDelayed(runnable, 1000);
                    } else {
                        // The clock is not re-posted here, so it stops. With time 3 the ticks show
                        // 2, 1 and 0, and the fourth tick, about four seconds in, submits with
                        // testTimes at 3.
                        submitTest();
                    }
                }
            }
        };
        // The runnable only sends a message, which keeps the countdown logic in the handler.
        runnable = new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 1;
                clockHandler.sendMessage(message);
            }
        };
        clockHandler.postDelayed(runnable, 1000);
    }

    public void initHandler() {
        // Built on the main thread so the bridge methods, which WebView calls on its own
        // background thread, can drive the UI through it. Message 0 shows the loading dialog, 1
        // opens the result screen and closes this one, and 2 reports a failed submission and
        // leaves the exam open for another try.
        resultHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        loadingDialog.show();
                        break;
                    case 1:
                        loadingDialog.dismiss();
                        Intent intent = new Intent(ReExamingActivity.this, OnLineExamResultActivity.class);
                        startActivity(intent);
                        // Must be set before finish, or the override below would refuse to close.
                        canClose = true;
                        finish();
                        break;
                    case 2:
                        loadingDialog.dismiss();
                        Toast.makeText(ReExamingActivity.this, "交卷失败，请重新交卷", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
    }

    public void initWebView() {
        clockTv = findViewById(R.id.clock);
        examWebview = findViewById(R.id.exam_webview);
        examWebview.loadUrl("file:///android_asset/jinnengweb/onlineJinnengAnswer.html");
        examWebview.setHorizontalScrollBarEnabled(false);
        examWebview.setVerticalScrollBarEnabled(false);
        examWebview.setHorizontalFadingEdgeEnabled(false);
        WebChromeClient webChromeClient = new WebChromeClient() {
        };
        examWebview.setWebChromeClient(webChromeClient);
        // The page reaches indexError, testResult and storeResult as methods of window.jinneng.
        examWebview.addJavascriptInterface(new JsInterface(), "jinneng");
        WebSettings setting = examWebview.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);
        examWebview.getSettings().setBuiltInZoomControls(false);
        examWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops every link from loading, so the exam page stays in place.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The JSON string is inlined as a JavaScript object literal. The paper has to load
                // before loadQuestion runs; questionIndex is 0 unless it is assigned.
                examWebview.loadUrl("javascript:loadPaper(" + examJson + ")");
                examWebview.loadUrl("javascript:loadQuestion(" + questionIndex + ")");
            }
        });
    }

    public void initButton() {
        pre = findViewById(R.id.pre);
        pre.setOnClickListener(this);
        next = findViewById(R.id.next);
        next.setOnClickListener(this);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre:
                pre();
                break;
            case R.id.next:
                next();
                break;
            case R.id.submit:
                submitTest();
                break;
        }
    }

    public void pre() {
        examWebview.loadUrl("javascript:pre()");
    }

    public void next() {
        examWebview.loadUrl("javascript:next()");
    }

    /**
     * Used by the submit button and by the clock at zero; the Java side hears back only when the
     * page calls testResult.
     */
    public void submitTest() {
        examWebview.loadUrl("javascript:submitTest()");
    }

    private class JsInterface {
        @JavascriptInterface
        public void indexError(String index) {
            // Shows whatever text the page passes in as index.
            Toast.makeText(ReExamingActivity.this, index, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void testResult(String testResultEntity) {
            // Shows the dialog through the handler, because this method does not run on the UI
            // thread.
            Message msg = Message.obtain();
            msg.what = 0;
            resultHandler.sendMessage(msg);
            examPaperRedisDto = JSON.parseObject(testResultEntity, OnlineExamPaperRedisDto.class);
            List<UserExamQuestionAppDto> questionResults = examPaperRedisDto.getQuestionList();
            //计算测试结果
            int total = questionResults.size();
            int correct = 0;
            int correctScore = 0;
            int uncorrect = 0;
            int unanswer = 0;
            // Selected option names are joined in list order, so choosing A and C gives "AC". An
            // empty string counts as unanswered, and any other string must equal getSolution
            // exactly to score.
            for (UserExamQuestionAppDto result : questionResults) {
                StringBuffer sb = new StringBuffer();
                List<UserAnswerAppDto> answers = result.getAnswerList();
                for (UserAnswerAppDto answer : answers) {
                    if (answer.isSelected()) {
                        sb.append(answer.getOptionName());
                    }
                }
                String userAnswer = sb.toString();
                result.setUserAnswer(userAnswer);
                if (userAnswer.equals("")) {
                    unanswer++;
                } else if (userAnswer.equals(result.getSolution())) {
                    correct++;
                    // Only fully matching answers add that question's getSoreValue to
                    // correctScore.
                    correctScore += result.getSoreValue();
                } else {
                    uncorrect++;
                }
            }
            examPaperRedisDto.setTotal(total);
            examPaperRedisDto.setCorrect(correct);
            examPaperRedisDto.setCorrectScore(correctScore);
            examPaperRedisDto.setUncorrect(uncorrect);
            examPaperRedisDto.setUnanswer(unanswer);
            examPaperRedisDto.setTestTimes(testTimes);
            testEndTime = new Date();
            String url = Resource.url + "onlineExam/submitOnlineExamPaper";
            HashMap<String, Object> map = new HashMap<>();
            map.put("onlineExamUserId", onlineExamUserId);
            map.put("testStartTime", testStartTime);
            map.put("testEndTime", testEndTime);
            map.put("examPaperRedisDto", examPaperRedisDto);
            map.put("correctScore", correctScore);
            // The snapshot is saved before the request, so it survives a failed submission and
            // onCreate can reload it.
            sharePreferencesUtil.doStoreString("onlineExamResult", JSON.toJSONString(map));
            RequestManager.getInstance().addToken(ReExamingActivity.this).requestPostByAsyn(url, map, new RequestCallBack<Object>() {
                @Override
                public void onRequestSuccess(Object result) {
                    DataResult dataResult = JSON.parseObject(result.toString(), DataResult.class);
                    // On code 0 the snapshot is removed and the scored paper is stored under
                    // "result" before message 1 starts the next screen.
                    if (dataResult.getCode() == 0) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        sharePreferencesUtil.doRemove("onlineExamResult");
                        sharePreferencesUtil.doStoreString("result", JSON.toJSONString(examPaperRedisDto));
                        resultHandler.sendMessage(msg);
                    } else {
                        // A non-zero code, like a request failure, sends message 2 and keeps the
                        // snapshot.
                        resultHandler.sendEmptyMessage(2);
                    }
                }

                @Override
                public void onRequestFailed(String error) {
                    resultHandler.sendEmptyMessage(2);
                }
            });
        }

        @JavascriptInterface
        public void storeResult(String testResultEntity) {
            examPaperRedisDto = JSON.parseObject(testResultEntity, OnlineExamPaperRedisDto.class);
            List<UserExamQuestionAppDto> questionResults = examPaperRedisDto.getQuestionList();
            //计算测试结果
            int total = questionResults.size();
            int correct = 0;
            int uncorrect = 0;
            int unanswer = 0;
            int correctScore = 0;
            for (UserExamQuestionAppDto result : questionResults) {
                StringBuffer sb = new StringBuffer();
                List<UserAnswerAppDto> answers = result.getAnswerList();
                for (UserAnswerAppDto answer : answers) {
                    if (answer.isSelected()) {
                        sb.append(answer.getOptionName());
                    }
                }
                String userAnswer = sb.toString();
                result.setUserAnswer(userAnswer);
                if (userAnswer.equals("")) {
                    unanswer++;
                } else if (userAnswer.equals(result.getSolution())) {
                    correct++;
                    correctScore += result.getSoreValue();
                } else {
                    uncorrect++;
                }
            }
            examPaperRedisDto.setTotal(total);
            examPaperRedisDto.setCorrect(correct);
            examPaperRedisDto.setCorrectScore(correctScore);
            examPaperRedisDto.setUncorrect(uncorrect);
            examPaperRedisDto.setUnanswer(unanswer);
            examPaperRedisDto.setTestTimes(testTimes);
            testEndTime = new Date();
            HashMap<String, Object> map = new HashMap<>();
            map.put("onlineExamUserId", onlineExamUserId);
            map.put("testStartTime", testStartTime);
            map.put("testEndTime", testEndTime);
            map.put("examPaperRedisDto", examPaperRedisDto);
            map.put("correctScore", correctScore);
            sharePreferencesUtil.doStoreString("onlineExamResult", JSON.toJSONString(map));
        }
    }

    @Override
    public void finish() {
        // The clock is stopped only when the screen really closes; while the exam runs, back and
        // other finish calls just show the toast.
        if (canClose) {
            super.finish();
            clockHandler.removeCallbacks(runnable);
        } else {
            Toast.makeText(this, "考试中，无法退出，若想退出，请选择交卷", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Passing null clears both the pending runnable and any queued tick messages.
        clockHandler.removeCallbacksAndMessages(null);
        if (weak == this) {
            weak = null;
        }
        super.onDestroy();
    }
}
