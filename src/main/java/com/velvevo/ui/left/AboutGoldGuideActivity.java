/*
 * Shows an about screen whose back button closes the activity, with a code image sized to the
 * screen width when the screen is created. MobclickAgent logs an event in onCreate and marks the
 * page start and end in onResume and onPause.
 */
package com.velvevo.ui.left;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvevo.R;
import com.velvevo.databean.MyConstant;
import com.velvevo.utils.ScreenHeightWidthUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于爱亲导购
 */

public class AboutGoldGuideActivity extends AppCompatActivity implements View.OnClickListener{

    private ImageView imgCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_gold_guide);
        MobclickAgent.onEvent(this,"关于爱亲导购");
        initView();
        initData();
    }

    private void initView(){
        findViewById(R.id.about_back).setOnClickListener(this);
        imgCode=findViewById(R.id.about_code_img);
    }

    private void initData(){
        // Stores this device's screen size in the static MyConstant fields before the width is
        // read on the next lines.
        MyConstant.displayWidth= ScreenHeightWidthUtils.getWidth(this);
        MyConstant.displayHeight= ScreenHeightWidthUtils.getHeight(this);

        // The width is 60% of the screen width, truncated to int: a 1080-pixel-wide screen gives a
        // 648-pixel image. The height follows the image content.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams((int)(MyConstant.displayWidth*0.6f),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity= Gravity.CENTER_HORIZONTAL;
        // The 40 top margin is in raw pixels, not dp, so how large it looks depends on screen
        // density.
        params.setMargins(0,40,0,0);
        imgCode.setLayoutParams(params);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.about_back:
                this.finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计页面
        MobclickAgent.onPageStart("关于爱亲导购");
        //友盟统计用户时长
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计页面
        MobclickAgent.onPageEnd("关于爱亲导购");
        //友盟统计用户时长
        MobclickAgent.onPause(this);
    }
}
