/*
 * Builds a login request from the username, password, app version name, a fixed client id and a
 * "model Android release" device string, and sends it through HttpMethods with a
 * ProgressSubscriber bound to the application context. The answer callback parses the JSON; only
 * when "state" is PROC_SUCCESS does it turn "data" into a LoginGuideBean and copy the username,
 * token, version and client id into DataUtils' static fields. Any other state, or any exception
 * while parsing, ends in loginFailed. The message field keeps the server's message, or a fixed
 * failure text after an exception, for getMessage to read once the listener has been called.
 */
package com.velvevo.ui._login_mvp_medol.model;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.velvevo.MyApplication;
import com.velvevo.bean.home.LoginGuideBean;
import com.velvevo.databean.LoginData;
import com.velvevo.utils.DataUtils;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;

import org.json.JSONObject;

/**
 * Logs in through authen.do and keeps the session values for the later calls.
 */
public class UserDh {
    private static final String CLIENT_ID = "android";
    /**
     * Written only inside the answer callback, so before the first answer it is null and
     * afterwards it holds the message of the latest answer.
     */
    private String message;

    public void logIn(final String username, String password, final OnLoginListener listener) {
        Context context = MyApplication.applicationContext;
        // Final so the callback can store it; it is null when the package lookup fails, and that
        // null is both sent and stored in DataUtils.
        final String version = getVersion(context);
        String deviceInfo = Build.MODEL + " Android " + Build.VERSION.RELEASE;
        LoginData loginData = new LoginData(username, password, version, CLIENT_ID, deviceInfo);
        SubscriberOnNextListener<String> loginListener = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                Log.e("登录的返回结果", resp_data);
                LoginGuideBean loginGuideBean = null;
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.optString("message");
                    // getString throws when "state" is absent, so the catch turns that case into a
                    // failure and replaces the message just read.
                    if ("PROC_SUCCESS".equals(jb.getString("state"))) {
                        loginGuideBean = JSON.parseObject(jb.getJSONObject("data").toString(), LoginGuideBean.class);
                        // These are written only after "data" has parsed; if "token" is missing,
                        // getString throws after access_key is already set and the catch reports
                        // failure.
                        DataUtils.access_key = username;
                        DataUtils.token = jb.getString("token");
                        DataUtils.version = version;
                        DataUtils.client_id = CLIENT_ID;
                    }
                } catch (Exception e) {
                    Log.e("错误", e.toString());
                    // Reset so that a bean parsed before a later step threw is not reported as a
                    // success.
                    loginGuideBean = null;
                    message = "登录失败";
                }
                if (loginGuideBean != null) {
                    listener.loginSuccess(loginGuideBean);
                } else {
                    listener.loginFailed();
                }
            }
        };
        HttpMethods.getInstance().getLoginData(new ProgressSubscriber<String>(loginListener, context), loginData);
    }

    /**
     * The server's message of the last answer.
     */
    public String getMessage() {
        return message;
    }

    private String getVersion(Context context) {
        try {
            // Any lookup exception is caught and gives null rather than failing the login.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }
}
