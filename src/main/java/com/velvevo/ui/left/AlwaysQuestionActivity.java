/*
 * Lists common questions one page at a time from the server and opens a detail screen for a tapped
 * row. onCreate empties the shared static list, builds the reply listener, wires the list view and
 * adapter, then requests page 1 with a loading dialog. Each pull up from the bottom raises page
 * and requests the next page through the same listener. On success the listener fills the static
 * list the adapter reads. dataCallBack runs first because every request hands alwaysQuestion to
 * its ProgressSubscriber.
 */
package com.velvevo.ui.left;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.adapter.home.AlwaysQuestionAdapter;
import com.velvevo.bean.home.AlwaysQuestionBean;
import com.velvevo.ui.LoginActivity;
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

/**
 * 常见问题
 */

public class AlwaysQuestionActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Intent extra key for the question id; the detail activity reads the id under the same key,
     * so the two values must match.
     */
    private static final String ALWAYS_QUESTION_ID = "always_question_id";

    private SubscriberOnNextListener<String> alwaysQuestion;
    private String sendData;
    private PullToRefreshListView listView;
    private AlwaysQuestionAdapter adapter;   //常见问题的数据配置
    /**
     * Public and static, so it outlives this activity; onCreate clears it so a reopened screen
     * does not start with rows from an earlier visit.
     */
    public static List<AlwaysQuestionBean>  alwaysQuestionBeanList = new ArrayList<>();
    private String message;

    /**
     * Stays true until the first pull; while it is true, a successful reply clears the list before
     * adding items instead of appending to it.
     */
    private boolean isFirstRun = true;      //判断是否是第一次运行该项目
    /**
     * Sent to the server as pageNumber; it starts at 1 and only grows, by one per pull.
     */
    private int page = 1;     //用于上滑刷新或者下滑加载。

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_always_question);

        MobclickAgent.onEvent(this,"常见问题");  //友盟统计"常见问题"界面。

        alwaysQuestionBeanList.clear();
        dataCallBack();   //获取接口
        initView(); // 初始化控件
        initData();
        getNetworkData();
    }

    private void initView(){
        findViewById(R.id.always_question_back).setOnClickListener(this);
        listView=findViewById(R.id.always_question_listview);
        // Only a pull from the end of the list fires onRefresh, which is used here to load the
        // next page.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);  //设置上拉加载模式
        addMore(); //下滑监听；
    }

    private void initData(){
        adapter=new  AlwaysQuestionAdapter(AlwaysQuestionActivity.this,
                alwaysQuestionBeanList);   //常见问题的数据配置。
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent=new Intent(AlwaysQuestionActivity.this,AlwaysQuestionDetailActivity.class);
                // The position is shifted by one because the pull-to-refresh list counts its
                // header row: tapping the first question gives i = 1 and reads index 0.
                intent.putExtra(ALWAYS_QUESTION_ID,alwaysQuestionBeanList.get(i-1).getId());
                startActivity(intent);
            }
        });
    }

    private void addMore() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // From here on, replies append. For example, the first pull makes page 2, and its
                // items are added after those of page 1.
                isFirstRun = false; // 设置第一次运行项目的标识为false
                page = page + 1; // 上拉加载的时候page增加1
                // 服务器要求发送的数据
                Map<String, String> map = new HashMap<String, String>();
                map.put("pageNumber", "" + page);
                sendData = JSON.toJSON(map).toString();
                HttpMethods.getInstance().alwaysQuestion(new ProgressSubscriber<String>(alwaysQuestion,
                        AlwaysQuestionActivity.this), sendData);
            }
        });
    }

    private void getNetworkData(){
        // The listener's onNext closes this dialog when a reply arrives.
        RequestDailog.showDialog(AlwaysQuestionActivity.this, "");
        // 服务器要求发送的数据
        Map<String, String> map = new HashMap<String, String>();
        map.put("pageNumber", "" + page);
        sendData = JSON.toJSON(map).toString();
        HttpMethods.getInstance().alwaysQuestion(new ProgressSubscriber<String>(alwaysQuestion,
                AlwaysQuestionActivity.this), sendData);
    }

    private void dataCallBack(){
        alwaysQuestion=new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                RequestDailog.closeDialog();
                Log.e("常见问题的返回结果",resp_data.toString());
                try{
                    JSONObject jb=new JSONObject(resp_data);
                    message=jb.getString("message");
                    String state=jb.getString("state");
                    // The token value is read but not kept; getString throws if the key is
                    // missing, which sends the reply to the catch block.
                    jb.getString("token");
                    if("PROC_SUCCESS".equals(state)){
                        JSONArray data=jb.getJSONArray("data");
                        //判断返回的数据是否为空
                        if(data!=null&&!data.toString().equals("")&&!data.toString().equals("[]")){
                            if(isFirstRun){   //如果是第一次运行则要清空原有数据
                                alwaysQuestionBeanList.clear();
                            }

                            for (int i = 0; i < data.length(); i++) {
                                AlwaysQuestionBean alwaysQuestionBean = JSON.parseObject(data.get(i).toString(),
                                        AlwaysQuestionBean.class);
                                alwaysQuestionBeanList.add(alwaysQuestionBean);
                            }
                        }
                        // Setting the adapter again makes the list redraw from the shared list it
                        // already holds.
                        listView.setAdapter(adapter);  //设置适配器
                        listView.onRefreshComplete();  //停止刷新
                    }else if("TOKEN_EXPIRE".equals(state)){
                        // An expired token opens the login screen with the login flag set to true.
                        Intent intent=new Intent(AlwaysQuestionActivity.this,LoginActivity.class);
                        intent.putExtra("login",true);
                        startActivity(intent);
                    }else {
                        Toast.makeText(AlwaysQuestionActivity.this,message,Toast.LENGTH_SHORT).show();
                        //加载失败的情况，请查看加载失败的原因
                        listView.onRefreshComplete();  //停止刷新
                    }
                }
                catch(Exception e){
                    // Malformed JSON, or a missing message, state or token key, ends up here and
                    // is only logged.
                    Log.e("错误",e.toString());
                }
            }
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.always_question_back:
                this.finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计页面
        MobclickAgent.onPageStart("常见问题");
        //友盟统计用户时长
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计页面
        MobclickAgent.onPageEnd("常见问题");
        //友盟统计用户时长
        MobclickAgent.onPause(this);
    }
}
