/*
 * Shows the URL from the launching intent in a WebView with JavaScript, DOM storage, zoom and file
 * access enabled and the cache off. Intent extras decide whether a loading GIF appears and whether
 * the navigation bar is hidden, so readIntentExtras must run before initViews, which reads those
 * flags. Page events go to WebviewTitleChromeClient and WebviewClient, downloads are handed to any
 * app that handles ACTION_VIEW for the link, and the WebView is destroyed together with the
 * activity.
 */
package com.brideria.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brideria.utils.PaykeeApp;
import com.brideria.view.GifView;

public class WebviewActivity extends BaseActivity{
	private RelativeLayout navLayout;
	private WebView webView;
	TextView titleText;
	private ImageView backImage;
	ProgressBar progressBar;
	private boolean isRead;//是否阅读
	GifView loadingView;
	boolean showLoading;
	boolean toCardPay;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PaykeeApp.getInstance().addActivity(this);
		setContentView(R.layout.activity_webview);
		readIntentExtras();
		initViews();
	}
	private void readIntentExtras(){
		// showLoading starts false and is only ever set to true here, so the extra is read twice
		// purely to confirm it.
		if(null!=getIntent()&&getIntent().getBooleanExtra("isShowLoading", false)){
			showLoading = getIntent().getBooleanExtra("isShowLoading", false);
		}
		toCardPay = getIntent().getBooleanExtra("tocardpay", false);
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		WebSettings settings = webView.getSettings();
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setAllowFileAccess(true);
		settings.setLoadWithOverviewMode(true);
		// setMixedContentMode exists from API 21; compatibility mode lets secure pages load some
		// insecure content the way a browser does.
		if (Build.VERSION.SDK_INT >= 21) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		settings.setDomStorageEnabled(true);//设置可使用本地存储
		settings.setUseWideViewPort(true);//调整到适合webview
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);// 显示放大缩小
		settings.setSupportZoom(true);// 可以缩放
		webView.loadUrl(getIntent().getStringExtra("url"));//webview的url
		webView.setWebChromeClient(new WebviewTitleChromeClient(this));
		webView.setWebViewClient(new WebviewClient(this));
		webView.setDownloadListener(new ExternalDownloadListener());
	}
	/**
	 * Public with a single View parameter, the signature Android needs for a handler named in a
	 * layout's onClick attribute; it finishes the activity.
	 */
	public void goBack(View v) {
		WebviewActivity.this.finish();
	}
	private void initViews(){
		isRead = getIntent().getBooleanExtra("isread", false);
		if(showLoading){
			loadingView = (GifView) this.findViewById(R.id.loading);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setMovieResource(R.drawable.loading);
		}
		webView = (WebView) this.findViewById(R.id.wv_webview_web);
		progressBar = (ProgressBar) this.findViewById(R.id.pb_webview_bar);
		titleText = (TextView) this.findViewById(R.id.webview_title);
		backImage = (ImageView) this.findViewById(R.id.countSafeImageViewBack);
		navLayout = (RelativeLayout) this.findViewById(R.id.webview_navrel);
		// Hiding this layout when tocardpay is set also hides the back image inside it.
		if(toCardPay){
			navLayout.setVisibility(View.GONE);
		}
		backImage.setOnClickListener(new WebviewCloseListener(this));
		initWebView();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the WebView's resources once the activity's own teardown has run.
		webView.destroy();
	}
	private class ExternalDownloadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,String contentDisposition, String mimetype, long contentLength) {//监听下载
			// The download link is opened with ACTION_VIEW, so another app handles the file and
			// the WebView fetches nothing itself.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			startActivity(intent);
		}
	}
}
