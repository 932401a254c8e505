/*
 * Builds the home screen: a header with this month's commission, rank, performance and member
 * counts, a grid of shortcut entries, and a horizontal list of expected-demand notes for the
 * coming week. onCreateView first creates the response listeners in dataCallBack, then binds
 * views, fires six requests through HttpMethods and wires the click handlers. Each listener parses
 * the JSON envelope of its reply and writes into header views or the shared demand list. The
 * static hasWeChat flag set by the WeChat check gates two grid entries. A receiver registered here
 * reloads the demand list when the refresh action is broadcast, and onDestroy unregisters it.
 */
package com.velvevo.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.adapter.HomeGridviewAdapter;
import com.velvevo.adapter.home.HomeExpectListAdapter;
import com.velvevo.adapter.home.HomeListAdapter;
import com.velvevo.bean.home.AllMemberNumberBean;
import com.velvevo.bean.home.ExpectDemandBean;
import com.velvevo.bean.home.NewAddMemberBean;
import com.velvevo.bean.home.ThisMonthCommissionBean;
import com.velvevo.bean.home.ThisMonthPerformanceBean;
import com.velvevo.databean.MyConstant;
import com.velvevo.ui.LoginActivity;
import com.velvevo.utils.DoubleDotNumberUtils;
import com.velvevo.utils.RecyclerScaleUtils;
import com.velvevo.utils.ScreenHeightWidthUtils;
import com.velvevo.utils.ScreenUtils;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
import com.velvevo.view.MyGridView;
import com.velvevo.view.PromptBoxDialog;
import com.velvevo.view.RequestDailog;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import zxing.android.CaptureActivity;

/**
 * 主页
 */
public class HomePageFragment extends Fragment implements View.OnClickListener{

    /**
     * Action sent by regestMybrodCast when a member tile is tapped; this class only sends it and
     * never listens for it.
     */
    private static final String HOME_SELECT_CHANGE="com.velvevo.select";
    /**
     * Passed under FLAG to the ranking screen to say which ranking it should show.
     */
    private static String THIS_MONTH_COMMISSION_RANKING="thismonth_commission_ranking";
    private HomeGridviewAdapter gridviewAdapter;
    private MyGridView gridView;
    private HomeListAdapter homeListAdapter;
    private TextView commissionMoney;//本月佣金
    private TextView performanceMoney;//本月业绩
    private TextView memberNum;//总会员数量
    private TextView addMember;//新增会员数量
    private TextView tvRank;//排名
    /**
     * Stays empty until a commission reply carries a ranking; while empty the header shows "～"
     * instead of a number.
     */
    private String rankNo="";//本月标准佣金排名
    /**
     * Filled from the performance reply and forwarded under RANK_NO whenever the performance
     * screen is opened, from the grid or from the header.
     */
    private String performanceRankNo="";//本月业绩排名
    /**
     * Shared by all listeners and overwritten by whichever reply parses last; each callback reads
     * it only right after setting it.
     */
    private String message;

    /*for http return data*/
    private SubscriberOnNextListener<String> homeThisMonthCommission;//本月标准佣金
    private SubscriberOnNextListener<String> thisMonthPerformance;//本月业绩
    private SubscriberOnNextListener<String> allMemberNumber;//总会员数量
    private SubscriberOnNextListener<String> newAddMember;//新增会员数量
    private SubscriberOnNextListener<String> weeklyExpectDemand;//一周内的预期需求笔记处理
    private SubscriberOnNextListener<String> checkWeChat;//检测微信
    /**
     * Receives the server's answer to the write-off pre-check started from grid position 7.
     */
    private SubscriberOnNextListener<String> isCanCancel;//是否可以核销

