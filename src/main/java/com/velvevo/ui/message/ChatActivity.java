/*
 * Chat screen for one Hyphenate conversation, the one named by the "userId" intent extra. Each
 * message is one text row: own messages right aligned as plain text, others left aligned with the
 * sender's nickname in front, and non-text bodies shown as empty text. refresh reloads the whole
 * conversation, marks it read and scrolls to the end; it runs on resume, after each send, and when
 * a message from this user arrives. The message listener is registered in onResume and removed in
 * onPause, so messages arriving while paused are picked up by the next onResume. activityInstance
 * exposes the latest created screen statically.
 */
package com.velvevo.ui.message;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.velvevo.R;

import java.util.List;

/**
 * 聊天页: the messages with one member, and a field to send text.
 */
public class ChatActivity extends AppCompatActivity {
    /**
     * Set on each create and cleared on destroy only while it still points at this instance, so an
     * older screen's destroy cannot clear a newer one.
     */
    public static ChatActivity activityInstance;
    public String toChatUsername;

    private ListView listView;
    private EditText etContent;
    private ArrayAdapter<EMMessage> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        activityInstance = this;
        // Null when the extra is missing; getNickname then returns null for the title.
        toChatUsername = getIntent().getStringExtra("userId");

        TextView title = findViewById(R.id.chat_title);
        title.setText(getNickname(toChatUsername));
        findViewById(R.id.chat_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = findViewById(R.id.chat_list);
        etContent = findViewById(R.id.chat_input);
        adapter = new ArrayAdapter<EMMessage>(this, android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                EMMessage message = getItem(position);
                // A message with no sender counts as someone else's.
                boolean mine = message.getFrom() != null && message.getFrom().equals(EMClient.getInstance().getCurrentUser());
                String text = message.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) message.getBody()).getMessage() : "";
                // The separator is a full-width colon.
                view.setText(mine ? text : getNickname(message.getFrom()) + "：" + text);
                view.setGravity(mine ? Gravity.RIGHT | Gravity.CENTER_VERTICAL : Gravity.LEFT | Gravity.CENTER_VERTICAL);
                return view;
            }
        };
        listView.setAdapter(adapter);
        findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etContent.getText().toString();
                // Whitespace-only input is not sent, but sent text keeps its leading and trailing
                // spaces since content itself is not trimmed.
                if (TextUtils.isEmpty(content.trim())) {
                    return;
                }
                EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
                EMClient.getInstance().chatManager().sendMessage(message);
                etContent.setText("");
                refresh();
            }
        });
    }

    public String getToChatUsername() {
        return toChatUsername;
    }

    private String getNickname(String username) {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        // Without a profile provider, a null username, or a user with no nickname, the raw
        // username is shown.
        EaseUser user = provider == null || username == null ? null : provider.getUser(username);
        if (user != null && !TextUtils.isEmpty(user.getNickname())) {
            return user.getNickname();
        }
        return username;
    }

    private void refresh() {
        adapter.clear();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        // Null when no conversation exists for this user yet; the list then stays empty.
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
            adapter.addAll(conversation.getAllMessages());
        }
        adapter.notifyDataSetChanged();
        // Scrolls to the newest message.
        listView.setSelection(adapter.getCount() - 1);
    }

    private EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                // Stops after the first matching message because one refresh reloads the whole
                // conversation; runOnUiThread keeps the view updates on the UI thread whatever
                // thread delivers the callback.
                if (message.getUserName().equals(toChatUsername)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refresh();
                        }
                    });
                    return;
                }
            }
        }

        // Command messages, read and delivery acks, and message changes leave the list as it is.
        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activityInstance == this) {
            activityInstance = null;
        }
    }
}
