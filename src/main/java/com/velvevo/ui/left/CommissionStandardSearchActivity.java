/*
 * Lets the user pick a category or a brand from two swipeable tabs, each a fragment in a
 * ViewPager. The flag extra from the caller goes to both fragments and picks the header title. The
 * two tab text views and the pager are kept in step both ways: swiping updates which tab is
 * selected, and tapping a tab moves the pager. onCreate reads flag before building the fragments
 * and the title, so the order of its calls matters.
 */
package com.velvevo.ui.left;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.velvevo.R;
import com.velvevo.fragment.BrandFragment;
import com.velvevo.fragment.CategoryFragment;
import com.velvevo.fragment.MyViewPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CommissionStandardSearchActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tvCategory, tvBrand;//品类和品牌
    private TextView[] tvs;//标签
    /**
     * Index order must match the fragment order in initViewPager and the tvs array: 0 is category,
     * 1 is brand.
     */
    private String[] titles = {"品类", "品牌"};//总标签
    private ViewPager viewPager;
    private MyViewPagerAdapter viewPagerAdapter;
    private List<Fragment> listViewPagerFragment;
    private TextView title;
    private String flag;
    /**
     * Compared with the flag extra in initData; "commission_standard" is the value
     * CommissionStandardActivity sends.
     */
    private static String GOODS_SEARCH = "goods_search";
    private static String COMMISSION_STANDARD = "commission_standard";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission_standard_search);
        MobclickAgent.onEvent(this,"佣金标准查询");

        flag = getIntent().getStringExtra("flag");
        initView();
        initViewPager();
        initTitle();
        initData();
    }

    private void initView() {
        findViewById(R.id.commission_standard_search_back).setOnClickListener(this);
        tvCategory = findViewById(R.id.commission_standard_category_tv);
        tvBrand = findViewById(R.id.commission_standard_brand_tv);
        tvBrand.setOnClickListener(this);
        tvCategory.setOnClickListener(this);
        tvCategory.setSelected(true);
        tvBrand.setSelected(false);
        title = findViewById(R.id.category_brand_search_title);
    }


    private void initViewPager() {
        viewPager = findViewById(R.id.viewPager);
        listViewPagerFragment = new ArrayList<>();
        // Fragment index 0 is category and 1 is brand; onPageSelected and onClick rely on this
        // order.
        listViewPagerFragment.add(CategoryFragment.newInstance(flag));
        listViewPagerFragment.add(BrandFragment.newInstance(flag));
        viewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), listViewPagerFragment);
        viewPager.setAdapter(viewPagerAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                if (position == 0) {
                    tvCategory.setSelected(true);
                    tvBrand.setSelected(false);

                } else {
                    tvCategory.setSelected(false);
                    tvBrand.setSelected(true);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    //初始化导航条目title
    private void initTitle() {
        // tvs holds the same two views as tvCategory and tvBrand; the loop sets their text from
        // titles and attaches the click listener.
        tvs = new TextView[2];
        tvs[0] = findViewById(R.id.commission_standard_category_tv);
        tvs[1] = findViewById(R.id.commission_standard_brand_tv);
        for (int i = 0; i < tvs.length; i++) {
            tvs[i].setText(titles[i]);
            tvs[i].setOnClickListener(this);
            if (i == 0) {
                tvs[0].setSelected(true);
                tvs[1].setSelected(false);

            } else {
                tvs[1].setSelected(true);
                tvs[0].setSelected(false);

            }
        }

        // On its last pass the loop leaves brand selected, so category is selected again here to
        // match the pager's starting page 0.
        tvs[0].setSelected(true);
        tvs[1].setSelected(false);

    }

    private void initData() {
        // flag must be non-null, since a caller that leaves out the extra makes equals throw; any
        // other value keeps the layout's default title.
        if (flag.equals(GOODS_SEARCH)) {
            title.setText("商品查询");
        } else if (flag.equals(COMMISSION_STANDARD)) {
            title.setText("佣金标准查询");
        }
    }

    @Override
    public void onClick(View v) {

        // The back view closes the screen; it is not in tvs, so the loop below finds no match for
        // it.
        switch (v.getId()) {
            case R.id.commission_standard_search_back:
                finish();
                break;
        }

        for (int i = 0; i < tvs.length; i++) {
            if (v == tvs[i]) {
                if (i == 0) {
                    tvs[0].setSelected(true);
                    tvs[1].setSelected(false);

                } else if (i == 1) {
                    tvs[1].setSelected(true);
                    tvs[0].setSelected(false);
                }
                // Moving the pager also fires onPageSelected, which sets the same selected states
                // a second time.
                viewPager.setCurrentItem(i);
                break;
            }
        }
    }

    //统计页面-友盟
    @Override
    protected void onResume() {
        // Analytics page tracking for this screen; it pairs with onPageEnd in onPause under the
        // same name.
        super.onResume();
        MobclickAgent.onPageStart("佣金标准查询");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("佣金标准查询");
        MobclickAgent.onPause(this);
    }
}
