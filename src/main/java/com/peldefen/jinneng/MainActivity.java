/*
 * Runs the app's home screen: a title bar with the signed-in user's company, name and score, above
 * a five-tab bottom bar that opens on the middle tab. onCreate builds the tabs, asks for storage
 * and camera permissions, creates the message handler, wires the title-bar clicks and starts a
 * version check. onResume schedules a score lookup two seconds later. The network callbacks shown
 * here pass their results as Messages to handler (score as what 1, scan toast as what 4) or to
 * toUrlHandler (update dialog). Results from the QR scanner and the points screen come back
 * through onActivityResult, which either posts the scanned code to the server or switches tabs.
 */
package com.peldefen.jinneng;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.hjm.bottomtabbar.BottomTabBar;
import com.jaeger.library.StatusBarUtil;
import com.peldefen.jinneng.activity.BaseActivity;
import com.peldefen.jinneng.activity.KeywordActivity;
import com.peldefen.jinneng.activity.NewsUserCentreActivity;
import com.peldefen.jinneng.activity.PointActivity;
import com.peldefen.jinneng.constants.MainResult;
import com.peldefen.jinneng.constants.PointType;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.entity.dto.LoginDto;
import com.peldefen.jinneng.entity.dto.ScanDto;
import com.peldefen.jinneng.fragment.ArtisanFragment;
import com.peldefen.jinneng.fragment.AudioVisualFragment;
import com.peldefen.jinneng.fragment.BookRecommandFragment;
import com.peldefen.jinneng.fragment.ExamFragment;
import com.peldefen.jinneng.fragment.LearnFragment;
import com.peldefen.jinneng.util.AppVersion;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.SharePreferencesUtil;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;
import com.peldefen.jinneng.view.NewMainTitleView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.zxing.activity.CaptureActivity;

import java.util.HashMap;
import java.util.List;

public class MainActivity extends BaseActivity {
    /**
     * Both permissions are requested together by verifyStoragePermissions.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    /**
     * Request code for the first of the two identical storage requests made in
     * verifyStoragePermissions.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Request code for the second of those two requests.
     */
    private static final int REQUEST_CODE_WRITE_SETTINGS = 2;
    /**
     * Only read through fragmentIndex(); nothing in this class changes it from 0.
     */
    int fragmentIndex = 0;
    /**
     * Created in appInfo before the version request starts, so the request's callback always finds
     * it set.
     */
    Handler toUrlHandler;
    /**
     * handler shows score and toast updates on the UI thread; delayHandler is replaced on every
     * findScore call.
     */
    Handler handler, delayHandler;
    NewMainTitleView mainTitleView;
    /**
     * Static reference to the most recently created MainActivity, set in onCreate.
     */
    public static Activity weak;
    BottomTabBar bottomTabBar;// 底部导航

