/*
 * Shows the user's withdrawal records for a chosen year and month as a list that loads more when
 * pulled up, and opens a detail screen when a row is tapped. onCreate builds the shared response
 * listener first, then the views, then sends the page-1 request, and only then creates the
 * adapter. The first load, each pull-up and each month pick all post a JSON body of year, month
 * and page number, and all use that same listener. The listener adds parsed rows to a static list
 * that the adapter shares, replaces the rows only when isFirstRun is set, and steps the page
 * counter back after a failed pull-up.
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
import com.velvevo.adapter.home.WithdrawalsRecordAdapter;
import com.velvevo.bean.home.WithdrawalsRecordBean;
import com.velvevo.ui.LoginActivity;
import com.velvevo.utils.DoubleDotNumberUtils;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提现记录
 */
public class WithdrawalsRecordActivity extends AppCompatActivity implements View.OnClickListener {
    private PullToRefreshListView listView;
    private WithdrawalsRecordAdapter adapter;
    /**
     * Static, so the rows outlive one instance of this screen; the adapter holds this same list,
     * so notifyDataSetChanged shows whatever the listener adds.
     */
    public static List<WithdrawalsRecordBean> withdrawalsRecordBeanList = new ArrayList<>();
    /**
     * Extra key under which a tapped record's id is passed to WithdrawalsApplyActivity.
     */
    private static String WITHDRAWALS_ID = "withdrawals_id";
    private SubscriberOnNextListener<String> applyRecord;
    private RelativeLayout rlLineTitle;
    private TextView smallTitle;
    private String sendData;
    /**
     * True while the next reply should replace the list (first load or a new month pick); a
     * pull-up sets it false so its rows are appended.
     */
    private boolean isFirstRun = true;
    private String message;
    /**
     * Page number sent as pageNumber; it starts at 1 and is reset to 1 by a month pick.
     */
    private int page = 1;
    /**
     * Stays empty until a month is picked, so the first load and any pull-ups before a pick send
     * an empty year and month.
     */
    private String sendYear = "";
    private String sendMonth = "";   //使用选中的年月返回参数


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals_record);

        MobclickAgent.onEvent(WithdrawalsRecordActivity.this, "提现记录");
        // Emptying the static list drops rows left over from an earlier instance of this screen.
        withdrawalsRecordBeanList.clear();
        // applyRecord must exist before getNetworkData or a pull-up builds a ProgressSubscriber
        // with it.
        dataCallBack();
        initView();
        getNetworkData(); //获取网络数据
        initData();
    }


    private void initView() {
        listView = findViewById(R.id.withdrawals_record_listview);
        // With PULL_FROM_END, only a pull up from the bottom fires onRefresh, and that is used
        // here to load the next page.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        findViewById(R.id.home_withdrawals_record_back).setOnClickListener(this);
        findViewById(R.id.withdrawals_record_selected).setOnClickListener(this);
        smallTitle = findViewById(R.id.withdrawals_record_small_title);
        rlLineTitle = findViewById(R.id.small_title);
        addMore();

    }

    private void initData() {
        adapter = new WithdrawalsRecordAdapter(this, withdrawalsRecordBeanList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(WithdrawalsRecordActivity.this, WithdrawalsApplyActivity.class);
                // The position is reduced by one before indexing, so the row at position 1 opens
                // record 0.
                intent.putExtra(WITHDRAWALS_ID, withdrawalsRecordBeanList.get(position - 1).getId());
                startActivity(intent);
            }
        });
    }

    private void addMore() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                isFirstRun = false;
                // Pages are counted from 1, so the first pull asks for page 2; a reply with an
                // error state takes the counter back down.
                page = page + 1;
                Map<String, String> map = new HashMap<>();
                map.put("yyyy", sendYear);
                map.put("mm", sendMonth);
                map.put("pageNumber", page + "");
                // For example, the first pull-up with no month picked sends yyyy and mm as empty
                // strings and pageNumber "2".
                sendData = JSON.toJSON(map).toString();
                HttpMethods.getInstance().applyRecord(new ProgressSubscriber<String>(applyRecord, WithdrawalsRecordActivity.this), sendData);
            }
        });
    }

    private void getNetworkData() {
        Map<String, String> map = new HashMap<>();
        map.put("yyyy", sendYear);
        map.put("mm", sendMonth);
        map.put("pageNumber", page + "");
        sendData = JSON.toJSON(map).toString();
        // Asks for the current page, which is 1 when the screen is first created.
        HttpMethods.getInstance().applyRecord(new ProgressSubscriber<String>(applyRecord, this), sendData);
    }


    private void dataCallBack() {
        applyRecord = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                Log.e("提现记录的返回结果", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    // The token is read but not kept; a reply without it throws a JSONException
                    // and ends in the catch block.
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        JSONObject data = jb.getJSONObject("data");
                        if (null != data && !data.toString().equals("") && !data.toString().equals("[]")) {
                            // For example, count "3" and total 120.5 give a heading naming 3
                            // records and the total formatted by DoubleDotNumberUtils.convert.
                            double total = data.getDouble("total");
                            String count = data.getString("count");
                            rlLineTitle.setVisibility(View.VISIBLE);
                            smallTitle.setText("共" + count + "笔有提现记录，提现佣金￥" + DoubleDotNumberUtils.convert(total));
                            JSONArray withdrawalsDatas = data.getJSONArray("withdrawals");
                            if (null != withdrawalsDatas && !withdrawalsDatas.toString().equals("") && !withdrawalsDatas.toString().equals("[]")) {
                                // After a first load or a fresh month pick, the old rows are
                                // removed only once new rows have arrived; a pull-up appends its
                                // rows instead.
                                if (isFirstRun) {
                                    withdrawalsRecordBeanList.clear();
                                }
                                // Each array element is turned back into text and parsed by
                                // fastjson into a WithdrawalsRecordBean.
                                for (int i = 0; i < withdrawalsDatas.length(); i++) {
                                    String infor = withdrawalsDatas.get(i).toString();
                                    WithdrawalsRecordBean withdrawalsRecordBean = JSON.parseObject(infor, WithdrawalsRecordBean.class);
                                    withdrawalsRecordBeanList.add(withdrawalsRecordBean);
                                }
                                Log.e("提现记录的数据", withdrawalsRecordBeanList.toString());
                            }
                        }
                        // Runs for every success reply, so the list is redrawn and the pull-up
                        // indicator stops even when no rows came back.
                        adapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        // An expired token opens LoginActivity with the extra login set to true.
                        Intent intent = new Intent(WithdrawalsRecordActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        // 失败
                        Toast.makeText(WithdrawalsRecordActivity.this, message, Toast.LENGTH_SHORT).show();
                        // A failed pull-up asks for the same page again next time.
                        if (!isFirstRun) {
                            page--;
                        }
                        // Stops the pull-up indicator when the request fails as well.
                        listView.onRefreshComplete();
                    }

                } catch (Exception e) {
                    // Any parse failure, such as a missing field, is logged; the rows added before
                    // it are shown and the refresh indicator is reset.
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                    Log.e("错误", e.toString());
                }
            }
        };
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.home_withdrawals_record_back:
                finish();
                break;

            case R.id.withdrawals_record_selected:
                // Opens a year-month picker preset to today's date; choosing a date restarts
                // paging for that month.
                final YearMonthDialog mYearMonthDialog = new YearMonthDialog(this);
                //生成一个包含对于当前时间的日期对象
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                //返回的月份从0-11所以要+1
                int month = c.get(c.MONTH) + 1;
                int date = c.get(Calendar.DAY_OF_MONTH);
                mYearMonthDialog.setDate(year, month, date);
                mYearMonthDialog.show();
                mYearMonthDialog.setBirthdayListener(new YearMonthDialog.OnBirthListener() {
                    @Override
                    public void onClick(String year, String month, String day) {
                        withdrawalsRecordBeanList.clear();
                        // A new adapter on the emptied list clears the old rows from the screen
                        // before the new page arrives.
                        adapter = new WithdrawalsRecordAdapter(WithdrawalsRecordActivity.this, withdrawalsRecordBeanList);
                        listView.setAdapter(adapter);
                        // Going back to page 1 with isFirstRun set makes the next reply replace
                        // the list; the stored year and month keep later pull-ups on the same
                        // month. The day the picker returns is not sent.
                        page = 1;
                        isFirstRun = true;
                        sendYear = year;
                        sendMonth = month;
                        Map<String, String> map = new HashMap<>();
                        map.put("yyyy", year);
                        map.put("mm", month);
                        map.put("pageNumber", page + "");
                        sendData = JSON.toJSON(map).toString();
                        HttpMethods.getInstance().applyRecord(new ProgressSubscriber<String>(applyRecord, WithdrawalsRecordActivity.this), sendData);
                    }
                });
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics library can measure time spent on this
        // screen.
        MobclickAgent.onPageStart("提现记录"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("提现记录");
        MobclickAgent.onPause(this);
    }

}
