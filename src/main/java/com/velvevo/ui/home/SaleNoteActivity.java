/*
 * Shows a paged list of sale notes that grows in both directions, and opens a note's detail screen
 * or the note editor. onCreate empties the shared static list, builds the single response
 * listener, wires the pull-to-refresh view and adapter, then requests page 1. Pulling up requests
 * the next positive page and appends it; pulling down requests the next negative page number and
 * inserts it at the top. Every request goes through the same listener, which reads mPage to choose
 * between appending and prepending, so mPage must be set before each call. A successful return
 * from the detail screen or the editor resets both page counters and reloads page 1 into a new
 * adapter.
 */
package com.velvevo.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.velvevo.R;
import com.velvevo.adapter.home.SaleNoteAdapter;
import com.velvevo.bean.home.SaleNoteBean;
import com.velvevo.ui.LoginActivity;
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

/**
 * 销售笔记
 */
public class SaleNoteActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Intent extra key for the clicked note's requirement id; SaleNoteDetailActivity reads it
     * under the same string.
     */
    private static String REQUIREMENT_ID = "requirement_id";
    /**
     * Request codes that let onActivityResult tell a return from the detail screen from a return
     * from the editor.
     */
    private static final int SALE_NOTE_CODE = 130;
    private static final int ADD_SALE_NOTE = 141;
    private PullToRefreshListView listView;
    private SaleNoteAdapter adapter;
    /**
     * Static and public, so the list outlives the activity; onCreate clears it so a new screen
     * does not show rows left by an earlier one. The adapter and the response listener both work
     * on this one instance.
     */
    public static List<SaleNoteBean> saleNoteBeanList = new ArrayList<>();
    private String sendData;
    private String message;
    private SubscriberOnNextListener<String> saleNote;
    /**
     * True until the first pull; while set, a successful non-empty response clears the list before
     * adding. Nothing sets it back to true, so onActivityResult clears the list itself before
     * reloading.
     */
    private boolean isFirstRun = true;
    private int page = 1;
    private String sendDownData;
    private String sendUpData;
    /**
     * Last page number requested by pulling down; starts at 0 and goes -1, -2 and so on.
     */
    private int upPage = 0;
    /**
     * Page of the latest request, copied from the counter that made it: positive means append,
     * negative means prepend.
     */
    private int mPage = 1;
    /**
     * Last page number requested by pulling up; page 1 is the initial load.
     */
    private int downPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_note);
        MobclickAgent.onEvent(this, "销售笔记");
        // Cleared before the adapter is built, since the static list may still hold rows from a
        // previous instance.
        saleNoteBeanList.clear();
        // Runs before getNetworkData because that method hands the saleNote field to the
        // subscriber at call time; built later, the field would still be null there.
        dataCallBack();
        initView();
        initData();
        getNetworkData();
    }

    private void initView() {
        findViewById(R.id.home_sale_note_back).setOnClickListener(this);
        listView = findViewById(R.id.sale_note_listview);
        // BOTH enables pull-down and pull-up, each handled by the listener set in addMore.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        findViewById(R.id.sale_note_editimg).setOnClickListener(this);
        addMore();
    }

    private void initData() {
        adapter = new SaleNoteAdapter(this, saleNoteBeanList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(SaleNoteActivity.this, SaleNoteDetailActivity.class);
                // The code treats click positions as one past the list index, so position 1 opens
                // the note at saleNoteBeanList.get(0).
                intent.putExtra(REQUIREMENT_ID, saleNoteBeanList.get(position - 1).getRequirement_id());
                startActivityForResult(intent, SALE_NOTE_CODE);
            }
        });
    }

    private void getNetworkData() {
        //首次进来请求的数据(传的page是1)
        RequestDailog.showDialog(SaleNoteActivity.this, "");
        Map<String, String> map = new HashMap<>();
        map.put("keyword", "");
        map.put("pageNumber", "1");
        sendData = JSON.toJSON(map).toString();
        // Marks the request as an append; on first entry isFirstRun also makes the callback clear
        // the list before adding page 1.
        mPage = 1;
        HttpMethods.getInstance().saleNote(new ProgressSubscriber<String>(saleNote, this), sendData);
    }

    private void dataCallBack() {
        saleNote = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String resp_data) {
                RequestDailog.closeDialog();
                // Logs the response with the token value blanked by the regex, so "token":"abc" is
                // logged as "token":"".
                Log.e("销售笔记的返回结果", resp_data.replaceAll("\"token\":\"[^\"]*\"", "\"token\":\"\""));
                try {
                    JSONObject jb = new JSONObject(resp_data);
                    message = jb.getString("message");
                    String state = jb.getString("state");
                    // Read only to require the field: a response without a token throws here and
                    // lands in the catch block, which just refreshes the list and ends the pull
                    // animation.
                    jb.getString("token");
                    if ("PROC_SUCCESS".equals(state)) {
                        JSONArray data = jb.getJSONArray("data");
                        // An empty array adds nothing, but execution still reaches
                        // notifyDataSetChanged and onRefreshComplete below, so the pull spinner
                        // stops when no more data comes back.
                        if (data != null && !data.toString().equals("") && !data.toString().equals("[]")) {
                            if (isFirstRun) {
                                saleNoteBeanList.clear();
                            }
                            if (mPage > 0) {
                                for (int i = 0; i < data.length(); i++) {
                                    String info = data.get(i).toString();
                                    SaleNoteBean saleNoteBean = JSON.parseObject(info, SaleNoteBean.class);
                                    saleNoteBeanList.add(saleNoteBean);
                                }
                            } else if (mPage < 0) {
                                // Prepending walks the page backwards so it keeps server order at
                                // the top: rows A, B, C are inserted as C, then B, then A, leaving
                                // A, B, C above the older rows.
                                for (int i = data.length() - 1; i >= 0; i--) {
                                    String info = data.get(i).toString();
                                    SaleNoteBean saleNoteBean = JSON.parseObject(info, SaleNoteBean.class);
                                    saleNoteBeanList.add(0, saleNoteBean);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                    } else if ("TOKEN_EXPIRE".equals(state)) {
                        Intent intent = new Intent(SaleNoteActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(SaleNoteActivity.this, message, Toast.LENGTH_SHORT).show();
                        listView.onRefreshComplete();
                    }
                } catch (Exception e) {
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                }
            }
        };

    }

    private void addMore() {

        // 上拉加载，下拉刷新
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            /**
             * (down分页)
             */
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //这是下拉
                isFirstRun = false;
                // Decremented before use, so the first pull down sends pageNumber -1 and the next
                // sends -2.
                upPage = upPage - 1;
                Log.e("上面page的页数", "" + upPage);
                Map<String, String> map = new HashMap<>();
                map.put("keyword", "");
                map.put("pageNumber", upPage + "");
                sendUpData = JSON.toJSON(map).toString();
                // A negative mPage makes the shared callback insert the results at the top of the
                // list.
                mPage = upPage;
                HttpMethods.getInstance().saleNote(new ProgressSubscriber<String>(saleNote, SaleNoteActivity.this), sendUpData);
            }

            /**
             * (up分页)
             */
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //这是上拉
                isFirstRun = false;
                // Pulling up asks for pages 2, 3 and so on after the initial page 1; a reload
                // after an edit resets downPage and upPage.
                downPage = downPage + 1;
                Log.e("下面page的页数", "" + downPage);
                Map<String, String> map = new HashMap<>();
                map.put("keyword", "");
                map.put("pageNumber", downPage + "");
                sendDownData = JSON.toJSON(map).toString();
                // A positive mPage makes the shared callback append the results at the end.
                mPage = downPage;
                HttpMethods.getInstance().saleNote(new ProgressSubscriber<String>(saleNote, SaleNoteActivity.this), sendDownData);
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_sale_note_back:
                finish();
                break;
            case R.id.sale_note_editimg:
                Intent intent = new Intent(this, EditSaleNoteActivity.class);
                // A RESULT_OK return from the editor triggers the full reload in onActivityResult.
                startActivityForResult(intent, ADD_SALE_NOTE);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both successful returns reset the same way: counters back to their start values, list
        // emptied, a new adapter bound, and page 1 requested again. Any other request or result
        // code leaves the list untouched.
        if (requestCode == SALE_NOTE_CODE && resultCode == RESULT_OK) {
            downPage = 1;
            upPage = 0;
            saleNoteBeanList.clear();
            adapter = new SaleNoteAdapter(this, saleNoteBeanList);
            listView.setAdapter(adapter);
            getNetworkData();
        } else if (requestCode == ADD_SALE_NOTE && resultCode == RESULT_OK) {
            downPage = 1;
            upPage = 0;
            saleNoteBeanList.clear();
            adapter = new SaleNoteAdapter(this, saleNoteBeanList);
            listView.setAdapter(adapter);
            getNetworkData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("销售笔记"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("销售笔记");
        MobclickAgent.onPause(this);
    }
}
