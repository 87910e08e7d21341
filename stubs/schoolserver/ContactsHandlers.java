// Part of the stand-in for the school's server (SchoolServer): its answers for the contacts book
// and the shared pickers (departments with their staff, departments, classes, the pupils of a
// class), from each school's departments, employees, classes and pupils in the seed.
package schoolserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

final class ContactsHandlers {

    private ContactsHandlers() {
    }

    static void register(SchoolServer server, Map<String, SchoolServer.Handler> handlers) {
        handlers.put("mobile_sjjk/sjjk_jzglb.do", params -> contacts(server.school(params.get("xxdm")), params.get("paramValue")));
        handlers.put("mobile_sjjk/jcsj_getBmdmList.do", params -> departments(server.school(params.get("xxdm"))));
        handlers.put("mobile_sjjk/jcsj_getBjdmList.do", params -> classes(server.school(params.get("xxdm"))));
        handlers.put("mobile_sjjk/jcsj_getXsxxListByBjdm.do", params -> pupils(server.school(params.get("xxdm")), params.get("bjdm")));
    }

    /**
     * mobile_sjjk/sjjk_jzglb.do: xxdm, bbh, paramValue (optional: keeps the people whose name, number
     * or phone holds it, and the departments that still have someone). Value: the departments in the
     * seed's order [{bmjb, bmfdm, bmdm, bmmc, list:[{zgh, xm, sjhm, txSrc}]}].
     */
    private static JSONObject contacts(JSONObject school, String keyword) {
        if (school == null) {
            return SchoolServer.fail("学校不存在");
        }
        boolean filter = keyword != null && !keyword.isEmpty();
        JSONArray departments = new JSONArray();
        for (Object d : school.getJSONArray("departments")) {
            JSONObject department = department((JSONObject) d);
            JSONArray list = new JSONArray();
            for (Object e : school.getJSONArray("employees")) {
                JSONObject employee = (JSONObject) e;
                if (!department.getString("bmdm").equals(employee.getString("bmdm"))) {
                    continue;
                }
                JSONObject person = copy(employee, "zgh", "xm", "sjhm", "txSrc");
                if (!filter || (person.getString("zgh") + person.getString("xm") + person.getString("sjhm")).contains(keyword)) {
                    list.add(person);
                }
            }
            if (!filter || !list.isEmpty()) {
                department.put("list", list);
                departments.add(department);
            }
        }
        return SchoolServer.ok(departments);
    }

    /** mobile_sjjk/jcsj_getBmdmList.do: xxdm. Value: [{bmjb, bmfdm, bmdm, bmmc}]. */
    private static JSONObject departments(JSONObject school) {
        if (school == null) {
            return SchoolServer.fail("学校不存在");
        }
        JSONArray departments = new JSONArray();
        for (Object d : school.getJSONArray("departments")) {
            departments.add(department((JSONObject) d));
        }
        return SchoolServer.ok(departments);
    }

    /** mobile_sjjk/jcsj_getBjdmList.do: xxdm. Value: the school's classes [{bjdm, bjmc, njdm}]. */
    private static JSONObject classes(JSONObject school) {
        if (school == null) {
            return SchoolServer.fail("学校不存在");
        }
        JSONArray classes = new JSONArray();
        for (Object c : school.getJSONArray("classes")) {
            classes.add(copy((JSONObject) c, "bjdm", "bjmc", "njdm"));
        }
        return SchoolServer.ok(classes);
    }

    /** mobile_sjjk/jcsj_getXsxxListByBjdm.do: xxdm, bjdm. Value: the class's pupils [{xh, xm}] (none: []). */
    private static JSONObject pupils(JSONObject school, String bjdm) {
        if (school == null) {
            return SchoolServer.fail("学校不存在");
        }
        JSONArray pupils = new JSONArray();
        for (Object p : school.getJSONArray("pupils")) {
            JSONObject pupil = (JSONObject) p;
            if (pupil.getString("bjdm").equals(bjdm)) {
                pupils.add(copy(pupil, "xh", "xm"));
            }
        }
        return SchoolServer.ok(pupils);
    }

    private static JSONObject department(JSONObject department) {
        return copy(department, "bmjb", "bmfdm", "bmdm", "bmmc");
    }

    private static JSONObject copy(JSONObject from, String... keys) {
        JSONObject to = new JSONObject(true);
        for (String key : keys) {
            to.put(key, from.getString(key));
        }
        return to;
    }
}
