/*
 * Settings screen that shows the app's cache size and routes every tap through one onClick switch
 * on the view id. The switch handles back, password change, cache cleaning, calling support, the
 * about page, logout and the update check. Cache cleaning and calling both go through confirmation
 * dialogs whose listeners do the work, and the cache label is measured again after cleaning.
 * Logout signs out of the EMClient chat session, blanks the saved access_key and password in the
 * "lock" preferences, and restarts at LoginActivity in a fresh task. The update check registers a
 * PgyUpdateManager listener that offers a download when a newer version exists.
 */
package com.velvevo.ui.left;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.ui.LoginActivity;
import com.velvevo.utils.DataCleanManager;
import com.velvevo.view.PromptBox2Dialog;
import com.velvevo.view.PromptBox3Dialog;
import com.velvevo.view.PromptBox5Dialog;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.umeng.analytics.MobclickAgent;

public class SystemSetAcitivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shows the formatted total cache size; its current text is also embedded in the clear-cache
     * prompt.
     */
    private TextView tvCacheSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_set_acitivity);

        MobclickAgent.onEvent(this, "系统设置");

        initView();


        initData();
    }


    private void initView() {
        findViewById(R.id.left_systemset_back).setOnClickListener(this);
        findViewById(R.id.system_set_exit).setOnClickListener(this);
        findViewById(R.id.system_set_change_pwd).setOnClickListener(this);
        tvCacheSize = findViewById(R.id.system_set_cache_size);
        findViewById(R.id.system_set_clean_cache).setOnClickListener(this);
        findViewById(R.id.system_set_service_telnum).setOnClickListener(this);
        findViewById(R.id.about_velvevo).setOnClickListener(this);

        //版本更新的更新
        findViewById(R.id.system_set_update).setOnClickListener(this);
    }

    private void initData() {


        // Any failure while measuring the cache is swallowed, leaving the label with its layout
        // text.
        try {
            String size = DataCleanManager.getTotalCacheSize(SystemSetAcitivity.this);
            Log.e("size大小", size);
            tvCacheSize.setText(size);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {
            case R.id.left_systemset_back:
                finish();
                break;

            //修改登陆密码
            case R.id.system_set_change_pwd:
                intent = new Intent(this, ChangePassWordActivity.class);
                startActivity(intent);
                break;

            //清理缓存
            case R.id.system_set_clean_cache:
                // The prompt uses the label as it reads now, so a label of 2.5MB yields the text
                // 确定清除2.5MB缓存.
                new PromptBox2Dialog(this, "确定清除" + tvCacheSize.getText().toString() + "缓存", new PromptBox2Dialog.PromptBoxListener() {

                    @Override
                    public void promptMessage() {
                        // Runs only after the user confirms; both cleaning calls finish before the
                        // size is measured again, so the label reflects the cleaned state.
                        DataCleanManager.cleanApplicationData(SystemSetAcitivity.this);
                        DataCleanManager.clearAllCache(SystemSetAcitivity.this);
                        try {
                            String size = DataCleanManager.getTotalCacheSize(SystemSetAcitivity.this);
                            tvCacheSize.setText(size);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }).show();


                break;

            //拨打客服电话
            case R.id.system_set_service_telnum:
                // The number comes from the static loginGuideBean on LoginActivity, which must
                // already be set, and it needs at least seven characters for the substrings below.
                String servicePhone = LoginActivity.loginGuideBean.getService_phone();

                // Splits the number 3-4-rest for display only, so 13812345678 becomes
                // 138-1234-5678; the dialled URI uses the unsplit number.
                final String firstPart = servicePhone.substring(0, 3);
                final String middlePart = servicePhone.substring(3, 7);
                final String lastPart = servicePhone.substring(7, servicePhone.length());
                new PromptBox3Dialog(this, firstPart + "-" + middlePart + "-" + lastPart, new PromptBox3Dialog.PromptBoxListener() {
                    @Override
                    public void promptMessage() {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + servicePhone));

                        // ACTION_CALL dials directly and needs CALL_PHONE; without a granted
                        // permission the confirmation does nothing, and no permission request is
                        // made.
                        if (ActivityCompat.checkSelfPermission(SystemSetAcitivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {

                            startActivity(intent);
                        }
                    }
                }).show();
                break;

            //关于页面
            case R.id.about_velvevo:
                intent = new Intent(this, AboutGoldGuideActivity.class);
                startActivity(intent);
                break;

            //退出登陆
            case R.id.system_set_exit:


                // 退出登录
                EMClient.getInstance().logout(true);
                // The callback only logs the outcome; the preference clearing and navigation below
                // run at once without waiting for it.
                EMClient.getInstance().logout(true, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        Log.e("退出", "退出成功");
                    }

                    @Override
                    public void onProgress(int i, String s) {
                        Log.e("退出", "正在退出");
                    }

                    @Override
                    public void onError(int i, String s) {
                        Log.e("退出", "失败");
                    }
                });


                //因为点击了退出所以需要将本地保存的登陆的用户相关的信息清空
                SharedPreferences lockDataSet = SystemSetAcitivity.this.getSharedPreferences("lock", Context.MODE_APPEND);
                SharedPreferences.Editor editor = lockDataSet.edit();
                // Overwrites access_key and password with empty strings instead of removing the
                // keys.
                editor.putString("access_key", "");
                editor.putString("password","");
                // commit writes synchronously, so the blanked values are stored before
                // LoginActivity starts.
                editor.commit();



                intent = new Intent(this, LoginActivity.class);
                // Passes login=false, unlike the expired-token path in
                // SystemMessageDetailActivity, which passes true.
                intent.putExtra("login", false);
                // CLEAR_TASK together with NEW_TASK drops every activity in the current task, so
                // Back from the login screen cannot return to settings.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;

            //版本更新
            case R.id.system_set_update:

                //1.首先我们使用蒲公英的Api来检测自己有没有更新
                //2.如果发现有新的版本,确认后从蒲公英那里下载最新的app并且安装


                PgyUpdateManager.register(SystemSetAcitivity.this,new UpdateManagerListener() {

                     @Override
                     public void onUpdateAvailable(final String result) {

                        //将新版本信息封装到AppBean中
                        final AppBean appBean = getAppBeanFromString(result);
                        // The download starts only after the user confirms this dialog, using the
                        // download URL from the AppBean parsed out of the update result.
                        new PromptBox5Dialog(SystemSetAcitivity.this, "确认更新？", new PromptBox5Dialog.PromptBoxListener() {
                            @Override
                            public void promptMessage() {
                                // startDownloadTask and getAppBeanFromString are called
                                // unqualified inside the anonymous UpdateManagerListener, so they
                                // resolve through that listener type.
                                startDownloadTask(
                                        SystemSetAcitivity.this,
                                        appBean.getDownloadURL());
                            }
                        }).show();
                     }

                     @Override
                     public void onNoUpdateAvailable() {
                         // Shown when the check finds no newer version; a new listener is
                         // registered on every tap of the update row.
                         Toast.makeText(SystemSetAcitivity.this, "当前版本已经是最新版本", Toast.LENGTH_LONG).show();
                     }
                });

                break;
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing pairs with onPageEnd in onPause under the same page name, so each visible
        // period is reported once.
        MobclickAgent.onPageStart("系统设置");
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("系统设置");
        MobclickAgent.onPause(this);
    }
}
