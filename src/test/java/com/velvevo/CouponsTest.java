/*
 * Robolectric tests for sending coupons: the send-coupons screen is opened from the members tab, a
 * member's profile or a group page, and the tests check its can-send and history tabs, their
 * paging, a coupon's detail with its stores, and sends to chosen members or groups. Each test
 * edits the JSON in server.store before or during a run, because the app's requests read that
 * data. Results are checked through a coupon's "cards" array. Lists fill asynchronously, so every
 * lookup helper here polls with waitUntil until a row or value appears. Navigation and waiting
 * come from MembersTest and AppTestBase.
 */
package com.velvevo;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvevo.bean.member.CanSendCouponBean;
import com.velvevo.bean.member.MemberBean;
import com.velvevo.ui.MainActivity;
import com.velvevo.ui.member.CashCouponActivity;
import com.velvevo.ui.member.MemberGroupManageActivity;
import com.velvevo.ui.member.MemberSendCouponsActivity;
import com.velvevo.ui.member.SelectGroupActivity;
import com.velvevo.ui.member.SelectMemberActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import static com.velvevo.MembersTest.addMember;
import static com.velvevo.MembersTest.clickRow;
import static com.velvevo.MembersTest.groupPage;
import static com.velvevo.MembersTest.membersTab;
import static com.velvevo.MembersTest.profile;
import static com.velvevo.MembersTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CouponsTest extends AppTestBase {

    /**
     * The subject of coupon CP004 in the store, which is why each send of this row is checked with
     * cardHolders("CP004").
     */
    private static final String POINTS_COUPON = "会员日积分兑换券";

    @Test
    public void couponsThatCanBeSentExpiredOnesAndADetailWithItsStores() {
        MemberSendCouponsActivity c = coupons(login());
        // The can-send page arrives asynchronously, so nothing is read before its three subjects
        // are in the adapter.
        waitUntil(() -> subjects(c).size() == 3);
        assertEquals(Arrays.asList("奶粉满300减30元券", "纸尿裤20元代金券", POINTS_COUPON), subjects(c));
        assertTrue(row(c, POINTS_COUPON).findViewById(R.id.member_send_coupons_send_bt).isShown());

        // The history comes in its own reply.
        waitUntil(() -> MemberSendCouponsActivity.hisSendCouponBeanList.size() == 1);
        // Waiting for the static history list first means the tab switch shows loaded history
        // rather than racing its reply.
        click(c, R.id.member_send_coupons_history);
        waitUntil(() -> subjects(c).equals(Arrays.asList("新客辅食体验券")));
        assertFalse(row(c, "新客辅食体验券").findViewById(R.id.member_send_coupons_send_bt).isShown());

        // Going back to the can-send tab lets a row tap open the detail, whose intent carries the
        // "member_send_coupon" flag.
        click(c, R.id.member_send_coupons_can_send);
        clickRow(listOf(c, R.id.member_send_coupons_cansendlistview), "奶粉满300减30元券");
        CashCouponActivity d = next(c, CashCouponActivity.class);
        assertEquals("member_send_coupon", d.getIntent().getStringExtra("flag"));
        // The store count comes in a later reply, so the test waits on it before reading the
        // fields filled from the tapped coupon.
        waitUntil(() -> text(d, R.id.coupon_detail_apply_door).equals("2家"));
        assertEquals("奶粉满300减30元券", text(d, R.id.coupon_detail_subject));
        assertEquals("奶粉满300元可用", text(d, R.id.coupon_detail_name));
        assertEquals("2026-12-01～2026-12-31", text(d, R.id.coupon_detail_valid));
        assertEquals("97", text(d, R.id.coupon_detail_count));
        // With this flag the detail hides its verify button.
        assertFalse(d.findViewById(R.id.coupon_detail_sure_verify).isShown());
        click(d, R.id.right_eidt);
        ListView stores = d.findViewById(R.id.listview);
        waitUntil(() -> stores.isShown() && stores.getChildCount() == 2);
        // screenText joins the rows' texts with newlines, so the contains check fixes the order of
        // each name and address and of the two stores.
        String shown = screenText(stores);
        assertTrue(shown, shown.contains("上海徐汇旗舰店\n上海市徐汇区漕溪北路88号\n上海浦东张杨路店\n上海市浦东新区张杨路500号"));
        click(d, R.id.right_eidt);
        assertFalse(stores.isShown());
    }

    @Test
    public void historyTabShownBeforeItsFirstPageComes() {
        MainActivity main = login();
        tile(membersTab(main), "发送优惠券");
        // The activity is built with the intent the members tab started, but not set up yet, so
        // failNext can be armed before onCreate sends its requests.
        ActivityController<MemberSendCouponsActivity> opened = Robolectric.buildActivity(MemberSendCouponsActivity.class, started(main, MemberSendCouponsActivity.class));
        MemberSendCouponsActivity c = opened.get();
        // The can-send page fails, and no other reply comes while the stand-in's data is held.
        server.failNext = "find-all-available-coupon-list.do";
        synchronized (server.store) {
            opened.setup();
            click(c, R.id.member_send_coupons_history);
        }
        assertFalse(row(c, "新客辅食体验券").findViewById(R.id.member_send_coupons_send_bt).isShown());
    }

    @Test
    public void eachCouponTabIsPaged() throws Exception {
        // Twelve clones of CP004 with ids CP11..CP112. With the three can-send coupons already
        // there, that makes 15, which loads as a page of 10 and then 5 more.
        for (int i = 1; i <= 12; i++) {
            addCoupon("CP004", "CP1" + i, "积分券" + i);
        }
        // Eleven clones of the expired CP003 with the one history entry make 12: 10 on the first
        // page and 2 after a pull-up.
        for (int i = 1; i <= 11; i++) {
            addCoupon("CP003", "CP2" + i, "过期券" + i);
        }
        MemberSendCouponsActivity c = coupons(login());
        PullToRefreshListView list = c.findViewById(R.id.member_send_coupons_cansendlistview);
        waitUntil(() -> subjects(c).size() == 10);
        pullUp(list);
        waitUntil(() -> subjects(c).size() == 15);

        // The history comes in its own reply.
        waitUntil(() -> MemberSendCouponsActivity.hisSendCouponBeanList.size() == 10);
        click(c, R.id.member_send_coupons_history);
        waitUntil(() -> subjects(c).size() == 10);
        pullUp(list);
        waitUntil(() -> subjects(c).size() == 12);
        assertEquals("过期券11", subjects(c).get(11));
        clickRow(listOf(c, R.id.member_send_coupons_cansendlistview), "过期券11");
        CashCouponActivity d = next(c, CashCouponActivity.class);
        assertEquals("CP211", ((CanSendCouponBean) d.getIntent().getSerializableExtra("coupon_bean")).getCoupon_id());
    }

    @Test
    public void sendToChosenMembersFromTheMembersTab() {
        MemberSendCouponsActivity c = coupons(login());
        send(c, POINTS_COUPON);
        // performClick returns true only when a click listener is attached, so the assert proves
        // the dialog's option is wired.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.send_coupon_dialog_selectmember).performClick());
        SelectMemberActivity s = next(c, SelectMemberActivity.class);
        ListView members = listOf(s, R.id.select_member_listview);
        // Sending with nothing ticked only shows a toast and keeps the picker open.
        click(s, R.id.select_member_send);
        waitToast("请选择会员再发");
        check(members, "陈静");
        check(members, "刘洋");
        click(s, R.id.select_member_send);
        waitUntil(s::isFinishing);
        // The result is handed back by hand: the finished picker's code and data go to the coupon
        // screen, and that screen then sends.
        shadowOf(c).receiveResult(s.getIntent(), shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        waitPrompt("发放成功");
        // cardHolders sorts the codes, so the order in which members were ticked or sent does not
        // matter.
        assertEquals(Arrays.asList("13612340002", "13612340003"), cardHolders("CP004"));
    }

    @Test
    public void sendToChosenGroupsAfterTheTabIsTappedAgain() {
        MemberSendCouponsActivity c = coupons(login());
        // Switching tabs away and back before sending checks that the send button still works
        // after a tab is tapped again.
        click(c, R.id.member_send_coupons_history);
        click(c, R.id.member_send_coupons_can_send);
        send(c, POINTS_COUPON);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.send_coupon_dialog_selectgroup).performClick());
        SelectGroupActivity s = next(c, SelectGroupActivity.class);
        ListView groups = listOf(s, R.id.select_group_listview);
        click(s, R.id.select_group_send);
        waitToast("请选择分组再发放");
        check(groups, "奶粉客户");
        click(s, R.id.select_group_send);
        waitUntil(s::isFinishing);
        shadowOf(c).receiveResult(s.getIntent(), shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        waitPrompt("发放成功");
        assertEquals(Arrays.asList("13612340001", "13612340007"), cardHolders("CP004"));
    }

    @Test
    public void groupsToChooseArePaged() {
        for (int i = 1; i <= 8; i++) {
            // A JSON round trip gives a detached copy of an existing group, so only its code
            // changes. Eight copies with the groups already present give 13 rows, one page of 10
            // and 3 more.
            JSONObject g = JSON.parseObject(server.store.find("groups", "member_group_name", "奶粉客户").toJSONString());
            g.put("member_group_cd", "GX" + i);
            server.store.list("groups").add(g);
        }
        MemberSendCouponsActivity c = coupons(login());
        send(c, POINTS_COUPON);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.send_coupon_dialog_selectgroup).performClick());
        PullToRefreshListView list = next(c, SelectGroupActivity.class).findViewById(R.id.select_group_listview);
        waitUntil(() -> rows(list).size() == 10);
        pullUp(list);
        // The test also waits for the refresh to end, so a second load does not leave the list
        // spinning.
        waitUntil(() -> rows(list).size() == 13 && !list.isRefreshing());
    }

    @Test
    public void sendToAGroupFromItsPage() {
        MainActivity main = login();
        MemberGroupManageActivity page = groupPage(main, "VIP妈妈");
        click(page, R.id.member_group_manager_send_coupon);
        MemberSendCouponsActivity c = next(page, MemberSendCouponsActivity.class);
        // From a group page the screen gets the "member_group_manager" flag, and sending goes
        // straight to that group with no chooser dialog.
        assertEquals("member_group_manager", c.getIntent().getStringExtra("flag"));
        send(c, POINTS_COUPON);
        waitPrompt("发放成功");
        assertEquals(Arrays.asList("13612340001", "13612340008", "13612340012"), cardHolders("CP004"));
    }

    @Test
    public void sendToAMemberFromTheProfileAfterTheTabsAreSwitched() {
        // From a profile the send targets that one member directly, again with no dialog.
        MemberSendCouponsActivity c = profileCoupons(login(), "陈静");
        click(c, R.id.member_send_coupons_history);
        click(c, R.id.member_send_coupons_can_send);
        send(c, POINTS_COUPON);
        waitPrompt("发放成功");
        assertEquals(Arrays.asList("13612340002"), cardHolders("CP004"));
    }

    @Test
    public void sendsTheServerRefusesShowWhy() {
        // Cards run out: to one member "发券失败", to a group the server's reason; nothing is sent.
        MainActivity main = login();
        MemberSendCouponsActivity c = profileCoupons(main, "陈静");
        // With no cards left, a send to one member fails with the generic prompt.
        coupon("CP004").put("total_qty", 0);
        send(c, POINTS_COUPON);
        waitPrompt("发券失败");
        // Two cards are fewer than the three members this group received in
        // sendToAGroupFromItsPage, so the server refuses with its own reason as a toast.
        coupon("CP004").put("total_qty", 2);
        MemberGroupManageActivity page = groupPage(main, "VIP妈妈");
        click(page, R.id.member_group_manager_send_coupon);
        MemberSendCouponsActivity g = next(page, MemberSendCouponsActivity.class);
        send(g, POINTS_COUPON);
        waitToast("优惠券数量不足");
        assertTrue(cardHolders("CP004").isEmpty());

        // A coupon that expired after the list was read.
        coupon("CP004").put("valid_end_date", "2026-12-11");
        send(c, POINTS_COUPON);
        waitToast("优惠券已过期");
        assertTrue(cardHolders("CP004").isEmpty());
    }

    @Test
    public void membersToChooseArePagedAndASearchStartsAgainFromItsFirstPage() throws Exception {
        for (int i = 10; i <= 21; i++) {
            addMember("136123499" + i, "新客" + i);
        }
        MemberSendCouponsActivity c = coupons(login());
        send(c, POINTS_COUPON);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.send_coupon_dialog_selectmember).performClick());
        SelectMemberActivity s = next(c, SelectMemberActivity.class);
        PullToRefreshListView list = s.findViewById(R.id.select_member_listview);
        waitUntil(() -> rows(list).size() == 10);
        pullUp(list);
        waitUntil(() -> rows(list).size() == 20);
        // Only laid-out rows are children, so scrolling back to the top brings the first page's
        // rows back into view for rowOf.
        list.getRefreshableView().setSelection(0); // back up to the first page
        ImageView man = rowOf(list.getRefreshableView(), "刘洋").findViewById(R.id.member_head_img);
        assertEquals(R.mipmap.member_man_img, shadowOf(man.getDrawable()).getCreatedFromResId());

        type(s, R.id.select_member_searchedit, "新客");
        click(s, R.id.select_member_searchto);
        // A search restarts paging: 10 rows, then 2 more after the pull-up, for the 12 matches.
        waitUntil(() -> rows(list).size() == 10);
        pullUp(list);
        waitUntil(() -> rows(list).size() == 12);
        // Position 0 of the refreshable view is a header, so position 12 holds the twelfth member.
        assertEquals("新客21", ((MemberBean) list.getRefreshableView().getItemAtPosition(12)).getMember_name());
    }

    @Test
    public void chosenMembersBeyondTheCardsLeftGetNone() {
        // One card for two chosen members makes the whole send fail. The picker then finishes with
        // RESULT_CANCELED and no cards are given.
        coupon("CP004").put("total_qty", 1);
        MemberSendCouponsActivity c = coupons(login());
        send(c, POINTS_COUPON);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.send_coupon_dialog_selectmember).performClick());
        SelectMemberActivity s = next(c, SelectMemberActivity.class);
        ListView members = listOf(s, R.id.select_member_listview);
        check(members, "陈静");
        check(members, "刘洋");
        click(s, R.id.select_member_send);
        waitToast("发券失败");
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(s).getResultCode());
        assertTrue(cardHolders("CP004").isEmpty());
    }

    private static MemberSendCouponsActivity coupons(MainActivity main) {
        tile(membersTab(main), "发送优惠券");
        return next(main, MemberSendCouponsActivity.class);
    }

    private static MemberSendCouponsActivity profileCoupons(MainActivity main, String name) {
        Activity p = profile(main, name);
        click(p, R.id.my_self_infor_send_coupon);
        return next(p, MemberSendCouponsActivity.class);
    }

    /** The subjects the shown coupon tab holds. */
    private static List<String> subjects(MemberSendCouponsActivity c) {
        // The list wraps its adapter for a header, so reading the wrapped adapter counts loaded
        // coupons only, including rows scrolled out of view.
        HeaderViewListAdapter a = (HeaderViewListAdapter) listOf(c, R.id.member_send_coupons_cansendlistview).getAdapter();
        return IntStream.range(0, a.getWrappedAdapter().getCount())
                .mapToObj(i -> ((CanSendCouponBean) a.getWrappedAdapter().getItem(i)).getSubject())
                .collect(Collectors.toList());
    }

    /**
     * Only laid-out children are searched, and the loop waits until the subject is drawn. The
     * one-slot array carries the match out of the lambda.
     */
    private static View row(MemberSendCouponsActivity c, String subject) {
        ListView list = listOf(c, R.id.member_send_coupons_cansendlistview);
        View[] row = new View[1];
        waitUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(R.id.member_send_coupons_subject);
                if (t != null && t.getText().toString().equals(subject)) {
                    row[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return row[0];
    }

    /** Taps the send button of a coupon's row. */
    private static void send(MemberSendCouponsActivity c, String subject) {
        assertTrue(row(c, subject).findViewById(R.id.member_send_coupons_send_bt).performClick());
    }

    /**
     * Matching the name followed by a newline keeps "新客1" from matching a row for "新客10".
     */
    private static View rowOf(ListView list, String name) {
        View[] row = new View[1];
        waitUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (screenText(list.getChildAt(i)).contains(name + "\n")) {
                    row[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return row[0];
    }

    /** Ticks the checkbox of the row showing this name. */
    private static void check(ListView list, String name) {
        View row = rowOf(list, name);
        CheckBox box = null;
        // Member rows and group rows use different checkbox ids, so both are tried and the one the
        // row holds is used.
        for (int id : new int[]{R.id.edit_member_checkbox, R.id.select_group_checkbox}) {
            if (row.findViewById(id) != null) {
                box = row.findViewById(id);
            }
        }
        box.performClick();
        // One click must leave the box ticked, so checking a row that is already ticked would fail
        // here.
        assertTrue(box.isChecked());
    }

    private static void waitPrompt(String text) {
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // No dialog may have been shown yet, and a dialog without this message view is not a
            // prompt, so both cases keep waiting.
            TextView msg = d == null ? null : d.findViewById(R.id.prompt_box_dialog_msg);
            return msg != null && d.isShowing() && msg.getText().toString().equals(text);
        });
    }

    private static JSONObject coupon(String id) {
        // Returns the stored object itself, so put calls on it change what later requests see.
        return server.store.find("coupons", "coupon_id", id);
    }

    private static List<String> cardHolders(String id) {
        // Member codes of every card issued for the coupon, sorted.
        return coupon(id).getJSONArray("cards").stream().map(o -> ((JSONObject) o).getString("member_cd")).sorted().collect(Collectors.toList());
    }

    private static void addCoupon(String like, String id, String subject) {
        // The round trip deep-copies the template, so the clone's fields and its fresh empty
        // "cards" array leave the original untouched.
        JSONObject c = JSON.parseObject(coupon(like).toJSONString());
        c.put("coupon_id", id);
        c.put("card_id", "pWX" + id);
        c.put("subject", subject);
        c.put("cards", new JSONArray());
        server.store.list("coupons").add(c);
    }
}
