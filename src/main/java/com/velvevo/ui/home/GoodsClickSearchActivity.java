/*
 * Shows the saved search history and lets the user pick a past term or enter a new one, then
 * returns the term to the caller under key_word as an activity result. The history list is
 * reloaded from HistoryDao in each onResume, so historyWordKey and the adapter are replaced
 * whenever the screen comes back. Each chosen term is stored again through operateDB, which
 * deletes an existing copy before inserting it.
 */
package com.velvevo.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velvevo.R;
import com.velvevo.db.HistoryDao;
import com.velvevo.utils.HideSorftKeyBordUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 点击搜索进入界面
 */
public class GoodsClickSearchActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText et_search;
    private HistoryAdapter historyAdapter;
    private List<String> historyWordKey;
    private HistoryDao hDao;
    private ListView historyList;
    /**
     * Bundle key under which the chosen search term is returned.
     */
    private static final String KYE_WORD = "key_word";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_click_search);
        MobclickAgent.onEvent(this,"商品搜索");
        // The DAO is created here because historyData needs it in onResume.
        hDao = new HistoryDao(this);
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.goods_click_search_back).setOnClickListener(this);
        historyList = findViewById(R.id.search_history_lv);
        et_search = findViewById(R.id.goods_click_search_edit);
        findViewById(R.id.goods_click_search_searchto).setOnClickListener(this);
    }

    private void initData() {
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes historyWordKey directly, since the adapter shows that list in
                // order.
                String name = historyWordKey.get(position);
                Intent intent  = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString(KYE_WORD, name);
                historyWordKey.add(0, name);
                operateDB(name);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.goods_click_search_back:
                HideSorftKeyBordUtils.hideSystemKeyBoard(GoodsClickSearchActivity.this,
                        et_search);
                finish();
                break;
            case R.id.goods_click_search_searchto:
                // Empty or whitespace-only input does nothing and the screen stays open.
                if (!et_search.getText().toString().trim().equals("")) {
                    // The intent names GoodsSearchActivity but is only handed back through
                    // setResult; nothing is started from here.
                    Intent intent = new Intent(this, GoodsSearchActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(KYE_WORD, et_search.getText().toString().trim());
                    historyWordKey.add(0, et_search.getText().toString().trim());
                    operateDB();
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on resume keeps the list in step with the stored history.
        historyData();
        MobclickAgent.onPageStart("商品搜索"); //统计页面
        MobclickAgent.onResume(GoodsClickSearchActivity.this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("商品搜索"); // 保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(GoodsClickSearchActivity.this);
    }
    //历史搜索
    private void historyData(){
        // Each call replaces both the list and the adapter with fresh ones.
        historyWordKey = hDao.findAll();
        historyAdapter = new HistoryAdapter();
        historyList.setAdapter(historyAdapter);
    }
    //搜索时保存输入框中的搜索记录
    private void operateDB(){
        String name = et_search.getText().toString().trim();
        if (!name.equals("")){
            // An existing term is deleted and inserted again rather than stored twice.
            if (hDao.hasData(name)){
                hDao.delete(name);
                hDao.insert(name);
            } else {
                hDao.insert(name);
            }
        }
    }
    /**
     * Same store rule as above, for a term taken from the history list instead of the input box.
     */
    private void operateDB(String name) {
        if (!name.equals("")) {
            if (hDao.hasData(name)) {
                hDao.delete(name);
                hDao.insert(name);
            } else {
                hDao.insert(name);
            }
        }
    }

    /**
     * 历史搜索的适配器
     */
    class HistoryAdapter extends BaseAdapter {
        private TextView textView;

        @Override
        public int getCount() {
            // Returns 0 while the list has not been loaded yet.
            return historyWordKey == null ? 0 : historyWordKey.size();
        }

        @Override
        public Object getItem(int position) {
            return historyWordKey.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row and inflates a new one only when none is passed in.
            if (convertView == null)
                convertView = View.inflate(GoodsClickSearchActivity.this, R.layout.activity_history_list, null);
            TextView tv_name = convertView.findViewById(R.id.tv_history_item);
            tv_name.setText(historyWordKey.get(position));
            return convertView;
        }
    }
}
