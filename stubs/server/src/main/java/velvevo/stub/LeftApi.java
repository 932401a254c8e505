// Part of the stand-in for the app's backend server (scm-neo-rpc): see StubServer.
package velvevo.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static velvevo.stub.MemberApi.*;

/** Stand-in server endpoints of the side menu: profile, commission rules, sales, SMS log, bank card, messages, FAQ, feedback, password. */
public class LeftApi {
    static void register(Map<String, Endpoint> routes) {
        routes.put("find-guide-detail.do", LeftApi::guideDetail);
        routes.put("edit-guide-avatar-img.do", LeftApi::editAvatar);
        routes.put("html/avatar", LeftApi::avatar);
        Endpoint image = routes.get("html/img");
        routes.put("html/img", r -> {
            Object uploaded = avatar(r);
            return uploaded != null ? uploaded : image.answer(r);
        });
        routes.put("find-gj-rule-list.do", LeftApi::ruleList);
        routes.put("find-gj-rule-detail.do", LeftApi::ruleDetail);
        routes.put("find-category-for-gj.do", LeftApi::ruleCategories);
        routes.put("find-brand-cd-for-gj.do", LeftApi::ruleBrands);
        routes.put("find-sale-list.do", r -> saleList(r, s -> account(r).equals(s.getString("guide_account"))));
        routes.put("find-member-sale-list.do", r -> saleList(r, s -> r.str("member_cd").equals(s.getString("member_cd")) && member(r, r.str("member_cd")) != null));
        routes.put("find-sale-detail.do", LeftApi::saleDetail);
        routes.put("find-sms-log-list.do", LeftApi::smsLog);
        routes.put("bind-bank-card.do", LeftApi::bindBankCard);
        routes.put("find-system-message-list.do", LeftApi::messageList);
        routes.put("find-message-detail.do", LeftApi::messageDetail);
        routes.put("clear-system-message-receive.do", LeftApi::clearMessages);
        routes.put("find-faq-list.do", r -> pageNumber(r, rows(r, "faq").map(f -> pick(f, "id", "faq_q")).collect(Collectors.toList())));
        routes.put("find-faq-detail.do", r -> pick(rows(r, "faq").filter(f -> r.str("id").equals(f.getString("id"))).findFirst()
                .orElseThrow(() -> new Refused("NO_DATA", "问题不存在")), "faq_q", "faq_a"));
        routes.put("add-suggest.do", LeftApi::addSuggest);
        routes.put("send-captcha-sms-for-edit-password.do", LeftApi::captcha);
        routes.put("edit-password.do", LeftApi::editPassword);
    }

