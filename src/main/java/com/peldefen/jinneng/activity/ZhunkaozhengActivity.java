/*
 * Shows a form page from the app's local HTML assets in a WebView and links it to the user-info
 * service. Each time a page finishes loading, requestData fetches the user's info, and the handler
 * passes it into the page by calling the page's getUserInfo function with the JSON. The page calls
 * back through the "jinneng" JavaScript interface to submit edits. Those calls run on a WebView
 * thread, not the main thread, so they and the network callbacks only post Messages. The
 * main-thread Handler does all the dialog, toast, picker and WebView work.
 */
package com.peldefen.jinneng.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.giftedcat.easylib.selector.MultiImageSelector;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ZhunkaozhengActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView webView;
    Handler handler;
    private static final int REQUEST_IMAGE = 1;
    private static final int CROP_IMAGE = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhunkaozheng);
        ButterKnife.bind(this);
        initHandler();
        initWebView();
    }

    public void initHandler() {
        // The no-argument Handler binds to the looper of the thread that creates it, which is the
        // main thread here because onCreate calls initHandler.
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                switch (message.what) {
                    // Case 1: user info loaded; the login's company name is added before the info
                    // is handed to the page.
                    case 1:
                        loadingDialog.dismiss();
                        Map map = JSON.parseObject(message.obj.toString(), Map.class);
                        map.put("companyName", loginDto.getBusinessCompanyName());
                        // the server keeps the photo's path; the page shows it by its full address
                        if (map.get("certificatePhoto") != null) map.put("certificatePhoto", Resource.url + map.get("certificatePhoto"));
                        // The map is inlined as a JavaScript object literal, so the page must
                        // define a global getUserInfo.
                        webView.loadUrl("javascript:getUserInfo(" + JSON.toJSONString(map) + ")");
                        break;
                    // Case 2: sent when a submission starts.
                    case 2:
                        loadingDialog.show();
                        break;
                    // Case 3: opens a single-image picker with a camera option; the result comes
                    // back to this activity under REQUEST_IMAGE.
                    case 3:
                        MultiImageSelector selector = MultiImageSelector.create(ZhunkaozhengActivity.this);
                        selector.showCamera(true);
                        selector.count(1);
                        selector.single();
                        selector.start(ZhunkaozhengActivity.this, REQUEST_IMAGE);
                        break;
                    // Case 4 closes the screen after a successful update.
                    case 4:
                        loadingDialog.dismiss();
                        Toast.makeText(ZhunkaozhengActivity.this, "修改信息成功", Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                    // Case 5 carries the failure text in obj, as built by sendFailure.
                    case 5:
                        loadingDialog.dismiss();
                        Toast.makeText(ZhunkaozhengActivity.this, message.obj.toString(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
    }

    public void initWebView() {
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalFadingEdgeEnabled(false);
        final WebChromeClient wvcc = new WebChromeClient() {
        };
        webView.setWebChromeClient(wvcc);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);          //支持缩放
        settings.setBuiltInZoomControls(true);
        settings.setBlockNetworkImage(false);
        // 隐藏缩放按钮
        webView.getSettings().setBuiltInZoomControls(false);
        // setMixedContentMode exists only from API 21, hence the guard.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);//设置 https 和 http 混合使用
        }
        // Page scripts reach JsInterface as the global object jinneng.
        webView.addJavascriptInterface(new JsInterface(), "jinneng");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);//使用当前WebView处理跳转
                return true;//true表示此事件在此处被处理，不需要再广播
            }

            //Html Load Finished
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                requestData();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });
        webView.loadUrl("file:///android_asset/jinnengweb/zhunkaozheng.html");
    }

    /**
     * Code 0 posts the data as message 1. A non-zero code or a failed request reports the same
     * text through message 5.
     */
    public void requestData() {
        loadingDialog.show();
        String url = Resource.url + "userInfoRecord/findUserInfo";
        HashMap<String, Object> map = new HashMap();
        map.put("userId", loginDto.getUserId());
        RequestManager.getInstance().addToken(this)
                .requestPostByAsyn(url, map, new RequestCallBack<String>() {
                    @Override
                    public void onRequestSuccess(String response) {
                        DataResult message = JSON.parseObject(response, DataResult.class);
                        if (message.getCode().equals(0)) {
                            Message msg = Message.obtain();
                            msg.what = 1;
                            msg.obj = message.getData();
                            handler.sendMessage(msg);
                        } else {
                            sendFailure("获取信息失败");
                        }
                    }

                    @Override
                    public void onRequestFailed(String errorMessage) {
                        sendFailure("获取信息失败");
                    }
                });
    }

    private void sendFailure(String text) {
        Message msg = Message.obtain();
        msg.what = 5;
        msg.obj = text;
        handler.sendMessage(msg);
    }

    private class JsInterface {
        /**
         * Called from page script on a WebView thread, so it asks the handler to show the loading
         * dialog instead of showing it here.
         */
        @JavascriptInterface
        public void submitUserInfo(String paramsJson) {
            Message msg = Message.obtain();
            msg.what = 2;
            handler.sendMessage(msg);
            final HashMap submitMap = JSON.parseObject(paramsJson, HashMap.class);
            Object certificatePhoto = submitMap.get("certificatePhoto");
            if(certificatePhoto != null && !certificatePhoto.toString().startsWith("http://") && !certificatePhoto.toString().startsWith("https://")){
                String photoUrl = Resource.url + "fileUpload/uploadFile";
                RequestManager.getInstance().postFileToServer(photoUrl,new File(certificatePhoto.toString()),new RequestCallBack<Object>() {
                    @Override
                    public void onRequestSuccess(Object response) {
                        DataResult dataResult = JSON.parseObject(response.toString(),DataResult.class);
                        if(dataResult.getCode().equals(0)){
                            // The server's path for the uploaded file replaces the local path in
                            // submitMap.
                            submitMap.put("certificatePhoto",dataResult.getData().toString());
                        }
                    }

                    @Override
                    public void onRequestFailed(String errorMessage) {
                        checkStatus("");
                    }

                    // Appends addInfo to the upload failure text; with "" the toast shows only
                    // that text.
                    private void checkStatus(String addInfo){
                        sendFailure("上传照片失败" + addInfo);
                    }

                });
            }

        }
    }


}
