package com.velvevo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvevo.ui.MainActivity;
import com.velvevo.ui.home.CommissionClickSearchActivity;
import com.velvevo.ui.home.GoodsDetailActivity;
import com.velvevo.ui.left.BankCardInforActivity;
import com.velvevo.ui.left.BindBankCardActivity;
import com.velvevo.ui.left.CommissionDetailActivity;
import com.velvevo.ui.left.CommissionStandardActivity;
import com.velvevo.ui.left.CommissionStandardSearchActivity;
import com.velvevo.ui.left.DetailRecordActivity;
import com.velvevo.ui.left.MessageRecordActivity;
import com.velvevo.ui.left.MyDataActivity;
import com.velvevo.ui.left.SaleDetailActivity;
import com.velvevo.ui.member.MySelfInforRecordActivity;
import com.velvevo.view.clipimage.ClipImageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SideMenuTest extends LeftTestBase {

    @Test
    public void myDataShowsTheGuideAndANewAvatarReachesTheSideMenu() throws IOException {
        MainActivity main = login();
        waitUntil(() -> width(main.findViewById(R.id.left_menu_guide_img)) == 64);
        MyDataActivity data = menu(main, R.id.left_menu_head, MyDataActivity.class);
        waitUntil(() -> !text(data, R.id.my_data_code).isEmpty() && width(data.findViewById(R.id.my_data_guide_img)) == 64);
        System.out.println("== my data ==\n" + screenText(data));

        click(data, R.id.my_data_set_img);
        click(ShadowDialog.getLatestDialog(), R.id.btn_pick_photo);
        ShadowActivity.IntentForResult pick = shadowOf(data).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = picture(new File(data.getCacheDir(), "picked.jpg"), 300, 200);
        shadowOf(data).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop(data);
        assertEquals(200, width(data.findViewById(R.id.my_data_guide_img)));

        click(data, R.id.my_data_save);
        waitToast("操作成功");
        assertTrue(server.store.find("guides", "account", "guide01").getString("avatar_data").length() > 100);
        waitUntil(() -> width(main.findViewById(R.id.left_menu_guide_img)) == 200);
    }

    @Test
    public void commissionRulesPageFilterAndShowOneItemsTiers() {
        MainActivity main = login();
        CommissionStandardActivity rules = menu(main, R.id.lef_menu_commission_standard, CommissionStandardActivity.class);
        PullToRefreshListView list = rules.findViewById(R.id.commission_standard_listview);
        waitUntil(() -> rows(list).size() == 10);
        System.out.println("== rules ==\n" + text(rules, R.id.commission_standard_small_title) + "\n" + rows(list));
        pullUp(list);
        waitUntil(() -> rows(list).size() == 20);
        pullUp(list);
        waitUntil(() -> rows(list).size() == 22);

        click(rules, R.id.commission_standard_search);
        CommissionStandardSearchActivity picker = next(rules, CommissionStandardSearchActivity.class);
        RecyclerView categories = picker.findViewById(R.id.category_fragment_recyclerview);
        waitUntil(() -> categories.getChildCount() == 4);
        System.out.println("== cats ==\n" + screenText(categories));
        touch(categories, categories.getChildAt(1));
        returnTo(rules, picker);
        waitUntil(() -> rows(list).size() == 8);
        System.out.println("== C02 ==\n" + text(rules, R.id.commission_standard_small_title) + "\n" + rows(list));

        click(rules, R.id.commission_standard_search);
        picker = next(rules, CommissionStandardSearchActivity.class);
        click(picker, R.id.commission_standard_brand_tv);
        ListView brands = ((com.velvevo.view.LetterListView) picker.findViewById(R.id.brand_listview)).getListView();
        waitUntil(() -> brands.getAdapter() != null && brands.getAdapter().getCount() > 0);
        System.out.println("== brands ==\n" + rowsOf(brands));
        brands.performItemClick(null, 2, 2);
        returnTo(rules, picker);
        waitUntil(() -> rows(list).size() == 2);
        System.out.println("== brand ==\n" + text(rules, R.id.commission_standard_small_title) + "\n" + rows(list));

        click(rules, R.id.goods_search_click_serach);
        CommissionClickSearchActivity keyword = next(rules, CommissionClickSearchActivity.class);
        type(keyword, R.id.goods_click_search_edit, "飞鹤");
        click(keyword, R.id.goods_click_search_searchto);
        returnTo(rules, keyword);
        waitUntil(() -> rows(list).size() == 6);
        System.out.println("== kw ==\n" + text(rules, R.id.commission_standard_small_title) + "\n" + rows(list));

        tapRow(list, 0);
        CommissionDetailActivity detail = next(rules, CommissionDetailActivity.class);
        RecyclerView tiers = detail.findViewById(R.id.commissiom_detail_recylcerview);
        waitUntil(() -> tiers.getChildCount() > 0);
        System.out.println("== detail ==\n" + screenText(detail));
        click(detail, R.id.commission_detail_head_good_item);
        GoodsDetailActivity goods = next(detail, GoodsDetailActivity.class);
        waitUntil(() -> !text(goods, R.id.goods_detail_goods_item).isEmpty());
        System.out.println("== goods ==\n" + screenText(goods));
    }

    @Test
    public void salesByMonthAndDayWithOneSaleAndItsMember() {
        MainActivity main = login();
        SaleDetailActivity sales = menu(main, R.id.left_menu_my_sale_detail, SaleDetailActivity.class);
        PullToRefreshListView list = sales.findViewById(R.id.sale_detail_listview);
        waitUntil(() -> rows(list).size() == 10);
        System.out.println("== sales ==\n" + text(sales, R.id.sale_detail_small_title) + "\n" + rows(list));
        pullUp(list);
        waitUntil(() -> rows(list).size() == 13);
        pickDate(sales, R.id.sale_detail_screen, 2026, 12, 0);
        waitUntil(() -> rows(list).size() == 6);
        System.out.println("== dec ==\n" + text(sales, R.id.sale_detail_small_title));
        pickDate(sales, R.id.sale_detail_screen, 2026, 12, 11);
        waitUntil(() -> rows(list).size() == 2);
        System.out.println("== 11 ==\n" + text(sales, R.id.sale_detail_small_title) + "\n" + rows(list));
        tapRow(list, 0);
        DetailRecordActivity sale = next(sales, DetailRecordActivity.class);
        waitUntil(() -> !text(sale, R.id.detail_record_code).isEmpty());
        System.out.println("== sale ==\n" + screenText(sale));
        click(sale, R.id.detail_record_guide_infor);
        MySelfInforRecordActivity member = next(sale, MySelfInforRecordActivity.class);
        waitLoaded();
        System.out.println("== member ==\n" + screenText(member));
    }

    @Test
    public void smsLogByDatePaged() {
        for (int i = 1; i <= 9; i++) {
            server.store.list("sms_log").add(JSONObject.parseObject("{\"sms_id\":\"SX" + i + "\",\"guide_account\":\"guide01\",\"member_cd\":\"13612340002\","
                    + "\"member_name\":\"陈静\",\"phone\":\"13612340002\",\"content\":\"提醒" + i + "\",\"extent_url\":\"\",\"send_time\":\"2026-10-0" + i + " 09:00:00\"}"));
        }
        MainActivity main = login();
        MessageRecordActivity log = menu(main, R.id.left_menu_message_record, MessageRecordActivity.class);
        PullToRefreshListView list = log.findViewById(R.id.message_record_listview);
        waitUntil(() -> rows(list).size() == 10);
        System.out.println("== sms ==\n" + text(log, R.id.message_record_small_title) + "\n" + rows(list));
        pullUp(list);
        waitUntil(() -> rows(list).size() == 13);
        pickDate(log, R.id.message_record_search, 2026, 11, 5);
        waitUntil(() -> rows(list).size() == 3);
        System.out.println("== nov5 ==\n" + text(log, R.id.message_record_small_title) + "\n" + rows(list));
    }

    @Test
    public void bankCardIsBoundAndShownOnTheNextRead() {
        MainActivity main = login();
        BindBankCardActivity card = menu(main, R.id.left_menu_my_bankcard, BindBankCardActivity.class);
        waitUntil(() -> !text(card, R.id.bank_card_number).isEmpty());
        System.out.println("== card ==\n" + screenText(card));
        click(card, R.id.bind_bank_card_change);
        BankCardInforActivity bind = next(card, BankCardInforActivity.class);
        click(bind, R.id.bank_card_infor_selectcard);
        Dialog banks = ShadowDialog.getLatestDialog();
        ListView names = banks.findViewById(R.id.select_bank_card_listview);
        System.out.println("== banks ==\n" + rowsOf(names));
        names.performItemClick(null, 4, 4);
        type(bind, R.id.bank_card_infor_name, "王丽");
        type(bind, R.id.bank_card_infor_number, "6225880212349999");
        click(bind, R.id.bankcard_infor_submit_bind);
        waitToast("操作成功");
        card.finish();
        BindBankCardActivity again = menu(main, R.id.left_menu_my_bankcard, BindBankCardActivity.class);
        waitUntil(() -> !text(again, R.id.bank_card_number).isEmpty());
        System.out.println("== again ==\n" + screenText(again));
    }

    private static java.util.List<String> rowsOf(ListView lv) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            out.add(screenText(lv.getAdapter().getView(i, null, lv)).trim());
        }
        return out;
    }

    private static void touch(RecyclerView list, android.view.View row) {
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Opens the date filter, turns it to the date (day 0 = "全", the whole month) and confirms. */
    static void pickDate(Activity a, int field, int year, int month, int day) {
        click(a, field);
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.date_dialog_year)).setValue(year);
        ((NumberPicker) d.findViewById(R.id.date_dialog_month)).setValue(month);
        ((NumberPicker) d.findViewById(R.id.date_dialog_day)).setValue(day);
        click(d, R.id.date_dialog_ok);
    }

    private static void crop(MyDataActivity data) {
        ClipImageActivity clip = next(data, ClipImageActivity.class);
        click(clip, R.id.clip_image_ok);
        returnTo(data, clip);
    }

    private static File picture(File f, int w, int h) throws IOException {
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    private static int width(ImageView v) {
        Drawable d = v.getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
    }

    static void click(Dialog d, int id) {
        assertTrue(d.findViewById(id).performClick());
    }
}
