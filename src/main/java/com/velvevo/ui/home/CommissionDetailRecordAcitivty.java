/*
 * Shows the server's commission records as a list grouped by trade date, with a header line for
 * the record count and the total amount. onCreate clears the shared static list, reads the date
 * and flag extras and builds the response callback, then sends the page-1 request and binds the
 * adapter to that list. dataCallBack must run before any request, because each request wraps
 * commissionDetailRecord and would otherwise get null. First load, pull-up paging and the date
 * filter all use the same callback. The fields isFirstRun, page and sendYear/sendMonth/sendDay
 * decide whether a response replaces or extends the list and what the next request asks for.
 */
package com.velvevo.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.adapter.home.HomeDetailRecordAdapter;
import com.velvevo.adapter.home.PendingSettlementCommissionBean;
import com.velvevo.bean.home.CommissionDetailGoodsBean;
import com.velvevo.bean.home.CommissionDetailRecordBean;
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

/**
 * 佣金明细记录活动
 */
public class CommissionDetailRecordAcitivty extends AppCompatActivity implements View.OnClickListener {
    /**
     * Intent key for a serializable PendingSettlementCommissionBean; its yyyy, mm and dd become
     * the first request's date filter.
     */
    private static final String PENDING_SETTLEMENT_COMMISSION_BEAN = "pending_settlement_commission_bean";
    /**
     * One entry per trade_time group, each holding that day's goods records; the adapter reads
     * this same list object. Being static it outlives the activity, which is why onCreate clears
     * it.
     */
    public static List<CommissionDetailRecordBean> commissionDetailRecordBeanList = new ArrayList<>();
    private HomeDetailRecordAdapter adapter;
    private PullToRefreshListView listView;
    /**
     * Kept from the last response and shown as a toast when the state is neither PROC_SUCCESS nor
     * TOKEN_EXPIRE.
     */
    private String message;
    private SubscriberOnNextListener<String> commissionDetailRecord;
    /**
     * True means the next successful response replaces the list. A pull-up sets it false so
     * responses append, and picking a new date sets it true again.
     */
    private boolean isFirstRun = true;
    private PendingSettlementCommissionBean pendingCommissionBean;
    /**
     * One-based page sent as pageNumber; the date filter resets it to 1.
     */
    private int page = 1;
    /**
     * These stay "" when no bean was passed, so the first request then sends empty yyyy, mm and
     * dd.
     */
    private String sendYear = "";
    private String sendMonth = "";
    private String sendDay = "";
    /**
     * JSON text of the most recent request parameters, rebuilt before every request.
     */
    private String sendData;
    private TextView smallTitle;
    private RelativeLayout rlLineTitle;
    private static final String FLAG = "flag";
    private static final String NEED_ADD = "need_add";
    private String flag = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_detail_record_acitivty);
        //友盟统计
        MobclickAgent.onEvent(this, "\u660e\u7ec6\u8bb0\u5f55");

        // Without this clear, records left from an earlier visit would still show, because the
        // list is static.
        commissionDetailRecordBeanList.clear();
        pendingCommissionBean = (PendingSettlementCommissionBean) getIntent().getSerializableExtra(PENDING_SETTLEMENT_COMMISSION_BEAN);
        // Only the value "need_add" changes the request: it adds posting_k=0 to the first page
        // and the paging requests; the date-filter request never sends it.
        flag = getIntent().getStringExtra(FLAG);

        //数据回调
        dataCallBack();
        //view得初始化
        initView();
        //访问网络获取数据
        getNetworkData();
        //初始化Adapter,adapter的生成就是用数据去填充listview
        initData();
    }

    /**
     * view的初始化
     */
    private void initView() {
        findViewById(R.id.commission_detail_record_back).setOnClickListener(this);
        findViewById(R.id.commission_detail_record_selected).setOnClickListener(this);
        listView = findViewById(R.id.commission_detail_record_listview);
        // Only pulling up past the bottom fires onRefresh, so the refresh listener works as
        // load-more rather than reload.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        smallTitle = findViewById(R.id.commission_detail_record_smalltitle);
        rlLineTitle = findViewById(R.id.small_title);

        //支持上拉加载
        addMore();
    }

    /**
     * 初始化Adapter,adapter的生成就是用数据去填充listview
     */
    private void initData() {
        //给listview设置Adapter,以后listview已更改数据就要对Adapter的数据进行更改
        adapter = new HomeDetailRecordAdapter(CommissionDetailRecordAcitivty.this, commissionDetailRecordBeanList);
        // The adapter keeps a reference to the list, so the callback's later add and clear calls
        // show up after notifyDataSetChanged.
        listView.setAdapter(adapter);
    }


    /**
     * 访问网络获取数据
     */
    private void getNetworkData() {
        //发送给服务器的参数：时间点（最小单位为天）
        if (pendingCommissionBean != null) {
            // Only a passed bean overwrites the filter; otherwise the "" defaults are sent.
            sendYear = pendingCommissionBean.getYyyy();
            sendMonth = pendingCommissionBean.getMm();
            sendDay = pendingCommissionBean.getDd();
        }
        // The response callback closes this dialog.
        RequestDailog.showDialog(this, "");
        Map<String, String> map = new HashMap<>();
        //标志为need_add时附加posting_k参数
        if (NEED_ADD.equals(flag)) {
            map.put("posting_k", "0");
        }
        map.put("yyyy", sendYear);
        map.put("mm", sendMonth);
        map.put("dd", sendDay);
        // For the first request this gives pageNumber "1".
        map.put("pageNumber", "" + page);
        //用阿里巴巴的json把数据给存在起来
        sendData = JSON.toJSON(map).toString();
        //网络请求
        HttpMethods.getInstance().commissionDetailRecord(new ProgressSubscriber<>(commissionDetailRecord, this),
                sendData);
    }

    /**
     * 数据回调
     */
    private void dataCallBack() {
        //回调
        commissionDetailRecord = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                //关闭请求等待页
                RequestDailog.closeDialog();
                //解析数据

                Log.e("\u4f63\u91d1\u660e\u7ec6\u8bb0\u5f55\u7684\u8fd4\u56de\u7ed3\u679c", resp_data.toString());
                try {
                    // If message, state or token is missing, org.json throws and control goes to
                    // the catch below, which still refreshes the adapter and ends the pull state.
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    // The returned value is discarded; a response with no token key fails here.
                    jb.getString("token");

                    if ("PROC_SUCCESS".equals(state)) {
                        //请求成功，正确返回
                        JSONObject data = jb.getJSONObject("data");

                        //当有新数据的时候，数据就不会为空
                        if (data != null && !data.toString().equals("") && !data.toString().equals("[]")) {
                            // gj_total feeds only the header; its absence throws, and that
                            // response adds no records.
                            JSONObject mData = data.getJSONObject("gj_total");
                            //总金额，按照要求，需要保留两位小数
                            double total = mData.getDouble("total_gj");
                            String totalMoney = DoubleDotNumberUtils.convert(total);
                            //总条数
                            String count = mData.getString("count");

                            rlLineTitle.setVisibility(View.VISIBLE);
                            // This runs on every successful response with data, paging included,
                            // so the header always shows the newest response's count and total.
                            smallTitle.setText("\u5171" + count + "\u7b14\u4f63\u91d1\u8bb0\u5f55\uff0c\u83b7\u5f97\u4f63\u91d1\uffe5" + totalMoney);

                            // A missing trade_time_group leaves it null. The header is still
                            // updated, but the list stays as it is.
                            JSONArray tradeTimeGroup = null;
                            try {
                                tradeTimeGroup = data.getJSONArray("trade_time_group");
                            } catch (Exception e) {
                            }
                            //当有新数据的时候，数据就不会为空
                            if (tradeTimeGroup != null && !tradeTimeGroup.toString().equals("") && !tradeTimeGroup.toString().equals("[]")) {
                                //实例化一个接受佣金君日期数据的对象
                                CommissionDetailRecordBean commissionDetailRecordBean;
                                // 首次加载或重新筛选日期时，要清空所有的数据
                                if (isFirstRun) {
                                    //清空所有的数据
                                    commissionDetailRecordBeanList.clear();
                                }


                                // These describe the last group already in the list and stay ""
                                // and null when the list is empty, as after the first-run clear.
                                String endTime = "";
                                List<CommissionDetailGoodsBean> endList = null;
                                if (commissionDetailRecordBeanList.size() > 0) {
                                    /*拿到上次数据的最后一次时间，
                                     记录为啥要拿上次的时间，因为还不知道这次加载的数据包不包含上次时间，因为时间的颗粒度为天，如果不管上次是否加载到了上次的数据
                                     直接建立了一个对象作为新数据来接受不相信，容易有bug*/
                                    endTime = commissionDetailRecordBeanList.get(commissionDetailRecordBeanList.size() - 1).getTrade_time();
                                    // endList is the very list held by that last bean, so adding
                                    // to it grows the visible group in place.
                                    endList = commissionDetailRecordBeanList.get(commissionDetailRecordBeanList.size() - 1).getList();
                                }


                                // Example: the list ends with day D holding 3 records, and the
                                // next page returns D with 2 records and then day E. D's 2 records
                                // join the existing group, making 5, and E becomes a new group.
                                // Only groups equal to endTime merge.
                                for (int i = 0; i < tradeTimeGroup.length(); i++) {
                                    //获得时间字段,当本次拿回来的数据内部的Json串与上次保存结尾数据的  第一条  具体日期相同的时候则要合并数据，此时不用新建一次bean类
                                    if (endTime.equals(tradeTimeGroup.getJSONObject(i).getString("trade_time"))) {
                                        //该日期的明细记录
                                        JSONArray array = tradeTimeGroup.getJSONObject(i).getJSONArray("gj_list");
                                        // Each gj_list element is turned back into text and mapped
                                        // by fastjson onto CommissionDetailGoodsBean.
                                        for (int k = 0; k < array.length(); k++) {
                                            //利用阿里巴巴 的json将数据一一解析
                                            CommissionDetailGoodsBean commissionDetailGoodsBean = JSON.parseObject(array.get(k).toString(), CommissionDetailGoodsBean.class);
                                            //将之前得数据list进行了数据的合并
                                            endList.add(commissionDetailGoodsBean);
                                        }
                                    }
                                    //当日期不相同的时候就要新建对象进行保存数据
                                    else {
                                        //创建了bean类 来保存数据
                                        commissionDetailRecordBean = new CommissionDetailRecordBean();

                                        // A new list per date, so groups never share record lists.
                                        List<CommissionDetailGoodsBean> commissionDetailGoodsBeanList = new ArrayList<>();
                                        //奖励日期
                                        commissionDetailRecordBean.setTrade_time(tradeTimeGroup.getJSONObject(i).getString("trade_time"));
                                        //该日期的明细记录
                                        JSONArray array = tradeTimeGroup.getJSONObject(i).getJSONArray("gj_list");
                                        for (int j = 0; j < array.length(); j++) {
                                            //利用阿里巴巴 的json将数据一一解析
                                            CommissionDetailGoodsBean commissionDetailGoodsBean = JSON.parseObject(array.get(j).toString(), CommissionDetailGoodsBean.class);
                                            commissionDetailGoodsBeanList.add(commissionDetailGoodsBean);
                                        }
                                        //初次新建list
                                        commissionDetailRecordBean.setList(commissionDetailGoodsBeanList);

                                        // Appended at the end, so server order is kept and the
                                        // next page's merge check looks at this group.
                                        commissionDetailRecordBeanList.add(commissionDetailRecordBean);
                                    }
                                }

                                Log.e("\u4f63\u91d1\u660e\u7ec6\u7684list-------", commissionDetailRecordBeanList.toString());
                            }
                        }

                        //更新数据
                        adapter.notifyDataSetChanged();
                        //关闭刷新状态
                        listView.onRefreshComplete();
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        //表明token过期，需要重新登录
                        Intent intent = new Intent(CommissionDetailRecordAcitivty.this, LoginActivity.class);
                        //标志位，便于登陆成功后做相应的处理
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        // Shows the server's message text.
                        Toast.makeText(CommissionDetailRecordAcitivty.this, message, Toast.LENGTH_SHORT).show();
                        // A failed pull-up asks for the same page again next time.
                        if (!isFirstRun) {
                            page--;
                        }
                        //关闭刷新状态
                        listView.onRefreshComplete();
                    }
                } catch (Exception e) {
                    // Records added before the exception stay in the list, and page keeps any
                    // increment made by the pull-up.
                    adapter.notifyDataSetChanged();
                    //关闭刷新状态
                    listView.onRefreshComplete();
                    Log.e("\u9519\u8bef", e.toString());

                }


            }
        };
    }

    /**
     * 解析数据,支持上拉加载更多
     */
    private void addMore() {
        //支持上拉刷新
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                /**
                 * 进入了刷新事件，一定表明不是第一次运行了，此事的数据也不用清空
                 */
                isFirstRun = false;
                // page goes up before the request. A reply with an error state takes it back down;
                // one that returns nothing keeps it, so the next pull asks for the following page.
                page++;
                // Same parameters as getNetworkData, using the just-raised page, and posting_k
                // again only for need_add.
                Map<String, String> map = new HashMap<>();
                if (NEED_ADD.equals(flag)) {
                    map.put("posting_k", "0");
                }
                map.put("yyyy", sendYear);
                map.put("mm", sendMonth);
                map.put("dd", sendDay);
                // Example: after the first pull-up page is 2, so "2" is sent.
                map.put("pageNumber", page + "");
                //用阿里巴巴的json把数据给存在起来
                sendData = JSON.toJSON(map).toString();
                Log.e("\u4f20\u7684\u53c2\u6570", sendData.toString());
                //网络请求
                HttpMethods.getInstance().
                        commissionDetailRecord(new ProgressSubscriber<>(commissionDetailRecord, CommissionDetailRecordAcitivty.this),
                                sendData);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back and date-filter views register this listener.
        switch (view.getId()) {
            //返回
            case R.id.commission_detail_record_back:
                finish();
                break;
            //筛选日期
            case R.id.commission_detail_record_selected:
                //日期筛选
                final YearMonthDialog mChangeBirthDialog = new YearMonthDialog(this);
                // Calendar.MONTH is zero-based, so January gives 0 and is sent to the dialog as 1.
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH) + 1;
                int date = c.get(Calendar.DATE);
                mChangeBirthDialog.setDate(year, month, date);
                mChangeBirthDialog.show();
                mChangeBirthDialog.setBirthdayListener(new YearMonthDialog.OnBirthListener() {
                    @Override
                    public void onClick(String year, String month, String day) {
                        // Clearing before the new adapter is bound keeps earlier results from
                        // showing while the filtered request is pending.
                        commissionDetailRecordBeanList.clear();
                        //时间改变，adapter的数据必须进行更新，
                        adapter = new HomeDetailRecordAdapter(CommissionDetailRecordAcitivty.this, commissionDetailRecordBeanList);
                        listView.setAdapter(adapter);

                        //发送给服务器的参数：时间点（最小单位为天）
                        sendYear = year;
                        sendMonth = month;
                        // The day is always cleared here, whatever date the dialog passes as day.
                        sendDay = "";
                        // Together these make the filtered reply replace the list, and later
                        // pull-ups continue from page 1 of the new filter.
                        isFirstRun = true;
                        page = 1;
                        Map<String, String> map = new HashMap<>();
                        map.put("yyyy", sendYear);
                        map.put("mm", sendMonth);
                        map.put("dd", sendDay);
                        map.put("pageNumber", page + "");
                        //用阿里巴巴的json把数据给存在起来
                        sendData = JSON.toJSON(map).toString();
                        //发送参数获取各种数据
                        RequestDailog.showDialog(CommissionDetailRecordAcitivty.this, "");
                        //访问网络
                        HttpMethods.getInstance().commissionDetailRecord(new ProgressSubscriber<>(commissionDetailRecord,
                                CommissionDetailRecordAcitivty.this), sendData);
                    }
                });
                break;
        }
    }

    /**
     * umen统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so each visible span of this screen is counted once.
        MobclickAgent.onPageStart("\u660e\u7ec6\u8bb0\u5f55");
        MobclickAgent.onResume(this);
    }

    /**
     * umen统计
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("\u660e\u7ec6\u8bb0\u5f55");
        MobclickAgent.onPause(this);

    }
}
