/*
 * Shows the detail page for one product picked on an earlier screen, plus a share action for it.
 * onCreate reads two mode strings and a serialized bean from the intent. It builds the two
 * response listeners, finds the views, and then sends a detail request and a share-URL request.
 * The detail listener parses the reply into a GoodsDetailBean that setData renders as image,
 * prices and a web page. The share listener stores shareUrl for showShare to pass to OnekeyShare.
 * Both listeners send an expired token to LoginActivity. The flag pair picks where the item code
 * comes from, which detail endpoint is called and which price fields are shown.
 */
package com.velvevo.ui.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.velvevo.R;
import com.velvevo.bean.home.CommissionStandardBean;
import com.velvevo.bean.home.GoodsDetailBean;
import com.velvevo.bean.home.GoodsSearchBean;
import com.velvevo.ui.LoginActivity;
import com.velvevo.utils.DoubleDotNumberUtils;
import com.velvevo.utils.httputils.HttpMethods;
import com.velvevo.utils.httputils.ProgressSubscriber;
import com.velvevo.utils.httputils.SubscriberOnNextListener;
import com.velvevo.view.PromptBox6Dialog;
import com.velvevo.view.RequestDailog;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GoodsDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tvUnit,tvMemberPrice,tvNormalPrice,tvVipPrice,tvItem;
    private ImageView goodsImg;
    private WebView webView;
    private static final int GOODS_DETAIL_REQUEST_CODE = 186;

    /**
     * Shared by both listeners, so it holds the message of whichever reply was parsed last.
     */
    private String message;

    private SubscriberOnNextListener<String> goodsDetail,shareGoods;
    private String sendData,shareSendData;

    private GoodsDetailBean goodsDetailBean;
    /**
     * GOODS and COMMISSION are compared against the values of the extras, while GOODS_BEAN, FLAG
     * and FLAG2 are extra keys.
     */
    private String GOODS="goods",GOODS_BEAN="goods_bean";
    private static final String NEW_GOODS="new_goods";
    private String FLAG="flag",FLAG2="flag2";
    private String COMMISSION="commission";
    private static final String COMMISSION_STANDARD_BEAN = "commission_standard_bean";
    private GoodsSearchBean goodsSearchBean;
    /**
     * flag and flag2 come from the intent, and itemCd is set in getNetworkData. shareUrl stays
     * null until the share reply brings a share_url.
     */
    private String flag,flag2,shareUrl,itemCd;
    private CommissionStandardBean commissionStandardBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        MobclickAgent.onEvent(this, "商品详情");
        flag=getIntent().getStringExtra(FLAG);
        flag2=getIntent().getStringExtra(FLAG2);
        // Only one bean is read per mode: commissionStandardBean when flag is "commission",
        // goodsSearchBean when it is "goods".
        commissionStandardBean= (CommissionStandardBean) getIntent().getSerializableExtra(COMMISSION_STANDARD_BEAN);
        goodsSearchBean= (GoodsSearchBean) getIntent().getSerializableExtra(GOODS_BEAN);
        // dataCallBack must run before getNetworkData, because each ProgressSubscriber is built
        // around the listener field as it is at that moment. initView must also come first,
        // because the listeners later fill the views it looks up.
        dataCallBack();
        initView();
        getNetworkData();
        initData();
    }

    private void initData() {


    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("商品详情");
        MobclickAgent.onResume(this);          //统计时长
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("商品详情");
        MobclickAgent.onPause(this);
    }


    private void initView() {
        (findViewById(R.id.home_goods_detail_back)).setOnClickListener(this);
        goodsImg= findViewById(R.id.goods_detail_goods_img);
        webView=findViewById(R.id.webview);
        // A cached copy of a page is used if one exists, even when it is stale; otherwise the page
        // is fetched from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        tvItem=findViewById(R.id.goods_detail_goods_item);
        tvUnit=findViewById(R.id.goods_detail_unit) ;
        tvNormalPrice=findViewById(R.id.goods_detail_price);
        tvMemberPrice=findViewById(R.id.goods_detail_member_price);
        tvVipPrice=findViewById(R.id.goods_detail_vipprice);
        (findViewById(R.id.goods_detail_share)).setOnClickListener(this);
        // For new goods in goods mode, only one price is shown, and setData writes it into
        // tvMemberPrice.
        if (GOODS.equals(flag) &&NEW_GOODS.equals(flag2) ){
            tvNormalPrice.setVisibility(View.GONE);
            tvVipPrice.setVisibility(View.GONE);
        }

    }
    private void getNetworkData() {

        // Closed again at the start of the goodsDetail listener.
        RequestDailog.showDialog(this,"");
        Map<String, String> map = new HashMap<>();

        // The item code comes from the bean that matches the mode. Barcode is always sent empty,
        // so the lookup is by item code alone.
        if (flag.equals(COMMISSION)){
            itemCd=commissionStandardBean.getItem_cd();
            map.put("item_cd",commissionStandardBean.getItem_cd());
            map.put("Barcode","");
            //人力佣金
        }else if (flag.equals(GOODS)){
            //商品管理
            itemCd=goodsSearchBean.getItem_cd();
            map.put("item_cd",goodsSearchBean.getItem_cd());
            map.put("Barcode","");
        }
        // For an item code A1, this gives a JSON object with item_cd "A1" and an empty Barcode.
        sendData = JSON.toJSON(map).toString();
        Log.e("传递的数据",sendData.toString());
        ////请求网络
        if (GOODS.equals(flag)){
            //查询商品
            if (NEW_GOODS.equals(flag2)){
                //新品新客
                HttpMethods.getInstance().newGoodsDetail(new ProgressSubscriber<String>(goodsDetail, this),sendData);
            }else if (GOODS.equals(flag2)){
                //普通商品
                HttpMethods.getInstance().goodsDetail(new ProgressSubscriber<String>(goodsDetail, this),sendData);
            }
        }else {
            HttpMethods.getInstance().goodsDetail(new ProgressSubscriber<String>(goodsDetail, this),sendData);

        }

        // Sent straight away, without waiting for the detail reply, and built from the itemCd
        // chosen above.
        Map<String, String> shareMap = new HashMap<>();
        shareMap.put("item_cd",itemCd);
        shareSendData = JSON.toJSON(shareMap).toString();
        Log.e("传的参数",shareSendData);
        HttpMethods.getInstance().shareGoodsUrl(new ProgressSubscriber<String>(shareGoods, this),shareSendData);

    }

    private void dataCallBack() {
        goodsDetail = new SubscriberOnNextListener<String>() {

            @Override
            public void onNext(String resp_data) {

                RequestDailog.closeDialog();
                Log.e("商品详情的返回结果",resp_data.toString());

                try{
                    // The reply must carry message, state and token. A missing field makes
                    // getString throw, and the catch below then shows the not-sold dialog.
                    JSONObject jb=new JSONObject(resp_data);
                    message=jb.getString("message");
                    String state=jb.getString("state");
                    jb.getString("token");

                    if ("PROC_SUCCESS".equals(state)){
                        JSONObject data=jb.getJSONObject("data");
                        // Empty or unusable data ends in showNullDialog, either through this check
                        // or through the catch below.
                        if (data==null||data.toString().equals("")||data.toString().equals("[]")){
                            showNullDialog();
                        }else {
                            String goodsInfor=data.toString();
                            goodsDetailBean =JSON.parseObject(goodsInfor, GoodsDetailBean.class);
                            if (goodsDetailBean !=null){
                                setData();
                            }
                        }


                    }else if ("TOKEN_EXPIRE".equals(state)){
                        Intent intent = new Intent(GoodsDetailActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    }else {
                        Toast.makeText(GoodsDetailActivity.this, message, Toast.LENGTH_SHORT).show();
		    		}
                }catch (Exception e){
                    Log.e("错误",e.toString());
                    showNullDialog();

                }
            }
        };
        // This listener does not close the progress dialog, and its failures are only logged, so
        // shareUrl keeps its last value.
        shareGoods = new SubscriberOnNextListener<String>() {

            @Override
            public void onNext(String resp_data) {
                Log.e("分享商品url的返回结果",resp_data.toString());

                try{
                    JSONObject jb=new JSONObject(resp_data);
                    message=jb.getString("message");
                    String state=jb.getString("state");
                    jb.getString("token");

                    if ("PROC_SUCCESS".equals(state)){
                        JSONObject data=jb.getJSONObject("data");
                        // Empty data leaves shareUrl as it was.
                        if (data==null||data.toString().equals("")||data.toString().equals("[]")){

                        }else {
                            shareUrl=(data.getString("share_url"));

                        }


                    }else if ("TOKEN_EXPIRE".equals(state)){
                        Intent intent = new Intent(GoodsDetailActivity.this, LoginActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    }else {
                        Toast.makeText(GoodsDetailActivity.this, message, Toast.LENGTH_SHORT).show();
		    		}
                }catch (Exception e){
                    Log.e("错误",e.toString());
                }
            }
        };
    }

    /**
     * Confirming the dialog finishes the activity.
     */
    private void showNullDialog() {
        PromptBox6Dialog dialog = new PromptBox6Dialog(GoodsDetailActivity.this, "本店没有销售该商品",new PromptBox6Dialog.PromptBoxListener() {
            @Override
            public void promptMessage() {
                finish();
            }
        });
        dialog.show();

    }

    private void setData() {
        // The image loads only when a path is present, and Glide caches it on disk in every form
        // it uses.
        if (!(goodsDetailBean.getItem_url_path() == null||goodsDetailBean.getItem_url_path().equals(""))){
            Glide.with(this)
                    .load(goodsDetailBean.getItem_url_path())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(goodsImg);
        }

        // The non-empty detail path only enables the web page. The address loaded is built from a
        // base URL and the item code. For item_cd 1001, the page is the base followed by
        // "1001/index.html".
        if (!(goodsDetailBean.getItem_detail_url_path() == null||goodsDetailBean.getItem_detail_url_path().equals(""))){
            goodsDetailBean.getItem_detail_url_path();
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            // The base comes from the system property velvevo.goods_page_url, with a built-in
            // default when the property is not set. JavaScript and DOM storage are switched on
            // before the load starts.
            webView.loadUrl(System.getProperty("velvevo.goods_page_url", "http://203.0.113.10:7000/html/") + goodsDetailBean.getItem_cd() + "/index.html");
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);

        }



        tvUnit.setText("单位："+goodsDetailBean.getUnit());
        tvItem.setText(goodsDetailBean.getItem_name());
        // A price equal to the marker "未定" is shown as text. Any other value is parsed with
        // Double.valueOf and formatted by DoubleDotNumberUtils.convert.
        if (GOODS.equals(flag) &&NEW_GOODS.equals(flag2) ){
            //商品管理的新品新客，只展示单品指导价
            if (goodsDetailBean.getRetail_price().equals("未定")){
                tvMemberPrice.setText("厂商指导价："+"￥"+goodsDetailBean.getRetail_price());
            }else tvMemberPrice.setText("厂商指导价："+"￥"+ DoubleDotNumberUtils.convert(Double.valueOf(goodsDetailBean.getRetail_price())));
        }else {
            //其他查询商品界面
            if (goodsDetailBean.getPrice().equals("未定")){
                tvNormalPrice.setText("￥"+goodsDetailBean.getPrice());
            }else  tvNormalPrice.setText("￥"+DoubleDotNumberUtils.convert(Double.valueOf(goodsDetailBean.getPrice())));

            if (goodsDetailBean.getMember_price().equals("未定")){
                tvMemberPrice.setText("会员价："+"￥"+ goodsDetailBean.getMember_price());
            }else tvMemberPrice.setText("会员价："+"￥"+DoubleDotNumberUtils.convert(Double.valueOf(goodsDetailBean.getMember_price())));
            if (goodsDetailBean.getVip_price().equals("未定")){
                tvVipPrice.setText("VIP："+"￥"+goodsDetailBean.getVip_price());
            }else  tvVipPrice.setText("VIP："+"￥"+DoubleDotNumberUtils.convert(Double.valueOf(goodsDetailBean.getVip_price())));

        }



        // Installed after loadUrl has been called. Its onPageFinished hides a page that renders
        // too short to hold real content.
        webView.setWebViewClient(new WebViewClient() {

            @Override

            public void onPageFinished(WebView view, String url) {            //当页面加载完成后调用的方法
                // The height is in pixels, so a page under 100 px tall counts as empty and is
                // hidden.
                if (webView.getHeight() < 100) {
                    webView.setVisibility(View.GONE);                   //内容过短时隐藏WebView
                }
                super.onPageFinished(view, url);
            }

            // 页面开始加载

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back and share views register this listener.
        switch (v.getId()){
            case R.id.home_goods_detail_back:
                finish();
                break;
            case R.id.goods_detail_share:
                showShare();

                break;
        }
    }

    private void showShare() {
        // Nothing to share before the detail has arrived, or after it failed.
        if (goodsDetailBean == null) {
            return;
        }
        // The SDK is initialised on every share. The title is taken from tvItem, which setData
        // filled, and the image from item_url_path.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle(tvItem.getText().toString());
        oks.setText("");
        oks.setImageUrl(goodsDetailBean.getItem_url_path());
        // This is null when the share reply has not arrived yet or brought no share_url.
        oks.setUrl(shareUrl);

        // 启动分享GUI
        oks.show(this);
    }
}
