/*
 * Shows one member's detail page and lets staff act on it. onCreate empties the shared static
 * lists, reads the member code from the intent and builds the response handlers. It then looks up
 * the views and fires seven requests that share one JSON body. Each handler fills its own part of
 * the page: header, tags, weekly notes, spending, points and baby info. User actions either call
 * the server (add or delete a tag, check SMS status), opening the login screen when the token has
 * expired, or open another screen, with edited remarks and notes coming back through
 * onActivityResult. The static tag and note lists and the isScrolling flag are shared state, read
 * and written by adapters, handlers and touch listeners.
 */
package com.velvevo.ui.member;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.adapter.member.BabyInforAdapter;
import com.velvevo.adapter.member.LableAdapter;
import com.velvevo.adapter.member.MemberRequirementAdapter;
import com.velvevo.bean.home.SaleNoteBean;
import com.velvevo.bean.member.BabyInforBean;
import com.velvevo.bean.member.MemberDetailBean;
import com.velvevo.databean.MyConstant;
import com.velvevo.ui.LoginActivity;
import com.velvevo.ui.home.EditSaleNoteActivity;
import com.velvevo.ui.left.SaleDetailActivity;
import com.velvevo.utils.DoubleDotNumberUtils;
import com.velvevo.utils.HideSorftKeyBordUtils;
import com.velvevo.utils.ListViewUtil;
import com.velvevo.utils.RecyclerItemClickListener;
import com.velvevo.utils.ScreenHeightWidthUtils;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
import com.velvevo.view.CustomDialog;
import com.velvevo.view.RequestDailog;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.easeui.CircleTransform;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;


/**
 * 会员详情
 */
