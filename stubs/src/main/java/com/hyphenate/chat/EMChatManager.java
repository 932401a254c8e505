// Stand-in for the Hyphenate chat SDK's EMChatManager: each user's conversations, kept in memory.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps conversations in memory only, per current user: loadAllConversations does nothing, unlike
 * Hyphenate, which loads them from its local database; sendMessage only files the message locally,
 * with no network send or status callback; and deleteConversation ignores deleteMessages.
 */
public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> byUser = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public void loadAllConversations() {
    }

    private Map<String, EMConversation> mine() {
        String user = EMClient.getInstance().getCurrentUser();
        Map<String, EMConversation> map = byUser.get(user);
        if (map == null) {
            map = new LinkedHashMap<>();
            byUser.put(user, map);
        }
        return map;
    }

    private synchronized void store(EMMessage message) {
        String userName = message.getUserName();
        EMConversation conversation = mine().get(userName);
        if (conversation == null) {
            conversation = new EMConversation(userName, EMConversation.EMConversationType.Chat);
            mine().put(userName, conversation);
        }
        conversation.appendMessage(message);
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(mine());
    }

    public synchronized EMConversation getConversation(String userName) {
        return mine().get(userName);
    }

    public synchronized boolean deleteConversation(String userName, boolean deleteMessages) {
        return mine().remove(userName) != null;
    }

    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : mine().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public void sendMessage(EMMessage message) {
        message.from = EMClient.getInstance().getCurrentUser();
        store(message);
    }

    public void receive(EMMessage message) {
        message.to = EMClient.getInstance().getCurrentUser();
        List<EMMessage> messages = Collections.singletonList(message);
        if (message.getBody() instanceof EMCmdMessageBody) {
            for (EMMessageListener listener : listeners) listener.onCmdMessageReceived(messages);
            return;
        }
        store(message);
        for (EMMessageListener listener : listeners) listener.onMessageReceived(messages);
    }
}
