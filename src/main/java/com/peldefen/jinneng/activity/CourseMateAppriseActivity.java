/*
 * Lets a trainee rate a course on three star scales and submit the ratings. onCreate shows the
 * course and teacher names from the intent, builds the handler, then calls findClassSignById to
 * load the sign-in record. Message 1 shows any stored ratings and hides the submit button.
 * submitInfo requires all three ratings to be nonzero and posts them with classSignId; on success,
 * message 2 shows a toast and closes the screen. Both requests reach the views only through the
 * shared handler.
 */
package com.peldefen.jinneng.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.idlestar.ratingstar.RatingStarView;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.entity.ClassSign;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;

import java.util.HashMap;
import java.util.Map;

public class CourseMateAppriseActivity extends BaseActivity {
    @BindView(R.id.rating1)
    RatingStarView rating1;
    @BindView(R.id.rating2)
    RatingStarView rating2;
    @BindView(R.id.rating3)
    RatingStarView rating3;
    @BindView(R.id.teacher_name_tv)
    TextView teacherNameTv;
    @BindView(R.id.couse_name_tv)
    TextView couseNameTv;
    String courseName;
    String teacherName;
    @BindView(R.id.submit_button)
    TextView submit_button;
    /**
     * 0 when the intent has no "classSignId" extra.
     */
    Integer classSignId;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mate_apprise_course);
        ButterKnife.bind(this);

        courseName = getIntent().getStringExtra("courseName");
        couseNameTv.setText(courseName);
        teacherName = getIntent().getStringExtra("teacherName");
        teacherNameTv.setText(teacherName);
        classSignId = getIntent().getIntExtra("classSignId", 0);

        // The handler is built before the request, whose callback posts to it.
        initHandler();
        findClassSignById();
    }

    public void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case 1:
                        // The dialog is dismissed only inside the three known cases; any other what
                        // value leaves it showing.
                        loadingDialog.dismiss();
                        ClassSign classSign = JSON.parseObject(msg.obj.toString(), ClassSign.class);
                        // A non-null rating1 marks the record as already rated: the stars are
                        // filled in and the submit button is removed from the layout.
                        if (classSign.getRating1() != null) {
                            rating1.setRating(classSign.getRating1().floatValue());
                            rating2.setRating(classSign.getRating2().floatValue());
                            rating3.setRating(classSign.getRating3().floatValue());
                            submit_button.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        loadingDialog.dismiss();
                        Toast.makeText(CourseMateAppriseActivity.this, "评价课程成功", Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                    case 3:
                        loadingDialog.dismiss();
                        Toast.makeText(CourseMateAppriseActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
    }

    @OnClick(R.id.submit_button)
    public void submitInfo() {
        // A rating of 0 means that scale was left unset. The scales are checked in order and the
        // first unset one shows its own prompt and stops; ratings 4, 0, 0 stop at rating2.
        if (rating1.getRating() == 0) {
            Toast.makeText(CourseMateAppriseActivity.this, "请为内容专业性打分", Toast.LENGTH_SHORT).show();

            return;
        }
        if (rating2.getRating() == 0) {
            Toast.makeText(CourseMateAppriseActivity.this, "请课堂呈现气氛打分", Toast.LENGTH_SHORT).show();
            return;
        }
        if (rating3.getRating() == 0) {
            Toast.makeText(CourseMateAppriseActivity.this, "请为总评打分", Toast.LENGTH_SHORT).show();
            return;
        }

        String url = Resource.url + "classSign/ratingClassCourse";

        Map<String, Object> requestData = new HashMap<>();
        requestData.put("classSignId", classSignId);
        // The values sent are the floats read from the star views at the moment of submission.
        requestData.put("rating1", rating1.getRating());
        requestData.put("rating2", rating2.getRating());
        requestData.put("rating3", rating3.getRating());

        loadingDialog.show();
        final RequestManager requestManager = RequestManager.getInstance();

        requestManager.addToken(CourseMateAppriseActivity.this)
                .requestPostByAsyn(url, requestData, new RequestCallBack<String>() {
                    @Override
                    public void onRequestSuccess(String result) {
                        DataResult dataResult = JSON.parseObject(result, DataResult.class);
                        // Only code 0 triggers message 2; any other code sends message 3.
                        if (dataResult.getCode().equals(0)) {
                            Message msg = Message.obtain();
                            msg.what = 2;
                            handler.sendMessage(msg);
                        } else {
                            handler.sendEmptyMessage(3);
                        }
                    }

                    @Override
                    public void onRequestFailed(String result) {
                        handler.sendEmptyMessage(3);
                    }
                });
    }

    public void findClassSignById() {
        String url = Resource.url + "classSign/findClassSignById";

        Map<String, Object> requestData = new HashMap<>();
        requestData.put("classSignId", classSignId);

        loadingDialog.show();
        final RequestManager requestManager = RequestManager.getInstance();

        requestManager.addToken(CourseMateAppriseActivity.this)
                .requestPostByAsyn(url, requestData, new RequestCallBack<String>() {
                    @Override
                    public void onRequestSuccess(String result) {
                        DataResult dataResult = JSON.parseObject(result, DataResult.class);
                        if (dataResult.getCode().equals(0)) {
                            Message msg = Message.obtain();
                            msg.what = 1;
                            // The record is passed unparsed and parsed into ClassSign by the
                            // handler.
                            msg.obj = dataResult.getData();
                            handler.sendMessage(msg);
                        } else {
                            handler.sendEmptyMessage(3);
                        }
                    }

                    @Override
                    public void onRequestFailed(String result) {
                        handler.sendEmptyMessage(3);
                    }
                });
    }
}
