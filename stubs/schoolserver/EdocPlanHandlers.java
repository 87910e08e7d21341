// Part of the stand-in for the school's server (SchoolServer): documents (xxgw_*) and personal
// plans (grjh_*).
// Documents: the seed's "edoc" list holds, per school, the documents sent to staff, each with its
// files (served under /szxy/files/) and who received it and whether they have read it. Opening one
// marks it read for that reader; forwarding sends it to more staff (unread for them, with the SMS
// reminder kept when asked for) and lists it under the forwarder's "my forwards".
// Plans: the seed's "plans" list holds, per school, each employee's plans, dated in days from today
// (so the seed stays current); they are added, edited and deleted per user and day. "Today" is the
// date in the app's zone (GMT+08).
package schoolserver;

import static schoolserver.SchoolServer.date;
import static schoolserver.SchoolServer.fail;
import static schoolserver.SchoolServer.find;
import static schoolserver.SchoolServer.intOr;
import static schoolserver.SchoolServer.ok;
import static schoolserver.SchoolServer.split;
import static schoolserver.SchoolServer.tab;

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
import java.util.TreeSet;

final class EdocPlanHandlers {

    private static final ZoneId ZONE = ZoneId.of("GMT+08:00");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int PAGE = 20;

    private final JSONObject state;
    /** Where the files are served, e.g. http://127.0.0.1:8080/szxy/files/. */
    private final String filesRoot;
    private int nextPlan = 1;

    /**
     * Seeds: edoc:[{xxdm, documents:[{jlid, gwmc, gwnr, fbrxm, fbbmmc, fbsj, bz, files:[{fjid, fjymc,
     * file (a served file's name), fjlx, fjdx}], read:{zgh: "0"|"1"}}]}], to which this adds per
     * document receivers:[{zgh, sfck, sj, from ("" or who forwarded it)}] and forwards:[{zgh, sj, to,
     * sffsdx, txnr, sms:[phone]}]; plans:[{xxdm, list:[{jhbh, zgh, jhlx, day (from today), beginTime,
     * endTime (HH:mm or ""), jhbt, jhnr, bz}]}], each plan getting its date jhrq.
     */
    private EdocPlanHandlers(JSONObject state, String filesRoot) {
        this.state = state;
        this.filesRoot = filesRoot;
        for (Object s : state.getJSONArray("edoc")) {
            for (Object d : ((JSONObject) s).getJSONArray("documents")) {
                JSONObject document = (JSONObject) d;
                JSONArray receivers = new JSONArray();
                for (Map.Entry<String, Object> read : document.getJSONObject("read").entrySet()) {
                    receivers.add(receiver(read.getKey(), String.valueOf(read.getValue()), document.getString("fbsj"), ""));
                }
                document.put("receivers", receivers);
                document.put("forwards", new JSONArray());
            }
        }
        LocalDate today = LocalDate.now(ZONE);
        for (Object s : state.getJSONArray("plans")) {
            for (Object p : ((JSONObject) s).getJSONArray("list")) {
                JSONObject plan = (JSONObject) p;
                plan.put("jhrq", today.plusDays(plan.getIntValue("day")).toString());
                nextPlan++;
            }
        }
    }

    static void register(JSONObject state, Map<String, SchoolServer.Handler> handlers, String filesRoot) {
        EdocPlanHandlers h = new EdocPlanHandlers(state, filesRoot);
        handlers.put("mobile_sjjk/xxgw_getTips.do", h::edocTips);
        handlers.put("mobile_sjjk/xxgw_listXxgw.do", h::edocList);
        handlers.put("mobile_sjjk/xxgw_ckGwInfo.do", h::edocDetail);
        handlers.put("mobile_sjjk/xxgw_saveGwzf.do", h::edocForward);
        handlers.put("mobile_sjjk/grjh_getHalfOfYearWorkPlanDate.do", h::planDates);
        handlers.put("mobile_sjjk/grjh_listWorkPlans.do", h::planList);
        handlers.put("mobile_sjjk/grjh_viewWorkPlanDetail.do", h::planDetail);
        handlers.put("mobile_sjjk/grjh_submitWorkPlan.do", h::planSubmit);
        handlers.put("mobile_sjjk/grjh_deleteWorkPlan.do", h::planDelete);
    }

    // ---- documents ----

