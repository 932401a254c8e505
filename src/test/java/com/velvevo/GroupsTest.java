/*
 * Drives the member-group screens under Robolectric against a fake server whose store holds groups
 * as JSON objects. It covers paging the group list, building manual groups from searched members,
 * building and editing smart groups from conditions, removing members, deleting a group, refusing
 * bad input, and how conditions exclude each other. Each test seeds or reads `server.store`, walks
 * screens through the helpers at the end, and checks both the rows drawn on screen and the JSON
 * the server kept. `groupsController` logs in and opens the group list, which almost every test
 * starts from; `position`, `tick` and `names` read rows by building adapter views, so rows off
 * screen count too.
 */
package com.velvevo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvevo.ui.LoginActivity;
import com.velvevo.ui.MainActivity;
import com.velvevo.ui.home.GoodsClickSearchActivity;
import com.velvevo.ui.member.AddMemberActivity;
import com.velvevo.ui.member.ConditionAttributeActivity;
import com.velvevo.ui.member.ConditionBrandActivity;
import com.velvevo.ui.member.ConditionCategoryActivity;
import com.velvevo.ui.member.ConditionGoodsSearchActivity;
import com.velvevo.ui.member.MemberGroupActivity;
import com.velvevo.ui.member.MemberGroupManageActivity;
import com.velvevo.ui.member.SelectBabySexActivity;
import com.velvevo.ui.member.SelectFilterConditionActivity;
import com.velvevo.ui.member.SelectedConditionActivity;
import com.velvevo.view.LetterListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The unqualified helpers used below (`server`, `click`, `waitUntil`, `rows`, `listOf`, `next`,
 * `returnTo`, `pullUp`, `type`, `waitToast`, `screenText`, `login`, `started`) are not imported
 * statically, so they come from `AppTestBase`.
 */
public class GroupsTest extends AppTestBase {

