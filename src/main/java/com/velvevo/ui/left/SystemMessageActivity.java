/*
 * Shows system messages as a paged list and lets the user empty it through a clear request.
 * onCreate prepares the two response handlers, the views and the first page request. Pulling up at
 * the list end requests the next page; both paths feed the systemMessage handler, which fills the
 * static systemMessageBeanList that the adapter displays. The clear button sends an empty JSON
 * object to clearSystemMessage, whose handler empties the list on success. Opening a message marks
 * it locally with receive_status "2".
 */
package com.velvevo.ui.left;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.adapter.home.SystemMessageAdapter;
import com.velvevo.bean.home.SystemMessageBean;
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

public class SystemMessageActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * 系统消息bean类实例化
     */
    public static List<SystemMessageBean> systemMessageBeanList = new ArrayList<>();

    /**
     * Bundle key used to hand a clicked message to SystemMessageDetailActivity.
     */
    private static final String SYSTEM_MESSAGE_BEAN = "systemMessageBean";

    private PullToRefreshListView listView;

    private SystemMessageAdapter adapter;
    private RecyclerView recyclerView;


    private String sendData;
    /**
     * 控制第一次初始化，默认从1开始，加载更多是从2开始
     */
    private int page = 1;
    /**
     * True only before the first pull-up. While it is true, a non-empty page replaces the list
     * instead of being appended.
     */
    private boolean isFirstRun = true;
    /**
     * Last server message, shown as a toast by either handler when the state is unexpected.
     */
    private String message;

    /**
     * Handler for page replies. It is created in dataCallBack before getNetworkData runs, because
     * each ProgressSubscriber captures it when built.
     */
    private SubscriberOnNextListener<String> systemMessage;
    /**
     * Handler for the reply to the clear request.
     */
    private SubscriberOnNextListener<String> clearSystemMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        MobclickAgent.onEvent(SystemMessageActivity.this, "系统消息");
        /**
         * 清空list
         */
        systemMessageBeanList.clear();
        /**
         * 设置数据回调
         */
        dataCallBack();
        initView();

        /**
         * 开始在网络请求
         */
        getNetworkData();


        // Binds the adapter to systemMessageBeanList, the list that the handlers fill.
        initData();
    }


    private void initView() {
        findViewById(R.id.left_systemmessage_back).setOnClickListener(this);
        findViewById(R.id.system_message_clear).setOnClickListener(this);
        listView = findViewById(R.id.system_message_listview);
        /**
         * 设置上拉加载
         */
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        /**
         * 系统消息返回按钮
         */
        findViewById(R.id.left_systemmessage_back).setOnClickListener(this);

        addMore();
    }

    private void initData() {
        adapter = new SystemMessageAdapter(this, systemMessageBeanList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SystemMessageActivity.this, SystemMessageDetailActivity.class);
                Bundle bundle = new Bundle();
                // position - 1 skips the pull-to-refresh header row, so position 1 is the first
                // message.
                bundle.putSerializable(SYSTEM_MESSAGE_BEAN, systemMessageBeanList.get(position - 1));
                intent.putExtras(bundle);
                startActivity(intent);
                // The message is marked with receive_status "2" only in the local bean and then
                // redrawn; this screen sends no request for it.
                systemMessageBeanList.get(position - 1).setReceive_status("2");
                adapter.notifyDataSetChanged();
            }
        });

    }

    private void addMore() {
        /**
         * 上拉加载下一页
         */
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-up asks for the next page with pageNumber only, e.g. 2 after the first
                // pull. Unlike getNetworkData, it shows no progress dialog.
                isFirstRun = false;
                page = page + 1;

                Map<String, String> map = new HashMap<>();
                map.put("pageNumber", page + "");
                sendData = JSON.toJSON(map).toString();
                HttpMethods.getInstance().systemMessage(new ProgressSubscriber<String>(systemMessage, SystemMessageActivity.this), sendData);

            }
        });
    }

    private void getNetworkData() {
        // The dialog is closed at the top of systemMessage.onNext.
        RequestDailog.showDialog(SystemMessageActivity.this, "");
        Map<String, String> map = new HashMap<>();
        map.put("pageNumber", page + "");
        sendData = JSON.toJSON(map).toString();
        HttpMethods.getInstance().systemMessage(new ProgressSubscriber<String>(systemMessage, this), sendData);
    }

    private void dataCallBack() {
        systemMessage = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                RequestDailog.closeDialog();
                Log.e("系统消息的返回结果", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    // getString throws on a missing key, so a reply without message, state or
                    // token is only logged below. The token value is not kept.
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        // Here data is an array of messages, each parsed by fastjson into a
                        // SystemMessageBean.
                        JSONArray data = jb.getJSONArray("data");
                        if (data != null && !data.toString().equals("") && !data.toString().equals("[]")) {

                            // isFirstRun is never set back to true in this class, so only replies
                            // that arrive before the first pull-up clear the list.
                            if (isFirstRun) {
                                systemMessageBeanList.clear();
                            }
                            for (int i = 0; i < data.length(); i++) {
                                String infor = data.get(i).toString();
                                SystemMessageBean systemMessageBean = JSON.parseObject(infor, SystemMessageBean.class);
                                systemMessageBeanList.add(systemMessageBean);
                            }
                        }
                        // Runs for an empty page as well, so a pull beyond the last page still
                        // ends the spinner.
                        adapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        // Token expiry opens the login screen with login=true.
                        Intent intent = new Intent(SystemMessageActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(SystemMessageActivity.this, message, Toast.LENGTH_SHORT).show();
                        listView.onRefreshComplete();
                    }

                } catch (Exception e1) {
                    // Parse errors are only logged.
                    Log.e("错误", e1.toString());
                }

            }
        };
        clearSystemMessage = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                Log.e("清空系统消息的返回结果", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        JSONObject data = jb.getJSONObject("data");
                        if (data != null && !data.toString().equals("") && !data.toString().equals("[]")) {
                            // On success the reply carries data.result. "0" leaves the list
                            // untouched, "1" empties it, and any other value does nothing.
                            String result = data.getString("result");
                            /**
                             * result: 0 表示失败，1表示成功
                             */
                            if (result.equals("0")) {

                            } else if (result.equals("1")) {
                                /**
                                 * 清空list
                                 */
                                systemMessageBeanList.clear();
                                // A fresh adapter over the emptied list makes the cleared state
                                // show at once.
                                adapter = new SystemMessageAdapter(SystemMessageActivity.this, systemMessageBeanList);
                                listView.setAdapter(adapter);
                            }
                        }
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(SystemMessageActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(SystemMessageActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e1) {
                    Log.e("错误", e1.toString());
                }

            }
        };
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_systemmessage_back:
                finish();
                break;

            case R.id.system_message_clear:
                // The clear request carries an empty JSON object; its reply goes to
                // clearSystemMessage.
                HttpMethods.getInstance().clearSystemMessage(new ProgressSubscriber<String>(clearSystemMessage, this), "{}");
                break;
            default:
                break;
        }
    }


    /**
     * 页面时长统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent page start here is matched by onPageEnd in onPause under the same page
        // name.
        MobclickAgent.onPageStart("系统消息");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("系统消息");
        MobclickAgent.onPause(this);
    }

}
