/*
 * Shows the questions of one bank one at a time inside a WebView page loaded from app assets, with
 * Java and the page's JavaScript calling each other. Java pushes data and commands into the page
 * through javascript: URLs, and the page reports the index it shows back through the object
 * registered as jinneng. Two UI-thread handlers share the work: handler applies server replies and
 * page events, while clockHandler ticks a one-second timer. The index reached is kept in shared
 * preferences per bank, and finish() saves it and posts a browse record for the visit.
 */
package com.peldefen.jinneng.activity;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.entity.dto.QuestionAppDto;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.TimeUtil;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class QuestionBrowseActivity extends BaseActivity
{
    @BindView(R.id.exam_webview)
    WebView examWebview;
    @BindView(R.id.pre)
    LinearLayout pre;
    @BindView(R.id.next)
    LinearLayout next;
    @BindView(R.id.submit)
    LinearLayout submit;
    @BindView(R.id.hiden)
    LinearLayout hiden;
    @BindView(R.id.clock)
    TextView clockTv;
    Handler handler;
    Handler clockHandler;
    String examJson;
    QuestionAppDto question;
    Integer questionBankId;
    List<QuestionAppDto> questionAppDtoList;
    int questionIndex;
    /**
     * Total learning seconds: seeded from the server, then raised by one on each tick.
     */
    int time;
	/**
	 * Seconds counted in this visit only, starting at 0, and sent as viewTime in the browse
	 * record.
	 */
	int viewTime;
    Runnable runnable;
    /**
     * Browse record body: userId, bank, start index and start time are set in onCreate; end index,
     * end time and viewTime are added in addBrowseRecord.
     */
    HashMap<String,Object> addVo;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.question_browse_activity);
        questionBankId = getIntent().getIntExtra("questionBankId",0);
        // Restores the index last reached in this bank; finish() writes the same key.
        questionIndex = sharePreferencesUtil.doSearchInt("questionBank_"+questionBankId);
        ButterKnife.bind(this);
        initView();
        initHandler();
        requestQuestionList();
        requestViewTime();
		viewTime = 0;
        addVo = new HashMap<>();
        addVo.put("userId",loginDto.getUserId());
        addVo.put("questionBankId",questionBankId);
        addVo.put("startNum",questionIndex);
        addVo.put("startTime",new Date());
    }

    public void initView()
    {
        /**
         * 加载本地html
         * */
        examWebview.loadUrl("file:///android_asset/jinnengweb/questionBrowse.html");
        /**
         * 隐藏滚动条
         * */
        examWebview.setHorizontalScrollBarEnabled(false);
        examWebview.setVerticalScrollBarEnabled(false);
        examWebview.setHorizontalFadingEdgeEnabled(false);
        WebChromeClient wvcc = new WebChromeClient()
        {
        };
        /**
         * 设置弹窗回调
         * */
        examWebview.setWebChromeClient(wvcc);
        examWebview.addJavascriptInterface(new JsInterface(), "jinneng");
        WebSettings webSettings = examWebview.getSettings();
        // Needed for the javascript: URLs below and for the jinneng bridge to be reachable from
        // the page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // The last call wins, so built-in zoom controls end up off while zoom support stays on.
        examWebview.getSettings().setBuiltInZoomControls(false);
        examWebview.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Returning true stops the WebView from following any link, so it stays on the
                // asset page.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {

            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                // question is null on the first page load because the list has not arrived yet;
                // the what=1 message reloads the page once it has, and this runs again with data
                // (an empty bank leaves question null and the page blank).
                if (question!=null)
                {
                    examWebview.loadUrl("javascript:loadPaper(" + JSON.toJSONString(question) + ")");
                    examWebview.loadUrl("javascript:loadQuestion("+questionIndex+")");
                    examWebview.loadUrl("javascript:loadTotal("+questionAppDtoList.size()+")");
                }
            }
        });
    }

    public void initHandler(){
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 1:
                        loadingDialog.dismiss();
                        // Reloading fires onPageFinished again, which now finds question set
                        // (unless the bank is empty) and fills the page.
                        examWebview.reload();
                        break;
                    case 2:
                        // A newly shown question starts with its answer hidden, so the show-answer
                        // button is offered again.
                        hiden.setVisibility(View.GONE);
                        submit.setVisibility(View.VISIBLE);
                        // The page's index arrives as a string in obj and must lie within
                        // questionAppDtoList, since List.get throws otherwise.
                        Integer index = Integer.valueOf(msg.obj.toString());
                        questionIndex = index;
                        question = questionAppDtoList.get(index);
                        if (question!=null)
                        {
                            examWebview.loadUrl("javascript:loadPaper(" + JSON.toJSONString(question) + ")");
                            examWebview.loadUrl("javascript:loadQuestion("+index+")");
                        }
                        break;
                    case 3:
                        // The question list failed or was refused: the dialog shown in
                        // requestQuestionList closes and the failure is said.
                        loadingDialog.dismiss();
                        Toast.makeText(QuestionBrowseActivity.this, "请求失败，请重试", Toast.LENGTH_SHORT).show();
                        break;

                }
            }
        };
        runnable= new Runnable() {
            @Override
            public void run() {
                Message message= Message.obtain();
                message.what=1;
                clockHandler.sendMessage(message);
            }
        };
        clockHandler =new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what==1){
                    // Dropping any pending tick before reposting keeps a single tick queued, so a
                    // second start cannot make the clock run faster.
                    clockHandler.removeCallbacks(runnable);
                    time++;
					viewTime++;
                    clockTv.setText(TimeUtil.secondToTime(time));
                    // Each tick reschedules itself one second later, so the clock runs until
                    // finish() removes the runnable.
                    clockHandler.postDelayed(runnable,1000);
                }
            }
        };
    }

    @Override
    public void finish() {
        // Saved before super.finish so that the next visit to this bank resumes at this index.
        sharePreferencesUtil.doStoreInt("questionBank_"+questionBankId,questionIndex);
        addBrowseRecord();
        super.finish();
        // finish() alone does not cancel posted runnables; without this, the tick keeps
        // rescheduling itself.
        clockHandler.removeCallbacks(runnable);
    }

    /**
     * Methods reached from page JavaScript as jinneng.*; Android calls them off the UI thread,
     * which is why changeIndex hands the index to handler instead of touching views.
     */
    private class JsInterface{
        @JavascriptInterface
        public void indexError(String msg){
            Toast.makeText(QuestionBrowseActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
        @JavascriptInterface
        public void changeIndex(int index){
            Message message = Message.obtain();
            message.obj = String.valueOf(index);
            message.what = 2;
            handler.sendMessage(message);
        }
    }

    @OnClick(R.id.pre)
    public void pre(){
        examWebview.loadUrl("javascript:pre()");
    }

    @OnClick(R.id.next)
    public void next(){
        examWebview.loadUrl("javascript:next()");
    }

    @OnClick(R.id.submit)
    public void showAnswer(){
        hiden.setVisibility(View.VISIBLE);
        submit.setVisibility(View.GONE);
        examWebview.loadUrl("javascript:showAnswer()");

    }

    @OnClick(R.id.hiden)
    public void hiden(){
        hiden.setVisibility(View.GONE);
        submit.setVisibility(View.VISIBLE);
        examWebview.loadUrl("javascript:hidenAnswer()");
    }

    public void requestQuestionList() {
        String url = Resource.url + "question/findQuestionByMuluId";
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("questionBankId", questionBankId);
        loadingDialog.show();
        RequestManager.getInstance().addToken(QuestionBrowseActivity.this)
                .requestPostByAsyn(url, hashMap, new RequestCallBack<String>() {
                    @Override
                    public void onRequestSuccess(String object) {
                        DataResult dataResult = JSON.parseObject(object, DataResult.class);
                        if (dataResult.getCode().equals(0)) {
                            Message msg = Message.obtain();
                            msg.what = 1;
                            examJson = dataResult.getData().toString();
                            questionAppDtoList = JSON.parseArray(examJson, QuestionAppDto.class);
                            // A restored index past the end of the list (the bank shrank since it
                            // was saved) starts the bank at its first question again, and an empty
                            // bank leaves question null, which onPageFinished skips. The list and
                            // question are set before the message is sent so that the reload finds
                            // them.
                            if (questionIndex >= questionAppDtoList.size()) {
                                questionIndex = 0;
                            }
                            if (!questionAppDtoList.isEmpty()) {
                                question = questionAppDtoList.get(questionIndex);
                            }
                            handler.sendMessage(msg);
                        }else {
                            handler.sendEmptyMessage(3);
                        }
                    }

                    @Override
                    public void onRequestFailed(String object) {
                        handler.sendEmptyMessage(3);
                    }
                });
    }

	/**
     *请求已用时长
     */
    public void requestViewTime(){
        String url = Resource.url +"questionBrowse/findUserLearnTime";
        HashMap<String,Object> securityCheckRequest = new HashMap<>();
        securityCheckRequest.put("userId", loginDto.getUserId());
        RequestManager.getInstance().addToken(QuestionBrowseActivity.this)
                .requestPostByAsyn(url, securityCheckRequest, new RequestCallBack<String>() {
                    @Override
                    public void onRequestSuccess(String object) {
                        DataResult dataResult = JSON.parseObject(object,DataResult.class);
                        if(dataResult.getCode().equals(0)){
                            // The clock starts only after this reply, so a failed request leaves
                            // it stopped.
                            time = Integer.valueOf(dataResult.getData().toString());
                            clockHandler.postDelayed(runnable, 1000);
                        }
                    }
                    @Override
                    public void onRequestFailed(String object) {

                    }
                });
    }

    public void addBrowseRecord(){
        String url = Resource.url +"questionBrowse/addBrowseRecord";
        // End values are filled in at finish time; the reply is ignored either way.
        addVo.put("endNum",questionIndex);
        addVo.put("endTime",new Date());
        addVo.put("viewTime",viewTime);
        RequestManager.getInstance().addToken(QuestionBrowseActivity.this)
                .requestPostByAsyn(url, addVo, new RequestCallBack<String>() {
                    @Override
                    public void onRequestSuccess(String object) {

                    }
                    @Override
                    public void onRequestFailed(String object) {

                    }
                });
    }
}
