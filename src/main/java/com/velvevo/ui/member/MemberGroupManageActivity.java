/*
 * Shows the members of one member group, fetched from the server page by page, and lets the user
 * delete single members, delete the whole group, send an SMS or coupons, add members or edit the
 * group's rules. onCreate reads the group code and type from the intent. It then builds the four
 * response listeners before creating the views and sending the first request. The
 * memberGroupDetail listener appends parsed beans to memberList, and SlideAdapter draws that same
 * list, so every change to the list is followed by notifyDataSetChanged or a new adapter. Paging
 * state lives in page and isFirstRun, and the static isDelete flag records whether membership
 * changed.
 */
package com.velvevo.ui.member;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.bean.member.MemberGroupManageBean;
import com.velvevo.ui.LoginActivity;
import com.velvevo.ui.home.HomePageFragment;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
import com.velvevo.view.DeleteListView.ListViewCompat;
import com.velvevo.view.DeleteListView.SlideView;
import com.velvevo.view.PromptBoxDialog;
import com.velvevo.view.RequestDailog;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.CircleTransform;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own listener for clicks, row slides and the list's refresh and load-more
 * events, so all callbacks reach the shared fields below on the UI thread.
 */
public class MemberGroupManageActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener
        ,SlideView.OnSlideListener, ListViewCompat.OnRefreshListener, ListViewCompat.OnLoadListener{

    /**
     * Replaced by a fresh instance on a manual refresh and after a rule edit. Otherwise it is kept
     * and only notified.
     */
    private SlideAdapter adapter;
    /**
     * The row that is currently slid open, so onSlide can close it when another row opens.
     */
    private SlideView mLastSlideViewWithStatusOn;
    /**
     * The group code from the launching intent, sent as "member_group_cd" in every request built
     * here.
     */
    private String memberGroupCd;
    /**
     * The edit button dereferences this, so the launching intent must supply a type.
     */
    private String groupType;
    private ListViewCompat mListView;
    /**
     * JSON body of the most recent request. Each request overwrites it just before sending.
     */
    private String sendData;
    private SubscriberOnNextListener<String> memberGroupDetail;
    private SubscriberOnNextListener<String> deleteGroupMember;
    private SubscriberOnNextListener<String> deleteMemberGroup;
    private SubscriberOnNextListener<String> checkSMS;
    /**
     * Backing list for SlideAdapter. Cleared on reloads and appended to by each successful page
     * response.
     */
    private List<MemberGroupManageBean> memberList = new ArrayList<>();
    /**
     * One-based number of the page most recently requested. addMore raises it, and a failed detail
     * response lowers it again.
     */
    private int page = 1;
    private boolean isEdit = true;
    private TextView tvEdit,tvSave;
    private LinearLayout editBottom;
    private LinearLayout saveBottom;
    private RelativeLayout rlEditRule;
    private RelativeLayout rlAddMember;
    private RelativeLayout rlRefresh;
    /**
     * Server message from the last response of any listener, shown in toasts.
     */
    private String message;
    /**
     * Request code for adding members. onActivityResult reloads page 1 when this returns
     * RESULT_OK.
     */
    private static final int GROUP_MANAGER = 104;
    /**
     * Request code for rule editing, handled like GROUP_MANAGER but with a new adapter.
     */
    private static final int EDIT_RULE = 153;
    private static final String TAG = "MainActivity";
    private static final String MEMBER_GROUP_MANAGER = "member_group_manager";
    private static final String MEMBER_GROUP_TYPE = "member_group_type";
    /**
     * Public and static, so the value outlives this instance. onCreate resets it, and it becomes
     * true after a confirmed member deletion or a successful add.
     */
    public static boolean isDelete = false;
    private static final String MEMBER_GROUP_CD = "member_group_cd";
    private static final String FLAG = "flag";
    private static final String SYMBOL = "symbole";
    private static final String GROUP = "group";
    private static final String GROUP_CD = "group_cd";
    /**
     * While true, a successful detail response clears memberList before appending, so page 1
     * replaces the old rows. addMore sets it false so later pages append.
     */
    private boolean isFirstRun =true;
    private PullToRefreshListView listView;
    private ScrollView scrollview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_group_manage);
        // Records an analytics event for opening this screen.
        MobclickAgent.onEvent(this,"会员分组管理");
        isDelete = false;
        memberGroupCd = getIntent().getStringExtra(MEMBER_GROUP_CD);
        groupType = getIntent().getStringExtra(MEMBER_GROUP_TYPE);
        // Must run before getNetworkData, which hands memberGroupDetail to the request; otherwise
        // the listener would still be null.
        dataCallBack();
        initView();
        getNetworkData();
    }

    public void initView(){
        mListView = findViewById(R.id.list);
        adapter = new SlideAdapter();
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(MemberGroupManageActivity.this);
        mListView.setOnRefreshListener(this);
        mListView.setOnLoadListener(this);

        tvEdit = findViewById(R.id.member_group_manage_edit);
        tvEdit.setOnClickListener(this);
        findViewById(R.id.member_group_manage_back).setOnClickListener(this);

        tvSave = findViewById(R.id.member_group_manage_save);
        editBottom = findViewById(R.id.edit_bottom);
        saveBottom = findViewById(R.id.save_bottom);
        tvSave.setOnClickListener(this);
        findViewById(R.id.member_group_manager_send_msm).setOnClickListener(this);
        findViewById(R.id.member_group_manager_send_coupon).setOnClickListener(this);
        rlAddMember = findViewById(R.id.member_group_manager_add_member);
        rlAddMember.setOnClickListener(this);
        findViewById(R.id.member_group_manager_delete_group).setOnClickListener(this);
        rlEditRule = findViewById(R.id.member_group_manager_edit_rule);
        rlEditRule.setOnClickListener(this);
        rlRefresh = findViewById(R.id.member_group_manager_refresh_member);
        rlRefresh.setOnClickListener(this);
    }
    /**
     * Requests the current page with a progress dialog. For example, page 1 and group code G give
     * the body {"member_group_cd":"G","pageNumber":"1"}, with the page sent as a string.
     */
    private void getNetworkData() {
        RequestDailog.showDialog(this, "");
        Map<String, String> map = new HashMap<>();
        map.put(MEMBER_GROUP_CD,memberGroupCd);
        map.put("pageNumber",""+page);
        sendData = JSON.toJSON(map).toString();
        HttpMethods.getInstance().memberGroupDetail(new ProgressSubscriber<>(memberGroupDetail,this), sendData);
    }

    // 日志中隐藏返回结果里的token
    private static String maskToken(String resp_data) {
        // The regex matches each "token" key, any whitespace around the colon, and a quoted value,
        // then replaces the value. For example, {"token" : "abc"} becomes {"token":"***"}.
        return resp_data.toString().replaceAll("\"token\"\\s*:\\s*\"[^\"]*\"", "\"token\":\"***\"");
    }

    private void dataCallBack(){
        // Handles both first-page loads and load-more pages. Whether rows replace or extend the
        // list depends on isFirstRun.
        memberGroupDetail = new SubscriberOnNextListener<String>(){

            @Override
            public void onNext(String resp_data) {
                RequestDailog.closeDialog();
                Log.e("会员群组成员的返回结果", maskToken(resp_data));
                try {
                    // 创建JSON对象
                    JSONObject jb = new JSONObject(resp_data);
                    // 解析返回结果的各个元素
                    message  = jb.getString("message");
                    String state = jb.getString("state");
                    // getString throws when a key is absent, so a response without message, state
                    // or token skips straight to the catch block and the list is left unchanged.
                    String token = jb.getString("token");

                    //服务器数据返回成功的状态
                    if("PROC_SUCCESS".equals(state)) {

                        JSONArray data = jb.getJSONArray("data");
                        // An empty array takes the else branch, which marks the end of paging
                        // without touching the list.
                        if(data!=null&&!data.toString().equals("")&&!data.toString().equals("[]")){
                            if(isFirstRun){
                                memberList.clear();
                            }
                            // A page of fewer than 10 rows is treated as the last one, in the same
                            // way as an empty page. For example, 7 rows are still appended, but no
                            // further load is expected.
                            if(data.length()<10){
                                mListView.setResultSize(0);
                            }
                            for(int i=0;i<data.length();i++){
                                // Each array element is turned back into text and parsed by
                                // fastjson into a bean. A malformed element throws and stops the
                                // loop, leaving earlier elements already added.
                                MemberGroupManageBean memberGroupManageBean = JSON.parseObject(data.get(i).toString(),MemberGroupManageBean.class);
                                memberList.add(memberGroupManageBean);
                            }

                        }else{
                            mListView.setResultSize(0);
                        }
                        // Ends the loading state before redrawing, whether or not rows were added.
                        mListView.onLoadComplete();
                        adapter.notifyDataSetChanged();
                    } else if("TOKEN_EXPIRE".equals(state)){
                        // On an expired token the login screen opens with login=true, and this
                        // activity stays on the back stack.
                        Intent intent = new Intent(MemberGroupManageActivity.this,LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    }else{

                        Toast.makeText(MemberGroupManageActivity.this, message, Toast.LENGTH_SHORT).show();
                        // Only this branch ends the refresh state. It also ends loading, as the
                        // success path does, and steps the page back so it can be loaded again.
                        mListView.onRefreshComplete();
                        page = page-1;
                        mListView.onLoadComplete();

                    }
                }catch(Exception e1){
                    Log.e("错误", e1.toString());
                }
            }
        };
        deleteGroupMember = new SubscriberOnNextListener<String>(){

            @Override
            public void onNext(String resp_data) {
                RequestDailog.closeDialog();
                Log.e("删除群组成员的返回结果", maskToken(resp_data));
                try {
                    // 创建JSON对象
                    JSONObject jb = new JSONObject(resp_data);
                    // 解析返回结果的各个元素
                    message  = jb.getString("message");
                    String state = jb.getString("state");
                    String token = jb.getString("token");
                    //服务器数据返回成功的状态
                    if("PROC_SUCCESS".equals(state)) {

                        // getJSONObject throws if data is missing or is an array, so such a
                        // response only reaches the log in the catch block.
                        JSONObject data = jb.getJSONObject("data");
                        if(data!=null&&!data.toString().equals("")&&!data.toString().equals("[]")){
                            String result = data.getString("result");
                            // A result of "1" means the server removed the member. The row itself
                            // was already taken out of memberList when delete was tapped.
                            if(result.equals("1")){
                                isDelete = true;

                            }else{
                                Toast.makeText(MemberGroupManageActivity.this,"删除失败",Toast.LENGTH_SHORT).show();
                            }

                        }
                    } else if("TOKEN_EXPIRE".equals(state)){
                        Intent intent = new Intent(MemberGroupManageActivity.this,LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    }else{
                        Toast.makeText(MemberGroupManageActivity.this, message, Toast.LENGTH_SHORT).show();

                    }
                }catch(Exception e1){
                    Log.e("错误", e1.toString());
                }
            }
        };
        deleteMemberGroup = new SubscriberOnNextListener<String>(){

            @Override
            public void onNext(String resp_data) {
                RequestDailog.closeDialog();
                Log.e("删除群组的返回结果", maskToken(resp_data));
                try {
                    // 创建JSON对象
                    JSONObject jb = new JSONObject(resp_data);
                    // 解析返回结果的各个元素
                    message  = jb.getString("message");
                    String state = jb.getString("state");
                    String token = jb.getString("token");
                    //服务器数据返回成功的状态
                    if("PROC_SUCCESS".equals(state)) {

                        JSONObject data = jb.getJSONObject("data");
                        if(data!=null&&!data.toString().equals("")&&!data.toString().equals("[]")){
                            String result = data.getString("result");
                            if(result.equals("1")){
                                // Reports RESULT_OK to the caller and closes the screen, because
                                // the group no longer exists.
                                setResult(RESULT_OK);
                                finish();
                            }else{
                                Toast.makeText(MemberGroupManageActivity.this,"删除失败",Toast.LENGTH_SHORT).show();
                            }

                        }
                    } else if("TOKEN_EXPIRE".equals(state)){
                        Intent intent = new Intent(MemberGroupManageActivity.this,LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    }else{
                        Toast.makeText(MemberGroupManageActivity.this, message, Toast.LENGTH_SHORT).show();

                    }
                }catch(Exception e1){
                    Log.e("错误", e1.toString());
                }
            }
        };
        checkSMS = new SubscriberOnNextListener<String>(){

            @Override
            public void onNext(String resp_data) {
                // No progress dialog is closed here, because the SMS check is sent without one
                // being opened in this class.
                Log.e("检查短信状态的返回结果", maskToken(resp_data));
                try {
                    // 创建JSON对象
                    JSONObject jb = new JSONObject(resp_data);
                    // 解析返回结果的各个元素
                    message  = jb.getString("message");
                    String state = jb.getString("state");
                    String token = jb.getString("token");

                    //服务器数据返回成功的状态
                    if("PROC_SUCCESS".equals(state)) {
                        // The SMS screen opens only after the server reports success. It receives
                        // the group code and the flag "group".
                        Intent intent4 = new Intent(MemberGroupManageActivity.this, MessageActivity.class);
                        intent4.putExtra(GROUP_CD, memberGroupCd);
                        intent4.putExtra(FLAG, GROUP);
                        startActivity(intent4);

                    } else if("TOKEN_EXPIRE".equals(state)){
                        Intent intent = new Intent(MemberGroupManageActivity.this,LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    }else{

                        Toast.makeText(MemberGroupManageActivity.this, message, Toast.LENGTH_LONG).show();


                    }
                }catch(Exception e1){
                    Log.e("错误", e1.toString());
                }
            }
        };
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onSlide(View view, int status) {
        // Closes the previously open row when a different row starts sliding, so at most one row
        // shows its delete button.
        if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }

        // Only an open status is remembered. A row that closes leaves the field pointing at it,
        // and shrinking it again later is harmless.
        if (status == SlideView.SLIDE_STATUS_ON) {
            mLastSlideViewWithStatusOn = (SlideView) view;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.member_group_manage_back:
                finish();
                break;
            case R.id.member_group_manage_edit:
                // Edit mode swaps the title buttons and the bottom bars. Which actions appear
                // depends on the group type.
                isEdit = false;
                tvEdit.setVisibility(View.GONE);
                tvSave.setVisibility(View.VISIBLE);
                // SMART groups offer rule editing and member refresh but not adding members.
                // NORMAL groups are the reverse. Any other type only swaps the title buttons.
                if (groupType.equals("SMART")) {
                    editBottom.setVisibility(View.GONE);
                    saveBottom.setVisibility(View.VISIBLE);
                    rlEditRule.setVisibility(View.VISIBLE);
                    rlAddMember.setVisibility(View.GONE);
                    rlRefresh.setVisibility(View.VISIBLE);
                } else if (groupType.equals("NORMAL")) {
                    editBottom.setVisibility(View.GONE);
                    saveBottom.setVisibility(View.VISIBLE);
                    rlEditRule.setVisibility(View.GONE);
                    rlRefresh.setVisibility(View.GONE);
                    rlAddMember.setVisibility(View.VISIBLE);

                }

                break;
            case R.id.member_group_manage_save:
                isEdit = true;
                tvSave.setVisibility(View.GONE);
                tvEdit.setVisibility(View.VISIBLE);
                editBottom.setVisibility(View.VISIBLE);
                saveBottom.setVisibility(View.GONE);

                break;
            case R.id.member_group_manager_send_msm:
                // The SMS status check sends an empty JSON object. Navigation happens in checkSMS
                // once the response arrives.
                HttpMethods.getInstance().checkSmsStatus(new ProgressSubscriber<>(checkSMS,this),"{}");

                break;
            case R.id.member_group_manager_send_coupon:
                // Coupons need the store's WeChat account. When HomePageFragment.hasWeChat is
                // false, a prompt dialog is shown instead of the coupon screen.
                if(HomePageFragment.hasWeChat){
                Intent intent3 = new Intent(MemberGroupManageActivity.this,MemberSendCouponsActivity.class);
                intent3.putExtra(GROUP_CD,memberGroupCd );
                intent3.putExtra(FLAG,MEMBER_GROUP_MANAGER);
                startActivity(intent3);
                }else{
                    PromptBoxDialog promptBoxDialog =new PromptBoxDialog(MemberGroupManageActivity.this,"您的门店还未开通微信公众号暂时不能使用该功能");
                    promptBoxDialog.show();

                }

                break;
            case R.id.member_group_manager_edit_rule:
                Intent intent2 = new Intent(MemberGroupManageActivity.this, SelectedConditionActivity.class);
                intent2.putExtra(SYMBOL, MEMBER_GROUP_MANAGER);
                intent2.putExtra(GROUP_CD,memberGroupCd);
                // Started for a result so onActivityResult can reload the members after the rules
                // change.
                startActivityForResult(intent2,EDIT_RULE);
                break;
            case R.id.member_group_manager_add_member:
                Intent intent = new Intent(MemberGroupManageActivity.this, AddMemberActivity.class);
                intent.putExtra(FLAG, MEMBER_GROUP_MANAGER);
                intent.putExtra(GROUP_CD,memberGroupCd );
                startActivityForResult(intent,GROUP_MANAGER);
                break;
            case R.id.member_group_manager_refresh_member:
                // The list is cleared here directly, because isFirstRun may already be false after
                // load-more, and then the response would append instead of replace.
                memberList.clear();
                adapter= new SlideAdapter();
                mListView.setAdapter(adapter);
                RequestDailog.showDialog(MemberGroupManageActivity.this,"");
                // Restarts paging at page 1 with the same request body that getNetworkData builds.
                page = 1;
                Map<String, String> map = new HashMap<>();
                map.put(MEMBER_GROUP_CD,memberGroupCd);
                map.put("pageNumber",""+page);
                sendData = JSON.toJSON(map).toString();
                HttpMethods.getInstance().memberGroupDetail(new ProgressSubscriber<>(memberGroupDetail,MemberGroupManageActivity.this), sendData);
                break;
            case R.id.member_group_manager_delete_group:
                // Deletion of the whole group waits for confirmation in DeleteDialog.
                DeleteDialog deleteDialog = new DeleteDialog(this);
                deleteDialog.show();
                break;
            default:
               break;
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // After members are added, the list is emptied and redrawn first so stale rows vanish, and
        // then page 1 is fetched again.
        if(requestCode == GROUP_MANAGER&& resultCode == RESULT_OK ){
            memberList.clear();
            adapter.notifyDataSetChanged();
            page = 1;
            getNetworkData();
            // Adding members also counts as a membership change for the static flag.
            isDelete = true;
        } else if(requestCode == EDIT_RULE&&resultCode==RESULT_OK){
            // After a rule edit, a new adapter is attached instead of notifying the old one, and
            // then page 1 is fetched.
            memberList.clear();
            adapter= new SlideAdapter();
            mListView.setAdapter(adapter);
            page = 1;
            getNetworkData();
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoad() {
        addMore();
    }


    /**
     * Requests the next page without a progress dialog. For example, after page 1 it sends
     * "pageNumber":"2", and if that response fails the callback sets page back to 1 so the same
     * page can be retried.
     */
    private void addMore() {
        isFirstRun = false;
        page = page+1;
        Map<String, String> map = new HashMap<>();
        map.put(MEMBER_GROUP_CD,memberGroupCd);
        map.put("pageNumber",""+page);
        sendData = JSON.toJSON(map).toString();
        HttpMethods.getInstance().memberGroupDetail(new ProgressSubscriber<>(memberGroupDetail,this), sendData);

    }
    /**
     * Caches the row's child views, looked up once when a row is created, and stored as the
     * SlideView's tag for reuse.
     */
    private static class ViewHolder {
        public ImageView headImg;
        public ImageView isNewImg;
        public ImageView tagImg;
        public TextView memberName;
        public TextView tagName;
        public TextView deleteHolder;
        public CheckBox checkBox;

        ViewHolder(View view) {
            headImg = view.findViewById(R.id.member_head_img);
            isNewImg = view.findViewById(R.id.is_new_member_img);
            tagImg = view.findViewById(R.id.member_tag_img);
            memberName = view.findViewById(R.id.member_name);
            tagName = view.findViewById(R.id.member_tag_text);
            deleteHolder = view.findViewById(R.id.delete);
            checkBox = view.findViewById(R.id.edit_member_checkbox);
        }
    }

    /**
     * Reads memberList directly instead of holding a copy, so each change to the list must be
     * followed by notifyDataSetChanged or a new adapter.
     */
    private class SlideAdapter extends BaseAdapter{

        private LayoutInflater mInflater;

        SlideAdapter() {
            super();
            mInflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return memberList.size();
        }

        @Override
        public Object getItem(int position) {
            return memberList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Recycled views are always SlideViews created below, so the cast holds for rows made
            // by this adapter.
            SlideView slideView = (SlideView) convertView;
            final ViewHolder holder;
            if (slideView == null) {
                // The item layout is inflated without a parent and wrapped in a SlideView, which
                // lets the row slide to reveal the delete button.
                View itemView = mInflater.inflate(R.layout.edit_member_list_item, null);
                slideView = new SlideView(MemberGroupManageActivity.this);
                slideView.setContentView(itemView);

                // The holder searches the SlideView, so its lookups reach the wrapped item layout.
                holder = new ViewHolder(slideView);
                slideView.setOnSlideListener(MemberGroupManageActivity.this);
                slideView.setTag(holder);
            } else {
                holder = (ViewHolder) slideView.getTag();
            }
            MemberGroupManageBean item = memberList.get(position);
            // The bean keeps a reference to the row now showing it. The row is shrunk so a
            // recycled view that was slid open does not appear open for another member.
            item.setSlideView(slideView);
            item.getSlideView().shrink();
            // Sex "1" gets the male placeholder and any other value the female one. Glide caches
            // the avatar on disk and crops it to a circle.
            if(item.getMember_sex().equals("1")){
                Glide.with(MemberGroupManageActivity.this).load(item.getAvatar_url_path()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.member_man_img).transform(new CircleTransform(MemberGroupManageActivity.this)).into(holder.headImg);
            }else {
                Glide.with(MemberGroupManageActivity.this).load(item.getAvatar_url_path()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.member_woman_img).transform(new CircleTransform(MemberGroupManageActivity.this)).into(holder.headImg);
            }
            holder.headImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            holder.memberName.setText(item.getMember_name());

            String[] tagList = item.getTags();
            // A member with no tags shows a black tag icon and placeholder text in a dark colour.
            if(tagList.length==0){
                holder.tagImg.setImageResource(R.mipmap.member_tag_black);
                holder.tagName.setText("暂无标签");
                holder.tagName.setTextColor(getResources().getColor(R.color.dark_black));
            } else if(tagList.length!=0){
                holder.tagImg.setImageResource(R.mipmap.member_tag_blue);
                String tag = "";
                // Joins tags with "、" and no trailing separator. For example, ["A","B","C"]
                // becomes "A、B、C".
                for(int i = 0 ; i < tagList.length;i++){
                    if(i==0){
                        tag = tag+ tagList[i];
                    }else{
                        tag = tag +"、"+tagList[i];
                    }
                }
                holder.tagName.setText(tag);
                holder.tagName.setTextColor(getResources().getColor(R.color.titlecolor));
            }
            holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestDailog.showDialog(MemberGroupManageActivity.this,"");
                    Map<String, String> map = new HashMap<>();
                    // The request identifies the membership by rel_id together with the group
                    // code. The position is the one captured when this row was bound.
                    map.put("rel_id", memberList.get(position).getRel_id());
                    map.put(MEMBER_GROUP_CD,memberGroupCd);
                    sendData = JSON.toJSON(map).toString();
                    HttpMethods.getInstance().deleteGroupMember(new ProgressSubscriber<>(deleteGroupMember,MemberGroupManageActivity.this), sendData);
                    // The row is removed locally as soon as the request is sent, without waiting
                    // for the server's result.
                    memberList.remove(position);
                    adapter.notifyDataSetChanged();
                }
            });
            return slideView;
        }

    }

    /**
     * Confirmation dialog for deleting the whole group. Cancel only dismisses it, while OK sends
     * the request and dismisses it at once, leaving deleteMemberGroup to finish the activity on
     * success.
     */
    public class DeleteDialog extends Dialog implements View.OnClickListener {

        public DeleteDialog(Context context) {
            super(context, R.style.MyDialogStyleDerect);
            this.setContentView(R.layout.delete_dialog);
            this.setCancelable(true);

            this.findViewById(R.id.delete_dialog_cancel).setOnClickListener(this);
            this.findViewById(R.id.delete_dialog_ok).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.delete_dialog_cancel:
                    dismiss();
                    break;
                case R.id.delete_dialog_ok:
                    Map<String, String> map = new HashMap<>();
                    map.put(MEMBER_GROUP_CD,memberGroupCd);
                    // The group-deletion body carries only the group code, for example
                    // {"member_group_cd":"G"}.
                    sendData = JSON.toJSON(map).toString();
                    HttpMethods.getInstance().deleteMemberGroup(new ProgressSubscriber<>(deleteMemberGroup,MemberGroupManageActivity.this), sendData);

                    dismiss();
                    break;
                default:
                    break;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {

            // Returning true without calling the superclass skips Dialog's default touch handling,
            // which is what cancels the dialog on an outside touch. Only the buttons or the back
            // key close it.
            return true;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause, so each visit is counted between these
        // two calls.
        MobclickAgent.onPageStart("会员分组管理");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("会员分组管理");
        MobclickAgent.onPause(this);
    }
}
