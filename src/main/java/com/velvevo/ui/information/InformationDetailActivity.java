/*
 * Shows one news item handed over by the previous screen: it loads the item's page in a WebView
 * and, at the same time, asks the server for a share link for that item. The reply handler stores
 * that link, and the share button only opens the one-key share panel once it is set. Two extra
 * panel entries run an SMS status check, whose reply opens member or group selection with the
 * item's subject and the trimmed link. Full-screen web video is moved into video_fullView by the
 * inner chrome client; the back key, orientation and lifecycle hooks all check the xCustomView
 * field.
 */
package com.velvevo.ui.information;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.velvevo.R;
import com.velvevo.bean.infor.InforListBean;
import com.velvevo.ui.LoginActivity;
import com.velvevo.ui.member.SelectGroupActivity;
import com.velvevo.ui.member.SelectMemberActivity;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
import com.velvevo.view.RequestDailog;
import com.velvevo.view.VideoEnabledWebChromeClient;
import com.velvevo.view.VideoEnabledWebView;
import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 资讯详情活动类
 */
public class InformationDetailActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Reply handlers built in dataCallBack; they must exist before any request is sent, since each
	 * request wraps one of them in a ProgressSubscriber.
	 */
	private SubscriberOnNextListener<String> shareInfor;
	private SubscriberOnNextListener<String> checkSMS;
	private SubscriberOnNextListener<String> checkSMS2;
	/**
	 * JSON body of the share-link request, for example {"news_id":"123"} for an item whose id is
	 * 123.
	 */
	private String sendData;
	/**
	 * Share link from the server; it stays null until a PROC_SUCCESS reply carries data.share_url,
	 * and showShare does nothing while it is null.
	 */
	private String shareUrl;
	/**
	 * shareUrl without its first seven characters; it is set only in showShare, so the SMS
	 * callbacks send whatever the last opened share panel computed.
	 */
	private String myShareUrl;
	/**
	 * Last server message, overwritten by every reply handler and shown in a toast when the state
	 * is neither success nor token expiry.
	 */
	private String message;
	/** 从上一个页面传递过来的资讯对象 */
	private InforListBean inforListBean;
	/** 标识符 */
	private String FLAG = "flag";
	/** 资讯详情 */
	private static final String INFOR_DETAIL = "infor_detail";
	/** 资讯主题 */
	private static final String INFOR_SUBJECT = "infor_subject";
	/** 资讯url */
	private static final String INFOR_URL = "infor_url";
	/**
	 * Extra key under which the starting Intent must carry a non-null InforListBean;
	 * getNetworkData and initData dereference it without a check.
	 */
	private static final String INFORMATION_BEAN = "information_bean";
	/** 网络加载页面 */
	private VideoEnabledWebView webView;
	/**
	 * Chrome client actually installed on the WebView; it handles full-screen video.
	 */
	private myWebChromeClient xwebchromeclient;
	private VideoEnabledWebChromeClient webChromeClient;
	private FrameLayout video_fullView;// 全屏时视频加载view
	/**
	 * Non-null exactly while a full-screen video view is shown; inCustomView, onKeyDown and
	 * onHideCustomView all test it.
	 */
	private View xCustomView;
	/**
	 * Callback from the WebView for the current full-screen view; it is called when that view is
	 * closed so the page can resume its inline player.
	 */
	private WebChromeClient.CustomViewCallback xCustomViewCallback;
	/** 资讯标题栏 */
	private RelativeLayout topRl;
	/** 整个资讯页面布局 */
	private LinearLayout inforLl;

	/** 初始化布局*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Call order matters: the reply handlers are built before the request that uses shareInfor
		// is sent, and the WebView is set up before onResume touches it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_detail);
		//umeng 数据统计
		MobclickAgent.onEvent(this, "资讯详情");
		//前一个页面传递过来的资讯对象
		inforListBean = (InforListBean) getIntent().getSerializableExtra(INFORMATION_BEAN);
		//回调函数
		dataCallBack();
		//初始化组件相关设置
		initView();
		//执行网络请求
		getNetworkData();
		//初始化数据
		initData();
	}

	/** 初始化view */
	private void initView() {
		//返回键->点击监听
		findViewById(R.id.information_detail_img).setOnClickListener(this);
		//分享按钮的点击监听
		findViewById(R.id.information_detail_share).setOnClickListener(this);
		//全屏时视频加载view
		video_fullView = findViewById(R.id.video_fullView);
		//资讯标题栏
		topRl = findViewById(R.id.infor_detail_top);
		//整个资讯页面
		inforLl = findViewById(R.id.infor_detail_ll);
	}

	/** 初始化网络请求*/
	private void getNetworkData() {
		//加载对话框
		RequestDailog.showDialog(this, "");
		// Request body has a single key, news_id, taken from the incoming bean.
		Map<String, String> map = new HashMap<>();
		map.put("news_id", inforListBean.getNews_id());
		//发送数据 map 转 json
		sendData = JSON.toJSON(map).toString();
		// The dialog opened above is closed in shareInfor when a reply arrives.
		HttpMethods.getInstance().shareInforUrl(new ProgressSubscriber<>(shareInfor, this), sendData);
	}

	/** 初始化数据*/
	@SuppressLint("SetJavaScriptEnabled")
	private void initData() {
		webView = findViewById(R.id.webView);
		View nonVideoLayout = findViewById(R.id.nonVideoLayout);
		ViewGroup videoLayout = findViewById(R.id.videoLayout);
		//noinspection all
		View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
		// Overridden with an empty body, so progress updates from this client have no effect.
		webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView)
		{
			@Override
			public void onProgressChanged(WebView view, int progress) {

			}
		};
		// This callback is only used by webChromeClient, but the code below installs xwebchromeclient on
		// the WebView, so fullscreen here is handled through myWebChromeClient and video_fullView.
		webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
			@Override
			public void toggledFullscreen(boolean fullscreen) {
				if (fullscreen) {
					WindowManager.LayoutParams attrs = getWindow().getAttributes();
					// Flags are added with OR and later cleared with AND NOT, so any other window
					// flags are kept.
					attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
					attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
					getWindow().setAttributes(attrs);
					// The low-profile system UI flag exists only from API 14, so older devices
					// skip that call.
					if (android.os.Build.VERSION.SDK_INT >= 14) {
						//noinspection all
						getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
					}
				} else {
					WindowManager.LayoutParams attrs = getWindow().getAttributes();
					attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
					attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
					getWindow().setAttributes(attrs);
					if (android.os.Build.VERSION.SDK_INT >= 14) {
						//noinspection all
						getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
					}
				}
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		// Wide viewport with overview mode lays the page out at its own viewport width, then zooms
		// out to fit the screen.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		xwebchromeclient = new myWebChromeClient();
		webView.setWebChromeClient(xwebchromeclient);
		webView.setWebViewClient(new InsideWebViewClient());
		// Page loading runs alongside the share-link request; neither waits for the other.
		webView.loadUrl(inforListBean.getHtml_url());
	}

	/** 回调函数 */
	private void dataCallBack() {
		//分享资讯的回调
		shareInfor = new SubscriberOnNextListener<String>() {
			@Override
			public void onNext(String resp_data) {
				RequestDailog.closeDialog();
				Log.e("分享资讯url的返回结果", resp_data.toString());
				try {
					// getString throws if message, state or token is missing; the catch below then
					// logs it and leaves shareUrl unchanged.
					JSONObject jb = new JSONObject(resp_data);
					message = jb.getString("message");
					String state = jb.getString("state");
					jb.getString("token");
					if ("PROC_SUCCESS".equals(state)) {
						//获取json子对象
						JSONObject data = jb.getJSONObject("data");
						if (data != null && !data.toString().equals("") && !data.toString().equals("[]")) {
							shareUrl = data.getString("share_url");
						}
					} else if ("TOKEN_EXPIRE".equals(state)) {
						//Token过期的话
						Intent intent = new Intent(InformationDetailActivity.this, LoginActivity.class);
						// On token expiry the login screen is opened on top; this activity is not
						// finished.
						intent.putExtra("login", true);
						startActivity(intent);
					} else {
						Toast.makeText(InformationDetailActivity.this, message, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					Log.e("错误", e1.toString());
				}
			}
		};
		//点击会员短信的按钮回调事件
		checkSMS = new SubscriberOnNextListener<String>() {
			@Override
			public void onNext(String resp_data) {
				Log.e("检查短信状态的返回结果", resp_data.toString());
				try {
					JSONObject jb = new JSONObject(resp_data);
					message = jb.getString("message");
					String state = jb.getString("state");
					jb.getString("token");
					if ("PROC_SUCCESS".equals(state)) {
						// Success opens member selection; the subject and myShareUrl set by
						// showShare go along under the shared extra keys.
						Intent intent = new Intent(InformationDetailActivity.this, SelectMemberActivity.class);
						//标识符
						intent.putExtra(FLAG, INFOR_DETAIL);
						//资讯主题
						intent.putExtra(INFOR_SUBJECT, inforListBean.getSubject());
						//资讯url
						intent.putExtra(INFOR_URL, myShareUrl);
						startActivity(intent);
					} else if ("TOKEN_EXPIRE".equals(state)) {
						Intent intent = new Intent(InformationDetailActivity.this, LoginActivity.class);
						intent.putExtra("login", true);
						startActivity(intent);
					} else {
						Toast.makeText(InformationDetailActivity.this, message, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e1) {
					Log.e("错误", e1.toString());
				}
			}
		};
		//点击群组短信的按钮回调事件
		checkSMS2 = new SubscriberOnNextListener<String>() {
			@Override
			public void onNext(String resp_data) {
				Log.e("检查短信状态的返回结果", resp_data.toString());
				try {
					JSONObject jb = new JSONObject(resp_data);
					message = jb.getString("message");
					String state = jb.getString("state");
					jb.getString("token");
					if ("PROC_SUCCESS".equals(state)) {
						// Same flow as checkSMS, except that success opens group selection instead
						// of member selection.
						Intent intent = new Intent(InformationDetailActivity.this, SelectGroupActivity.class);
						intent.putExtra(FLAG, INFOR_DETAIL);
						intent.putExtra(INFOR_SUBJECT, inforListBean.getSubject());
						intent.putExtra(INFOR_URL, myShareUrl);
						startActivity(intent);
					} else if ("TOKEN_EXPIRE".equals(state)) {
						Intent intent = new Intent(InformationDetailActivity.this, LoginActivity.class);
						intent.putExtra("login", true);
						startActivity(intent);
					} else {
						Toast.makeText(InformationDetailActivity.this, message, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e1) {
					Log.e("错误", e1.toString());
				}
			}
		};
	}

	/** 事件的点击监听 */
	@Override
	public void onClick(View view) {
		// Only the back image and the share button register this listener, in initView.
		switch (view.getId()) {
			case R.id.information_detail_img:
				//返回键->销毁本activity
				finish();
				break;
			case R.id.information_detail_share:
				//分享按钮监听->弹出分享框
				showShare();
				break;
		}
	}

	/** 初始化分享 */
	private void showShare() {
		// No share address yet (its reply has not come or failed): nothing to share.
		if (shareUrl == null) {
			return;
		}
		Log.e("shareurl的地址", shareUrl);
		//去掉链接开头的7个字符
		myShareUrl = shareUrl.substring(7);
		Log.e("截取后shareurl的地址", myShareUrl);
		// The SDK is initialised each time the panel is built, just before OnekeyShare is used.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		Bitmap enableLogo = BitmapFactory.decodeResource(getResources(), R.drawable.infor_detail_member);
		String label = "会员短信";
		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {
				// The request body is an empty JSON object; the reply goes to checkSMS, which
				// decides whether member selection opens.
				HttpMethods.getInstance().checkSmsStatus(new ProgressSubscriber<String>(checkSMS, InformationDetailActivity.this), "{}");

			}
		};
		oks.setCustomerLogo(enableLogo, label, listener);
		Bitmap enableLogo2 = BitmapFactory.decodeResource(getResources(), R.drawable.infor_detail_group);
		String label2 = "群组短信";
		View.OnClickListener listener2 = new View.OnClickListener() {
			public void onClick(View v) {
				// Same check as above, but the reply goes to checkSMS2 for group selection.
				HttpMethods.getInstance().checkSmsStatus(new ProgressSubscriber<String>(checkSMS2, InformationDetailActivity.this), "{}");
			}

		};
		oks.setCustomerLogo(enableLogo2, label2, listener2);
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle(inforListBean.getSubject());
		// text是分享文本
		oks.setText(inforListBean.getExcerpt());
		//缩略图图片
		oks.setImageUrl(inforListBean.getThumbnail_url());
		//请求分享的链接
		oks.setUrl(shareUrl);
		oks.show(InformationDetailActivity.this);
	}
	/** 点击返回键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While a video is full screen, back only leaves full screen and is consumed; otherwise
		// the page is blanked to stop its media, and the activity finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (inCustomView()) {
				hideCustomView();
				return true;
			}
			webView.loadUrl("about:blank");
			finish();
		}
		// Returning false leaves the key event to the default handling, including after the finish
		// above.
		return false;
	}

	public boolean inCustomView() {
		// True while myWebChromeClient holds a full-screen video view.
		return (xCustomView != null);
	}

	public void hideCustomView() {
		// Delegates the teardown to the chrome client, which does nothing if no custom view is
		// shown.
		xwebchromeclient.onHideCustomView();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	protected void onResume() {
		super.onResume();
		super.onResume();
		webView.onResume();
		webView.resumeTimers();
		// A landscape request set by onShowCustomView is kept; any other orientation is forced
		// back to portrait.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		//umeng页面统计
		MobclickAgent.onPageStart("资讯详情");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		webView.onPause();
		// pauseTimers pauses JavaScript timers for every WebView in the process, and onResume
		// pairs it with resumeTimers.
		webView.pauseTimers();
		//umeng页面统计
		MobclickAgent.onPageEnd("资讯详情");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Teardown order: stop loading, detach the clients so no callback reaches this
			// finished activity, detach the view, then destroy it; any exception is ignored.
			video_fullView.removeAllViews();
			Log.e("销毁了", "");
			webView.stopLoading();
			webView.setWebChromeClient(null);
			webView.setWebViewClient(null);
			inforLl.removeView(webView);
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		} catch (Exception e) {

		}
	}

	/**
	 * Moves the WebView's full-screen video view into video_fullView and restores the normal
	 * layout when the page or the back key ends it.
	 */
	public class myWebChromeClient extends WebChromeClient {
		private View xprogressvideo;

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// Landscape is requested and the page hidden before the duplicate check, so those two
			// steps also run when a second view is refused.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			webView.setVisibility(View.INVISIBLE);
			// if a view already exists then immediately terminate the new one
			if (xCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}
			topRl.setVisibility(View.GONE);
			//noinspection all
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
			video_fullView.addView(view);
			// The view and its callback are stored so that onHideCustomView can later remove the
			// view and notify the WebView.
			xCustomView = view;
			xCustomViewCallback = callback;
			video_fullView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onHideCustomView() {
			if (xCustomView != null) {
				// Steps run in the reverse order of onShowCustomView; xCustomView is cleared
				// before the WebView is notified, so inCustomView is false from then on.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				xCustomView.setVisibility(View.GONE);
				topRl.setVisibility(View.VISIBLE);
				//noinspection all
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
				video_fullView.removeView(xCustomView);
				xCustomView = null;
				video_fullView.setVisibility(View.GONE);
				xCustomViewCallback.onCustomViewHidden();
				webView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public View getVideoLoadingProgressView() {
			// Inflated on first use and reused for every later video load.
			if (xprogressvideo == null) {
				//noinspection all
				xprogressvideo = LayoutInflater.from(InformationDetailActivity.this).inflate(R.layout.view_loading_video, null);
			}
			return xprogressvideo;
		}
	}

	private class InsideWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link is loaded in this same WebView; returning true marks the navigation as
			// handled here.
			view.loadUrl(url);
			return true;
		}
	}
}
