/*
 * Shows a paged list of sales records for either a member or the performance view, chosen by the
 * flag extra in the launching Intent. onCreate sets up the response handler, the views and the
 * adapter, then sends the first request through getMemberNetworkData or getNetworkData. Pulling up
 * at the list end and picking a date in ChangeBirthDialog send further requests through the same
 * two methods. Every reply goes to the single saleDetail listener, which parses the summary and
 * sale records into the static saleDetailBeanList that the adapter displays. page and isFirstRun
 * are shared across these paths and decide whether a reply replaces the list or extends it.
 */
package com.velvevo.ui.left;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.adapter.home.SaleDetailAdapter;
import com.velvevo.bean.home.SaleDetailBean;
import com.velvevo.bean.home.SaleDetailGoodsBean;
import com.velvevo.ui.LoginActivity;
import com.velvevo.utils.DoubleDotNumberUtils;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
import com.velvevo.view.RequestDailog;
import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaleDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Response handler shared by both request methods. It is built in dataCallBack, which must run
     * before any request is sent, because each ProgressSubscriber is created with this field's
     * value at that moment.
     */
    private SubscriberOnNextListener<String> saleDetail;


    /**
     * 销售明细bean类实例
     */
    public static List<SaleDetailBean> saleDetailBeanList = new ArrayList<>();


    /**
     * Bundle key under which a clicked sale record is passed to DetailRecordActivity.
     */
    private static final String SALE_DETAIL_BEAN = "sale_detail_bean";
    /**
     * Intent extra naming the caller. Only the MEMBER and PERFORMANCE values lead to a request;
     * any other value, or none, leaves the list empty.
     */
    private static final String FLAG = "flag";
    /**
     * 参数
     */
    private String sendData;
    /**
     * Message text from the latest reply, shown as a toast when the state is neither success nor
     * token expiry.
     */
    private String message;

    /**
     * Intent extra keys read only on the member path; their values are sent unchanged as yyyy, mm
     * and dd.
     */
    private static final String YEAR = "year";
    private static final String MONTH = "month";
    private static final String DAY = "day";

    /**
     * 成员传过来的
     */
    private static final String MEMBER = "member";
    /**
     * 成员_cd
     */
    private static final String MEMBER_CD = "member_cd";
    /**
     * 是否有筛选
     */
    private static final String HASSCREEN = "hasScreen";
    /**
     * 绩效传过来的
     */
    private static final String PERFORMANCE = "performance";


    /**
     * Pull-to-refresh list set to pull from the end only, so the gesture always means load the
     * next page and never reload.
     */
    private PullToRefreshListView listView;
    private SaleDetailAdapter adapter;
    /**
     * 控制第一次初始化，默认从1开始，加载更多是从2开始
     */
    private int page = 1;
    /**
     * True until the first pull-up, and set true again by a date pick. While it is true, a
     * non-empty reply clears the list before adding rows, so the first page or a new filter
     * replaces the old rows while later pages append.
     */
    private boolean isFirstRun = true;

    /**
     * 传过来的标识
     */
    private String flag;


    /**
     * 筛选日期
     */
    //筛选
    private TextView tvShaixuan;

    //传参的日期
    private String sendYear = "";
    /**
     * Date parts sent in requests. An empty sendDay is what the whole-month choice sends. On the
     * performance path all three stay empty until a date is picked.
     */
    private String sendMonth = "";
    private String sendDay = "";

    //展示筛选后的日期 默认为当前系统日期
    private String selectYear = "";
    /**
     * Date last picked in the dialog, kept as strings so it can be parsed back to seed the dialog;
     * an empty selectYear means nothing has been picked yet.
     */
    private String selectMonth = "";
    private String selectDay = "";

    /**
     * Member code sent as member_cd; it is set only on the member path.
     */
    private String memberCd = "";

    /**
     * 小标题
     */
    private RelativeLayout rlLineTitle;
    /**
     * Summary line above the list, made visible only once a successful reply carries data.
     */
    private TextView tvSmallTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_detail);
        // Records an analytics event each time the screen is created.
        MobclickAgent.onEvent(SaleDetailActivity.this, "销售明细");
        /**
         * 清空list
         */
        saleDetailBeanList.clear();
        /**
         * 接收传过来的值
         */
        flag = getIntent().getStringExtra(FLAG);
        /**
         * 设置数据回调
         */
        dataCallBack();

        initView();

        // A missing or empty flag skips both requests; the views and adapter are still set up.
        if (!TextUtils.isEmpty(flag)) {
            if (flag.equals(MEMBER)) {
                // Defaults to true, so the filter button stays visible unless the caller
                // explicitly passes false.
                boolean hasScreen = getIntent().getBooleanExtra(HASSCREEN, true);
                if (hasScreen == false) {
                    tvShaixuan.setVisibility(View.GONE);
                }
                memberCd = getIntent().getStringExtra(MEMBER_CD);
                /**
                 * 获取成员传过来的 参数
                 */
                sendYear = getIntent().getStringExtra(YEAR);
                sendMonth = getIntent().getStringExtra(MONTH);
                sendDay = getIntent().getStringExtra(DAY);
                Log.e("年月日",sendYear+"-"+sendMonth+"-"+sendDay);
                /**
                 * 开始请求网络
                 */
                RequestDailog.showDialog(SaleDetailActivity.this, "");
                getMemberNetworkData();
            } else if (flag.equals(PERFORMANCE)) {
                RequestDailog.showDialog(SaleDetailActivity.this, "");
                getNetworkData();
            }
        }


        // Binds the adapter to saleDetailBeanList; replies parsed later fill that same list and
        // refresh it through adapter.
        initData();
    }

    private void initView() {
        listView = findViewById(R.id.sale_detail_listview);
        /**
         * 设置上拉加载
         */
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        /**
         * 销售明细返回按钮
         */
        findViewById(R.id.left_sale_detail_back).setOnClickListener(this);

        /**
         * 小标题内容用网络的数据
         */
        tvSmallTitle = findViewById(R.id.sale_detail_small_title);
        /**
         * 筛选按钮
         */
        tvShaixuan = findViewById(R.id.sale_detail_screen);
        tvShaixuan.setOnClickListener(this);
        rlLineTitle = findViewById(R.id.small_title);

        // Registers the pull-up listener that requests the next page.
        addMore();
    }

    private void initData() {
        adapter = new SaleDetailAdapter(this, saleDetailBeanList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SaleDetailActivity.this, DetailRecordActivity.class);
                Bundle bundle = new Bundle();
                // Subtracting one skips the header row that the pull-to-refresh list places before
                // the data rows, so the first record at position 1 maps to index 0.
                bundle.putSerializable(SALE_DETAIL_BEAN, saleDetailBeanList.get(position - 1));
                Log.e("listview传的bean", saleDetailBeanList.get(position - 1).toString());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the performance request from the date fields plus the current page, all as strings,
     * serialized by fastjson. For example, page 3 with no date picked gives empty yyyy, mm and dd
     * and pageNumber "3".
     */
    private void getNetworkData() {
        Map<String, String> map = new HashMap<>();

        map.put("yyyy", sendYear);
        map.put("mm", sendMonth);
        map.put("dd", sendDay);
        map.put("pageNumber", page + "");
        sendData = JSON.toJSON(map).toString();
        // Sends to the saleDetail endpoint; the ProgressSubscriber hands the raw reply string to
        // saleDetail.onNext.
        HttpMethods.getInstance().saleDetail(new ProgressSubscriber<String>(saleDetail, this), sendData);
    }

    /**
     * 拿到data
     */
    private void getMemberNetworkData() {
        Map<String, String> map = new HashMap<>();

        map.put("yyyy", sendYear);
        map.put("mm", sendMonth);
        map.put("dd", sendDay);
        // Same fields as getNetworkData plus member_cd, but sent to newSaleDetail instead.
        map.put("member_cd", memberCd);
        map.put("pageNumber", page + "");
        sendData = JSON.toJSON(map).toString();
        Log.e("传的参数",sendData.toString());
        HttpMethods.getInstance().newSaleDetail(new ProgressSubscriber<String>(saleDetail, this), sendData);
    }

    private void dataCallBack() {
        saleDetail = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                RequestDailog.closeDialog();
                Log.e("销售明细的返回结果", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    // getString throws when a key is absent, so a reply lacking message, state or
                    // token skips all handling and is only logged in the catch block. The token
                    // value itself is not kept.
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        JSONObject data = jb.getJSONObject("data");
                        // Proceeds only when data is an object with content. The adapter refresh
                        // below runs even when data is empty.
                        if (data != null && !data.toString().equals("") && !data.toString().equals("[]")) {
                            /**
                             * 销售明细
                             */
                            JSONObject saleTotal = data.getJSONObject("sales_total");

                            String count = saleTotal.getString("count");
                            double total = saleTotal.getDouble("total");
                            rlLineTitle.setVisibility(View.VISIBLE);
                            // total is formatted by DoubleDotNumberUtils.convert. The summary is
                            // rewritten on every page, so it shows whatever the latest reply
                            // reports.
                            tvSmallTitle.setText("共有" + count + "笔销售记录，销售金额￥" + DoubleDotNumberUtils.convert(total));
                            /**
                             * 获取销售明细列表详情
                             */
                            JSONArray sales = data.getJSONArray("sales");
                            if (sales != null && !sales.toString().equals("") && !sales.toString().equals("[]")) {
                                // isFirstRun is still true for the first page or after a date
                                // pick, so old rows are dropped. After a pull-up it is false and
                                // new rows are appended.
                                if (isFirstRun) {
                                    saleDetailBeanList.clear();
                                }
                                for (int i = 0; i < sales.length(); i++) {
                                    String saleItem = sales.get(i).toString();
                                    // Each sale is read twice: fastjson fills the bean's own
                                    // fields, then org.json reads its items array, whose entries
                                    // become SaleDetailGoodsBean objects attached to the bean. A
                                    // sale without items throws, so the remaining sales of that
                                    // reply are not added.
                                    SaleDetailBean saleDetailBean = JSON.parseObject(saleItem, SaleDetailBean.class);
                                    /**
                                     * 处理商品内部数组
                                     */
                                    JSONObject saleItemJson = new JSONObject(saleItem);
                                    JSONArray items = saleItemJson.getJSONArray("items");
                                    List<SaleDetailGoodsBean> goodsList = new ArrayList<>();
                                    for (int j = 0; j < items.length(); j++) {
                                        String saleDetailGoodsInfo = items.get(j).toString();
                                        SaleDetailGoodsBean saleDetailGoodsBean = JSON.parseObject(saleDetailGoodsInfo, SaleDetailGoodsBean.class);

                                        goodsList.add(saleDetailGoodsBean);
                                    }
                                    /**
                                     * 设置商品销售集合
                                     */
                                    saleDetailBean.setSaleDetailGoodsBeanList(goodsList);

                                    saleDetailBeanList.add(saleDetailBean);

                                }
                                Log.e("销售明细的list", saleDetailBeanList.toString());
                            }
                        }
                        // Refreshes the rows and ends the pull-up spinner. Both also run for an
                        // empty page, so a pull past the last page still stops loading.
                        adapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        // On token expiry the login screen opens with login=true; the list and
                        // spinner are left as they were.
                        Intent intent = new Intent(SaleDetailActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        // Any other state shows the server message and ends the spinner.
                        Toast.makeText(SaleDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                        listView.onRefreshComplete();
                    }

                } catch (Exception e1) {
                    // Errors are only logged; the progress dialog was already closed at the top of
                    // onNext.
                    Log.e("错误", e1.toString());
                }
            }
        };

    }


    private void addMore() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Each pull-up asks for the next page: page goes from 1 to 2 on the first pull,
                // then to 3. Setting isFirstRun false makes the reply append.
                isFirstRun = false;
                page = page + 1;
                if (MEMBER.equals(flag)) {
                    getMemberNetworkData();
                } else if (PERFORMANCE.equals(flag)) {
                    getNetworkData();
                }

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_sale_detail_back:
                finish();
                break;
            case R.id.sale_detail_screen:
                // Opens the date picker, seeded with the last picked date or, if none has been
                // picked, with today's date.
                ChangeBirthDialog mChangeBirthDialog = new ChangeBirthDialog(SaleDetailActivity.this);
                //设置此参数，在对话框显示时便可以显示当前已设置的时间
                if (TextUtils.isEmpty(selectYear)) {//自己获取当前系统时间
                    //in java, months begin from 0
                    Calendar c = Calendar.getInstance();
                    int year = c.get(Calendar.YEAR);
                    int month = c.get(Calendar.MONTH) + 1;
                    int date = c.get(Calendar.DATE);
                    mChangeBirthDialog.setDate(year, month, date);
                } else {
                    // selectYear, selectMonth and selectDay are assigned together in the listener
                    // below, so once selectYear is non-empty the other two are set as well.
                    mChangeBirthDialog.setDate(Integer.parseInt(selectYear), Integer.parseInt(selectMonth), Integer.parseInt(selectDay));
                }
                mChangeBirthDialog.show();
                // The listener is registered after show() and fires when the user confirms a date.
                mChangeBirthDialog.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {
                    @Override
                    public void onClick(String year, String month, String day) {
                        /**
                         * 清空list
                         */
                        saleDetailBeanList.clear();
                        // A new adapter is bound to the emptied list, so the old rows disappear
                        // before the reply arrives.
                        adapter = new SaleDetailAdapter(SaleDetailActivity.this, saleDetailBeanList);
                        listView.setAdapter(adapter);
                        /**
                         * 给传参赋值
                         */
                        sendYear = year;
                        /**
                         * 给展示用的日期赋值
                         */
                        selectYear = year;
                        selectMonth = month;
                        sendMonth = month;


                        // The dialog's "全" day choice sends an empty dd, and the dialog reopens on
                        // day 1 of that month. Any other day is both sent and shown as it is.
                        if (day.equals("全")) {
                            sendDay = "";
                            /**
                             * 展示仍然是显示替换请求的筛选后的时间月份 默认从1号开始
                             */
                            selectDay = "1";
                        } else {
                            sendDay = day;
                            selectDay = day;
                        }
                        /**
                         * 其他参数
                         */
                        page = 1;
                        // Resetting page to 1 and isFirstRun to true makes the filtered reply
                        // replace the list and restarts paging. For example, after three pull-ups
                        // the next pull asks for page 2 again.
                        isFirstRun = true;
                        /**
                         * 清空list
                         */
                        saleDetailBeanList.clear();
                        // Unlike onCreate, this request shows no RequestDailog, though saleDetail
                        // still calls closeDialog.
                        if (MEMBER.equals(flag)) {
                            getMemberNetworkData();
                        } else if (PERFORMANCE.equals(flag)) {
                            getNetworkData();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing for analytics: onPageStart and onResume here pair with onPageEnd and onPause
        // in onPause under the same page name.
        MobclickAgent.onPageStart("销售明细");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("销售明细");
        MobclickAgent.onPause(this);
    }
}
