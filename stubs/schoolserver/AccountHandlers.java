// Stand-in for the school's server (not served), part of SchoolServer: the account's self-service
// (verification codes sent by "SMS", forgotten and changed passwords, a new phone, the avatar), the
// two web pages of the settings, and the app's version check and APK download.
package schoolserver;

import static schoolserver.SchoolServer.send;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

final class AccountHandlers {

    private final SchoolServer server;
    private final HttpServer http;
    /**
     * The server's state. Kept here: smsOutbox {phone: last code sent}, codes {phone: code not yet
     * used}, verified {phone: true once its code was checked for a password reset}; read from the
     * seed: appVersion {versionCode, versionNumber, versionInformation, forceUpdate, apkSize} and
     * pages {file name: HTML}.
     */
    private final JSONObject state;
    /** Uploaded avatars: path below /szxy/avatar/ → the picture's bytes. */
    private final Map<String, byte[]> avatars = new HashMap<>();
    private final Random random = new Random();

    private AccountHandlers(SchoolServer server, HttpServer http, JSONObject state) {
        this.server = server;
        this.http = http;
        this.state = state;
    }

    static void register(SchoolServer server, Map<String, SchoolServer.Handler> handlers, HttpServer http, JSONObject state) {
        AccountHandlers account = new AccountHandlers(server, http, state);
        for (String key : new String[] {"smsOutbox", "codes", "verified"}) {
            state.put(key, new JSONObject());
        }
        handlers.put("mobile_sjjk/seekPwd_getValidateCode.do", account::sendResetCode);
        handlers.put("mobile_sjjk/seekPwd_checkValidationCode.do", account::checkResetCode);
        handlers.put("mobile_sjjk/seekPwd_resetPassword.do", account::resetPassword);
        handlers.put("mobile_sjjk/seekPwd_changePassword.do", account::changePassword);
        handlers.put("mobile_sjjk/seekPwd_checkBindMobile.do", account::sendBindCode);
        handlers.put("mobile_sjjk/seekPwd_rebindMobile.do", account::bindPhone);
        handlers.put("mobile/getMobileVersion.jsp", account::version);
        // These are not JSON calls on form parameters: each gets its own context (the longer path
        // wins over SchoolServer's "/").
        http.createContext("/szxy/mobile_sjjk/grtx_saveFavicon.do", account::saveAvatar);
        http.createContext("/szxy/avatar/", account::avatar);
        http.createContext("/szxy/mobile/download/", account::apk);
        for (String page : state.getJSONObject("pages").keySet()) {
            http.createContext("/szxy/mobile/" + page, account::page);
        }
    }

    // ---- codes ("SMS") ----

    /** Sends a new 4-digit code to the phone: the stand-in's SMS lands in smsOutbox. */
    private void sendCode(String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        state.getJSONObject("codes").put(phone, code);
        state.getJSONObject("smsOutbox").put(phone, code);
    }

