// Stand-in for EaseUI's EaseUI: holds the user profile provider and the new-message notifier.
package com.hyphenate.easeui.controller;

import android.util.Log;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;

public class EaseUI {
    private static final EaseUI instance = new EaseUI();

    private final EaseNotifier notifier = new EaseNotifier();
    private EaseUserProfileProvider userProvider;

    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }

    public static class EaseNotifier {
        public void onNewMsg(EMMessage message) {
            // Only logs here; EaseUI's notifier posts a system notification instead.
            Log.i("EaseNotifier", "new message from " + message.getFrom());
        }
    }

    public static EaseUI getInstance() {
        return instance;
    }

    public void setUserProfileProvider(EaseUserProfileProvider provider) {
        userProvider = provider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }
}
