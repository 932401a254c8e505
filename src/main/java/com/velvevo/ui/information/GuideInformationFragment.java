/*
 * Shows a paged, pull-to-refresh list of information items, with a popup that filters the list by
 * category. When the view is created, the fragment clears the two static lists, builds both
 * response callbacks, wires up the list, and requests the category list and the first page. Every
 * request for the list goes through informationList, which either replaces or appends rows
 * depending on isFirstRun. The fields page, category and isFirstRun are the paging state that the
 * refresh listeners, the category popup and that callback all read and write.
 */
package com.velvevo.ui.information;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.adapter.information.GuideInformationAdaper;
import com.velvevo.bean.infor.InforCatecoryBean;
import com.velvevo.bean.infor.InforListBean;
import com.velvevo.ui.LoginActivity;
import com.velvevo.ui.MainActivity;
import com.velvevo.utils.Tools;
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

public class GuideInformationFragment extends Fragment{
    private PullToRefreshListView listView;
    private SubscriberOnNextListener<String> informationList;//资讯列表数据
    private SubscriberOnNextListener<String> informationShaiXuanList;//资讯筛选列表数据
    /**
     * Static, so the list outlives any single fragment instance; onCreateView clears both lists so
     * a new view starts empty.
     */
    public static List<InforListBean> inforListBeanList = new ArrayList<>();
    public static List<InforCatecoryBean> inforCatecoryBeanList = new ArrayList<>();
    /**
     * Page numbers are 1-based: page 1 is loaded at start, after a pull-down and after a category
     * change, and each pull-up adds one.
     */
    private int page = 1;
    private String sendData;
    private GuideInformationAdaper adaper;
    /**
     * Tells informationList whether a successful non-empty page replaces the rows (true) or is
     * appended to them (false).
     */
    private boolean isFirstRun = true;
    private static final String INFORMATION_BEAN = "information_bean";
    // 提示信息
    private String message;
    private PopupWindow pop;
    private MyAdapter adapter;
    /**
     * Sent as the category field of every list request; it starts empty and changes only when a
     * different category is picked in the popup.
     */
    private String category = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_guide_information, container, false);
        //设置mainactivity的toolbar
        MainActivity.toolbar.setVisibility(View.GONE);
        MainActivity.tvToolbar.setVisibility(View.VISIBLE);
        MainActivity.toolbarImg.setVisibility(View.GONE);
        MainActivity.tvInvitation.setVisibility(View.GONE);
        MainActivity.tvShaiXuan.setVisibility(View.VISIBLE);
        MainActivity.tvToolbar.setText("资讯");
        MainActivity.tvShaiXuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens only after the category request has added at least one entry, so
                // a tap before that does nothing.
                if(inforCatecoryBeanList.size()>0){
                    showPop(MainActivity.tvShaiXuan);
                }

            }
        });
        inforListBeanList.clear();
        inforCatecoryBeanList.clear();
        // The callbacks must exist before the listeners and requests below hand them to
        // ProgressSubscriber; otherwise null listeners would be passed in.
        dataCallBack();
        initView(view);
        initData();
        getNetworkData();
        return view;
    }
    private void initView(View view) {

        listView = view.findViewById(R.id.guide_information_listview);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        addMore();
    }

    private void initData() {
        adaper=new GuideInformationAdaper(getContext(),inforListBeanList);
        listView.setAdapter(adaper);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(),InformationDetailActivity.class);
                Log.e("position的位置",position+"");
                //这个position从1开始，listview的内容从0开始
                Bundle bundle = new Bundle();
                // Subtracting one maps the row back to the list index, so tapping position 3 opens
                // the bean at index 2.
                bundle.putSerializable(INFORMATION_BEAN,inforListBeanList.get(position-1));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void addMore() {
        // 设置listview 的上拉下拉加载
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                RequestDailog.showDialog(getContext(), "");
                inforListBeanList.clear();
                // A new adapter is set over the now empty shared list, so the view shows no stale
                // rows while page 1 loads.
                adaper=new GuideInformationAdaper(getContext(),inforListBeanList);
                listView.setAdapter(adaper);
                isFirstRun = true;
                page=1;
                Map<String, String> map = new HashMap<>();
                map.put("pageNumber",page+"");
                map.put("category",category);
                map.put("subject","");
                sendData = JSON.toJSON(map).toString();
                HttpMethods.getInstance().inforList(new ProgressSubscriber<>(informationList, getContext()), sendData);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-up keeps the current rows; for example, going from page 1 to page 2 sends
                // pageNumber "2", and the callback appends that page's items after page 1's.
                isFirstRun = false;
                page=page+1;
                Map<String, String> map = new HashMap<>();
                map.put("pageNumber",page+"");
                map.put("category",category);
                map.put("subject","");
                sendData = JSON.toJSON(map).toString();
                HttpMethods.getInstance().inforList(new ProgressSubscriber<>(informationList, getContext()), sendData);
            }
        });
    }

    /**
     * Sends two requests one after the other: the category list with an empty JSON object as its
     * body, then the current page of items with the current category.
     */
    private void getNetworkData() {
        RequestDailog.showDialog(getContext(), "");
        HttpMethods.getInstance().inforShaiXuanList(new ProgressSubscriber<>(informationShaiXuanList, getContext()),
                "{}");
        Map<String, String> map = new HashMap<>();
        map.put("pageNumber",page+"");
        map.put("category",category);
        map.put("subject","");
        // The body is a JSON object with the keys pageNumber, category and subject; subject is
        // always sent empty in this fragment.
        sendData = JSON.toJSON(map).toString();
        HttpMethods.getInstance().inforList(new ProgressSubscriber<>(informationList, getContext()), sendData);
    }

    private void dataCallBack() {
        informationList = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                RequestDailog.closeDialog();
                Log.e("资讯列表的返回结果", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    // getString throws if message, state or token is missing; the catch below then
                    // only logs the error, and neither the list nor the refresh indicator is
                    // touched.
                    message = jb.getString("message");
                    final String state = jb.getString("state");
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        JSONArray data = jb.getJSONArray("data");
                        // An empty array skips both the clear and the append, so callers that
                        // start again at page 1 clear the list themselves before sending the
                        // request.
                        if (data !=  null
                                && !data.toString().equals("")
                                &&  !data.toString().equals("[]")) {
                            // Clearing again here, rather than only in the callers, means that if
                            // page 1 is loaded twice its rows are not added twice.
                            if(isFirstRun){
                               inforListBeanList.clear();
                            }
                            for (int i = 0; i < data.length(); i++) {
                                String item = data.get(i).toString();
                                // Each array element is turned back into a string and parsed by
                                // fastjson into an InforListBean, in the server's order.
                                InforListBean inforListBean = JSON.parseObject(item, InforListBean.class);
                                inforListBeanList.add(inforListBean);
                            }
                            adaper.notifyDataSetChanged();


                        }
                        Log.e("资讯的bean",inforListBeanList.toString());
                        // The pull-to-refresh indicator is completed on success and in the generic
                        // error branch, but not on TOKEN_EXPIRE, where the login screen is opened
                        // instead.
                        listView.onRefreshComplete();
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        // The login screen gets the boolean extra "login" set to true whenever
                        // either callback sees TOKEN_EXPIRE.
                        intent.putExtra("login", true);
                        startActivity(intent);
                    }else {
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        listView.onRefreshComplete();

                    }
                } catch (Exception e1) {
                    Log.e("错误", e1.toString());
                }
            }
        };
        // Same response layout as the item callback, but categories are only appended and never
        // cleared here; the list is emptied only in onCreateView.
        informationShaiXuanList = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                RequestDailog.closeDialog();
                Log.e("资讯筛选列表的返回结果", resp_data.toString());
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    final String state = jb.getString("state");
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        JSONArray data = jb.getJSONArray("data");
                        if (data !=  null
                                && !data.toString().equals("")
                                &&  !data.toString().equals("[]")) {
                            for (int i = 0; i < data.length(); i++) {
                                // This local name hides the category field, so the filter in use
                                // is not changed while the categories are parsed.
                                String category = data.get(i).toString();
                                InforCatecoryBean inforCatecoryBean = JSON.parseObject(category, InforCatecoryBean.class);
                                inforCatecoryBeanList.add(inforCatecoryBean);
                            }
                        }
                        Log.e("筛选列表",inforCatecoryBeanList.toString());
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    }else {
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e1) {
                    Log.e("错误", e1.toString());
                }
            }
        };
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onCreateView runs only when the view is built, so when the fragment is shown again after
        // being hidden this puts back the same toolbar state and title.
        if(!hidden){
            //设置mainactivity的toolbar
            MainActivity.toolbar.setVisibility(View.GONE);
            MainActivity.tvToolbar.setVisibility(View.VISIBLE);
            MainActivity.toolbarImg.setVisibility(View.GONE);
            MainActivity.tvInvitation.setVisibility(View.GONE);
            MainActivity.tvShaiXuan.setVisibility(View.VISIBLE);
            MainActivity.tvToolbar.setText("资讯");
        }

    }
    private void showPop(View v) {
        // The popup and its adapter are created on first use and then reused; the adapter reads
        // the shared category list each time, so later additions still show up.
        if (pop == null) {
            int width = Tools.dpToPx(getContext(), 120);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            View contentView = View.inflate(getContext(), R.layout.pop_good_search, null);
            ListView popListView = contentView.findViewById(R.id.pop_listview);

            popListView.setCacheColorHint(0);
            adapter = new MyAdapter();
            popListView.setAdapter(adapter);
            // The popup's width is fixed at 120dp converted to pixels, and its height wraps the
            // category rows.
            pop = new PopupWindow(contentView, width, height);
            // 获取焦点
            pop.setFocusable(true);
            // 设置所有地方都可以点中消失
            pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // 将窗口显示在点击按钮的附近
        pop.showAsDropDown(
                v,
                Tools.dpToPx(getContext(), -85),
                Tools.dpToPx(getContext(), 9)
        );
    }
    /**
     * Binds the shared category list to the popup's rows; getItem returns null, so rows read the
     * list directly by position.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return inforCatecoryBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated for every call and convertView is ignored, so each row gets
            // its own click listener bound to its position.
            View view = View.inflate(getContext(), R.layout.pop_item,
                    null);
            TextView tv_name = view.findViewById(R.id.tv_name);
            LinearLayout tvNameLine = view.findViewById(R.id.tv_name_line);
            tv_name.setText(inforCatecoryBeanList.get(position).getCategory_name());
            //设置每一个item的点击事件
            tvNameLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking the category already in use only closes the popup; a different
                    // category resets paging to page 1 and reloads from scratch, just as a
                    // pull-down does.
                    if(!category.equals(inforCatecoryBeanList.get(position).getCategory())){
                        category =inforCatecoryBeanList.get(position).getCategory();
                        page=1;
                        isFirstRun = true;
                        inforListBeanList.clear();
                        adaper=new GuideInformationAdaper(getContext(),inforListBeanList);
                        listView.setAdapter(adaper);
                        RequestDailog.showDialog(getContext(), "");
                        Map<String, String> map = new HashMap<>();
                        map.put("pageNumber",page+"");
                        map.put("category",category);
                        map.put("subject","");
                        sendData = JSON.toJSON(map).toString();
                        HttpMethods.getInstance().inforList(new ProgressSubscriber<>(informationList, getContext()), sendData);
                    }
                    // The popup is closed in both cases, after any reload request has been sent.
                    pop.dismiss();
                }
            });
            return view;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        //统计资讯
        MobclickAgent.onPageStart("资讯");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("资讯");
    }
}
