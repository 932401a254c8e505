/*
 * Shows the coupon verification history in a pull-to-refresh list of ten records per page, and
 * records page views through the MobclickAgent analytics calls. onCreate empties the static record
 * list, creates the reply handler, finds the views, attaches the adapter and requests page 1. Each
 * pull from the end of the list then requests the next page. usedCouponList parses each reply and
 * appends the records to couponVerifyRecordBeanList, then notifies the adapter.
 */
package com.velvevo.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.adapter.member.CouponsSendRecordAdapter;
import com.velvevo.bean.member.CouponVerifyRecordBean;
import com.velvevo.ui.LoginActivity;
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
 * 卡券核销记录
 */

public class CouponsSendRecordActivity extends AppCompatActivity implements View.OnClickListener {
    private CouponsSendRecordAdapter adapter;
    private PullToRefreshListView listView;
    /**
     * True until the first pull; while it is true, a non-empty reply replaces the list instead of
     * appending to it.
     */
    private boolean isFirstRun = true;
    private int page = 1;
    private SubscriberOnNextListener<String> usedCouponList;
    private String sendData;
    private String message;
    /**
     * Static, so records from an earlier instance stay in memory until onCreate clears them.
     */
    public static List<CouponVerifyRecordBean> couponVerifyRecordBeanList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons_send_record);
        MobclickAgent.onEvent(this,"核销历史");
        couponVerifyRecordBeanList.clear();
        // The handler must exist before addMore, called from initView, and getNetworkData wrap it
        // in a ProgressSubscriber.
        dataCallBack();
        initView();
        initData();
        getNetworkData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        findViewById(R.id.coupons_verify_back).setOnClickListener(this);
        listView = findViewById(R.id.coupons_verify_listview);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        addMore();
    }

    private void initData() {
        adapter = new CouponsSendRecordAdapter(this, couponVerifyRecordBeanList);
        listView.setAdapter(adapter);
    }

    /*动态加载数据
    */
    private void addMore() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                isFirstRun = false;
                // Advanced before the request; a failed page steps it back, so the next pull asks
                // for that page again.
                page = page + 1;
                Map<String, String> map = new HashMap<String, String>();
                map.put("page_size", "10");
                map.put("page_number", page + "");//当前页
                sendData = JSON.toJSON(map).toString();
                HttpMethods.getInstance().usedCouponList(new ProgressSubscriber<String>(usedCouponList, CouponsSendRecordActivity.this) {
                    // Only the paged request overrides onError: a transport failure steps the page
                    // back and stops the spinner, so pulling again asks for the same page.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        page = page - 1;
                        listView.onRefreshComplete();
                    }
                }, sendData);
            }
        });
    }
    /*
    发起网络请求
     */
    private void getNetworkData() {
        RequestDailog.showDialog(this, "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("page_size", "10");
        map.put("page_number", page + "");
        sendData = JSON.toJSON(map).toString();
        // The first request uses the plain subscriber, so a transport failure here leaves page at
        // 1.
        HttpMethods.getInstance().usedCouponList(new ProgressSubscriber<String>(usedCouponList, this), sendData);
    }

    /**
     * 数据解析
     */
    private void dataCallBack() {
        usedCouponList = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                // Closed on every reply that reaches onNext, before any parsing.
                RequestDailog.closeDialog();
                Log.e("卡券核销记录的返回结果", resp_data.toString());
                try {
                    // A reply missing the message, state or token key throws here, and the catch
                    // block only logs it.
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    String token = jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        JSONArray data = jb.getJSONArray("data");
                        // An empty array changes nothing in the list, but the adapter is still
                        // notified and the refresh finished.
                        if (data==null||data.toString().equals("")||data.toString().equals("[]")){

                        }else {
                            if (isFirstRun) {
                                couponVerifyRecordBeanList.clear();
                            }
                            for (int i = 0; i < data.length(); i++) {
                                CouponVerifyRecordBean couponVerifyRecordBean = JSON.parseObject(data.get(i).toString(), CouponVerifyRecordBean.class);
                                couponVerifyRecordBeanList.add(couponVerifyRecordBean);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        // With an expired token the user is sent to LoginActivity with login set
                        // to true.
                        Intent intent = new Intent(CouponsSendRecordActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(CouponsSendRecordActivity.this, message, Toast.LENGTH_SHORT).show();
                        // Example: a failed page 2 sets page back to 1, so the next pull asks for
                        // page 2 again.
                        page = page - 1;
                        listView.onRefreshComplete();
                    }
                } catch (Exception e1) {
                    Log.e("错误", e1.toString());
                }
            }
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.coupons_verify_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume () {
        super.onResume();
        // The page start and end calls pair up across onResume and onPause under the same page
        // name.
        MobclickAgent.onPageStart("核销历史");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause () {
        super.onPause();
        MobclickAgent.onPageEnd("核销历史");
        MobclickAgent.onPause(this);
    }
}
