/*
 * Pages through sent-SMS records filtered by date. Each request sends yyyy, mm, dd and a
 * pageNumber starting at 1. The date fields start empty. Pulling up at the end of the list raises
 * the page and appends the results, while picking a date resets the page to 1, clears the list and
 * installs a fresh adapter. isFirstRun decides whether a successful reply replaces or extends the
 * static list: it is true for the first load and for a new date, and false once the user pulls for
 * more. The reply also sets the "total sent" subtitle from data.count. selectYear, selectMonth and
 * selectDay remember the last pick so the date dialog reopens on it, or on today before any pick.
 */
package com.velvevo.ui.left;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.adapter.home.MessageRecordAdapter;
import com.velvevo.bean.home.MessageRecordBean;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 短信记录
 */
public class MessageRecordActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Static and not cleared in onCreate; it is emptied only when a new date is picked, or when a
     * reply with records arrives while isFirstRun is true.
     */
    public static List<MessageRecordBean> messageRecordBeanList = new ArrayList<MessageRecordBean>();
    private PullToRefreshListView listView;
    private MessageRecordAdapter adapter;
    private TextView tvSearch;
    private TextView tvSmallTitle;
    /**
     * True for a first-page load, where the reply replaces the list; set false on pull so later
     * pages append.
     */
    private boolean isFirstRun = true;//是否是第一次执行
    /**
     * The 1-based page number last requested; onRefresh increments it before sending.
     */
    private int page = 1;

    private String sendData;
    /**
     * These are sent as request parameters. Left empty, as at first load, they carry no date;
     * sendDay is also empty after a whole-month pick.
     */
    private String sendYear = "";
    private String sendMonth = "";
    private String sendDay = "";

    /**
     * These only preset the date dialog; selectDay is "1" after a whole-month pick, so the dialog
     * reopens on the first day.
     */
    private String selectYear = "";//选中的年
    private String selectMonth = "";//选中的月
    private String selectDay = "";//选中的日

    /**
     * Json解析所需
     */
    private String message;

    /**
     * 接口所需
     */
    private SubscriberOnNextListener<String> messageRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_record);
        //设置点击活动个数的统计
        MobclickAgent.onEvent(this, "短信记录");

        dataCallBack();
        initView();
        getNetworkData();
        initData();
    }


    /**
     * 初始化控件
     */
    private void initView() {
        listView = findViewById(R.id.message_record_listview);
        // Only a pull at the end of the list triggers onRefresh, which is used to load the next
        // page.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        tvSearch = findViewById(R.id.message_record_search);
        tvSearch.setOnClickListener(this);
        findViewById(R.id.left_message_record_back).setOnClickListener(this);
        tvSmallTitle = findViewById(R.id.message_record_small_title);
        addMore();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Created after getNetworkData has already sent the request; the handler calls
        // notifyDataSetChanged on this adapter.
        adapter = new MessageRecordAdapter(this, messageRecordBeanList);
        listView.setAdapter(adapter);
    }

    /**
     * The request repeats the current date filter with the next page number; its reply is appended
     * because isFirstRun is now false.
     */
    private void addMore() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                isFirstRun = false;
                // For example, after the first load page goes from 1 to 2 on the first pull and to
                // 3 on the next.
                page = page + 1;
                Map<String, String> map = new HashMap<>();
                map.put("yyyy",sendYear);
                map.put("mm",sendMonth);
                map.put("dd",sendDay);
                map.put("pageNumber", page + "");
                sendData = JSON.toJSON(map).toString();
                HttpMethods.getInstance().messageRecord(new ProgressSubscriber<>(messageRecord, MessageRecordActivity.this), sendData);
            }
        });
    }

    /**
     * 请求网络数据
     */
    private void getNetworkData() {
        // The loading dialog is shown only for this initial load; onNext closes it after every
        // reply.
        RequestDailog.showDialog(this, "");
        Map<String, String> map = new HashMap<>();
        map.put("yyyy",sendYear);
        map.put("mm",sendMonth);
        map.put("dd",sendDay);
        map.put("pageNumber", page + "");
        sendData = JSON.toJSON(map).toString();
        HttpMethods.getInstance().messageRecord(new ProgressSubscriber<>(messageRecord, MessageRecordActivity.this), sendData);
    }

    private void dataCallBack() {
        messageRecord = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                RequestDailog.closeDialog();
                Log.e("短信记录的返回结果", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    String token = jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        JSONObject data = jb.getJSONObject("data");
                        if (data != null && !data.toString().equals("") && !data.toString().equals("[]")) {
                            //共发送条数
                            String count = data.getString("count");
                            // For a count of 12 the subtitle reads "共发送12条".
                            tvSmallTitle.setText("共发送" + count + "条");
                            //短信记录列表
                            JSONArray smsData = data.getJSONArray("sms");
                            // An empty or missing sms array leaves the list as it is; after a
                            // pull, page keeps its raised value.
                            if (smsData != null && !smsData.toString().equals("") && !smsData.toString().equals("[]")) {
                                // Clearing only on a first-page reply lets later pages accumulate
                                // below earlier ones.
                                if (isFirstRun) {
                                    messageRecordBeanList.clear();
                                }
                                for (int i = 0; i < smsData.length(); i++) {
                                    String info = smsData.get(i).toString();
                                    MessageRecordBean messageRecordBean = JSON.parseObject(info,
                                            MessageRecordBean.class);
                                    messageRecordBeanList.add(messageRecordBean);
                                }
                            }
                        }
                        // Runs for every PROC_SUCCESS reply, even one with no records, so the pull
                        // indicator always stops on success.
                        adapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        // An expired session opens the login page with "login" set to true; this
                        // activity stays open underneath.
                        Intent intent = new Intent(MessageRecordActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(MessageRecordActivity.this, message, Toast.LENGTH_SHORT).show();
                        // The error branch also ends the pull, so the list can be pulled again.
                        listView.onRefreshComplete();
                    }

                } catch (Exception e) {
                    Log.e("错误", e.toString());
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_message_record_back:
                finish();
                break;
            case R.id.message_record_search://搜索
                // A new dialog is built on each tap and preset from the last pick, or from today
                // when nothing has been picked.
                ChangeBirthDialog mChangeBirthDialog = new ChangeBirthDialog(this);
                if (TextUtils.isEmpty(selectYear)) {
                    Calendar c = Calendar.getInstance();
                    int year = c.get(Calendar.YEAR);
                    // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12 to match the dialog.
                    int month = c.get(Calendar.MONTH) + 1;
                    int date = c.get(Calendar.DATE);
                    mChangeBirthDialog.setDate(year, month, date);
                } else {
                    // The saved strings come from the dialog listener below, so parseInt receives
                    // the numbers it reported.
                    mChangeBirthDialog.setDate(Integer.parseInt(selectYear), Integer.parseInt(selectMonth), Integer.parseInt(selectDay));
                }
                mChangeBirthDialog.show();
                mChangeBirthDialog.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {

                    @Override
                    public void onClick(String year, String month, String day) {
                        // Old records disappear at once, before the new reply arrives, because the
                        // list is cleared and a fresh adapter is set.
                        messageRecordBeanList.clear();
                        adapter = new MessageRecordAdapter(MessageRecordActivity.this, messageRecordBeanList);
                        listView.setAdapter(adapter);

                        sendYear = year;
                        sendMonth = month;
                        selectYear = year;
                        selectMonth = month;

                        Map<String,String> map = new HashMap<>();
                        map.put("yyyy",year);
                        map.put("mm",month);
                        // "全" selects the whole month: dd is sent empty and selectDay becomes "1"
                        // so the dialog reopens on day 1 of that month.
                        if(day.equals("全")){//选择整月
                            map.put("dd","");
                            sendDay = "";
                            selectDay = "1";
                        }else{
                            map.put("dd",day);
                            sendDay = day;
                            selectDay = day;
                        }

                        // Resetting both makes the reply replace the list, and the next pull asks
                        // for page 2 of the new date.
                        page = 1;
                        isFirstRun = true;
                        map.put("pageNumber",page + "");
                        sendData = JSON.toJSON(map).toString();
                        HttpMethods.getInstance().messageRecord(new ProgressSubscriber<>(messageRecord, MessageRecordActivity.this), sendData);
                    }
                });
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name is used in onPause, so each start has a matching end.
        MobclickAgent.onPageStart("短信记录"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("短信记录");
        MobclickAgent.onPause(this);
    }

}
