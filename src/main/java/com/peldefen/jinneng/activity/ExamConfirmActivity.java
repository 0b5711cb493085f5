/*
 * Shows one online exam's name, time window, question count, total score and duration, parsed from
 * the userExam JSON extra, and starts that exam on request. The start button posts the exam, the
 * user and the time window to the server while a loading dialog is shown. The reply goes through a
 * Handler. On success it stores the paper text under the paper preference key, opens the exam
 * screen and closes this one; otherwise it shows a toast. Both paths close the dialog.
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

/**
 * 在线考试详情
 */

public class ExamConfirmActivity extends BaseActivity {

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

    OnlineExamUserDto onlineExamUserDto;
    /**
     * 0 when the launcher passed no classId extra. It is forwarded unchanged to the exam screen.
     */
    Integer classId;

    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_confirm_layout);
        ButterKnife.bind(this);
        onlineExamUserDto = JSON.parseObject(getIntent().getStringExtra("userExam"), OnlineExamUserDto.class);
        classId = getIntent().getIntExtra("classId",0);
        // Start and end times are shown as year-month-day and hours:minutes, without seconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        exam_name_tv.setText(onlineExamUserDto.getExamName());
        start_time_tv.setText("开始时间：" + format.format(onlineExamUserDto.getStartTime()));
        end_time_tv.setText("结束时间：" + format.format(onlineExamUserDto.getEndTime()));
        total_tv.setText("试卷题数：" + onlineExamUserDto.getTotal());
        total_score_tv.setText("试卷总分：" + onlineExamUserDto.getTotalScore());
        time_tv.setText("考试时长：" + onlineExamUserDto.getExamTime() + "分钟");
        initHandler();
    }

    public void initHandler(){
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 1 carries the paper JSON from a zero-code reply. 2 carries toast text, either
                // the server's msg or the network-failure notice.
                switch (msg.what){
                    case 1:
                        loadingDialog.dismiss();
                        Intent intent = new Intent(ExamConfirmActivity.this,OnlineExamingActivity.class);
                        // The paper is stored under the key paper before the exam screen starts;
                        // only the ids, time and class travel in the Intent.
                        sharePreferencesUtil.doStoreString("paper",msg.obj.toString());
                        intent.putExtra("onlineExamUserId",onlineExamUserDto.getOnlineExamUserId());
                        // The duration is passed in seconds: a 90-minute exam gives 5400.
                        intent.putExtra("time",onlineExamUserDto.getExamTime()*60);
                        intent.putExtra("classId",classId);
                        startActivity(intent);
                        // This screen is closed, so going back from the exam screen does not
                        // return here.
                        finish();
                        break;
                    case 2:
                        loadingDialog.dismiss();
                        Toast.makeText(ExamConfirmActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
    }

    @OnClick(R.id.to_online_exam)
    public void toOnlineExam(){
        String url = Resource.url + "onlineExam/findOnlineExamPaper";
        HashMap<String, Object> params = new HashMap<>();
        params.put("examId",onlineExamUserDto.getExamId());
        params.put("userId",loginDto.getUserId());
        // The start and end times are sent as the Date values taken from the extra.
        params.put("startTime",onlineExamUserDto.getStartTime());
        params.put("endTime",onlineExamUserDto.getEndTime());
        // Shown before the request; both handler cases dismiss it.
        loadingDialog.show();
        RequestManager.getInstance().addToken(ExamConfirmActivity.this).requestPostByAsyn(url, params, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object json) {
                DataResult r = JSON.parseObject(json.toString(),DataResult.class);
                // A non-zero code uses the server's msg as the toast text.
                if(r.getCode().equals(0)){
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj=r.getData().toString();
                    handler.sendMessage(message);
                }else{
                    Message message = Message.obtain();
                    message.what = 2;
                    message.obj=r.getMsg();
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onRequestFailed(String json) {
                Message message = Message.obtain();
                message.what = 2;
                message.obj = "发送请求失败，请检查网络连接";
                handler.sendMessage(message);
            }
        });
    }
}
