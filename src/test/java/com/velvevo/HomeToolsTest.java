/*
 * Covers the home tools: inviting members by QR code, contacts SMS and share; recommending
 * franchisees and the refusals of that form; the training page; and checking coupons by scanning,
 * with the check history and its paging. ZXing encodes a QR code that is rendered into a camera
 * preview frame and fed to CaptureActivity's camera. ZXing also decodes the invite QR image
 * fetched from the server. Results are checked against server.store records and the dialogs and
 * toasts shown. The nested Contacts provider answers the contact pick with fixed phone numbers.
 */
package com.velvevo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvevo.bean.member.CouponVerifyRecordBean;
import com.velvevo.ui.MainActivity;
import com.velvevo.ui.home.InvitationMemberActivity;
import com.velvevo.ui.home.JoinRuleActivity;
import com.velvevo.ui.home.RecommendFranchiseeActivity;
import com.velvevo.ui.home.TrainingActivity;
import com.velvevo.ui.member.CashCouponActivity;
import com.velvevo.ui.member.CouponsSendRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import zxing.android.CaptureActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeToolsTest extends AppTestBase {

    @Test
    public void inviteMembersByQrCodeSmsAndShare() throws Exception {
        // Tile 2 is checked to carry the invite label before it is tapped.
        InvitationMemberActivity inv = tile(login(), 2, "邀请会员", InvitationMemberActivity.class);
        ImageView qr = (ImageView) inv.findViewById(R.id.invitation_member_erweima_img);
        Drawable placeholder = qr.getDrawable();
        // The check compares identity: it passes once the loaded QR image replaces the drawable
        // the layout started with.
        waitUntil(() -> qr.getDrawable() != placeholder);

        // The contacts permission and the provider under the contacts authority must be in place
        // before the SMS click. Without them, the pick result cannot be resolved to numbers.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        click(inv, R.id.invitation_member_message);
        Intent[] pick = new Intent[1];
        waitUntil(() -> (pick[0] = shadowOf(inv).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_PICK, pick[0].getAction());
        // The returned URI names contact 7, for which Contacts gives two numbers written with
        // spaces. The two invitation records hold them without spaces.
        shadowOf(inv).receiveResult(pick[0], Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        waitUntil(() -> server.store.list("invitations").size() == 2);
        String sent = server.store.list("invitations").toString();
        assertTrue(sent, sent.contains("\"13800005555\"") && sent.contains("\"13900006666\""));
        waitUntil(() -> dialogText().equals("发送成功"));

        click(inv, R.id.invitation_member_share);
        Intent chooser = shadowOf(inv).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String qrAddress = server.htmlUrl() + "img/qr_DG001.png";
        // The share text is a label line followed by the QR image address. Decoding that image
        // shows it encodes the follow page with the guide's code.
        assertEquals("乐家2\n" + qrAddress, send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(server.htmlUrl() + "follow.html?guide=DG001", decode(qrAddress));
    }

    /** The text of the QR code in the picture at this address. */
    private static String decode(String address) throws Exception {
        // getRGB reads the pixels row by row, with the width as the scan stride. HybridBinarizer
        // turns them to black and white for the reader. If no code is found, decode throws.
        BufferedImage img = ImageIO.read(new URL(address));
        int[] px = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(img.getWidth(), img.getHeight(), px)))).getText();
    }

    @Test
    public void recommendFranchiseeAndListRecommendations() {
        MainActivity main = login();
        RecommendFranchiseeActivity rec = openFranchisee(main);
        ListView list = (ListView) rec.findViewById(R.id.recommend_franchisee_listview);
        // Three recommendations are already on the server for this guide, one of them under
        // negotiation.
        waitUntil(() -> list.getAdapter().getCount() == 3);
        String rows = rows(list).toString();
        assertTrue(rows, rows.contains("张伟") && rows.contains("洽谈中") && rows.contains("苏州市") && rows.contains("王芳"));

        type(rec, R.id.joinPage_et_name, "陈静");
        type(rec, R.id.joinPage_et_number, "13566667777");
        // Confirming the area dialog without choosing keeps its first entry, Shanghai city. That
        // is why codes 310000 and 310100 are stored.
        pickFirstArea(rec);
        ((CheckBox) rec.findViewById(R.id.join_check_box)).setChecked(true);
        click(rec, R.id.join_submit);
        waitToast("提交成功");
        JSONObject added = server.store.find("franchisees", "telephone", "13566667777");
        assertEquals("陈静", added.getString("name"));
        assertEquals("310000", added.getString("province_cd"));
        assertEquals("310100", added.getString("city_cd"));
        // After a successful submit, the list reloads with the new row, and the name field is
        // cleared for another entry.
        waitUntil(() -> list.getAdapter().getCount() == 4);
        assertEquals("", text(rec, R.id.joinPage_et_name));

        // The checkbox filters to recommendations under negotiation, leaving only one. Unchecking
        // it restores all 4.
        click(rec, R.id.recommend_franchisee_talk_checkbox);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertTrue(rows(list).toString(), rows(list).toString().contains("张伟") && rows(list).toString().contains("洽谈中"));
        click(rec, R.id.recommend_franchisee_talk_checkbox);
        waitUntil(() -> list.getAdapter().getCount() == 4);

        click(rec, R.id.read_detail_rule);
        JoinRuleActivity rule = next(rec, JoinRuleActivity.class);
        assertTrue(screenText(rule).contains("推荐加盟商活动细则"));

        // A closed screen's banner stops turning.
        click(main, R.id.home_page_look_recommend_franchisee);
        // A second controller is built from the started intent so the test can take that screen
        // through pause, stop and destroy itself.
        ActivityController<RecommendFranchiseeActivity> closed = Robolectric.buildActivity(RecommendFranchiseeActivity.class, started(main, RecommendFranchiseeActivity.class)).setup();
        ViewPager banner = closed.get().findViewById(R.id.view_pager);
        closed.pause().stop().destroy();
        int shown = banner.getCurrentItem();
        // Advancing the main looper by 5 seconds after destroy must leave the banner on the page
        // it showed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(shown, banner.getCurrentItem());
    }

    @Test
    public void franchiseeFormRefusals() {
        RecommendFranchiseeActivity rec = openFranchisee(login());
        ListView list = (ListView) rec.findViewById(R.id.recommend_franchisee_listview);
        waitUntil(() -> list.getAdapter().getCount() == 3);
        // The form's checks run in order (name, phone, area, rule checkbox), and each fills in
        // only the field asked for last.
        submitExpecting(rec, "请输入姓名");
        type(rec, R.id.joinPage_et_name, "陈静");
        submitExpecting(rec, "请输入电话");
        type(rec, R.id.joinPage_et_number, "13911112222");
        submitExpecting(rec, "请选择省市");
        pickFirstArea(rec);
        submitExpecting(rec, "请查阅推荐加盟商活动细则");
        ((CheckBox) rec.findViewById(R.id.join_check_box)).setChecked(true);
        click(rec, R.id.join_submit);
        // This phone number was already recommended, so the server refuses it. The store still has
        // 4 records, and the form keeps its input.
        waitToast("该电话已被推荐过");
        assertEquals(4, server.store.list("franchisees").size());
        assertEquals("陈静", text(rec, R.id.joinPage_et_name));
    }

    @Test
    public void trainingShowsTheServersPage() {
        // Tile 8 opens the training screen, whose WebView loads the server's training page.
        TrainingActivity train = tile(login(), 8, "培训", TrainingActivity.class);
        WebView web = (WebView) train.findViewById(R.id.train_webview);
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(server.htmlUrl() + "train/index.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void checkCouponByScanAndSeeHistory() {
        MainActivity main = login();
        // The scanned card code opens the coupon screen in "hands_verify" mode, with the code
        // passed as "coupon_id".
        CashCouponActivity coupon = scan(openScanner(main), "880100000001");
        assertEquals("hands_verify", coupon.getIntent().getStringExtra("flag"));
        assertEquals("880100000001", coupon.getIntent().getStringExtra("coupon_id"));
        // The static list holds the 2 stores where the coupon can be used, shown as "2家".
        assertEquals(2, CaptureActivity.doorBeanList.size());
        String shown = screenText(coupon);
        assertTrue(shown, shown.contains("奶粉满300减30元券") && shown.contains("2家") && shown.contains("2026-12-01～2026-12-31"));
        assertEquals("确认核销", text(coupon, R.id.verify));

        // Confirming asks for a sale code in a dialog. A known code checks the card, which sets
        // used_state to USED and stores the sale code.
        click(coupon, R.id.coupon_detail_sure_verify);
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.verification_card_edit_text)).setText("XS202612110002");
        assertTrue(ask.findViewById(R.id.verification_card_ok).performClick());
        waitUntil(() -> dialogText().equals("核销成功"));
        assertEquals("已核销", text(coupon, R.id.verify));
        // Once checked, the confirm button can no longer be clicked.
        assertFalse(coupon.findViewById(R.id.coupon_detail_sure_verify).isClickable());
        JSONObject card = card("880100000001");
        assertEquals("USED", card.getString("used_state"));
        assertEquals("XS202612110002", card.getString("sale_code"));

        CaptureActivity again = openScanner(main);
        click(again, R.id.capture_history);
        CouponsSendRecordActivity history = next(again, CouponsSendRecordActivity.class);
        ListView list = ((PullToRefreshListView) history.findViewById(R.id.coupons_verify_listview)).getRefreshableView();
        // Only data rows are counted, with header and footer views subtracted, so 4 means four
        // check records.
        waitUntil(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 4);
        String first = screenText(list.getAdapter().getView(list.getHeaderViewsCount(), null, list));
        assertTrue(first, first.contains("奶粉满300减30元券") && first.contains("核销时间：2026-12-12"));
    }

    @Test
    public void couponCheckRefusals() {
        MainActivity main = login();
        // An already used card opens showing the used state, and its confirm button cannot be
        // clicked.
        CashCouponActivity used = scan(openScanner(main), "880100000002");
        assertEquals("已核销", text(used, R.id.verify));
        assertFalse(used.findViewById(R.id.coupon_detail_sure_verify).isClickable());

        CashCouponActivity coupon = scan(openScanner(main), "880200000002");
        click(coupon, R.id.coupon_detail_sure_verify);
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.verification_card_edit_text)).setText("XS000");
        assertTrue(ask.findViewById(R.id.verification_card_ok).performClick());
        waitToast("销售单号不存在");
        assertEquals("UNUSED", card("880200000002").getString("used_state"));

        MainActivity other = login("guide02", "654321");
        // Toasts from the first login are cleared, so only those raised for the second guide are
        // seen.
        ShadowToast.reset();
        clickTile(other, 7, "核销卡券");
        waitToast("您没有核销卡券的权限");
        // Lacking the right, guide02 gets only the toast, and no scanner is started.
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void checkHistoryPages() {
        // Adds 8 used cards to CP004, with codes 880400000001 to 880400000008 and check hours 11
        // to 18. Together with the existing records, that makes 11, which is more than one page of
        // 10.
        JSONArray cards = server.store.find("coupons", "coupon_id", "CP004").getJSONArray("cards");
        for (int i = 1; i <= 8; i++) {
            JSONObject k = new JSONObject();
            k.putAll(Map.of("card_code", "88040000000" + i, "member_cd", "13612340001", "get_time", "2026-12-01 10:00:00",
                    "used_state", "USED", "used_time", "2026-12-10 1" + i + ":00:00", "sale_code", "XS20261210000" + i, "used_guide", "guide01"));
            cards.add(k);
        }
        MainActivity main = login();
        CaptureActivity capture = openScanner(main);
        click(capture, R.id.capture_history);
        CouponsSendRecordActivity history = next(capture, CouponsSendRecordActivity.class);
        // The activity's static list is the one the screen fills, so its size shows how many
        // records have loaded.
        List<CouponVerifyRecordBean> shown = CouponsSendRecordActivity.couponVerifyRecordBeanList;
        waitUntil(() -> shown.size() == 10);
        // A next page that fails is asked for again by the next pull.
        server.failNext = "find-all-member-used-coupon-list.do";
        // The failed pull adds nothing, and the next pull must ask for the same page again,
        // bringing the total to 11.
        pullUp((PullToRefreshListView) history.findViewById(R.id.coupons_verify_listview));
        waitToast("网络连接失败，请检查网络");
        pullUp((PullToRefreshListView) history.findViewById(R.id.coupons_verify_listview));
        waitUntil(() -> shown.size() == 11);
        assertEquals("会员日积分兑换券", shown.get(0).getSubject());
        assertEquals("新客辅食体验券", shown.get(10).getSubject());
    }

    private static RecommendFranchiseeActivity openFranchisee(MainActivity main) {
        click(main, R.id.home_page_look_recommend_franchisee);
        RecommendFranchiseeActivity rec = next(main, RecommendFranchiseeActivity.class);
        // The recommendations and the area picker's provinces come in two replies, into static lists an earlier test may have filled.
        waitUntil(() -> !ShadowLog.getLogsForTag("加盟进度的返回结果").isEmpty() && !ShadowLog.getLogsForTag("区域的返回结果").isEmpty());
        return rec;
    }

    /**
     * Confirms the area dialog at its first entry and checks that both province and city show
     * Shanghai.
     */
    private static void pickFirstArea(RecommendFranchiseeActivity rec) {
        click(rec, R.id.select_province_city);
        Dialog area = ShadowDialog.getLatestDialog();
        assertTrue(area.findViewById(R.id.change_address_ok).performClick());
        assertEquals("上海市", text(rec, R.id.province));
        assertEquals("上海市", text(rec, R.id.city));
    }

    private static void submitExpecting(RecommendFranchiseeActivity rec, String prompt) {
        click(rec, R.id.join_submit);
        // Each missing field shows its prompt in a dialog. The dialog is dismissed so the next
        // call reads a newer one.
        assertEquals(prompt, dialogText());
        ShadowDialog.getLatestDialog().dismiss();
    }

    private static CaptureActivity openScanner(MainActivity main) {
        // The camera permission is granted before tile 7 is tapped, so the scanner can open its
        // camera.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        clickTile(main, 7, "核销卡券");
        return next(main, CaptureActivity.class);
    }

    /** Shows the camera a QR code of this card code and returns the coupon screen it opens. */
    private static CashCouponActivity scan(CaptureActivity capture, String code) {
        try {
            // The scanner keeps its Camera in a private field named "camera", which is read by
            // reflection to reach its shadow. Any reflection error is rethrown unchecked.
            Field f = CaptureActivity.class.getDeclaredField("camera");
            f.setAccessible(true);
            shadowOf((Camera) f.get(capture)).invokePreviewCallback(frame(code));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return next(capture, CashCouponActivity.class);
    }

    /** An NV21 640x480 preview frame showing a QR code of the text. */
    private static byte[] frame(String text) throws Exception {
        // NV21 holds w*h luma bytes followed by w*h/2 interleaved chroma bytes, so 640x480 takes
        // 460800 bytes.
        int w = 640, h = 480;
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        byte[] nv21 = new byte[w * h * 3 / 2];
        // 128 is neutral chroma. Only the luma part is written below, so the frame stays grey.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The 400x400 code is centred: (640-400)/2 = 120 and (480-400)/2 = 40. Pixels
                // outside it stay white (255), giving the reader a quiet margin.
                int qx = x - 120, qy = y - 40;
                boolean dark = qx >= 0 && qy >= 0 && qx < 400 && qy < 400 && qr.get(qx, qy);
                nv21[y * w + x] = (byte) (dark ? 0 : 255);
            }
        }
        return nv21;
    }

    private static JSONObject card(String code) {
        // Searches the cards of every coupon and returns the store's own record, so reads reflect
        // later changes on the server. An unknown code fails with the code as the message.
        for (Object c : server.store.list("coupons")) {
            for (Object k : ((JSONObject) c).getJSONArray("cards")) {
                if (code.equals(((JSONObject) k).getString("card_code"))) {
                    return (JSONObject) k;
                }
            }
        }
        throw new AssertionError(code);
    }

    private static <T extends Activity> T tile(MainActivity main, int position, String label, Class<T> type) {
        // Checks the tile's label, then returns the screen that tap starts.
        clickTile(main, position, label);
        return next(main, type);
    }

    /** Checks the label of a home tile, then taps it. */
    private static void clickTile(MainActivity main, int position, String label) {
        GridView grid = main.findViewById(R.id.home_gridview);
        // The label is read from a freshly made view of the tile. A shifted grid then fails here,
        // instead of opening the wrong screen.
        String shown = screenText(grid.getAdapter().getView(position, null, grid));
        assertTrue(shown, shown.contains(label));
        homeTile(main, position);
    }

    /** Stand-in for the phone's contacts: one contact (id 7) with two numbers. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Phone-number queries return the two numbers only when the first selection argument
            // is "7", and an empty cursor otherwise. Any other query returns one row, with the
            // URI's last segment as its id and a fixed name.
            if (uri.getPath().startsWith("/data/phones")) {
                MatrixCursor c = new MatrixCursor(new String[]{"data1"});
                if (args != null && "7".equals(args[0])) {
                    c.addRow(new Object[]{"138 0000 5555"});
                    c.addRow(new Object[]{"139 0000 6666"});
                }
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "display_name"});
            c.addRow(new Object[]{uri.getLastPathSegment(), "刘洋"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Type, insert, delete and update are not used by the pick: they return null or 0 and
            // change nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
