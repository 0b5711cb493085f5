/*
 * Lets the signed-in user view and edit their profile record. onCreate binds the views, builds the
 * handler and then fetches the record from userInfoRecord/findUserInfo. The handler fills the form
 * (message 1), or, after a successful save, shows a pending-review toast and closes the screen
 * (message 2). Empty picker fields show the placeholder "请选择", which dataValue turns back into an
 * empty string on submit. Dates travel as text in a single SimpleDateFormat pattern and are parsed
 * back into Date objects. A certificate photo chosen through MultiImageSelector is cropped and its
 * local path kept; on submit it is uploaded first, and the returned value is sent with the other
 * fields.
 */
package com.peldefen.jinneng.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.giftedcat.easylib.selector.MultiImageSelector;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.entity.User;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.util.BitmapUtils;
import com.peldefen.jinneng.util.FileProviderUtils;
import com.peldefen.jinneng.util.PathUtils;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;
import com.peldefen.jinneng.viewUtil.PickerUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.jsoup.internal.StringUtil;

public class UserInfoActivity  extends BaseActivity {
    @BindView(R.id.name_et)
    TextView name_et;
    @BindView(R.id.account_et)
    TextView account_et;
    @BindView(R.id.mobile_et)
    EditText mobile_et;
    @BindView(R.id.mail_et)
    EditText mail_et;
    @BindView(R.id.code_et)
    EditText code_et;
    @BindView(R.id.birthday_et)
    TextView birthday_et;
    @BindView(R.id.nation_et)
    TextView nation_et;
    @BindView(R.id.politic_et)
    TextView politic_et;
    @BindView(R.id.education_et)
    TextView education_et;
    @BindView(R.id.school_et)
    EditText school_et;
    @BindView(R.id.specialty_et)
    EditText specialty_et;
    @BindView(R.id.education_date_et)
    TextView education_date_et;
    @BindView(R.id.job_et)
    EditText job_et;
    @BindView(R.id.job_level_et)
    EditText job_level_et;
    @BindView(R.id.certificate_photo)
    ImageView certificate_photo;

    /**
     * Receives network results and applies them on the main thread where onCreate creates it.
     * Message 1 fills the form; message 2 completes a save; message 0 reports a failed request.
     */
    Handler handler;
    /**
     * The same pattern formats dates for display and parses them back in submitUserInfo, so the
     * load path and both date pickers must keep using it.
     */
    SimpleDateFormat simpleDateFormat;
    /**
     * Request code for the image selector; the crop step comes back with the literal code 3
     * instead.
     */
    private static final int REQUEST_IMAGE=1;
    private PopupWindow mPopWindow;

