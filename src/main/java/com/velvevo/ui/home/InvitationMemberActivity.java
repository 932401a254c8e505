/*
 * Shows a member-invitation screen that loads a QR image from the server, shares it through a
 * one-tap share panel and sends SMS invitations to numbers picked from the contacts. onCreate
 * builds the three response listeners, binds the views, then requests the QR image. Each request
 * wraps one of those listener fields in a ProgressSubscriber. The SMS path is a chain: the
 * SMS-status check, then the READ_CONTACTS permission if it is missing, then the contact picker,
 * then one invitation request per phone number of the chosen contact. Every response handler
 * parses the same message, state and token envelope and answers TOKEN_EXPIRE by opening
 * LoginActivity.
 */
package com.velvevo.ui.home;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.velvevo.R;
import com.velvevo.ui.LoginActivity;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
import com.velvevo.view.PromptBoxDialog;
import com.velvevo.view.RequestDailog;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Handles clicks on its own three views, dispatching on the view id.
 */
public class InvitationMemberActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Handles the SMS-status response; on success it starts the permission-then-picker chain
     * rather than sending anything itself.
     */
    private SubscriberOnNextListener<String> checkSMS;
    private ImageView erweimaImg;
    private SubscriberOnNextListener<String> findErWeiMa;
    private SubscriberOnNextListener<String> invitationSMS;
    /**
     * Server message from whichever response was parsed most recently; all three handlers
     * overwrite it, and their default branch toasts it.
     */
    private String message;
    private String sendData;
    /**
     * QR image address from the last successful QR response; showShare passes it as the share
     * image, so until that response arrives it is still null.
     */
    private String url;
    /**
     * Phone number of the current contact row with every space removed; this is the value that is
     * sent.
     */
    private String userNum;
    private String username;
    /**
     * Raw phone number of the current row, exactly as the contacts provider stores it.
     */
    private String usernumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_member);
        MobclickAgent.onEvent(this, "邀请会员");

        // The listeners must exist before any request, because each ProgressSubscriber is built
        // from the field's value at call time; initView also runs before the QR request, because
        // that response writes into erweimaImg.
        dataCallBack();
        initView();
        getNetworkData();
    }

    private void initView() {
        findViewById(R.id.home_invitation_member_back).setOnClickListener(this);
        findViewById(R.id.invitation_member_message).setOnClickListener(this);
        findViewById(R.id.invitation_member_share).setOnClickListener(this);
        erweimaImg = findViewById(R.id.invitation_member_erweima_img);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_invitation_member_back:
                finish();
                break;
            //短信邀请，先检查短信状态
            case R.id.invitation_member_message:
                // Sends an empty JSON body; no SMS is sent here, and the checkSMS handler decides
                // whether to go on to the contact picker.
                HttpMethods.getInstance().checkSmsStatus(new ProgressSubscriber<String>(checkSMS, this), "{}");
                break;
            case R.id.invitation_member_share:
                showShare();
                break;
        }
    }

    /**
     * 从服务器请求获取二维码
     */
    private void getNetworkData() {
        // This dialog is closed at the top of the findErWeiMa handler.
        RequestDailog.showDialog(this, "");
        HttpMethods.getInstance().findErWeiMa(new ProgressSubscriber<String>(findErWeiMa, this), "{}");
    }

    /**
     * 结果回调类
     */
    private void dataCallBack() {
        findErWeiMa = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                RequestDailog.closeDialog();
                Log.e("邀请会员二维码的返回结果", resp_data.toString());
                try {
                    // Unparsable text, or a missing message, state or token key, throws
                    // JSONException; the catch below only logs it, so the screen is left
                    // unchanged.
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    String token = jb.getString("token");
                    switch (state) {
                        case "PROC_SUCCESS":
                            // getJSONObject throws when data is absent or is not an object, which
                            // also ends in the catch.
                            JSONObject data = jb.getJSONObject("data");
                            if (data != null && !data.toString().equals("") && !data.toString().equals("[]")) {
                                url = data.getString("QRImageURL");
                                // With DiskCacheStrategy.ALL Glide keeps the image on disk, so
                                // reopening the screen with the same address can load it without
                                // the network.
                                Glide.with(InvitationMemberActivity.this).load(url)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(erweimaImg);
                            }
                            break;
                        // 用户登录过期 跳至登录界面
                        case "TOKEN_EXPIRE":
                            // The extra login=true goes to LoginActivity; this activity is not
                            // finished, so it stays beneath the login screen.
                            Intent intent = new Intent(InvitationMemberActivity.this, LoginActivity.class);
                            intent.putExtra("login", true);
                            startActivity(intent);
                            break;
                        default:
                            Toast.makeText(InvitationMemberActivity.this, message, Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    Log.e("错误", e.toString());
                }
            }
        };

        invitationSMS = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                RequestDailog.closeDialog();
                Log.e("邀请会员发送短信的返回结果", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    String token = jb.getString("token");
                    switch (state) {
                        case "PROC_SUCCESS":
                            // Shown once per successful response, so a contact with two numbers
                            // produces two requests and can show two dialogs.
                            new PromptBoxDialog(InvitationMemberActivity.this, "发送成功").show();
                            break;
                        // 用户登录过期 跳至登录界面
                        case "TOKEN_EXPIRE":
                            Intent intent = new Intent(InvitationMemberActivity.this, LoginActivity.class);
                            intent.putExtra("login", true);
                            startActivity(intent);
                            break;
                        default:
                            Toast.makeText(InvitationMemberActivity.this, message, Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    Log.e("错误", e.toString());
                }
            }
        };

        //检查短信状态，可用时申请读取联系人的权限并打开联系人选择
        checkSMS = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                Log.e("检查短信状态的返回结果", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    String token = jb.getString("token");
                    switch (state) {
                        case "PROC_SUCCESS":
                            // READ_CONTACTS is checked at run time; when it is missing, request
                            // code 1 routes the outcome to onRequestPermissionsResult, which opens
                            // the same picker if the user grants it.
                            if (ContextCompat.checkSelfPermission(InvitationMemberActivity.this,
                                    "android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(InvitationMemberActivity.this,
                                        new String[]{"android.permission.READ_CONTACTS"}, 1);
                            } else {
                                Log.e("授权成功了", "去授权");
                                // Request code 0 opens the contacts picker; onActivityResult does
                                // not check the code and handles any RESULT_OK result.
                                startActivityForResult(new Intent("android.intent.action.PICK",
                                        ContactsContract.Contacts.CONTENT_URI), 0);
                            }
                            break;
                        // 用户登录过期 跳至登录界面
                        case "TOKEN_EXPIRE":
                            Intent intent = new Intent(InvitationMemberActivity.this, LoginActivity.class);
                            intent.putExtra("login", true);
                            startActivity(intent);
                            break;
                        default:
                            Toast.makeText(InvitationMemberActivity.this, message, Toast.LENGTH_LONG).show();
                            break;
                    }
                } catch (Exception e) {
                    Log.e("错误", e.toString());
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick does nothing; the returned Uri names the
        // one contact chosen.
        if (resultCode == RESULT_OK) {
            ContentResolver contentResolver = getContentResolver();
            Uri contactData = data.getData();
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            // display_name and _id are read from the first row of the picked contact.
            cursor.moveToFirst();
            username = cursor.getString(cursor.getColumnIndex("display_name"));
            String contactId = cursor.getString(cursor.getColumnIndex("_id"));
            //该联系人的所有手机号
            Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    "contact_id = ?", new String[]{contactId}, null);
            while (phone.moveToNext()) {
                try {
                    usernumber = phone.getString(phone.getColumnIndex("data1"));
                    // Spaces are stripped, so "138 0000 1111" becomes "13800001111" and is sent as
                    // {"contacts":"13800001111"}; a number made only of spaces becomes empty and
                    // is skipped.
                    userNum = usernumber.replaceAll(" ", "");
                    if (!userNum.equals("")) {
                        Map<String, String> map = new HashMap<>();
                        map.put("contacts", userNum);
                        sendData = JSON.toJSON(map).toString();
                        Log.e("传的值", sendData.toString());
                        // Issues one invitation request per non-empty number inside the loop, back
                        // to back, without waiting for the responses. A failure while reading or
                        // sending one number is swallowed and the loop moves to the next row.
                        HttpMethods.getInstance().invitationSMS(new ProgressSubscriber<String>(invitationSMS, this), sendData);
                    }
                } catch (Exception e) {
                }
            }
            // The phone cursor is closed once all rows have been read.
            phone.close();
            // The managedQuery cursor is closed here only below API 14; from API 14 on it is left
            // to the activity that manages it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                cursor.close();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1, the READ_CONTACTS request from checkSMS, is handled. An empty
        // grantResults, as when the request is interrupted, counts as a refusal.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("授权成功了", "ok");
                startActivityForResult(new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI), 0);
            } else {
                Toast.makeText(this, "获取联系人的权限申请失败", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showShare() {
        // Initialises the share SDK on every tap before building the panel;
        // disableSSOWhenAuthorize turns off single sign-on when a share platform asks for
        // authorisation.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle("乐家1");
        oks.setText("乐家2");
        oks.setImageUrl(url);
        oks.show(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**
         * 友盟页面统计START
         */
        String from = "邀请会员";
        // The page start here and the page end in onPause use the same name, so each visible
        // period is recorded as one page view.
        MobclickAgent.onPageStart(from);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        String from = "邀请会员";
        /**
         * 友盟页面统计END
         */
        MobclickAgent.onPageEnd(from);
        MobclickAgent.onPause(this);
    }
}
