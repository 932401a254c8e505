/*
 * Shows a paged list of members that can be filtered by screening options. On creation it reads an
 * optional preset filter and keyword from the intent, builds three drop-down option panels plus a
 * right-hand drawer of extra option groups, then requests the option catalogue and the first page
 * of members. The catalogue response fills the static memberScreenBeanList, with one entry per
 * tab, and its last entry's "sub" groups go into moreList; the member response fills
 * contactMemberList. When the drop-down menu or the drawer closes, the checked options are folded
 * back into checkMap and serialized into checkOption. If a click or reset set isCheckChange, the
 * list is cleared and page 1 is requested again, while pulling up loads the next page with the
 * same filter.
 */
package com.velvevo.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.adapter.member.ContactListAdapter;
import com.velvevo.adapter.member.PopAgeAdapter;
import com.velvevo.adapter.member.PopRightAdapter;
import com.velvevo.bean.member.MemberBean;
import com.velvevo.bean.member.MemberCountBean;
import com.velvevo.bean.member.MemberOptionsBean;
import com.velvevo.bean.member.MemberScreenBean;
import com.velvevo.ui.LoginActivity;
import com.velvevo.utils.ListViewUtil;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
import com.velvevo.view.DropDownMenu;
import com.velvevo.view.ListPopView;
import com.velvevo.view.RequestDailog;
import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the back button and for the drawer's OK and reset buttons;
 * see onClick.
 */
