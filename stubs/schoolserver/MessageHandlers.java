// Part of the stand-in for the school's server (SchoolServer): the messages between staff (znx_*).
// The seed's "messages" list holds every message of every school; a message sent reaches each
// receiver's inbox (sjx) and the sender's sent box (fjx), a saved one stays in the sender's drafts
// (cgx). Reading, deleting (from one's own box), replying, forwarding, resending, drafts and their
// attachments change that list; files uploaded with a message are kept in memory and served back
// under /szxy/files/znx/<fjid>/<name>. Times are in the app's zone (GMT+08).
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
import java.net.URLDecoder;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class MessageHandlers {

    private static final String PATH = "mobile_sjjk/znx_";
    private static final String FILES = "/szxy/files/znx/";
    private static final int PAGE_SIZE = 20;

    private final SchoolServer server;
    /** This server's root as the app reaches it, "http://127.0.0.1:port/szxy/". */
    private final String root;
    /**
     * The seed's messages: [{xxid, xxdm, fsr (the sender's zgh), jsr:[zgh], xxbt, xxnr, cjsj, tjsj
     * ("" while a draft), cg (a draft), sffsdx, txnr, yxid (the message replied to or forwarded),
     * ydr:[zgh who read it], jsrsc:[receivers who deleted it], fsrsc (the sender deleted it),
     * fjList:[{fjid, fjymc, fjdx, src (below /szxy/)}]}].
     */
    private final JSONArray messages;
    /** Files uploaded with messages, by their path below /szxy/. */
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int lastXxid;
    private int lastFjid;

    private MessageHandlers(SchoolServer server, HttpServer http, JSONObject state) {
        this.server = server;
        this.root = "http://127.0.0.1:" + http.getAddress().getPort() + "/szxy/";
        this.messages = state.getJSONArray("messages");
        for (Object o : messages) {
            lastXxid = Math.max(lastXxid, ((JSONObject) o).getIntValue("xxid"));
            for (Object f : ((JSONObject) o).getJSONArray("fjList")) {
                lastFjid = Math.max(lastFjid, ((JSONObject) f).getIntValue("fjid"));
            }
        }
    }

    static void register(SchoolServer server, HttpServer http, JSONObject state, Map<String, SchoolServer.Handler> handlers) {
        MessageHandlers h = new MessageHandlers(server, http, state);
        handlers.put(PATH + "getTips.do", h::tips);
        handlers.put(PATH + "listZnx2.do", h::list);
        handlers.put(PATH + "markReaded.do", h::markRead);
        handlers.put(PATH + "viewZnxDetail.do", h::detail);
        handlers.put(PATH + "logicDeleteZnx.do", h::delete);
        handlers.put(PATH + "scZnxFj.do", h::removeAttachments);
        // these two also come as multipart uploads, which the common handler map does not read
        http.createContext("/szxy/" + PATH + "saveZnx.do", exchange -> h.upload(exchange, h::save));
        http.createContext("/szxy/" + PATH + "handleZnxCg.do", exchange -> h.upload(exchange, h::draft));
        http.createContext(FILES, h::serveFile);
    }

    // ---- handlers ----

    /**
     * znx_getTips.do: xxdm, zgh. Value: [{tab, count, tips:[{tipType, tipName}]}] for sjx (count: the
     * unread, with the filters 全部/未读/已读), fjx and cgx (count 0, no filters).
     */
    private JSONObject tips(Map<String, String> p) {
        JSONArray tabs = new JSONArray();
        tabs.add(tab("sjx", unread(p.get("xxdm"), p.get("zgh")), "qb", "全部", "wd", "未读", "yd", "已读"));
        tabs.add(tab("fjx", 0));
        tabs.add(tab("cgx", 0));
        return ok(tabs);
    }

    /**
     * znx_listZnx2.do: xxdm, zgh, gnmk (sjx, fjx or cgx), paramValue (sjx: "wd" unread only, "yd"
     * read only, else all), page, perofpage. Value: {currentPage, totalPages, list:[message row]},
     * newest first.
     */
    private JSONObject list(Map<String, String> p) {
        JSONObject school = server.school(p.get("xxdm"));
        if (school == null) {
            return fail("学校不存在");
        }
        String zgh = p.get("zgh");
        String filter = p.get("paramValue");
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject m : folder(p.get("xxdm"), zgh, p.get("gnmk"))) {
            boolean read = read(m, zgh);
            if (!"sjx".equals(p.get("gnmk")) || !("wd".equals(filter) && read || "yd".equals(filter) && !read)) {
                all.add(m);
            }
        }
        int size = intOr(p.get("perofpage"), PAGE_SIZE);
        int page = Math.max(1, intOr(p.get("page"), 1));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(row(school, all.get(i), zgh, p.get("gnmk")));
        }
        JSONObject value = new JSONObject(true);
        value.put("currentPage", page);
        value.put("totalPages", Math.max(1, (all.size() + size - 1) / size));
        value.put("list", list);
        return ok(value);
    }

    /** znx_markReaded.do: xxdm, zgh, xxid. Value: "true". */
    private JSONObject markRead(Map<String, String> p) {
        JSONObject m = message(p.get("xxid"));
        if (m == null || !m.getJSONArray("jsr").contains(p.get("zgh"))) {
            return fail("站内信不存在");
        }
        setRead(m, p.get("zgh"));
        return ok("true");
    }

    /**
     * znx_viewZnxDetail.do: xxdm, zgh, gnmk, xxid. Value: the message row with jsr as the receivers
     * [{zgh, xm, txSrc, sjhm}], fjList [{fjid, cllx, fjymc, fjSrc (a full URL), fjlx, fjdx}], the
     * neighbours in that box (preid/prebt above, sufid/sufbt below) and the message it answers or
     * forwards (yxfbr, yjsr, yxsj, yxbt, yxnr). Reading one from the inbox marks it read.
     */
    private JSONObject detail(Map<String, String> p) {
        JSONObject school = server.school(p.get("xxdm"));
        JSONObject m = message(p.get("xxid"));
        if (school == null || m == null) {
            return fail("站内信不存在");
        }
        String zgh = p.get("zgh");
        if ("sjx".equals(p.get("gnmk")) && m.getJSONArray("jsr").contains(zgh)) {
            setRead(m, zgh);
        }
        JSONObject value = row(school, m, zgh, p.get("gnmk"));
        JSONArray receivers = new JSONArray();
        for (Object r : m.getJSONArray("jsr")) {
            JSONObject e = find(school.getJSONArray("employees"), "zgh", (String) r);
            JSONObject person = new JSONObject(true);
            for (String key : new String[] {"zgh", "xm", "txSrc", "sjhm"}) {
                person.put(key, e.getString(key));
            }
            receivers.add(person);
        }
        value.put("jsr", receivers);
        JSONArray files = new JSONArray();
        for (Object o : m.getJSONArray("fjList")) {
            JSONObject f = (JSONObject) o;
            JSONObject file = new JSONObject(true);
            String name = f.getString("fjymc");
            file.put("fjid", f.getString("fjid"));
            file.put("cllx", "1");
            file.put("fjymc", name);
            file.put("fjSrc", root + f.getString("src"));
            file.put("fjlx", name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
            file.put("fjdx", f.getString("fjdx"));
            files.add(file);
        }
        value.put("fjList", files);
        List<JSONObject> box = folder(p.get("xxdm"), zgh, p.get("gnmk"));
        int at = box.indexOf(m);
        if (at > 0) {
            value.put("preid", box.get(at - 1).getString("xxid"));
            value.put("prebt", box.get(at - 1).getString("xxbt"));
        }
        if (at >= 0 && at < box.size() - 1) {
            value.put("sufid", box.get(at + 1).getString("xxid"));
            value.put("sufbt", box.get(at + 1).getString("xxbt"));
        }
        JSONObject original = message(m.getString("yxid"));
        if (original != null) {
            value.put("yxfbr", name(school, original.getString("fsr")));
            value.put("yjsr", names(school, original.getJSONArray("jsr")));
            value.put("yxsj", original.getString("tjsj"));
            value.put("yxbt", original.getString("xxbt"));
            value.put("yxnr", original.getString("xxnr").replaceAll("<[^>]*>", ""));
        }
        return ok(value);
    }

    /**
     * znx_logicDeleteZnx.do: zgh, xxid, gnmk. Takes the message out of that employee's box (sjx: the
     * receiver's, fjx: the sender's); a draft (cgx) is removed. Value: "true".
     */
    private JSONObject delete(Map<String, String> p) {
        JSONObject m = message(p.get("xxid"));
        String zgh = p.get("zgh");
        if (m == null || !folder(m.getString("xxdm"), zgh, p.get("gnmk")).contains(m)) {
            return fail("站内信不存在");
        }
        if ("sjx".equals(p.get("gnmk"))) {
            m.getJSONArray("jsrsc").add(zgh);
        } else if ("fjx".equals(p.get("gnmk"))) {
            m.put("fsrsc", true);
        } else {
            messages.remove(m);
        }
        return ok("true");
    }

    /**
     * znx_scZnxFj.do: xxdm, xxid, fjid (comma-separated). Removes those attachments from a draft; a
     * message already sent keeps its attachments (a forward or resend names in fjid the ones it
     * copies). Value: "true".
     */
    private JSONObject removeAttachments(Map<String, String> p) {
        JSONObject m = message(p.get("xxid"));
        if (m == null) {
            return fail("站内信不存在");
        }
        if (m.getBooleanValue("cg")) {
            List<String> ids = Arrays.asList(String.valueOf(p.get("fjid")).split(","));
            m.getJSONArray("fjList").removeIf(f -> ids.contains(((JSONObject) f).getString("fjid")));
        }
        return ok("true");
    }

    /**
     * znx_saveZnx.do (multipart): spr (the sender), xxdm, sxr (receivers, comma-separated), bt, nr,
     * sffsdx, txnr, sftj ("1" send, else keep as a draft), opt (hf reply, zf forward, cf resend) with
     * xxid (the message answered, forwarded or resent) and fjid (its attachments to carry over), and
     * the files fjSrc, fjSrc1, … A reply's subject gets "回复：" in front. Value: "true".
     */
    private JSONObject save(Map<String, String> p, List<Upload> files) {
        JSONObject school = server.school(p.get("xxdm"));
        if (school == null || find(school.getJSONArray("employees"), "zgh", p.get("spr")) == null) {
            return fail("用户不存在");
        }
        String opt = p.get("opt");
        JSONObject from = opt == null ? null : message(p.get("xxid"));
        JSONObject m = new JSONObject(true);
        m.put("xxid", String.valueOf(++lastXxid));
        m.put("xxdm", p.get("xxdm"));
        m.put("fsr", p.get("spr"));
        m.put("yxid", from != null && !"cf".equals(opt) ? from.getString("xxid") : "");
        m.put("cjsj", now());
        m.put("fjList", new JSONArray());
        m.put("ydr", new JSONArray());
        m.put("jsrsc", new JSONArray());
        m.put("fsrsc", false);
        fill(m, school, p.get("sxr"), ("hf".equals(opt) ? "回复：" : "") + p.get("bt"), p);
        if (from != null && p.get("fjid") != null) {
            List<String> ids = Arrays.asList(p.get("fjid").split(","));
            for (Object f : from.getJSONArray("fjList")) {
                if (ids.contains(((JSONObject) f).getString("fjid"))) {
                    JSONObject copy = (JSONObject) ((JSONObject) f).clone();
                    copy.put("fjid", String.valueOf(nextFjid()));
                    m.getJSONArray("fjList").add(copy);
                }
            }
        }
        attach(m, files);
        send(m, "1".equals(p.get("sftj")));
        messages.add(m);
        return ok("true");
    }

    /**
     * znx_handleZnxCg.do: opt=delete (xxdm, zgh, xxid) removes the sender's draft; opt=update or
     * submit (multipart: xxid, xxdm, zgh, zghSplit (receivers), bt, nr, sffsdx, txnr, files fjSrc, …)
     * changes the draft and adds the files, and submit sends it. Value: "true".
     */
    private JSONObject draft(Map<String, String> p, List<Upload> files) {
        JSONObject m = message(p.get("xxid"));
        if (m == null || !m.getBooleanValue("cg") || !m.getString("fsr").equals(p.get("zgh"))) {
            return fail("草稿不存在");
        }
        if ("delete".equals(p.get("opt"))) {
            messages.remove(m);
            return ok("true");
        }
        JSONObject school = server.school(m.getString("xxdm"));
        fill(m, school, p.get("zghSplit"), p.get("bt"), p);
        attach(m, files);
        send(m, "submit".equals(p.get("opt")));
        return ok("true");
    }

    // ---- the messages ----

    /** That employee's box, newest first (drafts by when they were made). */
    private List<JSONObject> folder(String xxdm, String zgh, String box) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : messages) {
            JSONObject m = (JSONObject) o;
            if (!m.getString("xxdm").equals(xxdm)) {
                continue;
            }
            boolean draft = m.getBooleanValue("cg");
            boolean mine = m.getString("fsr").equals(zgh);
            if ("sjx".equals(box) && !draft && m.getJSONArray("jsr").contains(zgh) && !m.getJSONArray("jsrsc").contains(zgh)
                    || "fjx".equals(box) && !draft && mine && !m.getBooleanValue("fsrsc")
                    || "cgx".equals(box) && draft && mine) {
                list.add(m);
            }
        }
        list.sort((a, b) -> {
            String ta = a.getBooleanValue("cg") ? a.getString("cjsj") : a.getString("tjsj");
            String tb = b.getBooleanValue("cg") ? b.getString("cjsj") : b.getString("tjsj");
            int byTime = tb.compareTo(ta);
            return byTime != 0 ? byTime : Integer.compare(b.getIntValue("xxid"), a.getIntValue("xxid"));
        });
        return list;
    }

    /**
     * A message as the lists read it: {xxid, xxdm, fsr, fbr, fsrxm, fbrxm, fbbm, tjsj, cjsj, xxbt,
     * xxnr, sfck ("0" unread in the inbox, else "1"), sfczfj, jsr (the receivers' names), jsbm, txSrc}.
     */
    private JSONObject row(JSONObject school, JSONObject m, String zgh, String box) {
        JSONObject sender = find(school.getJSONArray("employees"), "zgh", m.getString("fsr"));
        JSONObject row = new JSONObject(true);
        row.put("xxid", m.getString("xxid"));
        row.put("xxdm", m.getString("xxdm"));
        row.put("fsr", sender.getString("zgh"));
        row.put("fbr", sender.getString("xm"));
        row.put("fsrxm", sender.getString("xm"));
        row.put("fbrxm", sender.getString("xm"));
        row.put("fbbm", sender.getString("bmmc"));
        row.put("tjsj", m.getString("tjsj"));
        row.put("cjsj", m.getString("cjsj"));
        row.put("xxbt", m.getString("xxbt"));
        row.put("xxnr", m.getString("xxnr"));
        row.put("sfck", "sjx".equals(box) && !read(m, zgh) ? "0" : "1");
        row.put("sfczfj", m.getJSONArray("fjList").isEmpty() ? "0" : "1");
        row.put("jsr", names(school, m.getJSONArray("jsr")));
        List<String> departments = new ArrayList<>();
        for (Object r : m.getJSONArray("jsr")) {
            String bmmc = find(school.getJSONArray("employees"), "zgh", (String) r).getString("bmmc");
            if (!departments.contains(bmmc)) {
                departments.add(bmmc);
            }
        }
        row.put("jsbm", String.join(",", departments));
        row.put("txSrc", sender.getString("txSrc"));
        return row;
    }

    /** Receivers (the known ones of the comma-separated codes), subject, content and the SMS reminder. */
    private static void fill(JSONObject m, JSONObject school, String receivers, String subject, Map<String, String> p) {
        JSONArray jsr = new JSONArray();
        for (String zgh : String.valueOf(receivers).split(",")) {
            if (find(school.getJSONArray("employees"), "zgh", zgh) != null && !jsr.contains(zgh)) {
                jsr.add(zgh);
            }
        }
        m.put("jsr", jsr);
        m.put("xxbt", subject);
        m.put("xxnr", p.get("nr") == null ? "" : p.get("nr"));
        m.put("sffsdx", p.get("sffsdx"));
        m.put("txnr", p.get("txnr"));
    }

    private void attach(JSONObject m, List<Upload> files) {
        for (Upload file : files) {
            String fjid = String.valueOf(nextFjid());
            String src = "files/znx/" + fjid + "/" + file.name;
            uploads.put(src, file.bytes);
            JSONObject f = new JSONObject(true);
            f.put("fjid", fjid);
            f.put("fjymc", file.name);
            f.put("fjdx", Math.max(1, file.bytes.length / 1024) + "KB");
            f.put("src", src);
            m.getJSONArray("fjList").add(f);
        }
    }

    private static void send(JSONObject m, boolean send) {
        m.put("cg", !send);
        m.put("tjsj", send ? now() : "");
    }

    private JSONObject message(String xxid) {
        return find(messages, "xxid", xxid);
    }

    private static boolean read(JSONObject m, String zgh) {
        return m.getJSONArray("ydr").contains(zgh);
    }

    private void setRead(JSONObject m, String zgh) {
        if (!read(m, zgh)) {
            m.getJSONArray("ydr").add(zgh);
        }
    }

    private int unread(String xxdm, String zgh) {
        int n = 0;
        for (JSONObject m : folder(xxdm, zgh, "sjx")) {
            n += read(m, zgh) ? 0 : 1;
        }
        return n;
    }

    private static String name(JSONObject school, String zgh) {
        JSONObject e = find(school.getJSONArray("employees"), "zgh", zgh);
        return e == null ? zgh : e.getString("xm");
    }

    private static String names(JSONObject school, JSONArray codes) {
        List<String> names = new ArrayList<>();
        for (Object zgh : codes) {
            names.add(name(school, (String) zgh));
        }
        return String.join(",", names);
    }

    private int nextFjid() {
        return ++lastFjid;
    }

    private static String now() {
        return LocalDateTime.now(ZoneId.of("GMT+08:00")).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    // ---- HTTP: uploads and the uploaded files ----

    /** A file of a multipart request. */
    private static final class Upload {
        final String name;
        final byte[] bytes;

        Upload(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }

    private interface UploadHandler {
        JSONObject handle(Map<String, String> params, List<Upload> files) throws Exception;
    }

    /**
     * Reads the query and a form or multipart body (its fields as parameters, its files in order),
     * and replies as the other paths do.
     */
    private void upload(HttpExchange exchange, UploadHandler handler) throws IOException {
        String reply;
        int status = 200;
        try {
            Map<String, String> params = SchoolServer.params(exchange);
            List<Upload> files = new ArrayList<>();
            for (Multipart.Part part : Multipart.parts(exchange)) {
                if (part.fileName != null) {
                    files.add(new Upload(part.fileName, part.content));
                } else {
                    params.putIfAbsent(part.name, part.text());
                }
            }
            reply = JSON.toJSONString(handler.handle(params, files));
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = "Server error: " + e;
        }
        SchoolServer.send(exchange, status, status == 200 ? "application/json;charset=UTF-8" : "text/plain;charset=UTF-8", reply);
    }

    /** /szxy/files/znx/<fjid>/<name>: a file uploaded with a message. */
    private void serveFile(HttpExchange exchange) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8").substring("/szxy/".length());
        byte[] body = uploads.get(path);
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        SchoolServer.send(exchange, 200, path.endsWith(".png") ? "image/png"
                : path.endsWith(".jpg") || path.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream", body);
    }
}
