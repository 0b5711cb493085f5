/*
 * Builds an exam menu whose buttons either open activities directly or ask the server which exam
 * screen to show. The day, week and month buttons store 1, 2 or 3 in clickType and call
 * requestExam. Its callback turns the server result code into a message for handler, which
 * dismisses the loading dialog, saves any returned data in shared preferences and starts the
 * matching activity with examType and time extras. A separate bannerHandler receives the scrolling
 * news list from requestBannerList. onCreateView wires the views first and creates both handlers
 * before sending the banner request, because that request's callback posts to bannerHandler.
 */
package com.peldefen.jinneng.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.EOnlineExamActivity;
import com.peldefen.jinneng.activity.ExamResultListActivity;
import com.peldefen.jinneng.activity.JinnengExamActivity;
import com.peldefen.jinneng.activity.JinnengLiveActivity;
import com.peldefen.jinneng.activity.MuluActivity;
import com.peldefen.jinneng.activity.OnlineClassActivity;
import com.peldefen.jinneng.activity.OnlineExamActivity;
import com.peldefen.jinneng.activity.QuestionBankTypeActivity;
import com.peldefen.jinneng.activity.ReExamingActivity;
import com.peldefen.jinneng.entity.News;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.entity.dto.LoginDto;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.SharePreferencesUtil;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;
import com.peldefen.jinneng.view.ExamModuleButton;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExamFragment extends BaseFragment {
    View view;
    Banner banner;
    Handler bannerHandler;
    List<News> imageList;
    ConstraintLayout online_exam;
    ConstraintLayout e_online_exam;
    ExamModuleButton day_exam;
    ExamModuleButton week_exam;
    ExamModuleButton month_exam;
    ExamModuleButton questionButton;
    ExamModuleButton online_learn;
    ExamModuleButton jinneng_live;

    /**
     * Message codes. EXAM, EXAMED, TOCHOOSE and MSG are sent by requestExam to handler; BANNER is
     * sent by requestBannerList to bannerHandler.
     */
    final int BANNER=4;
    final int EXAM=1;
    final int EXAMED=2;
    final int TOCHOOSE=3;
    final int MSG=5;
    /**
     * Chooses the endpoint in requestExam. It is read again when the reply is handled, so the
     * value at handling time decides the examType and time extras.
     */
    int clickType=1;
    Handler handler;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view=inflater.inflate(R.layout.exam_layout,container,false);
        init();
        initHandler();
        requestBannerList();
        return view;
    }
    public void init(){
        day_exam=(ExamModuleButton) view.findViewById(R.id.day_exam);
        day_exam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the three exam buttons only sets clickType before making the same
                // request.
                clickType=1;
                requestExam();
            }
        });
        week_exam=(ExamModuleButton) view.findViewById(R.id.week_exam);
        week_exam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickType=2;
                requestExam();
            }
        });
        month_exam=(ExamModuleButton) view.findViewById(R.id.month_exam);
        month_exam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickType=3;
                requestExam();
            }
        });
        questionButton=(ExamModuleButton) view.findViewById(R.id.question_bank);
        questionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), QuestionBankTypeActivity.class);//题库
                getActivity().startActivity(intent);
            }
        });
        online_exam=(ConstraintLayout) view.findViewById(R.id.online_exam);
        online_exam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sharePreferencesUtil is not declared in this class and must be set before a
                // click arrives. A stored non-empty onlineExamResult leads to ReExamingActivity; a
                // missing or empty one leads to OnlineExamActivity.
                String videoId=sharePreferencesUtil.doSearchString("onlineExamResult");
                if(videoId==null||videoId.length()==0){
                    Intent intent=new Intent(getContext(), OnlineExamActivity.class);//在线考试
                    getActivity().startActivity(intent);
                }else{
                    Intent intent=new Intent(getContext(), ReExamingActivity.class);//再次在线考试
                    getActivity().startActivity(intent);
                }

            }
        });
        e_online_exam=(ConstraintLayout) view.findViewById(R.id.e_online_exam);
        e_online_exam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), EOnlineExamActivity.class);
                getActivity().startActivity(intent);
            }
        });
        online_learn=(ExamModuleButton) view.findViewById(R.id.online_learn);
        online_learn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), OnlineClassActivity.class);//在线学习
                getActivity().startActivity(intent);
            }
        });
        jinneng_live=(ExamModuleButton) view.findViewById(R.id.jinneng_live);
        jinneng_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), JinnengLiveActivity.class);//金能直播
                getActivity().startActivity(intent);
            }
        });
    }

    public void initHandler(){
        // Parses the banner reply as News items and builds full image URLs by prefixing
        // Resource.url to each titleImage.
        bannerHandler=new Handler(){
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if(msg.what==BANNER){
                    imageList= JSON.parseArray(msg.getData().get("data").toString(),News.class);
                    List<String> iamges=new ArrayList<>();
                    for(News n:imageList){
                        iamges.add(Resource.url+n.getTitleImage());
                    }
                }
            }
        };
        // Created on the thread running onCreateView, so the dialog is dismissed and activities
        // are started on that thread rather than inside the network callback.
        handler=new Handler(){
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case EXAM:
                        loadingDialog.dismiss();
                        Intent intent=new Intent(getContext(),JinnengExamActivity.class);
                        // The returned JSON is stored in shared preferences under "paper" instead
                        // of being put in the intent, and JinnengExamActivity is started right
                        // after it is stored.
                        sharePreferencesUtil.doStoreString("paper",msg.obj.toString());
                        intent.putExtra("examType",clickType);
                        // Time extra by exam type: 1 gives 60, 2 gives 600 and 3 gives 1800. Any
                        // other clickType adds no time extra.
                        switch (clickType){
                            case 1:
                                intent.putExtra("time",60);
                                break;
                            case 2:
                                intent.putExtra("time",60*10);
                                break;
                            case 3:
                                intent.putExtra("time",60*30);
                                break;
                        }
                        startActivity(intent);
                        break;
                    case EXAMED:
                        loadingDialog.dismiss();
                        Intent intent1=new Intent(getContext(), ExamResultListActivity.class);
                        // The returned list is stored under "paperList" before
                        // ExamResultListActivity starts; the intent carries only examType.
                        sharePreferencesUtil.doStoreString("paperList",msg.obj.toString());
                        intent1.putExtra("examType",clickType);
                        startActivity(intent1);
                        break;
                    case TOCHOOSE:
                        loadingDialog.dismiss();
                        // Opened for code 1103. It carries no server data, only the same examType
                        // and time extras as the EXAM case.
                        Intent intent3=new Intent(getContext(), MuluActivity.class);
                        intent3.putExtra("examType",clickType);
                        switch (clickType){
                            case 1:
                                intent3.putExtra("time",60);
                                break;
                            case 2:
                                intent3.putExtra("time",60*10);
                                break;
                            case 3:
                                intent3.putExtra("time",60*30);
                                break;
                        }
                        startActivity(intent3);
                        break;
                    case MSG:
                        loadingDialog.dismiss();
                        // the success callback sends this message without a text
                        if(msg.obj!=null){
                            Toast.makeText(getContext(),msg.obj.toString(),Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case BANNER:
                        List<String> iamges= JSON.parseArray(msg.getData().get("data").toString(),String.class);
                        List<String> urlList=new ArrayList<>();
                        for(String url:iamges){
                            urlList.add(Resource.url+url);
                        }
                        break;
                }
            }
        };

    }


    public void requestExam(){
        String url="";
        switch (clickType){
            case 1:
                url=Resource.url+"exam/findDayCanAnswer";//日测
                break;
            case 2:
                url=Resource.url+"exam/findWeekCanAnswer";//周测
                break;
            case 3:
                url=Resource.url+"exam/findMonthCanAnswer";//月测
                break;
        }
        // User info is read fresh from the stored "userInfo" JSON on every call, and only userId
        // is sent.
        SharePreferencesUtil sharePreferencesUtil=new SharePreferencesUtil(getActivity());
        LoginDto loginDto= JSON.parseObject(sharePreferencesUtil.doSearchString("userInfo"),LoginDto.class);
        HashMap<String,Object> map=new HashMap<>();
        map.put("userId",loginDto.getUserId());
        // Shown before the request and dismissed by each handler branch. A failed request posts MSG
        // with a network error text.
        loadingDialog.show();
        RequestManager.getInstance().addToken(getActivity()).requestPostByAsyn(url, map, new RequestCallBack() {
            @Override
            public void onRequestSuccess(Object data) {
                DataResult dataResult=JSON.parseObject(data.toString(), DataResult.class);
                // Result codes map to messages as follows: 1102 gives EXAM with the data as text,
                // 1101 gives EXAMED with the data as text, 1103 gives TOCHOOSE with no data, and
                // any other code gives MSG with no text, so the dialog closes without a toast.
                // equals compares the boxed code by value.
                if(dataResult.getCode().equals(1102)){
                    Message message=Message.obtain();
                    message.what=EXAM;
                    message.obj=dataResult.getData().toString();
                    handler.sendMessage(message);
                }else if(dataResult.getCode().equals(1101)){
                    Message message=Message.obtain();
                    message.what=EXAMED;
                    message.obj=dataResult.getData().toString();
                    handler.sendMessage(message);
                }else if(dataResult.getCode().equals(1103)){
                    Message message=Message.obtain();
                    message.what=TOCHOOSE;
                    handler.sendMessage(message);
                }else{
                    Message message=Message.obtain();
                    message.what=MSG;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onRequestFailed(String errorMsg) {
                Message message=Message.obtain();
                message.what=MSG;
                message.obj="发送请求失败，请检查网络连接";
                handler.sendMessage(message);
            }
        });
    }

    public void requestBannerList(){
        // Requests the scrolling news. Only code 0 is forwarded, as a Bundle string under "data",
        // to bannerHandler.
        String url= Resource.url+"newsView/findScrollNews";
        HashMap<String,Object> map=new HashMap<>();
        map.put("moduel","[1]");
        RequestManager.getInstance().addToken(getActivity()).requestPostByAsyn(url, map, new RequestCallBack() {
            @Override
            public void onRequestSuccess(Object data) {
                DataResult dataResult=JSON.parseObject(data.toString(), DataResult.class);
                if(dataResult.getCode()==0){
                    Bundle bundle=new Bundle();
                    bundle.putString("data",dataResult.getData().toString());
                    Message msg=Message.obtain();
                    msg.what=BANNER;
                    msg.setData(bundle);
                    bannerHandler.sendMessage(msg);
                }
            }

            // Failures send no message, so bannerHandler does not run for this call.
            @Override
            public void onRequestFailed(String errorMsg) {

            }
        });
    }
}
