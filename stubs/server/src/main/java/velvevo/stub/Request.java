// Part of the stand-in for the app's backend server (scm-neo-rpc): see StubServer.
package velvevo.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/** One call to the stand-in server: its parsed `data`, the logged-in guide and the store. */
public class Request {
    public final JSONObject data;
    public final JSONObject guide;
    public final Store store;

    public Request(JSONObject data, JSONObject guide, Store store) {
        this.data = data == null ? new JSONObject() : data;
        this.guide = guide;
        this.store = store;
    }

    public String str(String key) {
        String v = data.getString(key);
        return v == null ? "" : v;
    }

    public int num(String key, int dflt) {
        try {
            return Integer.parseInt(str(key).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    public <T> List<T> page(List<T> rows, String pageKey, String sizeKey, int size) {
        size = sizeKey == null ? size : Math.max(1, num(sizeKey, size));
        long from = (long) (num(pageKey, 1) - 1) * size;
        if (from < 0 || from >= rows.size()) {
            return rows.subList(0, 0);
        }
        return rows.subList((int) from, (int) Math.min(from + size, rows.size()));
    }
}
