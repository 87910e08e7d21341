// Part of the stand-in for the school's server (SchoolServer): leave (请假管理, qjxx_* and the leave
// lists of sjjk_*). The seed's "leave" list holds, per school, the leave types, the processes (a type,
// a range of days and the steps with the auditors each step may go to), each employee's rest hours and
// the leaves. A leave is a draft (kept apart, its owner's only) or sent: then it waits at a step for the
// auditor the sender (or the previous auditor) chose; a pass moves it to the next step or ends it, a
// fail ends it, a return gives it back to its owner, who may edit and send it again. Each audit and
// each wait is a task of the leave, and its flow. The attachments sent with a leave are kept and
// served under /szxy/qjfj/<fjid>. "Now" is the time in the app's zone (GMT+08).
package schoolserver;

import static schoolserver.SchoolServer.fail;
import static schoolserver.SchoolServer.find;
import static schoolserver.SchoolServer.intOr;
import static schoolserver.SchoolServer.ok;
import static schoolserver.SchoolServer.tab;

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
import java.util.List;
import java.util.Map;

final class LeaveHandlers {

    private static final String PATH = "mobile_sjjk/";
    private static final String FILES = "/szxy/qjfj/";
    private static final List<String> WAITING = Arrays.asList("wsh", "xcs");

    /**
     * The seed's leave list: [{xxdm, types:[{dm, mc}], processes:[{lcid, lcmc, qjlx, zxts, zdts (days,
     * zxts < days <= zdts), steps:[{bzid, bzmc, shr:[zgh]}]}], rest:{zgh: hours}, leaves:[{jlid, zgh,
     * qjlx, lcid, qjsj, qjfs (01 days, 02 hours), kssj, jssj, qjly, sydx, sffsdx, txnr, sqsj, draft,
     * sqjg, zdshr, files:[{fjid, fjymc, file (a seed file) | fjdx}], tasks:[{bzid, zgh, shzt, czsj,
     * shyj}]}]}].
     */
    private final JSONArray schools;
    private final JSONArray staff;
    private final String root;
    /** The uploaded attachments' bytes by fjid. */
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int nextId = 1;

    private LeaveHandlers(HttpServer http, JSONObject state) {
        schools = state.getJSONArray("leave");
        staff = state.getJSONArray("schools");
        // a school that has set up no leave: no types, no processes, nothing yet
        for (Object o : staff) {
            String xxdm = ((JSONObject) o).getString("xxdm");
            if (school(xxdm) == null) {
                schools.add(JSON.parseObject("{\"types\": [], \"processes\": [], \"rest\": {}, \"leaves\": []}").fluentPut("xxdm", xxdm));
            }
        }
        root = "http://127.0.0.1:" + http.getAddress().getPort() + "/szxy/";
    }

    static void register(HttpServer http, JSONObject state, Map<String, SchoolServer.Handler> handlers) {
        LeaveHandlers h = new LeaveHandlers(http, state);
        handlers.put(PATH + "sjjk_listQjlx.do", h::types);
        handlers.put(PATH + "sjjk_listQjlc.do", h::processes);
        handlers.put(PATH + "sjjk_cxyhtxxx.do", h::rest);
        handlers.put(PATH + "qjxx_listContainQjlc.do", h::matching);
        handlers.put(PATH + "qjxx_listQjxx.do", h::list);
        handlers.put(PATH + "qjxx_viewQjsh.do", h::view);
        handlers.put(PATH + "qjxx_removeQjsq.do", h::remove);
        handlers.put(PATH + "qjxx_scQjFj.do", h::deleteFiles);
        handlers.put(PATH + "qjxx_listQjShr.do", h::nextAuditors);
        handlers.put(PATH + "qjxx_saveQjsh.do", h::audit);
        handlers.put(PATH + "qjxx_getTips.do", h::tips);
        // a multipart form with the attachments: read here, not by the server's form reader
        http.createContext("/szxy/" + PATH + "qjxx_saveQjxx.do", h::save);
        http.createContext(FILES, h::serveFile);
    }

    // ---- handlers ----

    /** sjjk_listQjlx.do: xxdm. Value: [{dm, mc}]. */
    private JSONObject types(Map<String, String> p) {
        JSONObject school = school(p.get("xxdm"));
        return school == null ? fail("学校不存在") : ok(school.getJSONArray("types"));
    }

