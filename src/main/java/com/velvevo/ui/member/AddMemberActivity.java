/*
 * Shows a paged member list fetched from the server, lets the user search it by name and tick
 * members, then either creates a new normal group from the ticked members (after asking for a name
 * in a dialog) or adds them to an existing group. onCreate reads the flag and group_cd extras,
 * builds the three response listeners, wires the views and adapter, then requests page 1. The
 * static addMemberBeanList backs the adapter and is filled by the memberList listener, while the
 * adapter's static map holds ticked rows as positions into that list. onClick turns those
 * positions into member codes in sendMemCd, which the request and the name dialog then send.
 */
package com.velvevo.ui.member;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.bean.member.MemberBean;
import com.velvevo.ui.LoginActivity;
import com.velvevo.utils.HideSorftKeyBordUtils;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
import com.velvevo.view.RequestDailog;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.CircleTransform;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddMemberActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String FLAG = "flag";
    private static final String MEMBER_GROUP = "member_group";
    private static final String MEMBER_GROUP_MANAGER = "member_group_manager";
    private static final String GROUP_CD = "group_cd";
    /**
     * Static, so it outlives any one activity instance; the adapter keeps a reference to this same
     * list and its positions are the keys of AddMemberAdapter.map.
     */
    public static List<MemberBean> addMemberBeanList = new ArrayList<>();
    private PullToRefreshListView listView;
    /**
     * Chooses what the add button does: MEMBER_GROUP opens the name dialog, MEMBER_GROUP_MANAGER
     * adds to the group in groupCd; any other value builds the code list and sends nothing.
     */
    private String flag;
    private String message;
    private RecyclerView recyclerView;
    private String sendData;
    /**
     * Assigned in dataCallBack, which onCreate runs before any request so each ProgressSubscriber
     * receives a non-null listener.
     */
    private SubscriberOnNextListener<String> memberList, addMemberGroup, addMemberGroupDetail;
    /**
     * True until the first pull-up; while true a successful list response replaces the list,
     * afterwards it appends to it.
     */
    private boolean isFirstRun = true;
    /**
     * One-based page number of the last page requested, ten rows per page.
     */
    private int page = 1;
    /**
     * Comma-separated member codes of the ticked rows, rebuilt on each add click and read later by
     * the name dialog.
     */
    private String sendMemCd = "";
    private AddMemberAdapter adapter;
    private EditText etSearch;
    /**
     * Name filter sent with every list request; starts empty and changes only when a non-empty
     * search is run.
     */
    private String keyWord = "";
    private String groupCd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member);
        MobclickAgent.onEvent(this,"添加会员");
        // The list is static, so rows left by an earlier instance are dropped before this one
        // shows anything.
        addMemberBeanList.clear();
        flag = getIntent().getStringExtra(FLAG);
        groupCd = getIntent().getStringExtra(GROUP_CD);
        // dataCallBack must come first so memberList exists when getNetworkData runs, and initView
        // before initData because initData uses listView.
        dataCallBack();
        initView();
        initData();
        getNetworkData();
    }

    private void initView() {
        findViewById(R.id.add_member_back).setOnClickListener(this);
        findViewById(R.id.add_member_add).setOnClickListener(this);
        listView = findViewById(R.id.add_member_listview);
        // Only pulling past the bottom triggers onRefresh, so the gesture loads the next page
        // rather than reloading the first.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        findViewById(R.id.select_member_searchto).setOnClickListener(this);
        etSearch = findViewById(R.id.select_member_searchedit);
        addMore();
    }

    private void initData() {
        // The adapter constructor also clears the static selection map, so every visit starts with
        // nothing ticked.
        adapter = new AddMemberAdapter(AddMemberActivity.this, addMemberBeanList);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Any change in scroll state hides the soft keyboard opened by the search box.
                HideSorftKeyBordUtils.hideSystemKeyBoard(AddMemberActivity.this, etSearch);
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

    }

    private void addMore() {
        //set PullRefreshListener
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // From here on, list responses are appended to the rows already shown instead of
                // replacing them.
                isFirstRun = false;
                // The page is advanced before the request; a failed load steps it back, so the
                // next pull asks for the same page again.
                page = page+1;
                Map<String, String> map = new HashMap<>();
                map.put("page_size", "10");
                map.put("member_name", keyWord);
                map.put("page_number", "" + page);
                // For the second page with no search this sends page_size "10", member_name "" and
                // page_number "2"; key order follows the HashMap.
                sendData = JSON.toJSON(map).toString();
                HttpMethods.getInstance().memberList(new ProgressSubscriber<String>(memberList, AddMemberActivity.this) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        page = page-1;
                        listView.onRefreshComplete();
                    }
                }, sendData);
            }
        });
    }

    private void getNetworkData() {
        // The loading dialog is closed at the top of each listener's onNext.
        RequestDailog.showDialog(AddMemberActivity.this,"");
        Map<String, String> map = new HashMap<>();
        map.put("page_size", "10");
        map.put("member_name", keyWord);
        map.put("page_number", ""+page);
        sendData = JSON.toJSON(map).toString();
        HttpMethods.getInstance().memberList(new ProgressSubscriber<String>(memberList, AddMemberActivity.this), sendData);
    }

    private void dataCallBack() {
        memberList = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                RequestDailog.closeDialog();
                Log.e("会员列表的返回结果", resp_data.toString());

                try {
                    // message, state and token must all be present; getString throws if any is
                    // missing, which lands in the catch below and only logs.
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    String token = jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        JSONArray data = jb.getJSONArray("data");
                        // An empty data array leaves the rows untouched, but the adapter is still
                        // notified and the refresh spinner stopped.
                        if (data != null && !data.toString().equals("") && !data.toString().equals("[]")) {
                            // Replacing only before the first pull means page 1 and search results
                            // start fresh, while later pages grow the list, e.g. two pages of ten
                            // give twenty rows.
                            if (isFirstRun) {
                                addMemberBeanList.clear();
                            }
                            for (int i = 0; i < data.length(); i++) {
                                MemberBean memberBean = JSON.parseObject(data.get(i).toString(), MemberBean.class);
                                addMemberBeanList.add(memberBean);
                            }
                        }
                        Log.e("会员list", addMemberBeanList.toString());
                        adapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(AddMemberActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(AddMemberActivity.this, message, Toast.LENGTH_SHORT).show();
                        // Any other state shows the server message and steps the page back,
                        // matching the onError path of a pull.
                        page = page-1;
                        listView.onRefreshComplete();
                    }
                } catch (Exception e) {
                    Log.e("错误", e.toString());
                }
            }
        };
        addMemberGroup = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                RequestDailog.closeDialog();
                Log.e("添加一般群组会员的返回结果", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    String token = jb.getString("token");
                    // Only result "1" counts as created; "0" shows a failure toast and any other
                    // value does nothing.
                    if (("PROC_SUCCESS").equals(state)) {
                        JSONObject data = jb.getJSONObject("data");
                        String result = data.getString("result");
                        if (result.equals("0")) {
                            Toast.makeText(AddMemberActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                        } else if (result.equals("1")) {
                            Toast.makeText(AddMemberActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(AddMemberActivity.this, MemberGroupActivity.class);
                            // CLEAR_TOP brings an existing MemberGroupActivity in the task to the
                            // front and finishes the activities above it; finish then closes this
                            // one too.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }

                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(AddMemberActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(AddMemberActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("错误", e.toString());
                }
            }
        };
        addMemberGroupDetail = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                RequestDailog.closeDialog();
                Log.e("添加群组成员的返回结果", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    String token = jb.getString("token");
                    if (("PROC_SUCCESS").equals(state)) {
                        JSONObject data = jb.getJSONObject("data");
                        String result = data.getString("result");
                        if (result.equals("0")) {
                            Toast.makeText(AddMemberActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                        } else if (result.equals("1")) {
                            Intent intent = new Intent();
                            // Hands RESULT_OK back to the caller's onActivityResult when this
                            // activity was started for a result; no extras are attached.
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(AddMemberActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(AddMemberActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("错误", e.toString());
                }
            }
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_member_back:
                finish();
                break;
            case R.id.add_member_add:
                Log.e("map值", AddMemberAdapter.map.toString());
                // Nothing ticked means no request, only a prompt to pick members.
                if (AddMemberAdapter.map.size() == 0) {
                    Toast.makeText(AddMemberActivity.this, "请选择会员再添加", Toast.LENGTH_SHORT).show();
                } else {
                    // Keys are list positions, iterated in HashMap order, so codes are not sorted
                    // by position; with positions 0 and 3 ticked holding codes A and B the result
                    // is "A,B" or "B,A".
                    Set<Integer> set = AddMemberAdapter.map.keySet();
                    Iterator<Integer> iter = set.iterator();
                    // Reset so codes from an earlier click are not joined onto this one.
                    sendMemCd = "";
                    while (iter.hasNext()) {
                        int key = iter.next();
                        if (sendMemCd.equals("")) {
                            sendMemCd = sendMemCd + addMemberBeanList.get(key).getMember_cd();
                        } else {
                            sendMemCd = sendMemCd + "," + addMemberBeanList.get(key).getMember_cd();
                        }
                    }
                    Log.e("发送的多个cd", sendMemCd);
                    if (flag.equals(MEMBER_GROUP)) {
                        GroupNameDialog dialog = new GroupNameDialog(AddMemberActivity.this);
                        dialog.show();
                    } else if (flag.equals(MEMBER_GROUP_MANAGER)) {
                        // Adding to an existing group needs no name, so the request goes out at
                        // once with the group code from the intent.
                        RequestDailog.showDialog(AddMemberActivity.this,"");
                        Map<String, String> map = new HashMap<>();
                        map.put("member_group_cd", groupCd);
                        map.put("member_cd", sendMemCd);
                        sendData = JSON.toJSON(map).toString();
                        HttpMethods.getInstance().addMemberGroupDetail(new ProgressSubscriber<String>(addMemberGroupDetail, AddMemberActivity.this), sendData);
                    }
                }
                break;
            case R.id.select_member_searchto:
                String searchName = etSearch.getText().toString().trim();
                // A blank search box is ignored, so keyWord cannot be set back to empty this way.
                if (!searchName.equals("")) {
                    // Rows and selection are cleared together because the selection keys are
                    // positions that would point at different members in the new results.
                    addMemberBeanList.clear();
                    adapter.notifyDataSetChanged();
                    if (AddMemberAdapter.map != null) {
                        AddMemberAdapter.map.clear();
                    }
                    RequestDailog.showDialog(AddMemberActivity.this,"");
                    Map<String, String> map = new HashMap<>();
                    keyWord = searchName;
                    // Resetting the page makes the next pull ask for page 2 of the new search.
                    page = 1;
                    map.put("page_size", "10");
                    map.put("member_name", searchName);
                    map.put("page_number", "1");
                    sendData = JSON.toJSON(map).toString();
                    HttpMethods.getInstance().memberList(new ProgressSubscriber<String>(memberList, AddMemberActivity.this), sendData);
                }
                break;
        }
    }

    //添加分组布局
    public class GroupNameDialog extends Dialog implements View.OnClickListener {
        private EditText etGroupName;

        public GroupNameDialog(Context context) {
            super(context, R.style.MyDialogStyleDerect);
            setContentView(R.layout.group_name_dialog);
            // Back or an outside touch may dismiss the dialog without sending anything.
            setCancelable(true);
            findViewById(R.id.group_name_dialog_ok).setOnClickListener(this);
            findViewById(R.id.group_name_dialog_cancel).setOnClickListener(this);
            etGroupName = findViewById(R.id.group_name_dialog_edit);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.group_name_dialog_cancel:
                    dismiss();
                    break;
                case R.id.group_name_dialog_ok:
                    // A blank name does nothing and the dialog stays open.
                    if (!etGroupName.getText().toString().trim().equals("")) {
                        RequestDailog.showDialog(AddMemberActivity.this,"");
                        Map<String, String> map = new HashMap<>();
                        map.put("member_group_name", etGroupName.getText().toString().trim());
                        // A NORMAL group is built from the listed members, so every period and
                        // behaviour rule field is sent as an empty string.
                        map.put("group_type", "NORMAL");
                        map.put("member_cd", sendMemCd);
                        map.put("period", "");
                        map.put("period_val", "");
                        map.put("behaviour_target_type", "");
                        map.put("behaviour_target_val", "");
                        map.put("behaviour", "");
                        map.put("behaviour_operator", "");
                        map.put("behaviour_val", "");
                        sendData = JSON.toJSON(map).toString();
                        HttpMethods.getInstance().addMemberGroup(new ProgressSubscriber<String>(addMemberGroup, AddMemberActivity.this), sendData);
                        // The dialog closes right after sending; the reply is handled by the
                        // addMemberGroup listener.
                        dismiss();
                    }
                    break;
            }
        }

        //让其返回true,阻止事件继续往下传递
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }
    /**
     * Static nested adapter whose selection map is static too, so the activity can read it
     * directly in onClick.
     */
    public static class AddMemberAdapter extends BaseAdapter {
        private Context mContext;
        private List<MemberBean> mList;
        /**
         * Maps a ticked row position to true; only the presence of a key matters, and unticking
         * removes it.
         */
        public static Map<Integer, Boolean> map = new HashMap<>();


        public AddMemberAdapter(Context context, List<MemberBean> list) {
            this.mContext = context;
            this.mList = list;
            if (map != null) {
                map.clear();
            }
        }

        @Override
        public int getCount() {
            return this.mList == null ? 0 : this.mList.size();
        }

        @Override
        public Object getItem(int i) {
            return this.mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, since the rows have no stable id here.
            return i;
        }

        @Override
        public View getView(final int i, View view, final ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // Views are inflated once and their children cached in a ViewHolder, so recycled rows
            // skip the findViewById calls.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(mContext, R.layout.edit_member_list_item, null);
                viewHolder.memberHeadImg = view.findViewById(R.id.member_head_img);
                viewHolder.tvName = view.findViewById(R.id.member_name);
                viewHolder.tagImg = view.findViewById(R.id.member_tag_img);
                viewHolder.tagName = view.findViewById(R.id.member_tag_text);
                viewHolder.checkBox = view.findViewById(R.id.edit_member_checkbox);
                viewHolder.isNewMember = view.findViewById(R.id.is_new_member_img);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // "0" hides the new-member badge; any other value shows it.
            if (mList.get(i).getIsNewMember().equals("0")) {
                viewHolder.isNewMember.setVisibility(View.GONE);
            } else {
                viewHolder.isNewMember.setVisibility(View.VISIBLE);
            }
            // Sex "1" gets the male placeholder and every other value the female one, both shown
            // until the avatar loads and cropped to a circle.
            if (mList.get(i).getMember_sex().equals("1")) {
                Glide.with(mContext).load(mList.get(i).getAvatarURLPath())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)            //设置缓存是否允许
                        .placeholder(R.mipmap.member_man_img)  //占位图
                        .transform(new CircleTransform(mContext))
                        .into(viewHolder.memberHeadImg);
            } else {
                Glide.with(mContext).load(mList.get(i).getAvatarURLPath())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)            //设置缓存是否允许
                        .placeholder(R.mipmap.member_woman_img)  //占位图
                        .transform(new CircleTransform(mContext))
                        .into(viewHolder.memberHeadImg);
            }
            viewHolder.tvName.setText(mList.get(i).getMember_name());

            String[] tagList = mList.get(i).getTags();
            // No tags shows a black icon and the fixed placeholder text; otherwise the tags are
            // joined with "、", e.g. ["A","B","C"] becomes "A、B、C" next to a blue icon.
            if (tagList.length == 0) {
                viewHolder.tagImg.setImageResource(R.mipmap.member_tag_black);
                viewHolder.tagName.setText("暂无标签");
                viewHolder.tagName.setTextColor(mContext.getResources().getColor(R.color.my_dark_black));
            } else if (tagList.length != 0) {
                viewHolder.tagImg.setImageResource(R.mipmap.member_tag_blue);
                String tag = "";
                for (int j = 0; j < tagList.length; j++) {
                    if (j == 0) {
                        tag = tag + tagList[j];
                    } else {
                        tag = tag + "、" + tagList[j];
                    }
                }
                viewHolder.tagName.setText(tag);
                viewHolder.tagName.setTextColor(mContext.getResources().getColor(R.color.titlecolor));
            }
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            // The listener is replaced before setChecked below, so the checkbox of a recycled row
            // updates position i; with the old listener still attached, setChecked(false) would
            // remove the previous row's position and silently untick it.
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        // i is the position this row is bound to now, so each tick is recorded
                        // against that row.
                        map.put(i, true);
                    } else {
                        map.remove(i);
                    }
                }
            });
            // The checkbox state comes from the map, not from the recycled view, so ticks survive
            // scrolling; the bean's check flag is kept in step with it.
            if (map != null && map.containsKey(i)) {
                viewHolder.checkBox.setChecked(true);
                mList.get(i).setCheck(true);
            } else {
                viewHolder.checkBox.setChecked(false);
                mList.get(i).setCheck(false);
            }
            return view;
        }

        class ViewHolder {
            ImageView memberHeadImg;
            TextView tvName;
            ImageView tagImg;
            TextView tagName;
            CheckBox checkBox;
            ImageView isNewMember;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing starts here and is ended in onPause, so each visible stretch is counted
        // once.
        MobclickAgent.onPageStart("添加会员"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("添加会员");
        MobclickAgent.onPause(this);
    }
}
