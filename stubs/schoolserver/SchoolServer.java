// Stand-in for the school's server (not served), for running and testing the app here: a small
// HTTP server on 127.0.0.1 that answers the app's calls under /szxy/ from state kept in memory,
// seeded at each start from /schoolserver/seed.json on the class path. It also stands for the
// weather service the app calls by its fixed host name (sixweather.3gpk.net, port 80).
package schoolserver;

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
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

public final class SchoolServer {

    /** One handled path: reads the request's parameters and the state, returns the whole reply. */
    interface Handler {
        JSONObject handle(Map<String, String> params) throws Exception;
    }

    private static final String PREFIX = "/szxy/";

    private final HttpServer http;
    /** Answers the weather service's one path, /SixWeather.aspx. */
    private final HttpServer weatherHttp;
    /**
     * The state: the seed as parsed ({mrxx, modules:[{code, name, flag, enabled}], weather:[{city, …}],
     * schools:[{xxdm, xxmc, departments, employees:[{…, menus:[{code, jurisdictions}]}]}]}).
     */
    private final JSONObject state;
    /** Path below /szxy/ → handler. */
    private final Map<String, Handler> handlers = new HashMap<>();
    /** Module code → its tips call (modules with tabs only), whose tabs' counts add up to the module's home count. */
    private final Map<String, Handler> tips = new HashMap<>();

    private SchoolServer(HttpServer http, HttpServer weatherHttp, JSONObject state) {
        this.http = http;
        this.weatherHttp = weatherHttp;
        this.state = state;
        handlers.put("mobile/getMobileIps.jsp", this::schoolList);
        handlers.put("mobile_sjjk/sjjk_login.do", this::login);
        handlers.put("mobile_sjjk/sjjk_getMenus.do", this::menus);
        ContactsHandlers.register(this, handlers);
        AttendanceHandlers.register(state, handlers);
        AccountHandlers.register(this, handlers, http, state);
        EdocPlanHandlers.register(state, handlers, "http://127.0.0.1:" + http.getAddress().getPort() + PREFIX + "files/");
        RepairHandlers.register(this, handlers, http, state);
        PurchaseHandlers.register(state, handlers);
        LeaveHandlers.register(http, state, handlers);
        NoticeHandlers.register(this, state, handlers, http);
        MessageHandlers.register(this, http, state, handlers);
        OutSignHandlers.register(state, http, handlers);
        OutSchoolVisitorHandlers.register(this, handlers, state);
        AppraisalHandlers.register(handlers, http, state);
        for (String[] m : new String[][] {{"znx", "znx"}, {"tzgg", "tzgg"}, {"gwcy", "xxgw"}, {"wpbx", "bxxx"}, {"qjgl", "qjxx"}, {"wpcg", "wpyy"}, {"wqqd", "wqqd"}}) {
            tips.put(m[0], handlers.get("mobile_sjjk/" + m[1] + "_getTips.do"));
        }
    }

    /** Binds 127.0.0.1:port, and 127.0.0.1:80 for the weather service, with the state freshly seeded. */
    public static SchoolServer start(int port) throws IOException {
        return start(port, 80);
    }

