// Part of the stand-in for the school's server (SchoolServer): the pupils' roll call (xsdm_*).
// The seed's "attendance" list holds, per school, the roll-call types with their states, the grades
// with their classes and head teachers, and the pupils; a roll taken for a class, a date and a type
// is kept in the school's "rolls" with each pupil who was not present and that pupil's state.
// Statistics, details and the classes still without a roll are counted from the rolls. "Today" is
// the date in the app's zone (GMT+08).
package schoolserver;

import static schoolserver.SchoolServer.date;
import static schoolserver.SchoolServer.fail;
import static schoolserver.SchoolServer.find;
import static schoolserver.SchoolServer.intOr;
import static schoolserver.SchoolServer.ok;
import static schoolserver.SchoolServer.split;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class AttendanceHandlers {

    private static final String PATH = "mobile_sjjk/xsdm_";
    private static final String PRESENT = "已到";

    /**
     * The seed's attendance list: [{xxdm, types:[{lbdm, lbmc, mrlb, states:[{lxdm, lxmc}]}],
     * grades:[{njdm, njmc, classes:[{bjdm, bjmc, zgh, xm, sjhm (the head teacher)}]}],
     * pupils:[{xh, xm, bjdm}]}], to which this adds rolls:[{jlid, bjdm, dmrq, lbdm, zgh, states:{xh: lxdm}}].
     */
    private final JSONArray schools;
    private int nextJlid = 1;

    private AttendanceHandlers(JSONObject state) {
        schools = state.getJSONArray("attendance");
        for (Object o : schools) {
            JSONObject school = (JSONObject) o;
            school.put("rolls", new JSONArray());
            for (Object g : school.getJSONArray("grades")) {
                for (Object c : ((JSONObject) g).getJSONArray("classes")) {
                    ((JSONObject) c).put("njdm", ((JSONObject) g).getString("njdm"));
                }
            }
        }
    }

    static void register(JSONObject state, Map<String, SchoolServer.Handler> handlers) {
        AttendanceHandlers h = new AttendanceHandlers(state);
        handlers.put(PATH + "getDmlbList.do", h::types);
        handlers.put(PATH + "checkIsBzr.do", h::headTeacher);
        handlers.put(PATH + "getDmxxTotlal.do", h::statistics);
        handlers.put(PATH + "getAllNjBjs.do", h::grades);
        handlers.put(PATH + "getDmmxList.do", h::details);
        handlers.put(PATH + "getDmlxListByLbdm.do", h::states);
        handlers.put(PATH + "getDmmdList.do", h::pupils);
        handlers.put(PATH + "save.do", h::save);
        handlers.put(PATH + "getDmJlid.do", h::rollId);
        handlers.put(PATH + "getWdmBjs.do", h::unsigned);
    }

    // ---- handlers ----

    /** getDmlbList.do: xxdm. Value: [{lbdm, lbmc, mrlb}]. */
    private JSONObject types(Map<String, String> p) {
        JSONObject school = school(p.get("xxdm"));
        if (school == null) {
            return fail("学校不存在");
        }
        JSONArray types = new JSONArray();
        for (Object o : school.getJSONArray("types")) {
            JSONObject type = (JSONObject) o;
            types.add(pick(type, "lbdm", "lbmc", "mrlb"));
        }
        return ok(types);
    }

    /**
     * checkIsBzr.do: xxdm, zgh, lbdm. Value: {bjs (the school's classes), wdmBjs (those without a
     * roll of that type today), isBzr ("1" when zgh heads a class), list (the classes zgh heads, as
     * of today)}.
     */
    private JSONObject headTeacher(Map<String, String> p) {
        JSONObject school = school(p.get("xxdm"));
        if (school == null) {
            return fail("学校不存在");
        }
        String today = today();
        List<JSONObject> classes = classes(school);
        int unsigned = 0;
        JSONArray mine = new JSONArray();
        for (JSONObject cls : classes) {
            if (roll(school, cls.getString("bjdm"), today, p.get("lbdm")) == null) {
                unsigned++;
            }
            if (cls.getString("zgh").equals(p.get("zgh"))) {
                mine.add(classJson(school, cls, today, p.get("lbdm")));
            }
        }
        JSONObject value = new JSONObject(true);
        value.put("bjs", String.valueOf(classes.size()));
        value.put("wdmBjs", String.valueOf(unsigned));
        value.put("isBzr", mine.isEmpty() ? "0" : "1");
        value.put("list", mine);
        return ok(value);
    }

    /**
     * getDmxxTotlal.do: lbdm, bjdm (empty: the whole school), kssj, jssj. Value, over the rolls of that
     * type taken from kssj to jssj: {dmrs (pupils called), bjs (classes called), qqrs (pupils not
     * present), list:[{lxdm, lxmc, lxrs (pupils in that state)}]}.
     */
    private JSONObject statistics(Map<String, String> p) {
        JSONObject school = schoolOfType(p.get("lbdm"));
        if (school == null) {
            return fail("点名类别不存在");
        }
        List<JSONObject> rolls = rolls(school, p);
        if (rolls == null) {
            return fail("班级或日期不正确");
        }
        JSONObject type = find(school.getJSONArray("types"), "lbdm", p.get("lbdm"));
        int called = 0;
        int absent = 0;
        List<String> classes = new ArrayList<>();
        JSONArray list = new JSONArray();
        for (Object o : type.getJSONArray("states")) {
            JSONObject state = pick((JSONObject) o, "lxdm", "lxmc");
            state.put("lxrs", 0);
            list.add(state);
        }
        for (JSONObject roll : rolls) {
            called += pupilsOf(school, roll.getString("bjdm")).size();
            if (!classes.contains(roll.getString("bjdm"))) {
                classes.add(roll.getString("bjdm"));
            }
            for (Object lxdm : roll.getJSONObject("states").values()) {
                absent++;
                JSONObject state = find(list, "lxdm", (String) lxdm);
                state.put("lxrs", state.getIntValue("lxrs") + 1);
            }
        }
        JSONObject value = new JSONObject(true);
        value.put("dmrs", String.valueOf(called));
        value.put("bjs", String.valueOf(classes.size()));
        value.put("qqrs", String.valueOf(absent));
        value.put("list", list);
        return ok(value);
    }

    /** getAllNjBjs.do: xxdm, dmrq, lbdm. Value: [{njdm, njmc, list:[class as of dmrq]}]. */
    private JSONObject grades(Map<String, String> p) {
        JSONObject school = school(p.get("xxdm"));
        if (school == null) {
            return fail("学校不存在");
        }
        JSONArray grades = new JSONArray();
        for (Object o : school.getJSONArray("grades")) {
            JSONObject grade = pick((JSONObject) o, "njdm", "njmc");
            JSONArray list = new JSONArray();
            for (Object c : ((JSONObject) o).getJSONArray("classes")) {
                list.add(classJson(school, (JSONObject) c, p.get("dmrq"), p.get("lbdm")));
            }
            grade.put("list", list);
            grades.add(grade);
        }
        return ok(grades);
    }

    /**
     * getDmmxList.do: lxdm, xxdm, bjdm, lbdm, kssj, jssj, page, perofpage. Value: {currentPage,
     * totalPages, list:[{bjdm, bjmc, xm (head teacher), dmrq, qqmd (the pupils in state lxdm)}]}, one
     * row per roll with such pupils, the latest first.
     */
    private JSONObject details(Map<String, String> p) {
        JSONObject school = school(p.get("xxdm"));
        if (school == null || find(school.getJSONArray("types"), "lbdm", p.get("lbdm")) == null) {
            return fail("点名类别不存在");
        }
        List<JSONObject> rolls = rolls(school, p);
        if (rolls == null) {
            return fail("班级或日期不正确");
        }
        rolls.sort(Comparator.comparing((JSONObject r) -> r.getString("dmrq")).reversed()
                .thenComparing(r -> r.getString("bjdm")));
        JSONArray rows = new JSONArray();
        for (JSONObject roll : rolls) {
            List<String> names = new ArrayList<>();
            for (JSONObject pupil : pupilsOf(school, roll.getString("bjdm"))) {
                String lxdm = roll.getJSONObject("states").getString(pupil.getString("xh"));
                if (lxdm != null && lxdm.equals(p.get("lxdm"))) {
                    names.add(pupil.getString("xm"));
                }
            }
            if (!names.isEmpty()) {
                JSONObject cls = classOf(school, roll.getString("bjdm"));
                JSONObject row = pick(cls, "bjdm", "bjmc", "xm");
                row.put("dmrq", roll.getString("dmrq"));
                row.put("qqmd", String.join("、", names));
                rows.add(row);
            }
        }
        int size = Math.max(1, intOr(p.get("perofpage"), 20));
        int page = Math.max(1, intOr(p.get("page"), 1));
        JSONObject value = new JSONObject(true);
        value.put("currentPage", page);
        value.put("totalPages", Math.max(1, (rows.size() + size - 1) / size));
        value.put("list", new JSONArray(rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size))));
        return ok(value);
    }

    /** getDmlxListByLbdm.do: lbdm. Value: the type's states [{lxdm, lxmc}]. */
    private JSONObject states(Map<String, String> p) {
        JSONObject school = schoolOfType(p.get("lbdm"));
        if (school == null) {
            return fail("点名类别不存在");
        }
        JSONArray states = new JSONArray();
        for (Object o : find(school.getJSONArray("types"), "lbdm", p.get("lbdm")).getJSONArray("states")) {
            states.add(pick((JSONObject) o, "lxdm", "lxmc"));
        }
        return ok(states);
    }

    /**
     * getDmmdList.do: bjdm, jlid (may be empty), lbdm. Value: the class's pupils [{xh, xm, qqlx, qqmc}],
     * each with its state in roll jlid; a present pupil (or no roll) has qqlx "" and qqmc "已到".
     */
    private JSONObject pupils(Map<String, String> p) {
        JSONObject school = schoolOfType(p.get("lbdm"));
        if (school == null || classOf(school, p.get("bjdm")) == null) {
            return fail("班级不存在");
        }
        JSONObject roll = find(school.getJSONArray("rolls"), "jlid", p.get("jlid"));
        JSONObject type = find(school.getJSONArray("types"), "lbdm", p.get("lbdm"));
        JSONArray pupils = new JSONArray();
        for (JSONObject pupil : pupilsOf(school, p.get("bjdm"))) {
            JSONObject item = pick(pupil, "xh", "xm");
            String lxdm = roll == null ? null : roll.getJSONObject("states").getString(pupil.getString("xh"));
            JSONObject state = find(type.getJSONArray("states"), "lxdm", lxdm);
            item.put("qqlx", state == null ? "" : lxdm);
            item.put("qqmc", state == null ? PRESENT : state.getString("lxmc"));
            pupils.add(item);
        }
        return ok(pupils);
    }

    /**
     * save.do (form): xxdm, zgh, dmrq, bjdm, lbdm, jlid, sfqq ("1": everyone present) or sfqq "0" with
     * xhArr and lxdmArr (comma-separated, pair by pair: the pupils not present and their states).
     * Stores the roll of that class, date and type (replacing an earlier one). Value: {jlid}.
     */
    private JSONObject save(Map<String, String> p) {
        JSONObject school = school(p.get("xxdm"));
        if (school == null) {
            return fail("学校不存在");
        }
        JSONObject type = find(school.getJSONArray("types"), "lbdm", p.get("lbdm"));
        if (type == null || classOf(school, p.get("bjdm")) == null || date(p.get("dmrq")) == null) {
            return fail("班级、日期或点名类别不正确");
        }
        JSONObject states = new JSONObject(true);
        if (!"1".equals(p.get("sfqq"))) {
            String[] xhs = split(p.get("xhArr"));
            String[] lxdms = split(p.get("lxdmArr"));
            if (xhs.length != lxdms.length) {
                return fail("学号与考勤状态不对应");
            }
            for (int i = 0; i < xhs.length; i++) {
                String xh = xhs[i];
                if (pupilsOf(school, p.get("bjdm")).stream().noneMatch(pupil -> xh.equals(pupil.getString("xh")))
                        || find(type.getJSONArray("states"), "lxdm", lxdms[i]) == null) {
                    return fail("学号或考勤状态不正确");
                }
                states.put(xhs[i], lxdms[i]);
            }
        }
        JSONObject roll = roll(school, p.get("bjdm"), p.get("dmrq"), p.get("lbdm"));
        if (roll == null) {
            roll = new JSONObject(true);
            roll.put("jlid", "DM" + nextJlid++);
            roll.put("bjdm", p.get("bjdm"));
            roll.put("dmrq", p.get("dmrq"));
            roll.put("lbdm", p.get("lbdm"));
            school.getJSONArray("rolls").add(roll);
        }
        roll.put("zgh", p.get("zgh"));
        roll.put("states", states);
        return ok(pick(roll, "jlid"));
    }

    /** getDmJlid.do: xxdm, zgh, bjdm, dmrq, lbdm. Value: {jlid} of that roll, "" when none was taken. */
    private JSONObject rollId(Map<String, String> p) {
        JSONObject school = school(p.get("xxdm"));
        if (school == null) {
            return fail("学校不存在");
        }
        JSONObject roll = roll(school, p.get("bjdm"), p.get("dmrq"), p.get("lbdm"));
        JSONObject value = new JSONObject(true);
        value.put("jlid", roll == null ? "" : roll.getString("jlid"));
        return ok(value);
    }

    /** getWdmBjs.do: xxdm, dmrq, lbdm. Value: the classes without a roll of that type on dmrq. */
    private JSONObject unsigned(Map<String, String> p) {
        JSONObject school = school(p.get("xxdm"));
        if (school == null) {
            return fail("学校不存在");
        }
        JSONArray list = new JSONArray();
        for (JSONObject cls : classes(school)) {
            if (roll(school, cls.getString("bjdm"), p.get("dmrq"), p.get("lbdm")) == null) {
                list.add(classJson(school, cls, p.get("dmrq"), p.get("lbdm")));
            }
        }
        return ok(list);
    }

    // ---- state ----

    private JSONObject school(String xxdm) {
        return find(schools, "xxdm", xxdm);
    }

    /** The school that has this roll-call type (the calls without xxdm name one). */
    private JSONObject schoolOfType(String lbdm) {
        for (Object o : schools) {
            if (find(((JSONObject) o).getJSONArray("types"), "lbdm", lbdm) != null) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static List<JSONObject> classes(JSONObject school) {
        List<JSONObject> classes = new ArrayList<>();
        for (Object g : school.getJSONArray("grades")) {
            for (Object c : ((JSONObject) g).getJSONArray("classes")) {
                classes.add((JSONObject) c);
            }
        }
        return classes;
    }

    private static JSONObject classOf(JSONObject school, String bjdm) {
        for (JSONObject cls : classes(school)) {
            if (cls.getString("bjdm").equals(bjdm)) {
                return cls;
            }
        }
        return null;
    }

    private static List<JSONObject> pupilsOf(JSONObject school, String bjdm) {
        List<JSONObject> pupils = new ArrayList<>();
        for (Object o : school.getJSONArray("pupils")) {
            if (((JSONObject) o).getString("bjdm").equals(bjdm)) {
                pupils.add((JSONObject) o);
            }
        }
        return pupils;
    }

    private static JSONObject roll(JSONObject school, String bjdm, String dmrq, String lbdm) {
        for (Object o : school.getJSONArray("rolls")) {
            JSONObject roll = (JSONObject) o;
            if (roll.getString("bjdm").equals(bjdm) && roll.getString("dmrq").equals(dmrq) && roll.getString("lbdm").equals(lbdm)) {
                return roll;
            }
        }
        return null;
    }

    /** The rolls of type lbdm, class bjdm (empty: all), from kssj to jssj; null for an unknown class or a bad date. */
    private static List<JSONObject> rolls(JSONObject school, Map<String, String> p) {
        String bjdm = p.get("bjdm") == null ? "" : p.get("bjdm");
        LocalDate from = date(p.get("kssj"));
        LocalDate to = date(p.get("jssj"));
        if ((!bjdm.isEmpty() && classOf(school, bjdm) == null) || from == null || to == null) {
            return null;
        }
        List<JSONObject> rolls = new ArrayList<>();
        for (Object o : school.getJSONArray("rolls")) {
            JSONObject roll = (JSONObject) o;
            LocalDate day = LocalDate.parse(roll.getString("dmrq"));
            if (roll.getString("lbdm").equals(p.get("lbdm")) && (bjdm.isEmpty() || bjdm.equals(roll.getString("bjdm")))
                    && !day.isBefore(from) && !day.isAfter(to)) {
                rolls.add(roll);
            }
        }
        return rolls;
    }

    /**
     * A class as the app reads it: {bjdm, bjmc, njdm, lx ("1" no roll, "2" all present, "3" some not
     * present), jlid, dmrq, xm, zgh, sjhm (its head teacher)}, for the roll of lbdm on dmrq.
     */
    private static JSONObject classJson(JSONObject school, JSONObject cls, String dmrq, String lbdm) {
        JSONObject roll = roll(school, cls.getString("bjdm"), dmrq, lbdm);
        JSONObject item = pick(cls, "bjdm", "bjmc", "njdm");
        item.put("lx", roll == null ? "1" : roll.getJSONObject("states").isEmpty() ? "2" : "3");
        item.put("jlid", roll == null ? "" : roll.getString("jlid"));
        item.put("dmrq", dmrq);
        item.putAll(pick(cls, "xm", "zgh", "sjhm"));
        return item;
    }

    // ---- values ----

    private static JSONObject pick(JSONObject from, String... keys) {
        JSONObject to = new JSONObject(true);
        for (String key : keys) {
            to.put(key, from.get(key));
        }
        return to;
    }

    private static String today() {
        return LocalDate.now(ZoneId.of("GMT+08:00")).toString();
    }
}
