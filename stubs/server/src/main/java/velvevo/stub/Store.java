// Part of the stand-in for the app's backend server (scm-neo-rpc): see StubServer.
package velvevo.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;

/** The stand-in server's data (data.json), kept in memory only. */
public class Store {
    public final JSONObject root;
    public String htmlUrl = "";
    private int counter = 1000;

    public Store(JSONObject root) {
        this.root = root;
    }

    public synchronized JSONArray list(String key) {
        JSONArray a = root.getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            root.put(key, a);
        }
        return a;
    }

    public synchronized JSONObject find(String key, String field, String value) {
        for (Object o : list(key)) {
            JSONObject row = (JSONObject) o;
            if (value != null && value.equals(row.getString(field))) {
                return row;
            }
        }
        return null;
    }

    public synchronized void reset(JSONObject fresh) {
        root.clear();
        root.putAll(fresh);
        counter = 1000;
    }

    public synchronized String nextId(String prefix) {
        return prefix + (++counter);
    }

    public LocalDate today() {
        String t = System.getProperty("velvevo.stub_today");
        return t == null || t.isEmpty() ? LocalDate.now() : LocalDate.parse(t);
    }

    public String url(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? (path == null ? "" : path) : htmlUrl + path;
    }
}
