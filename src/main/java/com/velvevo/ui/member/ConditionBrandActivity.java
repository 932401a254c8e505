/*
 * Loads the brand list from brandSearch, flattens the reply's groups by initial letter into the
 * static brandBeanList, and passes it to a LetterListView in checkbox mode. The ticks are kept in
 * BrandAdapter.map, whose keys are positions in brandBeanList. On OK the brand codes at those
 * positions are joined with commas and returned with the count of picks. dataCallBack must run
 * before getNetworkData so the request gets a non-null listener.
 */
package com.velvevo.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.adapter.home.BrandAdapter;
import com.velvevo.bean.home.BrandGoodsBean;
import com.velvevo.ui.LoginActivity;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
import com.velvevo.view.LetterListView;
import com.velvevo.view.RequestDailog;
import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConditionBrandActivity extends AppCompatActivity implements View.OnClickListener{

    private LetterListView myListView;
    private ListView listView;
    /**
     * Static and shared with other classes; its positions must line up with the keys of
     * BrandAdapter.map, which the OK handler uses as indexes into it.
     */
    public static List<BrandGoodsBean> brandBeanList = new ArrayList<>();

    private static final String BRAND_CD = "brand_cd";
    private static final String MAP_SIZE = "map_size";
    private static final String HAS_CHECKBOX = "has_checkbox";
    private SubscriberOnNextListener<String> commissionBrand;
    private String message;
    /**
     * Accumulates the comma-joined brand codes; it starts empty so the first code is added without
     * a leading comma.
     */
    private String sendBrandCd="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_condition_brand);
        MobclickAgent.onEvent(this, "品牌");
        dataCallBack();
        initView();
        initData();
        getNetworkData();
    }

    private void initView() {

        findViewById(R.id.condition_brand_back).setOnClickListener(this);
        findViewById(R.id.condition_brand_ok).setOnClickListener(this);
        myListView = findViewById(R.id.condition_brand_listview);
        // Works with the ListView inside the LetterListView rather than a separate one from the
        // layout.
        listView = myListView.getListView();
    }


    private void initData() {
    }

    private void getNetworkData() {
        RequestDailog.showDialog(this, "");
        // The brand search sends an empty JSON object as its body.
        HttpMethods.getInstance().brandSearch(new ProgressSubscriber<String>(commissionBrand, this), "{}");
    }

    private void dataCallBack(){
        commissionBrand = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                RequestDailog.closeDialog();
                Log.e("品牌的返回结果", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        //请求返回成功
                        brandBeanList.clear();
                        JSONArray array = jb.getJSONArray("data");
                        if (array != null && (!array.toString().equals("")) && (!array.toString().equals("[]"))) {
                            for (int i = 0; i < array.length(); i++) {
                                // Each group has an initials string and a brand array; every brand
                                // in it takes that letter, so a group "B" with two brands adds two
                                // beans that both carry "B".
                                String initialLetter = array.getJSONObject(i).getString("initials");
                                JSONArray brandArray = array.getJSONObject(i).getJSONArray("brand");
                                for (int j = 0; j < brandArray.length(); j++) {
                                    BrandGoodsBean bean = JSON.parseObject(brandArray.get(j).toString(), BrandGoodsBean.class);
                                    bean.setInitialLetter(initialLetter);
                                    brandBeanList.add(bean);
                                }
                            }
                            Log.e("品牌list", brandBeanList.toString());
                        } else {
                            Toast.makeText(ConditionBrandActivity.this, "数据为空", Toast.LENGTH_SHORT).show();
                        }
                        // Called even when the data was empty, so the list is always rebuilt from
                        // the current brandBeanList after a successful reply.
                        myListView.init(brandBeanList, HAS_CHECKBOX);
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        //请求返回token过期
                        Intent intent = new Intent(ConditionBrandActivity.this,
                                LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(ConditionBrandActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("错误", e.toString());
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.condition_brand_back:
                finish();
                break;
            case R.id.condition_brand_ok:
                Log.e("map值", BrandAdapter.map.toString());
                // Requires at least one picked brand before returning anything.
                if (BrandAdapter.map.size() == 0) {
                    Toast.makeText(ConditionBrandActivity.this,"请选择商品",Toast.LENGTH_SHORT).show();
                }else {
                    Set<Integer> set = BrandAdapter.map.keySet();
                    Iterator<Integer> iter = set.iterator();
                    while (iter.hasNext()) {
                        // Each key is a position in brandBeanList and is used to read that brand's
                        // code.
                        int j = iter.next();
                        // Picked codes 10 and 22 give "10,22"; their order follows the map's
                        // key-set iteration, not the order in which they were ticked.
                        if(sendBrandCd.equals("")){
                            sendBrandCd+=brandBeanList.get(j).getBrand_cd();
                        }else{
                            sendBrandCd+=","+brandBeanList.get(j).getBrand_cd();
                        }
                    }
                    Log.e("map中的商品code", sendBrandCd);
                    Intent intent=new Intent();
                    intent.putExtra(BRAND_CD, sendBrandCd);
                    // The count goes out as a string, e.g. "2" for two picked brands.
                    intent.putExtra(MAP_SIZE, ""+BrandAdapter.map.size());
                    setResult(RESULT_OK,intent);
                    finish();

                }


                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("品牌");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("品牌");
        MobclickAgent.onPause(this);
    }
}
