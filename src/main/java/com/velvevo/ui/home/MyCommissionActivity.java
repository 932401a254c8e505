/*
 * Shows the user's commission amounts (available to withdraw, total withdrawn and pending
 * settlement) and starts a withdrawal application. onCreate builds the four response listeners,
 * binds the views and fires the three amount requests; each amount handler writes one TextView.
 * Applying first asks the server for this month's withdrawal count, and only a count of zero opens
 * ApplyWithdrawalsActivity, passing it the displayed available amount. A RESULT_OK from that
 * screen reloads all three amounts. Every handler parses the same message, state and token
 * envelope and sends TOKEN_EXPIRE to LoginActivity.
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
import com.velvevo.ui.LoginActivity;
import com.velvevo.utils.DoubleDotNumberUtils;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
import com.velvevo.view.PromptBoxDialog;
import com.velvevo.view.RequestDailog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * Dispatches clicks on six views by id; the detail, withdrawn and pending rows each open their own
 * record screen.
 */
public class MyCommissionActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView  tvApplyWithdrawals;
    /**
     * Shows the available amount with a ￥ prefix. Its text is also the amount handed to the
     * withdrawal screen, so until the first response arrives it carries the layout's initial text.
     */
    private TextView commissionMoney;
    private TextView cumulativeMoney;
    private TextView pendingsettlementMoney;
    /**
     * Server message from whichever response was parsed last; all four handlers overwrite it, and
     * their default branch toasts it.
     */
    private String message;
    private SubscriberOnNextListener<String> myCommissiomMoney;
    private SubscriberOnNextListener<String> myCumulativeMoney;
    private SubscriberOnNextListener<String> myPendingsettlementMoney;
    /**
     * Handles the monthly withdrawal-count response that decides whether the application screen
     * may open.
     */
    private SubscriberOnNextListener<String> withdrawalsCount;
    /**
     * Request code for the withdrawal screen; onActivityResult reloads the amounts when it succeeds.
     */
    private static final int APPLY_WITHDRAWALS=0x8c;
    /**
     * Extra key under which the available-amount text is passed to ApplyWithdrawalsActivity.
     */
    private static String WITHDRAWALS_VAL="withdrawals_val";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_commission);
        //我的佣金！
        MobclickAgent.onEvent(this, "我的佣金");

        // Listeners are created first because each ProgressSubscriber takes the field's value when
        // the request is made; the views are bound before the requests because the handlers write
        // into them.
        dataCallBack();
        initView();
        getNetworkData();
        initData();
    }
    private void initView(){
        findViewById(R.id.my_commission_detailrecord_tv).setOnClickListener(this);
        findViewById(R.id.home_mycommission_back).setOnClickListener(this);
        findViewById(R.id.mycommission_cumulative_withdrawals).setOnClickListener(this);
        findViewById(R.id.mycommission_pendingsettlement_commission).setOnClickListener(this);
        tvApplyWithdrawals= findViewById(R.id.my_commission_applywithdrawals_bt);
        tvApplyWithdrawals.setOnClickListener(this);
        findViewById(R.id.my_commission_can_withdrawalscommission).setOnClickListener(this);
        commissionMoney= findViewById(R.id.mycommission_money);
        cumulativeMoney= findViewById(R.id.mycommission_cumulative_withdrawals_money);
        pendingsettlementMoney= findViewById(R.id.mycommission_pendingsettlement_commission_money);
    }
    private void initData(){

    }
    /**
     * 从服务器请求获取数据
     */
    private void getNetworkData() {
        // One dialog covers all three requests, but only the available-amount handler closes it,
        // so it closes when that response arrives, whatever the state of the other two.
        RequestDailog.showDialog(this, "");
        // The three requests start back to back, each with an empty JSON body; their handlers
        // write separate views, so the order in which they arrive does not matter.
        HttpMethods.getInstance().myCommissiomMoney(new ProgressSubscriber<String>(myCommissiomMoney, this), "{}");
        HttpMethods.getInstance().myCumulativeMoney(new ProgressSubscriber<String>(myCumulativeMoney, this), "{}");
        HttpMethods.getInstance().myPendingsettlementMoney(new ProgressSubscriber<String>(myPendingsettlementMoney, this), "{}");

    }
    /**
     * 结果回调类
     */
    private void dataCallBack() {
        myCommissiomMoney = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                RequestDailog.closeDialog();
                Log.e("可提现佣金金额的返回结果", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    // Unparsable text, or a missing message, state or token key, throws
                    // JSONException; the catch only logs it and the amount keeps its previous
                    // text.
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    String token = jb.getString("token");
                    switch (state) {
                        case "PROC_SUCCESS":
                            // getJSONObject throws when data is absent or is not an object, which
                            // also ends in the catch.
                            JSONObject sumObject = jb.getJSONObject("data");
                            if (sumObject == null || sumObject.toString().equals("") || sumObject.toString().equals("[]")) {
                                //没有任何回复
                            } else {
                                // For example, a value of 12.5 goes through
                                // DoubleDotNumberUtils.convert, and the result is shown after a ￥
                                // sign; this is the only amount displayed with the currency sign.
                                Double value = sumObject.getDouble("value");
                                String money = DoubleDotNumberUtils.convert(value);
                                Log.e("钱", "" + value);
                                commissionMoney.setText("￥"+money);

                            }
                            break;
                        // 用户登录过期 跳至登录界面
                        case "TOKEN_EXPIRE":
                            Intent intent = new Intent(MyCommissionActivity.this, LoginActivity.class);
                            intent.putExtra("login", true);
                            startActivity(intent);
                            break;
                        default:
                            Toast.makeText(MyCommissionActivity.this, message, Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    Log.e("错误", e.toString());
                }

            }

        };

        // Fills the pending-settlement amount; unlike the available-amount handler, it does not
        // close the progress dialog.
        myPendingsettlementMoney = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                Log.e("待结算佣金金额的返回结果", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    String token = jb.getString("token");
                    switch (state) {
                        case "PROC_SUCCESS":
                            JSONObject sumObject = jb.getJSONObject("data");
                            if (sumObject == null || sumObject.toString().equals("") || sumObject.toString().equals("[]")) {
                                //没有任何回复
                            } else {
                                double value = sumObject.getDouble("value");
                                String money = DoubleDotNumberUtils.convert(value);
                                // Written without the ￥ prefix, unlike the available amount.
                                pendingsettlementMoney.setText(money);
                            }
                            break;
                        // 用户登录过期 跳至登录界面
                        case "TOKEN_EXPIRE":
                            Intent intent = new Intent(MyCommissionActivity.this, LoginActivity.class);
                            intent.putExtra("login", true);
                            startActivity(intent);
                            break;
                        default:
                            Toast.makeText(MyCommissionActivity.this, message, Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    Log.e("错误", e.toString());
                }

            }

        };

        // Fills the total-withdrawn amount in the same way, without closing the dialog and without
        // a currency sign.
        myCumulativeMoney = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                Log.e("累积提现佣金金额的返回结果", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    String token = jb.getString("token");
                    switch (state) {
                        case "PROC_SUCCESS":
                            JSONObject sumObject = jb.getJSONObject("data");
                            if (sumObject == null || sumObject.toString().equals("") || sumObject.toString().equals("[]")) {
                                //没有任何回复
                            } else {
                                double value = sumObject.getDouble("value");
                                String money = DoubleDotNumberUtils.convert(value);
                                cumulativeMoney.setText(money);
                            }
                            break;
                        // 用户登录过期 跳至登录界面
                        case "TOKEN_EXPIRE":
                            Intent intent = new Intent(MyCommissionActivity.this, LoginActivity.class);
                            intent.putExtra("login", true);
                            startActivity(intent);
                            break;
                        default:
                            Toast.makeText(MyCommissionActivity.this, message, Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    Log.e("错误", e.toString());
                }
            }

        };
        //检查本月已审核的提现次数，未使用时进入申请提现
        withdrawalsCount = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                Log.e("审核过的提现次数的返回结果", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    String token = jb.getString("token");
                    switch (state) {
                        case "PROC_SUCCESS":
                            JSONObject sumObject = jb.getJSONObject("data");
                            if (sumObject == null || sumObject.toString().equals("") || sumObject.toString().equals("[]")) {
                                //没有任何回复
                            } else {
                                // result is the count from the server. Only 0 opens the
                                // application screen; any value of 1 or more, for example 1, shows
                                // the monthly-limit prompt instead.
                                int value = sumObject.getInt("result");
                                if(value>=1){
                                    //说明不可以提现了
                                    PromptBoxDialog promptBoxDialog=new PromptBoxDialog(MyCommissionActivity.this,"本月提现次数已经使用，请下月再试");
                                    promptBoxDialog.show();
                                }else{
                                    Intent intent = new Intent(MyCommissionActivity.this, ApplyWithdrawalsActivity.class);
                                    // Passes the text exactly as displayed, ￥ prefix included,
                                    // trimmed of surrounding spaces; if the available-amount
                                    // response has not arrived yet, this is the layout's initial
                                    // text.
                                    intent.putExtra(WITHDRAWALS_VAL,commissionMoney.getText().toString().trim());
                                    // Launched for a result so that onActivityResult can refresh
                                    // the amounts after a successful application.
                                    startActivityForResult(intent,APPLY_WITHDRAWALS);
                                }

                            }
                            break;
                        // 用户登录过期 跳至登录界面
                        case "TOKEN_EXPIRE":
                            Intent intent = new Intent(MyCommissionActivity.this, LoginActivity.class);
                            intent.putExtra("login", true);
                            startActivity(intent);
                            break;
                        default:
                            Toast.makeText(MyCommissionActivity.this, message, Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    Log.e("错误", e.toString());
                }
            }

        };

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the withdrawal screen triggers a reload, which shows the
        // progress dialog again and re-requests all three amounts.
        if (requestCode == APPLY_WITHDRAWALS && resultCode == RESULT_OK) {
            getNetworkData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_mycommission_back:
                finish();
                break;
            case R.id.my_commission_detailrecord_tv:
                //我的佣金明细记录
                startActivity(new Intent(MyCommissionActivity.this, CommissionDetailRecordAcitivty.class));

                break;
            case R.id.mycommission_cumulative_withdrawals:
                //累积提现
                Intent intent = new Intent(MyCommissionActivity.this, WithdrawalsRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.mycommission_pendingsettlement_commission:
                //待结算佣金
                startActivity(new Intent(MyCommissionActivity.this, PendingSettlementCommissionActivity.class));
                break;
            case R.id.my_commission_can_withdrawalscommission:
                // Opens a dialog with the given style; no amount or other data from this activity
                // is passed to it.
                new WithdrawalsCommissionDialog(this, R.style.MyDialogStyleDerect).show();
                break;
            //申请提现
            case R.id.my_commission_applywithdrawals_bt:
                // Does not open the withdrawal screen directly; the withdrawalsCount handler
                // decides from the server's count.
                HttpMethods.getInstance().withdrawalsCount(new ProgressSubscriber<String>(withdrawalsCount, this), "{}");

                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**
         * 友盟页面统计START
         */
        String from="我的佣金";
        // The page start here and the page end in onPause must use the same name so that each
        // visible period is counted as one page view.
        MobclickAgent.onPageStart(from);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        String from="我的佣金";
        /**
         * 友盟页面统计END
         */
        MobclickAgent.onPageEnd(from);
        MobclickAgent.onPause(this);
    }
}