    /** sjjk_listQjlc.do: xxdm. Value: every process [{lcid, lcmc, lxmc, zxts, zdts, shr:[{bzid, xm, zgh}]}]. */
    private JSONObject processes(Map<String, String> p) {
        JSONObject school = school(p.get("xxdm"));
        if (school == null) {
            return fail("学校不存在");
        }
        JSONArray list = new JSONArray();
        for (Object o : school.getJSONArray("processes")) {
            list.add(process(school, (JSONObject) o));
        }
        return ok(list);
    }

    /** sjjk_cxyhtxxx.do: xxdm, zgh. Value: the rest hours left, "<n>小时". */
    private JSONObject rest(Map<String, String> p) {
        JSONObject school = school(p.get("xxdm"));
        return school == null ? fail("学校不存在") : ok(school.getJSONObject("rest").getIntValue(p.get("zgh")) + "小时");
    }

    /**
     * qjxx_listContainQjlc.do: xxdm, zgh, qjlx (type), qjfs (01 days, 02 hours), qjsj (length). Value:
     * the processes of that type whose range holds the length (8 hours a day), as sjjk_listQjlc.do.
     */
    private JSONObject matching(Map<String, String> p) {
        JSONObject school = school(p.get("xxdm"));
        if (school == null) {
            return fail("学校不存在");
        }
        double days = intOr(p.get("qjsj"), 0) / ("01".equals(p.get("qjfs")) ? 1.0 : 8.0);
        JSONArray list = new JSONArray();
        for (Object o : school.getJSONArray("processes")) {
            JSONObject process = (JSONObject) o;
            if (process.getString("qjlx").equals(p.get("qjlx"))
                    && days > process.getDoubleValue("zxts") && days <= process.getDoubleValue("zdts")) {
                list.add(process(school, process));
            }
        }
        return ok(list);
    }

