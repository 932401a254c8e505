/*
 * Loads a flat list of categories from the server into a RecyclerView and returns the tapped one
 * to the hosting activity as an OK result. newInstance sets a static flag that chooses between two
 * requests. The listener made in dataCallBack parses the reply into the static
 * commissionCategoryBeanList, which the adapter also holds, and then calls notifyDataSetChanged. A
 * tap reads that list by position, attaches the bean to the result intent and finishes the
 * activity.
 */
package com.velvevo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.adapter.home.CategoryFragmentAdapter;
import com.velvevo.bean.home.CommissionCategoryBean;
import com.velvevo.ui.LoginActivity;
import com.velvevo.utils.RecyclerItemClickListener;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
import com.velvevo.view.DividerItemDecoration;
import com.velvevo.view.RequestDailog;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryFragment extends Fragment {

    /**
     * Public and static, so the latest newInstance call sets the request type for every instance.
     */
    public static String mFlag;
    private SubscriberOnNextListener<String> commissionCategory;
    private String message;
    private RecyclerView recyclerView;
    private CategoryFragmentAdapter adapter;
    /**
     * The adapter is built on this same list object, so the callback refills it in place instead
     * of making a new adapter. Being static, it keeps its items from one fragment instance to the
     * next.
     */
    public static List<CommissionCategoryBean> commissionCategoryBeanList = new ArrayList<>();
    private static final String CATECORY_BEAN = "catecory_bean";
    private static String GOODS_SEARCH = "goods_search";
    private static String COMMISSION_STANDARD = "commission_standard";

    public CategoryFragment() {
    }

    public static CategoryFragment newInstance(String flag) {
        CategoryFragment newFragment = new CategoryFragment();
        mFlag = flag;
        return newFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The listener must exist before getNetworkData wraps it. recyclerView must be found by
        // initView before the adapter, divider or touch listener are attached to it.
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        //数据回调
        dataCallBack();
        //初始化控件
        initView(view);
        //获取数据
        getNetworkData();
        //初始化recyclerview
        initRecyclerView();
        //条目的监听
        initData();
        return view;
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {
        recyclerView = view.findViewById(R.id.category_fragment_recyclerview);
    }

    /**
     * 初始化recyclerview
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Vertical orientation matches the vertical divider decoration added next.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new CategoryFragmentAdapter(getContext(), commissionCategoryBeanList);
        recyclerView.setAdapter(adapter);
        //加入分割线
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
    }

    private void initData() {
        //条目的监听事件
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes commissionCategoryBeanList directly, so adapter rows and
                // list entries must stay one to one.
                Log.e("position的位置", position + "");
                //传递过去品类bean
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable(CATECORY_BEAN, commissionCategoryBeanList.get(position));
                intent.putExtras(bundle);
                // The bean travels under "catecory_bean", spelled exactly as the caller reads it.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }

            // Long presses are ignored.
            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    /**
     * 网络请求
     */
    private void getNetworkData() {
        // The loading dialog opens before the request, and onNext closes it when a reply arrives.
        RequestDailog.showDialog(getContext(), "");
        //判断是佣金部分的品类，还是查询商品的部分的品类
        if (mFlag.equals(GOODS_SEARCH)) {
            // "goods_search" calls categorySearch and "commission_standard" calls
            // commissionCategory, both with an empty JSON body. A flag matching neither sends
            // nothing.
            HttpMethods.getInstance().
                    categorySearch(new ProgressSubscriber<>(commissionCategory, getContext()), "{}");
        } else if (mFlag.equals(COMMISSION_STANDARD)) {
            HttpMethods.getInstance().
                    commissionCategory(new ProgressSubscriber<>(commissionCategory, getContext()), "{}");
        }

    }

    /**
     * Https返回结果
     **/
    private void dataCallBack() {
        commissionCategory = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                RequestDailog.closeDialog();
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    // A reply missing message, state or token makes getString throw, which lands
                    // in the catch.
                    String token = jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        JSONArray data = jb.getJSONArray("data");
                        if (data != null && !data.toString().equals("") && !data.toString().equals("[]")) {
                            // Unlike the brand list, this one is cleared only when data is
                            // non-empty. A reply of "[]" shows the toast and keeps the previous
                            // categories on screen.
                            commissionCategoryBeanList.clear();
                            //循环遍历品类
                            for (int i = 0; i < data.length(); i++) {
                                String categoryData = data.get(i).toString();
                                // Each element is parsed whole by fastjson into one bean. For
                                // example, three objects give three rows in reply order.
                                CommissionCategoryBean commissionCategoryBean = JSON.parseObject(categoryData, CommissionCategoryBean.class);
                                //品类list
                                commissionCategoryBeanList.add(commissionCategoryBean);
                            }
                            // The adapter is not told about each add, so one full refresh after
                            // the loop redraws all rows.
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getContext(), "数据为空", Toast.LENGTH_SHORT).show();
                        }
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        //跳到登录
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        // The login screen opens with login=true; the list and adapter are left
                        // untouched.
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        // Any other state shows the server's message text as a toast.
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // The list may have been cleared and partly refilled before the failure.
                    adapter.notifyDataSetChanged();
                }
            }

        };
    }

}
