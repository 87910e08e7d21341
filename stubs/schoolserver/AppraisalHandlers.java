// Part of the stand-in for the school's server (SchoolServer): the class appraisal (bjkh_*).
// The seed's "appraisal" list holds, per school, the appraisal categories with their items and each
// item's full marks, the key of the total, and deductions already made (a day given as daysAgo).
// The grades and classes (and each class's head teacher, whose class is "her own") are the
// attendance section's. A deduction is kept per class, item and date with its points, reason,
// pictures and whether the class has confirmed it (qrlx "yqr") or not yet ("wqr"); confirming is
// done outside this app, so only seeded deductions are confirmed. A confirmed deduction can no longer
// be changed. Results are summed from the deductions. "Today" is the date in GMT+08.
package schoolserver;

import static schoolserver.SchoolServer.date;
import static schoolserver.SchoolServer.fail;
import static schoolserver.SchoolServer.find;
import static schoolserver.SchoolServer.ok;
import static schoolserver.SchoolServer.send;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

final class AppraisalHandlers {

    private static final String PATH = "mobile_sjjk/bjkh_";
    private static final String PICTURES = "/szxy/appraisal/";

    /**
     * The seed's appraisal list: [{xxdm, total:{khxdm, khxmc}, categories:[{khxdm, khxmc,
     * items:[{khxdm, khxmc, mrf}]}], deductions:[{bjdm, khxdm (an item), daysAgo, khfz, fzsm, zgh, qrlx,
     * pictures (names in the seed's files)}]}]; at start each deduction gets its jlid, its khrq and
     * files:[{fjid, cllx, fjymc, fjSrc, fjlx, fjdx}].
     */
    private final JSONArray schools;
    private final JSONArray attendance;
    private final HttpServer http;
    /** Uploaded pictures: name below /szxy/appraisal/ → bytes. */
    private final Map<String, byte[]> pictures = new HashMap<>();
    private int nextId = 1;

    private AppraisalHandlers(JSONObject state, HttpServer http) {
        this.schools = state.getJSONArray("appraisal");
        this.attendance = state.getJSONArray("attendance");
        this.http = http;
        String today = today();
        for (Object o : schools) {
            for (Object d : ((JSONObject) o).getJSONArray("deductions")) {
                JSONObject deduction = (JSONObject) d;
                deduction.put("jlid", "K" + nextId++);
                deduction.put("khrq", LocalDate.parse(today).minusDays(deduction.getIntValue("daysAgo")).toString());
                JSONArray files = new JSONArray();
                for (Object name : deduction.getJSONArray("pictures")) {
                    files.add(file("F" + nextId++, (String) name, root() + "files/" + name, 0));
                }
                deduction.put("files", files);
            }
        }
    }

    static void register(Map<String, SchoolServer.Handler> handlers, HttpServer http, JSONObject state) {
        AppraisalHandlers h = new AppraisalHandlers(state, http);
        handlers.put(PATH + "listKhx.do", h::categories);
        handlers.put(PATH + "listAllClassKhf.do", h::classesToday);
        handlers.put(PATH + "viewKhxDetail.do", h::deduction);
        handlers.put(PATH + "scBjkhFj.do", h::deletePictures);
        handlers.put(PATH + "listViewKhx.do", h::queryKeys);
        handlers.put(PATH + "listViewAllClassKhf.do", h::results);
        handlers.put(PATH + "viewClassKhxList.do", h::deductionsOfClass);
        handlers.put(PATH + "viewCertainKhxDetail.do", h::deductionDetail);
        // multipart, and the pictures: each its own context (the longer path wins over "/")
        http.createContext("/szxy/" + PATH + "addKhxPf.do", h::submit);
        http.createContext(PICTURES, h::picture);
    }

    // ---- scoring ----

    /** listKhx.do: zgh, xxdm. Value: [{khxdm, khxmc, list:[{khxdm, khxmc}]}], the categories and their items. */
    private JSONObject categories(Map<String, String> p) {
        JSONObject school = find(schools, "xxdm", p.get("xxdm"));
        if (school == null) {
            return fail("学校不存在");
        }
        JSONArray value = new JSONArray();
        for (Object o : school.getJSONArray("categories")) {
            JSONObject category = key((JSONObject) o);
            JSONArray items = new JSONArray();
            for (Object i : ((JSONObject) o).getJSONArray("items")) {
                items.add(key((JSONObject) i));
            }
            category.put("list", items);
            value.add(category);
        }
        return ok(value);
    }

