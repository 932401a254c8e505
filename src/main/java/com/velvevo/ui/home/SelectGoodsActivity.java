/*
 * Shows a paged, searchable list of goods fetched from the server and returns the one the user
 * taps to whoever started this screen for a result. Three paths build the same JSON request body
 * and send it through HttpMethods.goodsList: the first load in onCreate, a pull-up at the list's
 * end, and the search button. Every response lands in one shared listener. That listener appends
 * parsed beans to the static selectGoodsList, or replaces its contents when isFirstRun is true.
 * The fields page, keyword and isFirstRun carry state between these calls, so the listener must be
 * built before any request is sent.
 */
package com.velvevo.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.adapter.home.GoodsSearchAdapter;
import com.velvevo.bean.home.GoodsSearchBean;
import com.velvevo.ui.LoginActivity;
import com.velvevo.utils.HideSorftKeyBordUtils;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
import com.velvevo.view.RequestDailog;
import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Name:	SelectGoodsActivity
 * Package: com.velvevo.ui.home
 * Description: 选择商品
 */
public class SelectGoodsActivity extends AppCompatActivity implements View.OnClickListener {
	
	private EditText etSearch;
	private PullToRefreshListView listView;
	private GoodsSearchAdapter adapter;
	
	/**
	 * Number of the last requested page, starting at 1. A pull-up bumps it before sending, so
	 * after the first load the next pull-up asks for page 2.
	 */
	private int page = 1;
	/**
	 * True for the first load and for each new search, which tells the listener to clear the list
	 * before adding. A pull-up sets it false so results append.
	 */
	private boolean isFirstRun = true;
	/**
	 * Static, so its contents outlive this activity. Items from an earlier visit stay on screen
	 * until the first successful non-empty response clears them.
	 */
	public static List<GoodsSearchBean> selectGoodsList = new ArrayList<>();
	
