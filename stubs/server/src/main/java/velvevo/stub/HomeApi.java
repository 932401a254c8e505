// Part of the stand-in for the app's backend server (scm-neo-rpc): see StubServer.
package velvevo.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

/** Stand-in endpoints of the home tab: goods, sale notes, member counts, invitations, franchisees, training and coupon checks. */
public class HomeApi {
    static final int PAGE = 10;
    static final String[] PROGRESS = {"待洽谈", "洽谈中", "已签约", "未达成"};

    static void register(Map<String, Endpoint> routes) {
        routes.put("check-wechat.do", r -> obj("result", "1".equals(r.store.root.getJSONObject("store").getString("has_wechat")) ? "1" : "0"));
        routes.put("find-all-my-member-count.do", r -> obj("member_count", String.valueOf(myMembers(r, false).size())));
        routes.put("find-store-member-count.do", r -> obj("member_count", String.valueOf(rows(r, "members", m -> r.guide.getString("ssk_id").equals(m.getString("ssk_id"))).size())));
        routes.put("find-curr-month-my-new-member-count.do", r -> obj("member_count", String.valueOf(myMembers(r, true).size())));
        routes.put("find-weekly-member-requirement-for-guide.do", HomeApi::weeklyNotes);
        routes.put("find-member-requirement-list.do", HomeApi::noteList);
        routes.put("find-member-requirement-detail.do", r -> noteRow(r, note(r, r.str("requirement_id")), true));
        routes.put("save-member-requirement.do", HomeApi::saveNote);
        routes.put("find-item-list.do", r -> goodsList(r, false));
        routes.put("find-new-item-list.do", r -> goodsList(r, true));
        routes.put("find-item-detail.do", r -> goodsDetail(r, false));
        routes.put("find-new-item-detail.do", r -> goodsDetail(r, true));
        routes.put("find-share-item-url.do", r -> obj("share_url", r.store.url(item(r, r.str("item_cd"), true).getString("item_cd") + "/index.html?guide=" + r.guide.getString("guide_cd"))));
        routes.put("find-category-for-item.do", HomeApi::categories);
        routes.put("find-brand-cd-for-item.do", HomeApi::brands);
        routes.put("find-recommend-member-wx-qr-code.do", HomeApi::qrCode);
        routes.put("send-invitation-short-message-to-contacts.do", HomeApi::invite);
        routes.put("find-area.do", HomeApi::areas);
        routes.put("add-franchisee-recommend.do", HomeApi::addFranchisee);
        routes.put("find-franchisee-recommend-list.do", HomeApi::franchisees);
        routes.put("find-train-url.do", r -> obj("train_url", r.store.url("train/index.html")));
        routes.put("check-guide-can-cancel-coupon.do", HomeApi::canCancel);
        routes.put("find-coupon-by-card-code.do", HomeApi::couponByCode);
        routes.put("cancel-coupon-by-card-id.do", HomeApi::cancelCoupon);
        routes.put("find-all-member-used-coupon-list.do", HomeApi::usedCoupons);
        routes.put("html/*", HomeApi::goodsPage);
        routes.put("html/img", HomeApi::image);
        routes.put("html/train", HomeApi::trainPage);
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static List<JSONObject> rows(Request r, String key, Predicate<JSONObject> keep) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : r.store.list(key)) {
            if (keep == null || keep.test((JSONObject) o)) {
                out.add((JSONObject) o);
            }
        }
        return out;
    }

    static List<JSONObject> mine(Request r, String key) {
        return rows(r, key, o -> r.guide.getString("account").equals(o.getString("guide_account")));
    }

    static LocalDate day(String s) {
        try {
            String[] p = s.trim().split(" ")[0].split("[-/]");
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String now(Request r) {
        return r.store.today() + " " + LocalTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_TIME);
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    static JSONObject member(Request r, String cd) {
        JSONObject m = r.store.find("members", "member_cd", cd);
        return m == null ? new JSONObject() : m;
    }

    static JSONObject item(Request r, String cd, boolean required) {
        JSONObject g = r.store.find("goods", "item_cd", cd);
        if (g == null && required) {
            throw new Refused("NO_DATA", "商品不存在");
        }
        return g == null ? new JSONObject() : g;
    }

    static JSONObject brand(Request r, JSONObject g) {
        JSONObject b = r.store.find("brands", "brand_cd", g.getString("brand_cd"));
        return b == null ? new JSONObject() : b;
    }

    static boolean sameMonth(LocalDate d, LocalDate t) {
        return d != null && d.getYear() == t.getYear() && d.getMonthValue() == t.getMonthValue();
    }

    static List<JSONObject> myMembers(Request r, boolean newOnly) {
        LocalDate t = r.store.today();
        return rows(r, "members", m -> r.guide.getString("account").equals(m.getString("guide_account"))
                && (!newOnly || sameMonth(day(str(m.get("join_date"))), t)));
    }

    static JSONObject note(Request r, String id) {
        for (JSONObject n : mine(r, "sale_notes")) {
            if (n.getString("requirement_id").equals(id)) {
                return n;
            }
        }
        throw new Refused("NO_DATA", "销售笔记不存在");
    }

    static JSONObject noteRow(Request r, JSONObject n, boolean detail) {
        JSONObject m = member(r, n.getString("member_cd"));
        JSONObject g = item(r, n.getString("item_cd"), false);
        String lastDate = n.getString("last_sale_date_ymd"), lastQty = n.getString("last_sale_qty");
        for (JSONObject s : rows(r, "sales", s -> s.getString("member_cd").equals(n.getString("member_cd")))) {
            for (Object o : s.getJSONArray("items")) {
                JSONObject it = (JSONObject) o;
                if (it.getString("item_cd").equals(n.getString("item_cd")) && s.getString("trade_time").substring(0, 10).compareTo(str(lastDate)) > 0) {
                    lastDate = s.getString("trade_time").substring(0, 10);
                    lastQty = it.getString("qty");
                }
            }
        }
        JSONObject o = obj("requirement_id", n.getString("requirement_id"), "member_cd", n.getString("member_cd"),
                "member_name", str(m.get("member_name")), "member_sex", str(m.get("member_sex")),
                "avatar_url_path", r.store.url(m.getString("avatar_url_path")), "franchisee_cd", r.guide.getString("ssk_cd"),
                "item_cd", n.getString("item_cd"), "item_name", str(g.get("item_name")), "item_url_path", r.store.url(g.getString("item_url_path")),
                "content", n.getString("content"), "last_sale_date_ymd", str(lastDate), "last_sale_qty", str(lastQty),
                "plan_sale_date_ymd", n.getString("plan_sale_date_ymd"), "plan_sale_qty", n.getString("plan_sale_qty"),
                "description", n.getString("description"), "status", n.getString("status"));
        if (detail) {
            o.putAll(obj("item_class", str(g.get("item_class")), "unit", str(g.get("unit")), "price", price(g, "price"),
                    "member_price", price(g, "member_price"), "vip_price", price(g, "vip_price")));
        }
        return o;
    }

    static Object weeklyNotes(Request r) {
        LocalDate t = r.store.today();
        JSONArray out = new JSONArray();
        List<JSONObject> notes = rows(r, "sale_notes", n -> r.guide.getString("account").equals(n.getString("guide_account"))
                && "0".equals(n.getString("status")) && day(n.getString("plan_sale_date_ymd")) != null
                && !day(n.getString("plan_sale_date_ymd")).isBefore(t) && day(n.getString("plan_sale_date_ymd")).isBefore(t.plusDays(7)));
        notes.sort(Comparator.comparing(n -> n.getString("plan_sale_date_ymd")));
        for (JSONObject n : notes) {
            out.add(noteRow(r, n, false));
        }
        return out;
    }

    static Object noteList(Request r) {
        String k = r.str("keyword").trim();
        List<JSONObject> notes = new ArrayList<>();
        for (JSONObject n : mine(r, "sale_notes")) {
            JSONObject row = noteRow(r, n, false);
            if (k.isEmpty() || (row.getString("member_name") + row.getString("item_name") + row.getString("content")).contains(k)) {
                notes.add(n);
            }
        }
        notes.sort(Comparator.comparing((JSONObject n) -> n.getString("create_time")).reversed());
        JSONArray out = new JSONArray();
        for (JSONObject n : r.page(notes, "pageNumber", null, PAGE)) {
            out.add(noteRow(r, n, false));
        }
        return out;
    }

    static Object saveNote(Request r) {
        LocalDate plan = day(r.str("plan_sale_date"));
        if (r.store.find("members", "member_cd", r.str("member_cd")) == null || plan == null) {
            return obj("result", "0");
        }
        JSONObject n;
        if (!r.str("requirement_id").isEmpty()) {
            n = note(r, r.str("requirement_id"));
        } else {
            n = obj("requirement_id", r.store.nextId("RQ"), "guide_account", r.guide.getString("account"), "create_time", now(r));
            r.store.list("sale_notes").add(n);
        }
        for (String k : new String[]{"member_cd", "content", "item_cd", "plan_sale_qty", "description", "last_sale_qty"}) {
            n.put(k, r.str(k));
        }
        n.put("last_sale_date_ymd", r.str("last_sale_date"));
        n.put("plan_sale_date_ymd", plan.toString());
        n.put("status", "1".equals(r.str("status")) ? "1" : "0");
        return obj("result", "1");
    }

    static boolean isNew(Request r, JSONObject g) {
        LocalDate d = day(str(g.get("firstImpTime")));
        return d != null && !d.isAfter(r.store.today()) && d.isAfter(r.store.today().minusDays(60));
    }

    static String price(JSONObject g, String key) {
        return g.get(key) == null ? "未定" : money(g.getDoubleValue(key));
    }

    static Object goodsList(Request r, boolean fresh) {
        String cat = r.str("cat_cd_1"), brand = r.str("brand_cd"), code = r.str("BarCode"), k = r.str("key_word").trim();
        List<JSONObject> goods = rows(r, "goods", g -> (!fresh || isNew(r, g)) && (cat.isEmpty() || cat.equals(g.getString("cat_cd_1")))
                && (brand.isEmpty() || brand.equals(g.getString("brand_cd"))) && (code.isEmpty() || code.equals(g.getString("BarCode")))
                && (k.isEmpty() || (g.getString("item_name") + g.getString("item_cd") + g.getString("BarCode")
                + str(brand(r, g).get("brand_name"))).contains(k)));
        if (fresh) {
            goods.sort(Comparator.comparing((JSONObject g) -> g.getString("firstImpTime")).reversed());
        }
        JSONArray items = new JSONArray();
        for (JSONObject g : r.page(goods, "pageNumber", null, PAGE)) {
            items.add(obj("item_cd", g.get("item_cd"), "item_name", g.get("item_name"), "unit", g.get("unit"),
                    "item_url_path", r.store.url(g.getString("item_url_path")), "item_class", g.get("item_class"), "spec", g.get("spec"),
                    "price", g.get("price"), "member_price", g.get("member_price"), "vip_price", g.get("vip_price"),
                    "retail_price", g.get("retail_price"), "categoryName", g.get("item_class"), "firstImpTime", g.get("firstImpTime")));
        }
        return obj("count", String.valueOf(goods.size()), "items", items);
    }

    static Object goodsDetail(Request r, boolean fresh) {
        JSONObject g = r.str("item_cd").isEmpty() ? r.store.find("goods", "BarCode", r.str("Barcode")) : r.store.find("goods", "item_cd", r.str("item_cd"));
        if (g == null || (fresh && !isNew(r, g))) {
            return null;
        }
        JSONObject b = brand(r, g);
        String detail = str(g.get("description")).isEmpty() ? "" : r.store.url(g.getString("item_cd") + "/index.html");
        return obj("item_cd", g.get("item_cd"), "BarCode", g.get("BarCode"), "item_name", g.get("item_name"), "spec", g.get("spec"),
                "unit", g.get("unit"), "model", g.get("model"), "item_url_path", r.store.url(g.getString("item_url_path")),
                "item_detail_url_path", detail, "item_class", g.get("item_class"), "brand_cd", g.get("brand_cd"),
                "brand_name", b.get("brand_name"), "cat_cd_1", g.get("cat_cd_1"), "cat_name_1", g.get("item_class"),
                "category_cd", g.get("cat_cd_1"), "category_name", g.get("item_class"), "retail_price", price(g, "retail_price"),
                "price", price(g, "price"), "member_price", price(g, "member_price"), "vip_price", price(g, "vip_price"));
    }

    static Object categories(Request r) {
        JSONArray out = new JSONArray();
        for (JSONObject c : rows(r, "categories", c -> r.store.find("goods", "cat_cd_1", c.getString("cat_cd_1")) != null)) {
            out.add(obj("cat_cd_1", c.get("cat_cd_1"), "cat_name_1", c.get("cat_name_1"), "cat_img", r.store.url(c.getString("cat_img"))));
        }
        return out;
    }

    static Object brands(Request r) {
        Map<String, JSONArray> byLetter = new LinkedHashMap<>();
        List<JSONObject> brands = rows(r, "brands", b -> r.store.find("goods", "brand_cd", b.getString("brand_cd")) != null);
        brands.sort(Comparator.comparing((JSONObject b) -> b.getString("initials")));
        for (JSONObject b : brands) {
            byLetter.computeIfAbsent(b.getString("initials"), x -> new JSONArray()).add(obj("brand_cd", b.get("brand_cd"), "brand_name", b.get("brand_name")));
        }
        JSONArray out = new JSONArray();
        byLetter.forEach((k, v) -> out.add(obj("initials", k, "brand", v)));
        return out;
    }

    static Object goodsPage(Request r) {
        String[] p = r.str("path").split("/");
        JSONObject g = p.length == 2 && p[1].equals("index.html") ? r.store.find("goods", "item_cd", p[0]) : null;
        return g == null ? null : "<html><head><meta charset=\"utf-8\"><title>" + g.getString("item_name") + "</title></head><body><h3>"
                + g.getString("item_name") + "</h3>" + str(g.get("description")) + "</body></html>";
    }

    /** A flat colour tile for each picture, but a guide's invitation QR code (img/qr_<guide_cd>.png): the follow link with that guide's code. */
    static Object image(Request r) throws Exception {
        String path = r.str("path");
        BitMatrix qr = path.matches("img/qr_.+\\.png")
                ? new QRCodeWriter().encode(r.store.url("follow.html?guide=" + path.substring(7, path.length() - 4)), BarcodeFormat.QR_CODE, 256, 256) : null;
        int size = qr == null ? 64 : qr.getWidth();
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int i = 0; i < size * size; i++) {
            img.setRGB(i % size, i / size, qr == null ? rgb : qr.get(i % size, i / size) ? 0 : 0xffffff);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static Object trainPage(Request r) {
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>导购培训</title></head><body><h3>导购培训</h3><ul>");
        for (JSONObject n : rows(r, "news", n -> "4".equals(n.getString("category")))) {
            b.append("<li><a href=\"../news/").append(n.getString("news_id")).append(".html\">").append(n.getString("subject")).append("</a></li>");
        }
        return b.append("</ul></body></html>").toString();
    }

    static Object qrCode(Request r) {
        if (!"1".equals(r.store.root.getJSONObject("store").getString("has_wechat"))) {
            throw new Refused("NO_WECHAT", "您的门店还未开通微信公众号");
        }
        return obj("QRImageURL", r.store.url("img/qr_" + r.guide.getString("guide_cd") + ".png"));
    }

    static String phone(String s) {
        String d = s.replaceAll("[^0-9]", "").replaceFirst("^86(1\\d{10})$", "$1");
        return d.matches("1\\d{10}") ? d : null;
    }

    static Object invite(Request r) {
        String p = phone(r.str("contacts"));
        if (p == null) {
            throw new Refused("BAD_PHONE", "手机号码格式不正确");
        }
        r.store.list("invitations").add(obj("phone", p, "guide_account", r.guide.getString("account"), "send_time", now(r),
                "content", "【" + r.guide.getString("ssk_name") + "】导购" + r.guide.getString("guide_name") + "邀请您关注公众号，成为会员享专属优惠。"));
        return null;
    }

    static Object areas(Request r) {
        JSONArray parents = new JSONArray();
        JSONObject children = new JSONObject(true);
        for (JSONObject a : rows(r, "areas", null)) {
            JSONObject row = obj("area_cd", a.get("area_cd"), "area_name", a.get("area_name"));
            if (str(a.get("parent_cd")).isEmpty()) {
                parents.add(row);
            } else {
                children.computeIfAbsent(a.getString("parent_cd"), x -> new JSONArray());
                children.getJSONArray(a.getString("parent_cd")).add(row);
            }
        }
        return obj("parents", parents, "children", children);
    }

    static Object addFranchisee(Request r) {
        JSONObject city = r.store.find("areas", "area_cd", r.str("city_cd"));
        if (r.str("name").trim().isEmpty() || phone(r.str("telephone")) == null) {
            throw new Refused("BAD_INPUT", "请输入正确的姓名和电话");
        }
        if (city == null || !r.str("province_cd").equals(city.getString("parent_cd"))) {
            throw new Refused("BAD_AREA", "请选择省市");
        }
        if (r.store.find("franchisees", "telephone", phone(r.str("telephone"))) != null) {
            throw new Refused("DUPLICATE", "该电话已被推荐过");
        }
        r.store.list("franchisees").add(obj("id", r.store.nextId("FR"), "guide_account", r.guide.getString("account"),
                "name", r.str("name").trim(), "telephone", phone(r.str("telephone")), "province_cd", r.str("province_cd"),
                "city_cd", r.str("city_cd"), "status", "0", "regdate", r.store.today().toString()));
        return null;
    }

    static Object franchisees(Request r) {
        List<JSONObject> list = rows(r, "franchisees", f -> r.guide.getString("account").equals(f.getString("guide_account"))
                && (r.str("status").isEmpty() || r.str("status").equals(f.getString("status"))));
        list.sort(Comparator.comparing((JSONObject f) -> f.getString("regdate")).reversed());
        JSONArray out = new JSONArray();
        for (JSONObject f : list) {
            out.add(obj("name", f.get("name"), "telephone", f.get("telephone"), "progress", PROGRESS[f.getIntValue("status")],
                    "province_name", r.store.find("areas", "area_cd", f.getString("province_cd")).get("area_name"),
                    "city_name", r.store.find("areas", "area_cd", f.getString("city_cd")).get("area_name"), "regdate", f.get("regdate")));
        }
        return out;
    }

    static String cancelRefusal(Request r) {
        if (!"1".equals(r.store.root.getJSONObject("store").getString("has_wechat"))) {
            return "门店未开通微信公众号，不能核销卡券";
        }
        return "1".equals(r.guide.getString("can_cancel_coupon")) ? null : "您没有核销卡券的权限";
    }

    static Object canCancel(Request r) {
        String no = cancelRefusal(r);
        return obj("can_cancel_coupon", no == null ? "SUCCESS" : "FAIL", "message", no == null ? "" : no);
    }

    static JSONObject[] card(Request r, String code) {
        for (JSONObject c : rows(r, "coupons", null)) {
            for (Object o : c.getJSONArray("cards")) {
                if (((JSONObject) o).getString("card_code").equals(code)) {
                    return new JSONObject[]{c, (JSONObject) o};
                }
            }
        }
        throw new Refused("NO_DATA", "卡券不存在");
    }

    static Object couponByCode(Request r) {
        JSONObject[] cc = card(r, r.str("card_code").trim());
        JSONObject c = cc[0], k = cc[1];
        return obj("coupon_id", c.get("coupon_id"), "card_id", c.get("card_id"), "card_code", k.get("card_code"),
                "img_url", r.store.url(c.getString("img_url_oss")), "subject", c.get("subject"), "amount", c.get("amount"),
                "limit_description", c.get("limit_description"), "valid_start_date", c.get("valid_start_date"),
                "valid_end_date", c.get("valid_end_date"), "use_note", c.get("use_note"), "ssk_name", r.guide.get("ssk_name"),
                "member_cd", k.get("member_cd"), "member_name", str(member(r, k.getString("member_cd")).get("member_name")),
                "used_state", k.get("used_state"), "used_time", k.get("used_time"), "sale_code", k.get("sale_code"),
                "store_count", String.valueOf(c.getJSONArray("stores").size()), "store", c.getJSONArray("stores"));
    }

    static Object cancelCoupon(Request r) {
        JSONObject[] cc = card(r, r.str("card_code").trim());
        JSONObject c = cc[0], k = cc[1];
        LocalDate t = r.store.today();
        String no = cancelRefusal(r);
        if (no != null) {
            throw new Refused("NO_RIGHT", no);
        }
        if ("USED".equals(k.getString("used_state"))) {
            throw new Refused("COUPON_USED", "该卡券已核销，不能重复核销");
        }
        if (t.isBefore(day(c.getString("valid_start_date"))) || t.isAfter(day(c.getString("valid_end_date")))) {
            throw new Refused("COUPON_EXPIRED", "卡券不在有效期内");
        }
        if (c.getJSONArray("stores").stream().noneMatch(o -> r.guide.getString("ssk_cd").equals(((JSONObject) o).getString("ssk_cd")))) {
            throw new Refused("WRONG_STORE", "该卡券不适用于本门店");
        }
        JSONObject sale = r.store.find("sales", "sale_code", r.str("sale_code").trim());
        if (sale == null || !sale.getString("ssk_cd").equals(r.guide.getString("ssk_cd"))) {
            throw new Refused("NO_SALE", "销售单号不存在");
        }
        k.putAll(obj("used_state", "USED", "used_time", now(r), "sale_code", sale.get("sale_code"),
                "used_guide", r.guide.get("account"), "used_ssk_cd", r.guide.get("ssk_cd")));
        return null;
    }

    static Object usedCoupons(Request r) {
        List<JSONObject[]> used = new ArrayList<>();
        for (JSONObject c : rows(r, "coupons", null)) {
            for (Object o : c.getJSONArray("cards")) {
                if (r.guide.getString("account").equals(((JSONObject) o).getString("used_guide"))) {
                    used.add(new JSONObject[]{c, (JSONObject) o});
                }
            }
        }
        used.sort(Comparator.comparing((JSONObject[] u) -> u[1].getString("used_time")).reversed());
        JSONArray out = new JSONArray();
        for (JSONObject[] u : r.page(used, "page_number", "page_size", PAGE)) {
            JSONObject m = member(r, u[1].getString("member_cd"));
            out.add(obj("member_name", str(m.get("member_name")), "member_sex", str(m.get("member_sex")), "card_code", u[1].get("card_code"),
                    "sale_code", u[1].get("sale_code"), "amount", u[0].get("amount"), "img_url", r.store.url(u[0].getString("img_url_oss")),
                    "subject", u[0].get("subject"), "get_time_ymd", u[1].getString("get_time").substring(0, 10),
                    "used_time_ymd", u[1].getString("used_time").substring(0, 10), "valid_start_date_ymd", u[0].get("valid_start_date"),
                    "valid_end_date_ymd", u[0].get("valid_end_date")));
        }
        return out;
    }
}
