/*
 * Shows a sign-in QR code for one class and renews it every minute. codeToQr makes a random UUID
 * and registers it with the server for classId. On success, it hands the handler a JSON ScanDto
 * holding the scan operation path and the code, which is drawn as a QR image with the launcher
 * icon as its logo. On any failure, codeFail shows an error and the plain icon. Either way, the
 * same runnable is posted to run codeToQr again after 60 seconds, and onDestroy removes the
 * pending run and stops a reply still in flight from posting another.
 */
package com.peldefen.jinneng.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.entity.dto.ScanDto;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;
import com.peldefen.jinneng.view.TitleView;
import com.zxing.createqr.QRCodeUtil;

import java.util.HashMap;
import java.util.UUID;

public class ClassCourseCodeActivity extends BaseActivity {
    Handler handler;
    /**
     * The launcher icon, used both as the logo inside the QR image and as the image shown after a
     * failure.
     */
    Bitmap bitmap;
    String trainingClassName;
    String title;
    TitleView titleView;
    Integer classId;

    /**
     * what values that tell the handler whether to draw a QR or show the error.
     */
    final int codeSuccess = 1;
    final int codeFail = 2;
    Integer signType;
    TextView trainingNameTv, messageTv;
    ImageView imageView;
    Runnable runnable;
    boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_course_code_activity);
        classId = getIntent().getIntExtra("classId", 0);
        trainingClassName = getIntent().getStringExtra("className");
        initView();
        initHandler();
        // The first code is requested right away; later ones come from runnable.
        codeToQr();
    }

    public void initView() {
        titleView = findViewById(R.id.title);
        titleView.setTitleString(title);
        imageView = findViewById(R.id.code_image);
        trainingNameTv = findViewById(R.id.training_name_tv);
        trainingNameTv.setText(trainingClassName);
        messageTv = findViewById(R.id.message_tv);

        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        runnable = new Runnable() {
            @Override
            public void run() {
                // Re-enters codeToQr, which posts this runnable again, giving a new code every 60
                // seconds.
                codeToQr();
            }
        };
    }

    public void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case codeSuccess:
                        // msg.obj is the ScanDto JSON, so the QR encodes the operation path
                        // together with the code; the message line is cleared after a successful
                        // render.
                        imageView.setImageBitmap(QRCodeUtil.addCreateLogoQR(getApplicationContext(), msg.obj.toString(), bitmap, getWindowManager()));
                        messageTv.setText("");
                        break;
                    case codeFail:
                        messageTv.setText("生成二维码失败，请检查网络连接");
                        imageView.setImageBitmap(bitmap);
                        break;
                }
            }
        };
    }

    /**
     * Shows the error and also schedules a retry in 60 seconds, so a failed code is retried
     * without user action.
     */
    public void codeFail() {
        Message msg = Message.obtain();
        msg.what = codeFail;
        handler.sendMessage(msg);
        if (!destroyed) {
            handler.postDelayed(runnable, 60 * 1000);
        }
    }

    public void codeToQr() {
        String url = Resource.url + "classCourse/codeToClassCourse";
        // Each call registers a fresh random code, so every renewal shows a different QR.
        String code = UUID.randomUUID().toString();
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("classId", classId);
        RequestManager.getInstance().addToken(ClassCourseCodeActivity.this).requestPostByAsyn(url, params, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object response) {
                DataResult dataResult = JSON.parseObject(response.toString(), DataResult.class);
                if (dataResult.getCode() == 0) {
                    Message msg = Message.obtain();
                    ScanDto scanDto = new ScanDto();
                    scanDto.setOperatonUrl("classCourse/userScanCode");
                    scanDto.setResultCode(code);
                    msg.what = codeSuccess;
                    msg.obj = JSON.toJSONString(scanDto);
                    handler.sendMessage(msg);
                    // Scheduled on success too, which is what rotates the code each minute.
                    if (!destroyed) {
                        handler.postDelayed(runnable, 60 * 1000);
                    }
                } else {
                    codeFail();
                }
            }

            @Override
            public void onRequestFailed(String error) {
                codeFail();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending renewal run posted to the handler.
        destroyed = true;
        handler.removeCallbacks(runnable);
    }

    @Override
    public void finish() {
        super.finish();
    }
}
