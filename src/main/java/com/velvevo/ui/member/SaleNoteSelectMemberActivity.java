/*
 * Shows a paged, searchable member list and hands the tapped member back to the screen that
 * started it. onCreate builds the response listener first, then the views and adapter, then
 * requests page 1. Pulling up requests the next page, and the search button restarts from page 1
 * with the typed name. Every reply goes through that one listener, which fills the static
 * saleNoteMemberList the adapter is built on. isFirstRun decides whether a reply replaces that
 * list or appends to it, and a tap returns the member under the member_bean extra with RESULT_OK.
 */
package com.velvevo.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.adapter.member.SaleNoteMemberListAdapter;
import com.velvevo.bean.home.GoodsSearchBean;
import com.velvevo.bean.member.MemberBean;
import com.velvevo.ui.LoginActivity;
import com.velvevo.utils.HideSorftKeyBordUtils;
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

/**
 * 文件说明：选择会员界面
 */
//营销笔记选择会员界面
public class SaleNoteSelectMemberActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Starts true and is set again by a search, so the first non-empty page replaces rows left in
     * the static list from an earlier visit; a pull-up clears it so later pages append instead.
     */
    private boolean isFirstRun = true;
    /**
     * Static, so it outlives this activity; the adapter holds this same list object, so changes
     * show once notifyDataSetChanged is called.
     */
    public static List<MemberBean> saleNoteMemberList = new ArrayList<>();
    public static List<GoodsSearchBean> selectGoodsList = new ArrayList<>();       //传递选择商品的数据集合
    private PullToRefreshListView listView;
    private SaleNoteMemberListAdapter adapter;
    private SubscriberOnNextListener<String> memberList;
    private String message;
    private String sendData;
    /**
     * Page last requested, starting at 1; a pull-up raises it before sending and a search puts it
     * back to 1.
     */
    private int page = 1;
    private EditText etSelectMember;
    /**
     * Name filter sent with every request; it stays empty until a search sets it, so page 1 and
     * pull-ups before any search send an empty member_name.
     */
    private String memberName = "";
    private static final String MEMBER_BEAN = "member_bean";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_note_select_member);
        MobclickAgent.onEvent(this,"选择会员");
        // dataCallBack must run before getNetworkData, or the request would be built with a null
        // listener; initView must run before initData, which sets the adapter on the list view
        // initView found.
        dataCallBack();
        initView();
        initData();
        getNetworkData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        findViewById(R.id.sale_note_select_member_back).setOnClickListener(this);
        etSelectMember = findViewById(R.id.sale_note_select_member_edit);
        findViewById(R.id.sale_note_select_member_searchto).setOnClickListener(this);
        listView = findViewById(R.id.sale_note_select_member_listview);
        // Only pulling up from the bottom is enabled, so the refresh listener acts as load-more
        // and there is no pull-down reload.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        addMore();
    }

    /**
     * 初始化基础数据
     */
    private void initData() {
        adapter = new SaleNoteMemberListAdapter(this,saleNoteMemberList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("position的位置", position + "");
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The list view's position runs one ahead of the data index, so tapping position 1
                // returns element 0 of saleNoteMemberList.
                bundle.putSerializable(MEMBER_BEAN, saleNoteMemberList.get(position - 1));        //MemberBean的数据类
                intent.putExtras(bundle);
                // The caller gets the member in this Intent with RESULT_OK; the back button
                // instead finishes with no result set.
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    //上拉加载更多
    private void addMore() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                isFirstRun = false;
                // The page is raised before the request, so the first pull after page 1 asks for
                // page 2, filtered by the current memberName.
                page++;
                Map<String,String> map = new HashMap<>();
                map.put("page_size","10");
                map.put("member_name",memberName);
                map.put("page_number",""+page);
                // fastjson turns the map into a JSON object string in which all three values, page
                // numbers included, are strings.
                sendData= JSON.toJSON(map).toString();
                HttpMethods.getInstance().memberList(new ProgressSubscriber<String>(memberList,SaleNoteSelectMemberActivity.this),sendData);
            }
        });
    }

    /**
     * 获取网络数据
     */
    private void getNetworkData(){
        RequestDailog.showDialog(this,"");
        Map<String,String> map = new HashMap<>();
        map.put("page_size","10");
        map.put("member_name",memberName);
        map.put("page_number",""+page);
        sendData= JSON.toJSON(map).toString();
        HttpMethods.getInstance().memberList(new ProgressSubscriber<String>(memberList,this),sendData);
    }

    /**
     * 自定义的回调函数
     */
    private void dataCallBack() {
        memberList = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                // Closes the dialog opened by getNetworkData or a search before the state is
                // checked, so it closes on every reply that reaches this listener.
                RequestDailog.closeDialog();
                Log.e("会员列表的返回结果",resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    // The value is not used; getString throws when the key is missing, so a reply
                    // without token goes to the catch and the list is left as it was.
                    jb.getString("token");
                    if("PROC_SUCCESS".equals(state)) {
                        // getJSONArray throws if data is missing or not an array, which also lands
                        // in the catch.
                        JSONArray data = jb.getJSONArray("data");
                        // An empty page leaves the list as is; a search has emptied it already, so
                        // one with no matches shows no rows.
                        if(data != null && !data.toString().equals("") && !data.toString().equals("[]")) {
                            // Only the first non-empty page after launch or a search replaces the
                            // list; pull-up pages are appended, so page 2's ten members end up at
                            // indexes 10 to 19.
                            if(isFirstRun){
                                saleNoteMemberList.clear();
                            }
                            for (int i=0;i<data.length();i++){
                                MemberBean memberBean = JSON.parseObject(data.get(i).toString(),MemberBean.class);
                                saleNoteMemberList.add(memberBean);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // Stops the pull-up spinner so that another pull can start.
                        listView.onRefreshComplete();
                    } else if ("TOKEN_EXPIRE".equals(state)){
                        Intent intent = new Intent(SaleNoteSelectMemberActivity.this, LoginActivity.class);
                        // LoginActivity opens on top with login set to true, and this screen is
                        // not finished.
                        intent.putExtra("login",true);
                        startActivity(intent);
                    } else {
                        // Any other state shows the server's message and stops the spinner,
                        // leaving the list and the page number unchanged.
                        Toast.makeText(SaleNoteSelectMemberActivity.this,message,Toast.LENGTH_SHORT).show();
                        listView.onRefreshComplete();
                    }
                } catch (Exception e1) {
                    Log.e("错误",e1.toString());
                }

            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sale_note_select_member_back:       //返回
                // Hides the keyboard before leaving, since the search field may still hold focus.
                HideSorftKeyBordUtils.hideSystemKeyBoard(this, etSelectMember);
                finish();
                break;
            case R.id.sale_note_select_member_searchto:     //搜索
                // Blank or spaces-only input is ignored, so the current list and filter stay as
                // they are.
                memberName = etSelectMember.getText().toString().trim();
                if (!memberName.equals("")){
                    // The list is cleared and redrawn at once so old rows don't show while the
                    // search loads; page and isFirstRun are reset so the reply is page 1 and
                    // replaces the list.
                    saleNoteMemberList.clear();
                    adapter.notifyDataSetChanged();
                    isFirstRun = true;
                    page = 1;
                    RequestDailog.showDialog(this,"");
                    Map<String,String> map = new HashMap<>();
                    map.put("page_size","10");
                    map.put("member_name",memberName);
                    map.put("page_number",""+page);
                    sendData= JSON.toJSON(map).toString();
                    HttpMethods.getInstance().memberList(new ProgressSubscriber<String>(memberList,this),sendData);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause under the same label, keeping the two
        // calls paired.
        MobclickAgent.onPageStart("选择会员");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("选择会员");
        MobclickAgent.onPause(this);
    }
}
