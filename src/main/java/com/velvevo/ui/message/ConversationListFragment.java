/*
 * Shows the conversation list from the EaseUI library. Tapping a row opens ChatActivity for that
 * conversation, and user names are resolved to avatars and nicknames from the static member map in
 * MainActivity. setUpView wires the row clicks and installs a profile provider on the EaseUI
 * singleton, which every EaseUI screen then uses. When the fragment becomes visible again, it
 * switches MainActivity's shared toolbar views to a plain "消息" title.
 */
package com.velvevo.ui.message;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.bean.member.GuideMemberBean;
import com.velvevo.ui.MainActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseConversationListFragment;

public class ConversationListFragment extends EaseConversationListFragment {
    private EaseUI easeUI;

    @Override
    protected void setUpView() {
        super.setUpView();
        // Registers the list for a long-press context menu. Creating the menu and handling its
        // items are left to the base fragment.
        registerForContextMenu(conversationListView);
        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                EMConversation conversation = conversationListView.getItem(position);
                String username = conversation.getUserName();
                // The row's user name is compared with the logged-in account, and a conversation
                // with oneself shows a toast instead of opening a chat.
                if(username.equals(EMClient.getInstance().getCurrentUser()))
                    Toast.makeText(getActivity(), R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
                else{
                    // 进入聊天页面
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    // chatType is 3 for a chat room and 2 for any other group. Single chats add no
                    // chatType extra, so ChatActivity's default applies.
                    if(conversation.isGroup()){
                        if(conversation.getType() == EMConversation.EMConversationType.ChatRoom){
                            // chat room
                            intent.putExtra("chatType", 3);
                        }else{
                            intent.putExtra("chatType", 2);
                        }

                    }
                    // For group and chat room rows, userId carries the conversation's id rather
                    // than a person's name.
                    intent.putExtra("userId", username);
                    startActivity(intent);
                }

            }
        });
        easeUI = EaseUI.getInstance();
        // The provider is set on the EaseUI singleton, so it also serves the other EaseUI screens.
        // It replaces any provider installed earlier.
        easeUI.setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                return getUserInfo(username);
            }
        });
        super.setUpView();
    }

    private EaseUser getUserInfo(String userid) {
        // Names are lowercased before the lookup because the keys of mapmember are stored in
        // lowercase, so an id such as "Abc" finds the entry under "abc".
        String username = userid.toLowerCase();
        Log.e("是哪个传进来的",""+username);
        EaseUser easeUser;
        GuideMemberBean guideMemberBean = MainActivity.mapmember.get(username);//在KEY里面就要小写
        Log.e("设置的map信息",""+MainActivity.mapmember.toString());

        // With no matching member, a bare EaseUser holding only the lowercased name is returned,
        // so the UI falls back to its defaults.
        if(guideMemberBean==null){
            easeUser = new EaseUser(username);
        }else {
            easeUser = new EaseUser(username);
            easeUser.setAvatar(guideMemberBean.getAvatarURLPath());
            easeUser.setNickname(guideMemberBean.getNickname());
        }
        return easeUser;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This runs only when the fragment is shown again, not when it is hidden. It hides the
        // image toolbar, invitation and filter views and shows the text title, which other tabs
        // are expected to reset.
        if (!hidden) {
            MainActivity.toolbar.setVisibility(View.GONE);
            MainActivity.tvToolbar.setVisibility(View.VISIBLE);
            MainActivity.toolbarImg.setVisibility(View.GONE);
            MainActivity.tvInvitation.setVisibility(View.GONE);
            MainActivity.tvShaiXuan.setVisibility(View.GONE);
            MainActivity.tvToolbar.setText("消息");
        }
    }
}
