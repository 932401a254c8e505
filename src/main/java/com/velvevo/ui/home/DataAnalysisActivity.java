/*
 * Shows a vertical RecyclerView whose rows all come from DataAnalysisAdapter, built with only this
 * activity as context.
 */
package com.velvevo.ui.home;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.velvevo.R;
import com.velvevo.adapter.home.DataAnalysisAdapter;

public class DataAnalysisActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_analysis);
        // initView must run first, because initRecyclerView uses the recyclerView field it fills.
        initView();
        initRecyclerView();
    }

    private void initView() {
        recyclerView = findViewById(R.id.data_analysis_recyclerview);
    }

    private void initRecyclerView() {
        //在这里LinearLayoutManager代替了之前的Listview做了一系列设置
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        //此处设置RecyclerView,布局信息。即当前的RecyclerView是如何显示的，例如ListView，GridView，瀑布流，都通过layoutManager设置
        recyclerView.setLayoutManager(layoutManager);
        //给layoutManager设置显示为ListView
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        //设置Adapter
        recyclerView.setAdapter(new DataAnalysisAdapter(this));
    }
}
