/*
 * Shows commission details for one goods item that arrives as a serialized CommissionStandardBean.
 * A header shows the item's name and image, and below it a vertical list shows detail rows loaded
 * from the server by item code and rule plan type. The rows live in the public static
 * commissionDetailBeanList, which onCreate clears and the adapter displays directly, so the
 * response handler refills that same list and notifies the adapter. Tapping the header opens
 * GoodsDetailActivity with the same bean plus a flag naming this screen as the source.
 */
package com.velvevo.ui.left;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.adapter.home.CommissionStandardDetailAdapter;
import com.velvevo.bean.home.CommissionDetailBean;
import com.velvevo.bean.home.CommissionStandardBean;
import com.velvevo.ui.LoginActivity;
import com.velvevo.ui.home.GoodsDetailActivity;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
import com.velvevo.view.DividerItemDecoration;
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

/**
 * 佣金具体内容
 */
public class CommissionDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    /**
     * The adapter holds this same list object, so it has to be changed in place (clear and add),
     * never reassigned, or the RecyclerView keeps showing the old list.
     */
    public static List<CommissionDetailBean> commissionDetailBeanList = new ArrayList<>();//佣金标准具体商品
    private SubscriberOnNextListener<String> commissionDetail;
    private String message;
    private String sendData;
    private CommissionStandardDetailAdapter adapter;
    /**
     * FLAG is the extra key and COMMISSION its value, passed so GoodsDetailActivity can tell it
     * was opened from here.
     */
    private String FLAG = "flag";//识别页面跳转的Tag
    private String COMMISSION = "commission";
    private ImageView goodsImg;
    private TextView goodsName;
    private CommissionStandardBean commissionStandardBean;
    /**
     * Key under which both the incoming intent and the outgoing bundle carry the
     * CommissionStandardBean.
     */
    private static final String COMMISSION_STANDARD_BEAN = "commission_standard_bean";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission_detail);
        MobclickAgent.onEvent(this, "佣金标准详情");
        // Read first because getNetworkData and initData both use it; the log call on the next
        // line needs the extra to be present.
        commissionStandardBean=(CommissionStandardBean)getIntent().getSerializableExtra(COMMISSION_STANDARD_BEAN);
        Log.e("传过来的佣金bean",commissionStandardBean.toString());
        // Clearing the static list stops rows from an earlier opening from being shown before this
        // item's response arrives.
        commissionDetailBeanList.clear();
        // The listener and the adapter must both exist before getNetworkData, because the handler
        // calls adapter.notifyDataSetChanged.
        dataCallBack();
        initView();
        initRecyclerView();
        getNetworkData();
        initData();
    }

    private void initView()
    {
        findViewById(R.id.commission_detail_back).setOnClickListener(this);
        recyclerView = findViewById(R.id.commissiom_detail_recylcerview);
        goodsImg = findViewById(R.id.commission_detail_goods_img);
        goodsName = findViewById(R.id.commission_detail_goods_name);
        findViewById(R.id.commission_detail_head_good_item).setOnClickListener(this);
    }
    private void initRecyclerView()
    {
       LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The orientation is set after the manager is attached; vertical is also
        // LinearLayoutManager's default.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置recyclerview布局方式为纵向布局
        adapter = new CommissionStandardDetailAdapter(this, commissionDetailBeanList);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this,LinearLayoutManager.VERTICAL));
    }

    private void getNetworkData()
    {
        // Request body {"item_cd": ..., "rule_plan_type": ...}, taken from the bean passed in.
        Map<String,String> map = new HashMap<>();
        map.put("item_cd",commissionStandardBean.getItem_cd());
        map.put("rule_plan_type",commissionStandardBean.getRule_plan_type());
        sendData = JSON.toJSON(map).toString();
        HttpMethods.getInstance().commissionDetail(new ProgressSubscriber<String>(commissionDetail,this),sendData);
    }

    private void dataCallBack()
    {
        commissionDetail = new SubscriberOnNextListener<String>()
        {

            @Override
            public void onNext(String resp_data)
            {
                Log.e("佣金标准详情的返回结果",resp_data.toString());
                try
                {
                    JSONObject jb = new JSONObject(resp_data);
                    // getString throws when a key is missing, which skips all handling below.
                    message = jb.getString("message");//成功或者失败原因
                    String state = jb.getString("state");//成功或者失败的编码
                    String token = jb.getString("token");//令牌
                    if("PROC_SUCCESS".equals(state))
                    {
                        // Here "data" must be a JSON array of detail rows, unlike the object
                        // payloads the other screens read.
                        JSONArray data = jb.getJSONArray("data");
                        if(data!=null&&!data.toString().equals("")&&!data.toString().equals("[]"))
                        {
                            // Cleared before refilling so that a repeated response replaces the
                            // rows instead of appending them.
                            commissionDetailBeanList.clear();
                            for(int i =0;i<data.length();i++)
                            {
                                String commissionDetail = data.get(i).toString();
                                // Each element is re-serialised to text and parsed by fastjson
                                // into a CommissionDetailBean.
                                CommissionDetailBean commissionDetailBean = JSON.parseObject(commissionDetail,CommissionDetailBean.class);
                                commissionDetailBeanList.add(commissionDetailBean);
                            }
                            // A single full refresh after the loop, since the whole list was
                            // replaced.
                            adapter.notifyDataSetChanged();
                        }
                        else
                        {
                            // An empty "[]" array leaves the list empty and shows a "no data"
                            // toast.
                            Toast.makeText(CommissionDetailActivity.this,"数据为空",Toast.LENGTH_SHORT).show();
                        }

                    }
                    else if ("TOKEN_EXPIRE".equals(state))
                    {
                        // Token expiry opens the login screen with the "login" extra set to true.
                        Intent intent = new Intent(CommissionDetailActivity.this, LoginActivity.class);
                        intent.putExtra("login",true);
                        startActivity(intent);
                    }
                    else
                    {
                        // Any other state shows the server's message.
                        Toast.makeText(CommissionDetailActivity.this,message,Toast.LENGTH_SHORT).show();
                    }

                }
                catch ( Exception e)
                {

                }
            }
        };
    }

    /**
     * The header comes from the intent bean alone, so it shows before the detail rows load.
     */
    private void initData()
    {
        if(commissionStandardBean!=null)
        {
            goodsName.setText(commissionStandardBean.getItem_name());
            Glide.with(this).load(commissionStandardBean.getItem_url_path()).diskCacheStrategy(DiskCacheStrategy.ALL).into(goodsImg);
        }

    }
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.commission_detail_back:
                finish();
                break;
            case R.id.commission_detail_head_good_item:
                Intent intent = new Intent(this, GoodsDetailActivity.class);
                Bundle bundle = new Bundle();
                // The bean goes in under the same key this activity reads, so GoodsDetailActivity
                // can read it the same way.
                bundle.putSerializable(COMMISSION_STANDARD_BEAN,commissionStandardBean);
                intent.putExtra(FLAG,COMMISSION);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("佣金标准详情"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("佣金标准详情"); // 保证 onPageEnd 在 MobclickAgent.onPause 之前调用
        MobclickAgent.onPause(this);
    }
}
