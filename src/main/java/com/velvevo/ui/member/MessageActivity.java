/*
 * Lets the user write an SMS and send it either to a member group or to a single member, chosen by
 * the flag extra the caller passes. onCreate reads the extras, builds the two response callbacks,
 * binds the views and then fills the editor, so the callbacks exist before any send click uses
 * them. A send click URL-encodes the trimmed text and puts it in a JSON map with the target code
 * and the extent URL. It passes that map to HttpMethods together with the matching callback. Both
 * callbacks close the progress dialog, then finish with RESULT_OK on PROC_SUCCESS, open
 * LoginActivity on TOKEN_EXPIRE, and otherwise show the server message as a toast.
 */
package com.velvevo.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.ui.LoginActivity;
import com.velvevo.utils.HideSorftKeyBordUtils;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
import com.velvevo.view.RequestDailog;
import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MessageActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Intent extra keys the caller must use; the value under FLAG is compared with GROUP and
     * MEMBER to choose both the code extra to read and the endpoint to call.
     */
    private static final String GROUP_CD = "group_cd";
    private static final String GROUP = "group";
    private static final String FLAG = "flag";
    private static final String MEMBER = "member";
    private static final String MEMBER_CD = "member_cd";
    private static final String INFOR_SUBJECT="infor_subject";
    private static final String INFOR_URL="infor_url";
    /**
     * JSON request body built in onClick, rebuilt on every send.
     */
    private String sendData;
    private EditText etMessage;
    private TextView tvTextCount;
    /**
     * Server message from the latest response, shown as a toast when the state is neither success
     * nor token expiry.
     */
    private String message;
    /**
     * groupCd and memberCd keep their empty defaults unless the flag matches; only the code for
     * the chosen target is read from the intent.
     */
    private String groupCd="";
    private String flag="";
    private String memberCd="";
    private String inforSubject;
    private String inforUrl="";
    /**
     * Number of SMS pieces the text will be split into, counting 60 characters per piece and
     * rounding up.
     */
    private int msmNum=0;

    private SubscriberOnNextListener<String> sendSmsToMemberGroup;
    private SubscriberOnNextListener<String> sendSmsToMember;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        MobclickAgent.onEvent(this,"短信");
        flag=getIntent().getStringExtra(FLAG);
        inforSubject=getIntent().getStringExtra(INFOR_SUBJECT);
        inforUrl=getIntent().getStringExtra(INFOR_URL);
        if(GROUP.equals(flag)){
            groupCd=getIntent().getStringExtra(GROUP_CD);
        }
        if(MEMBER.equals(flag)){
            memberCd=getIntent().getStringExtra(MEMBER_CD);
        }
        // Callbacks are created before the views are bound, so a send click never passes a null
        // listener to ProgressSubscriber.
        dataCallBack();
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.message_back).setOnClickListener(this);
        findViewById(R.id.message_send).setOnClickListener(this);
        etMessage=findViewById(R.id.message_edit);
        tvTextCount=findViewById(R.id.message_text_count);
    }

    private void initData() {
        // The editor is filled only when a non-empty subject was passed; otherwise the counter
        // keeps the text from the layout.
        if(inforSubject!=null&&!inforSubject.equals("")){
            etMessage.setText(inforSubject);
            etMessage.setSelection(inforSubject.length());
            // Ceiling division: a 125-character subject gives 125/60 = 2, and the remainder 5 adds
            // one, so 3 messages; exactly 120 characters gives 2.
            msmNum=inforSubject.length()/60;
            if(inforSubject.length()%60!=0){
                msmNum=msmNum+1;
            }
            tvTextCount.setText("本消息将分为"+msmNum+"条短信发送");
        }
        // The listener is attached after the setText above, so filling the editor does not fire
        // it.
        etMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Recounts from the whole current text on each change, with the same rounding as
                // above; clearing the editor gives 0.
                msmNum = etMessage.getText().toString().length()/60;
                if (etMessage.getText().toString().length()%60!=0){
                    msmNum=msmNum+1;
                }
                tvTextCount.setText("本消息将分为"+msmNum+"条短信发送");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void dataCallBack() {
        sendSmsToMemberGroup=new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                // The dialog is closed first, so it is dismissed whatever state comes back.
                RequestDailog.closeDialog();
                Log.e("给群组发送短信的返回结果", resp_data.toString());
                try {
                    // getString throws if message, state or token is missing, and the catch below
                    // only logs, so no toast appears in that case.
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    String token = jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        Toast.makeText(MessageActivity.this,"发送成功",Toast.LENGTH_SHORT).show();
                        // RESULT_OK tells the launching screen the SMS went out; finish returns to
                        // it.
                        setResult(RESULT_OK);
                        finish();
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        // On token expiry this screen is not finished, so it stays beneath the
                        // login screen.
                        Intent intent = new Intent(MessageActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    }else{
                        Toast.makeText(MessageActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e1){
                    Log.e("错误",e1.toString());

                }
            }
        };
        // Same handling as the group callback; only the log tag differs.
        sendSmsToMember=new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                RequestDailog.closeDialog();
                Log.e("给单个会员发送短信的返回结果", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    String token = jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        Toast.makeText(MessageActivity.this,"发送成功",Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(MessageActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    }else{
                        Toast.makeText(MessageActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e1){
                    Log.e("错误",e1.toString());

                }
            }
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.message_back:
                HideSorftKeyBordUtils.hideSystemKeyBoard(MessageActivity.this, etMessage);
                finish();
                break;
            case R.id.message_send:
                // Text made only of whitespace counts as empty, matching the trimmed text that is
                // sent.
                if (etMessage.getText().toString().trim().equals("")){
                    Toast.makeText(this,"请输入短信内容",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog is closed by whichever callback receives the response.
                RequestDailog.showDialog(MessageActivity.this, "");
                String text=etMessage.getText().toString().trim();
                String sendSms = "";
                try {
                    // The content goes into the JSON already percent-encoded; for example a space
                    // becomes + and each non-ASCII character becomes %XX sequences of its UTF-8
                    // bytes.
                    sendSms = URLEncoder.encode(text, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The group target sends member_group_cd and the member target sends member_cd;
                // both send extent_url and content.
                if (GROUP.equals(flag)){
                    Map<String, String> map = new HashMap<>();
                    map.put("member_group_cd", groupCd);
                    map.put("extent_url", inforUrl);
                    map.put("content", sendSms);
                    sendData = JSON.toJSON(map).toString();
                    HttpMethods.getInstance().sendSmsToMemberGroup(new ProgressSubscriber<>(sendSmsToMemberGroup, this), sendData);
                }else if(MEMBER.equals(flag)){
                    Map<String, String> map = new HashMap<>();
                    map.put("member_cd", memberCd);
                    map.put("extent_url", inforUrl);
                    map.put("content", sendSms);
                    sendData = JSON.toJSON(map).toString();
                    Log.e("传的数据",sendData.toString());
                    HttpMethods.getInstance().sendSmsToMember(new ProgressSubscriber<>(sendSmsToMember, this), sendData);
                }
                // The keyboard is hidden as soon as the request is handed off; the response
                // arrives later through the callback.
                HideSorftKeyBordUtils.hideSystemKeyBoard(MessageActivity.this, etMessage);
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The page start and end calls are paired across onResume and onPause under the same page
        // name.
        MobclickAgent.onPageStart("短信"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("短信");
        MobclickAgent.onPause(this);
    }
}
