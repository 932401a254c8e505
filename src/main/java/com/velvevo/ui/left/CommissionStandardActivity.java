/*
 * Shows a paged list of commission rules loaded from the server, which can be narrowed by
 * category, brand or keyword. onCreate builds the shared response listener first, then the views
 * and adapter, then requests page 1. Every request, whether first load, load-more or filter, goes
 * through the one commissionStandard listener, which parses the reply into the static
 * commissionStandardBeanList and refreshes the adapter. The page, isFirstRun and filter fields
 * carry state between requests: a filter result resets them to page 1, and pulling from the end
 * reuses the current filter for the next page.
 */
package com.velvevo.ui.left;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.adapter.home.CommissionStandardAdapter;
import com.velvevo.bean.home.BrandGoodsBean;
import com.velvevo.bean.home.CommissionCategoryBean;
import com.velvevo.bean.home.CommissionStandardBean;
import com.velvevo.ui.LoginActivity;
import com.velvevo.ui.home.CommissionClickSearchActivity;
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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommissionStandardActivity extends AppCompatActivity implements View.OnClickListener {
    private String message;
    private PullToRefreshListView listView;
    private TextView tvSearch;
    /**
     * 1-based page number sent as pageNumber; only pulling from the end increments it, and each
     * filter result resets it to 1.
     */
    private int page = 1;
    private String smallTitleCount, sendData;
    private static final String COMMISSION_STANDARD_BEAN = "commission_standard_bean";
    private static final String CATECORY_BEAN = "catecory_bean";
    private static final String BRANDBEAN = "brandbean";
    private static final String COMMISSION_STANDARD = "commission_standard";
    private TextView tvSmallTitle;
    /**
     * When true, the next successful response replaces the list instead of appending to it;
     * load-more sets it false, and filter results set it back to true.
     */
    private boolean isFirstRun = true;
    /**
     * The three filter codes below are re-sent on every load-more request; an empty string means
     * that filter is not applied, and at most one of them is non-empty after a filter result.
     */
    private String keyWord = "";
    private String brandCd = "";
    private String categoryCd = "";
    private static final int COMMISSION_STANDARD_RESULT = 100;
    private static final String KYE_WORD = "key_word";
    private RelativeLayout rlLineTitle;
    private static final int COMMISSION_SEARCH_REQUEST_CODE = 121;
    /**
     * Static, so it outlives any one activity instance; onCreate clears it so rows from an earlier
     * visit are not shown again.
     */
    public static List<CommissionStandardBean> commissionStandardBeanList = new ArrayList<>();
    private SubscriberOnNextListener<String> commissionStandard;
    private CommissionStandardAdapter adapter;//适配器


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission_standard);
        MobclickAgent.onEvent(this,"佣金查询列表");

        // dataCallBack must run before any request is built, because each ProgressSubscriber is
        // given the listener's value at construction time.
        commissionStandardBeanList.clear();
        dataCallBack();
        initView();
        initData();
        getNetworkData();
    }

    private void initView() {
        listView = findViewById(R.id.commission_standard_listview);
        // Only pulling up from the bottom is enabled, so the refresh listener in addMore serves as
        // load-more and never as reload.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        tvSearch = findViewById(R.id.commission_standard_search);
        tvSearch.setOnClickListener(this);
        findViewById(R.id.left_commission_standard_back).setOnClickListener(this);
        tvSmallTitle = findViewById(R.id.commission_standard_small_title);
        findViewById(R.id.goods_search_click_serach).setOnClickListener(this);
        rlLineTitle = findViewById(R.id.small_title);
        addMore();
    }

    private void initData() {
        adapter = new CommissionStandardAdapter(this, commissionStandardBeanList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("position的值", position + "");
                Intent intent = new Intent(CommissionStandardActivity.this, CommissionDetailActivity.class);
                Bundle bundle = new Bundle();
                // Click positions run one ahead of list indices, so position 1 maps to
                // commissionStandardBeanList index 0.
                bundle.putSerializable(COMMISSION_STANDARD_BEAN, commissionStandardBeanList.get(position - 1));
                Log.e("传过去的佣金Bean", commissionStandardBeanList.get(position - 1).toString());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * The first page is always requested with every filter empty, whatever the filter fields hold.
     */
    private void getNetworkData() {
        RequestDailog.showDialog(this, "");
        Map<String, String> map = new HashMap<>();
        map.put("barCode", "");
        map.put("cat_cd_1", "");
        map.put("brand_cd", "");
        map.put("key_word", "");
        map.put("pageNumber", "" + page);
        // fastjson turns the map into a JSON object string, e.g.
        // {"pageNumber":"1","brand_cd":"",...}, which becomes the request body.
        sendData = JSON.toJSON(map).toString();
        HttpMethods.getInstance().commissionStandard(new ProgressSubscriber<String>(commissionStandard, this), sendData);
    }

    private void dataCallBack() {
        commissionStandard = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                // Closes the dialog opened by the first-load and filter requests; load-more opens
                // none, and closing is done on every reply.
                RequestDailog.closeDialog();
                Log.e("佣金标准的返回结果", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    // The token is read only so that a response without it throws and lands in the
                    // catch, which only completes the refresh.
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        JSONObject data = jb.getJSONObject("data");//获取数据
                        // An empty data object or an empty rules array leaves the list unchanged,
                        // but the success path still shows the count line and ends the refresh
                        // below.
                        if (data == null || data.toString().equals("") || data.toString().equals("[]")) {

                        } else {
                            smallTitleCount = data.getString("count");
                            JSONArray mData = data.getJSONArray("rules");
                            if (mData == null || mData.toString().equals("") || mData.toString().equals("[]")) {

                            } else {
                                // Page 1 replaces the list, later pages append: if page 2 returns
                                // 10 rules after a first page of 10, the list grows to 20.
                                if (isFirstRun) {
                                    commissionStandardBeanList.clear();
                                }
                                for (int i = 0; i < mData.length(); i++) {
                                    // Each rule element is turned back into JSON text and then
                                    // parsed by fastjson into a CommissionStandardBean.
                                    String commissionStandard = mData.get(i).toString();
                                    CommissionStandardBean commissionStandardBean = JSON.parseObject(commissionStandard, CommissionStandardBean.class);
                                    commissionStandardBeanList.add(commissionStandardBean);
                                }
                                adapter.notifyDataSetChanged();

                            }

                        }

                        rlLineTitle.setVisibility(View.VISIBLE);
                        // smallTitleCount comes from the server's count field, which is a total
                        // and not the number of rows loaded so far.
                        tvSmallTitle.setText("共有" + smallTitleCount + "个商品参与佣金计划");
                        listView.onRefreshComplete();
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(CommissionStandardActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(CommissionStandardActivity.this, message, Toast.LENGTH_SHORT).show();
                        listView.onRefreshComplete();
                    }
                } catch (Exception e) {
                    // Any JSON error, such as a missing key or bad text, only stops the pull
                    // indicator, with no message and no change to the list.
                    listView.onRefreshComplete();
                }
            }
        };
    }

    //添加更多
    private void addMore() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing isFirstRun makes the shared callback append. For example, after a
                // category filter, a pull sends page 2 with cat_cd_1 set to categoryCd.
                isFirstRun = false;
                page++;
                Map<String, String> map = new HashMap<>();
                map.put("barCode", "");
                map.put("cat_cd_1", categoryCd);
                map.put("brand_cd", brandCd);
                map.put("key_word", keyWord);
                map.put("pageNumber", "" + page);
                String moreData = JSON.toJSON(map).toString();
                HttpMethods.getInstance().commissionStandard(new ProgressSubscriber<String>(commissionStandard, CommissionStandardActivity.this), moreData);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Three views lead here: back closes the screen, the keyword box opens the keyword search,
        // and the filter button opens the category and brand picker.
        switch (v.getId()) {
            case R.id.left_commission_standard_back:
                finish();
                break;
            case R.id.goods_search_click_serach:
                Intent searchIntent = new Intent(this, CommissionClickSearchActivity.class);
                // The keyword search answers under request code 121, handled by the third branch
                // of onActivityResult.
                startActivityForResult(searchIntent, COMMISSION_SEARCH_REQUEST_CODE);
                break;

            case R.id.commission_standard_search:
                Intent intent = new Intent(this, CommissionStandardSearchActivity.class);
                // The flag tells the picker which caller opened it; the picker uses it to set its
                // title and passes it to its tabs.
                intent.putExtra("flag", COMMISSION_STANDARD);
                startActivityForResult(intent, COMMISSION_STANDARD_RESULT);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK from the picker brings a category bean under catecory_bean, while result code
        // 1 (the next branch) brings a brand bean under brandbean.
        if (requestCode == COMMISSION_STANDARD_RESULT && resultCode == RESULT_OK) {
            CommissionCategoryBean commissionCategoryBean = (CommissionCategoryBean) data.getSerializableExtra(CATECORY_BEAN);
            page = 1;
            isFirstRun = true;
            keyWord = "";
            brandCd = "";
            commissionStandardBeanList.clear();
            // A new adapter is built over the same static list and attached, so the list shows the
            // cleared rows before the new reply arrives.
            adapter = new CommissionStandardAdapter(this, commissionStandardBeanList);
            listView.setAdapter(adapter);
            categoryCd = commissionCategoryBean.getCat_cd_1();
            RequestDailog.showDialog(this, "");
            Map<String, String> map = new HashMap<>();
            map.put("barCode", "");
            map.put("cat_cd_1", commissionCategoryBean.getCat_cd_1());
            map.put("brand_cd", "");
            map.put("key_word", "");
            map.put("pageNumber", "" + page);
            sendData = JSON.toJSON(map).toString();
            HttpMethods.getInstance().commissionStandard(new ProgressSubscriber<String>(commissionStandard, CommissionStandardActivity.this), sendData);

        } else if (requestCode == COMMISSION_STANDARD_RESULT && resultCode == 1) {

            BrandGoodsBean brandGoodsBean = (BrandGoodsBean) data.getSerializableExtra(BRANDBEAN);

            page = 1;
            isFirstRun = true;
            categoryCd = "";
            keyWord = "";
            commissionStandardBeanList.clear();
            adapter = new CommissionStandardAdapter(this, commissionStandardBeanList);
            listView.setAdapter(adapter);
            brandCd = brandGoodsBean.getBrand_cd();
            RequestDailog.showDialog(this, "");
            Map<String, String> map = new HashMap<>();
            map.put("barCode", "");
            map.put("cat_cd_1", "");
            map.put("brand_cd", brandGoodsBean.getBrand_cd());
            map.put("key_word", "");
            map.put("pageNumber", "" + page);
            sendData = JSON.toJSON(map).toString();
            HttpMethods.getInstance().commissionStandard(new ProgressSubscriber<String>(commissionStandard, CommissionStandardActivity.this), sendData);

        } else if (requestCode == COMMISSION_SEARCH_REQUEST_CODE && resultCode == RESULT_OK) {
            // The keyword comes back under key_word, is stored for later load-more pages, and
            // becomes the only filter in this request.
            keyWord = data.getExtras().getString(KYE_WORD);
            Log.e("回调", keyWord);
            page = 1;
            brandCd = "";
            categoryCd = "";
            commissionStandardBeanList.clear();
            adapter = new CommissionStandardAdapter(this, commissionStandardBeanList);
            listView.setAdapter(adapter);
            isFirstRun = true;
            RequestDailog.showDialog(this, "");
            Map<String, String> map = new HashMap<>();
            map.put("BarCode", "");
            map.put("cat_cd_1", "");
            map.put("brand_cd", "");
            map.put("key_word", keyWord);
            map.put("pageNumber", "" + page);
            sendData = JSON.toJSON(map).toString();
            HttpMethods.getInstance().commissionStandard(new ProgressSubscriber<String>(commissionStandard, CommissionStandardActivity.this), sendData);

        }
    }

    //统计页面-友盟
    @Override
    protected void onResume() {
        // Page tracking in the analytics library starts here and ends in onPause under the same
        // page name, so the two names must match.
        super.onResume();
        MobclickAgent.onPageStart("佣金查询列表");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("佣金查询列表");
        MobclickAgent.onPause(this);
    }

}
