/*
 * Lets the user recommend a franchisee: it loads the province/city list and the existing
 * recommendations from the server, shows the recommendations under an auto-scrolling image banner,
 * and submits a name, phone and area codes. The three response listeners are built before any
 * request is sent, because each request wraps one of them in a ProgressSubscriber. Each listener
 * parses the same JSON envelope: on PROC_SUCCESS it updates data, on TOKEN_EXPIRE it opens the
 * login screen, and otherwise it toasts the server message. The static province and city
 * collections filled by the area response feed the address dialog and the name-to-code lookups
 * used on submit. The banner advances from Handler messages that re-post themselves every DELAY
 * ms, and touching the banner pauses it.
 */
package com.velvevo.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.adapter.home.MyPagerAdapter;
import com.velvevo.adapter.home.RecommendFranchiseeAdapter;
import com.velvevo.bean.home.CityBean;
import com.velvevo.bean.home.JoinBean;
import com.velvevo.bean.home.ProvinceBean;
import com.velvevo.ui.LoginActivity;
import com.velvevo.utils.ListViewUtil;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
import com.velvevo.view.PromptBoxDialog;
import com.velvevo.view.RequestDailog;
import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推荐加盟商的页面
 */
public class RecommendFranchiseeActivity extends AppCompatActivity implements View.OnClickListener {

	private ListView listView;
	private RecommendFranchiseeAdapter adapter;
	/**
	 * Static and shared with getProCd; the area response clears and refills it, so it stays empty
	 * until that response arrives.
	 */
	public static List<ProvinceBean> provinceList = new ArrayList<>();
	/**
	 * Maps a province area_cd to that province's cities; entries are overwritten per key on
	 * reload, never cleared.
	 */
	public static Map<String, List<CityBean>> cityMap = new HashMap<>();
	private TextView tvProvince;
	private TextView tvCity;
	private TextView tvName;
	private TextView telephone;

	private ViewPager viewPager;
	private LinearLayout ll_dots;
	/**
	 * The adapter holds this same instance, so responses clear and refill it in place rather than
	 * replacing it.
	 */
	public static List<JoinBean> joinBeanList = new ArrayList<>();
	/**
	 * Reassigned to a fresh list for each province while the area response is parsed.
	 */
	public List<CityBean> cityList;

