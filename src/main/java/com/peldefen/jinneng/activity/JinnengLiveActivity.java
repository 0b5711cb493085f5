/*
 * 金能直播: shows the live page the server serves at Resource.url + "live/index.html" in a
 * WebView. Links inside the page stay in the WebView, and back walks the page history first. It
 * reuses the WebView layout of UserPointActivity (user_point_layout) under its own title.
 */
package com.peldefen.jinneng.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.peldefen.jinneng.R;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.view.TitleView;

public class JinnengLiveActivity extends BaseActivity {

	@BindView(R.id.user_point_webview)
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_point_layout);
		ButterKnife.bind(this);
		((TitleView) findViewById(R.id.title)).setTitleString("金能直播");
		webView.setHorizontalScrollBarEnabled(false);//水平不显示
		webView.setVerticalScrollBarEnabled(false); //垂直不显示
		webView.setWebChromeClient(new WebChromeClient() {
		});
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// The live player needs DOM storage and plays without a tap.
		webSettings.setDomStorageEnabled(true);
		webSettings.setMediaPlaybackRequiresUserGesture(false);
		webView.setWebViewClient(new WebViewClient() {//设置不使用默认浏览器
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(Resource.url + "live/index.html");
	}

	@Override
	public void onBackPressed() {
		// Back first walks the page history, then closes the screen.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
