/*
 * Shows one common question and its answer. onCreate reads the id passed by the list screen,
 * builds the reply listener, binds the two text views and requests the detail for that id. On
 * success, the reply's data object is parsed into a bean, and setData copies its question and
 * answer fields into the views. An expired token opens the login screen; any other state shows the
 * server message as a toast.
 */
package com.velvevo.ui.left;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.bean.home.AlwaysQuestionsDetailBean;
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

/**
 * 常见问题的详情
 */

public class AlwaysQuestionDetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Must equal the key the list screen uses when it puts the id into the intent.
     */
    private static final String ALWAYS_QUESTION_ID = "always_question_id";

    private TextView tvDetail,tvPrompt;

    private String sendData;
    private SubscriberOnNextListener<String> alwaysQuestionDetail;
    private AlwaysQuestionsDetailBean alwaysQuestionsDetailBean;
    /**
     * Null when the intent has no such extra; the value is sent to the server as it is.
     */
    private String id;   //与常见问题共用一个标示符
    private String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_always_question_detail);

        MobclickAgent.onEvent(this,"常见问题");  //友盟统计"常见问题"界面。

        id=getIntent().getStringExtra(ALWAYS_QUESTION_ID);
        dataCallBack();   //获取接口
        initView(); // 初始化控件
        initData();
        getNetworkData();
    }

    private void initView(){
        findViewById(R.id.always_question_detail_back).setOnClickListener(this);
        tvDetail=findViewById(R.id.always_question_detail_content);
        tvPrompt=findViewById(R.id.always_question_detail_prompt);
    }

    private void initData(){
    }

    private void getNetworkData(){
        RequestDailog.showDialog(AlwaysQuestionDetailActivity.this, "");
        // 服务器要求发送的数据
        Map<String, String> map = new HashMap<String, String>();
        // The request body is a JSON object with the single field id, for example {"id":"5"}.
        map.put("id",id);
        sendData = JSON.toJSON(map).toString();
        HttpMethods.getInstance().alwaysQuestionDetail(new ProgressSubscriber<String>(alwaysQuestionDetail,
                AlwaysQuestionDetailActivity.this), sendData);
    }

    private void dataCallBack(){
        alwaysQuestionDetail=new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                // Runs first, so the dialog opened in getNetworkData closes even if the parsing
                // below fails.
                RequestDailog.closeDialog();
                Log.e("常见问题详情的返回结果",resp_data.toString());
                try{
                    JSONObject jb=new JSONObject(resp_data);
                    message=jb.getString("message");
                    String state=jb.getString("state");
                    jb.getString("token");
                    if("PROC_SUCCESS".equals(state)){
                        // getJSONObject throws if data is missing or is not an object, and that
                        // case falls to the catch block.
                        JSONObject data=jb.getJSONObject("data");
                        if(data!=null&&!data.toString().equals("")&&!data.toString().equals("[]")){
                            alwaysQuestionsDetailBean= JSON.parseObject(data.toString(),
                                    AlwaysQuestionsDetailBean.class);
                            // setData runs only after the bean is assigned, because it reads the
                            // bean's fields.
                            setData();
                        }
                    }else if("TOKEN_EXPIRE".equals(state)){
                        Intent intent=new Intent(AlwaysQuestionDetailActivity.this,LoginActivity.class);
                        intent.putExtra("login",true);
                        startActivity(intent);
                    }else {
                        Toast.makeText(AlwaysQuestionDetailActivity.this,message,Toast.LENGTH_SHORT).show();
                        //加载失败的情况，请查看加载失败的原因
                    }
                }
                catch(Exception e){
                    // On any error the views keep their layout text; the exception is only logged.
                    Log.e("错误",e.toString());
                }
            }
        };
    }

    private void setData(){
        // The question text goes into tvDetail and the answer text into tvPrompt.
        tvDetail.setText(alwaysQuestionsDetailBean.getFaq_q());
        tvPrompt.setText(alwaysQuestionsDetailBean.getFaq_a());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.always_question_detail_back:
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
