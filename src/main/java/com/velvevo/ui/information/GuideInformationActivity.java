/*
 * Sets up a screen with a back button and a list that offers only the pull-up-from-bottom gesture.
 * onCreate loads the layout, makes the back button close the activity, sets the list mode, and
 * then gives the adaper field to the list as its adapter.
 */
package com.velvevo.ui.information;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.velvevo.R;
import com.velvevo.adapter.information.GuideInformationAdaper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 行业指南
 */
public class GuideInformationActivity extends AppCompatActivity implements View.OnClickListener {
    private PullToRefreshListView listView;
    private GuideInformationAdaper adaper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_information);
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.guide_information_back).setOnClickListener(this);
        listView = findViewById(R.id.guide_information_listview);
        // PULL_FROM_END allows only the pull-up gesture at the bottom of the list.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        addMore();

    }

    private void initData() {
        listView.setAdapter(adaper);
    }

    private void addMore() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_information_back:
                // The back control closes this screen and returns to the previous one.
                finish();
                break;

            default:
                break;
        }
    }
}
