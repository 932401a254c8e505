/*
 * Shows the store's member list as a paged pull-to-refresh list and a separate keyword search
 * result list, and routes taps to member details, invitation, grouping and coupon push screens.
 * onActivityCreated builds the reply callbacks first, then the views, adapters and listeners, and
 * then requests page 1. Each pull from the end of the list asks for the next page of ten, and the
 * memberList callback adds the parsed members to the static contactMemberList. The search button
 * sends one request of up to 100 matches through memberList2 into contactMemberList2, and typing
 * switches between the two lists. An add_tab broadcast empties the list and reloads it from page
 * 1.
 */
package com.velvevo.ui.member;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.adapter.member.ContactList2Adapter;
import com.velvevo.adapter.member.ContactListAdapter;
import com.velvevo.bean.member.MemberBean;
import com.velvevo.ui.LoginActivity;
import com.velvevo.ui.MainActivity;
import com.velvevo.ui.home.HomePageFragment;
import com.velvevo.ui.home.InvitationMemberActivity;
import com.velvevo.utils.HideSorftKeyBordUtils;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
import com.velvevo.view.PromptBoxDialog;
import com.velvevo.view.RequestDailog;
import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通讯录fragment
 */
public class ContactFragment extends Fragment implements View.OnClickListener {
    /**
     * Backs the paged list; built once in initData over contactMemberList and refreshed with
     * notifyDataSetChanged.
     */
    private ContactListAdapter adapter;
    /**
     * Replaced by a new adapter over contactMemberList2 on every search reply and whenever the
     * search text becomes empty, rather than notified in place.
     */
    private ContactList2Adapter adapter2;
    private PullToRefreshListView listView;
    /**
     * True only until the first pull-to-refresh; while it is true, a successful non-empty reply
     * replaces contactMemberList instead of appending to it.
     */
    private boolean isFirstRun = true;
    /**
     * Page number sent with each paged request, starting at 1; onRefresh advances it and a failed
     * reply steps it back.
     */
    private int page = 1;
    /**
     * Reply handlers for the paged list and the search list; dataCallBack assigns them, so it must
     * run before any request wraps them in a ProgressSubscriber.
     */
    private SubscriberOnNextListener<String> memberList,memberList2;
    private String sendData;
    /**
     * Message text of the most recent reply, shown in a toast when the state is neither success
     * nor token expiry.
     */
    private String message;
    private EditText etSearch;
    private LinearLayout linearAll;
    private ListView listView2;
    private TextView tvCancle;
    private String keyWord = "";
    private ScrollView scrollView;
    /**
     * Static, so it is shared by every instance of this fragment and stays in memory between them;
     * it is cleared in onActivityCreated and on add_tab, and filled by the memberList reply.
     */
    public static List<MemberBean> contactMemberList = new ArrayList<>();
    /**
     * Search results; cleared before each search and whenever the search box is emptied.
     */
    public static List<MemberBean> contactMemberList2 = new ArrayList<>();
    /**
     * Broadcast action that triggers a full reload; the receiver for it is registered in
     * onCreateView.
     */
    private static final String ADD_TAB = "add_tab";
    /**
     * Intent extra key under which the chosen member's member_cd goes to
     * MySelfInforRecordActivity.
     */
    private static final String MEMBER_CD = "member_cd";
    private static final String CONTACT_MEMBER = "contact_member";
     private static final String FLAG = "flag";
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen opens and pans the window instead of resizing
        // it when the keyboard appears; the setting applies to the whole host activity.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The toolbar views are static fields of MainActivity that its tabs share, so each tab
        // sets them itself; onHiddenChanged applies the same settings again.
        MainActivity.toolbar.setVisibility(View.GONE);
        MainActivity.tvToolbar.setVisibility(View.VISIBLE);
        MainActivity.tvInvitation.setVisibility(View.VISIBLE);
        MainActivity.tvShaiXuan.setVisibility(View.GONE);
        MainActivity.toolbarImg.setVisibility(View.GONE);
        MainActivity.tvToolbar.setText("会员");
        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ADD_TAB);
        // Registered on the activity each time the view is created and unregistered in onDestroy.
        getActivity().registerReceiver(broadcastReceiver, filter);
        return view;
    }

    /*收到add_tab广播时重置列表并重新请求数据
        */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ADD_TAB)) {
                // isFirstRun is left as it is, so once the user has pulled, the reload reply
                // appends to this emptied list rather than clearing it again.
                contactMemberList.clear();
                page = 1;
                keyWord = "";
                getNetworkData();
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cleared first because the static list may still hold members from an earlier instance.
        contactMemberList.clear();
        // Order matters: the callbacks must exist before initView hooks up refresh requests, and
        // the views must be found before initData attaches adapters and listeners; the first
        // request goes last.
        dataCallBack();
        initView();
        initData();
        getNetworkData();
    }

    private void initView() {
        listView = getView().findViewById(R.id.member_contact_listview);
        // Only pulling up from the end of the list is enabled, and onRefresh treats that pull as
        // loading the next page.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        getView().findViewById(R.id.contact_list_member_invitation).setOnClickListener(this);//邀请成为会员
        etSearch = getView().findViewById(R.id.select_member_searchedit);
        etSearch.setOnClickListener(this);
        getView().findViewById(R.id.select_member_searchto).setOnClickListener(this);//搜索
        getView().findViewById(R.id.member_guest_groups).setOnClickListener(this);//客流分群
        getView().findViewById(R.id.member_send_coupons).setOnClickListener(this);//卡券推送
        getView().findViewById(R.id.member_guest_analysis).setOnClickListener(this);//客户分析
        linearAll = getView().findViewById(R.id.contact_fragment_all);
        listView2 = getView().findViewById(R.id.member_contact_listview2);
        tvCancle = getView().findViewById(R.id.contact_fragment_cancle);
        tvCancle.setOnClickListener(this);
        addMore();
    }

    private void initData() {
        adapter = new ContactListAdapter(getContext(), contactMemberList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Log.e("position的位置", position + "");
                Intent intent=new Intent(getContext(),MySelfInforRecordActivity.class);
                // Subtracts one from position before indexing contactMemberList, so position 3
                // reads the member at index 2; listView2 below indexes without this offset.
                intent.putExtra(MEMBER_CD,contactMemberList.get(position-1).getMember_cd());
                startActivity(intent);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence charSequence, final int start, final int after, final int count) {

            }

            @Override
            public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
                // Any non-empty text, even spaces, switches to the search result list and shows
                // the cancel button; empty text brings back the main area and discards old
                // results.
                if (etSearch.getText().toString().length() != 0) {
                    linearAll.setVisibility(View.GONE);
                    listView2.setVisibility(View.VISIBLE);
                    tvCancle.setVisibility(View.VISIBLE);
                } else {
                    linearAll.setVisibility(View.VISIBLE);
                    listView2.setVisibility(View.GONE);
                    tvCancle.setVisibility(View.GONE);
                    contactMemberList2.clear();
                    // A new adapter over the now-empty list makes listView2 show nothing.
                    adapter2 = new ContactList2Adapter(getContext(), contactMemberList2);
                    listView2.setAdapter(adapter2);
                }
            }

            @Override
            public void afterTextChanged(final Editable editable) {

            }
        });
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Log.e("position的位置", position + "");
                Intent intent=new Intent(getContext(),MySelfInforRecordActivity.class);
                intent.putExtra(MEMBER_CD,contactMemberList2.get(position).getMember_cd());
                startActivity(intent);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Any change of scroll state on the main list hides the cancel button and the
                // keyboard, but the search text is kept.
                tvCancle.setVisibility(View.GONE);
                HideSorftKeyBordUtils.hideSystemKeyBoard(getContext(), etSearch);
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });
    }

    /*动态加载数据
 */
    private void addMore() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // From this pull on, later replies no longer replace the list, so every further
                // page is appended.
                isFirstRun = false;
                // The page counter advances before the request is sent; an error reply steps it
                // back, so the next pull asks for that page again.
                page = page + 1;
                // Same request body as getNetworkData but with the advanced page, and without the
                // blocking dialog.
                Map<String, String> map = new HashMap<String, String>();
                map.put("page_size", "10");
                map.put("member_name", "");
                map.put("page_number", page + "");//当前页
                sendData = JSON.toJSON(map).toString();
                // Replies go to memberList, so finishing the refresh and stepping the page back
                // both happen there.
                HttpMethods.getInstance().memberList(new ProgressSubscriber<String>(memberList, getContext()), sendData);
            }
        });
    }

    private void getNetworkData() {
        // Closed by whichever handler receives the reply in onNext.
        RequestDailog.showDialog(getContext(), "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("page_size", "10");
        map.put("member_name", "");
        // Uses the current page, so after an add_tab reset it asks for page 1 again.
        map.put("page_number", page + "");
        sendData = JSON.toJSON(map).toString();
        HttpMethods.getInstance().memberList(new ProgressSubscriber<String>(memberList, getContext()), sendData);
    }

    /**
     * 数据解析
     */
    private void dataCallBack() {
        memberList = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                // The dialog is closed before parsing, so it goes away on every reply that reaches
                // onNext, failures included.
                RequestDailog.closeDialog();
                Log.e("会员列表的返回结果", resp_data.toString());
                try {
                    // getString and getJSONArray throw when a key is missing, so a reply without
                    // message, state, token or, on success, the data array ends in the catch
                    // block.
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    String token = jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        JSONArray data = jb.getJSONArray("data");
                        // An empty array leaves the list as it was, yet the adapter is still
                        // notified and the refresh still finished.
                        if (data == null || data.toString().equals("") || data.toString().equals("[]")) {

                        } else {
                            // Only replies that arrive before the first pull, the initial load or
                            // an add_tab reload, replace the list; later pages are appended.
                            if (isFirstRun) {
                                contactMemberList.clear();
                            }
                            for (int i = 0; i < data.length(); i++) {
                                // Each element is turned back into a JSON string and mapped onto
                                // MemberBean with fastjson.
                                MemberBean memberBean = JSON.parseObject(data.get(i).toString(), MemberBean.class);
                                contactMemberList.add(memberBean);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // Must be called in every branch that ends a request, or the
                        // pull-to-refresh footer keeps spinning; the TOKEN_EXPIRE path does not
                        // call it.
                        listView.onRefreshComplete();
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        // Sends the user to LoginActivity with login set to true; the list is left
                        // untouched.
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        // Undoes the increment from onRefresh, so pulling again asks for the same
                        // page; for example, a failed page 3 leaves page at 2 and the next pull
                        // sends 3 again.
                        page = page - 1;
                        listView.onRefreshComplete();
                    }
                } catch (Exception e1) {
                    Log.e("错误", e1.toString());
                    // Also stops the refresh spinner on parse errors, without changing page.
                    listView.onRefreshComplete();
                }
            }
        };
        // Search reply handler: it appends matches to contactMemberList2, which the search button
        // has already cleared, and attaches a new adapter.
        memberList2=new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                RequestDailog.closeDialog();
                Log.e("会员列表222的返回结果", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    String token = jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        JSONArray data = jb.getJSONArray("data");
                        if (data == null || data.toString().equals("") || data.toString().equals("[]")) {

                        } else {
                            for (int i = 0; i < data.length(); i++) {
                                MemberBean memberBean = JSON.parseObject(data.get(i).toString(), MemberBean.class);
                                contactMemberList2.add(memberBean);
                            }
                        }
                        Log.e("eeeee",contactMemberList2.toString());
                        adapter2 = new ContactList2Adapter(getContext(), contactMemberList2);
                        // Setting a new adapter redraws listView2; no refresh completion is needed
                        // because listView2 is a plain ListView.
                        listView2.setAdapter(adapter2);
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e1) {
                    Log.e("错误", e1.toString());
                }
            }
        };
    }

    /*
    事件监听
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.contact_fragment_cancle://取消
                tvCancle.setVisibility(View.GONE);
                // Setting empty text fires onTextChanged, which brings back the main area and
                // clears the search results.
                etSearch.setText(null);
                HideSorftKeyBordUtils.hideSystemKeyBoard(getContext(), etSearch);
                break;
            //会员客户分析
            case R.id.member_guest_analysis:
                // Shows a prompt dialog instead of opening a screen.
                new PromptBoxDialog(getContext(), "即将上线，敬请期待").show();
                break;
            case R.id.contact_list_member_invitation://邀请会员
                Intent intent = new Intent(getContext(), InvitationMemberActivity.class);
                startActivity(intent);
                break;
            case R.id.select_member_searchedit:
                tvCancle.setVisibility(View.VISIBLE);
                break;

            case R.id.member_guest_groups://客流分群
                Intent intent2 = new Intent(getContext(), MemberGroupActivity.class);
                startActivity(intent2);
                break;
            case R.id.member_send_coupons://卡卷推送
                // The static hasWeChat flag on HomePageFragment decides whether the coupon push
                // screen opens or a prompt says the feature cannot be used yet.
                if (HomePageFragment.hasWeChat) {
                    Intent intent1 = new Intent(getContext(), MemberSendCouponsActivity.class);
                    // Marks the launch with flag set to contact_member.
                    intent1.putExtra(FLAG, CONTACT_MEMBER);
                    startActivity(intent1);
                } else {
                    new PromptBoxDialog(getContext(), "您的门店还未开通微信公众号暂时不能使用该功能").show();
                }

                break;
            case R.id.select_member_searchto:
                // Trimmed, so a search box holding only spaces sends no request but still clears
                // the previous results.
                String searchName = etSearch.getText().toString().trim();
                contactMemberList2.clear();
                if (!searchName.equals("")) {
                    RequestDailog.showDialog(getContext(), "");
                    Map<String, String> map = new HashMap<String, String>();
                    keyWord = searchName;
                    // The search fetches page 1 with up to 100 members in a single request;
                    // listView2 is never paged further.
                    map.put("page_size", "100");
                    map.put("member_name", searchName);
                    map.put("page_number", "1");//当前页
                    sendData = JSON.toJSON(map).toString();
                    HttpMethods.getInstance().memberList(new ProgressSubscriber<String>(memberList2, getContext()), sendData);
                }
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when the fragment is shown again after being hidden, and sets once more the toolbar
        // state that another tab may have changed.
        if (!hidden) {//显示
            MainActivity.toolbar.setVisibility(View.GONE);
            MainActivity.tvToolbar.setVisibility(View.VISIBLE);
            MainActivity.toolbarImg.setVisibility(View.GONE);
            MainActivity.tvInvitation.setVisibility(View.VISIBLE);
            MainActivity.tvShaiXuan.setVisibility(View.GONE);
            MainActivity.tvToolbar.setText("会员");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //解除广播接受器的注册
        getActivity().unregisterReceiver(broadcastReceiver);
    }
}
