/*
 * Lists the member filter conditions that can still be added and returns the chosen one to the
 * caller. initData hides each row whose hasVisible flag in SelectedConditionActivity is set, and
 * grays out and disables rows that can't be combined with a condition already chosen. Range and
 * day conditions are entered in a dialog whose callback finishes this screen at once. Goods,
 * brand, category, attribute and baby sex open another screen for result, and onActivityResult
 * passes its extras on. Each condition finishes with its own result code rather than RESULT_OK, so
 * the code tells which extras the Intent holds.
 */
package com.velvevo.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.velvevo.R;
import com.velvevo.ui.member.conditiondialog.BabyAgeDialog;
import com.velvevo.ui.member.conditiondialog.ConsumptionIntervalDialog;
import com.velvevo.ui.member.conditiondialog.PeriodTimeNoBuyDialog;
import com.velvevo.ui.member.conditiondialog.PurchaseCountDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 文件说明：选择筛选条件界面
 */
//选择筛选条件界面
public class SelectFilterConditionActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Condition rows are kept as fields because initData hides, grays or disables them after
     * initView finds them.
     */
    private LinearLayout money;
    private LinearLayout count;
    private LinearLayout hasBuy;
    private LinearLayout noBuy;
    private LinearLayout goods;
    private LinearLayout brand;
    private LinearLayout attribute;
    private LinearLayout category;
    private LinearLayout babyAge;
    private LinearLayout babySex;

    /**
     * Request codes for the screens opened from here; onActivityResult matches on them, so they
     * must stay distinct from one another.
     */
    private static final int SELECT_GOODS = 114;       //选择商品的动态代码
    private static final int SELECT_BRAND = 116;       //选择品牌的动态代码
    private static final int SELECT_CATEGORY = 118;       //选择品类的动态代码
    private static final int SELECT_ATTRIBUTE = 120;       //选择属性的动态代码
    private static final int SELECT_BABY_SEX = 166;        //选择宝宝的性别
    /**
     * Extra keys shared with the picker screens and the caller: each value read under a key in
     * onActivityResult is put back under that same key.
     */
    private static final String ATTRIBUTE_CD = "attribute_cd";
    private static final String CATEGORY_CD = "category_cd";
    private static final String BRAND_CD = "brand_cd";
    private static final String GOODS_CD = "goods_cd";
    /**
     * Passed on only for goods, brand and category; the attribute and baby sex results carry no
     * map_size.
     */
    private static final String MAP_SIZE = "map_size";

    /**
     * mapSize and code only hold the extras being passed on in onActivityResult.
     */
    private String mapSize;

    private static final String END_MONEY = "end_money";
    private static final String START_MONEY = "start_money";

    private static final String END_COUNT = "end_count";
    private static final String START_COUNT = "start_count";

    private static final String START_AGE = "start_age";
    private static final String END_AGE = "end_age";

    private static final String BABY_SEX = "baby_sex";

    private static final String HAS_BUY_DAY = "has_buy_day";
    private static final String NO_BUY_DAY = "no_buy_day";

    /**
     * Result codes handed to the caller, one per condition; none equals RESULT_OK (-1) or
     * RESULT_CANCELED (0), so a back press, which leaves the default RESULT_CANCELED, can't be
     * read as a condition.
     */
    private static final int MONEY_RESULT_CODE = 110;        //消费区间的回调动态代码
    private static final int COUNT_RESULT_CODE = 111;        //购买次数的回调动态代码
    private static final int HAS_BUY_CODE = 112;                  //购买时间区间的动态代码
    private static final int NO_BUY_CODE = 113;                  //未购买时间区间的动态代码
    private static final int GOODS_RESULT_CODE = 115;            //指定商品的动态代码
    private static final int BRAND_RESULT_CODE = 117;            //指定品牌的动态代码
    private static final int CATEGORY_RESULT_CODE = 119;            //指定品类的动态代码
    private static final int ATTRIBUTE_RESULT_CODE = 121;            //指定属性的动态代码
    private static final int BABY_SEX_CODE = 188;                  //指定性别的动态代码
    private static final int AGE_RESULT_CODE = 186;            //指定年龄的动态代码
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_filter_condition);
        MobclickAgent.onEvent(this,"选择筛选条件");
        initView();
        // initData must follow initView: setOnClickListener makes a view clickable, so running
        // initView afterwards would undo the setClickable(false) calls made in initData.
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        findViewById(R.id.select_filter_condition_back).setOnClickListener(this);
        money = findViewById(R.id.select_condition_member_money);
        money.setOnClickListener(this);
        count = findViewById(R.id.select_condition_member_buy_number);
        count.setOnClickListener(this);
        hasBuy = findViewById(R.id.select_condition_member_period_hasbuy);
        hasBuy.setOnClickListener(this);
        noBuy = findViewById(R.id.select_condition_member_period_nobuy);
        noBuy.setOnClickListener(this);
        goods = findViewById(R.id.select_condition_member_appoint_goods);
        goods.setOnClickListener(this);
        brand = findViewById(R.id.select_condition_member_appoint_brand);
        brand.setOnClickListener(this);
        category = findViewById(R.id.select_condition_member_appoint_category);
        category.setOnClickListener(this);
        attribute = findViewById(R.id.select_condition_member_appoint_attribute);
        attribute.setOnClickListener(this);
        babySex = findViewById(R.id.select_condition_member_baby_sex);
        babySex.setOnClickListener(this);
        babyAge = findViewById(R.id.select_condition_member_baby_age);
        babyAge.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // hasVisible indexes map to rows in this order: 0 money, 1 count, 2 bought in a period, 3
        // not bought in a period, 4 goods, 5 brand, 6 category, 7 attribute, 8 baby sex, 9 baby
        // age; a set flag hides that row.
        if (SelectedConditionActivity.hasVisible[0]){
            money.setVisibility(View.GONE);
        } else {
            money.setVisibility(View.VISIBLE);
        }
        if (SelectedConditionActivity.hasVisible[1]){
            count.setVisibility(View.GONE);
        } else {
            count.setVisibility(View.VISIBLE);
        }
        // The bought and not-bought period conditions exclude each other; with flag 2 set, for
        // example, only the not-bought row stays visible, gray and untappable.
        if (SelectedConditionActivity.hasVisible[2]){
            hasBuy.setVisibility(View.GONE);
            noBuy.setBackgroundColor(getResources().getColor(R.color.page_gray));
            noBuy.setClickable(false);
        } else {
            hasBuy.setVisibility(View.VISIBLE);
        }
        if (SelectedConditionActivity.hasVisible[3]){
            noBuy.setVisibility(View.GONE);
            hasBuy.setBackgroundColor(getResources().getColor(R.color.page_gray));
            hasBuy.setClickable(false);
        } else {
            noBuy.setVisibility(View.VISIBLE);
        }
        if (SelectedConditionActivity.hasVisible[4]){
            //如果添加了指定商品的筛选条件
            goods.setVisibility(View.GONE);
            // A goods condition rules out brand, category and attribute, which stay visible but
            // gray and unclickable.
            brand.setBackgroundColor(getResources().getColor(R.color.page_gray));
            brand.setClickable(false);
            category.setBackgroundColor(getResources().getColor(R.color.page_gray));
            category.setClickable(false);
            attribute.setBackgroundColor(getResources().getColor(R.color.page_gray));
            attribute.setClickable(false);
        } else {
            goods.setVisibility(View.VISIBLE);
        }
        // Brand, category and attribute each disable goods in turn, so those three can be combined
        // with each other but not with goods.
        if (SelectedConditionActivity.hasVisible[5]){
            brand.setVisibility(View.GONE);
            goods.setBackgroundColor(getResources().getColor(R.color.page_gray));
            goods.setClickable(false);
        } else {
            brand.setVisibility(View.VISIBLE);
        }
        if (SelectedConditionActivity.hasVisible[6]){
            category.setVisibility(View.GONE);
            goods.setBackgroundColor(getResources().getColor(R.color.page_gray));
            goods.setClickable(false);
        } else {
            category.setVisibility(View.VISIBLE);
        }
        if (SelectedConditionActivity.hasVisible[7]){
            attribute.setVisibility(View.GONE);
            goods.setBackgroundColor(getResources().getColor(R.color.page_gray));
            goods.setClickable(false);
        } else {
            attribute.setVisibility(View.VISIBLE);
        }
        if (SelectedConditionActivity.hasVisible[8]){
            babySex.setVisibility(View.GONE);
        } else {
            babySex.setVisibility(View.VISIBLE);
        }
        if (SelectedConditionActivity.hasVisible[9]){
            babyAge.setVisibility(View.GONE);
        } else {
            babyAge.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Used by the branches that start another screen; the dialog callbacks declare their own
        // Intent.
        Intent intent;
        switch (v.getId()){
            case R.id.select_filter_condition_back:     //返回
                finish();
                break;
            case R.id.select_condition_member_money:       //消费区间
                // The callback finishes this screen right away with both bounds as entered, under
                // start_money and end_money with MONEY_RESULT_CODE.
                new ConsumptionIntervalDialog(this, new ConsumptionIntervalDialog.GetMoneyListener() {
                    @Override
                    public void getMoney(String startMoney, String endMoney) {
                        Intent intent = new Intent();
                        intent.putExtra(START_MONEY, startMoney);
                        intent.putExtra(END_MONEY, endMoney);
                        setResult(MONEY_RESULT_CODE,intent);
                        finish();
                    }
                }).show();
                break;
            case R.id.select_condition_member_buy_number:       //购买次数
                new PurchaseCountDialog(this, new PurchaseCountDialog.GetCountListener() {
                    @Override
                    public void getCount(String startCount, String endCount) {
                        Intent intent = new Intent();
                        intent.putExtra(START_COUNT, startCount);
                        intent.putExtra(END_COUNT, endCount);
                        setResult(COUNT_RESULT_CODE,intent);
                        finish();
                    }
                }).show();
                break;
            case R.id.select_condition_member_period_hasbuy:       //购买时间区间
                // Both period rows use the same day dialog; only the extra key and result code
                // differ, has_buy_day with HAS_BUY_CODE here and no_buy_day with NO_BUY_CODE
                // below.
                new PeriodTimeNoBuyDialog(this, new PeriodTimeNoBuyDialog.GetDayListener() {
                    @Override
                    public void getDay(String day) {
                        Intent intent = new Intent();
                        intent.putExtra(HAS_BUY_DAY,day);
                        setResult(HAS_BUY_CODE,intent);
                        finish();
                    }
                }).show();
                break;
            case R.id.select_condition_member_period_nobuy:       //未购买的时间区间
                new PeriodTimeNoBuyDialog(this, new PeriodTimeNoBuyDialog.GetDayListener() {
                    @Override
                    public void getDay(String day) {
                        Intent intent = new Intent();
                        intent.putExtra(NO_BUY_DAY,day);
                        setResult(NO_BUY_CODE,intent);
                        finish();
                    }
                }).show();
                break;
            case R.id.select_condition_member_baby_sex:        //选择宝宝性别
                // Baby sex is picked on its own screen, which answers "1" or "2" under baby_sex;
                // onActivityResult passes it on with BABY_SEX_CODE.
                intent = new Intent(this,SelectBabySexActivity.class);
                startActivityForResult(intent,SELECT_BABY_SEX);
                break;
            case R.id.select_condition_member_baby_age:        //选择宝宝年龄区间
                new BabyAgeDialog(this, new BabyAgeDialog.BabyAgeListener() {
                    @Override
                    public void getAge(String start,String end) {
                        Intent intent = new Intent();
                        intent.putExtra(START_AGE, start);
                        intent.putExtra(END_AGE, end);
                        setResult(AGE_RESULT_CODE,intent);
                        finish();
                    }
                }).show();
                break;
            case R.id.select_condition_member_appoint_goods:        //指定商品
                // Goods, brand, category and attribute each open a picker for result under their
                // own request code.
                intent = new Intent(this,ConditionGoodsSearchActivity.class);
                startActivityForResult(intent,SELECT_GOODS);
                break;
            case R.id.select_condition_member_appoint_brand:        //指定品牌
                intent = new Intent(this,ConditionBrandActivity.class);
                startActivityForResult(intent,SELECT_BRAND);
                break;
            case R.id.select_condition_member_appoint_category:        //指定品类
                intent = new Intent(this,ConditionCategoryActivity.class);
                startActivityForResult(intent,SELECT_CATEGORY);
                break;
            case R.id.select_condition_member_appoint_attribute:        //指定属性
                intent = new Intent(this,ConditionAttributeActivity.class);
                startActivityForResult(intent,SELECT_ATTRIBUTE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is passed on; if a picker closes without a choice, this screen stays open
        // so another condition can be chosen. The request codes differ, so at most one branch
        // runs.
        if (requestCode == SELECT_GOODS && resultCode == RESULT_OK) {        //如果选择了指定的商品
            mapSize = data.getStringExtra(MAP_SIZE);
            // The picked code and map_size are copied into a new Intent and returned with
            // GOODS_RESULT_CODE, turning the picker's RESULT_OK into a code that names the
            // condition.
            code = data.getStringExtra(GOODS_CD);
            Intent intent = new Intent();
            intent.putExtra(GOODS_CD, code);
            intent.putExtra(MAP_SIZE, mapSize);
            setResult(GOODS_RESULT_CODE,intent);
            finish();
        }
        if (requestCode == SELECT_BRAND && resultCode == RESULT_OK) {        //如果选择了指定的品牌
            mapSize = data.getStringExtra(MAP_SIZE);
            code = data.getStringExtra(BRAND_CD);
            Intent intent = new Intent();
            intent.putExtra(BRAND_CD, code);
            intent.putExtra(MAP_SIZE, mapSize);
            setResult(BRAND_RESULT_CODE,intent);
            finish();
        }
        if (requestCode == SELECT_CATEGORY && resultCode == RESULT_OK) {        //如果选择了指定的品类
            mapSize = data.getStringExtra(MAP_SIZE);
            code = data.getStringExtra(CATEGORY_CD);
            Intent intent = new Intent();
            intent.putExtra(CATEGORY_CD, code);
            intent.putExtra(MAP_SIZE, mapSize);
            setResult(CATEGORY_RESULT_CODE,intent);
            finish();
        }
        if (requestCode == SELECT_ATTRIBUTE && resultCode == RESULT_OK) {        //如果选择了指定的属性
            // Unlike goods, brand and category, the attribute result is passed on without
            // map_size.
            code = data.getStringExtra(ATTRIBUTE_CD);
            Log.e("属性",code);
            Intent intent = new Intent();
            intent.putExtra(ATTRIBUTE_CD, code);
            setResult(ATTRIBUTE_RESULT_CODE,intent);
            finish();
        }
        if (requestCode == SELECT_BABY_SEX && resultCode == RESULT_OK) {        //如果选择了指定的性别
            // The "1" or "2" from SelectBabySexActivity is returned unchanged under the same
            // baby_sex key.
            code = data.getStringExtra(BABY_SEX);
            Log.e("性别",code);
            Intent intent = new Intent();
            intent.putExtra(BABY_SEX, code);
            setResult(BABY_SEX_CODE,intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause under the same label.
        MobclickAgent.onPageStart("选择筛选条件");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("选择筛选条件");
        MobclickAgent.onPause(this);
    }
}
