/*
 * Shows the details of one performance bonus: it reads an id and a type from the launching Intent,
 * posts them as a JSON body to findAchievementDetail, and fills six TextViews from the reply.
 * onCreate must build the callback before sending the request, because getNetworkData hands that
 * listener to ProgressSubscriber. The reply's data.type picks the branch: "1" is a sales bonus,
 * "2"/"3" a goods bonus and "4"/"5" a brand bonus. Each branch parses its own bean and renders it
 * through the matching setPrize method. The goods and brand lists are public static, so they
 * outlive this screen and onCreate clears them; login expiry reopens LoginActivity.
 */
package com.velvevo.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.bean.home.PerformanceBrandBean;
import com.velvevo.bean.home.PerformanceGoodsBean;
import com.velvevo.bean.home.PerformancePrizeBrandBean;
import com.velvevo.bean.home.PerformancePrizeGoodsBean;
import com.velvevo.bean.home.PerformanceSaleVolumeBean;
import com.velvevo.ui.LoginActivity;
import com.velvevo.utils.DoubleDotNumberUtils;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
import com.velvevo.view.RequestDailog;
import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 业绩奖金说明
 */
public class PerformancePrizeExplainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * JSON request body built in getNetworkData from id and type.
     */
    private String sendData;
    /**
     * Holds the server's message from the latest reply; it is shown as a toast when the state is
     * neither success nor token expiry.
     */
    private String message;
    private TextView prizeName, tvExplain, tvStartTime, tvCalculation, tvReachNumber, tvPrize;
    //业绩销售奖金参数
    private PerformanceSaleVolumeBean performanceSaleVolumeBean;
    //品牌、商品奖金对象与集合
    private PerformancePrizeBrandBean performancePrizeBrandBean;
    /**
     * Filled from the reply's "brands" array and then set as the brand bean's list. It is emptied
     * only in onCreate, not on each reply.
     */
    public static List<PerformanceBrandBean> performanceBrandBeanList = new ArrayList<>();
    private PerformancePrizeGoodsBean performancePrizeGoodsBean;
    /**
     * Filled from the reply's "items" array; unlike the brand list, onNext also empties it before
     * each reply is parsed.
     */
    public static List<PerformanceGoodsBean> performanceGoodsBeanList = new ArrayList<>();

    //业绩奖金说明的回调参数
    private SubscriberOnNextListener<String> findAchievementDetail;
    /**
     * Taken from the Intent extras and sent unchanged as the request's "id" and "type" fields.
     */
    private String id, type;
    /**
     * These extra keys hold the same strings that PerformanceReachActivity uses when it starts
     * this screen, so both sides must change together.
     */
    private static final String REACH_ID = "reach_id";
    private static final String REACH_TYPE = "reach_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performance_prize_explain);

        MobclickAgent.onEvent(this,"业绩奖金说明");

        // The lists are static and survive earlier openings of this screen, so without these
        // clears a new reply would be appended to old entries.
        performanceBrandBeanList.clear();
        performanceGoodsBeanList.clear();
        id = getIntent().getStringExtra(REACH_ID);
        type = getIntent().getStringExtra(REACH_TYPE);
        // The listener must exist before getNetworkData wraps it, and the views must be found
        // before the setters run from onNext.
        dataCallBack();
        initView();
        initData();
        getNetworkData();
    }

    private void initView() {
        findViewById(R.id.performance_prize_explain_back).setOnClickListener(this);
        prizeName = findViewById(R.id.performance_prize_explain_name);
        tvExplain = findViewById(R.id.performance_prize_explain);
        tvStartTime = findViewById(R.id.performance_prize_explain_start_time);
        tvCalculation = findViewById(R.id.performance_prize_explain_calculation_item);
        tvReachNumber = findViewById(R.id.performance_prize_explain_reach_number);
        tvPrize = findViewById(R.id.performance_prize_explain_prize);
    }

    private void initData() {

    }

    private void getNetworkData() {
        // The loading dialog is closed at the start of onNext.
        RequestDailog.showDialog(this, "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("type", type);
        sendData = JSON.toJSON(map).toString();
        HttpMethods.getInstance().findAchievementDetail(new ProgressSubscriber(findAchievementDetail, this), sendData);
    }

    private void dataCallBack() {
        findAchievementDetail = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                //避免重复添加商品
                performanceGoodsBeanList.clear();
                RequestDailog.closeDialog();
                Log.e("业绩奖金说明的返回结果", resp_data.toString());
                try {
                    // The reply must be an object with message, state and token. A missing key
                    // throws, so the catch below only logs it and nothing is shown, not even the
                    // toast.
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    // The token is read only so that its absence aborts the handling; its value is
                    // discarded.
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        JSONObject data = jb.getJSONObject("data");
                        String myType = data.getString("type");
                        // A data.type outside "1" to "5" matches no branch, so the views keep
                        // their layout text.
                        if (myType.equals("1")) {
                            //销售业绩奖金
                            performanceSaleVolumeBean = JSON.parseObject(data.toString(), PerformanceSaleVolumeBean.class);
                            setPrizeSaleData();
                        } else if (myType.equals("2") || myType.equals("3")) {
                            //商品奖金
                            performancePrizeGoodsBean = JSON.parseObject(data.toString(), PerformancePrizeGoodsBean.class);
                            // Each element is re-serialized and parsed by fastjson into a
                            // PerformanceGoodsBean, then appended to the static list.
                            JSONArray goodsArray = data.getJSONArray("items");
                            for (int i = 0; i < goodsArray.length(); i++) {
                                PerformanceGoodsBean performanceGoodsBean = JSON.parseObject(goodsArray.get(i).toString(), PerformanceGoodsBean.class);
                                performanceGoodsBeanList.add(performanceGoodsBean);
                            }
                            // The bean's items become the static list itself, so a later clear of
                            // that list also empties the bean's items.
                            performancePrizeGoodsBean.setItems(performanceGoodsBeanList);
                            // The type is passed along so the setter can choose quantity ("3") or
                            // amount ("2") wording.
                            setPrizeGoodsData(myType);
                        } else if (myType.equals("4") || myType.equals("5")) {
                            //品牌奖金
                            performancePrizeBrandBean = JSON.parseObject(data.toString(), PerformancePrizeBrandBean.class);
                            JSONArray brandArray = data.getJSONArray("brands");
                            for (int j = 0; j < brandArray.length(); j++) {
                                PerformanceBrandBean performanceBrandBean = JSON.parseObject(brandArray.get(j).toString(), PerformanceBrandBean.class);
                                // Appended without a prior clear, so brands from earlier replies
                                // within this screen's life stay in the list.
                                performanceBrandBeanList.add(performanceBrandBean);
                            }
                            performancePrizeBrandBean.setBrands(performanceBrandBeanList);
                            setPrizeBrandData(myType);
                        }
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        // On token expiry, LoginActivity is started with login=true. This screen
                        // is not finished and stays beneath it.
                        Intent intent = new Intent(PerformancePrizeExplainActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(PerformancePrizeExplainActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any parse failure or missing key ends the handling here with only a log
                    // line.
                    Log.e("错误", e.toString());
                }
            }
        };
    }

    private void setPrizeBrandData(String myType) {
        // The year and month fields are joined with a slash to form the period label.
        tvStartTime.setText(performancePrizeBrandBean.getYyyy() + "/" + performancePrizeBrandBean.getMm());
        // Type "5" measures a count: the target is prefixed with 件 and the achievement is suffixed
        // with 件. Otherwise the target gets ￥ and the achievement 元.
        if (myType.equals("5")) {
            tvCalculation.setText("数量");
            prizeName.setText(performancePrizeBrandBean.getName()+"件"+ DoubleDotNumberUtils.convert(Double.valueOf(performancePrizeBrandBean.getTarget_val())));
            // The cast drops any fractional part, so an achievement of 12.7 would show as "12件".
            int val=(int)performancePrizeBrandBean.getAchievement_val();
            tvReachNumber.setText(val + "件");
        } else {
            tvCalculation.setText("金额");
            prizeName.setText(performancePrizeBrandBean.getName()+"￥"+DoubleDotNumberUtils.convert(Double.valueOf(performancePrizeBrandBean.getTarget_val())));
            tvReachNumber.setText(DoubleDotNumberUtils.convert(Double.valueOf(performancePrizeBrandBean.getAchievement_val())) + "元");
        }
        //奖金金额
        tvPrize.setText("￥" + DoubleDotNumberUtils.convert(Double.valueOf(performancePrizeBrandBean.getBonus())));
        // Builds "关联品牌：A、B、C". The first name is appended bare and each later one gets a 、 before
        // it. If the first name is empty, the text still equals the bare prefix, so the next name
        // is also appended without a separator. With an empty list, tvExplain keeps its layout
        // text.
        if (performanceBrandBeanList.size() > 0) {
            String brandName = "关联品牌：";
            for (int i = 0; i < performanceBrandBeanList.size(); i++) {
                if (brandName.equals("关联品牌：")) {
                    brandName += performanceBrandBeanList.get(i).getBrand_name()  ;
                } else {
                    brandName += "、" + performanceBrandBeanList.get(i).getBrand_name() ;
                }
            }
            tvExplain.setText(brandName);
        }
    }

    /**
     * Mirrors setPrizeBrandData for goods bonuses. Here type "3" is the count-based case and "2"
     * the amount-based one.
     */
    private void setPrizeGoodsData(String myType) {
        tvStartTime.setText(performancePrizeGoodsBean.getYyyy() + "/" +performancePrizeGoodsBean.getMm());
        if (myType.equals("3")) {
            tvCalculation.setText("数量");
            prizeName.setText(performancePrizeGoodsBean.getName()+"件"+DoubleDotNumberUtils.convert(Double.valueOf(performancePrizeGoodsBean.getTarget_val())));
            // The cast drops any fraction, as in the brand case.
            int val=(int)performancePrizeGoodsBean.getAchievement_val();
            tvReachNumber.setText(val + "件");
        } else {
            tvCalculation.setText("金额");
            prizeName.setText(performancePrizeGoodsBean.getName()+"￥"+DoubleDotNumberUtils.convert(Double.valueOf(performancePrizeGoodsBean.getTarget_val())));
            tvReachNumber.setText(DoubleDotNumberUtils.convert(Double.valueOf(performancePrizeGoodsBean.getAchievement_val())) + "元");
        }
        //奖金金额
        tvPrize.setText("￥" + DoubleDotNumberUtils.convert(Double.valueOf(performancePrizeGoodsBean.getBonus())));
        // Joins item names into "关联商品：X、Y", with the same first-name test as the brand text.
        if (performanceGoodsBeanList.size() > 0) {
            String goodsName = "关联商品：";
            for (int i = 0; i < performanceGoodsBeanList.size(); i++) {
                if (goodsName.equals("关联商品：")) {
                    goodsName += performanceGoodsBeanList.get(i).getItem_name() ;
                } else {
                    goodsName += "、" + performanceGoodsBeanList.get(i).getItem_name() ;
                }
            }
            tvExplain.setText(goodsName);
        }
    }

    /**
     * A sales bonus is always amount-based. It sets no related-item text, so tvExplain keeps
     * whatever it already shows.
     */
    private void setPrizeSaleData() {
        prizeName.setText(performanceSaleVolumeBean.getName() + "￥" + DoubleDotNumberUtils.convert(Double.valueOf(performanceSaleVolumeBean.getTarget_val())));
        tvStartTime.setText(performanceSaleVolumeBean.getYyyy() + "/" + performanceSaleVolumeBean.getMm());
        tvCalculation.setText("金额");
        tvReachNumber.setText(DoubleDotNumberUtils.convert(Double.valueOf(performanceSaleVolumeBean.getAchievement_val()))+"元");
        tvPrize.setText("￥" + DoubleDotNumberUtils.convert(Double.valueOf(performanceSaleVolumeBean.getBonus())));
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener.
        switch (v.getId()) {
            case R.id.performance_prize_explain_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause for the analytics to
        // pair the start and end.
        MobclickAgent.onPageStart("业绩奖金说明"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("业绩奖金说明");
        MobclickAgent.onPause(this);
    }
}
