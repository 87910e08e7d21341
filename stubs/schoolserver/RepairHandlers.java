// Part of the stand-in for the school's server (SchoolServer): repairs (物品报修, bxxx_*). The seed's
// "repair" list holds, per school, the grade names (the places are the school's classes under their
// grades, or any other place typed in), the reasons a report may give, the handlers (维修人员) and the
// reports already made. A report goes to the handlers it names; handling one records the result, the
// content and any compensation and adds a step to its flow; pictures sent with a report are kept and
// served under /szxy/files/wpbx/. Times are written in the app's zone (GMT+08).
package schoolserver;

import static schoolserver.SchoolServer.fail;
import static schoolserver.SchoolServer.find;
import static schoolserver.SchoolServer.intOr;
import static schoolserver.SchoolServer.ok;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RepairHandlers {

    private static final String PATH = "mobile_sjjk/bxxx_";
    private static final String PICTURES = "/szxy/files/wpbx/";
    private static final List<String> STATES = Arrays.asList("swcl", "zzwx", "wxwc", "wfwx");
    private static final List<String> STATE_NAMES = Arrays.asList("尚未处理", "正在处理", "维修完成", "无法维修");

    private final SchoolServer server;
    private final HttpServer http;
    /**
     * The seed's repair list: [{xxdm, grades:[{njdm, njmc}], reasons:[{dm, mc}], handlers:[zgh],
     * repairs:[{bxid, sbr, ddlx, dd, bjmc, jtdd, bxwpmc, shyylx, bxnr, zrr, zrrlxdh, wxry:[zgh],
     * yysj, clzt, clr, clrxm, clsj, clnr, sfpc, pcje, steps:[{clqk, czrxm, czsj, clzt, clnr}],
     * pictures:[{fjid, fjymc, path}], sms:[{sjhm, txnr}]}]}].
     */
    private final JSONArray schools;
    /** The pictures sent with reports, by name under /szxy/files/wpbx/. */
    private final Map<String, byte[]> pictures = new HashMap<>();

    private RepairHandlers(SchoolServer server, HttpServer http, JSONArray schools) {
        this.server = server;
        this.http = http;
        this.schools = schools;
    }

    static void register(SchoolServer server, Map<String, SchoolServer.Handler> handlers, HttpServer http, JSONObject state) {
        RepairHandlers h = new RepairHandlers(server, http, state.getJSONArray("repair"));
        handlers.put(PATH + "getTips.do", h::tips);
        handlers.put(PATH + "listWpbx.do", h::list);
        handlers.put(PATH + "ckBxInfo.do", h::detail);
        handlers.put(PATH + "listWxry.do", h::handlers);
        handlers.put(PATH + "saveBxcl.do", h::handle);
        handlers.put("mobile_sjjk/sjjk_listBjxx.do", h::places);
        // a report comes as multipart (fields and pictures), which the handler map does not read
        http.createContext("/szxy/" + PATH + "saveBxxx.do", h::report);
        http.createContext(PICTURES, h::picture);
    }

    // ---- handlers ----

    /**
     * bxxx_getTips.do: xxdm, zgh. Value: [{tab:"mysq", count (own reports not yet done), tips},
     * {tab:"mycl", count (reports to handle not yet done), tips}], the tips being the filters
     * [{tipType, tipName}]: all, then each state.
     */
    private JSONObject tips(Map<String, String> p) {
        JSONObject school = school(p.get("xxdm"));
        if (school == null) {
            return fail("学校不存在");
        }
        JSONArray tabs = new JSONArray();
        for (String tab : new String[] {"mysq", "mycl"}) {
            int count = 0;
            for (JSONObject repair : reports(school, p.get("zgh"), tab, "all")) {
                count += STATES.indexOf(repair.getString("clzt")) < 2 ? 1 : 0;
            }
            JSONArray tips = new JSONArray();
            tips.add(tip("all", "全部"));
            for (int i = 0; i < STATES.size(); i++) {
                tips.add(tip(STATES.get(i), STATE_NAMES.get(i)));
            }
            JSONObject data = new JSONObject(true);
            data.put("tab", tab);
            data.put("count", count);
            data.put("tips", tips);
            tabs.add(data);
        }
        return ok(tabs);
    }

    /**
     * bxxx_listWpbx.do: xxdm, zgh, gnmk (mysq: own reports; mycl: reports naming zgh as handler),
     * paramValue (a state; all, empty or "null": every state), page, perofpage. Value: {currentPage,
     * totalPages, list:[the report as in ckBxInfo]}, newest first.
     */
    private JSONObject list(Map<String, String> p) {
        JSONObject school = school(p.get("xxdm"));
        if (school == null) {
            return fail("学校不存在");
        }
        List<JSONObject> found = reports(school, p.get("zgh"), p.get("gnmk"), p.get("paramValue"));
        int size = Math.max(1, intOr(p.get("perofpage"), 20));
        int page = Math.max(1, intOr(p.get("page"), 1));
        JSONArray rows = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            rows.add(view(school, found.get(i)));
        }
        JSONObject value = new JSONObject(true);
        value.put("currentPage", page);
        value.put("totalPages", (found.size() + size - 1) / size);
        value.put("list", rows);
        return ok(value);
    }

    /**
     * bxxx_ckBxInfo.do: xxdm, zgh (the reporter or one of its handlers), bxid. Value: {bxid, bxwpmc,
     * bxnr, yysj, clrxm, clsj, clzt, clnr, whdd, sfpc, pcje, bxrxm, bxrbmmc, sjhm, bjmc, jtdd, ddlx,
     * zrr, zrrlxdh, fjmc, fjSrc, fjList:[{fjid, fjymc, fjSrc, fjlx, fjdx, cllx}], clztList:[{clqk,
     * czrxm, czsj, clzt, clnr}]}.
     */
    private JSONObject detail(Map<String, String> p) {
        JSONObject school = school(p.get("xxdm"));
        JSONObject repair = school == null ? null : find(school.getJSONArray("repairs"), "bxid", p.get("bxid"));
        if (repair == null) {
            return fail("报修不存在");
        }
        if (!concerns(repair, p.get("zgh"))) {
            return fail("无权查看该报修");
        }
        return ok(view(school, repair));
    }

    /** bxxx_listWxry.do: xxdm, zgh. Value: {list:[{zgh, xm}]}, the school's handlers. */
    private JSONObject handlers(Map<String, String> p) {
        JSONObject school = school(p.get("xxdm"));
        if (school == null) {
            return fail("学校不存在");
        }
        JSONArray list = new JSONArray();
        for (Object zgh : school.getJSONArray("handlers")) {
            JSONObject handler = new JSONObject(true);
            handler.put("zgh", zgh);
            handler.put("xm", employee(school, (String) zgh).getString("xm"));
            list.add(handler);
        }
        JSONObject value = new JSONObject(true);
        value.put("list", list);
        return ok(value);
    }

    /**
     * sjjk_listBjxx.do: xxdm. Value: the school's classes under their grades, [{njdm, njmc,
     * list:[{bjdm, bjmc, njdm}]}].
     */
    private JSONObject places(Map<String, String> p) {
        JSONObject school = school(p.get("xxdm"));
        if (school == null) {
            return fail("学校不存在");
        }
        JSONArray grades = new JSONArray();
        for (Object g : school.getJSONArray("grades")) {
            JSONObject grade = new JSONObject(true);
            grade.putAll((JSONObject) g);
            JSONArray classes = new JSONArray();
            for (Object c : server.school(school.getString("xxdm")).getJSONArray("classes")) {
                if (grade.getString("njdm").equals(((JSONObject) c).getString("njdm"))) {
                    classes.add(c);
                }
            }
            grade.put("list", classes);
            grades.add(grade);
        }
        return ok(grades);
    }

    /**
     * bxxx_saveBxxx.do, multipart (or a plain form): xxdm, sbr, ddlx (bj: dd holds class codes,
     * comma-separated; qt: dd is the place), dd, bxwpmc, shyylx (a reason's dm), bxnr, fzr
     * (optional, the person responsible), lxdh, wxry (handlers' zgh, comma-separated), sffsdx (1:
     * text the handlers txnr), txnr, and pictures as fjSrc, fjSrc1, … Value: "true".
     */
    private void report(HttpExchange exchange) throws IOException {
        Map<String, String> p = SchoolServer.params(exchange);
        Map<String, byte[]> files = new LinkedHashMap<>();
        Map<String, String> names = new HashMap<>();
        for (Multipart.Part part : Multipart.parts(exchange)) {
            if (part.fileName != null) {
                files.put(part.name, part.content);
                names.put(part.name, part.fileName);
            } else {
                p.put(part.name, part.text());
            }
        }
        send(exchange, JSON.toJSONString(report(p, files, names)));
    }

    private JSONObject report(Map<String, String> p, Map<String, byte[]> files, Map<String, String> names) {
        JSONObject school = school(p.get("xxdm"));
        if (school == null) {
            return fail("学校不存在");
        }
        JSONObject reporter = employee(school, p.get("sbr"));
        String ddlx = p.get("ddlx");
        String dd = p.get("dd");
        if (reporter == null) {
            return fail("用户不存在");
        }
        if (!("bj".equals(ddlx) || "qt".equals(ddlx)) || empty(dd)) {
            return fail("请选择或填写具体地点");
        }
        List<String> classNames = new ArrayList<>();
        if ("bj".equals(ddlx)) {
            for (String bjdm : dd.split(",")) {
                JSONObject cls = find(server.school(school.getString("xxdm")).getJSONArray("classes"), "bjdm", bjdm);
                if (cls == null) {
                    return fail("班级不存在");
                }
                classNames.add(cls.getString("bjmc"));
            }
        }
        if (empty(p.get("bxwpmc")) || empty(p.get("bxnr"))) {
            return fail("请填写损坏物品和报修内容");
        }
        if (find(school.getJSONArray("reasons"), "dm", p.get("shyylx")) == null) {
            return fail("请选择损坏原因");
        }
        JSONArray wxry = new JSONArray();
        for (String zgh : empty(p.get("wxry")) ? new String[0] : p.get("wxry").split(",")) {
            if (!school.getJSONArray("handlers").contains(zgh)) {
                return fail("维修人员不存在");
            }
            wxry.add(zgh);
        }
        if (wxry.isEmpty()) {
            return fail("请选择维修人员");
        }
        JSONArray repairs = school.getJSONArray("repairs");
        JSONObject repair = new JSONObject(true);
        String bxid = String.format("BX%04d", repairs.size() + 1);
        repair.put("bxid", bxid);
        repair.put("sbr", reporter.getString("zgh"));
        repair.put("ddlx", ddlx);
        repair.put("dd", dd);
        repair.put("bjmc", String.join("、", classNames));
        repair.put("jtdd", "bj".equals(ddlx) ? String.join("、", classNames) : dd);
        for (String key : new String[] {"bxwpmc", "shyylx", "bxnr"}) {
            repair.put(key, p.get(key));
        }
        repair.put("zrr", p.containsKey("fzr") ? p.get("fzr") : "");
        repair.put("zrrlxdh", p.containsKey("lxdh") ? p.get("lxdh") : "");
        repair.put("wxry", wxry);
        repair.put("yysj", now());
        repair.put("clzt", "swcl");
        repair.put("steps", new JSONArray());
        JSONArray kept = new JSONArray();
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            String name = names.get(file.getKey());
            String fjid = bxid + "_" + (kept.size() + 1);
            String path = fjid + name.substring(Math.max(0, name.lastIndexOf('.')));
            pictures.put(path, file.getValue());
            JSONObject picture = new JSONObject(true);
            picture.put("fjid", fjid);
            picture.put("fjymc", name);
            picture.put("path", path);
            picture.put("fjdx", file.getValue().length);
            kept.add(picture);
        }
        repair.put("pictures", kept);
        repair.put("sms", new JSONArray());
        if ("1".equals(p.get("sffsdx"))) {
            for (Object zgh : wxry) {
                text(repair, employee(school, (String) zgh), p.get("txnr"));
            }
        }
        repairs.add(repair);
        return ok("true");
    }

    /**
     * bxxx_saveBxcl.do, a form: xxdm, zgh (one of the report's handlers), bxid, clzt (wxwc done, wfwx
     * not repairable, zzwx being repaired), clnr, sfpc (1: compensation of pcje), pcje, sffsdx (1:
     * text the reporter txnr), txnr. Only a report not yet done (swcl, zzwx) can be handled. Value:
     * "true".
     */
    private JSONObject handle(Map<String, String> p) {
        JSONObject school = school(p.get("xxdm"));
        JSONObject repair = school == null ? null : find(school.getJSONArray("repairs"), "bxid", p.get("bxid"));
        if (repair == null) {
            return fail("报修不存在");
        }
        if (!repair.getJSONArray("wxry").contains(p.get("zgh"))) {
            return fail("无权处理该报修");
        }
        if (STATES.indexOf(repair.getString("clzt")) >= 2) {
            return fail("该报修已处理完毕");
        }
        String clzt = p.get("clzt");
        if (STATES.indexOf(clzt) < 1) {
            return fail("请选择处理结果");
        }
        if (empty(p.get("clnr"))) {
            return fail("请填写处理内容");
        }
        boolean compensation = "1".equals(p.get("sfpc"));
        if (compensation && !String.valueOf(p.get("pcje")).matches("\\d+(\\.\\d+)?")) {
            return fail("请填写赔偿金额");
        }
        JSONObject handler = employee(school, p.get("zgh"));
        repair.put("clzt", clzt);
        repair.put("clr", handler.getString("zgh"));
        repair.put("clrxm", handler.getString("xm"));
        repair.put("clsj", now());
        repair.put("clnr", p.get("clnr"));
        repair.put("sfpc", compensation ? "1" : "0");
        repair.put("pcje", compensation ? p.get("pcje") : "");
        JSONObject step = new JSONObject(true);
        step.put("clqk", STATE_NAMES.get(STATES.indexOf(clzt)));
        step.put("czrxm", handler.getString("xm"));
        step.put("czsj", repair.getString("clsj"));
        step.put("clzt", clzt);
        step.put("clnr", p.get("clnr"));
        repair.getJSONArray("steps").add(step);
        if ("1".equals(p.get("sffsdx"))) {
            text(repair, employee(school, repair.getString("sbr")), p.get("txnr"));
        }
        return ok("true");
    }

    /** /szxy/files/wpbx/<name>: a picture sent with a report. */
    private void picture(HttpExchange exchange) throws IOException {
        byte[] body = pictures.get(exchange.getRequestURI().getPath().substring(PICTURES.length()));
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            SchoolServer.send(exchange, 200, "image/png", body);
        }
        exchange.close();
    }

    // ---- state ----

    private JSONObject school(String xxdm) {
        return find(schools, "xxdm", xxdm);
    }

    private JSONObject employee(JSONObject school, String zgh) {
        return find(server.school(school.getString("xxdm")).getJSONArray("employees"), "zgh", zgh);
    }

    /** The reports of that list (mysq: made by zgh; mycl: naming zgh as handler) in that state, newest first. */
    private static List<JSONObject> reports(JSONObject school, String zgh, String tab, String state) {
        boolean any = empty(state) || "all".equals(state) || "null".equals(state);
        List<JSONObject> found = new ArrayList<>();
        for (Object o : school.getJSONArray("repairs")) {
            JSONObject repair = (JSONObject) o;
            boolean mine = "mycl".equals(tab) ? repair.getJSONArray("wxry").contains(zgh) : repair.getString("sbr").equals(zgh);
            if (mine && (any || state.equals(repair.getString("clzt")))) {
                found.add(0, repair);
            }
        }
        return found;
    }

    private static boolean concerns(JSONObject repair, String zgh) {
        return repair.getString("sbr").equals(zgh) || repair.getJSONArray("wxry").contains(zgh);
    }

    /** A report as the app reads it. */
    private JSONObject view(JSONObject school, JSONObject repair) {
        JSONObject reporter = employee(school, repair.getString("sbr"));
        JSONObject view = new JSONObject(true);
        for (String key : new String[] {"bxid", "bxwpmc", "bxnr", "yysj", "clrxm", "clsj", "clzt", "clnr", "sfpc", "pcje",
                "bjmc", "jtdd", "ddlx", "zrr", "zrrlxdh"}) {
            view.put(key, repair.containsKey(key) ? repair.getString(key) : "");
        }
        view.put("whdd", "");
        view.put("bxrxm", reporter.getString("xm"));
        view.put("bxrbmmc", reporter.getString("bmmc"));
        view.put("sjhm", reporter.getString("sjhm"));
        JSONArray fjList = new JSONArray();
        for (Object o : repair.getJSONArray("pictures")) {
            JSONObject picture = (JSONObject) o;
            String name = picture.getString("path");
            JSONObject attachment = new JSONObject(true);
            attachment.put("fjid", picture.getString("fjid"));
            attachment.put("fjymc", picture.getString("fjymc"));
            attachment.put("fjSrc", root() + (name.contains("/") ? name : "files/wpbx/" + name));
            attachment.put("fjlx", name.substring(name.lastIndexOf('.') + 1));
            attachment.put("fjdx", picture.getString("fjdx"));
            attachment.put("cllx", "");
            fjList.add(attachment);
        }
        view.put("fjmc", fjList.isEmpty() ? "" : fjList.getJSONObject(0).getString("fjymc"));
        view.put("fjSrc", fjList.isEmpty() ? "" : fjList.getJSONObject(0).getString("fjSrc"));
        view.put("fjList", fjList);
        view.put("clztList", repair.getJSONArray("steps"));
        return view;
    }

    private static void text(JSONObject repair, JSONObject to, String txnr) {
        JSONObject sms = new JSONObject(true);
        sms.put("sjhm", to.getString("sjhm"));
        sms.put("txnr", txnr);
        repair.getJSONArray("sms").add(sms);
    }

    private static JSONObject tip(String type, String name) {
        JSONObject tip = new JSONObject(true);
        tip.put("tipType", type);
        tip.put("tipName", name);
        return tip;
    }

    private String root() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/szxy/";
    }

    private static String now() {
        return LocalDateTime.now(ZoneId.of("GMT+08:00")).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ---- HTTP ----

    private static void send(HttpExchange exchange, String json) throws IOException {
        SchoolServer.send(exchange, 200, "application/json;charset=UTF-8", json);
    }
}
