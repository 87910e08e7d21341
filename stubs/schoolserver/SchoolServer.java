// Stand-in for the school's server (not served), for running and testing the app here: a small
// HTTP server on 127.0.0.1 that answers the app's calls under /szxy/ from state kept in memory,
// seeded at each start from /schoolserver/seed.json on the class path.
package schoolserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class SchoolServer {

    /** One handled path: reads the request's parameters and the state, returns the whole reply. */
    interface Handler {
        JSONObject handle(Map<String, String> params) throws Exception;
    }

    private static final String PREFIX = "/szxy/";

    private final HttpServer http;
    /** The state: the seed as parsed ({mrxx, schools:[{xxdm, xxmc, departments, employees}]}). */
    private final JSONObject state;
    /** Path below /szxy/ → handler. */
    private final Map<String, Handler> handlers = new HashMap<>();

    private SchoolServer(HttpServer http, JSONObject state) {
        this.http = http;
        this.state = state;
        handlers.put("mobile/getMobileIps.jsp", this::schoolList);
        handlers.put("mobile_sjjk/sjjk_login.do", this::login);
    }

    /** Binds 127.0.0.1:port and starts answering, with the state freshly seeded. */
    public static SchoolServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        SchoolServer server = new SchoolServer(http, loadSeed());
        http.createContext("/", server::serve);
        // No executor: requests run one at a time on the server's thread, so the state needs no locks.
        http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("School server listening on http://127.0.0.1:" + port + PREFIX);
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

    // ---- state ----

    private static JSONObject loadSeed() throws IOException {
        try (InputStream in = SchoolServer.class.getResourceAsStream("/schoolserver/seed.json")) {
            if (in == null) {
                throw new IOException("/schoolserver/seed.json is not on the class path");
            }
            return JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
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

    // ---- replies ----

    static JSONObject ok(Object value) {
        return reply(1, "成功", value);
    }

    static JSONObject fail(String message) {
        return reply(0, message, null);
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
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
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
