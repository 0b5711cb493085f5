/*
 * Shows the user's profile in a bundled HTML page and sends edits back to the server. The page
 * loads from the asset folder. Each time a page finishes loading, requestData fetches the profile,
 * and the handler passes it to the page's getUserInfo script. The page talks back through the
 * jinneng bridge: chooseImage opens the picker, then the crop screen, and the crop result goes to
 * getImageSrc. submitUserInfo uploads a local photo if needed, then saves the edits. Work coming
 * from bridge and network callbacks reaches the screen through one Handler keyed by message codes
 * 1 to 5.
 */
package com.peldefen.jinneng.activity;

import android.content.Intent;
import android.graphics.Bitmap;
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
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.giftedcat.easylib.selector.MultiImageSelector;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewUserInfoActivity extends BaseActivity {
    /**
     * Request code for the image selector; onActivityResult uses it to tell the selector's result
     * from the crop result.
     */
    private static final int REQUEST_IMAGE = 1;
    /**
     * Request code for the crop screen; onActivityResult also expects this same value back as the
     * crop screen's result code.
     */
    private static final int CROP_IMAGE = 9;
    /**
     * Bundled page folder; isLocalPage compares the current address against this prefix.
     */
    private static final String PAGE_BASE_URL = "file:///android_asset/jinnengweb/";

    @BindView(R.id.webview)
    WebView webView;

    /**
     * Written by the WebViewClient callbacks and read by isLocalPage on the bridge's thread;
     * volatile makes each write visible to that other thread.
     */
    private volatile String currentPageUrl;

    /**
     * Created in onCreate on the main thread, so messages posted from bridge or network callbacks
     * are handled on that thread.
     */
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_user_info_activity);
        ButterKnife.bind(this);
        // The handler must exist before the page loads, because page-finish callbacks and bridge
        // calls both post to it.
        initHandler();
        initWebView();
    }

    @OnClick(R.id.submit_button)
    public void submit() {
        // Runs the page's submitInfo script; edits only come back if that script calls the
        // bridge's submitUserInfo.
        webView.loadUrl("javascript:submitInfo()");
    }

    public void initHandler() {
        // Message codes: 1 passes the fetched profile JSON to the page, 2 shows the loading
        // dialog, 3 opens the single-image picker, 4 reports a saved edit and closes the screen, 5
        // reports a failed request; other codes do nothing.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        loadingDialog.dismiss();
                        // msg.obj is the response's data, and its toString must be JSON object
                        // text for this parse to give a map.
                        Map user = JSON.parseObject(msg.obj.toString(), Map.class);
                        // the server keeps the photo's path; the page shows it by its full address
                        if (user.get("certificatePhoto") != null) user.put("certificatePhoto", Resource.url + user.get("certificatePhoto"));
                        // The map is serialised back to JSON and spliced in as an object-literal
                        // argument of the script call.
                        webView.loadUrl("javascript:getUserInfo(" + JSON.toJSONString(user) + ")");
                        break;
                    case 2:
                        loadingDialog.show();
                        break;
                    case 3:
                        MultiImageSelector selector = MultiImageSelector.create(NewUserInfoActivity.this);
                        selector.showCamera(true);
                        selector.count(1);
                        selector.single();
                        // One image, with a camera entry; the pick comes back to onActivityResult
                        // under REQUEST_IMAGE.
                        selector.start(NewUserInfoActivity.this, REQUEST_IMAGE);
                        break;
                    case 4:
                        loadingDialog.dismiss();
                        Toast.makeText(NewUserInfoActivity.this, "修改信息成功", Toast.LENGTH_SHORT).show();
                        // The screen closes only after the server has confirmed the change.
                        finish();
                        break;
                    case 5:
                        loadingDialog.dismiss();
                        Toast.makeText(NewUserInfoActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
    }

    //初始化WebView
    public void initWebView() {
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalFadingEdgeEnabled(false);
        WebChromeClient wvcc = new WebChromeClient() {
        };
        webView.setWebChromeClient(wvcc);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); //js支持
        webSettings.setSupportZoom(true);     //是否支持放大缩小
        webSettings.setBuiltInZoomControls(true);
        webSettings.setBlockNetworkImage(false);
        // This later call overrides the one above, so the built-in zoom controls end up off.
        webView.getSettings().setBuiltInZoomControls(false);
        // setMixedContentMode exists only from API 21, hence the guard; the mode lets an https
        // page load http resources.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Exposes JsInterface's annotated methods to page scripts as the object jinneng.
        webView.addJavascriptInterface(new JsInterface(), "jinneng");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link opens in this same WebView; onPageStarted then records the new
                // address.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                // Tracked so that bridge calls can tell which page is showing.
                currentPageUrl = s;
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                currentPageUrl = s;
                // Runs after every finished page, so each navigation shows the loading dialog and
                // fetches the profile again.
                requestData();
            }
        });
        webView.loadUrl(PAGE_BASE_URL + "user_info.html");
    }

    private boolean isLocalPage() {
        String url = currentPageUrl;
        // True only for an address under the bundled folder with no "..", e.g. PAGE_BASE_URL +
        // "user_info.html"; null, before any page has started, and any remote address give false.
        return url != null && url.startsWith(PAGE_BASE_URL) && !url.contains("..");
    }

    public void requestData() {
        // Dismissed when the callback posts message 1 or 5.
        loadingDialog.show();
        String url = Resource.url + "userInfoRecord/findUserInfo";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", loginDto.getUserId());
        RequestManager.getInstance().addToken(this).requestPostByAsyn(url, params, new RequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String result) {
                DataResult dataResult = JSON.parseObject(result, DataResult.class);
                // Code 0 marks success and sends the data on as message 1; any other code, or a
                // failed request, posts message 5.
                if (dataResult.getCode().equals(0)) {
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = dataResult.getData();
                    handler.sendMessage(message);
                } else {
                    handler.sendEmptyMessage(5);
                }
            }

            @Override
            public void onRequestFailed(String error) {
                handler.sendEmptyMessage(5);
            }
        });
    }

    /**
     * Sends the edited fields as given; message 4 then closes the screen, while message 5 keeps it
     * open with an error toast.
     */
    public void updateUserInfo(HashMap<String, Object> params) {
        String url = Resource.url + "userInfoRecord/changeUserInfo";
        RequestManager.getInstance().addToken(this).requestPostByAsyn(url, params, new RequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String result) {
                DataResult dataResult = JSON.parseObject(result, DataResult.class);
                if (dataResult.getCode().equals(0)) {
                    Message message = Message.obtain();
                    message.what = 4;
                    message.obj = dataResult.getData();
                    handler.sendMessage(message);
                } else {
                    handler.sendEmptyMessage(5);
                }
            }

            @Override
            public void onRequestFailed(String error) {
                handler.sendEmptyMessage(5);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_IMAGE:
                if (resultCode == RESULT_OK) {
                    // The selector returns its picks as the "select_result" list; only the first
                    // path is sent to the crop screen.
                    List<String> paths = data.getStringArrayListExtra("select_result");
                    if (paths != null && paths.size() > 0) {
                        Intent intent = new Intent(this, CropImageActivity.class);
                        intent.putExtra("imagePath", paths.get(0));
                        startActivityForResult(intent, CROP_IMAGE);
                    }
                }
                break;
            case CROP_IMAGE:
                // This compares resultCode, not requestCode, with CROP_IMAGE, so the crop screen
                // must return 9 as its result code for the image to reach the page.
                if (resultCode == CROP_IMAGE) {
                    String result = data.getStringExtra("result");
                    // The cropped image's path is wrapped in single quotes, so getImageSrc
                    // receives it as a JS string.
                    webView.loadUrl("javascript:getImageSrc('" + result + "')");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Bridge methods run on a WebView background thread, so each one posts its screen work to the
     * handler.
     */
    private class JsInterface {
        @JavascriptInterface
        public void submitUserInfo(String data) {
            // Calls are ignored while the WebView shows any page outside the bundled folder.
            if (!isLocalPage()) {
                return;
            }
            Message msg = Message.obtain();
            msg.what = 2;
            handler.sendMessage(msg);
            HashMap<String, Object> params = JSON.parseObject(data, HashMap.class);
            Object certificatePhoto = params.get("certificatePhoto");
            if (certificatePhoto != null && !certificatePhoto.toString().startsWith("http://") && !certificatePhoto.toString().startsWith("https://")) {
                String url = Resource.url + "fileUpload/uploadFile";
                RequestManager.getInstance().postFileToServer(url, new File(certificatePhoto.toString()), new RequestCallBack<Object>() {
                    @Override
                    public void onRequestSuccess(Object result) {
                        DataResult dataResult = JSON.parseObject(result.toString(), DataResult.class);
                        if (dataResult.getCode().equals(0)) {
                            params.put("certificatePhoto", dataResult.getData().toString());
                            updateUserInfo(params);
                        } else {
                            checkStatus("");
                        }
                    }

                    @Override
                    public void onRequestFailed(String error) {
                        checkStatus("");
                    }

                    // Both upload failure paths end here; the argument is ignored and message 5 is
                    // posted.
                    private void checkStatus(String msg) {
                        handler.sendEmptyMessage(5);
                    }
                });
            }else{
                updateUserInfo(params);
            }
        }

        @JavascriptInterface
        public void chooseImage() {
            Message msg = Message.obtain();
            msg.what = 3;
            handler.sendMessage(msg);
        }
    }
}