    /**
     * The delayed score query most recently built by findScore.
     */
    Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainTitleView = findViewById(R.id.title);
        // Each new instance overwrites the static reference with itself.
        weak = this;
        StatusBarUtil.setColor(this, getResources().getColor(R.color.tab_select), 0);
        bottomTabBar = findViewById(R.id.main_bottom_bar);
        // The order of addTabItem calls fixes the indices that setCurrentTab uses elsewhere: 0
        // exam, 1 audio-visual, 2 learn, 3 academy, 4 artisan.
        bottomTabBar.init(getSupportFragmentManager())
                .addTabItem("在线考试", R.drawable.kaoshi, ExamFragment.class)
                .addTabItem("在线视听", R.drawable.shiting, AudioVisualFragment.class)
                .addTabItem("学习", R.drawable.xuexi, LearnFragment.class)
                .addTabItem("晋能书院", R.drawable.shuyuan, BookRecommandFragment.class)
                .addTabItem("能工巧匠", R.drawable.gongjiang, ArtisanFragment.class);
        // Index 2 selects the LearnFragment tab.
        bottomTabBar.setCurrentTab(2);
        verifyStoragePermissions(this);
        scanPermissions();
        // initHandler must run before any request whose callback posts to handler.
        initHandler();
        initView();
        appInfo();
    }

    /**
     * 初始化页面信息
     */
    public void initView() {
        // loginDto is not declared in this class; its company and user names fill the title bar.
        mainTitleView.company_name.setText(loginDto.getBusinessCompanyName());
        mainTitleView.name.setText("Hello,"+loginDto.getUserName());
        mainTitleView.scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//扫描二维码
                Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
                // The scanner's answer returns under MainResult.SIGN and is handled in
                // onActivityResult.
                startActivityForResult(intent, MainResult.SIGN);
            }
        });
        mainTitleView.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//用户信息
                Intent intent = new Intent(MainActivity.this, NewsUserCentreActivity.class);
                startActivity(intent);
            }
        });
        mainTitleView.point_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//跳转到积分荣耀界面
                Intent intent = new Intent(MainActivity.this, PointActivity.class);
                // PointActivity's result code decides which tab onActivityResult selects.
                startActivityForResult(intent, MainResult.POINT);
            }
        });
        // One listener is shared by the keyword and sousuo views, so both open the search screen.
        View.OnClickListener search = new View.OnClickListener() {
            @Override
            public void onClick(View v) {//搜索
                Intent intent = new Intent(MainActivity.this, KeywordActivity.class);
                startActivity(intent);
            }
        };
        mainTitleView.keyword.setOnClickListener(search);
        mainTitleView.sousuo.setOnClickListener(search);
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public int getVersion() {
        // Returns the installed versionCode, or 0 if the package lookup throws
        // NameNotFoundException.
        PackageManager manager;
        PackageInfo info = null;
        int versionCode = 0;
        try {
            manager = this.getPackageManager();
            info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public void appInfo() {
        // Created on the main thread, so the update dialog is built there even though the request
        // callback may run elsewhere. The bundle key data carries the download URL and msg carries
        // the update text.
        toUrlHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                final String url = msg.getData().get("data").toString();
                String msg1 = msg.getData().get("msg").toString();
                AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
                alert.setTitle("版本更新");
                alert.setMessage(msg1);
                alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming hands the URL to whichever app handles ACTION_VIEW for it.
                        // The dialog has only a confirm button.
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                });
                alert.create().show();
            }
        };
        String url = Resource.appUrl + "appversion/findAppVersion";
        HashMap<String, Object> hashMap = new HashMap<>();
        // appName selects which app's version record the server returns.
        hashMap.put("appName","jndl");
        RequestManager.getInstance().addToken(this).requestPostByAsyn(url, hashMap, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object data) {
                DataResult dataResult = JSON.parseObject(data.toString(),DataResult.class);
                // The server must answer with code 0 and non-empty data. For example, a server apk
                // version of 12 against an installed 10 posts the dialog, while 10 against 10
                // posts nothing.
                if (dataResult.getCode()==0){
                    if (dataResult.getData() != null&&!dataResult.getData().equals("")){
                        AppVersion appVersion = JSON.parseObject(dataResult.getData().toString(),AppVersion.class);
                        if (appVersion.getAndroidApkVersion()>getVersion()){
                            Bundle bundle = new Bundle();
                            bundle.putString("data",appVersion.getAndroidApkUrl());
                            bundle.putString("msg",appVersion.getUpdateContent());
                            Message message = new Message();
                            message.setData(bundle);
                            toUrlHandler.sendMessage(message);
                        }
                    }
                }
            }

            @Override
            public void onRequestFailed(String errorInfo) {
                // A failed version check is only printed, and the screen stays as it is.
                System.out.println(errorInfo);
            }
        });
    }

    /**
     * handler消息初始化
     */
    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // what 1 carries the score and what 4 carries toast text; any other what is
                // ignored.
                switch (msg.what) {
                    case 1:
                        if (msg.obj != null) {
                            mainTitleView.score.setText(msg.obj.toString());
                        } else {
                            // A missing score is shown as 0.
                            mainTitleView.score.setText("0");
                        }
                        break;
                    case 4:
                        if (msg.obj != null) {
                            Toast.makeText(MainActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                        }
                        break;
                }
            }
        };
    }

    /**
     * Only the read permission is checked. If it is missing, both storage permissions are
     * requested twice, with codes 1 and 2. Any exception is caught and printed, so onCreate
     * continues.
     */
    public static void verifyStoragePermissions(Activity activity) {
        try {
            //检测是否有读的权限
            int permission = ActivityCompat.checkSelfPermission(activity,
                    "android.permission.READ_EXTERNAL_STORAGE");
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有权限，去申请读写权限，会弹出对话框
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE,REQUEST_CODE_WRITE_SETTINGS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 扫描权限申请
     */
    private void scanPermissions() {
        // The granted and denied callbacks are empty, so the outcome does not change anything in
        // this class.
        AndPermission.with(this)
                .permission(Permission.Group.CAMERA, Permission.Group.STORAGE)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                    }
                })
                .start();
    }

    /**
     * 查询积分成长值
     */
    public void findScore() {
        // Each call makes a new Handler and Runnable and posts it 2000 ms ahead without removing
        // earlier posts. Every onResume therefore queues one more score query.
        delayHandler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                String url = Resource.url + "userRank/findUserScore";
                HashMap<String, Object> hashMap = new HashMap<>();
                // The query is keyed by the userId from loginDto.
                hashMap.put("userId", loginDto.getUserId());
                RequestManager.getInstance().addToken(MainActivity.this).requestPostByAsyn(url, hashMap, new RequestCallBack<Object>() {
                    @Override
                    public void onRequestSuccess(Object data) {
                        DataResult dataResult = JSON.parseObject(data.toString(), DataResult.class);
                        if (dataResult.getCode() == 0) {
                            Message message = Message.obtain();
                            message.what = 1;
                            // The data is turned into a String before it is handed to the UI
                            // thread. Null stays null, so the handler shows 0.
                            message.obj = dataResult.getData() != null ? dataResult.getData().toString() : null;
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onRequestFailed(String errorInfo) {
                    }
                });
            }
        };
        delayHandler.postDelayed(runnable, 2000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        findScore();
    }

    public int fragmentIndex() {
        return fragmentIndex;
    }

    /**
     * 切换底部导航到指定页
     */
    public void changePosition(int position) {
        // position follows the tab order set in onCreate, from 0 to 4.
        bottomTabBar.setCurrentTab(position);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The user is re-read from the shared-preferences key userInfo on every result. The local
        // loginDto hides the one used elsewhere in the class.
        SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(this);
        LoginDto loginDto = JSON.parseObject(sharePreferencesUtil.doSearchString("userInfo"), LoginDto.class);
        // Only a successful scan is handled here. The scanner puts the raw QR text in the
        // qr_scan_result extra.
        if (resultCode == RESULT_OK && requestCode == MainResult.SIGN) {
            Bundle bunlde = data.getExtras();
            String beforeScan = bunlde.getString("qr_scan_result");
            if (beforeScan != null) {
                final ScanDto scanDto;
                try {
                    // QR text that is not valid JSON for ScanDto shows a toast and returns before
                    // any request is sent.
                    scanDto = JSON.parseObject(beforeScan, ScanDto.class);
                } catch (JSONException e) {
                    Toast.makeText(this, "识别二维码失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                //发送请求
                String url = Resource.url + scanDto.getOperatonUrl();
                // The request sends the QR's resultCode together with the user id as a string.
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("code", scanDto.getResultCode());
                hashMap.put("userId", String.valueOf(loginDto.getUserId()));
                RequestManager.getInstance().addToken(this).requestPostByAsyn(url, hashMap, new RequestCallBack<Object>() {
                    @Override
                    public void onRequestSuccess(Object data) {
                        // Code 0 toasts the returned data; any other code toasts the server's msg.
                        // The handler skips the toast when that value is null.
                        DataResult dataResult = JSON.parseObject(data.toString(), DataResult.class);
                        Message msg = Message.obtain();
                        msg.what = 4;
                        if (dataResult.getCode() == 0) {
                            msg.obj = dataResult.getData();
                        } else {
                            msg.obj = dataResult.getMsg();
                        }
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onRequestFailed(String errorInfo) {
                        // A network failure always produces the same fixed toast text.
                        Message msg = new Message();
                        msg.what = 4;
                        msg.obj = "发送请求失败，请检查网络连接";
                        handler.sendMessage(msg);
                    }
                });
            } else {
                Toast.makeText(this, "识别二维码失败", Toast.LENGTH_SHORT).show();
            }
        }
        // This is checked separately from the scan branch and does not require RESULT_OK, so any
        // result code from PointActivity selects a case.
        if (requestCode == MainResult.POINT) {
            switch (resultCode) {
                // ENTER leaves the current tab unchanged.
                case PointType.ENTER:
                    break;
                case PointType.NEWS:
                    // The first fragment in the manager's list must be a LearnFragment, or this
                    // cast throws ClassCastException. Its inner index is reset to 0 after
                    // switching to the learn tab.
                    LearnFragment fragment = (LearnFragment) getSupportFragmentManager().getFragments().get(0);
                    bottomTabBar.setCurrentTab(2);
                    fragment.fragmentIndex(0);
                    break;
                // This branch resets the LearnFragment's inner index, like NEWS does, but selects
                // tab 1, the audio-visual tab.
                case PointType.VIDEO:
                    fragment = (LearnFragment) getSupportFragmentManager().getFragments().get(0);
                    bottomTabBar.setCurrentTab(1);
                    fragment.fragmentIndex(0);
                    break;
                // DAY, WEEK, MONTH, BROWSE and ONLINEEXAM all select tab 0, the exam tab.
                case PointType.DAY:
                    bottomTabBar.setCurrentTab(0);
                    break;
                case PointType.WEEK:
                    bottomTabBar.setCurrentTab(0);
                    break;
                case PointType.MONTH:
                    bottomTabBar.setCurrentTab(0);
                    break;
                case PointType.BROWSE:
                    bottomTabBar.setCurrentTab(0);
                    break;
                case PointType.ONLINEEXAM:
                    bottomTabBar.setCurrentTab(0);
                    break;
                // Any unlisted result code is handled like NEWS: learn tab, inner index 0.
                default:
                    fragment = (LearnFragment) getSupportFragmentManager().getFragments().get(0);
                    bottomTabBar.setCurrentTab(2);
                    fragment.fragmentIndex(0);
                    break;
            }
        }
    }
}
