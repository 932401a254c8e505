/*
 * Builds a screen for creating a sales note: the user picks a member, a product, a planned sale
 * date and an open or closed status, types the note text, and saves. If the launching intent
 * carries flag "member", the member comes fixed from that intent and cannot be changed. Member and
 * product choices come back through onActivityResult and are held in memberCd and itemCd, which
 * both start empty. Save packs these fields into a map, sends it as JSON through HttpMethods, and
 * the reply reaches the listener built by dataCallBack. On a result of "1" the screen broadcasts a
 * refresh action, sets RESULT_OK and closes.
 */
package com.velvevo.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.bean.home.GoodsSearchBean;
import com.velvevo.bean.member.MemberBean;
import com.velvevo.bean.member.MemberDetailBean;
import com.velvevo.ui.LoginActivity;
import com.velvevo.ui.left.DateDialog;
import com.velvevo.ui.member.SaleNoteSelectMemberActivity;
import com.velvevo.utils.HideSorftKeyBordUtils;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
import com.velvevo.view.RequestDailog;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.easeui.CircleTransform;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 新建销售笔记
 */
public class EditSaleNoteActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout tvSelectGoods;
    private RelativeLayout rlSelectMember;
    private TextView noticeTime;
    private ImageView goodsImg, guideImg, openCloseImg;
    private TextView goodsName, guideName,tvGoods;
    private EditText content;

    /**
     * Sets the status value sent on save: true sends "0", false sends "1"; the status image
     * toggles it.
     */
    private boolean isOpen = true;//默认打开

    private static final String GOODS_BEAN = "sale_note_goods";
    /**
     * Request codes for the product and member pickers, matched against requestCode in
     * onActivityResult.
     */
    private static final int EDIT_SALE_NOTE_SELECT_GOOD = 102;
    private static final int SELECT_MEMBER = 103;
    private MemberDetailBean memberDetailBean;
    /**
     * Extra key for both the MemberDetailBean read in onCreate and the MemberBean returned by the
     * member picker.
     */
    private static final String MEMBER_BEAN = "member_bean";//传递的会员信息

    //默认当前商品itemcd = "",会员cd = ""
    private String itemCd = "";
    /**
     * Stays empty until a member is picked or supplied by the intent; save sends whatever value it
     * holds.
     */
    private String memberCd = "";
    private String message;
    private String sendData;
    private SubscriberOnNextListener<String> saveSaleNote;
    private static final String FLAG = "flag";
    /**
     * Is null when the extra is absent, which MEMBER.equals(flag) treats the same as any other
     * non-"member" value.
     */
    private String flag = "";//member表示从会员详情界面过来。
    private static final String MEMBER = "member";
    private ImageView rightImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_sale_note);
        MobclickAgent.onEvent(this,"销售笔记");
        //获取标志
        flag = getIntent().getStringExtra(FLAG);
        // Read only in initData and only when flag is "member"; in other cases it may be null and
        // is not touched.
        memberDetailBean = (MemberDetailBean) getIntent().getSerializableExtra(MEMBER_BEAN);
        // The save listener must exist before a click on save can pass it to ProgressSubscriber.
        dataCallBack();
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.home_editsalenote_back).setOnClickListener(this);
        findViewById(R.id.edit_sale_note_save).setOnClickListener(this);
        rlSelectMember = findViewById(R.id.edit_sale_note_select_member);
        rlSelectMember.setOnClickListener(this);
        guideImg = findViewById(R.id.edit_sale_note_guideimg);
        guideName = findViewById(R.id.edit_sale_note_guide_name);
        //hint提示改为13dp
        SpannableString ss = new SpannableString("请选择会员");
        // Passing true makes the size 13dp rather than 13 raw pixels.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        guideName.setHint(new SpannedString(ss));
        openCloseImg = findViewById(R.id.edit_sale_note_status_img);
        openCloseImg.setOnClickListener(this);
        noticeTime = findViewById(R.id.edit_sale_note_notice_time);
        noticeTime.setOnClickListener(this);
        goodsImg = findViewById(R.id.edit_sale_note_goods_img);
        goodsName = findViewById(R.id.edit_sale_note_goods_name);
        tvSelectGoods = findViewById(R.id.edit_sale_note_select_goods);
        tvGoods = findViewById(R.id.edit_sale_note_select_goods_tv);
        content = findViewById(R.id.edit_sale_note_content);
        //hint提示改为13dp
        SpannableString ss2 = new SpannableString("输入笔记内容");
        AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan(13, true);
        ss2.setSpan(ass, 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setHint(new SpannedString(ss2));
        rightImg = findViewById(R.id.add_sale_note_select_member_img);

        // The cursor stays hidden until the text field is tapped, which turns it on in onClick.
        content.setCursorVisible(false);
        content.setOnClickListener(this);
        tvSelectGoods.setOnClickListener(this);
    }

    private void initData() {
        // The date starts as today in zero-padded year/month/day form; this text is sent as
        // plan_sale_date unless the date dialog replaces it.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        Log.e("当前时间", str);
        noticeTime.setText(str);
        // Coming from member details, the member is fixed: the picker arrow is hidden, and the
        // avatar, name and memberCd are filled from memberDetailBean, so save needs no picker.
        if (MEMBER.equals(flag)) {
            //来自会员详情时直接显示该会员信息，不可再选择会员
            rightImg.setVisibility(View.GONE);

            // Sex code "1" picks the male placeholder and any other value the female one; Glide
            // caches the image on disk and crops it to a circle.
            if (memberDetailBean.getMember_sex().equals("1")){
                Glide.with(this).load(memberDetailBean.getAvatar_url_path()).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.member_man_img).transform(new CircleTransform(this)).into(guideImg);
            }else{
                Glide.with(this).load(memberDetailBean.getAvatar_url_path()).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.member_woman_img).transform(new CircleTransform(this)).into(guideImg);
            }

            guideName.setText(memberDetailBean.getMember_name());
            memberCd = memberDetailBean.getMember_cd();
        }
    }

    /**
     * Action of the broadcast sent after a successful save so other screens reload their data.
     */
    private static final String NOTICE_REFLESH_EXPECT = "com.velvevo.expect";
    //保存销售笔记后的数据回调
    private void dataCallBack() {
        saveSaleNote = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                // Closes the progress dialog before the reply is parsed.
                RequestDailog.closeDialog();
                Log.e("保存销售笔记的返回结果", resp_data.toString());
                try {
                    // The reply must carry message, state and token; getString throws on a missing
                    // key, so the rest of the handler is skipped.
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    String token = jb.getString("token");
                    // Three outcomes: success checks the result code, token expiry goes to login,
                    // and any other state shows the server's message.
                    if ("PROC_SUCCESS".equals(state)) {
                        JSONObject data = jb.getJSONObject("data");
                        if (data!=null&&!data.toString().equals("")&&!data.toString().equals("[]")) {
                            // The result code sits inside data: "1" means saved, "0" shows a
                            // failure toast, and any other value does nothing.
                            String result = data.getString("result");
                            if (result.equals("1")){// 保存成功 0是失败
                                // Broadcasts first so listeners can reload; RESULT_OK then tells
                                // the caller a note was created, and the keyboard is hidden before
                                // the screen closes.
                                regestMybrodCast();
                                setResult(RESULT_OK);
                                HideSorftKeyBordUtils.hideSystemKeyBoard(EditSaleNoteActivity.this,
                                        content);
                                finish();
                            }else if (result.equals("0")){
                                Toast.makeText(EditSaleNoteActivity.this,"保存失败",Toast.LENGTH_SHORT).show();
                            }

                        }
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        // An expired token opens login with extra login=true, and this screen
                        // stays open beneath it.
                        Intent intent = new Intent(EditSaleNoteActivity.this,LoginActivity.class);
                        intent.putExtra("login",true);
                        startActivity(intent);
                    }
                    else {
                        //定义显示返回信息
                        Toast.makeText(EditSaleNoteActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_editsalenote_back://返回
                HideSorftKeyBordUtils.hideSystemKeyBoard(EditSaleNoteActivity.this, content);
                finish();
                break;
            case R.id.edit_sale_note_save://保存
                // Fields not edited here go as empty strings, and the planned quantity is always
                // "1".
                Map<String,String> map =  new HashMap<>();
                map .put("requirement","");
                map .put("member_cd",memberCd);
                map .put("content",content.getText().toString().trim());
                map .put("item_cd",itemCd);
                map .put("plan_sale_date",noticeTime.getText().toString());
                map .put("plan_sale_qty","1");
                //默认为打开，值为0,否则关闭，值为1
                if (isOpen){
                    map .put("status","0");
                }else{
                    map .put("status","1");
                }
                map .put("description","");
                map .put("last_sale_date","");
                map .put("last_sale_qty","");
                // fastjson turns the map into a JSON object string such as
                // {"member_cd":"","status":"0",...}, with keys in HashMap iteration order.
                sendData = JSON.toJSON(map).toString();
                // ProgressSubscriber takes this activity as its context and hands the response to
                // saveSaleNote.
                HttpMethods.getInstance().saveSaleNote(
                        new ProgressSubscriber<String>(saveSaleNote, this), sendData);
                break;
            case R.id.edit_sale_note_select_member://选择会员（当标志不是来自会员详情时才进行跳转）
                // The member picker opens only when the member was not fixed by the member-details
                // entry.
                if (!MEMBER.equals(flag)) {
                    Intent intent = new Intent(this, SaleNoteSelectMemberActivity.class);
                    startActivityForResult(intent, SELECT_MEMBER);
                }
                break;
            case R.id.edit_sale_note_content://使编辑框有光标
                content.setCursorVisible(true);
                break;
            case R.id.edit_sale_note_select_goods:
                // Hides the prompt text before the product picker opens; the chosen product fills
                // the image and name on return.
                tvGoods.setVisibility(View.GONE);
                //选择商品
                Intent intent = new Intent(EditSaleNoteActivity.this, SelectGoodsActivity.class);
                startActivityForResult(intent, EDIT_SALE_NOTE_SELECT_GOOD);
                break;
            case R.id.edit_sale_note_notice_time:
                final DateDialog mDateDialog = new DateDialog(this);
                // An empty selectYear means no date has been picked yet, so the dialog opens on
                // today; Calendar months are 0-based, so January's 0 becomes 1. Later openings
                // parse the last picked date back from the stored strings.
                if (TextUtils.isEmpty(selectYear)) {
                    Calendar c = Calendar.getInstance();
                    int year, month, date;
                    year = c.get(Calendar.YEAR);
                    month = c.get(Calendar.MONTH) + 1;
                    date = c.get(Calendar.DAY_OF_MONTH);
                    mDateDialog.setDate(year, month, date);
                } else {
                    mDateDialog.setDate(Integer.parseInt(selectYear), Integer.parseInt(selectMonth),
                            Integer.parseInt(selectDay));
                }
                mDateDialog.show();
                // The picked values are kept for the next opening and shown as year/month/day.
                mDateDialog.setBirthdayListener(new DateDialog.OnBirthListener() {
                    @Override
                    public void onClick(String year, String month, String day) {
                        selectDay = day;
                        selectMonth = month;
                        selectYear = year;
                        noticeTime.setText(year + "/" + month + "/" + day);
                    }
                });
                break;
            case R.id.edit_sale_note_status_img:
                // Flips isOpen and swaps the icon to match the new state.
                if (isOpen) {//此时为open，那么关闭
                    isOpen = isOpen ? false : true;
                    openCloseImg.setImageResource(R.drawable.close);
                } else {
                    isOpen = isOpen ? false : true;
                    openCloseImg.setImageResource(R.drawable.open);
                }
                break;
        }
    }

    //显示时间变化
    private String selectYear = "";
    /**
     * Filled together with selectYear by the date dialog callback; all three stay empty until a
     * date is picked.
     */
    private String selectMonth = "";
    private String selectDay = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A product result sets the image, name and itemCd only when the returned bean is
        // non-null.
        if (requestCode == EDIT_SALE_NOTE_SELECT_GOOD && resultCode == RESULT_OK) {
            GoodsSearchBean goodsSearchBean = (GoodsSearchBean) data.getSerializableExtra(GOODS_BEAN);
            if (goodsSearchBean != null) {
                Glide.with(this).load(goodsSearchBean.getItem_url_path()).diskCacheStrategy(DiskCacheStrategy.ALL).into(goodsImg);
                goodsName.setText(goodsSearchBean.getItem_name());
                itemCd = goodsSearchBean.getItem_cd();
            }
        }
        // A member result overwrites any earlier choice, using the same sex-based placeholder rule
        // as initData.
        if (requestCode == SELECT_MEMBER && resultCode == RESULT_OK) {
            MemberBean memberBean = (MemberBean) data.getSerializableExtra(MEMBER_BEAN);
            if (memberBean != null) {
            if (memberBean.getMember_sex().equals("1")){
                Glide.with(this).load(memberBean.getAvatarURLPath()).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.member_man_img).transform(new CircleTransform(this)).into(guideImg);
            }else{
                Glide.with(this).load(memberBean.getAvatarURLPath()).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.member_woman_img).transform(new CircleTransform(this)).into(guideImg);
            }
                guideName.setText(memberBean.getMember_name());
                memberCd = memberBean.getMember_cd();
            }
        }
    }

    /**
     * 发送广播通知重新请求数据
     */
    public void regestMybrodCast()
    {
        // The intent has only an action set, so any receiver registered for that action gets it.
        Intent intent = new Intent();
        intent.setAction(NOTICE_REFLESH_EXPECT);
        sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics page and duration tracking, which onPause ends.
        MobclickAgent.onPageStart("销售笔记"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("销售笔记"); // 保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this);
    }
}
