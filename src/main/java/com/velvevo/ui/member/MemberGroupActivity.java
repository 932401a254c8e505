/*
 * Shows the member groups fetched from the server as a list that loads one page at a time.
 * onCreate clears the shared static list, builds the reply handler, wires the views, requests page
 * 1 and then attaches the adapter over that same list. Pulling up at the bottom asks for the next
 * page, and the single reply handler either replaces or appends the parsed groups. Tapping a group
 * opens the manage screen for a result, and the add button opens MemberGroupDialog.
 */
package com.velvevo.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.adapter.member.MemberGroupAdapter;
import com.velvevo.bean.member.MemberGroupBean;
import com.velvevo.ui.LoginActivity;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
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

public class MemberGroupActivity extends AppCompatActivity implements
        View.OnClickListener {
    private PullToRefreshListView listView;
    /**
     * One reply handler is shared by the first load, every pull and every reload, so all replies
     * go through the same parsing.
     */
    private SubscriberOnNextListener<String> memberGroup;
    private String message;
    private int page = 1;
    /**
     * Stays true until the first pull; while true, a successful reply replaces the list instead of
     * appending to it.
     */
    private boolean isFirstRun = true;
    private String sendData;
    private MemberGroupAdapter adapter;
    private static final int MEMBER_GROUP_CODE = 166;
    private static final String MEMBER_GROUP_CD = "member_group_cd";
    private static final String MEMBER_GROUP_TYPE = "member_group_type";
    /**
     * The adapter holds this same list, so changes here show up after notifyDataSetChanged.
     * Because the list is static it outlives the activity, which is why onCreate clears it.
     */
    public static List<MemberGroupBean> memberGroupBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_group);
        MobclickAgent.onEvent(this, "会员分组");
        memberGroupBeanList.clear();
        // Must run before getNetworkData, because the request's subscriber is built from the
        // memberGroup field.
        dataCallBack();
        initView();
        getNetworkData();
        // The reply handler calls adapter.notifyDataSetChanged, and adapter is only assigned here.
        initData();
    }

    private void initView() {
        findViewById(R.id.member_group_back).setOnClickListener(this);
        findViewById(R.id.member_group_add).setOnClickListener(this);
        listView = findViewById(R.id.member_group_listview);
        // Only a pull from the bottom triggers onRefresh, so a pull works as "load more" rather
        // than a reload.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        addMore();
    }

    private void initData() {
        adapter = new MemberGroupAdapter(this, memberGroupBeanList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list adds a header row, so positions are offset by one
                Intent intent = new Intent(MemberGroupActivity.this, MemberGroupManageActivity.class);
                intent.putExtra(MEMBER_GROUP_CD, memberGroupBeanList.get(position - 1).getMember_group_cd());
                intent.putExtra(MEMBER_GROUP_TYPE, memberGroupBeanList.get(position - 1).getGroup_type());
                startActivityForResult(intent, MEMBER_GROUP_CODE);
            }
        });
    }

    private void addMore() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                isFirstRun = false;
                // The page advances before the request; an error reply steps it back, so that
                // page is asked for again next time. For example, with page at 1, one pull asks
                // for page 2.
                page += 1;
                Map<String, String> map = new HashMap<>();
                map.put("pageNumber", "" + page);
                // The body is a JSON object with the page number as a string, for example
                // {"pageNumber":"2"}.
                sendData = JSON.toJSON(map).toString();
                HttpMethods.getInstance().memberGroup(new ProgressSubscriber<>
                        (memberGroup, MemberGroupActivity.this), sendData);
            }
        });
    }

    private void getNetworkData() {
        // The handler closes this dialog when the reply arrives.
        RequestDailog.showDialog(this, "");
        Map<String, String> map = new HashMap<>();
        map.put("pageNumber", "" + page);
        sendData = JSON.toJSON(map).toString();
        HttpMethods.getInstance().memberGroup(new ProgressSubscriber<>
                (memberGroup, this), sendData);
    }

    private void dataCallBack() {
        memberGroup = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                RequestDailog.closeDialog();
                Log.e("会员群组的返回结果", resp_data.toString());
                JSONObject jb = null;
                try {
                    jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    // The value is discarded, but getString throws if the key is absent, so a
                    // reply without a token goes to the catch block and nothing is shown.
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        JSONArray data = jb.getJSONArray("data");
                        // An empty array leaves the list unchanged, even on the first load.
                        if (data != null && !data.toString().equals("") && !data.toString().equals("[]")) {
                            if (isFirstRun) {
                                memberGroupBeanList.clear();
                            }
                            for (int i = 0; i < data.length(); i++) {
                                MemberGroupBean memberGroupBean = JSON.parseObject(data.get(i).toString(), MemberGroupBean.class);
                                memberGroupBeanList.add(memberGroupBean);
                            }

                        }
                        adapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(MemberGroupActivity.this, LoginActivity.class);
                        // The extra is set to true for LoginActivity.
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(MemberGroupActivity.this, message, Toast.LENGTH_SHORT).show();
                        // Stepping back here undoes the increment made before a pull.
                        page -= 1;
                        listView.onRefreshComplete();
                    }

                } catch (Exception e) {
                    Log.e("错误", e.toString());
                }

            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.member_group_back:
                finish();
                break;
            case R.id.member_group_add:
                new MemberGroupDialog(this).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The manage screen reports a change with RESULT_OK. The reload starts again from page 1
        // with an emptied list, so the list is rebuilt rather than appended to.
        if (requestCode == MEMBER_GROUP_CODE && resultCode == RESULT_OK) {
            page = 1;
            memberGroupBeanList.clear();
            adapter.notifyDataSetChanged();
            getNetworkData();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A static flag on MemberGroupManageActivity tells this screen that a group was deleted
        // while it was in the background, which also triggers a full reload from page 1.
        if (MemberGroupManageActivity.isDelete) {
            page = 1;
            memberGroupBeanList.clear();
            adapter.notifyDataSetChanged();
            getNetworkData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("会员分组");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("会员分组");
        MobclickAgent.onPause(this);
    }
}
