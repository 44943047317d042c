// Stand-in for the app's server (which cannot be had): see the class comment below.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A stand-in for the app's server, which cannot be had: a small HTTP server on 127.0.0.1 that
 * keeps users, tokens, cars, drivers, orders, verification codes and GPS trails in memory, seeded
 * from the class path resource {@code /stub-seed.json} (stubs/server/stub-seed.json), and works out
 * every reply from the request and that state.
 *
 * <p>Calls: {@code /ha/appReq/<name>} for each call the app makes (GET query and POST form, both
 * url-encoded UTF-8), {@code /<any>/appReq/getTrail}, and {@code /device/upload?application_id=&lat=&lng=},
 * which stands in for a car's GPS unit and adds one point to that order's trail. Every call except
 * login, getVerificationCode, setPasswordWithCode and the device upload needs a known access_token,
 * else resultCode "10013". Replies are shape R ({"result":{"resultCode","msg"}, ...}) or shape T
 * (resultCode and msg at the top level) as each caller reads them. The SMS gateway is a stand-in
 * too: it prints each code to System.out and keeps it for {@link #lastCode}.
 *
 * <p>Use: {@code StubServer s = StubServer.start(); s.url(); ... s.stop();}, or standalone
 * {@code java -cp <classes>:stubs/server:<android-all jar> stubserver.StubServer [port]}.
 * Tests read state through {@link #order}, {@link #orders}, {@link #car}, {@link #driver},
 * {@link #user}, {@link #lastCode}, {@link #accessLog}; {@link #token} logs an account in, {@link #expireSessions}
 * drops every token and {@link #track} records a GPS point.
 */
public class StubServer {
    static final String[] FIELDS = {"application_id", "status", "applier", "applier_id", "applier_mobile",
            "department", "level", "user", "mobile", "model", "area", "number", "start_time", "end_time",
            "start_point", "end_point", "reason", "comment", "value"};
    static final Set<String> OPEN = Set.of("login", "getVerificationCode", "setPasswordWithCode", "upload");
    static final Set<String> ROUND = Set.of("login", "logoff", "submitApplication", "getCompleted", "getApplied",
            "getApproved", "getReturn", "getNewTask", "getValued", "getApplicationInfo", "getCars", "getDrivers",
            "getSpecailCars", "getTrail");
    static final Set<String> FLAT = Set.of("approve", "dispatch", "getOrder", "dispatchConfirm", "returnCar",
            "returnChecking", "setValue", "resetPassword", "getVerificationCode", "setPasswordWithCode", "upload");
    static final Set<String> ACTIVE = Set.of("1", "2", "4", "7", "8");
    static final int PAGE = 20;

    /** A refused call: its resultCode and the reason. */
    static class Refusal extends RuntimeException {
        final String code;
        Refusal(String code, String msg) { super(msg); this.code = code; }
    }

    private final Map<String, JSONObject> users = new TreeMap<>(), cars = new TreeMap<>(),
            drivers = new TreeMap<>(), orders = new TreeMap<>();
    private final Map<String, String> tokens = new HashMap<>(), codes = new HashMap<>();
    private final Map<String, JSONArray> trails = new HashMap<>();
    private final List<String> accessLog = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int lastOrderId;
    private HttpServer http;

    public static StubServer start() throws IOException { return start(0); }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stub server at " + s.url());
    }

    StubServer() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stub-seed.json")) {
            JSONObject seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            load(seed.getJSONArray("users"), "id", users);
            load(seed.getJSONArray("cars"), "car_id", cars);
            load(seed.getJSONArray("drivers"), "id", drivers);
            load(seed.getJSONArray("orders"), "application_id", orders);
            for (String id : orders.keySet()) lastOrderId = Math.max(lastOrderId, Integer.parseInt(id));
        } catch (JSONException e) {
            throw new IOException("bad stub-seed.json", e);
        }
    }

    private static void load(JSONArray rows, String key, Map<String, JSONObject> into) throws JSONException {
        for (int i = 0; i < rows.length(); i++) into.put(rows.getJSONObject(i).getString(key), rows.getJSONObject(i));
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    // ---- read access for tests and runs ----

    public synchronized JSONObject order(String applicationId) { return copy(orders.get(applicationId)); }

    public synchronized JSONArray orders() {
        JSONArray all = new JSONArray();
        for (JSONObject o : orders.values()) all.put(copy(o));
        return all;
    }

    public synchronized JSONObject car(String id) { return copy(cars.get(id)); }

    public synchronized JSONObject driver(String id) { return copy(drivers.get(id)); }

    /** The user whose mobile number is this account, password included. */
    public synchronized JSONObject user(String account) { return copy(byAccount(account)); }

    /** Each request's method and URI, as a web server's access log keeps them. */
    public synchronized List<String> accessLog() { return new ArrayList<>(accessLog); }

    /** The last SMS code sent to this account, or null. */
    public synchronized String lastCode(String account) { return codes.get(account); }

    /** Logs the account in as the login call does and returns its new token. */
    public synchronized String token(String account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, accountOrRefuse(account).optString("id"));
        return token;
    }

    /** Ends every session: each later call with an old token gets "10013". */
    public synchronized void expireSessions() { tokens.clear(); }

    /** Records one GPS point for the order, as the car's device upload does. */
    public synchronized void track(String applicationId, double lat, double lng) {
        find(applicationId);
        try {
            trails.computeIfAbsent(applicationId, k -> new JSONArray()).put(new JSONObject().put("lat", lat).put("lng", lng));
        } catch (JSONException e) {
            throw new Refusal("10001", "坐标无效");
        }
    }

    // ---- HTTP ----

    private synchronized void serve(HttpExchange ex) throws IOException {
        accessLog.add(ex.getRequestMethod() + " " + ex.getRequestURI());
        String path = ex.getRequestURI().getPath();
        String name = path.startsWith("/ha/appReq/") ? path.substring("/ha/appReq/".length())
                : path.endsWith("/appReq/getTrail") ? "getTrail" : path.equals("/device/upload") ? "upload" : "";
        int status = 200;
        JSONObject reply;
        try {
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            if (!ROUND.contains(name) && !FLAT.contains(name)) {
                // An unknown path gets the web server's plain-text error page, as a real host answers.
                send(ex, 404, "text/plain; charset=UTF-8", "没有这个接口: " + path);
                return;
            }
            try {
                reply = call(name, p);
            } catch (Refusal r) {
                reply = reply(r.code, r.getMessage());
            }
            if (ROUND.contains(name)) {
                JSONObject result = new JSONObject().put("resultCode", reply.remove("resultCode")).put("msg", reply.remove("msg"));
                reply.put("result", result);
            }
        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
            status = 500;
            reply = reply("10500", String.valueOf(e));
        }
        send(ex, status, "application/json; charset=UTF-8", reply.toString());
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** One known call, as a flat reply (serve() shapes it); a refusal throws. */
    private JSONObject call(String name, Map<String, String> p) throws JSONException {
        String session = OPEN.contains(name) ? "" : tokens.get(p.getOrDefault("access_token", ""));
        if (session == null) throw new Refusal("10013", "登录已失效，请重新登录");
        JSONObject me = users.get(session);
        String role = me == null ? "" : me.getString("permission"), myId = me == null ? "" : me.getString("id");
        switch (name) {
            case "login": return login(p);
            case "logoff":
                tokens.remove(p.get("access_token"));
                return reply("0", "已退出登录");
            case "submitApplication": return submit(me, p);
            case "getCompleted": return list(p, o -> o.optString("applier_id").equals(myId));
            case "getApplied":
                allow(role, "2");
                return list(p, o -> o.optString("department").equals(me.optString("department")));
            case "getApproved":
                allow(role, "3");
                return list(p, o -> st(o) >= 2);
            case "getReturn":
                allow(role, "3");
                return list(p, o -> st(o) == 9 || st(o) == 10);
            case "getNewTask":
                allow(role, "99");
                return list(p, o -> o.optString("driver_id").equals(myId) && Set.of(4, 7, 8).contains(st(o)));
            case "getValued":
                allow(role, "99");
                return list(p, o -> o.optString("driver_id").equals(myId) && Set.of(9, 10, 12).contains(st(o)));
            case "getApplicationInfo": return reply("0", "获取数据成功").put("application_info", copy(find(p.get("application_id"))));
            case "approve": return approve(me, p);
            case "dispatch": return dispatch(me, p);
            case "getOrder": return drive(me, p, "4", "7", "已接单");
            case "dispatchConfirm": return drive(me, p, "7", "8", "已出车");
            case "returnCar": return drive(me, p, "8", "9", "已交车");
            case "returnChecking": {
                allow(role, "3");
                JSONObject o = inState(p, "9", "只有已交车的订单可以确认归队");
                o.put("status", "10");
                return reply("0", "已确认归队");
            }
            case "setValue": {
                allow(role, "1");
                JSONObject o = inState(p, "10", "只有已归队的订单可以评价");
                own(me, o);
                String value = p.getOrDefault("value", "");
                if (!Set.of("1", "2", "3").contains(value)) throw new Refusal("10001", "请选择评价等级");
                o.put("value", value).put("status", "12");
                return reply("0", "评价成功");
            }
            case "getCars": return found("cars", rows(cars, "car_id", "car_no", p, c -> true));
            case "getDrivers": return found("drivers", rows(drivers, "id", "name", p, d -> true));
            case "getSpecailCars": {
                JSONArray r = rows(cars, "car_id", "car_no", p, c -> c.optString("special").equals("1"));
                return r.length() == 0 ? reply("0", "没有找到专车") : found("applications", r);
            }
            case "getTrail": {
                find(p.get("application_id"));
                JSONArray points = trails.getOrDefault(p.get("application_id"), new JSONArray());
                if (points.length() == 0) throw new Refusal("10018", "暂无轨迹数据");
                return reply("0", "获取数据成功").put("data", new JSONObject().put("points", new JSONArray(points.toString())));
            }
            case "upload":
                track(p.get("application_id"), number(p.get("lat")), number(p.get("lng")));
                return reply("0", "已记录").put("count", String.valueOf(trails.get(p.get("application_id")).length()));
            case "resetPassword": {
                if (!me.getString("password").equals(p.get("oldpassword"))) throw new Refusal("10011", "原密码错误");
                return setPassword(me, p.get("newpassword"), p.get("newpassword2"), "0", "密码修改成功");
            }
            case "getVerificationCode": {
                JSONObject u = accountOrRefuse(p.get("account"));
                String code = String.format("%06d", random.nextInt(1_000_000));
                codes.put(u.getString("mobile"), code);
                System.out.println("[SMS stand-in] to " + u.getString("mobile") + ": 验证码 " + code);
                return reply("10016", "验证码已发送");
            }
            case "setPasswordWithCode": {
                JSONObject u = accountOrRefuse(p.get("account"));
                String code = codes.get(u.getString("mobile"));
                if (code == null || !code.equals(p.get("code"))) throw new Refusal("10017", "验证码错误");
                JSONObject r = setPassword(u, p.get("password"), p.get("password2"), "10016", "密码已重设");
                codes.remove(u.getString("mobile"));
                return r;
            }
            default: throw new IllegalStateException(name);
        }
    }

    private JSONObject login(Map<String, String> p) throws JSONException {
        if (p.getOrDefault("account", "").isEmpty() || p.getOrDefault("password", "").isEmpty())
            throw new Refusal("10001", "账号和密码不能为空");
        JSONObject u = byAccount(p.get("account"));
        if (u == null || !u.getString("password").equals(p.get("password"))) throw new Refusal("10011", "账号或密码错误");
        JSONObject profile = new JSONObject();
        for (String k : new String[]{"id", "username", "department", "mobile", "type", "permission", "level"})
            profile.put(k, u.getString(k));
        JSONObject data = new JSONObject().put("access_token", token(u.getString("mobile")))
                .put("profile", new JSONArray().put(profile));
        return reply("0", "登录成功").put("data", data);
    }

    /** New order (empty application_id) or resubmit of a rejected one: 3 -> 1, 5 -> 2. */
    private JSONObject submit(JSONObject me, Map<String, String> p) throws JSONException {
        allow(me.getString("permission"), "1");
        if (!p.containsKey("application_info")) throw new Refusal("10001", "缺少 application_info");
        JSONObject info = new JSONObject(p.get("application_info"));
        for (String f : new String[]{"user", "mobile", "number", "start_time", "end_time", "start_point", "end_point"})
            if (info.optString(f).trim().isEmpty()) throw new Refusal("10001", "缺少字段: " + f);
        if (info.getString("end_time").compareTo(info.getString("start_time")) <= 0)
            throw new Refusal("10001", "返回时间须晚于出发时间");
        String id = info.optString("application_id"), status = "1";
        JSONObject o = id.isEmpty() ? new JSONObject() : find(id);
        if (!id.isEmpty()) {
            own(me, o);
            if (st(o) != 3 && st(o) != 5) throw new Refusal("10012", "只有被驳回的订单可以重新提交");
            status = st(o) == 3 ? "1" : "2";
        }
        JSONObject next = new JSONObject(o.toString());
        for (String f : FIELDS) next.put(f, info.optString(f, ""));
        next.put("application_id", id.isEmpty() ? String.valueOf(lastOrderId + 1) : id).put("status", status)
                .put("applier", me.getString("username")).put("applier_id", me.getString("id"))
                .put("applier_mobile", me.getString("mobile")).put("department", me.getString("department"))
                .put("value", "0");
        String special = p.getOrDefault("special_car_id", "");
        if (me.optString("level").equals("1") && !special.isEmpty()) {
            if (!specialCarFree(special, next)) throw new Refusal("10019", "所选专车在该时段已被占用，请另选车辆");
            next.put("special_car_id", special);
        }
        if (id.isEmpty()) lastOrderId++;
        orders.put(next.getString("application_id"), next);
        return reply("0", id.isEmpty() ? "申请已提交" : "申请已重新提交");
    }

    /** The approver of the applicant's department decides: 1 -> 2 (approved) or 3 (rejected). */
    private JSONObject approve(JSONObject me, Map<String, String> p) throws JSONException {
        allow(me.getString("permission"), "2");
        JSONObject o = inState(p, "1", "该订单已审核");
        if (!o.getString("department").equals(me.getString("department"))) throw new Refusal("10014", "不是本单位的申请");
        String status = p.getOrDefault("status", "");
        if (!status.equals("2") && !status.equals("3")) throw new Refusal("10001", "审核结果无效");
        if (status.equals("3") && p.getOrDefault("comments", "").trim().isEmpty()) throw new Refusal("10001", "请填写驳回原因");
        String special = p.getOrDefault("special_car_id", "");
        if (status.equals("2") && me.optString("level").equals("2") && !special.isEmpty()) {
            if (!specialCarFree(special, o)) throw new Refusal("10019", "所选专车在该时段已被占用，请另选车辆");
            o.put("special_car_id", special);
        }
        o.put("status", status).put("comments", p.getOrDefault("comments", ""))
                .put("approved_by", p.getOrDefault("approved_by", me.getString("username")));
        return reply("0", status.equals("2") ? "审核通过" : "已驳回");
    }

    /** The dispatcher: 4 sends a car and a driver (2 or 4 -> 4), 5 rejects (2 -> 5), 6 stops (2, 4, 5 -> 6). */
    private JSONObject dispatch(JSONObject me, Map<String, String> p) throws JSONException {
        allow(me.getString("permission"), "3");
        JSONObject o = find(p.get("application_id"));
        String status = p.getOrDefault("status", ""), from = o.getString("status");
        String by = p.getOrDefault("dispatched_by", me.getString("username"));
        switch (status) {
            case "4": {
                if (!from.equals("2") && !from.equals("4")) throw new Refusal("10012", "订单当前状态不能派车");
                JSONObject car = cars.get(p.getOrDefault("car_id", "")), driver = drivers.get(p.getOrDefault("driver_id", ""));
                if (car == null || driver == null) throw new Refusal("10001", "请选择车辆和司机");
                boolean sameCar = car.getString("car_id").equals(o.optString("car_id"));
                boolean sameDriver = driver.getString("id").equals(o.optString("driver_id"));
                if (!sameCar && !car.getString("status").equals("1")) throw new Refusal("10019", "车辆正在使用中");
                if (!sameDriver && !driver.getString("status").equals("1")) throw new Refusal("10019", "司机正在出车中");
                release(o);
                car.put("status", "2");
                driver.put("status", "2");
                o.put("car_id", car.getString("car_id")).put("car_no", car.getString("car_no"))
                        .put("driver_id", driver.getString("id")).put("driver", driver.getString("name"));
                break;
            }
            case "5":
                if (!from.equals("2")) throw new Refusal("10012", "只有单位已通过的订单可以驳回");
                if (p.getOrDefault("final_rejection", "").trim().isEmpty()) throw new Refusal("10001", "请填写驳回原因");
                o.put("final_rejection", p.get("final_rejection"));
                break;
            case "6":
                if (!Set.of("2", "4", "5").contains(from)) throw new Refusal("10012", "订单当前状态不能终止");
                release(o);
                break;
            default: throw new Refusal("10001", "调度结果无效");
        }
        o.put("status", status).put("dispatched_by", by);
        return reply("0", "操作成功");
    }

    /** The order's driver moves it on: 4 -> 7 accept, 7 -> 8 depart, 8 -> 9 return (car and driver free). */
    private JSONObject drive(JSONObject me, Map<String, String> p, String from, String to, String done) throws JSONException {
        allow(me.getString("permission"), "99");
        JSONObject o = inState(p, from, "订单当前状态为" + find(p.get("application_id")).getString("status") + "，不能" + done.substring(1));
        if (!o.optString("driver_id").equals(me.getString("id"))) throw new Refusal("10014", "这不是派给您的任务");
        if (to.equals("9")) release(o);
        o.put("status", to);
        return reply("0", done);
    }

    // ---- helpers ----

    /** Orders the predicate picks, filtered by user (substring) and start_time ("start@end"), newest first, paged. */
    private JSONObject list(Map<String, String> p, Predicate<JSONObject> which) throws JSONException {
        String user = p.getOrDefault("user", "").trim();
        String[] range = p.getOrDefault("start_time", "").split("@", -1);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : orders.values()) {
            String t = o.getString("start_time");
            if (which.test(o) && o.getString("user").contains(user)
                    && (range.length < 1 || range[0].isEmpty() || t.compareTo(range[0]) >= 0)
                    && (range.length < 2 || range[1].isEmpty() || t.compareTo(range[1]) <= 0)) rows.add(o);
        }
        rows.sort((a, b) -> Integer.parseInt(b.optString("application_id")) - Integer.parseInt(a.optString("application_id")));
        return reply("0", "获取数据成功").put("data", new JSONObject().put("applications", page(rows, "application_id", p)));
    }

    /** Cars or drivers the predicate picks whose search field holds the search text, paged. */
    private static JSONArray rows(Map<String, JSONObject> table, String id, String field, Map<String, String> p,
                                  Predicate<JSONObject> which) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : table.values())
            if (which.test(r) && r.getString(field).contains(p.getOrDefault(field, "").trim())) rows.add(r);
        return page(rows, id, p);
    }

    /** data.<key> = the rows; no rows: "10018". */
    private static JSONObject found(String key, JSONArray rows) throws JSONException {
        if (rows.length() == 0) throw new Refusal("10018", "暂无数据");
        return reply("0", "获取数据成功").put("data", new JSONObject().put(key, rows));
    }

    /** since_id: only ids above it; next_id: only ids below it ("0" or empty: no bound); at most PAGE rows. */
    private static JSONArray page(List<JSONObject> rows, String id, Map<String, String> p) {
        int since = bound(p.get("since_id")), next = bound(p.get("next_id"));
        JSONArray out = new JSONArray();
        for (JSONObject r : rows) {
            int n = Integer.parseInt(r.optString(id));
            if (n > since && (next == 0 || n < next) && out.length() < PAGE) out.put(copy(r));
        }
        return out;
    }

    private static int bound(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Free when the special car is not out and no other open order holds it at overlapping times. */
    private boolean specialCarFree(String carId, JSONObject order) throws JSONException {
        JSONObject car = cars.get(carId);
        if (car == null || !car.optString("special").equals("1")) throw new Refusal("10001", "不是可选的专车");
        if (!car.getString("status").equals("1")) return false;
        for (JSONObject o : orders.values())
            if (!o.getString("application_id").equals(order.optString("application_id")) && carId.equals(o.optString("special_car_id"))
                    && ACTIVE.contains(o.getString("status")) && o.getString("start_time").compareTo(order.getString("end_time")) < 0
                    && order.getString("start_time").compareTo(o.getString("end_time")) < 0) return false;
        return true;
    }

    /** Frees the order's car and driver. */
    private void release(JSONObject o) throws JSONException {
        if (cars.containsKey(o.optString("car_id"))) cars.get(o.optString("car_id")).put("status", "1");
        if (drivers.containsKey(o.optString("driver_id"))) drivers.get(o.optString("driver_id")).put("status", "1");
    }

    private JSONObject setPassword(JSONObject u, String pw, String pw2, String code, String msg) throws JSONException {
        if (pw == null || pw.isEmpty()) throw new Refusal("10001", "新密码不能为空");
        if (!pw.equals(pw2)) throw new Refusal("10018", "两次输入的新密码不一致");
        u.put("password", pw);
        return reply(code, msg);
    }

    private JSONObject find(String applicationId) {
        JSONObject o = orders.get(applicationId == null ? "" : applicationId);
        if (o == null) throw new Refusal("10018", "订单不存在");
        return o;
    }

    private JSONObject inState(Map<String, String> p, String status, String why) throws JSONException {
        JSONObject o = find(p.get("application_id"));
        if (!o.getString("status").equals(status)) throw new Refusal("10012", why);
        return o;
    }

    private static void allow(String role, String needed) {
        if (!role.equals(needed)) throw new Refusal("10014", "当前账号无权进行此操作");
    }

    private static void own(JSONObject me, JSONObject o) throws JSONException {
        if (!o.getString("applier_id").equals(me.getString("id"))) throw new Refusal("10014", "这不是您的申请");
    }

    private JSONObject byAccount(String account) {
        for (JSONObject u : users.values()) if (u.optString("mobile").equals(account)) return u;
        return null;
    }

    private JSONObject accountOrRefuse(String account) {
        JSONObject u = byAccount(account == null ? "" : account);
        if (u == null) throw new Refusal("10015", "账号不存在");
        return u;
    }

    private static int st(JSONObject o) { return Integer.parseInt(o.optString("status", "0")); }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            throw new Refusal("10001", "坐标无效");
        }
    }

    private static JSONObject reply(String code, String msg) {
        try {
            return new JSONObject().put("resultCode", code).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject copy(JSONObject o) {
        try {
            return o == null ? null : new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
