// Stand-in for the Hyphenate chat SDK's EMMessage: one message kept in this process.
package com.hyphenate.chat;

public class EMMessage {
    private static long lastTime;

    String from;
    String to;
    private final EMMessageBody body;
    private final boolean received;
    private final long msgTime;
    private boolean unread;

    private EMMessage(String from, String to, EMMessageBody body, boolean received) {
        this.from = from;
        this.to = to;
        this.body = body;
        this.received = received;
        this.unread = received;
        synchronized (EMMessage.class) {
            lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
            msgTime = lastTime;
        }
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        // The sender stays null here, while the SDK sets it to the logged-in user.
        return new EMMessage(null, to, new EMTextMessageBody(content), false);
    }

    public static EMMessage createReceiveMessage(String from, EMMessageBody body) {
        return new EMMessage(from, null, body, true);
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getUserName() {
        return received ? from : to;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }
}
