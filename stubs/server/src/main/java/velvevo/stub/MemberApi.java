// Part of the stand-in for the app's backend server (scm-neo-rpc): see StubServer.
package velvevo.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** Stand-in server endpoints of the member area: members, tags, groups, SMS and coupons sent to members. */
public class MemberApi {
    static final String[] CONDITIONS = {"period", "period_val", "item_cd", "brand_cd", "category_cd", "item_class",
            "total_amount_start", "total_amount_end", "count_order_start", "count_order_end", "child_sex", "child_age_start", "child_age_end"};

    static void register(Map<String, Endpoint> routes) {
        routes.put("find-my-member-count.do", MemberApi::memberCount);
        routes.put("find-my-member-options.do", MemberApi::options);
        routes.put("find-my-member-list.do", MemberApi::myMemberList);
        routes.put("find-member-list-by-sskid-and-member-name.do", MemberApi::memberList);
        routes.put("check-my-member.do", r -> one("my_member", mine(r, member(r)) ? "1" : "0"));
        routes.put("find-member-detail.do", MemberApi::memberDetail);
        routes.put("find-member-children.do", r -> member(r).getJSONArray("children"));
        routes.put("find-weekly-member-requirement-for-member.do", MemberApi::weeklyRequirement);
        routes.put("find-curr-month-member-consumption-total.do", r -> totals(sales(r, member(r)).filter(s -> thisMonth(r, day(s)))));
        routes.put("find-member-consumption-total.do", r -> totals(sales(r, member(r))));
        routes.put("find-member-points.do", r -> one("points", member(r).getString("points")));
        routes.put("add-member-tag.do", r -> tag(r, true));
        routes.put("delete-member-tag.do", r -> tag(r, false));
        routes.put("edit-member-cmt.do", MemberApi::editCmt);
        routes.put("check-sms-protocol-status.do", MemberApi::smsAllowed);
        routes.put("send-sms-to-member.do", r -> sms(r, members(r, r.str("member_cd")).stream(), ""));
        routes.put("send-sms-to-member-group.do", MemberApi::smsToGroups);
        routes.put("findMemberByOpenId.do", MemberApi::byOpenId);
        routes.put("find-member-group-list.do", MemberApi::groupList);
        routes.put("find-member-group-detail-list.do", MemberApi::groupDetailList);
        routes.put("add-member-group.do", MemberApi::addGroup);
        routes.put("add-member-group-detail.do", MemberApi::addGroupDetail);
        routes.put("delete-member-group-detail.do", MemberApi::deleteGroupDetail);
        routes.put("delete-member-group.do", r -> result(r.store.list("groups").remove(group(r, r.str("member_group_cd")))));
        routes.put("find-member-group.do", MemberApi::groupConditions);
        routes.put("edit-smart-member-group.do", MemberApi::editSmartGroup);
        routes.put("find-cat-2-for-item.do", MemberApi::categories2);
        routes.put("find-all-available-coupon-list.do", r -> couponList(r, true));
        routes.put("find-all-expired-coupon-list.do", r -> couponList(r, false));
        routes.put("find-coupon-detail.do", MemberApi::couponDetail);
        routes.put("dispatch-coupon-to-members.do", r -> dispatch(r, members(r, r.str("members")), false));
        routes.put("dispatch-coupon-to-member-group.do", r -> dispatch(r, groupsMembers(r, r.str("member_group_cd")), true));
    }

    // ---- shared helpers (LeftApi uses them too) ----

    static Stream<JSONObject> rows(Request r, String key) {
        return r.store.list(key).stream().map(o -> (JSONObject) o);
    }

    static JSONObject one(String key, Object value) {
        JSONObject o = new JSONObject(true);
        o.put(key, value);
        return o;
    }

