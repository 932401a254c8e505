// Part of the stand-in for the app's backend server (scm-neo-rpc): see StubServer.
package velvevo.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static velvevo.stub.HomeApi.day;
import static velvevo.stub.HomeApi.mine;
import static velvevo.stub.HomeApi.money;
import static velvevo.stub.HomeApi.obj;
import static velvevo.stub.HomeApi.round;
import static velvevo.stub.HomeApi.rows;
import static velvevo.stub.HomeApi.sameMonth;
import static velvevo.stub.HomeApi.str;

/** Stand-in endpoints for the guide's commission, withdrawals, sales performance, rankings and achievements. */
public class CommissionApi {
    static void register(Map<String, Endpoint> routes) {
        routes.put("find-curr-month-gj.do", r -> rank(r, true, "GJ", "本月佣金"));
        routes.put("find-curr-month-sale.do", r -> rank(r, false, "SALE", "本月业绩"));
        routes.put("find-gj-ranking-list.do", r -> ranking(r, true));
        routes.put("find-sale-ranking-list.do", r -> ranking(r, false));
        routes.put("find-yesterday-sale-val.do", r -> obj("total", round(sales(r, r.guide.getString("account"), d -> d.equals(r.store.today().minusDays(1))))));
        routes.put("find-can-withdrawals-val.do", r -> obj("value", canWithdraw(r)));
        routes.put("find-accumulate-withdrawals-val.do", r -> obj("value", round(withdrawn(r, "2"::equals))));
        routes.put("find-wait-settlement-val.do", r -> obj("value", round(gj(lines(r, "0")))));
        routes.put("find-withdrawals-count.do", r -> obj("result", thisMonthWithdrawals(r)));
        routes.put("find-my-bank-card.do", CommissionApi::bankCard);
        routes.put("add-withdrawals.do", CommissionApi::addWithdrawal);
        routes.put("find-withdrawals-list.do", CommissionApi::withdrawals);
        routes.put("find-withdrawals-detail.do", CommissionApi::withdrawal);
        routes.put("find-wait-settlement-list.do", CommissionApi::waitSettlement);
        routes.put("find-gj-list.do", CommissionApi::gjList);
        routes.put("find-gj-detail.do", CommissionApi::gjDetail);
        routes.put("find-achievement-list.do", CommissionApi::achievements);
        routes.put("find-achievement-detail.do", CommissionApi::achievement);
        routes.put("find-achievement-bonus-total.do", CommissionApi::bonusTotal);
    }

    static double amount(JSONObject sale, Predicate<JSONObject> item, boolean qty) {
        double sum = 0;
        for (Object o : sale.getJSONArray("items")) {
            JSONObject it = (JSONObject) o;
            if (item == null || item.test(it)) {
                sum += qty ? it.getDoubleValue("qty") : it.getDoubleValue("qty") * it.getDoubleValue("unit_price");
            }
        }
        return sum;
    }

    static double sales(Request r, String account, Predicate<LocalDate> when) {
        double sum = 0;
        for (JSONObject s : rows(r, "sales", s -> account.equals(s.getString("guide_account")) && when.test(day(s.getString("trade_time"))))) {
            sum += amount(s, null, false);
        }
        return sum;
    }

    static List<JSONObject[]> lines(Request r, String posting) {
        List<JSONObject[]> out = new ArrayList<>();
        for (JSONObject s : mine(r, "sales")) {
            for (Object i : s.getJSONArray("items")) {
                for (Object g : ((JSONObject) i).getJSONArray("gj_list")) {
                    if (posting.isEmpty() || posting.equals(((JSONObject) g).getString("posting_k"))) {
                        out.add(new JSONObject[]{s, (JSONObject) i, (JSONObject) g});
                    }
                }
            }
        }
        out.sort(Comparator.comparing((JSONObject[] l) -> l[0].getString("trade_time")).reversed());
        return out;
    }

