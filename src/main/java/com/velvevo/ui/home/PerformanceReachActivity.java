/*
 * Lists the user's performance-goal results, fetched from the performanceReach endpoint with an
 * empty JSON body "{}". The rows are parsed into a public static list that backs the adapter.
 * Tapping a row starts PerformancePrizeExplainActivity with that row's id and type under the
 * reach_id and reach_type keys, which that screen reads to request the bonus detail. onCreate
 * builds the callback before sending the request. Token expiry opens LoginActivity, and other
 * failure states toast the server message.
 */
package com.velvevo.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.adapter.home.PerformanceReachAdapter;
import com.velvevo.bean.home.PerformanceReachBean;
import com.velvevo.ui.LoginActivity;
import com.velvevo.utils.RecyclerItemClickListener;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
import com.velvevo.view.DividerItemDecoration;
import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 业绩达成
 */
public class PerformanceReachActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private PerformanceReachAdapter adapter;
    /**
     * The adapter's backing list and the source for tap lookups. It is cleared on create and
     * replaced on a non-empty reply.
     */
    public static List<PerformanceReachBean> performanceReachBeanList = new ArrayList<>();
    private SubscriberOnNextListener<String> performanceReach;
    /**
     * These keys hold the same strings that PerformancePrizeExplainActivity reads, so both classes
     * must change together.
     */
    private static final String REACH_ID = "reach_id";
    private static final String REACH_TYPE = "reach_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performance_reach);

        MobclickAgent.onEvent(this,"业绩达成");
        performanceReachBeanList.clear();
        dataCallBack();
        initView();
        // initData needs recyclerView, so it must come after initView. Attaching the touch
        // listener before the adapter exists is fine, because it acts only on taps.
        initData();
        // The request goes out before initRecyclerView creates the adapter, so the adapter must be
        // set before onNext runs.
        getNetworkData();
        initRecyclerView();
    }

    private void initView() {
        recyclerView = findViewById(R.id.performance_reach_recyclerview);
        findViewById(R.id.performance_reach_back).setOnClickListener(this);
    }


    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new PerformanceReachAdapter(this, performanceReachBeanList);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }

    private void initData() {
        // The position indexes straight into the static list, and the adapter draws from that same
        // list, so rows and positions line up.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(PerformanceReachActivity.this, PerformancePrizeExplainActivity.class);
                // The id and type are passed as they are; the detail screen posts them back to the
                // server unchanged.
                intent.putExtra(REACH_ID, performanceReachBeanList.get(position).getId());
                intent.putExtra(REACH_TYPE, performanceReachBeanList.get(position).getType());
                startActivity(intent);
            }

            // Long presses are ignored.
            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    /**
     * 获取达成数据
     */
    private void getNetworkData() {
        HttpMethods.getInstance().performanceReach(new ProgressSubscriber(performanceReach, this), "{}");
    }

    /**
     * 业绩达成接口请求回调
     */
    private void dataCallBack() {
        performanceReach = new SubscriberOnNextListener<String>() {
            // Holds the message from the latest reply for the failure toast.
            public String message;

            @Override
            public void onNext(String resp_data) {
                Log.e("业绩达成的返回结果", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    // The token is read only to require the key; a missing key throws into the
                    // catch.
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        JSONArray data = jb.getJSONArray("data");
                        // An empty array keeps the previous rows, but notifyDataSetChanged below
                        // still runs.
                        if (data != null && !data.toString().equals("") && !data.toString().equals("[]")) {
                            performanceReachBeanList.clear();
                            for (int i = 0; i < data.length(); i++) {
                                PerformanceReachBean performanceReachBean = JSON.parseObject(data.get(i).toString(), PerformanceReachBean.class);
                                performanceReachBeanList.add(performanceReachBean);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(PerformanceReachActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        // Shows the server's message for any state other than success or token
                        // expiry.
                        Toast.makeText(PerformanceReachActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Parse errors are only logged; the list keeps its earlier contents.
                    Log.e("错误", e.toString());
                }
            }
        };
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.performance_reach_back:
                finish();
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause.
        MobclickAgent.onPageStart("业绩达成"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("业绩达成");
        MobclickAgent.onPause(this);
    }
}
