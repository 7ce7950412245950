// Stand-in for the app server of the sector app (com.taldadex.sector), which can't be had here:
// one HTTP server on 127.0.0.1 that serves both of its bases, /xjapp_api and /dossier. It takes
// the app's form POSTs and answers from what it stores (codes it sent by SMS, kept in codes and never
// put in a reply, tokens and user ids it gave out, push reports, appeals, uploaded files, ratings,
// points, feedback) and from the seed data file stubs/src/main/resources/stubs/sector/seed.json (the
// home message, news). Uploads come as multipart forms: each file is stored under a new id, which
// stands for it among the form's parameters. It serves the pages and pictures its news name: a page
// made from the item, one placeholder picture for all.
package stubs.sector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SectorApiServer {

    /** One endpoint: the form parameters in, the JSON body out. */
    public interface Handler {
        JSONObject handle(Map<String, String> params) throws JSONException;
    }

    public static final int PAGE_SIZE = 5;
    private final HttpServer server;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final JSONObject seed;
    private final SecureRandom random = new SecureRandom();
    /** Codes sent by sendCode, by phone: what the user reads in the SMS; the reply does not carry them. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Tokens given out by login, by phone. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** User ids given out by login, by phone, one per account. */
    public final Map<String, String> userIds = new ConcurrentHashMap<>();
    /** Push registrations reported by the app. */
    public final List<Map<String, String>> pushReports = new CopyOnWriteArrayList<>();
    /** Stored appeals, each as the JSON row the list endpoints return. */
    public final List<JSONObject> appeals = new CopyOnWriteArrayList<>();
    /** Uploaded files by id: the file name and its bytes. */
    public final Map<String, Map.Entry<String, byte[]>> files = new ConcurrentHashMap<>();
    /** Points given (telephone, type, the time they were given) and feedback sent (telephone, content). */
    public final List<Map<String, String>> integrals = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> feedbacks = new CopyOnWriteArrayList<>();
    private final AtomicInteger ids = new AtomicInteger();

    public SectorApiServer() throws IOException {
        seed = readSeed();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
        on("/xjapp_api/home/page/message", params -> ok("1").put("message", seed.getString("message")));
        on("/xjapp_api/news/queryList", this::newsPage);
        on("/xjapp_api/user/sendCode", this::sendCode);
        on("/xjapp_api/user/login", this::login);
        on("/dossier/appeal/queryAppealList", this::appealList);
        on("/dossier/appeal/queryEvaluationAppealList", this::toRate);
        on("/dossier/appeal/upload", params -> params.get("file") == null ? fail("没有文件")
                : success().put("rows", new JSONArray().put(new JSONObject().put("id", params.get("file")))));
        on("/dossier/appeal/addAppeal", this::addAppeal);
        on("/dossier/appeal/queryAppealDetail", this::appealDetail);
        on("/dossier/appeal/updateSatisfaction", this::rate);
        on("/xjapp_api/user/addIntegral", params -> {
            params.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            return store(integrals, params, "telephone");
        });
        on("/xjapp_api/user/addFeedback", params -> store(feedbacks, params, "content"));
        on("/dossier/pushServer/user/report", params -> {
            pushReports.add(params);
            return ok("1");
        });
        on("/xjapp_api/user/queryIntegralList", this::integralList);
        on("/xjapp_api/user/queryIntegralDesc", params -> ok("1").put("message", seed.getString("integralDesc")));
        server.createContext("/onlineks/fillExam/mobileList", this::surveyPage);
    }

    public SectorApiServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The address that stands for the app's fixed hosts, http://127.0.0.1:port. */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The endpoint at path, or null. */
    public Handler handler(String path) {
        return handlers.get(path);
    }

    /** Adds or replaces the endpoint at path. */
    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    public static JSONObject ok(String code) throws JSONException {
        return new JSONObject().put("code", code).put("msg", "成功");
    }

    private JSONObject newsPage(Map<String, String> params) throws JSONException {
        JSONArray all = seed.getJSONObject("news").optJSONArray(params.get("category"));
        int count = all == null ? 0 : all.length();
        int page = Math.max(1, parseInt(params.get("page")));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(count, page * PAGE_SIZE); i++) {
            JSONObject news = new JSONObject(all.getJSONObject(i).toString());
            news.put("mediaImgUrl", news.optString("mediaImgUrl").replace("{base}", base()));
            news.put("staticPageUrl", news.optString("staticPageUrl").replace("{base}", base()));
            list.put(news);
        }
        JSONObject data = new JSONObject().put("list", list).put("hasMore", page * PAGE_SIZE < count);
        return ok("1").put("data", data);
    }

    /** The phone's points, each priced by its type (seed "integralTypes": type -> [description, points]). */
    private JSONObject integralList(Map<String, String> params) throws JSONException {
        JSONArray list = new JSONArray();
        int total = 0;
        for (Map<String, String> given : integrals) {
            JSONArray rule = seed.getJSONObject("integralTypes").optJSONArray(String.valueOf(given.get("type")));
            if (rule != null && String.valueOf(params.get("telephone")).equals(given.get("telephone"))) {
                list.put(new JSONObject().put("typeDesc", rule.getString(0)).put("integral", rule.getString(1))
                        .put("createTime", given.get("createTime")));
                total += rule.getInt(1);
            }
        }
        return ok("1").put("data", new JSONObject().put("totalIntegral", total).put("list", list));
    }

    /** The survey page for the phone in the query: the seed's surveys, or a login hint for an unknown phone. */
    private void surveyPage(HttpExchange exchange) throws IOException {
        String phone = parseForm(exchange.getRequestURI().getRawQuery()).get("telphone");
        StringBuilder html = new StringBuilder("<html><body><h3>问卷调查</h3>");
        if (phone == null || !tokens.containsKey(phone)) {
            html.append("<p>请先登录</p>");
        } else {
            html.append("<p>").append(phone).append("</p><ul>");
            JSONArray surveys = seed.optJSONArray("surveys");
            for (int i = 0; surveys != null && i < surveys.length(); i++) {
                html.append("<li>").append(surveys.optString(i)).append("</li>");
            }
            html.append("</ul>");
        }
        send(exchange, 200, "text/html;charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject sendCode(Map<String, String> params) throws JSONException {
        String phone = params.get("telephone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return new JSONObject().put("code", "0").put("msg", "手机号码错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        return ok("1");
    }

    private JSONObject login(Map<String, String> params) throws JSONException {
        String phone = params.get("telephone");
        String sent = phone == null ? null : codes.get(phone);
        if (sent == null || !sent.equals(params.get("code"))) {
            return new JSONObject().put("code", "0").put("msg", "验证码错误");
        }
        codes.remove(phone);
        String token = UUID.randomUUID().toString();
        tokens.put(phone, token);
        return ok("1").put("token", token).put("userId", userIds.computeIfAbsent(phone, k -> String.valueOf(20001 + userIds.size())));
    }

    private static JSONObject success() throws JSONException {
        return new JSONObject().put("success", true).put("msg", "成功");
    }

    private static JSONObject fail(String msg) throws JSONException {
        return new JSONObject().put("success", false).put("code", "0").put("msg", msg);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Keeps the params when the named one is given: code "1", else code "0". */
    private static JSONObject store(List<Map<String, String>> into, Map<String, String> params, String needed) throws JSONException {
        if (empty(params.get(needed))) {
            return fail("缺少 " + needed);
        }
        into.add(params);
        return ok("1");
    }

    /** Stores an appeal, not yet handled, with its attachments (ids of stored files). */
    public JSONObject addAppeal(Map<String, String> params) throws JSONException {
        if (empty(params.get("appealContent")) || empty(params.get("citizenPhone"))) {
            return fail("诉求内容不能为空");
        }
        for (String id : attachIds(params.get("attachIds"))) {
            if (!files.containsKey(id)) {
                return fail("附件不存在：" + id);
            }
        }
        JSONObject appeal = new JSONObject(params).put("id", "A" + ids.incrementAndGet()).put("appealStatus", "0")
                .put("appealStatusDesc", "未办理").put("createTime", new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        appeals.add(appeal);
        return success();
    }

    /** The back office's part, which the app has none of: the appeal is handled and waits for the citizen's rating. */
    public JSONObject handle(String appealId) throws JSONException {
        return find(appealId).put("appealStatus", "2").put("appealStatusDesc", "已办理").put("wfId", "WF" + appealId);
    }

    private JSONObject find(String appealId) {
        for (JSONObject appeal : appeals) {
            if (appeal.optString("id").equals(appealId)) {
                return appeal;
            }
        }
        return null;
    }

    private static String[] attachIds(String joined) {
        return empty(joined) ? new String[0] : joined.split(",");
    }

    private JSONObject appealDetail(Map<String, String> params) throws JSONException {
        JSONObject appeal = find(params.get("appealId"));
        if (appeal == null) {
            return fail("诉求不存在");
        }
        JSONArray attachments = new JSONArray();
        for (String id : attachIds(appeal.optString("attachIds"))) {
            String name = files.get(id).getKey();
            attachments.put(new JSONObject().put("id", id).put("name", name)
                    .put("attachHttpUrl", base() + "/dossier/appeal/file/" + id + "/"
                            + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20")));
        }
        return success().put("data", new JSONObject(appeal.toString()).put("datAttachList", attachments));
    }

    /** The citizen's handled appeals that have no rating yet. */
    private JSONObject toRate(Map<String, String> params) throws JSONException {
        JSONObject handled = rows(params.get("citizenPhone"), "2");
        JSONArray data = new JSONArray();
        for (int i = 0; i < handled.getJSONArray("data").length(); i++) {
            if (!handled.getJSONArray("data").getJSONObject(i).has("resultSatisfaction")) {
                data.put(handled.getJSONArray("data").get(i));
            }
        }
        return handled.put("data", data);
    }

    /** Rates a handled appeal of the citizen's, once: satisfied "1" or not "0", and a remark. */
    private JSONObject rate(Map<String, String> params) throws JSONException {
        JSONObject appeal = find(params.get("id"));
        if (appeal == null || !appeal.optString("citizenPhone").equals(params.get("citizenPhone"))) {
            return fail("诉求不存在");
        }
        if (!appeal.optString("wfId").equals(params.get("wfId")) || appeal.has("resultSatisfaction")) {
            return fail("该诉求不在待评价状态");
        }
        if (!"1".equals(params.get("resultSatisfaction")) && !"0".equals(params.get("resultSatisfaction"))) {
            return fail("请选择是否满意");
        }
        appeal.put("resultSatisfaction", params.get("resultSatisfaction")).put("feedbackRemark", params.get("feedbackRemark"));
        return success();
    }

    private JSONObject appealList(Map<String, String> params) throws JSONException {
        return rows(params.get("citizenPhone"), params.get("appealStatus"));
    }

    /** {"success":true,"data":[...]}: the citizen's appeals, only those of the status when one is given. */
    private JSONObject rows(String phone, String status) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject appeal : appeals) {
            if (appeal.optString("citizenPhone").equals(phone)
                    && (status == null || status.equals(appeal.optString("appealStatus")))) {
                data.put(appeal);
            }
        }
        return new JSONObject().put("success", true).put("msg", "成功").put("data", data);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Handler handler = handlers.get(path);
        int status = 200;
        String body;
        String[] segments = path.split("/");
        if (path.startsWith("/dossier/appeal/file/") && segments.length > 4 && files.containsKey(segments[4])) {
            send(exchange, 200, "application/octet-stream", files.get(segments[4]).getValue());
            return;
        }
        JSONObject news = newsNaming(path);
        if (news != null && path.startsWith("/xjapp_api/pages/")) {
            send(exchange, 200, "text/html;charset=utf-8", ("<html><head><meta charset=\"utf-8\"></head><body><h3>"
                    + news.optString("title") + "</h3><p>" + news.optString("author") + " " + news.optString("createTime")
                    + "</p><p>" + news.optString("text") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (news != null) {
            try (InputStream in = SectorApiServer.class.getResourceAsStream("/stubs/sector/news.png")) {
                send(exchange, 200, "image/png", readAll(in));
            }
            return;
        }
        try {
            if (handler == null) {
                status = 404;
                body = "{\"code\":\"0\",\"msg\":\"not found: " + path + "\"}";
            } else {
                Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
                String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
                byte[] raw = readAll(exchange.getRequestBody());
                params.putAll(type.startsWith("multipart/form-data")
                        ? parseMultipart(raw, type.substring(type.indexOf("boundary=") + 9))
                        : parseForm(new String(raw, StandardCharsets.UTF_8)));
                body = handler.handle(params).toString();
            }
        } catch (Exception e) {
            status = 500;
            body = "{\"code\":\"0\",\"msg\":\"" + e + "\"}";
        }
        send(exchange, status, "application/json;charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The seed's news item whose page or picture is at path, or null. */
    private JSONObject newsNaming(String path) {
        JSONObject categories = seed.optJSONObject("news");
        for (Iterator<String> it = categories.keys(); it.hasNext(); ) {
            JSONArray all = categories.optJSONArray(it.next());
            for (int i = 0; i < all.length(); i++) {
                JSONObject news = all.optJSONObject(i);
                if (("{base}" + path).equals(news.optString("staticPageUrl")) || ("{base}" + path).equals(news.optString("mediaImgUrl"))) {
                    return news;
                }
            }
        }
        return null;
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    /** The parts of a multipart form: text parts as they are, each file part stored and given by its new id. */
    private Map<String, String> parseMultipart(byte[] raw, String boundary) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, part.length() - 2);
            String name = attribute(headers, "name");
            String filename = attribute(headers, "filename");
            if (filename == null) {
                params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                String id = String.valueOf(ids.incrementAndGet());
                files.put(id, new AbstractMap.SimpleEntry<>(new String(filename.getBytes(StandardCharsets.ISO_8859_1),
                        StandardCharsets.UTF_8), content.getBytes(StandardCharsets.ISO_8859_1)));
                params.put(name, id);
            }
        }
        return params;
    }

    private static String attribute(String headers, String name) {
        Matcher m = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static JSONObject readSeed() throws IOException {
        try (InputStream in = SectorApiServer.class.getResourceAsStream("/stubs/sector/seed.json")) {
            return new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