    static JSONObject pick(JSONObject row, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) {
            o.put(k, row.get(k));
        }
        return o;
    }

    // ---- profile ----

    static Object guideDetail(Request r) {
        JSONObject o = pick(r.guide, "guide_name", "id_no", "phone", "guide_cd");
        String sex = r.guide.getString("sex");
        o.put("sex", "女".equals(sex) ? "1" : "男".equals(sex) ? "2" : "1".equals(sex) || "2".equals(sex) ? sex : "0");
        o.put("avatar_img", r.store.url(r.guide.getString("avatar_img")));
        return o;
    }

    /** Keeps the uploaded (Base64) picture, served from then on at the guide's avatar address (which stays the same). */
    static Object editAvatar(Request r) {
        byte[] img;
        try {
            img = Base64.getMimeDecoder().decode(r.str("avatar_img"));
        } catch (IllegalArgumentException e) {
            img = new byte[0];
        }
        if (img.length == 0) {
            return result(false);
        }
        r.guide.put("avatar_data", r.str("avatar_img"));
        if (blank(r.guide.getString("avatar_img"))) {
            r.guide.put("avatar_img", "avatar/" + r.guide.getString("guide_cd") + ".jpg");
        }
        return result(true);
    }

    /** The uploaded picture of the guide whose avatar address is the requested path (null if none). */
    static Object avatar(Request r) {
        return rows(r, "guides").filter(g -> g.getString("avatar_data") != null && r.str("path").equals(g.getString("avatar_img")))
                .findFirst().map(g -> (Object) Base64.getMimeDecoder().decode(g.getString("avatar_data"))).orElse(null);
    }

    // ---- commission rules ----

    static Stream<JSONObject> rules(Request r, JSONObject goods) {
        return rows(r, "gj_rules").filter(x -> x.getString("cat_cd_1").equals(goods.getString("cat_cd_1"))
                && !day(x.getString("ymd_str")).isAfter(r.store.today()) && !day(x.getString("ymd_end")).isBefore(r.store.today()));
    }

    /** The commission of one unit of the goods at a rule's tier (rate % of the member price). */
    static double unitGj(JSONObject goods, JSONObject rule, int tier) {
        return Math.round(goods.getDoubleValue("member_price") * rule.getJSONArray("rates").getDoubleValue(tier)) / 100.0;
    }

    static double maxGj(Request r, JSONObject goods, String type) {
        return rules(r, goods).filter(x -> x.getString("rule_plan_type").equals(type))
                .mapToDouble(x -> unitGj(goods, x, x.getJSONArray("rates").size() - 1)).max().orElse(0);
    }

    static Stream<JSONObject> ruleGoods(Request r) {
        return rows(r, "goods").filter(g -> rules(r, g).findAny().isPresent());
    }

    static Object ruleList(Request r) {
        String code = r.str("barCode") + r.str("BarCode"), cat = r.str("cat_cd_1"), brand = r.str("brand_cd"), k = r.str("key_word").trim();
        List<JSONObject> goods = ruleGoods(r).filter(g -> (code.isEmpty() || code.equals(g.getString("BarCode")))
                && (cat.isEmpty() || cat.equals(g.getString("cat_cd_1"))) && (brand.isEmpty() || brand.equals(g.getString("brand_cd")))
                && (k.isEmpty() || (g.getString("item_name") + g.getString("item_cd") + g.getString("BarCode")
                + brandName(r, g.getString("brand_cd"))).contains(k)) && (maxGj(r, g, "HIC") > 0 || maxGj(r, g, "FIC") > 0))
                .collect(Collectors.toList());
        List<JSONObject> lines = goods.stream().flatMap(g -> Stream.of("HIC", "FIC").filter(t -> maxGj(r, g, t) > 0).map(t -> {
            JSONObject o = pick(g, "item_cd", "item_name");
            o.put("item_url_path", r.store.url(g.getString("item_url_path")));
            o.put("rule_plan_type", t);
            o.put("max_gj", maxGj(r, g, t));
            return o;
        })).collect(Collectors.toList());
        JSONObject o = one("count", String.valueOf(goods.size()));
        o.put("rules", pageNumber(r, lines));
        return o;
    }

    static Object ruleDetail(Request r) {
        JSONObject g = r.store.find("goods", "item_cd", r.str("item_cd"));
        if (g == null) {
            throw new Refused("NO_DATA", "商品不存在");
        }
        return rules(r, g).filter(x -> x.getString("rule_plan_type").equals(r.str("rule_plan_type"))).map(x -> {
            JSONObject o = pick(x, "rule_plan_cd", "rule_plan_subject", "rule_plan_type", "ymd_str", "ymd_end");
            o.putAll(pick(g, "item_cd", "item_name", "unit"));
            o.put("item_url_path", r.store.url(g.getString("item_url_path")));
            for (int i = 0; i < 4; i++) {
                boolean has = i < x.getJSONArray("rates").size();
                o.put("gj_" + (i + 1), has ? money(unitGj(g, x, i)) : "");
                o.put("qty_range_" + (i + 1), has ? x.getJSONArray("qty_ranges").getString(i) : "");
            }
            return o;
        }).collect(Collectors.toCollection(JSONArray::new));
    }

    static String brandName(Request r, String cd) {
        JSONObject b = r.store.find("brands", "brand_cd", cd);
        return b == null ? "" : b.getString("brand_name");
    }

    static Object ruleCategories(Request r) {
        return rows(r, "categories").filter(c -> ruleGoods(r).anyMatch(g -> g.getString("cat_cd_1").equals(c.getString("cat_cd_1")))).map(c -> {
            JSONObject o = pick(c, "cat_cd_1", "cat_name_1");
            o.put("cat_img", r.store.url(c.getString("cat_img")));
            return o;
        }).collect(Collectors.toCollection(JSONArray::new));
    }

    static Object ruleBrands(Request r) {
        Map<String, JSONArray> byLetter = new LinkedHashMap<>();
        rows(r, "brands").filter(b -> ruleGoods(r).anyMatch(g -> g.getString("brand_cd").equals(b.getString("brand_cd"))))
                .sorted(Comparator.comparing((JSONObject b) -> b.getString("initials")))
                .forEach(b -> byLetter.computeIfAbsent(b.getString("initials"), x -> new JSONArray()).add(pick(b, "brand_cd", "brand_name")));
        JSONArray a = new JSONArray();
        byLetter.forEach((k, v) -> {
            JSONObject o = one("initials", k);
            o.put("brand", v);
            a.add(o);
        });
        return a;
    }

    // ---- sales ----

    static JSONObject saleRow(Request r, JSONObject s) {
        JSONObject o = new JSONObject(true);
        String t = s.getString("trade_time");
        JSONObject m = r.store.find("members", "member_cd", s.getString("member_cd"));
        o.put("source_code", s.getString("sale_code"));
        o.put("trade_time", t);
        o.put("member_cd", s.getString("member_cd"));
        o.put("member_name", m == null ? "" : m.getString("member_name"));
        o.put("total_qty", String.valueOf(s.getJSONArray("items").stream().mapToInt(i -> ((JSONObject) i).getIntValue("qty")).sum()));
        o.put("total_amount", total(Stream.of(s)));
        o.put("order_detail_num", String.valueOf(s.getJSONArray("items").size()));
        o.put("ssk_cd", s.getString("ssk_cd"));
        o.put("yyyy", t.substring(0, 4));
        o.put("mm", t.substring(5, 7));
        o.put("dd", t.substring(8, 10));
        o.put("items", s.getJSONArray("items").stream().map(x -> {
            JSONObject i = (JSONObject) x;
            JSONObject g = r.store.find("goods", "item_cd", i.getString("item_cd"));
            JSONObject l = pick(i, "item_cd", "source_sub_no", "unit_price");
            l.put("item_name", g == null ? "" : g.getString("item_name"));
            l.put("item_url_path", g == null ? "" : r.store.url(g.getString("item_url_path")));
            l.put("unit", g == null ? "" : g.getString("unit"));
            l.put("qty", i.getString("qty"));
            l.put("total_price", Math.round(i.getDoubleValue("qty") * i.getDoubleValue("unit_price") * 100) / 100.0);
            l.put("gj", money(i.getJSONArray("gj_list").stream().mapToDouble(j -> ((JSONObject) j).getDoubleValue("gj")).sum()));
            l.put("member_cd", s.getString("member_cd"));
            l.put("trade_time", t);
            l.put("source_code", s.getString("sale_code"));
            l.put("gift_type", "0");
            return l;
        }).collect(Collectors.toCollection(JSONArray::new)));
        return o;
    }

    /** The sales kept by `which` on the requested yyyy/mm/dd, newest first, 10 a page, with their count and total. */
    static Object saleList(Request r, Predicate<JSONObject> which) {
        List<JSONObject> sales = rows(r, "sales").filter(s -> which.test(s) && onDate(r, day(s)))
                .sorted(Comparator.comparing((JSONObject s) -> s.getString("trade_time")).reversed()).collect(Collectors.toList());
        JSONObject totals = one("count", String.valueOf(sales.size()));
        totals.put("total", total(sales.stream()));
        JSONObject o = one("sales_total", totals);
        o.put("sales", pageNumber(r, sales).stream().map(s -> saleRow(r, s)).collect(Collectors.toCollection(JSONArray::new)));
        return o;
    }

    static Object saleDetail(Request r) {
        JSONObject s = rows(r, "sales").filter(x -> x.getString("sale_code").equals(r.str("source_code"))
                && (r.str("order_ssk_cd").isEmpty() || x.getString("ssk_cd").equals(r.str("order_ssk_cd")))).findFirst()
                .orElseThrow(() -> new Refused("NO_DATA", "没有找到该销售单"));
        JSONObject o = saleRow(r, s);
        JSONObject g = r.store.find("guides", "account", s.getString("guide_account"));
        o.put("guide_cd", g == null ? "" : g.getString("guide_cd"));
        o.put("guide_name", g == null ? "" : g.getString("guide_name"));
        o.put("ssk_name", r.store.root.getJSONObject("store").getString("ssk_name"));
        return o;
    }

    // ---- SMS log, bank card ----

    static Object smsLog(Request r) {
        List<JSONObject> sms = rows(r, "sms_log").filter(s -> account(r).equals(s.getString("guide_account")) && onDate(r, day(s.getString("send_time"))))
                .sorted(Comparator.comparing((JSONObject s) -> s.getString("send_time")).reversed()).collect(Collectors.toList());
        JSONObject o = one("count", String.valueOf(sms.size()));
        o.put("sms", pageNumber(r, sms).stream().map(s -> pick(s, "sms_id", "member_cd", "member_name", "phone", "content", "extent_url", "send_time"))
                .collect(Collectors.toCollection(JSONArray::new)));
        return o;
    }

    static Object bindBankCard(Request r) {
        String no = r.str("bank_account_number").replace(" ", "");
        if (r.str("bank_account_name").trim().isEmpty() || !no.matches("\\d{12,19}") || r.store.find("banks", "opt_key", r.str("bank_code")) == null) {
            return result(false);
        }
        JSONObject c = r.store.find("bank_cards", "guide_account", account(r));
        if (c == null) {
            c = one("guide_account", account(r));
            r.store.list("bank_cards").add(c);
        }
        c.put("bank_account_name", r.str("bank_account_name").trim());
        c.put("bank_code", r.str("bank_code"));
        c.put("bank_account_number", no);
        c.put("deposit_bank", r.str("deposit"));
        c.put("cnaps_cd", r.str("cnaps_cd"));
        return result(true);
    }

    // ---- system messages ----

    static Stream<JSONObject> myMessages(Request r) {
        return rows(r, "system_messages").filter(m -> account(r).equals(m.getString("guide_account")) && !"1".equals(m.getString("cleared")));
    }

    static Object messageList(Request r) {
        return pageNumber(r, myMessages(r).sorted(Comparator.comparing((JSONObject m) -> m.getString("create_time")).reversed())
                .map(m -> pick(m, "receive_id", "title", "create_time", "receive_status")).collect(Collectors.toList()));
    }

    static Object clearMessages(Request r) {
        myMessages(r).collect(Collectors.toList()).forEach(m -> m.put("cleared", "1"));
        return result(true);
    }

    static Object messageDetail(Request r) {
        JSONObject m = myMessages(r).filter(x -> x.getString("receive_id").equals(r.str("receive_id"))).findFirst()
                .orElseThrow(() -> new Refused("NO_DATA", "消息不存在"));
        m.put("receive_status", "2");
        return pick(m, "receive_id", "title", "create_time", "content");
    }

    // ---- feedback, password ----

    static Object addSuggest(Request r) {
        String text = r.str("content").trim();
        if (text.isEmpty()) {
            return result(false);
        }
        JSONObject s = one("suggest_id", r.store.nextId("SUG"));
        s.put("guide_account", account(r));
        s.put("content", text);
        s.put("create_time", now(r));
        r.store.list("suggestions").add(s);
        return result(true);
    }

    /** Sends (keeps on the guide row as "captcha") a 6-digit code for the password change. */
    static Object captcha(Request r) {
        String code = String.format("%06d", new Random().nextInt(1000000));
        r.guide.put("captcha", code);
        return one("captcha", code);
    }

    /** Sets the new password when the request carries the code that was sent; the code is then used up. */
    static Object editPassword(Request r) {
        String pwd = r.str("password").trim();
        if (pwd.isEmpty() || blank(r.guide.getString("captcha")) || !r.guide.getString("captcha").equals(r.str("captcha"))) {
            return result(false);
        }
        r.guide.put("password", pwd);
        r.guide.remove("captcha");
        return result(true);
    }
}
