/*
 * Shows the commission still awaiting settlement as a paged list with a summary line of the total,
 * headquarters and store amounts. The first page is requested in onCreate, and each pull-up from
 * the list end asks for the next page through the same listener. The first reply replaces the
 * rows, and later replies append to them. Rows live in a public static list that the adapter shows
 * and item taps read from, and each tapped entry is passed whole to
 * CommissionDetailRecordAcitivty. The page counter and isFirstRun are the only state carried
 * between requests.
 */
package com.velvevo.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.adapter.home.PendingSettlementCommissionAdapter;
import com.velvevo.adapter.home.PendingSettlementCommissionBean;
import com.velvevo.ui.LoginActivity;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
import com.velvevo.view.RequestDailog;
import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 待结算佣金
 */
public class PendingSettlementCommissionActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Stays true until the first pull-up and is never reset. It decides whether a success reply
     * clears the list or adds to it.
     */
    private boolean isFirstRun = true;
    /**
     * One-based page number, sent as the string value of "pageNumber".
     */
    private int page = 1;
    private String message, sendData;
    private PullToRefreshListView listView;
    private PendingSettlementCommissionAdapter adapter;
    private SubscriberOnNextListener<String> pendingsettlementList;
    /**
     * Static, so it outlives this activity. onCreate clears it so rows from an earlier visit do
     * not reappear.
     */
    public static List<PendingSettlementCommissionBean> pendingSettlementCommissionBeanList = new ArrayList<PendingSettlementCommissionBean>();
    private static final String FLAG = "flag";
    private static final String PENDING_SETTLEMENT_COMMISSION_BEAN = "pending_settlement_commission_bean";
    private static final String NEED_ADD = "need_add";
    private RelativeLayout rlLineTitle;
    private TextView smallTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_settlement_commission);
        MobclickAgent.onEvent(this, "待结算佣金");

        // The list is emptied before the adapter is built, so the first draw shows no stale rows.
        pendingSettlementCommissionBeanList.clear();
        // The listener must exist before getNetworkData builds its subscriber. The reply handler
        // also uses the adapter from initData and the views from initView.
        dataCallBack();
        initView();
        getNetworkData();
        initData();
    }

    private void initView() {
        findViewById(R.id.home_pendingsettlement_commission_back).setOnClickListener(this);
        listView = findViewById(R.id.pending_settlement_commission_listview);
        // Only pulling up from the end triggers a load; there is no pull-down refresh.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        smallTitle = findViewById(R.id.pending_settlement_commission_smalltitle);
        rlLineTitle = findViewById(R.id.small_title);
        addMore();
    }

    private void initData() {
        adapter = new PendingSettlementCommissionAdapter(this, pendingSettlementCommissionBeanList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(PendingSettlementCommissionActivity.this, CommissionDetailRecordAcitivty.class);
                Log.e("postion的位置", i + "");
                Bundle bundle = new Bundle();
                // List positions are one ahead of data indexes, e.g. tapping the first row gives i
                // = 1, which maps to index 0.
                bundle.putSerializable(PENDING_SETTLEMENT_COMMISSION_BEAN, pendingSettlementCommissionBeanList.get(i - 1));
                intent.putExtra(FLAG, NEED_ADD);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * 待结算佣金列表
     */
    private void getNetworkData() {
        // The dialog is shown only for the first page. Every reply closes it, including pull-up
        // replies where none was opened.
        RequestDailog.showDialog(this, "");
        Map<String, String> map = new HashMap<>();
        map.put("pageNumber", page + "");
        // For page 1 this sends {"pageNumber":"1"}.
        sendData = JSON.toJSON(map).toString();
        HttpMethods.getInstance().pendingsettlementList(new ProgressSubscriber
                <String>(pendingsettlementList, this), sendData);
    }

    private void dataCallBack() {
        pendingsettlementList = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                RequestDailog.closeDialog();
                Log.e("待结算佣金列表的返回结果", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        JSONObject data = jb.getJSONObject("data");
                        if (data != null && !data.toString().equals("") && !data.toString().equals("[]")) {
                            Double total = data.getDouble("total");
                            Double hqTotal = data.getDouble("hq_total");
                            DecimalFormat df = new DecimalFormat("######0.00");
                            // The store share is the total minus headquarters, with two decimals,
                            // e.g. total 150.5 and hq_total 100 give "50.50".
                            String doorTotal = df.format(total - hqTotal);
                            rlLineTitle.setVisibility(View.VISIBLE);
                            // total and hqTotal use Double's own text form, e.g. "150.5" and
                            // "100.0", so only the store amount is padded to two decimals.
                            smallTitle.setText("总共待结算佣金￥" + total + "，总部￥" + hqTotal + "，门店￥" + doorTotal);
                            JSONArray listData = data.getJSONArray("gj_list");
                            // Only the reply to the first request replaces the rows. Every reply
                            // after a pull-up appends.
                            if (isFirstRun) {
                                pendingSettlementCommissionBeanList.clear();
                            }
                            for (int i = 0; i < listData.length(); i++) {
                                // fastjson maps each entry to a bean, then the entry is parsed
                                // again so "_trade_time" can be copied explicitly. An entry
                                // without it throws, and the catch stops the page there, showing
                                // the rows already added.
                                PendingSettlementCommissionBean pendingSettlementCommissionBean = JSON.parseObject(listData.get(i).toString(), PendingSettlementCommissionBean.class);
                                JSONObject js = new JSONObject(listData.get(i).toString());
                                String tradeTime = js.getString("_trade_time");
                                pendingSettlementCommissionBean.set_trade_time(tradeTime);
                                pendingSettlementCommissionBeanList.add(pendingSettlementCommissionBean);
                            }
                        }
                        Log.e("待结算佣金", pendingSettlementCommissionBeanList.toString());
                        adapter.notifyDataSetChanged();
                        // Runs even when data had no list, so the pull-up spinner stops.
                        listView.onRefreshComplete();

                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        // On token expiry the login screen opens. The page counter and pull-up
                        // spinner are left as they are.
                        Intent intent = new Intent(PendingSettlementCommissionActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(PendingSettlementCommissionActivity.this, message, Toast.LENGTH_SHORT).show();
                        // A failed pull-up asks for the same page again next time.
                        if (!isFirstRun) {
                            page--;
                        }
                        listView.onRefreshComplete();
                    }

                } catch (Exception e) {
                    // Rows added before the failure are shown, and the spinner stops.
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                    Log.e("错误", e.toString());
                }
            }
        };
    }

    private void addMore() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number increases before the request is sent; a reply with an error state
                // rolls it back. Pulling again past the last page requests an empty page and
                // appends nothing.
                isFirstRun = false;
                page = page + 1;
                Map<String, String> map = new HashMap<>();
                map.put("pageNumber", page + "");
                sendData = JSON.toJSON(map).toString();
                HttpMethods.getInstance().pendingsettlementList(new ProgressSubscriber
                        <String>(pendingsettlementList, PendingSettlementCommissionActivity.this), sendData);

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered here; list taps go through the item listener set in
        // initData.
        switch (view.getId()) {
            case R.id.home_pendingsettlement_commission_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing starts here and ends in onPause.
        MobclickAgent.onPageStart("待结算佣金");
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("待结算佣金");
        MobclickAgent.onPause(this);

    }
}
