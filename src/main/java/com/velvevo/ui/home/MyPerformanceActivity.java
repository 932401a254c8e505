/*
 * Shows the user's performance summary: the month total and rank come from the launching Intent's
 * "val" and "rank_no" extras and are shown at once, while today's performance and the performance
 * bonus are fetched by two separate requests. Each request gets its own listener, and both
 * listeners handle replies the same way: a success state fills one text view, TOKEN_EXPIRE opens
 * LoginActivity with "login" set to true, and any other state shows the server message in a toast.
 * Taps open the sale detail, ranking or reach screens.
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
import com.velvevo.ui.left.SaleDetailActivity;
import com.velvevo.utils.DoubleDotNumberUtils;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 我的业绩
 */
public class MyPerformanceActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView todayPerformance, thisMonthPerformance, performanceReward, tvRank;
    /**
     * Built in dataCallBack and handed to the ProgressSubscribers in getNetworkData, so they must
     * be set before any request is sent.
     */
    private SubscriberOnNextListener<String> todaysPerformance, performanceBonus;
    /**
     * Written by whichever reply arrives and read in the same call for its toast, so the two
     * listeners never depend on each other's value.
     */
    private String message;
    /**
     * Extra key used for both the sale detail and ranking launches; each launch puts a different
     * value under it.
     */
    private static final String FLAG = "flag";

    /**
     * 传进来的本月业绩值
     */
    private String val;
    /**
     * 传进来的排名值
     */
    private String rankNO;

    /**
     * Intent extra keys read in onCreate; the opening screen must supply both.
     */
    private static final String VAL = "val";
    private static final String RANK_NO = "rank_no";
    private static String THIS_MONTH_PERFORMANCE_RANKING = "thismonth_performance_ranking";
    private static final String PERFORMANCE = "performance";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_performance);

        MobclickAgent.onEvent(this, "我的业绩");


        val = getIntent().getStringExtra(VAL);

        rankNO = getIntent().getStringExtra(RANK_NO);

        // The listeners are created first because each ProgressSubscriber captures the listener
        // field's value when it is built. initView must also run before initData, which writes
        // into the views it looks up.
        dataCallBack();
        initView();
        initData();
        getNetworkData();
    }

    private void initView() {
        findViewById(R.id.home_my_performance_back).setOnClickListener(this);
        findViewById(R.id.my_performance_rank_img).setOnClickListener(this);
        todayPerformance = findViewById(R.id.my_performance_today_performance);
        performanceReward = findViewById(R.id.my_performance_reward);
        thisMonthPerformance = findViewById(R.id.my_performance_this_month_performance);
        findViewById(R.id.my_performance_reach).setOnClickListener(this);
        findViewById(R.id.my_performance_sale_detail).setOnClickListener(this);
        tvRank = findViewById(R.id.my_performance_rank_no);
    }

    /**
     * The two requests are independent, both send an empty JSON body "{}", and their replies may
     * arrive in either order.
     */
    private void getNetworkData() {
        /**
         * 今日业绩
         */
        HttpMethods.getInstance().todayPerformance(
                new ProgressSubscriber<String>(todaysPerformance, this), "{}");
        /**
         * 业绩奖金
         */
        HttpMethods.getInstance().performanceBonus(
                new ProgressSubscriber<String>(performanceBonus, this), "{}");
    }

    private void initData() {
        // The value is shown as passed, without the formatter used for fetched figures, e.g.
        // "1200.00" becomes "￥1200.00".
        thisMonthPerformance.setText("￥" + val);
        /**
         * 判断本月业绩排名是否为空，为空时显示第~名
         */
        if (rankNO.equals("")) {
            tvRank.setText("第～名");
        } else {
            // For example, rank "3" is shown as "第3名".
            tvRank.setText("第" + rankNO + "名");
        }

    }

    private void dataCallBack() {
        todaysPerformance = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                Log.e("今日业绩的返回结果", resp_data.toString());
                try {
                    // A malformed reply, or one missing "message", "state" or "token", throws and
                    // is only logged, so the view keeps its layout text.
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    // The token value is not used. Reading it only makes a reply without a token
                    // fail into the catch.
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        JSONObject data = jb.getJSONObject("data");
                        if (data != null && !data.toString().equals("") && !data.toString().equals("[]")) {
                            // getDouble accepts a JSON number or a numeric string. A missing
                            // "total" throws and is logged.
                            double total = data.getDouble("total");
                            todayPerformance.setText(DoubleDotNumberUtils.convert(total));
                        }
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        // The login screen opens on top, and this activity stays in the back
                        // stack.
                        Intent intent = new Intent(MyPerformanceActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(MyPerformanceActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("错误", e.toString());
                }
            }
        };
        // Same handling as the listener above, but it reads "total_bonus" into the reward view.
        performanceBonus = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                Log.e("业绩奖金的返回结果", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        JSONObject data = jb.getJSONObject("data");
                        if (data != null && !data.toString().equals("") && !data.toString().equals("[]")) {
                            double totalBonus = data.getDouble("total_bonus");
                            performanceReward.setText(DoubleDotNumberUtils.convert(totalBonus));
                        }
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(MyPerformanceActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(MyPerformanceActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("错误", e.toString());
                }
            }
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_my_performance_back:
                finish();
                break;
            case R.id.my_performance_sale_detail:
                Intent saleDetailIntent = new Intent(this, SaleDetailActivity.class);
                // The sale detail screen gets PERFORMANCE, and the ranking screen gets
                // THIS_MONTH_PERFORMANCE_RANKING under the same key.
                saleDetailIntent.putExtra(FLAG, PERFORMANCE);
                startActivity(saleDetailIntent);
                break;
            case R.id.my_performance_rank_img:
                Intent rankingIntent = new Intent(this, PerformanceRankingActivity.class);
                rankingIntent.putExtra(FLAG, THIS_MONTH_PERFORMANCE_RANKING);
                startActivity(rankingIntent);
                break;
            case R.id.my_performance_reach:
                // The reach screen is opened without extras.
                startActivity(new Intent(this, PerformanceReachActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing starts here and ends in onPause, so each visit is counted once.
        MobclickAgent.onPageStart("我的业绩");
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("我的业绩");
        MobclickAgent.onPause(this);

    }
}
