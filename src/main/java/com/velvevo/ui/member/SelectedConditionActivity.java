/*
 * Shows the filter conditions that define a smart member group and lets the user add, remove and
 * save them. It runs in one of two modes, picked by the SYMBOL extra. In "manager" mode it loads
 * an existing group's conditions from the server, fills the rows and saves with an edit request.
 * In "dialog" mode it opens the condition picker at once, collects the picks through
 * onActivityResult and creates a new group after a name dialog. The static hasVisible flags decide
 * which stored values a save sends; deleting a row clears only its flag.
 */
package com.velvevo.ui.member;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.adapter.member.SelectedConditionAdapter;
import com.velvevo.bean.member.ConditionBrandBean;
import com.velvevo.bean.member.ConditionCategoryBean;
import com.velvevo.bean.member.ConditionGoodsBean;
import com.velvevo.bean.member.SelectedConditionBean;
import com.velvevo.ui.LoginActivity;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
import com.velvevo.view.PromptBox5Dialog;
import com.velvevo.view.RequestDailog;
import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectedConditionActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Result codes returned by the condition picker for request SELECTED_CONDITION.
     * onActivityResult compares resultCode against each one to choose which extras to read and
     * which row to show.
     */
    private static final int MONEY_RESULT_CODE = 110;
    private static final int COUNT_RESULT_CODE = 111;
    private static final int HAS_BUY_CODE = 112;
    private static final int NO_BUY_CODE = 113;
    private static final int GOODS_RESULT_CODE = 115;
    private static final int BRAND_RESULT_CODE = 117;
    private static final int CATEGORY_RESULT_CODE = 119;
    private static final int ATTRIBUTE_RESULT_CODE = 121;

    /**
     * Result codes for the baby conditions. They follow the same pattern as above, so each needs
     * its own branch in onActivityResult.
     */
    private static final int PREGNANT_RESULT_CODE = 187;
    private static final int BABY_SEX_CODE = 188;
    private static final int AGE_RESULT_CODE = 186;

    /**
     * Request code for every SelectFilterConditionActivity launch; each onActivityResult branch
     * checks it together with the result code.
     */
    private static final int SELECTED_CONDITION = 109;
    /**
     * Intent extra keys. SYMBOL and GROUP_CD are read from the launching intent; the rest are read
     * from the picker's result intent.
     */
    private static final String SYMBOL = "symbole";
    private static final String START_MONEY = "start_money";
    private static final String END_MONEY = "end_money";
    private static final String START_COUNT = "start_count";
    private static final String END_COUNT = "end_count";
    private static final String HAS_BUY_DAY = "has_buy_day";
    private static final String NO_BUY_DAY = "no_buy_day";
    private static final String GOODS_CD="goods_cd";
    /**
     * One shared key: the goods, brand and category results all carry their count under it, and
     * the result code tells them apart.
     */
    private static final String MAP_SIZE="map_size";
    private static final String BRAND_CD="brand_cd";
    private static final String CATEGORY_CD="category_cd";
    private static final String ATTRIBUTE_CD="attribute_cd";
    /**
     * Extra key for the baby sex result, read in onActivityResult under BABY_SEX_CODE.
     */
    private String BABY_SEX = "baby_sex";
    private static final String START_AGE = "start_age";
    private static final String END_AGE = "end_age";

    /**
     * Row containers, one per condition. A row is VISIBLE while its hasVisible flag is true and
     * GONE after its delete button is pressed.
     */
    private LinearLayout lineMoney;//购买金额
    private LinearLayout lineCount;//购买次数
    private LinearLayout lineHasBuy;//X天有购买
    private LinearLayout lineNoBuy;//X天没购买
    private LinearLayout lineGoods;//指定商品
    private LinearLayout lineBrrand;//指定品牌
    private LinearLayout lineCategory;//指定品类
    private LinearLayout lineAttribute;//指定属性
    private LinearLayout lineBabyAge;//宝宝年龄
    private LinearLayout lineBabySex;//宝宝性别

    /**
     * Labels inside the rows. They show the condition text built by setData or by the set*Data
     * helpers.
     */
    private TextView tvMoney;//购买金额
    private TextView tvCount;//购买次数
    private TextView tvHasBuy;//X天有购买
    private TextView tvNoBuy;//X天没购买
    private TextView tvGoods;//指定商品
    private TextView tvBrand;//指定品牌
    private TextView tvCategory;//指定品类
    private TextView tvAttribute;//指定属性
    private TextView tvAge;//宝宝年龄
    private TextView tvSex;//宝宝性别

    private LinearLayout money;//购买金额

    /**
     * Entry mode from the SYMBOL extra. onCreate and the save button compare it with
     * MEMBER_GROUP_DIALOG and MEMBER_GROUP_MANAGER; any other value triggers no request and makes
     * save do nothing.
     */
    private String symbol;
    private String startMoney = "", endMoney = "";
    private String startCount = "", endCount = "";
    /**
     * Day count shared by the "X days with purchase" and "X days without purchase" conditions. It
     * holds whichever was loaded or picked last.
     */
    private String day = "";

    /**
     * Group code from the GROUP_CD extra, used only in manager mode to load and to edit that
     * group.
     */
    private String groupCd = "";
    /**
     * Server message from the last response. The response handlers toast it when the state is
     * neither success nor token expiry.
     */
    private String message;

    //已选条件的json数据
    private SelectedConditionBean selectedConditionBean;
    private RecyclerView recyclerView;
    private SelectedConditionAdapter adapter;

    /**
     * Comma-joined brand codes, e.g. "B1,B2". It is filled from the server's brands array or from
     * the picker's BRAND_CD extra, and sent as brand_cd.
     */
    private String brandCode = "";

    /**
     * Counts shown in the goods, brand and category rows when those come from the picker. In
     * manager mode the rows show the server array length instead.
     */
    private String goodsMapSize = "";//指定商品的种数
    private String brandMapSize = "";//指定品牌的种数
    private String categoryMapSize = "";//指定品类的种数

    /**
     * Comma-joined category codes and the raw attribute value, sent as category_cd and item_class.
     */
    private String categoryCode = "";
    private String attributeCode = "";

    /**
     * Comma-joined item codes, sent as item_cd. It is built from the server's items array or taken
     * from the picker's GOODS_CD extra.
     */
    private String goodsCd;//指定商品code

    //添加会员智能群组
    private String sendData;//提交的数据
    /**
     * Baby sex as "1" or "2". The server value and the picker value are both shown through the
     * same mapping.
     */
    private String babySex;//宝宝性别
    /**
     * Baby age bounds. A save turns the picker value "未出生" into "-1"; a "-1" loaded from the
     * server is sent back unchanged.
     */
    private String babyStartAge;//宝宝开始年龄
    private String babyEndAge;//宝宝结束年龄
    /**
     * Array index is the condition slot. Both save paths use these flags alone to decide whether
     * to send a stored value or an empty string. The array is static, so its state survives
     * activity instances until initView resets it.
     */
    public static boolean[] hasVisible = new boolean[10];//保存加号选择的条件是否有选定,
    // 0:购买金额，1:购买次数，2:X天有购买，3，X天没购买，4:指定商品，5:指定品牌，6:指定品类，7:指定属性,8 宝宝性别、9 宝宝年龄

    private SubscriberOnNextListener<String> selectedCondition;
    private SubscriberOnNextListener<String> editSmartMemberGroup;
    private SubscriberOnNextListener<String> addMemberGroup;

    /**
     * Values of the SYMBOL extra that select the mode.
     */
    private static final String MEMBER_GROUP_DIALOG = "member_group_dialog";//从智能群组新建进来
    private static final String MEMBER_GROUP_MANAGER = "member_group_manager";//从智能群组管理进来
    private static final String GROUP_CD = "group_cd";

    /**
     * Set after a successful edit, so that the back button also reports RESULT_OK to the caller.
     */
    private boolean hasEdit = false;//是否已保存过编辑

    /**
     * Static list cleared in the manager-mode load before a new condition is parsed.
     */
    public static List<ConditionGoodsBean> conditionGoodsBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_condition);

        MobclickAgent.onEvent(this, "已选择条件");

        // The launching intent must carry SYMBOL, since symbol.equals is called on it directly.
        symbol = getIntent().getStringExtra(SYMBOL);
        // Views and flags must be ready before either branch, because the response handlers and
        // setData write to them.
        initView();

        // New-group mode opens the picker right away. startActivityForResult returns at once, so
        // addMemberGroup is built before any result or save can arrive.
        if (symbol.equals(MEMBER_GROUP_DIALOG)) {//群组弹窗跳转
            Intent intent = new Intent(this, SelectFilterConditionActivity.class);
            startActivityForResult(intent, SELECTED_CONDITION);
            dataCallBack2();
        } else if (symbol.equals(MEMBER_GROUP_MANAGER)) {//群组管理页面跳转进来
            // Edit mode: dataCallBack must run before getNetworkData so the selectedCondition
            // handler exists when the subscriber is created.
            groupCd = getIntent().getStringExtra(GROUP_CD);
            dataCallBack();
            getNetworkData();
        }
    }

    private void initView() {
        // The flags are static, so the previous screen's selections are cleared here; otherwise a
        // save could send conditions that are not shown.
        for (int i = 0; i < 10; i++) {
            hasVisible[i] = false;
        }
        // Back, save, add and each row's delete button all go to this activity's onClick.
        findViewById(R.id.selected_condition_back).setOnClickListener(this);
        findViewById(R.id.selected_condition_save).setOnClickListener(this);
        findViewById(R.id.selected_condition_add).setOnClickListener(this);
        lineMoney = findViewById(R.id.selected_condition_buy_money_ll);
        lineCount = findViewById(R.id.selected_condition_buy_count_ll);
        lineHasBuy = findViewById(R.id.selected_condition_hasBuy_ll);
        lineNoBuy = findViewById(R.id.selected_condition_nobuy_ll);
        lineGoods = findViewById(R.id.selected_condition_goods_ll);
        lineBrrand = findViewById(R.id.selected_condition_brand_ll);
        lineCategory = findViewById(R.id.selected_condition_category_ll);
        lineAttribute = findViewById(R.id.selected_condition_attribute_ll);
        lineBabyAge = findViewById(R.id.selected_condition_baby_age_ll);
        lineBabySex = findViewById(R.id.selected_condition_baby_sex_ll);

        tvMoney = findViewById(R.id.selected_condition_buy_money);
        findViewById(R.id.selected_condition_buy_money_delete).setOnClickListener(this);
        tvCount = findViewById(R.id.selected_condition_buy_count);
        findViewById(R.id.selected_condition_buy_count_delete).setOnClickListener(this);
        tvHasBuy = findViewById(R.id.selected_condition_hasBuy);
        findViewById(R.id.selected_condition_hasbuy_delete).setOnClickListener(this);
        tvNoBuy = findViewById(R.id.selected_condition_nobuy);
        findViewById(R.id.selected_condition_nobuy_delete).setOnClickListener(this);
        tvGoods = findViewById(R.id.selected_condition_goods);
        findViewById(R.id.selected_condition_goods_delete).setOnClickListener(this);
        tvBrand = findViewById(R.id.selected_condition_brand);
        findViewById(R.id.selected_condition_brand_delete).setOnClickListener(this);
        tvCategory = findViewById(R.id.selected_condition_category);
        findViewById(R.id.selected_condition_category_delete).setOnClickListener(this);
        tvAttribute = findViewById(R.id.selected_condition_attribute);
        findViewById(R.id.selected_condition_attribute_delete).setOnClickListener(this);
        tvAge = findViewById(R.id.selected_condition_baby_age);
        findViewById(R.id.selected_condition_baby_age_delete).setOnClickListener(this);
        tvSex = findViewById(R.id.selected_condition_baby_sex);
        findViewById(R.id.selected_condition_baby_sex_delete).setOnClickListener(this);
    }

    /**
     * 请求网络
     */
    private void getNetworkData() {
        // Shows the progress dialog, then requests the group's conditions with the body
        // {"member_group_cd": groupCd}. selectedCondition closes the dialog when the response
        // arrives.
        RequestDailog.showDialog(this, "");
        Map<String, String> map = new HashMap<>();
        map.put("member_group_cd", groupCd);
        sendData = JSON.toJSON(map).toString();
        HttpMethods.getInstance().selectedCondition(new ProgressSubscriber<String>(selectedCondition, this), sendData);
    }

    /**
     * 从智能群组管理进来
     */
    private void dataCallBack() {
        // Handles the load response. On success it parses the condition bean, fills the goods,
        // brand and category rows from their arrays and then calls setData for the scalar fields.
        selectedCondition = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                RequestDailog.closeDialog();
                Log.e("已选择条件的返回结果", resp_data.toString());
                try {
                    // getString throws if message, state or token is absent. The outer catch then
                    // only logs, and no row is filled.
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        JSONObject data = jb.getJSONObject("data");
                        // An empty data object or an empty array means there are no conditions to
                        // show.
                        if (data != null && !data.toString().equals("") && !data.toString().equals("[]")) {
                            conditionGoodsBeanList.clear();
                            // The whole data object maps onto SelectedConditionBean. The arrays
                            // below are read again by hand to build the code strings.
                            selectedConditionBean = JSON.parseObject(data.toString(), SelectedConditionBean.class);//已选条件的bean
                            JSONArray goodsArray;
                            String cd;
                            try {
                                // getJSONArray throws if "items" is absent. The inner catch skips
                                // only the goods part, so brands, categories and setData still
                                // run.
                                goodsArray = data.getJSONArray("items");
                                if (goodsArray.length() > 0) {
                                    //获取商品开始
                                    lineGoods.setVisibility(View.VISIBLE);
                                    hasVisible[4] = true;
                                    tvGoods.setText("指定商品" + goodsArray.length() + "种");

                                    cd = "";

                                    // Joins the item codes with commas and no trailing comma. For
                                    // codes A, B, C the loop gives "A," then "A,B," then "A,B,C";
                                    // a single item gives just "A".
                                    for (int i = 0; i < goodsArray.length(); i++) {
                                        ConditionGoodsBean conditionGoodsBean = JSON.parseObject(goodsArray.get(i).toString(), ConditionGoodsBean.class);
                                        if (goodsArray.length() == 1) {
                                            cd = cd + conditionGoodsBean.getItem_cd();
                                        } else if (i == goodsArray.length() - 1) {
                                            cd = cd + conditionGoodsBean.getItem_cd();
                                        } else {
                                            cd = cd + conditionGoodsBean.getItem_cd() + ",";
                                        }
                                    }
                                    Log.e("商品code", cd);
                                    goodsCd = cd;
                                }
                                //获取商品结束
                            } catch (Exception e) {
                            }
                            try {
                                //获取品牌开始
                                JSONArray brandsArray = data.getJSONArray("brands");
                                if (brandsArray.length() > 0) {
                                    lineBrrand.setVisibility(View.VISIBLE);
                                    hasVisible[5] = true;
                                    tvBrand.setText("指定品牌" + brandsArray.length() + "种");
                                    cd = "";

                                    // Same join with the comma placed first: index 0 adds "B1",
                                    // later indexes add ",B2", giving "B1,B2".
                                    for (int j = 0; j < brandsArray.length(); j++) {
                                        ConditionBrandBean conditionBrandBean = JSON.parseObject(brandsArray.get(j).toString(), ConditionBrandBean.class);
                                        if (j == 0) {
                                            cd = cd + conditionBrandBean.getBrand_cd();
                                        } else {
                                            cd = cd + "," + conditionBrandBean.getBrand_cd();
                                        }
                                    }
                                    brandCode = cd;
                                }
                                //获取品牌结束
                            } catch (Exception e) {
                            }
                            try {
                                //获取品类编码开始
                                JSONArray categoryArray = data.getJSONArray("categories");
                                if (categoryArray.length() > 0) {
                                    lineCategory.setVisibility(View.VISIBLE);
                                    hasVisible[6] = true;
                                    tvCategory.setText("指定品类" + categoryArray.length() + "种");

                                    cd = "";
                                    // Prefix-comma join as for brands: codes C1, C2 give "C1,C2".
                                    for (int k = 0; k < categoryArray.length(); k++) {
                                        ConditionCategoryBean conditionCategoryBean = JSON.parseObject(categoryArray.get(k).toString(), ConditionCategoryBean.class);
                                        if (k != 0) {
                                            cd = cd + "," + conditionCategoryBean.getCategory_cd();
                                        } else {
                                            cd = cd + conditionCategoryBean.getCategory_cd();
                                        }
                                    }
                                    categoryCode = cd;
                                }
                                //获取品类编码结束
                            } catch (Exception e) {
                            }
                            // Runs after the array parts whether or not they succeeded, and fills
                            // the amount, count, period, attribute and baby rows from the bean.
                            setData();
                            Log.e("报异常了么", "");

                        }
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(SelectedConditionActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(SelectedConditionActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("错误", e.toString());
                }
            }
        };
        // Handles the edit response. "0" shows a failure toast; "1" marks hasEdit and shows a
        // prompt whose confirm returns RESULT_OK and closes the screen. Any other result value
        // does nothing.
        editSmartMemberGroup = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                RequestDailog.closeDialog();
                Log.e("编辑条件的返回结果", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        JSONObject data = jb.getJSONObject("data");
                        if (data != null && !data.toString().equals("") && !data.toString().equals("[]")) {
                            String result = data.getString("result");
                            if (result.equals("0")) {
                                Toast.makeText(SelectedConditionActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                            } else if (result.equals("1")) {
                                // Recorded before the prompt, so that leaving by the back button
                                // still reports RESULT_OK.
                                hasEdit = true;//编辑过了
                                new PromptBox5Dialog(SelectedConditionActivity.this, "修改成功", new PromptBox5Dialog.PromptBoxListener() {
                                    @Override
                                    public void promptMessage() {
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                }).show();
                            }
                        }
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(SelectedConditionActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(SelectedConditionActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("错误", e.toString());
                }
            }
        };

    }

    /**
     * 新建会员智能群组
     */
    private void dataCallBack2() {
        // Handles the create response. Unlike the load handler it does not check data for
        // emptiness, so a missing "data" throws into the catch and is only logged.
        addMemberGroup = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                RequestDailog.closeDialog();
                Log.e("添加智能群组会员的返回结果", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        JSONObject data = jb.getJSONObject("data");
                        String result = data.getString("result");
                        if (result.equals("0")) {
                            Toast.makeText(SelectedConditionActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                        } else if (result.equals("1")) {
                            Toast.makeText(SelectedConditionActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                            // CLEAR_TOP returns to an existing MemberGroupActivity and removes the
                            // screens above it, this one included; finish also closes this one.
                            Intent intent = new Intent(SelectedConditionActivity.this, MemberGroupActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//如果intent对应的Activity在栈中存在它所在的Activity实例的话，栈内所有在它上面的其他的activity实例均将被销毁出栈，该Activity实例将接收该Intent
                            startActivity(intent);
                            finish();
                        }
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(SelectedConditionActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(SelectedConditionActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("错误", e.toString());
                }
            }
        };
    }


    /**
     * 填充数据
     */
    private void setData() {
        //购买金额
        if (!selectedConditionBean.getTotal_amount_start().equals("")) {
            lineMoney.setVisibility(View.VISIBLE);
            tvMoney.setText("购买金额:" + selectedConditionBean.getTotal_amount_start() + "-" + selectedConditionBean.getTotal_amount_end());
            hasVisible[0] = true;
            startMoney = selectedConditionBean.getTotal_amount_start();
            endMoney = selectedConditionBean.getTotal_amount_end();
        }
        //购买次数
        if (!selectedConditionBean.getCount_order_start().equals("")) {
            lineCount.setVisibility(View.VISIBLE);
            tvCount.setText("购买次数:" + selectedConditionBean.getCount_order_start() + "-" + selectedConditionBean.getCount_order_end());
            hasVisible[1] = true;

            startCount = selectedConditionBean.getCount_order_start();
            endCount = selectedConditionBean.getCount_order_end();

        }
        //X天有购买
        if (!selectedConditionBean.getPeriod_val().equals("") && selectedConditionBean.getPeriod().equals("CONSUME")) {
            tvHasBuy.setText(selectedConditionBean.getPeriod_val() + "天有购买");
            lineHasBuy.setVisibility(View.VISIBLE);
            hasVisible[2] = true;

            day = selectedConditionBean.getPeriod_val();
        }
        //X天没购买
        if (!selectedConditionBean.getPeriod_val().equals("") && selectedConditionBean.getPeriod().equals("NOT")) {
            lineNoBuy.setVisibility(View.VISIBLE);
            tvNoBuy.setText(selectedConditionBean.getPeriod_val() + "天没有购买");
            hasVisible[3] = true;
            day = selectedConditionBean.getPeriod_val();
        }

        //指定属性
        if (!selectedConditionBean.getItem_class().equals("")) {
            tvAttribute.setText("指定属性" + selectedConditionBean.getItem_class());
            lineAttribute.setVisibility(View.VISIBLE);
            hasVisible[7] = true;

            tvAttribute.setText("指定属性" + selectedConditionBean.getItem_class());
            attributeCode = selectedConditionBean.getItem_class();
        }

        // "1" and "2" set the label. Any other non-empty value still shows the row and sets the
        // flag, but keeps the label's previous text.
        if (!selectedConditionBean.getChild_sex().equals("")) {
            if (selectedConditionBean.getChild_sex().equals("1")) {
                tvSex.setText("指定宝宝性别:男");
            } else if (selectedConditionBean.getChild_sex().equals("2")) {
                tvSex.setText("指定宝宝性别:女");
            }
            lineBabySex.setVisibility(View.VISIBLE);
            hasVisible[8] = true;
            babySex = selectedConditionBean.getChild_sex();
        }

        // Age text depends on which bound is "-1". End "-1" gives "未出生" only. Start "-1" with end
        // "3" gives "未出生-3". Start "1" with end "3" gives "1-3".
        if (!selectedConditionBean.getChild_age_start().equals("")) {
            if (selectedConditionBean.getChild_age_end().equals("-1")) {
                tvAge.setText("指定宝宝年龄:未出生");
            } else if (selectedConditionBean.getChild_age_start().equals("-1")) {
                tvAge.setText("指定宝宝年龄:未出生-" + selectedConditionBean.getChild_age_end());
            } else {
                tvAge.setText("指定宝宝年龄:" + selectedConditionBean.getChild_age_start() + "-" + selectedConditionBean.getChild_age_end());
            }
            lineBabyAge.setVisibility(View.VISIBLE);
            hasVisible[9] = true;
            babyStartAge = selectedConditionBean.getChild_age_start();
            babyEndAge = selectedConditionBean.getChild_age_end();
        }
    }


    @Override
    public void onClick(View view) {
        // Each delete case hides its row and clears its flag but leaves the stored value, so a
        // later re-add from the picker overwrites it and a save sends "" for it.
        switch (view.getId()) {
            //返回
            case R.id.selected_condition_back:
                // RESULT_OK is reported only after an edit has succeeded; otherwise the caller
                // gets the default result.
                if (hasEdit) {//编辑过了，返回结果
                    setResult(RESULT_OK);
                }
                finish();
                break;
            // Reopens the picker. Each pick arrives in onActivityResult and shows one more row.
            case R.id.selected_condition_add://添加条件
                Intent intent = new Intent(SelectedConditionActivity.this, SelectFilterConditionActivity.class);
                startActivityForResult(intent, SELECTED_CONDITION);
                break;
            case R.id.selected_condition_buy_money_delete://删除金额
                lineMoney.setVisibility(View.GONE);
                hasVisible[0] = false;
                break;
            case R.id.selected_condition_buy_count_delete://删除购买次数
                lineCount.setVisibility(View.GONE);
                hasVisible[1] = false;
                break;
            case R.id.selected_condition_hasbuy_delete://删除X天有购买
                lineHasBuy.setVisibility(View.GONE);
                hasVisible[2] = false;
                break;
            case R.id.selected_condition_nobuy_delete://删除没有购买
                lineNoBuy.setVisibility(View.GONE);
                hasVisible[3] = false;
                break;
            case R.id.selected_condition_goods_delete://删除指定商品
                lineGoods.setVisibility(View.GONE);
                hasVisible[4] = false;
                break;
            case R.id.selected_condition_brand_delete://删除指定品牌
                lineBrrand.setVisibility(View.GONE);
                hasVisible[5] = false;
                break;
            case R.id.selected_condition_category_delete://删除指定品类
                lineCategory.setVisibility(View.GONE);
                hasVisible[6] = false;
                break;
            case R.id.selected_condition_attribute_delete://删除指定属性
                lineAttribute.setVisibility(View.GONE);
                hasVisible[7] = false;
                break;
            case R.id.selected_condition_baby_age_delete://删除宝宝年龄
                lineBabyAge.setVisibility(View.GONE);
                // Age sits at index 9 and sex at index 8, matching setBabyAgeData and
                // setBabySexData.
                hasVisible[9] = false;
                break;
            case R.id.selected_condition_baby_sex_delete://删除宝宝性别
                lineBabySex.setVisibility(View.GONE);
                hasVisible[8] = false;
                break;
            case R.id.selected_condition_save://保存条件
                // Edit mode sends every condition key, with "" for each condition whose flag is
                // off, so conditions removed here are cleared on the server too.
                if (symbol.equals(MEMBER_GROUP_MANAGER)) {
                    RequestDailog.showDialog(SelectedConditionActivity.this, "");
                    Map<String, String> map = new HashMap<>();
                    map.put("member_group_cd", groupCd);
                    // If both period flags are set, "CONSUME" wins because it is checked first;
                    // period_val is whichever day was stored last.
                    if (hasVisible[2]) {//X天有购买
                        map.put("period", "CONSUME");
                        map.put("period_val", day);
                    } else if (hasVisible[3]) {//X天没购买
                        map.put("period", "NOT");
                        map.put("period_val", day);
                    } else {//没有点击，给空
                        map.put("period", "");
                        map.put("period_val", "");
                    }
                    if (hasVisible[4]) {//指定商品
                        map.put("item_cd", goodsCd);
                    } else {
                        map.put("item_cd", "");
                    }

                    if (hasVisible[5]) {//品牌
                        map.put("brand_cd", brandCode);
                    } else {
                        map.put("brand_cd", "");
                    }

                    if (hasVisible[6]) {//品类
                        map.put("category_cd", categoryCode);
                    } else {
                        map.put("category_cd", "");
                    }
                    if (hasVisible[7]) {//属性
                        map.put("item_class", attributeCode);
                    } else {
                        map.put("item_class", "");
                    }
                    if (hasVisible[0]) {//购买金额
                        map.put("total_amount_start", startMoney);
                        map.put("total_amount_end", endMoney);
                    } else {
                        map.put("total_amount_start", "");
                        map.put("total_amount_end", "");
                    }
                    if (hasVisible[1]) {//购买次数
                        map.put("count_order_start", startCount);
                        map.put("count_order_end", endCount);
                    } else {
                        map.put("count_order_start", "");
                        map.put("count_order_end", "");
                    }
                    if (hasVisible[8]) {//宝宝性别,
                        // With the flag on and babySex null, child_sex is left out of the map
                        // entirely instead of being sent empty.
                        if (babySex != null) {
                            map.put("child_sex", babySex);
                        }
                    } else {
                        map.put("child_sex", "");
                    }
                    // The picker's "未出生" becomes "-1", the same form the server uses. A start of
                    // "未出生" and an end of "2" are sent as "-1" and "2".
                    if (hasVisible[9]) {//宝宝年龄,未出生给-1
                        if (babyStartAge.equals("未出生")) {
                            map.put("child_age_start", "-1");
                        } else {
                            map.put("child_age_start", babyStartAge);
                        }
                        if (babyEndAge.equals("未出生")) {
                            map.put("child_age_end", "-1");
                        } else {
                            map.put("child_age_end", babyEndAge);
                        }
                    } else {
                        map.put("child_age_start", "");
                        map.put("child_age_end", "");
                    }
                    // The response goes to editSmartMemberGroup, which must already be set by
                    // dataCallBack from onCreate's manager branch.
                    sendData = JSON.toJSON(map).toString();
                    HttpMethods.getInstance().editSmartMemberGroup(new ProgressSubscriber<String>(editSmartMemberGroup, this), sendData);
                } else if (symbol.equals(MEMBER_GROUP_DIALOG)) {//添加智能群组
                    final GroupNameDialog groupNameDialog = new GroupNameDialog(SelectedConditionActivity.this);
                    groupNameDialog.show();
                }
                break;
        }
    }

    /**
     * 新建会员智能群组dialog
     */
    public class GroupNameDialog extends Dialog implements View.OnClickListener {

        private EditText etGroupName;

        public GroupNameDialog(Context context) {
            // Cancelable, so the back key closes the dialog without saving.
            super(context, R.style.MyDialogStyleDerect);
            setContentView(R.layout.group_name_dialog);
            setCancelable(true);
            findViewById(R.id.group_name_dialog_ok).setOnClickListener(this);
            findViewById(R.id.group_name_dialog_cancel).setOnClickListener(this);
            etGroupName = findViewById(R.id.group_name_dialog_edit);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.group_name_dialog_ok:
                    // A name that is empty after trimming is rejected with a toast, and the dialog
                    // stays open.
                    if (etGroupName.getText().toString().trim().equals("")) {
                        Toast.makeText(SelectedConditionActivity.this, "请填写组名", Toast.LENGTH_SHORT).show();
                    } else {
                        RequestDailog.showDialog(SelectedConditionActivity.this, "");
                        Map<String, String> map = new HashMap<>();
                        map.put("member_group_name", etGroupName.getText().toString().trim());
                        // The group is created as type "SMART" with an empty member list; the
                        // conditions below define its members.
                        map.put("group_type", "SMART");//群组类型
                        map.put("member_cd", "");
                        // Same condition mapping as the edit save in onClick, including the period
                        // precedence and the "未出生" to "-1" rule.
                        if (hasVisible[2]) {//X天有购买
                            map.put("period", "CONSUME");
                            map.put("period_val", day);
                        } else if (hasVisible[3]) {//X天没购买
                            map.put("period", "NOT");
                            map.put("period_val", day);
                        } else {//没有点击，给空
                            map.put("period", "");
                            map.put("period_val", "");
                        }
                        if (hasVisible[4]) {//指定商品
                            map.put("item_cd", goodsCd);
                        } else {
                            map.put("item_cd", "");
                        }

                        if (hasVisible[5]) {//品牌
                            map.put("brand_cd", brandCode);
                        } else {
                            map.put("brand_cd", "");
                        }

                        if (hasVisible[6]) {//品类
                            map.put("category_cd", categoryCode);
                        } else {
                            map.put("category_cd", "");
                        }
                        if (hasVisible[7]) {//属性
                            map.put("item_class", attributeCode);
                        } else {
                            map.put("item_class", "");
                        }
                        if (hasVisible[0]) {//购买金额
                            map.put("total_amount_start", startMoney);
                            map.put("total_amount_end", endMoney);
                        } else {
                            map.put("total_amount_start", "");
                            map.put("total_amount_end", "");
                        }
                        if (hasVisible[1]) {//购买次数
                            map.put("count_order_start", startCount);
                            map.put("count_order_end", endCount);
                        } else {
                            map.put("count_order_start", "");
                            map.put("count_order_end", "");
                        }
                        if (hasVisible[8]) {//宝宝性别,
                            if (babySex != null) {
                                map.put("child_sex", babySex);
                            }
                        } else {
                            map.put("child_sex", "");
                        }
                        if (hasVisible[9]) {//宝宝年龄,未出生给-1
                            if (babyStartAge.equals("未出生")) {
                                map.put("child_age_start", "-1");
                            } else {
                                map.put("child_age_start", babyStartAge);
                            }
                            if (babyEndAge.equals("未出生")) {
                                map.put("child_age_end", "-1");
                            } else {
                                map.put("child_age_end", babyEndAge);
                            }
                        } else {
                            map.put("child_age_start", "");
                            map.put("child_age_end", "");
                        }
                        sendData = JSON.toJSON(map).toString();
                        // The dialog closes right after sending. addMemberGroup handles the reply
                        // and, on success, leaves this screen.
                        HttpMethods.getInstance().addMemberGroup(new ProgressSubscriber<String>(addMemberGroup, SelectedConditionActivity.this), sendData);
                        dismiss();
                    }
                    break;
                case R.id.group_name_dialog_cancel:
                    // Cancel only closes the dialog; the chosen conditions stay on the screen.
                    Toast.makeText(getContext(), "取消", Toast.LENGTH_SHORT).show();
                    dismiss();
                    break;
            }
        }

        /**
         * 消费所有触摸事件
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branches are independent ifs, but one result code matches at most one branch. A
        // cancelled picker returns RESULT_CANCELED, which matches none, so nothing changes.
        super.onActivityResult(requestCode, resultCode, data);


        // Every matching branch reads extras from data, so the picker must return an intent with
        // these codes.
        if (requestCode == SELECTED_CONDITION && resultCode == MONEY_RESULT_CODE) {
            startMoney = data.getStringExtra(START_MONEY);
            endMoney = data.getStringExtra(END_MONEY);
            setMoneyData();
        }
        if (requestCode == SELECTED_CONDITION && resultCode == COUNT_RESULT_CODE) {
            startCount = data.getStringExtra(START_COUNT);
            endCount = data.getStringExtra(END_COUNT);
            setCountData();
        }
        if (requestCode == SELECTED_CONDITION && resultCode == HAS_BUY_CODE) {
            day = data.getStringExtra(HAS_BUY_DAY);
            setBuyDayData();
        }
        if (requestCode == SELECTED_CONDITION && resultCode == NO_BUY_CODE) {
            day = data.getStringExtra(NO_BUY_DAY);
            setNoBuyDayData();
        }
        if (requestCode == SELECTED_CONDITION && resultCode == GOODS_RESULT_CODE) {
            goodsCd = data.getStringExtra(GOODS_CD);
            // The count arrives as a string under the shared MAP_SIZE key and is shown as-is in
            // the row.
            goodsMapSize = data.getStringExtra(MAP_SIZE);
            setGoodsData();
        }
        if (requestCode == SELECTED_CONDITION && resultCode == BRAND_RESULT_CODE) {
            brandCode = data.getStringExtra(BRAND_CD);
            brandMapSize = data.getStringExtra(MAP_SIZE);
            setBrandData();
        }
        if (requestCode == SELECTED_CONDITION && resultCode == CATEGORY_RESULT_CODE) {
            categoryCode = data.getStringExtra(CATEGORY_CD);
            categoryMapSize = data.getStringExtra(MAP_SIZE);
            setCategoryData();
        }
        if (requestCode == SELECTED_CONDITION && resultCode == ATTRIBUTE_RESULT_CODE) {
            attributeCode = data.getStringExtra(ATTRIBUTE_CD);
            setAttributeData();
        }

        if (requestCode == SELECTED_CONDITION && resultCode == BABY_SEX_CODE) {
            // Stored before the row is drawn, because setBabySexData reads babySex.
            babySex = data.getStringExtra(BABY_SEX);
            setBabySexData();
        }
        if (requestCode == SELECTED_CONDITION && resultCode == AGE_RESULT_CODE) {
            babyStartAge = data.getStringExtra(START_AGE);
            babyEndAge = data.getStringExtra(END_AGE);
            setBabyAgeData();
        }
    }

    /**
     * An end value of "未出生" shows only that word; otherwise the row shows "start-end". The values
     * are kept as picked, and the save converts them.
     */
    private void setBabyAgeData() {
        lineBabyAge.setVisibility(View.VISIBLE);
        hasVisible[9] = true;
        if (babyEndAge.equals("未出生")) {
            tvAge.setText("指定宝宝年龄:" + "未出生");
        } else {
            tvAge.setText("指定宝宝年龄:" + babyStartAge + "-" + babyEndAge);
        }
    }

    /**
     * The row and flag turn on even when babySex is null or not "1"/"2"; in that case the label
     * keeps its previous text.
     */
    private void setBabySexData() {
        lineBabySex.setVisibility(View.VISIBLE);
        hasVisible[8] = true;
        if (babySex != null) {
            if ("1".equals(babySex)) {
                tvSex.setText("指定宝宝性别:男");
            } else if ("2".equals(babySex)) {
                tvSex.setText("指定宝宝性别:女");
            }
        }
    }

    /**
     * Shows the raw attribute code after the prefix text.
     */
    private void setAttributeData() {
        lineAttribute.setVisibility(View.VISIBLE);
        hasVisible[7] = true;
        tvAttribute.setText("指定属性" + attributeCode);
    }

    /**
     * Shows the count the picker returned, for example "3" gives "指定品类3种".
     */
    private void setCategoryData() {
        lineCategory.setVisibility(View.VISIBLE);
        hasVisible[6] = true;
        tvCategory.setText("指定品类" + categoryMapSize + "种");
    }

    /**
     * Brand row, built the same way as the category row from brandMapSize.
     */
    private void setBrandData() {
        lineBrrand.setVisibility(View.VISIBLE);
        hasVisible[5] = true;
        tvBrand.setText("指定品牌" + brandMapSize + "种");
    }

    /**
     * 从商品列表返回调用
     */
    private void setGoodsData() {
        lineGoods.setVisibility(View.VISIBLE);
        hasVisible[4] = true;
        tvGoods.setText("指定商品" + goodsMapSize + "种");
    }

    /**
     * Uses the shared day, so picking this after a with-purchase condition changes the day both
     * conditions would send.
     */
    private void setNoBuyDayData() {
        lineNoBuy.setVisibility(View.VISIBLE);
        hasVisible[3] = true;
        tvNoBuy.setText(day + "天没有购买");
    }

    /**
     * 从购买天数返回调用
     */
    private void setBuyDayData() {
        lineHasBuy.setVisibility(View.VISIBLE);
        hasVisible[2] = true;
        tvHasBuy.setText(day + "天有购买");
    }

    /**
     * Shows the range as "start-end", e.g. "购买次数:2-5" for bounds 2 and 5.
     */
    private void setCountData() {
        lineCount.setVisibility(View.VISIBLE);
        hasVisible[1] = true;
        tvCount.setText("购买次数:" + startCount + "-" + endCount);
    }

    /**
     * Shows the amount range the same way; both bounds are kept for the save.
     */
    private void setMoneyData() {
        lineMoney.setVisibility(View.VISIBLE);
        hasVisible[0] = true;
        tvMoney.setText("购买金额:" + startMoney + "-" + endMoney);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page and session timing start here and are closed by the matching calls in
        // onPause.
        MobclickAgent.onPageStart("已选择条件");
        MobclickAgent.onResume(this);       //友盟统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page and session timing begun in onResume; the two must stay paired.
        MobclickAgent.onPageEnd("已选择条件");
        MobclickAgent.onPause(this);        //友盟统计时长
    }
}
