/*
 * Shows a vertical, divided list of screening options supplied by SelectScreenAdapter. Tapping any
 * item opens SelectedConditionActivity, and the back button closes the screen. onCreate's order
 * matters: initView finds the RecyclerView, initRecyclerView creates the adapter on it, and
 * initData can only attach its click listener once that adapter exists.
 */
package com.velvevo.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velvevo.R;
import com.velvevo.adapter.member.SelectScreenAdapter;
import com.velvevo.view.DividerItemDecoration;

/**
 * Description: 筛选选择
 */
public class SelectScreenActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView recyclerView;

    private SelectScreenAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_screen);

        initView();

        initRecyclerView();

        initData();
    }

    private void initView() {
        findViewById(R.id.select_screen_back).setOnClickListener(this);
        recyclerView = findViewById(R.id.select_screen_recyclerview);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The orientation is set after the manager is attached; VERTICAL is the same as
        // LinearLayoutManager's default.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new SelectScreenAdapter(this);
        recyclerView.setAdapter(adapter);
        // The divider decoration is given the same vertical orientation as the layout.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }

    private void initData() {
        // The tag passed to the callback is ignored, so every item opens the same screen with an
        // intent that carries no extras.
        adapter.setOnItemClickListener(new SelectScreenAdapter.onRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, String tag) {
                Intent intent = new Intent(SelectScreenActivity.this, SelectedConditionActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_screen_back:
                finish();
                break;
            default:
                break;
        }
    }
}