    /** listAllClassKhf.do: zgh, xxdm, khxdm (an item). Value: the grades with their classes and today's deduction of that item. */
    private JSONObject classesToday(Map<String, String> p) {
        JSONObject school = find(schools, "xxdm", p.get("xxdm"));
        if (school == null || item(school, p.get("khxdm")) == null) {
            return fail("考核项不存在");
        }
        return ok(grades(school, p.get("khxdm"), today(), null, null));
    }

    /**
     * viewKhxDetail.do: zgh, xxdm, bjdm, khxdm (an item), khrq. Value: the class's deduction of that
     * item on that day {jlid, mrf, khfz, fzsm, fjList, khrq, sfgg ("1": it may still be changed)};
     * without one, an empty deduction that may be made.
     */
    private JSONObject deduction(Map<String, String> p) {
        JSONObject school = find(schools, "xxdm", p.get("xxdm"));
        JSONObject item = school == null ? null : item(school, p.get("khxdm"));
        if (item == null || date(p.get("khrq")) == null) {
            return fail("考核项或日期不正确");
        }
        JSONObject deduction = deductionOf(school, p.get("bjdm"), p.get("khxdm"), p.get("khrq"));
        JSONObject value = new JSONObject(true);
        value.put("jlid", deduction == null ? "" : deduction.getString("jlid"));
        value.put("mrf", item.getString("mrf"));
        value.put("khfz", deduction == null ? "0" : deduction.getString("khfz"));
        value.put("fzsm", deduction == null ? "" : deduction.getString("fzsm"));
        value.put("fjList", deduction == null ? new JSONArray() : deduction.getJSONArray("files"));
        value.put("khrq", p.get("khrq"));
        value.put("sfgg", deduction != null && "yqr".equals(deduction.getString("qrlx")) ? "0" : "1");
        return ok(value);
    }

    /** scBjkhFj.do: xxdm, fjid (ids, comma-separated). Removes those pictures from the deductions; Value "true". */
    private JSONObject deletePictures(Map<String, String> p) {
        JSONObject school = find(schools, "xxdm", p.get("xxdm"));
        if (school == null) {
            return fail("学校不存在");
        }
        Set<String> ids = new LinkedHashSet<>();
        for (String id : (p.get("fjid") == null ? "" : p.get("fjid")).split(",")) {
            ids.add(id);
        }
        int removed = 0;
        for (Object o : school.getJSONArray("deductions")) {
            JSONArray files = ((JSONObject) o).getJSONArray("files");
            for (int i = files.size() - 1; i >= 0; i--) {
                if (ids.contains(files.getJSONObject(i).getString("fjid"))) {
                    files.remove(i);
                    removed++;
                }
            }
        }
        return removed == ids.size() ? ok("true") : fail("附件不存在");
    }

