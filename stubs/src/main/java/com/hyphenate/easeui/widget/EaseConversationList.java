// Stand-in for EaseUI's EaseConversationList: a ListView of conversations with name, avatar and unread count.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.CircleTransform;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.List;

public class EaseConversationList extends ListView {
    private final List<EMConversation> conversations = new ArrayList<>();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows show only avatar, name and unread count; EaseUI's rows also show the last
            // message and its time.
            LinearLayout row = (LinearLayout) (convertView != null ? convertView : newRow());
            ImageView avatarView = (ImageView) row.getChildAt(0);
            TextView nameView = (TextView) row.getChildAt(1);
            TextView unreadView = (TextView) row.getChildAt(2);
            EMConversation conversation = getItem(position);
            String name = conversation.getUserName();
            String avatar = null;
            EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
            EaseUser user = provider == null ? null : provider.getUser(name);
            if (user != null) {
                if (user.getNickname() != null && !user.getNickname().isEmpty()) name = user.getNickname();
                avatar = user.getAvatar();
            }
            nameView.setText(name);
            Glide.with(getContext()).load(avatar).placeholder(new ColorDrawable(Color.LTGRAY))
                    .transform(new CircleTransform(getContext())).into(avatarView);
            int unread = conversation.getUnreadMsgCount();
            unreadView.setText(String.valueOf(unread));
            unreadView.setVisibility(unread > 0 ? VISIBLE : GONE);
            return row;
        }
    };

    public EaseConversationList(Context context) {
        super(context);
        setAdapter(adapter);
    }

    private View newRow() {
        int pad = dp(10);
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        ImageView avatar = new ImageView(getContext());
        row.addView(avatar, new LinearLayout.LayoutParams(dp(48), dp(48)));
        TextView name = new TextView(getContext());
        name.setTextSize(16);
        name.setTextColor(Color.BLACK);
        name.setPadding(pad, 0, pad, 0);
        row.addView(name, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView unread = new TextView(getContext());
        unread.setTextSize(12);
        unread.setTextColor(Color.WHITE);
        unread.setBackgroundColor(Color.RED);
        unread.setPadding(dp(6), dp(2), dp(6), dp(2));
        row.addView(unread);
        return row;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setConversations(List<EMConversation> list) {
        conversations.clear();
        conversations.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public EMConversation getItem(int position) {
        return conversations.get(position);
    }
}
