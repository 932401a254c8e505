// Stand-in for the Hyphenate chat SDK's EMClient: a chat service kept in this process.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMContactManager contactManager = new EMContactManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private volatile String currentUser;
    private String nick;

    public static EMClient getInstance() {
        return instance;
    }

    /**
     * Ignores the password and logs in at once on the caller's thread, while the SDK checks the
     * credentials with the server and answers on a background thread.
     */
    public void login(String userName, String password, EMCallBack callback) {
        currentUser = userName;
        for (EMConnectionListener listener : connectionListeners) listener.onConnected();
        callback.onSuccess();
    }

    public int logout(boolean unbindToken) {
        currentUser = null;
        nick = null;
        return 0;
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        logout(unbindToken);
        callback.onSuccess();
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean updateCurrentUserNick(String nickname) {
        nick = nickname;
        return currentUser != null;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /** The connection drops with this error code (206: logged in on another device); each listener hears it. */
    public void disconnect(int error) {
        for (EMConnectionListener listener : connectionListeners) listener.onDisconnected(error);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
