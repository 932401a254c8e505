/*
 * Lets a user request a withdrawal to their bank card. On creation the screen shows the
 * withdrawable amount passed in the intent and fetches the user's card and the bank list. That
 * reply builds a card label. Submitting sends the typed amount with the card's account number.
 * Both replies share one pattern on "state": PROC_SUCCESS handles "data", TOKEN_EXPIRE opens the
 * login screen, and any other state shows the server "message". A JSON error or other exception
 * inside a reply handler is caught and ignored.
 */
package com.velvevo.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.bean.home.BanksBean;
import com.velvevo.bean.home.MyBankCardBean;
import com.velvevo.ui.LoginActivity;
import com.velvevo.utils.HideSorftKeyBordUtils;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplyWithdrawalsActivity extends AppCompatActivity implements View.OnClickListener {
    private String canWithdrawalsVal;
    private TextView canWithdrawalsMoney;
    private EditText withdrawalsMoney;
    private TextView cardName;
    /**
     * Intent extra key for the withdrawable amount, which is read and shown as a string without
     * parsing.
     */
    private static String WITHDRAWALS_VAL = "withdrawals_val";
    private SubscriberOnNextListener<String> applyWithdrawals;
    private String message;
    private SubscriberOnNextListener<String> myBankCard;
    private MyBankCardBean myBankCardBean;
    /**
     * Static, so the bank list outlives this activity and is shared by every instance; it is
     * replaced only by a reply that carries a non-empty "banks" array.
     */
    public static List<BanksBean> bankBeanList = new ArrayList<>();
    private String sendData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_withdrawals);
        MobclickAgent.onEvent(this, "申请提现");
        canWithdrawalsVal = getIntent().getStringExtra(WITHDRAWALS_VAL);
        // The listeners must exist before getNetworkData wraps myBankCard in a ProgressSubscriber;
        // reversing these calls would hand it a null listener.
        dataCallBack();
        initView();
        getNetworkData();
        initData();
    }

    private void initView() {
        findViewById(R.id.home_apply_withdrawals_back).setOnClickListener(this);
        findViewById(R.id.apply_withdrawals_submit_bt).setOnClickListener(this);
        cardName = findViewById(R.id.apply_withdrawals_bank_card);
        canWithdrawalsMoney = findViewById(R.id.apply_withdrawals_can_withdrawals_money);
        withdrawalsMoney = findViewById(R.id.apply_withdrawals_withdrawals_money);
    }

    private void initData() {
        canWithdrawalsMoney.setText(canWithdrawalsVal);
    }

    private void getNetworkData() {
        // The card query sends an empty JSON object as its body, and its reply goes to myBankCard.
        HttpMethods.getInstance().myBankCard(new ProgressSubscriber<String>(myBankCard, this), "{}");
    }

    private void dataCallBack() {

        myBankCard = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    // getString throws JSONException when "token" is absent, so a reply without a
                    // token ends in the catch block before any state is handled.
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        JSONObject data = jb.getJSONObject("data");
                        if (data != null && !data.toString().equals("") && !data.toString().equals("[]")) {
                            // getJSONObject throws if "bank_card" is missing or not an object,
                            // which skips the bank list and setData for this reply.
                            JSONObject bankData = data.getJSONObject("bank_card");
                            if (bankData != null && !bankData.toString().equals("") && !data.toString().equals("[]")) {
                                myBankCardBean = JSON.parseObject(bankData.toString(), MyBankCardBean.class);
                            }
                            JSONArray banks = data.getJSONArray("banks");
                            if (banks != null && !banks.toString().equals("") && !banks.toString().equals("[]")) {
                                bankBeanList.clear();
                                for (int i = 0; i < banks.length(); i++) {
                                    String bankInfo = banks.get(i).toString();
                                    BanksBean banksBean = JSON.parseObject(bankInfo, BanksBean.class);
                                    bankBeanList.add(banksBean);
                                }
                            }
                            // setData runs even when "banks" was empty, using whatever list an
                            // earlier reply left. It runs inside the try, so an exception it
                            // throws is also swallowed.
                            setData();
                        }
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        // The login screen opens on top of this one, which stays open, with the
                        // "login" flag set to true.
                        Intent intent = new Intent(ApplyWithdrawalsActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(ApplyWithdrawalsActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }

            }
        };
        applyWithdrawals = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        JSONObject data = jb.getJSONObject("data");
                        if (data != null && !data.toString().equals("") && !data.toString().equals("[]")) {
                            String resultData = data.getString("result");
                            // Only "0" and "1" are handled: "0" shows a failure toast, while "1"
                            // shows success, returns RESULT_OK to the caller and closes the
                            // screen. Any other value shows nothing.
                            if (resultData.equals("0")) {
                                Toast.makeText(ApplyWithdrawalsActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                            } else if (resultData.equals("1")) {
                                Toast.makeText(ApplyWithdrawalsActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        }
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(ApplyWithdrawalsActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(ApplyWithdrawalsActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }

            }
        };
    }

    /**
     * Finds the bank name whose opt_key equals the card's bank_code, with the last match winning;
     * no match leaves the name empty. For example, bank "Bank", last four "1234" and guide name
     * "Holder" give the label "Bank(1234)Holder".
     */
    private void setData() {
        String bankName = "";
        for (int i = 0; i < bankBeanList.size(); i++) {
            if (myBankCardBean.getBank_code().equals(bankBeanList.get(i).getOpt_key())) {
                bankName = bankBeanList.get(i).getOpt_value();
            }
        }
        cardName.setText(bankName + "(" + myBankCardBean.getBank_account_number_last4() + ")" + myBankCardBean.getGuide_name());
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_apply_withdrawals_back:
                HideSorftKeyBordUtils.hideSystemKeyBoard(this, withdrawalsMoney);
                finish();
                break;
            case R.id.apply_withdrawals_submit_bt:
                HideSorftKeyBordUtils.hideSystemKeyBoard(this, withdrawalsMoney);
                // The card comes from the card request; before its reply, or after a failed one,
                // there is nothing to send.
                if (myBankCardBean == null) {
                    break;
                }
                // The amount goes as the raw typed text and is not converted to a number.
                Map<String, String> map = new HashMap<>();
                map.put("withdrawals_val", withdrawalsMoney.getText().toString());
                map.put("bank_account", myBankCardBean.getBank_account_number());
                // fastjson turns the map into a JSON object, giving for example
                // {"withdrawals_val":"100","bank_account":"…"}; the key order follows the HashMap.
                sendData = JSON.toJSON(map).toString();
                HttpMethods.getInstance().applyWithdrawals(new ProgressSubscriber<String>(applyWithdrawals, this), sendData);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name here must match the one in onPause so the analytics start and end calls
        // pair up.
        MobclickAgent.onPageStart("申请提现");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("申请提现");
        MobclickAgent.onPause(this);
    }
}