    /** Whether the code is the one last sent to the phone; a matching code is used up. */
    private boolean takeCode(String phone, String code) {
        JSONObject codes = state.getJSONObject("codes");
        if (phone == null || code == null || !code.equals(codes.getString(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    // ---- forgotten password ----

    /** mobile_sjjk/seekPwd_getValidateCode.do: xxdm, sjhm. Sends a code to an employee's phone. */
    private JSONObject sendResetCode(Map<String, String> params) {
        JSONObject school = server.school(params.get("xxdm"));
        if (school == null) {
            return SchoolServer.fail("学校不存在");
        }
        if (SchoolServer.find(school.getJSONArray("employees"), "sjhm", params.get("sjhm")) == null) {
            return SchoolServer.fail("该手机号未绑定账号");
        }
        sendCode(params.get("sjhm"));
        return SchoolServer.ok("验证码已发送");
    }

    /** mobile_sjjk/seekPwd_checkValidationCode.do: xxdm, sjhm, vadCode. A right code allows one reset. */
    private JSONObject checkResetCode(Map<String, String> params) {
        if (!takeCode(params.get("sjhm"), params.get("vadCode"))) {
            return SchoolServer.fail("验证码错误");
        }
        state.getJSONObject("verified").put(params.get("sjhm"), true);
        return SchoolServer.ok("验证通过");
    }

    /** mobile_sjjk/seekPwd_resetPassword.do: xxdm, sjhm, mm1, mm2. Needs the phone's code checked first. */
    private JSONObject resetPassword(Map<String, String> params) {
        JSONObject school = server.school(params.get("xxdm"));
        JSONObject employee = school == null ? null
                : SchoolServer.find(school.getJSONArray("employees"), "sjhm", params.get("sjhm"));
        if (employee == null || state.getJSONObject("verified").remove(params.get("sjhm")) == null) {
            return SchoolServer.fail("请先验证手机号");
        }
        return setPassword(employee, params);
    }

    /** mobile_sjjk/seekPwd_changePassword.do: zgh, xxdm, oldMm, mm1, mm2. */
    private JSONObject changePassword(Map<String, String> params) {
        JSONObject employee = employee(params);
        if (employee == null) {
            return SchoolServer.fail("用户不存在");
        }
        if (!employee.getString("mm").equals(params.get("oldMm"))) {
            return SchoolServer.fail("旧密码错误");
        }
        return setPassword(employee, params);
    }

    private static JSONObject setPassword(JSONObject employee, Map<String, String> params) {
        String mm = params.get("mm1");
        if (mm == null || mm.isEmpty() || !mm.equals(params.get("mm2"))) {
            return SchoolServer.fail("两次密码不一致");
        }
        employee.put("mm", mm);
        return SchoolServer.ok("密码已修改");
    }

    // ---- new phone ----

    /** mobile_sjjk/seekPwd_checkBindMobile.do: zgh, xxdm, sjhm. Sends a code to the new phone. */
    private JSONObject sendBindCode(Map<String, String> params) {
        JSONObject employee = employee(params);
        if (employee == null) {
            return SchoolServer.fail("用户不存在");
        }
        JSONObject owner = SchoolServer.find(server.school(params.get("xxdm")).getJSONArray("employees"), "sjhm", params.get("sjhm"));
        if (owner != null && owner != employee) {
            return SchoolServer.fail("该手机号已被绑定");
        }
        sendCode(params.get("sjhm"));
        return SchoolServer.ok("验证码已发送");
    }

    /** mobile_sjjk/seekPwd_rebindMobile.do: zgh, xxdm, sjhm, vadCode. The employee's phone becomes sjhm. */
    private JSONObject bindPhone(Map<String, String> params) {
        JSONObject employee = employee(params);
        if (employee == null) {
            return SchoolServer.fail("用户不存在");
        }
        if (!takeCode(params.get("sjhm"), params.get("vadCode"))) {
            return SchoolServer.fail("验证码错误");
        }
        employee.put("sjhm", params.get("sjhm"));
        return SchoolServer.ok("绑定成功");
    }

    /** The employee named by zgh in the school xxdm, or null. */
    private JSONObject employee(Map<String, String> params) {
        JSONObject school = server.school(params.get("xxdm"));
        return school == null ? null : SchoolServer.find(school.getJSONArray("employees"), "zgh", params.get("zgh"));
    }

    // ---- avatar ----

    /**
     * mobile_sjjk/grtx_saveFavicon.do, multipart: zgh, xxdm, the picture as fjSrc. The picture is
     * kept and becomes the employee's txSrc. Value: {txSrc}.
     */
    private void saveAvatar(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        byte[] picture = null;
        for (Multipart.Part part : Multipart.parts(exchange)) {
            if (part.fileName == null) {
                fields.put(part.name, part.text());
            } else if ("fjSrc".equals(part.name)) {
                picture = part.content;
            }
        }
        JSONObject employee = employee(fields);
        JSONObject reply;
        if (employee == null) {
            reply = SchoolServer.fail("用户不存在");
        } else if (picture == null || picture.length == 0) {
            reply = SchoolServer.fail("请选择头像");
        } else {
            // a new name for each upload, so that no cached copy of the old picture is shown
            String name = employee.getString("zgh") + "-" + (avatars.size() + 1) + ".png";
            avatars.put(name, picture);
            employee.put("txSrc", root() + "avatar/" + name);
            JSONObject value = new JSONObject();
            value.put("txSrc", employee.getString("txSrc"));
            reply = SchoolServer.ok(value);
        }
        send(exchange, 200, "application/json;charset=UTF-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** GET /szxy/avatar/<name>: an uploaded picture. */
    private void avatar(HttpExchange exchange) throws IOException {
        byte[] picture = avatars.get(exchange.getRequestURI().getPath().substring("/szxy/avatar/".length()));
        if (picture == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, "image/png", picture);
        }
    }

    private String root() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/szxy/";
    }

    // ---- web pages, version, APK ----

    /** GET /szxy/mobile/<page>: the settings' about and terms pages, from the seed. */
    private void page(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String html = state.getJSONObject("pages").getString(path.substring("/szxy/mobile/".length()));
        if (html == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * mobile/getMobileVersion.jsp: os. Value: the newest version {versionCode, versionNumber,
     * versionInformation, forceUpdate, downloadAddress}; the APK is served on the update host.
     */
    private JSONObject version(Map<String, String> params) {
        JSONObject seed = state.getJSONObject("appVersion");
        JSONObject value = new JSONObject(true);
        for (String key : new String[] {"versionCode", "versionNumber", "versionInformation", "forceUpdate"}) {
            value.put(key, seed.getString(key));
        }
        value.put("downloadAddress", "http://update.example:" + http.getAddress().getPort()
                + "/szxy/mobile/download/oa-" + seed.getString("versionNumber") + ".apk");
        return SchoolServer.ok(value);
    }

    /** GET /szxy/mobile/download/oa-<versionNumber>.apk: the newest version's APK (apkSize bytes). */
    private void apk(HttpExchange exchange) throws IOException {
        JSONObject seed = state.getJSONObject("appVersion");
        if (!exchange.getRequestURI().getPath().endsWith("/oa-" + seed.getString("versionNumber") + ".apk")) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        byte[] apk = new byte[seed.getIntValue("apkSize")];
        Arrays.fill(apk, (byte) 'A');
        send(exchange, 200, "application/vnd.android.package-archive", apk);
    }
}