    @Test
    public void groupListPagesAndPlusOpensTheCreateDialog() {
        // Adds eight one-member NORMAL groups whose create times rise with i, so GX8 is the newest
        // of them.
        for (int i = 1; i <= 8; i++) {
            server.store.list("groups").add(normalGroup("GX" + i, "分组" + i, "2026-12-0" + i + " 10:00:00"));
        }
        MemberGroupActivity g = groups();
        ListView lv = listOf(g, R.id.member_group_listview);
        // Ten rows is one full page: the eight new groups plus two of the five groups the store
        // starts with.
        waitUntil(() -> rows(lv).size() == 10);
        // The group named 分组8 comes first because it has the latest create time, and "共1名会员"
        // counts the single member that `normalGroup` puts in.
        assertTrue(rows(lv).get(0), rows(lv).get(0).contains("分组8") && rows(lv).get(0).contains("共1名会员"));
        assertTrue(rows(lv).get(9), rows(lv).get(9).contains("宝宝0-3岁"));
        // Pulling up loads the next page, 8 + 5 = 13 groups in all, so three more rows arrive.
        pullUp(g.findViewById(R.id.member_group_listview));
        waitUntil(() -> rows(lv).size() == 13);
        assertTrue(rows(lv).get(12), rows(lv).get(12).contains("VIP妈妈") && rows(lv).get(12).contains("共3名会员"));
        // The "+" button only raises a dialog offering the manual (手动) and smart (智能) kinds.
        click(g, R.id.member_group_add);
        String shown = screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("手动") && shown.contains("智能"));
    }

    @Test
    public void manualGroupFromSearchedMembers() {
        MemberGroupActivity g = groups();
        // Five rows are the store's starting groups, all on the first page.
        waitUntil(() -> rows(listOf(g, R.id.member_group_listview)).size() == 5);
        // The dialog's manual button leads to the member picker used to fill a new NORMAL group.
        AddMemberActivity a = dialogOpens(g, R.id.member_group_add, R.id.member_group_dialog_manual_group, AddMemberActivity.class);
        ListView lv = listOf(a, R.id.add_member_listview);
        // The picker shows members in pages of ten.
        waitUntil(() -> rows(lv).size() == 10);
        // A next page that fails is asked for again by the next pull.
        server.failNext = "find-member-list-by-sskid-and-member-name.do";
        pullUp(a.findViewById(R.id.add_member_listview));
        // The failed page surfaces only as the network toast, and the rows already shown stay.
        waitToast("网络连接失败，请检查网络");
        pullUp(a.findViewById(R.id.add_member_listview));
        // The retried page brings the last two of the store's twelve members.
        waitUntil(() -> rows(lv).size() == 12);
        // Adding with no member ticked is refused before any name dialog opens.
        refused(() -> click(a, R.id.add_member_add), "请选择会员再添加");
        // A phone prefix of ten digits matches the three member codes 13612340010 to 13612340012.
        type(a, R.id.select_member_searchedit, "1361234001");
        click(a, R.id.select_member_searchto);
        waitUntil(() -> rows(lv).size() == 3);
        // Two of the three matches are ticked, which become the group's only members.
        tick(lv, "冯雪", R.id.edit_member_checkbox);
        tick(lv, "马琳", R.id.edit_member_checkbox);
        click(a, R.id.add_member_add);
        Dialog name = ShadowDialog.getLatestDialog();
        // Tapping OK with the name still empty must leave the name dialog open.
        click(name, R.id.group_name_dialog_ok);
        assertTrue(name.isShowing());
        type(name, R.id.group_name_dialog_edit, "新客户");
        click(name, R.id.group_name_dialog_ok);
        waitToast("添加成功");
        // After a successful add, the picker moves on to the group list.
        MemberGroupActivity back = next(a, MemberGroupActivity.class);
        ListView groups = listOf(back, R.id.member_group_listview);
        // The list reloads with the new group as a sixth row.
        waitUntil(() -> rows(groups).size() == 6);
        // The new group is the newest, so it sits on top with both ticked members counted.
        assertTrue(rows(groups).get(0), rows(groups).get(0).contains("新客户") && rows(groups).get(0).contains("共2名会员"));
        JSONObject made = storeGroup("新客户");
        assertEquals("NORMAL", made.getString("group_type"));
        // The stored group keeps the ticked members' codes in list order, not the searched third
        // one.
        assertEquals("[13612340010, 13612340012]", memberCds(made).toString());
    }

    @Test
    public void membersAddedToAnExistingGroupAndItsPagesReload() {
        // The group starts with one member from `normalGroup`; the loop adds ten more, 11 in all.
        JSONObject big = normalGroup("GBIG", "大群", "2026-12-10 10:00:00");
        for (int i = 2; i <= 11; i++) {
            // `%02d` pads i to two digits, e.g. i = 2 gives 13612340002 and i = 11 gives
            // 13612340011.
            big.getJSONArray("members").add(rel("GBIG-" + i, String.format("136123400%02d", i)));
        }
        server.store.list("groups").add(big);
        MemberGroupManageActivity m = manage(groups(), "大群");
        ListView lv = listOf(m, R.id.list);
        // The member list pages by ten, so eleven members show ten rows first.
        waitUntil(() -> rows(lv).size() == 10);
        loadMore(m);
        waitUntil(() -> rows(lv).size() == 11);
        // With all eleven loaded, the footer switches from "加载更多" to "已加载全部".
        assertEquals("已加载全部", footer(lv));
        click(m, R.id.member_group_manage_edit);
        // In edit mode, a NORMAL group offers adding members but no rule editing.
        assertEquals(View.VISIBLE, m.findViewById(R.id.member_group_manager_add_member).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.member_group_manager_edit_rule).getVisibility());
        click(m, R.id.member_group_manager_add_member);
        AddMemberActivity a = next(m, AddMemberActivity.class);
        ListView members = listOf(a, R.id.add_member_listview);
        waitUntil(() -> rows(members).size() == 10);
        pullUp(a.findViewById(R.id.add_member_listview));
        // The picker shows the store's twelve members over two pages, including those already in
        // the group.
        waitUntil(() -> rows(members).size() == 12);
        // The ticked member is the one with code 13612340012, the only store member outside the
        // group.
        tick(members, "马琳", R.id.edit_member_checkbox);
        click(a, R.id.add_member_add);
        // Adding to an existing group finishes the picker instead of asking for a name.
        waitUntil(a::isFinishing);
        // `returnTo` brings the manage screen back, which reloads the group's members.
        returnTo(m, a);
        // The reload starts again from page 1, and the next page is still there to load.
        waitUntil(() -> rows(lv).size() == 10);
        loadMore(m);
        // The second page now holds two rows: the eleventh member and the newly added one, at the
        // end.
        waitUntil(() -> rows(lv).size() == 12);
        assertTrue(rows(lv).get(11), rows(lv).get(11).contains("马琳"));
        // The server's copy of the group grew from 11 to 12 member codes.
        assertEquals(12, memberCds(storeGroup("大群")).size());
    }

    @Test
    public void smartGroupCreatedFromConditions() {
        MemberGroupActivity g = groups();
        waitUntil(() -> rows(listOf(g, R.id.member_group_listview)).size() == 5);
        // The smart button opens the chosen-conditions screen, which at once starts the condition
        // menu, caught by the next line.
        SelectedConditionActivity s = dialogOpens(g, R.id.member_group_add, R.id.member_group_automatic_group, SelectedConditionActivity.class);
        SelectFilterConditionActivity f = next(s, SelectFilterConditionActivity.class);
        // A purchase-amount range of 500 to 3000 becomes the first condition.
        click(f, R.id.select_condition_member_money);
        Dialog money = ShadowDialog.getLatestDialog();
        type(money, R.id.small_money, "500");
        type(money, R.id.big_money, "3000");
        click(money, R.id.consumption_interval_dialog_ok);
        // Finishing the menu hands the chosen condition back to the conditions screen.
        returnTo(s, f);
        // Each further condition needs the "+" again, since the menu closes after one pick.
        f = add(s);
        periodDays(s, f, R.id.select_condition_member_period_hasbuy, "30");
        f = add(s);
        click(f, R.id.select_condition_member_appoint_brand);
        ConditionBrandActivity b = next(f, ConditionBrandActivity.class);
        // The brand screen's list sits inside a `LetterListView`, so its inner `ListView` is read.
        ListView brands = ((LetterListView) b.findViewById(R.id.condition_brand_listview)).getListView();
        // The store offers six brands.
        waitUntil(() -> rows(brands).size() == 6);
        tick(brands, "爱他美", R.id.brand_checkbox);
        click(b, R.id.condition_brand_ok);
        // The brand pick travels back through two screens: brand to menu, then menu to conditions.
        returnTo(f, b);
        returnTo(s, f);
        String shown = screenText(s);
        // The summary labels show each of the three conditions once.
        assertTrue(shown, shown.contains("购买金额:500-3000") && shown.contains("30天有购买") && shown.contains("指定品牌1种"));
        click(s, R.id.selected_condition_save);
        Dialog name = ShadowDialog.getLatestDialog();
        // An empty group name is refused with its own toast.
        refused(() -> click(name, R.id.group_name_dialog_ok), "请填写组名");
        type(name, R.id.group_name_dialog_edit, "爱他美近30天");
        click(name, R.id.group_name_dialog_ok);
        waitToast("添加成功");
        JSONObject made = storeGroup("爱他美近30天");
        assertEquals("SMART", made.getString("group_type"));
        // The three conditions map onto stored fields: period CONSUME with 30 days, one brand
        // code, and the amount bounds 500 and 3000.
        assertEquals("CONSUME 30 B01 500 3000", made.getString("period") + " " + made.getString("period_val") + " "
                + made.getString("brand_cd") + " " + made.getString("total_amount_start") + " " + made.getString("total_amount_end"));
        // After saving, the conditions screen moves on to the group list, which holds the new
        // group as a sixth row.
        MemberGroupActivity back = next(s, MemberGroupActivity.class);
        ListView groups = listOf(back, R.id.member_group_listview);
        waitUntil(() -> rows(groups).size() == 6);
        // Bought 爱他美 within 30 days and spent 500-3000 in all: 陈静 787, 赵敏 2532, 孙丽 852.
        assertTrue(rows(groups).get(0), rows(groups).get(0).contains("共3名会员") && rows(groups).get(0).contains("智能"));
        // Opening the new group lists the members the server matched against its rules.
        MemberGroupManageActivity m = manage(back, "爱他美近30天");
        waitUntil(() -> rows(listOf(m, R.id.list)).size() == 3);
        assertEquals("[陈静, 赵敏, 孙丽]", names(listOf(m, R.id.list)).toString());
    }

    @Test
    public void smartGroupRulesEditedAndSaved() {
        // This smart group is among the store's starting groups and lists six members before any
        // edit.
        MemberGroupManageActivity m = manage(groups(), "宝宝0-3岁");
        waitUntil(() -> rows(listOf(m, R.id.list)).size() == 6);
        click(m, R.id.member_group_manage_edit);
        // A SMART group's edit mode hides adding members, since its members come from rules.
        assertEquals(View.GONE, m.findViewById(R.id.member_group_manager_add_member).getVisibility());
        click(m, R.id.member_group_manager_edit_rule);
        SelectedConditionActivity s = next(m, SelectedConditionActivity.class);
        // The rule screen fills in the group's current rules after it opens, so the test waits for
        // the age label.
        waitUntil(() -> screenText(s).contains("指定宝宝年龄:0-3"));
        // The current 0-3 age condition is deleted so that a new age range can be set through the
        // menu.
        click(s, R.id.selected_condition_baby_age_delete);
        SelectFilterConditionActivity f = add(s);
        click(f, R.id.select_condition_member_baby_age);
        Dialog age = ShadowDialog.getLatestDialog();
        // "未出生" is the lowest age entry; the stored rule keeps it as -1.
        pickAge(age, R.id.small_age, "未出生");
        pickAge(age, R.id.big_age, "3");
        click(age, R.id.baby_age_dialog_ok);
        returnTo(s, f);
        f = add(s);
        click(f, R.id.select_condition_member_baby_sex);
        SelectBabySexActivity sex = next(f, SelectBabySexActivity.class);
        // Choosing girl is stored as child sex 2.
        click(sex, R.id.select_baby_sex_girl);
        returnTo(f, sex);
        returnTo(s, f);
        f = add(s);
        click(f, R.id.select_condition_member_buy_number);
        Dialog count = ShadowDialog.getLatestDialog();
        type(count, R.id.purchase_count_start_count, "2");
        type(count, R.id.purchase_count_end_count, "5");
        click(count, R.id.purchase_count_dialog_ok);
        returnTo(s, f);
        f = add(s);
        click(f, R.id.select_condition_member_appoint_category);
        ConditionCategoryActivity c = next(f, ConditionCategoryActivity.class);
        ListView cats = listOf(c, R.id.condition_category_listview);
        waitUntil(() -> rows(cats).size() > 0);
        tick(cats, "婴儿奶粉", R.id.condition_category_checkbox);
        click(c, R.id.condition_category_ok);
        returnTo(f, c);
        returnTo(s, f);
        f = add(s);
        click(f, R.id.select_condition_member_appoint_attribute);
        ConditionAttributeActivity attr = next(f, ConditionAttributeActivity.class);
        ((CheckBox) attr.findViewById(R.id.a_checkbox)).setChecked(true);
        click(attr, R.id.condition_attribute_ok);
        returnTo(f, attr);
        returnTo(s, f);
        String shown = screenText(s);
        assertTrue(shown, shown.contains("指定宝宝年龄:未出生-3") && shown.contains("指定宝宝性别:女") && shown.contains("购买次数:2-5")
                && shown.contains("指定品类1种") && shown.contains("指定属性A品"));
        // Saving shows one dialog first; the wait lasts until a newer dialog carrying "修改成功"
        // replaces it.
        click(s, R.id.selected_condition_save);
        Dialog done = ShadowDialog.getLatestDialog();
        waitUntil(() -> done != ShadowDialog.getLatestDialog() && screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("修改成功"));
        // The success prompt has to be tapped before the rule screen goes back to the manage
        // screen.
        click(ShadowDialog.getLatestDialog(), R.id.prompt_box_dialog_call);
        returnTo(m, s);
        JSONObject edited = storeGroup("宝宝0-3岁");
        // Age bounds -1 and 3, sex 2, order count 2 to 5, one category code and the A品 attribute
        // are all stored as plain fields.
        assertEquals("-1 3 2 2 5 C0101 A品", edited.getString("child_age_start") + " " + edited.getString("child_age_end") + " "
                + edited.getString("child_sex") + " " + edited.getString("count_order_start") + " " + edited.getString("count_order_end")
                + " " + edited.getString("category_cd") + " " + edited.getString("item_class"));
        // A girl of 3 or under (or unborn), 2-5 orders, and an A品 婴儿奶粉 bought.
        waitUntil(() -> rows(listOf(m, R.id.list)).size() == 3);
        // The manage screen reloads, and its member list shrinks from six to the three members who
        // meet the new rules.
        assertEquals("[陈静, 赵敏, 吴芳]", names(listOf(m, R.id.list)).toString());
    }

    @Test
    public void groupMembersPagedOneSwipedAwayThenGroupDeleted() {
        // One member from `normalGroup` plus eleven from the loop gives twelve.
        JSONObject big = normalGroup("GBIG", "大群", "2026-12-10 10:00:00");
        for (int i = 2; i <= 12; i++) {
            big.getJSONArray("members").add(rel("GBIG-" + i, String.format("136123400%02d", i)));
        }
        server.store.list("groups").add(big);
        // The controller is kept so the group list can be paused and resumed around the manage
        // screen.
        ActivityController<MemberGroupActivity> gc = groupsController();
        MemberGroupActivity g = gc.get();
        PullToRefreshListView pull = g.findViewById(R.id.member_group_listview);
        ListView groups = pull.getRefreshableView();
        // Six rows means the five starting groups plus the big group.
        waitUntil(() -> rows(groups).size() == 6);
        pullUp(pull);
        // The paging pull must end before leaving, or its spinner would still be running on
        // return.
        waitUntil(() -> !pull.isRefreshing());
        MemberGroupManageActivity m = manage(g, "大群");
        // Pausing and stopping the list mimics it being covered by the manage screen.
        gc.pause().stop();
        ListView lv = listOf(m, R.id.list);
        waitUntil(() -> rows(lv).size() == 10);
        loadMore(m);
        // Twelve members fill one page of ten and a second page of two.
        waitUntil(() -> rows(lv).size() == 12);
        // The member with code 13612340012 is the twelfth, so the list must scroll for its row to
        // be on screen.
        View row = rowOf(lv, "马琳");
        swipeLeft(lv, row);
        View delete = row.findViewById(R.id.delete);
        // The swipe must scroll the row left by exactly the delete button's width, which shows
        // that button fully.
        assertTrue(row.getScrollX() > 0 && row.getScrollX() == delete.getWidth());
        assertTrue(delete.performClick());
        Dialog loading = ShadowDialog.getLatestDialog();
        // The removal shows a loading dialog, and the row and the stored member both go before it
        // hides.
        waitUntil(() -> !loading.isShowing() && rows(lv).size() == 11 && memberCds(storeGroup("大群")).size() == 11);
        assertTrue(!memberCds(storeGroup("大群")).contains("13612340012"));
        click(m, R.id.member_group_manage_back);
        // Restarting and resuming the list shows it reloads on return, so the count drops to
        // eleven.
        gc.restart().resume();
        waitUntil(() -> rows(groups).size() == 6 && rows(groups).get(0).contains("共11名会员"));
        MemberGroupManageActivity m2 = manage(g, "大群");
        click(m2, R.id.member_group_manage_edit);
        click(m2, R.id.member_group_manager_delete_group);
        // Deleting the group needs a confirmation in a separate dialog.
        click(ShadowDialog.getLatestDialog(), R.id.delete_dialog_ok);
        waitUntil(m2::isFinishing);
        returnTo(g, m2);
        waitUntil(() -> rows(groups).size() == 5);
        // After deletion the store no longer finds the group by its code.
        assertTrue(server.store.find("groups", "member_group_cd", "GBIG") == null);
    }

    @Test
    public void smartGroupMemberRemovedStaysOutAfterRefresh() {
        // This starting smart group matches members by total spending.
        MemberGroupManageActivity m = manage(groups(), "累计消费1000元以上");
        ListView lv = listOf(m, R.id.list);
        // Spent 1000-100000 in all: 李娜 2626, 赵敏 2532, 何佳 1238.
        waitUntil(() -> rows(lv).size() == 3);
        assertEquals("[李娜, 赵敏, 何佳]", names(lv).toString());
        View row = rowOf(lv, "赵敏");
        swipeLeft(lv, row);
        assertTrue(row.findViewById(R.id.delete).performClick());
        // Removing a member from a smart group records its code in the group's "excluded" list.
        waitUntil(() -> storeGroup("累计消费1000元以上").getJSONArray("excluded").contains("13612340004"));
        click(m, R.id.member_group_manage_edit);
        // Refreshing reruns the group's rules, yet the excluded member stays out.
        click(m, R.id.member_group_manager_refresh_member);
        waitUntil(() -> rows(lv).size() == 2);
        assertEquals("[李娜, 何佳]", names(lv).toString());
    }

    @Test
    public void wrongRangesAndEmptyPicksAreRefused() {
        MemberGroupActivity g = groups();
        SelectedConditionActivity s = dialogOpens(g, R.id.member_group_add, R.id.member_group_automatic_group, SelectedConditionActivity.class);
        SelectFilterConditionActivity f = next(s, SelectFilterConditionActivity.class);
        click(f, R.id.select_condition_member_money);
        Dialog money = ShadowDialog.getLatestDialog();
        // Leaving both amounts empty gets its own toast, apart from the bad-range one.
        refused(() -> click(money, R.id.consumption_interval_dialog_ok), "请输入区间金额");
        type(money, R.id.small_money, "3000");
        type(money, R.id.big_money, "500");
        // A lower bound above the upper bound is refused.
        refused(() -> click(money, R.id.consumption_interval_dialog_ok), "输入不正确");
        type(money, R.id.big_money, "3000");
        // Equal bounds are also refused, so a range must strictly rise.
        refused(() -> click(money, R.id.consumption_interval_dialog_ok), "输入不正确");
        assertTrue(money.isShowing());
        click(money, R.id.consumption_interval_dialog_cancel);
        click(f, R.id.select_condition_member_buy_number);
        Dialog count = ShadowDialog.getLatestDialog();
        // Only the start count is filled, so the range is still incomplete.
        type(count, R.id.purchase_count_start_count, "2");
        refused(() -> click(count, R.id.purchase_count_dialog_ok), "请输入区间次数");
        type(count, R.id.purchase_count_end_count, "1");
        // An end count below the start count is refused.
        refused(() -> click(count, R.id.purchase_count_dialog_ok), "输入不正确");
        click(count, R.id.purchase_count_dialog_cancel);
        click(f, R.id.select_condition_member_period_nobuy);
        Dialog days = ShadowDialog.getLatestDialog();
        // A lone space is refused just like an empty day count.
        type(days, R.id.dialog_day_count, " ");
        refused(() -> click(days, R.id.period_time_no_buy_dialog_ok), "请输入天数");
        click(days, R.id.period_time_no_buy_dialog_cancel);
        click(f, R.id.select_condition_member_baby_age);
        Dialog age = ShadowDialog.getLatestDialog();
        refused(() -> click(age, R.id.baby_age_dialog_ok), "请输入宝宝年龄区间");
        pickAge(age, R.id.small_age, "3");
        pickAge(age, R.id.big_age, "未出生");
        // Picking 3 as the lower age and unborn as the upper one is a reversed range.
        refused(() -> click(age, R.id.baby_age_dialog_ok), "输入不正确");
        pickAge(age, R.id.big_age, "3");
        // Equal ages, 3 to 3, are refused too.
        refused(() -> click(age, R.id.baby_age_dialog_ok), "输入不正确");
        click(age, R.id.baby_age_dialog_cancel);
        click(f, R.id.select_condition_member_appoint_attribute);
        ConditionAttributeActivity attr = next(f, ConditionAttributeActivity.class);
        // Each picker refuses OK while nothing is ticked, and stays open.
        refused(() -> click(attr, R.id.condition_attribute_ok), "请选择属性");
        click(f, R.id.select_condition_member_appoint_category);
        ConditionCategoryActivity c = next(f, ConditionCategoryActivity.class);
        waitUntil(() -> rows(listOf(c, R.id.condition_category_listview)).size() > 0);
        refused(() -> click(c, R.id.condition_category_ok), "请选择品类");
        click(f, R.id.select_condition_member_appoint_goods);
        ConditionGoodsSearchActivity goods = next(f, ConditionGoodsSearchActivity.class);
        waitUntil(() -> rows(listOf(goods, R.id.goods_search_listview)).size() > 0);
        refused(() -> click(goods, R.id.condition_goods_ok), "请选择商品");
        // No refusal finished a screen, and the condition menu itself stays open throughout.
        assertTrue(!attr.isFinishing() && !c.isFinishing() && !goods.isFinishing() && !f.isFinishing());
        // Nothing was started from the conditions screen and no purchase label appeared, so the
        // cancelled dialogs added no condition.
        assertTrue(shadowOf(s).getNextStartedActivity() == null && screenText(s).indexOf("购买") < 0);
        // Opened again once the login has expired: the rows kept from the first visit go from the list too.
        server.expireTokens();
        click(f, R.id.select_condition_member_appoint_category);
        ConditionCategoryActivity again = next(f, ConditionCategoryActivity.class);
        // With the token expired, the category screen is sent to the login screen.
        started(again, LoginActivity.class);
        // The category list is emptied rather than showing the rows loaded on the first visit.
        assertEquals(0, listOf(again, R.id.condition_category_listview).getCount());
    }

    @Test
    public void exclusiveConditionsAreGreyedOut() {
        MemberGroupActivity g = groups();
        SelectedConditionActivity s = dialogOpens(g, R.id.member_group_add, R.id.member_group_automatic_group, SelectedConditionActivity.class);
        SelectFilterConditionActivity f = next(s, SelectFilterConditionActivity.class);
        // A "bought within days" condition is set first, to see what it blocks.
        periodDays(s, f, R.id.select_condition_member_period_hasbuy, "7");
        f = add(s);
        // Once set, that condition leaves the menu and its opposite, "not bought within days", can
        // no longer be tapped.
        assertEquals(View.GONE, f.findViewById(R.id.select_condition_member_period_hasbuy).getVisibility());
        assertTrue(!f.findViewById(R.id.select_condition_member_period_nobuy).isClickable());
        click(f, R.id.select_condition_member_appoint_goods);
        ConditionGoodsSearchActivity goods = next(f, ConditionGoodsSearchActivity.class);
        ListView items = listOf(goods, R.id.goods_search_listview);
        // The goods picker shows ten rows a page, and fourteen goods after one pull.
        waitUntil(() -> rows(items).size() == 10);
        // The last goods has no price, and its row, drawn in a recycled one, shows none.
        pullUp(goods.findViewById(R.id.goods_search_listview));
        waitUntil(() -> rows(items).size() == 14);
        View[] last = new View[1];
        waitUntil(() -> {
            // The list is scrolled to its last data row, the footer excluded, and the step repeats
            // until that row is drawn.
            items.setSelection(items.getCount() - 1 - items.getFooterViewsCount());
            return (last[0] = shownRow(items, "飞鹤茁然儿童成长奶粉4段")) != null;
        });
        // The price must be empty text rather than a value left over from the recycled row.
        assertEquals("", ((TextView) last[0].findViewById(R.id.goods_search_price)).getText().toString());
        tick(items, "帮宝适一级帮纸尿裤", R.id.condition_goods_checkbox);
        click(goods, R.id.goods_search_click_serach);
        GoodsClickSearchActivity search = next(goods, GoodsClickSearchActivity.class);
        type(search, R.id.goods_click_search_edit, "爱他美");
        click(search, R.id.goods_click_search_searchto);
        returnTo(goods, search);
        waitUntil(() -> rows(items).size() == 2);
        // A searched row shows its price with its unit, as "398.0/罐".
        assertTrue(rows(items).get(0), rows(items).get(0).contains("398.0/罐"));
        // The tick made before the search does not carry over onto the new rows.
        refused(() -> click(goods, R.id.condition_goods_ok), "请选择商品");
        tick(items, "爱他美白金版", R.id.condition_goods_checkbox);
        click(goods, R.id.condition_goods_ok);
        // Only the goods ticked after the search is returned, as goods_cd G1002.
        assertEquals("G1002", shadowOf(goods).getResultIntent().getStringExtra("goods_cd"));
        returnTo(f, goods);
        returnTo(s, f);
        // The goods condition adds one label to the summary.
        assertTrue(screenText(s), screenText(s).contains("指定商品1种"));
        f = add(s);
        // A goods condition blocks brand, category, attribute and "not bought" conditions, and
        // takes goods out of the menu.
        for (int id : new int[]{R.id.select_condition_member_appoint_brand, R.id.select_condition_member_appoint_category,
                R.id.select_condition_member_appoint_attribute, R.id.select_condition_member_period_nobuy}) {
            assertTrue(!f.findViewById(id).isClickable());
        }
        assertEquals(View.GONE, f.findViewById(R.id.select_condition_member_appoint_goods).getVisibility());
        click(f, R.id.select_filter_condition_back);
        // Deleting both conditions unblocks everything they greyed out.
        click(s, R.id.selected_condition_goods_delete);
        click(s, R.id.selected_condition_hasbuy_delete);
        f = add(s);
        assertTrue(f.findViewById(R.id.select_condition_member_period_hasbuy).isClickable()
                && f.findViewById(R.id.select_condition_member_appoint_goods).getVisibility() == View.VISIBLE);
        // The "not bought within days" condition now goes in, with 7 days.
        periodDays(s, f, R.id.select_condition_member_period_nobuy, "7");
        f = add(s);
        assertEquals(View.GONE, f.findViewById(R.id.select_condition_member_period_nobuy).getVisibility());
        // The two period conditions exclude each other in both directions.
        assertTrue(!f.findViewById(R.id.select_condition_member_period_hasbuy).isClickable());
        click(f, R.id.select_condition_member_appoint_category);
        ConditionCategoryActivity c = next(f, ConditionCategoryActivity.class);
        waitUntil(() -> rows(listOf(c, R.id.condition_category_listview)).size() > 0);
        tick(listOf(c, R.id.condition_category_listview), "纸尿裤", R.id.condition_category_checkbox);
        click(c, R.id.condition_category_ok);
        returnTo(f, c);
        returnTo(s, f);
        f = add(s);
        // A chosen category in turn blocks picking single goods.
        assertTrue(!f.findViewById(R.id.select_condition_member_appoint_goods).isClickable());
        click(f, R.id.select_filter_condition_back);
        String shown = screenText(s);
        assertTrue(shown, shown.contains("7天没有购买") && shown.contains("指定品类1种") && !shown.contains("指定商品"));
        click(s, R.id.selected_condition_save);
        Dialog name = ShadowDialog.getLatestDialog();
        type(name, R.id.group_name_dialog_edit, "7天未买纸尿裤");
        click(name, R.id.group_name_dialog_ok);
        waitToast("添加成功");
        JSONObject made = storeGroup("7天未买纸尿裤");
        // The stored group holds period NOT, 7 days, the category code, and an empty item code,
        // hence the trailing space.
        assertEquals("NOT 7 C0201 ", made.getString("period") + " " + made.getString("period_val") + " "
                + made.getString("category_cd") + " " + made.getString("item_cd"));
        // The new group shows up with the next activity started by the conditions screen.
        ListView groups = listOf(next(s, MemberGroupActivity.class), R.id.member_group_listview);
        // Only 冯雪 bought 纸尿裤 within the last 7 days (7 days ago); the other 11 store members are in.
        waitUntil(() -> rows(groups).size() == 6);
        assertTrue(rows(groups).get(0), rows(groups).get(0).contains("共11名会员"));
    }

    // ---- shared steps ----

    private static JSONObject rel(String relId, String memberCd) {
        // `JSONObject(true)` keeps fields in insertion order, like the server's own records.
        JSONObject rel = new JSONObject(true);
        rel.put("rel_id", relId);
        rel.put("member_cd", memberCd);
        return rel;
    }

    /**
     * Looks up a group by name in the server store and fails the test at once if it is missing.
     */
    private static JSONObject storeGroup(String name) {
        JSONObject g = server.store.find("groups", "member_group_name", name);
        assertTrue(name, g != null);
        return g;
    }

    /**
     * Collects the member codes of a group's "members" array in stored order.
     */
    private static List<String> memberCds(JSONObject group) {
        List<String> out = new ArrayList<>();
        for (Object o : group.getJSONArray("members")) {
            out.add(((JSONObject) o).getString("member_cd"));
        }
        return out;
    }

    /**
     * Logs in, opens the members tab and taps its "自定义分组" tile, then builds the group list from
     * the intent that tile fires.
     */
    private static ActivityController<MemberGroupActivity> groupsController() {
        MainActivity main = login();
        click(main, R.id.tab_radio3);
        // The tab fills its grid after opening, so the tile text is waited for before searching.
        waitUntil(() -> main.findViewById(R.id.contact_gridview) != null && screenText(main.findViewById(R.id.contact_gridview)).contains("自定义分组"));
        GridView grid = main.findViewById(R.id.contact_gridview);
        // Every grid child showing the tile text is clicked; the loop does not stop at the first
        // match.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (screenText(grid.getChildAt(i)).contains("自定义分组")) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        Intent[] started = new Intent[1];
        // The intent is polled until the main activity records a started activity.
        waitUntil(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(MemberGroupActivity.class.getName(), started[0].getComponent().getClassName());
        // `setup()` takes the activity through create, start and resume, and the controller is
        // returned so callers can pause or restart it.
        return Robolectric.buildActivity(MemberGroupActivity.class, started[0]).setup();
    }

    /** Logs in and opens the groups list from the members tab's "自定义分组" tile. */
    private static MemberGroupActivity groups() {
        return groupsController().get();
    }

    /** Taps the group row with this name and brings up its management screen. */
    private static MemberGroupManageActivity manage(MemberGroupActivity g, String name) {
        ListView lv = listOf(g, R.id.member_group_listview);
        // The list may still be loading, so the named row is waited for first.
        waitUntil(() -> rows(lv).stream().anyMatch(r -> r.contains(name)));
        int i = position(lv, name);
        // The click uses a freshly built view at the list position, so a row off screen can still
        // be opened.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        return next(g, MemberGroupManageActivity.class);
    }

    /** Taps a button that shows a dialog, then a button of that dialog that starts an activity. */
    private static <T extends Activity> T dialogOpens(Activity a, int button, int dialogButton, Class<T> type) {
        click(a, button);
        // The dialog is the one the first button just raised, so its button can be clicked at
        // once.
        click(ShadowDialog.getLatestDialog(), dialogButton);
        return next(a, type);
    }

    /** The "+" of the chosen-conditions screen: opens the condition menu. */
    /** Sets a bought / not bought within days condition through its dialog and goes back to the conditions. */
    private static void periodDays(SelectedConditionActivity s, SelectFilterConditionActivity f, int condition, String days) {
        // The day dialog is the newest dialog right after tapping the condition.
        click(f, condition);
        Dialog d = ShadowDialog.getLatestDialog();
        type(d, R.id.dialog_day_count, days);
        click(d, R.id.period_time_no_buy_dialog_ok);
        returnTo(s, f);
    }

    private static SelectFilterConditionActivity add(SelectedConditionActivity s) {
        // The "+" opens the condition menu, which is returned for the next pick.
        click(s, R.id.selected_condition_add);
        return next(s, SelectFilterConditionActivity.class);
    }

    /** Taps the action, then waits for the refusal's toast. */
    private static void refused(Runnable tap, String toast) {
        // Robolectric's recorded toasts are cleared before the tap, so the wait that follows looks
        // at toasts from this tap on.
        ShadowToast.reset();
        tap.run();
        waitToast(toast);
    }

    /** Opens an age picker of the baby age dialog and taps the entry with this text. */
    private static void pickAge(Dialog age, int field, String text) {
        click(age, field);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker dialog lists the age entries in a list with this id.
        ListView lv = picker.findViewById(R.id.select_bank_card_listview);
        int i = position(lv, text);
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        // The picked entry's text must land in the tapped field of the age dialog.
        assertEquals(text, ((TextView) age.findViewById(field)).getText().toString());
    }

    private static int position(ListView lv, String text) {
        // Positions run over the whole adapter, which for a `ListView` with headers or footers
        // counts them too, so data rows lie between the header and footer counts.
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            // Building each view with no recycled view reads rows that are not on screen.
            String row = screenText(lv.getAdapter().getView(i, null, lv));
            if (row.contains(text)) {
                return i;
            }
        }
        // A missing row fails with the list of row texts to show what was there.
        throw new AssertionError(text + " not in " + rows(lv));
    }

    /** Ticks the check box of the row showing this text. */
    private static void tick(ListView lv, String text, int checkBox) {
        // The check box belongs to a view built just for this position, not to a row on screen.
        CheckBox box = lv.getAdapter().getView(position(lv, text), null, lv).findViewById(checkBox);
        box.performClick();
        assertTrue(box.isChecked());
    }

    /** The member names of a group's member list, in order. */
    private static List<String> names(ListView lv) {
        List<String> out = new ArrayList<>();
        // Only data rows are read; headers and footers are skipped by the same bounds as
        // `position`.
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            out.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.member_name)).getText().toString());
        }
        return out;
    }

    private static String footer(ListView lv) {
        // The list's last adapter position holds its footer, whose text is trimmed.
        return screenText(lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).trim();
    }

    /** The shown row holding this text, or null. */
    private static View shownRow(ListView lv, String text) {
        // Only rows currently attached to the list are looked at, which is how a recycled row
        // shows what was drawn into it.
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (screenText(lv.getChildAt(i)).contains(text)) {
                return lv.getChildAt(i);
            }
        }
        return null;
    }

    /** The shown row of the member with this name. */
    private static View rowOf(ListView lv, String name) {
        View[] row = new View[1];
        // Scrolling to the member's position brings its row on screen, which a swipe needs for
        // real geometry.
        lv.setSelection(position(lv, name));
        waitUntil(() -> {
            for (int i = 0; i < lv.getChildCount(); i++) {
                TextView t = lv.getChildAt(i).findViewById(R.id.member_name);
                // An exact name match keeps a row for a different member whose name contains this
                // one from being picked.
                if (t != null && t.getText().toString().equals(name)) {
                    row[0] = lv.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return row[0];
    }

    /** Scrolls a group's member list to its end and taps the "加载更多" footer. */
    private static void loadMore(MemberGroupManageActivity m) {
        ListView lv = listOf(m, R.id.list);
        // Scrolls to the last data row; the wait then lasts until the footer is the last visible
        // item.
        lv.setSelection(lv.getCount() - 1 - lv.getFooterViewsCount());
        waitUntil(() -> lv.getLastVisiblePosition() == lv.getCount() - 1);
        // With the list at its end, the last attached child is the footer.
        View footer = lv.getChildAt(lv.getChildCount() - 1);
        assertEquals("加载更多", screenText(footer).trim());
        footer.performClick();
    }

    /** A finger drawn leftwards across a row of the group's member list. */
    private static void swipeLeft(ListView lv, View row) {
        long t = SystemClock.uptimeMillis();
        // The gesture starts 10 pixels inside the right edge, halfway down the row.
        float y = row.getTop() + row.getHeight() / 2f, x = lv.getWidth() - 10;
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 30 pixels each, 10 ms apart, drag the finger 300 pixels left.
        for (int i = 1; i <= 10; i++) {
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 30, y, 0));
        }
        // The finger lifts at 200 ms, at the same 300-pixel offset as the last move.
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x - 300, y, 0));
    }

    /**
     * Builds a NORMAL group holding one member, code 13612340001, with relation id cd + "-1".
     */
    private static JSONObject normalGroup(String cd, String name, String created) {
        JSONObject g = new JSONObject(true);
        g.put("member_group_cd", cd);
        g.put("member_group_name", name);
        g.put("group_type", "NORMAL");
        g.put("guide_account", "guide01");
        g.put("ssk_id", "S001");
        g.put("create_time", created);
        JSONArray members = new JSONArray();
        members.add(rel(cd + "-1", "13612340001"));
        g.put("members", members);
        return g;
    }
}
