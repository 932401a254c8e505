/*
 * Shows the member tab inside MainActivity: a grid of member-count categories loaded from the
 * server, plus a keyword search box. When the view is created, and again whenever the fragment is
 * shown, it sets MainActivity's shared static toolbar views and requests the counts through
 * HttpMethods. The callback refills the static memberCountBeanList, which the adapter was built
 * on, and then refreshes the grid. Tapping a grid item routes by its label to the group, coupon or
 * member-list screen, and the search button opens the member list with the keyword.
 */
package com.velvevo.ui.member;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.adapter.member.ContactGridviewAdapter;
import com.velvevo.bean.member.MemberCountBean;
import com.velvevo.ui.LoginActivity;
import com.velvevo.ui.MainActivity;
import com.velvevo.ui.home.HomePageFragment;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
import com.velvevo.view.PromptBoxDialog;
import com.velvevo.view.RequestDailog;
import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewContactFragment extends Fragment implements View.OnClickListener {

    /**
     * Built once over memberCountBeanList itself, so the grid updates by refilling that list and
     * calling notifyDataSetChanged.
     */
    private ContactGridviewAdapter adapter;
    private String message;
    /**
     * Assigned in dataCallBack; it must be set before getNetworkData or onHiddenChanged wraps it
     * in a ProgressSubscriber.
     */
    private SubscriberOnNextListener memberCount;

    private GridView gridView;
    /**
     * Static, so its contents outlive this fragment instance and are shared through
     * NewContactFragment.memberCountBeanList; this class clears it only on a successful response.
     */
    public static List<MemberCountBean> memberCountBeanList = new ArrayList<>();

    private static final String MEMBER_COUNT_BEAN = "memberCountBean";
    private static final String CONTACT_MEMBER = "contact_member";
    private static final String FLAG = "flag";
    /**
     * Static; it decides whether the blocking dialog is shown for a load, and after the first
     * successful response later instances load without it.
     */
    public static boolean isFirstIn=true;
    private boolean isNetWork=false;

    private static final String KEYWORD = "keyword";
    private EditText searchText;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hidden and shown fragments do not run onCreateView again, so onHiddenChanged repeats
        // these toolbar settings.
        MainActivity.toolbar.setVisibility(View.GONE);
        MainActivity.tvToolbar.setVisibility(View.VISIBLE);
        MainActivity.tvInvitation.setVisibility(View.VISIBLE);
        MainActivity.tvShaiXuan.setVisibility(View.GONE);
        MainActivity.toolbarImg.setVisibility(View.GONE);
        MainActivity.tvToolbar.setText("会员");
        View view=inflater.inflate(R.layout.fragment_new_contact, container, false);
        // The callback is built before the request, and the adapter exists before any response can
        // call notifyDataSetChanged; initView must run before initData because initData uses
        // gridView.
        dataCallBack();
        initView(view);
        initData();
        getNetworkData();
        initCusor();
        return view;
    }

    private void initCusor() {
        searchText.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The cursor is shown again on touch after an item click hid it; returning false
                // lets the EditText still handle the event itself.
                if(event.getAction()== MotionEvent.ACTION_DOWN){
                    searchText.setCursorVisible(true);
                }
                return false;
            }
        });
    }

    private void initView(View view) {
        gridView=view.findViewById(R.id.contact_gridview);
        view.findViewById(R.id.select_member_searchto).setOnClickListener(this);
        searchText=view.findViewById(R.id.select_member_searchedit);
    }

    private void initData() {
        adapter = new ContactGridviewAdapter(getContext(), memberCountBeanList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                searchText.setCursorVisible(false);
                // Routing uses the label text, so the two special entries are recognised only if
                // the server sends these exact labels; any other label opens MyMemberActivity with
                // the whole bean.
                if(memberCountBeanList.get(i).getLabel().equals("自定义分组")){
                    Intent intent=new Intent(getContext(),MemberGroupActivity.class);
                    startActivity(intent);
                }else if(memberCountBeanList.get(i).getLabel().equals("发送优惠券")){
                    // The coupon screen opens only when HomePageFragment's static hasWeChat flag
                    // is set; otherwise a prompt dialog is shown.
                    if(HomePageFragment.hasWeChat){
                        Intent intent=new Intent(getContext(),MemberSendCouponsActivity.class);
                        intent.putExtra(FLAG,CONTACT_MEMBER);
                        startActivity(intent);
                    }else{
                        new PromptBoxDialog(getContext(),"您的门店还未开通微信公众号暂时不能使用该功能").show();
                    }

                }else{
                    Intent intent=new Intent(getContext(),MyMemberActivity.class);
                    Bundle bundle=new Bundle();
                    // The bean is passed as a Serializable under the memberCountBean key.
                    bundle.putSerializable(MEMBER_COUNT_BEAN,memberCountBeanList.get(i));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    private void getNetworkData() {
        // The dialog appears only on the first load; closeDialog in the callback runs on every
        // response either way.
        if(isFirstIn){
            RequestDailog.showDialog(getContext(), "");
        }
        // The count request takes an empty JSON object as its body.
        HttpMethods.getInstance().myMemberCount(new ProgressSubscriber<>(memberCount, getContext()), "{}");
    }

    private void dataCallBack(){
        memberCount=new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                isNetWork=false;
                RequestDailog.closeDialog();
                Log.e("会员数量的返回结果", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    String token = jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        // isFirstIn turns false only on success, so after a failed first load the
                        // next new instance shows the dialog again.
                        isFirstIn=false;
                        // The list is cleared before parsing, so an empty data array leaves the
                        // grid empty once notifyDataSetChanged runs.
                        memberCountBeanList.clear();
                        JSONArray data = jb.getJSONArray("data");
                        if(data!=null&&!data.toString().equals("")&&!data.toString().equals("[]")) {
                            for (int i = 0; i < data.length(); i++) {
                                // Each array element is turned back into JSON text and parsed by
                                // fastjson into a MemberCountBean.
                                MemberCountBean memberCountBean = JSON.parseObject(data.get(i).toString(), MemberCountBean.class);
                                memberCountBeanList.add(memberCountBean);
                            }
                            Log.e("memberCountBeanList的数据", memberCountBeanList.toString());
                        }
                        adapter.notifyDataSetChanged();
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    }else{
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e1){
                    Log.e("错误",e1.toString());

                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.select_member_searchto:
                String keyWord=searchText.getText().toString().trim();
                // An empty or blank keyword does nothing; otherwise the box is cleared after
                // MyMemberActivity is started with the keyword.
                if(!TextUtils.isEmpty(keyWord)){
                    Intent intent=new Intent(getContext(),MyMemberActivity.class);
                    intent.putExtra(KEYWORD,keyWord);
                    startActivity(intent);
                    searchText.setText("");
                }
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            MainActivity.toolbar.setVisibility(View.GONE);
            MainActivity.tvToolbar.setVisibility(View.VISIBLE);
            MainActivity.tvInvitation.setVisibility(View.VISIBLE);
            MainActivity.tvShaiXuan.setVisibility(View.GONE);
            MainActivity.toolbarImg.setVisibility(View.GONE);
            MainActivity.tvToolbar.setText("会员");
            // Refreshes the counts each time the tab is shown again, without the blocking dialog
            // because isFirstIn is not checked here.
            HttpMethods.getInstance().myMemberCount(new ProgressSubscriber<>(memberCount, getContext()), "{}");
            isNetWork=true;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("会员"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("会员");
    }
}
