/*
 * Robolectric tests of the news tab against the test server. They cover paging by pull-up and
 * pull-down, the category filter, the article detail's share dialog and its three items, and
 * sending an article by SMS to chosen members or to a group. They also check the refusals when the
 * store has not signed the SMS agreement, or when the article's share address reply failed. SMS
 * results are checked by reading sms_log from the server store.
 */
package com.velvevo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvevo.ui.MainActivity;
import com.velvevo.ui.information.GuideInformationFragment;
import com.velvevo.ui.information.InformationDetailActivity;
import com.velvevo.ui.member.MessageActivity;
import com.velvevo.ui.member.SelectGroupActivity;
import com.velvevo.ui.member.SelectMemberActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsTest extends AppTestBase {

    @Test
    public void newsPagesAndCategoryFilter() {
        for (int i = 1; i <= 12; i++) {
            // Twelve extra articles in category "3", with subjects 门店通知1 to 门店通知12 and dates
            // 2026-10-11 to 2026-10-22.
            server.store.list("news").add(JSONObject.parseObject("{\"news_id\":\"NX" + i + "\",\"category\":\"3\",\"subject\":\"门店通知" + i
                    + "\",\"excerpt\":\"\",\"publish_date\":\"2026-10-" + (10 + i) + "\",\"thumbnail_url\":\"img/NX.png\",\"content\":\"\"}"));
        }
        MainActivity main = login();
        PullToRefreshListView list = news(main);
        waitUntil(() -> rows(list).size() == 10);
        // The first row is the seeded article 宝宝转奶的正确方法.
        assertTrue(rows(list).get(0), rows(list).get(0).startsWith("宝宝转奶的正确方法"));
        pullUp(list);
        waitUntil(() -> rows(list).size() == 20);
        pullDown(list);
        // Pulling down reloads from the first page, so the list drops back to 10 rows.
        waitUntil(() -> rows(list).size() == 10);
        pullUp(list);
        waitUntil(() -> rows(list).size() == 20);

        // The filter starts again from the first page of the category: 10 rows, then 4 more.
        category(main, "门店活动");
        waitUntil(() -> rows(list).size() == 10);
        pullUp(list);
        waitUntil(() -> rows(list).size() == 14);
        // Every row shown after filtering names the chosen category.
        assertTrue(rows(list).toString(), rows(list).stream().allMatch(r -> r.contains("门店活动")));
    }

    @Test
    public void articleIsSharedAndSentBySmsToMembersAndGroups() {
        InformationDetailActivity detail = article(login());
        // The web view loads the article's page for NW001.
        assertTrue(shadowOf((android.webkit.WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/html/news/NW001.html"));

        AlertDialog share = share(detail);
        assertEquals(Arrays.asList("分享", "会员短信", "群组短信"), Arrays.stream(shadowOf(share).getItems()).map(String::valueOf).collect(Collectors.toList()));
        shadowOf(share).clickOnItem(0);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        // The chooser wraps the share intent, whose EXTRA_TEXT is the article address with the
        // guide code DG001 as a parameter.
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.endsWith("/html/news/NW001.html?guide=DG001"));

        // To two members: the SMS carries the subject, the log the article's address.
        shadowOf(share(detail)).clickOnItem(1);
        SelectMemberActivity members = next(detail, SelectMemberActivity.class);
        PullToRefreshListView memberList = members.findViewById(R.id.select_member_listview);
        waitUntil(() -> rows(memberList).size() > 2);
        // Ticks the first two members listed.
        check(memberList, 0, R.id.edit_member_checkbox);
        check(memberList, 1, R.id.edit_member_checkbox);
        click(members, R.id.select_member_send);
        send(next(members, MessageActivity.class));
        waitUntil(() -> sms().size() == 7);

        // To a group: one SMS to each of its members.
        shadowOf(share(detail)).clickOnItem(2);
        SelectGroupActivity groups = next(detail, SelectGroupActivity.class);
        PullToRefreshListView groupList = groups.findViewById(R.id.select_group_listview);
        waitUntil(() -> rows(groupList).stream().anyMatch(r -> r.contains("VIP妈妈")));
        // The group's row index is looked up by its name, since the group list order is not fixed
        // by this test.
        check(groupList, rows(groupList).indexOf(rows(groupList).stream().filter(r -> r.contains("VIP妈妈")).findFirst().get()), R.id.select_group_checkbox);
        click(groups, R.id.select_group_send);
        send(next(groups, MessageActivity.class));
        // Three more rows for the three members of VIP妈妈.
        waitUntil(() -> sms().size() == 10);
        for (JSONObject s : sms().subList(5, 10)) {
            assertEquals("宝宝转奶的正确方法", s.getString("content"));
            assertTrue(s.toString(), s.getString("extent_url").startsWith("127.0.0.1:") && s.getString("extent_url").endsWith("/html/news/NW001.html?guide=DG001"));
        }
        // The last row, a group send, carries the group code.
        assertEquals("GRP001", sms().get(9).getString("member_group_cd"));
    }

    @Test
    public void smsTilesAreRefusedWithoutTheStoresSmsAgreement() {
        server.store.root.getJSONObject("store").put("sms_protocol", "0");
        InformationDetailActivity detail = article(login());
        shadowOf(share(detail)).clickOnItem(1);
        waitToast("门店尚未签署短信协议，暂不能发送短信");
        // Clearing the toasts means the second wait needs a new toast from the group-SMS item.
        ShadowToast.reset();
        shadowOf(share(detail)).clickOnItem(2);
        waitToast("门店尚未签署短信协议，暂不能发送短信");
        // Neither refused item starts the member or group picker.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void shareDoesNothingWithoutTheArticlesAddress() {
        MainActivity main = login();
        PullToRefreshListView list = news(main);
        waitUntil(() -> rows(list).size() == 10);
        // Tokens expire before the article opens, so its share-address reply fails.
        server.expireTokens();
        tapRow(list, 0);
        InformationDetailActivity detail = next(main, InformationDetailActivity.class);
        // The wait is for the share-address reply to be logged, failed or not, before tapping
        // share.
        waitUntil(() -> !ShadowLog.getLogsForTag("分享资讯url的返回结果").isEmpty());
        click(detail, R.id.information_detail_share);
        // Without an address the share tap shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static PullToRefreshListView news(MainActivity main) {
        // The list is created after the tab is selected, so it is polled for before use.
        click(main, R.id.tab_radio4);
        waitUntil(() -> main.findViewById(R.id.guide_information_listview) != null);
        return main.findViewById(R.id.guide_information_listview);
    }

    /** Picks a category in the popup of the toolbar's filter icon. */
    private static void category(MainActivity main, String name) {
        // The categories come in their own reply; until then the icon does nothing.
        waitUntil(() -> !GuideInformationFragment.inforCatecoryBeanList.isEmpty());
        click(main, R.id.toolbar_title_right_text2);
        // The category list is shown in a popup window, found through Robolectric's application
        // shadow.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView cats = pop.getContentView().findViewById(R.id.pop_listview);
        for (int i = 0; i < cats.getAdapter().getCount(); i++) {
            // Row views are built from the adapter, so every category can be reached without
            // scrolling the popup.
            android.view.View row = cats.getAdapter().getView(i, null, cats);
            if (screenText(row).trim().equals(name)) {
                // The click goes to the row's tv_name_line view, which carries the tap handler in
                // the row layout.
                assertTrue(row.findViewById(R.id.tv_name_line).performClick());
                return;
            }
        }
        throw new AssertionError("no category " + name);
    }

    /** Opens the first article of the news tab and waits for its share address. */
    private static InformationDetailActivity article(MainActivity main) {
        PullToRefreshListView list = news(main);
        waitUntil(() -> rows(list).size() == 10);
        tapRow(list, 0);
        InformationDetailActivity detail = next(main, InformationDetailActivity.class);
        // The share address comes in its own reply; the share dialog needs it to appear.
        waitUntil(() -> !ShadowLog.getLogsForTag("分享资讯url的返回结果").isEmpty());
        return detail;
    }

    private static AlertDialog share(Activity detail) {
        click(detail, R.id.information_detail_share);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void check(PullToRefreshListView list, int index, int box) {
        ListView lv = list.getRefreshableView();
        ((CheckBox) lv.getAdapter().getView(index + lv.getHeaderViewsCount(), null, lv).findViewById(box)).setChecked(true);
    }

    private static void send(MessageActivity m) {
        // The SMS screen comes filled in with the article's subject.
        assertEquals("宝宝转奶的正确方法", text(m, R.id.message_edit));
        click(m, R.id.message_send);
    }

    private static List<JSONObject> sms() {
        // The whole sms_log, in write order, as JSON objects.
        return server.store.list("sms_log").stream().map(o -> (JSONObject) o).collect(Collectors.toList());
    }
}
