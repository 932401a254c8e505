/*
 * Shows the details of one system message. onCreate reads the SystemMessageBean passed in the
 * Intent, builds the response listener, binds the three TextViews, and then posts a request keyed
 * by the message's receive_id. The listener parses the JSON reply. On PROC_SUCCESS it maps the
 * data object into a SystemMessageDetailBean and fills the title, time and HTML content. An
 * expired token sends the user to LoginActivity, and any other state shows the server's message as
 * a toast.
 */
package com.velvevo.ui.left;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.bean.home.SystemMessageBean;
import com.velvevo.bean.home.SystemMessageDetailBean;
import com.velvevo.ui.LoginActivity;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
import com.velvevo.view.RequestDailog;
import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SystemMessageDetailActivity extends AppCompatActivity implements View.OnClickListener{

    private SystemMessageBean systemMessageBean;

    /**
     * Intent extra key under which callers must put a Serializable SystemMessageBean;
     * getNetworkData reads its receive_id, so the extra has to be present.
     */
    private static final String SYSTEM_MESSAGE_BEAN = "systemMessageBean";
    private SubscriberOnNextListener<String> systemMessageDetail;
    /**
     * 请求后台的json字符串
     */
    private String sendData;

    private String message;
    private TextView tvContent;
    private TextView tvTime;
    private TextView tvTitle;
    private SystemMessageDetailBean systemMessageDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message_detail);

        MobclickAgent.onEvent(this,"消息详情");



        systemMessageBean = (SystemMessageBean) getIntent().getSerializableExtra(SYSTEM_MESSAGE_BEAN);

        // Must run before getNetworkData, because the ProgressSubscriber built there captures the
        // systemMessageDetail listener, which would otherwise still be null.
        dataCallBack();


        // Views are bound before the request starts so that setData finds them assigned when the
        // reply arrives.
        initView();

        getNetworkData();

        initData();
    }

    private void initView() {
        findViewById(R.id.left_systemmessagedetail_back).setOnClickListener(this);

        tvContent = findViewById(R.id.message_detail_content);
        tvTime = findViewById(R.id.message_detail_time);
        tvTitle = findViewById(R.id.message_detail_title);
    }

    private void initData() {
    }

    private void getNetworkData() {
        //显示加载弹框
        RequestDailog.showDialog(this,"");
        Map<String, String> map = new HashMap<String, String>();
        map.put("receive_id",systemMessageBean.getReceive_id());
        // The body is a one-key JSON object, for example {"receive_id":"42"} when the bean's id is
        // 42.
        sendData = JSON.toJSON(map).toString();
        HttpMethods.getInstance().systemMessageDetail(new ProgressSubscriber<String>(systemMessageDetail,this),sendData);
    }

    private void dataCallBack() {
        systemMessageDetail = (new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                // Closes the dialog opened in getNetworkData before any parsing, so it goes away
                // even when the reply fails to parse.
                RequestDailog.closeDialog();
                Log.e("系统消息详情的返回结果",resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);//原始的数据
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    jb.getString("token");
                    // PROC_SUCCESS is the only state whose data object is read as the message
                    // detail.
                    if ("PROC_SUCCESS".equals(state)){
                        JSONObject data = jb.getJSONObject("data");
                        // Skips binding when the data object renders as empty or as an empty
                        // array, leaving the views with their layout text.
                        if (data != null && !data.toString().equals("") && !data.toString().equals("[]")) {
                            systemMessageDetailBean = JSON.parseObject(data.toString(), SystemMessageDetailBean.class);
                            setData();

                        }

                    }else if ("TOKEN_EXPIRE".equals(state)){
                        // An expired token opens the login screen with the login flag set to true,
                        // while this activity stays in the back stack.
                        Intent intent = new Intent(SystemMessageDetailActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    }else {
                        Toast.makeText(SystemMessageDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e1){
                    Log.e("错误",e1.toString());
                }
            }
        });
    }

    private void setData() {
        // Content is rendered as HTML, so tags in the server text become styled spans rather than
        // literal text.
        tvContent.setText(Html.fromHtml(systemMessageDetailBean.getContent()));
        tvTime.setText(systemMessageDetailBean.getCreate_time());
        tvTitle.setText(systemMessageDetailBean.getTitle());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_systemmessagedetail_back:
                finish();
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("消息详情");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("消息详情");
        MobclickAgent.onPause(this);
    }
}
