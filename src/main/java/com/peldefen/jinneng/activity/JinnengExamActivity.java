/*
 * Runs a timed exam inside a WebView. onCreate reads the paper JSON from shared preferences, and
 * the exam type, trade id and time limit from the intent. The local HTML page gets the paper once
 * it has loaded, and the three buttons call its pre, next and submit JavaScript functions. A
 * one-second countdown on clockHandler submits by itself at zero. The page sends the answered
 * paper back through the jinneng bridge, where testResult scores it and posts it, and
 * resultHandler then opens the result screen; finish() is blocked until canClose is set after a
 * successful submit.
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

import java.util.HashMap;
import java.util.List;

public class JinnengExamActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Exam type taken from the "examType" extra (default 1); it picks one of three titles and is
     * sent as examType with the submitted paper.
     */
    int type=1;
    WebView examWebview;
    LinearLayout pre,next,submit;
    /**
     * Passed to the page's loadQuestion once the page has loaded; nothing in this class changes
     * it, so it stays 0.
     */
    int questionIndex;
    ExamPaperRedisDto examPaperRedisDto;
    Runnable runnable ;
    Handler clockHandler;
    Handler resultHandler;
    TextView clockTv;
    String examJson;
    int time;
    /**
     * Static handle to the current exam activity; onDestroy clears it only if it still points to
     * this instance, so a newer instance's handle is left alone.
     */
    public static Activity weak;
    TitleView title;
    String tradeId;
    /**
     * Gates finish(): onCreate sets it to false once the exam starts, and only a successful submit
     * sets it back to true.
     */
    boolean canClose=true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jinneng_exam_activity);
        // The stored paper is spliced unquoted into a javascript: URL in onPageFinished, so it
        // must be a valid JSON literal.
        examJson =sharePreferencesUtil.doSearchString("paper");
        type=getIntent().getIntExtra("examType",1);
        initWebView();
        initButton();
        initHandler();

        weak=this;
        title = findViewById(R.id.title);

        switch (type){
            case 1:
                title.setTitleString("每日一练");
                break;
            case 2:
                title.setTitleString("每周答题");
                break;
            case 3:
                title.setTitleString("每月测试");
                break;
        }
        canClose=false;
        tradeId=getIntent().getStringExtra("tradeId");
        // Remaining time in seconds, default 60; the clock shows it right away, before the first
        // tick.
        time=getIntent().getIntExtra("time",60);
        clockTv.setText(TimeUtil.secondToTime(time));
        /**
         * 定义一个刷新时间的handler
         */
        clockHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what==1){
                    clockHandler.removeCallbacks(runnable);
                    if(time>0){
                        time--;
                        clockTv.setText(TimeUtil.secondToTime(time));
                        clockHandler.postDelayed(runnable,1000);
                    }else{
                        submitTest();
                    }
                }
            }
        };

        // 为刷新时间handler定义执行单元
        runnable = new Runnable() {
            @Override
            public void run() {
                // 发送刷新消息
                Message message = Message.obtain();
                message.what = 1;
                clockHandler.sendMessage(message);
            }
        };
        //1秒后启动计时器
        clockHandler.postDelayed(runnable,1000);



    }

    public void initHandler(){
        // Runs the submit outcome on the main thread: 0 shows the loading dialog, 1 saves the
        // scored paper as "result" and opens ExamResultActivity, and 2 shows a failure toast and
        // leaves the exam open with the clock still stopped.
        resultHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 0:
                        loadingDialog.show();
                        break;
                    case 1:
                        loadingDialog.dismiss();
                        Intent intent=new Intent(JinnengExamActivity.this,ExamResultActivity.class);
                        sharePreferencesUtil.doStoreString("result",msg.obj.toString());
                        startActivity(intent);
                        // Must be set before finish(), or the override would show the toast and
                        // keep the screen open.
                        canClose=true;
                        finish();
                        break;
                    case 2:
                        loadingDialog.dismiss();
                        Toast.makeText(JinnengExamActivity.this,"提交失败，请重试",Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
    }


    public void initWebView(){
        clockTv=findViewById(R.id.clock);
        examWebview=findViewById(R.id.exam_webview);
        // Loads the bundled exam page; the paper and the first question are only pushed into it in
        // onPageFinished, once its scripts exist.
        examWebview.loadUrl("file:///android_asset/jinnengweb/jinnengAnswer.html");
        examWebview.setHorizontalScrollBarEnabled(false);
        examWebview.setVerticalScrollBarEnabled(false);
        examWebview.setHorizontalFadingEdgeEnabled(false);

        WebChromeClient wvcc = new WebChromeClient() {
        };

        examWebview.setWebChromeClient(wvcc);

        //添加js交互接口类，并起别名 jinneng
        examWebview.addJavascriptInterface(new JsInterface(), "jinneng");
        //载入webview设置
        WebSettings settings = examWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // The later call wins, so built-in zoom controls end up off.
        examWebview.getSettings().setBuiltInZoomControls(false);

        examWebview.setWebViewClient(new WebViewClient() {
            //拦截页面内的所有跳转
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from following any link, so the exam page can't
                // be left.
                return true;
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The paper must be loaded before loadQuestion picks a question from it.
                examWebview.loadUrl("javascript:loadPaper("+examJson+")");
                examWebview.loadUrl("javascript:loadQuestion("+questionIndex+")");
            }
        });
    }

    public void initButton(){
        pre=findViewById(R.id.pre);
        pre.setOnClickListener(this);
        next=findViewById(R.id.next);
        next.setOnClickListener(this);
        submit=findViewById(R.id.submit);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pre:
                pre();
                break;
            case R.id.next:
                next();
                break;
            case R.id.submit:
                AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
                normalDialog.setTitle("温馨提示");
                normalDialog.setMessage("确定提交成绩吗？");
                normalDialog.setCancelable(false);
                // This button runs submitTest; the other button only closes the dialog, and the
                // dialog can't be cancelled by back or by tapping outside it.
                normalDialog.setNegativeButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                submitTest();
                            }
                        });
                normalDialog.setPositiveButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                normalDialog.create().show();

                break;
        }
    }

    public void pre(){
        // Question paging is done entirely by the page's script; this class does not track which
        // question is shown.
        examWebview.loadUrl("javascript:pre()");
    }

    public void next(){
        examWebview.loadUrl("javascript:next()");
    }

    public void submitTest(){
        // Clears every pending tick so the countdown can't fire a second submit; the page then
        // reports back through JsInterface.testResult.
        clockHandler.removeCallbacksAndMessages(null);
        examWebview.loadUrl("javascript:submitTest()");
    }

    @Override
    public void finish() {
        // Only after a successful submit does finish() close the activity; back presses and other
        // calls during the exam just show a toast.
        if(canClose){
            super.finish();
        clockHandler.removeCallbacks(runnable);}else{
            Toast.makeText(this, "考试中，无法退出，若想退出，请选择交卷", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        clockHandler.removeCallbacksAndMessages(null);
        if(weak==this){
            weak=null;
        }
        super.onDestroy();
    }

    /**
     * JavaScript bridge exposed to the exam page as "jinneng"; its methods are called on the
     * WebView's bridge thread, not the main thread.
     */
    private class JsInterface {

        public  JsInterface(){
        }
        @JavascriptInterface
        public void indexError(String result){
            Toast.makeText(JinnengExamActivity.this,result,Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void testResult(String examPaperDtoJson){
            // 定义Message
            Message message = Message.obtain();
            message.what=0;
            resultHandler.sendMessage(message);
            examPaperRedisDto=JSON.parseObject(examPaperDtoJson,ExamPaperRedisDto.class);

            List<ExamQuetionRedisDto> questionList=examPaperRedisDto.getQuestionList();

            int correct=0;
            int uncorrect=0;
            int unanswer=0;
            for(ExamQuetionRedisDto question:questionList){
                // Joins the option names of the selected answers in list order, for example "A"
                // and "C" selected gives "AC".
                StringBuffer userAnswer=new StringBuffer();
                for(ExamAnswerRedisDto answer:question.getAnswerList()){
                    if(answer.isSelected()){
                        userAnswer.append(answer.getOptionName());
                    }
                }
                String ua=userAnswer.toString();
                question.setUserAnswer(ua);
                // No selection counts as unanswered; otherwise the joined string must equal the
                // solution exactly, so "AC" against "AC" is correct and against "A" is wrong.
                if(ua.equals("")){
                    unanswer++;
                }else if(ua.equals(question.getSolution())){
                    correct++;
                }else{
                    uncorrect++;
                }
            }



            examPaperRedisDto.setTotal(questionList.size());
            examPaperRedisDto.setCorrect(correct);
            examPaperRedisDto.setUncorrect(uncorrect);
            examPaperRedisDto.setUnanswer(unanswer);
            examPaperRedisDto.setTradeId(tradeId);


            String url=Resource.url+"/studentExam/submitUserPaper";
            HashMap<String,Object> parameter=new HashMap<>();
            parameter.put("userId",loginDto.getUserId());
            parameter.put("examPaperRedisDto",examPaperRedisDto);
            parameter.put("examType",type);
            RequestManager.getInstance().addToken(JinnengExamActivity.this).requestPostByAsyn(url, parameter, new RequestCallBack<Object>() {
                @Override
                public void onRequestSuccess(Object result) {
                    DataResult dataResult=JSON.parseObject(result.toString(),DataResult.class);
                    // Code 0 means the server accepted the paper; any other code or a failed
                    // request sends message 2.
                    if(dataResult.getCode()==0){
                        Message message = Message.obtain();
                        message.what=1;
                        // The scored paper, with totals and trade id, goes to the handler as JSON,
                        // which stores it for the result screen.
                        message.obj= JSON.toJSONString(examPaperRedisDto);
                        resultHandler.sendMessage(message);
                    }else{
                        resultHandler.sendEmptyMessage(2);
                    }
                }

                @Override
                public void onRequestFailed(String failedMsg) {
                    resultHandler.sendEmptyMessage(2);
                }
            });
        }
    }
}
