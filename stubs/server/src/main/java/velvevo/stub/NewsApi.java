// Part of the stand-in for the app's backend server (scm-neo-rpc): see StubServer.
package velvevo.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static velvevo.stub.HomeApi.obj;
import static velvevo.stub.HomeApi.rows;

/** Stand-in endpoints for the news feed: categories, paged article list, share links and the article pages. */
public class NewsApi {
    static void register(Map<String, Endpoint> routes) {
        routes.put("findAllNewsCategories.do", r -> r.store.list("news_categories"));
        routes.put("find-news-list.do", NewsApi::list);
        routes.put("find-share-news-url.do", r -> obj("share_url", r.store.url("news/" + news(r, r.str("news_id")).getString("news_id") + ".html?guide=" + r.guide.getString("guide_cd"))));
        routes.put("html/news", NewsApi::page);
    }

    static JSONObject news(Request r, String id) {
        JSONObject n = r.store.find("news", "news_id", id);
        if (n == null) {
            throw new Refused("NO_DATA", "文章不存在");
        }
        return n;
    }

    static Object list(Request r) {
        String c = r.str("category"), k = r.str("subject").trim();
        List<JSONObject> news = rows(r, "news", n -> (c.isEmpty() || c.equals(n.getString("category"))) && n.getString("subject").contains(k));
        news.sort(Comparator.comparing((JSONObject n) -> n.getString("publish_date")).reversed());
        JSONArray out = new JSONArray();
        for (JSONObject n : r.page(news, "pageNumber", null, HomeApi.PAGE)) {
            JSONObject cat = r.store.find("news_categories", "category", n.getString("category"));
            out.add(obj("news_id", n.get("news_id"), "subject", n.get("subject"), "excerpt", n.get("excerpt"), "color", cat.get("color"),
                    "thumbnail_url", r.store.url(n.getString("thumbnail_url")), "publish_date", n.get("publish_date"),
                    "category_name", cat.get("category_name"), "html_url", r.store.url("news/" + n.getString("news_id") + ".html")));
        }
        return out;
    }

    static Object page(Request r) {
        JSONObject n = r.store.find("news", "news_id", r.str("path").replaceAll("^news/|\\.html$", ""));
        return n == null ? null : "<html><head><meta charset=\"utf-8\"><title>" + n.getString("subject") + "</title></head><body><h3>"
                + n.getString("subject") + "</h3><p>" + n.getString("publish_date") + "</p>" + n.getString("content") + "</body></html>";
    }
}
