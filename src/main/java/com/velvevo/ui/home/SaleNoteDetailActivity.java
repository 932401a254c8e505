/*
 * Shows one sale note, fetched by the requirement id from the launching intent, and lets the user
 * edit and resubmit it. onCreate builds both response listeners before the detail request; the
 * detail response fills the views through setData and keeps the bean for later submits. Pressing
 * change turns on edit mode, which makes the text editable and unlocks the goods picker, the date
 * dialog and the status toggle. Pressing complete sends the whole note back, mixing edited values
 * with fields copied from the bean. A save result of "1" sends a refresh broadcast and sets
 * isChange, so the back button reports RESULT_OK to the list screen.
 */
package com.velvevo.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.bean.home.GoodsSearchBean;
import com.velvevo.bean.home.SaleNoteDetailBean;
import com.velvevo.ui.LoginActivity;
import com.velvevo.ui.left.DateDialog;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
import com.velvevo.view.RequestDailog;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.easeui.CircleTransform;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 点击销售笔记
 */
public class SaleNoteDetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Action of the broadcast sent after a successful save.
     */
    private static final String NOTICE_REFLESH_EXPECT = "com.velvevo.expect";
    /**
     * Extra key read from the goods picker's result intent.
     */
    private static final String GOODS_BEAN = "sale_note_goods";
    private ImageView guideImg;
    private TextView guideName;
    private EditText content;
    private ImageView goodsImg;
    private TextView goodsName;
    private TextView noticeTime;
    private ImageView openCloseImg;
    /**
     * Reminder switch state: true goes with status "0" and the open image, false with "1" and the
     * close image, both when loading and when submitting.
     */
    private boolean isOpen = true;
    private TextView tvChange;
    private TextView tvComplete;
    private static final int SALE_NOTE_SELECT_GOOD = 101;
    private String sendData;
    private String message;
    private SaleNoteDetailBean saleNoteDetailBean;
    private SubscriberOnNextListener<String> saleNoteDetail;
    private SubscriberOnNextListener<String> saveSaleNote;
    /**
     * Item code sent on submit; taken from the loaded detail and replaced when the user picks
     * other goods.
     */
    private String itemCd = "";
    /**
     * Edit mode flag: while false, taps on the goods picker, the date and the status image do
     * nothing.
     */
    private boolean canChange = false;
    /**
     * Set after a save returns result "1"; the back button then sets RESULT_OK so the list screen
     * reloads.
     */
    private boolean isChange = false;
    /**
     * Must match the key the list screen uses when it starts this activity.
     */
    private static String REQUIREMENT_ID = "requirement_id";
    private String requirementId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_note_detail);
        MobclickAgent.onEvent(this, "销售笔记");
        // Read once and reused by the detail request and by every submit.
        requirementId = getIntent().getStringExtra(REQUIREMENT_ID);
        // Listeners are built before getNetworkData, which hands saleNoteDetail to the subscriber
        // at call time.
        dataCallBack();
        initView();
        getNetworkData();
        initData();
    }

    private void initView() {
        findViewById(R.id.home_sale_note_detail_back).setOnClickListener(this);
        guideImg = findViewById(R.id.sale_note_detail_guideimg);
        guideName = findViewById(R.id.sale_note_detail_guidename);
        content = findViewById(R.id.sale_note_detail_content);
        // The text starts read-only: no cursor and not focusable, so taps reach onClick instead of
        // opening the keyboard; the change button makes it focusable again.
        content.setCursorVisible(false);
        content.setOnClickListener(this);
        content.setFocusable(false);
        content.setFocusableInTouchMode(false);
        goodsImg = findViewById(R.id.sale_note_detail_goods_img);
        goodsName = findViewById(R.id.sale_note_detail_goods_name);
        noticeTime = findViewById(R.id.sale_note_detail_notice_time);
        noticeTime.setOnClickListener(this);
        findViewById(R.id.sale_note_detail_selectgoods).setOnClickListener(this);
        openCloseImg = findViewById(R.id.sale_note_detail_notice_status_img);
        openCloseImg.setOnClickListener(this);
        tvChange = findViewById(R.id.home_sale_note_detail_change);
        tvChange.setOnClickListener(this);
        tvComplete = findViewById(R.id.home_sale_note_detail_complete);
        tvComplete.setOnClickListener(this);
    }

    private void initData() {
    }

    private void getNetworkData() {
        //首次进来请求详情数据
        RequestDailog.showDialog(SaleNoteDetailActivity.this, "");
        Map<String, String> map = new HashMap<>();
        map.put("requirement_id", requirementId);
        sendData = JSON.toJSON(map).toString();
        HttpMethods.getInstance().saleNoteDetail(new ProgressSubscriber<String>(saleNoteDetail, this), sendData);
    }

    private void dataCallBack() {
        saleNoteDetail = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                RequestDailog.closeDialog();
                Log.e("销售笔记详情的返回结果", resp_data.replaceAll("\"token\":\"[^\"]*\"", "\"token\":\"\""));
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    // Read only to require the field; a response without a token throws into the
                    // empty catch, leaving the views as they were.
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        JSONObject data = jb.getJSONObject("data");
                        if (data != null && !data.toString().equals("") && !data.toString().equals("[]")) {
                            // Kept for submits, which copy member, planned quantity, description
                            // and last sale fields from it.
                            saleNoteDetailBean = JSON.parseObject(data.toString(), SaleNoteDetailBean.class);
                            setData();
                        } else {
                            Toast.makeText(SaleNoteDetailActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        }
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(SaleNoteDetailActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(SaleNoteDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
            }
        };
        saveSaleNote = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                RequestDailog.closeDialog();
                Log.e("提交的返回结果", resp_data.replaceAll("\"token\":\"[^\"]*\"", "\"token\":\"\""));
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        JSONObject data = jb.getJSONObject("data");
                        if (data != null && !data.toString().equals("") && !data.toString().equals("[]")) {
                            // Only result "1" counts as saved; any other value shows a failure
                            // toast and leaves isChange as it was.
                            if (data.getString("result").equals("1")) {
                                // The refresh broadcast and isChange are set together, and only on
                                // a confirmed save.
                                regestMybrodCast();
                                isChange = true;
                            } else {
                                Toast.makeText(SaleNoteDetailActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(SaleNoteDetailActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(SaleNoteDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
            }
        };
    }

    /**
     * Copies the loaded bean into the views. Sex "1" picks the male placeholder and any other
     * value the female one, while the avatar itself loads cropped to a circle. Status "0" shows
     * the open image and sets isOpen; any other value shows close. It runs inside the detail
     * listener's try block, so an exception here ends in that empty catch with the remaining views
     * left unset.
     */
    private void setData() {
        //设置头像
        if (saleNoteDetailBean.getMember_sex().equals("1")) {
            //男生头像
            Glide.with(this)
                    .load(saleNoteDetailBean.getAvatar_url_path())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.member_man_img)
                    .transform(new CircleTransform(this))
                    .into(guideImg);
        } else {
            //女生头像
            Glide.with(this)
                    .load(saleNoteDetailBean.getAvatar_url_path())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.member_woman_img)
                    .transform(new CircleTransform(this))
                    .into(guideImg);
        }
        // Shows the server's date text; the date dialog does not read it and starts from today
        // until a date is picked.
        noticeTime.setText(saleNoteDetailBean.getPlan_sale_date_ymd());
        guideName.setText(saleNoteDetailBean.getMember_name());
        content.setText(saleNoteDetailBean.getContent());
        Glide.with(this).load(saleNoteDetailBean.getItem_url_path()).diskCacheStrategy(DiskCacheStrategy.ALL).into(goodsImg);
        goodsName.setText(saleNoteDetailBean.getItem_name());
        if (saleNoteDetailBean.getStatus().equals("0")) {
            openCloseImg.setImageResource(R.drawable.open);
            isOpen = true;
        } else {
            openCloseImg.setImageResource(R.drawable.close);
            isOpen = false;
        }
        // itemCd keeps the loaded item until the goods picker returns another.
        itemCd = saleNoteDetailBean.getItem_cd();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_sale_note_detail_back:
                // Only a confirmed save sets a result; otherwise finish leaves the default result
                // and the list screen does not reload.
                if (isChange) {
                    //手动刷新列表
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.home_sale_note_detail_change:
                //弹出键盘
                tvChange.setVisibility(View.GONE);
                tvComplete.setVisibility(View.VISIBLE);
                // Edit mode is turned on, and focus moves into the text field now that it can take
                // focus.
                canChange = true;
                content.setFocusableInTouchMode(true);
                content.setFocusable(true);
                content.requestFocus();
                break;
            // Most fields are copied unchanged from the loaded bean, so nothing is sent before the
            // detail has arrived, or after it failed.
            case R.id.home_sale_note_detail_complete:
                if (saleNoteDetailBean == null) {
                    break;
                }
                //提交修改
                //表示传递参数
                RequestDailog.showDialog(SaleNoteDetailActivity.this, "");
                Map<String, String> map = new HashMap<>();
                map.put("requirement_id", requirementId);
                map.put("member_cd", saleNoteDetailBean.getMember_cd());
                // Edited text is trimmed before sending.
                map.put("content", content.getText().toString().trim());
                map.put("item_cd", itemCd);
                // Sends whatever the date view shows: the server's plan_sale_date_ymd text, or
                // year/month/day from the dialog.
                map.put("plan_sale_date", noticeTime.getText().toString());
                map.put("plan_sale_qty", saleNoteDetailBean.getPlan_sale_qty());
                // Status comes from the switch: open sends "0", closed sends "1", the same mapping
                // setData used when loading.
                if (isOpen) {
                    map.put("status", "0");
                } else {
                    map.put("status", "1");
                }
                map.put("description", saleNoteDetailBean.getDescription());
                map.put("last_sale_date", saleNoteDetailBean.getLast_sale_date_ymd());
                map.put("last_sale_qty", saleNoteDetailBean.getLast_sale_qty());
                sendData = JSON.toJSON(map).toString();
                Log.e("提交的数据", sendData.toString());
                HttpMethods.getInstance().saveSaleNote(new ProgressSubscriber<String>(saveSaleNote, this), sendData);
                // The screen leaves edit mode right after sending, without waiting for the reply.
                tvComplete.setVisibility(View.GONE);
                tvChange.setVisibility(View.VISIBLE);
                //将可以修改的状态改变为fasle
                canChange = false;
                content.setFocusable(false);
                content.setFocusableInTouchMode(false);
                break;
            case R.id.sale_note_detail_content:
                // Shows the cursor on tap; the field stays non-focusable until change is pressed.
                content.setCursorVisible(true);
                break;
            case R.id.sale_note_detail_selectgoods:
                if (canChange) {
                    Intent intent = new Intent(this, SelectGoodsActivity.class);
                    startActivityForResult(intent, SALE_NOTE_SELECT_GOOD);
                }
                break;
            case R.id.sale_note_detail_notice_time:
                if (canChange) {
                    DateDialog mDateDialog = new DateDialog(SaleNoteDetailActivity.this);
                    // The first opening starts the dialog on today: Calendar.MONTH is zero-based,
                    // so March gives 2 and the +1 makes it 3. Later openings start on the last
                    // picked date, parsed back from the saved strings.
                    if (TextUtils.isEmpty(selectYear)) {
                        Calendar c = Calendar.getInstance();
                        int year = c.get(Calendar.YEAR);
                        int month = c.get(Calendar.MONTH) + 1;
                        int date = c.get(Calendar.DATE);
                        mDateDialog.setDate(year, month, date);
                    } else {
                        mDateDialog.setDate(Integer.parseInt(selectYear), Integer.parseInt(selectMonth), Integer.parseInt(selectDay));
                    }
                    mDateDialog.show();
                    mDateDialog.setBirthdayListener(new DateDialog.OnBirthListener() {
                        @Override
                        public void onClick(String year, String month, String day) {
                            selectDay = day;
                            selectMonth = month;
                            selectYear = year;
                            // The date text is year, month and day joined with slashes, and that
                            // text is what complete sends as plan_sale_date.
                            noticeTime.setText(year + "/" + month + "/" + day);
                        }
                    });
                }
                break;
            case R.id.sale_note_detail_notice_status_img:
                if (canChange) {
                    // Flips isOpen and the image together; the new value reaches the server only
                    // when complete is pressed.
                    if (isOpen) {
                        isOpen = !isOpen;
                        openCloseImg.setImageResource(R.drawable.close);
                    } else {
                        isOpen = !isOpen;
                        openCloseImg.setImageResource(R.drawable.open);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Last date picked in the dialog, kept as strings; empty until the first pick, which is how
     * the dialog knows to start on today.
     */
    private String selectYear = "";
    private String selectMonth = "";
    private String selectDay = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SALE_NOTE_SELECT_GOOD && resultCode == RESULT_OK) {
            // When the picker returns goods, they replace the image, the name and itemCd, so the
            // next submit sends the new item code; a missing bean changes nothing.
            GoodsSearchBean goodsSearchBean = (GoodsSearchBean) data.getSerializableExtra(GOODS_BEAN);
            if (goodsSearchBean != null) {
                Glide.with(this).load(goodsSearchBean.getItem_url_path()).diskCacheStrategy(DiskCacheStrategy.ALL).into(goodsImg);
                goodsName.setText(goodsSearchBean.getItem_name());
                itemCd = goodsSearchBean.getItem_cd();
            }
        }
    }

    /**
     * 发送刷新的广播
     */
    public void regestMybrodCast() {
        // The broadcast carries only the action, with no extras.
        Intent intent = new Intent();
        intent.setAction(NOTICE_REFLESH_EXPECT);
        sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("销售笔记"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("销售笔记");
        MobclickAgent.onPause(this);
    }
}
