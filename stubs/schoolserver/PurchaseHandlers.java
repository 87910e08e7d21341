// Part of the stand-in for the school's server (SchoolServer): goods purchases (wpyy_*).
// The seed's "purchase" list holds, per school, the goods types, each with its approval flow (steps,
// each with its candidate auditors, and the departments that may apply; none listed: all), and the
// applications. An application goes through its flow's steps by the audits: a pass moves it to the
// next step (to the auditor chosen for it, if one was), a fail or a return ends it. Drafts are kept
// apart and only their owner sees them. Times are written in the app's zone (GMT+08).
package schoolserver;

import static schoolserver.SchoolServer.fail;
import static schoolserver.SchoolServer.find;
import static schoolserver.SchoolServer.intOr;
import static schoolserver.SchoolServer.items;
import static schoolserver.SchoolServer.ok;
import static schoolserver.SchoolServer.tab;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class PurchaseHandlers {

    private static final String PATH = "mobile_sjjk/wpyy_";

    /**
     * [{xxdm, types:[{lxdm, lxmc, lcid, sqbm:[bmdm], steps:[{bzid, bzmc, shr:[zgh]}]}],
     * applications:[{jlid, zgh, lxdm, sqmc, wpmc, ggxh, sl, gj, sybm, syr (csv codes), sqsy, sffsdx,
     * dxnr, sqsj, cg (a draft), zt (wsh, shz, tg, btg, th), step (index of the current step), zdshr
     * (the auditor chosen for it, "" for any of its candidates), log:[{bzid, zgh, shzt, shyj, czsj}]}]}]
     */
    private final JSONArray purchases;
    private final JSONArray schools;

    private PurchaseHandlers(JSONObject state) {
        purchases = state.getJSONArray("purchase");
        schools = state.getJSONArray("schools");
    }

    static void register(JSONObject state, Map<String, SchoolServer.Handler> handlers) {
        PurchaseHandlers h = new PurchaseHandlers(state);
        handlers.put(PATH + "getTips.do", h::tips);
        handlers.put(PATH + "listWpyyxx.do", h::list);
        handlers.put(PATH + "viewWpyysh.do", h::detail);
        handlers.put(PATH + "listWplxsWithLcmc.do", h::types);
        handlers.put(PATH + "saveWpyyxx.do", h::save);
        handlers.put(PATH + "removeWpyysq.do", h::remove);
        handlers.put(PATH + "listWpyyShr.do", h::nextAuditors);
        handlers.put(PATH + "saveWpyysh.do", h::audit);
    }

    /**
     * getTips.do: xxdm, zgh. Value: [{tab:"mysq", count (own applications under audit), tips},
     * {tab:"mysh", count (applications waiting for this auditor), tips}], tips: [{tipType, tipName}].
     */
    private JSONObject tips(Map<String, String> p) {
        JSONObject school = find(purchases, "xxdm", p.get("xxdm"));
        if (school == null) {
            return fail("学校不存在");
        }
        String zgh = p.get("zgh");
        int applying = 0;
        int waiting = 0;
        for (Object o : school.getJSONArray("applications")) {
            JSONObject a = (JSONObject) o;
            applying += !a.getBooleanValue("cg") && zgh.equals(a.getString("zgh")) && open(a) ? 1 : 0;
            waiting += waitsFor(school, a, zgh) ? 1 : 0;
        }
        JSONArray tabs = new JSONArray();
        tabs.add(tab("mysq", applying, "all", "全部", "shz", "审核中", "tg", "已通过", "wtg", "未通过", "cg", "草稿箱"));
        tabs.add(tab("mysh", waiting, "all", "全部", "dsh", "待审核", "ysh", "已审核"));
        return ok(tabs);
    }

    /**
     * listWpyyxx.do: xxdm, zgh, page, perofpage, gnmk (mysq: own applications, filtered by paramValue
     * all/shz/tg/wtg, or the drafts with cg; mysh: those waiting for this auditor (dsh), those audited
     * (ysh), or both), newest first. Value: {currentPage, totalPages, list:[{jlid, sqmc, wpmc, sqsj,
     * sqr, sqjg}]} for mysq (a draft's sqjg is wsh: not audited), [{…, sqrxm, shzt}] for mysh (shzt is
     * wsh while waiting for the auditor, else the auditor's last decision).
     */
    private JSONObject list(Map<String, String> p) {
        JSONObject school = find(purchases, "xxdm", p.get("xxdm"));
        if (school == null) {
            return fail("学校不存在");
        }
        String zgh = p.get("zgh");
        String filter = p.get("paramValue");
        boolean mine = !"mysh".equals(p.get("gnmk"));
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : school.getJSONArray("applications")) {
            JSONObject a = (JSONObject) o;
            JSONObject row = new JSONObject(true);
            for (String key : new String[] {"jlid", "sqmc", "wpmc", "sqsj"}) {
                row.put(key, a.getString(key));
            }
            String zt = a.getString("zt");
            if (mine) {
                boolean draft = a.getBooleanValue("cg");
                if (!zgh.equals(a.getString("zgh")) || draft != "cg".equals(filter)
                        || "shz".equals(filter) && !open(a) || "tg".equals(filter) && !"tg".equals(zt)
                        || "wtg".equals(filter) && !("btg".equals(zt) || "th".equals(zt))) {
                    continue;
                }
                row.put("sqr", name(p.get("xxdm"), a.getString("zgh")));
                row.put("sqjg", draft ? "wsh" : zt);
            } else {
                boolean waiting = waitsFor(school, a, zgh);
                String decided = null;
                for (Object l : a.getJSONArray("log")) {
                    decided = zgh.equals(((JSONObject) l).getString("zgh")) ? ((JSONObject) l).getString("shzt") : decided;
                }
                if (!waiting && decided == null || "dsh".equals(filter) && !waiting || "ysh".equals(filter) && waiting) {
                    continue;
                }
                row.put("sqrxm", name(p.get("xxdm"), a.getString("zgh")));
                row.put("shzt", waiting ? "wsh" : decided);
            }
            rows.add(row);
        }
        rows.sort(Comparator.comparing((JSONObject r) -> r.getString("sqsj") + r.getString("jlid")).reversed());
        int per = Math.max(1, intOr(p.get("perofpage"), 20));
        int page = Math.max(1, intOr(p.get("page"), 1));
        int total = Math.max(1, (rows.size() + per - 1) / per);
        JSONObject value = new JSONObject(true);
        value.put("currentPage", page);
        value.put("totalPages", total);
        value.put("list", new JSONArray(new ArrayList<>(rows.subList(Math.min(rows.size(), (page - 1) * per), Math.min(rows.size(), page * per)))));
        return ok(value);
    }

    /**
     * viewWpyysh.do: xxdm, zgh, jlid. Value: the application {jlid, zgh, xm, xb, bmmc (the applicant),
     * lxmc, lcid, lcmc, sqmc, wpmc, ggxh, sl, gj, sybm, sybmmc, syr, syrmc, sqsy, sqsj, sffsdx, dxnr,
     * bz, cur_bzid (the step waiting for an audit, else ""), splcList:[{bzmc, shrxm, shzt, shyj, czsj}]}:
     * who did what at each step, then the step waiting (shzt wsh, its auditors' names).
     */
    private JSONObject detail(Map<String, String> p) {
        JSONObject school = find(purchases, "xxdm", p.get("xxdm"));
        JSONObject a = school == null ? null : find(school.getJSONArray("applications"), "jlid", p.get("jlid"));
        if (a == null) {
            return fail("申请不存在");
        }
        String xxdm = p.get("xxdm");
        JSONObject type = find(school.getJSONArray("types"), "lxdm", a.getString("lxdm"));
        JSONObject applicant = employee(xxdm, a.getString("zgh"));
        JSONObject value = new JSONObject(true);
        for (String key : new String[] {"jlid", "zgh", "sqmc", "wpmc", "ggxh", "sl", "gj", "sybm", "syr", "sqsy", "sqsj", "sffsdx", "dxnr"}) {
            value.put(key, a.getString(key));
        }
        value.put("xm", applicant.getString("xm"));
        value.put("xb", applicant.getString("xb"));
        value.put("bmmc", applicant.getString("bmmc"));
        value.put("lxmc", type.getString("lxmc"));
        value.put("lcid", type.getString("lcid"));
        List<String> stepNames = new ArrayList<>();
        for (Object s : type.getJSONArray("steps")) {
            stepNames.add(((JSONObject) s).getString("bzmc"));
        }
        value.put("lcmc", String.join("→", stepNames));
        List<String> depts = new ArrayList<>();
        for (String bmdm : items(a.getString("sybm"))) {
            JSONObject d = find(find(schools, "xxdm", xxdm).getJSONArray("departments"), "bmdm", bmdm);
            depts.add(d == null ? bmdm : d.getString("bmmc"));
        }
        value.put("sybmmc", String.join(",", depts));
        List<String> users = new ArrayList<>();
        for (String zgh : items(a.getString("syr"))) {
            users.add(name(xxdm, zgh));
        }
        value.put("syrmc", String.join(",", users));
        value.put("bz", "");
        JSONArray steps = new JSONArray();
        for (Object o : a.getJSONArray("log")) {
            JSONObject l = (JSONObject) o;
            steps.add(step(find(type.getJSONArray("steps"), "bzid", l.getString("bzid")).getString("bzmc"),
                    name(xxdm, l.getString("zgh")), l.getString("shzt"), l.getString("shyj"), l.getString("czsj")));
        }
        boolean waiting = !a.getBooleanValue("cg") && open(a);
        if (waiting) {
            List<String> names = new ArrayList<>();
            for (String zgh : auditors(school, a)) {
                names.add(name(xxdm, zgh));
            }
            steps.add(step(current(school, a).getString("bzmc"), String.join("、", names), "wsh", "", ""));
        }
        value.put("cur_bzid", waiting ? current(school, a).getString("bzid") : "");
        value.put("splcList", steps);
        return ok(value);
    }

    private static JSONObject step(String bzmc, String shrxm, String shzt, String shyj, String czsj) {
        return new JSONObject(true).fluentPut("bzmc", bzmc).fluentPut("shrxm", shrxm).fluentPut("shzt", shzt)
                .fluentPut("shyj", shyj).fluentPut("czsj", czsj);
    }

    /**
     * listWplxsWithLcmc.do: xxdm, zgh. Value: {list:[{lxdm, lxmc, lcList:[{lcid, lcmc (the step's
     * name), isSq ("1" when the user's department may apply for the type, else "0"), shr:[{bzid, xm,
     * zgh}]}]}]}, one lcList entry per step of the type's flow, in order.
     */
    private JSONObject types(Map<String, String> p) {
        JSONObject school = find(purchases, "xxdm", p.get("xxdm"));
        JSONObject user = employee(p.get("xxdm"), p.get("zgh"));
        if (school == null || user == null) {
            return fail("用户不存在");
        }
        JSONArray list = new JSONArray();
        for (Object o : school.getJSONArray("types")) {
            JSONObject type = (JSONObject) o;
            JSONArray steps = new JSONArray();
            for (Object s : type.getJSONArray("steps")) {
                JSONObject step = (JSONObject) s;
                steps.add(new JSONObject(true).fluentPut("lcid", type.getString("lcid")).fluentPut("lcmc", step.getString("bzmc"))
                        .fluentPut("isSq", mayApply(type, user) ? "1" : "0").fluentPut("shr", people(p.get("xxdm"), step)));
            }
            list.add(new JSONObject(true).fluentPut("lxdm", type.getString("lxdm")).fluentPut("lxmc", type.getString("lxmc"))
                    .fluentPut("lcList", steps));
        }
        return ok(new JSONObject().fluentPut("list", list));
    }

    /**
     * saveWpyyxx.do (form): xxdm, zgh, wpyylx (the type's code or name), sqmc, wpmc, sl, gj, sybmdm,
     * syryhm, sffsdx, txnr, opt (insert: a new application; update: the user's draft jlid), lcid,
     * ggxh, sqsy, sftj ("0" keeps it a draft, anything else sends it), zdshr (the first step's auditor,
     * "" for any), bzid. Value "true".
     */
    private JSONObject save(Map<String, String> p) {
        JSONObject school = find(purchases, "xxdm", p.get("xxdm"));
        JSONObject user = employee(p.get("xxdm"), p.get("zgh"));
        if (school == null || user == null) {
            return fail("用户不存在");
        }
        JSONArray applications = school.getJSONArray("applications");
        JSONObject a;
        if ("insert".equals(p.get("opt"))) {
            int last = 0;
            for (Object o : applications) {
                last = Math.max(last, Integer.parseInt(((JSONObject) o).getString("jlid").substring(2)));
            }
            a = new JSONObject(true).fluentPut("jlid", String.format("CG%04d", last + 1)).fluentPut("zgh", p.get("zgh"))
                    .fluentPut("ggxh", "").fluentPut("sqsy", "").fluentPut("log", new JSONArray());
        } else {
            a = find(applications, "jlid", p.get("jlid"));
            if (!"update".equals(p.get("opt")) || a == null || !a.getBooleanValue("cg") || !p.get("zgh").equals(a.getString("zgh"))) {
                return fail("草稿不存在");
            }
        }
        JSONObject type = find(school.getJSONArray("types"), "lxdm", p.get("wpyylx"));
        type = type != null ? type : find(school.getJSONArray("types"), "lxmc", p.get("wpyylx"));
        String lcid = p.get("lcid");
        if (type == null || !mayApply(type, user) || lcid != null && !lcid.equals(type.getString("lcid"))) {
            return fail("你没有申请该物品类型的权限");
        }
        String zdshr = p.get("zdshr") == null ? "" : p.get("zdshr");
        if (!zdshr.isEmpty() && !type.getJSONArray("steps").getJSONObject(0).getJSONArray("shr").contains(zdshr)) {
            return fail("审核人不正确");
        }
        String[][] fields = {{"wpyylx", "lxdm"}, {"sqmc", "sqmc"}, {"wpmc", "wpmc"}, {"sl", "sl"}, {"gj", "gj"}, {"sybmdm", "sybm"},
                {"syryhm", "syr"}, {"ggxh", "ggxh"}, {"sqsy", "sqsy"}, {"sffsdx", "sffsdx"}, {"txnr", "dxnr"}};
        for (String[] f : fields) {
            if (p.get(f[0]) != null) {
                a.put(f[1], p.get(f[0]));
            }
        }
        a.put("lxdm", type.getString("lxdm"));
        a.put("cg", "0".equals(p.get("sftj")));
        a.put("zt", "wsh");
        a.put("step", 0);
        a.put("zdshr", zdshr);
        a.put("sqsj", now());
        if (!applications.contains(a)) {
            applications.add(a);
        }
        return ok("true");
    }

    /** removeWpyysq.do: xxdm, zgh, jlid (the user's draft). Value "true". */
    private JSONObject remove(Map<String, String> p) {
        JSONObject school = find(purchases, "xxdm", p.get("xxdm"));
        JSONObject a = school == null ? null : find(school.getJSONArray("applications"), "jlid", p.get("jlid"));
        if (a == null || !a.getBooleanValue("cg") || !a.getString("zgh").equals(p.get("zgh"))) {
            return fail("草稿不存在");
        }
        school.getJSONArray("applications").remove(a);
        return ok("true");
    }

    /**
     * listWpyyShr.do: xxdm, zgh, jlid (the application), opt=sh, bzid (its step being audited). Value:
     * the auditors of the step after it [{bzid, xm, zgh}], [] after the last step.
     */
    private JSONObject nextAuditors(Map<String, String> p) {
        JSONObject school = find(purchases, "xxdm", p.get("xxdm"));
        JSONObject a = school == null ? null : find(school.getJSONArray("applications"), "jlid", p.get("jlid"));
        if (a == null) {
            return fail("申请不存在");
        }
        JSONArray steps = find(school.getJSONArray("types"), "lxdm", a.getString("lxdm")).getJSONArray("steps");
        int index = steps.indexOf(find(steps, "bzid", p.get("bzid")));
        if (index < 0) {
            return fail("步骤不存在");
        }
        return ok(index + 1 < steps.size() ? people(p.get("xxdm"), steps.getJSONObject(index + 1)) : new JSONArray());
    }

    /**
     * saveWpyysh.do (form): xxdm, zgh (the auditor of the step waiting), jlid, lcid, shzt (tg pass,
     * btg fail, th return), shyj, sffsdx, txnr, and zdshr, bzid (the next step's auditor, optional).
     * A pass moves the application to its next step, or passes it after the last; btg and th end it.
     * Value "true".
     */
    private JSONObject audit(Map<String, String> p) {
        JSONObject school = find(purchases, "xxdm", p.get("xxdm"));
        JSONObject a = school == null ? null : find(school.getJSONArray("applications"), "jlid", p.get("jlid"));
        if (a == null || a.getBooleanValue("cg")) {
            return fail("申请不存在");
        }
        String shzt = p.get("shzt");
        if (!waitsFor(school, a, p.get("zgh"))) {
            return fail("您不是该申请当前的审核人");
        }
        if (!Arrays.asList("tg", "btg", "th").contains(shzt)) {
            return fail("审核状态不正确");
        }
        JSONArray steps = find(school.getJSONArray("types"), "lxdm", a.getString("lxdm")).getJSONArray("steps");
        int next = a.getIntValue("step") + 1;
        String zdshr = p.get("zdshr") == null ? "" : p.get("zdshr");
        boolean goesOn = "tg".equals(shzt) && next < steps.size();
        if (goesOn && !zdshr.isEmpty() && (!steps.getJSONObject(next).getString("bzid").equals(p.get("bzid"))
                || !steps.getJSONObject(next).getJSONArray("shr").contains(zdshr))) {
            return fail("下一审核人不正确");
        }
        a.getJSONArray("log").add(new JSONObject(true).fluentPut("bzid", current(school, a).getString("bzid")).fluentPut("zgh", p.get("zgh"))
                .fluentPut("shzt", shzt).fluentPut("shyj", p.get("shyj")).fluentPut("czsj", now())
                .fluentPut("sffsdx", p.get("sffsdx")).fluentPut("txnr", p.get("txnr")));
        a.put("zt", goesOn ? "shz" : shzt);
        a.put("step", goesOn ? next : a.getIntValue("step"));
        a.put("zdshr", goesOn ? zdshr : "");
        return ok("true");
    }

    // ---- helpers ----

    /** Sent and not yet passed, failed or returned. */
    private static boolean open(JSONObject a) {
        return "wsh".equals(a.getString("zt")) || "shz".equals(a.getString("zt"));
    }

    private static JSONObject current(JSONObject school, JSONObject a) {
        JSONObject type = find(school.getJSONArray("types"), "lxdm", a.getString("lxdm"));
        return type.getJSONArray("steps").getJSONObject(a.getIntValue("step"));
    }

    /** Who may audit the step waiting: the auditor chosen for it, or else all its candidates. */
    private static List<String> auditors(JSONObject school, JSONObject a) {
        String zdshr = a.getString("zdshr");
        return zdshr == null || zdshr.isEmpty() ? current(school, a).getJSONArray("shr").toJavaList(String.class) : Arrays.asList(zdshr);
    }

    private static boolean waitsFor(JSONObject school, JSONObject a, String zgh) {
        return !a.getBooleanValue("cg") && open(a) && auditors(school, a).contains(zgh);
    }

    private static boolean mayApply(JSONObject type, JSONObject user) {
        JSONArray sqbm = type.getJSONArray("sqbm");
        return sqbm == null || sqbm.isEmpty() || sqbm.contains(user.getString("bmdm"));
    }

    private JSONArray people(String xxdm, JSONObject step) {
        JSONArray people = new JSONArray();
        for (Object zgh : step.getJSONArray("shr")) {
            people.add(new JSONObject(true).fluentPut("bzid", step.getString("bzid")).fluentPut("xm", name(xxdm, (String) zgh)).fluentPut("zgh", zgh));
        }
        return people;
    }

    private JSONObject employee(String xxdm, String zgh) {
        JSONObject school = find(schools, "xxdm", xxdm);
        return school == null ? null : find(school.getJSONArray("employees"), "zgh", zgh);
    }

    private String name(String xxdm, String zgh) {
        JSONObject e = employee(xxdm, zgh);
        return e == null ? zgh : e.getString("xm");
    }

    private static String now() {
        return LocalDateTime.now(ZoneId.of("GMT+08:00")).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }
}
