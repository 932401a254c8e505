/*
 * Lists goods page by page from one of two server endpoints, chosen by the flag extra, and narrows
 * the list by a category, brand or keyword picked in other screens. onCreate builds the reply
 * listener, wires the views, sends the page-1 request, then binds an adapter to the static
 * goodsSearchBeanList that every reply fills. Pulling up from the end sends the next page, guarded
 * by isRunning, and isFirstRun tells the listener whether a reply replaces or extends the list. A
 * picker result resets page, the other two filters and the adapter, then refetches from page 1;
 * tapping a row opens GoodsDetailActivity with that row's bean.
 */
package com.velvevo.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.adapter.home.GoodsSearchAdapter;
import com.velvevo.bean.home.BrandGoodsBean;
import com.velvevo.bean.home.CommissionCategoryBean;
import com.velvevo.bean.home.GoodsSearchBean;
import com.velvevo.ui.LoginActivity;
import com.velvevo.ui.left.CommissionStandardSearchActivity;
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

public class GoodsSearchActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView recyclerView;

    /**
     * isFirstRun true means the next successful reply replaces the list; a pull-up sets it false
     * so replies append. isRunning is true while a pull-up request is in flight and blocks another
     * pull.
     */
    private boolean isFirstRun = true, isRunning = false;
    /**
     * Sent as pageNumber; starts at 1, goes up by one on each accepted pull-up, and comes back
     * down when that page's request fails.
     */
    private int page = 1;
    private String sendData;
    private String keyWord = ""; //搜索框关键字
    private String brandCd = ""; //品牌编号
    private String categoryCd = ""; //类目编号

    private static final String NEW_GOODS = "new_goods";
    private static String GOODS = "goods";
    private static String FLAG = "flag";
    private static String FLAG2 = "flag2";
    private static String GOODS_BEAN = "goods_bean";
    private static String GOODS_SEARCH = "goods_search";
    private static final String KYE_WORD = "key_word";

    /**
     * Read from the launching intent; NEW_GOODS or GOODS picks the endpoint, and the value also
     * goes to the adapter and to the detail screen as flag2.
     */
    private String flag;

    /**
     * Request code for the category/brand picker; the result code it sends back (RESULT_OK or 1)
     * tells a category from a brand.
     */
    private static final int GOODS_START_RESULT = 100; //跳转到品牌
    private static final int GOODS_SEARCH_REQUEST_CODE = 108; //请求码

    private static final String CATECORY_BEAN = "catecory_bean";
    private static final String BRANDBEAN = "brandbean";

    private SubscriberOnNextListener<String> goodsList;

    private PullToRefreshListView listView;

    /**
     * Shared by the adapter and the reply listener; being static it outlives this activity, so
     * initData and each new filter clear it first.
     */
    public static List<GoodsSearchBean> goodsSearchBeanList = new ArrayList<>();

    private GoodsSearchAdapter adapter;

    /**
     * Last server message, shown as a toast when the state is neither success nor token expiry.
     */
    private String message;

    private TextView smallTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_search);
        MobclickAgent.onEvent(this, "商品查询列表");
        // Read first, since getNetworkData and initData both branch on it.
        flag = getIntent().getStringExtra(FLAG);
        // The listener must exist before getNetworkData wraps it in a ProgressSubscriber.
        dataCallBack();
        initView();
        getNetworkData();
        initData();
    }

    private void initView() {
        findViewById(R.id.home_goodsearch_back).setOnClickListener(this);
        findViewById(R.id.home_goods_search_search).setOnClickListener(this);
        listView = findViewById(R.id.goods_search_listview);
        // Only pulling up from the end triggers a refresh, so the list works as load-more rather
        // than pull-to-refresh from the top.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        smallTitle = findViewById(R.id.goods_search_small_title);
        findViewById(R.id.goods_search_click_serach).setOnClickListener(this);
        addMore();
    }

    private void initData() {
        // Drops entries left by an earlier instance, since the list is static.
        goodsSearchBeanList.clear();
        adapter = new GoodsSearchAdapter(GoodsSearchActivity.this, goodsSearchBeanList, flag);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GoodsSearchActivity.this, GoodsDetailActivity.class);
                Bundle bundle = new Bundle();
                // Positions from this list run one above the backing index because its header row
                // counts first, so a tap on position 1 opens goodsSearchBeanList.get(0).
                bundle.putSerializable(GOODS_BEAN, goodsSearchBeanList.get(position - 1));
                intent.putExtra(FLAG, GOODS);
                intent.putExtra(FLAG2, flag);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Sends the current page with the current filters; after a picker result only one of
     * categoryCd, brandCd and keyWord is non-empty and the other two go as empty strings. For
     * example page 1 with keyword shirt sends key_word shirt, cat_cd_1 and brand_cd empty,
     * pageNumber 1.
     */
    private void getNetworkData() {
        RequestDailog.showDialog(this, "");
        Map<String, String> map = new HashMap<>();
        map.put("BarCode", "");
        map.put("cat_cd_1", categoryCd);
        map.put("brand_cd", brandCd);
        map.put("key_word", keyWord);
        map.put("pageNumber", page + "");
        sendData = JSON.toJSON(map).toString();
        Log.e("传递的数据", sendData.toString());
        // A flag other than NEW_GOODS or GOODS sends no request.
        if (NEW_GOODS.equals(flag)) {
            HttpMethods.getInstance().newGoodsList(new ProgressSubscriber<String>(goodsList,
                    GoodsSearchActivity.this), sendData);
        } else if (GOODS.equals(flag)) {
            HttpMethods.getInstance().goodsList(new ProgressSubscriber<String>(goodsList,
                    GoodsSearchActivity.this), sendData);
        }
    }

    /**
     * Builds the single listener used by the first load, every pull-up and every refetch;
     * isFirstRun decides between replacing and appending.
     */
    private void dataCallBack() {
        goodsList = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                RequestDailog.closeDialog();
                Log.e("商品列表的返回结果", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    // The token value is unused, but a reply without it throws and lands in the
                    // catch block.
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        JSONObject data = jb.getJSONObject("data");
                        if (data == null || data.toString().equals("") || data.toString().equals("[]")) {

                        } else {
                            String count = data.getString("count");
                            // count is the server's total, not the size of this page.
                            smallTitle.setText("本店目前有" + count + "种商品");
                            final JSONArray goodList = data.getJSONArray("items");
                            // An empty items array leaves the list as it was, so pulling past the
                            // last page adds nothing.
                            if (goodList == null || goodList.toString().equals("") || goodList.toString().equals("[]")) {

                            } else {
                                // Only a page-1 load clears here; a pull-up appends its page below
                                // the earlier ones.
                                if (isFirstRun) {
                                    goodsSearchBeanList.clear();
                                }
                                for (int i = 0; i < goodList.length(); i++) {
                                    GoodsSearchBean goodsSearchBean = JSON.parseObject(goodList.get(i).toString(), GoodsSearchBean.class);
                                    goodsSearchBeanList.add(goodsSearchBean);
                                }
                            }
                        }
                        Log.e("商品list", goodsSearchBeanList.toString());
                        adapter.notifyDataSetChanged();
                        // Ends the pull-up animation; this runs even when data or items were
                        // empty.
                        listView.onRefreshComplete();
                        // Clearing isRunning here lets the next pull request a page; the
                        // TOKEN_EXPIRE branch never clears it, so further pulls are ignored after
                        // it.
                        isRunning = false;
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        // Sends the user to log in with login=true; this screen stays on the back
                        // stack.
                        Intent intent = new Intent(GoodsSearchActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(GoodsSearchActivity.this, message, Toast.LENGTH_SHORT).show();
                        // A failed pull-up asks for the same page again next time.
                        if (!isFirstRun) {
                            page--;
                        }
                        listView.onRefreshComplete();
                        isRunning = false;
                    }
                } catch (Exception e) {
                    // A parse error still refreshes the adapter and clears isRunning so the list
                    // can be pulled again; page keeps its raised value on this path.
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                    isRunning = false;
                    Log.e("错误", e.toString());
                }
            }
        };
    }

    /**
     * Installs the pull-up handler. Example: after page 1 has loaded, a pull sends pageNumber 2;
     * if the server rejects it, page drops back to 1 and the next pull asks for 2 again.
     */
    private void addMore() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulls while a request is in flight are ignored, so two replies cannot append
                // pages at once.
                if (!isRunning) {
                    isFirstRun = false;
                    isRunning = true;
                    page++;

                    // Same body as getNetworkData, built here without RequestDailog.showDialog.
                    Map<String, String> map = new HashMap<>();
                    map.put("BarCode", "");
                    map.put("cat_cd_1", categoryCd);
                    map.put("brand_cd", brandCd);
                    map.put("key_word", keyWord);
                    map.put("pageNumber", page + "");
                    sendData = JSON.toJSON(map).toString();
                    if (NEW_GOODS.equals(flag)) {
                        HttpMethods.getInstance().newGoodsList(new ProgressSubscriber<String>(goodsList,
                                GoodsSearchActivity.this), sendData);
                    } else if (GOODS.equals(flag)) {
                        HttpMethods.getInstance().goodsList(new ProgressSubscriber<String>(goodsList,
                                GoodsSearchActivity.this), sendData);
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_goodsearch_back:
                finish();
                break;
            // Opens the category/brand picker under request code 100; its answer arrives in
            // onActivityResult.
            case R.id.home_goods_search_search:
                Intent intent = new Intent(this, CommissionStandardSearchActivity.class);
                intent.putExtra("flag", GOODS_SEARCH);
                startActivityForResult(intent, GOODS_START_RESULT);
                break;
            case R.id.goods_search_click_serach:
                // Keyword entry screen; the keyword comes back under key_word with request code
                // 108.
                startActivityForResult(new Intent(this, GoodsClickSearchActivity.class), GOODS_SEARCH_REQUEST_CODE);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Category picked: its code becomes the only filter and brand and keyword are cleared.
        if (requestCode == GOODS_START_RESULT && resultCode == RESULT_OK) { //返回选中的类目
            CommissionCategoryBean commissionCategoryBean = (CommissionCategoryBean) data.getSerializableExtra(CATECORY_BEAN);

            goodsSearchBeanList.clear();
            // A fresh adapter on the emptied list, with page 1 and isFirstRun true, makes the
            // reply replace what was shown.
            adapter = new GoodsSearchAdapter(GoodsSearchActivity.this, goodsSearchBeanList, flag);
            listView.setAdapter(adapter);

            page = 1;
            isFirstRun = true;
            brandCd = "";
            keyWord = "";
            categoryCd = commissionCategoryBean.getCat_cd_1();
            getNetworkData();

        } else if (requestCode == GOODS_START_RESULT && resultCode == 1) { //返回选中的品牌
            goodsSearchBeanList.clear();
            adapter = new GoodsSearchAdapter(GoodsSearchActivity.this, goodsSearchBeanList, flag);
            listView.setAdapter(adapter);
            BrandGoodsBean brandGoodsBean = (BrandGoodsBean) data.getSerializableExtra(BRANDBEAN);
            brandCd = brandGoodsBean.getBrand_cd();
            page = 1;
            isFirstRun = true;
            categoryCd = "";
            keyWord = "";
            getNetworkData();
        } else if (requestCode == GOODS_SEARCH_REQUEST_CODE && resultCode == RESULT_OK) { //返回关键字搜索
            // Keyword search clears brand and category so only the keyword filters.
            keyWord = data.getExtras().getString(KYE_WORD);
            Log.e("回调", keyWord);
            page = 1;
            brandCd = "";
            categoryCd = "";
            goodsSearchBeanList.clear();
            adapter = new GoodsSearchAdapter(GoodsSearchActivity.this, goodsSearchBeanList, flag);
            listView.setAdapter(adapter);
            isFirstRun = true;
            getNetworkData();
        }
    }

    /**
     * Starts page and duration tracking; paired with the end calls in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("商品查询列表"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("商品查询列表");
        MobclickAgent.onPause(this);
    }
}
