/*
 * Edits the remark text for one member. The screen is filled from the remark_detail extra, and on
 * save it sends member_cd and the trimmed text as cmt through HttpMethods.editMemberCmt. The
 * callback closes the progress dialog. On PROC_SUCCESS with data.result equal to "1", it returns
 * the trimmed text to the caller under remark_content with RESULT_OK and finishes. A result of "0"
 * shows a failure toast and keeps the screen open.
 */
package com.velvevo.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.velvevo.R;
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

public class RemarkDetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * REMARK_CMT holds the result extra key remark_content, which the caller reads back; MEMBER_CD
     * serves both as the intent key and as the request field name.
     */
    private static final String REMARK_DETAIL = "remark_detail";
    private static final String MEMBER_CD = "member_cd";
    private static final String REMARK_CMT = "remark_content";
    private EditText etRemark;
    private String remarkDetail;
    private String memberCd;
    private String message;
    private String sendData;
    private SubscriberOnNextListener<String> editMemberCmt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark_detail);
        MobclickAgent.onEvent(this,"备注详情");
        remarkDetail=getIntent().getStringExtra(REMARK_DETAIL);
        memberCd=getIntent().getStringExtra(MEMBER_CD);
        dataCallBack();
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.remark_detail_back).setOnClickListener(this);
        findViewById(R.id.remark_detail_save).setOnClickListener(this);
        etRemark=findViewById(R.id.remark_detail_edit);
    }

    private void initData() {
        // TextView shows a null extra as empty text, and the length check means setSelection runs
        // only when there is text to place the cursor after.
        etRemark.setText(remarkDetail);
        if(etRemark.getText().length()>0){
            etRemark.setSelection(etRemark.getText().length());
        }
    }

    private void dataCallBack(){
        editMemberCmt=new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                RequestDailog.closeDialog();
                Log.e("编辑备注的返回结果", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    String token = jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        // result is compared as a string; any value other than "0" or "1" neither
                        // toasts nor finishes.
                        JSONObject data=jb.getJSONObject("data");
                        String result=data.getString("result");
                        if(result.equals("0")){
                            Toast.makeText(RemarkDetailActivity.this,"添加失败",Toast.LENGTH_SHORT).show();
                        }else if(result.equals("1")){
                            Intent intent=new Intent();
                            // The text is read from the editor again when the response arrives and
                            // trimmed the same way as in the request.
                            intent.putExtra(REMARK_CMT,etRemark.getText().toString().trim());
                            setResult(RESULT_OK,intent);
                            finish();
                        }
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        // On token expiry this screen is not finished, so it stays beneath the
                        // login screen.
                        Intent intent = new Intent(RemarkDetailActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    }else{
                        Toast.makeText(RemarkDetailActivity.this, message, Toast.LENGTH_SHORT).show();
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
            case R.id.remark_detail_back:
                finish();
                break;
            case R.id.remark_detail_save:
                // Save has no empty check, so a blank editor is sent as an empty cmt.
                RequestDailog.showDialog(RemarkDetailActivity.this, "");
                Map<String, String> map = new HashMap<>();
                map.put(MEMBER_CD, memberCd);
                map.put("cmt", etRemark.getText().toString().trim());
                sendData = JSON.toJSON(map).toString();
                HttpMethods.getInstance().editMemberCmt(new ProgressSubscriber<>(editMemberCmt, this), sendData);
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("备注详情"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("备注详情");
        MobclickAgent.onPause(this);
    }
}
