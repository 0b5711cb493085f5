/*
 * Runs a timed exam inside a WebView that loads a local HTML page. After the page finishes
 * loading, the paper JSON from the "paper" preference is injected into it, and the previous, next
 * and submit buttons call JavaScript functions on the page. Submission ends with the page calling
 * testResult through the "jinneng" bridge. That method scores each question, posts the paper to
 * the server and reports back through resultHandler on the main thread. A countdown driven by
 * clockHandler and runnable submits automatically at zero. canClose keeps finish() from closing
 * the screen until a submit has succeeded.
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
import com.peldefen.jinneng.entity.dto.ExamAnswerRedisDto;
import com.peldefen.jinneng.entity.dto.ExamPaperRedisDto;
import com.peldefen.jinneng.entity.dto.ExamQuetionRedisDto;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.TimeUtil;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;
import com.peldefen.jinneng.view.TitleView;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class JinnengExam1Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the running instance. onDestroy clears it only if it still points at that same
     * instance.
     */
    public static Activity weak;
    WebView examWebview;
    LinearLayout pre, next, submit;
    TextView clockTv;
    String examJson;
    /**
     * This field is read only in onPageFinished and is not assigned in this class, so the page
     * always starts at question 0.
     */
    int questionIndex;
    ExamPaperRedisDto examPaperRedisDto;
    Handler resultHandler, clockHandler;
    /**
     * Remaining seconds on the countdown. The clock decrements it once per tick.
     */
    int time;
    Date startTime;
    int type = 1;
    /**
     * Starts true, is set false in onCreate, and becomes true again only after a successful
     * submission. finish() checks it.
     */
    boolean canClose = true;
    TitleView title;
    Runnable runnable;
    String tradeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jinneng_exam_activity);

        examJson = sharePreferencesUtil.doSearchString("paper");
        type = getIntent().getIntExtra("examType", 1);

        initWebView();
        initButton();
        initHandler();
        startTime = new Date();
        weak = JinnengExam1Activity.this;
        title = (TitleView) findViewById(R.id.title);
        title.setTitleString("趣味问答");
        canClose = false;
        tradeId=getIntent().getStringExtra("tradeId");
        //时间
        time = getIntent().getIntExtra("time", 60);

        clockTv.setText(TimeUtil.secondToTime(time));

        //启动计时器
        clockHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    clockHandler.removeCallbacks(runnable);
                    if (time > 0) {
                        time--;
                        clockTv.setText(TimeUtil.secondToTime(time));
                        clockHandler.postDelayed(runnable, 1000);
                    } else {
                        submitTest();
                    }
                }
            }
        };
        // The runnable only posts message 1, so all countdown work runs in
        // clockHandler.handleMessage.
        runnable = new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = 1;
                clockHandler.sendMessage(msg);
            }
        };
        // The first tick fires one second after creation, so the starting value stays on screen
        // for a full second.
        clockHandler.postDelayed(runnable,1000);
    }


    public void initHandler() {
        // Bridge methods are called on a WebView background thread, so they post here to reach the
        // main thread. Message 0 shows the loading dialog, 1 means the server accepted the paper,
        // and 2 means the submit failed.
        resultHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        loadingDialog.show();
                        break;
                    case 1:
                        //提交成功，显示结果
                        loadingDialog.dismiss();
                        Intent intent = new Intent(JinnengExam1Activity.this, ExamResultActivity.class);
                        // The result is stored before ExamResultActivity starts, because that
                        // activity parses "result" in its onCreate. canClose must become true
                        // before finish(), or finish() would only show the toast.
                        sharePreferencesUtil.doStoreString("result", msg.obj.toString());
                        startActivity(intent);
                        canClose = true;
                        JinnengExam1Activity.this.finish();
                        break;
                    case 2:
                        loadingDialog.dismiss();
                        // The clock was already stopped by submitTest and is not restarted, so
                        // after a failure the user retries with the submit button.
                        Toast.makeText(JinnengExam1Activity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
    }

    public void initWebView() {
        clockTv = (TextView) findViewById(R.id.clock);

        examWebview = (WebView) findViewById(R.id.exam_webview);
        // The page loads asynchronously, so the paper is injected later in onPageFinished rather
        // than here.
        examWebview.loadUrl(
                "file:///android_asset/jinnengweb/jinnengAnswer.html");
        examWebview.setHorizontalScrollBarEnabled(false);
        examWebview.setVerticalScrollBarEnabled(false);
        examWebview.setHorizontalFadingEdgeEnabled(false);
        examWebview.setWebChromeClient(new WebChromeClient() {
        });
        //添加接口
        examWebview.addJavascriptInterface(new JsInterface(), "jinneng");

        //支持javascript
        WebSettings webSettings = examWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        examWebview.getSettings().setBuiltInZoomControls(false);
        examWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops every link navigation, so the WebView stays on the local
                // exam page.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // examJson is inserted as raw script text, so it must be a valid JavaScript
                // literal. loadPaper has to run before loadQuestion selects a question from the
                // loaded paper.
                examWebview.loadUrl("javascript:loadPaper(" + examJson + ")");
                examWebview.loadUrl("javascript:loadQuestion(" + questionIndex + ")");
            }

        });

    }




    public void initButton() {
        pre = (LinearLayout) findViewById(R.id.pre);
        pre.setOnClickListener(this);
        next = (LinearLayout) findViewById(R.id.next);
        next.setOnClickListener(this);
        submit = (LinearLayout) findViewById(R.id.submit);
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
                // The button labelled 确定 is the one that calls submitTest. The 取消 button only
                // dismisses the dialog.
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
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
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
     * The clock is stopped first so that a timeout cannot trigger a second submit while the page's
     * submitTest is running. The page then finishes the submission by calling testResult.
     */
    public void submitTest() {
        clockHandler.removeCallbacksAndMessages(null);
        examWebview.loadUrl("javascript:submitTest()");
    }


    @Override
    public void finish() {
        // While canClose is false, back presses and other finish requests only show a toast and
        // the exam stays open.
        if (canClose) {
            super.finish();
            clockHandler.removeCallbacks(runnable);

        } else {
            Toast.makeText(JinnengExam1Activity.this, "考试中，无法退出，若想退出，请选择交卷", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping every pending clock message stops the handler from touching views after
        // destruction. The static reference is cleared only if no newer instance has replaced it.
        clockHandler.removeCallbacksAndMessages(null);
        if (weak == this) {
            weak = null;
        }
    }

    private class JsInterface {
        @JavascriptInterface
        public void testResult(String jsonString) {
            Message loadingMsg = Message.obtain();
            loadingMsg.what = 0;
            resultHandler.sendMessage(loadingMsg);
            examPaperRedisDto = JSON.parseObject(jsonString, ExamPaperRedisDto.class);

            List<ExamQuetionRedisDto> questionRedisDtoList = examPaperRedisDto.getQuestionList();
            int correctNum = 0;
            int uncorrectNum = 0;
            int unanswerNum = 0;
            // Each question's user answer is the concatenation, in list order, of the option names
            // marked selected. An empty answer counts as unanswered, an exact string match with
            // the solution counts as correct, and anything else counts as incorrect. For example,
            // selecting A and C gives "AC", which matches "AC" but not "CA".
            for (ExamQuetionRedisDto examQuetionRedisDto : questionRedisDtoList) {
                StringBuffer stringBuffer = new StringBuffer();
                List<ExamAnswerRedisDto> answerList = examQuetionRedisDto.getAnswerList();
                for (ExamAnswerRedisDto examAnswerRedisDto : answerList) {
                    if (examAnswerRedisDto.isSelected()) {
                        stringBuffer.append(examAnswerRedisDto.getOptionName());
                    }
                }
                String userAnswer = stringBuffer.toString();
                examQuetionRedisDto.setUserAnswer(userAnswer);
                if (userAnswer.equals("")) {
                    unanswerNum++;
                } else if (userAnswer.equals(examQuetionRedisDto.getSolution())) {
                    correctNum++;
                } else {
                    uncorrectNum++;
                }

            }
            // The total is the question count, so correct, incorrect and unanswered always add up
            // to it.
            examPaperRedisDto.setTotal(questionRedisDtoList.size());
            examPaperRedisDto.setCorrect(correctNum);
            examPaperRedisDto.setUncorrect(uncorrectNum);
            examPaperRedisDto.setUnanswer(unanswerNum);
            examPaperRedisDto.setTradeId(tradeId);
            Date endTime = new Date();
            // Elapsed time is measured from startTime in onCreate and truncated to whole seconds,
            // so 125400 ms becomes 125.
            long examTime = (endTime.getTime() - startTime.getTime()) / 1000;
            String url = Resource.url + "/studentExam/submitUserPaper1";
            HashMap<String, Object> params = new HashMap<>();
            params.put("userId", loginDto.getUserId());
            params.put("examPaperRedisDto", examPaperRedisDto);
            params.put("examType", type);
            params.put("examTime", examTime);
            params.put("correct", correctNum);
            // A response code of 0 sends the re-serialized paper, now including each userAnswer
            // and the counts, as message 1; that string becomes the "result" shown next. Any other
            // code, or a failed request, sends message 2.
            RequestManager.getInstance().addToken(JinnengExam1Activity.this)
                    .requestPostByAsyn(url, params, new RequestCallBack<Object>() {
                        @Override
                        public void onRequestSuccess(Object result) {
                            DataResult dataResult = JSON.parseObject(result.toString(), DataResult.class);
                            if (dataResult.getCode() == 0) {
                                Message msg = Message.obtain();
                                msg.what = 1;
                                msg.obj = JSON.toJSONString(examPaperRedisDto);
                                resultHandler.sendMessage(msg);
                            } else {
                                Message failMsg = Message.obtain();
                                failMsg.what = 2;
                                resultHandler.sendMessage(failMsg);
                            }
                        }

                        @Override
                        public void onRequestFailed(String msg) {
                            Message failMsg = Message.obtain();
                            failMsg.what = 2;
                            resultHandler.sendMessage(failMsg);
                        }
                    });
        }

        @JavascriptInterface
        public void indexError(String msg) {
            // Shows a message supplied by the page as a short toast.
            Toast.makeText(JinnengExam1Activity.this, msg, Toast.LENGTH_SHORT).show();
        }
    }


}
