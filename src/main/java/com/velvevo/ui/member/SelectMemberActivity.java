/*
 * Lets the user pick members from a paged, searchable server list, then either sends a coupon to
 * them or passes them on to MessageActivity, depending on the "flag" extra. onCreate builds the
 * two response callbacks first, reads the intent extras, wires the views and adapter, then fetches
 * page 1. Pulling up fetches the next page, and the search button restarts at page 1 with a
 * keyword. The static member list and the adapter's static map of checked positions are shared
 * state: the map's keys are indexes into that list, so the send button looks up each checked row's
 * member_cd there. A RESULT_OK is returned after a successful coupon send, or when the message
 * screen itself returns OK.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.bean.member.MemberBean;
import com.velvevo.ui.LoginActivity;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
import com.velvevo.view.RequestDailog;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.CircleTransform;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description:  选择会员页面
 */
public class SelectMemberActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText etSearch; // 查询信息的搜索输入框

    private SelectMemberAdapter adapter;

    /**
     * Static, and the same list instance the adapter displays. onCreate clears it so a new screen
     * starts empty, and the memberList callback appends parsed MemberBean rows to it.
     */
    public static List<MemberBean> selectMemberBeanList = new ArrayList<>();

    private PullToRefreshListView listView;

    /**
     * memberList handles every page fetch (first load, pull-up and search), and
     * selectMemberSendCoupon handles the coupon reply. dataCallBack must assign both before any
     * request is built, because each request wraps one of them in a ProgressSubscriber.
     */
    private SubscriberOnNextListener<String> memberList, selectMemberSendCoupon;

    /**
     * sendMemCd is rebuilt on each send tap as the comma-joined member_cd values of the checked
     * rows. inforSubject and inforUrl are copied from the incoming intent and forwarded unchanged
     * to MessageActivity.
     */
    private String sendMemCd = "", inforSubject, inforUrl; // 选择会员要发送的会员cd

    /**
     * MEMBER_SEND_COUPON sends the coupon and INFOR_DETAIL opens MessageActivity. With any other
     * value, the send button only builds sendMemCd.
     */
    private String flag; // 用于判断从哪里进入选择会员

    private static final String MEMBER_SEND_COUPON = "member_send_coupon"; // 会员发送优惠券标识

    private static final String MEMBER_CD = "member_cd"; // 消息详情跳入选择会员的member_cd key

    /**
     * Matched in onActivityResult to recognise the return from MessageActivity.
     */
    private static final int INFOR_DETAIL_SELECT_MEMBER_CODE = 166; // 消息详情发送给选择会员的requestCode

    private static final String INFOR_DETAIL = "infor_detail"; // 消息详情跳入选择会员界面的flag

    private static final String MEMBER = "member"; // 让后台一个区分标志 发送给会员要写个member

    private static final String INFOR_SUBJECT = "infor_subject"; // 选择会员页面要传递的事由

    private static final String INFOR_URL = "infor_url"; // 选择会员页面要传递的url

    private static final String FLAG = "flag";

    private static final String CARD_ID = "card_id";

    /**
     * Holds the JSON body of the most recent request; it is rebuilt before every request.
     */
    private String sendData;

    private String cardId;

    private String message;

    /**
     * True only until the first pull-up. While it is true, a non-empty page replaces the list
     * instead of being appended. Nothing sets it back, so it stays false for the rest of the
     * screen.
     */
    private boolean isFirstRun = true;

    /**
     * One-based page number. It is incremented before each pull-up request and decremented when
     * the server answers with a state other than success or token expiry, so the same page is
     * asked for again on the next pull.
     */
    private int page = 1;

    /**
     * Sent as member_name on every page request. It is empty until a search, so pull-ups after a
     * search keep paging through the filtered results.
     */
    private String keyWord = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_member);

        MobclickAgent.onEvent(this, "会员选择");

        // Cleared because the list is static and would otherwise still hold rows from an earlier
        // instance of this screen.
        selectMemberBeanList.clear();

        // Must come before getNetworkData, so that memberList is already set when the first
        // subscriber is created.
        dataCallBack();

        flag = getIntent().getStringExtra(FLAG);
        inforSubject = getIntent().getStringExtra(INFOR_SUBJECT);
        inforUrl = getIntent().getStringExtra(INFOR_URL);

        if (MEMBER_SEND_COUPON.equals(flag)) {
            // Read only in coupon mode; in other modes cardId stays null.
            cardId = getIntent().getStringExtra(CARD_ID);
        }

        initView();

        initData();

        // Needs the adapter from initData, because the response callback calls
        // adapter.notifyDataSetChanged.
        getNetworkData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        findViewById(R.id.select_member_back).setOnClickListener(this);

        findViewById(R.id.select_member_send).setOnClickListener(this);

        findViewById(R.id.select_member_searchto).setOnClickListener(this);

        etSearch = findViewById(R.id.select_member_searchedit); // 查询信息的搜索输入框

        listView = findViewById(R.id.select_member_listview);

        // 上拉加载更多
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        addMore();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The adapter gets the same list instance, so adding to selectMemberBeanList and then
        // notifying is enough to redraw. Its constructor also clears the static checked map.
        adapter = new SelectMemberAdapter(this, selectMemberBeanList);
        listView.setAdapter(adapter);
    }

    /**
     * 上拉加载
     */
    private void addMore() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // From now on, responses are appended to the list.
                isFirstRun = false;
                page = page + 1;
                Map<String, String> map = new HashMap<>();
                map.put("page_size", "10");
                map.put("member_name", keyWord);
                map.put("page_number", page + "");
                // For example, after the first load, the first pull sends page_number "2" with
                // page_size "10" and the current keyword.
                sendData = JSON.toJSON(map).toString();
                HttpMethods.getInstance().memberList(new ProgressSubscriber<>(memberList, SelectMemberActivity.this), sendData);
            }
        });
    }

    /**
     * 获取网络数据
     */
    private void getNetworkData() {
        // The dialog is closed at the top of the memberList callback.
        RequestDailog.showDialog(this, "");
        Map<String, String> map = new HashMap<>();
        map.put("page_size", "10");
        map.put("member_name", keyWord);
        map.put("page_number", page + "");
        sendData = JSON.toJSON(map).toString();
        HttpMethods.getInstance().memberList(new ProgressSubscriber<>(memberList, this), sendData);
    }

    /**
     * 数据回调
     */
    private void dataCallBack() {
        memberList = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                RequestDailog.closeDialog();
                Log.e("会员列表的返回结果", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    // getString throws if a key is missing. The catch below only logs, which
                    // leaves the list unchanged and the pull-up indicator not completed.
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    // Only the presence of the token key matters here, since a missing key throws;
                    // its value is not kept.
                    jb.getString("token");

                    if ("PROC_SUCCESS".equals(state)) {
                        JSONArray data = jb.getJSONArray("data");

                        // An empty array adds nothing, which is what happens once the pages run
                        // out. The adapter is still notified and the refresh is still completed.
                        if (data != null && !data.toString().equals("") && !data.toString().equals("[]")) {
                            // Search clears the list itself before sending, so clearing here
                            // matters only for loads made before any pull-up.
                            if (isFirstRun) {
                                selectMemberBeanList.clear();
                            }
                            for (int i = 0; i < data.length(); i++) {
                                MemberBean memberBean = JSON.parseObject(data.get(i).toString(), MemberBean.class);
                                selectMemberBeanList.add(memberBean);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(SelectMemberActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(SelectMemberActivity.this, message, Toast.LENGTH_SHORT).show();
                        // Undoes the increment from onRefresh. On the first load this drops page
                        // to 0, and the next pull then asks for page 1.
                        page = page - 1;
                        listView.onRefreshComplete();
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
                Log.e("选择会员发券的返回结果", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    jb.getString("token");

                    if ("PROC_SUCCESS".equals(state)) {
                        // A "data" value of "0" counts as a failed send: a toast is shown and the
                        // screen closes with no result. Any other value returns RESULT_OK to the
                        // caller.
                        if (jb.getString("data").equals("0")) {
                            Toast.makeText(SelectMemberActivity.this, "发券失败", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(SelectMemberActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(SelectMemberActivity.this, message, Toast.LENGTH_SHORT).show();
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
            case R.id.select_member_back:
                finish();
                break;
            case R.id.select_member_send:
                Log.e("map值", SelectMemberAdapter.map.toString());
                // The checked map is empty when nothing is ticked, and the send is refused.
                if (SelectMemberAdapter.map.size() == 0) {
                    Toast.makeText(this, "请选择会员再发", Toast.LENGTH_SHORT).show();
                } else {
                    sendMemCd = "";
                    // The keys are list positions of checked rows. HashMap order is not display
                    // order, so checked positions 0 and 3 may come out as "cd0,cd3" or "cd3,cd0".
                    Set<Integer> set = SelectMemberAdapter.map.keySet();
                    Iterator<Integer> iter = set.iterator();
                    while (iter.hasNext()) {
                        int key = iter.next();
                        // The first cd is added without a leading comma, so the string never
                        // starts with one.
                        if (sendMemCd.equals("")) {
                            sendMemCd = sendMemCd + selectMemberBeanList.get(key).getMember_cd();
                        } else {
                            sendMemCd = sendMemCd + "," + selectMemberBeanList.get(key).getMember_cd();
                        }
                    }
                    Log.e("发送的多个cd", sendMemCd);

                    // 优惠券发送给选中的会员
                    if (MEMBER_SEND_COUPON.equals(flag)) {
                        RequestDailog.showDialog(this, "");

                        Map<String, String> map = new HashMap<>();
                        // CARD_ID also serves as the request key "card_id", alongside the
                        // comma-joined cds under "members".
                        map.put(CARD_ID, cardId);
                        map.put("members", sendMemCd);
                        sendData = JSON.toJSON(map).toString();

                        HttpMethods.getInstance().selectMemberSendCoupon(new ProgressSubscriber<>(selectMemberSendCoupon, this), sendData);
                    } else if (INFOR_DETAIL.equals(flag)) {
                        // MessageActivity receives FLAG "member", the joined cds, and the subject
                        // and url passed through. Its RESULT_OK is handled in onActivityResult.
                        Intent intent = new Intent(this, MessageActivity.class);
                        intent.putExtra(FLAG, MEMBER);
                        intent.putExtra(MEMBER_CD, sendMemCd);
                        intent.putExtra(INFOR_SUBJECT, inforSubject);
                        intent.putExtra(INFOR_URL, inforUrl);
                        startActivityForResult(intent, INFOR_DETAIL_SELECT_MEMBER_CODE);
                    }
                }
                break;
            case R.id.select_member_searchto:
                String searchName = etSearch.getText().toString().trim();
                // Blank input is ignored, so the keyword, list and selections stay as they were.
                if (!"".equals(searchName)) {
                    if (SelectMemberAdapter.map != null) {
                        // Selections are dropped because their keys are positions, which would
                        // point at different members once the list is replaced.
                        SelectMemberAdapter.map.clear();
                    }
                    selectMemberBeanList.clear();
                    adapter.notifyDataSetChanged();
                    RequestDailog.showDialog(this, "");
                    Map<String, String> map = new HashMap<>();
                    keyWord = searchName;
                    map.put("page_size", "10");
                    map.put("member_name", searchName);
                    // Resetting to 1 makes later pull-ups continue from page 2 of the new
                    // keyword's results.
                    page = 1;
                    map.put("page_number", "1");
                    sendData = JSON.toJSON(map).toString();
                    HttpMethods.getInstance().memberList(new ProgressSubscriber<>(memberList, this), sendData);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK from the message screen is passed on to this screen's caller and closes it. Any
        // other result leaves the screen open for another choice.
        if (requestCode == INFOR_DETAIL_SELECT_MEMBER_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 会员列表的适配器
     */
    public static class SelectMemberAdapter extends BaseAdapter {
        private Context mContext;
        private List<MemberBean> mList;

        /**
         * Static map from checked list position to true, read by the activity when sending. Only
         * true values are stored; unchecking removes the key, so size() is the number of checked
         * rows.
         */
        public static Map<Integer, Boolean> map = new HashMap<>();// 多选标记

        public SelectMemberAdapter(Context context, List<MemberBean> list) {
            mContext = context;
            mList = list;
            // A new adapter starts with nothing checked.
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
            // The position doubles as the id, matching the position-based keys of the checked map.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;

            // A new row is inflated only when there is no recycled view. Its child views are
            // cached in a ViewHolder tag so recycled rows skip the findViewById calls.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.edit_member_list_item, null);

                viewHolder.memberHeadImg = convertView.findViewById(R.id.member_head_img);

                viewHolder.tvName = convertView.findViewById(R.id.member_name);

                viewHolder.tagImg = convertView.findViewById(R.id.member_tag_img);

                viewHolder.tagName = convertView.findViewById(R.id.member_tag_text);

                viewHolder.checkBox = convertView.findViewById(R.id.edit_member_checkbox);

                viewHolder.isNewMember = convertView.findViewById(R.id.is_new_member_img);

                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // A value of "0" hides the new-member badge; any other value shows it.
            if (mList.get(position).getIsNewMember().equals("0")) {
                viewHolder.isNewMember.setVisibility(View.GONE);
            } else {
                viewHolder.isNewMember.setVisibility(View.VISIBLE);
            }

            // Sex "1" gets the man placeholder; every other value, including unknown, gets the
            // woman placeholder.
            if (mList.get(position).getMember_sex().equals("1")) {
                Glide.with(mContext)
                        .load(mList.get(position).getAvatarURLPath())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.member_man_img)
                        .transform(new CircleTransform(mContext))
                        .into(viewHolder.memberHeadImg);
            } else {
                Glide.with(mContext)
                        .load(mList.get(position).getAvatarURLPath())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.member_woman_img)
                        .transform(new CircleTransform(mContext))
                        .into(viewHolder.memberHeadImg);
            }

            viewHolder.tvName.setText(mList.get(position).getMember_name());

            String[] tagList = mList.get(position).getTags();
            // 标签
            if (tagList.length == 0) {
                viewHolder.tagImg.setImageResource(R.mipmap.member_tag_black);
                viewHolder.tagName.setText("暂无标签");
                viewHolder.tagName.setTextColor(mContext.getResources().getColor(R.color.dark_black));
            } else if (tagList.length != 0) {
                viewHolder.tagImg.setImageResource(R.mipmap.member_tag_blue);
                String tag = "";
                // Tags are joined with "、" and no separator before the first, so {"A","B","C"}
                // becomes "A、B、C".
                for (int i = 0; i < tagList.length; i++) {
                    if (i == 0) {
                        tag = tag + tagList[i];
                    } else {
                        tag = tag + "、" + tagList[i];
                    }
                }
                viewHolder.tagName.setText(tag);
                viewHolder.tagName.setTextColor(mContext.getResources().getColor(R.color.titlecolor));
            }

            viewHolder.checkBox.setVisibility(View.VISIBLE);

            // The listener is attached before setChecked below, so restoring state on a recycled
            // row fires it for this row's position. Because that state comes from the map itself,
            // the call only re-puts or removes the same key.
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        map.put(position, true);
                    } else {
                        map.remove(position);
                    }
                }
            });

            // Both the checkbox and the bean's check flag are restored from the map, since a
            // recycled view would otherwise keep the previous row's tick.
            if (map != null && map.containsKey(position)) {
                viewHolder.checkBox.setChecked(true);
                mList.get(position).setCheck(true);
            } else {
                viewHolder.checkBox.setChecked(false);
                mList.get(position).setCheck(false);
            }

            return convertView;
        }

        class ViewHolder {
            ImageView memberHeadImg;

            TextView tvName;

            ImageView tagImg;

            TextView tagName;

            CheckBox checkBox;

            ImageView isNewMember; // 是否是新增会员
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause must stay paired under the same page name for
        // Umeng page tracking.
        MobclickAgent.onPageStart("会员选择");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("会员选择");
        MobclickAgent.onPause(this);
    }
}
