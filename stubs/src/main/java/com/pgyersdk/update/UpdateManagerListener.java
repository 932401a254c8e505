// Stand-in for the Pgyer SDK's UpdateManagerListener: the update check's answer and its helpers.
package com.pgyersdk.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UpdateManagerListener {
    public abstract void onUpdateAvailable(String result);

    public abstract void onNoUpdateAvailable();

    public static AppBean getAppBeanFromString(String result) {
        AppBean bean = new AppBean();
        try {
            bean.setDownloadURL(new JSONObject(result).optString("downloadURL", null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    public static void startDownloadTask(Activity activity, String downloadURL) {
        // Opens the address with ACTION_VIEW instead of downloading the package as the Pgyer SDK
        // does.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadURL)));
    }
}
