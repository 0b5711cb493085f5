/*
 * Displays one news item in an X5 WebView. A bundled HTML page loads, and when it finishes, its
 * getNewsDetail script is called with the data URL and parameters from the launching intent. Links
 * open inside the same view, and the back key walks that view's history. Downloads are split by
 * type: PDFs are saved under an sdcard path and opened in PdfViewActivity, and other files go by
 * URL to TbsFileActivity. The start time is captured on creation, and finish runs addViewRecord
 * before closing.
 */
package com.peldefen.jinneng.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.peldefen.jinneng.R;
import com.peldefen.jinneng.util.AlertUtil;
import com.peldefen.jinneng.util.Resource;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

/**
 * 新闻详情显示页x5
 */
public class ScrollNewsDetail extends AppCompatActivity {

	private WebView detailWebView;// 显示新闻内容
	String dataUrl;
	String addRecordUrl;
	String params;
	Date startViewTime, endViewTime;
	long startTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail_layout);
		detailWebView = (WebView) findViewById(R.id.detail_webview);
		startViewTime = new Date();
		// The "dataUrl" extra is a path relative to the server base in Resource.url; "params" and
		// "addRecordUrl" are used as given.
		dataUrl = Resource.url + getIntent().getStringExtra("dataUrl");
		params = getIntent().getStringExtra("params");
		addRecordUrl = getIntent().getStringExtra("addRecordUrl");
		startTime = System.currentTimeMillis();

		initView();
		postRetainRecord();
	}

	private void initView() {

		detailWebView.loadUrl("file:///android_asset/jinnengweb/scrolldetail.html");
		detailWebView.setVerticalFadingEdgeEnabled(false);
		detailWebView.setHorizontalFadingEdgeEnabled(false);
		// 设置加载css、js权限
		detailWebView.getSettings().setJavaScriptEnabled(true);
		// 设置加载html页面
		detailWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView arg0, int arg1, String arg2, String arg3) {
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps every link navigation inside this
				// WebView.
				view.loadUrl(url);
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				// This runs after every finished page load. dataUrl is wrapped in quotes, but
				// params is inserted as is, so it must already be a valid script expression. For
				// example, params {"id":3} gives getNewsDetail("…news/1",{"id":3}).
				detailWebView.loadUrl("javascript:getNewsDetail(" + "\"" + dataUrl + "\"" + "," + params + ")");

			}
		});
		// 设置页面进度条
		detailWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
			}
		});
		// 设置下载监听
		detailWebView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				if (url.endsWith(".pdf")) {
					String[] tempStrArr = url.split("/");
					// The local name is "sdcard/" plus the last URL path segment. For example, a
					// URL ending in /docs/a.pdf maps to sdcard/a.pdf, and that same name is the
					// cache key checked next.
					final String filename = "sdcard/" + tempStrArr[tempStrArr.length - 1];
					if (!fileIsExists(filename)) {
						HttpUtils httpUtils = new HttpUtils();
						// 弹出进度条
						final ProgressDialog progressDialog = AlertUtil.showProgressDlg(ScrollNewsDetail.this, "",
								"正在下载资源，请稍后..", false, false, new DialogInterface.OnCancelListener() {

									@Override
									public void onCancel(DialogInterface arg0) {
									}

								});

						// 开启下载
						httpUtils.download(url, filename, true, true, new RequestCallBack<File>() {
							@Override
							public void onSuccess(ResponseInfo<File> responseInfo) {
								progressDialog.cancel();
								Intent intent = new Intent();
								intent.setClass(ScrollNewsDetail.this, PdfViewActivity.class);
								intent.putExtra("filename", filename);
								startActivity(intent);
							}

							@Override
							public void onFailure(HttpException e, String s) {
								progressDialog.cancel();
								// Removes the partly written file so a later tap does not find it
								// and open it as if it were complete.
								new File(filename).delete();
							}
						});

					} else {
						// 直接打开pdf文件
						Intent intent = new Intent();
						intent.setClass(ScrollNewsDetail.this, PdfViewActivity.class);
						intent.putExtra("filename", filename);
						startActivity(intent);
					}

				} else {
					Intent intent = new Intent();
					intent.setClass(ScrollNewsDetail.this, TbsFileActivity.class);
					intent.putExtra("docUrl", url);
					startActivity(intent);
				}
			}

		});

	}

	private void postRetainRecord() {

	}

	private void postAddRecord(HashMap<String, Object> params) {

	}

	public boolean fileIsExists(String file) {
		try {
			File f = new File(file);
			if (!f.exists()) {
				return false;
			}

		} catch (Exception e) {
			// Any exception while checking counts as a missing file, so the caller downloads it
			// again.
			return false;
		}
		return true;
	}

	/**
	 * 返回键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && detailWebView.canGoBack()) {
			// Back first steps through pages opened inside the WebView; the activity handles the
			// key only when there is no history left.
			detailWebView.goBack(); // goBack()表示返回webView的上一页面
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		// This runs on every finish path, including the back key, before the activity closes.
		addViewRecord();
		super.finish();
	}

	private void addViewRecord() {

	}
}
