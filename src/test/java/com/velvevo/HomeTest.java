/*
 * Drives the home screen and the screens it opens: the figures and the carousel of upcoming sale
 * notes, the tile grid, the goods list and detail with its filters and keyword history, and the
 * sale-note list, its detail editing and new notes. Each test logs in, works views by id, and
 * checks what is shown against the JSON records in server.store. Some tests first edit those
 * records, or set server.failNext, so a later reply fails or differs. Replies come back later than
 * the taps, so every check on loaded data sits behind a waitUntil condition. The private helpers
 * at the end find the carousel, the members tab, list rows and the keyword search screen.
 */
package com.velvevo;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvevo.ui.MainActivity;
import com.velvevo.ui.home.EditSaleNoteActivity;
import com.velvevo.ui.home.GoodsClickSearchActivity;
import com.velvevo.ui.home.GoodsDetailActivity;
import com.velvevo.ui.home.GoodsSearchActivity;
import com.velvevo.ui.home.InvitationMemberActivity;
import com.velvevo.ui.home.MyCommissionActivity;
import com.velvevo.ui.home.MyPerformanceActivity;
import com.velvevo.ui.home.PerformanceRankingActivity;
import com.velvevo.ui.home.SaleNoteActivity;
import com.velvevo.ui.home.SaleNoteDetailActivity;
import com.velvevo.ui.home.SelectGoodsActivity;
import com.velvevo.ui.home.TrainingActivity;
import com.velvevo.ui.left.CommissionStandardSearchActivity;
import com.velvevo.ui.member.NewContactFragment;
import com.velvevo.ui.member.SaleNoteSelectMemberActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;

