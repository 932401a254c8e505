/*
 * Asks the server for a training page address and, once it arrives, loads that address into a
 * video-capable web view. onCreate builds the response listener first, then sends the request. The
 * listener stores the returned train_url and only then calls initData, so the web view is looked
 * up and configured only after a successful reply.
 */
package com.velvevo.ui.home;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.ui.LoginActivity;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
import com.velvevo.view.RequestDailog;
import com.velvevo.view.VideoEnabledWebView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * Name:	TrainingActivity
 * Package: com.velvevo.ui.home
 * Description: 培训
 */
public class TrainingActivity extends AppCompatActivity implements View.OnClickListener {
	
	//网络请求类
	private SubscriberOnNextListener<String> trianList;
	private String url;
	private String message;
	private String sendData;
	
	//组件
	private VideoEnabledWebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_training);
		MobclickAgent.onEvent(this, "培训");
		dataCallBack();
		initView();
		getNetworkData();
	}
	
	
	
	/**
	 *
	 * 初始化组件
	 *
	 */
	private void initView() {

		//返回
		findViewById(R.id.train_back).setOnClickListener(this);
	}
	
	
	/**
	 *
	 * 初始化数据
	 *
	 */
	private void initData() {
		webView = findViewById(R.id.train_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);//打开浏览器视频播放功能
		webView.setWebViewClient(new InsideWebViewClient());
		// This method runs only from the success branch of the listener, after url has been
		// assigned.
		webView.loadUrl(url);
	}
	
	
	/**
	 *
	 * 从服务器获取数据
	 *
	 */
	private void getNetworkData() {
		RequestDailog.showDialog(this, "");
		// The request sends an empty JSON object as its body.
		HttpMethods.getInstance().trianURL(new ProgressSubscriber<String>(trianList, this), "{}");
	}
	
	
	/**
	 *
	 * 数据回调
	 *
	 */
	private void dataCallBack() {
		trianList = new SubscriberOnNextListener<String>() {
			@Override
			public void onNext(String resp_data) {
				RequestDailog.closeDialog();
				Log.e("培训url的返回结果", resp_data.toString());
				try {
					JSONObject jb = new JSONObject(resp_data);

					message = jb.getString("message");
					String state = jb.getString("state");
					jb.getString("token");
					if ("PROC_SUCCESS".equals(state)) {
						final JSONObject data = jb.getJSONObject("data");
						// getString throws if train_url is absent, which leaves the page blank and
						// only logs the error.
						url = data.getString("train_url");
						initData();
					} else if ("TOKEN_EXPIRE".equals(state)) {
						Intent intent = new Intent(TrainingActivity.this, LoginActivity.class);
						intent.putExtra("login", true);
						startActivity(intent);
					} else {
						Toast.makeText(TrainingActivity.this, message, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// Parse failures are only logged; no toast is shown and the web view stays
					// unloaded.
					Log.e("错误", e.toString());
				}
			}
		};
	}

	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.train_back:  //返回
				finish();
				break;
		}
	}
	
	
	/**
	 * 在当前 WebView 中打开链接
	 */
	private class InsideWebViewClient extends WebViewClient {
		/**
		 * Loading every navigated link in the same view and returning true keeps browsing inside
		 * this screen instead of handing links to another app.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancelling rejects the load on any certificate error, so such a page does not
			// display.
			handler.cancel();
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("培训");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("培训");
		MobclickAgent.onPause(this);
	}
	
}