    private Bitmap head;
    private static String sdpath = "/sdcard/myHead/";// 头像存放的路径的文件夹
    /**
     * Local file path of the cropped certificate photo, set in onActivityResult. When it is
     * non-null, submit uploads the file before saving the profile.
     */
    String path = null;
    /**
     * Value returned by the upload endpoint. It is sent as certificatePhoto only after an upload
     * has succeeded.
     */
    String serverPath = null;
    /**
     * File the crop activity writes its output to, kept for when the result carries no Uri.
     */
    private File cropFile;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_activity);
        // Views must be bound before the handler writes to them, and the handler must exist before
        // findUserInfo's callback posts to it, hence this order.
        ButterKnife.bind(this);
        simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        initHandler();
        findUserInfo();
    }

    public void findUserInfo()
    {
        // The handler dismisses this dialog when a message arrives.
        loadingDialog.show();
        String findCourse = Resource.url+"userInfoRecord/findUserInfo";
        HashMap<String,Object> map=new HashMap<>();
        map.put("userId",loginDto.getUserId());
        RequestManager.getInstance().addToken(UserInfoActivity.this).requestPostByAsyn(findCourse, map, new RequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String response) {
                DataResult dataResult = JSON.parseObject(response,DataResult.class);
                // A result code equal to 0 posts message 1, carrying the raw data object; any other
                // code posts message 0.
                if(dataResult.getCode().equals(0))
                {
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = dataResult.getData();
                    handler.sendMessage(message);
                }else{
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onRequestFailed(String response) {
                handler.sendEmptyMessage(0);
            }
        });
    }

    public void initHandler()
    {
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                loadingDialog.dismiss();
                switch (msg.what)
                {
                    case 1:
                        // msg.obj holds the data object from DataResult; it is turned back into
                        // JSON text and mapped onto User.
                        User user = JSON.parseObject(msg.obj.toString(),User.class);
                        // Picker-backed and read-only fields go through initValue, so blanks show
                        // the placeholder; the EditTexts receive the raw values.
                        name_et.setText(initValue(user.getUserName()));
                        account_et.setText(initValue(user.getUserMobile()));
                        mobile_et.setText(user.getMobile());
                        mail_et.setText(user.getMail());
                        code_et.setText(user.getIdCode());
                        // A missing date shows the placeholder. submitUserInfo recognises it
                        // through dataValue and leaves that date out of the request.
                        if(user.getBirthday()!=null){
                            birthday_et.setText(simpleDateFormat.format(user.getBirthday()));
                        }else{
                            birthday_et.setText("请选择");
                        }
                        nation_et.setText(initValue(user.getNation()));
                        politic_et.setText(initValue(user.getPolitic()));
                        education_et.setText(initValue(user.getEducation()));
                        school_et.setText(user.getSchool());
                        specialty_et.setText(user.getSpecialty());
                        if(user.getEducationDate()!=null){
                            education_date_et.setText(simpleDateFormat.format(user.getEducationDate()));
                        }else{
                            education_date_et.setText("请选择");
                        }
                        job_et.setText(user.getJob());
                        job_level_et.setText(user.getJobLevel());
                        // The stored photo value is appended to Resource.url to form the address
                        // that Glide loads.
                        if(user.getCertificatePhoto()!=null)
                        {
                            Glide.with(UserInfoActivity.this).load(Resource.url+user.getCertificatePhoto()).into(certificate_photo);
                        }
                        break;
                    case 2:
                        Toast.makeText(UserInfoActivity.this,"修改信息成功，请等待管理员审核",Toast.LENGTH_SHORT).show();
                        // Closes the screen once the server has accepted the change.
                        finish();
                        break;
                    case 0:
                        Toast.makeText(UserInfoActivity.this,"请求失败，请稍后重试",Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };

    }

    /**
     * Maps blank values to the picker placeholder. jsoup's isBlank treats null, empty and
     * whitespace-only strings as blank, so null becomes "请选择", while any text with non-space
     * characters is returned unchanged.
     */
    public String initValue(String content)
    {
        if(StringUtil.isBlank(content))
        {
            return "请选择";
        }else{
            return content;
        }
    }

    /**
     * Reverses initValue for submission: exactly "请选择" becomes "" and anything else passes
     * through, so untouched pickers send empty values instead of the placeholder. content must be
     * non-null; the callers pass TextView text.
     */
    public String dataValue(String content)
    {
        if(content.equals("请选择"))
        {
            return "";
        }else{
            return content;
        }
    }

    @OnClick(R.id.submit)
    public void submit()
    {
        // The mobile number is optional: empty input passes, otherwise it must be exactly 11
        // characters. For example, 10 digits shows the error toast and nothing is sent.
        if(StringUtil.isBlank(mobile_et.getEditableText().toString()) || mobile_et.getEditableText().toString().length() == 11) {
            loadingDialog.show();
            // The upload must finish before the save so that serverPath is set when submitUserInfo
            // builds its map. That is why submitUserInfo is called from inside the upload
            // callback.
            if (path != null) {
                String file = Resource.url + "fileUpload/uploadFile";
                RequestManager.getInstance().postFileToServer(file, new File(path), new RequestCallBack<String>() {
                    @Override
                    public void onRequestSuccess(String response) {
                        DataResult dataResult = JSON.parseObject(response, DataResult.class);
                        if (dataResult.getCode().equals(0)) {
                            // Keeps the upload's returned data for the certificatePhoto field,
                            // then continues with the profile save.
                            serverPath = dataResult.getData().toString();
                            submitUserInfo();
                        } else {
                            handler.sendEmptyMessage(0);
                        }
                    }

                    @Override
                    public void onRequestFailed(String response) {
                        handler.sendEmptyMessage(0);
                    }
                });
            } else {
                submitUserInfo();
            }
        }else{
            Toast.makeText(this,"请输入正确手机号",Toast.LENGTH_SHORT).show();
        }
    }

    public void submitUserInfo()
    {
        String url = Resource.url+"userInfoRecord/changeUserInfo";
        HashMap<String,Object> map=new HashMap<>();
        map.put("userId",loginDto.getUserId());
        map.put("mobile",mobile_et.getEditableText().toString());
        map.put("mail",mail_et.getEditableText().toString());
        map.put("idCode",code_et.getEditableText().toString());
        // Picker fields pass through dataValue so an unchosen value is sent as an empty string.
        map.put("nation",dataValue(nation_et.getText().toString()));
        map.put("politic",dataValue(politic_et.getText().toString()));
        map.put("education",dataValue(education_et.getText().toString()));
        map.put("school",school_et.getEditableText().toString());
        map.put("specialty",specialty_et.getEditableText().toString());
        map.put("jobLevel",job_level_et.getEditableText().toString());
        map.put("job",job_et.getEditableText().toString());
        // certificatePhoto is included only when a photo was uploaded, so an unchanged photo is
        // left out of the request.
        if(serverPath!=null){
            map.put("certificatePhoto",serverPath);
        }
        // Dates are sent as Date objects parsed from the displayed text. Both parses share one try
        // block, so if the birthday text fails to parse, educationDate is skipped as well; the
        // request is still sent.
        try {
            if (!dataValue(birthday_et.getText().toString()).equals("")) {
                map.put("birthday", simpleDateFormat.parse(birthday_et.getText().toString()));
            }
            if (!dataValue(education_date_et.getText().toString()).equals("")) {
                map.put("educationDate", simpleDateFormat.parse(education_date_et.getText().toString()));
            }
        }catch (Exception e){

        }
        RequestManager.getInstance().addToken(UserInfoActivity.this).requestPostByAsyn(url, map, new RequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String response) {
                DataResult dataResult = JSON.parseObject(response,DataResult.class);
                if(dataResult.getCode().equals(0))
                {
                    Message message = Message.obtain();
                    // Message 2 makes the handler show the review toast and close the activity.
                    message.what = 2;
                    message.obj = dataResult.getData();
                    handler.sendMessage(message);
                }else{
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onRequestFailed(String response) {
                handler.sendEmptyMessage(0);
            }
        });
    }


    @OnClick(R.id.birthday)
    public void birthDay()
    {
        // The picker opens on today, and its range runs from about a hundred years before the
        // current year up to today. The six flags show only the year, month and day columns,
        // leaving hour, minute and second hidden.
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(new Date());
        Calendar startDate=Calendar.getInstance();
        startDate.set(selectedDate.get(Calendar.YEAR)-100, 1, 1);
        Calendar endDate=Calendar.getInstance();
        endDate.setTime(new Date());

        TimePickerView timePickerView = new TimePickerBuilder(UserInfoActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Formatted with the shared pattern so submitUserInfo can parse it back into a
                // Date.
                birthday_et.setText(simpleDateFormat.format(date));
            }
        }).setType(new boolean[]{true, true, true,false, false, false}).setDate(selectedDate).setRangDate(startDate,endDate).build();
        timePickerView.show();
    }

    @OnClick(R.id.education_date)
    public void educationDate()
    {
        // Same range, initial date and format as birthDay, but the result goes into
        // education_date_et.
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(new Date());
        Calendar startDate=Calendar.getInstance();
        startDate.set(selectedDate.get(Calendar.YEAR)-100, 1, 1);
        Calendar endDate=Calendar.getInstance();
        endDate.setTime(new Date());
        TimePickerView timePickerView = new TimePickerBuilder(UserInfoActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                education_date_et.setText(simpleDateFormat.format(date));
            }
        }).setType(new boolean[]{true, true, true,false, false, false}).setDate(selectedDate).setRangDate(startDate,endDate).build();
        timePickerView.show();
    }


    @OnClick(R.id.nation)
    public void nation(){
        // options1 is the index into this list. The picker has a single level, so option2 and
        // options3 are not used.
        final List<String> nation= PickerUtil.nation();
        OptionsPickerView pvOptions = new OptionsPickerBuilder(UserInfoActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = nation.get(options1);
                nation_et.setText(tx);
            }
        }).build();
        pvOptions.setPicker(nation);
        pvOptions.show();
    }

    @OnClick(R.id.education)
    public void education(){
        // Same single-level picker pattern as nation; the chosen entry is written to education_et.
        final List<String> educationList= PickerUtil.educationList();
        OptionsPickerView pvOptions = new OptionsPickerBuilder(UserInfoActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = educationList.get(options1);
                education_et.setText(tx);
            }
        }).build();
        pvOptions.setPicker(educationList);
        pvOptions.show();
    }

    @OnClick(R.id.politic)
    public void politic(){
        // Same single-level picker pattern as nation; the chosen entry is written to politic_et.
        final List<String> politic= PickerUtil.politic();
        OptionsPickerView pvOptions = new OptionsPickerBuilder(UserInfoActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = politic.get(options1);
                politic_et.setText(tx);
            }
        }).build();
        pvOptions.setPicker(politic);
        pvOptions.show();
    }

    @OnClick({R.id.certificate_photo})
    public void chooseImage() {
        // Allows one image, with a camera option; the result comes back to onActivityResult under
        // REQUEST_IMAGE.
        MultiImageSelector.create(this)
                .showCamera(true)
                .count(1)
                .single()
                .start(this,REQUEST_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // The selector returns paths under "select_result". Only the first path is used,
                // and it goes straight to cropping.
                List<String> images = data.getStringArrayListExtra("select_result");
                if(images!=null && images.size()>0)
                {
                    cropPhoto(images.get(0));
                }
            }
        }
        else if(requestCode == 3)
        {
            if(resultCode == RESULT_OK) {
                Bundle extras = data != null ? data.getExtras() : null;
                Uri uri = extras != null ? (Uri) extras.getParcelable(MediaStore.EXTRA_OUTPUT) : null;
                if (uri == null && cropFile != null) {
                    path = cropFile.getAbsolutePath();
                    Glide.with(UserInfoActivity.this).load(path).into(certificate_photo);
                } else if (uri != null) {
                    try {
                        // Storing path is what makes the next submit upload this image; the
                        // preview loads from the same path.
                        path = PathUtils.getPath(getApplicationContext(), uri);
                        Glide.with(UserInfoActivity.this).load(path).into(certificate_photo);
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    /**
     * Starts the system crop activity on the chosen image, and the result returns through
     * onActivityResult with request code 3. From API 24 on, plain file Uris cannot be handed to
     * other apps, so the output file is shared as a FileProvider content Uri with read and write
     * grants.
     */
    public void cropPhoto(String path) {
        Uri inputUri;
        File file = new File(path);
        inputUri=FileProvider.getUriForFile(this, "com.peldefen.jinneng.fileprovider", file);
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setDataAndType(inputUri, "image/*");
            FileProviderUtils.grantUriPermission(this, intent, inputUri);
            // 增加读写权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            inputUri = Uri.fromFile(file);
            intent.setDataAndType(inputUri, "image/*");
        }
        intent.setDataAndType(inputUri, "image/*");
        intent.putExtra("crop", "true");
        // A crop box ratio of 2 to 3 and an output of 100 by 150 pixels keep the same 2:3 shape,
        // so the crop is not distorted when scaled.
        intent.putExtra("aspectX", 2); // 裁剪框比例
        intent.putExtra("aspectY", 3);
        intent.putExtra("outputX", 100); // 输出图片大小
        intent.putExtra("outputY", 150);
        intent.putExtra("scale", true);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);

        // The cropped image is written to this file, whose Uri goes into EXTRA_OUTPUT;
        // onActivityResult reads it back from that same extra, or from cropFile when the result
        // carries none.
        File image=BitmapUtils.getBitmapDiskFile(getApplicationContext());
        cropFile = image;
        if (Build.VERSION.SDK_INT >= 24) {
            Uri uri = FileProvider.getUriForFile(getApplicationContext(), "com.peldefen.jinneng.fileprovider", image);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

            // 授予目录临时共享权限
            FileProviderUtils.grantUriPermission(this,intent, uri);

            // 设置Intent的Flag
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }else{
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(image));// . 裁剪完成后将输出文件写入到这个文件里面
        }
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString()); // 设置图片格式
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 3);
    }


}
