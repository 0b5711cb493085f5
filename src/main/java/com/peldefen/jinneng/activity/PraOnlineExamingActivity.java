/*
 * Runs a timed practice exam inside a WebView that shows a local HTML page, while native buttons
 * and a once-a-second countdown drive the page through javascript: calls. The paper JSON read from
 * shared preferences is pushed into the page once it has loaded, and pre, next and submit only
 * call functions in the page. The page answers through the "jinneng" bridge, where testResult
 * scores the returned paper, stores it and, through resultHandler, opens the result screen. The
 * finish override refuses to close the screen until canClose is set, and that happens only after a
 * result has been stored.
 */
package com.peldefen.jinneng.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.peldefen.jinneng.entity.dto.OnlineExamPaperRedisDto;
import com.peldefen.jinneng.entity.dto.UserAnswerAppDto;
import com.peldefen.jinneng.entity.dto.UserExamQuestionAppDto;
import com.peldefen.jinneng.util.TimeUtil;
import com.peldefen.jinneng.view.TitleView;

import java.util.Date;
import java.util.List;

public class PraOnlineExamingActivity extends BaseActivity implements View.OnClickListener {
    WebView examWebview;
    TextView clockTv;

    LinearLayout submit, next, pre;
    OnlineExamPaperRedisDto examPaperRedisDto;
    String examJson;
    Handler resultHandler;
    String paperIndex;
    int questionIndex;
    Date testStartTime, testEndTime;
    /**
     * time holds the seconds left, counted down from the "time" extra. testTimes counts the
     * seconds elapsed and is copied into the scored paper.
     */
    int time, testTimes;
    Handler clockHandler;
    Runnable runnable;
    TitleView title;
    /**
     * Guards finish(): onCreate sets it to false, and it goes back to true only when the result
     * screen is opened.
     */
    boolean canClose = true;
    private Integer onlineExamUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jinneng_exam_activity);
        // This raw JSON is later placed unquoted as the argument of loadPaper in a javascript:
        // URL, so it is read by the page as a JavaScript expression.
        examJson = sharePreferencesUtil.doSearchString("paper");
        onlineExamUserId = getIntent().getIntExtra("onlineExamUserId", 0);
        initWebView();
        initButton();
        initHandler();
        // Static reference to the running instance, set here so that other classes can reach this
        // screen.
        weak = this;
        title = findViewById(R.id.title);
        canClose = false;

        testStartTime = new Date();
        testTimes = 0;
        // Falls back to 60 seconds when the extra is absent.
        time = getIntent().getIntExtra("time", 60);
        clockTv.setText(TimeUtil.secondToTime(time));
        // Each tick first removes any pending runnable so that only one tick is ever queued. It
        // then either counts down and reschedules one second later, or, at zero, asks the page to
        // submit and stops rescheduling. For example, starting from time 2, the first two ticks
        // bring time to 0 and testTimes to 2, and the third tick submits.
        clockHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    clockHandler.removeCallbacks(runnable);
                    if (time > 0) {
                        time--;
                        testTimes++;
                        clockTv.setText(TimeUtil.secondToTime(time));
                        clockHandler.postDelayed(runnable, 1000);
                    } else {
                        submitTest();
                    }
                }
            }
        };
        // The runnable only posts message 1, so all the countdown work runs in handleMessage on
        // the main thread.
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
        // Message 0 shows the loading dialog. Message 1 hides it, opens OnLineExamResultActivity,
        // and sets canClose before calling finish so that the override lets the screen close.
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
                        Intent intent = new Intent(PraOnlineExamingActivity.this, OnLineExamResultActivity.class);

                        PraOnlineExamingActivity.this.startActivity(intent);
                        canClose = true;
                        PraOnlineExamingActivity.this.finish();
                        break;
                }
            }
        };
    }

    public void initWebView() {
        clockTv = findViewById(R.id.clock);
        examWebview = findViewById(R.id.exam_webview);
        // The page loads asynchronously, so the paper is injected later, in onPageFinished, rather
        // than here.
        examWebview.loadUrl("file:///android_asset/jinnengweb/onlineJinnengAnswer.html");
        examWebview.setHorizontalScrollBarEnabled(false);
        examWebview.setVerticalScrollBarEnabled(false);
        examWebview.setHorizontalFadingEdgeEnabled(false);

        WebChromeClient webChromeClient = new WebChromeClient() {
        };
        examWebview.setWebChromeClient(webChromeClient);
        examWebview.addJavascriptInterface(new JsInterface(), "jinneng");
        WebSettings webSettings = examWebview.getSettings();
        //支持Js
        webSettings.setJavaScriptEnabled(true);

        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setBuiltInZoomControls(true);
        // This second call overrides the true set just above, so zoom stays supported but without
        // the built-in zoom controls.
        examWebview.getSettings().setBuiltInZoomControls(false);
        examWebview.setWebViewClient(new WebViewClient() {
            // Page load errors are ignored.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            // Returning true stops the WebView from following any navigation, so the exam page
            // stays loaded.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // loadPaper has to run before loadQuestion selects a question. questionIndex is
                // never assigned in this class, so it starts at 0.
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
                // Submission is confirmed in a dialog that cannot be cancelled. The button
                // labelled "确定" is registered as the negative button and calls submitTest, while
                // "取消" on the positive button only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("温馨提示");
                builder.setMessage("确定提交成绩吗？");

                builder.setCancelable(false);

                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitTest();
                    }
                });

                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                break;
        }
    }

    /**
     * Moving between questions happens entirely inside the page.
     */
    public void pre() {
        examWebview.loadUrl("javascript:pre()");
    }

    public void next() {
        examWebview.loadUrl("javascript:next()");
    }

    /**
     * This only asks the page to submit. The result comes back later through
     * JsInterface.testResult, whether the user submits or the countdown runs out.
     */
    public void submitTest() {
        examWebview.loadUrl("javascript:submitTest()");
    }


    /**
     * Exposed to the page as window.jinneng. JavascriptInterface methods run on a WebView
     * background thread, which is why UI work is routed through resultHandler.
     */
    private class JsInterface {

        @JavascriptInterface
        public void testResult(String paper) {
            // Message 0 shows the loading dialog on the main thread while scoring runs here.
            Message message = Message.obtain();
            message.what = 0;
            resultHandler.sendMessage(message);

            examPaperRedisDto = JSON.parseObject(paper, OnlineExamPaperRedisDto.class);
            int correct = 0, unanswer = 0, uncotrrect = 0, correctScore = 0;
            List<UserExamQuestionAppDto> questionVos = examPaperRedisDto.getQuestionList();
            for (UserExamQuestionAppDto questionVo : questionVos) {
                List<UserAnswerAppDto> answerVos = questionVo.getAnswerList();
                // Joins the option names of all selected answers in list order.
                StringBuffer yourAnswerBuilder = new StringBuffer();
                for (UserAnswerAppDto answerVo : answerVos) {
                    if (answerVo.isSelected()) {
                        yourAnswerBuilder.append(answerVo.getOptionName());
                    }
                }
                String yourAnswer = yourAnswerBuilder.toString();
                questionVo.setUserAnswer(yourAnswer);
                // No selected option counts the question as unanswered. Otherwise the joined
                // string must equal the solution exactly to be correct and add its getSoreValue.
                // For example, selecting A and C gives "AC", which matches a solution of "AC" but
                // not one of "CA".
                if (yourAnswer.equals("")) {
                    unanswer++;
                } else {
                    if (yourAnswer.equals(questionVo.getSolution())) {
                        correct++;
                        correctScore += questionVo.getSoreValue();
                    } else {
                        uncotrrect++;
                    }
                }
            }
            examPaperRedisDto.setTotal(questionVos.size());
            examPaperRedisDto.setCorrect(correct);
            examPaperRedisDto.setCorrectScore(correctScore);
            examPaperRedisDto.setUncorrect(uncotrrect);
            examPaperRedisDto.setUnanswer(unanswer);
            examPaperRedisDto.setTestTimes(testTimes);
            testEndTime = new Date();
            message = Message.obtain(); // a new one: message 0 may still be queued
            message.what = 1;
            // Removes "onlineExamResult" and stores the scored paper as JSON under "result" before
            // message 1 is sent, so the stored result exists before the result screen is opened.
            sharePreferencesUtil.doRemove("onlineExamResult");
            sharePreferencesUtil.doStoreString("result", JSON.toJSONString
                    (examPaperRedisDto));
            resultHandler.sendMessage(message);
        }

        /**
         * Shows whatever text the page passes as a short toast.
         */
        @JavascriptInterface
        public void indexError(String index) {
            Toast.makeText(PraOnlineExamingActivity.this, index, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void storeResult(String paperSheetUserJson) {

        }

    }

    /**
     * While canClose is false, every call to finish only shows a toast and the screen stays open.
     */
    @Override
    public void finish() {
        if (canClose) {
            super.finish();
            // Stopping the countdown here keeps a later tick from submitting again after the
            // screen has closed.
            clockHandler.removeCallbacks(runnable);
        } else {
            Toast.makeText(this, "考试中，无法退出，若想退出，请选择交卷", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        clockHandler.removeCallbacksAndMessages(null);
        if (weak == this) {
            weak = null;
        }
        super.onDestroy();
    }

    public static Activity weak;
}
