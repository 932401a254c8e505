/*
 * Sets up the process-wide application object and the chat SDK. On start it turns off the
 * analytics library's automatic per-Activity duration tracking, stores itself in static fields for
 * global access, initialises the helper and EaseUI, and registers a profile provider that builds
 * chat users from MainActivity's member map. It then logs the chat client out and registers a
 * connection listener that repeats the same logout on one disconnect code. MultiDex is installed
 * in attachBaseContext, which runs before onCreate.
 */
package com.velvevo;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.velvevo.bean.member.GuideMemberBean;
import com.velvevo.ui.MainActivity;
import com.velvevo.utils.DemoHelper;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.umeng.analytics.MobclickAgent;

public class MyApplication extends Application {

    private EaseUI easeUI;
    /**
     * Static so code without a Context can reach the application; it stays null until onCreate has
     * run.
     */
    public static Context applicationContext;
    private static MyApplication instance;
    @Override
    public void onCreate() {
        super.onCreate();

        MobclickAgent.openActivityDurationTrack(false);

        // Both statics are assigned before the helper's init, so they are already set while that
        // init runs.
        instance = this;
        applicationContext = this;
        DemoHelper.getInstance().init(applicationContext);
        /**
         * 初始化环信
         */
        easeUI = EaseUI.getInstance();

        // EaseUI calls this provider with a username whenever it needs a display name or avatar;
        // getUserInfo does the lookup.
        easeUI.setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                return getUserInfo(username);
            }
        });

        // The chat client is logged out at every app start, first without a callback and then
        // again with one whose methods only log; true is the SDK's flag to unbind the push token.
        EMClient.getInstance().logout(true);

        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.e("退出", "退出成功");
            }

            @Override
            public void onProgress(int progress, String status) {
                Log.e("退出", "正在退出");
            }

            @Override
            public void onError(int code, String message) {
                Log.e("退出", "失败");
            }
        });
        //设置连接监听器

        EMClient.getInstance().addConnectionListener(new EMConnectionListener() {
            // Both listener callbacks only log or log out; neither touches UI, so no thread switch
            // is made here.
            @Override
            public void onConnected() {
                Log.e("其 e ", "连接了");
            }

            @Override
            public void onDisconnected(int error) {
                // Only error 206 (帐号在其他设备登录) logs the user out of chat, the same way as at
                // startup; other disconnects, such as a network change, keep the login.
                if (error != 206) {
                    return;
                }
                Log.e("App其他设备上登录", "其他设备登录了");

                EMClient.getInstance().logout(true);
                EMClient.getInstance().logout(true, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        Log.e("退出", "App退出成功");
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                        Log.e("退出", "App正在退出");
                    }

                    @Override
                    public void onError(int code, String message) {
                        Log.e("退出", "App失败");
                    }
                });
            }
        });

    }

    /**
     * Returns null if called before onCreate.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * The name is lowercased before lookup, so keys in MainActivity.mapmember must be lowercase;
     * for example "Guide01" is looked up as "guide01". A name with no entry still yields a user
     * carrying only that name, and a null name throws at toLowerCase.
     */
    private EaseUser getUserInfo(String name) {
        EaseUser easeUser = null;
        name = name.toLowerCase();
        Log.e("是哪个传进来的", "" + name);
        // MainActivity.mapmember is a static map read here, so it must be non-null whenever EaseUI
        // asks for a profile.
        GuideMemberBean guideMemberBean = MainActivity.mapmember.get(name);
        Log.e("设置的map信息", "" + MainActivity.mapmember.toString());
        if(guideMemberBean == null) {
            easeUser = new EaseUser(name);
        } else {
            easeUser = new EaseUser(name);
            easeUser.setAvatar(guideMemberBean.getAvatarURLPath());
            easeUser.setNickname(guideMemberBean.getNickname());
        }

        return easeUser;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing here, before onCreate, lets classes from secondary dex files load once the
        // application starts running.
        MultiDex.install(base);
    }
}
