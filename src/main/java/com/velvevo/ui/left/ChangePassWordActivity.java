/*
 * Lets the logged-in user change their password with an SMS code. The screen shows the masked
 * phone number, requests a code while counting down 60 seconds on the send button, and submits the
 * new password together with the code after local checks pass. The send response stores the
 * server's code in captcha, and the submit checks compare the typed code against it. Because empty
 * input is rejected first and captcha starts empty, no submit can be sent until a send response
 * has arrived. Both response handlers are built in dataCallBack before any click can fire, and the
 * countdown timer is created with the activity and cancelled in onDestroy.
 */
package com.velvevo.ui.left;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.ui.LoginActivity;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChangePassWordActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * sendMsmCode is both the send button and the label that shows the countdown.
     */
    private TextView sendMsmCode,tvPhoneNum;
    private EditText putCode,putNewPwd,putResetNewPwd;
    private String message;
    private String startPhoneNum;
    private String endPhoneNum;
    private SubscriberOnNextListener<String> sendCaptchaMessage,changePwdSubmit;
    /**
     * Starts empty; empty input is rejected before this comparison, so no typed code matches until
     * a send response sets this field.
     */
    private String captcha ="";
    /**
     * JSON body built from a map in the submit branch of onClick.
     */
    private String sendData;//hashmap转成json串
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass_word);
        MobclickAgent.onEvent(this, "修改密码");
        dataCallBack();
        initView();
        initData();
    }

    private void initView()
    {
        findViewById(R.id.left_change_pwd_back).setOnClickListener(this);
        sendMsmCode = findViewById(R.id.change_pwd_send_verification_code);
        findViewById(R.id.change_pwd_send_verification_code).setOnClickListener(this);
        putCode = findViewById(R.id.change_pwd_put_code);
        putNewPwd = findViewById(R.id.change_pwd_put_new_pwd);
        putResetNewPwd = findViewById(R.id.change_pwd_put_reset_new_pwd);
        findViewById(R.id.change_pwd_submit_bt).setOnClickListener(this);
        tvPhoneNum = findViewById(R.id.change_pwd_phone_num);
    }

    private void initData()
    {
        // Masking keeps the first 3 and last 4 characters of any number with 8 or more characters,
        // e.g. "12345678901" becomes "123****8901" and "12345678" becomes "123****5678"; shorter
        // numbers are shown as they are.
        if(LoginActivity.loginGuideBean!=null&&LoginActivity.loginGuideBean.getPhone()!=null)
        {
            if(LoginActivity.loginGuideBean.getPhone().length()>7)
            {
                startPhoneNum = LoginActivity.loginGuideBean.getPhone().substring(0,3);
                // substring(length-4, length) takes the last four characters.
                endPhoneNum = LoginActivity.loginGuideBean.getPhone().substring(LoginActivity.loginGuideBean.getPhone().length()-4,LoginActivity.loginGuideBean.getPhone().length());
                tvPhoneNum.setText(startPhoneNum+"****"+endPhoneNum);
            }
            else
            {
                // Numbers of 7 characters or fewer are too short to keep 3 plus 4 characters, so
                // they are shown unmasked.
                tvPhoneNum.setText(LoginActivity.loginGuideBean.getPhone());
            }

        }
    }

    private void dataCallBack()
    {
        sendCaptchaMessage = new SubscriberOnNextListener<String>()
        {

            @Override
            public void onNext(String resp_data)
            {
                Log.e("发送短信验证码的返回结果",resp_data.toString());
                try
                {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");//成功或者失败原因
                    String state = jb.getString("state");//成功或者失败的编码
                    String token = jb.getString("token");//令牌
                    if("PROC_SUCCESS".equals(state))
                    {
                        JSONObject data = jb.getJSONObject("data");
                        if(data!=null&&!data.toString().equals("")&&!data.toString().equals("[]"))
                        {
                            // Saved so the submit branch can check the typed code locally before
                            // calling the server.
                            captcha = data.getString("captcha");
                        }
                    }
                    else if ("TOKEN_EXPIRE".equals(state))
                    {
                        // Same token-expiry handling as the submit response: the login screen is
                        // opened with the "login" extra set to true.
                        Intent intent = new Intent(ChangePassWordActivity.this, LoginActivity.class);
                        intent.putExtra("login",true);
                        startActivity(intent);
                    }
                    else
                    {
                        Toast.makeText(ChangePassWordActivity.this,message,Toast.LENGTH_SHORT).show();
                    }

                }
                catch ( Exception e)
                {
                    Log.e("错误",e.toString());
                }
            }
        };

        changePwdSubmit = new SubscriberOnNextListener<String>()
        {
            @Override
            public void onNext(String resp_data)
            {
                Log.e("修改密码提交的返回结果",resp_data.toString());
                try
                {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");//成功或者失败原因
                    String state = jb.getString("state");//成功或者失败的编码
                    String token = jb.getString("token");//令牌
                    if("PROC_SUCCESS".equals(state))
                    {
                        JSONObject data = jb.getJSONObject("data");
                        if(data!=null&&!data.toString().equals("")&&!data.toString().equals("[]"))
                        {
                            // Any result other than "0" or "1" shows no toast, and in every case
                            // the screen stays open.
                            String resultData = data.getString("result");//0 代表失败 1 代表成功
                            if(resultData.equals("0"))
                            {
                                Toast.makeText(ChangePassWordActivity.this,"操作失败",Toast.LENGTH_SHORT).show();
                            }
                            else if (resultData.equals("1"))
                            {
                                Toast.makeText(ChangePassWordActivity.this,"操作成功",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    else if ("TOKEN_EXPIRE".equals(state))
                    {
                        Intent intent = new Intent(ChangePassWordActivity.this, LoginActivity.class);
                        intent.putExtra("login",true);
                        startActivity(intent);
                    }
                    else
                    {
                        Toast.makeText(ChangePassWordActivity.this,message,Toast.LENGTH_SHORT).show();
                    }

                }
                catch ( Exception e)
                {
                    Log.e("错误",e.toString());
                }
            }
        };
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.left_change_pwd_back:
                finish();
                break;
            case R.id.change_pwd_send_verification_code://发送短信验证码
                    // The button stays disabled until the timer's onFinish re-enables it, and the
                    // countdown runs whatever the send response turns out to be.
                    view.setEnabled(false);
                    timer.start();
                    HttpMethods.getInstance().sendCaptchaMessage(new ProgressSubscriber<String>(sendCaptchaMessage,this),"{}");
                break;
            case R.id.change_pwd_submit_bt:
                // The checks run in order and stop at the first failure with its own toast. All
                // comparisons use trimmed text, so leading and trailing spaces are ignored, and
                // the trimmed password is what gets sent.
                if(putCode.getText().toString().trim().equals(""))
                {
                    Toast.makeText(this,"请输入验证码",Toast.LENGTH_SHORT).show();
                }
                else if(!putCode.getText().toString().trim().equals(captcha))
                {
                    Toast.makeText(this,"验证码有误",Toast.LENGTH_SHORT).show();
                }
                else if(putNewPwd.getText().toString().trim().equals(""))
                {
                    Toast.makeText(this,"请输入新密码",Toast.LENGTH_SHORT).show();
                }
                else if(putResetNewPwd.getText().toString().trim().equals(""))
                {
                    Toast.makeText(this,"请再次输入新密码",Toast.LENGTH_SHORT).show();
                }
                else if(!putResetNewPwd.getText().toString().trim().equals(putNewPwd.getText().toString().trim()))
                {
                    Toast.makeText(this,"两次密码不一样，重新输入",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Builds the body {"password": ..., "captcha": ...} and serialises it with
                    // fastjson.
                    Map<String,String> map = new HashMap<>();
                    map.put("password",putNewPwd.getText().toString().trim());
                    map.put("captcha",putCode.getText().toString().trim());
                    sendData = JSON.toJSON(map).toString();
                    HttpMethods.getInstance().changePwdSubmit(new ProgressSubscriber<String>(changePwdSubmit,this),sendData);
                }
                break;
        }
    }

    /**
     * Counts 60000 ms in 1000 ms steps. The label shows whole seconds by integer division, e.g.
     * 59500 ms left shows "59秒".
     */
    CountDownTimer timer = new CountDownTimer(60000,1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            sendMsmCode.setText(millisUntilFinished/1000+"秒");
        }

        @Override
        public void onFinish() {
            // Re-enables the button and restores its label once the 60 seconds are up.
            sendMsmCode.setEnabled(true);
            sendMsmCode.setText("发送验证码");
        }
    };

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancelled so that ticks stop updating the label after the activity is destroyed.
        timer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("修改密码"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("修改密码"); // 保证 onPageEnd 在 MobclickAgent.onPause 之前调用
        MobclickAgent.onPause(this);
    }
}
