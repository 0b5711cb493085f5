/*
 * Shows a QR code that users scan to sign in to one training class, and renews the code every
 * minute. codeToQr creates a random UUID and registers it with the server together with the class
 * id and signType. On success it builds a ScanDto as JSON, holding the code and a scan endpoint
 * path, and the handler draws it as a QR image with the app icon as logo. On failure codeFail
 * shows an error message and the plain icon instead. In both cases the shared runnable is posted
 * to run codeToQr again after 60 seconds. This forms a loop that onDestroy ends by removing the
 * runnable.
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
import com.peldefen.jinneng.constants.SignType;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.entity.dto.ScanDto;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;
import com.peldefen.jinneng.view.TitleView;
import com.zxing.createqr.QRCodeUtil;

import java.util.HashMap;
import java.util.UUID;

public class TrainingCodeActivity extends BaseActivity {
    TitleView titleView;
    String title;
    ImageView imageView;
    TextView trainingNameTv,messageTv;
    /**
     * Both read from the Intent with default 0 and sent with every code registration.
     */
    Integer trainingClassId,signType;
    String trainingClassName;
    /**
     * App icon bitmap, used both as the QR logo and as the fallback image on failure.
     */
    Bitmap bitmap;

    /**
     * Message what codes shared by the request callbacks and the handler.
     */
    final int codeSuccess=1;
    final int codeFail=2;
    Runnable runnable;

    Handler handler;
    boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.training_code_activity);

        this.trainingClassId=getIntent().getIntExtra("trainingClassId",0);
        this.signType=getIntent().getIntExtra("signType",SignType.SIGNIN);
        this.title=getIntent().getStringExtra("title");
        this.trainingClassName=getIntent().getStringExtra("trainingClassName");

        this.initView();
        this.initHandler();
        this.codeToQr();

    }

    public void initView(){
        this.titleView=findViewById(R.id.title);
        this.titleView.setTitleString(title);
        imageView=findViewById(R.id.code_image);
        trainingNameTv=findViewById(R.id.training_name_tv);
        trainingNameTv.setText(trainingClassName);
        this.messageTv=findViewById(R.id.message_tv);
        TrainingCodeActivity.this.bitmap=
                BitmapFactory.decodeResource(TrainingCodeActivity.this.getResources(),R.mipmap.ic_launcher);

        // One runnable instance, so that removeCallbacks in onDestroy can find and cancel the
        // pending renewal.
        runnable=new Runnable() {
            @Override
            public void run() {
                TrainingCodeActivity.this.codeToQr();
            }
        };
    }

    public void initHandler(){
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case codeSuccess:
                        // msg.obj is the ScanDto JSON string, so the QR encodes both the endpoint
                        // path and the new code.
                        TrainingCodeActivity.this.imageView.setImageBitmap(QRCodeUtil.addCreateLogoQR(getApplicationContext(),
                                msg.obj.toString(), TrainingCodeActivity.this.bitmap, getWindowManager()));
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

    public void codeFail(){
        if(destroyed) return;
        Message msg=Message.obtain();
        msg.what=codeFail;
        handler.sendMessage(msg);
        // A failure is retried after the same interval: 60 * 1000 * 1 = 60000 ms.
        handler.postDelayed(runnable,60*1000*1);
    }

    public void codeToQr(){
        String url= Resource.url+"/trainingClass/codeToTrainingClass";
        // A new code on every call; it is final because the callback puts it into the ScanDto once
        // the server accepts it.
        final String code= UUID.randomUUID().toString();
        HashMap<String,Object> map=new HashMap<>();
        map.put("trainingCode",code);
        map.put("triningClassId",trainingClassId);
        map.put("signType",signType);
        RequestManager.getInstance().addToken(this).requestPostByAsyn(url, map, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                if(destroyed) return;
                DataResult dataResult= JSON.parseObject(result.toString(),DataResult.class);
                if(dataResult.getCode()==0){
                    Message msg=Message.obtain();
                    ScanDto scanDto=new ScanDto();
                    scanDto.setOperatonUrl("trainingClass/userScanCode");
                    scanDto.setResultCode(code);
                    msg.what=codeSuccess;
                    msg.obj= JSON.toJSONString(scanDto);
                    handler.sendMessage(msg);

                    // Each accepted code schedules exactly one next run, so codes rotate roughly
                    // every minute plus request time.
                    handler.postDelayed(runnable,60*1000*1);
                }
                else {
                    TrainingCodeActivity.this.codeFail();
                }
            }

            @Override
            public void onRequestFailed(String message) {
                TrainingCodeActivity.this.codeFail();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag keeps a reply still in flight from posting the runnable again, and removing the
        // runnable ends the renewal loop when the screen closes.
        destroyed=true;
        handler.removeCallbacks(runnable);
    }

    @Override
    public void finish() {
        super.finish();


    }
}
