/*
 * Shows a paged, checkable list of goods and returns the item codes of the checked rows to the
 * caller. The first page is requested in onCreate. Pulling at the bottom of the list asks for the
 * next page, and a keyword returned from GoodsClickSearchActivity restarts at page 1. One callback
 * handles every reply. It replaces the list when isFirstRun is true and appends otherwise, and it
 * resets isRunning so another page can be requested. The static goodsSearchBeanList and the
 * adapter's static map of checked positions are shared between the activity and its nested
 * adapter. On OK the checked positions are turned back into item codes.
 */
package com.velvevo.ui.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.bean.home.GoodsSearchBean;
import com.velvevo.ui.LoginActivity;
import com.velvevo.ui.home.GoodsClickSearchActivity;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
import com.velvevo.view.RequestDailog;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConditionGoodsSearchActivity extends AppCompatActivity implements View.OnClickListener {

    private PullToRefreshListView listView;
    private TextView smallTitle;
    private ConditionGoodsSearchAdapter adapter;
    /**
     * sendGoodsCd collects the comma-joined item codes; keyWord stays null until a search result
     * arrives.
     */
    private String message,sendGoodsCd = "",keyWord;
    /**
     * isFirstRun makes the next successful reply replace the list instead of appending; isRunning
     * blocks a second page request while one is open.
     */
    private boolean isFirstRun=true,isRunning = false;
    /**
     * One-based page number sent as pageNumber; a pull adds one and an error reply subtracts one.
     */
    private int page = 1;
    private static final String GOODS_CD = "goods_cd";
    /**
     * Matched in onActivityResult to pick out the keyword search result.
     */
    private static final int CONDITION_GOODS_SESRCH_REQUEST_CODE = 109;
    private static final String KYE_WORD = "key_word";
    private static final String MAP_SIZE = "map_size";
    private static final String CATECORY_BEAN = "catecory_bean";
    private static final String BRANDBEAN = "brandbean";
    private static String GOODS = "goods";
    private static String FLAG = "flag";
    private static String GOODS_BEAN = "goods_bean";
    private static String GOODS_SEARCH = "goods_search";
    private static final int GOODS_START_RESULT = 100;
    /**
     * Static list shared with the adapter; row positions in it are the keys of the adapter's
     * checked map.
     */
    public static List<GoodsSearchBean> goodsSearchBeanList = new ArrayList<>();
    private SubscriberOnNextListener<String> goodsList;          //商品列表

    private RecyclerView recyclerView;
    private String sendData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_condition_goods_search);
        MobclickAgent.onEvent(this,"商品查询列表");

        // Must come before getNetworkData, which passes goodsList to the subscriber.
        dataCallBack();
        initView();
        getNetworkData();
        initData();
    }

    private void initView() {
        findViewById(R.id.home_goodsearch_back).setOnClickListener(this);
        listView = findViewById(R.id.goods_search_listview);
        // Only a pull at the bottom of the list fires onRefresh, so the gesture means "load more"
        // and never refreshes from the top.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        smallTitle = findViewById(R.id.goods_search_small_title);
        findViewById(R.id.goods_search_click_serach).setOnClickListener(this);
        findViewById(R.id.condition_goods_ok).setOnClickListener(this);
        addMore();
    }

    private void initData() {
        // The list is emptied and a new adapter is built, whose constructor also clears the
        // checked map.
        goodsSearchBeanList.clear();
        adapter = new ConditionGoodsSearchAdapter(this,goodsSearchBeanList);
        listView.setAdapter(adapter);
    }

    private void getNetworkData() {
        RequestDailog.showDialog(this,"");

        //设置访问参数
        Map<String,String> map = new HashMap<>();
        map.put("BarCode","");
        map.put("cat_cd_1","");
        map.put("brand_cd","");
        // Before any search keyWord is null and is sent as an empty string.
        if (keyWord != null){
            map.put("key_word",keyWord);
        }else {
            map.put("key_word","");
        }
        map.put("pageNumber",""+page);

        sendData = JSON.toJSON(map).toString();
        HttpMethods.getInstance().goodsList(new ProgressSubscriber<String>(goodsList, this),sendData);
    }

    private void dataCallBack() {
        goodsList = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {

                RequestDailog.closeDialog();
                Log.e("商品列表的返回结果",resp_data.toString());

                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        // data must be a JSON object holding count and items, or getJSONObject
                        // throws and the catch resets the pull state.
                        JSONObject data = jb.getJSONObject("data");

                        if (null != data && !data.toString().equals("") && !data.toString().equals("[]")) {
                            String count = data.getString("count");
                            // count is the server's total, not the number of rows loaded so far.
                            smallTitle.setText("本店目前有"+count+"种商品");
                            JSONArray goodList = data.getJSONArray("items");
                            if (null != goodList && !goodList.toString().equals("") && !goodList.toString().equals("[]")) {
                                // On the first page or after a new keyword the list is replaced.
                                // Later pages append, so with 10 items per page, page 2 fills
                                // positions 10 to 19.
                                if (isFirstRun == true) {
                                    goodsSearchBeanList.clear();
                                }
                                // Each element is parsed with fastjson into a GoodsSearchBean and
                                // appended in server order.
                                for (int i =0;i<goodList.length();i++){
                                    GoodsSearchBean goodsSearchBean = JSON.parseObject(goodList.get(i).toString(),GoodsSearchBean.class);
                                    goodsSearchBeanList.add(goodsSearchBean);
                                }
                            }else {
                                Toast.makeText(ConditionGoodsSearchActivity.this,"暂无数据",Toast.LENGTH_SHORT).show();
                            }

                        }

                        adapter.notifyDataSetChanged();
                        // Ends the pull indicator so another pull can start.
                        listView.onRefreshComplete();
                        // isRunning is reset on a success or error state and on a parse failure.
                        // An expired token leaves it true, and pulling for more does nothing after
                        // that.
                        isRunning = false;

                    }  else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(ConditionGoodsSearchActivity.this, LoginActivity.class);
                        intent.putExtra("login",true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(ConditionGoodsSearchActivity.this,message,Toast.LENGTH_SHORT).show();
                        // Steps the page back so the next pull asks for the same page again.
                        page -= 1;
                        listView.onRefreshComplete();
                        isRunning = false;
                    }

                } catch (Exception e1) {
                    Log.e("错误",e1.toString());
                    listView.onRefreshComplete();
                    isRunning = false;
                }


            }
        };

    }
    private void addMore() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // This guard lets only one page request run at a time. page goes up before the
                // request, and an error reply steps it back so the next pull retries that page.
                if (!isRunning) {
                    // Marks later replies as appends, so loaded pages are kept.
                    isFirstRun = false;
                    isRunning = true;
                    page += 1;

                    Map<String,String> map = new HashMap<>();
                    map.put("BarCode","");
                    map.put("cat_cd_1","");
                    map.put("brand_cd","");
                    // keyWord is put here as it stands, without the null check used in
                    // getNetworkData.
                    map.put("key_word", keyWord);
                    map.put("pageNumber", ""+page);
                    sendData = JSON.toJSON(map).toString();

                    // The same goodsList callback handles this reply, so paging and the first load
                    // share one code path.
                    HttpMethods.getInstance().goodsList(new ProgressSubscriber<String>(goodsList, ConditionGoodsSearchActivity.this),sendData);
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.goods_search_click_serach:
                Intent intent = new Intent(this,GoodsClickSearchActivity.class);
                // The keyword comes back in onActivityResult under KYE_WORD.
                startActivityForResult(intent,CONDITION_GOODS_SESRCH_REQUEST_CODE);

                break;
            case R.id.home_goodsearch_back:
                this.finish();

                break;
            case R.id.condition_goods_ok:
                Log.e("map值",ConditionGoodsSearchAdapter.map.toString());
                // With nothing checked, a toast is shown and the activity stays open.
                if (ConditionGoodsSearchAdapter.map.size() == 0){
                    Toast.makeText(this,"请选择商品",Toast.LENGTH_SHORT).show();
                }else {
                    // Keys are positions in goodsSearchBeanList, visited in HashMap order; each is
                    // turned into its item code and joined with commas.
                    Set<Integer> set=ConditionGoodsSearchAdapter.map.keySet();
                    Iterator<Integer>iter=set.iterator();
                    while(iter.hasNext())
                    {
                        int key = iter.next();        // 循环取出map中的key
                        if (sendGoodsCd.equals("")){
                            sendGoodsCd = sendGoodsCd + goodsSearchBeanList.get(key).getItem_cd();
                        }else {
                            sendGoodsCd = sendGoodsCd + "," + goodsSearchBeanList.get(key).getItem_cd();
                        }

                    }
                    Log.e("map中的商品code",sendGoodsCd);
                    Intent intent1 = new Intent();
                    intent1.putExtra(GOODS_CD,sendGoodsCd);
                    // The count is returned as text, for example "3" for three checked rows.
                    intent1.putExtra(MAP_SIZE,""+ConditionGoodsSearchAdapter.map.size());
                    setResult(RESULT_OK, intent1);
                    finish();
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new keyword starts from page 1 with a fresh list and no selection.
        if (requestCode == CONDITION_GOODS_SESRCH_REQUEST_CODE && resultCode == RESULT_OK){
            // data is read only after RESULT_OK has been checked.
            keyWord = data.getStringExtra(KYE_WORD);
            goodsSearchBeanList.clear();
            // The checked positions pointed into the old list, so they are dropped along with it.
            ConditionGoodsSearchAdapter.map.clear();
            adapter.notifyDataSetChanged();
            page = 1;
            isFirstRun = true;
            getNetworkData();
        }
    }

    //自定义adapter
    public static class ConditionGoodsSearchAdapter extends BaseAdapter {

        private Context mContext;
        private List<GoodsSearchBean> mList;
        /**
         * Static and shared by every instance: its keys are checked row positions and its values
         * are always true, so only key presence matters.
         */
        public static Map<Integer,Boolean> map = new HashMap<>();

        /**
         * Keeps the caller's list reference, so items added to goodsSearchBeanList show up after
         * notifyDataSetChanged.
         */
        public ConditionGoodsSearchAdapter(Context context,List<GoodsSearchBean> list) {
            this.mContext = context;
            this.mList = list;
            // Every new adapter starts with no checked rows.
            if (map != null){
                map.clear();
            }

        }

        @Override
        public int getCount() {
            // A null list gives an empty view instead of throwing.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, matching the position keys in map.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // Rows are inflated once and then recycled, with their child views cached in a
            // ViewHolder stored as the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();

                convertView = View.inflate(mContext, R.layout.condition_goods_list_item, null);
                viewHolder.goodsImg = convertView.findViewById(R.id.goods_search_goodsimg);
                viewHolder.tvSubject = convertView.findViewById(R.id.goods_search_subject);
                viewHolder.tvBrand = convertView.findViewById(R.id.goods_search_brand);
                viewHolder.tvPrice = convertView.findViewById(R.id.goods_search_price);
                viewHolder.checkBox = convertView.findViewById(R.id.condition_goods_checkbox);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tvSubject.setText(mList.get(position).getItem_name());
            viewHolder.tvBrand.setText(mList.get(position).getItem_class());
            // Glide loads the image with all disk caching, so images shown again can come from
            // disk.
            Glide.with(mContext).load(mList.get(position).getItem_url_path()).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.goodsImg);
            // The price is shown when it is non-zero; otherwise a recycled row's old price is cleared.
            if (mList.get(position).getPrice() != null && mList.get(position).getPrice() != 0){
                double price = mList.get(position).getPrice();
                // Keeps 2 decimals: 12.345 becomes 12.34.
                price = (int) (price * 100) / 100.0;
                viewHolder.tvPrice.setText(price+"/"+mList.get(position).getUnit());
            } else {
                viewHolder.tvPrice.setText("");
            }

            // The new listener replaces the one left by the recycled row's old position before
            // setChecked runs. That call then only writes this position's existing state back into
            // map.
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked == true) {
                        // Only the key counts; unchecking removes it so map.size() equals the
                        // number of checked rows.
                        map.put(position, true);
                    } else {
                        map.remove(position);
                    }
                }
            });
            if (map != null && map.containsKey(position)) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }

            return convertView;
        }

        /**
         * Holds one row's child views so getView skips findViewById on recycled rows.
         */
        class ViewHolder {
            TextView tvSubject;
            ImageView goodsImg;
            TextView tvBrand,tvPrice;
            CheckBox checkBox;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page time covers only the visible
        // period.
        MobclickAgent.onPageStart("商品查询列表");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("商品查询列表");
        MobclickAgent.onPause(this);
    }
}