    /**
     * xxgw_getTips.do: xxdm, zgh. Value: the two tabs with their filters, [{tab: "mygw", count (the
     * unread), tips:[{tipType, tipName, selected}]}, {tab: "myzf", count: 0, tips}].
     */
    private JSONObject edocTips(Map<String, String> p) {
        JSONObject school = edocSchool(p.get("xxdm"));
        if (school == null) {
            return fail("学校不存在");
        }
        int unread = 0;
        for (JSONObject document : received(school, p.get("zgh"))) {
            unread += "0".equals(receiverOf(document, p.get("zgh")).getString("sfck")) ? 1 : 0;
        }
        JSONArray tabs = new JSONArray();
        tabs.add(tab("mygw", unread, "qb", "全部", "wd", "未读", "yd", "已读"));
        tabs.add(tab("myzf", 0, "qb", "全部"));
        return ok(tabs);
    }

    /**
     * xxgw_listXxgw.do: xxdm, zgh, gnmk ("mygw" received, newest first; "myzf" forwarded by zgh,
     * latest forward first), paramValue ("wd" unread, "yd" read, else all; mygw only), page,
     * perofpage. Value: {currentPage, totalPages, list:[document]}.
     */
    private JSONObject edocList(Map<String, String> p) {
        JSONObject school = edocSchool(p.get("xxdm"));
        if (school == null) {
            return fail("学校不存在");
        }
        String zgh = p.get("zgh");
        List<JSONObject> documents = new ArrayList<>();
        if ("myzf".equals(p.get("gnmk"))) {
            for (Object o : school.getJSONArray("documents")) {
                if (lastForward((JSONObject) o, zgh) != null) {
                    documents.add((JSONObject) o);
                }
            }
            documents.sort(Comparator.comparing((JSONObject d) -> lastForward(d, zgh)).reversed());
        } else {
            for (JSONObject document : received(school, zgh)) {
                String sfck = receiverOf(document, zgh).getString("sfck");
                String filter = p.get("paramValue");
                if (!("wd".equals(filter) && !"0".equals(sfck)) && !("yd".equals(filter) && !"1".equals(sfck))) {
                    documents.add(document);
                }
            }
            documents.sort(Comparator.comparing((JSONObject d) -> receiverOf(d, zgh).getString("sj")).reversed());
        }
        int size = intOr(p.get("perofpage"), PAGE);
        int page = Math.max(1, intOr(p.get("page"), 1));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(documents.size(), page * size); i++) {
            list.add(documentJson(documents.get(i), zgh));
        }
        JSONObject value = new JSONObject(true);
        value.put("currentPage", page);
        value.put("totalPages", (documents.size() + size - 1) / size);
        value.put("list", list);
        return ok(value);
    }

    /** xxgw_ckGwInfo.do: xxdm, zgh, jlid. Marks it read for zgh. Value: the document. */
    private JSONObject edocDetail(Map<String, String> p) {
        JSONObject school = edocSchool(p.get("xxdm"));
        JSONObject document = school == null ? null : find(school.getJSONArray("documents"), "jlid", p.get("jlid"));
        JSONObject receiver = document == null ? null : receiverOf(document, p.get("zgh"));
        if (receiver == null) {
            return fail("公文不存在");
        }
        receiver.put("sfck", "1");
        return ok(documentJson(document, p.get("zgh")));
    }

    /**
     * xxgw_saveGwzf.do (form): xxdm, zgh, jlid, zghSplit (staff numbers, comma-separated), sffsdx
     * ("1": remind by SMS), txnr. Sends the document to each of them who does not have it yet.
     * Value: "true", or "false" when zgh has not received it or names no colleague.
     */
    private JSONObject edocForward(Map<String, String> p) {
        JSONObject school = edocSchool(p.get("xxdm"));
        JSONObject document = school == null ? null : find(school.getJSONArray("documents"), "jlid", p.get("jlid"));
        if (document == null) {
            return fail("公文不存在");
        }
        JSONArray employees = find(state.getJSONArray("schools"), "xxdm", p.get("xxdm")).getJSONArray("employees");
        String zgh = p.get("zgh");
        JSONArray to = new JSONArray();
        for (String code : split(p.get("zghSplit"))) {
            if (find(employees, "zgh", code) != null && !code.equals(zgh) && !to.contains(code)) {
                to.add(code);
            }
        }
        if (receiverOf(document, zgh) == null || to.isEmpty()) {
            return ok("false");
        }
        String now = LocalDateTime.now(ZONE).format(TIME);
        JSONArray sms = new JSONArray();
        for (Object code : to) {
            if (receiverOf(document, (String) code) == null) {
                document.getJSONArray("receivers").add(receiver((String) code, "0", now, zgh));
            }
            if ("1".equals(p.get("sffsdx"))) {
                sms.add(find(employees, "zgh", (String) code).getString("sjhm"));
            }
        }
        JSONObject forward = new JSONObject(true);
        forward.put("zgh", zgh);
        forward.put("sj", now);
        forward.put("to", to);
        forward.put("sffsdx", p.get("sffsdx"));
        forward.put("txnr", p.get("txnr"));
        forward.put("sms", sms);
        document.getJSONArray("forwards").add(forward);
        return ok("true");
    }

    private JSONObject edocSchool(String xxdm) {
        return find(state.getJSONArray("edoc"), "xxdm", xxdm);
    }

    private static List<JSONObject> received(JSONObject school, String zgh) {
        List<JSONObject> documents = new ArrayList<>();
        for (Object o : school.getJSONArray("documents")) {
            if (receiverOf((JSONObject) o, zgh) != null) {
                documents.add((JSONObject) o);
            }
        }
        return documents;
    }

    private static JSONObject receiverOf(JSONObject document, String zgh) {
        return find(document.getJSONArray("receivers"), "zgh", zgh);
    }

    /** When zgh last forwarded the document, or null. */
    private static String lastForward(JSONObject document, String zgh) {
        String last = null;
        for (Object o : document.getJSONArray("forwards")) {
            JSONObject forward = (JSONObject) o;
            last = zgh != null && zgh.equals(forward.getString("zgh")) ? forward.getString("sj") : last;
        }
        return last;
    }

    private static JSONObject receiver(String zgh, String sfck, String sj, String from) {
        JSONObject receiver = new JSONObject(true);
        receiver.put("zgh", zgh);
        receiver.put("sfck", sfck);
        receiver.put("sj", sj);
        receiver.put("from", from);
        return receiver;
    }

    /**
     * A document as the app reads it: {jlid, gwmc, gwnr, fbrxm, fbbmmc, fbsj, sfck (zgh's), sfczfj,
     * fjmc, bz, fjList (JSON text of [{fjid, cllx, fjymc, fjSrc (its URL), fjlx, fjdx}])}.
     */
    private JSONObject documentJson(JSONObject document, String zgh) {
        JSONObject item = new JSONObject(true);
        for (String key : new String[] {"jlid", "gwmc", "gwnr", "fbrxm", "fbbmmc", "fbsj"}) {
            item.put(key, document.getString(key));
        }
        JSONObject receiver = receiverOf(document, zgh);
        item.put("sfck", receiver == null ? "1" : receiver.getString("sfck"));
        JSONArray files = new JSONArray();
        StringBuilder names = new StringBuilder();
        for (Object o : document.getJSONArray("files")) {
            JSONObject seed = (JSONObject) o;
            JSONObject file = new JSONObject(true);
            file.put("fjid", seed.getString("fjid"));
            file.put("cllx", "1");
            file.put("fjymc", seed.getString("fjymc"));
            file.put("fjSrc", filesRoot + seed.getString("file"));
            file.put("fjlx", seed.getString("fjlx"));
            file.put("fjdx", seed.getString("fjdx"));
            files.add(file);
            names.append(names.length() == 0 ? "" : ",").append(seed.getString("fjymc"));
        }
        item.put("sfczfj", files.isEmpty() ? "0" : "1");
        item.put("fjmc", names.toString());
        item.put("bz", document.getString("bz"));
        item.put("fjList", files.toJSONString());
        return item;
    }

    // ---- plans ----

    /** grjh_getHalfOfYearWorkPlanDate.do: zgh, xxdm. Value: the days (yyyy-MM-dd) with plans of zgh, half a year back and ahead. */
    private JSONObject planDates(Map<String, String> p) {
        JSONArray plans = plans(p.get("xxdm"));
        if (plans == null) {
            return fail("学校不存在");
        }
        LocalDate today = LocalDate.now(ZONE);
        TreeSet<String> days = new TreeSet<>();
        for (Object o : plans) {
            JSONObject plan = (JSONObject) o;
            LocalDate day = LocalDate.parse(plan.getString("jhrq"));
            if (plan.getString("zgh").equals(p.get("zgh")) && !day.isBefore(today.minusMonths(6)) && !day.isAfter(today.plusMonths(6))) {
                days.add(plan.getString("jhrq"));
            }
        }
        return ok(new JSONArray(new ArrayList<Object>(days)));
    }

    /** grjh_listWorkPlans.do: zgh, xxdm, jhrq. Value: zgh's plans that day by start, [{jhbh, jhlx, jhbt, jhnr, beginTime, endTime (HH:mm or ""), bz}]. */
    private JSONObject planList(Map<String, String> p) {
        JSONArray plans = plans(p.get("xxdm"));
        if (plans == null) {
            return fail("学校不存在");
        }
        List<JSONObject> day = new ArrayList<>();
        for (Object o : plans) {
            JSONObject plan = (JSONObject) o;
            if (plan.getString("zgh").equals(p.get("zgh")) && plan.getString("jhrq").equals(p.get("jhrq"))) {
                day.add(plan);
            }
        }
        day.sort(Comparator.comparing((JSONObject plan) -> plan.getString("beginTime")));
        JSONArray list = new JSONArray();
        for (JSONObject plan : day) {
            JSONObject item = pick(plan, "jhbh", "jhlx", "jhbt", "jhnr", "beginTime", "endTime", "bz");
            list.add(item);
        }
        return ok(list);
    }

    /** grjh_viewWorkPlanDetail.do: zgh, xxdm, jhid. Value: the plan, its times as "yyyy-MM-dd HH:mm" (an end may be ""). */
    private JSONObject planDetail(Map<String, String> p) {
        JSONObject plan = plan(p);
        if (plan == null) {
            return fail("计划不存在");
        }
        JSONObject item = pick(plan, "jhbh", "jhlx", "jhbt", "jhnr", "bz");
        item.put("beginTime", plan.getString("jhrq") + " " + plan.getString("beginTime"));
        item.put("endTime", plan.getString("endTime").isEmpty() ? "" : plan.getString("jhrq") + " " + plan.getString("endTime"));
        return ok(item);
    }

    /**
     * grjh_submitWorkPlan.do (form): zgh, xxdm, opt ("insert" with jhrq, "update" with jhid),
     * beginTime, endTime (HH:mm or ""), jhbt, jhnr, bz, sffsdx. Adds a personal plan ("gr") or
     * changes one of zgh's. Value: "true", or "false" for no title, a time that is no HH:mm, an end
     * before the start, or a plan that is not zgh's own.
     */
    private JSONObject planSubmit(Map<String, String> p) {
        JSONArray plans = plans(p.get("xxdm"));
        if (plans == null) {
            return fail("学校不存在");
        }
        String begin = p.get("beginTime");
        String end = p.get("endTime") == null ? "" : p.get("endTime");
        boolean valid = p.get("jhbt") != null && !p.get("jhbt").isEmpty() && time(begin) != null
                && (end.isEmpty() || (time(end) != null && !time(end).isBefore(time(begin))));
        JSONObject plan;
        boolean insert = !"update".equals(p.get("opt"));
        if (!insert) {
            plan = plan(p);
            valid &= plan != null && "gr".equals(plan.getString("jhlx"));
        } else {
            plan = new JSONObject(true);
            plan.put("jhbh", "P" + String.format("%03d", nextPlan));
            plan.put("zgh", p.get("zgh"));
            plan.put("jhlx", "gr");
            plan.put("jhrq", p.get("jhrq"));
            valid &= date(p.get("jhrq")) != null;
        }
        if (!valid) {
            return ok("false");
        }
        plan.put("beginTime", begin);
        plan.put("endTime", end);
        for (String key : new String[] {"jhbt", "jhnr", "bz"}) {
            plan.put(key, p.get(key) == null ? "" : p.get(key));
        }
        if (insert) {
            plans.add(plan);
            nextPlan++;
        }
        return ok("true");
    }

    /** grjh_deleteWorkPlan.do: zgh, xxdm, jhid. Value: "true", or "false" when it is not zgh's own personal plan. */
    private JSONObject planDelete(Map<String, String> p) {
        JSONObject plan = plan(p);
        if (plan == null || !"gr".equals(plan.getString("jhlx"))) {
            return ok("false");
        }
        plans(p.get("xxdm")).remove(plan);
        return ok("true");
    }

    private JSONArray plans(String xxdm) {
        JSONObject school = find(state.getJSONArray("plans"), "xxdm", xxdm);
        return school == null ? null : school.getJSONArray("list");
    }

    /** The plan jhid of zgh, or null. */
    private JSONObject plan(Map<String, String> p) {
        JSONArray plans = plans(p.get("xxdm"));
        JSONObject plan = plans == null ? null : find(plans, "jhbh", p.get("jhid"));
        return plan != null && plan.getString("zgh").equals(p.get("zgh")) ? plan : null;
    }

    // ---- values ----

    private static JSONObject pick(JSONObject from, String... keys) {
        JSONObject to = new JSONObject(true);
        for (String key : keys) {
            to.put(key, from.get(key));
        }
        return to;
    }

    private static LocalTime time(String text) {
        try {
            return text == null ? null : LocalTime.parse(text);
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