    /**
     * qjxx_listQjxx.do: xxdm, zgh, gnmk (mysq the sent ones, mysh those the user audits or audited,
     * mycg the drafts), paramValue (a tip type: all or "" for all), page, perofpage. Value: {currentPage,
     * totalPages, list:[{jlid, lxmc, lcmc, sqsj, qjsj (with its unit), sqjg, shzt, bzid, sqrxm}]},
     * newest first; in mysh shzt and bzid are the user's own last task's.
     */
    private JSONObject list(Map<String, String> p) {
        JSONObject school = school(p.get("xxdm"));
        if (school == null) {
            return fail("学校不存在");
        }
        String zgh = p.get("zgh");
        String gnmk = p.get("gnmk");
        String filter = p.get("paramValue");
        boolean all = filter == null || filter.isEmpty() || "all".equals(filter) || "null".equals(filter);
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : school.getJSONArray("leaves")) {
            JSONObject leave = (JSONObject) o;
            JSONObject row = summary(school, leave);
            if ("mysh".equals(gnmk)) {
                JSONObject mine = null;
                for (Object t : leave.getJSONArray("tasks")) {
                    mine = zgh.equals(((JSONObject) t).getString("zgh")) ? (JSONObject) t : mine;
                }
                if (mine == null) {
                    continue;
                }
                boolean waiting = WAITING.contains(mine.getString("shzt"));
                if (!all && ("dsh".equals(filter) != waiting)) {
                    continue;
                }
                row.put("shzt", mine.getString("shzt"));
                row.put("bzid", mine.getString("bzid"));
            } else if (!zgh.equals(leave.getString("zgh")) || leave.getBooleanValue("draft") != "mycg".equals(gnmk)
                    || (!all && "mysq".equals(gnmk) && !filter.equals(leave.getString("sqjg")))) {
                continue;
            }
            rows.add(row);
        }
        rows.sort((a, b) -> (b.getString("sqsj") + b.getString("jlid")).compareTo(a.getString("sqsj") + a.getString("jlid")));
        int per = Math.max(1, intOr(p.get("perofpage"), 0));
        int page = Math.max(1, intOr(p.get("page"), 0));
        JSONObject value = new JSONObject(true);
        value.put("currentPage", page);
        value.put("totalPages", Math.max(1, (rows.size() + per - 1) / per));
        value.put("list", rows.subList(Math.min(rows.size(), (page - 1) * per), Math.min(rows.size(), page * per)));
        return ok(value);
    }

    /**
     * qjxx_viewQjsh.do: xxdm, zgh, jlid. Value: the leave {jlid, lcid, lcmc, qjlc (the process's name),
     * qjlx, lxmc, sqrxm, sqrbmmc, zdshr, zdshrxm, qjsj (a number), qjfs, kssj, jssj, sqly, sydx ("<n>小时",
     * or "" for none), sqsj, sqjg, shzt and bzid (of the step it waits at), txnr, fjList:[{fjid, cllx,
     * fjymc, fjSrc, fjlx, fjdx}], splcList:[{bzid, bzmc, shrxm, czsj, shyj, shzt}]}.
     */
    private JSONObject view(Map<String, String> p) {
        JSONObject school = school(p.get("xxdm"));
        JSONObject leave = school == null ? null : find(school.getJSONArray("leaves"), "jlid", p.get("jlid"));
        if (leave == null) {
            return fail("请假记录不存在");
        }
        JSONObject process = find(school.getJSONArray("processes"), "lcid", leave.getString("lcid"));
        JSONObject value = summary(school, leave);
        value.put("lcid", leave.getString("lcid"));
        value.put("qjlc", process == null ? "" : process.getString("lcmc"));
        value.put("qjlx", leave.getString("qjlx"));
        value.put("sqrbmmc", employee(leave.getString("zgh")).getString("bmmc"));
        value.put("zdshr", leave.getString("zdshr"));
        value.put("zdshrxm", name(leave.getString("zdshr")));
        value.put("qjsj", leave.getString("qjsj"));
        for (String key : new String[] {"qjfs", "kssj", "jssj", "txnr"}) {
            value.put(key, leave.getString(key));
        }
        value.put("sqly", leave.getString("qjly"));
        value.put("sydx", leave.getIntValue("sydx") > 0 ? leave.getIntValue("sydx") + "小时" : "");
        JSONArray files = new JSONArray();
        for (Object o : leave.getJSONArray("files")) {
            JSONObject file = (JSONObject) o;
            String name = file.getString("fjymc");
            JSONObject item = new JSONObject(true);
            item.put("fjid", file.getString("fjid"));
            item.put("cllx", "");
            item.put("fjymc", name);
            item.put("fjSrc", root + (file.containsKey("file") ? "files/" + file.getString("file") : FILES.substring(6) + file.getString("fjid")));
            item.put("fjlx", name.substring(name.lastIndexOf('.') + 1));
            item.put("fjdx", file.getString("fjdx"));
            files.add(item);
        }
        if (!files.isEmpty()) {
            value.put("fjList", files);
        }
        JSONArray flows = new JSONArray();
        for (Object o : leave.getJSONArray("tasks")) {
            JSONObject task = (JSONObject) o;
            JSONObject flow = new JSONObject(true);
            flow.put("bzid", task.getString("bzid"));
            flow.put("bzmc", step(process, task.getString("bzid")).getString("bzmc"));
            flow.put("shrxm", name(task.getString("zgh")));
            flow.put("czsj", task.getString("czsj"));
            flow.put("shyj", task.getString("shyj"));
            flow.put("shzt", task.getString("shzt"));
            flows.add(flow);
        }
        value.put("splcList", flows);
        return ok(value);
    }

    /** qjxx_removeQjsq.do: xxdm, zgh, jlid. Removes the user's own draft. Value: "true". */
    private JSONObject remove(Map<String, String> p) {
        JSONObject school = school(p.get("xxdm"));
        JSONObject leave = school == null ? null : find(school.getJSONArray("leaves"), "jlid", p.get("jlid"));
        if (leave == null || !leave.getBooleanValue("draft") || !leave.getString("zgh").equals(p.get("zgh"))) {
            return fail("只能删除自己的草稿");
        }
        school.getJSONArray("leaves").remove(leave);
        return ok("true");
    }

    /** qjxx_scQjFj.do: xxdm, fjid (ids joined by commas). Removes those attachments. Value: "true". */
    private JSONObject deleteFiles(Map<String, String> p) {
        JSONObject school = school(p.get("xxdm"));
        if (school == null) {
            return fail("学校不存在");
        }
        List<String> ids = Arrays.asList(String.valueOf(p.get("fjid")).split(","));
        for (Object o : school.getJSONArray("leaves")) {
            ((JSONObject) o).getJSONArray("files").removeIf(f -> ids.contains(((JSONObject) f).getString("fjid")));
        }
        uploads.keySet().removeAll(ids);
        return ok("true");
    }

    /** qjxx_listQjShr.do: xxdm, jlid, bzid (a step). Value: the next step's auditors [{bzid, xm, zgh}], [] after the last. */
    private JSONObject nextAuditors(Map<String, String> p) {
        JSONObject school = school(p.get("xxdm"));
        JSONObject leave = school == null ? null : find(school.getJSONArray("leaves"), "jlid", p.get("jlid"));
        if (leave == null) {
            return fail("请假记录不存在");
        }
        JSONObject next = next(find(school.getJSONArray("processes"), "lcid", leave.getString("lcid")), p.get("bzid"));
        return ok(next == null ? new JSONArray() : auditors(next));
    }

    /**
     * qjxx_saveQjsh.do: xxdm, zgh (the auditor), jlid, bzid (the step), shzt (tg pass, btg fail, th
     * return), shyj (opinion), zdshr (the next step's auditor, needed for a pass before the last step),
     * sffsdx, txnr. Only the auditor the leave waits for at that step may audit it. Value: "true".
     */
    private JSONObject audit(Map<String, String> p) {
        JSONObject school = school(p.get("xxdm"));
        JSONObject leave = school == null ? null : find(school.getJSONArray("leaves"), "jlid", p.get("jlid"));
        JSONObject task = leave == null ? null : waiting(leave);
        if (task == null || !task.getString("zgh").equals(p.get("zgh")) || !task.getString("bzid").equals(p.get("bzid"))) {
            return fail("该请假不在您的审核中");
        }
        String shzt = p.get("shzt");
        if (!Arrays.asList("tg", "btg", "th").contains(shzt)) {
            return fail("请选择审核结果");
        }
        if (isEmpty(p.get("shyj"))) {
            return fail("请填写审核内容");
        }
        JSONObject next = "tg".equals(shzt) ? next(find(school.getJSONArray("processes"), "lcid", leave.getString("lcid")), task.getString("bzid")) : null;
        if (next != null && !next.getJSONArray("shr").contains(p.get("zdshr"))) {
            return fail("请选择审核人");
        }
        task.put("shzt", shzt);
        task.put("czsj", now());
        task.put("shyj", p.get("shyj"));
        if (next != null) {
            leave.getJSONArray("tasks").add(task(next.getString("bzid"), p.get("zdshr"), "wsh"));
            leave.put("sqjg", "shz");
        } else {
            leave.put("sqjg", shzt);
            if ("tg".equals(shzt)) {
                JSONObject rest = school.getJSONObject("rest");
                rest.put(leave.getString("zgh"), Math.max(0, rest.getIntValue(leave.getString("zgh")) - leave.getIntValue("sydx")));
            }
        }
        return ok("true");
    }

    /**
     * qjxx_getTips.do: xxdm, zgh. Value: the three tabs in the screen's order [{tab, count, tips:[{tipType,
     * tipName, isSelected}]}]: mysq counts the user's returned leaves, mysh the leaves waiting for the
     * user, mycg the drafts.
     */
    private JSONObject tips(Map<String, String> p) {
        JSONObject school = school(p.get("xxdm"));
        if (school == null) {
            return fail("学校不存在");
        }
        String zgh = p.get("zgh");
        int[] counts = new int[3];
        for (Object o : school.getJSONArray("leaves")) {
            JSONObject leave = (JSONObject) o;
            JSONObject task = waiting(leave);
            counts[0] += zgh.equals(leave.getString("zgh")) && "th".equals(leave.getString("sqjg")) ? 1 : 0;
            counts[1] += task != null && zgh.equals(task.getString("zgh")) ? 1 : 0;
            counts[2] += zgh.equals(leave.getString("zgh")) && leave.getBooleanValue("draft") ? 1 : 0;
        }
        JSONArray tabs = new JSONArray();
        tabs.add(tab("mysq", counts[0], "all", "全部", "wsh", "未审核", "shz", "审核中", "tg", "已通过", "btg", "未通过", "th", "被退回"));
        tabs.add(tab("mysh", counts[1], "all", "全部", "dsh", "待审核", "ysh", "已审核"));
        tabs.add(tab("mycg", counts[2]));
        return ok(tabs);
    }

    /**
     * qjxx_saveQjxx.do, a multipart form: xxdm, zgh, qjlx, qjlc (the process), qjsj, qjfs, kssj, jssj,
     * qjly, sydx (rest hours used), bclx (bc keep as a draft, tj send), sffsdx, zdshr (the first step's
     * auditor), txnr, opt (insert, or update with jlid: a draft or a returned leave of the user's), and
     * the files fjSrc, fjSrc1, …, added to the leave's attachments. Value: "true".
     */
    private void save(HttpExchange exchange) throws IOException {
        Map<String, String> p = SchoolServer.params(exchange);
        List<Object[]> files = new ArrayList<>();
        for (Multipart.Part part : Multipart.parts(exchange)) {
            if (part.fileName != null) {
                files.add(new Object[] {part.fileName, part.content});
            } else {
                p.putIfAbsent(part.name, part.text());
            }
        }
        JSONObject reply;
        try {
            reply = save(p, files);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = fail("Server error: " + e);
        }
        SchoolServer.send(exchange, 200, "application/json;charset=UTF-8", JSON.toJSONString(reply));
    }

    private JSONObject save(Map<String, String> p, List<Object[]> files) {
        JSONObject school = school(p.get("xxdm"));
        String zgh = p.get("zgh");
        if (school == null || employee(zgh) == null) {
            return fail("用户不存在");
        }
        JSONObject leave = null;
        if ("update".equals(p.get("opt"))) {
            leave = find(school.getJSONArray("leaves"), "jlid", p.get("jlid"));
            if (leave == null || !zgh.equals(leave.getString("zgh"))
                    || !(leave.getBooleanValue("draft") || "th".equals(leave.getString("sqjg")))) {
                return fail("该请假不能修改");
            }
        }
        JSONObject process = find(school.getJSONArray("processes"), "lcid", p.get("qjlc"));
        if (process == null || !process.getString("qjlx").equals(p.get("qjlx"))) {
            return fail("请选择请假流程");
        }
        if (intOr(p.get("qjsj"), 0) <= 0) {
            return fail("请假时间需填写正整数");
        }
        if (isEmpty(p.get("kssj")) || isEmpty(p.get("jssj")) || p.get("kssj").compareTo(p.get("jssj")) > 0) {
            return fail("结束时间不得早于开始时间");
        }
        if (intOr(p.get("sydx"), 0) > school.getJSONObject("rest").getIntValue(zgh)) {
            return fail("不能大于可用调休时间");
        }
        boolean send = "tj".equals(p.get("bclx"));
        JSONObject first = process.getJSONArray("steps").getJSONObject(0);
        if (send && !first.getJSONArray("shr").contains(p.get("zdshr"))) {
            return fail("请指定审核人");
        }
        if (leave == null) {
            leave = new JSONObject(true);
            leave.put("jlid", "QJ" + (2000 + nextId++));
            leave.put("zgh", zgh);
            leave.put("files", new JSONArray());
            leave.put("tasks", new JSONArray());
            school.getJSONArray("leaves").add(leave);
        }
        for (String key : new String[] {"qjlx", "qjsj", "qjfs", "kssj", "jssj", "qjly", "sffsdx", "zdshr", "txnr"}) {
            leave.put(key, p.get(key));
        }
        leave.put("lcid", p.get("qjlc"));
        leave.put("sydx", Math.max(0, intOr(p.get("sydx"), 0)));
        leave.put("sqsj", now());
        leave.put("draft", !send);
        for (Object[] file : files) {
            String fjid = "FJ" + (2000 + nextId++);
            uploads.put(fjid, (byte[]) file[1]);
            JSONObject item = new JSONObject(true);
            item.put("fjid", fjid);
            item.put("fjymc", file[0]);
            item.put("fjdx", ((byte[]) file[1]).length);
            leave.getJSONArray("files").add(item);
        }
        if (send) {
            JSONArray tasks = leave.getJSONArray("tasks");
            boolean again = false;
            for (Object t : tasks) {
                again |= p.get("zdshr").equals(((JSONObject) t).getString("zgh"));
            }
            leave.put("sqjg", tasks.isEmpty() ? "wsh" : "shz");
            tasks.add(task(first.getString("bzid"), p.get("zdshr"), again ? "xcs" : "wsh"));
        }
        return ok("true");
    }

    /** /szxy/qjfj/<fjid>: an uploaded attachment's bytes. */
    private void serveFile(HttpExchange exchange) throws IOException {
        byte[] body = uploads.get(exchange.getRequestURI().getPath().substring(FILES.length()));
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        SchoolServer.send(exchange, 200, "application/octet-stream", body);
    }

    // ---- the state ----

    private JSONObject school(String xxdm) {
        return find(schools, "xxdm", xxdm);
    }

    private JSONObject employee(String zgh) {
        for (Object o : staff) {
            JSONObject employee = find(((JSONObject) o).getJSONArray("employees"), "zgh", zgh);
            if (employee != null) {
                return employee;
            }
        }
        return null;
    }

    private String name(String zgh) {
        JSONObject employee = employee(zgh);
        return employee == null ? "" : employee.getString("xm");
    }

    /** The task the leave waits at, or null (a draft, or an ended or returned leave). */
    private static JSONObject waiting(JSONObject leave) {
        JSONArray tasks = leave.getJSONArray("tasks");
        JSONObject last = tasks.isEmpty() || leave.getBooleanValue("draft") ? null : tasks.getJSONObject(tasks.size() - 1);
        return last != null && WAITING.contains(last.getString("shzt")) ? last : null;
    }

    private static JSONObject step(JSONObject process, String bzid) {
        JSONObject step = process == null ? null : find(process.getJSONArray("steps"), "bzid", bzid);
        return step == null ? new JSONObject() : step;
    }

    /** The step after bzid in the process, or null after the last. */
    private static JSONObject next(JSONObject process, String bzid) {
        JSONArray steps = process.getJSONArray("steps");
        int at = steps.indexOf(step(process, bzid));
        return at >= 0 && at + 1 < steps.size() ? steps.getJSONObject(at + 1) : null;
    }

    private JSONArray auditors(JSONObject step) {
        JSONArray list = new JSONArray();
        for (Object zgh : step.getJSONArray("shr")) {
            JSONObject auditor = new JSONObject(true);
            auditor.put("bzid", step.getString("bzid"));
            auditor.put("xm", name((String) zgh));
            auditor.put("zgh", zgh);
            list.add(auditor);
        }
        return list;
    }

    private JSONObject process(JSONObject school, JSONObject process) {
        JSONObject item = new JSONObject(true);
        item.put("lcid", process.getString("lcid"));
        item.put("lcmc", process.getString("lcmc"));
        item.put("lxmc", find(school.getJSONArray("types"), "dm", process.getString("qjlx")).getString("mc"));
        item.put("zxts", process.getString("zxts"));
        item.put("zdts", process.getString("zdts"));
        item.put("shr", auditors(process.getJSONArray("steps").getJSONObject(0)));
        return item;
    }

    /** A leave as the lists show it. */
    private JSONObject summary(JSONObject school, JSONObject leave) {
        JSONObject process = find(school.getJSONArray("processes"), "lcid", leave.getString("lcid"));
        JSONObject type = find(school.getJSONArray("types"), "dm", leave.getString("qjlx"));
        JSONObject task = waiting(leave);
        JSONObject row = new JSONObject(true);
        row.put("jlid", leave.getString("jlid"));
        row.put("lxmc", type == null ? "" : type.getString("mc"));
        row.put("lcmc", process == null ? "" : process.getString("lcmc"));
        row.put("sqsj", leave.getString("sqsj"));
        row.put("qjsj", leave.getString("qjsj") + ("01".equals(leave.getString("qjfs")) ? "天" : "小时"));
        row.put("sqjg", leave.getBooleanValue("draft") ? "" : leave.getString("sqjg"));
        row.put("shzt", task == null ? "" : task.getString("shzt"));
        row.put("bzid", task == null ? "" : task.getString("bzid"));
        row.put("sqrxm", name(leave.getString("zgh")));
        return row;
    }

    private static JSONObject task(String bzid, String zgh, String shzt) {
        JSONObject task = new JSONObject(true);
        task.put("bzid", bzid);
        task.put("zgh", zgh);
        task.put("shzt", shzt);
        return task;
    }

    private static String now() {
        return LocalDateTime.now(ZoneId.of("GMT+08:00")).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
