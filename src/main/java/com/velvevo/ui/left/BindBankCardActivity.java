/*
 * Loads the user's bank card and the list of banks from the server when the screen opens, then
 * shows the card holder name, bank name, logo, deposit bank and account number. Tapping change
 * passes both the bank list and the card to BankCardInforActivity. onCreate must run dataCallBack
 * before getNetworkData, because the ProgressSubscriber is built from the myBankCard field and
 * would otherwise get null. The bank list lives in the public static banksBeanList, so it outlives
 * this activity and any code that reads that field shares it.
 */
package com.velvevo.ui.left;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.bean.home.BanksBean;
import com.velvevo.bean.home.MyBankCardBean;
import com.velvevo.ui.LoginActivity;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
import com.velvevo.view.RequestDailog;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 银行卡信息
 */
public class BindBankCardActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Last "message" text from the server, shown as a toast when the state is neither success nor
     * token expiry.
     */
    private String message;
    private TextView tvGuideName,tvAddress,cardName,cardNumber,endFourNum;
    private ImageView bankLogo;
    private MyBankCardBean myBankCardBean;
    /**
     * Response handler created in dataCallBack; it must be set before getNetworkData sends the
     * request.
     */
    private SubscriberOnNextListener<String> myBankCard;
    /**
     * It is only cleared and refilled when a successful response carries a non-empty "banks"
     * array, so otherwise it keeps whatever an earlier load put there.
     */
    public static List<BanksBean> banksBeanList = new ArrayList<>();//各个银行列表
    /**
     * Intent extra keys; the receiving activity has to read the extras under these same names.
     */
    private static final String BANKS_INFOR_LIST = "banksInforList";
    private static final String MY_BANK_CARD_BEAN = "myBankCardBean";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_bank_card);
        MobclickAgent.onEvent(this, "银行卡信息");
        // The listener is built first because getNetworkData wraps it in a ProgressSubscriber, and
        // the views come next so setData can fill them when the response arrives.
        dataCallBack();
        initView();
        getNetworkData();
    }

    private void initView()
    {
        findViewById(R.id.left_bindbankcard_back).setOnClickListener(this);
        bankLogo = findViewById(R.id.left_bindbankcard_img);
        tvGuideName = findViewById(R.id.card_infor_member_name);
        cardName = findViewById(R.id.bank_infor_card_name);
        tvAddress = findViewById(R.id.card_infor_address);
        cardNumber = findViewById(R.id.bank_card_number);
        findViewById(R.id.bind_bank_card_change).setOnClickListener(this);

    }

    private void getNetworkData()
    {
        // The dialog opened here is closed at the start of onNext; the request body is the empty
        // JSON object "{}".
        RequestDailog.showDialog(this,"");
        HttpMethods.getInstance().myBankCard(new ProgressSubscriber<String>(myBankCard,this),"{}");
    }

    private void dataCallBack()
    {
        myBankCard = new SubscriberOnNextListener<String>()
        {
            @Override
            public void onNext(String resp_data)
            {
                // The dialog is closed before parsing, so it is dismissed even when a malformed
                // response makes the parsing below throw.
                RequestDailog.closeDialog();
                Log.e("我的银行卡的返回结果",resp_data.toString());
                try
                {
                    // getString throws JSONException when a key is absent, so a response missing
                    // any of message, state or token goes straight to the catch and nothing is
                    // shown.
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");//成功或者失败原因
                    String state = jb.getString("state");//成功或者失败的编码
                    String token = jb.getString("token");//令牌
                    // Three outcomes: PROC_SUCCESS parses the payload, TOKEN_EXPIRE opens the
                    // login screen with the "login" extra set to true, and any other state toasts
                    // the server message.
                    if("PROC_SUCCESS".equals(state))
                    {
                        JSONObject data = jb.getJSONObject("data");
                        if(data!=null&&!data.toString().equals("")&&!data.toString().equals("[]"))
                        {
                            JSONObject bankData = data.getJSONObject("bank_card");
                            if(bankData!=null&&!bankData.toString().equals("")&&!data.toString().equals("[]"))
                            {
                                // fastjson maps the "bank_card" object onto MyBankCardBean, and
                                // setData then copies its fields into the views.
                                myBankCardBean = JSON.parseObject(bankData.toString(),MyBankCardBean.class);
                                setData();
                            }
                            else
                            {
                                Toast.makeText(BindBankCardActivity.this,"数据为空",Toast.LENGTH_SHORT).show();
                            }

                            JSONArray banks = data.getJSONArray("banks");
                            if(banks!=null&&!banks.toString().equals("")&&!banks.toString().equals("[]"))
                            {
                                // The list is cleared first so a repeated load replaces the banks
                                // instead of appending duplicates.
                                banksBeanList.clear();
                                for(int i =0;i<banks.length();i++)
                                {
                                    // Each array element is turned back into JSON text so fastjson
                                    // can parse it into a BanksBean.
                                    String bankInfo = banks.get(i).toString();
                                    BanksBean banksBean = JSON.parseObject(bankInfo, BanksBean.class);
                                    banksBeanList.add(banksBean);
                                }
                                Log.e("各个银行信息",banksBeanList.toString());
                            }

                        }
                    }
                    else if ("TOKEN_EXPIRE".equals(state))
                    {
                        Intent intent = new Intent(BindBankCardActivity.this, LoginActivity.class);
                        intent.putExtra("login",true);
                        startActivity(intent);
                    }
                    else
                    {
                        Toast.makeText(BindBankCardActivity.this,message,Toast.LENGTH_SHORT).show();
                    }

                }
                catch ( Exception e)
                {

                }
            }
        };
    }

    private void setData()
    {
        if(myBankCardBean!=null)
        {
            tvGuideName.setText(myBankCardBean.getGuide_name());
            cardName.setText(myBankCardBean.getBank_name());
            // DiskCacheStrategy.ALL keeps both the downloaded logo and its resized form in Glide's
            // disk cache.
            Glide.with(this).load(myBankCardBean.getBank_logo()).diskCacheStrategy(DiskCacheStrategy.ALL).into(bankLogo);
        }
        tvAddress.setText(myBankCardBean.getDeposit_bank());
        cardNumber.setText(myBankCardBean.getBank_account_number());
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.left_bindbankcard_back:
                finish();
                break;
            case R.id.bind_bank_card_change:
                Intent intent = new Intent(this, BankCardInforActivity.class);
                // The cast is needed because putExtra takes a Serializable, which ArrayList is and
                // List is not; the field is initialised as an ArrayList, so the cast holds.
                intent.putExtra(BANKS_INFOR_LIST, (ArrayList<BanksBean>) banksBeanList);
                // If the card response has not been handled yet, this extra is null.
                intent.putExtra(MY_BANK_CARD_BEAN, myBankCardBean);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("银行卡信息"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("银行卡信息"); // 保证 onPageEnd 在 MobclickAgent.onPause 之前调用
        MobclickAgent.onPause(this);
    }
}
