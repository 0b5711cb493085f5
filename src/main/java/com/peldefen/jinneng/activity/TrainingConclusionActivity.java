/*
 * Lets a user write and submit the conclusion of a training class with up to nine site photos. On
 * create it loads the class from the server, and the handler fills the text fields and image grid
 * from the response. The grid list mSelect holds server URLs for photos already uploaded and local
 * paths for new ones. It also holds a trailing empty string as the add slot when fewer than nine
 * photos are present. Submitting uploads only the local files and merges the returned paths with
 * the kept ones. It then posts the conclusion, result text and image JSON, and the handler closes
 * the screen on success, or closes the dialog and says so when a request fails. Field labels depend on trainingType 1, 2 or 3.
 */
package com.peldefen.jinneng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.peldefen.jinneng.entity.TrainingClass;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.listen.OnAddPicturesListener;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrainingConclusionActivity extends BaseActivity {
    @BindView(R.id.conclusion_edit_text)
    EditText conclusionEditText;
    @BindView(R.id.recycler_view)
    RecyclerView rvImages;
    @BindView(R.id.zongjie)
    TextView zongjie;
    @BindView(R.id.result)
    TextView result;
    @BindView(R.id.result_edit_text)
    EditText result_edit_text;
    /**
     * Photo limit, also used as the picker's count and in the photo-count logic of submitClick.
     */
    private int maxNum = 9;
    Integer trainingClassId;
    Integer trainingType;
    String conclusion;
    NineGridAdapter adapter;
    /**
     * Shared with NineGridAdapter; entries are full server URLs, local file paths, or an empty add
     * slot at the end.
     */
    List<String> mSelect;

    /**
     * Handler code for a successful submit; code 2 carries the loaded class data.
     */
    final int TRAINING_INFO=1;

    Handler handler;


    /**
     * Request code matched in onActivityResult to recognise the image picker's result.
     */
    private static final int REQUEST_IMAGE = 2;
    String trainingImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.training_conclsion_layout);
        this.trainingClassId=getIntent().getIntExtra("trainingClassId",0);
        trainingType = getIntent().getIntExtra("trainingType", 0);
        // Binding has to happen before initView, which reads the bound views.
        ButterKnife.bind(this);
        this.initView();
        this.initHandler();
        this.findTrainingClassInfo();
    }

    public void initView() {
        // Type 1 hides the second field, types 2 and 3 relabel both fields, and any other value
        // keeps the layout's defaults.
        switch (trainingType) {
            case 1:
                result.setVisibility(View.GONE);
                result_edit_text.setVisibility(View.GONE);
                break;
            case 2:
                zongjie.setText("发现本班（站）存在的问题及应采取的措施");
                result.setVisibility(View.VISIBLE);
                result.setText("已制定的安全措施落实情况");
                result_edit_text.setVisibility(View.VISIBLE);
                break;
            case 3:
                zongjie.setText("训练过程");
                result.setVisibility(View.VISIBLE);
                result.setText("评价");
                result_edit_text.setVisibility(View.VISIBLE);
                break;
        }
        mSelect = new ArrayList<>();
        rvImages.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new NineGridAdapter(this, mSelect, rvImages);
        adapter.setMaxSize(maxNum);
        rvImages.setAdapter(adapter);
        adapter.setOnAddPicturesListener(new OnAddPicturesListener() {
            @Override
            public void onAdd() {
               pickImage();
            }
        });
    }

    public void initHandler(){
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case TRAINING_INFO:
                        // Submit succeeded: the dialog is dismissed, a toast is shown and the
                        // screen closes.
                        loadingDialog.dismiss();
                        Toast.makeText(TrainingConclusionActivity.this, "培训总结成功", Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                    case 2:
                        loadingDialog.dismiss();
                        // msg.obj is the response data as a string, parsed here into a
                        // TrainingClass.
                        TrainingClass trainingClass=JSON.parseObject(msg.obj.toString(),TrainingClass.class);
                        conclusionEditText.setText(trainingClass.getConclusion());
                        result_edit_text.setText(trainingClass.getTrainingResult());

                        // trainingImage is a JSON array of server-relative paths; when it is
                        // absent the grid is left unchanged.
                        List<String> images=JSON.parseArray(trainingClass.getTrainingImage(),String.class);
                        if(images!=null){
                            mSelect.clear();
                            for(String path:images){
                                // Prefixing with Resource.url makes these entries start with http,
                                // which submitClick uses to recognise them and strip the prefix
                                // again.
                                mSelect.add(Resource.url+path);
                            }
                            // Appends the empty add slot only below the limit: 4 photos become 5
                            // entries, while 9 photos get no slot.
                            if(mSelect.size()<maxNum)
                                mSelect.add("");

                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case 3:
                        loadingDialog.dismiss();
                        Toast.makeText(TrainingConclusionActivity.this, "请求失败，请重试", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
    }

    public void findTrainingClassInfo(){
        String url=Resource.url+"trainingClass/findTrainingClassById";
        HashMap<String,Object> map=new HashMap<>();
        map.put("trainingClassId",trainingClassId);
        loadingDialog.show();
        RequestManager.getInstance().addToken(this).requestPostByAsyn(url, map, new RequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String result) {
                DataResult dataResult= JSON.parseObject(result,DataResult.class);
                // Only a zero code passes the class data to the handler as message 2.
                if(dataResult.getCode().equals(0)){
                    Message message=Message.obtain();
                    message.what=2;
                    message.obj=dataResult.getData().toString();
                    handler.sendMessage(message);
                }else{
                    handler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onRequestFailed(String message) {
                handler.sendEmptyMessage(3);
            }
        });

    }

    @OnClick(R.id.submit_button)
    public void submitClick(){
        final String url= Resource.url+"fileUpload/uploadFiles";
        final List<File> files = new ArrayList<>();
        final List<String> uploadedImageList = new ArrayList<>();
        final int size;
        // Counts real photos. A full list whose last entry is not empty holds 9 photos. Otherwise
        // the last entry is treated as the add slot, so 5 entries give 4 photos.
        if((mSelect.size() == maxNum) && !mSelect.get(maxNum-1).equals("")){
            size = maxNum;
        } else {
            size = mSelect.size()-1;
        }
        final String conclusionString=conclusionEditText.getText().toString();
        // An empty first field stops the submit with a prompt matching trainingType.
        if(conclusionString.equals("")){
            switch (trainingType){
                case 1:
                    Toast.makeText(TrainingConclusionActivity.this, "请输入培训总结", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(TrainingConclusionActivity.this, "发现本班（站）存在的问题及应采取的措施", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(TrainingConclusionActivity.this, "请输入培训过程", Toast.LENGTH_SHORT).show();
                    break;
            }
            return;
        }
        // At least one photo is required before anything is sent.
        if(size == 0){
            Toast.makeText(TrainingConclusionActivity.this, "请选择现场照片", Toast.LENGTH_SHORT).show();
            return;
        }
        // Entries starting with http came from the server and are kept as relative paths; any
        // other entry is a local file to upload.
        for (int i = 0; i < size; i++) {
            if(!mSelect.get(i).startsWith("http"))
                files.add(new File(mSelect.get(i)));
            else uploadedImageList.add(mSelect.get(i).replace(Resource.url,""));
        }
        loadingDialog.show();

        // With no new files the upload step is skipped, and the kept paths are submitted directly.
        if(files.size()==0){
            this.conclusionTrainingClass(trainingClassId.toString(), conclusionString, JSON.toJSONString(uploadedImageList),result_edit_text.getEditableText().toString());
            return;
        }

        RequestManager.getInstance().postFilesToServer(url, files, new RequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String result) {
                DataResult dataResult= JSON.parseObject(result,DataResult.class);
                if(dataResult.getCode().equals(0)){
                    // The upload returns paths for the new files, which are appended after the
                    // kept ones before the conclusion is posted.
                    List<String> uploaded=JSON.parseArray(dataResult.getData().toString(),String.class);
                    uploadedImageList.addAll(uploaded);
                    TrainingConclusionActivity.this
                            .conclusionTrainingClass(trainingClassId.toString(), conclusionString,
                                    JSON.toJSONString(uploadedImageList),result_edit_text.getEditableText().toString());
                }else{
                    handler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onRequestFailed(String message) {
                handler.sendEmptyMessage(3);
            }
        });
    }



    /**
     * trainingImage is a JSON array string of server paths, and trainingResult is the text of the
     * second field.
     */
    public void conclusionTrainingClass(String trainingClassId,String conclusion,String trainingImage,String trainingResult){
        String url=Resource.url+"trainingClass/conclusionTrainingClass";
        HashMap<String,Object> map=new HashMap<>();
        map.put("trainingClassId",trainingClassId);
        map.put("conclusion",conclusion);
        map.put("trainingResult",trainingResult);
        map.put("trainingImage",trainingImage);
        RequestManager.getInstance().addToken(this).requestPostByAsyn(url, map, new RequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String result) {
                DataResult dataResult= JSON.parseObject(result,DataResult.class);
                if(dataResult.getCode().equals(0)){
                    Message message=Message.obtain();
                    message.what=TRAINING_INFO;
                    handler.sendMessage(message);
                }else{
                    handler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onRequestFailed(String message) {
                handler.sendEmptyMessage(3);
            }
        });
    }

    /**
     * Opens the multi-select picker with the camera enabled, limited to maxNum, and passes the
     * current entries as origin; the choice arrives in onActivityResult.
     */
    private void pickImage() {
        MultiImageSelector selector = MultiImageSelector.create(this);
        selector.showCamera(true);
        selector.count(maxNum);
        selector.multi();
        selector.origin(mSelect);
        selector.start(TrainingConclusionActivity.this, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // The picker's list replaces the contents of mSelect in place, so the adapter keeps
            // working on the same list.
            ArrayList<String> list = data.getStringArrayListExtra("select_result");
            mSelect.clear();
            mSelect.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
