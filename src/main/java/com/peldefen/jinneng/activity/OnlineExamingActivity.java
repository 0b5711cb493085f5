/*
 * Runs a timed exam inside a WebView. The paper JSON read from shared preferences is handed to a
 * local HTML page, and the native buttons call its pre, next and submitTest JavaScript functions.
 * A one-second Handler loop counts the remaining seconds down and calls submitTest when they reach
 * zero. The page calls back through the "jinneng" bridge with its answer state: storeResult saves
 * a scored copy locally, while testResult scores it and posts it to the server. It reports through
 * resultHandler, which shows the loading dialog, opens the result screen or shows a failure toast,
 * and closing is refused until a submission succeeds.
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

public class OnlineExamingActivity extends BaseActivity implements View.OnClickListener {
    WebView examWebview;
    TextView clockTv;
    int questionIndex;
    String paperIndex;
    LinearLayout pre;
    LinearLayout next;
    LinearLayout submit;
    Handler resultHandler;
    String examJson;
    Handler clockHandler;
    Runnable runnable;
    /**
     * Seconds left, taken from the "time" extra with 60 as the default and decremented once per
     * clock tick.
     */
    int time;
    TitleView title;
    /**
     * Gate checked by finish(). It is set false in onCreate once the exam starts and true only
     * after the server accepts the paper, so back navigation and other finish() calls are refused
     * meanwhile.
     */
    boolean canClose = true;
    private Integer onlineExamUserId;
    Date testStartTime;
    Date testEndTime;
    /**
     * Seconds actually spent, counted up on each tick alongside time and sent as testTimes with
     * the result.
     */
    int testTimes;
    /**
     * Static handle to the running instance; onDestroy clears it only if it still points here, so
     * a newer instance's handle survives.
     */
    public static Activity weak;
    OnlineExamPaperRedisDto examPaperRedisDto;
    Integer classId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jinneng_exam_activity);
        // Paper JSON saved earlier under "paper". It is spliced unquoted into a javascript: URL in
        // onPageFinished, so it must be a valid JS literal.
        examJson = sharePreferencesUtil.doSearchString("paper");
        // Both extras fall back to 0 when absent and are sent unchanged with the submission.
        onlineExamUserId = getIntent().getIntExtra("onlineExamUserId", 0);
        classId = getIntent().getIntExtra("classId", 0);
        initWebView();
        initButton();
        initHandler();
        weak = this;
        title = (TitleView) findViewById(R.id.title);
        canClose = false;
        testStartTime = new Date();
        testTimes = 0;
        time = getIntent().getIntExtra("time", 60);
        clockTv.setText(TimeUtil.secondToTime(time));
        // Created on the main thread, so ticks run there. Each tick removes any pending runnable
        // before reposting, which keeps a single countdown chain. Example: with time=2, two ticks
        // give 2→1→0 and testTimes=2; the third tick sees 0, does not repost and calls submitTest,
        // so the clock stops there.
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
        // Only forwards a what=1 message to clockHandler, where the countdown logic lives.
        runnable = new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = 1;
                clockHandler.sendMessage(msg);
            }
        };
        clockHandler.postDelayed(runnable, 1000);
    }

    public void initHandler() {
        // Bridge methods run off the main thread, so testResult reports through this Handler. Code
        // 0 shows the loading dialog, 1 means the server accepted the paper, and 2 means it failed
        // and the user may submit again.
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
                        Intent result = new Intent(OnlineExamingActivity.this, OnLineExamResultActivity.class);
                        OnlineExamingActivity.this.startActivity(result);
                        // Must be set before finish(), which otherwise refuses to close.
                        canClose = true;
                        OnlineExamingActivity.this.finish();
                        break;
                    case 2:
                        loadingDialog.dismiss();
                        Toast.makeText(OnlineExamingActivity.this, "交卷失败，请重新交卷", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
    }

    public void initWebView() {
        clockTv = (TextView) findViewById(R.id.clock);
        examWebview = (WebView) findViewById(R.id.exam_webview);
        examWebview.loadUrl("file:///android_asset/jinnengweb/onlineJinnengAnswer.html");
        examWebview.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
        examWebview.setVerticalScrollBarEnabled(false); //垂直不显示滚动条
        examWebview.setHorizontalFadingEdgeEnabled(false);

        WebChromeClient webChromeClient = new WebChromeClient() {
        };
        // Returning true from shouldOverrideUrlLoading keeps the WebView on the exam page by
        // ignoring every navigation request.
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 拦截所有跳转，不打开任何链接
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The paper must be loaded before loadQuestion. questionIndex is the int field's
                // default 0 unless it is set elsewhere, so the first question is shown.
                examWebview.loadUrl("javascript:loadPaper(" + examJson + ")");
                examWebview.loadUrl("javascript:loadQuestion(" + questionIndex + ")");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        };
        examWebview.setWebChromeClient(webChromeClient);
        // Exposes JsInterface to page script as window.jinneng; only its @JavascriptInterface
        // methods are callable from JavaScript.
        examWebview.addJavascriptInterface(new JsInterface(), "jinneng");

        WebSettings webSettings = examWebview.getSettings();
        //js交互
        webSettings.setJavaScriptEnabled(true);
        //缩放
        webSettings.setSupportZoom(true);//是否可以缩放，默认true
        webSettings.setBuiltInZoomControls(true);//是否显示缩放按钮，默认false
        // This later call leaves the built-in zoom controls off, while setSupportZoom stays on.
        examWebview.getSettings().setBuiltInZoomControls(false);
        examWebview.setWebViewClient(webViewClient);
    }

    public void initButton() {
        pre = (LinearLayout) findViewById(R.id.pre);
        next = (LinearLayout) findViewById(R.id.next);
        submit = (LinearLayout) findViewById(R.id.submit);
        pre.setOnClickListener(this);
        next.setOnClickListener(this);
        submit.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {


        switch (view.getId()) {
            case R.id.pre://上一题
                pre();
                break;
            case R.id.next://下一题
                next();
                break;
            case R.id.submit:
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle("温馨提示");
                dialog.setMessage("确定提交成绩吗？");
                dialog.setCancelable(false);
                // The negative button, labelled 确定, submits the paper. The positive one, labelled
                // 取消, only closes this non-cancelable dialog.
                dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitTest();
                    }
                });
                dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog.create().show();
                break;
        }
    }

    /**
     * Only evaluates the page's pre() function; question navigation is held in the page script, as
     * it is for next().
     */
    public void pre() {
        examWebview.loadUrl("javascript:pre()");
    }

    public void next() {
        examWebview.loadUrl("javascript:next()");
    }

    /**
     * Called from both the confirm dialog and the countdown at zero. It only invokes the page's
     * submitTest(), and the native side does no scoring here.
     */
    public void submitTest() {
        examWebview.loadUrl("javascript:submitTest()");
    }

    @Override
    public void finish() {
        // While canClose is false, the activity stays open and only a toast is shown. When it does
        // close, the clock runnable is removed so no further ticks fire.
        if (canClose) {
            super.finish();
            clockHandler.removeCallbacks(runnable);
        } else {
            Toast.makeText(this, "考试中，无法退出，若想退出，请选择交卷", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    protected void onDestroy() {
        // Drops every pending tick and message so the clock cannot call submitTest on a destroyed
        // page.
        clockHandler.removeCallbacksAndMessages(null);
        if (weak == this) {
            weak = null;
        }
        super.onDestroy();
    }

    private class JsInterface {
        @JavascriptInterface
        public void indexError(String msg) {
            Toast.makeText(OnlineExamingActivity.this, msg, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void storeResult(String resultJson) {


            examPaperRedisDto = JSON.parseObject(resultJson, OnlineExamPaperRedisDto.class);
            List<UserExamQuestionAppDto> list = examPaperRedisDto.getQuestionList();
            int correct = 0;
            int uncorrect = 0;
            int unanswer = 0;
            int correctScore = 0;
            // A question's answer is the option names of its selected answers, joined in list
            // order and compared exactly with getSolution. Example: selecting A and C gives "AC",
            // which is correct only if the solution is "AC" and not "CA". Nothing selected counts
            // as unanswered and adds no score.
            for (UserExamQuestionAppDto i : list) {
                StringBuffer userAnser = new StringBuffer();

                for (UserAnswerAppDto j : i.getAnswerList()) {
                    if (j.isSelected()) {
                        userAnser.append(j.getOptionName());
                    }
                }
                String answer = userAnser.toString();
                i.setUserAnswer(answer);
                if (answer.equals("")) {
                    unanswer++;
                } else if (answer.equals(i.getSolution())) {
                    correct++;
                    // Only fully correct questions add their getSoreValue; wrong ones add nothing.
                    correctScore += i.getSoreValue();
                } else {
                    uncorrect++;
                }

            }
            examPaperRedisDto.setTotal(list.size());
            examPaperRedisDto.setCorrect(correct);
            examPaperRedisDto.setCorrectScore(correctScore);
            examPaperRedisDto.setUncorrect(uncorrect);
            examPaperRedisDto.setUnanswer(unanswer);
            examPaperRedisDto.setTestTimes(testTimes);
            testEndTime = new Date();
            HashMap<String, Object> params = new HashMap<>();
            params.put("onlineExamUserId", onlineExamUserId);
            params.put("testStartTime", testStartTime);
            params.put("testEndTime", testEndTime);
            params.put("examPaperRedisDto", examPaperRedisDto);
            params.put("correctScore", correctScore);
            sharePreferencesUtil.doStoreString("onlineExamResult", JSON.toJSONString(params));


        }

        @JavascriptInterface
        public void testResult(String resultJson) {
            Message msg = Message.obtain();
            msg.what = 0;
            resultHandler.sendMessage(msg);
            examPaperRedisDto = JSON.parseObject(resultJson, OnlineExamPaperRedisDto.class);
            List<UserExamQuestionAppDto> list = examPaperRedisDto.getQuestionList();
            int correct = 0;
            int uncorrect = 0;
            int unanswer = 0;
            int correctScore = 0;
            for (UserExamQuestionAppDto i : list) {
                StringBuffer userAnser = new StringBuffer();

                for (UserAnswerAppDto j : i.getAnswerList()) {
                    if (j.isSelected()) {
                        userAnser.append(j.getOptionName());
                    }
                }
                String answer = userAnser.toString();
                i.setUserAnswer(answer);
                if (answer.equals("")) {
                    unanswer++;
                } else if (answer.equals(i.getSolution())) {
                    correct++;
                    correctScore += i.getSoreValue();
                } else {
                    uncorrect++;
                }

            }
            examPaperRedisDto.setTotal(list.size());
            examPaperRedisDto.setCorrect(correct);
            examPaperRedisDto.setCorrectScore(correctScore);
            examPaperRedisDto.setUncorrect(uncorrect);
            examPaperRedisDto.setUnanswer(unanswer);
            examPaperRedisDto.setTestTimes(testTimes);

            // testEndTime is stamped at submission, while testTimes separately carries the seconds
            // counted by the clock.
            testEndTime = new Date();


            String path = Resource.url + "onlineExam/submitOnlineExamPaper";
            HashMap<String, Object> params = new HashMap<>();
            params.put("onlineExamUserId", onlineExamUserId);
            params.put("testStartTime", testStartTime);
            params.put("testEndTime", testEndTime);
            params.put("examPaperRedisDto", examPaperRedisDto);
            params.put("correctScore", correctScore);
            params.put("classId", classId);
            // This copy stays in preferences until the server returns code 0, so a failed
            // submission leaves it in place.
            sharePreferencesUtil.doStoreString("onlineExamResult", JSON.toJSONString(params));
            RequestManager.getInstance().addToken(OnlineExamingActivity.this).requestPostByAsyn(path, params, new RequestCallBack<Object>() {
                @Override
                public void onRequestSuccess(Object result) {
                    DataResult dataResult = JSON.parseObject(result.toString(), DataResult.class);
                    // Only code 0 counts as accepted. The local copy is then removed, and the
                    // scored paper is stored under "result" before the result screen opens.
                    if (dataResult.getCode() == 0) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        sharePreferencesUtil.doRemove("onlineExamResult");
                        sharePreferencesUtil.doStoreString("result", JSON.toJSONString(examPaperRedisDto));
                        resultHandler.sendMessage(msg);
                    } else {
                        // Any other code is handled like a network failure: the dialog closes and
                        // a retry toast appears.
                        resultHandler.sendEmptyMessage(2);
                    }
                }

                @Override
                public void onRequestFailed(String failMsg) {
                    resultHandler.sendEmptyMessage(2);
                }
            });
        }
    }

}
