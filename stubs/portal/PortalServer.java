// Stand-in for the game portal (the game's account server and its billing service), which cannot be had here:
// an in-memory HTTP server (JDK com.sun.net.httpserver) on 127.0.0.1 at a free port. Nothing is persisted.
// Card top-ups are billing: every card is refused unless a test's own call to acceptCards() accepts them.
package portal;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.util.*;
import org.json.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public class PortalServer {
    static class Acct {
        int uid, cash;
        String username, password, type, token, secret;
        boolean converted;
    }

    @SuppressWarnings("serial") static class Fail extends Exception {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    private final HttpServer http;
    private final List<Acct> accts = new ArrayList<>();
    private final Map<String, Acct> byName = new HashMap<>(), byOpenId = new HashMap<>(), sessions = new HashMap<>();
    private final Map<String, List<String[]>> servers = new HashMap<>();
    private int nextUid = 1;
    private Integer cardValue;

    public PortalServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public void stop() { http.stop(0); }

    public synchronized void addGameServer(int gameId, String serverId, String name) {
        servers.computeIfAbsent(String.valueOf(gameId), k -> new ArrayList<>()).add(new String[] {serverId, name});
    }

    public synchronized void acceptCards(int value) { cardValue = value; }

    public synchronized void setCash(String username, int cash) {
        for (Acct a : accts) if (username.equals(a.username)) a.cash = cash;
    }

    private void serve(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        Map<String, String> p = new HashMap<>();
        for (String kv : body.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            p.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
        }
        String[] segs = ex.getRequestURI().getPath().split("/");
        String action = segs.length == 0 ? "" : segs[segs.length - 1];
        JSONObject out;
        try {
            try { out = handle(action, p); } catch (Fail f) { out = new JSONObject().put("error", f.code).put("message", f.getMessage()); }
        } catch (JSONException e) { throw new IOException(e); }
        byte[] b = out.toString().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    private static String need(Map<String, String> p, String k) throws Fail {
        String v = p.get(k);
        if (v == null || v.isEmpty()) throw new Fail(8, "Thiếu thông tin: " + k);
        return v;
    }

    private static JSONObject ok(int code, JSONObject values) throws JSONException {
        return new JSONObject().put("code", code).put("message", "").put("values", values);
    }

    private static String rnd() { return UUID.randomUUID().toString(); }

    private Acct create(String name, String pass, String type) {
        Acct a = new Acct();
        a.uid = nextUid++; a.username = name; a.password = pass; a.type = type;
        a.token = rnd();
        a.secret = rnd();
        accts.add(a);
        return a;
    }

    private JSONObject user(int code, Acct a) throws JSONException {
        String s = rnd();
        sessions.put(s, a);
        return ok(code, new JSONObject().put("uid", a.uid).put("username", a.username).put("type", a.type)
                .put("cash", a.cash).put("token", a.token).put("secret", a.secret).put("session", s));
    }

    private Acct session(Map<String, String> p) throws Fail {
        Acct a = sessions.get(p.get("session"));
        if (a == null) throw new Fail(5, "Bạn chưa đăng nhập");
        return a;
    }

    private JSONObject cash(Acct a) throws JSONException {
        return ok(1, new JSONObject().put("cash", a.cash));
    }

    private synchronized JSONObject handle(String action, Map<String, String> p) throws Fail, JSONException {
        switch (action) {
            case "login": {
                String n = need(p, "username"), pw = need(p, "password");
                Acct a = byName.get(n);
                if (a == null || !pw.equals(a.password)) throw new Fail(3, "Sai tên đăng nhập hoặc mật khẩu");
                return user(1, a);
            }
            case "token": {
                String t = p.getOrDefault("token", ""), s = p.getOrDefault("secret", "");
                for (Acct a : accts)
                    if (a.token.equals(t) && a.secret.equals(s)) return user(1, a);
                throw new Fail(3, "Phiên đăng nhập không hợp lệ");
            }
            case "register": {
                String n = need(p, "username"), pw = need(p, "password");
                if (byName.containsKey(n)) throw new Fail(4, "Tên đăng nhập đã tồn tại");
                Acct dev = "1".equals(p.get("convert"))
                        ? byOpenId.get("deviceid\n" + p.getOrDefault("deviceid", "")) : null;
                Acct a = create(n, pw, "sgame");
                if (dev != null && !dev.converted) {
                    nextUid--; a.uid = dev.uid; a.cash = dev.cash; dev.converted = true;
                }
                byName.put(n, a);
                return user(1, a);
            }
            case "openid": {
                String type = p.getOrDefault("type", ""), id = need(p, "openid"), name = p.getOrDefault("name", "");
                Acct a = byOpenId.get(type + "\n" + id);
                if (a != null && a.converted) throw new Fail(2, "Tài khoản chơi ngay đã được chuyển đổi");
                if (a != null) return user(0, a);
                a = create(name.isEmpty() ? id : name, null, type);
                byOpenId.put(type + "\n" + id, a);
                return user(1, a);
            }
            case "wallet":
                return cash(session(p));
            case "servers": {
                JSONArray arr = new JSONArray();
                for (String[] s : servers.getOrDefault(p.getOrDefault("gameid", "").trim(), List.of()))
                    arr.put(new JSONObject().put("id", s[0]).put("name", s[1]));
                return ok(1, new JSONObject().put("servers", arr));
            }
            case "quickbuy": {
                Acct a = session(p);
                long cost;
                try { cost = Long.parseLong(need(p, "amount").trim()) * 100; } catch (NumberFormatException e) { throw new Fail(8, "Số tiền không hợp lệ"); }
                // A refusal of the purchase comes as a code, without values.
                if (a.cash < cost) return new JSONObject().put("code", 6).put("message", "Không đủ tiền");
                a.cash -= cost;
                return cash(a);
            }
            case "userauth": {
                Acct a = session(p);
                need(p, "serial"); need(p, "pin");
                if (cardValue == null) throw new Fail(7, "Thẻ không hợp lệ hoặc đã được sử dụng");
                a.cash += cardValue;
                return cash(a);
            }
            default:
                throw new Fail(9, "Yêu cầu không hợp lệ");
        }
    }
}
