/*
 * Shows one sale record. The SaleDetailBean passed in the intent supplies the year, month, day,
 * source code and store code for a JSON request, and a successful reply fills both the header text
 * views and the item list. onCreate builds the response listener before sending the request,
 * because the ProgressSubscriber wraps whatever detailRecord holds at that moment. The handler
 * also calls the adapter that initData creates right after the request. The items live in the
 * static list that the adapter wraps, and after each refill the list view is re-measured because
 * it sits inside a scroll view. Tapping the guide row opens member details using the parsed
 * record's member code.
 */
package com.velvevo.ui.left;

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
import com.velvevo.adapter.home.DetailRecordAdapter;
import com.velvevo.bean.home.DetailRecordBean;
import com.velvevo.bean.home.DetailRecordListBean;
import com.velvevo.bean.home.SaleDetailBean;
import com.velvevo.ui.LoginActivity;
import com.velvevo.ui.member.MySelfInforRecordActivity;
import com.velvevo.utils.DoubleDotNumberUtils;
import com.velvevo.utils.ListViewUtil;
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

/**
 * 明细记录
 */
public class DetailRecordActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Intent extra key under which the caller must put the SaleDetailBean; getNetworkData
     * dereferences the bean with no null check, so the extra is required.
     */
    private static final String SALE_DETAIL_BEAN = "sale_detail_bean";
    /**
     * Extra key that carries the member code to MySelfInforRecordActivity.
     */
    private static final String MEMBER_CD = "member_cd";

    private TextView tvMemberName;
    private TextView tvTime;
    private TextView tvCode;
    private TextView tvTotalMoney;
    private TextView tvGoodsNumber;
    private TextView tvGuideName;
    private TextView tvDoorName;
    /**
     * Static, so the list outlives this activity and is shared by every instance; onCreate clears
     * it and each successful response clears it before refilling, so a reopened page never shows
     * the previous record's items.
     */
    public static List<DetailRecordListBean> detailRecordListBeanList = new ArrayList<DetailRecordListBean>();//明细记录适配器集合
    private DetailRecordAdapter adapter;
    private ListView listView;
    /**
     * Read once in onCreate and used only to build the request parameters.
     */
    private SaleDetailBean saleDetailBean;//由上个页面传入的 明细bean

    private String sendData;
    /**
     * Json解析所需
     */
    private String message;
    /**
     * Stays null until a PROC_SUCCESS reply with a non-empty data object arrives; setData and
     * onClick both rely on it.
     */
    private DetailRecordBean detailRecordBean;

    /**
     * 接口所需
     */
    private SubscriberOnNextListener<String> detailRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_record);
        //设置点击活动个数的统计
        MobclickAgent.onEvent(this, "明细记录");

        saleDetailBean = (SaleDetailBean) getIntent().getSerializableExtra(SALE_DETAIL_BEAN);
        detailRecordListBeanList.clear();
        // Must run before getNetworkData, otherwise the subscriber would be built around a null
        // listener.
        dataCallBack();
        initView();
        getNetworkData();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        listView = findViewById(R.id.detail_record_listview);
        ((ScrollView) findViewById(R.id.detail_record_scrollview)).smoothScrollTo(0,20);
        findViewById(R.id.left_detail_record_back).setOnClickListener(this);
        findViewById(R.id.detail_record_guide_infor).setOnClickListener(this);
        tvMemberName = findViewById(R.id.detail_record_member_name);
        tvTime = findViewById(R.id.detail_record_time);
        tvCode = findViewById(R.id.detail_record_code);
        tvTotalMoney = findViewById(R.id.detail_record_total_money);
        tvGoodsNumber = findViewById(R.id.detail_record_goods_number);
        tvGuideName = findViewById(R.id.detail_record_guide_name);
        tvDoorName = findViewById(R.id.detail_record_door_name);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        adapter = new DetailRecordAdapter(this, detailRecordListBeanList);
        listView.setAdapter(adapter);
        // The list is still empty here; the same call is repeated after each successful reply so
        // the ScrollView gets the filled height.
        ListViewUtil.setListViewHeightBasedOnChildren(listView);
    }

    /**
     * 获取网络数据
     */
    private void getNetworkData() {
        Map<String, String> map = new HashMap<>();
        map.put("yyyy",saleDetailBean.getYyyy());
        map.put("mm",saleDetailBean.getMm());
        map.put("dd", saleDetailBean.getDd());
        map.put("source_code",saleDetailBean.getSource_code());
        map.put("order_ssk_cd",saleDetailBean.getSsk_cd());
        // fastjson turns the map into a JSON object string whose five keys hold the bean's values;
        // HashMap gives no key order.
        sendData = JSON.toJSON(map).toString();
        // The reply is delivered to detailRecord.onNext.
        HttpMethods.getInstance().detailRecord(new ProgressSubscriber<>(detailRecord, DetailRecordActivity.this), sendData);
    }

    private void dataCallBack() {
        detailRecord = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                Log.e("明细记录的返回结果", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    // message, state and token must all be present; getString throws on a missing
                    // key and the catch below drops the whole reply.
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    String token = jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        // getJSONObject throws unless data is a JSON object, so a missing or
                        // array-valued data field ends the handler.
                        JSONObject  data = jb.getJSONObject("data");
                        if (data != null && !data.toString().equals("") && !data.toString().equals("[]")) {
                            String detailRecord = data.toString();
                            // Header fields come from fastjson parsing the whole data object;
                            // items are parsed separately from its "items" array.
                            detailRecordBean = JSON.parseObject(detailRecord, DetailRecordBean.class);
                            Log.e("明细记录",detailRecordBean.toString());

                            JSONArray itemList = data.getJSONArray("items");
                            // Cleared right before refilling, so a repeated reply replaces the
                            // items rather than duplicating them.
                            detailRecordListBeanList.clear();
                            for (int i = 0; i < itemList.length(); i++) {
                                // Each element is turned back into JSON text and parsed into its
                                // own DetailRecordListBean.
                                String info = itemList.get(i).toString();
                                DetailRecordListBean detailRecordListBean = JSON.parseObject(info,
                                        DetailRecordListBean.class);
                                detailRecordListBeanList.add(detailRecordListBean);
                            }

                            // Order matters: the adapter is told about the new items, the list is
                            // re-measured and scrolled, and only then is the header filled.
                            adapter.notifyDataSetChanged();
                            ListViewUtil.setListViewHeightBasedOnChildren(listView);
                            ((ScrollView) findViewById(R.id.detail_record_scrollview)).smoothScrollTo(0,20);
                            setData();
                        } else {
                            Toast.makeText(DetailRecordActivity.this, "数据为空", Toast.LENGTH_SHORT).show();
                        }
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        // An expired session opens the login page with "login" set to true; this
                        // activity is not finished and stays underneath.
                        Intent intent = new Intent(DetailRecordActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(DetailRecordActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {

                }
            }
        };
    }

    /**
     * Only called after detailRecordBean has been parsed from a successful reply.
     */
    private void setData() {
        tvMemberName.setText(detailRecordBean.getMember_name());
        tvTime.setText(detailRecordBean.getTrade_time());
        tvCode.setText(detailRecordBean.getSource_code());
        // Double.valueOf throws on a null or non-numeric total_amount; inside onNext that aborts
        // the rest of the header silently (the list has already been refreshed).
        tvTotalMoney.setText("￥" + DoubleDotNumberUtils.convert(Double.valueOf(detailRecordBean.getTotal_amount())));
        // For a total_qty of 3 this shows "共3件商品".
        tvGoodsNumber.setText("共" + detailRecordBean.getTotal_qty() + "件商品");
        tvGuideName.setText(detailRecordBean.getGuide_name());
        tvDoorName.setText(detailRecordBean.getSsk_name());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_detail_record_back://返回按钮
                finish();
                break;
            case R.id.detail_record_guide_infor://导购信息
                // Opening member details needs both a parsed bean and a non-empty name shown on
                // screen; a null member name shows as empty, so nothing opens.
                if (detailRecordBean != null && !"".equals(detailRecordBean.getMember_name()) && !tvMemberName.getText().toString().equals("")) {
                    Intent intent = new Intent(DetailRecordActivity.this, MySelfInforRecordActivity.class);
                    // Passes the member code, not the name, to the details page under MEMBER_CD.
                    intent.putExtra(MEMBER_CD, detailRecordBean.getMember_cd());
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name is used in onPause, so each start has a matching end.
        MobclickAgent.onPageStart("明细记录"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("明细记录");
        MobclickAgent.onPause(this);
    }


}
