/*
 * Shows one video: it plays from where the user last stopped, fills in the title, remark, view
 * count and date, lists related videos, and lets the user add or remove it as a favourite.
 * onCreate reads the intent extras, builds the views and a main-thread Handler, then starts four
 * async requests. Their callbacks only post Messages, and the Handler's switch on msg.what applies
 * each result to the views and the shared fields. When the screen finishes, computeAddVo turns the
 * playback position and elapsed time into a viewing record that is posted to the server. A failed
 * post is kept in shared preferences.
 */
package com.peldefen.jinneng.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.adapter.RelativeVideoAdapter;
import com.peldefen.jinneng.entity.Favourite;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.entity.dto.VideoNewsDto;
import com.peldefen.jinneng.entity.dto.VideoNewsRecord;
import com.peldefen.jinneng.entity.vo.VideoRecordAddVo;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.SharePreferencesUtil;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class VideoDetailActivity extends BaseActivity {
    JzvdStd jzvdStd;
    TextView videoTitleTextView;
    TextView timeTextView;
    TextView recordTextView;
    TextView remarkTextView;
    RecyclerView recyclerView;
    RelativeVideoAdapter videoAdapter;
    VideoRecordAddVo videoRecordAddVo;
    SharePreferencesUtil sharePreferencesUtil;
    /**
     * Message code for the loaded video record. The handler also uses 2 to 5 for favourite state,
     * VIDEO_ADAPTER (6) for related videos and 7 for a failed record request.
     */
    final int INIT_VIDEO_URL = 1;
    String videoId;
    Handler handler;
    List<VideoNewsDto> videoNewsListDtoList;
    /**
     * Wall-clock milliseconds: startTime comes from the intent (0 if the extra is absent), endTime
     * is set in computeAddVo, and their difference becomes learnTime.
     */
    long startTime;
    long endTime;
    final int VIDEO_ADAPTER = 6;
    /**
     * Copied unchanged from the intent into the submitted record.
     */
    String dataModule;

    ImageView favourite;

    /**
     * Set when the record request succeeds; until then computeAddVo uses 0 as the session's start
     * position.
     */
    VideoNewsRecord videoNewsRecord;
    /**
     * True while the video is a favourite; it decides whether a tap on the icon deletes or adds.
     */
    boolean fav;

    SimpleDateFormat simpleDateFormat;
    Date startViewTime;    //进入视频的时间，格式：yyyy-MM-dd HH:mm:ss

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_detail_layout);
        dataModule = getIntent().getStringExtra("dataModule");
        // All setup sits in one try: if startViewTime is absent or malformed, parse throws and
        // none of the later steps run, the views included.
        try {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            startViewTime = simpleDateFormat.parse(getIntent().getStringExtra("startViewTime"));
            // initView must run first, because initRecyclerView and the Glide call use the views
            // it finds.
            initView();
            initRecyclerView();
            videoRecordAddVo = new VideoRecordAddVo();
            sharePreferencesUtil = new SharePreferencesUtil(this);
            // The handler exists before any request starts, since every callback posts to it.
            initHandler();
            startTime = getIntent().getLongExtra("startTime", 0);
            String imageUrl = getIntent().getStringExtra("imageUrl");
            Glide.with(this).load(imageUrl).into(jzvdStd.thumbImageView);
            videoId = getIntent().getStringExtra("videoId");
            requestVideoRecord(videoId);
            requestVideoList();
            submitRetainData();

            // Needs videoId, so it runs after that extra is read.
            findFavourite();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes the screen through finish, which also submits the viewing
            // record.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void submitRetainData() {
    }

    public void initView() {
        videoTitleTextView = (TextView) findViewById(R.id.video_title_text);
        timeTextView = (TextView) findViewById(R.id.date_text);
        recordTextView = (TextView) findViewById(R.id.record_text);
        remarkTextView = (TextView) findViewById(R.id.remark_text);
        recyclerView = (RecyclerView) findViewById(R.id.relive_video_recycler_view);
        jzvdStd = (JzvdStd) findViewById(R.id.videoplayer);

        favourite = (ImageView) findViewById(R.id.favorite_image1);
        favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(fav){
                    deleteFavourite();
                }else{
                    addFavourite();
                }
            }
        });
    }

    /**
     * Server record of this favourite, set by findFavourite or addFavourite; deleteFavourite takes
     * its favouriteId from here.
     */
    Favourite favouriteInfo = null;
    /**
     * Asks whether this user has favourited this video, with dataType 6. The message defaults to 3
     * (not a favourite) and becomes 2 only on code 0 with non-null data. A failed request posts
     * nothing, so the icon keeps its layout state.
     */
    public void findFavourite(){
        String url = Resource.url + "/favourtie/findFavouriteInfo";
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", loginDto.getUserId() + "");
        map.put("dataId", videoId);
        map.put("dataType", "6");
        RequestManager.getInstance().addToken(this).requestPostByAsyn(url, map,
                new RequestCallBack<String>() {
                    @Override
                    public void onRequestSuccess(String response) {
                        DataResult message = JSON.parseObject(response, DataResult.class);
                        Message msg = Message.obtain();
                        msg.what = 3;
                        if(message.getCode().equals(0) && message.getData() != null){
                            favouriteInfo = JSON.parseObject(message.getData().toString(), Favourite.class);
                            msg.what = 2;
                        }
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onRequestFailed(String errorMessage) {
                    }
                });
    }


    /**
     * On code 0 with data it stores the new record and posts 4. Otherwise msg.what stays 0, which
     * no handler case matches, so the icon is unchanged.
     */
    public void addFavourite(){
        String url = Resource.url + "/favourtie/addFavourite";
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", loginDto.getUserId() + "");
        map.put("dataId", videoId);
        map.put("dataType", "6");
        RequestManager.getInstance().addToken(this).requestPostByAsyn(url, map,
                new RequestCallBack<String>() {
                    @Override
                    public void onRequestSuccess(String response) {
                        DataResult message = JSON.parseObject(response, DataResult.class);
                        Message msg = Message.obtain();
                        if(message.getCode().equals(0) && message.getData() != null){
                            favouriteInfo = JSON.parseObject(message.getData().toString(), Favourite.class);
                            msg.what = 4;
                        }
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onRequestFailed(String errorMessage) {
                    }
                });
    }
    public void deleteFavourite(){
        String url = Resource.url + "/favourtie/deleteFavourite";
        HashMap<String, Object> map = new HashMap<>();
        // Without a loaded favouriteInfo the request goes out with no favouriteId.
        if(favouriteInfo != null){
            map.put("favouriteId", favouriteInfo.getFavouriteId());
        }
        RequestManager.getInstance().addToken(this).requestPostByAsyn(url, map,
                new RequestCallBack<String>() {
                    @Override
                    public void onRequestSuccess(String response) {
                        DataResult message = JSON.parseObject(response, DataResult.class);
                        Message msg = Message.obtain();
                        // Only code 0 with non-null data posts 5; any other reply posts 0 and
                        // changes nothing.
                        if(message.getCode().equals(0) && message.getData() != null){
                            msg.what = 5;
                        }
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onRequestFailed(String errorMessage) {
                    }
                });
    }

    /**
     * The list is laid out at full height, and vertical and nested scrolling are turned off, so it
     * never scrolls by itself.
     */
    public void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        // The adapter holds this same list instance, and the VIDEO_ADAPTER case appends to it in
        // place, so the list must not be replaced.
        videoNewsListDtoList = new ArrayList();
        videoAdapter = new RelativeVideoAdapter(this, videoNewsListDtoList);
        recyclerView.setAdapter(videoAdapter);
    }

    /**
     * Loads the video and the user's last position. Code 0 posts the data as INIT_VIDEO_URL; a
     * non-zero code or a failed request posts 7. The loading dialog shown here is dismissed either
     * way.
     */
    public void requestVideoRecord(String videoNewsId) {
        String url = Resource.url + "videoViewRecord/findVideoNewsAndRecord";
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", loginDto.getUserId());
        map.put("videoNewsId", videoNewsId);
        loadingDialog.show();
        RequestManager.getInstance().requestPostByAsyn(url, map, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object response) {
                DataResult message = JSON.parseObject(response.toString(), DataResult.class);
                if (message.getCode().equals(0)) {
                    Message initMsg = Message.obtain();
                    initMsg.what = INIT_VIDEO_URL;
                    initMsg.obj = message.getData();
                    handler.sendMessage(initMsg);
                } else {
                    handler.sendEmptyMessage(7);
                }
            }

            @Override
            public void onRequestFailed(String errorMessage) {
                handler.sendEmptyMessage(7);
            }
        });
    }

    /**
     * A non-zero code or a failure posts nothing, so the related list stays empty.
     */
    public void requestVideoList() {
        String url = Resource.url + "newsView/findRelativeVideoList";
        HashMap<String, Object> map = new HashMap<>();
        map.put("videoNewsId", videoId);

        RequestManager.getInstance().requestPostByAsyn(url, map, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object response) {
                DataResult message = JSON.parseObject(response.toString(), DataResult.class);
                if (message.getCode().equals(0)) {
                    Message videoMsg = Message.obtain();
                    videoMsg.what = VIDEO_ADAPTER;
                    videoMsg.obj = message.getData();
                    handler.sendMessage(videoMsg);
                }
            }

            @Override
            public void onRequestFailed(String errorMessage) {
            }
        });
    }

    public void initHandler() {
        // The Handler runs on the main thread's looper, which is why network callbacks pass their
        // results here instead of touching views.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case INIT_VIDEO_URL:
                        loadingDialog.dismiss();
                        videoNewsRecord = JSON.parseObject(msg.obj.toString(), VideoNewsRecord.class);
                        // Relative paths get the video host prefix, so "v/1.mp4" becomes
                        // Resource.videoUrl + "v/1.mp4". "https" also starts with "http", so both
                        // absolute schemes are kept as they are.
                        if (!videoNewsRecord.getVideoNewsUrl().startsWith("http")) {
                            String url = Resource.videoUrl + videoNewsRecord.getVideoNewsUrl();
                            videoNewsRecord.setVideoNewsUrl(url);
                        }
                        jzvdStd.setUp(videoNewsRecord.getVideoNewsUrl(),
                                videoNewsRecord.getVideoNewsTitle(), 0);
                        jzvdStd.startVideo();
                        // The server's endTime is in seconds and the player seeks in milliseconds,
                        // so a stored 90 resumes at 90000.
                        jzvdStd.seekToInAdvance = videoNewsRecord.getEndTime() * 1000;
                        videoTitleTextView.setText(videoNewsRecord.getVideoNewsTitle());
                        remarkTextView.setText(videoNewsRecord.getRemark());
                        recordTextView.setText(videoNewsRecord.getViewCount().toString());
                        // Only the date part of pushDate is shown.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        timeTextView.setText(dateFormat.format(videoNewsRecord.getPushDate()));
                        break;
                    case VIDEO_ADAPTER:
                        List<VideoNewsDto> videoNewsList = JSON.parseArray(msg.obj.toString(), VideoNewsDto.class);
                        // Appends to the adapter's own list, then redraws it.
                        videoNewsListDtoList.addAll(videoNewsList);
                        videoAdapter.notifyDataSetChanged();
                        break;
                    // Codes 2 and 4 both mark the video as a favourite and codes 3 and 5 unmark
                    // it. Codes 4 and 5 come from a user tap and add a toast.
                    case 2:
                        favourite.setBackground(getResources().getDrawable(R.drawable.favourite1));
                        fav = true;
                        break;
                    case 3:
                        favourite.setBackground(getResources().getDrawable(R.drawable.favourite0));
                        fav = false;
                        break;
                    case 4:
                        favourite.setBackground(getResources().getDrawable(R.drawable.favourite1));
                        fav = true;
                        Toast.makeText(VideoDetailActivity.this, "收藏成功！", Toast.LENGTH_SHORT).show();
                        break;
                    case 5:
                        favourite.setBackground(getResources().getDrawable(R.drawable.favourite0));
                        fav = false;
                        Toast.makeText(VideoDetailActivity.this, "取消收藏！", Toast.LENGTH_SHORT).show();
                        break;
                    case 7:
                        loadingDialog.dismiss();
                        Toast.makeText(VideoDetailActivity.this, "请求失败，请重试", Toast.LENGTH_SHORT).show();
                        break;
                }
                // Returning false lets the Handler's own handleMessage run after this callback.
                return false;
            }
        });
    }

    /*计算视频学习记录*/
    public VideoRecordAddVo computeAddVo() {
        // Reuses the single videoRecordAddVo and overwrites its fields on each call.
        endTime = System.currentTimeMillis();
        // Player position in milliseconds, cut to whole seconds.
        int endTimeSecond = (int) jzvdStd.getCurrentPositionWhenPlaying() / 1000;

        videoRecordAddVo.setEndTime(endTimeSecond);
        // Seconds between the intent's startTime and now; for example, 400500 ms elapsed gives
        // 400.
        int learnTime = (int) (endTime - startTime) / 1000;
        videoRecordAddVo.setLearnTime(learnTime);
        // The session starts at the position stored before it, or at 0 if the record never loaded.
        if (videoNewsRecord != null) {
            videoRecordAddVo.setStartTime(videoNewsRecord.getEndTime());
        } else {
            videoRecordAddVo.setStartTime(0);
        }
        // videoId must be a decimal integer string, or Integer.valueOf throws
        // NumberFormatException.
        videoRecordAddVo.setVideoNewsId(Integer.valueOf(videoId));
        return videoRecordAddVo;
    }

    /**
     * Builds the full record from the login info and computeAddVo. Numbers go as strings,
     * canGetScore as a Boolean, and the two view times as Date objects.
     */
    public void submitToServer() {
        VideoRecordAddVo videoRecordAddVo = computeAddVo();
        HashMap videoMap = new HashMap();
        videoMap.put("companyId", loginDto.getBusinessCompanyId() + "");
        videoMap.put("departmentId", loginDto.getDepartmentId() + "");
        videoMap.put("userId", loginDto.getUserId() + "");
        videoMap.put("videoNewsId", videoRecordAddVo.getVideoNewsId() + "");
        videoMap.put("dataType", 2 + "");
        videoMap.put("dataModule", dataModule);
        videoMap.put("startTime", videoRecordAddVo.getStartTime() + "");
        videoMap.put("endTime", videoRecordAddVo.getEndTime() + "");
        videoMap.put("learnTime", videoRecordAddVo.getLearnTime() + "");
        // && binds tighter than ||. A score is allowed after more than 300 s of viewing, or after
        // viewing longer than the whole video when its duration is known. For example, learnTime
        // 120 with a 100000 ms video gives 120 > 100, so true. A duration of 0 leaves only the 300
        // s rule.
        if(videoRecordAddVo.getLearnTime() > 300 || jzvdStd.getDuration() > 0 && videoRecordAddVo.getLearnTime() > jzvdStd.getDuration()/1000){
            videoMap.put("canGetScore", true);
        }else
            videoMap.put("canGetScore", false);
        videoMap.put("startViewTime", startViewTime);
        videoMap.put("endViewTime", new Date());
        submitMap(videoMap);
    }

    /**
     * Success clears the saved copy. Failure saves this map as JSON under the same key, so only
     * the latest unsent record is kept.
     */
    private void submitMap(final HashMap videoMap) {
        String url = Resource.url + "videoViewRecord/addVideoViewRecord";
        RequestManager.getInstance().requestPostByAsyn(url, videoMap, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object response) {
                sharePreferencesUtil.doRemove("videoRecordAddVo");
            }

            @Override
            public void onRequestFailed(String errorMessage) {
                sharePreferencesUtil.doStoreString("videoRecordAddVo", JSON.toJSONString(videoMap));
            }
        });
    }


    public void submitVideoToServer() {
        VideoRecordAddVo videoRecordAddVo = computeAddVo();
        HashMap videoMap = new HashMap();
        videoMap.put("endTime", videoRecordAddVo.getEndTime() + "");
        videoMap.put("learnTime", videoRecordAddVo.getLearnTime() + "");
        videoMap.put("startTime", videoRecordAddVo.getStartTime() + "");
        videoMap.put("userId", videoRecordAddVo.getUserId() + "");
        videoMap.put("videoNewsId", videoRecordAddVo.getVideoNewsId() + "");
        videoMap.put("startViewTime", startViewTime);
        videoMap.put("endViewTime", new Date());
        videoMap.put("departmentId", videoRecordAddVo.getDepartmentId() + "");
        submitVideoMap(videoMap);
    }

    /**
     * Same endpoint and the same preference key as submitMap.
     */
    private void submitVideoMap(final HashMap videoMap) {
        String url = Resource.url + "videoViewRecord/addVideoViewRecord";
        RequestManager.getInstance().requestPostByAsyn(url, videoMap, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object response) {
                sharePreferencesUtil.doRemove("videoRecordAddVo");
            }

            @Override
            public void onRequestFailed(String errorMessage) {
                sharePreferencesUtil.doStoreString("videoRecordAddVo", JSON.toJSONString(videoMap));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player handles the press itself, and the activity
        // then stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void finish() {
        // The record is submitted after super.finish, so each close that goes through finish posts
        // one record.
        super.finish();
        submitToServer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback while the screen is in the background.
        JzvdStd.goOnPlayOnPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player when the screen is destroyed.
        Jzvd.releaseAllVideos();
    }

}
