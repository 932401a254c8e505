/*
 * Fetches one withdrawal record by the id passed in the starting intent and fills the screen with
 * its status, time, bank details, amount and review note. onCreate reads the id, builds the
 * response listener, binds the views and then sends the request. This order ensures the listener
 * and the text views exist before any reply arrives. A successful reply is parsed by fastjson into
 * a WithdrawalsApplyBean, which setData maps onto the views.
 */
package com.velvevo.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.bean.home.WithdrawalsApplyBean;
import com.velvevo.ui.LoginActivity;
import com.velvevo.utils.DoubleDotNumberUtils;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Name:	WithdrawalsApplyActivity
 * Package: com.velvevo.ui.home
 * Description: 提现申请
 */
public class WithdrawalsApplyActivity extends AppCompatActivity implements View.OnClickListener {

	private String id;
	/**
	 * Intent extra key the starting screen uses to pass the record id.
	 */
	private static String WITHDRAWALS_ID = "withdrawals_id";

	//组件
	private TextView status, time, bankInfor, money, suggest;
	
	//网络请求类
	private SubscriberOnNextListener<String> applyRecordDetail;
	private String sendData;
	private String message;
	
	//bean类
	private WithdrawalsApplyBean withdrawalsApplyBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawals_apply);

        // The id is read before getNetworkData, which sends it as the only request field.
        id = getIntent().getStringExtra(WITHDRAWALS_ID);
        
		//接口数据回调
		dataCallBack();
		
		//组件初始化
		initView();
		getNetworkData();
		//数据处理
		initData();
	}

	
	/**
	 * 
	 * 初始化组件
	 * 
	 */
	private void initView() {

		//返回按钮
		findViewById(R.id.home_withdrawals_apply_back).setOnClickListener(this);
		//状态
		status = findViewById(R.id.withdrawals_apply_status);
		//时间
		time = findViewById(R.id.withdrawals_apply_time);
		//银行信息
		bankInfor = findViewById(R.id.withdrawals_apply_bankinfor);
		//金额
		money = findViewById(R.id.withdrawals_apply_money);
		//审核意见
		suggest = findViewById(R.id.withdrawals_apply_suggest);
	}
	
	
	/**
	 * 
	 * 数据处理
	 * 
	 */
	private void initData() {

	}

	
	/**
	 * 
	 * 获取网络数据
	 * 
	 */
	private void getNetworkData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		sendData = JSON.toJSON(map).toString();
		HttpMethods.getInstance().applyRecordDetail(new ProgressSubscriber<String>(applyRecordDetail, this), sendData);
	}
	
	
	/**
	 * 
	 * 数据回调
	 * 
	 */
	private void dataCallBack() {
		applyRecordDetail = new SubscriberOnNextListener<String>() {
			@Override
			public void onNext(String resp_data) {
				Log.e("提现记录详情返回结果", resp_data.toString());
				try {
					JSONObject jb = new JSONObject(resp_data);

					message = jb.getString("message");
					String state = jb.getString("state");
					jb.getString("token");
					if ("PROC_SUCCESS".equals(state)) {
						final JSONObject data = jb.getJSONObject("data");
						if (data != null && !data.toString().equals("") && !data.toString().equals("[]")) {
							//fastjson解析
							withdrawalsApplyBean = JSON.parseObject(data.toString(), WithdrawalsApplyBean.class);
							setData();
						}
					} else if ("TOKEN_EXPIRE".equals(state)) {
						Intent intent = new Intent(WithdrawalsApplyActivity.this, LoginActivity.class);
						intent.putExtra("login", true);
						startActivity(intent);
					} else {
						Toast.makeText(WithdrawalsApplyActivity.this, message, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// Any parse or display failure is only logged. Fields filled before the
					// failure keep their new text.
					Log.e("错误", e.toString());
				}
			}
		};
	}
	
	
	/**
	 * 
	 * 将数据放到组件里面
	 * 
	 */
	private void setData() {
		String banknum;
		String endFour;
		// Status codes "1", "2" and "3" map to pending review, settled and rejected. Any other
		// value leaves the status text as laid out.
		if (withdrawalsApplyBean.getAudit_status().equals("1")) {
			status.setText("待审核");
		} else if (withdrawalsApplyBean.getAudit_status().equals("2")) {
			status.setText("已结算");
		} else if (withdrawalsApplyBean.getAudit_status().equals("3")) {
			status.setText("审核未通过");
		}
		time.setText(withdrawalsApplyBean.getWithdrawals_time());
		//获取银行卡后4位
		banknum = withdrawalsApplyBean.getBank_account();
		// Keeps the last four characters, e.g. an account ending in 5678 shows "(5678)". An
		// account shorter than four characters throws, which the catch in onNext logs.
		endFour = banknum.substring(banknum.length() - 4, banknum.length());
		// The text reads bank name, the four digits in parentheses, then guide name, with no
		// separators.
		bankInfor.setText(withdrawalsApplyBean.getBank_name() + "(" + endFour + ")" + withdrawalsApplyBean.getGuide_name());
		// The amount string is parsed with Double.valueOf, so a non-numeric value throws into the
		// same catch.
		money.setText("￥" + DoubleDotNumberUtils.convert(Double.valueOf(withdrawalsApplyBean.getWithdrawals_val())));
		// An empty review note leaves the suggestion view unchanged.
		if (!withdrawalsApplyBean.getAudit_suggest().equals("")) {
			suggest.setText(withdrawalsApplyBean.getAudit_suggest());

		}
	}
	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.home_withdrawals_apply_back://返回按钮
				finish();
				break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("提现申请");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("提现申请");
		MobclickAgent.onPause(this);
	}
}