public class MyMemberActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Extra key under which the clicked member's code is passed to MySelfInforRecordActivity.
     */
    private static final String MEMBER_CD = "member_cd";
    /**
     * Extra key for the optional MemberCountBean, whose checked map presets the filters and whose
     * label becomes the title.
     */
    private static final String MEMBER_COUNT_BEAN = "memberCountBean";
    /**
     * Extra key for the search keyword that is sent with every member-list request.
     */
    private static final String KEYWORD = "keyword";
    private PullToRefreshListView listView;
    private TextView noDataText;
    /**
     * Backing list of the member adapter. Because it is static it outlives an instance, which is
     * why onCreate clears it first.
     */
    public static List<MemberBean> contactMemberList = new ArrayList<MemberBean>();
    private ContactListAdapter adapter;
    /**
     * Stays true until the first pull-up. While true, a successful member response replaces the
     * list instead of appending to it. Nothing shown sets it back to true, so later filter reloads
     * depend on their callers clearing the list first.
     */
    private boolean isFirstRun = true;
    /**
     * Last page number requested. Pull-up increments it before sending, an unexpected response
     * state decrements it, and getScreenNetwork sets it back to 1.
     */
    private int page = 1;
    public boolean isClickOk = false;
    private int popPosition = 0;

    private DropDownMenu mDropDownMenu;
    private ArrayList<String> headers;
    private View viewAge, viewTime, viewPrice, viewMore;
    private ListView ageListview, timeListview, priceListview;
    private View memberContent;
    /**
     * JSON body of the most recent member-list request.
     */
    private String sendData;
    /**
     * Screening groups from the option catalogue, in server order. setDropDown reads indexes 0 to
     * 2 for the three list panels, and the final entry carries the drawer's sub-groups.
     */
    public static List<MemberScreenBean> memberScreenBeanList = new ArrayList<MemberScreenBean>();
    /**
     * Visible sub-groups of the catalogue's last entry, shown in the drawer through
     * popRightAdapter, which holds this same list.
     */
    public static List<MemberScreenBean> moreList = new ArrayList<MemberScreenBean>();
    /**
     * Message of the latest response. It is reused as the empty-list text and as the toast for
     * unexpected states.
     */
    private String message;
    /**
     * Both handlers are built in dataCallBack and must exist before any request hands them to a
     * ProgressSubscriber.
     */
    private SubscriberOnNextListener<String> memberList;
    private SubscriberOnNextListener<String> memberScreen;
    private PopAgeAdapter ageAdapter;
    private PopAgeAdapter timeAdapter;
    private PopAgeAdapter priceAdapter;

    public static DrawerLayout popDrawerLayout;
    private LinearLayout rightMenu;
    private ListView popRightList;
    private PopRightAdapter popRightAdapter;
    private ListPopView listPopView;
    public static boolean popRightIsOpen;//右侧菜单是否打开
    /**
     * Set by every option click and every reset, and cleared as soon as a reload starts.
     */
    public static boolean isCheckChange;//menu选择的是否有所改变
    /**
     * Maps a group id to the comma-joined ids of its checked options; for example, a group with
     * options 3 and 7 checked maps to "3,7". It starts as the intent's preset map or null, and it
     * is created on the first fold-back if still null.
     */
    private HashMap<String, String> checkMap;
    private MemberCountBean memberCountBean;
    private TextView title;
    private String titleLable;
    private String checkKey = "";
    private String checkValue = "";
    /**
     * checkMap as a JSON object, sent as checked_options. It stays empty until a map exists.
     */
    private String checkOption = "";
    private String keyWord = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_member);
        MobclickAgent.onEvent(this, "我的会员");

        // Clearing the three static lists first keeps rows and groups from an earlier instance out
        // of this one.
        moreList.clear();
        contactMemberList.clear();
        memberScreenBeanList.clear();
        // Both extras are optional. Without the bean, checkMap and titleLable stay null.
        memberCountBean = (MemberCountBean) getIntent().getSerializableExtra(MEMBER_COUNT_BEAN);
        keyWord = getIntent().getStringExtra(KEYWORD);
        if (memberCountBean != null) {
            checkMap = memberCountBean.getChecked();
            titleLable = memberCountBean.getLabel();
        }

        if (checkMap != null) {
            // Each pass overwrites checkKey and checkValue, so after the loop they hold only the
            // last entry iterated. checkOption always gets the whole map as JSON.
            for (String key : checkMap.keySet()) {
                checkKey = key;
                checkValue = checkMap.get(key);
                checkOption = JSON.toJSON(checkMap).toString();
                Log.e("checkOptions的值", checkOption.toString());
            }
        }
        // The order matters: views must exist before initData and initEvent attach adapters and
        // listeners, and dataCallBack must create the handlers before getNetworkData passes them
        // to its requests.
        initView();
        initRightView();
        dataCallBack();
        initData();
        initEvent();
        getNetworkData();
    }

    /**
     * Inflates the four pop-up panels and the content view that DropDownMenu hosts, sizes the
     * drawer panel, and locks the drawer closed.
     */
    private void initView() {
        findViewById(R.id.my_member_back).setOnClickListener(this);
        title = findViewById(R.id.my_member_title);

        mDropDownMenu = findViewById(R.id.dropDownMenu);
        rightMenu = findViewById(R.id.pop_right_menu);
        WindowManager wm = this.getWindowManager();
        // The drawer panel gets eight tenths of the screen width, dividing before multiplying. A
        // 1080 px width gives 1080 / 10 * 8 = 864, and 1085 px also gives 864.
        int width = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();
        ViewGroup.LayoutParams para = rightMenu.getLayoutParams();
        para.width = width / 10 * 8;
        rightMenu.setLayoutParams(para);
        //弹出的第一个ListView
        viewAge = View.inflate(this, R.layout.popup_list_item, null);
        ageListview = viewAge.findViewById(R.id.pop_view_list);
        // Each panel's reset button clears only its own group. Every OK button only closes the
        // menu, and the checked options are read back in getMenuCloseData.
        viewAge.findViewById(R.id.reset).setOnClickListener(new AgeResetOnclickListener());
        viewAge.findViewById(R.id.ok).setOnClickListener(new MyOkClickListener());
        //第二个
        viewTime = View.inflate(this, R.layout.popup_list_item2, null);
        timeListview = viewTime.findViewById(R.id.pop_view_list);
        viewTime.findViewById(R.id.reset).setOnClickListener(new TimeResetOnclickListener());
        viewTime.findViewById(R.id.ok).setOnClickListener(new MyOkClickListener());
        //第三个
        viewPrice = View.inflate(this, R.layout.popup_list_item3, null);
        priceListview = viewPrice.findViewById(R.id.pop_view_list);
        viewPrice.findViewById(R.id.reset).setOnClickListener(new PriceResetOnclickListener());
        viewPrice.findViewById(R.id.ok).setOnClickListener(new MyOkClickListener());
        //第四个
        viewMore = View.inflate(this, R.layout.popup_list_item4, null);
        //显示的ListView
        memberContent = View.inflate(this, R.layout.member_pop_content, null);

        // The member list lives inside memberContent, not in the activity layout. Only pulling
        // from the end triggers a refresh, and each refresh loads the next page.
        listView = memberContent.findViewById(R.id.member_contact_listview);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        noDataText = memberContent.findViewById(R.id.my_member_text);

        popDrawerLayout = findViewById(R.id.pop_draw_layout);

        // Locked closed, so a swipe doesn't open the drawer.
        popDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        popDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                popRightIsOpen = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // However the drawer closes, its choices are folded into checkMap here, and the
                // list reloads if anything changed.
                popRightIsOpen = false;
                closeGetNet();
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        addMore();
    }

    /**
     * Rebuilds checkMap from every group. For each index except the last it reads that drop-down
     * group's checked options. At the last index it walks all drawer groups in moreList instead.
     * Each key is removed before being re-added, so a group with nothing checked drops out of the
     * map. For example, a drawer group with ids 2 and 5 checked gets "2,5", and tab 6 is drawn as
     * selected.
     */
    private void closeGetNet() {
        for (int i = 0; i < memberScreenBeanList.size(); i++) {
            if (i == memberScreenBeanList.size() - 1) {//侧拉
                String popCheckKey;
                if (checkMap == null) {
                    checkMap = new HashMap<>();
                }
                // Records only the drawer groups that ended up with a selection. If it stays
                // empty, tab 6 is drawn unselected in the default colour.
                ArrayList list = new ArrayList();
                for (int k = 0; k < moreList.size(); k++) {
                    popCheckKey = moreList.get(k).getId();
                    String popCheckValue = "";
                    if (checkMap.size() != 0 && checkMap.containsKey(popCheckKey)) {
                        checkMap.remove(popCheckKey);
                    }
                    for (int j = 0; j < moreList.get(k).getOptions().size(); j++) {
                        if (moreList.get(k).getOptions().get(j).isChecked()) {
                            if (popCheckValue.equals("")) {
                                popCheckValue = popCheckValue + moreList.get(k).getOptions().get(j).getId();
                            } else {
                                popCheckValue = popCheckValue + "," + moreList.get(k).getOptions().get(j).getId();
                            }
                        }
                    }
                    if (!popCheckValue.equals("")) {
                        checkMap.put(popCheckKey, popCheckValue);
                        list.add("" + k);
                    }
                }
                if (list.size() == 0) {
                    mDropDownMenu.setTabTextDrawUnSelect(6);
                    mDropDownMenu.setTabTextColor(getResources().getColor(R.color.my_black), 6);
                } else {
                    mDropDownMenu.setTabTextDrawCloseSelect(6);
                    mDropDownMenu.setTabTextColor(getResources().getColor(R.color.titlecolor), 6);
                }
            } else {//MENU部分
                // This branch does the same as getMenuCloseData, so both paths produce identical
                // keys and values for the drop-down groups.
                List<MemberOptionsBean> optionOne = memberScreenBeanList.get(i).getOptions();
                String clickOkKey = memberScreenBeanList.get(i).getId();
                String clickOkValue = "";
                if (checkMap == null) {
                    checkMap = new HashMap<>();
                }
                if (checkMap.size() != 0 && checkMap.containsKey(clickOkKey)) {
                    checkMap.remove(clickOkKey);
                }
                for (int j = 0; j < optionOne.size(); j++) {
                    if (optionOne.get(j).isChecked()) {
                        if (clickOkValue.equals("")) {
                            clickOkValue = clickOkValue + optionOne.get(j).getId();
                        } else {
                            clickOkValue = clickOkValue + "," + optionOne.get(j).getId();
                        }
                    }
                }
                if (!clickOkValue.equals("")) {
                    checkMap.put(clickOkKey, clickOkValue);
                }
            }
        }
        // checkOption is refreshed even when nothing changed, so the next pull-up sends the
        // current map.
        checkOption = JSON.toJSON(checkMap).toString();
        // A fresh adapter over the cleared list is installed before requesting page 1, so old rows
        // aren't shown while the request runs.
        if (isCheckChange) {
            isCheckChange = false;
            contactMemberList.clear();
            adapter = new ContactListAdapter(this, contactMemberList);
            listView.setAdapter(adapter);
            getScreenNetwork();
        }
    }

    private void initRightView() {
        popRightList = findViewById(R.id.pop_right_listview);
        findViewById(R.id.pop_right_ok).setOnClickListener(this);
        findViewById(R.id.pop_right_reset).setOnClickListener(this);
    }

    private void initData() {
        // Falls back to a fixed title when the bean carried no label.
        if (TextUtils.isEmpty(titleLable)) {
            title.setText("我的会员");
        } else {
            title.setText(titleLable);
        }
        adapter = new ContactListAdapter(this, contactMemberList);
        listView.setAdapter(adapter);
        //跳转到具体人  查看详情
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Log.e("position的位置", position + "");
                Intent intent = new Intent(MyMemberActivity.this, MySelfInforRecordActivity.class);
                // position - 1 allows for the list's header row, so the first member row arrives
                // as position 1 and maps to index 0.
                intent.putExtra(MEMBER_CD, contactMemberList.get(position - 1).getMember_cd());
                startActivity(intent);
            }
        });

        // The drawer adapter holds moreList itself, so filling moreList later and calling
        // notifyDataSetChanged is enough to show the groups.
        popRightAdapter = new PopRightAdapter(this, moreList);
        popRightList.setAdapter(popRightAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_member_back:
                finish();
                break;
            case R.id.pop_right_ok:
                //关闭侧拉
                popDrawerLayout.closeDrawer(Gravity.RIGHT);
                break;
            case R.id.pop_right_reset:
                // This only unchecks the drawer's options and marks a change. checkMap and the
                // list are updated when the drawer next closes.
                isCheckChange = true;
                for (int i = 0; i < moreList.size(); i++) {
                    for (int j = 0; j < moreList.get(i).getOptions().size(); j++) {
                        moreList.get(i).getOptions().get(j).setChecked(false);
                    }
                }
                popRightAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Each pull-up requests the next page with the current keyword and filter. Clearing isFirstRun
     * makes the response append rather than replace. For example, after the first load page is 1,
     * so the first pull-up asks for page 2.
     */
    private void addMore() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                isFirstRun = false;
                page++;
                Map<String, String> map = new HashMap<String, String>();
                map.put("page_size", "10");// 每页展示条目数        默认10
                map.put("keyword", keyWord);
                map.put("checked_options", checkOption + "");
                map.put("page_number", page + "");//页码
                sendData = JSON.toJSON(map).toString();
                HttpMethods.getInstance().myMemberList(new ProgressSubscriber<String>(memberList, MyMemberActivity.this), sendData);
            }
        });
    }

    private void getNetworkData() {
        // Sends the catalogue request with an empty JSON object as its body, then requests the
        // first member page.
        HttpMethods.getInstance().myMemberScreen(new ProgressSubscriber<String>(memberScreen, MyMemberActivity.this), "{}");
        getScreenNetwork();
    }

    private void getScreenNetwork() {
        // This dialog is closed at the start of the member-list handler's onNext.
        RequestDailog.showDialog(MyMemberActivity.this, "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("page_size", "10");// 每页展示条目数        默认10
        map.put("keyword", keyWord);
        map.put("checked_options", checkOption.toString());
        // This always asks for page 1 and restarts the load-more counter of addMore.
        page = 1;
        map.put("page_number", "1");//页码

        sendData = JSON.toJSON(map).toString();
        Log.e("请求的参数2", sendData.toString());
        HttpMethods.getInstance().myMemberList(new ProgressSubscriber<String>(memberList, MyMemberActivity.this), sendData);
    }

    /**
     * Both handlers parse a JSON envelope with message, state and token fields and branch on
     * state: PROC_SUCCESS uses the data, TOKEN_EXPIRE opens LoginActivity with login set to true,
     * and any other state shows the message as a toast.
     */
    private void dataCallBack() {
        memberList = new SubscriberOnNextListener<String>() {

            @Override
            public void onNext(String resp_data) {
                RequestDailog.closeDialog();
                Log.e("会员列表的返回结果", resp_data.toString());
                JSONObject jb;
                try {
                    jb = new JSONObject(resp_data);
                    // getString throws when a field is missing, so a response without message,
                    // state or token lands in the catch block. The token is read but not kept.
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {// 正常返回
                        JSONArray data = jb.getJSONArray("data");
                        // An empty JSONArray prints as "[]", which this check catches; a missing
                        // data field makes getJSONArray throw instead.
                        if (data == null || data.toString().equals("") || data.toString().equals("[]")) {
                            noDataText.setVisibility(View.VISIBLE);
                            noDataText.setText(message);
                        } else {
                            noDataText.setVisibility(View.GONE);//显示ListView  隐藏默认页面
                            // Before any pull-up the list is replaced; after that, each page is
                            // appended.
                            if (isFirstRun) {
                                contactMemberList.clear();
                            }
                            for (int i = 0; i < data.length(); i++) {
                                MemberBean memberBean = JSON.parseObject(data.get(i).toString(), MemberBean.class);
                                contactMemberList.add(memberBean);
                            }
                        }
                        // Runs for both the empty and the filled case, so the refresh indicator
                        // always stops on success.
                        adapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                    } else if ("TOKEN_EXPIRE".equals(state)) {// 令牌失效 需要重新登录
                        Intent intent = new Intent(MyMemberActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(MyMemberActivity.this, message, Toast.LENGTH_SHORT).show();
                        // Undoes the pull-up increment so the next pull-up asks for the same page
                        // again.
                        page--;
                        listView.onRefreshComplete();
                    }
                } catch (Exception e) {
                    Log.e("错误", e.toString());
                    // The empty text appears only when nothing is listed yet, so a failed later
                    // page leaves the shown rows in place.
                    if (contactMemberList.size() == 0) {
                        noDataText.setVisibility(View.VISIBLE);
                        noDataText.setText(message);
                    }
                    listView.onRefreshComplete();
                }
            }
        };
        memberScreen = new SubscriberOnNextListener<String>() {

            @Override
            public void onNext(String resp_data) {
                Log.e("会员选择项的返回结果", resp_data.toString());
                JSONObject jb;
                try {
                    jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {// 正常返回

                        Log.e("map的键", checkKey.toString());
                        Log.e("map的值", checkValue.toString());

                        JSONArray data = jb.getJSONArray("data");
                        // Null, empty or "[]" data leaves headers unset and the lists unfilled.
                        if (!(data == null || data.toString().equals(""))) {
                            if (data.toString().equals("[]")) {
                                //无数据
                            } else {
                                headers = new ArrayList<>();
                                for (int i = 0; i < data.length(); i++) {
                                    MemberScreenBean memberScreenBean = JSON.parseObject(data.get(i).toString(), MemberScreenBean.class);
                                    headers.add(memberScreenBean.getLabel());
                                    // Preset selection checks an option only when its id equals
                                    // the group's whole stored value. A preset "3" checks option
                                    // 3, but a comma-joined "3,7" matches no single option.
                                    if (checkMap != null) {
                                        for (String key : checkMap.keySet()) {
                                            checkKey = key;
                                            checkValue = checkMap.get(key);
                                            if (checkKey.equals(memberScreenBean.getId())) {
                                                for (int k = 0; k < memberScreenBean.getOptions().size(); k++) {
                                                    if (memberScreenBean.getOptions().get(k).getId().equals(checkValue)) {
                                                        memberScreenBean.getOptions().get(k).setChecked(true);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    memberScreenBeanList.add(memberScreenBean);
                                    // Only the final catalogue entry is read for a sub array. If
                                    // it has none, getJSONArray throws and the catch block runs
                                    // before setDropDown.
                                    if (i == data.length() - 1) {
                                        JSONObject moreJson = data.getJSONObject(i);
                                        JSONArray moreArray = moreJson.getJSONArray("sub");
                                        for (int j = 0; j < moreArray.length(); j++) {
                                            MemberScreenBean moreBean = JSON.parseObject(moreArray.get(j).toString(), MemberScreenBean.class);
                                            // Groups whose visible flag is false are left out of
                                            // the drawer, and so out of the drawer fold-back too.
                                            if (moreBean.isVisible()) {
                                                if (checkMap != null) {
                                                    for (String key : checkMap.keySet()) {
                                                        checkKey = key;
                                                        checkValue = checkMap.get(key);
                                                        if (checkKey.equals(moreBean.getId())) {
                                                            for (int z = 0; z < moreBean.getOptions().size(); z++) {
                                                                if (moreBean.getOptions().get(z).getId().equals(checkValue)) {
                                                                    moreBean.getOptions().get(z).setChecked(true);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                moreList.add(moreBean);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // headers holds one label per catalogue entry, the last one included,
                        // which gives the fourth tab its label.
                        setDropDown(headers);
                        Log.e("list的值", memberScreenBeanList.toString());
                        popRightAdapter.notifyDataSetChanged();
                    } else if ("TOKEN_EXPIRE".equals(state)) {// 令牌失效 需要重新登录
                        Intent intent = new Intent(MyMemberActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(MyMemberActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("错误2", e.toString());
                }
            }
        };
    }

    /**
     * Uses memberScreenBeanList indexes 0, 1 and 2 for the three list panels, so the catalogue
     * must supply at least three groups. Each panel's list gets a fresh adapter over its group's
     * option beans.
     */
    private void setDropDown(ArrayList<String> headers) {
        ageAdapter = new PopAgeAdapter(this, memberScreenBeanList.get(0).getOptions());
        ageListview.setDividerHeight(0);
        ageListview.setAdapter(ageAdapter);
        ListViewUtil.setListViewHeightBasedOnChildren(ageListview);

        timeAdapter = new PopAgeAdapter(this, memberScreenBeanList.get(1).getOptions());
        timeListview.setDividerHeight(0);
        timeListview.setAdapter(timeAdapter);
        ListViewUtil.setListViewHeightBasedOnChildren(timeListview);

        priceAdapter = new PopAgeAdapter(this, memberScreenBeanList.get(2).getOptions());
        priceListview.setDividerHeight(0);
        priceListview.setAdapter(priceAdapter);
        ListViewUtil.setListViewHeightBasedOnChildren(priceListview);

        // Panels are added in tab order, matching the order of the labels in headers.
        popupViews.add(viewAge);
        popupViews.add(viewTime);
        popupViews.add(viewPrice);
        popupViews.add(viewMore);
        //memberContent 主页需要显示的数据
        mDropDownMenu.setDropDownMenu(headers, popupViews, memberContent);
        setCheckValue();
    }

    /**
     * Copies the checked state into the UI. For the first three groups it marks the checked rows
     * in each adapter and writes the tab text: the option's label when one is checked, a fixed
     * text when two or more are. Group i maps to tab index 2 * i, so groups 0, 1 and 2 write tabs
     * 0, 2 and 4. Tab 6 is highlighted if any drawer option is checked.
     */
    private void setCheckValue() {
        for (int i = 0; i < memberScreenBeanList.size() - 1; i++) {
            int k = 0;
            ArrayList list = new ArrayList();
            List<MemberOptionsBean> optionOne = memberScreenBeanList.get(i).getOptions();
            memberScreenBeanList.get(i).getId();
            for (int j = 0; j < optionOne.size(); j++) {
                if (optionOne.get(j).isChecked()) {
                    list.add(optionOne.get(j).getLabel());
                    if (i == 0) {
                        ageAdapter.setCheckItem(j);
                    } else if (i == 1) {
                        timeAdapter.setCheckItem(j);
                    } else if (i == 2) {
                        priceAdapter.setCheckItem(j);
                    }
                }
            }
            if (i == 0) {
                k = 0;
            } else if (i == 1) {
                k = 2;
            } else if (i == 2) {
                k = 4;
            }
            // Tabs with no checked option keep the label from headers.
            if (list.size() != 0) {
                if (list.size() == 1) {
                    mDropDownMenu.setTabText(list.get(0).toString(), k);
                    mDropDownMenu.setTabTextDrawCloseSelect(k);
                } else {
                    mDropDownMenu.setTabText("多选", k);
                    mDropDownMenu.setTabTextDrawCloseSelect(k);
                }
            }
        }
        for (int i = 0; i < moreList.size(); i++) {
            for (int j = 0; j < moreList.get(i).getOptions().size(); j++) {
                if (moreList.get(i).getOptions().get(j).isChecked()) {
                    mDropDownMenu.setTabTextDrawCloseSelect(6);
                    mDropDownMenu.setTabTextColor(getResources().getColor(R.color.titlecolor), 6);
                }
            }
        }
    }

    /**
     * OK only closes the menu. The selections are read back from the option beans in
     * getMenuCloseData.
     */
    private class MyOkClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            mDropDownMenu.closeMenu();
        }
    }

    /**
     * Unchecks every option of group 0 and sets a fresh adapter over the same beans so the rows
     * redraw. checkMap is updated only when the menu closes.
     */
    private class AgeResetOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            isCheckChange = true;
            for (int i = 0; i < memberScreenBeanList.get(0).getOptions().size(); i++) {
                memberScreenBeanList.get(0).getOptions().get(i).setChecked(false);
            }
            ageAdapter = new PopAgeAdapter(MyMemberActivity.this, memberScreenBeanList.get(0).getOptions());
            ageListview.setAdapter(ageAdapter);
        }
    }

    /**
     * Same as the group 0 reset, but for group 1.
     */
    private class TimeResetOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            isCheckChange = true;
            for (int i = 0; i < memberScreenBeanList.get(1).getOptions().size(); i++) {
                memberScreenBeanList.get(1).getOptions().get(i).setChecked(false);
            }
            timeAdapter = new PopAgeAdapter(MyMemberActivity.this, memberScreenBeanList.get(1).getOptions());
            timeListview.setAdapter(timeAdapter);
        }
    }

    /**
     * Same as the group 0 reset, but for group 2.
     */
    private class PriceResetOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            isCheckChange = true;
            for (int i = 0; i < memberScreenBeanList.get(2).getOptions().size(); i++) {
                memberScreenBeanList.get(2).getOptions().get(i).setChecked(false);
            }
            priceAdapter = new PopAgeAdapter(MyMemberActivity.this, memberScreenBeanList.get(2).getOptions());
            priceListview.setAdapter(priceAdapter);
        }
    }

    /**
     * Panels handed to DropDownMenu in tab order, filled by setDropDown.
     */
    private List<View> popupViews = new ArrayList<>();

    /**
     * Row clicks in the three panels pass the position to that panel's adapter and mark a change.
     * The menu's close listener then folds the result back through getMenuCloseData.
     */
    private void initEvent() {
        ageListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long l) {
                ageAdapter.setCheckItem(position);
                isCheckChange = true;
            }
        });

        timeListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long l) {
                timeAdapter.setCheckItem(position);
                isCheckChange = true;
            }
        });
        priceListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long l) {
                priceAdapter.setCheckItem(position);
                isCheckChange = true;
            }
        });
        mDropDownMenu.setMenuCloseListener(new DropDownMenu.MemuCloseListener() {
            @Override
            public void MenuCloseClick() {
                getMenuCloseData();
            }
        });
    }

    /**
     * Folds the drop-down groups back into checkMap, covering every index but the last. Each
     * group's old entry is removed, and its checked ids are joined with commas, so options 1 and 4
     * give "1,4". Drawer keys already in checkMap are left as they were.
     */
    private void getMenuCloseData() {
        for (int i = 0; i < memberScreenBeanList.size() - 1; i++) {
            List<MemberOptionsBean> optionOne = memberScreenBeanList.get(i).getOptions();
            String clickOkKey = memberScreenBeanList.get(i).getId();
            String clickOkValue = "";
            if (checkMap == null) {
                checkMap = new HashMap<>();
            }
            if (checkMap.size() != 0 && checkMap.containsKey(clickOkKey)) {
                checkMap.remove(clickOkKey);
            }
            for (int j = 0; j < optionOne.size(); j++) {
                if (optionOne.get(j).isChecked()) {
                    if (clickOkValue.equals("")) {
                        clickOkValue = clickOkValue + optionOne.get(j).getId();
                    } else {
                        clickOkValue = clickOkValue + "," + optionOne.get(j).getId();
                    }
                }
            }
            if (!clickOkValue.equals("")) {
                checkMap.put(clickOkKey, clickOkValue);
            }
        }
        checkOption = JSON.toJSON(checkMap).toString();
        // While the drawer is open the reload is skipped and isCheckChange stays set, so
        // closeGetNet reloads once the drawer closes.
        if (isCheckChange && !popRightIsOpen) {
            isCheckChange = false;
            contactMemberList.clear();
            adapter = new ContactListAdapter(this, contactMemberList);
            listView.setAdapter(adapter);
            getScreenNetwork();
        }
    }

    /**
     * Page start and resume calls to the analytics library here pair with the end and pause calls
     * in onPause, so time on this page is recorded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的会员");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的会员");
        MobclickAgent.onPause(this);
    }
}