public class MySelfInforRecordActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Member code taken from the launching intent. It is the only key put into the request bodies
     * built here and is forwarded to every screen opened from this page.
     */
    private String memberCd;
    private RecyclerView recyclerView;
    /**
     * Tag texts shown in the horizontal tag row. It is static and public, so it outlives this
     * instance; onCreate clears it, setMemberData refills it, and tag add or delete change it
     * locally without waiting for the server reply.
     */
    public static ArrayList<String> lableList = new ArrayList<>();
    private LableAdapter adapter;
    /**
     * Intent extra keys shared with the screens started from here. Every screen started with FLAG
     * gets the value MEMBER.
     */
    private static final String FLAG = "flag";
    private static final String MEMBER = "member";
    private static final String MEMBER_CD = "member_cd";
    private static final String MEMBER_BEAN = "member_bean";
    private static final String YEAR = "year";
    private static final String MONTH = "month";
    private static final String DAY = "day";
    private static final String HASSCREEN = "hasScreen";
    /**
     * JSON body holding only member_cd, built once in getNetworkData and reused when
     * onActivityResult re-requests the weekly notes.
     */
    private String sendData;
    /**
     * Body for the tag add and delete requests, rebuilt before each such request from the member
     * code and the tag text.
     */
    private String sendData2;
    /**
     * Parsed member detail. Only the detail handler sets it; setMemberData reads it, and the
     * edit-sale-note action passes it on as a serializable extra.
     */
    private MemberDetailBean memberDetailBean;
    private ImageView guideImg;
    private TextView phoneNum;
    private TextView tvName;
    private TextView tvRemark;
    /**
     * Request code for the remark editor; its result carries the new text under REMARK_CMT.
     */
    private static final int REMARK_RESULT = 105;
    //备注标记
    private static final String REMARK_CMT = "remark_content";
    //备注标记
    private static final String REMARK_DETAIL = "remark_detail";
    /**
     * Input field of the add-tag dialog, assigned when the dialog is built; addName holds its
     * trimmed text and is reset to an empty string on cancel.
     */
    public EditText dialogLableName;
    public String addName = "";
    /**
     * Static note and baby lists handed to their adapters; onCreate clears both so a new page
     * never starts with another member's entries.
     */
    public static List<SaleNoteBean> memberRequirementList = new ArrayList<>();
    public static List<BabyInforBean> babyInforBeanList = new ArrayList<>();
    private LinearLayout mySelfInforBottom;
    /**
     * Broadcast action sent after the server confirms a tag add or delete.
     */
    private static final String ADD_TAB = "add_tab";
    private ListView listView;
    private MemberRequirementAdapter requirementAdapter;
    /**
     * Last server message, overwritten by every handler just before it may be shown in a toast.
     */
    private String message;
    private ScrollView scrollView;
    /**
     * True while the scroll view is being dragged. The scroll touch listener sets it and the tag
     * long-press handler reads and resets it.
     */
    public static boolean isScrolling = false;
    private TextView tvThisMonthAmount, tvTotalAmount, tvSaleCount;
    private TextView tvPersonalScores;
    private LinearLayout pageHead;
    private TextView tvTime;
    private TextView tvMoney;
    private TextView tvNoLab;
    /**
     * Request code for the sale-note editor; an OK result makes the weekly notes reload.
     */
    private static final int MEMBER_REQUIREMENT_CODE = 133;
    private RecyclerView babyRecycleview;
    private LinearLayout babyLl;
    private View babyLine;
    private BabyInforAdapter babyAdapter;
    /**
     * Stays false until setMemberData finds a last-sale time that does not start with "-". It
     * gates the four sale-detail entries in onClick.
     */
    private boolean canGotoSale;
    /**
     * Response handlers assigned in dataCallBack. They must be set before getNetworkData and the
     * click actions wrap them in ProgressSubscriber instances.
     */
    private SubscriberOnNextListener<String> checkMyMember;
    private SubscriberOnNextListener<String> memberDetail;
    private SubscriberOnNextListener<String> weeklyMemberRequirement;
    private SubscriberOnNextListener<String> memberConsumption;
    private SubscriberOnNextListener<String> memberTotalConsumption;
    private SubscriberOnNextListener<String> personalScores;
    private SubscriberOnNextListener<String> addMemberTag;
    private SubscriberOnNextListener<String> deleteMemberTag;
    private SubscriberOnNextListener<String> checkSMS;
    private SubscriberOnNextListener<String> babyMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_self_infor_record);
        // Records one analytics event each time the page is created; page timing is tracked
        // separately in onResume and onPause.
        MobclickAgent.onEvent(MySelfInforRecordActivity.this, "会员详情");
        // The static lists may still hold a previous member's data, so they are emptied before any
        // adapter is built or any request is sent.
        memberRequirementList.clear();
        babyInforBeanList.clear();
        memberCd = getIntent().getStringExtra(MEMBER_CD);
        lableList.clear();
        // Order matters: the handlers must exist before getNetworkData passes them on,
        // initRecyclerView needs the views found by initView, and initData creates the requirement
        // adapter that the notes handler notifies.
        dataCallBack();
        initView();//控件初始化
        initRecyclerView();
        getNetworkData();//获取服务器数据
        initData();//界面数据展示

    }

    /**
     * 获取控件
     */
    private void initView() {
        // Screen size is stored in MyConstant; the header and divider sizes below are computed
        // from it.
        MyConstant.displayWidth = ScreenHeightWidthUtils.getWidth(MySelfInforRecordActivity.this);
        MyConstant.displayHeight = ScreenHeightWidthUtils.getHeight(MySelfInforRecordActivity.this);
        recyclerView = this.findViewById(R.id.myself_infor_lable_recyclerView);
        findViewById(R.id.myself_infor_record_back).setOnClickListener(this);
        findViewById(R.id.myself_infor_add_memberLabele_img).setOnClickListener(this);
        guideImg = this.findViewById(R.id.myself_infor_guide_img);
        phoneNum = this.findViewById(R.id.myself_infor_phone_number);
        tvName = this.findViewById(R.id.myself_infor_guide_name);
        tvRemark = this.findViewById(R.id.myself_infor_remark);
        listView = this.findViewById(R.id.myself_infor_listview);
        tvThisMonthAmount = this.findViewById(R.id.myself_infor_thismonth_consumption);
        tvTotalAmount = this.findViewById(R.id.myself_infor_total_consumption);
        tvSaleCount = this.findViewById(R.id.myself_infor_sale_count);
        tvPersonalScores = this.findViewById(R.id.myself_infor_personal_scores);
        scrollView = findViewById(R.id.myself_infor_scrollview);
        pageHead = this.findViewById(R.id.myself_infor_head);
        // Header height is 30% of the screen height, rounded: a 1920-pixel screen gives 1920 * 0.3
        // + 0.5 = 576.5, cast to 576.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (MyConstant.displayHeight * 0.3f + 0.5f));
        pageHead.setLayoutParams(params);
        View verticalLineOne = this.findViewById(R.id.my_self_infor_viewline1);
        View verticalLineTwo = this.findViewById(R.id.my_self_infor_viewline2);
        // Divider height from screen size: height 1920 and width 1080 give (1920 - 1080) / 3 * 2 /
        // 10 = 56, plus 0.5 cast back to 56; the width is fixed at one pixel.
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(1, (int) (((MyConstant.displayHeight - MyConstant.displayWidth * 3 / 3) / 3 * 2 / 10) + 0.5f));
        params4.gravity = Gravity.CENTER_VERTICAL;
        verticalLineOne.setLayoutParams(params4);
        verticalLineTwo.setLayoutParams(params4);
        findViewById(R.id.myself_infor_add_remark_img).setOnClickListener(this);
        findViewById(R.id.member_detail_edit_sale_note_img).setOnClickListener(this);
        mySelfInforBottom = this.findViewById(R.id.edit_bottom);
        findViewById(R.id.my_self_infor_send_sms).setOnClickListener(this);
        findViewById(R.id.my_self_infor_send_coupon).setOnClickListener(this);
        tvTime = this.findViewById(R.id.my_self_infor_month_time);
        tvMoney = this.findViewById(R.id.my_self_infor_month_money);
        tvNoLab = this.findViewById(R.id.my_self_infor_has_lable);
        babyRecycleview = this.findViewById(R.id.my_self_babyinfor_recycleview);
        findViewById(R.id.last_sale_rl).setOnClickListener(this);
        findViewById(R.id.month_sale_rl).setOnClickListener(this);
        findViewById(R.id.all_sale_rl).setOnClickListener(this);
        findViewById(R.id.count_all_rl).setOnClickListener(this);
        babyLl = this.findViewById(R.id.baby_ll);
    }

    private void initRecyclerView() {
        // Both the tag row and the baby row scroll horizontally. Each adapter is given one of the
        // static lists, and the handlers change that list and then call notifyDataSetChanged.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // 设置布局管理器
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        adapter = new LableAdapter(this, lableList);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        babyRecycleview.setLayoutManager(layoutManager2);
        // 设置布局管理器
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        babyAdapter = new BabyInforAdapter(this, babyInforBeanList);
        babyRecycleview.setAdapter(babyAdapter);

    }

    /**
     * 界面数据展示
     */
    private void initData() {
        // Only long press does anything on a tag: it asks whether to delete it. A plain tap is
        // ignored.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(MySelfInforRecordActivity.this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
            @Override
            public void onItemLongClick(View view, int position) {
                if (!isScrolling) {
                    //弹框删除标签
                    dialog("“" + lableList.get(position) + "”", position);
                }
                // Cleared after every long press, so the next press works even if no ACTION_UP
                // reached the scroll view to reset the flag.
                isScrolling = false;
            }
        }));

        // Created here rather than in initRecyclerView; the weekly-notes handler and
        // onActivityResult rely on this field.
        requirementAdapter = new MemberRequirementAdapter(MySelfInforRecordActivity.this, memberRequirementList);
        listView.setAdapter(requirementAdapter);
        // Sets the list height from its current children. It runs again every time the note list
        // changes, so the list shows all rows at full height.
        ListViewUtil.setListViewHeightBasedOnChildren(listView);
        //滑动时做标记，避免滑动被当作长按
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any move event marks the touch as a scroll, until the finger is lifted. The
                // long-press handler reads this flag and then resets it.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    isScrolling = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    isScrolling = false;
                }
                // Returning false leaves the event to the scroll view, so watching the gesture
                // never stops the scrolling itself.
                return false;
            }
        });

    }


    /**
     * 拉取网络数据
     */
    private void getNetworkData() {
        // Opens the shared loading dialog; among the handlers, only the weekly-notes handler
        // closes it.
        RequestDailog.showDialog(this, "");
        Map<String, String> map = new HashMap<>();
        map.put("member_cd", memberCd);
        // A member code M01 gives the body {"member_cd":"M01"}; all seven calls below send this
        // same string.
        sendData = JSON.toJSON(map).toString();
        // The seven requests go out together, and each reply reaches its own handler in whatever
        // order the server answers, so the handlers must not rely on one another having run.
        HttpMethods.getInstance().checkMyMember(new ProgressSubscriber<>(checkMyMember, MySelfInforRecordActivity.this), sendData);
        HttpMethods.getInstance().memberDetail(new ProgressSubscriber<>(memberDetail, MySelfInforRecordActivity.this), sendData);
        HttpMethods.getInstance().weeklyMemberRequirement(new ProgressSubscriber<>(weeklyMemberRequirement, MySelfInforRecordActivity.this), sendData);
        HttpMethods.getInstance().memberConsumption(new ProgressSubscriber<>(memberConsumption, this), sendData);
        HttpMethods.getInstance().memberTotalConsumption(new ProgressSubscriber<>(memberTotalConsumption, this), sendData);
        HttpMethods.getInstance().personalScores(new ProgressSubscriber<>(personalScores, this), sendData);
        HttpMethods.getInstance().babyInfor(new ProgressSubscriber<>(babyMsg, this), sendData);

    }

    /**
     * 网络回调数据解析,展示数据
     */
    private void dataCallBack() {
        //检查我的 会员回调
        checkMyMember = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                Log.e("检查我的会员的返回结果", resp_data.toString());
                try {
                    // Every handler here has the same shape. It parses the reply, reads message,
                    // state and token, then on PROC_SUCCESS uses data; on TOKEN_EXPIRE it opens
                    // login; otherwise it shows the message. getString throws when a key is
                    // missing, so such a reply drops into the catch and leaves the page unchanged.
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {

                        JSONObject data = jb.getJSONObject("data");

                        // Data must be present and not an empty array before its fields are read.
                        if (null != data && !data.toString().equals("") && !data.toString().equals("[]")) {
                            String myMember = data.getString("my_member");
                            // my_member "1" shows the bottom action bar (SMS and coupon), "0"
                            // hides it; any other value leaves the layout default.
                            if (myMember.equals("0")) {
                                mySelfInforBottom.setVisibility(View.GONE);
                            } else if (myMember.equals("1")) {
                                mySelfInforBottom.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        // The login screen is opened with login=true; this page is not finished,
                        // so it stays in the back stack.
                        Intent intent = new Intent(MySelfInforRecordActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(MySelfInforRecordActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        };

        //会员详情回调
        memberDetail = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                Log.e("会员详情的返回结果", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {

                        JSONObject data = jb.getJSONObject("data");

                        if (null != data && !data.toString().equals("") && !data.toString().equals("[]")) {
                            // Detail fields map onto MemberDetailBean by name; setMemberData then
                            // fills the header, tags, remark and last sale.
                            memberDetailBean = JSON.parseObject(data.toString(), MemberDetailBean.class);
                            setMemberData();
                        }
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(MySelfInforRecordActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(MySelfInforRecordActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("错误", e.toString());
                }
            }
        };

        //会员一周内需求笔记回调
        weeklyMemberRequirement = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                // Closed at the very start, before parsing, so the loading dialog goes away even
                // when the reply is an error or fails to parse.
                RequestDailog.closeDialog();
                Log.e("会员一周内需求笔记的返回结果", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {

                        JSONArray data = jb.getJSONArray("data");

                        if (null != data && !data.toString().equals("") && !data.toString().equals("[]")) {
                            // The old notes are cleared only when new ones arrived; the notify and
                            // resize below still run on an empty reply.
                            memberRequirementList.clear();
                            for (int i = 0; i < data.length(); i++) {
                                SaleNoteBean saleNoteBean = JSON.parseObject(data.get(i).toString(), SaleNoteBean.class);
                                memberRequirementList.add(saleNoteBean);
                            }
                        }
                        requirementAdapter.notifyDataSetChanged();
                        ListViewUtil.setListViewHeightBasedOnChildren(listView);
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(MySelfInforRecordActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(MySelfInforRecordActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
            }
        };

        //会员本月消费回调
        memberConsumption = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                Log.e("会员本月消费的返回结果zz", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {

                        JSONObject data = jb.getJSONObject("data");

                        if (null != data && !data.toString().equals("") && !data.toString().equals("[]")) {
                            // total_amount is read as a number and formatted by
                            // DoubleDotNumberUtils.convert before display; a missing or
                            // non-numeric value throws and the label keeps its old text.
                            double totalAmount = data.getDouble("total_amount");
                            tvThisMonthAmount.setText(DoubleDotNumberUtils.convert(totalAmount));
                        }
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(MySelfInforRecordActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(MySelfInforRecordActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
            }
        };

        //会员本月总消费回调
        memberTotalConsumption = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                Log.e("会员本月总消费的返回结果", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {

                        JSONObject data = jb.getJSONObject("data");

                        if (null != data && !data.toString().equals("") && !data.toString().equals("[]")) {
                            // Same formatting as this month's amount; sales_count is shown exactly
                            // as sent.
                            double totalAmount = data.getDouble("total_amount");
                            String salesCount = data.getString("sales_count");
                            tvTotalAmount.setText(DoubleDotNumberUtils.convert(totalAmount));
                            tvSaleCount.setText(salesCount);
                        }
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(MySelfInforRecordActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(MySelfInforRecordActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
            }
        };

        //个人积分回调
        personalScores = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                Log.e("个人积分的返回结果", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {

                        JSONObject data = jb.getJSONObject("data");

                        if (null != data && !data.toString().equals("") && !data.toString().equals("[]")) {
                            // Points are shown as the raw string from the reply.
                            String ponits = data.getString("points");
                            tvPersonalScores.setText(ponits);
                        }
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(MySelfInforRecordActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(MySelfInforRecordActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
            }
        };

        //添加会员标签
        addMemberTag = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {

                        JSONObject data = jb.getJSONObject("data");

                        if (null != data && !data.toString().equals("") && !data.toString().equals("[]")) {
                            String result = data.getString("result");
                            // result "0" means the server refused the tag, though it is already in
                            // the local list; "1" means it was saved.
                            if (result.equals("0")) {
                                Toast.makeText(MySelfInforRecordActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                            } else if (result.equals("1")) {
                                //底部广播（标签）
                                regestMybrodCast();
                            }
                        }
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(MySelfInforRecordActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(MySelfInforRecordActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
            }
        };
        //删除会员标签
        deleteMemberTag = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {

                        JSONObject data = jb.getJSONObject("data");

                        if (null != data && !data.toString().equals("") && !data.toString().equals("[]")) {
                            // Same result codes as adding: "0" refused (the tag is already gone
                            // locally), "1" removed, followed by the broadcast.
                            String result = data.getString("result");
                            if (result.equals("0")) {
                                Toast.makeText(MySelfInforRecordActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                            } else if (result.equals("1")) {
                                //底部广播（标签）
                                regestMybrodCast();
                            }
                        }
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(MySelfInforRecordActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(MySelfInforRecordActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
            }
        };

        //检查短信状态返回
        checkSMS = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                Log.e("检查短信状态的返回结果", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        // SMS status accepted: opens the message screen for this member. On any
                        // other state the server message is shown as a long toast.
                        Intent intent2 = new Intent(MySelfInforRecordActivity.this, MessageActivity.class);
                        intent2.putExtra(FLAG, MEMBER);
                        intent2.putExtra(MEMBER_CD, memberCd);
                        MySelfInforRecordActivity.this.startActivity(intent2);
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(MySelfInforRecordActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(MySelfInforRecordActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Log.e("错误", e.toString());
                }
            }
        };

        //宝宝信息返回
        babyMsg = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                Log.e("宝宝信息的返回结果", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {

                        JSONArray data = jb.getJSONArray("data");
                        if (null != data && !data.toString().equals("") && !data.toString().equals("[]")) {
                            // Baby entries are appended without clearing first; the clear in
                            // onCreate is the only reset.
                            for (int i = 0; i < data.length(); i++) {
                                BabyInforBean babyInforBean = JSON.parseObject(data.get(i).toString(), BabyInforBean.class);
                                babyInforBeanList.add(babyInforBean);
                            }
                        }
                        // The baby section is hidden when there are no entries; nothing here makes
                        // it visible again.
                        if (babyInforBeanList.size() == 0) {
                            babyLl.setVisibility(View.GONE);
                        }
                        babyAdapter.notifyDataSetChanged();
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(MySelfInforRecordActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(MySelfInforRecordActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Log.e("错误", e.toString());
                }
            }
        };

    }

    /**
     * 设置会员数据
     */
    private void setMemberData() {
        //会员头像
        if (memberDetailBean.getMember_sex().equals("1")) {
            // Sex "1" uses the male placeholder and any other value the female one. Both load the
            // avatar with full disk caching and crop it to a circle.
            Glide.with(this)
                    .load(memberDetailBean.getAvatar_url_path())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.member_man_img).transform(new CircleTransform(this))
                    .into(guideImg);
        } else {
            Glide.with(this)
                    .load(memberDetailBean.getAvatar_url_path())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.member_woman_img).transform(new CircleTransform(this))
                    .into(guideImg);
        }
        //手机号
        if (memberDetailBean.getMember_cd().length() > 7) {
            // Codes longer than seven characters are masked to the first three and last four:
            // "12345678901" becomes "123****8901", and "12345678" becomes "123****5678". Shorter
            // codes are shown unchanged.
            String startPhoneNum = memberDetailBean.getMember_cd().substring(0, 3);
            String endPhoneNum = memberDetailBean.getMember_cd().substring(memberDetailBean.getMember_cd().length() - 4, memberDetailBean.getMember_cd().length());
            phoneNum.setText(startPhoneNum + "****" + endPhoneNum);
        } else {
            phoneNum.setText(memberDetailBean.getMember_cd());
        }

        tvName.setText(memberDetailBean.getMember_name());
        //标签
        String[] labArray = memberDetailBean.getTags();
        if (!labArray.equals("") || !labArray.equals("[]")) {
            // Each tag from the detail is appended to the list that onCreate emptied.
            for (int i = 0; i < labArray.length; i++) {
                lableList.add(labArray[i]);
            }
        }
        adapter.notifyDataSetChanged();
        // The "no tags" hint is shown only while the list is empty; the same check follows each
        // local add and delete.
        if (lableList.size() == 0) {
            tvNoLab.setVisibility(View.VISIBLE);
        } else {
            tvNoLab.setVisibility(View.GONE);
        }
        //备注
        tvRemark.setText(memberDetailBean.getCmt());
        //上次购买
        tvTime.setText(memberDetailBean.getLast_sale_time());
        tvMoney.setText(memberDetailBean.getLast_sale_amount());
        // A last-sale time starting with "-" counts as no purchase yet, so the sale-detail entries
        // stay disabled.
        if (!tvTime.getText().toString().trim().startsWith("-")) {
            canGotoSale = true;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Every case except back, add tag and remark either opens another screen with this
            // member's code or calls the server.
            case R.id.myself_infor_record_back://返回键
                finish();
                break;
            case R.id.month_sale_rl://本月消费
                if (canGotoSale) {
                    Calendar cal = Calendar.getInstance();
                    int year = cal.get(Calendar.YEAR);
                    // Calendar.MONTH counts from 0, so 1 is added: the fifth month gives 4 + 1 =
                    // 5.
                    int month = cal.get(Calendar.MONTH) + 1;
                    Log.e("年月", year + "-" + month);
                    // Opens sale details for the current year and month with the date filter off
                    // (hasScreen false).
                    Intent intent2 = new Intent(this, SaleDetailActivity.class);
                    intent2.putExtra(YEAR, year + "");
                    intent2.putExtra(MONTH, month + "");
                    intent2.putExtra(MEMBER_CD, memberCd);
                    intent2.putExtra(FLAG, MEMBER);
                    intent2.putExtra(HASSCREEN, false);
                    startActivity(intent2);
                }
                break;
            case R.id.all_sale_rl://所有消费
                if (canGotoSale) {
                    // All sales and sale count open the same screen with the same extras: no date
                    // and hasScreen true.
                    Intent intent6 = new Intent(this, SaleDetailActivity.class);
                    intent6.putExtra(MEMBER_CD, memberCd);
                    intent6.putExtra(FLAG, MEMBER);
                    intent6.putExtra(HASSCREEN, true);
                    startActivity(intent6);
                }
                break;
            case R.id.count_all_rl://消费次数
                if (canGotoSale) {
                    Intent intent7 = new Intent(this, SaleDetailActivity.class);
                    intent7.putExtra(MEMBER_CD, memberCd);
                    intent7.putExtra(FLAG, MEMBER);
                    intent7.putExtra(HASSCREEN, true);
                    startActivity(intent7);
                }
                break;
            case R.id.last_sale_rl://上次购买
                if (canGotoSale) {
                    String time = tvTime.getText().toString().trim();
                    // The last-sale text must hold year, month and day at fixed positions, split
                    // by single characters: characters 0 to 3 are the year, 5 to 6 the month, and
                    // the rest the day.
                    String year = time.substring(0, 4);
                    String month = time.substring(5, 7);
                    String day = time.substring(8);
                    Intent intent5 = new Intent(this, SaleDetailActivity.class);
                    intent5.putExtra(YEAR, year);
                    intent5.putExtra(MONTH, month);
                    intent5.putExtra(DAY, day);
                    intent5.putExtra(MEMBER_CD, memberCd);
                    intent5.putExtra(FLAG, MEMBER);
                    intent5.putExtra(HASSCREEN, false);
                    startActivity(intent5);
                }
                break;
            case R.id.myself_infor_add_memberLabele_img://添加标签
                // The dialog adds the tag and updates the list itself; nothing comes back to
                // onActivityResult.
                new MemberLableDialog(this).show();
                break;
            case R.id.myself_infor_add_remark_img://添加备注
                Intent intent = new Intent(MySelfInforRecordActivity.this, RemarkDetailActivity.class);
                intent.putExtra(MEMBER_CD, memberCd);
                // The current remark text is sent so the editor opens with it; the edited text
                // comes back under REMARK_CMT.
                intent.putExtra(REMARK_DETAIL, tvRemark.getText().toString());
                startActivityForResult(intent, REMARK_RESULT);
                break;
            case R.id.member_detail_edit_sale_note_img://编辑销售笔记
                Intent intent4 = new Intent(MySelfInforRecordActivity.this, EditSaleNoteActivity.class);
                Bundle bundle = new Bundle();
                // The detail bean travels as a serializable extra; the result reloads the weekly
                // notes.
                bundle.putSerializable(MEMBER_BEAN, memberDetailBean);
                intent4.putExtra(FLAG, MEMBER);
                intent4.putExtras(bundle);
                startActivityForResult(intent4, MEMBER_REQUIREMENT_CODE);
                break;
            case R.id.my_self_infor_send_sms://发送短信
                // Sends an empty JSON object; the checkSMS handler opens the message screen only
                // if the server accepts.
                HttpMethods.getInstance().checkSmsStatus(new ProgressSubscriber<>(checkSMS, MySelfInforRecordActivity.this), "{}");
                break;
            case R.id.my_self_infor_send_coupon:
                // Opens coupon sending for this member; no result is expected back.
                Intent intent3 = new Intent(MySelfInforRecordActivity.this, MemberSendCouponsActivity.class);
                intent3.putExtra(FLAG, MEMBER);
                intent3.putExtra(MEMBER_CD, memberCd);
                startActivity(intent3);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK counts, so a cancelled edit changes nothing.
        if (requestCode == REMARK_RESULT && resultCode == RESULT_OK) {
            // The new remark from the editor replaces the label text directly, without a new
            // detail request.
            String cmt = data.getStringExtra(REMARK_CMT);
            tvRemark.setText(cmt);
        } else if (requestCode == MEMBER_REQUIREMENT_CODE && resultCode == RESULT_OK) {
            // Empties the notes and installs a fresh adapter so the old rows disappear at once,
            // then re-requests the notes with the body built in getNetworkData.
            memberRequirementList.clear();
            requirementAdapter = new MemberRequirementAdapter(MySelfInforRecordActivity.this, memberRequirementList);
            listView.setAdapter(requirementAdapter);
            ListViewUtil.setListViewHeightBasedOnChildren(listView);
            HttpMethods.getInstance().weeklyMemberRequirement(new ProgressSubscriber<>(weeklyMemberRequirement, MySelfInforRecordActivity.this), sendData);
        }
    }

    /**
     * 删除标签的确认弹框
     */
    protected void dialog(String string, final int position) {
        // Confirmation dialog for deleting the tag at position; string is the tag text already
        // wrapped in quotes by the caller.
        CustomDialog.Builder builder = new CustomDialog.Builder(MySelfInforRecordActivity.this);
        builder.setMessage(string);
        builder.setTitle("删除标签");
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //标签删除接口
                Map<String, String> map = new HashMap<>();
                map.put("member_cd", memberCd);
                // The tag is read before removal, since removing it first would shift the indices
                // and send the wrong tag.
                map.put("tag", lableList.get(position));
                sendData2 = JSON.toJSON(map).toString();
                HttpMethods.getInstance().deleteMemberTag(new ProgressSubscriber<>(deleteMemberTag, MySelfInforRecordActivity.this), sendData2);
                // The tag leaves the list at once, before the server answers; a refusal only shows
                // a toast.
                lableList.remove(position);
                adapter.notifyDataSetChanged();
                if (lableList.size() == 0) {
                    tvNoLab.setVisibility(View.VISIBLE);
                } else {
                    tvNoLab.setVisibility(View.GONE);
                }
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }


    //底部标签
    public void regestMybrodCast() {
        // Sends the ADD_TAB action with no extras; whoever listens for it gets nothing but the
        // action itself.
        Intent intent = new Intent();
        intent.setAction(ADD_TAB);
        sendBroadcast(intent);
    }

    /**
     * 添加标签的Dialog类
     */
    public class MemberLableDialog extends Dialog implements View.OnClickListener {
        /**
         * An inner class, so it writes the activity's dialogLableName and addName and uses its
         * handlers and lists directly.
         */
        public MemberLableDialog(Context context) {
            super(context, R.style.MyDialogStyleDerect);
            setContentView(R.layout.dialog_member_lable);
            setCancelable(true);
            findViewById(R.id.member_lable_dialog_ok).setOnClickListener(this);
            findViewById(R.id.member_lable_dialog_cancel).setOnClickListener(this);
            //标签名称
            dialogLableName = findViewById(R.id.member_lable_dialog_name);
        }

        @Override
        public void onClick(View v) {
            // Cancel clears addName and hides the keyboard; OK checks the input, adds the tag and
            // closes the dialog.
            switch (v.getId()) {
                case R.id.member_lable_dialog_cancel:
                    addName = "";
                    HideSorftKeyBordUtils.hideSystemKeyBoard(MySelfInforRecordActivity.this, dialogLableName);
                    dismiss();
                    break;
                case R.id.member_lable_dialog_ok://确定
                    addName = dialogLableName.getText().toString().trim();
                    // Empty or blank input shows a toast and breaks out of the switch before
                    // dismiss, so the dialog stays open.
                    if (addName.equals("")) {
                        Toast.makeText(getContext(), "标签名不能为空", Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        // Duplicates are matched by exact, case-sensitive equality after trimming;
                        // a match returns at once, keeping the dialog open.
                        if (lableList.size() > 0) {
                            for (int i = 0; i < lableList.size(); i++) {
                                if (addName.equals(lableList.get(i))) {
                                    Toast.makeText(getContext(), "标签名不能重复", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }

                        //添加标签 (请求网络)
                        Map<String, String> map = new HashMap<>();
                        map.put("member_cd", memberCd);
                        map.put("tag", addName);
                        sendData2 = JSON.toJSON(map).toString();
                        HttpMethods.getInstance().addMemberTag(new ProgressSubscriber<>(addMemberTag, MySelfInforRecordActivity.this), sendData2);
                        //不等接口返回，直接刷新界面
                        lableList.add(addName);
                        adapter.notifyDataSetChanged();
                        if (lableList.size() == 0) {
                            tvNoLab.setVisibility(View.VISIBLE);
                        } else {
                            tvNoLab.setVisibility(View.GONE);
                        }
                    }
                    // Hides the keyboard before dismissing; the blank and duplicate paths above
                    // skip this and keep the dialog open.
                    HideSorftKeyBordUtils.hideSystemKeyBoard(MySelfInforRecordActivity.this, dialogLableName);
                    dismiss();
                    break;
                default:
                    break;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returning true marks every touch the dialog receives as handled.
            return true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing starts here and stops in onPause, so each visible period is measured once.
        MobclickAgent.onPageStart("会员详情");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the timing started in onResume; the two calls must stay paired.
        MobclickAgent.onPageEnd("会员详情");
        MobclickAgent.onPause(this);
    }
}
