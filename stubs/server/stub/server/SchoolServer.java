// Stand-in for the school's web server, used by tests and the start program; not the real server.
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SchoolServer {
    private static final String PREFIX = "/sgjee/a";
    private static final List<String> SCORES = Arrays.asList("A", "B", "C", "D");
    private static final String[] INFO_FIELDS = {"name", "email", "phone", "mobile", "remarks", "photo"};

    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final JSONObject state;
    private final Map<String, String> sessions = new HashMap<String, String>();

    private static final class Reply {
        final int status;
        final String body;
        final boolean json;

        Reply(int status, String body, boolean json) {
            this.status = status;
            this.body = body;
            this.json = json;
        }

        static Reply text(String s) { return new Reply(200, s, false); }

        static Reply json(Object o) { return new Reply(200, JSON.toJSONString(o), true); }
    }

    private SchoolServer(int port) throws IOException {
        state = loadSeed();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    public static SchoolServer start(int port) throws IOException {
        return new SchoolServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public synchronized JSONObject user(String username) {
        for (Object o : state.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            if (u.getString("username").equals(username)) return u;
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        SchoolServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.url());
    }

    private static JSONObject loadSeed() throws IOException {
        try (InputStream in = SchoolServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IOException("seed.json not found beside SchoolServer");
            return JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8), Feature.OrderedField);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String sessionId = "";
            StringBuilder route = new StringBuilder();
            for (String segment : ex.getRequestURI().getRawPath().split("/", -1)) {
                String[] parts = segment.split(";");
                for (int i = 1; i < parts.length; i++) {
                    if (parts[i].regionMatches(true, 0, "JSESSIONID=", 0, 11)) sessionId = parts[i].substring(11);
                }
                if (route.length() > 0 || !parts[0].isEmpty()) route.append('/').append(parts[0]);
            }
            Map<String, String> form = new HashMap<String, String>();
            parseForm(ex.getRequestURI().getRawQuery(), form);
            parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), form);
            String path = route.toString();
            if (path.startsWith(PREFIX + "/")) {
                synchronized (this) {
                    reply = route(path.substring(PREFIX.length()), sessionId, form);
                }
            } else {
                reply = null;
            }
            if (reply == null) reply = new Reply(404, "not found", false);
        } catch (RuntimeException e) {
            reply = new Reply(500, "error: " + e, false);
        }
        byte[] body = reply.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type",
                (reply.json ? "application/json" : "text/plain") + "; charset=utf-8");
        ex.sendResponseHeaders(reply.status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String raw, Map<String, String> form) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private Reply route(String path, String sessionId, Map<String, String> form) {
        JSONObject me = sessionId.isEmpty() || !sessions.containsKey(sessionId) ? null : user(sessions.get(sessionId));
        if (path.equals("/login")) return login(form);
        if (path.equals("/edu/tZhjyAssessItemMge/getAssessInfoByUser")) return assessInfo(me);
        if (path.equals("/edu/tZhjyAssessSummarySheet/list")) return summary(me, form);
        if (path.equals("/edu/tZhjyAssessScoreMge/updateScore")) return updateScore(me, form);
        if (path.equals("/sys/user/modifyPwd")) return modifyPwd(me, form);
        if (path.equals("/sys/user/info")) return info(me, form);
        if (path.equals("/a/logout")) {
            sessions.remove(sessionId);
            return Reply.text("已退出");
        }
        return null;
    }

    private Reply login(Map<String, String> form) {
        JSONObject u = form.containsKey("username") ? user(form.get("username")) : null;
        if (u == null || !u.getString("password").equals(form.get("password"))) {
            return Reply.json(obj("message", "用户名或密码错误"));
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, u.getString("username"));
        JSONObject r = obj("sessionid", id);
        r.put("name", u.getString("name"));
        return Reply.json(r);
    }

    private Reply assessInfo(JSONObject me) {
        if (me == null) return Reply.json(obj("message", "未登录"));
        JSONArray items = new JSONArray();
        for (Object o : me.getJSONArray("items")) {
            JSONObject item = (JSONObject) o;
            JSONObject out = new JSONObject(true);
            for (String k : new String[]{"scoreId", "score", "name", "slogan", "itemA", "itemB", "itemC", "itemD", "parent_access"}) {
                out.put(k, item.getString(k));
            }
            items.add(out);
        }
        JSONObject r = obj("assess_period_status", periodStatus(me));
        r.put("assess_period_id", me.getString("period"));
        r.put("assess_item", items);
        return Reply.json(r);
    }

    private Reply summary(JSONObject me, Map<String, String> form) {
        String periodId = form.get("periodId");
        if (me == null || periodId == null) return Reply.text("未查到数据");
        if ("1".equals(form.get("oneUser"))) {
            JSONObject s = me.getJSONObject("summary");
            if (s == null || !periodId.equals(me.getString("period"))) return Reply.text("未查到数据");
            JSONObject r = obj("score", s.getString("score"));
            r.put("teacher_wishes", s.getString("teacher_wishes"));
            return Reply.json(r);
        }
        JSONArray list = new JSONArray();
        for (Object o : state.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            JSONObject s = u.getJSONObject("summary");
            if (s == null || !periodId.equals(u.getString("period"))) continue;
            JSONObject row = obj("name", u.getString("name"));
            row.put("score", s.getString("score"));
            list.add(row);
        }
        return list.isEmpty() ? Reply.text("未查到数据") : Reply.json(list);
    }

    private Reply updateScore(JSONObject me, Map<String, String> form) {
        if (me == null) return Reply.text("保存失败：未登录");
        JSONObject item = null;
        for (Object o : me.getJSONArray("items")) {
            if (((JSONObject) o).getString("scoreId").equals(form.get("id"))) item = (JSONObject) o;
        }
        if (item == null) return Reply.text("保存失败：没有该评价项");
        String score = form.get("score");
        if (!SCORES.contains(score)) return Reply.text("保存失败：分数无效");
        if (!"1".equals(item.getString("parent_access")) || !item.getString("score").isEmpty()
                || !"1".equals(periodStatus(me))) {
            return Reply.text("保存失败：该项不能评价");
        }
        item.put("score", score);
        return Reply.text("评分成功");
    }

    private Reply modifyPwd(JSONObject me, Map<String, String> form) {
        if (me == null) return Reply.text("修改密码失败：未登录");
        if (!me.getString("password").equals(form.get("oldPassword"))) return Reply.text("修改密码失败：旧密码错误");
        String newPassword = form.get("newPassword");
        if (newPassword == null || newPassword.isEmpty()) return Reply.text("修改密码失败：新密码不能为空");
        me.put("password", newPassword);
        return Reply.text("修改密码成功");
    }

    private Reply info(JSONObject me, Map<String, String> form) {
        if (me == null) return Reply.json(obj("msg", "未登录"));
        if (form.containsKey("name")) {
            for (String k : INFO_FIELDS) me.put(k, form.containsKey(k) ? form.get(k) : "");
            return Reply.json(obj("msg", "保存用户信息成功"));
        }
        JSONObject r = new JSONObject(true);
        for (String k : INFO_FIELDS) r.put(k, me.getString(k) == null ? "" : me.getString(k));
        return Reply.json(r);
    }

    private String periodStatus(JSONObject u) {
        for (Object o : state.getJSONArray("periods")) {
            JSONObject p = (JSONObject) o;
            if (p.getString("id").equals(u.getString("period"))) return p.getString("status");
        }
        return "";
    }

    private static JSONObject obj(String key, Object value) {
        JSONObject o = new JSONObject(true);
        o.put(key, value);
        return o;
    }
}
