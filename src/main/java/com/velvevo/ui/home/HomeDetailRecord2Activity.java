/*
 * Shows one commission record: it takes a CommissionDetailGoodsBean from the intent, asks the
 * server for that record's detail by date, sale code and store code, and fills a header and a
 * goods list from the reply. The reply listener parses the data object into homeDetailRecord2Bean,
 * rebuilds the static goods list with each item's gj_list, writes the header views through setData
 * and binds a new adapter. Tapping the guest row opens the member record for the member_cd taken
 * from that reply.
 */
package com.velvevo.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.adapter.home.HomeDetailRecord2Adapter;
import com.velvevo.bean.home.CommissionDetailGoodsBean;
import com.velvevo.bean.home.DetailRecordGoodsBean;
import com.velvevo.bean.home.GJBean;
import com.velvevo.bean.home.HomeDetailRecord2Bean;
import com.velvevo.ui.LoginActivity;
import com.velvevo.ui.member.MySelfInforRecordActivity;
import com.velvevo.utils.DoubleDotNumberUtils;
import com.velvevo.utils.ListViewUtil;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
import com.velvevo.view.RequestDailog;
import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeDetailRecord2Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Intent key for the record bean; the launching screen must supply it, since onCreate and
     * getNetworkData read its fields at once.
     */
    private static String COMMISSION_DETAIL_GOODS_BEAN = "CommissionDetailGoodsBean";
    /**
     * Key under which the member code is passed to MySelfInforRecordActivity.
     */
    private static final String MEMBER_CD = "member_cd";

    private SubscriberOnNextListener<String> commissionDetailRecordDetail;
    private String message;
    private String sendData;

    private CommissionDetailGoodsBean commissionDetailGoodsBean;

    private ListView listView;
    /**
     * Static, so it outlives this screen; each successful reply clears it before refilling.
     */
    public static List<DetailRecordGoodsBean> detailRecordGoodsBeanList = new ArrayList<>();
    private HomeDetailRecord2Adapter adapter;

    /**
     * Starts as an empty bean so a tap on the guest row before any reply finds no member name
     * rather than a null bean.
     */
    private HomeDetailRecord2Bean homeDetailRecord2Bean = new HomeDetailRecord2Bean();


    //会员名、日期、小票号、提总金额、佣金总金额、数量、引导人、门店名称
    private TextView tvMemberName, tvTime, tvCode, tvTotalMoney, tvCommissionMoney, tvGoodsCount, tvGuideName,
            tvDoorName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_detail_record2);
        MobclickAgent.onEvent(this, "明细记录");
        commissionDetailGoodsBean = (CommissionDetailGoodsBean) getIntent().
                getSerializableExtra(COMMISSION_DETAIL_GOODS_BEAN);
        Log.e("传过来的bean", commissionDetailGoodsBean.toString());
        // The listener is built before getNetworkData hands it to the ProgressSubscriber.
        dataCallBack();
        initView();
        getNetworkData();
        initData();
    }

    private void initView() {
        findViewById(R.id.left_detail_record_back).setOnClickListener(this);
        findViewById(R.id.detail_record_guest_rl).setOnClickListener(this);
        listView = findViewById(R.id.home_detail_record2_listview);
        tvMemberName = findViewById(R.id.detail_record_member_name);
        tvTime = findViewById(R.id.detail_record_time);
        tvCode = findViewById(R.id.detail_record_code);
        tvTotalMoney = findViewById(R.id.detail_record_goods_total_money);
        tvCommissionMoney = findViewById(R.id.detail_record_commission_total_money);
        tvGoodsCount = findViewById(R.id.detail_record_goods_count);
        tvGuideName = findViewById(R.id.detail_record_guide_name);
        tvDoorName = findViewById(R.id.detail_record_door_name);
    }

    private void initData() {
    }

    /**
     * Request body keyed by the record's year, month and day plus source_code (from getSale_code)
     * and order_ssk_cd (from getSsk_cd).
     */
    private void getNetworkData() {
        RequestDailog.showDialog(this, "");
        Map<String, String> map = new HashMap<>();
        map.put("yyyy", commissionDetailGoodsBean.getYyyy());
        map.put("mm", commissionDetailGoodsBean.getMm());
        map.put("dd", commissionDetailGoodsBean.getDd());
        map.put("source_code", commissionDetailGoodsBean.getSale_code());
        map.put("order_ssk_cd", commissionDetailGoodsBean.getSsk_cd());
        sendData = JSON.toJSON(map).toString();
        Log.e("传的参数", sendData);
        HttpMethods.getInstance().commissionDetailRecordDetail(new ProgressSubscriber<String>(commissionDetailRecordDetail,
                HomeDetailRecord2Activity.this), sendData);
    }

    private void dataCallBack() {
        commissionDetailRecordDetail = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                RequestDailog.closeDialog();
                Log.e("佣金明细记录详情的返回结果", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    // Value unused; a reply without a token throws and is dropped by the empty
                    // catch.
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {

                        JSONObject data = jb.getJSONObject("data");
                        // An empty data object gives a toast and leaves the views unchanged.
                        if (data == null || data.toString().equals("") || data.toString().equals("[]")) {
                            Toast.makeText(HomeDetailRecord2Activity.this, "数据为空", Toast.LENGTH_SHORT).show();
                        } else {
                            // Fills the header fields from data; its items are replaced below by a
                            // list parsed item by item so each entry carries its gj_list as GJBean
                            // objects.
                            homeDetailRecord2Bean = JSON.parseObject(data.toString(), HomeDetailRecord2Bean.class);

                            final JSONArray detailRecordArray = data.getJSONArray("items");

                            detailRecordGoodsBeanList.clear();
                            for (int i = 0; i < detailRecordArray.length(); i++) {
                                DetailRecordGoodsBean detailRecordGoodsBean = JSON.parseObject(detailRecordArray.get(i).toString(),
                                        DetailRecordGoodsBean.class);
                                // Every item needs a gj_list array; if one lacks it, getJSONArray
                                // throws and the catch drops the rest of the reply.
                                final JSONArray GjArray = detailRecordArray.getJSONObject(i).getJSONArray("gj_list");
                                List<GJBean> gjBeanList = new ArrayList<>();
                                for (int j = 0; j < GjArray.length(); j++) {
                                    GJBean gjBean = JSON.parseObject(GjArray.get(j).toString(), GJBean.class);
                                    gjBeanList.add(gjBean);
                                }
                                detailRecordGoodsBean.setGj_list(gjBeanList);
                                detailRecordGoodsBeanList.add(detailRecordGoodsBean);
                            }

                            // The bean now holds the static list itself, so the adapter below
                            // shows those same entries.
                            homeDetailRecord2Bean.setItems(detailRecordGoodsBeanList);

                            Log.e("bean的详情", homeDetailRecord2Bean.toString());

                            setData();

                            // A new adapter is made for each reply, over the bean's items.
                            adapter = new HomeDetailRecord2Adapter(HomeDetailRecord2Activity.this, homeDetailRecord2Bean.getItems());
                            listView.setAdapter(adapter);

                            // The list sits inside a ScrollView, so its height is set to fit all
                            // rows; the outer view then scrolls to y 20, near the top.
                            ListViewUtil.setListViewHeightBasedOnChildren(listView);
                            ((ScrollView)findViewById(R.id.home_detail_record2_scrollview)).smoothScrollTo(0,20);


                        }
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(HomeDetailRecord2Activity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(HomeDetailRecord2Activity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
            }
        };
    }

    /**
     * Writes the header from homeDetailRecord2Bean; both amounts pass through
     * DoubleDotNumberUtils.convert and get a ￥ prefix, and the count reads 共N件商品, so total_qty 3
     * shows 共3件商品.
     */
    private void setData() {
        tvMemberName.setText(homeDetailRecord2Bean.getMember_name());
        tvTime.setText(homeDetailRecord2Bean.getTrade_time());
        tvCode.setText(homeDetailRecord2Bean.getSource_code());
        tvTotalMoney.setText("￥" + DoubleDotNumberUtils.convert(homeDetailRecord2Bean.getTotal_amount()));
        tvCommissionMoney.setText("￥" + DoubleDotNumberUtils.convert(homeDetailRecord2Bean.getTotal_gj()));
        tvGoodsCount.setText("共" + homeDetailRecord2Bean.getTotal_qty() + "件商品");
        tvGuideName.setText(homeDetailRecord2Bean.getGuide_name());
        tvDoorName.setText(homeDetailRecord2Bean.getSsk_name());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_detail_record_back:
                finish();
                break;
            case R.id.detail_record_guest_rl:
                // Member detail opens only when both the bean and the shown text have a member
                // name; the bean has none before the reply, or after a failed one.
                if (homeDetailRecord2Bean.getMember_name() != null && !homeDetailRecord2Bean.getMember_name().equals("") && !tvMemberName.getText().toString().equals("")) {
                    Intent intent = new Intent(this, MySelfInforRecordActivity.class);
                    // member_cd comes from the detail reply, not from the intent bean.
                    intent.putExtra(MEMBER_CD, homeDetailRecord2Bean.getMember_cd());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Starts page and duration tracking; each start here pairs with the end calls in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("明细记录"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("明细记录");
        MobclickAgent.onPause(this);
    }
}
