/*
 * Shows the rules layout; the back button finishes the activity. onResume and onPause report the
 * page start and end, plus the session resume and pause, to the Umeng analytics agent.
 */
package com.velvevo.ui.home;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.velvevo.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 推荐加盟商活动细则: shows the rules text, with a back button.
 */
public class JoinRuleActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_rule);
        findViewById(R.id.join_rule_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.join_rule_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name here must equal the one in onPauseE so the start and end form one page
        // visit.
        MobclickAgent.onPageStart("推荐加盟商活动细则");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("推荐加盟商活动细则");
        MobclickAgent.onPause(this);
    }
}
