/*
 * Lets the user write a summary for one class course, attach up to nine photos and submit both. On
 * start it fetches the saved appraisal and fills in the head counts, course name, text and photos.
 * mSelect holds the photo entries it shares with NineGridAdapter: local paths from the picker,
 * saved photos as full URLs with Resource.url in front, and a trailing empty string that serves as
 * the add slot while there are fewer than nine. Submitting uploads only the local files, joins the
 * returned paths with the saved ones, then posts the JSON list together with the text. Handler
 * message 1 fills the form, message 2 confirms and closes the screen, and message 3 says a request
 * failed.
 */
package com.peldefen.jinneng.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.giftedcat.easylib.selector.MultiImageSelector;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.adapter.NineGridAdapter;
import com.peldefen.jinneng.entity.dto.ClassCourseAppraiseDto;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.listen.OnAddPicturesListener;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CourseAppriseActivity extends BaseActivity {

    Handler handler;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @BindView(R.id.should_tv)
    TextView shouldTv;
    @BindView(R.id.actal_tv)
    TextView actalTv;
    @BindView(R.id.course_name)
    TextView courseName;
    @BindView(R.id.appraise)
    EditText appraise;

    Integer classCourseId;
    NineGridAdapter adapter;
    /**
     * Request code used to start the picker and matched again in onActivityResult.
     */
    private final static int REQUEST_IMAGE = 2;
    List<String> mSelect;

    /**
     * Caps the picker count, the adapter size and the add-slot logic, all at the same value.
     */
    private int maxNum = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_apprise_activity);
        ButterKnife.bind(this);
        classCourseId = getIntent().getIntExtra("classCourseId", 0);
        initView();
        initHandler();
        findClassCourseAppraise();
    }

    public void initView() {
        mSelect = new ArrayList<>();
        recycler_view.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new NineGridAdapter(this, mSelect, recycler_view);
        adapter.setMaxSize(maxNum);
        recycler_view.setAdapter(adapter);
        adapter.setOnAddPicturesListener(new OnAddPicturesListener() {
            @Override
            public void onAdd() {
                pickImage();
            }
        });
    }

    @OnClick(R.id.submit_button)
    public void apprise() {
        String url = Resource.url + "fileUpload/uploadFiles";
        int imgNum;
        // Counts the real photos. Only a full list of nine whose last entry is not empty counts
        // all entries; otherwise the last entry is taken as the add slot and left out. For
        // example, 4 photos plus "" gives a size of 5 and imgNum 4.
        if (mSelect.size() == maxNum && !mSelect.get(maxNum - 1).equals("")) {
            imgNum = maxNum;
        } else {
            imgNum = mSelect.size() - 1;
        }
        // The summary text is checked before the photos, so an empty text is reported first.
        if (appraise.getEditableText().toString().equals("")) {
            Toast.makeText(this, "请输入总结", Toast.LENGTH_SHORT).show();
            return;
        }
        // A list that holds only the add slot gives 0 and blocks submission.
        if (imgNum == 0) {
            Toast.makeText(this, "请选择现场照片", Toast.LENGTH_SHORT).show();
            return;
        }
        List<File> file = new ArrayList<>();
        List<String> uploadedImageList = new ArrayList<>();
        for (int i = 0; i < imgNum; i++) {
            // Entries starting with http are treated as already uploaded and have Resource.url
            // removed, which undoes the prefix added when the form was loaded.
            if (!mSelect.get(i).startsWith("http")) {
                file.add(new File(mSelect.get(i)));
            } else {
                uploadedImageList.add(mSelect.get(i).replace(Resource.url, ""));
            }
        }
        // Dismissed by handler case 2 once the appraisal post succeeds, or by case 3 when it or the
        // upload fails.
        loadingDialog.show();
        // The upload is skipped when every photo is already on the server, and the appraisal is
        // posted directly.
        if (file.size() > 0) {
            RequestManager.getInstance().postFilesToServer(url, file, new RequestCallBack<String>() {
                @Override
                public void onRequestSuccess(String response) {
                    DataResult dataResult = JSON.parseObject(response, DataResult.class);
                    if (dataResult.getCode().equals(0)) {
                        // Paths returned by the upload are added after the kept saved paths, so
                        // saved photos come first in the submitted list.
                        uploadedImageList.addAll(JSON.parseArray(dataResult.getData().toString(), String.class));
                        appriseClassCourse(JSON.toJSONString(uploadedImageList));
                    } else {
                        handler.sendEmptyMessage(3);
                    }
                }

                @Override
                public void onRequestFailed(String response) {
                    handler.sendEmptyMessage(3);
                }
            });
        } else {
            appriseClassCourse(JSON.toJSONString(uploadedImageList));
        }
    }

    /**
     * Posts the summary text, the current user id from loginDto and imageUrl, a JSON array string
     * of relative photo paths, for this class course.
     */
    private void appriseClassCourse(String imageUrl){
        String url = Resource.url + "classCourse/appriseClassCourse";
        HashMap<String, Object> params = new HashMap<>();
        params.put("classCourseId", classCourseId);
        params.put("userId", loginDto.getUserId());
        params.put("appraise",appraise.getEditableText().toString());
        params.put("courseImage",imageUrl);
        RequestManager.getInstance().addToken(this).requestPostByAsyn(url, params, new RequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String response) {
                DataResult dataResult = JSON.parseObject(response, DataResult.class);
                if (dataResult.getCode().equals(0)) {
                    Message message = Message.obtain();
                    // Message 2 makes the handler show the success toast and close the activity.
                    message.what = 2;
                    handler.sendMessage(message);
                } else {
                    handler.sendEmptyMessage(3);
                }
            }
            @Override
            public void onRequestFailed(String response) {
                handler.sendEmptyMessage(3);
            }
        });
    }


    public void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        loadingDialog.dismiss();
                        // msg.obj is the data payload; its string form is parsed as a single
                        // ClassCourseAppraiseDto.
                        ClassCourseAppraiseDto classCourseAppraiseDto = JSON.parseObject(msg.obj.toString(), ClassCourseAppraiseDto.class);
                        shouldTv.setText(classCourseAppraiseDto.getShouldCome().toString() + "人");
                        actalTv.setText(classCourseAppraiseDto.getActalCome().toString() + "人");
                        if (classCourseAppraiseDto.getAppraise() != null) {
                            appraise.setText(classCourseAppraiseDto.getAppraise());
                        }
                        courseName.setText(classCourseAppraiseDto.getCourseName());
                        // courseImage is stored as a JSON array string of relative paths; when
                        // parsing gives null, the current photos are left as they are.
                        List<String> list = JSON.parseArray(classCourseAppraiseDto.getCourseImage(),String.class);
                        if(list!=null){
                            mSelect.clear();
                            for(String url:list){
                                mSelect.add(Resource.url+url);
                            }
                            // Adds the add slot only when there are fewer than nine photos; for
                            // example, 3 saved photos become 3 URLs plus "", 4 entries.
                            if(mSelect.size()<maxNum){
                                mSelect.add("");
                            }
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case 2:
                        loadingDialog.dismiss();
                        Toast.makeText(CourseAppriseActivity.this, "课程总结成功", Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                    case 3:
                        loadingDialog.dismiss();
                        Toast.makeText(CourseAppriseActivity.this, "请求失败，请重试", Toast.LENGTH_SHORT).show();
                        break;
                }

            }
        };
    }

    public void findClassCourseAppraise() {
        String url = Resource.url + "classCourse/findClassCourseAppraiseDto";
        HashMap<String, Object> params = new HashMap<>();
        params.put("classCourseId", classCourseId);
        // Dismissed in handler case 1 once the saved appraisal arrives, or in case 3 when it fails.
        loadingDialog.show();
        RequestManager.getInstance().addToken(this).requestPostByAsyn(url, params, new RequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String response) {
                DataResult dataResult = JSON.parseObject(response, DataResult.class);
                if (dataResult.getCode().equals(0)) {
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = dataResult.getData();
                    handler.sendMessage(message);
                } else {
                    handler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onRequestFailed(String response) {
                handler.sendEmptyMessage(3);
            }
        });

    }

    private void pickImage() {
        MultiImageSelector selector = MultiImageSelector.create(this);
        selector.showCamera(true);  // 展示拍照按钮
        selector.count(maxNum);  // 最多选择 9张
        selector.multi(); // 多选
        selector.origin(mSelect);  // 已选中的照片集合
        selector.start(this, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //获取选择的图片
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
            // The picker result under "select_result" replaces all entries in mSelect.
            ArrayList<String> result = data.getStringArrayListExtra("select_result");
            mSelect.clear();
            mSelect.addAll(result);
            adapter.notifyDataSetChanged();
        }
    }


}
