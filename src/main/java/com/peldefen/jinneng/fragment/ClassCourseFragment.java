/*
 * Shows one professional class's online courses and its exam panel, and sends the user on to the
 * exam, exam record or practice screens. onCreateView builds the views and the Handler, then reads
 * the class from the "professionInfo" JSON argument. Each onResume sends two asynchronous POSTs,
 * one for the course list and one for the exam info. Their callbacks only pack the response into a
 * Message for the Handler, which fills the shared course list and sets onlineExamUserDto. The exam
 * and practice buttons read that list and DTO later, so they depend on those messages having
 * arrived first.
 */
package com.peldefen.jinneng.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.ExamConfirmActivity;
import com.peldefen.jinneng.activity.OnlineExamRecordActivity;
import com.peldefen.jinneng.activity.PraExamConfirmActivity;
import com.peldefen.jinneng.adapter.OnlineCourseAdapter;
import com.peldefen.jinneng.entity.ProfessionClass;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.entity.dto.OnlineCoursePageDto;
import com.peldefen.jinneng.entity.dto.OnlineExamUserDto;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.UnscrollManager;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClassCourseFragment extends BaseFragment {

    View view;
    RecyclerView recyclerView;
    Handler handler;
    int page;
    OnlineCourseAdapter onlineCourseAdapter;
    List<OnlineCoursePageDto>  onlineCoursePageDtoList;
    TextView exam_name;
    TextView exam_name1;
    TextView to_exam;
    TextView to_pra;
    TextView status;
    ConstraintLayout examContainer;

    String professionInfo;
    ProfessionClass professionClass;
    OnlineExamUserDto onlineExamUserDto;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without attaching it to the container, because the fragment
        // returns it and the system adds it.
        view = inflater.inflate(R.layout.training_course_detail, container, false);
        ButterKnife.bind(view);
        initView();
        initHandler();
        Bundle bundle = getArguments();
        // The arguments must carry a "professionInfo" JSON string. The class id parsed from it is
        // sent by both requests and passed to the exam screen. onResume runs after this, so the id
        // is set before the first request.
        professionInfo = bundle.getString("professionInfo");
        professionClass = JSON.parseObject(professionInfo,ProfessionClass.class);

        return view;
    }

    public void initView(){
        recyclerView = view.findViewById(R.id.recycler_view);
        // The adapter keeps this same list instance, so the handler updates the rows with clear,
        // addAll and notify instead of building a new adapter.
        onlineCoursePageDtoList = new ArrayList<>();
        onlineCourseAdapter = new OnlineCourseAdapter(getActivity(),onlineCoursePageDtoList);

        UnscrollManager layoutManager = new UnscrollManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(onlineCourseAdapter);
        exam_name = view.findViewById(R.id.exam_name);
        exam_name1 = view.findViewById(R.id.exam_name1);
        to_exam = view.findViewById(R.id.to_exam);
        to_exam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // every course must reach its standard hours (in minutes) before the exam
                for (OnlineCoursePageDto onlineCoursePageDto:onlineCoursePageDtoList)
                {
                    // For example, standardHour 2 needs at least 120 learned minutes: 119 shows
                    // the toast and stops, while 120 passes. An empty course list passes this
                    // check at once.
                    if (onlineCoursePageDto.getLearnTime()<onlineCoursePageDto.getStandardHour()*60)
                    {
                        Toast.makeText(getContext(),"有未达标的课程，请先完成学习",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                Context context = getContext();
                Intent intent ;
                // Exam status 99 stands for an exam already taken, as the handler's "已考" label
                // also shows. It opens the record screen with only the onlineExamUserId. Any other
                // status opens the confirmation screen with the whole DTO as JSON plus the class
                // id.
                if (onlineExamUserDto.getExamStatus().equals(99)){
                    intent = new Intent(context,OnlineExamRecordActivity.class);
                    intent.putExtra("onlineExamUserId",onlineExamUserDto.getOnlineExamUserId());
                    context.startActivity(intent);
                }else {
                    intent = new Intent(context, ExamConfirmActivity.class);
                    intent.putExtra("userExam", JSON.toJSONString(onlineExamUserDto));
                    intent.putExtra("classId", professionClass.getProfessionalClassId());

                    context.startActivity(intent);
                }

            }
        });
        to_pra = view.findViewById(R.id.to_pra);
        // Practice skips the course-hours check and the status check, and passes on only the exam
        // DTO as JSON.
        to_pra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getContext();

                Intent intent = new Intent(context, PraExamConfirmActivity.class);
                intent.putExtra("userExam",JSON.toJSONString(onlineExamUserDto));
                context.startActivity(intent);

            }
        });

        status = view.findViewById(R.id.status);
        examContainer = view.findViewById(R.id.exam_container);

    }

    public void initHandler(){
        // Network callbacks post their results here, so list and view changes run on the thread
        // that built this Handler. Codes: 1 is the course list, 2 is exam info, 3 means there is
        // no exam for the class, and 0 that the exam query failed.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Every message dismisses the loading dialog, including the course-list message
                // and code 0, whatever order the two responses arrive in.
                loadingDialog.dismiss();
                Bundle bundle;
                switch (msg.what){
                    case 1:
                        bundle = msg.getData();
                        // "data" holds the JSON text of the response's data field, which is parsed
                        // back here into course objects.
                        List<OnlineCoursePageDto>  lessonList = JSON.parseArray(
                                bundle.get("data").toString(),OnlineCoursePageDto.class);
                        onlineCoursePageDtoList.clear();
                        onlineCoursePageDtoList.addAll(lessonList);
                        onlineCourseAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        // The panel is shown before parsing. The parsed DTO is kept in a field
                        // because both button listeners read it later.
                        examContainer.setVisibility(View.VISIBLE);
                        bundle = msg.getData();
                        onlineExamUserDto = JSON.parseObject(bundle.getString("data"),OnlineExamUserDto.class);
                        String examName = onlineExamUserDto.getExamName();
                        // Names longer than 11 characters are cut. For example, a 15-character
                        // name becomes its first 11 characters plus "...", 14 in all. Names of 11
                        // or fewer characters are shown whole.
                        if (examName.length()>11)
                        examName = examName.substring(0,11)+"...";
                        exam_name.setText(examName);
                        exam_name1.setText(examName);
                        // Only status 99 changes the label. Any other status leaves the label as
                        // it already was.
                        if (onlineExamUserDto.getExamStatus().intValue()==99){
                            ClassCourseFragment.this.status.setText("已考");
                        }
                        break;
                    case 3:
                        examContainer.setVisibility(View.GONE);
                        break;


                    // Code 0 lands here, so the dialog dismissal above is all it does.
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Posts the user id and class id. On code 0, the data field is sent as a string with what 1. A
     * non-zero code or a failure sends nothing, so the list keeps its current rows.
     */
    public void requestList(){
        String url = Resource.url+"classCourse/findOnlineCourseList";
        HashMap<String,Object> params = new HashMap<>();
        params.put("userId",String.valueOf(loginDto.getUserId()));
        params.put("professionalClassId",professionClass.getProfessionalClassId());
        RequestManager.getInstance().addToken(getActivity()).requestPostByAsyn(url, params, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                DataResult dataResult = JSON.parseObject(result.toString(),DataResult.class);
                if (dataResult.getCode()==0){

                    Bundle bundle = new Bundle();
                    bundle.putString("data",dataResult.getData().toString());
                    Message message = Message.obtain();
                    message.what = 1;
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onRequestFailed(String failMsg) {

            }
        });
    }

    public void requesExam(){
        String url = Resource.url+"professionalClass/findClassExamInfo";
        HashMap<String,Object> params = new HashMap<>();
        params.put("userId",String.valueOf(loginDto.getUserId()));
        params.put("professionalClassId",professionClass.getProfessionalClassId());
        // The dialog is opened before the request. Every outcome below sends a message, and the
        // handler closes the dialog.
        loadingDialog.show();
        RequestManager.getInstance().addToken(getActivity()).requestPostByAsyn(url, params, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                DataResult dataResult = JSON.parseObject(result.toString(),DataResult.class);
                if (dataResult.getCode()==0){
                    Bundle bundle = new Bundle();
                    Message message = Message.obtain();
                    // A successful response with null data means the class has no exam, so code 3
                    // hides the panel. Otherwise code 2 carries the exam JSON.
                    if (dataResult.getData()!=null){
                        bundle.putString("data",dataResult.getData().toString());
                        message.what = 2;
                        message.setData(bundle);
                    }
                    else {
                        message.what = 3;
                        message.setData(bundle);
                    }
                    handler.sendMessage(message);
                } else {
                    // A non-zero result code is handled the same way as a network failure.
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onRequestFailed(String failMsg) {
                failMsg.startsWith("");
                handler.sendEmptyMessage(0);
            }
        });
    }


    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests run again on every resume, so coming back from the exam screens reloads
        // course progress and exam status.
        requestList();
        requesExam();
    }
}
