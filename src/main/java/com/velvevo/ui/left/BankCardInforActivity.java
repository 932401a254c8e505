/*
 * Lets the user pick a bank, enter the cardholder name and card number, and submit them to bind
 * the card. The list of supported banks and the current card bean arrive as serializable intent
 * extras. initData copies each bank's display name into aList in the same order, so an index
 * chosen in SelectBankCardDialog points to the matching BanksBean. Choosing a bank sets its name,
 * logo and code; submit sends the form with that code, and the reply's result decides which toast
 * is shown.
 */
package com.velvevo.ui.left;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的银行卡绑定信息页面
 */

public class BankCardInforActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Intent extra key under which the caller passes the current card bean; getNetworkData reads
     * its deposit bank.
     */
    private static final String MY_BANK_CARD_BEAN = "myBankCardBean";

    /**
     * Intent extra key for the serializable list of supported banks.
     */
    private static final String BANKS_INFOR_LIST = "banksInforList";

    private SubscriberOnNextListener<String> bindBankCard;
    private String sendData;
    private TextView bankCardName;
    private ImageView bankLogo;
    private EditText etName,etBankCardNum;   //持卡人姓名,银行卡号码

    public List<BanksBean> banksBeanList;   //所支持的银行卡列表
    private String message;
    private MyBankCardBean myBankCardBean;   //我绑定银行卡信息的类

    public ArrayList<String> aList;    //列表中银行的名称
    /**
     * Starts empty and is set only when a bank is chosen in the dialog, so submitting before
     * choosing sends an empty bank_code.
     */
    private String bankCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_infor);

        MobclickAgent.onEvent(this,"银行卡信息");  //友盟统计"银行卡信息"界面。

        myBankCardBean= (MyBankCardBean) getIntent().getSerializableExtra(MY_BANK_CARD_BEAN);
        // The cast is unchecked. The log line below and initData both dereference this list, so
        // the extra has to be present.
        banksBeanList= (List<BanksBean>) getIntent().getSerializableExtra(BANKS_INFOR_LIST);
        Log.e("传过来的银行卡信息",banksBeanList.toString());
        dataCallBack();   //获取接口
        initView(); // 初始化控件
        initData();

    }

    private void initView(){
        findViewById(R.id.left_bankcardInfor_back).setOnClickListener(this);
        findViewById(R.id.bank_card_infor_selectcard).setOnClickListener(this);
        bankCardName=findViewById(R.id.bankcard_infor_cardname);
        bankLogo=findViewById(R.id.left_bankcardinfor_img);
        findViewById(R.id.bankcard_infor_submit_bind).setOnClickListener(this);
        etName=findViewById(R.id.bank_card_infor_name);
        etBankCardNum=findViewById(R.id.bank_card_infor_number);
    }


    private void initData(){
        aList=new ArrayList<>();
        // Index i in aList matches index i in banksBeanList, and the dialog callback relies on
        // that order. An empty bank list gives an empty picker.
        for (int i=0;i<banksBeanList.size();i++){
            aList.add(banksBeanList.get(i).getOpt_value());
        }
    }

    //提交绑定银行卡接口。
    private void getNetworkData(){

        // 服务器要求发送的数据
        Map<String, String> map = new HashMap<String, String>();
        // Name and number are trimmed of surrounding spaces; nothing else checks them before they
        // are sent.
        map.put("bank_account_name", etName.getText().toString().trim());  //持卡人姓名
        map.put("bank_account_number",etBankCardNum.getText().toString().trim());   //银行卡号码
        map.put("bank_code",bankCode);
        // The deposit bank comes from the card bean that was passed in, not from the bank chosen
        // in the dialog.
        map.put("deposit",myBankCardBean.getDeposit_bank());
        map.put("cnaps_cd","");
        sendData = JSON.toJSON(map).toString();
        HttpMethods.getInstance().bindBankCard(new ProgressSubscriber<String>(bindBankCard,
                BankCardInforActivity.this), sendData);
    }

    private void dataCallBack(){
        bindBankCard=new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                // No loading dialog is closed here, because getNetworkData opens none.
                Log.e("绑定银行卡的返回结果",resp_data.toString());
                try{
                    JSONObject jb=new JSONObject(resp_data);
                    message=jb.getString("message");
                    String state=jb.getString("state");
                    jb.getString("token");
                    if("PROC_SUCCESS".equals(state)){
                        JSONObject data=jb.getJSONObject("data");
                        if(data!=null&&!data.toString().equals("")&&!data.toString().equals("[]")){
                            // A result of "0" shows a failure toast and "1" a success toast; any
                            // other value shows nothing. A missing result key throws into the
                            // empty catch block.
                            String resultData=data.getString("result");
                            if(resultData.equals("0")){
                                Toast.makeText(BankCardInforActivity.this,
                                        "操作失败",Toast.LENGTH_SHORT).show();
                            }else if(resultData.equals("1")){
                                Toast.makeText(BankCardInforActivity.this,
                                        "操作成功",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }else if("TOKEN_EXPIRE".equals(state)){
                        // An expired token opens the login screen with the login flag set to true.
                        Intent intent=new Intent(BankCardInforActivity.this,LoginActivity.class);
                        intent.putExtra("login",true);
                        startActivity(intent);
                    }else {
                        Toast.makeText(BankCardInforActivity.this,message,Toast.LENGTH_SHORT).show();
                        //加载失败的情况，请查看加载失败的原因
                    }
                } catch(Exception e){

                }
            }
        };
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_bankcardInfor_back:
                this.finish();
                break;
            case R.id.bankcard_infor_submit_bind:
                getNetworkData();
                break;
            case R.id.bank_card_infor_selectcard:
                // A new dialog is built on every tap, from the current aList.
                SelectBankCardDialog selectBankCardDialog=new SelectBankCardDialog(this,aList);
                selectBankCardDialog.show();
                selectBankCardDialog.setSelectBankCardListener(new SelectBankCardDialog.OnSelectBankCardListener() {
                    @Override
                    public void onClick(String bank, int item) {
                        // item is the position in aList. For example, choosing the third bank
                        // gives item 2, and the name, logo and code are all read from
                        // banksBeanList.get(2).
                        bankCardName.setText(banksBeanList.get(item).getOpt_value());
                        // DiskCacheStrategy.ALL keeps the logo on disk, so choosing the same bank
                        // again can load it from the cache.
                        Glide.with(BankCardInforActivity.this)
                                .load(banksBeanList.get(item).getBank_logo())
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(bankLogo);
                        // This code becomes bank_code on the next submit; the last bank chosen
                        // wins.
                        bankCode=banksBeanList.get(item).getOpt_key();   //得到银行卡的编号
                    }
                });
                break;

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计页面
        MobclickAgent.onPageStart("银行卡信息");
        //友盟统计用户时长
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计页面
        MobclickAgent.onPageEnd("银行卡信息");
        //友盟统计用户时长
        MobclickAgent.onPause(this);
    }

}
