// Part of the stand-in for the school's server (SchoolServer): out-of-office sign-in (wqqd_*).
// A sign-in (place, time, text, pictures) goes from its sender to each receiver. The seed's "outsign"
// list holds the first ones; each keeps its receivers, who has read it, who has deleted it from the
// received list, whether the sender has deleted it from the sent list, whether it is a draft, its
// attachments and, for a reply or a forward, the original's fields (yx*). Sending and saving a draft
// come as multipart uploads: files under fjSrc, fjSrc1, … are kept and served under
// /szxy/wqqd_files/<fjid>/<name>; the seed's attachments name files of the seed's "files" list
// (served by FilesHandlers).
package schoolserver;

import static schoolserver.SchoolServer.fail;
import static schoolserver.SchoolServer.find;
import static schoolserver.SchoolServer.intOr;
import static schoolserver.SchoolServer.ok;
import static schoolserver.SchoolServer.send;
import static schoolserver.SchoolServer.tab;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class OutSignHandlers {

    private static final String PATH = "mobile_sjjk/wqqd_";
    private static final String FILES = "/szxy/wqqd_files/";

    private final JSONObject state;
    private final String root;
    /**
     * The sign-ins: [{qdid, xxdm, fsr, jsr:[zgh], qdbt, qdnr, qddz, qdsj, tjsj, sffsdx, dxnr, draft,
     * read:[zgh], hidden:[zgh], senderDeleted, files:[{fjid, fjymc, fjSrc, fjlx, fjdx}], orig}].
     */
    private final JSONArray signs;
    /** Uploaded files by "<fjid>/<name>". */
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int nextId = 1;

    private OutSignHandlers(JSONObject state, String root) {
        this.state = state;
        this.root = root;
        signs = state.containsKey("outsign") ? state.getJSONArray("outsign") : new JSONArray();
        for (Object o : signs) {
            JSONObject sign = (JSONObject) o;
            nextId = Math.max(nextId, Integer.parseInt(sign.getString("qdid")) + 1);
            for (String key : new String[] {"jsr", "read", "hidden"}) {
                if (!sign.containsKey(key)) {
                    sign.put(key, new JSONArray());
                }
            }
            JSONArray files = new JSONArray();
            for (Object name : sign.getJSONArray("files") == null ? new JSONArray() : sign.getJSONArray("files")) {
                files.add(attachment((String) name, root + "szxy/files/" + name, 0));
            }
            sign.put("files", files);
        }
    }

    static void register(JSONObject state, HttpServer http, Map<String, SchoolServer.Handler> handlers) {
        OutSignHandlers h = new OutSignHandlers(state, "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        handlers.put(PATH + "getTips.do", h::tips);
        handlers.put(PATH + "listWqqdWithTips.do", h::list);
        handlers.put(PATH + "viewWqqdDetail.do", h::detail);
        handlers.put(PATH + "logicDeleteWqqd.do", h::delete);
        handlers.put(PATH + "scWqqdFj.do", h::removeFiles);
        // the two that take multipart uploads get their own contexts (the server reads forms only)
        http.createContext("/szxy/" + PATH + "saveWqqd.do", exchange -> h.serve(exchange, h::save));
        http.createContext("/szxy/" + PATH + "handleWqqdCg.do", exchange -> h.serve(exchange, h::draft));
        http.createContext(FILES, h::file);
    }

    // ---- handlers ----

    /** getTips: xxdm, zgh. Value: [{tab, count, tips:[{tipType, tipName}]}] for sjx (count: unread), fjx, cgx. */
    private JSONObject tips(Map<String, String> p) {
        String zgh = p.get("zgh");
        int unread = listed(p.get("xxdm"), zgh, "sjx", "wd").size();
        JSONArray tabs = new JSONArray();
        tabs.add(tab("sjx", unread, "all", "全部", "wd", "未读", "yd", "已读"));
        tabs.add(tab("fjx", 0));
        tabs.add(tab("cgx", 0));
        return ok(tabs);
    }

    /**
     * listWqqdWithTips: xxdm, zgh, gnmk (sjx received, fjx sent, cgx drafts), paramValue (sjx: wd
     * unread, yd read, else all), page, perofpage. Value: {currentPage, totalPages, list:[{qdid, qdbt,
     * qddz, qdsj, tjsj, fsr, fsrxm, txSrc, jsr (names), sfck, sfczfj, xxdm}]}, newest first.
     */
    private JSONObject list(Map<String, String> p) {
        List<JSONObject> all = listed(p.get("xxdm"), p.get("zgh"), p.get("gnmk"), p.get("paramValue"));
        int page = Math.max(1, intOr(p.get("page"), 1));
        int per = Math.max(1, intOr(p.get("perofpage"), 20));
        JSONArray rows = new JSONArray();
        for (int i = (page - 1) * per; i < all.size() && i < page * per; i++) {
            JSONObject sign = all.get(i);
            JSONObject row = new JSONObject(true);
            for (String key : new String[] {"qdid", "qdbt", "qddz", "qdsj", "tjsj", "fsr", "xxdm"}) {
                row.put(key, sign.getString(key));
            }
            JSONObject sender = employee(sign.getString("xxdm"), sign.getString("fsr"));
            row.put("fsrxm", sender.getString("xm"));
            row.put("txSrc", sender.getString("txSrc"));
            row.put("jsr", names(sign.getString("xxdm"), sign.getJSONArray("jsr")));
            row.put("sfck", "sjx".equals(p.get("gnmk")) && !sign.getJSONArray("read").contains(p.get("zgh")) ? "0" : "1");
            row.put("sfczfj", sign.getJSONArray("files").isEmpty() ? "0" : "1");
            rows.add(row);
        }
        JSONObject value = new JSONObject(true);
        value.put("currentPage", page);
        value.put("totalPages", (all.size() + per - 1) / per);
        value.put("list", rows);
        return ok(value);
    }

    /**
     * viewWqqdDetail: xxdm, zgh, gnmk, qdid. Value: the sign-in with its sender (fsr, fbr, fbbm), its
     * receivers (jsr:[{zgh, xm, txSrc, sjhm}]), fjList, the original's yx* fields and the neighbours
     * in the same list (preid/prebt newer, sufid/sufbt older). Read by a receiver, it is marked read.
     */
    private JSONObject detail(Map<String, String> p) {
        JSONObject sign = sign(p.get("qdid"));
        String zgh = p.get("zgh");
        if (sign == null || !visible(sign, zgh)) {
            return fail("签到不存在");
        }
        String xxdm = sign.getString("xxdm");
        if ("sjx".equals(p.get("gnmk")) && !sign.getJSONArray("read").contains(zgh)) {
            sign.getJSONArray("read").add(zgh);
        }
        JSONObject value = new JSONObject(true);
        for (String key : new String[] {"qdid", "xxdm", "qdbt", "qdnr", "qddz", "qdsj", "tjsj", "sffsdx", "dxnr", "fsr"}) {
            value.put(key, sign.getString(key));
        }
        JSONObject sender = employee(xxdm, sign.getString("fsr"));
        value.put("fbr", sender.getString("xm"));
        value.put("fbbm", sender.getString("bmmc"));
        JSONArray receivers = new JSONArray();
        List<String> departments = new ArrayList<>();
        for (Object z : sign.getJSONArray("jsr")) {
            JSONObject e = employee(xxdm, (String) z);
            JSONObject receiver = new JSONObject(true);
            for (String key : new String[] {"zgh", "xm", "txSrc", "sjhm"}) {
                receiver.put(key, e.getString(key));
            }
            receivers.add(receiver);
            if (!departments.contains(e.getString("bmmc"))) {
                departments.add(e.getString("bmmc"));
            }
        }
        value.put("jsr", receivers);
        value.put("jsbm", String.join("、", departments));
        value.put("fjList", sign.getJSONArray("files"));
        if (sign.getJSONObject("orig") != null) {
            value.putAll(sign.getJSONObject("orig"));
        }
        List<JSONObject> list = listed(xxdm, zgh, p.get("gnmk"), null);
        int at = list.indexOf(sign);
        if (at > 0) {
            value.put("preid", list.get(at - 1).getString("qdid"));
            value.put("prebt", list.get(at - 1).getString("qdbt"));
        }
        if (at >= 0 && at + 1 < list.size()) {
            value.put("sufid", list.get(at + 1).getString("qdid"));
            value.put("sufbt", list.get(at + 1).getString("qdbt"));
        }
        return ok(value);
    }

    /** logicDeleteWqqd: zgh, qdid, gnmk. Takes it out of that user's received (sjx) or sent (fjx) list. Value "true". */
    private JSONObject delete(Map<String, String> p) {
        JSONObject sign = sign(p.get("qdid"));
        String zgh = p.get("zgh");
        if (sign == null || !visible(sign, zgh)) {
            return fail("签到不存在");
        }
        if ("sjx".equals(p.get("gnmk"))) {
            sign.getJSONArray("hidden").add(zgh);
        } else {
            sign.put("senderDeleted", true);
        }
        return ok("true");
    }

    /** scWqqdFj: xxdm, qdid, fjid (comma-separated). Removes those attachments. Value "true". */
    private JSONObject removeFiles(Map<String, String> p) {
        JSONObject sign = sign(p.get("qdid"));
        if (sign == null) {
            return fail("签到不存在");
        }
        List<String> ids = Arrays.asList(String.valueOf(p.get("fjid")).split(","));
        sign.getJSONArray("files").removeIf(f -> ids.contains(((JSONObject) f).getString("fjid")));
        return ok("true");
    }

    /**
     * saveWqqd: fsr, xxdm, zghSplit, qdbt, qddz, qdsj, qdnr, sffsdx, dxnr, sftj (1 send, 0 keep as a
     * draft), opt and qdid for a reply (hf), forward (zf) or resend (cf) of qdid, fjid (the
     * original's attachments to keep), files. A new sign-in; a reply or forward keeps the original's
     * fields. Value "true".
     */
    private JSONObject save(Map<String, String> p) {
        String xxdm = p.get("xxdm");
        if (employee(xxdm, p.get("fsr")) == null) {
            return fail("用户不存在");
        }
        JSONObject sign = new JSONObject(true);
        sign.put("qdid", String.valueOf(nextId++));
        sign.put("xxdm", xxdm);
        sign.put("fsr", p.get("fsr"));
        sign.put("read", new JSONArray());
        sign.put("hidden", new JSONArray());
        sign.put("files", new JSONArray());
        JSONObject original = sign(p.get("qdid"));
        if (original != null && p.get("opt") != null) {
            if (!"cf".equals(p.get("opt"))) {
                JSONObject orig = new JSONObject(true);
                orig.put("yxfbr", employee(xxdm, original.getString("fsr")).getString("xm"));
                orig.put("yjsr", names(xxdm, original.getJSONArray("jsr")));
                orig.put("yxsj", original.getString("tjsj"));
                for (String key : new String[] {"qdbt", "qdnr", "qddz", "qdsj"}) {
                    orig.put("yx" + key, original.getString(key));
                }
                sign.put("orig", orig);
            }
            List<String> kept = Arrays.asList(String.valueOf(p.get("fjid")).split(","));
            for (Object f : original.getJSONArray("files")) {
                if (kept.contains(((JSONObject) f).getString("fjid"))) {
                    JSONObject copy = (JSONObject) ((JSONObject) f).clone();
                    copy.put("fjid", String.valueOf(nextId++));
                    sign.getJSONArray("files").add(copy);
                }
            }
        }
        fill(sign, p, "1".equals(p.get("sftj")));
        signs.add(sign);
        return ok("true");
    }

    /**
     * handleWqqdCg: zgh, xxdm, qdid, opt. opt=delete removes the user's draft; save/submit stores the
     * fields (sffsdx, dxnr, qdbt, qdnr, qddz, qdsj, zghSplit) and new files, submit sends it. Value "true".
     */
    private JSONObject draft(Map<String, String> p) {
        JSONObject sign = sign(p.get("qdid"));
        if (sign == null || !sign.getBooleanValue("draft") || !sign.getString("fsr").equals(p.get("zgh"))) {
            return fail("草稿不存在");
        }
        if ("delete".equals(p.get("opt"))) {
            signs.remove(sign);
        } else {
            fill(sign, p, "submit".equals(p.get("opt")));
        }
        return ok("true");
    }

    // ---- state ----

    private void fill(JSONObject sign, Map<String, String> p, boolean send) {
        for (String key : new String[] {"qdbt", "qdnr", "qddz", "qdsj", "sffsdx", "dxnr"}) {
            sign.put(key, p.get(key));
        }
        JSONArray receivers = new JSONArray();
        for (String zgh : String.valueOf(p.get("zghSplit")).split(",")) {
            if (employee(sign.getString("xxdm"), zgh) != null && !receivers.contains(zgh)) {
                receivers.add(zgh);
            }
        }
        sign.put("jsr", receivers);
        for (int i = 0; i <= 8; i++) { // fjSrc, fjSrc1 … fjSrc8, with gaps where a file was missing
            String stored = p.get(i == 0 ? "fjSrc" : "fjSrc" + i);
            if (stored != null) {
                int slash = stored.indexOf('/');
                sign.getJSONArray("files").add(attachment(stored.substring(slash + 1), root + FILES.substring(1) + stored,
                        uploads.get(stored).length));
            }
        }
        sign.put("draft", !send);
        sign.put("tjsj", LocalDateTime.now(ZoneId.of("GMT+08")).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
    }

    private JSONObject attachment(String name, String url, int size) {
        JSONObject file = new JSONObject(true);
        file.put("fjid", String.valueOf(nextId++));
        file.put("cllx", "1");
        file.put("fjymc", name);
        file.put("fjSrc", url);
        file.put("fjlx", name.substring(name.lastIndexOf('.') + 1));
        file.put("fjdx", String.valueOf(size));
        return file;
    }

    /** The user's list, newest first: sjx received, fjx sent, cgx drafts; filter wd/yd on sjx. */
    private List<JSONObject> listed(String xxdm, String zgh, String gnmk, String filter) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : signs) {
            JSONObject sign = (JSONObject) o;
            if (!sign.getString("xxdm").equals(xxdm)) {
                continue;
            }
            boolean draft = sign.getBooleanValue("draft");
            boolean mine = sign.getString("fsr").equals(zgh);
            boolean in;
            if ("sjx".equals(gnmk)) {
                boolean read = sign.getJSONArray("read").contains(zgh);
                in = !draft && sign.getJSONArray("jsr").contains(zgh) && !sign.getJSONArray("hidden").contains(zgh)
                        && !("wd".equals(filter) && read) && !("yd".equals(filter) && !read);
            } else if ("fjx".equals(gnmk)) {
                in = !draft && mine && !sign.getBooleanValue("senderDeleted");
            } else {
                in = draft && mine;
            }
            if (in) {
                list.add(sign);
            }
        }
        list.sort((a, b) -> {
            int byTime = b.getString("tjsj").compareTo(a.getString("tjsj"));
            return byTime != 0 ? byTime : Integer.compare(b.getIntValue("qdid"), a.getIntValue("qdid"));
        });
        return list;
    }

    /** Its sender or one of its receivers may open it. */
    private static boolean visible(JSONObject sign, String zgh) {
        return sign.getString("fsr").equals(zgh) || sign.getJSONArray("jsr").contains(zgh);
    }

    private JSONObject sign(String qdid) {
        return find(signs, "qdid", qdid);
    }

    private JSONObject employee(String xxdm, String zgh) {
        JSONObject school = find(state.getJSONArray("schools"), "xxdm", xxdm);
        return school == null ? null : find(school.getJSONArray("employees"), "zgh", zgh);
    }

    private String names(String xxdm, JSONArray zghs) {
        List<String> names = new ArrayList<>();
        for (Object zgh : zghs) {
            names.add(employee(xxdm, (String) zgh).getString("xm"));
        }
        return String.join("、", names);
    }

    // ---- HTTP: multipart uploads and the uploaded files ----

    /** Query and form parameters, plus a multipart body's fields; each file is kept and named by "<fjid>/<name>". */
    private void serve(HttpExchange exchange, SchoolServer.Handler handler) throws IOException {
        String body;
        try {
            Map<String, String> params = SchoolServer.params(exchange);
            for (Multipart.Part part : Multipart.parts(exchange)) {
                if (part.fileName == null) {
                    params.putIfAbsent(part.name, part.text());
                } else {
                    String stored = (nextId++) + "/" + part.fileName;
                    uploads.put(stored, part.content);
                    params.put(part.name, stored);
                }
            }
            body = JSON.toJSONString(handler.handle(params));
        } catch (Exception e) {
            e.printStackTrace();
            body = JSON.toJSONString(fail("Server error: " + e));
        }
        send(exchange, 200, "application/json;charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException {
        String name = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring(FILES.length()), "UTF-8");
        byte[] bytes = uploads.get(name);
        if (bytes == null) {
            send(exchange, 404, "text/plain;charset=UTF-8", ("Not found: " + name).getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/octet-stream", bytes);
        }
    }

}