	private CheckBox readCheckBox;
	private CheckBox talkCheckBox;

//请求网络的回调
	private SubscriberOnNextListener<String> findArea;
	private SubscriberOnNextListener<String> findFranchisee;
	private SubscriberOnNextListener<String> addFranchisee;
	/**
	 * JSON body of the most recent request; every request overwrites it.
	 */
	private String sendData;
	/**
	 * Message from the latest response, used by the non-success toasts.
	 */
	private String message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_franchisee);
		MobclickAgent.onEvent(this, "推荐加盟商");
		// Must run before getNetworkData, which passes these listener fields into its subscribers;
		// otherwise they would still be null.
		dataCallBack();
		initView();
		initViewPager();
		getNetworkData();
		// Creates the adapter that the franchisee response later refreshes with
		// notifyDataSetChanged.
		initData();
	}

	/*
	 * 初始化各个控件
	 */
	private void initView() {
		findViewById(R.id.recommend_franchisee_back).setOnClickListener(this);
		listView = findViewById(R.id.recommend_franchisee_listview);
		viewPager = findViewById(R.id.view_pager);
		ll_dots = findViewById(R.id.ll_dots);
		findViewById(R.id.join_submit).setOnClickListener(this);
		findViewById(R.id.read_detail_rule).setOnClickListener(this);
		findViewById(R.id.select_province_city).setOnClickListener(this);
		tvProvince = findViewById(R.id.province);
		tvCity = findViewById(R.id.city);
		tvName = findViewById(R.id.joinPage_et_name);
		telephone = findViewById(R.id.joinPage_et_number);
		talkCheckBox = findViewById(R.id.recommend_franchisee_talk_checkbox);
		talkCheckBox.setOnClickListener(this);
		readCheckBox = findViewById(R.id.join_check_box);

	}

	/*
	 * 初始化 listview 的data
	 */
	private void initData() {
		adapter = new RecommendFranchiseeAdapter(RecommendFranchiseeActivity.this, joinBeanList);
		listView.setAdapter(adapter);
		// Height is derived from the rows present now, so it is recomputed after every list
		// response too.
		ListViewUtil.setListViewHeightBasedOnChildren(listView);

	}


	//获取网络数据
	private void getNetworkData() {
		// One dialog covers both requests below; whichever response arrives first closes it.
		RequestDailog.showDialog(RecommendFranchiseeActivity.this, "");
		HttpMethods.getInstance().findArea(new ProgressSubscriber<>(findArea, RecommendFranchiseeActivity.this), "{}");

		Map<String, String> map = new HashMap<>();
		// An empty status is the same filter the talk checkbox sends when unchecked.
		map.put("status", "");
		sendData = JSON.toJSON(map).toString();
		HttpMethods.getInstance().findFranchisee(new ProgressSubscriber<>(findFranchisee, RecommendFranchiseeActivity.this), sendData);
	}

	private void dataCallBack(){
		findArea = new SubscriberOnNextListener<String>() {
			@Override
			public void onNext(String resp_data) {
				RequestDailog.closeDialog();
				Log.e("区域的返回结果", resp_data.toString());
				JSONObject jb = null;
				try {
					jb = new JSONObject(resp_data);
					message = jb.getString("message");
					String state = jb.getString("state");
					jb.getString("token");
					if ("PROC_SUCCESS".equals(state)) {
						JSONObject data = jb.getJSONObject("data");
						if (null != data && !data.toString().equals("") && !data.toString().equals("[]")){
							JSONArray proList = data.getJSONArray("parents");
							JSONObject cityObj = data.getJSONObject("children");

							// Only the province list is cleared; cityMap keeps old keys and
							// overwrites matching ones.
							provinceList.clear();
							for (int i = 0; i < proList.length(); i++) {
								String infoPro = proList.get(i).toString();
								ProvinceBean provinceBean = JSON.parseObject(infoPro, ProvinceBean.class);
								provinceList.add(provinceBean);
							}
							// Index j lines up with provinceList because that list was just
							// refilled in the same order. Each province's area_cd must be a key in
							// children, e.g. a parent with area_cd "11" needs children["11"]; a
							// missing key throws and the catch leaves later provinces without
							// cities.
							for (int j = 0; j < proList.length(); j++) {
								cityList = new ArrayList<>();
								JSONArray mcityList = cityObj.getJSONArray(provinceList.get(j).getArea_cd());
								for (int k = 0; k < mcityList.length(); k++) {
									String infoCity = mcityList.get(k).toString();
									CityBean cityBean = JSON.parseObject(infoCity, CityBean.class);
									cityList.add(cityBean);
								}
								cityMap.put(provinceList.get(j).getArea_cd(), cityList);
							}
						}
					} else if ("TOKEN_EXPIRE".equals(state)) {
						Intent intent = new Intent(RecommendFranchiseeActivity.this, LoginActivity.class);
						intent.putExtra("login", true);
						startActivity(intent);
					} else {
						Toast.makeText(RecommendFranchiseeActivity.this, message, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Log.e("错误", e.toString());
				}
			}
		};

		findFranchisee = new SubscriberOnNextListener<String>() {
			@Override
			public void onNext(String resp_data) {
				RequestDailog.closeDialog();
				Log.e("加盟进度的返回结果", resp_data.toString());
				JSONObject jb = null;
				try {
					jb = new JSONObject(resp_data);
					message = jb.getString("message");
					String state = jb.getString("state");
					jb.getString("token");
					if ("PROC_SUCCESS".equals(state)) {
						JSONArray data = jb.getJSONArray("data");
						// Cleared before the emptiness check so that an empty array also empties
						// the visible list.
						joinBeanList.clear();
						if (null != data && !data.toString().equals("") && !data.toString().equals("[]")){
							for (int i = 0; i < data.length(); i++){
								JoinBean joinBean = JSON.parseObject(data.get(i).toString(), JoinBean.class);
								joinBeanList.add(joinBean);
							}
						}
						adapter.notifyDataSetChanged();
						ListViewUtil.setListViewHeightBasedOnChildren(listView);
					} else if ("TOKEN_EXPIRE".equals(state)) {
						Intent intent = new Intent(RecommendFranchiseeActivity.this, LoginActivity.class);
						intent.putExtra("login", true);
						startActivity(intent);
					} else {
						Toast.makeText(RecommendFranchiseeActivity.this, message, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Log.e("错误", e.toString());
				}
			}
		};

		addFranchisee = new SubscriberOnNextListener<String>() {
			@Override
			public void onNext(String resp_data) {
				RequestDailog.closeDialog();
				Log.e("推荐加盟商的返回结果", resp_data.toString());
				JSONObject jb = null;
				try {
					jb = new JSONObject(resp_data);
					message = jb.getString("message");
					String state = jb.getString("state");
					jb.getString("token");
					if ("PROC_SUCCESS".equals(state)) {
						// Clears the form on success, so the next submit needs the area chosen
						// again; the rule checkbox stays as it was.
						tvName.setText(null);
						telephone.setText(null);
						tvProvince.setText(null);
						tvCity.setText(null);
						Toast.makeText(RecommendFranchiseeActivity.this, "提交成功", Toast.LENGTH_SHORT).show();

						//网络访问列表填充数据
						RequestDailog.showDialog(RecommendFranchiseeActivity.this, "");
						Map<String, String> map = new HashMap<>();
						map.put("status", "");
						sendData = JSON.toJSON(map).toString();
						HttpMethods.getInstance().findFranchisee(new ProgressSubscriber<>(findFranchisee, RecommendFranchiseeActivity.this), sendData);
					} else if ("TOKEN_EXPIRE".equals(state)) {
						Intent intent = new Intent(RecommendFranchiseeActivity.this, LoginActivity.class);
						intent.putExtra("login", true);
						startActivity(intent);
					} else {
						Toast.makeText(RecommendFranchiseeActivity.this, message, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Log.e("错误", e.toString());
				}
			}
		};

	}

	private int[] imageResIds;
	//消息处理
	private Handler mHandler;

	/**
	 * SCROLL is the only message code the handler acts on; DELAY is the gap between page advances.
	 */
	private final int SCROLL = 1;// 滚动的消息
	private long DELAY = 1500;// 延时时间 ms
	ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageSelected(int position) {
			changeDotAndDesc(position);
		}
		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
	private void initViewPager() {
		imageResIds = new int[]{
				R.drawable.ai_viewpager3,
				R.drawable.ai_viewpager4,
				R.drawable.ai_viewpager5,
				R.drawable.ai_viewpager6
		};
		// Each SCROLL message moves one page forward and posts the next, forming a loop that only
		// removeMessages breaks.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case SCROLL:
						int currentItem = viewPager.getCurrentItem();
						// 设置当前item
						viewPager.setCurrentItem(++currentItem);
						// 延时发消息
						startScroll();
						break;
					default:
						break;
				}
			}
		};
		viewPager.setAdapter(new MyPagerAdapter(imageResIds));
		// 从中间位置开始，便于左右循环滚动
		viewPager.setCurrentItem(viewPager.getAdapter().getCount() / 2);
		viewPager.setOnPageChangeListener(listener);
		//填充小点
		initDot();
		//默认选中第0个小点
		changeDotAndDesc(0);
		//自动循环滚动的开关
		startScroll();
		// 按住 viewpager 不动，停止滚动，否则自动滚动
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// DOWN removes the pending advance and UP or CANCEL schedules a new one; returning
				// false lets the ViewPager still handle the swipe.
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
					stopScroll();
				else if (motionEvent.getAction() == MotionEvent.ACTION_UP
						|| motionEvent.getAction() == MotionEvent.ACTION_CANCEL)
					startScroll();
				return false;
			}
		});
	}

	/**
	 * 点击事件监听
	 */
	public void onClick(View view){
		switch (view.getId()) {
			case R.id.recommend_franchisee_back:
				finish();
				break;
			case R.id.select_province_city:
				// The dialog reads the static area data, so opening it before the area response
				// arrives gives empty choices; the picked names go into the two text views.
				ChangeAddressDialog mChangeAddressDialog = new ChangeAddressDialog(RecommendFranchiseeActivity.this, provinceList,
						cityMap);
				mChangeAddressDialog.setAddress("","");
				mChangeAddressDialog.show();
				mChangeAddressDialog.setAddresskListener(new ChangeAddressDialog.OnAddressCListener() {
					@Override
					public void onClick(String province, String city) {
						tvProvince.setText(province);
						tvCity.setText(city);
					}
				});
				break;
			case R.id.join_submit:
				// Checks run in order name, phone, area, rule checkbox, and only the first failure
				// is shown; the province is not checked on its own because the dialog fills it
				// together with the city.
				if (tvName.getText().toString().trim().equals("")){
					new PromptBoxDialog(RecommendFranchiseeActivity.this, "请输入姓名").show();
				}else if (telephone.getText().toString().trim().equals("")){
					new PromptBoxDialog(RecommendFranchiseeActivity.this, "请输入电话").show();
				}else if (tvCity.getText().toString().trim().equals("")){
					new PromptBoxDialog(RecommendFranchiseeActivity.this, "请选择省市").show();
				}else if (!readCheckBox.isChecked()){
					new PromptBoxDialog(RecommendFranchiseeActivity.this, "请查阅推荐加盟商活动细则").show();
				}else{
					// Names are mapped back to codes; an unmatched province yields "", which then
					// picks the city list stored under that key.
					String proCD = getProCd(tvProvince.getText().toString());
					String cityCD = getCityCd(cityMap.get(proCD), tvCity.getText().toString());
					Map<String, String> map = new HashMap<>();
					map.put("name", tvName.getText().toString().trim());
					map.put("telephone", telephone.getText().toString().trim());
					map.put("province_cd", proCD);
					map.put("city_cd", cityCD);
					sendData = JSON.toJSON(map).toString();
					HttpMethods.getInstance().addFranchisee(new ProgressSubscriber<>(addFranchisee, RecommendFranchiseeActivity.this), sendData);
				}
				break;

			case R.id.read_detail_rule:
				Intent intent = new Intent(RecommendFranchiseeActivity.this, JoinRuleActivity.class);
				startActivity(intent);
				break;

			case R.id.recommend_franchisee_talk_checkbox:
				// Checked sends status "1", unchecked sends "", and either response replaces the
				// list contents.
				if (talkCheckBox.isChecked()){
					Map<String, String> map = new HashMap<>();
					map.put("status", "1");
					sendData = JSON.toJSON(map).toString();
					HttpMethods.getInstance().findFranchisee(new ProgressSubscriber<>(findFranchisee, RecommendFranchiseeActivity.this), sendData);
				}else{
					Map<String, String> map = new HashMap<>();
					map.put("status", "");
					sendData = JSON.toJSON(map).toString();
					HttpMethods.getInstance().findFranchisee(new ProgressSubscriber<>(findFranchisee, RecommendFranchiseeActivity.this), sendData);
				}
				break;
			default:
				break;
		}

	}
	/**
	 * 开始滚动
	 */
	private void startScroll() {
		// Posts a single SCROLL message DELAY ms later; handling it calls this again.
		mHandler.sendEmptyMessageDelayed(SCROLL, DELAY);
	}
	/**
	 * 停止滚动
	 */
	public void stopScroll() {
		// Drops pending SCROLL messages so the loop stays stopped until startScroll runs again.
		mHandler.removeMessages(SCROLL);
	}

	/**
	 * 初始化小点
	 */
	private void initDot() {
		// One dot per banner image, so four dots.
		for (int i = 0; i < imageResIds.length; i++) {
			int dotSize = dp2px(6);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
			// The left margin is twice the dot size, e.g. at density 2.0 a 12 px dot has a 24 px
			// margin.
			params.leftMargin = dotSize * 2;
			// 添加小点
			View dot = new View(this);
			dot.setLayoutParams(params);
			dot.setBackgroundResource(R.drawable.selector_dot);
			ll_dots.addView(dot);
		}
	}
	/**
	 * 根据传入的dp值转换为对应的 px 值
	 */
	public int dp2px(int dp) {
		float density = getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest, e.g. 6 dp at density 2.75 gives 16.5 +
		// 0.5 = 17 px.
		return (int) (dp * density + 0.5f);
	}

	// 滚动时小点选中状态的变化
	public void changeDotAndDesc(int position) {
		// Maps a pager position onto a dot, e.g. position 9 with 4 dots selects dot 1; all other
		// dots are deselected.
		int newPosition = position % ll_dots.getChildCount();
		for (int i = 0; i < ll_dots.getChildCount(); i++) {
			ll_dots.getChildAt(i).setSelected(i == newPosition);
		}
	}

	/*通过省份名找到其对应的省份编码*/
	public static String getProCd(String pro)
	{
		// Returns the code of the first province whose name equals pro exactly, or "" when none
		// matches or the list is still empty.
		Log.e("list", provinceList.toString());
		for(ProvinceBean pros:provinceList)
		{
			if(pros.getArea_name().equals(pro))
				return pros.getArea_cd();
		}
		return "";
	}
	/*通过城市名找到其对应的城市编码*/
	public static String getCityCd(List<CityBean> cList, String city_name)
	{
		// Same exact-name search over one province's cities, returning "" when no city matches.
		for(CityBean cBean:cList)
		{
			if(cBean.getArea_name().equals(city_name))
				return cBean.getArea_cd();
		}
		return "";
	}

	/**
	 * Page timing starts here and ends in onPause.
	 */
	protected void onResume(){
		super.onResume();
		MobclickAgent.onPageStart("推荐加盟商");
		MobclickAgent.onResume(this);
	}

	protected void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd("推荐加盟商");
		MobclickAgent.onPause(this);
	}

	protected void onDestroy(){
		super.onDestroy();
		// The banner's scroll messages would otherwise go on driving the closed screen's pager.
		stopScroll();
	}
}
