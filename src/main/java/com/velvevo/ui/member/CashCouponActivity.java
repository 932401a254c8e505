/*
 * Shows one coupon's details in one of two modes, chosen by the "flag" intent extra. In
 * member_send_coupon mode the activity takes a CanSendCouponBean from the intent and requests the
 * full detail from the server. The couponDetail callback parses the reply into a CouponDetailBean,
 * appends its stores to the static doorBeanList2, and then calls setData to fill the views. In
 * hands_verify mode the detail bean and card code arrive in the intent, and setData2 fills the
 * views at once from CaptureActivity.doorBeanList. The verify button then opens
 * SureVerrificationDialog, which posts card_code and sale_code, and sureVerifyCard handles the
 * reply. dataCallBack must run before getNetworkData, because the request wraps the couponDetail
 * listener field.
 */
package com.velvevo.ui.member;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.adapter.member.CashDoorAdapter;
import com.velvevo.bean.member.CanSendCouponBean;
import com.velvevo.bean.member.CashStoreBean;
import com.velvevo.bean.member.CouponDetail2Bean;
import com.velvevo.bean.member.CouponDetailBean;
import com.velvevo.ui.LoginActivity;
import com.velvevo.utils.ListViewUtil;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
import com.velvevo.view.PromptBoxDialog;
import com.velvevo.view.RequestDailog;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import zxing.android.CaptureActivity;

