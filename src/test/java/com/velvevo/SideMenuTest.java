/*
 * Robolectric tests for the side-menu screens: the guide's own data and avatar, commission rules,
 * sales, SMS log and bank card. Each test seeds or edits the in-process server store, logs in,
 * opens a screen from the menu and drives it through clicks, dialogs, started activities and
 * pull-up paging. It then checks screen text, row counts, toasts and the records the store keeps.
 * Private helpers hold the repeated multi-step flows: picking an avatar source, cropping, keyword
 * search, filter screens and the bank dialog. Several tests then empty a store list to check that
 * a detail screen shows nothing rather than the last item's data.
 */
package com.velvevo;

import android.app.Activity;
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
import com.velvevo.view.LetterListView;
import com.velvevo.view.clipimage.ClipImageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SideMenuTest extends AppTestBase {

    @Test
    public void myDataShowsTheGuideAndANewAvatarReachesTheSideMenu() throws IOException {
        MainActivity main = login();
        // The side-menu avatar starts as a 64-pixel-wide bitmap; the end of the test waits for it
        // to change.
        waitUntil(() -> width(main.findViewById(R.id.left_menu_guide_img)) == 64);
        MyDataActivity data = myData(main);
        assertEquals(Arrays.asList("王丽", "王丽", "女", "310104199001011234", "13800001111", "DG001", "上海徐汇旗舰店"),
                Arrays.asList(text(data, R.id.my_data_name), text(data, R.id.my_data_guide_nickname), text(data, R.id.my_data_sex),
                        text(data, R.id.my_data__id_no), text(data, R.id.my_data_phone), text(data, R.id.my_data_code), text(data, R.id.my_data_door_name)));

        ShadowActivity.IntentForResult pick = source(data, R.id.btn_pick_photo);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A 300x200 JPEG handed back as the gallery pick. After cropping, the avatar is 200 wide;
        // the camera test gives 120 from 120x160, the shorter side in both cases.
        File picked = picture(new File(data.getCacheDir(), "picked.jpg"), 300, 200);
        shadowOf(data).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop(data);
        assertEquals(200, width(data.findViewById(R.id.my_data_guide_img)));

        click(data, R.id.my_data_save);
        waitToast("操作成功");
        // The saved avatar is sent as encoded image data, hence a long string rather than a short
        // name.
        assertTrue(server.store.find("guides", "account", "guide01").getString("avatar_data").length() > 100);
        // The side menu loads its avatar address again and gets the new picture.
        waitUntil(() -> width(main.findViewById(R.id.left_menu_guide_img)) == 200);
    }

    @Test
    public void commissionRulesPageFilterAndShowOneItemsTiers() {
        CommissionStandardActivity rules = menu(login(), R.id.lef_menu_commission_standard, CommissionStandardActivity.class);
        PullToRefreshListView list = rules.findViewById(R.id.commission_standard_listview);
        waitUntil(() -> rows(list).size() == 10);
        // Rows count commission entries, not items: twelve items fill twenty rows after paging,
        // and the keyword below gives four rows for two items.
        assertEquals("共有12个商品参与佣金计划", text(rules, R.id.commission_standard_small_title));
        assertEquals("爱他美卓萃幼儿配方奶粉3段\n最高佣金\n￥15.12", rows(list).get(0));
        pullUp(list);
        waitUntil(() -> rows(list).size() == 20);

        keyword(rules, "飞鹤");
        waitUntil(() -> rows(list).size() == 4);
        assertEquals("共有2个商品参与佣金计划", text(rules, R.id.commission_standard_small_title));

        CommissionStandardSearchActivity picker = filter(rules);
        RecyclerView categories = picker.findViewById(R.id.category_fragment_recyclerview);
        waitUntil(() -> categories.getChildCount() == 4);
        assertTrue(screenText(categories.getChildAt(1)).contains("纸尿裤"));
        touch(categories, categories.getChildAt(1));
        // The picked category is applied on return to the rules list: eight rows, each naming the
        // chosen category or a related one.
        returnTo(rules, picker);
        waitUntil(() -> rows(list).size() == 8);
        assertTrue(rows(list).toString(), rows(list).stream().allMatch(r -> r.contains("纸尿裤") || r.contains("拉拉裤")));

        picker = filter(rules);
        click(picker, R.id.commission_standard_brand_tv);
        ListView brands = ((LetterListView) picker.findViewById(R.id.brand_listview)).getListView();
        waitUntil(() -> brands.getAdapter() != null && brands.getAdapter().getCount() == 6);
        assertTrue(screenText(brands.getAdapter().getView(2, null, brands)).contains("贝亲"));
        // Position 2 of the letter list's adapter is the brand checked just above. Picking it
        // narrows the list to two rows of that brand.
        brands.performItemClick(null, 2, 2);
        returnTo(rules, picker);
        waitUntil(() -> rows(list).size() == 2);
        assertTrue(rows(list).toString(), rows(list).get(0).startsWith("贝亲宽口径玻璃奶瓶") && rows(list).get(1).startsWith("贝亲学饮吸管杯"));

        // The keyword screen keeps its history (SQLite): tapping it searches again.
        click(rules, R.id.goods_search_click_serach);
        CommissionClickSearchActivity history = next(rules, CommissionClickSearchActivity.class);
        ListView words = history.findViewById(R.id.search_history_lv);
        assertEquals("飞鹤", screenText(words.getAdapter().getView(0, null, words)).trim());
        words.performItemClick(null, 0, 0);
        returnTo(rules, history);
        // Searching again from history gives back the four rows the keyword alone gave.
        waitUntil(() -> rows(list).size() == 4);

        tapRow(list, 0);
        CommissionDetailActivity detail = next(rules, CommissionDetailActivity.class);
        RecyclerView tiers = detail.findViewById(R.id.commissiom_detail_recylcerview);
        waitUntil(() -> tiers.getChildCount() == 1);
        String shown = screenText(detail);
        // The single tier row lists two quantity bands, each with its per-can commission.
        assertTrue(shown, shown.contains("飞鹤星飞帆幼儿奶粉3段") && shown.contains("奶粉总部激励计划")
                && shown.contains("0-5\n￥7.65/罐\n5-99\n￥10.20/罐"));
        click(detail, R.id.commission_detail_head_good_item);
        GoodsDetailActivity goods = next(detail, GoodsDetailActivity.class);
        waitUntil(() -> screenText(goods).contains("会员价：￥255.00"));

        // Another item whose rules can't be read shows no tiers, not the first item's.
        detail.finish();
        // With the goods list emptied, the next detail lookup fails. The check that the tier list
        // is empty shows nothing from the previous item stays in the adapter.
        server.store.list("goods").clear();
        tapRow(list, 2);
        CommissionDetailActivity other = next(rules, CommissionDetailActivity.class);
        waitToast("商品不存在");
        assertEquals(0, ((RecyclerView) other.findViewById(R.id.commissiom_detail_recylcerview)).getAdapter().getItemCount());
    }

    @Test
    public void salesByMonthAndDayWithOneSaleAndItsMember() {
        SaleDetailActivity sales = menu(login(), R.id.left_menu_my_sale_detail, SaleDetailActivity.class);
        PullToRefreshListView list = sales.findViewById(R.id.sale_detail_listview);
        waitUntil(() -> rows(list).size() == 10);
        // Thirteen sales in all, ten on the first page and three after the pull-up.
        assertEquals("共有13笔销售记录，销售金额￥7494.00", text(sales, R.id.sale_detail_small_title));
        assertTrue(rows(list).get(0), rows(list).get(0).startsWith("XS202612120001\n2026-12-12 09:35:00"));
        pullUp(list);
        waitUntil(() -> rows(list).size() == 13);

        // A day argument of 0 selects the whole month ("全"), and a day number narrows the list to
        // that single day.
        pickDate(sales, R.id.sale_detail_screen, 2026, 12, 0);
        waitUntil(() -> rows(list).size() == 6);
        assertEquals("共有6笔销售记录，销售金额￥2953.00", text(sales, R.id.sale_detail_small_title));
        pickDate(sales, R.id.sale_detail_screen, 2026, 12, 11);
        waitUntil(() -> rows(list).size() == 2);
        assertEquals("共有2笔销售记录，销售金额￥1123.00", text(sales, R.id.sale_detail_small_title));

        tapRow(list, 0);
        DetailRecordActivity sale = next(sales, DetailRecordActivity.class);
        waitUntil(() -> !text(sale, R.id.detail_record_code).isEmpty());
        assertEquals("李娜\n交易时间\n2026-12-11 16:05:00\n单号\nXS202612110002\n销售金额\n￥358.00\n商品数量\n共2件商品\n帮宝适黑金帮拉拉裤XL码\n￥179.00 x 2\n导购\n王丽\n门店\n上海徐汇旗舰店",
                screenText(sale).substring(screenText(sale).indexOf("李娜")).trim());
        click(sale, R.id.detail_record_guide_infor);
        MySelfInforRecordActivity member = next(sale, MySelfInforRecordActivity.class);
        // The member screen is opened with the sale's member code as an intent extra.
        assertEquals("13612340001", member.getIntent().getStringExtra("member_cd"));
        waitUntil(() -> screenText(member).contains("偏爱进口奶粉，周末到店"));

        // Another sale that can't be read shows no goods, not the first sale's.
        sale.finish();
        // As with the goods above, an emptied sales list makes the lookup fail. The goods list
        // must then stay empty instead of showing the previous sale.
        server.store.list("sales").clear();
        tapRow(list, 1);
        DetailRecordActivity other = next(sales, DetailRecordActivity.class);
        waitToast("没有找到该销售单");
        assertTrue(rows(listOf(other, R.id.detail_record_listview)).isEmpty());
    }

    @Test
    public void smsLogByDatePaged() {
        // Nine added messages plus the four seeded ones give the thirteen counted in the title,
        // paged as ten and then three.
        addSms(9);
        MessageRecordActivity log = menu(login(), R.id.left_menu_message_record, MessageRecordActivity.class);
        PullToRefreshListView list = log.findViewById(R.id.message_record_listview);
        waitUntil(() -> rows(list).size() == 10);
        assertEquals("共发送13条", text(log, R.id.message_record_small_title));
        assertTrue(rows(list).get(0), rows(list).get(0).startsWith("陈静\n13612340002\n2026-12-03 14:30:00\n【上海徐汇旗舰店】您预订的纸尿裤已到货"));
        pullUp(list);
        waitUntil(() -> rows(list).size() == 13);
        pickDate(log, R.id.message_record_search, 2026, 11, 5);
        waitUntil(() -> rows(list).size() == 3);
        assertEquals("共发送3条", text(log, R.id.message_record_small_title));
        assertTrue(rows(list).toString(), rows(list).stream().allMatch(r -> r.contains("2026-11-05 10:12:00")));
    }

    @Test
    public void bankCardIsBoundAndShownOnTheNextRead() {
        MainActivity main = login();
        BindBankCardActivity card = bankCard(main);
        assertEquals("中国工商银行\n持卡人\n王丽\n开户行\n中国工商银行上海徐汇支行\n卡号\n6222021001123456789",
                screenText(card).substring(screenText(card).indexOf("中国工商银行"), screenText(card).indexOf("绑定/更换银行卡")).trim());
        BankCardInforActivity bind = changeCard(card);
        bank(bind, 4, "招商银行");
        type(bind, R.id.bank_card_infor_name, "王丽");
        type(bind, R.id.bank_card_infor_number, "6225880212349999");
        click(bind, R.id.bankcard_infor_submit_bind);
        waitToast("操作成功");
        JSONObject stored = server.store.find("bank_cards", "guide_account", "guide01");
        assertEquals("CMB", stored.getString("bank_code"));
        assertEquals("6225880212349999", stored.getString("bank_account_number"));

        BindBankCardActivity again = bankCard(main);
        assertEquals("招商银行", text(again, R.id.bank_infor_card_name));
        assertEquals("6225880212349999", text(again, R.id.bank_card_number));
    }

    @Test
    public void avatarFromTheCameraAndSavingWithoutANewPicture() throws IOException {
        MyDataActivity data = myData(login());
        // Saving before any new picture is chosen is refused.
        click(data, R.id.my_data_save);
        waitToast("操作失败");

        ShadowActivity.IntentForResult shot = source(data, R.id.btn_take_photo);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The camera writes to the file named in EXTRA_OUTPUT and returns no data, so the test
        // writes the picture to that path and hands back a null result intent.
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(output.getPath()), 120, 160);
        shadowOf(data).receiveResult(shot.intent, Activity.RESULT_OK, null);
        crop(data);
        assertEquals(120, width(data.findViewById(R.id.my_data_guide_img)));
        click(data, R.id.my_data_save);
        waitToast("操作成功");
    }

    @Test
    public void dateFiltersKeepTheirDateWhilePaging() {
        JSONObject sale = server.store.find("sales", "sale_code", "XS202612110002");
        for (int i = 1; i <= 6; i++) {
            // Six copies of a sale from the same month, each with its own code and day. The month
            // then has 6 + 6 = 12 sales, and the total grows by 6 × 358 = 2148, from 2953.00 to
            // 5101.00.
            JSONObject copy = (JSONObject) sale.clone();
            copy.put("sale_code", "XS2026122" + i);
            copy.put("trade_time", "2026-12-2" + i + " 10:00:00");
            server.store.list("sales").add(copy);
        }
        MainActivity main = login();
        SaleDetailActivity sales = menu(main, R.id.left_menu_my_sale_detail, SaleDetailActivity.class);
        PullToRefreshListView saleList = sales.findViewById(R.id.sale_detail_listview);
        waitUntil(() -> rows(saleList).size() == 10);
        pickDate(sales, R.id.sale_detail_screen, 2026, 12, 0);
        waitUntil(() -> text(sales, R.id.sale_detail_small_title).equals("共有12笔销售记录，销售金额￥5101.00"));
        waitUntil(() -> rows(saleList).size() == 10);
        // Paging past ten while the month filter is on must bring only rows from that month, so
        // the filter is kept on the next-page request.
        pullUp(saleList);
        waitUntil(() -> rows(saleList).size() == 12);
        assertTrue(rows(saleList).toString(), rows(saleList).stream().allMatch(r -> r.contains("2026-12-")));
        // After "全" the filter reopens on day 1 of that month.
        click(sales, R.id.sale_detail_screen);
        assertEquals(1, ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.date_dialog_day)).getValue());

        // Twelve messages in one month fill a first page of ten and a second of two, all matching
        // the month filter.
        addSms(12);
        MessageRecordActivity log = menu(main, R.id.left_menu_message_record, MessageRecordActivity.class);
        PullToRefreshListView smsList = log.findViewById(R.id.message_record_listview);
        waitUntil(() -> rows(smsList).size() == 10);
        pickDate(log, R.id.message_record_search, 2026, 10, 0);
        waitUntil(() -> text(log, R.id.message_record_small_title).equals("共发送12条"));
        pullUp(smsList);
        waitUntil(() -> rows(smsList).size() == 12);
        assertTrue(rows(smsList).toString(), rows(smsList).stream().allMatch(r -> r.contains("2026-10-")));
    }

    @Test
    public void aGuideWithoutACardBindsAFirstOne() {
        // guide02 loses its card, so the bankCard helper, which waits for a non-empty card number,
        // cannot be used below.
        server.store.list("bank_cards").removeIf(c -> "guide02".equals(((JSONObject) c).getString("guide_account")));
        MainActivity main = login("guide02", "654321");
        BindBankCardActivity card = menu(main, R.id.left_menu_my_bankcard, BindBankCardActivity.class);
        waitUntil(() -> text(card, R.id.card_infor_member_name).equals("张敏"));
        // With no card on record the number field stays empty, while the holder's name is still
        // filled in.
        assertEquals("", text(card, R.id.bank_card_number));
        BankCardInforActivity bind = changeCard(card);
        bank(bind, 4, "招商银行");
        type(bind, R.id.bank_card_infor_name, "张敏");
        type(bind, R.id.bank_card_infor_number, "6225880212340000");
        click(bind, R.id.bankcard_infor_submit_bind);
        waitToast("操作成功");
        // The card bound first shows when the screen is opened again.
        assertEquals("6225880212340000", text(bankCard(main), R.id.bank_card_number));
    }

    @Test
    public void bankCardBindingIsRefusedWithoutBankNameOrAValidNumber() {
        BankCardInforActivity bind = changeCard(bankCard(login()));
        type(bind, R.id.bank_card_infor_name, "王丽");
        type(bind, R.id.bank_card_infor_number, "6225880212349999");
        // No bank has been picked yet, so even a full number is refused.
        click(bind, R.id.bankcard_infor_submit_bind);
        waitToast("操作失败");
        bank(bind, 1, "中国建设银行");
        // An 8-digit number is refused, and so is a blank holder name further down.
        type(bind, R.id.bank_card_infor_number, "62258802");
        refusedAgain(bind);
        type(bind, R.id.bank_card_infor_number, "6225880212349999");
        type(bind, R.id.bank_card_infor_name, " ");
        refusedAgain(bind);
        // After every refusal the stored card is still the original one.
        assertEquals("6222021001123456789", server.store.find("bank_cards", "guide_account", "guide01").getString("bank_account_number"));
    }

    /**
     * Resets toasts so each wait needs a new failure toast, not the one left from the previous
     * attempt.
     */
    private static void refusedAgain(Activity a) {
        org.robolectric.shadows.ShadowToast.reset();
        click(a, R.id.bankcard_infor_submit_bind);
        waitToast("操作失败");
    }

    private static MyDataActivity myData(MainActivity main) {
        MyDataActivity data = menu(main, R.id.left_menu_head, MyDataActivity.class);
        // Waits for the guide code so the screen's data has loaded before callers read or edit it.
        waitUntil(() -> !text(data, R.id.my_data_code).isEmpty());
        return data;
    }

    /** Taps the avatar, then the dialog's camera or gallery button: the request it starts. */
    private static ShadowActivity.IntentForResult source(MyDataActivity data, int button) {
        click(data, R.id.my_data_set_img);
        // performClick returns true only when the button has a click listener, so this also checks
        // that the dialog offers that button.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(button).performClick());
        return shadowOf(data).getNextStartedActivityForResult();
    }

    private static void crop(MyDataActivity data) {
        ClipImageActivity clip = next(data, ClipImageActivity.class);
        click(clip, R.id.clip_image_ok);
        // Confirming the crop returns to the data screen, where the cropped bitmap replaces the
        // avatar.
        returnTo(data, clip);
    }

    private static File picture(File f, int w, int h) throws IOException {
        // Creates the parent folder, which the camera's output path may not have yet.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    private static int width(ImageView v) {
        Drawable d = v.getDrawable();
        // Returns -1 for any drawable that is not a bitmap, so waits on a width keep waiting until
        // a real bitmap is loaded.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
    }

    private static void keyword(CommissionStandardActivity rules, String word) {
        click(rules, R.id.goods_search_click_serach);
        // The keyword is typed on a separate search screen, and its search result is applied on
        // return to the rules list; that search also goes into the history list checked later.
        CommissionClickSearchActivity keyword = next(rules, CommissionClickSearchActivity.class);
        type(keyword, R.id.goods_click_search_edit, word);
        click(keyword, R.id.goods_click_search_searchto);
        returnTo(rules, keyword);
    }

    private static CommissionStandardSearchActivity filter(CommissionStandardActivity rules) {
        click(rules, R.id.commission_standard_search);
        return next(rules, CommissionStandardSearchActivity.class);
    }

    /** Adds SMS of guide01 sent on October 1st, 2nd, ... */
    private static void addSms(int count) {
        for (int i = 1; i <= count; i++) {
            // Each added message gets a zero-padded day equal to its index, so every count up to
            // 31 stays in the same month.
            server.store.list("sms_log").add(JSONObject.parseObject("{\"sms_id\":\"SX" + i + "\",\"guide_account\":\"guide01\",\"member_cd\":\"13612340002\","
                    + "\"member_name\":\"陈静\",\"phone\":\"13612340002\",\"content\":\"提醒" + i + "\",\"extent_url\":\"\",\"send_time\":\"2026-10-"
                    + String.format("%02d", i) + " 09:00:00\"}"));
        }
    }

    private static BindBankCardActivity bankCard(MainActivity main) {
        BindBankCardActivity card = menu(main, R.id.left_menu_my_bankcard, BindBankCardActivity.class);
        // Waits for a card number, so this helper only suits guides that already have a card.
        waitUntil(() -> !text(card, R.id.bank_card_number).isEmpty());
        return card;
    }

    private static BankCardInforActivity changeCard(BindBankCardActivity card) {
        click(card, R.id.bind_bank_card_change);
        return next(card, BankCardInforActivity.class);
    }

    /** Picks the bank at this place of the bank dialog. */
    private static void bank(BankCardInforActivity bind, int index, String name) {
        click(bind, R.id.bank_card_infor_selectcard);
        ListView names = ShadowDialog.getLatestDialog().findViewById(R.id.select_bank_card_listview);
        // The index is the row position in the dialog's bank list; the assert checks that the
        // chosen name is then shown on the form.
        names.performItemClick(null, index, index);
        assertEquals(name, text(bind, R.id.bankcard_infor_cardname));
    }
}
