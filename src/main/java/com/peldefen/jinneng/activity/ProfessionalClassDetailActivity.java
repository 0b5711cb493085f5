/*
 * Shows the details of one professional class. onCreate binds the views, builds a main-thread
 * handler and sends a POST with the classId extra. A response with code 0 is forwarded to the
 * handler as message 1, which parses the class, formats its dates, and maps the numeric level,
 * mode and type codes to fixed labels. Any unknown code leaves that label blank.
 */
package com.peldefen.jinneng.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.entity.ProfessionClass;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class ProfessionalClassDetailActivity extends BaseActivity {
    @BindView(R.id.training_name)
    TextView training_name;
    @BindView(R.id.title_tv1)
    TextView title_tv1;
    @BindView(R.id.start_time)
    TextView start_time;
    @BindView(R.id.end_time)
    TextView end_time;
    @BindView(R.id.department)
    TextView department;
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.level)
    TextView level;
    @BindView(R.id.mode)
    TextView mode;
    @BindView(R.id.num)
    TextView num;
    Handler handler;
    /**
     * Read from the "classId" extra, defaulting to 0 when absent, and sent as professionalClassId.
     */
    Integer classId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profession_class_detail_layout);
        ButterKnife.bind(this);
        classId = getIntent().getIntExtra("classId", 0);
        initView();
        requestData();
    }

    public void initView() {
        // The handler is created from onCreate, so it is tied to the main looper and the view
        // updates run there, whatever thread the request callback uses.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The loading dialog is dismissed for every message, before what is checked.
                loadingDialog.dismiss();
                if (msg.what == 1) {
                    // obj holds the response's data field, and its string form is parsed again as
                    // a ProfessionClass.
                    ProfessionClass professionClass = JSON.parseObject(msg.obj.toString(), ProfessionClass
                            .class);
                    // The pattern prints a four-digit year, a two-digit month and a two-digit day,
                    // each followed by its Chinese unit character. It is used for both the start
                    // date and the end date.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
                    training_name.setText(professionClass.getRealClassName());
                    title_tv1.setText(professionClass.getProfessionalClassName());
                    department.setText(professionClass.getOrganizer());
                    start_time.setText(format.format(professionClass.getStartDate()));
                    end_time.setText(format.format(professionClass.getEndDate()));
                    num.setText(professionClass.getClassOrder().toString());
                    // Level codes 1 to 3 get fixed labels, and any other value clears the text.
                    // The mode and type switches below do the same for codes 1 to 4.
                    int professionLevelType = professionClass.getProfessionalClassLevel();
                    switch (professionLevelType) {
                        case 1:
                            level.setText("示例总部");
                            break;
                        case 2:
                            level.setText("二级公司");
                            break;
                        case 3:
                            level.setText("公司内训");
                            break;
                        default:
                            level.setText("");
                            break;
                    }
                    int professionModeType = professionClass.getProfessionalClassMode();
                    switch (professionModeType) {
                        case 1:
                            mode.setText("面授学习");
                            break;
                        case 2:
                            mode.setText("在线学习");
                            break;
                        case 3:
                            mode.setText("外派学习");
                            break;
                        case 4:
                            mode.setText("组织活动");
                            break;
                        default:
                            mode.setText("");
                            break;

                    }
                    int professoinType = professionClass.getProfessionalClassType();
                    switch (professoinType) {
                        case 1:
                            type.setText("岗位培训");
                            break;
                        case 2:
                            type.setText("技能培训");
                            break;
                        case 3:
                            type.setText("安全培训");
                            break;
                        case 4:
                            type.setText("素质培训");
                            break;
                        default:
                            type.setText("");
                    }
                }
            }
        };
    }

    public void requestData() {
        String url = Resource.url + "professionalClass/findClassById";
        HashMap<String, Object> params = new HashMap<>();
        params.put("professionalClassId", classId);
        // A token is added before the asynchronous POST. Only a DataResult whose code equals 0
        // sends message 1. Other codes and onRequestFailed send nothing, so the views keep their
        // layout text.
        RequestManager.getInstance().addToken(this).requestPostByAsyn(url, params, new RequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String data) {
                DataResult dataResult = JSON.parseObject(data, DataResult.class);
                if (dataResult.getCode().equals(0)) {
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = dataResult.getData();
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onRequestFailed(String data) {

            }
        });
    }
}
