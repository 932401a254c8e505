// Stand-in for the app's backend server (scm-neo-rpc), which can't be had here.
package velvevo.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for the app's backend server (scm-neo-rpc): answers the app's RPC calls and pages from data.json. */
public class StubServer {
    public final Store store;
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    /** Set by a test: the next call of this method (e.g. "find-member-group-list.do") fails with HTTP 500. */
    public volatile String failNext;

    private StubServer(int port) throws IOException {
        store = new Store(load());
        HomeApi.register(routes);
        CommissionApi.register(routes);
        NewsApi.register(routes);
        MemberApi.register(routes);
        LeftApi.register(routes);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        store.htmlUrl = htmlUrl();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/scm-neo-rpc/";
    }

    public String htmlUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/html/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public void reset() throws IOException {
        synchronized (store) {
            store.reset(load());
        }
        tokens.clear();
        failNext = null;
    }

    private static JSONObject load() throws IOException {
        return JSON.parseObject(new String(Files.readAllBytes(dataFile().toPath()), StandardCharsets.UTF_8));
    }

    public void expireTokens() {
        tokens.clear();
    }


    public static void main(String[] a) throws IOException {
        System.out.println(start(a.length > 0 ? Integer.parseInt(a[0]) : 8099).baseUrl());
    }

    private static File dataFile() {
        String p = System.getProperty("velvevo.stub_data");
        if (p != null) {
            return new File(p);
        }
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server/data.json");
            if (f.exists()) {
                return f;
            }
        }
        return new File("stubs/server/data.json");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            int rpc = path.indexOf("/aq_rpc/");
            if (rpc >= 0 && path.substring(rpc + 8).equals(failNext)) {
                failNext = null;
                send(ex, 500, "text/plain; charset=UTF-8", "busy");
            } else if (rpc >= 0) {
                send(ex, 200, "application/json; charset=UTF-8", rpc(path.substring(rpc + 8), form(read(ex.getRequestBody()))));
            } else if (path.startsWith("/html/")) {
                String rest = path.substring(6);
                int slash = rest.indexOf('/');
                Endpoint page = routes.get("html/" + (slash < 0 ? rest : rest.substring(0, slash)));
                if (page == null) {
                    page = routes.get("html/*");
                }
                JSONObject data = new JSONObject();
                data.put("path", rest);
                Object html;
                synchronized (store) {
                    html = page == null ? null : page.answer(new Request(data, null, store));
                }
                if (html instanceof byte[]) {
                    send(ex, 200, "image/png", (byte[]) html);
                } else {
                    send(ex, html == null ? 404 : 200, "text/html; charset=UTF-8", String.valueOf(html == null ? "<html><body>404</body></html>" : html));
                }
            } else {
                send(ex, 404, "text/plain; charset=UTF-8", "not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private String rpc(String path, Map<String, String> f) {
        JSONObject out = new JSONObject(true);
        String token = f.getOrDefault("token", "");
        Object data = null;
        try {
            if (path.equals("authen.do")) {
                JSONObject guide = store.find("guides", "account", f.get("access_key"));
                if (guide == null || !guide.getString("password").equals(f.get("secret_key"))) {
                    throw new Refused("LOGIN_FAILED", "账号或密码错误");
                }
                token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, guide.getString("account"));
                JSONObject g = (JSONObject) guide.clone();
                g.remove("password");
                g.put("avatar_img", store.url(g.getString("avatar_img")));
                data = g;
            } else {
                Endpoint e = routes.get(path);
                if (e == null) {
                    throw new Refused("NO_SUCH_METHOD", "没有这个方法: " + path);
                }
                String account = tokens.get(token);
                if (account == null) {
                    throw new Refused("TOKEN_EXPIRE", "登录已过期");
                }
                String d = f.get("data");
                synchronized (store) {
                    Request r = new Request(d == null || d.trim().isEmpty() ? new JSONObject() : JSON.parseObject(d),
                            store.find("guides", "account", account), store);
                    data = e.answer(r);
                }
            }
            out.put("state", "PROC_SUCCESS");
            out.put("message", data instanceof java.util.Collection && ((java.util.Collection<?>) data).isEmpty() ? "暂无数据" : "操作成功");
        } catch (Refused r) {
            out.put("state", r.state);
            out.put("message", r.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            out.put("state", "SYSTEM_ERROR");
            out.put("message", "服务器错误: " + e);
        }
        out.put("token", token);
        out.put("data", data == null ? new JSONObject() : data);
        return JSON.toJSONString(out, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            b.write(buf, 0, n);
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> m = new HashMap<>();
        for (String kv : body.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) {
                m.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        }
        return m;
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }
}
