/*
 * Shows a paged, pull-to-load list of member groups with checkboxes, and sends the chosen groups
 * either to a coupon-issuing request or on to MessageActivity. onCreate reads the caller's flag
 * and extras, builds the two response listeners, sets up the list and adapter, then requests page
 * 1. Each pull from the end requests the next page and appends it. Selection lives in the
 * adapter's static map from list position to true, and the send button turns those positions into
 * a comma-joined string of group codes. A success on either path returns RESULT_OK to the caller
 * and closes this screen.
 */
package com.velvevo.ui.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.bean.member.MemberGroupBean;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectGroupActivity extends AppCompatActivity implements View.OnClickListener {
    private PullToRefreshListView listView;
    private SelectGroupAdapter adapter;
    /**
     * Static, so it outlives any one instance; onCreate clears it so a new screen never shows
     * groups left from an earlier visit. The adapter holds this same list object, so appending
     * here and calling notifyDataSetChanged is enough to show new rows.
     */
    public static List<MemberGroupBean> selectGroupBeanList = new ArrayList<>();
    private String sendData;
    private SubscriberOnNextListener<String> memberGroup;//会员群组
    private String message;
    private SubscriberOnNextListener<String> selectGroupSendCoupon;//群组发券
    /**
     * One-based page number sent as pageNumber. It is raised before each load-more request and
     * lowered again when the server reports a failure, so the next pull retries the same page.
     */
    private int page = 1;
    /**
     * True only for the first request, whose result replaces the list; every pull-to-load sets it
     * false so later pages are appended instead.
     */
    private boolean isFirstRun = true;
    private String sendGroupCd = "";//群组号(可选多个,以逗号分隔)
    /**
     * Chooses what the send button does: group_send_coupon issues the coupon given by cardId,
     * infor_detail opens MessageActivity with the subject and URL. With any other value, send only
     * builds the code string.
     */
    private String flag;//跳转到这个页面的标记(群组发券时,此值为group_send_coupon)
    //群组发券时使用的
    private static final String FLAG = "flag";//群组发券判断
    private static final String CARD_ID = "card_id";
    private static final String GROUP_SEND_COUPON = "group_send_coupon";
    private String cardId;
    //群发信息时要声明的内容
    private static final String INFOR_SUBJECT = "infor_subject";
    private static final String INFOR_URL = "infor_url";
    private static final String INFOR_DETAIL = "infor_detail";//跳转到这个页面的标记(群发资讯时,此值为infor_detail)
    private String inforSubject;
    private String inforUrl;
    private static final String GROUP_CD = "group_cd";
    private static final String GROUP = "group";
    /**
     * Request code for MessageActivity, matched in onActivityResult to close this screen after the
     * message is sent.
     */
    private static final int INFOR_DETAIL_SELECT_GROUP_CODE = 222;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_group);
        MobclickAgent.onEvent(this, "选择分组");
        selectGroupBeanList.clear();
        flag = getIntent().getStringExtra(FLAG);
        if (GROUP_SEND_COUPON.equals(flag)) {
            cardId = getIntent().getStringExtra(CARD_ID);
        } else if (INFOR_DETAIL.equals(flag)) {
            inforSubject = getIntent().getStringExtra(INFOR_SUBJECT);
            inforUrl = getIntent().getStringExtra(INFOR_URL);
        }
        // The listeners must exist before getNetworkData passes memberGroup to the subscriber.
        // initView must also run before initData, which attaches the adapter to listView.
        dataCallBack();
        initView();
        initData();
        getNetworkData();
    }

    private void initView() {
        findViewById(R.id.select_group_back).setOnClickListener(this);
        findViewById(R.id.select_group_send).setOnClickListener(this);
        listView = findViewById(R.id.select_group_listview);
        // Only pulling past the end triggers a refresh, so the list can load more pages but never
        // reload from the top.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page is appended to the groups already shown.
                isFirstRun = false;
                page++;
                getNetworkData();
            }
        });
    }

    private void initData() {
        adapter = new SelectGroupAdapter(this, selectGroupBeanList);
        listView.setAdapter(adapter);
    }

    private void getNetworkData() {
        RequestDailog.showDialog(this, "");
        Map<String, String> map = new HashMap<>();
        // Example: after two pulls page is 3, and the body is {"pageNumber":"3"}.
        map.put("pageNumber", page + "");
        sendData = JSON.toJSON(map).toString();
        HttpMethods.getInstance().memberGroup(new ProgressSubscriber<String>(memberGroup, this), sendData);
    }

    private void dataCallBack() {
        //会员群组
        memberGroup = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                RequestDailog.closeDialog();
                Log.e("会员群组的返回结果", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        JSONArray data = jb.getJSONArray("data");
                        // An empty page, given as [], adds nothing, but the adapter is still
                        // notified and the pull indicator reset, so the user can pull again.
                        if (data != null && !data.toString().equals("") && !data.toString().equals("[]")) {
                            if (isFirstRun) {
                                selectGroupBeanList.clear();
                            }
                            for (int i = 0; i < data.length(); i++) {
                                MemberGroupBean memberGroupBean = JSON.parseObject(data.get(i).toString(), MemberGroupBean.class);
                                selectGroupBeanList.add(memberGroupBean);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(SelectGroupActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(SelectGroupActivity.this, message, Toast.LENGTH_SHORT).show();
                        // Undoes the increment from onRefresh, so the failed page is requested
                        // again on the next pull. On the first load this would take page from 1 to
                        // 0.
                        page--;
                        listView.onRefreshComplete();
                    }
                } catch (Exception e) {
                    Log.e("错误", e.toString());
                }
            }
        };

        //选择群组发放优惠券
        selectGroupSendCoupon = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                RequestDailog.closeDialog();
                Log.e("选择群组发券的返回结果", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        // Lets the caller know the coupon was issued to the selected groups.
                        setResult(RESULT_OK);
                        finish();
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(SelectGroupActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(SelectGroupActivity.this, message, Toast.LENGTH_SHORT).show();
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
            case R.id.select_group_back:
                finish();
                break;
            case R.id.select_group_send:
                Log.e("map值",SelectGroupAdapter.map.toString());
                // The map holds only checked positions, because unchecking removes the key, so an
                // empty map means nothing is selected.
                if(SelectGroupAdapter.map.size() == 0){//如果选择为空,点击发放,提示请选择后再发放
                    Toast.makeText(this,"请选择分组再发放",Toast.LENGTH_SHORT).show();
                }else{
                    // Keys are positions in selectGroupBeanList. They stay valid because later
                    // pages are only appended after the first load.
                    Set<Integer> set = SelectGroupAdapter.map.keySet();
                    sendGroupCd = "";
                    for(Iterator<Integer> iter = set.iterator(); iter.hasNext();){//遍历map,循环保存选中的分组的序号
                        int key = iter.next();
                        //将选中的分组编号添加到sendGroupCd中
                        if(sendGroupCd.equals("")){
                            sendGroupCd = sendGroupCd + selectGroupBeanList.get(key).getMember_group_cd();
                        }else{
                            sendGroupCd = sendGroupCd + "," + selectGroupBeanList.get(key).getMember_group_cd();
                        }
                    }
                    Log.e("发送的多个cd", sendGroupCd);
                    // The request sends card_id and member_group_cd. The response is handled by
                    // selectGroupSendCoupon, which closes this screen on success.
                    if(GROUP_SEND_COUPON.equals(flag)){//选择分组发优惠券
                        RequestDailog.showDialog(this, "");
                        Map<String, String> map = new HashMap<>();
                        map.put(CARD_ID, cardId);
                        map.put("member_group_cd", sendGroupCd);
                        sendData = JSON.toJSON(map).toString();
                        HttpMethods.getInstance().selectGroupSendCoupon(new ProgressSubscriber<String>(selectGroupSendCoupon, this), sendData);

                    }else if(INFOR_DETAIL.equals(flag)){//资讯详情页面选择群组发信息,则跳转到资讯详情界面,发资讯
                        Intent intent = new Intent(this,MessageActivity.class);
                        intent.putExtra(FLAG,GROUP);
                        intent.putExtra(GROUP_CD, sendGroupCd);
                        intent.putExtra(INFOR_SUBJECT, inforSubject);
                        intent.putExtra(INFOR_URL, inforUrl);
                        // Waits for a result so a successful send can also close this screen; see
                        // onActivityResult.
                        startActivityForResult(intent, INFOR_DETAIL_SELECT_GROUP_CODE);
                    }

                }
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results are ignored, leaving the selection in place
        // for another try.
        if(requestCode == INFOR_DETAIL_SELECT_GROUP_CODE&&resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
    /**
     * 适配器
     */
    public static class SelectGroupAdapter extends BaseAdapter {
        private Context mContext;
        private List<MemberGroupBean> mList;
        /**
         * Static and shared with the activity's send handler; only positions that are currently
         * checked are present, always mapped to true.
         */
        public static Map<Integer, Boolean> map = new HashMap<>();//存储选中的状态

        public SelectGroupAdapter(Context context, List<MemberGroupBean> list) {
            this.mContext = context;
            this.mList = list;
            // Each new adapter starts with no selection, since the static map would otherwise
            // carry checks over from an earlier screen.
            if (map != null) {
                map.clear();
            }
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids; this matches the map keys used for selection.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.select_group_list_item, null);
                viewHolder.tvGroupName = convertView.findViewById(R.id.member_group_membername);
                viewHolder.tvGroupNumber = convertView.findViewById(R.id.member_group_number);
                viewHolder.tvType = convertView.findViewById(R.id.member_group_type_img);
                viewHolder.checkBox = convertView.findViewById(R.id.select_group_checkbox);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tvGroupName.setText(mList.get(position).getMember_group_name());
            viewHolder.tvGroupNumber.setText("共" + mList.get(position).getMember_counts() + "名会员");

            // A group_type of SMART shows the marker; any other value hides it. Both branches are
            // needed because a recycled row may still show the marker from another group.
            if (mList.get(position).getGroup_type().equals("SMART")) {
                viewHolder.tvType.setVisibility(View.VISIBLE);
            }else{
                viewHolder.tvType.setVisibility(View.GONE);
            }

            // The listener is replaced before setChecked below. setChecked therefore fires this
            // row's own listener, which only restates what the map already holds, rather than a
            // stale listener from the row's previous position that would add or remove that old
            // position.
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        map.put(position, true);
                    } else {
                        map.remove(position);
                    }
                }
            });
            // Restores the check from the map, so a recycled view never keeps the state of the row
            // it showed before.
            if (map != null && map.containsKey(position)) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }
            return convertView;
        }
        class ViewHolder {
            TextView tvGroupName;
            TextView tvGroupNumber;
            TextView tvType;
            CheckBox checkBox;
        }
    }
    /**
     * Analytics page timing starts here and ends in onPause under the same page name, so the two
     * calls must stay paired.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("选择分组");
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("选择分组");
        MobclickAgent.onPause(this);
    }
}