    /**
     * addKhxPf.do, multipart: zgh, xxdm, khxdm (an item), bjdm, khrq, khfz (more than 0, at most the
     * item's full marks), fzsm, pictures as fjSrc, fjSrc1, …. Stores the class's deduction of that item
     * on that day, or changes it (its points and reason; the pictures are added), unless confirmed.
     */
    private void submit(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        for (Multipart.Part part : Multipart.parts(exchange)) {
            if (part.fileName == null) {
                p.put(part.name, part.text());
            } else {
                files.put(part.name, part.content);
            }
        }
        JSONObject school = find(schools, "xxdm", p.get("xxdm"));
        JSONObject item = school == null ? null : item(school, p.get("khxdm"));
        BigDecimal points = number(p.get("khfz"));
        JSONObject reply;
        if (item == null || classOf(p.get("xxdm"), p.get("bjdm")) == null || date(p.get("khrq")) == null) {
            reply = fail("考核项、班级或日期不正确");
        } else if (points == null || points.signum() <= 0 || points.compareTo(new BigDecimal(item.getString("mrf"))) > 0) {
            reply = fail("扣分须大于0且不超过" + item.getString("mrf") + "分");
        } else if (p.get("fzsm") == null || p.get("fzsm").trim().isEmpty()) {
            reply = fail("请填写原因");
        } else {
            JSONObject deduction = deductionOf(school, p.get("bjdm"), p.get("khxdm"), p.get("khrq"));
            if (deduction != null && "yqr".equals(deduction.getString("qrlx"))) {
                reply = fail("该考核已确认，不能修改");
            } else {
                if (deduction == null) {
                    deduction = new JSONObject(true);
                    deduction.put("jlid", "K" + nextId++);
                    deduction.put("bjdm", p.get("bjdm"));
                    deduction.put("khxdm", p.get("khxdm"));
                    deduction.put("khrq", p.get("khrq"));
                    deduction.put("qrlx", "wqr");
                    deduction.put("files", new JSONArray());
                    school.getJSONArray("deductions").add(deduction);
                }
                deduction.put("khfz", points.stripTrailingZeros().toPlainString());
                deduction.put("fzsm", p.get("fzsm"));
                deduction.put("zgh", p.get("zgh"));
                for (byte[] bytes : files.values()) {
                    String name = deduction.getString("jlid") + "-" + nextId + ".png";
                    pictures.put(name, bytes);
                    deduction.getJSONArray("files").add(file("F" + nextId++, name, root() + "appraisal/" + name, bytes.length));
                }
                reply = ok(deduction.getString("jlid"));
            }
        }
        send(exchange, 200, "application/json;charset=UTF-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** GET /szxy/appraisal/<name>: an uploaded picture. */
    private void picture(HttpExchange exchange) throws IOException {
        byte[] bytes = pictures.get(exchange.getRequestURI().getPath().substring(PICTURES.length()));
        send(exchange, bytes == null ? 404 : 200, "image/png", bytes == null ? new byte[0] : bytes);
    }

    // ---- results ----

    /** listViewKhx.do: zgh, xxdm. Value: [{khxmc, khxdm}], the total and the categories. */
    private JSONObject queryKeys(Map<String, String> p) {
        JSONObject school = find(schools, "xxdm", p.get("xxdm"));
        if (school == null) {
            return fail("学校不存在");
        }
        JSONArray value = new JSONArray();
        value.add(key(school.getJSONObject("total")));
        for (Object o : school.getJSONArray("categories")) {
            value.add(key((JSONObject) o));
        }
        return ok(value);
    }

    /**
     * listViewAllClassKhf.do: zgh, xxdm, khxdm (the total, a category or an item), khrq. Value:
     * [{mrbj:[the class zgh heads, if any], list:[the grades]}], each class with khfz, the sum of its
     * deductions under that key on that day.
     */
    private JSONObject results(Map<String, String> p) {
        JSONObject school = find(schools, "xxdm", p.get("xxdm"));
        if (school == null || !isKey(school, p.get("khxdm")) || date(p.get("khrq")) == null) {
            return fail("考核项或日期不正确");
        }
        JSONArray mine = new JSONArray();
        JSONObject value = new JSONObject(true);
        value.put("list", grades(school, p.get("khxdm"), p.get("khrq"), p.get("zgh"), mine));
        value.put("mrbj", mine);
        JSONArray array = new JSONArray();
        array.add(value);
        return ok(array);
    }

    /**
     * viewClassKhxList.do: zgh, xxdm, khrq, bjdm, khxdm (the total, a category or an item). Value: the
     * class's deductions under that key on that day, grouped: [{qrlx ("yqr", "wqr"), list:[row]}],
     * a group only when it has rows.
     */
    private JSONObject deductionsOfClass(Map<String, String> p) {
        JSONObject school = find(schools, "xxdm", p.get("xxdm"));
        if (school == null || !isKey(school, p.get("khxdm")) || classOf(p.get("xxdm"), p.get("bjdm")) == null) {
            return fail("考核项或班级不正确");
        }
        JSONArray value = new JSONArray();
        for (String qrlx : new String[] {"yqr", "wqr"}) {
            JSONArray list = new JSONArray();
            for (Object o : school.getJSONArray("deductions")) {
                JSONObject d = (JSONObject) o;
                if (qrlx.equals(d.getString("qrlx")) && d.getString("bjdm").equals(p.get("bjdm"))
                        && d.getString("khrq").equals(p.get("khrq")) && under(school, d.getString("khxdm"), p.get("khxdm"))) {
                    list.add(row(school, d));
                }
            }
            if (!list.isEmpty()) {
                JSONObject group = new JSONObject(true);
                group.put("qrlx", qrlx);
                group.put("list", list);
                value.add(group);
            }
        }
        return ok(value);
    }

    /** viewCertainKhxDetail.do: zgh, xxdm, jlid. Value: the deduction as a row. */
    private JSONObject deductionDetail(Map<String, String> p) {
        JSONObject school = find(schools, "xxdm", p.get("xxdm"));
        JSONObject deduction = school == null ? null : find(school.getJSONArray("deductions"), "jlid", p.get("jlid"));
        return deduction == null ? fail("记录不存在") : ok(row(school, deduction));
    }

    /**
     * A deduction as the lists read it: {qrlx, khnr (the points), khsm (the reason), khxq (the item),
     * bjmc, jlid, khrq, fjList}.
     */
    private JSONObject row(JSONObject school, JSONObject d) {
        JSONObject row = new JSONObject(true);
        row.put("qrlx", d.getString("qrlx"));
        row.put("khnr", "扣" + d.getString("khfz") + "分");
        row.put("khsm", d.getString("fzsm"));
        row.put("khxq", item(school, d.getString("khxdm")).getString("khxmc"));
        row.put("bjmc", classOf(school.getString("xxdm"), d.getString("bjdm")).getString("bjmc"));
        row.put("jlid", d.getString("jlid"));
        row.put("khrq", d.getString("khrq"));
        row.put("fjList", d.getJSONArray("files"));
        return row;
    }

    // ---- classes and sums ----

    /**
     * The attendance section's grades [{njdm, njmc, list:[{bjdm, bjmc, khfz}]}], khfz summed over the
     * deductions under key on the day; the classes zgh heads go into mine too.
     */
    private JSONArray grades(JSONObject school, String key, String day, String zgh, JSONArray mine) {
        JSONArray grades = new JSONArray();
        JSONObject att = find(attendance, "xxdm", school.getString("xxdm"));
        for (Object g : att == null ? new JSONArray() : att.getJSONArray("grades")) {
            JSONObject grade = (JSONObject) g;
            JSONArray classes = new JSONArray();
            for (Object c : grade.getJSONArray("classes")) {
                JSONObject cls = (JSONObject) c;
                JSONObject item = new JSONObject(true);
                item.put("bjdm", cls.getString("bjdm"));
                item.put("bjmc", cls.getString("bjmc"));
                item.put("khfz", sum(school, cls.getString("bjdm"), key, day));
                classes.add(item);
                if (mine != null && cls.getString("zgh").equals(zgh)) {
                    mine.add(item.clone()); // a copy: a second reference would go out as "$ref"
                }
            }
            JSONObject value = new JSONObject(true);
            value.put("njdm", grade.getString("njdm"));
            value.put("njmc", grade.getString("njmc"));
            value.put("list", classes);
            grades.add(value);
        }
        return grades;
    }

    private String sum(JSONObject school, String bjdm, String key, String day) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Object o : school.getJSONArray("deductions")) {
            JSONObject d = (JSONObject) o;
            if (d.getString("bjdm").equals(bjdm) && d.getString("khrq").equals(day) && under(school, d.getString("khxdm"), key)) {
                sum = sum.add(new BigDecimal(d.getString("khfz")));
            }
        }
        return sum.stripTrailingZeros().toPlainString();
    }

