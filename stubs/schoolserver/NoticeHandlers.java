// Part of the stand-in for the school's server (SchoolServer): its answers for the notices (通知公告,
// mobile_sjjk/tzgg_*.do), from the seed's "notices" list: per school, the audit steps (levels from "2",
// each with the staff who may audit it) and the notices with their receivers, audit flow, readers and
// attachments. A notice applied for waits on the auditor chosen for its first step; each pass moves it
// to the auditor chosen for the next step, and the pass of the last step publishes it to its receivers;
// a fail ends it, a return sends it back to its applicant, who may change it and send it again (to the
// auditor who returned it, unless another is chosen). Opening a published notice marks it read for that
// receiver; the tabs' counts are counted from all this. Times are written in GMT+08, as the app writes
// them.
package schoolserver;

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
import java.util.List;
import java.util.Map;

final class NoticeHandlers {

    private static final String SUBMIT = "mobile_sjjk/tzgg_saveTzsq.do";

    private final SchoolServer server;
    /** [{xxdm, steps:[{bzjb, bzmc, auditors:[zgh]}], list:[notice]}]. */
    private final JSONArray schools;
    /** This server's root, for the attachments' absolute addresses. */
    private final String root;
    private int lastId;

    private NoticeHandlers(SchoolServer server, JSONArray schools, String root) {
        this.server = server;
        this.schools = schools;
        this.root = root;
    }

    static void register(SchoolServer server, JSONObject state, Map<String, SchoolServer.Handler> handlers, HttpServer http) {
        NoticeHandlers notices = new NoticeHandlers(server, state.getJSONArray("notices"),
                "http://127.0.0.1:" + http.getAddress().getPort() + "/szxy/");
        handlers.put("mobile_sjjk/tzgg_getTips.do", notices::tips);
        handlers.put("mobile_sjjk/tzgg_listTzgg.do", notices::list);
        handlers.put("mobile_sjjk/tzgg_ckTzInfo.do", notices::detail);
        handlers.put("mobile_sjjk/tzgg_ckTzsqInfo.do", notices::flow);
        handlers.put("mobile_sjjk/tzgg_listShr.do", notices::auditors);
        handlers.put("mobile_sjjk/tzgg_saveTzsh.do", notices::audit);
        handlers.put(SUBMIT, notices::submit);
        // the app sends an application as multipart/form-data, which SchoolServer does not read
        http.createContext("/szxy/" + SUBMIT, exchange -> notices.serveMultipart(exchange, handlers.get(SUBMIT)));
    }

    // ---- handlers ----

    /**
     * mobile_sjjk/tzgg_getTips.do: xxdm, zgh. Value: the three tabs [{tab, count, tips:[{tipType,
     * tipName}]}]: tzgg counts the published notices the user has not read, mysh those waiting for
     * the user's audit, mysq the user's notices that came back.
     */
    private JSONObject tips(Map<String, String> params) {
        JSONObject school = school(params.get("xxdm"));
        if (school == null) {
            return SchoolServer.fail("学校不存在");
        }
        String zgh = params.get("zgh");
        int unread = 0;
        int toAudit = 0;
        int returned = 0;
        for (Object o : school.getJSONArray("list")) {
            JSONObject notice = (JSONObject) o;
            unread += isUnread(notice, zgh) ? 1 : 0;
            toAudit += pendingFor(notice, zgh) ? 1 : 0;
            returned += zgh != null && zgh.equals(notice.getString("fbr")) && "th".equals(notice.getString("shzt")) ? 1 : 0;
        }
        JSONArray tabs = new JSONArray();
        tabs.add(SchoolServer.tab("tzgg", unread, "all", "全部", "wd", "未读", "yd", "已读"));
        tabs.add(SchoolServer.tab("mysh", toAudit, "all", "全部", "wsh", "待审核", "ysh", "已审核"));
        tabs.add(SchoolServer.tab("mysq", returned, "all", "全部", "shz", "审核中", "tg", "已通过", "btg", "未通过", "th", "被退回"));
        return SchoolServer.ok(tabs);
    }