	//网络请求类
	private SubscriberOnNextListener<String> selectGoodList;
	private String keyword = "";
	private String sendData;
	private String message;
	/**
	 * Extra key under which the chosen bean is returned in the result intent.
	 */
	private static final String GOODS_BEAN = "sale_note_goods";
	private static String GOODS = "goods";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_goods);
		MobclickAgent.onEvent(this, "选择商品");
		// Must run before getNetworkData, which wraps selectGoodList in a ProgressSubscriber.
		// initView likewise precedes initData, which sets the adapter on listView.
		dataCallBack();
		initView();
		initData();
		getNetworkData();
	}

	
	/**
	 * 
	 * 初始化组件
	 * 
	 */
	private void initView() {
		//返回
		findViewById(R.id.select_goods_back).setOnClickListener(this);
		//搜索框
		etSearch = findViewById(R.id.select_goods_searchedit);
		//搜索
		findViewById(R.id.select_goods_searchto).setOnClickListener(this);
		listView = findViewById(R.id.select_goods_listview);
		// Only pulling up from the bottom triggers a refresh, and that refresh loads the next
		// page.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		addMore();
	}
	
	
	/**
	 * 
	 * 初始化数据
	 * 
	 */
	private void initData() {
		adapter = new GoodsSearchAdapter(this, selectGoodsList, GOODS);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The bean index is position minus one, so the first data row, reported at
				// position 1, returns element 0.
				bundle.putSerializable(GOODS_BEAN, selectGoodsList.get(position - 1));
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}


	/**
	 * 上拉刷新
	 */
	private void addMore() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				isFirstRun = false;
				page = page + 1;
				Map<String, String> map = new HashMap<String, String>();
				map.put("BarCode", "");
				map.put("cat_cd_1", "");
				map.put("brand_cd", "");
				// Pages continue the current search term, which stays empty until a search is
				// made.
				map.put("key_word", keyword);
				map.put("pageNumber", page + "");
				sendData = JSON.toJSON(map).toString();
				HttpMethods.getInstance().goodsList(new ProgressSubscriber<String>(selectGoodList, SelectGoodsActivity.this), sendData);
			}
		});
	}
	
	
	
	/**
	 * 
	 * 获取数据
	 * 
	 */
	private void getNetworkData() {
		RequestDailog.showDialog(this, "");
		Map<String, String> map = new HashMap<String, String>();
		map.put("BarCode", "");
		map.put("cat_cd_1", "");
		map.put("brand_cd", "");
		// The first load always asks for unfiltered goods at the current page.
		map.put("key_word", "");
		map.put("pageNumber", page + "");
		sendData = JSON.toJSON(map).toString();
		HttpMethods.getInstance().goodsList(new ProgressSubscriber<String>(selectGoodList, this), sendData);
	}
	
	
	/**
	 * 
	 * 数据回调
	 * 
	 */
	private void dataCallBack() {
		selectGoodList = new SubscriberOnNextListener<String>() {
			@Override
			public void onNext(String resp_data) {
				RequestDailog.closeDialog();
				Log.e("商品列表的返回结果", resp_data.toString());
				try {
					JSONObject jb = new JSONObject(resp_data);
					
					// org.json getString throws when a key is absent, so a reply missing message,
					// state or token goes to the catch block.
					message = jb.getString("message");
					String state = jb.getString("state");
					jb.getString("token");
					if ("PROC_SUCCESS".equals(state)) {

						JSONObject data = jb.getJSONObject("data");
						if (data != null && !data.toString().equals("") && !data.toString().equals("[]")) {

							JSONArray goodList = data.getJSONArray("items");
							if (goodList != null && !goodList.toString().equals("") && !goodList.toString().equals("[]")) {
								
								// Only a first load or a new search replaces the list; a pull-up
								// appends page after page.
								if (isFirstRun) {
									selectGoodsList.clear();
								}
								
								for (int i = 0; i < goodList.length(); i++) {
									GoodsSearchBean goodsSearchBean = JSON.parseObject(goodList.get(i).toString(), GoodsSearchBean.class);
									selectGoodsList.add(goodsSearchBean);
								}
							} else {
								// An empty items array keeps the list as it is and only shows a
								// no-data toast.
								Toast.makeText(SelectGoodsActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
							}
						}
						adapter.notifyDataSetChanged();
						// Ends the pull-up spinner. It is also called on error states and in the
						// catch.
						listView.onRefreshComplete();
					} else if ("TOKEN_EXPIRE".equals(state)) {
						// An expired token sends the user to the login screen with the login extra
						// set to true.
						Intent intent = new Intent(SelectGoodsActivity.this, LoginActivity.class);
						intent.putExtra("login", true);
						startActivity(intent);
					} else {
						Toast.makeText(SelectGoodsActivity.this, message, Toast.LENGTH_SHORT).show();
						// A failed pull-up asks for the same page again next time.
						if (!isFirstRun) {
							page--;
						}
						listView.onRefreshComplete();
					}
				} catch (Exception e) {
					adapter.notifyDataSetChanged();
					listView.onRefreshComplete();
					Log.e("错误", e.toString());
				}
			}
		};
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.select_goods_back:  //返回
				HideSorftKeyBordUtils.hideSystemKeyBoard(SelectGoodsActivity.this, etSearch);
				finish();
				break;
			case R.id.select_goods_searchto:  //搜索按钮
				String goodsName = etSearch.getText().toString().trim();
				// A blank or whitespace-only query is ignored and sends nothing.
				if (!goodsName.equals("")) {
					// Clearing here empties the list at once, before the response arrives.
					// Resetting page and isFirstRun makes the reply replace the list starting from
					// page 1.
					selectGoodsList.clear();
					adapter.notifyDataSetChanged();
					keyword = goodsName;
					page = 1;
					isFirstRun = true;
					RequestDailog.showDialog(this, "");
					Map<String, String> map = new HashMap<String, String>();
					map.put("BarCode", "");
					map.put("cat_cd_1", "");
					map.put("brand_cd", "");
					map.put("key_word", goodsName);
					map.put("pageNumber", page + "");
					sendData = JSON.toJSON(map).toString();
					HttpMethods.getInstance().goodsList(new ProgressSubscriber<String>(selectGoodList, this), sendData);
				}
				break;
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("选择商品");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("选择商品");
		MobclickAgent.onPause(this);
	}
}
