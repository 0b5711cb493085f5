/*
 * Plays a course video and counts learning seconds while the screen is resumed. onCreate parses
 * the "course" extra, starts playback of the "docUrl" extra, and builds a once-per-second handler
 * loop. onResume starts that loop, and onPause stops it and pauses the video. The total starts
 * from the course's saved learn time and is submitted through userLearn every sixty seconds, in
 * onStop, and in finish, so several requests may carry the same total.
 */
package com.peldefen.jinneng.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.alibaba.fastjson.JSON;
import com.jaeger.library.StatusBarUtil;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.entity.dto.OnlineCoursePageDto;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.SharePreferencesUtil;
import com.peldefen.jinneng.util.TimeUtil;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;

import java.util.Date;
import java.util.HashMap;

public class TrainingVideoActivity extends BaseActivity {
    JzvdStd jzvdStd;
    Date  startViewTime,startTime;
    OnlineCoursePageDto course;
    TextView clockTv;
    int timeData;
    String trainingUserId;
    Runnable runnable;//用来更新时间的Runnable
    Handler clockHandler;
    boolean canStop = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.training_video_detail_layout);
        trainingUserId = getIntent().getStringExtra("trainingUserId");
        course=JSON.parseObject(getIntent().getStringExtra("course"),OnlineCoursePageDto.class);
        timeData = course.getLearnTime();//当前已学时间

        StatusBarUtil.setColor(this, getResources().getColor(R.color.tab_select), 0);
        startViewTime= new Date();
        startTime=new Date();
        initView();
        // sharePreferencesUtil is assigned here, after initView; finish reads it, so it must be
        // set before finish can run.
        sharePreferencesUtil = new SharePreferencesUtil(this);

    }
    public void initView(){
        jzvdStd = (JzvdStd) findViewById(R.id.videoplayer);
        String url = getIntent().getStringExtra("docUrl");
        jzvdStd.setUp(url, "",0);
        jzvdStd.startVideo();
        jzvdStd.seekToInAdvance=0;
        clockTv=findViewById(R.id.clock);
        // Until the first tick, the clock shows the learn time the course already has.
        clockTv.setText(TimeUtil.secondToTime(timeData));
        // The runnable only posts message 1; the handler assigned below does the counting on the
        // UI thread.
        runnable = new Runnable() {
            @Override
            public void run() {
                Message message=Message.obtain();
                message.what=1;
                clockHandler.sendMessage(message);
            }
        };
        clockHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    // Clearing queued ticks before reposting leaves a single pending tick, so the
                    // post in onResume cannot double the rate.
                    clockHandler.removeCallbacks(runnable);
                    timeData++;
                    // The periodic submission here does not write preferences; only finish caches
                    // learnTime.
                    if(timeData%60==0) {
                        userLearn();
                    }
                    clockTv.setText(TimeUtil.secondToTime(timeData));
                    clockHandler.postDelayed(runnable, 1000);
                }
            }
        };
    }
    @Override
    public void onBackPressed() {
        // When the player handles the back key itself, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
    @Override
    protected void onResume() {
        super.onResume();
        clockHandler.postDelayed(runnable,1000);
    }

    @Override
    protected void onStop() {
        // onStop runs every time the screen leaves view, so a record is sent even without finish;
        // a finish followed by onStop sends the same total twice.
        userLearn();
        super.onStop();
    }

    @Override
    public void finish() {
        sharePreferencesUtil.doStoreInt("learnTime",timeData);//缓存学习时长
        userLearn();
        super.finish();
    }
    /**
     * 提交学习记录
     */
    public void userLearn() {
        String url = Resource.url + "/classCourse/addCourseLearnRecord";
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", loginDto.getUserId());
        params.put("professionalClassId", course.getClassId());
        params.put("learnTime", timeData);
        params.put("startTime", startTime);
        params.put("classCourseId", course.getClassCourseId());
        RequestManager.getInstance().addToken(this).requestPostByAsyn(url, params, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object data) {

            }

            @Override
            public void onRequestFailed(String msg) {

            }
        });
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the playing video so playback stops while the clock is halted.
        JzvdStd.goOnPlayOnPause();
        clockHandler.removeCallbacks(runnable);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player instance when the activity is destroyed.
        Jzvd.releaseAllVideos();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home item closes through finish, so the learn time is cached and
            // submitted.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
