/*
 * Lets the user register a certificate with a name, an optional code, a type chosen from a
 * two-level list supplied by the server, and up to nine photos. onCreate binds views, sets up the
 * photo grid and the main-thread handler, then asks the server for the type lists that typeClick
 * later shows in a picker. The grid adapter and this activity share mSelect, which pickImage and
 * onActivityResult refill. On submit the photos are uploaded first, and the data returned by that
 * upload is sent on as the certificate image in a second request. The handler then closes the
 * loading dialog and, on success, closes the screen.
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
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.giftedcat.easylib.selector.MultiImageSelector;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.adapter.NineGridAdapter;
import com.peldefen.jinneng.entity.CertificateTypeChooseDto;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.listen.OnAddPicturesListener;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jsoup.internal.StringUtil;

public class CertificateUploadActivity extends BaseActivity {
    @BindView(R.id.cetificate_name)
    EditText certificateNameEditText;
    @BindView(R.id.cetificate_code)
    EditText cetificate_code;
    @BindView(R.id.recycler_view)
    RecyclerView rvImages;
    @BindView(R.id.type_spinner)
    TextView type_spinner;//证书类型
    Handler handler;
    /**
     * The what value that reports a stored certificate; findTypeList's message uses 2, which the
     * handler only uses to close the loading dialog.
     */
    int ADDCERTIFICATE = 1;
    private static final int REQUEST_IMAGE = 2;

    NineGridAdapter adapter;
    /**
     * The same list instance the adapter displays, so it must be updated in place rather than
     * replaced.
     */
    List<String> mSelect;

    /**
     * Caps both the grid and the image picker; submitClick also uses it to decide whether the last
     * entry is a real photo.
     */
    private int maxNum = 9; //照片最大选择数

    /**
     * Filled by the picker callback: type is the label shown and sent as typeName, and typeId is
     * the matching id from idList or subIdList.
     */
    String type;//证书类型
    Integer typeId;//证书类型ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.certificate_upload_activity);
        ButterKnife.bind(this);
        initView();
        initHandler();
        findTypeList();
        // typeId stays 0 until the user picks a type.
        typeId = 0;
    }

    public void initView() {
        mSelect = new ArrayList<>();
        // Three columns, so the nine-photo maximum fills a 3 by 3 grid.
        rvImages.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new NineGridAdapter(this, mSelect, rvImages);
        adapter.setMaxSize(maxNum);
        rvImages.setAdapter(adapter);
        // The adapter calls back here when its add slot is tapped, which opens the multi-image
        // picker.
        adapter.setOnAddPicturesListener(new OnAddPicturesListener() {
            @Override
            public void onAdd() {
                pickImage();
            }
        });
    }
    @OnClick(R.id.type_spinner)
    public void typeClick() {
         if (nameList == null) {
             findTypeList();
             return;
         }
         // The picker reports the chosen row indexes: options1 indexes the top-level lists, and
         // option2 indexes the inner list for that row.
         OptionsPickerView pvOptions=new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String optionStr1=nameList.get(options1);
                String optionStr2=subNameList.get(options1).get(option2);
                // A blank child name means the top-level entry stands alone. For example, parent
                // "A" with child "" gives the label "A" and idList's id, while child "B" gives
                // "A-B" and subIdList's id.
                if(StringUtil.isBlank(optionStr2)){
                    type=optionStr1;
                    typeId=idList.get(options1);
                    type_spinner.setText(type);
                }else{
                    type=optionStr1+"-"+optionStr2;
                    typeId=subIdList.get(options1).get(option2);
                    type_spinner.setText(type);
                }
            }
        }).build();

        // Relies on findTypeList having filled nameList and subNameList; every inner list needs at
        // least one element because the callback always reads a child.
        pvOptions.setPicker(nameList,subNameList);
        pvOptions.show();
    }

    /**
     * Parallel lists from the server: the outer index of every list matches nameList, and the
     * inner indexes of subIdList match subNameList.
     */
    List<List<Integer>> subIdList;
    List<List<String>>  subNameList;
    List<Integer> idList;
    List<String> nameList;

    public void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Every message closes the loading dialog, including the type-list reply sent with
                // what 2; only ADDCERTIFICATE shows the success toast and closes the activity.
                loadingDialog.dismiss();
                if (msg.what == ADDCERTIFICATE) {
                    Toast.makeText(CertificateUploadActivity.this, "上传证书成功，请等待管理员审核", Toast.LENGTH_SHORT).show();
                    finish();
                } else if (msg.what == 3) {
                    Toast.makeText(CertificateUploadActivity.this, "请求失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    @OnClick(R.id.submit_button)
    public void submitClick() {
        String url = Resource.url + "fileUpload/uploadFiles";

        int count = 0;
        // mSelect is treated as ending in an empty add-slot entry unless it already holds nine
        // photos. For example, three photos plus the slot gives size 4 and count 3, while nine
        // real paths give count 9.
        if (mSelect.size() == maxNum && !mSelect.get(maxNum - 1).equals("")) {
            count = maxNum;
        } else {
            count = mSelect.size() - 1;
        }

        String certificateName = certificateNameEditText.getEditableText().toString();
        if (certificateName.equals("")) {
            Toast.makeText(this, "请输入证书名称", Toast.LENGTH_SHORT).show();
            return;
        }
        // typeId starts at 0, so this holds "0" until a type is picked.
        String certificateType = typeId.toString();
        if (certificateType.equals("0")) {
            Toast.makeText(this, "请选择证书类型", Toast.LENGTH_SHORT).show();
            return;
        }

        if (count == 0) {
            Toast.makeText(this, "请选择证书照片", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only the first count entries become files, which leaves out the trailing add-slot entry.
        List<File> files = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            files.add(new File(mSelect.get(i)));
        }

        loadingDialog.show();
        // The first request uploads the photos; the certificate record is created only if that
        // upload answers with code 0.
        RequestManager.getInstance().postFilesToServer(url, files, new RequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String respone) {
                DataResult dataResult = JSON.parseObject(respone, DataResult.class);
                if (dataResult.getCode().equals(0)) {
                    String url = Resource.url + "certificate/addCertificate";
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("userId", loginDto.getUserId());
                    params.put("certificateName", certificateName);
                    params.put("certificateType", certificateType);
                    // The upload's returned data, as a string, is what links the record to the
                    // stored photos.
                    params.put("certificateImage", dataResult.getData().toString());
                    params.put("certificateCode", cetificate_code.getEditableText().toString());
                    params.put("typeName", type);
                    // Status is always sent as 1; the success toast tells the user the certificate
                    // now awaits review.
                    params.put("certificateStatus", 1);
                    RequestManager.getInstance().addToken(CertificateUploadActivity.this).requestPostByAsyn(url, params, new RequestCallBack<String>() {
                        @Override
                        public void onRequestSuccess(String response) {
                            DataResult dataResult = JSON.parseObject(response, DataResult.class);
                            if (dataResult.getCode().equals(0)) {
                                Message msg = Message.obtain();
                                msg.what = ADDCERTIFICATE;
                                // Routed through the handler, which was created on the main thread
                                // in onCreate, so the dialog and finish() are called there.
                                handler.sendMessage(msg);
                            } else {
                                handler.sendEmptyMessage(3);
                            }
                        }

                        @Override
                        public void onRequestFailed(String error) {
                            handler.sendEmptyMessage(3);
                        }
                    });
                } else {
                    handler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onRequestFailed(String error) {
                handler.sendEmptyMessage(3);
            }
        });
    }


    public void findTypeList(){
        // The dialog opened here is closed by the handler when the what-2 (or, on failure, what-3)
        // message arrives.
        loadingDialog.show();
        String url = Resource.url+"certificateType/findCertificateTypeList";
        HashMap<String, Object> params = new HashMap<>();
        RequestManager.getInstance().addToken(CertificateUploadActivity.this).requestPostByAsyn(url, params, new RequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String response) {
                DataResult dataResult = JSON.parseObject(response, DataResult.class);
                if(dataResult.getCode().equals(0)){
                    // The data field is itself JSON that holds the four parallel lists.
                    CertificateTypeChooseDto certificateTypeChooseDto = JSON.parseObject(dataResult.getData().toString(), CertificateTypeChooseDto.class);
                    idList= certificateTypeChooseDto.getIdList();
                    subIdList=certificateTypeChooseDto.getSubIdList();
                    nameList= certificateTypeChooseDto.getNameList();
                    subNameList=certificateTypeChooseDto.getSubNameList();
                    Message message=Message.obtain();
                    message.what=2;
                    handler.sendMessage(message);
                } else {
                    handler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onRequestFailed(String error) {
                handler.sendEmptyMessage(3);
            }
        });
    }


    private void pickImage() {
        MultiImageSelector selector = MultiImageSelector.create(this);
        selector.showCamera(true);
        // The picker may return up to maxNum paths, matching the grid's cap.
        selector.count(maxNum);
        selector.multi();
        // Passes the current selection to the picker; the result it returns replaces mSelect
        // entirely.
        selector.origin(mSelect);
        selector.start(CertificateUploadActivity.this, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            ArrayList<String> list = data.getStringArrayListExtra("select_result");
            // Cleared and refilled rather than reassigned, because the adapter keeps a reference
            // to this same list.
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