    static double gj(List<JSONObject[]> lines) {
        double sum = 0;
        for (JSONObject[] l : lines) {
            sum += l[2].getDoubleValue("gj");
        }
        return sum;
    }

    static double monthGj(Request r, String account) {
        double sum = 0;
        for (JSONObject s : rows(r, "sales", s -> account.equals(s.getString("guide_account")) && sameMonth(day(s.getString("trade_time")), r.store.today()))) {
            for (Object i : s.getJSONArray("items")) {
                for (Object g : ((JSONObject) i).getJSONArray("gj_list")) {
                    sum += ((JSONObject) g).getDoubleValue("gj");
                }
            }
        }
        return sum;
    }

    static List<JSONObject> ranking(Request r, boolean byGj) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : rows(r, "guides", g -> g.getString("ssk_id").equals(r.guide.getString("ssk_id")))) {
            double v = byGj ? monthGj(r, g.getString("account")) : sales(r, g.getString("account"), d -> sameMonth(d, r.store.today()));
            if (v > 0) {
                out.add(obj("guide_cd", g.get("guide_cd"), "guide_name", g.get("guide_name"), "avatar_img", r.store.url(g.getString("avatar_img")),
                        "summary_cd", byGj ? "GJ" : "SALE", "summary_name", byGj ? "本月佣金" : "本月业绩", "val", money(v)));
            }
        }
        out.sort(Comparator.comparing((JSONObject o) -> o.getDoubleValue("val")).reversed());
        for (int i = 0; i < out.size(); i++) {
            out.get(i).put("ranking_no", String.valueOf(i + 1));
        }
        return out;
    }

    static Object rank(Request r, boolean byGj, String cd, String name) {
        String no = "";
        for (JSONObject o : ranking(r, byGj)) {
            if (o.getString("guide_cd").equals(r.guide.getString("guide_cd"))) {
                no = o.getString("ranking_no");
            }
        }
        double v = byGj ? monthGj(r, r.guide.getString("account")) : sales(r, r.guide.getString("account"), d -> sameMonth(d, r.store.today()));
        return obj("summary_cd", cd, "summary_name", name, "ranking_no", no, "val", byGj ? money(v) : (Object) round(v));
    }

    static double withdrawn(Request r, Predicate<String> status) {
        double sum = 0;
        for (JSONObject w : mine(r, "withdrawals")) {
            if (status.test(w.getString("audit_status"))) {
                sum += w.getDoubleValue("withdrawals_val");
            }
        }
        return sum;
    }

    static double canWithdraw(Request r) {
        return round(gj(lines(r, "1")) - withdrawn(r, s -> !s.equals("3")));
    }

    static int thisMonthWithdrawals(Request r) {
        int n = 0;
        for (JSONObject w : mine(r, "withdrawals")) {
            n += sameMonth(day(w.getString("withdrawals_time")), r.store.today()) && !"3".equals(w.getString("audit_status")) ? 1 : 0;
        }
        return n;
    }

    static String bankName(Request r, String code) {
        JSONObject b = r.store.find("banks", "opt_key", code);
        return b == null ? "" : b.getString("opt_value");
    }

    static Object bankCard(Request r) {
        JSONObject c = r.store.find("bank_cards", "guide_account", r.guide.getString("account"));
        if (c == null) {
            c = obj("bank_account_number", "", "bank_code", "", "deposit_bank", "", "cnaps_cd", ""); // no card yet: empty fields, and the banks to bind a first one
        }
        String no = c.getString("bank_account_number");
        JSONObject b = r.store.find("banks", "opt_key", c.getString("bank_code"));
        JSONArray banks = new JSONArray();
        for (JSONObject k : rows(r, "banks", null)) {
            banks.add(obj("opt_key", k.get("opt_key"), "opt_value", k.get("opt_value"), "bank_logo", r.store.url(k.getString("bank_logo"))));
        }
        return obj("bank_card", obj("guide_name", r.guide.get("guide_name"), "bank_account_number", no,
                "bank_account_number_last4", no.substring(Math.max(0, no.length() - 4)), "bank_code", c.get("bank_code"),
                "bank_name", bankName(r, c.getString("bank_code")), "bank_logo", b == null ? "" : r.store.url(b.getString("bank_logo")),
                "deposit_bank", c.get("deposit_bank"), "cnaps_cd", c.get("cnaps_cd")), "banks", banks);
    }

    static Object addWithdrawal(Request r) {
        JSONObject c = r.store.find("bank_cards", "guide_account", r.guide.getString("account"));
        double v;
        try {
            v = round(Double.parseDouble(r.str("withdrawals_val").trim()));
        } catch (NumberFormatException e) {
            return obj("result", "0");
        }
        if (c == null || !c.getString("bank_account_number").equals(r.str("bank_account")) || v <= 0 || v > canWithdraw(r) || thisMonthWithdrawals(r) > 0) {
            return obj("result", "0");
        }
        r.store.list("withdrawals").add(obj("id", r.store.nextId("WD"), "guide_account", r.guide.get("account"), "withdrawals_val", v,
                "withdrawals_time", HomeApi.now(r), "bank_account", r.str("bank_account"), "audit_status", "1", "audit_suggest", ""));
        return obj("result", "1");
    }

    static Object withdrawals(Request r) {
        int y = r.num("yyyy", 0), m = r.num("mm", 0);
        List<JSONObject> list = new ArrayList<>();
        double total = 0;
        for (JSONObject w : mine(r, "withdrawals")) {
            LocalDate d = day(w.getString("withdrawals_time"));
            if ((y == 0 || d.getYear() == y) && (m == 0 || d.getMonthValue() == m)) {
                list.add(w);
                total += "3".equals(w.getString("audit_status")) ? 0 : w.getDoubleValue("withdrawals_val");
            }
        }
        list.sort(Comparator.comparing((JSONObject w) -> w.getString("withdrawals_time")).reversed());
        JSONArray rows = new JSONArray();
        for (JSONObject w : r.page(list, "pageNumber", null, HomeApi.PAGE)) {
            rows.add(obj("id", w.get("id"), "withdrawals_val", w.get("withdrawals_val"), "withdrawals_time", w.get("withdrawals_time"), "audit_status", w.get("audit_status")));
        }
        return obj("total", round(total), "count", String.valueOf(list.size()), "withdrawals", rows);
    }

    static Object withdrawal(Request r) {
        for (JSONObject w : mine(r, "withdrawals")) {
            if (w.getString("id").equals(r.str("id"))) {
                JSONObject c = r.store.find("bank_cards", "bank_account_number", w.getString("bank_account"));
                return obj("audit_status", w.get("audit_status"), "withdrawals_time", w.get("withdrawals_time"), "bank_account", w.get("bank_account"),
                        "bank_name", c == null ? "" : bankName(r, c.getString("bank_code")), "guide_name", r.guide.get("guide_name"),
                        "withdrawals_val", money(w.getDoubleValue("withdrawals_val")), "audit_suggest", str(w.get("audit_suggest")));
            }
        }
        throw new Refused("NO_DATA", "提现记录不存在");
    }

    static JSONObject dateParts(JSONObject sale) {
        String t = sale.getString("trade_time");
        return obj("yyyy", t.substring(0, 4), "mm", t.substring(5, 7), "dd", t.substring(8, 10));
    }

    static Object waitSettlement(Request r) {
        List<JSONObject[]> pending = lines(r, "0");
        Map<String, JSONObject> groups = new LinkedHashMap<>();
        double hq = 0;
        for (JSONObject[] l : pending) {
            String type = l[2].getString("rule_plan_type"), date = l[0].getString("trade_time").substring(0, 10);
            JSONObject g = groups.computeIfAbsent(date + type, k -> obj("rule_plan_type", type, "gj", 0.0, "_trade_time", date));
            g.put("gj", g.getDoubleValue("gj") + l[2].getDoubleValue("gj"));
            g.putAll(dateParts(l[0]));
            hq += "HIC".equals(type) ? l[2].getDoubleValue("gj") : 0;
        }
        List<JSONObject> list = new ArrayList<>(groups.values());
        list.sort(Comparator.comparing((JSONObject g) -> g.getString("_trade_time")).reversed().thenComparing(g -> g.getString("rule_plan_type"), Comparator.reverseOrder()));
        JSONArray rows = new JSONArray();
        for (JSONObject g : r.page(list, "pageNumber", null, HomeApi.PAGE)) {
            g.put("gj", money(g.getDoubleValue("gj")));
            rows.add(g);
        }
        return obj("total", round(gj(pending)), "hq_total", round(hq), "gj_list", rows);
    }

    static Object gjList(Request r) {
        int y = r.num("yyyy", 0), m = r.num("mm", 0), d = r.num("dd", 0);
        List<JSONObject[]> list = new ArrayList<>();
        for (JSONObject[] l : lines(r, r.str("posting_k"))) {
            LocalDate t = day(l[0].getString("trade_time"));
            if ((y == 0 || t.getYear() == y) && (m == 0 || t.getMonthValue() == m) && (d == 0 || t.getDayOfMonth() == d)) {
                list.add(l);
            }
        }
        Map<String, JSONArray> byDay = new LinkedHashMap<>();
        for (JSONObject[] l : r.page(list, "pageNumber", null, HomeApi.PAGE)) {
            JSONObject g = HomeApi.item(r, l[1].getString("item_cd"), false);
            JSONObject row = obj("item_cd", l[1].get("item_cd"), "item_name", g.get("item_name"), "item_url_path", r.store.url(g.getString("item_url_path")),
                    "rule_plan_type", l[2].get("rule_plan_type"), "cal_formula", l[2].get("cal_formula"), "gj", money(l[2].getDoubleValue("gj")),
                    "trade_time", l[0].get("trade_time"), "ssk_cd", l[0].get("ssk_cd"), "sale_code", l[0].get("sale_code"));
            row.putAll(dateParts(l[0]));
            byDay.computeIfAbsent(l[0].getString("trade_time").substring(0, 10), k -> new JSONArray()).add(row);
        }
        JSONArray groups = new JSONArray();
        byDay.forEach((k, v) -> groups.add(obj("trade_time", k, "gj_list", v)));
        return obj("gj_total", obj("total_gj", round(gj(list)), "count", String.valueOf(list.size())), "trade_time_group", groups);
    }

    static Object gjDetail(Request r) {
        for (JSONObject s : mine(r, "sales")) {
            if (s.getString("sale_code").equals(r.str("source_code")) && (r.str("order_ssk_cd").isEmpty() || s.getString("ssk_cd").equals(r.str("order_ssk_cd")))) {
                JSONArray items = new JSONArray();
                double totalGj = 0;
                int qty = 0;
                for (Object o : s.getJSONArray("items")) {
                    JSONObject it = (JSONObject) o, g = HomeApi.item(r, it.getString("item_cd"), false);
                    JSONArray gl = new JSONArray();
                    double itemGj = 0;
                    for (Object x : it.getJSONArray("gj_list")) {
                        JSONObject l = (JSONObject) x;
                        itemGj += l.getDoubleValue("gj");
                        gl.add(obj("item_cd", it.get("item_cd"), "cal_formula", l.get("cal_formula"), "gj", l.get("gj"), "rule_plan_cd", l.get("rule_plan_cd"), "rule_plan_type", l.get("rule_plan_type")));
                    }
                    totalGj += itemGj;
                    qty += it.getIntValue("qty");
                    items.add(obj("member_cd", s.get("member_cd"), "trade_time", s.get("trade_time"), "item_cd", it.get("item_cd"), "item_name", g.get("item_name"),
                            "item_url_path", r.store.url(g.getString("item_url_path")), "qty", it.getString("qty"), "unit", g.get("unit"),
                            "unit_price", it.get("unit_price"), "total_price", round(it.getDoubleValue("qty") * it.getDoubleValue("unit_price")),
                            "source_sub_no", it.get("source_sub_no"), "source_code", s.get("sale_code"), "gj", round(itemGj), "total_gj", round(itemGj), "gj_list", gl));
                }
                JSONObject out = obj("source_code", s.get("sale_code"), "trade_time", s.get("trade_time"), "member_cd", s.get("member_cd"),
                        "member_name", str(HomeApi.member(r, s.getString("member_cd")).get("member_name")), "total_qty", String.valueOf(qty),
                        "total_amount", round(amount(s, null, false)), "order_detail_num", String.valueOf(items.size()), "ssk_cd", s.get("ssk_cd"),
                        "ssk_name", r.guide.get("ssk_name"), "guide_cd", r.guide.get("guide_cd"), "guide_name", r.guide.get("guide_name"),
                        "total_gj", round(totalGj), "items", items);
                out.putAll(dateParts(s));
                return out;
            }
        }
        throw new Refused("NO_DATA", "没有找到该销售单");
    }

    static double achieved(Request r, JSONObject a) {
        String type = a.getString("type");
        boolean byItem = "2".equals(type) || "3".equals(type);
        JSONArray ids = a.getJSONArray(byItem ? "items" : "brands");
        Predicate<JSONObject> hit = it -> "1".equals(type) || ids.contains(byItem ? it.getString("item_cd") : HomeApi.item(r, it.getString("item_cd"), false).getString("brand_cd"));
        double sum = 0;
        for (JSONObject s : mine(r, "sales")) {
            LocalDate d = day(s.getString("trade_time"));
            if (d.getYear() == a.getIntValue("yyyy") && d.getMonthValue() == a.getIntValue("mm")) {
                sum += amount(s, hit, "3".equals(type) || "5".equals(type));
            }
        }
        return round(sum);
    }

    static List<JSONObject> thisMonthAchievements(Request r) {
        LocalDate t = r.store.today();
        return rows(r, "achievements", a -> r.guide.getString("account").equals(a.getString("guide_account"))
                && a.getIntValue("yyyy") == t.getYear() && a.getIntValue("mm") == t.getMonthValue());
    }

    static Object achievements(Request r) {
        JSONArray out = new JSONArray();
        for (JSONObject a : thisMonthAchievements(r)) {
            double v = achieved(r, a);
            out.add(obj("id", a.get("id"), "type", a.get("type"), "target_val", a.get("target_val"), "achievement_val", v,
                    "bonus", a.get("bonus"), "percent_complete", Math.round(v * 100 / a.getDoubleValue("target_val")) + "%"));
        }
        return out;
    }

    static Object achievement(Request r) {
        for (JSONObject a : mine(r, "achievements")) {
            if (a.getString("id").equals(r.str("id"))) {
                JSONArray items = new JSONArray(), brands = new JSONArray();
                for (Object cd : a.getJSONArray("items")) {
                    items.add(obj("item_name", HomeApi.item(r, (String) cd, false).get("item_name")));
                }
                for (Object cd : a.getJSONArray("brands")) {
                    JSONObject b = r.store.find("brands", "brand_cd", (String) cd);
                    brands.add(obj("brand_name", b == null ? "" : b.get("brand_name")));
                }
                return obj("id", a.get("id"), "type", a.get("type"), "name", a.get("name"), "yyyy", a.get("yyyy"), "mm", a.get("mm"),
                        "target_val", a.get("target_val"), "achievement_val", achieved(r, a), "bonus", a.get("bonus"), "items", items, "brands", brands);
            }
        }
        throw new Refused("NO_DATA", "达成记录不存在");
    }

    static Object bonusTotal(Request r) {
        double sum = 0;
        for (JSONObject a : thisMonthAchievements(r)) {
            sum += achieved(r, a) >= a.getDoubleValue("target_val") ? a.getDoubleValue("bonus") : 0;
        }
        return obj("total_bonus", round(sum));
    }
}
