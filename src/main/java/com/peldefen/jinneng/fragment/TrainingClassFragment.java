/*
 * Shows the details of one training class. Its name, remark, dates, hours and creator come from
 * the ProfessionClass JSON passed in the arguments, while the summed course times and the exam
 * result are fetched on each resume. requestList and requestExam post the user id and class id and
 * hand their results to a main-thread Handler, told apart by Message.what: 2 for the course list,
 * 1 for an exam result and 3 when data is null. A non-zero code or a failed request sends nothing,
 * so the fields keep their earlier text.
 */
package com.peldefen.jinneng.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.entity.ProfessionClass;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.entity.dto.OnlineCoursePageDto;
import com.peldefen.jinneng.entity.dto.OnlineExamUserDto;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 培训班详情
 */
public class TrainingClassFragment extends BaseFragment {

    View view;
    String professionInfo;
    ProfessionClass professionClass;
    TextView class_name;
    TextView class_remark;
    TextView class_time_tv;
    TextView create_person_tv;
    TextView learn_tv;
    TextView standard_tv;
    TextView exam_tv;
    TextView start_tv;
    TextView end_tv;
    Handler handler;
    OnlineExamUserDto onlineExamUserDto;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.class_detail_fragment, container, false);
        // The arguments must hold a professionInfo entry with ProfessionClass JSON; initView reads
        // the parsed object straight away.
        Bundle bundle = getArguments();
        professionInfo = bundle.getString("professionInfo");
        professionClass = JSON.parseObject(professionInfo, ProfessionClass.class);

        // The handler is ready before onResume can start requests that send messages to it.
        initHandler();
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests run on every resume, so returning to this screen fetches the times and
        // exam result again.
        requestList();
        requestExam();
    }

    public void initView() {
        start_tv = (TextView) view.findViewById(R.id.start_tv);
        end_tv = (TextView) view.findViewById(R.id.end_tv);
        learn_tv = (TextView) view.findViewById(R.id.learn_tv);
        standard_tv = (TextView) view.findViewById(R.id.standard_tv);
        exam_tv = (TextView) view.findViewById(R.id.exam_tv);
        class_name = (TextView) view.findViewById(R.id.class_name);
        class_remark = (TextView) view.findViewById(R.id.class_remark);

        // Dates are shown as year-month-day with 24-hour time, in the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        start_tv.setText(simpleDateFormat.format(professionClass.getStartDate()));
        end_tv.setText(simpleDateFormat.format(professionClass.getEndDate()));
        class_name.setText(professionClass.getRealClassName());
        class_remark.setText(professionClass.getClassRemark());

        class_time_tv = view.findViewById(R.id.class_time_tv);
        // With no training hours, the view keeps the layout's text. Adding "" makes a string, so
        // setText takes text rather than a number that setText(int) would read as a resource id.
        if (professionClass.getTrainingHours() != null)
            class_time_tv.setText(professionClass.getTrainingHours()+"");
        create_person_tv = view.findViewById(R.id.create_person_tv);
        create_person_tv.setText(professionClass.getCreatePerson());
    }

    public void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // what tells the two requests apart; any other value is ignored.
                switch (msg.what){
                    case 1:
                        loadingDialog.dismiss();
                        onlineExamUserDto = JSON.parseObject(msg.getData().get("data").toString(), OnlineExamUserDto.class);
                        // Status 99 shows the correct score over the total; any other status shows
                        // 未考试 over the total.
                        if(onlineExamUserDto.getExamStatus()==99){
                            exam_tv.setText(onlineExamUserDto.getCorrectScore() + "分/" + onlineExamUserDto.getTotalScore() + "分");
                        }
                        else {
                            exam_tv.setText("未考试/" + onlineExamUserDto.getTotalScore() + "分");
                        }
                        break;
                    // Sent when the exam request succeeds with no data.
                    case 3:
                        exam_tv.setText("无考试");
                        break;
                    case 2:
                        List<OnlineCoursePageDto> onlineCoursePageDtoList = JSON.parseArray(msg.getData().get("data").toString(), OnlineCoursePageDto.class);
                        // Both sums add over every course in the list. Learn time is shown after
                        // integer division by 60 and standard time as summed; for example, learn
                        // times 90 and 100 give 190/60 = 3分钟. An empty list shows 0分钟 for both.
                        int totalLearn=0;
                        int totalStandard=0;
                        for(OnlineCoursePageDto onlineCoursePageDto:onlineCoursePageDtoList){
                            totalLearn+=onlineCoursePageDto.getLearnTime();
                            totalStandard+=onlineCoursePageDto.getStandardHour();
                        }
                        learn_tv.setText(totalLearn/60+"分钟");
                        standard_tv.setText(totalStandard+"分钟");
                        break;
                }
            }
        };
    }

    public void requestExam(){
        String url = Resource.url + "professionalClass/findClassExamInfo";
        Map<String, Object> param = new HashMap<>();
        param.put("userId", String.valueOf(loginDto.getUserId()));
        param.put("professionalClassId", professionClass.getProfessionalClassId());
        RequestManager.getInstance().addToken(getActivity()).requestPostByAsyn(url, param, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object response) {
                DataResult dataResult = JSON.parseObject(response.toString(), DataResult.class);
                if (dataResult.getCode() == 0) {
                    Bundle bundle = new Bundle();
                    Message message = Message.obtain();
                    // With null data, what 3 carries no Bundle and the handler writes 无考试.
                    if(dataResult.getData()!=null){
                        bundle.putString("data", dataResult.getData().toString());
                        message.what = 1;
                        message.setData(bundle);
                    }
                    else {
                        message.what=3;
                    }
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onRequestFailed(final String msg) {
                if(msg.startsWith("")){

                }
            }
        });
    }

    /**
     * Fetches the online course list of this class for the current user. Code 0 sends it as JSON
     * text with what 2, where the learn and standard times are summed.
     */
    public void requestList() {
        String url = Resource.url + "classCourse/findOnlineCourseList";
        Map<String, Object> param = new HashMap<>();
        param.put("userId", String.valueOf(loginDto.getUserId()));
        param.put("professionalClassId", professionClass.getProfessionalClassId());

        RequestManager.getInstance().addToken(getActivity()).requestPostByAsyn(url, param, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object response) {

                DataResult dataResult = JSON.parseObject(response.toString(), DataResult.class);
                if (dataResult.getCode() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("data", dataResult.getData().toString());

                    Message message = Message.obtain();
                    message.what = 2;
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onRequestFailed(final String msg) {

            }
        });
    }

}
