/*
 * Shows the details of one training class to a student. onCreate reads trainingClassId, builds the
 * Handler, and posts the id to trainingClass/findTrainingStudentDetail. A code 0 reply goes to the
 * handler, which parses it into a TrainingClassStudentPageDto and fills the views in initView.
 * That DTO stays in a field so a later tap on the file area can open the class's file list. Views
 * are bound by ButterKnife in onCreate, so they are null before that call.
 */
package com.peldefen.jinneng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.adapter.CertificateImageAdapter;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.entity.dto.TrainingClassStudentPageDto;
import com.peldefen.jinneng.listen.OnAddPicturesListener;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

public class NewTrainingDetailActivity extends BaseActivity {
    @BindView(R.id.training_name)
    TextView trainingName;
    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.end_time)
    TextView endTime;
    @BindView(R.id.teacher)
    TextView teacher;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.zongjie)
    TextView zongjie;
    @BindView(R.id.yingxiang_rv)
    RecyclerView yingxiangRv;
    @BindView(R.id.department)
    TextView department;
    CertificateImageAdapter certificateImageAdapter;
    /**
     * Null until the detail reply has been handled; initView and toFileList both read it.
     */
    TrainingClassStudentPageDto trainingClassStudentPageDto;
    /**
     * From the "trainingClassId" extra, 0 when the extra is missing.
     */
    Integer trainingClassId;
    Handler handler;
    @BindView(R.id.title_container)
    ConstraintLayout titleContainer;
    @BindView(R.id.title_label)
    TextView title_label;
    @BindView(R.id.title_tv1)
    TextView title_tv;
    @BindView(R.id.result_container)
    ConstraintLayout resultContainer;
    @BindView(R.id.result_label)
    TextView resultLabel;
    @BindView(R.id.result)
    TextView result;
    @BindView(R.id.zongjie_label)
    TextView zongjie_label;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_safe_training_activity);
        // Must come after setContentView so the @BindView fields can find their views in the
        // layout.
        ButterKnife.bind(this);
        trainingClassId = getIntent().getIntExtra("trainingClassId",0);
        // The handler is built before the request starts, so it exists when the reply callback
        // sends message 1.
        initHandler();
        initData();
    }
    public void initData(){
        String url = Resource.url+"trainingClass/findTrainingStudentDetail";
        HashMap<String,Object> params = new HashMap<>();
        params.put("trainingClassId",trainingClassId);
        RequestManager manager = RequestManager.getInstance();
        manager.requestPostByAsyn(url, params, new RequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String json) {
                DataResult result = JSON.parseObject(json,DataResult.class);
                // Only a code 0 reply is forwarded; other codes and failed requests leave the
                // views as the layout defines them.
                if (result.getCode().equals(0)){
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = result.getData();
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onRequestFailed(String json) {

            }
        });
    }
    public void initHandler(){
        handler = new Handler(){
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // Message 1 carries the raw data, which is turned back into JSON text and parsed
                // into the DTO before the views are filled.
                if (msg.what == 1){
                    trainingClassStudentPageDto = JSON.parseObject(msg.obj.toString(),TrainingClassStudentPageDto.class);
                    initView();
                }
            }
        };
    }
    public void initView(){
            trainingName.setText(trainingClassStudentPageDto.getTrainingClassName());
            // Only hour and minute are formatted, so the date part of the start and end times is
            // not shown.
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            startTime.setText(format.format(trainingClassStudentPageDto.getStartTime()));
            endTime.setText(format.format(trainingClassStudentPageDto.getEndTime()));
            teacher.setText(trainingClassStudentPageDto.getTeacherName());
            content.setText(trainingClassStudentPageDto.getContent());
            zongjie.setText(trainingClassStudentPageDto.getConclusion());
            department.setText(trainingClassStudentPageDto.getDepartmentName());
            List<String> imgs = JSON.parseArray(trainingClassStudentPageDto.getTrainingImage(),String.class);
            // When the image list parses to null, the grid is never given an adapter or layout
            // manager.
            if (imgs!=null) {
                for (int i = 0; i < imgs.size(); i++) {
                    if (!imgs.get(i).startsWith("http://") && !imgs.get(i).startsWith("https://")) {
                        imgs.set(i, Resource.url + imgs.get(i));
                    }
                }
                certificateImageAdapter = new CertificateImageAdapter(this, imgs, yingxiangRv);
                // The adapter is limited to 9 images, laid out three per row.
                certificateImageAdapter.setMaxSize(9);
                yingxiangRv.setLayoutManager(new GridLayoutManager(this, 3));
                yingxiangRv.setAdapter(certificateImageAdapter);
                certificateImageAdapter.setOnAddPicturesListener(new OnAddPicturesListener() {
                    @Override
                    public void onAdd() {

                    }
                });
            }
            title_tv.setText(trainingClassStudentPageDto.getTrainingTitle());
            result.setText(trainingClassStudentPageDto.getTrainingResult());
            // Types 2 and 3 show the title and result rows and relabel them and the summary field.
            // Any other type hides both rows and leaves the summary label unchanged.
            switch (trainingClassStudentPageDto.getTrainingType()){
                case 2:
                    titleContainer.setVisibility(View.VISIBLE);
                    resultContainer.setVisibility(View.VISIBLE);
                    zongjie_label.setText("发现本班（站）存在的问题及应采取的措施");
                    resultLabel.setText("已制定的安全措施落实情况");
                    title_label.setText("活动简题");
                    break;
                case 3:
                    title_label.setText("培训题目");
                    zongjie_label.setText("训练过程");
                    resultLabel.setText("评价");
                    titleContainer.setVisibility(View.VISIBLE);
                    resultContainer.setVisibility(View.VISIBLE);
                    break;
                default:
                    resultContainer.setVisibility(View.GONE);
                    titleContainer.setVisibility(View.GONE);
            }
    }
    @OnClick(R.id.file_container)
    public void toFileList(){
        // "No files" means a null fileList or the exact text "[]". Otherwise the raw JSON string
        // is passed to TrainingStudentDetailActivity as the "fileList" extra.
        if (trainingClassStudentPageDto == null) {
            return;
        }
        if (trainingClassStudentPageDto.getFileList() == null || trainingClassStudentPageDto.getFileList().equals("[]")){
            Toast.makeText(this,"本培训班暂无资料", Toast.LENGTH_SHORT).show();
        }else {
            Intent intent = new Intent(this, TrainingStudentDetailActivity.class);
            intent.putExtra("fileList", trainingClassStudentPageDto.getFileList());
            startActivity(intent);
        }
    }

    /**
     * Returns true only when the path exists. A missing file, or any exception while checking,
     * gives false.
     */
    public boolean fileIsExists(String path) {
        try {
            File file = new File(path);
            if (!file.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
