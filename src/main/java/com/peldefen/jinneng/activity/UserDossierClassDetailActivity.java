/*
 * Shows one training class's details and links to its course list, classmates' scores and
 * comments. onCreate reads classId (default 0) and dossierType (default 1) from the intent, builds
 * the handler in initView, then requestData sends classId as professionalClassId. The handler
 * parses a ProfessionClass, formats the start and end dates, and maps the numeric level, mode and
 * type codes to fixed labels. An unknown code leaves an empty label. The three click handlers pass
 * classId on, and dossierType decides which course screen opens.
 */
package com.peldefen.jinneng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.entity.ProfessionClass;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class UserDossierClassDetailActivity extends BaseActivity {

    @BindView(R.id.training_name)
    TextView training_name;
    @BindView(R.id.title_tv1)
    TextView title_tv1;
    @BindView(R.id.department)
    TextView department;
    @BindView(R.id.start_time)
    TextView start_time;
    @BindView(R.id.end_time)
    TextView end_time;
    @BindView(R.id.num)
    TextView num;
    @BindView(R.id.level)
    TextView level;
    @BindView(R.id.mode)
    TextView mode;
    @BindView(R.id.type)
    TextView type;

    /**
     * Defaults to 0 when the intent carries no "classId"; that 0 is then sent to the server and
     * passed to every linked screen.
     */
    Integer classId;

    /**
     * 1, also the default, opens DossierCourseActivity; any other value opens
     * ClassDossierCourseActivity.
     */
    Integer dossierType;

    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_dossier_class_detail);
        ButterKnife.bind(this);
        classId = getIntent().getIntExtra("classId", 0);
        dossierType = getIntent().getIntExtra("dossierType", 1);
        // initView creates the handler, so it must run before requestData or the response would
        // find handler null.
        initView();
        requestData();
    }

    public void initView() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                loadingDialog.dismiss();
                switch (msg.what) {
                    case 1:
                        ProfessionClass professionClass = JSON.parseObject(msg.obj.toString(), ProfessionClass.class);
                        // The pattern gives a four-digit year, then a two-digit month and a
                        // two-digit day, each followed by its unit character.
                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
                        training_name.setText(professionClass.getRealClassName());
                        title_tv1.setText(professionClass.getProfessionalClassName());
                        department.setText(professionClass.getOrganizer());
                        start_time.setText(sdf1.format(professionClass.getStartDate()));
                        end_time.setText(sdf1.format(professionClass.getEndDate()));
                        // The number is turned into text before display; if it were passed as an
                        // Integer, setText(int) would treat it as a string resource id.
                        num.setText(professionClass.getClassOrder().toString());
                        // The Integer code is unboxed for the switch. 1 to 3 select the three
                        // level labels; for example, 2 shows the second one. Anything else writes
                        // an empty string.
                        switch (professionClass.getProfessionalClassLevel()) {
                            case 1:
                                level.setText("晋能集团");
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

                        // Mode codes 1 to 4 each select a fixed label; other values clear the
                        // text.
                        switch (professionClass.getProfessionalClassMode()) {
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

                        // Type codes 1 to 4 each select a fixed label; other values clear the
                        // text.
                        switch (professionClass.getProfessionalClassType()) {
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
                                break;
                        }


                        break;

                    default:
                        break;
                }
            }
        };
    }

    @OnClick(R.id.class_course_layout)
    public void toClassCourse() {
        // Comparing the Integer with the int literal unboxes it, so the values are compared, not
        // references.
        if(dossierType == 1) {
            Intent intent = new Intent(this, DossierCourseActivity.class);
            intent.putExtra("classId", classId);
            startActivity(intent);
        }else{
            Intent intent = new Intent(this, ClassDossierCourseActivity.class);
            intent.putExtra("classId", classId);
            startActivity(intent);
        }
    }

    @OnClick(R.id.class_mate_layout)
    public void toClassMate() {
        // The classmate score screen receives the same classId as the detail request.
        Intent intent = new Intent(this, ClassMateScoreActivity.class);
        intent.putExtra("classId", classId);
        startActivity(intent);
    }

    @OnClick(R.id.comment_container)
    public void comment_container() {
        // Opens the class comment screen for this classId.
        Intent intent = new Intent(this, ClassCommentActivity.class);
        intent.putExtra("classId", classId);
        startActivity(intent);
    }

    public void requestData() {
        String url = Resource.url + "professionalClass/findClassById";
        HashMap<String, Object> map = new HashMap<>();
        // The server expects the id under the key professionalClassId, while the intents in this
        // class use "classId".
        map.put("professionalClassId", classId);
        RequestManager.getInstance().addToken(this).requestPostByAsyn(url, map, new RequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String response) {
                DataResult result = JSON.parseObject(response, DataResult.class);
                // Only code 0 is forwarded as what = 1; other codes and failures leave the fields
                // as laid out.
                if (result.getCode().equals(0)) {
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = result.getData();

                    handler.sendMessage(message);
                }
            }

            @Override
            public void onRequestFailed(String error_msg) {

            }
        });
    }


}
