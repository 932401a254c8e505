/*
 * Lazily created singleton that holds the application context set by init and a list of activities
 * from which popActivity removes one.
 */
package com.velvevo.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat helper: keeps the application context and the chat screens that are in front.
 */
public class DemoHelper {
    private static DemoHelper instance;
    private Context appContext;
    private List<Activity> activityList = new ArrayList<Activity>();

    private DemoHelper() {
    }

    /**
     * Synchronized so concurrent first calls still create a single instance.
     */
    public synchronized static DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public void init(Context context) {
        // Prefers the application context so holding it does not keep an Activity alive; falls
        // back to the given context when that is null.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void popActivity(Activity activity) {
        // Removing an activity that is not in the list does nothing.
        activityList.remove(activity);
    }
}
