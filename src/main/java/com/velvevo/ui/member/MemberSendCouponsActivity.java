/*
 * Shows sendable coupons and the coupon send history in one pull-to-refresh list, and sends a
 * tapped coupon according to the flag the screen was opened with. onCreate reads that flag plus
 * its group or member code, builds the response callbacks, wires the views and adapter, then
 * requests page one of both lists. Two tab labels switch which static list feeds the adapter, and
 * isSendpage steers each pull-up load to that list's own page counter. Every response callback
 * parses a JSON envelope whose state chooses between success handling, a login redirect and a
 * toast.
 */
package com.velvevo.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.adapter.member.MemberSendCouponsHistoryAdapter;
import com.velvevo.adapter.member.MemberSendCouponsSendAdapter;
import com.velvevo.bean.member.CanSendCouponBean;
import com.velvevo.ui.LoginActivity;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
import com.velvevo.view.PromptBoxDialog;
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
 * Acts as the click listener for the back button and both tab labels, all dispatched in onClick by
 * view id.
 */
public class MemberSendCouponsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Both lists are static, so they outlive any one instance and are reachable from other
     * classes; onCreate empties them so a reopened screen starts without the previous entries.
     */
    public static List<CanSendCouponBean> canSendCouponBeanList = new ArrayList<CanSendCouponBean>();
    public static List<CanSendCouponBean> hisSendCouponBeanList = new ArrayList<CanSendCouponBean>();

    private PullToRefreshListView sendListView, historyListview;
    private TextView tvCanSend, tvHistory;
    private MemberSendCouponsSendAdapter sendAdapter;
    private MemberSendCouponsHistoryAdapter historyAdapter;
    private boolean sendListFirstRun = true;//可发卡券首次加载标识
    /**
     * One-based number of the last page requested for sendable coupons; pull-up raises it and a
     * failed response lowers it again.
     */
    private int sendListPage = 1;
    private boolean hisListFirstRun = true;//历史卡券首次加载标识
    /**
     * Same paging counter for the history list, moved independently of sendListPage.
     */
    private int hisListPage = 1;
    private String flag, sendData, message,memberCd;
    /**
     * Request codes that let onActivityResult tell the member picker result from the group picker
     * result.
     */
    private final static int SELECT_MEMBER_SEND = 151;
    private final static int SELECT_GROUP_SEND = 152;
    private boolean isSendpage = true;
    private String groupCd = "";
    private static final String GROUP_CD = "group_cd";
    private static final String FLAG = "flag";
    private static final String CONTACT_MEMBER = "contact_member";//联系会员
    private static final String MEMBER_GROUP_MANAGER = "member_group_manager";//会员群组管理
    private static final String MEMBER_SEND_COUPON = "member_send_coupon";//选择会员
    private static final String GROUP_SEND_COUPON = "group_send_coupon";//选择群组
    private static final String CARD_ID = "card_id";
    private static final String MEMBER = "member";
    private static final String MEMBER_CD = "member_cd";
    private static final String COUPON_BEAN = "coupon_bean";
    /**
     * Built in dataCallBack and handed to each ProgressSubscriber, so they must exist before any
     * request is made.
     */
    private SubscriberOnNextListener<String> canSendCoupon, historyCoupon, sendCouponToGroup, selectMemberSendCoupon;
    /**
     * Kept in a field so that switching back to the sendable tab can build a new adapter with the
     * same tap handling.
     */
    private MemberSendCouponsSendAdapter.SendCouponListener sendCouponListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_send_coupons);
        // Records an analytics event each time the screen is created, separate from the page
        // timing in onResume and onPause.
        MobclickAgent.onEvent(this, "会员发券");
        canSendCouponBeanList.clear();
        hisSendCouponBeanList.clear();
        flag = getIntent().getStringExtra(FLAG);
        // groupCd keeps its empty default unless the screen came from group management, the only
        // path that sends it.
        if (MEMBER_GROUP_MANAGER.equals(flag)) {
            groupCd = getIntent().getStringExtra(GROUP_CD);
        }
        if(MEMBER.equals(flag)){
            memberCd = getIntent().getStringExtra(MEMBER_CD);
        }
        // The callbacks are created first because getNetworkData passes them into its requests;
        // initView must also run before initData, which sets the adapter on the list view that
        // initView looks up.
        dataCallBack();
        initView();
        initData();
        getNetworkData();
    }

    private void initView() {
        findViewById(R.id.member_send_coupons_back).setOnClickListener(this);
        tvCanSend = findViewById(R.id.member_send_coupons_can_send);
        tvCanSend.setOnClickListener(this);
        tvCanSend.setSelected(true);
        tvHistory = findViewById(R.id.member_send_coupons_history);
        tvHistory.setOnClickListener(this);
        //可发卡券列表展示
        sendListView = findViewById(R.id.member_send_coupons_cansendlistview);
        // Only pulling from the bottom end triggers a refresh, so the gesture means load the next
        // page, never reload the first.
        sendListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        addMore();

    }

    private void initData() {
        sendAdapter = new MemberSendCouponsSendAdapter(MemberSendCouponsActivity.this, canSendCouponBeanList, sendCouponListener = new MemberSendCouponsSendAdapter.SendCouponListener() {
            @Override
            public void couponClick(final int position) {
                // The flag decides what a tap does: from contact member a dialog offers member or
                // group picking, from group management the coupon is sent to groupCd, and for one
                // member it goes to memberCd. Any other flag value makes the tap do nothing.
                if (flag.equals(CONTACT_MEMBER)) {//联系会员跳转而来,在列表发卡可以选择群组发放/会员发放
                    new SendCouponDialog(MemberSendCouponsActivity.this, new SendCouponDialog.SelectMemberSendListener() {
                        @Override
                        public void selectMemberSend() {
                            Intent intent = new Intent(MemberSendCouponsActivity.this, SelectMemberActivity.class);
                            intent.putExtra(CARD_ID, canSendCouponBeanList.get(position).getCard_id());
                            intent.putExtra(FLAG, MEMBER_SEND_COUPON);
                            // The picker performs the send; this screen only learns the outcome
                            // through onActivityResult with this request code.
                            startActivityForResult(intent, SELECT_MEMBER_SEND);
                        }
                    }, new SendCouponDialog.SelectGroupSendListener() {
                        @Override
                        public void selectGroupSend() {
                            Intent intent = new Intent(MemberSendCouponsActivity.this, SelectGroupActivity.class);
                            intent.putExtra(CARD_ID, canSendCouponBeanList.get(position).getCard_id());
                            intent.putExtra(FLAG, GROUP_SEND_COUPON);
                            startActivityForResult(intent, SELECT_GROUP_SEND);
                        }
                    }).show();
                } else if (flag.equals(MEMBER_GROUP_MANAGER)) {//会员群组管理跳转而来，直接发券
                    RequestDailog.showDialog(MemberSendCouponsActivity.this,"");
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("member_group_cd", groupCd);
                    map.put("card_id", canSendCouponBeanList.get(position).getCard_id());
                    // The request body is the map serialized as a JSON object, for example with
                    // member_group_cd and card_id as its two keys.
                    sendData = JSON.toJSON(map).toString();
                    HttpMethods.getInstance().selectGroupSendCoupon(new ProgressSubscriber<String>(sendCouponToGroup, MemberSendCouponsActivity.this), sendData);
                } else if(flag.equals(MEMBER)){//单个会员直接发券
                    RequestDailog.showDialog(MemberSendCouponsActivity.this,"");
                    Map<String, String> map = new HashMap<String, String>();
                    map.put(CARD_ID, canSendCouponBeanList.get(position).getCard_id());
                    // The members field carries the single code read from the intent in onCreate.
                    map.put("members", memberCd);
                    sendData = JSON.toJSON(map).toString();
                    HttpMethods.getInstance().selectMemberSendCoupon(new ProgressSubscriber<String>(selectMemberSendCoupon, MemberSendCouponsActivity.this) , sendData);
                }
            }
        });
        sendListView.setAdapter(sendAdapter);
        sendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MemberSendCouponsActivity.this, CashCouponActivity.class);
                Bundle bundle = new Bundle();
                // The tab whose label is selected picks the list to read, and onClick keeps
                // exactly one label selected.
                if(tvCanSend.isSelected()){
                    // The row position runs one ahead of the data index, so the first coupon row
                    // arrives as position 1 and maps to entry 0.
                    bundle.putSerializable(COUPON_BEAN, canSendCouponBeanList.get(position - 1));
                }else if(tvHistory.isSelected()){
                    bundle.putSerializable(COUPON_BEAN,hisSendCouponBeanList.get(position - 1));
                }
                intent.putExtras(bundle);
                // The detail screen is opened with the member-send flag from either tab.
                intent.putExtra(FLAG, MEMBER_SEND_COUPON);
                startActivity(intent);
            }
        });
    }

    private void addMore() {
        //上拉加载更多
        sendListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // isSendpage follows the selected tab, so the pull loads the next page of
                // whichever list is on screen.
                if (isSendpage) {
                    // Clearing the first-run mark makes the response append to the list instead of
                    // replacing it.
                    sendListFirstRun = false;
                    // The counter moves before the request; for example after page 1 a pull asks
                    // for page 2, and an error response sets it back to 1 so the next pull retries
                    // page 2.
                    sendListPage++;
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("page_size", "10");
                    map.put("page_number", sendListPage + "");
                    sendData = JSON.toJSON(map).toString();
                    HttpMethods.getInstance().canSendCoupon(new ProgressSubscriber<String>(canSendCoupon, MemberSendCouponsActivity.this), sendData);
                } else {
                    hisListFirstRun = false;
                    hisListPage++;
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("page_size", "10");
                    map.put("page_number", hisListPage + "");
                    sendData = JSON.toJSON(map).toString();
                    HttpMethods.getInstance().historyCoupon(new ProgressSubscriber<String>(historyCoupon, MemberSendCouponsActivity.this), sendData);
                }

            }
        });
    }

    private void dataCallBack() {
        canSendCoupon = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                // This callback closes the loading dialog opened in getNetworkData, which the
                // history callback does not do.
                RequestDailog.closeDialog();
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    Log.e("可发送卡券的返回结果", state);
                    // The token value is read and discarded; getString throws when a key is
                    // absent, so a reply lacking message, state or token only reaches the log in
                    // the catch block.
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        JSONArray data = jb.getJSONArray("data");
                        // An empty data array leaves the list untouched, so a page past the end
                        // adds nothing and keeps earlier rows.
                        if (data != null && !data.toString().equals("") && !data.toString().equals("[]")) {
                            // Only the initial load replaces the list; pages loaded by pulling are
                            // appended after the existing beans.
                            if (sendListFirstRun) {
                                canSendCouponBeanList.clear();
                            }
                            for (int i = 0; i < data.length(); i++) {
                                CanSendCouponBean canSendCouponBean = JSON.parseObject(data.get(i).toString(), CanSendCouponBean.class);
                                canSendCouponBeanList.add(canSendCouponBean);
                            }
                        }
                        sendAdapter.notifyDataSetChanged();
                        // The empty prompt appears only when the whole list is empty, not when a
                        // later page comes back empty.
                        if (canSendCouponBeanList.size() == 0) {
                            new PromptBoxDialog(MemberSendCouponsActivity.this,"暂无可发卡券").show();
                        }
                        sendListView.onRefreshComplete();
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(MemberSendCouponsActivity.this, LoginActivity.class);
                        // Login is opened with a login extra set to true, and this screen stays
                        // open beneath it.
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(MemberSendCouponsActivity.this, message, Toast.LENGTH_SHORT).show();
                        // Undoes the increment made in onRefresh so the failed page number is
                        // asked for again on the next pull.
                        sendListPage--;
                        sendListView.onRefreshComplete();
                    }
                } catch (Exception e1) {
                    Log.e("错误", e1.toString());
                }
            }
        };
        historyCoupon = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                // Unlike the sendable callback, this one leaves the loading dialog open.
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    Log.e("历史卡券的返回结果", state);
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        JSONArray data = jb.getJSONArray("data");
                        if (data != null && !data.toString().equals("") && !data.toString().equals("[]")) {
                            // Same rule as the sendable list: replace on the first load, append on
                            // every later page.
                            if (hisListFirstRun) {
                                hisSendCouponBeanList.clear();
                            }
                            for (int i = 0; i < data.length(); i++) {
                                CanSendCouponBean hisCouponBean = JSON.parseObject(data.get(i).toString(), CanSendCouponBean.class);
                                hisSendCouponBeanList.add(hisCouponBean);
                            }
                        }
                        if (!hisListFirstRun) {
                        }
                        // History is shown through the same pull-to-refresh view and adapter as
                        // sendable coupons, so that adapter is told and its spinner stopped.
                        sendAdapter.notifyDataSetChanged();
                        sendListView.onRefreshComplete();
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(MemberSendCouponsActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(MemberSendCouponsActivity.this, message, Toast.LENGTH_SHORT).show();
                        // Restores hisListPage after a failed page, mirroring the sendable list.
                        hisListPage--;
                        sendListView.onRefreshComplete();
                    }
                } catch (Exception e1) {
                    Log.e("错误", e1.toString());
                }
            }
        };
        sendCouponToGroup = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                RequestDailog.closeDialog();
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    Log.e("选择群组发券的返回结果", state);
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        // Success here depends only on the state field; no count from data is
                        // checked.
                        new PromptBoxDialog(MemberSendCouponsActivity.this,"发放成功").show();
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(MemberSendCouponsActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(MemberSendCouponsActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e1) {
                    Log.e("错误", e1.toString());
                }
            }
        };
        selectMemberSendCoupon = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                RequestDailog.closeDialog();
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    Log.e("单个会员发券的返回结果", state);
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        // Within a successful reply the data value decides the outcome: data equal
                        // to 0 gives the failure prompt, and any other value such as 1 gives the
                        // success prompt.
                        if(jb.getString("data").equals("0")){
                            new PromptBoxDialog(MemberSendCouponsActivity.this,"发券失败").show();
                        }else{
                            new PromptBoxDialog(MemberSendCouponsActivity.this,"发放成功").show();
                        }

                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(MemberSendCouponsActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(MemberSendCouponsActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e1) {
                    Log.e("错误", e1.toString());
                }
            }
        };
    }

    private void getNetworkData() {
        // One loading dialog covers both first-page requests and is closed by the sendable
        // callback.
        RequestDailog.showDialog(this,"");
        Map<String, String> map = new HashMap<String, String>();
        map.put("page_size", "10");
        // Both counters are still 1 here and both first-run marks are true, so each response
        // replaces its list.
        map.put("page_number", sendListPage + "");
        sendData = JSON.toJSON(map).toString();
        HttpMethods.getInstance().canSendCoupon(new ProgressSubscriber<String>(canSendCoupon, MemberSendCouponsActivity.this), sendData);

        Map<String, String> map2 = new HashMap<String, String>();
        map2.put("page_size", "10");
        map2.put("page_number", hisListPage + "");
        // sendData is overwritten, but the first request has already been handed its body string.
        sendData = JSON.toJSON(map2).toString();
        HttpMethods.getInstance().historyCoupon(new ProgressSubscriber<String>(historyCoupon, MemberSendCouponsActivity.this), sendData);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.member_send_coupons_back://返回
                finish();
                break;
            case R.id.member_send_coupons_can_send://可发卡券
                // Setting isSendpage sends later pull-up loads to the sendable list's page
                // counter.
                isSendpage = true;
                tvCanSend.setSelected(true);
                tvHistory.setSelected(false);
                // The same tap listener as the first list: it sends to the flag's target.
                sendAdapter = new MemberSendCouponsSendAdapter(MemberSendCouponsActivity.this, canSendCouponBeanList, sendCouponListener);
                sendListView.setAdapter(sendAdapter);

                break;
            case R.id.member_send_coupons_history://历史卡券
                isSendpage = false;
                tvHistory.setSelected(true);
                tvCanSend.setSelected(false);
                // The history list gets its own adapter over the history beans, with no tap
                // listener passed in.
                sendAdapter = new MemberSendCouponsSendAdapter(MemberSendCouponsActivity.this, hisSendCouponBeanList,null);
                sendListView.setAdapter(sendAdapter);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result shows the success prompt; a cancelled or failed picker leaves
        // the screen silent.
        if (requestCode == SELECT_MEMBER_SEND && resultCode == RESULT_OK) {
            new PromptBoxDialog(MemberSendCouponsActivity.this,"发放成功").show();
        } else if (requestCode == SELECT_GROUP_SEND && resultCode == RESULT_OK) {
            new PromptBoxDialog(MemberSendCouponsActivity.this,"发放成功").show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name goes to onPageStart here and to onPageEnd in onPause so the analytics
        // calls pair up.
        MobclickAgent.onPageStart("会员发券");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page timing begun in onResume, using the identical name.
        MobclickAgent.onPageEnd("会员发券");
        MobclickAgent.onPause(this);
    }
}
