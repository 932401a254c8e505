/*
 * Lets the user pick a baby's sex and returns it to the caller: the boy option returns "1" and the
 * girl option "2" under the baby_sex extra with RESULT_OK, while back finishes with no result set.
 */
package com.velvevo.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.velvevo.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 文件说明：筛选会员选择宝宝性别界面
 */
//添加筛选条件---选择宝宝性别
public class SelectBabySexActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * SelectFilterConditionActivity reads the result under this same key.
     */
    private static final String BABY_SEX = "baby_sex";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_baby_sex);
        // The analytics label here is also used for the page calls in onResume and onPause.
        MobclickAgent.onEvent(this,"宝宝年龄");
        initView();
    }

    private void initView() {
        findViewById(R.id.select_baby_sex_back).setOnClickListener(this);
        findViewById(R.id.select_baby_sex_man).setOnClickListener(this);
        findViewById(R.id.select_baby_sex_girl).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.select_baby_sex_back:     //返回
                finish();
                break;
            case R.id.select_baby_sex_man:      //男宝宝
                Intent intent = new Intent();
                intent.putExtra(BABY_SEX,"1");
                setResult(RESULT_OK,intent);
                finish();
                break;
            case R.id.select_baby_sex_girl:         //女宝宝
                Intent intent2 = new Intent();
                intent2.putExtra(BABY_SEX,"2");
                setResult(RESULT_OK,intent2);
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("宝宝年龄");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("宝宝年龄");
        MobclickAgent.onPause(this);
    }
}
