/*
 * Shows the details of one exam passed in as JSON under the extra userExam, then requests the exam
 * paper from the server when the button is tapped. The response goes to a main-thread Handler. On
 * success the paper is saved, PraOnlineExamingActivity starts and this screen closes; otherwise
 * the server message, or a network message when the request fails, is shown as a toast. The
 * loading dialog opened before the request is dismissed in all outcomes.
 */
package com.peldefen.jinneng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.entity.dto.OnlineExamUserDto;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class PraExamConfirmActivity extends BaseActivity {
    @BindView(R.id.to_online_exam)
    TextView to_online_exam;

    @BindView(R.id.exam_name_tv)
    TextView exam_name_tv;

    @BindView(R.id.start_time_tv)
    TextView start_time_tv;
    @BindView(R.id.end_time_tv)
    TextView end_time_tv;


    @BindView(R.id.total_tv)
    TextView total_tv;
    @BindView(R.id.time_tv)
    TextView time_tv;
    @BindView(R.id.total_score_tv)
    TextView total_score_tv;
    Handler handler ;
    OnlineExamUserDto  onlineExamUserDto;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_confirm_layout);
        ButterKnife.bind(this);
         // Every text below and every request parameter comes from this parsed object, so the
         // userExam extra must be present.
         onlineExamUserDto = JSON.parseObject(getIntent().getStringExtra("userExam"),OnlineExamUserDto.class);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        exam_name_tv.setText(onlineExamUserDto.getExamName());
        start_time_tv.setText("开始时间："+simpleDateFormat.format(onlineExamUserDto.getStartTime()));
        end_time_tv.setText("结束时间："+simpleDateFormat.format(onlineExamUserDto.getEndTime()));
        total_tv.setText("试卷题数："+onlineExamUserDto.getTotal());
        total_score_tv.setText("试卷总分："+onlineExamUserDto.getTotalScore());
        time_tv.setText("考试时长："+onlineExamUserDto.getExamTime()+"分钟");
        // The Handler is created in onCreate, before the button can be tapped, so it exists when a
        // response arrives.
        initHandler();
        to_online_exam.setText("进入练习");

    }
    public void initHandler(){
     handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 1:
                        loadingDialog.dismiss();
                        Intent intent = new Intent(PraExamConfirmActivity.this, PraOnlineExamingActivity.class);
                        // The paper is kept in shared preferences under paper; only the exam user
                        // id and the time in seconds travel as extras.
                        sharePreferencesUtil.doStoreString("paper", msg.obj.toString());
                        intent.putExtra("onlineExamUserId",onlineExamUserDto.getOnlineExamUserId());
                        // Exam time is in minutes, so 30 becomes 1800 seconds.
                        intent.putExtra("time",onlineExamUserDto.getExamTime()*60);
                        startActivity(intent);
                        // Finishing here means pressing back from the exam does not return to this
                        // confirmation page.
                        finish();
                        break;
                    case 2:
                        loadingDialog.dismiss();
                        Toast.makeText(PraExamConfirmActivity.this,msg.obj.toString(),Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
    }

    @OnClick(R.id.to_online_exam)
    public void toOnlineExam(){
        String url = Resource.url+"onlineExam/findOnlineExamPaper";
        HashMap<String,Object> map = new HashMap<>();
        // examId, userId and the start and end times are passed as the objects the DTO and login
        // data return, with no string conversion.
        map.put("examId",onlineExamUserDto.getExamId());
        map.put("userId",loginDto.getUserId());
        map.put("startTime",onlineExamUserDto.getStartTime());
        map.put("endTime",onlineExamUserDto.getEndTime());
        loadingDialog.show();
        RequestManager.getInstance(). addToken(this). requestPostByAsyn(url, map, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object msg) {
                DataResult dataResult = JSON.parseObject(msg.toString(),DataResult.class);
                // Code 0 sends the data's string form as what 1, and any other code sends the
                // server message as what 2; transport failures send a network message as what 2.
                if(dataResult.getCode().equals(0)){
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = dataResult.getData().toString();
                    handler.sendMessage(message);
                }else {
                    Message message = Message.obtain();
                    message.what = 2;
                    message.obj = dataResult.getMsg();
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onRequestFailed(String error) {
                Message message = Message.obtain();
                message.what = 2;
                message.obj = "发送请求失败，请检查网络连接";
                handler.sendMessage(message);
            }
        });


    }


}
