/*
 * Collects feedback text, rejects it when blank, and posts it as a JSON object with a single
 * "content" key. The reply's state and data.result choose among a failure toast, a thank-you
 * dialog that closes the page when acknowledged, a jump to login, or a toast of the server's
 * message. The loading dialog opened on submit is closed as the first step of the response
 * handler. onCreate builds that handler before any click can send a request. The text field starts
 * without a visible cursor; a tap on it clears the hint and shows the cursor.
 */
package com.velvevo.ui.left;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.ui.LoginActivity;
import com.velvevo.utils.HideSorftKeyBordUtils;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
import com.velvevo.view.PromptBox4Dialog;
import com.velvevo.view.PromptBoxDialog;
import com.velvevo.view.RequestDailog;
import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 意见反馈Activity
 */
public class FeedBackActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * 控件所需
     */
    private EditText etContent;

    /**
     * 接口所需
     */
    private String sendData;
    /**
     * One listener, built in onCreate, serves every submit; each submit wraps it in a fresh
     * ProgressSubscriber.
     */
    private SubscriberOnNextListener<String> addSuggest;

    /**
     * Json解析所需
     */
    private String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        //设置点击活动个数的统计
        MobclickAgent.onEvent(this, "意见反馈");
        dataCallBack();
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        findViewById(R.id.feed_back_back).setOnClickListener(this);
        findViewById(R.id.feed_back_submit).setOnClickListener(this);
        etContent = findViewById(R.id.feed_back_content);
        // The cursor stays hidden until the field is tapped; see the feed_back_content case in
        // onClick.
        etContent.setCursorVisible(false);
        etContent.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
    }

    private void dataCallBack() {
        addSuggest = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                // Closed before parsing, so a malformed reply that ends in the catch still removes
                // the loading dialog.
                RequestDailog.closeDialog();
                Log.e("意见反馈的返回结果", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    String token = jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        JSONObject data = jb.getJSONObject("data");
                        if (data != null && !data.toString().equals("") && !data.toString().equals("[]")) {
                            // getString throws when result is absent; the outer catch then only
                            // logs the error.
                            String result = data.getString("result");
                            //result :0 : 服务器操作失败 : 1 : 服务器操作成功
                            if (result.equals("0")) {
                                Toast.makeText(FeedBackActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                            } else if (result.equals("1")) {
                                // The page closes only when the user confirms this dialog, through
                                // promptMessage calling finish.
                                new PromptBox4Dialog(FeedBackActivity.this,"感谢您提出的宝贵意见", new PromptBox4Dialog.PromptBoxListener() {
                                    @Override
                                    public void promptMessage() {
                                        finish();
                                    }
                                }).show();
                            }

                        }
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(FeedBackActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(FeedBackActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Log.e("错误",e.toString());
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feed_back_back://返回按钮
                // Hides the keyboard for etContent before finishing.
                HideSorftKeyBordUtils.hideSystemKeyBoard(this,etContent);
                finish();
                break;
            case R.id.feed_back_submit://提交
                // Trimmed first, so input made only of spaces becomes "" and is rejected with a
                // prompt; no request is sent.
                String content = etContent.getText().toString().trim();
                if (content.equals("")) {
                    new PromptBoxDialog(this,"反馈内容不能为空").show();
                    return;
                }
                // Shown before the request and dismissed at the start of onNext.
                RequestDailog.showDialog(this, "");
                Map<String, String> map = new HashMap<>();
                map.put("content",content);
                sendData = JSON.toJSON(map).toString();
                HttpMethods.getInstance().addSuggest(new ProgressSubscriber<>(addSuggest, FeedBackActivity.this), sendData);
                break;
            case R.id.feed_back_content://输入框
                // Removing the hint and showing the cursor on tap replaces the hidden-cursor state
                // set in initView.
                etContent.setHint(null);
                etContent.setCursorVisible(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("意见反馈"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("意见反馈");
        MobclickAgent.onPause(this);
    }


}
