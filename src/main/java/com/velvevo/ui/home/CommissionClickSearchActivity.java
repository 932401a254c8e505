/*
 * Lets the user choose a commission search keyword, either from stored history or typed, and
 * returns it to the caller. The choice comes back under "key_word" through setResult, and the
 * screen then finishes. Before returning, the keyword is deleted from and reinserted into
 * CommissionHistoryDao, so each word keeps a single row. History is reloaded from the database
 * every time the screen resumes.
 */
package com.velvevo.ui.home;

import android.app.Activity;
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
import com.velvevo.db.CommissionHistoryDao;
import com.velvevo.utils.HideSorftKeyBordUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CommissionClickSearchActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Result bundle key that carries the chosen keyword back to the caller.
     */
    private static final String KYE_WORD = "key_word";
    private ListView historyList;
    private List<String> historyWordKey;
    private HistoryAdapter historyAdapter;
    private EditText et_search;
    private CommissionHistoryDao hDao;
    private TextView pageTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission_click_search);
        MobclickAgent.onEvent(this,"佣金搜索");
        hDao = new CommissionHistoryDao(CommissionClickSearchActivity.this);
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.goods_click_search_back).setOnClickListener(this);
        historyList = findViewById(R.id.search_history_lv);
        et_search = findViewById(R.id.goods_click_search_edit);
        findViewById(R.id.goods_click_search_searchto).setOnClickListener(this);
        pageTitle = findViewById(R.id.page_title);
    }

    private void initData() {
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A history entry is returned exactly as stored, with no trimming.
                String name = historyWordKey.get(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString(KYE_WORD,name);
                historyWordKey.add(0, name);
                operateDB(name);
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goods_click_search_back:
                HideSorftKeyBordUtils.hideSystemKeyBoard(this,et_search);
                finish();
                break;
            case R.id.goods_click_search_searchto:
                // Empty or whitespace-only input does nothing; for example, "  " trims to "" and
                // the screen stays open.
                if(!et_search.getText().toString().trim().equals("")) {
                    // The intent names GoodsSearchActivity but is only handed to setResult, so
                    // nothing is launched here.
                    Intent intent = new Intent(CommissionClickSearchActivity.this, GoodsSearchActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(KYE_WORD, et_search.getText().toString().trim());
                    historyWordKey.add(0, et_search.getText().toString().trim());
                    // operateDB re-reads and trims the edit text, so it stores the same word that
                    // was put in the bundle.
                    operateDB();
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list and adapter are rebuilt on every resume, so rows added while the screen was
        // away show up.
        historyData();
        // The page title text doubles as the analytics page name; onPause reads the same view so
        // the start and end names match.
        MobclickAgent.onPageStart(pageTitle.getText().toString());
        MobclickAgent.onResume(this);
    }

    class HistoryAdapter extends BaseAdapter{
        private TextView textView;

        @Override
        public int getCount() {
            // The list is null until the first onResume loads it, so the adapter reports no rows
            // until then.
            return  historyWordKey == null ? 0 : historyWordKey.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused, and only its text is reset.
            if(convertView==null){
                convertView = View.inflate(CommissionClickSearchActivity.this,R.layout.activity_history_list,null);
            }

            TextView tv_name = convertView.findViewById(R.id.tv_history_item);
            tv_name.setText(historyWordKey.get(position));

            return convertView;
        }
    }

    private void historyData() {
        historyWordKey = hDao.findAll();
        historyAdapter = new HistoryAdapter();
        historyList.setAdapter(historyAdapter);
    }

    /**
     * Delete-then-insert keeps one row per word and stores it as a fresh insert.
     */
    private void operateDB() {
        String name = et_search.getText().toString().trim();
        if(!name.equals("")){
            if(hDao.hasData(name)){
                hDao.delete(name);
            }
            hDao.insert(name);
        }
    }

    /**
     * Same as the no-argument version, but for a word taken from history; an empty word is
     * skipped.
     */
    private void operateDB(String name){
        if(!name.equals("")){
            if(hDao.hasData(name)){
                hDao.delete(name);
            }
            hDao.insert(name);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page with the same title-based name that onResume started it with.
        MobclickAgent.onPageEnd(pageTitle.getText().toString());
        MobclickAgent.onPause(this);
    }
}
