/*
 * Plays one audio item passed as JSON in the intent, shows its cover, title, author and source,
 * and offers play, pause and stop with a seek bar. onCreate completes relative URLs with
 * Resource.url, prepares the MediaPlayer synchronously once storage permission is held, and then
 * starts playback. A Timer copies the playback position into the seek bar every 50 ms unless the
 * user is dragging it. On destroy, a view record with start time, end time and learnTime in
 * seconds is posted. A failed post stores the parameters in shared preferences under
 * "videoRecordAddVo", and a successful one removes that key.
 */
package com.peldefen.jinneng.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.entity.dto.AppListDataDto;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class Mp3Activity extends BaseActivity implements View.OnClickListener {
    private Button play,pause,stop;
    /**
     * One player lives for the whole screen; stop resets and re-prepares it, and onDestroy
     * releases it.
     */
    private MediaPlayer mediaPlayer=new MediaPlayer();
    protected TextView tv_start;
    protected TextView tv_end;
    protected SeekBar seekBar;
    /**
     * True while the user drags the seek bar, so the polling timer does not move the thumb under
     * the finger.
     */
    private boolean isSeekbarChaning;
    AppListDataDto appListDataDto;
    Date startViewTime;
    Date endViewTime;
    ImageView coverImage;
    TextView nameTv;
    TextView author;
    TextView source;
    String dataModule;

    private Timer timer;
    private boolean prepared;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mp3_detail_layout);
        dataModule=getIntent().getStringExtra("dataModule");
        appListDataDto=JSON.parseObject(getIntent().getStringExtra("data"),AppListDataDto.class);
        // learnTime is measured from this moment, not from when playback starts.
        startViewTime=new Date();
        // A URL not starting with "http" is treated as a path and prefixed with Resource.url; the
        // cover URL below follows the same rule.
        if(!appListDataDto.getDataUrl().startsWith("http")){
            String url= Resource.url+appListDataDto.getDataUrl();
            appListDataDto.setDataUrl(url);
        }
        if(!appListDataDto.getCoverUrl().startsWith("http")){
            String url= Resource.url+appListDataDto.getCoverUrl();
            appListDataDto.setCoverUrl(url);
        }
        coverImage=findViewById(R.id.cover_imgae);
        Glide.with(this).load(appListDataDto.getCoverUrl()).into(coverImage);
        nameTv=findViewById(R.id.name_tv);
        nameTv.setText(appListDataDto.getTitle());
        author=findViewById(R.id.author_tv);
        author.setText("作者："+appListDataDto.getAuthor());
        source=findViewById(R.id.source_tv);
        source.setText("来源："+appListDataDto.getSource());
        play=(Button)findViewById(R.id.play);
        pause=(Button)findViewById(R.id.pause);
        stop=(Button)findViewById(R.id.stop);
        play.setOnClickListener(this);
        pause.setOnClickListener(this);
        stop.setOnClickListener(this);
        // Request code 1 matches the case handled in onRequestPermissionsResult.
        if(ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
            //检查是否有这个权限，没有则申请权限
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
        }else{
            //已有权限则初始化界面和播放器
            initView();
            initMediaPlayer();
            // Playback starts straight away without waiting for a click.
            play();
        }
    }

    private void initView() {
        tv_start=(TextView)findViewById(R.id.tv_start);
        tv_end=(TextView)findViewById(R.id.tv_end);
        seekBar=(SeekBar)findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress values are in milliseconds, because play sets the maximum to
                // getDuration; both labels are refreshed from the player, not from progress.
                int endTime = mediaPlayer.getDuration()/1000;
                int currentTime = mediaPlayer.getCurrentPosition();
                tv_start.setText(calculateTime(currentTime/1000));
                tv_end.setText(calculateTime(endTime));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeekbarChaning = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeekbarChaning = false;
                // Seeking with the raw progress works because progress and player position share
                // millisecond units.
                mediaPlayer.seekTo(seekBar.getProgress());
                tv_start.setText(calculateTime(mediaPlayer.getCurrentPosition()/1000));
            }
        });
        play.setOnClickListener(this);
        pause.setOnClickListener(this);
        stop.setOnClickListener(this);
    }



    /**
     * Formats whole seconds as mm:ss with zero padding: 125 gives minute 2, second 5, so "02:05";
     * 45 gives "00:45"; 725 gives "12:05"; minutes beyond two digits print in full, so 6000 gives
     * "100:00".
     */
    public String calculateTime(int time){
        if(time>=60){
            int minute=time/60;
            int second=time%60;
            if(minute>=0&&minute<10){
                if(second>=0&&second<10){
                    return "0"+minute+":"+"0"+second;
                }else{
                    return "0"+minute+":"+second;
                }
            }else {
                if ((second >= 0 && second < 10)) {
                    return minute + ":" + "0" + second;
                } else {
                    return minute + ":" + second;
                }
            }
        }else if(time<60){
            if(time>=0&&time<10){
                return "00:"+"0"+time;
            }else{
                return "00:"+time;
            }
        }
        return null;
    }




    private void initMediaPlayer() {
        try {
            // prepare runs synchronously, so the duration is known on the next lines; an
            // IOException is printed and leaves prepared false, so play does nothing.
            mediaPlayer.setDataSource(appListDataDto.getDataUrl());//指定音频文件路径
            mediaPlayer.prepare();//让mediaplayer准备
            prepared=true;
        } catch (IOException e) {
            prepared=false;
            e.printStackTrace();
        }
        // The duration is converted to seconds here, while the position stays in milliseconds
        // until it is displayed.
        int endTime = mediaPlayer.getDuration()/1000;//总时长
        int currentTime = mediaPlayer.getCurrentPosition();//当前时长
        //tv_start显示当前时长，tv_end显示总时长
        tv_start.setText(calculateTime(currentTime/1000));
        tv_end.setText(calculateTime(endTime));

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults){
        switch (requestCode){
            case 1:
                // Setup happens only when permission is granted; a denial shows a toast and closes
                // the screen.
                if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ){
                    initView();
                    initMediaPlayer();
                    play();
                }else{
                    Toast.makeText(this,"拒绝权限将无法使用程序",Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            default:
        }
    }

    /**
     * Starts or resumes the player, sizes the seek bar to the duration in milliseconds, swaps the
     * buttons and starts a Timer that polls immediately and then every 50 ms.
     */
    public void play(){
        if(!prepared){
            return;
        }
        mediaPlayer.start();
        int totalDuration = mediaPlayer.getDuration();
        seekBar.setMax(totalDuration);
        play.setVisibility(View.INVISIBLE);
        pause.setVisibility(View.VISIBLE);
        if(timer!=null){
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        if( !isSeekbarChaning ){
                            try{
                                // Runs on the Timer's own thread; any exception from the player or
                                // the seek bar is swallowed.
                                seekBar.setProgress(mediaPlayer.getCurrentPosition());
                            }catch(Exception e){
                            }
                        }
                    }
                }, 0, 50
        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.play: //开始或继续播放
                play();
                break;
            case R.id.pause: //暂停播放音乐文件
                // The buttons are swapped even when nothing is playing; the player is paused only
                // if it is playing.
                play.setVisibility(View.VISIBLE);
                pause.setVisibility(View.INVISIBLE);
                if(mediaPlayer.isPlaying()){
                    mediaPlayer.pause();
                }
                break;
            case R.id.stop: //停止播放并重新准备
                // Acts only while playing: reset returns the player to idle, so initMediaPlayer
                // must set the source and prepare again, which also puts the labels back to the
                // start.
                if(mediaPlayer.isPlaying()){
                    mediaPlayer.reset();//重置播放器
                    initMediaPlayer();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The record is posted before the player is stopped and released.
        addViewRecord();
        if(timer!=null){
            timer.cancel();
        }
        if(mediaPlayer!=null){
            mediaPlayer.stop();//停止播放
            mediaPlayer.release();
        }
    }


    private void addViewRecord(){
        // This local endViewTime hides the field of the same name, which is never set here.
        Date endViewTime=new Date();
        HashMap<String,Object> params=new HashMap<>();
        params.put("companyId",String.valueOf(loginDto.getBusinessCompanyId()));
        params.put("departmentId",String.valueOf(loginDto.getDepartmentId()));
        params.put("userId",String.valueOf(loginDto.getUserId()));
        params.put("dataId",appListDataDto.getDataId());
        params.put("dataType",String.valueOf(3));
        params.put("dataModule",dataModule);
        params.put("startViewTime",startViewTime);
        params.put("endViewTime",endViewTime);
        // learnTime is whole seconds by integer division; for example, 95,800 ms between start and
        // end gives "95".
        params.put("learnTime",String.valueOf((endViewTime.getTime()-startViewTime.getTime())/1000));
        postAddRecord(params);
    }

    private void postAddRecord(final HashMap<String,Object> params){
        String url= Resource.url+"dataViewRecord/addDataViewRecord";
        RequestManager.getInstance().requestPostByAsyn(url, params, new RequestCallBack<Object>(){

            @Override
            public void onRequestSuccess(Object data) {
                // A successful post clears any record stored by an earlier failure.
                sharePreferencesUtil.doRemove("videoRecordAddVo");
            }

            @Override
            public void onRequestFailed(String errInfo) {
                // On failure the parameters are kept as JSON under "videoRecordAddVo", replacing
                // any earlier stored record.
                sharePreferencesUtil.doStoreString("videoRecordAddVo",JSON.toJSONString(params));
            }
        });
    }


}
