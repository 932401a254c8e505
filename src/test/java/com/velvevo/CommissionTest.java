/*
 * Drives the commission, withdrawal and performance screens end to end against the test server,
 * starting from home tiles 4 and 5. Each test logs in, opens screens through the base class
 * helpers and checks their text against the server's data. Some tests first edit server.store so
 * that a reply fails, a record goes missing or a state changes. Replies arrive asynchronously, so
 * the private helpers at the end open a screen and wait until a field filled by its reply is set.
 */
package com.velvevo;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvevo.bean.home.CommissionDetailRecordBean;
import com.velvevo.ui.MainActivity;
import com.velvevo.ui.home.ApplyWithdrawalsActivity;
import com.velvevo.ui.home.CommissionDetailRecordAcitivty;
import com.velvevo.ui.home.HomeDetailRecord2Activity;
import com.velvevo.ui.home.MyCommissionActivity;
import com.velvevo.ui.home.MyPerformanceActivity;
import com.velvevo.ui.home.PendingSettlementCommissionActivity;
import com.velvevo.ui.home.PerformancePrizeExplainActivity;
import com.velvevo.ui.home.PerformanceRankingActivity;
import com.velvevo.ui.home.PerformanceReachActivity;
import com.velvevo.ui.home.WithdrawalsApplyActivity;
import com.velvevo.ui.home.WithdrawalsCommissionDialog;
import com.velvevo.ui.home.WithdrawalsRecordActivity;
import com.velvevo.view.PromptBoxDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommissionTest extends AppTestBase {

    @Test
    public void myCommissionShowsAmountsAndExplanation() {
        MyCommissionActivity c = myCommission(login());
        // guide01 has ￥122.83 available, 75.00 withdrawn and 125.81 pending in the server data;
        // later tests compute from these figures.
        assertEquals("￥122.83", text(c, R.id.mycommission_money));
        assertEquals("75.00", text(c, R.id.mycommission_cumulative_withdrawals_money));
        assertEquals("125.81", text(c, R.id.mycommission_pendingsettlement_commission_money));
        click(c, R.id.my_commission_can_withdrawalscommission);
        // getLatestDialog returns the dialog the click just showed, so its type and visibility
        // prove the tap opened the explanation.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof WithdrawalsCommissionDialog && d.isShowing());
        assertTrue(screenText(d.getWindow().getDecorView()).contains("提现说明"));
        assertTrue(d.findViewById(R.id.my_commission_dialog_bt).performClick());
        assertFalse(d.isShowing());
    }

    @Test
    public void commissionRecordsByMonthAndOneSale() {
        CommissionDetailRecordAcitivty r = records(myCommission(login()));
        assertEquals("共29笔佣金记录，获得佣金￥323.64", text(r, R.id.commission_detail_record_smalltitle));
        // Picking November narrows the title to 8 records and ￥109.35 and the list to 4 rows, so
        // the list has one row per day, not per record.
        pickMonth(r, R.id.commission_detail_record_selected, 2026, 11);
        waitUntil(() -> text(r, R.id.commission_detail_record_smalltitle).equals("共8笔佣金记录，获得佣金￥109.35"));
        PullToRefreshListView list = r.findViewById(R.id.commission_detail_record_listview);
        assertEquals(4, rows(list).size());
        // Position 1 is the first data row because the header takes position 0, so the first day
        // listed is 11-28.
        assertEquals("2026-11-28", ((CommissionDetailRecordBean) list.getRefreshableView().getItemAtPosition(1)).getTrade_time());
        ListView outer = list.getRefreshableView();
        // Each day row holds its own inner ListView of goods; the test waits until that row and
        // its inner rows are laid out before tapping.
        waitUntil(() -> outer.getChildCount() > 1);
        ListView goods = outer.getChildAt(1).findViewById(R.id.commission_detail_record_item_list);
        waitUntil(() -> goods.getChildCount() > 0);
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        HomeDetailRecord2Activity s = next(r, HomeDetailRecord2Activity.class);
        waitUntil(() -> !text(s, R.id.detail_record_code).isEmpty());
        assertEquals("XS202611280001", text(s, R.id.detail_record_code));
        assertEquals("马琳", text(s, R.id.detail_record_member_name));
        // Goods total ￥510.00 is 2 x ￥255.00, and the ￥25.50 commission is the line's two
        // commissions 15.30 + 10.20.
        assertEquals("￥510.00", text(s, R.id.detail_record_goods_total_money));
        assertEquals("￥25.50", text(s, R.id.detail_record_commission_total_money));
        assertEquals("共2件商品", text(s, R.id.detail_record_goods_count));
        String shown = screenText(s);
        assertTrue(shown, shown.contains("飞鹤星飞帆幼儿奶粉3段\n￥255.00 x 2\n总部佣金：15.30\n门店佣金：10.20"));

        // A sale the server no longer finds: the member row does nothing.
        server.store.list("sales").remove(server.store.find("sales", "sale_code", "XS202611280001"));
        // The same goods row is tapped again after the sale is removed from the store; the detail
        // screen still opens but shows the not-found toast.
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        HomeDetailRecord2Activity gone = next(r, HomeDetailRecord2Activity.class);
        waitToast("没有找到该销售单");
        click(gone, R.id.detail_record_guest_rl);
        // With no sale loaded, tapping the member row must start no screen.
        assertNull(shadowOf(gone).getNextStartedActivity());
    }

    @Test
    public void pendingSettlementAndItsRecords() {
        MyCommissionActivity c = myCommission(login());
        click(c, R.id.mycommission_pendingsettlement_commission);
        PendingSettlementCommissionActivity p = next(c, PendingSettlementCommissionActivity.class);
        waitUntil(() -> !text(p, R.id.pending_settlement_commission_smalltitle).isEmpty());
        // The total ￥125.81 matches the commission screen's pending figure and is ￥74.11 + ￥51.70.
        assertEquals("总共待结算佣金￥125.81，总部￥74.11，门店￥51.70", text(p, R.id.pending_settlement_commission_smalltitle));
        PullToRefreshListView list = p.findViewById(R.id.pending_settlement_commission_listview);
        assertEquals(9, rows(list).size());
        assertTrue(screenText(p).contains("门店佣金\n2026-12-12\n￥2.46\n总部佣金\n2026-12-11\n￥30.11"));
        // row takes a list position, so 2 is the second data row, the 12-11 line; the records
        // screen then shows that day.
        row(list, 2);
        CommissionDetailRecordAcitivty r = next(p, CommissionDetailRecordAcitivty.class);
        waitUntil(() -> !text(r, R.id.commission_detail_record_smalltitle).isEmpty());
        // Only the day's pending lines (posting_k 0): both sales of 12-11, not settled ones.
        assertEquals("共4笔佣金记录，获得佣金￥48.99", text(r, R.id.commission_detail_record_smalltitle));
        // All 4 records fall on that one day, so the list has a single day row.
        assertEquals(1, rows(r.findViewById(R.id.commission_detail_record_listview)).size());
    }

    @Test
    public void withdrawalAskedMadeAndThenRefused() {
        MainActivity main = login();
        MyCommissionActivity c = myCommission(main);
        click(c, R.id.my_commission_applywithdrawals_bt);
        ApplyWithdrawalsActivity a = next(c, ApplyWithdrawalsActivity.class);
        waitUntil(() -> !text(a, R.id.apply_withdrawals_bank_card).isEmpty());
        // Waiting for the card text shows that the screen's replies arrived before the amount is
        // typed.
        assertEquals("中国工商银行(6789)王丽", text(a, R.id.apply_withdrawals_bank_card));
        assertEquals("￥122.83", text(a, R.id.apply_withdrawals_can_withdrawals_money));
        type(a, R.id.apply_withdrawals_withdrawals_money, "100");
        click(a, R.id.apply_withdrawals_submit_bt);
        waitToast("操作成功");
        assertTrue(a.isFinishing());
        // The result is handed back by hand; once the commission screen has it, ￥122.83 minus the
        // 100 withdrawn must show as ￥22.83.
        shadowOf(c).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        waitUntil(() -> text(c, R.id.mycommission_money).equals("￥22.83"));
        // The request appended last to the server's withdrawals list must carry the logged-in
        // account and the typed amount.
        JSONObject made = (JSONObject) server.store.list("withdrawals").get(server.store.list("withdrawals").size() - 1);
        assertEquals("guide01", made.getString("guide_account"));
        assertEquals(100.0, made.getDoubleValue("withdrawals_val"), 0.001);

        click(c, R.id.mycommission_cumulative_withdrawals);
        WithdrawalsRecordActivity h = next(c, WithdrawalsRecordActivity.class);
        waitUntil(() -> !text(h, R.id.withdrawals_record_small_title).isEmpty());
        // The history now has 3 + 1 records and ￥75.00 + ￥100.00 = ￥175.00, with the new request
        // still awaiting review.
        assertEquals("共4笔有提现记录，提现佣金￥175.00", text(h, R.id.withdrawals_record_small_title));
        assertTrue(screenText(h).contains("￥100.00\n待审核"));

        // A second request in the same month must bring up the refusal prompt, because this
        // month's turn is now used.
        refusedAsking(c);
    }

    @Test
    public void withdrawalHistoryByMonthAndDetail() {
        MyCommissionActivity c = myCommission(login());
        click(c, R.id.mycommission_cumulative_withdrawals);
        WithdrawalsRecordActivity h = next(c, WithdrawalsRecordActivity.class);
        waitUntil(() -> !text(h, R.id.withdrawals_record_small_title).isEmpty());
        // Unfiltered, the history matches the ￥75.00 withdrawn shown on the commission screen.
        assertEquals("共3笔有提现记录，提现佣金￥75.00", text(h, R.id.withdrawals_record_small_title));
        pickMonth(h, R.id.withdrawals_record_selected, 2026, 11);
        // The refused request of 11-09 is listed but not counted in the total.
        waitUntil(() -> text(h, R.id.withdrawals_record_small_title).equals("共2笔有提现记录，提现佣金￥45.00"));
        PullToRefreshListView list = h.findViewById(R.id.withdrawals_record_listview);
        assertEquals(2, rows(list).size());
        // Position 2 is the second November row: the refused request of 11-09, whose detail
        // carries the review reason.
        row(list, 2);
        WithdrawalsApplyActivity w = next(h, WithdrawalsApplyActivity.class);
        waitUntil(() -> !text(w, R.id.withdrawals_apply_time).isEmpty());
        assertEquals("审核未通过", text(w, R.id.withdrawals_apply_status));
        assertEquals("2026-11-09 20:15:00", text(w, R.id.withdrawals_apply_time));
        assertEquals("中国工商银行(6789)王丽", text(w, R.id.withdrawals_apply_bankinfor));
        assertEquals("￥50.00", text(w, R.id.withdrawals_apply_money));
        assertEquals("银行卡户名与导购姓名不一致，请核对后重新申请", text(w, R.id.withdrawals_apply_suggest));
    }

    @Test
    public void myPerformanceRankingAndTargets() {
        MainActivity main = login();
        // The home tab's month figure leaving its initial 0 shows that its data arrived before the
        // tile is opened.
        waitUntil(() -> !text(main, R.id.home_page_thismonthperformance_money).equals("0"));
        homeTile(main, 5);
        MyPerformanceActivity m = next(main, MyPerformanceActivity.class);
        // Today's figure and the reward come from separate fields, so the test waits for both.
        waitUntil(() -> !text(m, R.id.my_performance_today_performance).isEmpty() && !text(m, R.id.my_performance_reward).isEmpty());
        assertEquals("￥2953.00", text(m, R.id.my_performance_this_month_performance));
        assertEquals("第1名", text(m, R.id.my_performance_rank_no));
        assertEquals("1123.00", text(m, R.id.my_performance_today_performance));
        // Only the reached targets pay: goods money 100 + goods count 80.
        assertEquals("180.00", text(m, R.id.my_performance_reward));

        click(m, R.id.my_performance_rank_img);
        // The ranking opens both from the performance screen and from the home page; each has its
        // own heading but the guides are in the same order.
        assertTrue(ranking(m).contains("业绩排名\n王丽\n张敏"));
        click(main, R.id.home_page_performanceranking_img);
        assertTrue(ranking(main).contains("佣金排名\n王丽\n张敏"));

        PerformanceReachActivity reach = targets(m);
        // The first target shows its goal ￥5000.00, its bonus ￥200.00 and 59%, from 2953 / 5000 =
        // 0.5906 shown as a whole percentage.
        assertTrue(screenText(reach).contains("￥5000.00\n奖金:￥200.00\n59%"));
        PerformancePrizeExplainActivity e = rule(reach, 0);
        assertEquals("12月销售额达标奖￥5000.00", text(e, R.id.performance_prize_explain_name));
        assertEquals("2026/12", text(e, R.id.performance_prize_explain_start_time));
        assertEquals("2953.00元", text(e, R.id.performance_prize_explain_reach_number));
        assertEquals("￥200.00", text(e, R.id.performance_prize_explain_prize));
    }

    @Test
    public void monthFilterIsKeptWhilePagingAndDaysMergeAcrossPages() {
        MyCommissionActivity c = myCommission(login());
        CommissionDetailRecordAcitivty r = records(c);
        PullToRefreshListView list = r.findViewById(R.id.commission_detail_record_listview);
        assertEquals(4, rows(list).size());
        // A page the server fails is asked for again on the next pull.
        JSONObject broken = new JSONObject();
        broken.put("guide_account", "guide01");
        // The first pull is only waited out, not checked; the real check is that the second pull,
        // made after the record is removed, gets page 2.
        server.store.list("sales").add(broken);
        pullUp(list);
        waitUntil(() -> !list.isRefreshing());
        server.store.list("sales").remove(broken);
        pullUp(list);
        // Page 2 starts with the rest of 12-05: one group of 4 lines, not a second 12-05 header.
        waitUntil(() -> rows(list).size() == 8);
        // Position 4 is the fourth and last day row. Its 4 lines include those from page 2 that
        // were merged into the existing 12-05 group.
        CommissionDetailRecordBean day = (CommissionDetailRecordBean) list.getRefreshableView().getItemAtPosition(4);
        assertEquals("2026-12-05", day.getTrade_time());
        assertEquals(4, day.getList().size());

        pickMonth(r, R.id.commission_detail_record_selected, 2026, 11);
        waitUntil(() -> text(r, R.id.commission_detail_record_smalltitle).startsWith("共8笔"));
        assertEquals(4, rows(list).size());
        // Paging under the November filter adds nothing, because all 4 of its days came on the
        // first page; any row added here would have to come from another month.
        pullUp(list);
        waitUntil(() -> !list.isRefreshing());
        assertEquals(4, rows(list).size());

        r.finish();
        click(c, R.id.mycommission_cumulative_withdrawals);
        WithdrawalsRecordActivity h = next(c, WithdrawalsRecordActivity.class);
        waitUntil(() -> !text(h, R.id.withdrawals_record_small_title).isEmpty());
        // An empty month still gets a title with a zero count and ￥0.00 instead of keeping the
        // previous month's figures.
        pickMonth(h, R.id.withdrawals_record_selected, 2026, 1);
        waitUntil(() -> text(h, R.id.withdrawals_record_small_title).equals("共0笔有提现记录，提现佣金￥0.00"));
        assertEquals(0, rows(h.findViewById(R.id.withdrawals_record_listview)).size());
    }

    @Test
    public void withdrawalLimitAndAmountRules() {
        MyCommissionActivity c = myCommission(login("guide02", "654321"));
        // guide02 has ￥25.08 available while its 12-04 request still counts.
        assertEquals("￥25.08", text(c, R.id.mycommission_money));
        // guide02 already asked on 12-04 this month.
        refusedAsking(c);

        // A refused request does not use the month's turn.
        server.store.find("withdrawals", "id", "WD20261204001").put("audit_status", "3");
        // A new login reloads the figures: ￥85.08 is ￥25.08 plus ￥60.00, freed by marking the
        // 12-04 request refused, and the month's turn is open again.
        MyCommissionActivity c2 = myCommission(login("guide02", "654321"));
        assertEquals("￥85.08", text(c2, R.id.mycommission_money));
        click(c2, R.id.my_commission_applywithdrawals_bt);
        ApplyWithdrawalsActivity a = next(c2, ApplyWithdrawalsActivity.class);
        waitUntil(() -> !text(a, R.id.apply_withdrawals_bank_card).isEmpty());
        assertEquals("招商银行(5678)张敏", text(a, R.id.apply_withdrawals_bank_card));
        // Recording the count before the loop lets the test prove that no refused amount reached
        // the server's list.
        int before = server.store.list("withdrawals").size();
        // 85.09 is one cent over the ￥85.08 available; 0 and an empty field must also be refused,
        // each with a failure toast.
        for (String amount : new String[]{"85.09", "0", ""}) {
            // Resetting toasts makes each pass wait for its own toast, not an earlier one with the
            // same text.
            ShadowToast.reset();
            type(a, R.id.apply_withdrawals_withdrawals_money, amount);
            click(a, R.id.apply_withdrawals_submit_bt);
            waitToast("操作失败");
        }
        assertFalse(a.isFinishing());
        assertEquals(before, server.store.list("withdrawals").size());

        // Without the card's reply, submit does nothing.
        server.store.find("bank_cards", "guide_account", "guide02").remove("bank_account_number");
        click(c2, R.id.my_commission_applywithdrawals_bt);
        ApplyWithdrawalsActivity b = next(c2, ApplyWithdrawalsActivity.class);
        // The server-error toast shows that the card reply failed before submit is tried.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("服务器错误"));
        click(b, R.id.apply_withdrawals_submit_bt);
        assertFalse(b.isFinishing());
    }

    @Test
    public void everyTargetTypeShowsItsUnitAndWhatCounts() {
        MainActivity main = login();
        waitUntil(() -> !text(main, R.id.home_page_thismonthperformance_money).equals("0"));
        homeTile(main, 5);
        PerformanceReachActivity reach = targets(next(main, MyPerformanceActivity.class));
        // Each row gives the unit label, the start of the reach figure, and the start of the
        // explanation text, or null where that text is not checked.
        String[][] expected = {
                {"金额", "2953.00元", null},
                {"金额", "1861.00元", "关联商品：爱他美卓萃幼儿配方奶粉3段、爱他美白金版较大婴儿奶粉2段、飞鹤星飞帆幼儿奶粉3段"},
                {"数量", "6件", "关联商品：帮宝适一级帮纸尿裤L码、帮宝适黑金帮拉拉裤XL码、好奇心钻装纸尿裤M码、好奇铂金装拉拉裤XXL码"},
                {"金额", "765.00元", "关联品牌：飞鹤"},
                {"数量", "4件", "关联品牌：英氏"},
        };
        for (int i = 0; i < expected.length; i++) {
            PerformancePrizeExplainActivity e = rule(reach, i);
            assertEquals(expected[i][0], text(e, R.id.performance_prize_explain_calculation_item));
            // startsWith allows the fields to carry more text after the checked part.
            assertTrue(text(e, R.id.performance_prize_explain_reach_number).startsWith(expected[i][1]));
            if (expected[i][2] != null) {
                assertTrue(text(e, R.id.performance_prize_explain).startsWith(expected[i][2]));
            }
        }
    }

    /**
     * Asking to withdraw must show the prompt box with the month-used message and start no screen.
     */
    private static void refusedAsking(MyCommissionActivity c) {
        click(c, R.id.my_commission_applywithdrawals_bt);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PromptBoxDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("本月提现次数已经使用，请下月再试", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.prompt_box_dialog_msg)).getText().toString());
        assertNull(shadowOf(c).getNextStartedActivity());
    }

    /**
     * Opens the records screen and waits for its title, which the first reply fills.
     */
    private static CommissionDetailRecordAcitivty records(MyCommissionActivity c) {
        click(c, R.id.my_commission_detailrecord_tv);
        CommissionDetailRecordAcitivty r = next(c, CommissionDetailRecordAcitivty.class);
        waitUntil(() -> !text(r, R.id.commission_detail_record_smalltitle).isEmpty());
        return r;
    }

    /**
     * Returns all text of the ranking screen once its first row is laid out.
     */
    private static String ranking(Activity from) {
        PerformanceRankingActivity p = next(from, PerformanceRankingActivity.class);
        RecyclerView list = p.findViewById(R.id.performance_ranking_recyclerview);
        waitUntil(() -> list.getChildCount() > 0);
        return screenText(p);
    }

    /**
     * Opens the target list and returns once at least one row is laid out.
     */
    private static PerformanceReachActivity targets(MyPerformanceActivity m) {
        click(m, R.id.my_performance_reach);
        PerformanceReachActivity reach = next(m, PerformanceReachActivity.class);
        RecyclerView list = reach.findViewById(R.id.performance_reach_recyclerview);
        waitUntil(() -> list.getChildCount() > 0);
        return reach;
    }

    /**
     * Opens the explanation for target index and waits until its prize field is filled as a sign
     * the reply arrived.
     */
    private static PerformancePrizeExplainActivity rule(PerformanceReachActivity reach, int index) {
        tap(reach.findViewById(R.id.performance_reach_recyclerview), index);
        PerformancePrizeExplainActivity e = next(reach, PerformancePrizeExplainActivity.class);
        waitUntil(() -> !text(e, R.id.performance_prize_explain_prize).isEmpty());
        return e;
    }

    /**
     * Sets the year and month pickers directly on the dialog the click just showed, then confirms.
     */
    private static void pickMonth(Activity a, int button, int year, int month) {
        click(a, button);
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.year_month_year)).setValue(year);
        ((NumberPicker) d.findViewById(R.id.year_month_month)).setValue(month);
        assertTrue(d.findViewById(R.id.year_month_ok).performClick());
    }

    /** Taps a row of a pull-to-refresh list by its position (its header takes position 0). */
    private static void row(PullToRefreshListView list, int position) {
        ListView lv = list.getRefreshableView();
        // Child views exist only for visible rows, so the position becomes a child index by
        // subtracting the first visible position; the wait lets layout reach that row.
        waitUntil(() -> lv.getChildCount() > position - lv.getFirstVisiblePosition());
        lv.performItemClick(lv.getChildAt(position - lv.getFirstVisiblePosition()), position, lv.getItemIdAtPosition(position));
    }

    /** Scrolls a RecyclerView to a row and touches it. */
    private static void tap(RecyclerView list, int index) {
        list.scrollToPosition(index);
        // The view holder exists only after the scroll is laid out, so the test waits for it
        // before touching.
        waitUntil(() -> list.findViewHolderForAdapterPosition(index) != null);
        touch(list, list.findViewHolderForAdapterPosition(index).itemView);
    }

    private static MyCommissionActivity myCommission(MainActivity main) {
        homeTile(main, 4);
        MyCommissionActivity c = next(main, MyCommissionActivity.class);
        // All three figures must be loaded first; the available amount counts as loaded only once
        // it differs from ￥0.00.
        waitUntil(() -> !text(c, R.id.mycommission_cumulative_withdrawals_money).isEmpty()
                && !text(c, R.id.mycommission_pendingsettlement_commission_money).isEmpty()
                && !text(c, R.id.mycommission_money).equals("￥0.00"));
        return c;
    }
}