    public static SchoolServer start(int port, int weatherPort) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        HttpServer weatherHttp;
        try {
            weatherHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", weatherPort), 0);
        } catch (IOException e) {
            http.stop(0);
            throw e;
        }
        SchoolServer server = new SchoolServer(http, weatherHttp, loadSeed());
        http.createContext("/", server::serve);
        FilesHandlers.register(http, server.state);
        weatherHttp.createContext("/SixWeather.aspx", server::weather);
        // No executor: requests run one at a time on each server's thread, so the state needs no
        // locks (the weather server only reads the weather list, which nothing changes).
        http.start();
        weatherHttp.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        weatherHttp.stop(0);
    }

    /**
     * For tests only, the stand-in's way of "delivering the SMS": the last verification code sent
     * to that phone (AccountHandlers), or null.
     */
    public String lastCodeSentTo(String phone) {
        return state.getJSONObject("smsOutbox").getString(phone);
    }

    /** Arguments: [port, default 8080] [weather port, default 80]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int weatherPort = args.length > 1 ? Integer.parseInt(args[1]) : 80;
        start(port, weatherPort);
        System.out.println("School server listening on http://127.0.0.1:" + port + PREFIX
                + ", weather on http://127.0.0.1:" + weatherPort + "/SixWeather.aspx");
    }

    // ---- handlers ----

    /** mobile/getMobileIps.jsp, no parameters. Value: {mrxx, list:[{xxdm, xxmc, ip}]}; ip is this server's root. */
    private JSONObject schoolList(Map<String, String> params) {
        String root = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        JSONArray list = new JSONArray();
        for (Object o : state.getJSONArray("schools")) {
            JSONObject school = (JSONObject) o;
            JSONObject item = new JSONObject(true);
            item.put("xxdm", school.getString("xxdm"));
            item.put("xxmc", school.getString("xxmc"));
            item.put("ip", root);
            list.add(item);
        }
        JSONObject value = new JSONObject(true);
        value.put("mrxx", state.getString("mrxx"));
        value.put("list", list);
        return ok(value);
    }

    /** mobile_sjjk/sjjk_login.do: xxdm, yhm, mm. Value: the account {yhm, xm, zgh, xb, bmmc, sjhm, xxdm, txSrc}. */
    private JSONObject login(Map<String, String> params) {
        JSONObject school = school(params.get("xxdm"));
        if (school == null) {
            return fail("学校不存在");
        }
        JSONObject employee = find(school.getJSONArray("employees"), "yhm", params.get("yhm"));
        String mm = params.get("mm");
        if (employee == null || mm == null || !mm.equals(employee.getString("mm"))) {
            return fail("用户名或密码错误");
        }
        JSONObject account = new JSONObject(true);
        for (String key : new String[] {"yhm", "xm", "zgh", "xb", "bmmc", "sjhm", "txSrc"}) {
            account.put(key, employee.getString(key));
        }
        account.put("xxdm", school.getString("xxdm"));
        return ok(account);
    }

    /**
     * mobile_sjjk/sjjk_getMenus.do: zgh, xxdm. Value: the modules the employee has rights to, in the
     * seed's order: [{code, name, flag, enabled, count, index, jurisdictions: [{gnmk, gnmkmc, option
     * (comma-separated)}]}]. A module's count is the sum of its tabs' counts, as its tips call gives
     * them to this employee (the app adds them up so too), 0 for a module without tips.
     */
    private JSONObject menus(Map<String, String> params) throws Exception {
        JSONObject school = school(params.get("xxdm"));
        if (school == null) {
            return fail("学校不存在");
        }
        JSONObject employee = find(school.getJSONArray("employees"), "zgh", params.get("zgh"));
        if (employee == null) {
            return fail("用户不存在");
        }
        JSONArray menus = new JSONArray();
        for (Object o : employee.getJSONArray("menus")) {
            JSONObject right = (JSONObject) o;
            JSONObject module = find(state.getJSONArray("modules"), "code", right.getString("code"));
            JSONObject menu = new JSONObject(true);
            menu.put("code", module.getString("code"));
            menu.put("name", module.getString("name"));
            menu.put("flag", module.getIntValue("flag"));
            menu.put("enabled", module.getBooleanValue("enabled"));
            Handler tipsCall = tips.get(module.getString("code"));
            JSONArray tabs = tipsCall == null ? null : tipsCall.handle(params).getJSONArray("Value");
            menu.put("count", tabs == null ? 0 : tabs.stream().mapToInt(tab -> ((JSONObject) tab).getIntValue("count")).sum());
            menu.put("index", menus.size());
            menu.put("jurisdictions", right.getJSONArray("jurisdictions"));
            menus.add(menu);
        }
        return ok(menus);
    }

    /**
     * The weather service's /SixWeather.aspx: city (the name as a location service gives it). Replies
     * XML {@code <weather><city/><weather/><temp/><l_tmp/><h_tmp/></weather>} from the seed's weather
     * list; an unknown city gets 404 with an empty body.
     */
    private void weather(HttpExchange exchange) throws IOException {
        JSONObject city = find(state.getJSONArray("weather"), "city", params(exchange).get("city"));
        if (city == null) {
            send(exchange, 404, "text/plain;charset=UTF-8", "");
            return;
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><weather>");
        for (String key : new String[] {"city", "weather", "temp", "l_tmp", "h_tmp"}) {
            xml.append('<').append(key).append('>').append(city.getString(key)).append("</").append(key).append('>');
        }
        send(exchange, 200, "text/xml;charset=UTF-8", xml.append("</weather>").toString());
    }

    // ---- state ----

    private static JSONObject loadSeed() throws IOException {
        try (InputStream in = SchoolServer.class.getResourceAsStream("/schoolserver/seed.json")) {
            if (in == null) {
                throw new IOException("/schoolserver/seed.json is not on the class path");
            }
            return JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8), Feature.OrderedField);
        }
    }

    /** The school with that code, or null. */
    JSONObject school(String xxdm) {
        return find(state.getJSONArray("schools"), "xxdm", xxdm);
    }

    /** The first object in the array whose key has that value, or null. */
    static JSONObject find(JSONArray array, String key, String value) {
        if (array != null && value != null) {
            for (Object o : array) {
                JSONObject item = (JSONObject) o;
                if (value.equals(item.getString(key))) {
                    return item;
                }
            }
        }
        return null;
    }

    // ---- parameters ----

    /** The whole number the text holds (blanks around it aside), or that value when it holds none. */
    static int intOr(String text, int value) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return value;
        }
    }

    /** A yyyy-MM-dd date, or null. */
    static LocalDate date(String text) {
        try {
            return text == null ? null : LocalDate.parse(text);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** The items of a comma-separated list, empty ones kept in their places; none when it is null or blank. */
    static String[] split(String list) {
        return list == null || list.trim().isEmpty() ? new String[0] : list.split(",", -1);
    }

    /** The items of a comma-separated list, trimmed, without empty ones or repeats. */
    static List<String> items(String list) {
        return Arrays.stream(split(list)).map(String::trim).filter(item -> !item.isEmpty()).distinct().collect(Collectors.toList());
    }

    // ---- replies ----

    static JSONObject ok(Object value) {
        return reply(1, "成功", value);
    }

    static JSONObject fail(String message) {
        return reply(0, message, null);
    }

    /** A list tab as the app's tab bars read it: {tab, count, tips:[{tipType, tipName}]}, the tips given as type, name pairs. */
    static JSONObject tab(String name, int count, String... tips) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < tips.length; i += 2) {
            JSONObject tip = new JSONObject(true);
            tip.put("tipType", tips[i]);
            tip.put("tipName", tips[i + 1]);
            list.add(tip);
        }
        JSONObject tab = new JSONObject(true);
        tab.put("tab", name);
        tab.put("count", count);
        tab.put("tips", list);
        return tab;
    }

    private static JSONObject reply(int code, String message, Object value) {
        JSONObject reply = new JSONObject(true);
        reply.put("ResultCode", code);
        reply.put("ResultMessage", message);
        reply.put("Value", value);
        return reply;
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Handler handler = path.startsWith(PREFIX) ? handlers.get(path.substring(PREFIX.length())) : null;
        int status = 200;
        String type = "application/json;charset=UTF-8";
        String body;
        if (handler == null) {
            status = 404;
            type = "text/plain;charset=UTF-8";
            body = "Not found: " + path;
        } else {
            try {
                body = JSON.toJSONString(handler.handle(params(exchange)));
            } catch (Exception e) {
                e.printStackTrace();
                status = 500;
                type = "text/plain;charset=UTF-8";
                body = "Server error: " + e;
            }
        }
        send(exchange, status, type, body);
    }

    static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // -1: no body at all (0 would mean a chunked body of unknown length).
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The parameters of the query string and, for a form body (application/x-www-form-urlencoded),
     * of the body, decoded as UTF-8. When a name comes twice, the first value counts.
     */
    static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        addParams(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
            addParams(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void addParams(String encoded, Map<String, String> params) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!name.isEmpty() && !params.containsKey(name)) {
                params.put(name, value);
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s; // a stray '%': take the text as it came
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
