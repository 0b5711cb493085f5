/*
 * Shows a points page bundled in the app's assets inside a WebView and fills it with data fetched
 * for the logged-in user. When the page finishes loading, it triggers the request. A successful
 * reply is posted through a Handler, which hides the loading dialog and passes the data to the
 * page's findLearn function by loading a javascript: URL. The handler must exist before the page
 * loads, because the finished-page callback uses it.
 */
package com.peldefen.jinneng.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;

import java.util.HashMap;

public class UserPointActivity extends BaseActivity {

	@BindView(R.id.user_point_webview)
	WebView webView;
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_point_layout);
		ButterKnife.bind(this);
		initHandler();
		webView.setHorizontalScrollBarEnabled(false);//水平不显示  
		webView.setVerticalScrollBarEnabled(false); //垂直不显示
		webView.setHorizontalFadingEdgeEnabled(false);
		webView.setWebChromeClient(new WebChromeClient() {
		});
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);//设置支持
		webSettings.setBuiltInZoomControls(true);//支持缩放动作
		webView.getSettings().setBuiltInZoomControls(false);//隐藏缩放工具
		webView.setWebViewClient(new WebViewClient() {//设置不使用默认浏览器
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) { // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边

				view.loadUrl(url);

				return true;

			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs on each finished page load, so every load issues a fresh request and shows
				// the loading dialog again.
				requestData();
			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			}

		});
		webView.loadUrl("file:///android_asset/jinnengweb/userPoint.html");    //将网络文件放到assets中时加入的代码

	}

	public void initHandler(){
		// The no-argument Handler binds to the looper of the thread calling initHandler, here the
		// main thread from onCreate, so the WebView is touched only on that thread.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The dialog is dismissed for every message, before the what code is checked.
				loadingDialog.dismiss();
				switch (msg.what){
					case 1:
						String call= "javascript:findLearn("+toScriptArgument(msg.obj)+")";
						System.out.println(call);
						webView.loadUrl(call);
						break;
				}
			}
		};
	}

	/**
	 * Turns the server data into a JavaScript literal. Text that parses as JSON is re-serialized,
	 * and anything that fails to parse is serialized as a quoted string; for example {"a":1} comes
	 * back as {"a":1}. U+2028 and U+2029 are escaped because JavaScript can treat them as line
	 * breaks inside a string in the built call.
	 */
	private String toScriptArgument(Object data) {
		Object value;
		try {
			value = JSON.parse(String.valueOf(data));
		} catch (RuntimeException e) {
			value = String.valueOf(data);
		}
		return JSON.toJSONString(value).replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
	}

	public void requestData(){
		String url= Resource.url+"userPoint/findUserPointInfo";
		HashMap<String, Object> params=new HashMap<>();
		params.put("userId", loginDto.getUserId());
		loadingDialog.show();
		RequestManager.getInstance().requestPostByAsyn(url, params, new RequestCallBack<String>() {
			@Override
			public void onRequestSuccess(String result) {
				DataResult dataResult=JSON.parseObject(result, DataResult.class);
				// Only a code of 0 forwards data; other codes and failed requests send an empty message.
				if(dataResult.getCode().equals(0)){
					Message msg=Message.obtain();
					msg.what=1;
					msg.obj=dataResult.getData();
					handler.sendMessage(msg);
				}else{
					handler.sendEmptyMessage(0);
				}
			}

			@Override
			public void onRequestFailed(String msg) {
				handler.sendEmptyMessage(0);
			}
		});

	}
}
