/*
 * Shows a checkable list of categories fetched from the server and returns the codes of the
 * checked ones to the calling screen. onCreate builds the reply callback first, because
 * getNetworkData hands it to the subscriber. It sets up the adapter before the request, since the
 * callback calls notifyDataSetChanged. The callback refills the static conditionCategoryBeanList
 * that the adapter reads. Checked rows live in the static ConditionCategoryAdapter.map, keyed by
 * list position. On OK those positions are turned back into category codes, joined with commas,
 * and returned with the count.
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
import com.velvevo.adapter.member.ConditionCategoryAdapter;
import com.velvevo.bean.member.ConditionCategoryBean;
import com.velvevo.ui.LoginActivity;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
import com.velvevo.view.RequestDailog;
import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConditionCategoryActivity extends AppCompatActivity implements View.OnClickListener{

    private ListView listView;
    private ConditionCategoryAdapter adapter;
    private String message;
    /**
     * Collects the comma-joined codes; it starts empty so the first code gets no leading comma.
     */
    private String sendCategoryCd = "";
    /**
     * Extra key under which the joined codes are returned to the caller.
     */
    private static final String CATEGORY_CD = "category_cd";
    /**
     * Extra key for the number of checked rows, sent as a string.
     */
    private static final String MAP_SIZE = "map_size";
    /**
     * Static, so it outlives this activity and is shared with the adapter; each reply clears and
     * refills it.
     */
    public static List<ConditionCategoryBean> conditionCategoryBeanList = new ArrayList<>();
    private SubscriberOnNextListener<String> conditionCategory;          //品类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_condition_category);
        MobclickAgent.onEvent(this,"品类");

        // Must run before getNetworkData, which passes conditionCategory into the
        // ProgressSubscriber.
        dataCallBack();
        initView();
        initData();
        getNetworkData();
    }

    private void initView() {
        findViewById(R.id.condition_category_back).setOnClickListener(this);
        findViewById(R.id.condition_category_ok).setOnClickListener(this);
        listView = findViewById(R.id.condition_category_listview);

    }

    private void initData() {
        adapter = new ConditionCategoryAdapter(this,conditionCategoryBeanList);
        listView.setAdapter(adapter);

    }

    private void getNetworkData() {
        // The dialog is closed at the start of onNext.
        RequestDailog.showDialog(this,"");
        // The request body is an empty JSON object, so the full category list is asked for.
        HttpMethods.getInstance().conditionCategory(new ProgressSubscriber<String>(conditionCategory, this),"{}");
    }

    private void dataCallBack() {
        conditionCategory = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                // Cleared before the state check, so a failed or expired-token reply still empties
                // the list, and the list view is told so at once.
                conditionCategoryBeanList.clear();
                adapter.notifyDataSetChanged();
                RequestDailog.closeDialog();
                Log.e("条件品类的返回结果",resp_data.toString());

                try {
                    JSONObject jb = new JSONObject(resp_data);
                    // getString throws when a key is missing, so a reply without message, state or
                    // token jumps to the catch and is only logged.
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        JSONArray data = jb.getJSONArray("data");

                        // An empty JSON array prints as "[]", so an empty data array takes the
                        // toast branch.
                        if (null != data && !data.toString().equals("") && !data.toString().equals("[]")) {
                            for (int i =0;i<data.length();i++){
                                // Each element is parsed with fastjson into a bean; if one fails,
                                // the catch is reached and earlier beans stay in the list.
                                ConditionCategoryBean conditionCategoryBean = JSON.parseObject(data.get(i).toString(),ConditionCategoryBean.class);
                                conditionCategoryBeanList.add(conditionCategoryBean);
                            }
                        }else {
                            Toast.makeText(ConditionCategoryActivity.this,"数据为空",Toast.LENGTH_SHORT).show();
                        }

                        adapter.notifyDataSetChanged();
                    }  else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(ConditionCategoryActivity.this, LoginActivity.class);
                        // The "login" extra is set to true for LoginActivity.
                        intent.putExtra("login",true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(ConditionCategoryActivity.this,message,Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e1) {
                    Log.e("错误",e1.toString());
                }
            }
        };

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.condition_category_back:
                finish();
                break;
            case R.id.condition_category_ok:
                Log.e("map值",ConditionCategoryAdapter.map.toString());
                // With nothing checked, the activity stays open and returns nothing.
                if (ConditionCategoryAdapter.map.size() == 0){
                    Toast.makeText(this, "请选择品类", Toast.LENGTH_SHORT).show();
                }else {
                    // Keys come in HashMap order, not list order. With rows 0 and 2 checked and
                    // codes c0 and c2, the result is the two codes joined by one comma.
                    Set<Integer> set=ConditionCategoryAdapter.map.keySet();
                    Iterator<Integer>iter=set.iterator();
                    while(iter.hasNext())
                    {
                        int key = iter.next();        // 循环取出map中的key
                        if (sendCategoryCd.equals("")){
                            sendCategoryCd = sendCategoryCd + conditionCategoryBeanList.get(key).getCategory_cd();
                        }else {
                            sendCategoryCd = sendCategoryCd + "," + conditionCategoryBeanList.get(key).getCategory_cd();
                        }

                    }
                    Log.e("map中的品类code",sendCategoryCd);
                    Intent intent = new Intent();
                    intent.putExtra(CATEGORY_CD,sendCategoryCd);
                    // The count is sent as text, for example "2" for two checked rows.
                    intent.putExtra(MAP_SIZE,""+ConditionCategoryAdapter.map.size());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page time covers only the visible
        // period.
        MobclickAgent.onPageStart("品类");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("品类");
        MobclickAgent.onPause(this);
    }
}