    static JSONObject result(boolean ok) {
        return one("result", ok ? "1" : "0");
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static List<String> codes(String commaList) {
        return Arrays.stream(commaList == null ? new String[0] : commaList.split(","))
                .map(String::trim).filter(s -> !s.isEmpty()).distinct().collect(Collectors.toList());
    }

    /** The `pageNumber` paging of the app: 10 rows a page. */
    static <T> List<T> pageNumber(Request r, List<T> rows) {
        return r.page(rows, "pageNumber", null, 10);
    }

    /** The `page_number` + `page_size` paging of the app. */
    static <T> List<T> pageSize(Request r, List<T> rows) {
        return r.page(rows, "page_number", "page_size", 10);
    }

    static LocalDate day(String text) {
        return blank(text) || text.length() < 10 ? null : LocalDate.parse(text.substring(0, 10));
    }

    static LocalDate day(JSONObject sale) {
        return day(sale.getString("trade_time"));
    }

    static String now(Request r) {
        return r.store.today() + " " + LocalTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_TIME);
    }

    static boolean thisMonth(Request r, LocalDate d) {
        LocalDate t = r.store.today();
        return d != null && d.getYear() == t.getYear() && d.getMonth() == t.getMonth();
    }

    /** Whether date d matches the yyyy/mm/dd keys of the request (each one blank = any). */
    static boolean onDate(Request r, LocalDate d) {
        return d != null && (blank(r.str("yyyy")) || r.num("yyyy", 0) == d.getYear())
                && (blank(r.str("mm")) || r.num("mm", 0) == d.getMonthValue())
                && (blank(r.str("dd")) || r.num("dd", 0) == d.getDayOfMonth());
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static String account(Request r) {
        return r.guide.getString("account");
    }

    static Stream<JSONObject> storeMembers(Request r) {
        return rows(r, "members").filter(m -> r.guide.getString("ssk_id").equals(m.getString("ssk_id")));
    }

    static JSONObject member(Request r, String cd) {
        return storeMembers(r).filter(m -> m.getString("member_cd").equals(cd)).findFirst().orElse(null);
    }

    static JSONObject member(Request r) {
        JSONObject m = member(r, r.str("member_cd"));
        if (m == null) {
            throw new Refused("NO_MEMBER", "会员不存在");
        }
        return m;
    }

    /** The store members named in a comma list (unknown codes are left out). */
    static List<JSONObject> members(Request r, String commaList) {
        return codes(commaList).stream().map(cd -> member(r, cd)).filter(m -> m != null).collect(Collectors.toList());
    }

    static boolean mine(Request r, JSONObject m) {
        return account(r).equals(m.getString("guide_account"));
    }

    /** A member's sales, newest first. */
    static Stream<JSONObject> sales(Request r, JSONObject m) {
        return rows(r, "sales").filter(s -> m.getString("member_cd").equals(s.getString("member_cd")))
                .sorted(Comparator.comparing((JSONObject s) -> s.getString("trade_time")).reversed());
    }

    static double amount(JSONObject sale) {
        return sale.getJSONArray("items").stream().mapToDouble(o -> ((JSONObject) o).getDoubleValue("qty") * ((JSONObject) o).getDoubleValue("unit_price")).sum();
    }

    static double total(Stream<JSONObject> sales) {
        return Math.round(sales.mapToDouble(MemberApi::amount).sum() * 100) / 100.0;
    }

    static JSONObject totals(Stream<JSONObject> sales) {
        List<JSONObject> l = sales.collect(Collectors.toList());
        JSONObject o = one("total_amount", total(l.stream()));
        o.put("sales_count", String.valueOf(l.size()));
        return o;
    }

    /** Days since the member's last sale, or null when the member never bought. */
    static Long daysSinceSale(Request r, JSONObject m) {
        return sales(r, m).findFirst().map(s -> ChronoUnit.DAYS.between(day(s), r.store.today())).orElse(null);
    }

    /** A member who joined within the last 30 days. */
    static boolean isNew(Request r, JSONObject m) {
        LocalDate d = day(m.getString("join_date"));
        return d != null && !d.isAfter(r.store.today()) && d.isAfter(r.store.today().minusDays(30));
    }

    static List<String> tags(JSONObject m) {
        return m.getJSONArray("tags").toJavaList(String.class);
    }

    /** A child's age in whole years, -1 while unborn. */
    static int age(Request r, JSONObject child) {
        return "1".equals(child.getString("inutero")) ? -1 : Period.between(day(child.getString("birthday")), r.store.today()).getYears();
    }

    static Stream<JSONObject> children(JSONObject m) {
        return m.getJSONArray("children").stream().map(o -> (JSONObject) o);
    }

    /** A member as the list screens read it (MemberBean, MemberGroupManageBean). */
    static JSONObject brief(Request r, JSONObject m) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"member_id", "member_cd", "member_name", "nickname", "member_sex", "tags"}) {
            o.put(k, m.get(k));
        }
        o.put("isNewMember", isNew(r, m) ? "1" : "0");
        o.put("buddy", m.getString("open_id"));
        o.put("avatarURLPath", r.store.url(m.getString("avatar_url_path")));
        o.put("avatar_url_path", r.store.url(m.getString("avatar_url_path")));
        JSONObject last = sales(r, m).findFirst().orElse(null);
        o.put("last_sale_time", last == null ? "-" : last.getString("trade_time").substring(0, 10));
        o.put("last_sale_amount", last == null ? "-" : money(amount(last)));
        return o;
    }

    static JSONArray briefs(Request r, List<JSONObject> members) {
        return members.stream().map(m -> brief(r, m)).collect(Collectors.toCollection(JSONArray::new));
    }

    // ---- members ----

    /** Whether x lies in "lo-hi" (lo inclusive, hi exclusive, hi may be left out). */
    static boolean inRange(double x, String range) {
        String[] p = range.split("-", -1);
        return x >= Double.parseDouble(p[0]) && (p.length < 2 || p[1].isEmpty() || x < Double.parseDouble(p[1]));
    }

    /** Whether member m meets option `id` of filter group `group` (find-my-member-options). */
    static boolean option(Request r, JSONObject m, String group, String id) {
        switch (group) {
            case "baby_age":
                return children(m).anyMatch(c -> id.equals("pregnant") ? age(r, c) < 0 : age(r, c) >= 0 && inRange(age(r, c), id));
            case "last_buy":
                Long days = daysSinceSale(r, m);
                return id.startsWith("not") ? days == null || days > Integer.parseInt(id.substring(3)) : days != null && days <= Integer.parseInt(id);
            case "spend":
                return inRange(total(sales(r, m)), id);
            case "order_count":
                return inRange(sales(r, m).count(), id);
            case "sex":
                return id.equals(m.getString("member_sex"));
            case "tag":
                return tags(m).contains(id);
            case "new":
                return id.equals(isNew(r, m) ? "1" : "0");
            default:
                return false;
        }
    }

    /** Whether m meets every group of `checked` ({group: "id1,id2"}: any id of a group, all groups). */
    static boolean meets(Request r, JSONObject m, Map<String, Object> checked) {
        return checked.entrySet().stream().allMatch(e -> codes(String.valueOf(e.getValue())).isEmpty()
                || codes(String.valueOf(e.getValue())).stream().anyMatch(id -> option(r, m, e.getKey(), id)));
    }

    static List<JSONObject> myMembers(Request r, Map<String, Object> checked, String keyword) {
        return storeMembers(r).filter(m -> mine(r, m) && meets(r, m, checked)
                && (blank(keyword) || Stream.of("member_name", "nickname", "member_cd").anyMatch(k -> m.getString(k).contains(keyword.trim()))))
                .collect(Collectors.toList());
    }

    static JSONObject screen(String id, String label, boolean multi, String... idLabels) {
        JSONObject g = new JSONObject(true);
        g.put("id", id);
        g.put("label", label);
        g.put("multi", multi);
        g.put("visible", true);
        JSONArray options = new JSONArray();
        for (int i = 0; i + 1 < idLabels.length; i += 2) {
            JSONObject o = new JSONObject(true);
            o.put("id", idLabels[i]);
            o.put("label", idLabels[i + 1]);
            o.put("checked", false);
            options.add(o);
        }
        g.put("options", options);
        return g;
    }

    static Object options(Request r) {
        JSONArray a = new JSONArray();
        a.add(screen("baby_age", "宝宝年龄", false, "pregnant", "孕期", "0-1", "0-1岁", "1-3", "1-3岁", "3-6", "3-6岁", "6-", "6岁以上"));
        a.add(screen("last_buy", "消费时间", false, "7", "7天内", "30", "30天内", "90", "90天内", "not90", "90天未消费"));
        a.add(screen("spend", "消费金额", false, "0-500", "500元以下", "500-2000", "500-2000元", "2000-5000", "2000-5000元", "5000-", "5000元以上"));
        JSONObject more = screen("more", "更多", false);
        JSONArray sub = new JSONArray();
        sub.add(screen("sex", "性别", false, "1", "男", "2", "女"));
        sub.add(screen("tag", "标签", true, storeMembers(r).flatMap(m -> tags(m).stream()).distinct().sorted()
                .flatMap(t -> Stream.of(t, t)).toArray(String[]::new)));
        sub.add(screen("order_count", "消费次数", false, "0-1", "未消费", "1-2", "1次", "2-6", "2-5次", "6-", "6次以上"));
        sub.add(screen("new", "会员类型", false, "1", "新会员", "0", "老会员"));
        more.put("sub", sub);
        a.add(more);
        return a;
    }

    static JSONObject tile(String label, int count, String group, String id) {
        JSONObject t = new JSONObject(true);
        t.put("label", label);
        t.put("count", String.valueOf(count));
        t.put("checked", group == null ? new JSONObject() : one(group, id));
        return t;
    }

    static Object memberCount(Request r) {
        JSONArray a = new JSONArray();
        String[][] tiles = {{"全部会员", null, null}, {"新会员", "new", "1"}, {"孕期会员", "baby_age", "pregnant"},
                {"7天内消费", "last_buy", "7"}, {"VIP会员", "tag", "VIP"}};
        for (String[] t : tiles) {
            a.add(tile(t[0], myMembers(r, t[1] == null ? new JSONObject() : one(t[1], t[2]), "").size(), t[1], t[2]));
        }
        a.add(tile("自定义分组", (int) myGroups(r).count(), null, null));
        a.add(tile("发送优惠券", (int) coupons(r, true).count(), null, null));
        return a;
    }

    static Object myMemberList(Request r) {
        String c = r.str("checked_options").trim();
        JSONObject checked = c.startsWith("{") ? JSON.parseObject(c) : new JSONObject();
        return briefs(r, pageSize(r, myMembers(r, checked, r.str("keyword"))));
    }

    static Object memberList(Request r) {
        String name = r.str("member_name").trim();
        return briefs(r, pageSize(r, storeMembers(r).filter(m -> name.isEmpty() || m.getString("member_name").contains(name)
                || m.getString("member_cd").contains(name)).collect(Collectors.toList())));
    }

    static Object memberDetail(Request r) {
        JSONObject m = member(r);
        JSONObject o = brief(r, m);
        o.put("phone", m.getString("member_cd"));
        o.put("cmt", m.getString("cmt"));
        o.put("points", m.getString("points"));
        return o;
    }

    /** The member's open sale notes planned for the coming seven days (as HomeApi's weekly notes). */
    static Object weeklyRequirement(Request r) {
        JSONObject m = member(r);
        LocalDate today = r.store.today();
        return rows(r, "sale_notes").filter(n -> m.getString("member_cd").equals(n.getString("member_cd")) && "0".equals(n.getString("status"))
                && day(n.getString("plan_sale_date_ymd")) != null && !day(n.getString("plan_sale_date_ymd")).isBefore(today)
                && day(n.getString("plan_sale_date_ymd")).isBefore(today.plusDays(7)))
                .sorted(Comparator.comparing((JSONObject n) -> n.getString("plan_sale_date_ymd")))
                .map(n -> HomeApi.noteRow(r, n, false)).collect(Collectors.toCollection(JSONArray::new));
    }

    static Object editCmt(Request r) {
        member(r).put("cmt", r.str("cmt").trim());
        return result(true);
    }

    static Object tag(Request r, boolean add) {
        JSONArray tags = member(r).getJSONArray("tags");
        String tag = r.str("tag").trim();
        if (!add) {
            return result(tags.remove(tag));
        }
        return result(!tag.isEmpty() && !tags.contains(tag) && tags.add(tag));
    }

    // ---- SMS ----

    static Object smsAllowed(Request r) {
        if (!"1".equals(r.store.root.getJSONObject("store").getString("sms_protocol"))) {
            throw new Refused("SMS_PROTOCOL_UNSIGNED", "门店尚未签署短信协议，暂不能发送短信");
        }
        return null;
    }

    /** Logs one SMS to each member into sms_log. */
    static Object sms(Request r, Stream<JSONObject> to, String groupCd) throws Exception {
        smsAllowed(r);
        String content = URLDecoder.decode(r.str("content"), "UTF-8").trim();
        if (content.isEmpty()) {
            throw new Refused("NO_CONTENT", "请输入短信内容");
        }
        List<JSONObject> members = to.collect(Collectors.toList());
        if (members.isEmpty()) {
            throw new Refused("NO_MEMBER", "没有可发送的会员");
        }
        for (JSONObject m : members) {
            JSONObject s = new JSONObject(true);
            s.put("sms_id", r.store.nextId("SMS"));
            s.put("guide_account", account(r));
            s.put("member_cd", m.getString("member_cd"));
            s.put("member_name", m.getString("member_name"));
            s.put("phone", m.getString("member_cd"));
            s.put("member_group_cd", groupCd);
            s.put("content", content);
            s.put("extent_url", r.str("extent_url"));
            s.put("send_time", now(r));
            r.store.list("sms_log").add(s);
        }
        return one("count", String.valueOf(members.size()));
    }

    static Object smsToGroups(Request r) throws Exception {
        return sms(r, groupsMembers(r, r.str("member_group_cd")).stream(), r.str("member_group_cd"));
    }

    static Object byOpenId(Request r) {
        JSONObject m = storeMembers(r).filter(x -> r.str("member_open_id").equals(x.getString("open_id"))).findFirst()
                .orElseThrow(() -> new Refused("NO_MEMBER", "会员不存在"));
        JSONObject o = new JSONObject(true);
        o.put("member_cd", m.getString("member_cd"));
        o.put("member_name", m.getString("member_name"));
        o.put("nickname", m.getString("nickname"));
        o.put("buddy", m.getString("open_id"));
        o.put("avatarURLPath", r.store.url(m.getString("avatar_url_path")));
        return o;
    }

    // ---- groups ----

    static Stream<JSONObject> myGroups(Request r) {
        return rows(r, "groups").filter(g -> account(r).equals(g.getString("guide_account")));
    }

    static JSONObject group(Request r, String cd) {
        return myGroups(r).filter(g -> g.getString("member_group_cd").equals(cd)).findFirst().orElse(null);
    }

    static boolean smart(JSONObject g) {
        return "SMART".equals(g.getString("group_type"));
    }

    /** Whether x lies in [lo, hi] (blank bounds are open). */
    static boolean between(double x, String lo, String hi) {
        return (blank(lo) || x >= Double.parseDouble(lo)) && (blank(hi) || x <= Double.parseDouble(hi));
    }

    /** Whether one sold item meets the goods/brand/category/attribute conditions of a smart group. */
    static boolean itemMeets(Request r, JSONObject g, JSONObject item) {
        String cd = item.getString("item_cd");
        JSONObject goods = r.store.find("goods", "item_cd", cd);
        return (blank(g.getString("item_cd")) || codes(g.getString("item_cd")).contains(cd))
                && (blank(g.getString("brand_cd")) || goods != null && codes(g.getString("brand_cd")).contains(goods.getString("brand_cd")))
                && (blank(g.getString("category_cd")) || goods != null && codes(g.getString("category_cd")).contains(goods.getString("cat_cd_2")))
                && (blank(g.getString("item_class")) || goods != null && codes(g.getString("item_class")).contains(goods.getString("item_attr")));
    }

    /** Whether member m meets the conditions of smart group g. */
    static boolean smartMeets(Request r, JSONObject g, JSONObject m) {
        List<JSONObject> sales = sales(r, m).collect(Collectors.toList());
        if (!between(total(sales.stream()), g.getString("total_amount_start"), g.getString("total_amount_end"))
                || !between(sales.size(), g.getString("count_order_start"), g.getString("count_order_end"))) {
            return false;
        }
        boolean byItem = Stream.of("item_cd", "brand_cd", "category_cd", "item_class").anyMatch(k -> !blank(g.getString(k)));
        List<JSONObject> hits = sales.stream().filter(s -> !byItem || s.getJSONArray("items").stream()
                .anyMatch(i -> itemMeets(r, g, (JSONObject) i))).collect(Collectors.toList());
        String period = g.getString("period");
        Predicate<JSONObject> recent = s -> !blank(g.getString("period_val"))
                && ChronoUnit.DAYS.between(day(s), r.store.today()) <= Integer.parseInt(g.getString("period_val").trim());
        if ("CONSUME".equals(period) ? hits.stream().noneMatch(recent) : "NOT".equals(period) ? hits.stream().anyMatch(recent) : byItem && hits.isEmpty()) {
            return false;
        }
        String sex = g.getString("child_sex"), from = g.getString("child_age_start"), to = g.getString("child_age_end");
        return blank(sex) && blank(from) && blank(to)
                || children(m).anyMatch(c -> (blank(sex) || sex.equals(c.getString("sex"))) && between(age(r, c), from, to));
    }

    /** The members of a group: its listed members, or for a smart group the store members meeting it. */
    static List<JSONObject> groupMembers(Request r, JSONObject g) {
        if (smart(g)) {
            List<String> excluded = g.getJSONArray("excluded").toJavaList(String.class);
            return storeMembers(r).filter(m -> !excluded.contains(m.getString("member_cd")) && smartMeets(r, g, m)).collect(Collectors.toList());
        }
        return g.getJSONArray("members").stream().map(o -> member(r, ((JSONObject) o).getString("member_cd")))
                .filter(m -> m != null).collect(Collectors.toList());
    }

    static String relId(JSONObject g, JSONObject m) {
        String cd = m.getString("member_cd");
        return smart(g) ? g.getString("member_group_cd") + ":" + cd : g.getJSONArray("members").stream().map(o -> (JSONObject) o)
                .filter(x -> cd.equals(x.getString("member_cd"))).findFirst().get().getString("rel_id");
    }

    /** The members of the groups in a comma list, each once. */
    static List<JSONObject> groupsMembers(Request r, String commaList) {
        Set<JSONObject> all = new LinkedHashSet<>();
        for (String cd : codes(commaList)) {
            JSONObject g = group(r, cd);
            if (g == null) {
                throw new Refused("NO_GROUP", "分组不存在");
            }
            all.addAll(groupMembers(r, g));
        }
        return new ArrayList<>(all);
    }

    static Object groupList(Request r) {
        return pageNumber(r, myGroups(r).sorted(Comparator.comparing((JSONObject g) -> g.getString("create_time")).reversed())
                .collect(Collectors.toList())).stream().map(g -> {
                    JSONObject o = new JSONObject(true);
                    for (String k : new String[]{"member_group_cd", "member_group_name", "group_type"}) {
                        o.put(k, g.getString(k));
                    }
                    o.put("member_counts", String.valueOf(groupMembers(r, g).size()));
                    return o;
                }).collect(Collectors.toCollection(JSONArray::new));
    }

    static JSONObject myGroup(Request r) {
        JSONObject g = group(r, r.str("member_group_cd"));
        if (g == null) {
            throw new Refused("NO_GROUP", "分组不存在");
        }
        return g;
    }

    static Object groupDetailList(Request r) {
        JSONObject g = myGroup(r);
        return pageNumber(r, groupMembers(r, g)).stream().map(m -> {
            JSONObject o = brief(r, m);
            o.put("rel_id", relId(g, m));
            return o;
        }).collect(Collectors.toCollection(JSONArray::new));
    }

    static Object addGroup(Request r) {
        String name = r.str("member_group_name").trim();
        boolean smart = "SMART".equals(r.str("group_type"));
        List<JSONObject> members = members(r, r.str("member_cd"));
        if (name.isEmpty() || !smart && (members.isEmpty() || !"NORMAL".equals(r.str("group_type")))) {
            return result(false);
        }
        JSONObject g = new JSONObject(true);
        g.put("member_group_cd", r.store.nextId("GRP"));
        g.put("member_group_name", name);
        g.put("group_type", smart ? "SMART" : "NORMAL");
        g.put("guide_account", account(r));
        g.put("ssk_id", r.guide.getString("ssk_id"));
        g.put("create_time", now(r));
        if (smart) {
            for (String k : CONDITIONS) {
                g.put(k, r.str(k).trim());
            }
            g.put("excluded", new JSONArray());
        } else {
            g.put("members", new JSONArray());
            addMembers(r, g, members);
        }
        r.store.list("groups").add(g);
        JSONObject o = result(true);
        o.put("member_group_cd", g.getString("member_group_cd"));
        return o;
    }

    static void addMembers(Request r, JSONObject g, List<JSONObject> members) {
        for (JSONObject m : members) {
            if (g.getJSONArray("members").stream().noneMatch(x -> ((JSONObject) x).getString("member_cd").equals(m.getString("member_cd")))) {
                JSONObject rel = one("rel_id", r.store.nextId(g.getString("member_group_cd") + "-"));
                rel.put("member_cd", m.getString("member_cd"));
                g.getJSONArray("members").add(rel);
            }
        }
    }

    static Object addGroupDetail(Request r) {
        JSONObject g = myGroup(r);
        List<JSONObject> members = members(r, r.str("member_cd"));
        if (smart(g) || members.isEmpty()) {
            return result(false);
        }
        addMembers(r, g, members);
        return result(true);
    }

    static Object deleteGroupDetail(Request r) {
        JSONObject g = myGroup(r);
        String rel = r.str("rel_id");
        if (smart(g)) {
            String prefix = g.getString("member_group_cd") + ":";
            return result(rel.startsWith(prefix) && groupMembers(r, g).stream().anyMatch(m -> m.getString("member_cd").equals(rel.substring(prefix.length())))
                    && g.getJSONArray("excluded").add(rel.substring(prefix.length())));
        }
        return result(g.getJSONArray("members").removeIf(x -> rel.equals(((JSONObject) x).getString("rel_id"))));
    }

    /** The rows of `key` whose `field` is in a comma list, as {field, nameField}. */
    static JSONArray named(Request r, String key, String field, String codes, String outField, String nameField, String outName) {
        JSONArray a = new JSONArray();
        for (String cd : codes(codes)) {
            JSONObject row = r.store.find(key, field, cd);
            JSONObject o = one(outField, cd);
            o.put(outName, row == null ? "" : row.getString(nameField));
            a.add(o);
        }
        return a;
    }

    static Object groupConditions(Request r) {
        JSONObject g = myGroup(r);
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"member_group_cd", "member_group_name", "group_type"}) {
            o.put(k, g.getString(k));
        }
        o.put("member_counts", String.valueOf(groupMembers(r, g).size()));
        for (String k : CONDITIONS) {
            o.put(k, g.getString(k) == null ? "" : g.getString(k));
        }
        o.put("items", named(r, "goods", "item_cd", g.getString("item_cd"), "item_cd", "item_name", "item_name"));
        o.put("brands", named(r, "brands", "brand_cd", g.getString("brand_cd"), "brand_cd", "brand_name", "brand_name"));
        o.put("categories", named(r, "goods", "cat_cd_2", g.getString("category_cd"), "category_cd", "cat_name_2", "category_name"));
        return o;
    }

    static Object editSmartGroup(Request r) {
        JSONObject g = myGroup(r);
        if (!smart(g)) {
            return result(false);
        }
        for (String k : CONDITIONS) {
            g.put(k, r.str(k).trim());
        }
        return result(true);
    }

    /** The second-level categories of the goods (ConditionCategoryBean). */
    static Object categories2(Request r) {
        JSONArray a = new JSONArray();
        rows(r, "goods").filter(g -> !blank(g.getString("cat_cd_2"))).sorted(Comparator.comparing((JSONObject g) -> g.getString("cat_cd_2")))
                .forEach(g -> {
                    if (a.stream().noneMatch(c -> ((JSONObject) c).getString("category_cd").equals(g.getString("cat_cd_2")))) {
                        JSONObject o = one("category_cd", g.getString("cat_cd_2"));
                        o.put("category_name", g.getString("cat_name_2"));
                        o.put("cat_cd_1", g.getString("cat_cd_1"));
                        a.add(o);
                    }
                });
        return a;
    }

    // ---- coupons sent to members ----

    static boolean expired(Request r, JSONObject c) {
        return day(c.getString("valid_end_date")).isBefore(r.store.today());
    }

    /** The coupons usable in the guide's store that are still valid (available) or past their end date (expired). */
    static Stream<JSONObject> coupons(Request r, boolean available) {
        String ssk = r.store.root.getJSONObject("store").getString("ssk_cd");
        return rows(r, "coupons").filter(c -> available != expired(r, c)
                && c.getJSONArray("stores").stream().anyMatch(o -> ssk.equals(((JSONObject) o).getString("ssk_cd"))));
    }

    static JSONObject coupon(Request r, String field, String value) {
        return coupons(r, true).filter(c -> value.equals(c.getString(field))).findFirst()
                .orElseGet(() -> coupons(r, false).filter(c -> value.equals(c.getString(field))).findFirst()
                        .orElseThrow(() -> new Refused("NO_COUPON", "优惠券不存在")));
    }

    static Object couponList(Request r, boolean available) {
        return pageSize(r, coupons(r, available).collect(Collectors.toList())).stream().map(c -> {
            JSONObject o = new JSONObject(true);
            for (String k : new String[]{"coupon_id", "card_id", "subject", "amount", "use_note"}) {
                o.put(k, c.getString(k));
            }
            o.put("img_url_oss", r.store.url(c.getString("img_url_oss")));
            return o;
        }).collect(Collectors.toCollection(JSONArray::new));
    }

    static Object couponDetail(Request r) {
        JSONObject c = coupon(r, "coupon_id", r.str("coupon_id"));
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"coupon_id", "card_id", "subject", "use_note", "limit_description", "total_qty"}) {
            o.put(k, c.getString(k));
        }
        o.put("img_url_oss", r.store.url(c.getString("img_url_oss")));
        o.put("qty", String.valueOf(c.getIntValue("total_qty") - c.getJSONArray("cards").size()));
        o.put("valid", c.getString("valid_start_date") + "～" + c.getString("valid_end_date"));
        o.put("store", c.getJSONArray("stores"));
        o.put("store_count", String.valueOf(c.getJSONArray("stores").size()));
        return o;
    }

    static boolean taken(JSONArray cards, String code) {
        return cards.stream().anyMatch(x -> code.equals(((JSONObject) x).getString("card_code")));
    }

    /**
     * Sends one card of the coupon to each member when cards remain for all: "1"; else none is sent and the answer is
     * "0" to members (the app reads data) or a refusal to groups (the app reads only the state).
     */
    static Object dispatch(Request r, List<JSONObject> members, boolean toGroups) {
        JSONObject c = coupon(r, "card_id", r.str("card_id"));
        if (expired(r, c)) {
            throw new Refused("COUPON_EXPIRED", "优惠券已过期");
        }
        JSONArray cards = c.getJSONArray("cards");
        if (members.isEmpty() || cards.size() + members.size() > c.getIntValue("total_qty")) {
            if (toGroups) {
                throw new Refused("COUPON_NOT_ENOUGH", members.isEmpty() ? "分组中没有会员" : "优惠券数量不足");
            }
            return "0";
        }
        String prefix = "88" + c.getString("coupon_id").replaceAll("\\D", "");
        for (JSONObject m : members) {
            int n = cards.size() + 1;
            while (taken(cards, prefix + String.format("%08d", n))) {
                n++;
            }
            JSONObject card = one("card_code", prefix + String.format("%08d", n));
            card.put("member_cd", m.getString("member_cd"));
            card.put("guide_account", account(r));
            card.put("get_time", now(r));
            for (String k : new String[]{"used_time", "sale_code", "used_guide", "used_ssk_cd"}) {
                card.put(k, "");
            }
            card.put("used_state", "UNUSED");
            cards.add(card);
        }
        return "1";
    }
}
