/*
 * Runs the main screen after login: a bottom bar of four tabs swaps fragments in one container by
 * hiding and showing them, and a left drawer shows the guide's name, store and avatar and opens
 * other screens. onCreate reads the LoginGuideBean extra, builds the drawer and the tabs, creates
 * the fragments, and then logs in to the chat SDK, which on success copies the server contact list
 * into UserDao. Each incoming chat message starts a receiveMessage HTTP call for its sender; the
 * reply fills the static mapmember cache, which is saved per account, and refreshes the
 * conversation list. Connection and message listeners are added in onResume and removed in
 * onPause/onStop, and the broadcast receivers are unregistered in onDestroy.
 */
package com.velvevo.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.bean.home.LoginGuideBean;
import com.velvevo.bean.member.GuideMemberBean;
import com.velvevo.databean.MyConstant;
import com.velvevo.db.InviteMessgeDao;
import com.velvevo.db.UserDao;
import com.velvevo.ui.home.HomePageFragment;
import com.velvevo.ui.home.InvitationMemberActivity;
import com.velvevo.ui.information.GuideInformationFragment;
import com.velvevo.ui.left.AlwaysQuestionActivity;
import com.velvevo.ui.left.BindBankCardActivity;
import com.velvevo.ui.left.CommissionStandardActivity;
import com.velvevo.ui.left.FeedBackActivity;
import com.velvevo.ui.left.MessageRecordActivity;
import com.velvevo.ui.left.MyDataActivity;
import com.velvevo.ui.left.SaleDetailActivity;
import com.velvevo.ui.left.SystemMessageActivity;
import com.velvevo.ui.left.SystemSetAcitivity;
import com.velvevo.ui.member.ContactFragment;
import com.velvevo.ui.member.ContactListFragment;
import com.velvevo.ui.member.NewContactFragment;
import com.velvevo.ui.message.ChatActivity;
import com.velvevo.ui.message.ConversationListFragment;
import com.velvevo.utils.DemoHelper;
import com.velvevo.utils.DrawerlayoutUtils;
import com.velvevo.utils.ScreenHeightWidthUtils;
import com.velvevo.utils.SharepreferencesUtils;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
import com.velvevo.view.MyGridView;
import com.velvevo.view.PromptBoxDialog;
import com.velvevo.view.RequestDailog;
import com.alibaba.fastjson.JSON;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 主页
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Time in ms of the last back press that showed the exit toast. Starting at 0 makes the first
     * press always show the toast, because the current time minus 0 exceeds 2000.
     */
    private long exitTime = 0;

    /**
     * Static so other screens can reach the toolbar views; they are assigned in initLeftMenu and
     * always point at the views of the most recently created MainActivity.
     */
    public static Toolbar toolbar;
    public static ImageView toolbarImg;
    public static TextView tvToolbar;
    /**
     * Right-side toolbar images: tvInvitation opens the invitation screen from initLeftMenu, and
     * onTabClicked hides both when tab 0 is chosen.
     */
    public static ImageView tvInvitation, tvShaiXuan;
    /**
     * 获得用户的基本信息
     */
    private LoginGuideBean guideBean;
    private LinearLayout wholePart;
    private LinearLayout rlOnePart;
    private LinearLayout rlTwoPart;
    private MyGridView gridView;

    /**
     * Tab chosen by the latest click, 0 to 3, used as a position in both mTabs and fragments.
     */
    private int index;
    // 当前fragment的index
    private int currentTabIndex;
    /**
     * Bottom tab buttons, in the same order as the fragments array so one index selects both.
     */
    private ImageButton[] mTabs;
    // fragement
    private HomePageFragment homePageFragment;
    private ConversationListFragment conversationListFragment;
    private ContactListFragment contactListFragment;
    private NewContactFragment newContactFragment;
    private ContactFragment contactFragment;
    private GuideInformationFragment guideInformationFragment;
    /**
     * Slots are home, conversation list, contacts and information. Only slots 0 and 1 are added to
     * the container at start; the others are added on their first tab switch, and
     * contactSelectReceiver replaces slot 2.
     */
    private Fragment[] fragments;
    private InviteMessgeDao inviteMessgeDao;
    private UserDao userDao;
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver broadcastReceiver;
    public boolean isConflict = false;
    private TextView unreadAddressLable;
    private TextView unreadLabel;
    private SlidingMenu menu;
    /**
     * Static cache from chat user name to member info, loaded from preferences under the chat
     * account in onCreate and updated from each receiveMessage reply.
     */
    public static Map<String, GuideMemberBean> mapmember;
    /**
     * Server "message" text from the last receiveMessage reply, shown as a toast when the state is
     * neither success nor token expiry.
     */
    private String message;
    private GuideMemberBean smsMemberBean;
    private SubscriberOnNextListener<String> receiveMessage;

    private String openId;
    /**
     * Extra key passed to SaleDetailActivity, with PERFORMANCE as its value.
     */
    private static final String FLAG = "flag";
    /**
     * check if current user account was remove
     */
    private boolean isCurrentAccountRemoved = false;


    private static final String PERFORMANCE = "performance";
    /**
     * Action of the global broadcast that makes contactSelectReceiver switch to the slot-2 contact
     * tab; CHANGE_HEAD_IMG below makes changeHeadReceiver reload the avatar.
     */
    private static final String HOME_SELECT_CHANGE = "com.velvevo.select";
    private static final String CHANGE_HEAD_IMG = "change_head";
    /**
     * Created without a Looper, so it is bound to the thread that builds the activity, the main
     * thread, and its work runs there. Code 8888 builds the fragments as initData does but with
     * ContactFragment in slot 2, 22 refreshes the conversation list, and 0 takes the bitmap
     * decoded by getImage's worker thread and sets it on guideImg, since views may only be changed
     * on the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 8888) {
                inviteMessgeDao = new InviteMessgeDao(MainActivity.this);

                homePageFragment = new HomePageFragment();
                conversationListFragment = new ConversationListFragment();
                contactListFragment = new ContactListFragment();
                contactFragment = new ContactFragment();
                guideInformationFragment = new GuideInformationFragment();
                fragments = new Fragment[]{
                        homePageFragment, conversationListFragment, contactFragment,
                        guideInformationFragment};
                // 添加显示第一个fragment
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, homePageFragment)
                        .add(R.id.fragment_container, conversationListFragment)
                        .hide(conversationListFragment).show(homePageFragment).commit();

                // Tabs become clickable only once fragments exists, because onTabClicked indexes
                // that array.
                mTabs[0].setClickable(true);
                mTabs[1].setClickable(true);
                mTabs[2].setClickable(true);
                mTabs[3].setClickable(true);
                // 注册一个接收消息的BroadcastReceiver
                registerBroadcastReceiver();
                EMClient.getInstance().contactManager().setContactListener(new MyContactListener());
            } else if (msg.what == 22) {
                conversationListFragment.refresh();
            } else if (msg.what == 0) {
                // msg.obj is null when BitmapFactory could not decode the stream, and
                // setImageBitmap(null) then clears the image.
                guideImg.setImageBitmap((Bitmap) msg.obj);
            }


        }
    };
    private LinearLayout leftHeadLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    /**
     * 左侧菜单所需控件
     */
    private ImageView guideImg;
    private TextView guideName, guideDoor;

    /**
     * 传入guideBean 的Key
     */
    private String LOGIN_GUIDE_BEAN = "loginGuideBean";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initLeftMenu, initDrawerLayoutData and initView look up
        // their views.
        setContentView(R.layout.activity_main);

        // Resets NewContactFragment's static state so each new main screen starts with an empty
        // member count list and the first-entry flag set.
        NewContactFragment.isFirstIn = true;
        NewContactFragment.memberCountBeanList.clear();
        // Builds the receiveMessage callback before onResume adds the message listener that uses
        // it.
        dataCallBack();
        guideBean = (LoginGuideBean) getIntent().getSerializableExtra(LOGIN_GUIDE_BEAN);

        // Order matters: initLeftMenu finds the toolbar and drawer that initDrawerLayoutData
        // attaches to, and initView fills mTabs before initData makes the tabs clickable.
        initLeftMenu();
        initDrawerLayoutData();
        initLeftMenuData();
        initView();
        initData();
        try {
            // Any exception while starting the chat login is caught so that the receivers and the
            // member cache below are still set up.
            login();
        } catch (Exception e) {
        }
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(HOME_SELECT_CHANGE);
        // Registered through the Context rather than LocalBroadcastManager, so senders must use a
        // global sendBroadcast; both receivers are unregistered in onDestroy.
        this.registerReceiver(contactSelectReceiver, mFilter);

        IntentFilter mFilters = new IntentFilter();
        mFilters.addAction(CHANGE_HEAD_IMG);
        this.registerReceiver(changeHeadReceiver, mFilters);

        // The cache is stored per chat account, so switching accounts loads a different member
        // map.
        mapmember = SharepreferencesUtils.readObject(this, guideBean.getHx_account());

        // When nothing is stored, starts a new map holding the guide's own entry so the logged-in
        // user's name and avatar can be looked up by chat name.
        if (mapmember == null || mapmember.toString().equals("")) {
            mapmember = new HashMap<>();
            GuideMemberBean bean = new GuideMemberBean();
            bean.setBuddy(guideBean.getHx_account());
            bean.setMember_name(guideBean.getGuide_name());
            bean.setNickname(guideBean.getGuide_name());
            bean.setAvatarURLPath(guideBean.getAvatar_img());
            mapmember.put(bean.getBuddy(), bean);

        }

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Needed by getUnreadAddressCountTotal, which the local broadcast receiver calls.
        inviteMessgeDao = new InviteMessgeDao(this);

        homePageFragment = new HomePageFragment();
        conversationListFragment = new ConversationListFragment();
        contactFragment = new ContactFragment();
        newContactFragment = new NewContactFragment();
        guideInformationFragment = new GuideInformationFragment();
        // Slot 2 here is NewContactFragment; contactSelectReceiver later swaps in a fresh
        // instance.
        fragments = new Fragment[]{
                homePageFragment, conversationListFragment, newContactFragment,
                guideInformationFragment};
        // 添加显示第一个fragment
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, homePageFragment)
                .add(R.id.fragment_container, conversationListFragment)
                .hide(conversationListFragment).show(homePageFragment).commit();

        mTabs[0].setClickable(true);
        mTabs[1].setClickable(true);
        mTabs[2].setClickable(true);
        mTabs[3].setClickable(true);
        // 注册一个接收消息的BroadcastReceiver
        registerBroadcastReceiver();
        // Contact events go to MyContactListener, which only acts on deletions.
        EMClient.getInstance().contactManager().setContactListener(new MyContactListener());
    }


    @Override
    protected void onStop() {
        // Incoming messages are not handled while the activity is stopped; onResume adds the
        // listener again. The connection listener is removed here as well as in onPause.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        DemoHelper sdkHelper = DemoHelper.getInstance();
        sdkHelper.popActivity(this);
        EMClient.getInstance().removeConnectionListener(connectionListener);


        super.onStop();
        // Closes the drawer so the screen comes back with it shut.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both flags go into the saved state under the keys "isConflict" and "account_removed".
        outState.putBoolean("isConflict", isConflict);
        outState.putBoolean("account_removed", isCurrentAccountRemoved);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the key-down of Back is handled, so one press is counted once, not twice.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            // Example: exitTime 0 and a press at 10000 ms gives 10000 > 2000, so the toast shows
            // and exitTime becomes 10000; a second press at 11500 gives 1500, so the app goes to
            // the home screen and the process is killed.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN);

                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Killing the process ends the whole app at once, so onStop and onDestroy are not
                // guaranteed to run.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            handled = true;
            return handled;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Returns with a toast when there is no network. The account name comes from LoginActivity's
     * static bean, not from the guideBean extra.
     */
    private void login() {
        if (!EaseCommonUtils.isNetWorkConnected(this)) {
            Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
            return;
        }


        long start = System.currentTimeMillis();
        final String loginName = LoginActivity.loginGuideBean.getHx_account();
        // A null or empty account skips the chat login without any message to the user.
        if (loginName != null && !loginName.equals("")) {
            Log.e("用户名", loginName);
            EMClient.getInstance().login(loginName, "IM_PASSWORD_PLACEHOLDER", new EMCallBack() {
                @Override
                public void onSuccess() {
                    Log.e("我登录成功了", "环信");
                    // Sets the chat nickname to the account name, then loads groups and
                    // conversations before fetching contacts.
                    EMClient.getInstance().updateCurrentUserNick(LoginActivity.loginGuideBean.getHx_account());
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();
                    getFriends();
                }

                @Override
                public void onProgress(int progress, String status) {
                    //当前登录的进度
                }

                // Login errors are not shown to the user; the posted Runnable has an empty body.
                @Override
                public void onError(int code, String message) {
                    //登录遇到的错误,code代表错误的类型,message为描述错误信息
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                            }
                        });
                }
            });
        }

    }

    /**
     * Wraps each server contact name in an EaseUser; keying the map by name drops duplicate names
     * before the list is saved. On HyphenateException nothing is saved and the trace is printed.
     */
    private void getFriends() {
        try {
            List<String> usernames = EMClient.getInstance().contactManager().getAllContactsFromServer();
            Map<String, EaseUser> users = new HashMap<String, EaseUser>();
            EaseUser user = null;
            for (String username : usernames) {
                user = new EaseUser(username);
                users.put(username, user);
            }
            Log.e("快快出来", users.toString());
            userDao = new UserDao(MainActivity.this);
            userDao.saveContactList(new ArrayList<EaseUser>(users.values()));

        } catch (

                HyphenateException e)

        {
            e.printStackTrace();
        }
    }
    private void initSdk() {

        DemoHelper.getInstance().init(this);
    }

    private void initView() {
        unreadLabel = findViewById(R.id.unread_msg_number);

        // All four tabs start unclickable with tab 0 selected; initData or handler code 8888
        // enables them once the fragments exist.
        mTabs = new ImageButton[4];
        mTabs[0] = findViewById(R.id.tab_radio1);
        mTabs[1] = findViewById(R.id.tab_radio2);
        mTabs[2] = findViewById(R.id.tab_radio3);
        mTabs[3] = findViewById(R.id.tab_radio4);
        mTabs[0].setSelected(true);
        mTabs[0].setClickable(false);
        mTabs[1].setClickable(false);
        mTabs[2].setClickable(false);
        mTabs[3].setClickable(false);

        mTabs[0].setSelected(true);
        mTabs[1].setSelected(false);
        mTabs[2].setSelected(false);
        mTabs[3].setSelected(false);


    }

    /**
     * button点击事件
     *
     * @param view
     */
    public void onTabClicked(View view) {



        // Maps the button id to an index 0 to 3. Only tab 0 changes the toolbar: it shows the logo
        // image and hides the title and both right-side images.
        switch (view.getId()) {
            case R.id.tab_radio1:
                index = 0;
                toolbar.setVisibility(View.VISIBLE);
                tvToolbar.setVisibility(View.GONE);
                toolbarImg.setVisibility(View.VISIBLE);
                tvInvitation.setVisibility(View.GONE);
                tvShaiXuan.setVisibility(View.GONE);
                mTabs[0].setSelected(true);
                mTabs[1].setSelected(false);
                mTabs[2].setSelected(false);
                mTabs[3].setSelected(false);

                break;
            case R.id.tab_radio2:
                index = 1;

                mTabs[0].setSelected(false);
                mTabs[1].setSelected(true);
                mTabs[2].setSelected(false);
                mTabs[3].setSelected(false);
                break;
            case R.id.tab_radio3:
                index = 2;


                mTabs[2].setSelected(true);
                mTabs[1].setSelected(false);
                mTabs[0].setSelected(false);
                mTabs[3].setSelected(false);

                break;
            case R.id.tab_radio4:
                index = 3;


                mTabs[3].setSelected(true);
                mTabs[2].setSelected(false);
                mTabs[1].setSelected(false);
                mTabs[0].setSelected(false);
                break;
        }
        // Example: on tab 0 the user taps tab 4, so index is 3; the transaction hides home, adds
        // the information fragment on first use, shows it, and currentTabIndex becomes 3. Tapping
        // the tab already shown skips the transaction.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                trx.add(R.id.fragment_container, fragments[index]);
            }
            trx.show(fragments[index]).commit();
        }
        // Selection is also set from the two indices, so the highlighted button always matches
        // currentTabIndex.
        mTabs[currentTabIndex].setSelected(false);
        mTabs[index].setSelected(true);
        currentTabIndex = index;

    }

    /**
     * For each received message it records the sender, builds {"member_open_id": sender} and asks
     * the server for that member's data, whose reply goes to receiveMessage. After the loop it
     * refreshes the unread count and the conversation list.
     */
    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // notify new message
            Log.e("回调了2", "消息2");
            try {
                for (EMMessage message : messages) {
                    final Map<String, String> map = new HashMap<>();

                    // openId is one field shared by all messages, so it holds the sender of the
                    // latest message. The receiveMessage handler therefore keys its result by the
                    // member's buddy from the reply, not by this field.
                    openId = message.getUserName().toString();
                    map.put("member_open_id", message.getUserName().toString());
                    Log.e("map的值", map.toString());

                    // The request is started on the main thread. The map is final and built per
                    // message, so each posted request carries its own sender even though openId is
                    // overwritten.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String sendData = JSON.toJSON(map).toString();
                            Log.e("参数", sendData.toString());
                            HttpMethods.getInstance().receiveMessage(new ProgressSubscriber<String>(receiveMessage, MainActivity.this), sendData);

                        }
                    });

                    // Passes the message to EaseUI's notifier for the new-message alert.
                    EaseUI.getInstance().getNotifier().onNewMsg(message);
                }
            } catch (Exception e) {
                Log.e("错误信息", e.toString());
            }


            // refresh unread count
            refreshUIWithMessage();

            conversationListFragment.refresh();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) message.getBody();
                final String action = cmdMsgBody.action();//获取自定义action
            }
            // Command messages only trigger the unread count and list refresh.
            refreshUIWithMessage();
        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> message) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };
    /**
     * Shows the contact tab (slot 2) with a fresh NewContactFragment each time. It hides slot 0
     * only, not the fragment at currentTabIndex, and clears isFirstIn so the fragment can tell it
     * was opened this way.
     */
    BroadcastReceiver contactSelectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(HOME_SELECT_CHANGE)) {
                FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
                newContactFragment = new NewContactFragment();
                fragments[2] = newContactFragment;
                trx.hide(fragments[0]);
                if (!fragments[2].isAdded()) {
                    trx.add(R.id.fragment_container, fragments[2]);
                }
                trx.show(fragments[2]).commit();
                mTabs[0].setSelected(false);
                mTabs[2].setSelected(true);
                currentTabIndex = 2;
                NewContactFragment.isFirstIn = false;
            }
        }
    };
    /**
     * Reloads the avatar from the URL held in guideBean, the same one fetched at start and on each
     * drawer opening.
     */
    BroadcastReceiver changeHeadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(CHANGE_HEAD_IMG)) {
                Log.e("wo ", "收到");
                getImage(guideBean.getAvatar_img());
            }
        }
    };


    /**
     * 刷新页面
     */
    private void refreshUIWithMessage() {
        // Listener callbacks may arrive off the main thread, so the refresh and the label update
        // are posted to it; the null check covers a message arriving before initData has run.
        runOnUiThread(new Runnable() {
            public void run() {
                if (conversationListFragment != null) {
                    Log.e("回调了", "真的刷新");
                    conversationListFragment.refresh();
                }
                updateUnreadLabel();

            }
        });
    }


    /**
     * update unread message count
     */
    public void updateUnreadLabel() {
        // Touches a view, so it must run on the main thread: it is called from
        // refreshUIWithMessage's Runnable, onResume and the local broadcast receiver. The label is
        // hidden when the count is zero.
        int count = getUnreadMsgCountTotal();
        unreadLabel.setText(String.valueOf(count));
        unreadLabel.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * get unread message count
     *
     * @return
     */
    public int getUnreadMsgCountTotal() {
        // Subtracts chat-room unread counts from the SDK total. Example: a total of 12 with chat
        // rooms holding 3 and 2 unread returns 12 - 5 = 7.
        int unreadMsgCountTotal = 0;
        int chatroomUnreadMsgCount = 0;
        unreadMsgCountTotal = EMClient.getInstance().chatManager().getUnreadMsgsCount();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                chatroomUnreadMsgCount = chatroomUnreadMsgCount + conversation.getUnreadMsgCount();
            }

        }
        return unreadMsgCountTotal - chatroomUnreadMsgCount;
    }

    /**
     * register broadcast receiver to receive contact and group changes
     */
    private void registerBroadcastReceiver() {
        // Listens on the local broadcast manager for contact and group changes. On tab 0 it
        // refreshes the conversation list; on tab 1 it refreshes contactListFragment, which is
        // assigned only in the handler's 8888 branch, so the null check skips it otherwise.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_contact_changed");
        intentFilter.addAction("action_group_changed");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateUnreadLabel();
                updateUnreadAddressLable();
                if (currentTabIndex == 0) {
                    if (conversationListFragment != null) {
                        conversationListFragment.refresh();
                    }
                } else if (currentTabIndex == 1) {
                    if (contactListFragment != null) {
                        contactListFragment.refresh();
                    }
                }
                String action = intent.getAction();
            }
        };
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * 获取申请与通知消息数
     */
    public void updateUnreadAddressLable() {
        runOnUiThread(new Runnable() {
            public void run() {
                int count = getUnreadAddressCountTotal();

            }
        });

    }

    /**
     * 获取未读申请与通知消息
     *
     * @return
     */
    public int getUnreadAddressCountTotal() {
        // Reads the count from inviteMessgeDao, so it must run after initData has created the DAO.
        int unreadAddressCountTotal = 0;

        unreadAddressCountTotal = inviteMessgeDao.getUnreadMessagesCount();
        return unreadAddressCountTotal;
    }

    /**
     * unregister broadcast receiver
     */
    private void unregisterBroadcastReceiver() {
        // Requires registerBroadcastReceiver to have run first, since broadcastManager is set
        // there.
        broadcastManager.unregisterReceiver(broadcastReceiver);
    }


    @Override
    protected void onDestroy() {
        // Unregisters the local receiver and the two global receivers registered in onCreate.
        super.onDestroy();

        unregisterBroadcastReceiver();
        this.unregisterReceiver(contactSelectReceiver);//别忘了解绑receiver
        this.unregisterReceiver(changeHeadReceiver);


    }


    @Override
    protected void onResume() {
        // Adds the listeners that onPause and onStop remove, and shows the current unread count at
        // once. MobclickAgent.onResume pairs with onPause for analytics.
        super.onResume();
        //在此注册 connect监听
        EMClient.getInstance().addConnectionListener(connectionListener);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        updateUnreadLabel();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EMClient.getInstance().removeConnectionListener(connectionListener);
        MobclickAgent.onPause(this);
    }

    // Added in onResume and removed in onPause and onStop, so one listener is active at a time.
    private final MyConnectionListener connectionListener = new MyConnectionListener();

    /**
     * Only disconnect error 206 logs the client out; other codes are just logged. onDisconnected
     * posts to the main thread.
     */
    class MyConnectionListener implements EMConnectionListener {

        @Override
        public void onConnected() {
            Log.e("在其他设备上登录", "");
        }

        @Override
        public void onDisconnected(final int error) {
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (error == 207) {
                        // 帐号已经被移除
                        Log.e("在其他设备上登录", "");
                    } else if (error == 206) {
                        // 帐号在其他设备登录

                        Log.e("在其他设备上登录", "");
                        EMClient.getInstance().logout(true);
                    } else {

                        Log.e("在其他设备上登录", "");
                    }
                }
            });


        }

    }

    private void dataCallBack() {

        // Handles the server reply to receiveMessage. On PROC_SUCCESS the member data is stored
        // under its buddy and saved per account. On TOKEN_EXPIRE it returns to login. Any other state
        // shows the server message.
        receiveMessage = new SubscriberOnNextListener<String>() {

            @Override
            public void onNext(String resp_data) {
                // The dialog is closed before parsing, so it closes for every reply, including one
                // that fails to parse.
                RequestDailog.closeDialog();
                Log.e("接收消息的返回结果", resp_data.toString());
                JSONObject jb;
                try {
                    jb = new JSONObject(resp_data);
                    // getString throws when "message", "state" or "token" is missing; the empty
                    // catch then ends handling with no toast and no cache update.
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    String resp_token = jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        JSONObject data = jb.getJSONObject("data");
                        if (data != null && !data.toString().equals("") && !data.toString().equals("[]")) {
                            smsMemberBean = JSON.parseObject(data.toString(), GuideMemberBean.class);

                            // Keyed by the member's own chat name (buddy): openId may already hold a
                            // later sender. An earlier entry for the member is overwritten.
                            mapmember.put(smsMemberBean.getBuddy(), smsMemberBean);

                            // Saves the whole cache under the account name, the same key onCreate
                            // reads it back with, so the data survives restarts.
                            SharepreferencesUtils.saveObject(MainActivity.this, LoginActivity.loginGuideBean.getHx_account(), mapmember);
                            // Refreshes the list so conversations show the new member's name and
                            // avatar.
                            conversationListFragment.refresh();
                        }

                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        // Opens the login screen with "login" set to true; this activity is not
                        // finished.
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * Only contact deletion is handled. If the open chat screen is with the deleted contact, a
     * toast shows and that chat screen is finished, on the main thread because it touches views.
     */
    public class MyContactListener implements EMContactListener {

        @Override
        public void onContactAdded(String username) {
        }

        @Override
        public void onContactDeleted(final String username) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ChatActivity.activityInstance != null && ChatActivity.activityInstance.toChatUsername != null &&
                            username.equals(ChatActivity.activityInstance.toChatUsername)) {
                        String removedText = getResources().getString(R.string.have_you_removed);
                        Toast.makeText(MainActivity.this, ChatActivity.activityInstance.getToChatUsername() + removedText, Toast.LENGTH_LONG)
                                .show();
                        ChatActivity.activityInstance.finish();
                    }
                }
            });
        }

        @Override
        public void onContactInvited(String username, String reason) {
        }

        @Override
        public void onContactAgreed(String username) {
        }

        @Override
        public void onContactRefused(String username) {

        }
    }

    /**
     * Stores the screen size in MyConstant's static fields before the drawer header height is
     * derived from it.
     */
    private void initLeftMenu() {
        //获取屏幕宽高
        MyConstant.displayWidth = ScreenHeightWidthUtils.getWidth(this);
        MyConstant.displayHeight = ScreenHeightWidthUtils.getHeight(this);

        toolbar = findViewById(R.id.toolbar);

        toolbarImg = findViewById(R.id.toolbar_img);
        tvInvitation = findViewById(R.id.toolbar_title_right_text);
        tvInvitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // HomePageFragment.hasWeChat decides the action: true opens the invitation screen,
                // false shows a prompt dialog.
                if (HomePageFragment.hasWeChat){
                    Intent intent = new Intent(MainActivity.this, InvitationMemberActivity.class);
                    startActivity(intent);
                }else {
                    new PromptBoxDialog(MainActivity.this, "您的门店还未开通微信公众号暂时不能使用该功能").show();
                }

            }
        });
        tvShaiXuan = findViewById(R.id.toolbar_title_right_text2);

        tvToolbar = findViewById(R.id.toolbar_title_text);
        mDrawerLayout = findViewById(R.id.drawer_layout);


        guideImg = findViewById(R.id.left_menu_guide_img);
        guideName = findViewById(R.id.left_menu_guide_name);
        guideDoor = findViewById(R.id.left_menu_memberdoor);

        // All drawer items route to this activity's onClick, which chooses the screen by view id.
        findViewById(R.id.lef_menu_commission_standard).

                setOnClickListener(this);
        findViewById(R.id.left_menu_my_sale_detail).

                setOnClickListener(this);
        findViewById(R.id.left_menu_message_record).

                setOnClickListener(this);
        findViewById(R.id.left_menu_my_bankcard).

                setOnClickListener(this);
        findViewById(R.id.left_menu_system_message).

                setOnClickListener(this);
        findViewById(R.id.left_menu_always_question).

                setOnClickListener(this);
        findViewById(R.id.left_menu_feedback).

                setOnClickListener(this);
        findViewById(R.id.left_menu_application_configuration).

                setOnClickListener(this);

        leftHeadLayout = findViewById(R.id.left_menu_head_layout);
        findViewById(R.id.left_menu_head).

                setOnClickListener(this);
        // Header height is 25% of the screen, rounded to nearest by adding 0.5 before the int
        // cast. Example: 1920 * 0.25 + 0.5 = 480.5, cast to 480.
        LinearLayout.LayoutParams params = new LinearLayout.
                LayoutParams(LinearLayout.LayoutParams.
                MATCH_PARENT, (int)
                (MyConstant.displayHeight * 0.25f + 0.5f));
        leftHeadLayout.setLayoutParams(params);

    }

    /**
     * With no guideBean the drawer keeps its layout defaults and no avatar fetch starts.
     */
    private void initLeftMenuData() {
        if (guideBean != null) {
            guideName.setText(guideBean.getGuide_name());
            guideDoor.setText(guideBean.getSsk_name());
            getImage(guideBean.getAvatar_img());
        }
    }

    /**
     * Drawer width is 70% of the display width, with integer division done first. Example: 1080 /
     * 10 * 7 = 756, and 1085 also gives 108 * 7 = 756.
     */
    private void initDrawerLayoutData() {
        LinearLayout linear = findViewById(
                R.id.left_linear);
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        ViewGroup.LayoutParams para;
        para = linear.getLayoutParams();
        para.

                width = width / 10 * 7;

        para.

                height = height;
        linear.setLayoutParams(para);

        // Uses the toolbar found in initLeftMenu, which is why initLeftMenu runs first in
        // onCreate.
        setSupportActionBar(toolbar);
        getSupportActionBar().

                setDisplayShowTitleEnabled(false);
        getSupportActionBar().

                setHomeButtonEnabled(true);
        getSupportActionBar().

                setDisplayHomeAsUpEnabled(true);

        // Setup toggle to display hamburger icon with nice animation
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, 0,
                0) {

                /* Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            /* Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                // Each opening starts a new avatar fetch; any exception, such as a null guideBean,
                // is ignored so the drawer still opens.
                super.onDrawerOpened(drawerView);
                try{
                getImage(guideBean.getAvatar_img());
                }catch (Exception e){

                }
            }
        };
        // Synchronize the indicator with the state of the linked DrawerLayout

        mDrawerToggle.syncState();
        // Attach the listener to the DrawerLayout
        mDrawerLayout.

                setDrawerListener(mDrawerToggle);

// Widen the left edge area that opens the drawer
        DrawerlayoutUtils.setDrawerLeftEdgeSize(this,mDrawerLayout, 0.1f);
    }

    /**
     * Each drawer item opens its screen; only the sale detail screen gets an extra, FLAG set to
     * PERFORMANCE.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_menu_head: {
                Intent intent3 = new Intent(this, MyDataActivity.class);
                startActivity(intent3);
                break;
            }

            case R.id.lef_menu_commission_standard: {
                Intent intent = new Intent(this, CommissionStandardActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.left_menu_my_sale_detail: {
                Intent intent1 = new Intent(this, SaleDetailActivity.class);
                intent1.putExtra(FLAG, PERFORMANCE);
                startActivity(intent1);
                break;
            }
            case R.id.left_menu_message_record: {
                Intent intent2 = new Intent(this, MessageRecordActivity.class);
                startActivity(intent2);
                break;
            }

            case R.id.left_menu_my_bankcard: {
                Intent intent4 = new Intent(this, BindBankCardActivity.class);
                startActivity(intent4);
                break;
            }
            case R.id.left_menu_system_message: {
                Intent intent5 = new Intent(this, SystemMessageActivity.class);
                startActivity(intent5);
                break;
            }
            case R.id.left_menu_always_question: {
                Intent intent7 = new Intent(this, AlwaysQuestionActivity.class);
                startActivity(intent7);
                break;
            }
            case R.id.left_menu_feedback: {
                Intent intent8 = new Intent(this, FeedBackActivity.class);
                startActivity(intent8);
                break;
            }
            case R.id.left_menu_application_configuration: {
                Intent intent6 = new Intent(this, SystemSetAcitivity.class);
                startActivity(intent6);
                break;
            }
            default:
                break;
        }


    }

    /**
     * Each call starts a new thread that downloads the image. A successful decode is handed to the
     * handler with what 0, which sets it on guideImg on the main thread. A null or malformed URL
     * throws inside the try, so the error is printed and nothing is shown.
     */
    public void getImage(final String url) {

        Thread t = new Thread() {

            @Override
            public void run() {
                String path = url;
                try {
                    URL url = new URL(path);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                    // Connect and read timeouts of 8000 ms each cap how long a stalled fetch can
                    // hold its thread.
                    conn.setRequestMethod("GET");
                    //设置连接超时为8秒
                    conn.setConnectTimeout(8000);
                    conn.setReadTimeout(8000);
                    conn.connect();

                    // Only HTTP 200 is decoded; any other status leaves the current image
                    // unchanged.
                    if (conn.getResponseCode() == 200) {
                        InputStream is = conn.getInputStream();
                        Bitmap bm = BitmapFactory.decodeStream(is);

                        android.os.Message msg = new android.os.Message();
                        msg.obj = bm;

                        // what 0 selects the handler branch that sets guideImg.
                        msg.what = 0;

                        handler.sendMessage(msg);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        t.start();
    }


}
