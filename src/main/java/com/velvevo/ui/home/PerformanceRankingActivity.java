/*
 * Lists this month's performance or commission ranking, chosen by the "flag" Intent extra. The
 * flag sets both the title and the endpoint, which is called with an empty JSON body "{}". A flag
 * matching neither constant leaves the title untouched and sends no request. On success the
 * reply's data array is parsed into the public static list that backs the adapter, and
 * notifyDataSetChanged redraws the rows. Token expiry opens LoginActivity; other failure states
 * show the server message as a toast.
 */
package com.velvevo.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.adapter.home.PerformanceRankingAdapter;
import com.velvevo.bean.home.PerformanceRankingBean;
import com.velvevo.ui.LoginActivity;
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
 * 业绩排名、佣金排名
 */
public class PerformanceRankingActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private TextView tvTitle;
    private String message;
    private String flag;
    private PerformanceRankingAdapter adapter;
    /**
     * Backing list handed to the adapter. It is cleared in onCreate and refilled only when a reply
     * carries a non-empty array.
     */
    public static List<PerformanceRankingBean> performanceRankingBeanList = new ArrayList<>();
    //业绩排名、佣金排名
    private SubscriberOnNextListener<String> performanceRank;
    /**
     * The two flag values this screen recognizes; they select both the title and the endpoint.
     */
    private static String THIS_MONTH_PERFORMANCE_RANKING = "thismonth_performance_ranking";
    private static String THIS_MONTH_COMMISSION_RANKING = "thismonth_commission_ranking";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performance_ranking);

        MobclickAgent.onEvent(this,"业绩排名");
        flag = getIntent().getStringExtra("flag");
        performanceRankingBeanList.clear();
        dataCallBack();
        initView();
        // The request is sent before initRecyclerView creates the adapter. onNext calls
        // adapter.notifyDataSetChanged, so the adapter must be set by the time the reply is
        // handled.
        getNetworkData();
        initRecyclerView();

    }

    private void initView() {
        findViewById(R.id.home_performanceranking_back).setOnClickListener(this);
        recyclerView = findViewById(R.id.performance_ranking_recyclerview);
        tvTitle = findViewById(R.id.performanceranking_title_text);
        // The title stays as laid out for an unrecognized flag.
        if (flag.equals(THIS_MONTH_COMMISSION_RANKING)) {
            tvTitle.setText("佣金排名");
        } else if (flag.equals(THIS_MONTH_PERFORMANCE_RANKING)) {
            tvTitle.setText("业绩排名");
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new PerformanceRankingAdapter(this, performanceRankingBeanList);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /*
     * 获取网络数据
     */
    private void getNetworkData() {
        // Both endpoints share the same callback, because the two replies have the same shape.
        if (flag.equals(THIS_MONTH_COMMISSION_RANKING)) {
            HttpMethods.getInstance().commissionPerformanceRank(new ProgressSubscriber(performanceRank, this), "{}");
        } else if (flag.equals(THIS_MONTH_PERFORMANCE_RANKING)) {
            HttpMethods.getInstance().myPerformanceRank(new ProgressSubscriber(performanceRank, this), "{}");
        }
    }

    /*
     * 业绩排名和佣金排名接口回调
     */
    private void dataCallBack() {
        performanceRank = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                Log.e("佣金业绩排名的返回结果", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    // The token is read only to require its presence; a missing key throws into
                    // the catch.
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        JSONArray data = jb.getJSONArray("data");
                        // An empty array leaves the list as it was and skips notifyDataSetChanged,
                        // so earlier rows stay on screen.
                        if (data != null && !data.toString().equals("") && !data.toString().equals("[]")) {
                            // Clearing before the loop replaces old rows instead of appending to
                            // them.
                            performanceRankingBeanList.clear();
                            for (int i = 0; i < data.length(); i++) {
                                PerformanceRankingBean performanceRankingBean = JSON.parseObject(data.get(i).toString(), PerformanceRankingBean.class);
                                performanceRankingBeanList.add(performanceRankingBean);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        // LoginActivity is started with login=true while this screen stays on the
                        // back stack.
                        Intent intent = new Intent(PerformanceRankingActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(PerformanceRankingActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // JSON errors are only logged; the list and the title stay unchanged.
                    Log.e("错误", e.toString());
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_performanceranking_back:
                finish();
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Must match the page name passed to onPageEnd in onPause.
        MobclickAgent.onPageStart("业绩排名"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("业绩排名");
        MobclickAgent.onPause(this);
    }
}
