// Part of the stand-in for the school's server (SchoolServer): pupils' outings (xsqj_*) and visitor
// records (fkdj_*).
// Outings: the seed's "outings" list holds, per school, outings registered by staff for a pupil of
// the school's "pupils" (whose parent, jzxm and jzdh, is the one who picks the pupil up and is
// called), dated in days from today (so the seed stays current). Saving registers one outing per
// pupil and day (a range, or the chosen weekdays of it, as the app sends them), as submitted or as a
// draft; a draft is edited by the one who registered it until it is submitted. "Today" is the date
// in the app's zone (GMT+08).
// Visitors: the seed's "visits" list holds, per school, the visits recorded at the gate; they are
// listed newest first (to staff with the visitor module's right), searched and shown one by one.
package schoolserver;

import static schoolserver.SchoolServer.fail;
import static schoolserver.SchoolServer.find;
import static schoolserver.SchoolServer.intOr;
import static schoolserver.SchoolServer.ok;
import static schoolserver.SchoolServer.split;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class OutSchoolVisitorHandlers {

    private static final ZoneId ZONE = ZoneId.of("GMT+08:00");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final int PAGE = 20;
    /** The keys of an outing as the app reads them (OutSchool). */
    private static final String[] OUTING = {"djbh", "xsxm", "bjmc", "djrxm", "djrq", "cxyy", "cxsj", "jsjz", "lxdh",
        "ksrq", "kssj", "jsrq", "jssj", "cxxs", "sfcx"};
    /** The keys of a visit as the app reads them (VisitorRecord). */
    private static final String[] VISIT = {"jlid", "xm", "rylxmc", "lxfs", "zjhm", "sksj", "sfrxm", "sfrlxmc", "sfbmmc",
        "sy", "crzt", "crztmc"};

    private final SchoolServer server;
    private final JSONObject state;
    private int nextOuting = 1;

    /**
     * Seeds: outings:[{xxdm, list:[{djbh, zgh (who registered it), xh, djday and day (registered and
     * out, in days from today), kssj, jssj, cxyy, sftj ("1" submitted, "0" draft), sfcx ("1" has
     * left)}]}], each outing getting the OUTING keys from its pupil, class and registrar;
     * visits:[{xxdm, list:[{jlid, xm, rylxmc, lxfs, zjhm, sksj, sfrzgh (the one visited), sy, crzt
     * ("1" in, "-1" out)}]}], each visit getting sfrxm, sfrlxmc, sfbmmc and crztmc.
     */
    private OutSchoolVisitorHandlers(SchoolServer server, JSONObject state) {
        this.server = server;
        this.state = state;
        LocalDate today = LocalDate.now(ZONE);
        for (Object s : state.getJSONArray("outings")) {
            JSONObject school = server.school(((JSONObject) s).getString("xxdm"));
            for (Object o : ((JSONObject) s).getJSONArray("list")) {
                JSONObject outing = (JSONObject) o;
                String day = today.plusDays(outing.getIntValue("day")).toString();
                fill(outing, school, outing.getString("zgh"), outing.getString("xh"));
                times(outing, day, outing.getString("kssj"), day, outing.getString("jssj"));
                outing.put("djrq", today.plusDays(outing.getIntValue("djday")) + " 00:00"); // never after a registration made today
                nextOuting++;
            }
        }
        for (Object s : state.getJSONArray("visits")) {
            JSONObject school = server.school(((JSONObject) s).getString("xxdm"));
            for (Object v : ((JSONObject) s).getJSONArray("list")) {
                JSONObject visit = (JSONObject) v;
                JSONObject host = find(school.getJSONArray("employees"), "zgh", visit.getString("sfrzgh"));
                visit.put("sfrxm", host.getString("xm"));
                visit.put("sfrlxmc", "教职工");
                visit.put("sfbmmc", host.getString("bmmc"));
                visit.put("crztmc", "-1".equals(visit.getString("crzt")) ? "离校" : "入校");
            }
        }
    }

    static void register(SchoolServer server, Map<String, SchoolServer.Handler> handlers, JSONObject state) {
        OutSchoolVisitorHandlers h = new OutSchoolVisitorHandlers(server, state);
        handlers.put("mobile_sjjk/xsqj_getList.do", h::outingList);
        handlers.put("mobile_sjjk/xsqj_getById.do", h::outingDetail);
        handlers.put("mobile_sjjk/xsqj_save.do", h::outingSave);
        handlers.put("mobile_sjjk/fkdj_getList.do", h::visitList);
        handlers.put("mobile_sjjk/fkdj_getById.do", h::visitDetail);
    }

    // ---- outings ----

    /**
     * xsqj_getList.do: xxdm, zgh, doType ("qx" the school's submitted outings, "my" those zgh
     * registered, "cg" zgh's drafts), page, perofpage. Value: {currentPage, totalPages, list:[outing]},
     * newest registration first.
     */
    private JSONObject outingList(Map<String, String> p) {
        JSONObject outings = find(state.getJSONArray("outings"), "xxdm", p.get("xxdm"));
        if (outings == null || employee(p.get("xxdm"), p.get("zgh")) == null) {
            return fail("学校或用户不存在");
        }
        String type = p.get("doType");
        if (!"qx".equals(type) && !"my".equals(type) && !"cg".equals(type)) {
            return fail("列表类型错误");
        }
        List<JSONObject> list = new ArrayList<>();
        for (Object o : outings.getJSONArray("list")) {
            JSONObject outing = (JSONObject) o;
            boolean mine = outing.getString("zgh").equals(p.get("zgh"));
            boolean submitted = "1".equals(outing.getString("sftj"));
            if ("qx".equals(type) ? submitted : mine && submitted == "my".equals(type)) {
                list.add(outing);
            }
        }
        list.sort(Comparator.comparing((JSONObject o) -> o.getString("djrq")).thenComparing(o -> o.getString("djbh")).reversed());
        return ok(page(list, p, OUTING));
    }

    /** xsqj_getById.do: djbh. Value: the outing. */
    private JSONObject outingDetail(Map<String, String> p) {
        JSONObject outing = outing(p.get("djbh"));
        return outing == null ? fail("记录不存在") : ok(copy(outing, OUTING));
    }

    /**
     * xsqj_save.do: zgh, xxdm, cxxs (the pupils' xh, comma-separated), ksrqArr, kssjArr, jsrqArr,
     * jssjArr (one entry per day, comma-separated; dates yyyy-MM-dd, times HH:mm), cxyyArr (the
     * reason), sftj ("1" submit, "0" draft), opt ("insert": one outing per pupil and day; "update":
     * the draft djbh gets the first day's times, the reason and sftj), djbh. Value: the outings'
     * djbh, comma-separated.
     */
    private JSONObject outingSave(Map<String, String> p) {
        JSONObject outings = find(state.getJSONArray("outings"), "xxdm", p.get("xxdm"));
        JSONObject school = server.school(p.get("xxdm"));
        if (outings == null || employee(p.get("xxdm"), p.get("zgh")) == null) {
            return fail("学校或用户不存在");
        }
        String[] ksrq = split(p.get("ksrqArr"));
        String[] kssj = split(p.get("kssjArr"));
        String[] jsrq = split(p.get("jsrqArr"));
        String[] jssj = split(p.get("jssjArr"));
        String reason = p.get("cxyyArr");
        if (ksrq.length == 0 || kssj.length != ksrq.length || jsrq.length != ksrq.length || jssj.length != ksrq.length) {
            return fail("请选择外出时间");
        }
        if (reason == null || reason.trim().isEmpty()) {
            return fail("请填写外出原因");
        }
        for (int i = 0; i < ksrq.length; i++) {
            try {
                if (LocalDateTime.of(LocalDate.parse(jsrq[i]), LocalTime.parse(jssj[i]))
                        .isBefore(LocalDateTime.of(LocalDate.parse(ksrq[i]), LocalTime.parse(kssj[i])))) {
                    return fail("结束时间不得早于开始时间");
                }
            } catch (DateTimeParseException e) {
                return fail("日期格式错误：" + e.getParsedString());
            }
        }
        String sftj = "1".equals(p.get("sftj")) ? "1" : "0";
        String now = LocalDateTime.now(ZONE).format(MINUTE);
        if ("update".equals(p.get("opt"))) {
            JSONObject outing = outing(p.get("djbh"));
            if (outing == null || !"0".equals(outing.getString("sftj")) || !outing.getString("zgh").equals(p.get("zgh"))) {
                return fail("只能修改自己的草稿");
            }
            times(outing, ksrq[0], kssj[0], jsrq[0], jssj[0]);
            outing.put("cxyy", reason);
            outing.put("sftj", sftj);
            outing.put("djrq", now);
            return ok(outing.getString("djbh"));
        }
        if (!"insert".equals(p.get("opt"))) {
            return fail("操作类型错误");
        }
        String[] pupils = split(p.get("cxxs"));
        if (pupils.length == 0) {
            return fail("请选择学生");
        }
        for (String xh : pupils) {
            if (find(school.getJSONArray("pupils"), "xh", xh) == null) {
                return fail("学生不存在：" + xh);
            }
        }
        List<String> saved = new ArrayList<>();
        for (String xh : pupils) {
            for (int i = 0; i < ksrq.length; i++) {
                JSONObject outing = new JSONObject(true);
                outing.put("djbh", String.format("CX%03d", nextOuting++));
                fill(outing, school, p.get("zgh"), xh);
                times(outing, ksrq[i], kssj[i], jsrq[i], jssj[i]);
                outing.put("djrq", now);
                outing.put("cxyy", reason);
                outing.put("sftj", sftj);
                outing.put("sfcx", "0");
                outings.getJSONArray("list").add(outing);
                saved.add(outing.getString("djbh"));
            }
        }
        return ok(String.join(",", saved));
    }

    /** Who registered it, and the pupil with class and parent. */
    private static void fill(JSONObject outing, JSONObject school, String zgh, String xh) {
        JSONObject pupil = find(school.getJSONArray("pupils"), "xh", xh);
        outing.put("zgh", zgh);
        outing.put("djrxm", find(school.getJSONArray("employees"), "zgh", zgh).getString("xm"));
        outing.put("cxxs", xh);
        outing.put("xsxm", pupil.getString("xm"));
        outing.put("bjmc", find(school.getJSONArray("classes"), "bjdm", pupil.getString("bjdm")).getString("bjmc"));
        outing.put("jsjz", pupil.getString("jzxm"));
        outing.put("lxdh", pupil.getString("jzdh"));
    }

    /** The outing's day and times; it leaves school (cxsj) at its start. */
    private static void times(JSONObject outing, String ksrq, String kssj, String jsrq, String jssj) {
        outing.put("ksrq", ksrq);
        outing.put("kssj", kssj);
        outing.put("jsrq", jsrq);
        outing.put("jssj", jssj);
        outing.put("cxsj", ksrq + " " + kssj);
    }

    private JSONObject outing(String djbh) {
        for (Object s : state.getJSONArray("outings")) {
            JSONObject outing = find(((JSONObject) s).getJSONArray("list"), "djbh", djbh);
            if (outing != null) {
                return outing;
            }
        }
        return null;
    }

    // ---- visitors ----

    /**
     * fkdj_getList.do (form): xxdm, zgh (must have the fkdj right), page, perofpage, paramValue
     * (optional: keeps the visits whose visitor, the one visited, the reason or the phone holds it).
     * Value: {currentPage, totalPages, list:[visit]}, newest first.
     */
    private JSONObject visitList(Map<String, String> p) {
        JSONObject visits = find(state.getJSONArray("visits"), "xxdm", p.get("xxdm"));
        JSONObject employee = employee(p.get("xxdm"), p.get("zgh"));
        if (visits == null || employee == null) {
            return fail("学校或用户不存在");
        }
        if (find(employee.getJSONArray("menus"), "code", "fkdj") == null) {
            return fail("没有访客登记的权限");
        }
        String keyword = p.get("paramValue") == null ? "" : p.get("paramValue");
        List<JSONObject> list = new ArrayList<>();
        for (Object v : visits.getJSONArray("list")) {
            JSONObject visit = (JSONObject) v;
            if ((visit.getString("xm") + " " + visit.getString("sfrxm") + " " + visit.getString("sy") + " " + visit.getString("lxfs")).contains(keyword)) {
                list.add(visit);
            }
        }
        list.sort(Comparator.comparing((JSONObject v) -> v.getString("sksj")).reversed());
        return ok(page(list, p, VISIT));
    }

    /** fkdj_getById.do: jlid. Value: the visit. */
    private JSONObject visitDetail(Map<String, String> p) {
        for (Object s : state.getJSONArray("visits")) {
            JSONObject visit = find(((JSONObject) s).getJSONArray("list"), "jlid", p.get("jlid"));
            if (visit != null) {
                return ok(copy(visit, VISIT));
            }
        }
        return fail("记录不存在");
    }

    // ---- helpers ----

    private JSONObject employee(String xxdm, String zgh) {
        JSONObject school = server.school(xxdm);
        return school == null ? null : find(school.getJSONArray("employees"), "zgh", zgh);
    }

    /** The page asked for (page, perofpage) as {currentPage, totalPages, list}. */
    private static JSONObject page(List<JSONObject> items, Map<String, String> p, String[] keys) {
        int size = Math.max(1, intOr(p.get("perofpage"), PAGE));
        int page = Math.max(1, intOr(p.get("page"), 1));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
            list.add(copy(items.get(i), keys));
        }
        JSONObject value = new JSONObject(true);
        value.put("currentPage", page);
        value.put("totalPages", (items.size() + size - 1) / size);
        value.put("list", list);
        return value;
    }

    private static JSONObject copy(JSONObject from, String[] keys) {
        JSONObject to = new JSONObject(true);
        for (String key : keys) {
            to.put(key, from.getString(key));
        }
        return to;
    }
}
