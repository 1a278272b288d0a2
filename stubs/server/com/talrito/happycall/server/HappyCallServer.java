// Stand-in for the app's own HTTP server, which can't be had here: serves every path of http/HttpApi under
// /kxzhs/ on 127.0.0.1 and answers {"code","msg","data"} computed from per-user state (user = "uid" header)
// kept in memory and seeded from data.json beside this class. Run: java ... HappyCallServer [port, default 8080].
package com.talrito.happycall.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class HappyCallServer {
    private static final String BASE = "/kxzhs/";
    /** The app's quiz screens count five questions per round and treat "5" rounds as all done for the day. */
    private static final int QUESTIONS = 5, ROUNDS = 5;

    private final HttpServer http;
    private final JsonObject data;
    private final Random random = new Random();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> devices = new HashMap<>(); // device ids -> uid last used there
    private final Map<String, String> weixin = new HashMap<>();  // WeChat code -> uid bound to it
    private int nextId = 100001;

    /** One quiz round of one kind: per question its state ("-1" waiting, "0" wrong, "1" right) and gold paid. */
    private static class Round {
        final String[] num = {"-1", "-1", "-1", "-1", "-1"};
        final int[] paid = new int[QUESTIONS];
        final boolean[] doubled = new boolean[QUESTIONS];
        int total;
        boolean endDoubled;

        int next() { // 1-based number of the next unanswered question, 0 when the round is done
            for (int i = 0; i < QUESTIONS; i++) if (num[i].equals("-1")) return i + 1;
            return 0;
        }
    }

    private static class User {
        String id, device, nickname, avatar, weixin = "1", day = "", lastSign = "";
        int award, signed, loop, luck, baodi, quizKind = 1;
        boolean[] signDoubled = new boolean[7];
        // daily counters, reset when `day` changes
        int videos, taskVideos, draws, freeCalls, lastDraw;
        boolean strategy, shared, drawDoubled;
        int[] rounds = new int[3];
        Round[] round = new Round[3];
        Round lastRound;
        Set<String> claimed = new HashSet<>();
        List<JsonObject> log = new ArrayList<>(), records = new ArrayList<>();
    }

    private HappyCallServer(int port) throws IOException {
        try (InputStream in = HappyCallServer.class.getResourceAsStream("data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // With one dispatcher thread the maps and User fields need no locking; all state lives in
        // memory and is lost when the process stops.
        http.createContext(BASE, this::handle); // default executor: one request at a time
        http.start();
    }

    /** Starts serving on 127.0.0.1:port (0 = any free port). */
    public static HappyCallServer start(int port) {
        try {
            return new HappyCallServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + BASE;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        params(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        params(new String(body.toByteArray(), StandardCharsets.UTF_8), p);
        String path = ex.getRequestURI().getPath().substring(BASE.length());
        JsonObject reply = answer(path, p, ex.getRequestHeaders().getFirst("uid"), ex.getRequestHeaders().getFirst("version"));
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void params(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private JsonObject answer(String path, Map<String, String> p, String uid, String version) {
        String today = LocalDate.now().toString();
        switch (path) {
            case "api/user/android_activation": {
                String device = p.getOrDefault("imei", "") + "|" + p.getOrDefault("oaid", "") + "|"
                        + p.getOrDefault("androidid", "") + "|" + p.getOrDefault("mac", "");
                // A known uid header wins; otherwise the device key imei|oaid|androidid|mac finds
                // the user last activated with those same four values, and only a new key makes a
                // new user.
                String id = users.containsKey(uid) ? uid : devices.get(device);
                if (id == null) id = newUser(device).id;
                devices.put(device, id);
                return ok(obj("uid", id));
            }
            case "api/sw/getSwState": {
                JsonObject sw = data.getAsJsonObject("switches");
                String param = p.getOrDefault("param", "");
                return ok(obj("sw_state", sw.has(param) ? str(sw, param) : "0"));
            }
            case "api/sw/getIsNew": {
                JsonObject up = data.getAsJsonObject("update");
                return ok(obj("state", newer(str(up, "version"), version) ? "2" : "1", "url", str(up, "url"), "list", up.get("notes")));
            }
        }
        // Each path below needs a uid made by activation, or it answers code 401; roll runs first
        // so daily counters start fresh on a new day.
        User u = uid == null ? null : users.get(uid);
        if (u == null) return reply(401, "未登录", null);
        roll(u, today);
        boolean signedToday = today.equals(u.lastSign);
        JsonObject call = data.getAsJsonObject("call");
        switch (path) {
            case "api/user/WxSignIn": {
                String code = p.get("code");
                if (code == null || code.isEmpty()) return fail("缺少code");
                if (weixin.containsKey(code)) return ok(obj("uid", weixin.get(code)));
                // Any non-empty code signs in with no WeChat lookup, and the same code always
                // gives the same uid; a guest account becomes the WeChat user itself, while a
                // WeChat account gets a new user on its device.
                User w = u.weixin.equals("1") ? u : newUser(u.device);
                w.weixin = "2";
                w.nickname = "微信用户" + Math.abs(code.hashCode() % 10000);
                weixin.put(code, w.id);
                return ok(obj("uid", w.id));
            }
            case "api/user/LogOut": {
                User guest = null;
                for (User o : users.values()) if (o.weixin.equals("1") && o.device.equals(u.device)) guest = o;
                if (guest == null) guest = newUser(u.device);
                devices.put(u.device, guest.id);
                return ok(obj("uid", guest.id));
            }
            case "api/user/getUserInfo":
                return ok(obj("id", u.id, "nickname", u.nickname, "avatar", u.avatar, "is_weixin", u.weixin));
            case "api/change/status":
                return ok(obj("sign", flag(signedToday), "curr_video", u.videos, "video_today", num("video_cap"), "loop", u.loop,
                        "dati_game", dati(u, 1), "dati_naojin", dati(u, 2), "admin_game", ROUNDS, "admin_naojin", ROUNDS, "award", u.award));

            case "api/sign/info": {
                int todayIndex = signedToday ? u.signed - 1 : u.signed;
                JsonArray days = new JsonArray();
                for (int d = 0; d < 7; d++)
                    days.add(obj("sign", flag(d < u.signed), "double", flag(u.signDoubled[d]), "award", signAward(d),
                            "sign_num", u.signed, "is_auto", "0", "is_today", flag(d == todayIndex)));
                return ok(days);
            }
            case "api/sign/go": {
                if (signedToday) return fail("今日已签到");
                int a = signAward(u.signed++);
                u.lastSign = today;
                u.award += a;
                return ok(obj("award", a));
            }
            case "api/sign/double": {
                if (!"today".equals(p.get("day")) || !signedToday || u.signDoubled[u.signed - 1]) return fail("不能翻倍");
                u.signDoubled[u.signed - 1] = true;
                int a = signAward(u.signed - 1);
                u.award += a;
                return ok(obj("award", a));
            }

            case "api/answer/info": {
                int k = kind(u, p.get("type"));
                Round r = u.round[k];
                if (r != null && r.next() == 0) { // the finished round is filed when the next one is asked for
                    u.rounds[k]++;
                    u.round[k] = r = null;
                }
                if (u.rounds[k] >= ROUNDS) return fail("今日题目已答完");
                if (r == null) r = u.round[k] = new Round();
                u.quizKind = k;
                int c = r.next();
                JsonArray qs = data.getAsJsonObject("quiz").getAsJsonArray(String.valueOf(k));
                // Questions rotate through the kind's list: the third question of the second round
                // (rounds[k] = 1, c = 3) takes entry (1*5 + 3 - 1) % size = 7 % size.
                JsonObject info = qs.get((u.rounds[k] * QUESTIONS + c - 1) % qs.size()).getAsJsonObject().deepCopy();
                info.add("curr", new JsonPrimitive(c));
                JsonArray states = new JsonArray();
                for (int i = 0; i < QUESTIONS; i++) states.add(i == c - 1 ? "-2" : r.num[i]);
                return ok(obj("info", info, "count_award", r.total, "count", u.rounds[k] + 1, "award", u.award, "num", states));
            }
            case "api/answer/report": {
                int k = kind(u, p.get("type")), c = integer(p.get("curr"), 0);
                Round r = u.round[k];
                // the next question, or a wrong one answered again after a video
                if (r == null || c < 1 || c > QUESTIONS || !(c == r.next() || r.num[c - 1].equals("0"))) return fail("该题不能作答");
                boolean right = "1".equals(p.get("is_ok"));
                r.num[c - 1] = right ? "1" : "0";
                int a = right ? num("quiz_award") : 0;
                r.paid[c - 1] = a;
                r.total += a;
                u.award += a;
                if (r.next() == 0) u.lastRound = r;
                return ok(obj("award", a));
            }
            case "api/answer/double": {
                int k = kind(u, p.get("type")), c = integer(p.get("curr"), 0);
                Round r = u.round[k];
                if (r == null || c < 1 || c > QUESTIONS || !r.num[c - 1].equals("1") || r.doubled[c - 1]) return fail("不能翻倍");
                r.doubled[c - 1] = true;
                r.total += r.paid[c - 1];
                u.award += r.paid[c - 1];
                return ok(obj("award", r.paid[c - 1]));
            }
            case "api/answer/double_end": {
                Round r = u.lastRound;
                if (r == null || r.endDoubled) return fail("不能翻倍");
                r.endDoubled = true;
                u.award += r.total;
                return ok(obj("award", r.total));
            }

            case "api/zhuan/list":
                return ok(obj("log", array(u.log), "chou", num("wheel_draws") - u.draws, "award", u.award));
            case "api/zhuan/random": {
                if (u.draws >= num("wheel_draws")) return fail("今日抽奖次数已用完");
                JsonArray slots = data.getAsJsonArray("wheel");
                JsonObject s = slots.get(random.nextInt(slots.size())).getAsJsonObject();
                u.draws++;
                u.lastDraw = s.get("award").getAsInt();
                u.drawDoubled = false;
                u.award += u.lastDraw;
                u.log.add(0, obj("title", str(s, "title"), "type", str(s, "type")));
                return ok(obj("c_id", str(s, "c_id"), "type", str(s, "type"), "award", u.lastDraw));
            }
            case "api/zhuan/double": {
                if (u.drawDoubled) return fail("不能翻倍");
                u.drawDoubled = true;
                u.award += u.lastDraw;
                return ok(obj("award", u.lastDraw));
            }

            case "api/call/index": {
                int std = call.get("standard_baodi_count").getAsInt();
                return ok(obj("mf_count", Math.max(0, call.get("free").getAsInt() - u.freeCalls), "max_lucky_value", call.get("max_lucky_value").getAsInt(),
                        "now_lucky_value", u.luck, "standard_baodi_count", std, "now_baodi_count", u.baodi, "help", call.get("help"),
                        "tips_1", str(call, "tips_1"), "tips_2", "再召唤" + (std - u.baodi) + "次必得限量皮肤"));
            }
            case "api/call/call": {
                int max = call.get("max_lucky_value").getAsInt(), step = call.get("luck_step").getAsInt();
                if (u.freeCalls < call.get("free").getAsInt()) u.freeCalls++; // past the free ones the app shows a video first
                u.baodi++;
                u.luck = Math.min(max, u.luck + step);
                if (u.luck >= max || u.baodi >= call.get("standard_baodi_count").getAsInt()) {
                    // A skin is given when luck reaches max or the call count reaches
                    // standard_baodi_count; both then start again from 0.
                    u.luck = u.baodi = 0;
                    return ok(obj("type", "3", "count", 0, "url", str(call, "skin_url")));
                }
                if (random.nextBoolean()) {
                    int g = between(call.getAsJsonArray("gold"));
                    u.award += g;
                    return ok(obj("type", "2", "count", g, "url", ""));
                }
                u.luck = Math.min(max, u.luck + step);
                return ok(obj("type", "1", "count", step, "url", ""));
            }

            case "api/change/types":
                return ok(obj("main_types", data.get("main_types"), "strategy_types", data.get("strategy_types")));
            case "api/change/list": {
                List<JsonObject> all = ofType("items", p.get("type"));
                JsonArray list = new JsonArray();
                for (JsonObject it : page(all, p)) {
                    JsonObject o = it.deepCopy();
                    o.addProperty("status", flag(u.award >= it.get("show_award").getAsInt()));
                    list.add(o);
                }
                return ok(obj("count", all.size(), "list", list));
            }
            case "api/change/convert": {
                JsonObject it = find("items", p.get("change_id"));
                if (it == null) return fail("物品不存在");
                int price = it.get("show_award").getAsInt();
                if (u.award < price) return reply(200, "金币不足", obj("is", "0"));
                u.award -= price;
                it.addProperty("convert", String.valueOf(it.get("convert").getAsInt() + 1));
                u.records.add(0, obj("icon", str(it, "icon"), "title", str(it, "title"),
                        "created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
                return ok(obj("is", "1"));
            }
            case "api/change/convert_list":
                return ok(obj("list", array(u.records)));

            case "api/change/draw": {
                if (u.videos >= num("video_cap")) return fail("今日视频次数已用完");
                u.videos++;
                int a = between(data.getAsJsonArray("video_award"));
                u.award += a;
                return ok(obj("award", a));
            }
            case "api/event/VideoDot": {
                String event = p.get("event_name");
                if ("TASK_OVER".equals(event)) u.taskVideos++;
                if ("TASK_STRATEGY".equals(event)) u.strategy = true;
                return reply(200, "ok", null);
            }
            case "api/change/task": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("tasks")) {
                    JsonObject t = e.getAsJsonObject().deepCopy();
                    t.addProperty("curr_num", String.valueOf(progress(u, t, signedToday)));
                    t.addProperty("task_status", flag(u.claimed.contains(str(t, "id"))));
                    list.add(t);
                }
                return ok(obj("award", new JsonPrimitive(u.award), "list", list));
            }
            case "api/change/task_ok": {
                JsonObject t = find("tasks", p.get("task_id"));
                if (t == null) return fail("任务不存在");
                if (u.claimed.contains(str(t, "id"))) return fail("奖励已领取");
                if (progress(u, t, signedToday) < t.get("target_num").getAsInt()) {
                    if (!str(t, "type").equals("2")) return fail("任务未完成");
                    u.shared = true; // the share task is done by asking for it
                    return reply(200, "分享完成", null);
                }
                u.claimed.add(str(t, "id"));
                int a = t.get("show_award").getAsInt();
                u.award += a;
                return ok(obj("award", a));
            }

            case "api/user/GetFxLink": {
                JsonObject share = data.getAsJsonObject("share");
                return ok(obj("link", str(share, "link") + u.id, "title", str(share, "title"), "content", str(share, "content")));
            }
            case "api/change/strategy_list": {
                JsonArray list = new JsonArray();
                for (JsonObject a : page(ofType("articles", p.get("type")), p)) {
                    JsonObject o = a.deepCopy();
                    if (!"1".equals(p.get("isContent"))) o.remove("content");
                    list.add(o);
                }
                return ok(obj("list", list));
            }
            case "api/change/strategy_info": {
                JsonObject a = find("articles", p.get("id"));
                if (a == null) return fail("文章不存在");
                a.addProperty("read", String.valueOf(a.get("read").getAsInt() + 1));
                return ok(obj("content", str(a, "content")));
            }
            default:
                return reply(404, "no such path: " + path, null);
        }
    }

    private User newUser(String device) {
        User u = new User();
        u.id = String.valueOf(nextId++);
        u.device = device;
        u.nickname = "游客" + u.id;
        u.avatar = str(data, "avatar");
        u.award = num("start_award");
        users.put(u.id, u);
        return u;
    }

    /** Starts a new day for the user's daily counters; a finished 7-day sign-in cycle starts over. */
    private static void roll(User u, String today) {
        if (today.equals(u.day)) return;
        u.day = today;
        u.videos = u.taskVideos = u.draws = u.freeCalls = 0;
        u.strategy = u.shared = false;
        // Set true so that api/zhuan/double fails until the first draw of the day clears it.
        u.drawDoubled = true;
        u.claimed.clear();
        u.rounds = new int[3];
        u.round = new Round[3];
        u.lastRound = null;
        if (u.signed == 7) {
            u.signed = 0;
            u.signDoubled = new boolean[7];
            u.loop++;
        }
    }

    /** Quiz rounds done today of kind k (1 game, 2 brain teaser), counting a finished round not yet filed. */
    private static int dati(User u, int k) {
        return u.rounds[k] + (u.round[k] != null && u.round[k].next() == 0 ? 1 : 0);
    }

    private static int kind(User u, String type) {
        return "1".equals(type) ? 1 : "2".equals(type) ? 2 : u.quizKind;
    }

    private int progress(User u, JsonObject task, boolean signedToday) {
        int target = task.get("target_num").getAsInt(), n;
        switch (str(task, "type")) {
            case "1": n = u.taskVideos; break;
            case "2": n = u.shared ? target : 0; break;
            case "3": n = dati(u, 1) + dati(u, 2); break;
            case "4": n = u.strategy ? target : 0; break;
            case "5": n = signedToday ? target : 0; break;
            case "6": n = u.draws; break;
            default: n = 0;
        }
        return Math.min(n, target);
    }

    private int signAward(int day) {
        return data.getAsJsonArray("sign_awards").get(day).getAsInt();
    }

    private int num(String key) {
        return data.get(key).getAsInt();
    }

    private int between(JsonArray range) {
        int lo = range.get(0).getAsInt();
        return lo + random.nextInt(range.get(1).getAsInt() - lo + 1);
    }

    private List<JsonObject> ofType(String key, String type) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key))
            if (type == null || type.equals(str(e.getAsJsonObject(), "type"))) all.add(e.getAsJsonObject());
        return all;
    }

    private JsonObject find(String key, String id) {
        for (JsonElement e : data.getAsJsonArray(key))
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static List<JsonObject> page(List<JsonObject> all, Map<String, String> p) {
        int limit = Math.max(0, integer(p.get("limit"), 10));
        // Pages are 1-based: limit 10, page 3 gives from = 20; a page past the end gives an empty
        // list.
        int from = Math.min(all.size(), Math.max(0, integer(p.get("page"), 1) - 1) * limit);
        return all.subList(from, Math.min(all.size(), from + limit));
    }

    /** True when version a (e.g. "v2.1.0") is newer than b. */
    private static boolean newer(String a, String b) {
        // Only digits and dots count, and a missing part counts as 0: "v2.1.0" against "2.0.9"
        // compares 2 = 2, then 1 > 0, so true; a null b becomes "null", which has no digits and
        // counts as 0.
        String[] x = a.replaceAll("[^0-9.]", "").split("\\."), y = String.valueOf(b).replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = integer(i < x.length ? x[i] : "", 0) - integer(i < y.length ? y[i] : "", 0);
            if (d != 0) return d > 0;
        }
        return false;
    }

    private static int integer(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String flag(boolean b) {
        return b ? "1" : "0";
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    /** An object from name/value pairs: JSON values are kept, anything else is sent as a string. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else o.addProperty((String) kv[i], String.valueOf(v));
        }
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        return reply(200, "ok", data);
    }

    private static JsonObject fail(String msg) {
        return reply(400, msg, null);
    }

    private static JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        r.add("data", data);
        return r;
    }
}