import zxing.android.CaptureActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    @Test
    public void homeFiguresOpenTheirScreens() {
        // With this change, the carousel holds a note whose card has no earlier sale to show. The
        // rebinding check below covers that case.
        server.store.find("sale_notes", "requirement_id", "RQ005").put("item_cd", "G1013"); // goods its member never bought
        MainActivity main = login();
        // The condition covers every value asserted just below, so none of those assertions reads
        // a layout placeholder.
        waitUntil(() -> text(main, R.id.home_page_new_add_member).equals("2") && carousel(main).getChildCount() > 0
                // each figure comes in its own reply; the layout shows "0.00" and "0" until then
                && !text(main, R.id.home_this_month_commission_money).equals("0.00") && !text(main, R.id.home_page_thismonthperformance_money).equals("0")
                && !text(main, R.id.home_page_all_membernumber).equals("0"));
        assertEquals("125.81", text(main, R.id.home_this_month_commission_money));
        // The expected rank label holds newlines between its three parts, as screenText reports
        // them.
        assertTrue(screenText(main).contains("第\n1\n名"));
        assertEquals("2953.00", text(main, R.id.home_page_thismonthperformance_money));
        assertEquals("9", text(main, R.id.home_page_all_membernumber));
        // Open notes planned from today to six days on, soonest first.
        assertEquals(5, carousel(main).getAdapter().getItemCount());
        // Child 0 is the soonest note, so its content text must appear on it.
        assertTrue(screenText(carousel(main).getChildAt(0)).contains("拉拉裤XXL码快用完"));
        // A card rebound from a note with an earlier sale to the one without shows what a new card shows.
        RecyclerView.Adapter cards = carousel(main).getAdapter();
        // Both holders are of view type 0. card is bound twice, first to position 0 and then to 4,
        // while fresh is bound only to 4. Their texts differ if a bind leaves view state that the
        // next bind does not reset.
        RecyclerView.ViewHolder card = cards.createViewHolder(carousel(main), 0), fresh = cards.createViewHolder(carousel(main), 0);
        cards.bindViewHolder(card, 0);
        cards.bindViewHolder(card, 4);
        cards.bindViewHolder(fresh, 4);
        assertEquals(screenText(fresh.itemView), screenText(card.itemView));

        // Each figure opens its own screen. The performance screen also gets the shown value and
        // rank, as the extras "val" and "rank_no".
        click(main, R.id.home_this_month_commission_money);
        started(main, MyCommissionActivity.class);
        click(main, R.id.home_page_performanceranking_img);
        assertEquals("thismonth_commission_ranking", started(main, PerformanceRankingActivity.class).getStringExtra("flag"));
        click(main, R.id.home_this_month_performance);
        Intent performance = started(main, MyPerformanceActivity.class);
        assertEquals("2953.00", performance.getStringExtra("val"));
        assertEquals("1", performance.getStringExtra("rank_no"));
        // tiles and screens run in parallel by grid position. Positions 0 and 1 both open
        // GoodsSearchActivity and differ only in the "flag" extra. The other tiles pass no flag,
        // so null is expected. A null screen (position 6) means the tile shows the coming-soon
        // dialog instead of starting an activity.
        String[] tiles = {"new_goods", "goods", null, null, null, null, null, null, null};
        Class<?>[] screens = {GoodsSearchActivity.class, GoodsSearchActivity.class, InvitationMemberActivity.class,
                SaleNoteActivity.class, MyCommissionActivity.class, MyPerformanceActivity.class, null, CaptureActivity.class, TrainingActivity.class};
        for (int i = 0; i < screens.length; i++) {
            homeTile(main, i);
            if (screens[i] != null) {
                assertEquals(tiles[i], started(main, screens[i]).getStringExtra("flag"));
            } else {
                assertTrue(screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("即将上线，敬请期待"));
            }
        }

        // The tapped card is the note whose content was checked on the carousel above, so its
        // detail must load that same note.
        carousel(main).getChildAt(0).performClick();
        SaleNoteDetailActivity note = next(main, SaleNoteDetailActivity.class);
        waitUntil(() -> text(note, R.id.sale_note_detail_content).equals("拉拉裤XXL码快用完"));
        assertEquals("冯雪", text(note, R.id.sale_note_detail_guidename));

        // Each pass first goes back to tab 1 and waits until the members fragment is hidden. That
        // way, the next wait can only pass because the tapped figure switched tabs, and not
        // because an earlier pass left the tab open.
        for (int id : new int[]{R.id.home_all_member, R.id.home_thismonth_add_member}) {
            main.findViewById(R.id.tab_radio1).performClick();
            waitUntil(() -> !membersTabShown(main));
            click(main, id);
            waitUntil(() -> membersTabShown(main));
            // The switch must also mark the third tab as selected in the tab bar, not just show
            // the fragment.
            assertTrue(main.findViewById(R.id.tab_radio3).isSelected());
        }
    }

    @Test
    public void goodsListPagesAndDetailShowsPricesPageAndShare() throws Exception {
        // Tile 1 lists all goods. The title reports 14, the first page holds 10 rows, and one pull
        // up loads the other 4.
        GoodsSearchActivity goods = homeTile(login(), 1, GoodsSearchActivity.class);
        PullToRefreshListView list = goods.findViewById(R.id.goods_search_listview);
        waitUntil(() -> rows(list).size() == 10);
        assertEquals("本店目前有14种商品", text(goods, R.id.goods_search_small_title));
        assertTrue(rows(list).get(0), rows(list).get(0).contains("爱他美卓萃幼儿配方奶粉3段") && rows(list).get(0).contains("378.00/罐"));
        pullUp(list);
        waitUntil(() -> rows(list).size() == 14);
        assertTrue(rows(list).get(13).contains("飞鹤茁然儿童成长奶粉4段"));
        // A row recycled from a priced item for the one without prices shows no price.
        ListView lv = list.getRefreshableView();
        // Position 1 is data row 0 (a priced item) and position 14 is data row 13, because the
        // header comes first. The row view built for position 1 is passed in as convertView for
        // position 14, and the recycled row must read exactly like the last row as laid out.
        assertEquals(rows(list).get(13), screenText(lv.getAdapter().getView(14, lv.getAdapter().getView(1, null, lv), lv)).trim());
        // A pull once all 14 are loaded must end its refresh and add no rows.
        pullUp(list);
        waitUntil(() -> !list.isRefreshing());
        assertEquals(14, rows(list).size());

        GoodsDetailActivity detail = item(goods, list, 0, GoodsDetailActivity.class);
        waitUntil(() -> text(detail, R.id.goods_detail_goods_item).equals("爱他美卓萃幼儿配方奶粉3段"));
        assertEquals("单位：罐", text(detail, R.id.goods_detail_unit));
        assertEquals("￥398.00", text(detail, R.id.goods_detail_price));
        assertEquals("会员价：￥378.00", text(detail, R.id.goods_detail_member_price));
        assertEquals("VIP：￥368.00", text(detail, R.id.goods_detail_vipprice));
        // The detail's WebView loads the page named by item code G1001, under the server's html
        // root.
        String page = shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(server.htmlUrl() + "G1001/index.html", page);
        // Fetching the page itself shows the server serves that content, not just that the address
        // was set.
        assertTrue(get(page).contains("新西兰进口奶源"));

        // The one-element array lets the lambda hand the send intent out. The share click is
        // repeated inside the condition, and each click must start a chooser. The loop ends once
        // the shared text holds the page address with guide=DG001.
        Intent[] send = new Intent[1];
        waitUntil(() -> {
            click(detail, R.id.goods_detail_share);
            Intent chooser = shadowOf(detail).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            send[0] = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            return send[0].getStringExtra(Intent.EXTRA_TEXT).contains("G1001/index.html?guide=DG001");
        });
        assertEquals(Intent.ACTION_SEND, send[0].getAction());
        assertEquals("爱他美卓萃幼儿配方奶粉3段", send[0].getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void newGoodsListShowsGuidePriceOnly() {
        // Tile 0 is the new-goods list: 4 items, newest first, each priced only by the maker's
        // guide price.
        GoodsSearchActivity goods = homeTile(login(), 0, GoodsSearchActivity.class);
        PullToRefreshListView list = goods.findViewById(R.id.goods_search_listview);
        waitUntil(() -> rows(list).size() == 4);
        assertEquals("本店目前有4种商品", text(goods, R.id.goods_search_small_title));
        // Newest first.
        assertTrue(rows(list).toString(), rows(list).get(0).contains("飞鹤茁然儿童成长奶粉4段") && rows(list).get(0).contains("厂商指导价:￥288.00"));
        assertTrue(rows(list).get(1).contains("帮宝适黑金帮拉拉裤XL码") && rows(list).get(3).contains("飞鹤臻稚有机婴儿奶粉1段"));

        GoodsDetailActivity detail = item(goods, list, 0, GoodsDetailActivity.class);
        waitUntil(() -> text(detail, R.id.goods_detail_goods_item).equals("飞鹤茁然儿童成长奶粉4段"));
        // The member-price field is reused for the guide price, and the shop price and VIP fields
        // are hidden.
        assertEquals("厂商指导价：￥288.00", text(detail, R.id.goods_detail_member_price));
        assertEquals(View.GONE, detail.findViewById(R.id.goods_detail_price).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.goods_detail_vipprice).getVisibility());
    }

    @Test
    public void goodsDetailShowsUnsetPricesAndRefusesGoodsNoLongerSold() {
        GoodsSearchActivity goods = homeTile(login(), 1, GoodsSearchActivity.class);
        PullToRefreshListView list = goods.findViewById(R.id.goods_search_listview);
        waitUntil(() -> rows(list).size() == 10); // the first page, or its late reply replaces the search's rows
        // The search goes through the keyword screen and narrows the list to the single item whose
        // prices are unset. Each price field then shows the unset placeholder.
        search(goods, "茁然");
        waitUntil(() -> rows(list).size() == 1);
        GoodsDetailActivity unset = item(goods, list, 0, GoodsDetailActivity.class);
        waitUntil(() -> text(unset, R.id.goods_detail_goods_item).equals("飞鹤茁然儿童成长奶粉4段"));
        assertEquals("￥未定", text(unset, R.id.goods_detail_price));
        assertEquals("会员价：￥未定", text(unset, R.id.goods_detail_member_price));
        assertEquals("VIP：￥未定", text(unset, R.id.goods_detail_vipprice));

        // A detail the server fails to give: share does nothing.
        server.store.find("goods", "item_cd", "G1014").put("price", "?");
        GoodsDetailActivity failed = item(goods, list, 0, GoodsDetailActivity.class);
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("服务器错误"));
        click(failed, R.id.goods_detail_share);
        // No chooser is started, because the failed detail gives share nothing to send.
        assertNull(shadowOf(failed).getNextStartedActivity());

        // With the record removed, the detail reply refuses the item. Pressing OK on that prompt
        // must close the detail screen.
        server.store.list("goods").remove(server.store.find("goods", "item_cd", "G1014"));
        GoodsDetailActivity gone = item(goods, list, 0, GoodsDetailActivity.class);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("本店没有销售该商品"));
        ShadowDialog.getLatestDialog().findViewById(R.id.prompt_box_dialog_ok).performClick();
        assertTrue(gone.isFinishing());
    }

    @Test
    public void goodsFiltersReplaceEachOtherAndKeepToTheirPages() throws Exception {
        GoodsSearchActivity goods = homeTile(login(), 1, GoodsSearchActivity.class);
        PullToRefreshListView list = goods.findViewById(R.id.goods_search_listview);
        waitUntil(() -> rows(list).size() == 10);

        // The search button opens the picker, whose category and brand tabs each set a filter on
        // the goods list.
        click(goods, R.id.home_goods_search_search);
        CommissionStandardSearchActivity picker = next(goods, CommissionStandardSearchActivity.class);
        RecyclerView categories = picker.findViewById(R.id.category_fragment_recyclerview);
        // The picker shows 5 category rows, and row 1 is the diaper category picked next.
        waitUntil(() -> categories.getChildCount() == 5);
        assertTrue(screenText(categories.getChildAt(1)).contains("纸尿裤"));
        touch(categories, categories.getChildAt(1));
        // Picking a category closes the picker. The goods list reloads to the 4 items of that
        // category, and the title count follows.
        returnTo(goods, picker);
        waitUntil(() -> rows(list).size() == 4);
        assertEquals("本店目前有4种商品", text(goods, R.id.goods_search_small_title));
        for (String row : rows(list)) {
            assertTrue(row, row.contains("纸尿裤"));
        }
        // A pull on the filtered list must keep to the category: with all 4 shown, it adds
        // nothing.
        pullUp(list);
        waitUntil(() -> !list.isRefreshing());
        assertEquals(4, rows(list).size());

        click(goods, R.id.home_goods_search_search);
        picker = next(goods, CommissionStandardSearchActivity.class);
        click(picker, R.id.commission_standard_brand_tv);
        // The brand rows sit in a ListView held by the LetterListView, so they are reached and
        // clicked through getListView.
        ListView brands = ((com.velvevo.view.LetterListView) picker.findViewById(R.id.brand_listview)).getListView();
        waitUntil(() -> brands.getAdapter() != null && brands.getAdapter().getCount() == 6);
        assertTrue(screenText(brands.getAdapter().getView(2, null, brands)).contains("贝亲"));
        // Picking a brand replaces the category filter, leaving 3 rows, all of that brand's goods.
        brands.performItemClick(null, 2, 2);
        returnTo(goods, picker);
        waitUntil(() -> rows(list).size() == 3);
        assertTrue(rows(list).toString(), rows(list).get(0).contains("贝亲宽口径玻璃奶瓶") && rows(list).get(2).contains("贝亲学饮吸管杯"));

        // A keyword search then replaces the brand filter. Every one of the 5 rows must contain
        // the keyword.
        search(goods, "奶粉");
        waitUntil(() -> rows(list).size() == 5);
        for (String row : rows(list)) {
            assertTrue(row, row.contains("奶粉"));
        }
    }

    @Test
    public void keywordSearchKeepsEachTermOnceNewestFirst() {
        GoodsSearchActivity goods = homeTile(login(), 1, GoodsSearchActivity.class);
        PullToRefreshListView list = goods.findViewById(R.id.goods_search_listview);
        waitUntil(() -> rows(list).size() == 10); // the first page, or its late reply replaces the search's rows
        search(goods, "奶粉");
        waitUntil(() -> rows(list).size() == 5);
        // The term is typed with spaces around it but stored trimmed, as the history check below
        // shows.
        search(goods, "  拉拉裤 ");
        waitUntil(() -> rows(list).size() == 2);

        click(goods, R.id.goods_search_click_serach);
        GoodsClickSearchActivity keyword = next(goods, GoodsClickSearchActivity.class);
        ListView history = keyword.findViewById(R.id.search_history_lv);
        // The history holds each term once, newest first.
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("拉拉裤", history.getAdapter().getItem(0));
        assertEquals("奶粉", history.getAdapter().getItem(1));
        // Input of spaces only is refused, so the keyword screen stays open.
        type(keyword, R.id.goods_click_search_edit, "   ");
        click(keyword, R.id.goods_click_search_searchto);
        assertFalse(keyword.isFinishing());
        // Tapping history position 1 runs the older term again and reloads the 5 matching rows.
        history.performItemClick(null, 1, 1);
        returnTo(goods, keyword);
        waitUntil(() -> rows(list).size() == 5);

        // Reopening shows the term just reused moved to the top, with the count still 2, so a
        // repeated term is not added twice.
        click(goods, R.id.goods_search_click_serach);
        ListView again = next(goods, GoodsClickSearchActivity.class).findViewById(R.id.search_history_lv);
        assertEquals(2, again.getAdapter().getCount());
        assertEquals("奶粉", again.getAdapter().getItem(0));
    }

    @Test
    public void saleNotesPageAndAnEditedNoteIsSaved() throws Exception {
        SaleNoteActivity notes = homeTile(login(), 3, SaleNoteActivity.class);
        PullToRefreshListView list = notes.findViewById(R.id.sale_note_listview);
        // The first page holds 10 notes. A pull down reloads that same page, and a pull up adds
        // the remaining 2.
        waitUntil(() -> rows(list).size() == 10);
        assertTrue(rows(list).get(0).contains("黑金帮拉拉裤好用，下次多买"));
        pullDown(list);
        waitUntil(() -> !list.isRefreshing());
        assertEquals(10, rows(list).size());
        pullUp(list);
        waitUntil(() -> rows(list).size() == 12);
        assertTrue(rows(list).get(11).contains("太太孕期，想了解有机1段奶粉"));

        SaleNoteDetailActivity detail = item(notes, list, 0, SaleNoteDetailActivity.class);
        waitUntil(() -> text(detail, R.id.sale_note_detail_content).equals("黑金帮拉拉裤好用，下次多买"));
        // Before change mode, choosing goods opens nothing.
        click(detail, R.id.sale_note_detail_selectgoods);
        assertNull(shadowOf(detail).getNextStartedActivity());
        // Change mode lets the content, notice status, date and goods be edited. The saved record
        // below has status "1" after the status image is tapped.
        click(detail, R.id.home_sale_note_detail_change);
        type(detail, R.id.sale_note_detail_content, "改买白金版2段");
        click(detail, R.id.sale_note_detail_notice_status_img);
        // The date is shown with slashes but saved as "2026-12-20", as asserted below.
        pickDate(detail, R.id.sale_note_detail_notice_time, 2026, 12, 20);
        assertEquals("2026/12/20", text(detail, R.id.sale_note_detail_notice_time));
        click(detail, R.id.sale_note_detail_selectgoods);
        SelectGoodsActivity select = next(detail, SelectGoodsActivity.class);
        PullToRefreshListView goods = select.findViewById(R.id.select_goods_listview);
        waitUntil(() -> rows(goods).size() == 10);
        // Position 2 is data row 1, because the header row comes first.
        goods.getRefreshableView().performItemClick(null, 2, 2);
        returnTo(detail, select);
        assertEquals("爱他美白金版较大婴儿奶粉2段", text(detail, R.id.sale_note_detail_goods_name));
        click(detail, R.id.home_sale_note_detail_complete);
        // RQ010 is the note on the top row that was opened. Its record is read live from the store
        // until the edited content arrives.
        JSONObject saved = server.store.find("sale_notes", "requirement_id", "RQ010");
        waitUntil(() -> "改买白金版2段".equals(saved.getString("content")));
        // Back returns RESULT_OK (the list reloads) only once the save's reply is handled; that handler also sends this broadcast.
        waitUntil(() -> shadowOf(detail).getBroadcastIntents().stream().anyMatch(i -> "com.velvevo.expect".equals(i.getAction())));
        assertEquals("G1002", saved.getString("item_cd"));
        assertEquals("2026-12-20", saved.getString("plan_sale_date_ymd"));
        assertEquals("1", saved.getString("status"));
        // The member is not editable here, so the note keeps its member.
        assertEquals("13612340001", saved.getString("member_cd"));

        // Back after a successful save reloads the list from page one. The edited note leads, and
        // paging still reaches 12.
        click(detail, R.id.home_sale_note_detail_back);
        returnTo(notes, detail);
        waitUntil(() -> rows(list).size() == 10);
        assertTrue(rows(list).get(0).contains("改买白金版2段"));
        pullUp(list);
        waitUntil(() -> rows(list).size() == 12);
    }

    @Test
    public void newSaleNoteForChosenMemberAndGoodsReloadsCarousel() {
        MainActivity main = login();
        // The carousel is full before the new note: 5 open notes.
        waitUntil(() -> carousel(main).getAdapter().getItemCount() == 5);
        SaleNoteActivity notes = homeTile(main, 3, SaleNoteActivity.class);
        PullToRefreshListView list = notes.findViewById(R.id.sale_note_listview);
        waitUntil(() -> rows(list).size() == 10);
        click(notes, R.id.sale_note_editimg);
        EditSaleNoteActivity edit = next(notes, EditSaleNoteActivity.class);

        click(edit, R.id.edit_sale_note_select_member);
        SaleNoteSelectMemberActivity members = next(edit, SaleNoteSelectMemberActivity.class);
        PullToRefreshListView memberList = members.findViewById(R.id.sale_note_select_member_listview);
        waitUntil(() -> rows(memberList).size() == 10);
        // A search that fails leaves none of the old rows on the list to tap; the next one finds her.
        server.failNext = "find-member-list-by-sskid-and-member-name.do";
        type(members, R.id.sale_note_select_member_edit, "吴芳");
        click(members, R.id.sale_note_select_member_searchto);
        waitToast("网络连接失败，请检查网络");
        ListView shown = memberList.getRefreshableView();
        // A count equal to headers plus footers means no data rows are left to tap.
        assertEquals(shown.getHeaderViewsCount() + shown.getFooterViewsCount(), shown.getCount());
        click(members, R.id.sale_note_select_member_searchto);
        waitUntil(() -> rows(memberList).size() == 1);
        int wu = indexOf(rows(memberList), "吴芳");
        // One is added for the header row before the data rows.
        memberList.getRefreshableView().performItemClick(null, wu + 1, wu + 1);
        returnTo(edit, members);
        assertEquals("吴芳", text(edit, R.id.edit_sale_note_guide_name));

        click(edit, R.id.edit_sale_note_select_goods);
        SelectGoodsActivity select = next(edit, SelectGoodsActivity.class);
        PullToRefreshListView goods = select.findViewById(R.id.select_goods_listview);
        waitUntil(() -> rows(goods).size() == 10); // the first page, or its late reply replaces the search's rows
        // The keyword narrows the goods to the one rice-cereal item, which is then picked.
        type(select, R.id.select_goods_searchedit, "米粉");
        click(select, R.id.select_goods_searchto);
        // The rows go at once; a scroll before the reply comes asks for no row that is gone.
        goods.getRefreshableView().scrollListBy(goods.getHeight());
        waitUntil(() -> rows(goods).size() == 1);
        goods.getRefreshableView().performItemClick(null, 1, 1);
        returnTo(edit, select);
        assertEquals("英氏有机高铁米粉", text(edit, R.id.edit_sale_note_goods_name));

        pickDate(edit, R.id.edit_sale_note_notice_time, 2026, 12, 15);
        assertEquals("2026/12/15", text(edit, R.id.edit_sale_note_notice_time));
        type(edit, R.id.edit_sale_note_content, "辅食米粉吃完了");
        // Saving a complete note closes the edit screen. The new record is stored with status "0",
        // the open state.
        click(edit, R.id.edit_sale_note_save);
        waitUntil(edit::isFinishing);
        JSONObject note = server.store.find("sale_notes", "content", "辅食米粉吃完了");
        assertEquals("13612340007", note.getString("member_cd"));
        assertEquals("G1011", note.getString("item_cd"));
        assertEquals("2026-12-15", note.getString("plan_sale_date_ymd"));
        assertEquals("0", note.getString("status"));

        returnTo(notes, edit);
        // The notes list reloads with the new note first, and the home carousel grows to 6.
        waitUntil(() -> rows(list).size() == 10 && rows(list).get(0).contains("辅食米粉吃完了"));
        waitUntil(() -> carousel(main).getAdapter().getItemCount() == 6);

        // Once every note is handled the carousel empties.
        for (Object n : server.store.list("sale_notes")) {
            ((JSONObject) n).put("status", "1");
        }
        // This is the same broadcast action the detail screen sends after a save. Main reloads the
        // carousel on it, finds no open note, and shows none.
        main.sendBroadcast(new Intent("com.velvevo.expect"));
        waitUntil(() -> carousel(main).getAdapter().getItemCount() == 0);
    }

    @Test
    public void refusedSavesKeepTheScreensAsTheyWere() {
        SaleNoteActivity notes = homeTile(login(), 3, SaleNoteActivity.class);
        PullToRefreshListView list = notes.findViewById(R.id.sale_note_listview);
        waitUntil(() -> rows(list).size() == 10);
        int before = server.store.list("sale_notes").size();

        click(notes, R.id.sale_note_editimg);
        EditSaleNoteActivity edit = next(notes, EditSaleNoteActivity.class);
        // With no member chosen, saving is refused. The screen stays open and no record is added.
        type(edit, R.id.edit_sale_note_content, "没有选会员");
        click(edit, R.id.edit_sale_note_save);
        waitToast("保存失败");
        assertFalse(edit.isFinishing());
        assertEquals(before, server.store.list("sale_notes").size());
        // The screen is closed by hand, because the refused save leaves it open.
        edit.finish();

        // Row 1 is note RQ007, the one edited below.
        SaleNoteDetailActivity detail = item(notes, list, 1, SaleNoteDetailActivity.class);
        waitUntil(() -> text(detail, R.id.sale_note_detail_content).equals("星飞帆3段囤货，等会员日"));
        // Removing the note's member makes the server refuse the update, so the stored content
        // stays as it was.
        server.store.list("members").remove(server.store.find("members", "member_cd", "13612340009"));
        click(detail, R.id.home_sale_note_detail_change);
        type(detail, R.id.sale_note_detail_content, "会员已删除");
        click(detail, R.id.home_sale_note_detail_complete);
        waitToast("提交失败");
        assertEquals("星飞帆3段囤货，等会员日", server.store.find("sale_notes", "requirement_id", "RQ007").getString("content"));
        click(detail, R.id.home_sale_note_detail_back);
        // Back after a refused save returns RESULT_CANCELED, unlike the RESULT_OK that follows a
        // successful save.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());

        // A note gone from the server: its detail never comes, and complete sends nothing.
        server.store.list("sale_notes").remove(server.store.find("sale_notes", "requirement_id", "RQ007"));
        SaleNoteDetailActivity lost = item(notes, list, 1, SaleNoteDetailActivity.class);
        waitToast("销售笔记不存在");
        // With no detail loaded, change and complete are tapped with nothing else asserted. They
        // must not throw or send an update.
        click(lost, R.id.home_sale_note_detail_change);
        click(lost, R.id.home_sale_note_detail_complete);
    }

    // ---- steps ----

    private static RecyclerView carousel(Activity main) {
        return (RecyclerView) main.findViewById(R.id.home_page_recylerview);
    }

    private static boolean membersTabShown(MainActivity main) {
        // Returns true as soon as any NewContactFragment is visible. With no fragments, or only
        // hidden ones, it returns false.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewContactFragment && f.isVisible()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the index of the first row containing the text. If none does, it throws an
     * AssertionError that lists all rows, so the test failure shows what was on screen.
     */
    private static int indexOf(List<String> rows, String text) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                return i;
            }
        }
        throw new AssertionError(text + " not in " + rows);
    }

    /** Taps data row i of the list (the list's own header row comes first) and brings up the screen it opens. */
    private static <T extends Activity> T item(Activity from, PullToRefreshListView list, int i, Class<T> type) {
        list.getRefreshableView().performItemClick(null, i + 1, i + 1);
        return next(from, type);
    }

    /** Searches the goods list by keyword through the keyword screen. */
    private static void search(GoodsSearchActivity goods, String word) {
        // Tapping the search field opens the keyword screen. After the search is submitted, it
        // returns to the goods list, which then reloads.
        click(goods, R.id.goods_search_click_serach);
        GoodsClickSearchActivity keyword = next(goods, GoodsClickSearchActivity.class);
        type(keyword, R.id.goods_click_search_edit, word);
        click(keyword, R.id.goods_click_search_searchto);
        returnTo(goods, keyword);
    }

    /**
     * The "\A" delimiter matches only at the start of input, so next() returns the whole stream as
     * one token. An empty page throws NoSuchElementException. The try closes both the scanner and
     * the stream.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return s.useDelimiter("\\A").next();
        }
    }
}
