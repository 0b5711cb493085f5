/*
 * Shows the user's point totals and a list of rank goals, and links to the introduction and
 * ranking screens. Each onResume posts a request for the user's rank info. A successful response
 * goes to a main-thread Handler, which parses it, refills the list shared with PointAdapter and
 * updates the today and total score texts. Views and the Handler are set up in onCreate, before
 * the first onResume request can answer.
 */
package com.peldefen.jinneng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.adapter.PointAdapter;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.entity.dto.RankConfigDto;
import com.peldefen.jinneng.entity.dto.UserRankInfoDto;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PointActivity extends BaseActivity {
    TextView totalScoreTv;

    TextView todayScoreTv;

    RecyclerView recyclerView;

    TextView rank;
    TextView rank_button;
    TextView introduce;
    Handler handler ;
    UserRankInfoDto userRankInfoDto;
    /**
     * The same list object given to PointAdapter in initView; it is cleared and refilled in place,
     * never reassigned, before notifyDataSetChanged.
     */
    List<RankConfigDto> pointGoalList;
    PointAdapter pointAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.point_activity);
        initView();
        initHandler();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so points earned on other screens show up when
        // the user comes back.
        userScoreData();
    }

    public void initView(){
        totalScoreTv = findViewById(R.id.total_score_tv);
        todayScoreTv = findViewById(R.id.today_score_tv);
        recyclerView = findViewById(R.id.user_point_recyclerview);
        introduce = findViewById(R.id.introduce);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pointGoalList= new ArrayList<>();
        // The cast holds because the list was just created as an ArrayList.
        pointAdapter = new PointAdapter(this,(ArrayList<RankConfigDto>)pointGoalList);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(pointAdapter);

        // rank_button opens UserPointActivity, while the separate rank view below opens the paged
        // ranking in PoinRankActivity.
        rank_button = findViewById(R.id.rank_button);
        rank_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PointActivity.this, UserPointActivity.class);
                startActivity(i);
            }
        });
        introduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(PointActivity.this, PointIntroduceActivity.class);
                startActivity(i);
            }
        });

        rank = findViewById(R.id.rank);
        rank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PointActivity.this, PoinRankActivity.class);
                startActivity(intent);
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
                         // The payload's string form is parsed into UserRankInfoDto; its rank list
                         // feeds the adapter, and its day and total scores fill the two texts.
                         userRankInfoDto = JSON.parseObject(msg.obj.toString(),UserRankInfoDto.class);
                         pointGoalList.clear();
                         pointGoalList.addAll(userRankInfoDto.getRankList());
                         pointAdapter.notifyDataSetChanged();
                         // For example, a day score of 5 displays as 今日已获得5积分.
                         todayScoreTv.setText("今日已获得"+userRankInfoDto.getDayScore()+"积分");
                         totalScoreTv.setText(userRankInfoDto.getTotalScore().toString());

                     break;
                }
            }
        };
    }

    /**
     * 获取用户积分信息
     */
    public void userScoreData(){
        // Posts the user id as a string through the token-adding request path. Only a response
        // code of 0 reaches the Handler, and failures are ignored.
        String url = Resource.url+"userRank/findUserRankInfo";
        HashMap<String,Object> map = new HashMap<>();
        map.put("userId",String.valueOf(loginDto.getUserId()));
        RequestManager.getInstance(). addToken(this).requestPostByAsyn(url, map, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object msg) {
                DataResult dataResult = JSON.parseObject(msg.toString(),DataResult.class);
                if(dataResult.getCode().equals(0)){
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = dataResult.getData();
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onRequestFailed(String error) {

            }
        });
    }


}