    /**
     * Parsed reply beans are kept as fields, but each is read only inside the callback that fills
     * it.
     */
    private ThisMonthCommissionBean thisMonthCommissionBean;
    private ThisMonthPerformanceBean thisMonthPerformanceBean;
    private AllMemberNumberBean allMemberNumberBean;
    private NewAddMemberBean newAddMemberBean;
    /**
     * Static, so it outlives this fragment instance: onCreateView clears it, the weekly callback
     * refills it in place, and the item click indexes it by adapter position, so it must hold rows
     * in the order the adapter shows them.
     */
    public static List<ExpectDemandBean> expectDemandBeanList=new ArrayList<>();

    private LinearLayout rlOnePart;//上部分
    private LinearLayout rlTwoPart;//下部分
    private LinearLayout wholePart;//整体布局

    private RecyclerView recyclerView;
    private HomeExpectListAdapter adapter;

    private static final String FLAG = "flag";
    private static final String GOODS = "goods";
    private static final String NOTICE_REFLESH_EXPECT = "com.velvevo.expect";
    private static String REQUIREMENT_ID = "requirement_id";
    private static final String RANK_NO = "rank_no";
    private static final String VAL = "val";
    private static final String NEW_GOODS = "new_goods";
    /**
     * Static and true by default, so the WeChat-gated entries work until a check reply says result
     * "0"; a result other than "0" or "1" leaves it unchanged.
     */
    public static boolean hasWeChat=true;
    /**
     * Compared at grid position 7 to choose between opening the scanner directly and asking the
     * server first.
     */
    private static final String DEMO_URL = "http://203.0.113.10:8855/scm-neo-rpc/";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_home_page,container,false);
        // Screen size is stored before initView, which sizes the header from these values.
        MyConstant.displayWidth = ScreenHeightWidthUtils.getWidth(getActivity());
        MyConstant.displayHeight = ScreenHeightWidthUtils.getHeight(getActivity());
        // Drops rows left in the static list by an earlier view, so the new adapter starts empty
        // until the weekly reply arrives.
        expectDemandBeanList.clear();

        // Listeners must exist before getNetworkData wraps them, because each ProgressSubscriber
        // receives the field's value at that moment and a null would stay null. initView must come
        // before initData, which attaches a click listener to the adapter that initView creates.
        dataCallBack();
        initView(view);
        getNetworkData();
        initData();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NOTICE_REFLESH_EXPECT);
        // Registered on the activity each time the view is created, paired with the unregister in
        // onDestroy.
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
        return view;
    }

    private void initView(View view) {
        gridView = view.findViewById(R.id.home_gridview);
        gridView.setFocusable(false);
        wholePart= view.findViewById(R.id.home_page_whole_title);
        rlOnePart= view.findViewById(R.id.home_page_title_onepart);
        rlTwoPart= view.findViewById(R.id.home_page_title_twopart);
        View verticalLineOne=view.findViewById(R.id.home_page_view1);
        View verticalLineTwo=view.findViewById(R.id.home_page_view2);
        // displayWidth*3/3 equals displayWidth, so the header gets the height left over after a
        // square as wide as the screen; on a 1080 by 1920 screen that is 1920 - 1080 = 840 pixels.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,MyConstant.displayHeight-MyConstant.displayWidth*3/3);
        wholePart.setLayoutParams(params);
        // The top part gets two thirds of the header height; with 840, the integer product 840*2/3
        // is 560, and adding 0.5f before the cast still gives 560.
        LinearLayout.LayoutParams paramsOne=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)((MyConstant.displayHeight-MyConstant.displayWidth*3/3)*2/3 + 0.5f));
        rlOnePart.setLayoutParams(paramsOne);
        // The bottom part gets the remaining third, 840/3 = 280 on the same screen.
        LinearLayout.LayoutParams paramsTwo=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)((MyConstant.displayHeight-MyConstant.displayWidth*3/3)/3 + 0.5f));
        rlTwoPart.setLayoutParams(paramsTwo);
        // The dividers are 1 pixel wide and a fifth of the bottom part tall: 840/3 = 280, times 2
        // is 560, divided by 10 is 56, all in integer division before the 0.5f is added.
        LinearLayout.LayoutParams paramsView=new LinearLayout.LayoutParams(1,(int)((MyConstant.displayHeight-MyConstant.displayWidth*3/3)/3*2/10 + 0.5f));
        // One params object serves both dividers, so a later change to it affects both.
        paramsView.gravity=Gravity.CENTER_VERTICAL;
        verticalLineOne.setLayoutParams(paramsView);
        verticalLineTwo.setLayoutParams(paramsView);

        // tvRank only displays the rank; the ranking image next to it is what opens the ranking
        // screen.
        view.findViewById(R.id.home_page_performanceranking_img).setOnClickListener(this);
        view.findViewById(R.id.home_page_look_recommend_franchisee).setOnClickListener(this);
        commissionMoney= view.findViewById(R.id.home_this_month_commission_money);
        commissionMoney.setOnClickListener(this);
        tvRank= view.findViewById(R.id.home_page_performanceranking_randking);
        performanceMoney= view.findViewById(R.id.home_page_thismonthperformance_money);
        memberNum= view.findViewById(R.id.home_page_all_membernumber);
        view.findViewById(R.id.home_all_member).setOnClickListener(this);
        addMember= view.findViewById(R.id.home_page_new_add_member);
        view.findViewById(R.id.home_thismonth_add_member).setOnClickListener(this);
        view.findViewById(R.id.home_this_month_performance).setOnClickListener(this);

        recyclerView= view.findViewById(R.id.home_page_recylerview);
        // Horizontal, non-reversed layout, so the week's notes scroll sideways.
        LinearLayoutManager manager=new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(manager);
        adapter=new HomeExpectListAdapter(getContext(), expectDemandBeanList);
        recyclerView.setAdapter(adapter);
        RecyclerScaleUtils recyclerScaleUtils=new RecyclerScaleUtils();
        // The helper gets the RecyclerView, 40dp converted to pixels for this device, and the
        // screen width.
        recyclerScaleUtils.attachToRecyclerView(recyclerView,ScreenUtils.dip2px(getContext(),40),MyConstant.displayWidth);
    }



    /**
     * 初始化控件
     */
    private void initData() {
        // Runs after initView because it uses gridView and adapter, which initView assigns.
        gridviewAdapter=new HomeGridviewAdapter(getContext());
        gridView.setAdapter(gridviewAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 // Each grid position maps to one destination; positions outside 0 to 8 do
                 // nothing. Positions 0 and 1 both open the goods search and differ only in the
                 // FLAG extra, NEW_GOODS versus GOODS.
                 if (position == 1) {
                    Intent intent = new Intent(getContext(), GoodsSearchActivity.class);
                    intent.putExtra(FLAG, GOODS);
                    startActivity(intent);
                } else if (position == 3) {
                    Intent intent = new Intent(getContext(), SaleNoteActivity.class);
                    startActivity(intent);
                } else if (position == 2) {
                    // Because hasWeChat starts true, a tap made before the WeChat check returns is
                    // let through.
                    if (hasWeChat) {
                        Intent intent = new Intent(getContext(), InvitationMemberActivity.class);
                        startActivity(intent);
                    } else {
                        new PromptBoxDialog(getContext(), "您的门店还未开通微信公众号暂时不能使用该功能").show();
                    }
                } else if (position == 4) {
                    Intent intent = new Intent(getContext(), MyCommissionActivity.class);
                    startActivity(intent);
                } else if (position == 5) {
                    Intent intent = new Intent(getContext(), MyPerformanceActivity.class);
                    // Sends the header's displayed text, not a raw number, so it carries whatever
                    // DoubleDotNumberUtils produced, or the view's earlier text if no performance
                    // reply has arrived yet.
                    intent.putExtra(VAL, performanceMoney.getText().toString());
                    intent.putExtra(RANK_NO,performanceRankNo);
                    startActivity(intent);
                } else if (position == 6) {
                    // Placeholder entry that only shows a prompt.
                    new PromptBoxDialog(getContext(), "即将上线，敬请期待").show();
                } else if (position == 7) {
                    if (hasWeChat) {
                         // When DEMO_URL matches this endpoint the scanner opens at once; for any
                         // other value the server is asked first.
                         if(DEMO_URL.equals("http://203.0.113.20:8099/scm-neo-rpc/")){
                             Intent intent = new Intent(getContext(), CaptureActivity.class);
                             startActivity(intent);
                         } else {
                             // The answer arrives later in isCanCancel, which opens
                             // CaptureActivity only when can_cancel_coupon is "SUCCESS".
                             HttpMethods.getInstance().checkCanCancel(new ProgressSubscriber<String>(isCanCancel, getContext()), "{}");
                         }
                     } else {
                        new PromptBoxDialog(getContext(), "您的门店还未开通微信公众号暂时不能使用该功能").show();
                    }
                } else if (position == 0) {
                    Intent intent = new Intent(getContext(), GoodsSearchActivity.class);
                    intent.putExtra(FLAG, NEW_GOODS);
                    startActivity(intent);
                } else if (position == 8) {
                     Intent intent = new Intent(getContext(), TrainingActivity.class);
                     startActivity(intent);
                 }
             }
        });

        adapter.setmOnItemClickListener(new HomeExpectListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getContext(), SaleNoteDetailActivity.class);
                // Reads the static list by the position the adapter reports, so the list and the
                // adapter have to agree on row order.
                intent.putExtra(REQUIREMENT_ID, expectDemandBeanList.get(position).getRequirement_id());
                startActivity(intent);
            }
        });
    }

    /**
     * 网络请求数据
     */
    private void getNetworkData() {
        // In this class the dialog is closed only by the weekly demand callback, so it stays up
        // until that reply comes back, however the other five end.
        RequestDailog.showDialog(getContext(),"");
        // The six requests are fired back to back, each with an empty JSON body; nothing here
        // orders their callbacks, and each callback writes to its own views.
        HttpMethods.getInstance().checkWeChat(new ProgressSubscriber<String>(checkWeChat,getContext()),"{}");
        HttpMethods.getInstance().thisMonthCommission(new ProgressSubscriber<String>(homeThisMonthCommission,getContext()),"{}");
        HttpMethods.getInstance().thisMonthPerformance(new ProgressSubscriber<String>(thisMonthPerformance,getContext()),"{}");
        HttpMethods.getInstance().newHomeMymember(new ProgressSubscriber<String>(allMemberNumber,getContext()),"{}");
        HttpMethods.getInstance().newAddMember(new ProgressSubscriber<String>(newAddMember,getContext()),"{}");
        HttpMethods.getInstance().weeklyExpectDemand(new ProgressSubscriber<String>(weeklyExpectDemand,getContext()),"{}");

    }


    /**
     * 各个数据的处理
     */
    private void dataCallBack() {

        // Every listener reads the same envelope. message, state and token are fetched with
        // getString, which throws JSONException when a key is missing, so a reply without any of
        // them goes straight to the catch. PROC_SUCCESS uses data, TOKEN_EXPIRE opens
        // LoginActivity with login set to true, and any other state toasts the message.
        checkWeChat=new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message= jb.getString("message");

                    String state = jb.getString("state");
                    // The token value is discarded; the call only requires the key to be present.
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        JSONObject data=jb.getJSONObject("data");
                        if(data!=null && !data.toString().equals("") && !data.toString().equals("[]")){
                            // getString throws if result is absent, which ends in the catch with
                            // hasWeChat unchanged.
                            String result = data.getString("result");
                            if (result.equals("0")){
                                hasWeChat=false;
                            } else if (result.equals("1")){
                                hasWeChat=true;
                            }
                        }
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(getContext(),
                                LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getContext(),message,Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A parse failure is only logged; hasWeChat keeps its previous value.
                    Log.e("错误",e.toString());
                }

            }
        };


        isCanCancel=new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message= jb.getString("message");

                    String state = jb.getString("state");
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        JSONObject data=jb.getJSONObject("data");
                        if(data!=null && !data.toString().equals("") && !data.toString().equals("[]")){
                            String result = data.getString("can_cancel_coupon");
                            // This local message shadows the field, so the toast below shows the
                            // reason given inside data, while the outer else still shows the
                            // envelope's message.
                            String message = data.getString("message");
                            if ("SUCCESS".equals(result)){
                                Intent intent = new Intent(getContext(), CaptureActivity.class);
                                startActivity(intent);
                            } else {
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(getContext(),
                                LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getContext(),message,Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("错误",e.toString());
                }

            }
        };




        homeThisMonthCommission=new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                Log.e("本月佣金的返回结果",resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message= jb.getString("message");

                    String state = jb.getString("state");
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        JSONObject data=jb.getJSONObject("data");
                        if(data!=null && !data.toString().equals("") && !data.toString().equals("[]")){
                            // fastjson maps the data object onto the bean by field name.
                            thisMonthCommissionBean= JSON.parseObject(data.toString(), ThisMonthCommissionBean.class);
                            Log.e("名次",thisMonthCommissionBean.getRanking_no());
                            commissionMoney.setText(thisMonthCommissionBean.getVal());
                            // rankNo keeps its previous value when data is skipped, so a reply
                            // with empty data still shows the last known rank.
                            rankNo=thisMonthCommissionBean.getRanking_no();
                        }
                        // An empty rank shows "～" and a rank of "3" shows "3"; this runs for every
                        // PROC_SUCCESS reply, with or without data.
                        if (rankNo.equals("")){
                            tvRank.setText("～");
                        } else {
                            tvRank.setText(""+rankNo);
                        }

                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(getContext(),
                                LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getContext(),message,Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("错误",e.toString());
                    // Repeated in the catch so the rank text is still refreshed when parsing fails
                    // after the rank was read.
                    if (rankNo.equals("")){
                        tvRank.setText("～");
                    } else {
                        tvRank.setText(""+rankNo);
                    }
                }

            }
        };

        thisMonthPerformance=new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                Log.e("本月业绩的返回结果",resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message= jb.getString("message");

                    String state = jb.getString("state");
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        JSONObject data=jb.getJSONObject("data");
                        if(data!=null && !data.toString().equals("") && !data.toString().equals("[]")){
                            thisMonthPerformanceBean=JSON.parseObject(data.toString(), ThisMonthPerformanceBean.class);
                            // The rank is stored before the value is converted, so a non-numeric
                            // val makes Double.valueOf throw NumberFormatException after the rank
                            // is updated, and the empty catch leaves the displayed amount
                            // unchanged.
                            performanceRankNo = thisMonthPerformanceBean.getRanking_no();
                            performanceMoney.setText(DoubleDotNumberUtils.convert(Double.valueOf(thisMonthPerformanceBean.getVal())));
                        }

                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(getContext(),
                                LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getContext(),message,Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }

            }
        };

        allMemberNumber=new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                Log.e("总会员数的返回结果",resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message= jb.getString("message");

                    String state = jb.getString("state");
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        JSONObject data=jb.getJSONObject("data");
                        if(data!=null && !data.toString().equals("") && !data.toString().equals("[]")){
                            allMemberNumberBean=JSON.parseObject(data.toString(), AllMemberNumberBean.class);
                            // The count is put on screen as the text the bean holds, with no
                            // number conversion.
                            memberNum.setText(allMemberNumberBean.getMember_count());
                        }

                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(getContext(),
                                LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getContext(),message,Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }

            }
        };

        newAddMember=new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                Log.e("新增会员的返回结果",resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message= jb.getString("message");

                    String state = jb.getString("state");
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        JSONObject data=jb.getJSONObject("data");
                        if(data!=null && !data.toString().equals("") && !data.toString().equals("[]")){
                            newAddMemberBean=JSON.parseObject(data.toString(), NewAddMemberBean.class);
                            // Same pattern as the total-member reply, using its own bean type but
                            // the same member_count field.
                            addMember.setText(newAddMemberBean.getMember_count());
                        }

                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(getContext(),
                                LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getContext(),message,Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }

            }
        };


        weeklyExpectDemand=new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                // Closes the dialog before parsing, so it closes even when this reply fails to
                // parse; reloads started by the receiver run this too.
                RequestDailog.closeDialog();
                Log.e("一周内需求笔记的返回结果",resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message= jb.getString("message");

                    String state = jb.getString("state");
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        // Unlike the other replies, data here must be a JSON array; getJSONArray
                        // throws otherwise, and because that happens before the clear, the old
                        // rows stay.
                        JSONArray data=jb.getJSONArray("data");
                        // Cleared in place before refilling, so a reply with an empty array
                        // empties the strip.
                        expectDemandBeanList.clear();
                        if(data!=null && !data.toString().equals("") && !data.toString().equals("[]")){
                            for (int i = 0; i < data.length(); i++) {
                                // Each element is turned back into JSON text and parsed by
                                // fastjson into one bean per row, keeping the server's order.
                                String expectDemand = data.get(i).toString();
                                ExpectDemandBean expectDemandBean = JSON.parseObject(expectDemand, ExpectDemandBean.class);
                                expectDemandBeanList.add(expectDemandBean);
                            }
                        }
                        // Called for every PROC_SUCCESS reply, including an empty one, so the
                        // strip redraws after the clear.
                        adapter.notifyDataSetChanged();
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(getContext(),
                                LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getContext(),message,Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }

            }
        };
    }


    @Override
    public void onClick(View v) {
        // Handles taps on the header views; grid taps go through the item listener set in
        // initData.
        switch (v.getId()){
            case R.id.home_this_month_commission_money:
                Intent intent=new Intent(getContext(),MyCommissionActivity.class);
                startActivity(intent);
                break;
            case R.id.home_page_performanceranking_img:
                Intent rankingIntent=new Intent(getContext(),PerformanceRankingActivity.class);
                rankingIntent.putExtra(FLAG, THIS_MONTH_COMMISSION_RANKING);
                startActivity(rankingIntent);
                break;
            case R.id.home_this_month_performance:
                Intent performanceIntent = new Intent(getContext(), MyPerformanceActivity.class);
                // Same extras as grid position 5, so both routes open the performance screen with
                // the same data.
                performanceIntent.putExtra(VAL, performanceMoney.getText().toString());
                performanceIntent.putExtra(RANK_NO, performanceRankNo);
                startActivity(performanceIntent);
                break;
            // Both member tiles only send the HOME_SELECT_CHANGE broadcast instead of opening a
            // screen here.
            case R.id.home_all_member:
                regestMybrodCast();
                break;
            case R.id.home_thismonth_add_member:
                regestMybrodCast();
                break;
            case R.id.home_page_look_recommend_franchisee:
                startActivity(new Intent(getContext(),RecommendFranchiseeActivity.class));
                break;
        }
    }

    /**
     * 发送首页选项切换广播
     */
    public void regestMybrodCast() {
        Intent selectintent=new Intent();
        selectintent.setAction(HOME_SELECT_CHANGE);
        // Sent with the activity's sendBroadcast, so it reaches any receiver registered for this
        // action.
        getActivity().sendBroadcast(selectintent);
    }

    /**
     * Created at field initialization, so it already exists when onCreateView registers it.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the refresh action reloads, and it reuses weeklyExpectDemand, so the reply
            // takes the same clear-and-refill path as the first load.
            if (action.equals(NOTICE_REFLESH_EXPECT)) {
                HttpMethods.getInstance()
                        .weeklyExpectDemand(
                                new ProgressSubscriber<String>(
                                        weeklyExpectDemand,
                                        getContext()), "{}");
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment is still attached during onDestroy, since detaching comes later in its
        // lifecycle, so getActivity returns the activity the receiver was registered on.
        getActivity().unregisterReceiver(broadcastReceiver);
    }
}