    /**
     * mobile_sjjk/tzgg_listTzgg.do: xxdm, zgh, gnmk (tzgg: the published notices to or from the user;
     * mysh: those the user audits or audited; mysq: the user's own), paramValue (a tab's tipType, "all"
     * or none for all), page, perofpage. Newest first. Value: {currentPage, totalPages, list:[{jlid,
     * tzmc, fbrxm, fbsj, shzt (the user's step in mysh, the notice's state elsewhere), sfczfj, sfck}]}.
     */
    private JSONObject list(Map<String, String> params) {
        JSONObject school = school(params.get("xxdm"));
        if (school == null) {
            return SchoolServer.fail("学校不存在");
        }
        String zgh = params.get("zgh");
        String gnmk = params.get("gnmk");
        String filter = params.get("paramValue");
        boolean all = filter == null || filter.isEmpty() || "all".equals(filter) || "null".equals(filter);
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : school.getJSONArray("list")) {
            JSONObject notice = (JSONObject) o;
            JSONObject row = row(school, notice, zgh);
            if ("tzgg".equals(gnmk)) {
                boolean published = "tg".equals(notice.getString("shzt"));
                if (published && (isReceiver(notice, zgh) || zgh.equals(notice.getString("fbr")))
                        && (all || ("wd".equals(filter) ? "0" : "1").equals(row.getString("sfck")))) {
                    rows.add(row);
                }
            } else if ("mysh".equals(gnmk)) {
                String mine = myStep(notice, zgh);
                boolean waiting = "wsh".equals(mine) || "xcs".equals(mine);
                if (mine != null && (all || ("wsh".equals(filter) == waiting))) {
                    row.put("shzt", mine);
                    rows.add(row);
                }
            } else if ("mysq".equals(gnmk) && zgh.equals(notice.getString("fbr"))
                    && (all || filter.equals(notice.getString("shzt")))) {
                rows.add(row);
            }
        }
        rows.sort((a, b) -> b.getString("fbsj").compareTo(a.getString("fbsj")));
        int per = Math.max(1, SchoolServer.intOr(params.get("perofpage"), 20));
        int page = Math.max(1, SchoolServer.intOr(params.get("page"), 1));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * per; i < Math.min(rows.size(), page * per); i++) {
            list.add(rows.get(i));
        }
        JSONObject value = new JSONObject(true);
        value.put("currentPage", page);
        value.put("totalPages", Math.max(1, (rows.size() + per - 1) / per));
        value.put("list", list);
        return SchoolServer.ok(value);
    }

    /**
     * mobile_sjjk/tzgg_ckTzInfo.do: xxdm, zgh, jlid. Marks a published notice read for a receiver.
     * Value: the notice {jlid, tzmc, tznr, fbrxm, fbbmmc, fbsj, jzsj, shzt, sqjg, sfczfj, sfck, sffsdx,
     * dxnr, bzjb (the step it is at), isEnd ("1" when that is the last step), fjList:[{fjid, cllx,
     * fjymc, fjSrc, fjlx, fjdx}]}.
     */
    private JSONObject detail(Map<String, String> params) {
        JSONObject school = school(params.get("xxdm"));
        JSONObject notice = school == null ? null : SchoolServer.find(school.getJSONArray("list"), "jlid", params.get("jlid"));
        if (notice == null) {
            return SchoolServer.fail("通知不存在");
        }
        String zgh = params.get("zgh");
        if (isUnread(notice, zgh)) {
            notice.getJSONArray("readers").add(zgh);
        }
        JSONObject value = row(school, notice, zgh);
        value.put("tznr", notice.getString("tznr"));
        value.put("fbbmmc", employee(school, notice.getString("fbr")).getString("bmmc"));
        value.put("jzsj", notice.getString("jzsj"));
        value.put("sqjg", notice.getString("shzt"));
        value.put("sffsdx", notice.getString("sffsdx"));
        value.put("dxnr", notice.getString("dxnr"));
        JSONArray steps = school.getJSONArray("steps");
        String bzjb = current(notice).getString("bzjb");
        value.put("bzjb", bzjb);
        value.put("isEnd", bzjb.equals(((JSONObject) steps.get(steps.size() - 1)).getString("bzjb")) ? "1" : "0");
        JSONArray files = new JSONArray();
        for (Object o : notice.getJSONArray("fjList")) {
            JSONObject file = (JSONObject) ((JSONObject) o).clone();
            file.put("fjSrc", root + file.getString("fjSrc"));
            files.add(file);
        }
        value.put("fjList", files);
        return SchoolServer.ok(value);
    }

    /**
     * mobile_sjjk/tzgg_ckTzsqInfo.do: xxdm, jlid. Value: the notice {jlid, tzmc, tznr, fbrxm, fbbmmc,
     * fbsj, jzsj, sqjg, shzt, dxnr, jsr (text of [{xm, zgh, bzid}], the receivers), splcList:[{bzmc,
     * shrxm, czsj, shzt, shyj}] (each audit step, the waiting one with shzt "wsh")}.
     */
    private JSONObject flow(Map<String, String> params) {
        JSONObject school = school(params.get("xxdm"));
        JSONObject notice = school == null ? null : SchoolServer.find(school.getJSONArray("list"), "jlid", params.get("jlid"));
        if (notice == null) {
            return SchoolServer.fail("通知不存在");
        }
        JSONObject value = row(school, notice, null);
        value.put("tznr", notice.getString("tznr"));
        value.put("fbbmmc", employee(school, notice.getString("fbr")).getString("bmmc"));
        value.put("jzsj", notice.getString("jzsj"));
        value.put("sqjg", notice.getString("shzt"));
        value.put("dxnr", notice.getString("dxnr"));
        JSONArray receivers = new JSONArray();
        for (Object zgh : notice.getJSONArray("jsr")) {
            JSONObject receiver = new JSONObject(true);
            receiver.put("xm", employee(school, (String) zgh).getString("xm"));
            receiver.put("zgh", zgh);
            receiver.put("bzid", "");
            receivers.add(receiver);
        }
        value.put("jsr", receivers.toJSONString());
        JSONArray flows = new JSONArray();
        for (Object o : notice.getJSONArray("flows")) {
            JSONObject step = (JSONObject) o;
            JSONObject flow = new JSONObject(true);
            flow.put("bzmc", step.getString("bzmc"));
            flow.put("shrxm", employee(school, step.getString("shr")).getString("xm"));
            flow.put("czsj", step.getString("czsj"));
            flow.put("shzt", step.getString("shzt"));
            flow.put("shyj", step.getString("shyj"));
            flows.add(flow);
        }
        value.put("splcList", flows);
        return SchoolServer.ok(value);
    }

    /** mobile_sjjk/tzgg_listShr.do: xxdm, bzjb. Value: who may audit that step [{xm, zgh, bzid}] (none: []). */
    private JSONObject auditors(Map<String, String> params) {
        JSONObject school = school(params.get("xxdm"));
        if (school == null) {
            return SchoolServer.fail("学校不存在");
        }
        JSONArray auditors = new JSONArray();
        JSONObject step = SchoolServer.find(school.getJSONArray("steps"), "bzjb", params.get("bzjb"));
        if (step != null) {
            for (Object zgh : step.getJSONArray("auditors")) {
                JSONObject auditor = new JSONObject(true);
                auditor.put("xm", employee(school, (String) zgh).getString("xm"));
                auditor.put("zgh", zgh);
                auditor.put("bzid", step.getString("bzjb"));
                auditors.add(auditor);
            }
        }
        return SchoolServer.ok(auditors);
    }

    /**
     * mobile_sjjk/tzgg_saveTzsq.do (multipart): xxdm, zgh, jsr (comma-separated), tzmc, tznr, zdshr
     * (the first auditor), jzsj (optional), opt (insert, or update with jlid: a returned notice sent
     * again, to zdshr or else to the auditor who returned it), sffsdx, txnr. Value: "true".
     */
    private JSONObject submit(Map<String, String> params) {
        JSONObject school = school(params.get("xxdm"));
        String zgh = params.get("zgh");
        if (school == null || employee(school, zgh) == null) {
            return SchoolServer.fail("用户不存在");
        }
        List<String> receivers = SchoolServer.items(params.get("jsr"));
        String zdshr = params.get("zdshr");
        if (isEmpty(params.get("tzmc")) || receivers.isEmpty()) {
            return SchoolServer.fail("请填写主题并选择收件人");
        }
        JSONObject notice;
        JSONObject step;
        if ("update".equals(params.get("opt"))) {
            notice = SchoolServer.find(school.getJSONArray("list"), "jlid", params.get("jlid"));
            if (notice == null || !zgh.equals(notice.getString("fbr")) || !"th".equals(notice.getString("shzt"))) {
                return SchoolServer.fail("只有被退回的通知才能修改");
            }
            JSONObject returnedBy = current(notice);
            step = SchoolServer.find(school.getJSONArray("steps"), "bzjb", returnedBy.getString("bzjb"));
            zdshr = isEmpty(zdshr) ? returnedBy.getString("shr") : zdshr;
        } else {
            notice = new JSONObject(true);
            notice.put("jlid", "TZ" + (++lastId + 9000));
            notice.put("fbr", zgh);
            notice.put("readers", new JSONArray());
            notice.put("fjList", new JSONArray());
            notice.put("flows", new JSONArray());
            step = (JSONObject) school.getJSONArray("steps").get(0);
        }
        if (isEmpty(zdshr) || !step.getJSONArray("auditors").contains(zdshr)) {
            return SchoolServer.fail("请指定审核人");
        }
        notice.put("tzmc", params.get("tzmc"));
        notice.put("tznr", params.get("tznr"));
        notice.put("jzsj", isEmpty(params.get("jzsj")) ? "" : params.get("jzsj"));
        notice.put("jsr", new JSONArray(new ArrayList<Object>(receivers)));
        notice.put("sffsdx", params.get("sffsdx"));
        notice.put("dxnr", "1".equals(params.get("sffsdx")) ? params.get("txnr") : "");
        notice.put("fbsj", now());
        notice.put("shzt", "shz");
        notice.getJSONArray("flows").add(waiting(step, zdshr));
        if (!"update".equals(params.get("opt"))) {
            school.getJSONArray("list").add(notice);
        }
        return SchoolServer.ok("true");
    }

    /**
     * mobile_sjjk/tzgg_saveTzsh.do: xxdm, zgh (the auditor of the step the notice waits at), jlid,
     * shzt (tg, btg or th), shyj, zdshr (the next step's auditor; none on the last step), sffsdx,
     * txnr. Value: "true".
     */
    private JSONObject audit(Map<String, String> params) {
        JSONObject school = school(params.get("xxdm"));
        JSONObject notice = school == null ? null : SchoolServer.find(school.getJSONArray("list"), "jlid", params.get("jlid"));
        if (notice == null) {
            return SchoolServer.fail("通知不存在");
        }
        JSONObject step = current(notice);
        String shzt = params.get("shzt");
        if (!"wsh".equals(step.getString("shzt")) || !step.getString("shr").equals(params.get("zgh"))) {
            return SchoolServer.fail("该通知不在您的审核中");
        }
        if (!Arrays.asList("tg", "btg", "th").contains(shzt)) {
            return SchoolServer.fail("请选择审核结果");
        }
        JSONArray steps = school.getJSONArray("steps");
        int at = steps.indexOf(SchoolServer.find(steps, "bzjb", step.getString("bzjb")));
        JSONObject next = "tg".equals(shzt) && at + 1 < steps.size() ? (JSONObject) steps.get(at + 1) : null;
        if (next != null && !next.getJSONArray("auditors").contains(params.get("zdshr"))) {
            return SchoolServer.fail("请指定下一步审核人");
        }
        step.put("shzt", shzt);
        step.put("shyj", params.get("shyj"));
        step.put("czsj", now());
        if (next != null) {
            notice.getJSONArray("flows").add(waiting(next, params.get("zdshr")));
        } else {
            notice.put("shzt", shzt);
        }
        return SchoolServer.ok("true");
    }

    // ---- the state ----

    private JSONObject school(String xxdm) {
        return SchoolServer.find(schools, "xxdm", xxdm);
    }

    private JSONObject employee(JSONObject school, String zgh) {
        return SchoolServer.find(server.school(school.getString("xxdm")).getJSONArray("employees"), "zgh", zgh);
    }

    /** A list row of the notice as the user (or nobody: null) sees it. */
    private JSONObject row(JSONObject school, JSONObject notice, String zgh) {
        JSONObject row = new JSONObject(true);
        row.put("jlid", notice.getString("jlid"));
        row.put("tzmc", notice.getString("tzmc"));
        row.put("fbrxm", employee(school, notice.getString("fbr")).getString("xm"));
        row.put("fbsj", notice.getString("fbsj"));
        row.put("shzt", notice.getString("shzt"));
        row.put("sfczfj", notice.getJSONArray("fjList").isEmpty() ? "0" : "1");
        row.put("sfck", isUnread(notice, zgh) ? "0" : "1");
        return row;
    }

    /** Published to the user, who has not opened it yet. */
    private static boolean isUnread(JSONObject notice, String zgh) {
        return "tg".equals(notice.getString("shzt")) && isReceiver(notice, zgh) && !isRead(notice, zgh);
    }

    private static boolean isReceiver(JSONObject notice, String zgh) {
        return notice.getJSONArray("jsr").contains(zgh);
    }

    private static boolean isRead(JSONObject notice, String zgh) {
        return notice.getJSONArray("readers").contains(zgh);
    }

    /** The step the notice is at: the last one of its flow. */
    private static JSONObject current(JSONObject notice) {
        JSONArray flows = notice.getJSONArray("flows");
        return (JSONObject) flows.get(flows.size() - 1);
    }

    private static boolean pendingFor(JSONObject notice, String zgh) {
        String mine = myStep(notice, zgh);
        return "wsh".equals(mine) || "xcs".equals(mine);
    }

    /**
     * The user's part in the notice's audit: "wsh" when it waits for the user ("xcs" when the user
     * had returned it before), else the user's last result; null when the user has no step in it.
     */
    private static String myStep(JSONObject notice, String zgh) {
        String mine = null;
        boolean returnedBefore = false;
        for (Object o : notice.getJSONArray("flows")) {
            JSONObject step = (JSONObject) o;
            if (step.getString("shr").equals(zgh)) {
                mine = step.getString("shzt");
                if ("wsh".equals(mine) && returnedBefore) {
                    mine = "xcs";
                }
                returnedBefore |= "th".equals(step.getString("shzt"));
            }
        }
        return mine;
    }

    private static JSONObject waiting(JSONObject step, String shr) {
        JSONObject flow = new JSONObject(true);
        flow.put("bzjb", step.getString("bzjb"));
        flow.put("bzmc", step.getString("bzmc"));
        flow.put("shr", shr);
        flow.put("shzt", "wsh");
        flow.put("shyj", "");
        flow.put("czsj", "");
        return flow;
    }

    private static String now() {
        return LocalDateTime.now(ZoneId.of("GMT+08:00")).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    // ---- multipart ----

    /**
     * Answers a multipart/form-data request (its text fields; files are not read) or a plain form
     * with the handler, as SchoolServer answers the others.
     */
    private void serveMultipart(HttpExchange exchange, SchoolServer.Handler handler) throws IOException {
        Map<String, String> params = SchoolServer.params(exchange);
        for (Multipart.Part part : Multipart.parts(exchange)) {
            if (part.fileName == null) {
                params.putIfAbsent(part.name, part.text());
            }
        }
        String reply;
        int status = 200;
        try {
            reply = handler.handle(params).toJSONString();
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = "Server error: " + e;
        }
        SchoolServer.send(exchange, status, "application/json;charset=UTF-8", reply);
    }
}
