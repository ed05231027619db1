/*
 * Shows two web pages in tabs, each in its own WebView with a shared progress bar. The first tab
 * loads in onActivityCreated, and the second loads only the first time its tab is chosen. Each
 * tab's WebViewClient sets a loaded flag when a page finishes, and switchTab checks that flag
 * before loading again, then swaps the underline colours and which WebView is visible. getInstance
 * returns one shared object until that object is destroyed.
 */
package com.brideria.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.brideria.activity.R;
import com.brideria.config.ServerConfig;

public class MessageFragment extends BaseFragment implements View.OnClickListener {
	private WebView secondWebView;
	private WebView firstWebView;

	private LinearLayout firstTab;
	private LinearLayout secondTab;

	/**
	 * Shared by both tabs' WebViewClients, which show it when a page starts loading and hide it
	 * when the page finishes or fails.
	 */
	ProgressBar progressBar;
	private ImageView firstLine;
	private ImageView secondLine;
	private BaseFragment.BaseHandler pageHelper;
	private Context context;
	/**
	 * Set by the tabs' WebViewClients when a page finishes; while false, switchTab loads that
	 * tab's URL.
	 */
	boolean firstLoaded;
	boolean secondLoaded;
	/**
	 * getInstance hands every caller the same fragment object until that fragment is destroyed.
	 */
	private static MessageFragment instance;

	public static MessageFragment getInstance(){
		if(instance == null) {
			instance = new MessageFragment();
		}
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the slot only if it still points at this object, so destroying an older instance
		// does not drop a newer one.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		pageHelper = new BaseFragment.BaseHandler(this);
		// Runs after onCreateView in the fragment lifecycle, so firstWebView has already been
		// found.
		loadFirstPage(ServerConfig.recommendUrl);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 创建要启动的 View
		View view = inflater.inflate(R.layout.fragmentmessage, container, false);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		firstWebView = (WebView) view.findViewById(R.id.messagewebview01);
		secondWebView = (WebView) view.findViewById(R.id.messagewebview02);
		secondLine = (ImageView) view.findViewById(R.id.message_line02);
		firstLine = (ImageView) view.findViewById(R.id.message_line01);
		secondTab = (LinearLayout) view.findViewById(R.id.message_tab02);
		firstTab = (LinearLayout) view.findViewById(R.id.message_tab01);
		progressBar = (ProgressBar)view.findViewById(R.id.messagewebview_bar);


		secondTab.setOnClickListener(this);
		firstTab.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.message_tab01:
				switchTab(R.id.message_tab01);
				break;
			case R.id.message_tab02:
				switchTab(R.id.message_tab02);
				break;
			default:
				break;
		}
	}

	private void switchTab(int tabNum){
		// Any id other than message_tab02 is treated as the first tab.
		if (tabNum == R.id.message_tab02) {
			firstLine.setBackgroundColor(getResources().getColor(R.color.line_color));
			secondLine.setBackgroundColor(getResources().getColor(R.color.bt_color));
			if (!secondLoaded) loadSecondPage(ServerConfig.systemUrl);
			secondWebView.setVisibility(View.VISIBLE);
			firstWebView.setVisibility(View.GONE);
		}else{
			if(!firstLoaded) loadFirstPage(ServerConfig.recommendUrl);
			secondLine.setBackgroundColor(getResources().getColor(R.color.line_color));
			firstLine.setBackgroundColor(getResources().getColor(R.color.bt_color));
			firstWebView.setVisibility(View.VISIBLE);
			secondWebView.setVisibility(View.GONE);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void loadFirstPage(String url) {

			WebSettings settings = firstWebView.getSettings();
			// LOAD_NO_CACHE makes every load fetch from the network, ignoring the WebView cache.
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			// 设置此属性，可任意比例缩放
			settings.setUseWideViewPort(true);
			// 设置支持JavaScript
			settings.setJavaScriptEnabled(true);
			settings.setBuiltInZoomControls(true);
			settings.setSupportZoom(true);

			// 请求网址
			firstWebView.loadUrl(url);
			firstWebView.setWebViewClient(new FirstTabWebViewClient(this));
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void loadSecondPage(String url) {
		WebSettings settings = secondWebView.getSettings();
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 设置此属性，可任意比例缩放
		settings.setUseWideViewPort(true);
		// 设置支持JavaScript
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);

		// 请求网址
		secondWebView.loadUrl(url);
		secondWebView.setWebViewClient(new SecondTabWebViewClient(this));
	}

	@Override
	protected void onRequestDone(){
		super.onRequestDone();
		// Also hides any progress dialog once a request completes.
		dismissProgress();
	}
}