public class CashCouponActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tvSubject, tvCouponName, tvApplyDoor, tvValid, tvUseNote, tvCount, tvMemberName, verify, tvOrigin;
    private TextView tvRange;
    private RelativeLayout sureVerify, rlCount, rlRangeOne;
    private LinearLayout lRangeTwo;
    private LinearLayout lineOrigin;
    private ImageView couponImg;
    /**
     * Holds the mode from the FLAG extra and is compared with equals in onCreate, initData and
     * getNetworkData, so the launching intent must always carry it.
     */
    private String flag;
    private ListView listView;
    private CashDoorAdapter adapter;
    private CouponDetailBean couponDetailBean;
    private CouponDetail2Bean couponDetail2Bean;
    private CanSendCouponBean couponBean;
    /**
     * Holds the server's last message text; both callbacks show it in a toast when the state is
     * neither success nor token expiry.
     */
    private String message;
    private SubscriberOnNextListener<String> couponDetail;
    private SubscriberOnNextListener<String> sureVerifyCard, couponDetail2;
    /**
     * Holds the JSON request body; both the detail request and the verification request overwrite
     * it just before sending.
     */
    private String sendData;
    private static final String FLAG = "flag";
    private static final String MEMBER_SEND_COUPON = "member_send_coupon";
    private static final String HANDS_VERIFY = "hands_verify";
    private static final String COUPON_BEAN = "coupon_bean";
    private static final String COUPON_ID = "coupon_id";
    private static final String COUPON_DETAIL_BEAN = "coupon_detail_bean";
    /**
     * This list is static, so it outlives any single activity instance and is shared with anything
     * else that reads it; the couponDetail callback appends to it and setData hands it to the
     * adapter.
     */
    public static List<CashStoreBean> doorBeanList2 = new ArrayList<>();
    /**
     * Set only in hands_verify mode from the COUPON_ID extra and sent as card_code; in other modes
     * it stays empty.
     */
    private String cardCode = "";
    /**
     * The verify dialog opens only while this is false.
     */
    private boolean hasVerify = false;
    private ImageView imgEdit;
    /**
     * True while the store list is expanded; the right_eidt icon toggles it.
     */
    private boolean show = false;
    private LinearLayout llMemberLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_coupon);
        MobclickAgent.onEvent(this, "优惠券");
        // Clears the static list first, because without this the stores of a previously opened
        // coupon would stay in it and the callback would append the new ones after them.
        doorBeanList2.clear();
        initView();
        Intent intent = getIntent();
        flag = intent.getStringExtra(FLAG);
        if (flag.equals(MEMBER_SEND_COUPON)) {
            couponBean = (CanSendCouponBean) intent.getSerializableExtra(COUPON_BEAN);
        } else if (flag.equals(HANDS_VERIFY)) {
            couponDetail2Bean = (CouponDetail2Bean) intent.getSerializableExtra(COUPON_DETAIL_BEAN);
            Log.e("卡券的传过来 bean", couponDetail2Bean.toString());
            cardCode = intent.getStringExtra(COUPON_ID);
            // Runs after initView because it writes into the views found there, and it needs no
            // network call since the bean already holds the detail.
            setData2();
        }
        // Creates the listeners before getNetworkData builds its ProgressSubscriber; in the other
        // order the request would be given a null couponDetail listener.
        dataCallBack();
        initData();
        getNetworkData();
    }

    private void initView() {
        findViewById(R.id.cash_coupon_back).setOnClickListener(this);
        sureVerify = findViewById(R.id.coupon_detail_sure_verify);
        sureVerify.setOnClickListener(this);
        couponImg = findViewById(R.id.cash_coupon_img);
        llMemberLine = findViewById(R.id.coupon_detail_line_member);
        tvSubject = findViewById(R.id.coupon_detail_subject);
        tvCouponName = findViewById(R.id.coupon_detail_name);
        tvApplyDoor = findViewById(R.id.coupon_detail_apply_door);
        tvValid = findViewById(R.id.coupon_detail_valid);
        tvUseNote = findViewById(R.id.coupon_detail_use_note);
        tvCount = findViewById(R.id.coupon_detail_count);
        tvMemberName = findViewById(R.id.coupon_detail_member_name);
        verify = findViewById(R.id.verify);
        listView = findViewById(R.id.listview);
        imgEdit = findViewById(R.id.right_eidt);
        imgEdit.setOnClickListener(this);
        rlCount = findViewById(R.id.line_count);
        rlRangeOne = findViewById(R.id.lineRange);
        lRangeTwo = findViewById(R.id.line_range2);
        tvRange = findViewById(R.id.coupon_detail_range);
        lineOrigin = findViewById(R.id.coupon_detail_line_origin);
        tvOrigin = findViewById(R.id.coupon_detail_origin);
    }


    /**
     * Member-send mode hides the verify button, member row, first range row and origin row; every
     * other mode shows the first range row and hides the count and second range rows.
     */
    private void initData() {
        if (flag.equals(MEMBER_SEND_COUPON)) {
            sureVerify.setVisibility(View.GONE);
            llMemberLine.setVisibility(View.GONE);
            rlRangeOne.setVisibility(View.GONE);
            lineOrigin.setVisibility(View.GONE);
        } else {
            rlRangeOne.setVisibility(View.VISIBLE);
            rlCount.setVisibility(View.GONE);
            lRangeTwo.setVisibility(View.GONE);
        }
    }

    /**
     * Only member-send mode fetches data; hands_verify mode already got its bean through the
     * intent, so its branch does nothing.
     */
    private void getNetworkData() {
        if (flag.equals(MEMBER_SEND_COUPON)) {
            RequestDailog.showDialog(this, "");
            Map<String, String> params = new HashMap<>();
            params.put("coupon_id", couponBean.getCoupon_id());
            // fastjson turns the one-entry map into a body such as {"coupon_id":"12"}.
            sendData = JSON.toJSON(params).toString();
            HttpMethods.getInstance().couponDetail(new ProgressSubscriber<String>(couponDetail, this), sendData);
        } else if (flag.equals(HANDS_VERIFY)) {

        }

    }

    /**
     * Both listeners follow the same pattern: close the progress dialog, read message, state and
     * token from the reply envelope, then branch on state. PROC_SUCCESS updates the screen,
     * TOKEN_EXPIRE opens LoginActivity with login=true, and any other state shows the message. A
     * parse failure is only logged.
     */
    private void dataCallBack() {
        couponDetail = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                RequestDailog.closeDialog();
                Log.e("卡券详情的返回结果", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    // The value is discarded, but getString still throws when the token key is
                    // absent, which sends handling to the catch block before any branch runs.
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        //请求返回成功
                        JSONObject data = jb.getJSONObject("data");
                        // Skips the fill when data is empty text or an empty JSON array string.
                        if ((data != null) && (!data.toString().equals("")) && (!data.toString().equals("[]"))) {
                            couponDetailBean = JSON.parseObject(data.toString(), CouponDetailBean.class);
                            // If the store key is absent, getJSONArray throws and the catch below
                            // skips setData, so the views keep their layout defaults.
                            JSONArray jsonArray = data.getJSONArray("store");
                            if ((jsonArray.length() > 0)) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    CashStoreBean storeBean = JSON.parseObject(jsonArray.getJSONObject(i).toString(), CashStoreBean.class);
                                    doorBeanList2.add(storeBean);
                                }
                            }
                            // Shows the store count with a suffix, so a store count of 3 displays
                            // as "3家".
                            tvApplyDoor.setText(couponDetailBean.getStore_count() + "家");
                            setData();
                        }

                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        //请求返回token过期
                        Intent intent = new Intent(CashCouponActivity.this,
                                LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(CashCouponActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("错误", e.toString());
                }
            }
        };

        // On success this marks the coupon as verified in the UI and stops further taps on the
        // button, so the dialog cannot be opened again for the same coupon.
        sureVerifyCard = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                RequestDailog.closeDialog();
                Log.e("卡券核销的返回结果", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        new PromptBoxDialog(CashCouponActivity.this, "核销成功").show();
                        verify.setText("已核销");
                        verify.setBackgroundColor(getResources().getColor(R.color.gray_line));
                        sureVerify.setClickable(false);
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        //请求返回token过期
                        Intent intent = new Intent(CashCouponActivity.this,
                                LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(CashCouponActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("错误", e.toString());
                }
            }
        };
    }

    /**
     * Fills the views from the intent bean. The validity shows as start and end date joined by
     * "～", and the use note is rendered from HTML. A used_state of "USED" greys out and disables
     * the verify button before the user can tap it.
     */
    private void setData2() {
        Glide.with(this).load(couponDetail2Bean.getImg_url()).diskCacheStrategy(DiskCacheStrategy.ALL).into(couponImg);
        tvSubject.setText(couponDetail2Bean.getSubject());
        tvCouponName.setText(couponDetail2Bean.getLimit_description());
        tvValid.setText(couponDetail2Bean.getValid_start_date() + "～" + couponDetail2Bean.getValid_end_date());
        tvUseNote.setText(Html.fromHtml(couponDetail2Bean.getUse_note()));
        tvCount.setText("");
        tvOrigin.setText(couponDetail2Bean.getSsk_name());
        tvMemberName.setText(couponDetail2Bean.getMember_name());
        if (couponDetail2Bean.getUsed_state().equals("USED")) {
            Log.e("是进来了", "");
            sureVerify.setBackgroundColor(getResources().getColor(R.color.page_gray));
            sureVerify.setClickable(false);
            verify.setText("已核销");
            verify.setBackgroundColor(getResources().getColor(R.color.gray_line));
        }
        tvApplyDoor.setText(couponDetail2Bean.getStore_count() + "家");
        tvRange.setText(couponDetail2Bean.getLimit_description());
        // In this mode the store rows come from CaptureActivity's static list, not from
        // doorBeanList2, and the adapter gets the "hands" mode string.
        adapter = new CashDoorAdapter(CashCouponActivity.this, CaptureActivity.doorBeanList, "hands");
        listView.setAdapter(adapter);
        ListViewUtil.setListViewHeightBasedOnChildren(listView);
    }


    /**
     * Member-send counterpart of setData2: the image comes from img_url_oss, validity is a single
     * preformatted value, and the coupon quantity fills the count row.
     */
    private void setData() {
        Glide.with(this).load(couponDetailBean.getImg_url_oss()).diskCacheStrategy(DiskCacheStrategy.ALL).into(couponImg);
        tvSubject.setText(couponDetailBean.getSubject());
        tvCouponName.setText(couponDetailBean.getLimit_description());
        tvRange.setText(couponDetailBean.getLimit_description());
        tvValid.setText(couponDetailBean.getValid());
        tvUseNote.setText(Html.fromHtml(couponDetailBean.getUse_note()));
        tvCount.setText(couponDetailBean.getQty());
        adapter = new CashDoorAdapter(CashCouponActivity.this, doorBeanList2, "membersend");
        listView.setAdapter(adapter);
        ListViewUtil.setListViewHeightBasedOnChildren(listView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cash_coupon_back:
                finish();
                break;
            case R.id.coupon_detail_sure_verify:
                // hasVerify gates the dialog, while the disabled button set by setData2 or
                // sureVerifyCard stops the tap from arriving at all.
                if (!hasVerify) {
                    new SureVerrificationDialog(this).show();
                }
                break;
            case R.id.right_eidt:
                // Flips the expanded state: an open list is hidden and shows the down icon, a
                // hidden list is shown with the up icon; show?false:true is simply the negation.
                if(show){
                    show=show?false:true;
                    listView.setVisibility(View.GONE);
                    imgEdit.setImageResource(R.drawable.down);
                }else{
                    show=show?false:true;
                    listView.setVisibility(View.VISIBLE);
                    imgEdit.setImageResource(R.drawable.up);
                }
                break;
        }
    }

    /**
     * Asks for the sale code that confirms a verification, then sends the request, whose reply
     * goes to sureVerifyCard.
     */
    public class SureVerrificationDialog extends Dialog implements View.OnClickListener {
        private final EditText etCardNumber;

        public SureVerrificationDialog(Context context) {
            super(context, R.style.MyDialogStyleDerect);
            setContentView(R.layout.sure_verification_dialog);
            setCancelable(true);
            findViewById(R.id.verification_card_cancle).setOnClickListener(this);
            findViewById(R.id.verification_card_ok).setOnClickListener(this);
            etCardNumber = findViewById(R.id.verification_card_edit_text);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.verification_card_cancle:
                    dismiss();
                    break;
                case R.id.verification_card_ok:
                    String cardNumber = etCardNumber.getText().toString().trim();
                    // Blank or whitespace-only input is ignored and the dialog stays open.
                    if (!cardNumber.equals("")) {
                        RequestDailog.showDialog(CashCouponActivity.this, "");
                        Map<String, String> params = new HashMap<>();
                        // The body pairs the card code from the intent with the typed code, e.g.
                        // {"card_code":"...","sale_code":"8821"}.
                        params.put("card_code", cardCode);
                        params.put("sale_code", cardNumber);
                        sendData = JSON.toJSON(params).toString();
                        HttpMethods.getInstance().sureVerify(new ProgressSubscriber<String>(sureVerifyCard, CashCouponActivity.this), sendData);
                        // Dismisses right after sending; the result arrives later through
                        // sureVerifyCard on the activity.
                        dismiss();
                    }
                    break;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("优惠券");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("优惠券");
        MobclickAgent.onPause(this);
    }
}