    /** Whether the item counts under key: the total, its category or itself. */
    private static boolean under(JSONObject school, String itemKhxdm, String key) {
        if (key == null) {
            return false;
        }
        if (key.equals(itemKhxdm) || key.equals(school.getJSONObject("total").getString("khxdm"))) {
            return true;
        }
        JSONObject category = find(school.getJSONArray("categories"), "khxdm", key);
        return category != null && find(category.getJSONArray("items"), "khxdm", itemKhxdm) != null;
    }

    private static boolean isKey(JSONObject school, String key) {
        return key != null && (key.equals(school.getJSONObject("total").getString("khxdm"))
                || find(school.getJSONArray("categories"), "khxdm", key) != null || item(school, key) != null);
    }

    private static JSONObject item(JSONObject school, String khxdm) {
        for (Object o : school.getJSONArray("categories")) {
            JSONObject item = find(((JSONObject) o).getJSONArray("items"), "khxdm", khxdm);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    private JSONObject classOf(String xxdm, String bjdm) {
        JSONObject att = find(attendance, "xxdm", xxdm);
        for (Object g : att == null ? new JSONArray() : att.getJSONArray("grades")) {
            JSONObject cls = find(((JSONObject) g).getJSONArray("classes"), "bjdm", bjdm);
            if (cls != null) {
                return cls;
            }
        }
        return null;
    }

    private static JSONObject deductionOf(JSONObject school, String bjdm, String khxdm, String khrq) {
        for (Object o : school.getJSONArray("deductions")) {
            JSONObject d = (JSONObject) o;
            if (d.getString("bjdm").equals(bjdm) && d.getString("khxdm").equals(khxdm) && d.getString("khrq").equals(khrq)) {
                return d;
            }
        }
        return null;
    }

    // ---- values ----

    private static JSONObject key(JSONObject from) {
        JSONObject key = new JSONObject(true);
        key.put("khxdm", from.getString("khxdm"));
        key.put("khxmc", from.getString("khxmc"));
        return key;
    }

    private static JSONObject file(String fjid, String name, String src, int size) {
        JSONObject file = new JSONObject(true);
        file.put("fjid", fjid);
        file.put("cllx", "1");
        file.put("fjymc", name);
        file.put("fjSrc", src);
        file.put("fjlx", "png");
        file.put("fjdx", String.valueOf(size));
        return file;
    }

    private String root() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/szxy/";
    }

    private static String today() {
        return LocalDate.now(ZoneId.of("GMT+08:00")).toString();
    }

    private static BigDecimal number(String text) {
        try {
            return text == null ? null : new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

}
