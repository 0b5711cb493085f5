/*
 * Lists the videos of one topic and lets the user add or remove the topic as a favourite. onCreate
 * reads the topic id and dataModule from the intent, builds the list and favourite button, creates
 * the handler, and then starts the video and favourite-status requests. Each network callback
 * sends a Message to the handler, which applies it on the main thread. Code 1 replaces the list, 2
 * and 3 set the favourite icon from the status lookup, and 4 and 5 set it after an add or delete
 * with a toast. The fav flag decides whether a click adds or deletes the favourite. favouriteInfo
 * holds the record whose id the delete request sends. loginDto supplies the user id.
 */
package com.peldefen.jinneng.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.adapter.TopicVideoAdapter;
import com.peldefen.jinneng.constants.ListDataType;
import com.peldefen.jinneng.entity.Favourite;
import com.peldefen.jinneng.entity.dto.AppListDataDto;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicVideoActivity extends BaseActivity {

    RecyclerView recyclerView;

    List<AppListDataDto> appListDataDtoList;

    TopicVideoAdapter topicVideoAdapter;

    /**
     * Read from the "topicId" extra and defaults to 0 when absent. It is sent as the boxed
     * Integer, unlike the other string values.
     */
    Integer topicId;

    String dataModule;

    /**
     * Mirrors the icon shown. It stays false until a status message 2 or 4 arrives, so an early
     * click adds a favourite.
     */
    boolean fav;

    Handler handler;

    ImageView favourite;

    /**
     * Set by a successful lookup or add. deleteFavourite sends its id only when it is non-null.
     */
    Favourite favouriteInfo=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_video_activity);
        topicId = getIntent().getIntExtra("topicId",0);
        dataModule = getIntent().getStringExtra("dataModule");
        initView();
        // The handler must exist before the two requests below can reply, and it uses the views
        // initView found.
        initHandler();
        // The two requests run independently, and their replies may arrive in either order.
        requestVideo();
        findFavourite();
    }

    public void initView(){
        recyclerView = findViewById(R.id.video_list);
        appListDataDtoList = new ArrayList<>();
        topicVideoAdapter = new TopicVideoAdapter(this,appListDataDtoList,dataModule);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(topicVideoAdapter);

        favourite = findViewById(R.id.favorite_image);
        favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current fav state picks the action. The icon changes only after the server
                // replies through the handler.
                if(fav){
                    //已经收藏点击取消收藏
                    deleteFavourite();
                }else{
                    //没有收藏点击收藏
                    addFavourite();
                }
            }
        });
    }

    public void initHandler(){
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                List<AppListDataDto> data = null;
                // Message codes not listed here, including 0, leave the screen unchanged.
                switch (msg.what){
                    case 1:
                        appListDataDtoList.clear();
                        // obj holds the data text that requestVideo put in the message. The old
                        // list is cleared first, so the result replaces it.
                        data = JSON.parseArray(msg.obj.toString(),AppListDataDto.class);
                        appListDataDtoList.addAll(data);
                        topicVideoAdapter.notifyDataSetChanged();
                        break;
                    // Lookup result: not favourited. Its icon and flag changes match case 5, minus
                    // the toast.
                    case 2:
                        favourite.setBackground(getResources().getDrawable(R.drawable.favourite1));
                        fav=true;
                        break;
                    case 3:
                        favourite.setBackground(getResources().getDrawable(R.drawable.favourite0));
                        fav=false;
                        break;
                    // Same state change as case 2, plus a confirmation toast, because it follows
                    // the user's click.
                    case 4:
                        favourite.setBackground(getResources().getDrawable(R.drawable.favourite1));
                        fav=true;
                        Toast.makeText(TopicVideoActivity.this,"收藏成功！",Toast.LENGTH_SHORT).show();
                        break;
                    case 5:
                        favourite.setBackground(getResources().getDrawable(R.drawable.favourite0));
                        fav=false;
                        Toast.makeText(TopicVideoActivity.this,"取消收藏！",Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
    }

    /**
     * Asks the server whether the current user has favourited this topic, with dataType TOPIC.
     */
    public void findFavourite(){
        String url = Resource.url + "/favourtie/findFavouriteInfo";
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", String.valueOf(loginDto.getUserId()));
        map.put("dataId", topicId);
        map.put("dataType", String.valueOf(ListDataType.TOPIC));
        RequestManager.getInstance().addToken(this).requestPostByAsyn(url, map, new RequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String data) {
                DataResult dataResult = JSON.parseObject(data,DataResult.class);
                Message message = Message.obtain();
                // The default of 3 means a non-zero code or null data shows the topic as not
                // favourited.
                message.what = 3;
                // Only a 0 code with data present counts as favourited, and that data is kept in
                // favouriteInfo for a later delete.
                if(dataResult.getCode().equals(0)&&dataResult.getData()!=null){
                    favouriteInfo = JSON.parseObject(dataResult.getData().toString(),Favourite.class);
                    message.what = 2;
                }
                handler.sendMessage(message);
            }

            @Override
            public void onRequestFailed(String msg) {

            }
        });
    }

    /**
     * Adds the current user's favourite for this topic. The reply carries the new record, which
     * later delete requests need.
     */
    public void addFavourite(){
        String url = Resource.url + "/favourtie/addFavourite";
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", String.valueOf(loginDto.getUserId()));
        map.put("dataId", topicId);
        map.put("dataType", String.valueOf(ListDataType.TOPIC));
        RequestManager.getInstance().addToken(this).requestPostByAsyn(url, map, new RequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String data) {
                DataResult dataResult = JSON.parseObject(data,DataResult.class);
                Message message = Message.obtain();
                // When the code is non-zero or data is null, what stays 0, which the handler
                // ignores, so the icon is left unchanged.
                if(dataResult.getCode().equals(0)&&dataResult.getData()!=null){
                    favouriteInfo = JSON.parseObject(dataResult.getData().toString(),Favourite.class);
                    message.what = 4;
                }
                handler.sendMessage(message);
            }

            @Override
            public void onRequestFailed(String msg) {

            }
        });
    }

    /**
     * Deletes the favourite identified by favouriteInfo. On success the handler shows the
     * not-favourited icon and a toast.
     */
    public void deleteFavourite(){
        String url = Resource.url + "/favourtie/deleteFavourite";
        HashMap<String, Object> map = new HashMap<>();
        // With no known record, the request is sent with an empty map.
        if(favouriteInfo!=null)map.put("favouriteId", favouriteInfo.getFavouriteId());
        RequestManager.getInstance().addToken(this).requestPostByAsyn(url, map, new RequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String data) {
                DataResult dataResult = JSON.parseObject(data,DataResult.class);
                Message message = Message.obtain();
                // Switches to the not-favourited state only on code 0 with non-null data.
                // Otherwise what stays 0 and nothing changes.
                if(dataResult.getCode().equals(0)&&dataResult.getData()!=null){
                    message.what = 5;
                }
                handler.sendMessage(message);
            }

            @Override
            public void onRequestFailed(String msg) {

            }
        });
    }

    /**
     * Loads the topic's video list. Only a reply with code 0 reaches the handler.
     */
    public void requestVideo() {
        String url = Resource.url + "videoNews/findVideoByTopic";
        HashMap<String, Object> map = new HashMap<>();
        map.put("topicId", topicId);
        RequestManager.getInstance().addToken(this).requestPostByAsyn(url, map, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object data) {
                DataResult dataResult = JSON.parseObject(data.toString(),DataResult.class);
                // A non-zero code, like a failed request, leaves the current list as it is.
                if (dataResult.getCode().equals(0)){
                    Message message = Message.obtain();
                    message.what = 1;
                    // The data is passed as text, and the handler parses it into AppListDataDto
                    // objects.
                    message.obj = dataResult.getData().toString();
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onRequestFailed(String msg) {

            }
        });
    }
}
