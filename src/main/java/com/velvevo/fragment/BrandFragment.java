/*
 * Shows a letter-indexed list of brands fetched from the server and returns the tapped brand to
 * the hosting activity as its result. newInstance stores a flag in a static field, and that flag
 * picks which request getNetworkData sends. The listener built in dataCallBack parses the grouped
 * reply into the static brandBeanList and passes it to the LetterListView. A click reads the same
 * list by position, puts that bean in the result intent and finishes the activity.
 */
package com.velvevo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.bean.home.BrandGoodsBean;
import com.velvevo.ui.LoginActivity;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
import com.velvevo.view.LetterListView;
import com.velvevo.view.RequestDailog;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandFragment extends Fragment{

    /**
     * Static, so the flag from the most recent newInstance call is shared by every instance of
     * this fragment.
     */
    private static String mFlag;
    private LetterListView myListView;
    private String message;
    private SubscriberOnNextListener<String> commissionBrand;
    private ListView listView;
    //品牌bean类的标识
    private static final String BRANDBEAN = "brandbean";
    //品牌
    public static List<BrandGoodsBean> brandBeanList = new ArrayList<>();
    private static String GOODS_SEARCH = "goods_search";
    private static String COMMISSION_STANDARD = "commission_standard";
    //判断是否显示checkbox
    private static final String NO_CHECKBOX = "no_checkbox";

    public BrandFragment() {
    }

    public static BrandFragment newInstance(String flag) {
        BrandFragment newFragment = new BrandFragment();
        mFlag = flag;
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brand, container,false);
        //数据回调
        dataCallBack();
        //初始化控件
        initView(view);
        // initData needs the listView found by initView. The request is sent only after
        // dataCallBack has built the listener that ProgressSubscriber wraps.
        initData();
        //网络请求
        getNetworkData();
        return view;
    }
    /**
     * 网络请求
     */
    private void getNetworkData(){
        //判断是佣金部分的品牌，还是查询商品的部分的品牌
        if (mFlag.equals(GOODS_SEARCH)){
            // "goods_search" calls brandSearch and "commission_standard" calls commissionBrand.
            // Both send an empty JSON object and share one listener; any other flag sends no
            // request.
            HttpMethods.getInstance().brandSearch(
                    new ProgressSubscriber<>(commissionBrand, getContext()), "{}");
        }else if (mFlag.equals(COMMISSION_STANDARD)){
            HttpMethods.getInstance().commissionBrand(
                    new ProgressSubscriber<>(commissionBrand, getContext()), "{}");
        }
    }
    /**
     * Https返回结果
     **/
    private void dataCallBack() {
        commissionBrand = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                // The dialog is closed before parsing, so it goes away even when parsing throws.
                RequestDailog.closeDialog();
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    // getString throws when a key is absent, so a reply lacking message, state or
                    // token goes straight to the catch.
                    String token = jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        // Cleared before data is read, so an empty reply leaves no brands from the
                        // previous load.
                        brandBeanList.clear();
                        JSONArray data = jb.getJSONArray("data");
                        // A missing data key throws in getJSONArray and lands in the catch. An
                        // empty array prints as "[]" and takes the toast branch.
                        if (data != null && !data.toString().equals("") && !data.toString().equals("[]")) {
                            //循环遍历首字母
                            for (int i = 0; i < data.length(); i++) {
                                //首字母
                                String initials = data.getJSONObject(i).getString("initials");
                                // Each group holds one initial and its brand array. For example,
                                // [{initials:"A",brand:[x,y]},{initials:"B",brand:[z]}] flattens
                                // to x(A), y(A), z(B).
                                JSONArray array = data.getJSONObject(i).getJSONArray("brand");
                                for (int j = 0; j < array.length(); j++) {
                                    //品牌bean
                                    BrandGoodsBean brandGoodsBean = JSON.parseObject(array.get(j).toString(), BrandGoodsBean.class);
                                    //设置首字母
                                    brandGoodsBean.setInitialLetter(initials);
                                    brandBeanList.add(brandGoodsBean);
                                }
                            }
                            Log.e("品牌list", brandBeanList.toString());
                        } else {
                            Toast.makeText(getContext(), "数据为空", Toast.LENGTH_SHORT).show();
                        }
                        // Runs for both the filled and the empty case, so the view always matches
                        // the list after a success.
                        myListView.init(brandBeanList,NO_CHECKBOX);
                    }else if ("TOKEN_EXPIRE".equals(state)) {
                        //跳到登录
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        // The login screen is opened with login=true, and brandBeanList is left as
                        // it was.
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // The list may have been cleared and partly refilled before the failure.
                    myListView.init(brandBeanList,NO_CHECKBOX);
                    Log.e("错误",e.toString());
                }
            }
        };
    }

    /**
     * 初始化控件
     */
    private void initView(View view){
        myListView = view.findViewById(R.id.brand_listview);
        //获得listView
        listView = myListView.getListView();
    }
    private void initData(){
        //listview的点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int positoin, long l) {
                // The position indexes brandBeanList directly, so the rows must stay in the same
                // order as that list.
                Log.e("positin的位置",positoin+"");
                //传递过去品牌bean
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable(BRANDBEAN,brandBeanList.get(positoin));
                intent.putExtras(bundle);
                // The launching activity receives result code 1 with the bean under "brandbean",
                // then this activity is finished.
                getActivity().setResult(1,intent);
                getActivity().finish();
            }
        });
    }
}
