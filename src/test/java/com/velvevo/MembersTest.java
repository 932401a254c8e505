/*
 * Robolectric tests of the members tab, run against a test server whose store the tests read and
 * change directly. They cover the tile counts and search, the member list's paging and filters, a
 * member's profile with its tags and remark, and SMS to one member or to a group. Each test starts
 * from login(), taps views to move between screens and picks up each started activity with next().
 * Screen state is checked through waitUntil polls because replies arrive after the taps. Store
 * changes made before login, such as added members or the SMS agreement flag, are in place for the
 * app's first reads.
 */
package com.velvevo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvevo.bean.member.MemberBean;
import com.velvevo.bean.member.MemberDetailBean;
import com.velvevo.ui.MainActivity;
import com.velvevo.ui.home.EditSaleNoteActivity;
import com.velvevo.ui.left.MessageRecordActivity;
import com.velvevo.ui.left.SaleDetailActivity;
import com.velvevo.ui.member.MemberGroupActivity;
import com.velvevo.ui.member.MemberGroupManageActivity;
import com.velvevo.ui.member.MemberSendCouponsActivity;
import com.velvevo.ui.member.MessageActivity;
import com.velvevo.ui.member.MyMemberActivity;
import com.velvevo.ui.member.MySelfInforRecordActivity;
import com.velvevo.ui.member.RemarkDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MembersTest extends AppTestBase {

    @Test
    public void membersTabTilesAndSearchOpenTheirScreens() {
        MainActivity main = login();
        GridView grid = membersTab(main);
        String tiles = screenText(grid);
        // startsWith pins the seven tiles in order, each label followed by its count; the group
        // and coupon counts have no 人 suffix. Any text after the last tile is not checked.
        assertTrue(tiles, tiles.startsWith("全部会员\n9人\n新会员\n3人\n孕期会员\n2人\n7天内消费\n5人\nVIP会员\n3人\n自定义分组\n5\n发送优惠券\n3\n"));

        tile(grid, "新会员");
        MyMemberActivity list = next(main, MyMemberActivity.class);
        // The list screen takes its title from the tapped tile's label.
        assertEquals("新会员", text(list, R.id.my_member_title));
        // The adapter fills only after the reply arrives, so the size is polled before the names
        // are compared.
        waitUntil(() -> names(list).size() == 3);
        assertEquals(Arrays.asList("孙丽", "吴芳", "冯雪"), names(list));

        tile(grid, "自定义分组");
        next(main, MemberGroupActivity.class);
        tile(grid, "发送优惠券");
        // The coupon tile opens the coupon screen with flag "contact_member".
        assertEquals("contact_member", next(main, MemberSendCouponsActivity.class).getIntent().getStringExtra("flag"));

        type(main, R.id.select_member_searchedit, "刘");
        click(main, R.id.select_member_searchto);
        MyMemberActivity found = next(main, MyMemberActivity.class);
        // The search box is emptied once the search has opened its list.
        assertEquals("", text(main, R.id.select_member_searchedit));
        // A search result list is titled 我的会员 rather than with the search text.
        assertEquals("我的会员", text(found, R.id.my_member_title));
        waitUntil(() -> names(found).size() == 1);
        assertEquals("刘洋", names(found).get(0));
    }

    @Test
    public void memberListPagesAndItsFiltersReloadFromTheFirstPage() throws Exception {
        // Six copies of an existing member, with codes 13612349901 to 13612349906, are added to
        // the nine already seeded, so the list holds 15: a first page of 10 and a second page of
        // 5.
        for (int i = 1; i <= 6; i++) {
            addMember("1361234990" + i, "新客" + i);
        }
        MainActivity main = login();
        GridView grid = membersTab(main);
        tile(grid, "全部会员");
        MyMemberActivity list = next(main, MyMemberActivity.class);
        waitUntil(() -> names(list).size() == 10);
        pull(list);
        waitUntil(() -> names(list).size() == 15);

        // The drawer (last tab): sex 女. 13 women, reloaded from page 1, and the next pull brings page 2.
        tab(list, 6);
        // The first slide opens the drawer; the one after the OK tap closes it again.
        slide(list);
        ListView groups = list.findViewById(R.id.pop_right_listview);
        waitUntil(() -> groups.getChildCount() > 0);
        GridView sex = groups.getChildAt(0).findViewById(R.id.gridview);
        assertEquals("性别", ((TextView) groups.getChildAt(0).findViewById(R.id.pop_right_text)).getText().toString());
        // Row position 1 of the sex grid is 女.
        sex.performItemClick(sex.getChildAt(1), 1, 1);
        click(list, R.id.pop_right_ok);
        slide(list);
        // A size of 10 also held before the filter, so the check that 刘洋 is gone is what shows the
        // list was reloaded.
        waitUntil(() -> names(list).size() == 10 && !names(list).contains("刘洋"));
        pull(list);
        // 13 women gives a first page of 10 and a second page of 3.
        waitUntil(() -> names(list).size() == 13);
        assertFalse(names(list).contains("王刚"));

        // A drop-down group (消费时间: 7天内) narrows the same list.
        ListView time = tab(list, 2);
        assertEquals("7天内", ((TextView) time.getChildAt(0)).getText().toString());
        time.performItemClick(time.getChildAt(0), 0, 0);
        click((View) time.getParent(), R.id.ok);
        // The time filter applies on top of the sex filter that is still set, which leaves four
        // rows.
        waitUntil(() -> names(list).size() == 4);
        assertEquals(Arrays.asList("李娜", "陈静", "吴芳", "冯雪"), names(list));

        // Resetting that group brings the women back.
        time = tab(list, 2);
        // Reset clears the time group, and OK reloads page 1 of the women with the sex filter
        // still set.
        click((View) time.getParent(), R.id.reset);
        click((View) time.getParent(), R.id.ok);
        waitUntil(() -> names(list).size() == 10);
    }

    @Test
    public void profileShowsTheMemberAndOpensItsSalesAndSaleNote() {
        MySelfInforRecordActivity p = profile(login(), "李娜");
        // The phone number is member_cd with its middle four digits masked.
        assertEquals("136****0001", text(p, R.id.myself_infor_phone_number));
        assertEquals("358.00", text(p, R.id.myself_infor_thismonth_consumption));
        assertEquals("2357.00", text(p, R.id.myself_infor_total_consumption));
        assertEquals("3", text(p, R.id.myself_infor_sale_count));
        assertEquals("1280", text(p, R.id.myself_infor_personal_scores));
        assertEquals("偏爱进口奶粉，周末到店", text(p, R.id.myself_infor_remark));
        // The month row shows the date of the latest sale and, on the next line, its amount.
        assertEquals("2026-12-11", text(p, R.id.my_self_infor_month_time));
        assertEquals("358.00", text(p, R.id.my_self_infor_month_money));
        assertEquals(Arrays.asList("VIP", "奶粉"), tags(p));
        waitUntil(() -> screenText(p).contains("爱他美卓萃幼儿配方奶粉3段\n预计购买：\n2026-12-14")); // this week's needs come in their own reply
        String shown = screenText(p);
        assertTrue(shown, shown.contains("小宝\n2025-03-15") && shown.contains("爱他美卓萃幼儿配方奶粉3段\n预计购买：\n2026-12-14"));
        // The bottom edit bar must be showing once the profile's own reply has been handled.
        assertTrue(p.findViewById(R.id.edit_bottom).isShown());

        click(p, R.id.last_sale_rl);
        Intent sale = next(p, SaleDetailActivity.class).getIntent();
        // The latest sale's date 2026-12-11 reaches the sales screen split into three string
        // extras, together with the member code and flag "member".
        assertEquals(Arrays.asList("2026", "12", "11", "13612340001", "member"), Arrays.asList(sale.getStringExtra("year"),
                sale.getStringExtra("month"), sale.getStringExtra("day"), sale.getStringExtra("member_cd"), sale.getStringExtra("flag")));
        click(p, R.id.all_sale_rl);
        assertEquals("13612340001", next(p, SaleDetailActivity.class).getIntent().getStringExtra("member_cd"));
        click(p, R.id.member_detail_edit_sale_note_img);
        Intent note = next(p, EditSaleNoteActivity.class).getIntent();
        // The sale-note screen gets the whole detail bean as a Serializable extra, not just the
        // code.
        assertEquals("13612340001", ((MemberDetailBean) note.getSerializableExtra("member_bean")).getMember_cd());
    }

    @Test
    public void tagRulesAndTagsKeptByTheServer() {
        MySelfInforRecordActivity p = profile(login(), "李娜");
        click(p, R.id.myself_infor_add_memberLabele_img);
        Dialog d = ShadowDialog.getLatestDialog();
        // A blank name is refused and the dialog stays open.
        assertTrue(addTag(d, "  ").isShowing());
        waitToast("标签名不能为空");
        // A name the member already has is refused in the same way.
        assertTrue(addTag(d, "VIP").isShowing());
        waitToast("标签名不能重复");
        // The spaces around the name are trimmed; the dialog closes and the server stores 宝妈.
        assertFalse(addTag(d, " 宝妈 ").isShowing());
        waitUntil(() -> memberRow("13612340001").getJSONArray("tags").contains("宝妈"));
        // The new tag is appended after the existing ones.
        assertEquals(Arrays.asList("VIP", "奶粉", "宝妈"), tags(p));

        // Row 0 is VIP, the first tag.
        longPress(p.findViewById(R.id.myself_infor_lable_recyclerView), 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog's message is the tag name in quotes.
        assertEquals("“VIP”", ((TextView) confirm.findViewById(R.id.custom_dialog_message)).getText().toString());
        assertTrue(confirm.findViewById(R.id.custom_dialog_positive).performClick());
        waitUntil(() -> !memberRow("13612340001").getJSONArray("tags").contains("VIP"));
        assertEquals(Arrays.asList("奶粉", "宝妈"), tags(p));

        // The next read shows them.
        MySelfInforRecordActivity again = profile(login(), "李娜");
        // A fresh login and profile read the tags back from the server.
        assertEquals(Arrays.asList("奶粉", "宝妈"), tags(again));
    }

    @Test
    public void remarkIsEditedAndKept() {
        MySelfInforRecordActivity p = profile(login(), "李娜");
        click(p, R.id.myself_infor_add_remark_img);
        RemarkDetailActivity r = next(p, RemarkDetailActivity.class);
        assertEquals("偏爱进口奶粉，周末到店", text(r, R.id.remark_detail_edit));
        type(r, R.id.remark_detail_edit, " 只买卓萃3段 ");
        click(r, R.id.remark_detail_save);
        waitUntil(r::isFinishing);
        // Robolectric does not deliver activity results by itself, so the remark screen's result
        // code and intent are passed to the profile by hand.
        shadowOf(p).receiveResult(r.getIntent(), shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
        assertEquals("只买卓萃3段", text(p, R.id.myself_infor_remark));
        assertEquals("只买卓萃3段", memberRow("13612340001").getString("cmt"));
        // A new profile read shows the remark kept by the server.
        assertEquals("只买卓萃3段", text(profile(login(), "李娜"), R.id.myself_infor_remark));
    }

    @Test
    public void smsToOneMemberIsSentAndLogged() {
        MainActivity main = login();
        MySelfInforRecordActivity p = profile(main, "陈静");
        click(p, R.id.my_self_infor_send_sms);
        MessageActivity m = next(p, MessageActivity.class);
        type(m, R.id.message_edit, "周六会员日，纸尿裤满200减20");
        click(m, R.id.message_send);
        waitToast("发送成功");
        // A successful send closes the SMS screen.
        assertTrue(m.isFinishing());
        // The newest sms_log entry is the one this send wrote.
        JSONObject sms = (JSONObject) server.store.list("sms_log").get(server.store.list("sms_log").size() - 1);
        assertEquals(Arrays.asList("13612340002", "周六会员日，纸尿裤满200减20"), Arrays.asList(sms.getString("member_cd"), sms.getString("content")));

        click(main, R.id.left_menu_message_record);
        MessageRecordActivity log = next(main, MessageRecordActivity.class);
        // The message record screen, opened from the left menu, lists the logged text.
        waitUntil(() -> screenText(log).contains("周六会员日，纸尿裤满200减20"));
    }

    @Test
    public void smsPartsFollowTheTextAndAnEmptyTextIsRefused() {
        MessageActivity m = smsScreen(login());
        type(m, R.id.message_edit, repeat(60));
        // 60 characters fit in one SMS, 61 need two and 121 need three, so each part holds 60
        // characters.
        assertEquals("本消息将分为1条短信发送", text(m, R.id.message_text_count));
        type(m, R.id.message_edit, repeat(61));
        assertEquals("本消息将分为2条短信发送", text(m, R.id.message_text_count));
        type(m, R.id.message_edit, repeat(121));
        assertEquals("本消息将分为3条短信发送", text(m, R.id.message_text_count));
        int logged = server.store.list("sms_log").size();
        // Text made only of spaces is refused as empty.
        type(m, R.id.message_edit, "   ");
        click(m, R.id.message_send);
        waitToast("请输入短信内容");
        assertFalse(m.isFinishing());
        // The refused send writes nothing to sms_log.
        assertEquals(logged, server.store.list("sms_log").size());
    }

    @Test
    public void smsNeedsTheSignedProtocol() {
        // Setting the store's sms_protocol to "0" withdraws the agreement before login.
        server.store.root.getJSONObject("store").put("sms_protocol", "0");
        MySelfInforRecordActivity p = profile(login(), "陈静");
        click(p, R.id.my_self_infor_send_sms);
        waitToast("门店尚未签署短信协议，暂不能发送短信");
        // The refusal keeps the profile from starting the SMS screen.
        assertNull(shadowOf(p).getNextStartedActivity());
    }

    @Test
    public void smsToAGroupReachesItsMembers() {
        MainActivity main = login();
        MemberGroupManageActivity g = groupPage(main, "VIP妈妈");
        click(g, R.id.member_group_manager_send_msm);
        MessageActivity m = next(g, MessageActivity.class);
        type(m, R.id.message_edit, "VIP专享：奶粉第二罐半价");
        click(m, R.id.message_send);
        waitToast("发送成功");
        // Only rows that carry this text and group code GRP001 are kept, so log entries written by
        // earlier sends are ignored.
        List<String> to = server.store.list("sms_log").stream().map(o -> (JSONObject) o)
                .filter(s -> "VIP专享：奶粉第二罐半价".equals(s.getString("content")) && "GRP001".equals(s.getString("member_group_cd")))
                .map(s -> s.getString("member_cd")).collect(Collectors.toList());
        // One entry per group member, in the order the server wrote them.
        assertEquals(Arrays.asList("13612340001", "13612340008", "13612340012"), to);
    }

    // ---- steps shared with CouponsTest ----

    static GridView membersTab(MainActivity main) {
        // The grid is built after the tab is selected, so it is looked up again on every poll.
        click(main, R.id.tab_radio3);
        // A one-element array lets the lambda hand out the view it found.
        GridView[] grid = new GridView[1];
        waitUntil(() -> (grid[0] = main.findViewById(R.id.contact_gridview)) != null && grid[0].getChildCount() >= 7);
        return grid[0];
    }

    /** Taps the members tab's tile with this label. */
    static void tile(GridView grid, String label) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((TextView) grid.getChildAt(i).findViewById(R.id.contact_grid_label)).getText().toString().equals(label)) {
                // Tapping through performItemClick runs the grid's item listener with the tile's
                // real position and id.
                grid.performItemClick(grid.getChildAt(i), i, grid.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError("no tile " + label);
    }

    /** Waits for a row of the list that shows this text, scrolling down to it, and taps it. */
    static void clickRow(ListView list, String shown) {
        View[] row = new View[1];
        waitUntil(() -> {
            // While the last row is still off screen, each poll scrolls down one row, so a row
            // further down is reached over several polls.
            if (list.getChildCount() > 0 && list.getLastVisiblePosition() < list.getCount() - 1) {
                list.setSelection(list.getFirstVisiblePosition() + 1);
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                // The trailing newline makes the text match a whole shown line, not just the start
                // of a longer one.
                if (screenText(list.getChildAt(i)).contains(shown + "\n")) {
                    row[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        // The position comes from the row view itself, because the list may have scrolled since
        // the row was found.
        int position = list.getPositionForView(row[0]);
        list.performItemClick(row[0], position, list.getItemIdAtPosition(position));
    }

    /** A member's profile, opened from the member list of the members tab. */
    static MySelfInforRecordActivity profile(MainActivity main, String name) {
        tile(membersTab(main), "全部会员");
        MyMemberActivity list = next(main, MyMemberActivity.class);
        waitUntil(() -> list.findViewById(R.id.member_contact_listview) != null); // attached when the filters arrive
        clickRow(listOf(list, R.id.member_contact_listview), name);
        // The log count is taken before the profile opens, so the wait below needs a new entry
        // written by this profile.
        int checked = ShadowLog.getLogsForTag("检查我的会员的返回结果").size();
        MySelfInforRecordActivity p = next(list, MySelfInforRecordActivity.class);
        // The name, scores and two-decimal totals are all polled because each comes from its own
        // reply. The baby list and the bottom bar are polled for the same reason.
        waitUntil(() -> text(p, R.id.myself_infor_guide_name).equals(name) && !text(p, R.id.myself_infor_personal_scores).isEmpty()
                // the layout shows "0" until the totals arrive, with two decimals
                && text(p, R.id.myself_infor_thismonth_consumption).contains(".") && text(p, R.id.myself_infor_total_consumption).contains(".")
                && ((RecyclerView) p.findViewById(R.id.my_self_babyinfor_recycleview)).getChildCount() > 0 && p.findViewById(R.id.edit_bottom).isShown()
                // the bottom bar is shown by the layout already: its own reply ("my member") must have been handled
                && ShadowLog.getLogsForTag("检查我的会员的返回结果").size() > checked);
        return p;
    }

    /** A group's page, opened from the groups of the members tab. */
    static MemberGroupManageActivity groupPage(MainActivity main, String group) {
        tile(membersTab(main), "自定义分组");
        MemberGroupActivity groups = next(main, MemberGroupActivity.class);
        // The group's row is found by its shown name, scrolling if needed.
        clickRow(listOf(groups, R.id.member_group_listview), group);
        return next(groups, MemberGroupManageActivity.class);
    }

    static JSONObject memberRow(String cd) {
        // Reads the member's row straight from the server store by member_cd.
        return server.store.find("members", "member_cd", cd);
    }

    // ---- steps of this class ----

    private static void pull(MyMemberActivity list) {
        // The pull-up is what asks the list for its next page.
        pullUp(list.findViewById(R.id.member_contact_listview));
    }

    /** The names the member list holds, page after page. */
    private static List<String> names(MyMemberActivity list) {
        List<String> names = new ArrayList<>();
        ListView shown = listOf(list, R.id.member_contact_listview);
        if (shown == null) { // attached when the filters arrive
            return names;
        }
        // The list has header or footer views, so its adapter is a HeaderViewListAdapter. Reading
        // the wrapped adapter counts every loaded member, not only the rows on screen.
        HeaderViewListAdapter a = (HeaderViewListAdapter) shown.getAdapter();
        for (int i = 0; i < a.getWrappedAdapter().getCount(); i++) {
            names.add(((MemberBean) a.getWrappedAdapter().getItem(i)).getMember_name());
        }
        return names;
    }

    /** Taps a tab of the filter bar (0, 2, 4: drop-downs; 6: the drawer) and returns the drop-down's option list. */
    private static ListView tab(MyMemberActivity list, int index) {
        // The tab bar is the first child of the drop-down menu view.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) list.findViewById(R.id.dropDownMenu)).getChildAt(0);
        // The bar is only complete once it has all seven children.
        waitUntil(() -> tabs.getChildCount() == 7);
        assertTrue(tabs.getChildAt(index).performClick());
        ListView[] shown = new ListView[1];
        // Tab 6 opens the drawer rather than an option list, so for that index the wait passes at
        // once and null is returned.
        waitUntil(() -> index == 6 || (shown[0] = shownOptions(list.getWindow().getDecorView())) != null && shown[0].getChildCount() > 0);
        return shown[0];
    }

    /** Runs the frames of the drawer's slide, which Robolectric does not draw. */
    private static void slide(MyMemberActivity list) {
        DrawerLayout drawer = list.findViewById(R.id.pop_draw_layout);
        // The target is the opposite of the activity's static open flag at the time of the call.
        boolean open = !MyMemberActivity.popRightIsOpen;
        waitUntil(() -> {
            // Each poll moves the main looper 16 ms ahead and steps the drawer's scroller, until
            // the flag reaches the target.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
            return MyMemberActivity.popRightIsOpen == open;
        });
    }

    private static ListView shownOptions(View v) {
        // Searches depth first from the window's decor view for the visible option list, since the
        // drop-down shows it inside its own view tree.
        if (v.getId() == R.id.pop_view_list && v.isShown()) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = shownOptions(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void addMember(String cd, String name) {
        // The JSON round trip copies member 13612340005, so the edits below do not touch that
        // seeded row.
        JSONObject m = JSON.parseObject(memberRow("13612340005").toJSONString());
        m.put("member_cd", cd);
        m.put("member_name", name);
        // The open_id is derived from the code, so each added member gets a distinct one.
        m.put("open_id", "wx_" + cd);
        m.put("join_date", "2025-06-01");
        // The copy starts with an empty tag list.
        m.put("tags", new JSONArray());
        server.store.list("members").add(m);
    }

    private static List<String> tags(MySelfInforRecordActivity p) {
        RecyclerView r = p.findViewById(R.id.myself_infor_lable_recyclerView);
        // Rows are read only after the recycler view has laid out every item, so none are missed.
        waitUntil(() -> r.getChildCount() == r.getAdapter().getItemCount());
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < r.getChildCount(); i++) {
            tags.add(((TextView) r.getChildAt(i).findViewById(R.id.lable_item_text)).getText().toString());
        }
        return tags;
    }

    /**
     * Returns the same dialog, so the caller can check whether the tap left it open.
     */
    private static Dialog addTag(Dialog d, String name) {
        ((TextView) d.findViewById(R.id.member_lable_dialog_name)).setText(name);
        assertTrue(d.findViewById(R.id.member_lable_dialog_ok).performClick());
        return d;
    }

    /** Holds a finger on the n-th row of the recycler view until the long press fires. */
    private static void longPress(RecyclerView r, int n) {
        View row = r.getChildAt(n);
        long now = SystemClock.uptimeMillis();
        // The press lands at the row's centre. No ACTION_UP follows, so the press is held.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, 0);
        r.dispatchTouchEvent(down);
        // The clock is advanced past the tap and long-press timeouts plus 100 ms, enough for the
        // long press to fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout() + 100));
        // The wait ends only when the confirm dialog with its positive button exists.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive) != null);
    }

    private static MessageActivity smsScreen(MainActivity main) {
        // Opens the SMS screen from the profile of 陈静, a member seeded in the store.
        MySelfInforRecordActivity p = profile(main, "陈静");
        click(p, R.id.my_self_infor_send_sms);
        return next(p, MessageActivity.class);
    }

    /**
     * Builds n copies of one character, used to hit the SMS length limits exactly.
     */
    private static String repeat(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append('好');
        }
        return b.toString();
    }

    private static void click(View parent, int id) {
        // performClick returns true only if a click listener ran, so a view without a listener
        // fails the test.
        assertTrue(parent.findViewById(id).performClick());
    }
}
