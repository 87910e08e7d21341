// Part of the stand-in school server: the files it serves under /szxy/files/<name> (attachment files
// and network pictures the app downloads by absolute URL). The seed's "files" list names them; the
// server makes their bytes at start: a picture ({name, width, height, color}) is a PNG of that size
// in that colour with a white band across the middle, any other file ({name, size}) is that many bytes
// of a fixed pattern. A "Range: bytes=a-b" request gets 206 and just those bytes. Bodies go out in
// 4 KB pieces 20 ms apart, as over a modest link, each request on its own thread.
package schoolserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class FilesHandlers {

    private static final String PATH = "/szxy/files/";
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final Map<String, byte[]> files = new HashMap<>();

    private FilesHandlers(JSONArray seed) throws IOException {
        if (seed != null) {
            for (Object o : seed) {
                JSONObject file = (JSONObject) o;
                files.put(file.getString("name"), file.containsKey("width") ? picture(file) : pattern(file.getIntValue("size")));
            }
        }
    }

    /** Serves the seed's files on the server's port, under /szxy/files/. */
    static void register(HttpServer http, JSONObject state) throws IOException {
        final FilesHandlers handlers = new FilesHandlers(state.getJSONArray("files"));
        http.createContext(PATH, exchange -> new Thread(() -> handlers.serve(exchange)).start());
    }

    private static byte[] picture(JSONObject file) throws IOException {
        int width = file.getIntValue("width");
        int height = file.getIntValue("height");
        int rgb = Color.decode(file.getString("color")).getRGB();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, Math.abs(y - height / 2) < height / 10 ? 0xFFFFFF : rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] pattern(int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (i * 31 + i / 251);
        }
        return bytes;
    }

    private void serve(HttpExchange exchange) {
        try {
            String name = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring(PATH.length()), "UTF-8");
            byte[] body = files.get(name);
            if (body == null) {
                byte[] message = ("Not found: " + name).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(404, message.length);
                exchange.getResponseBody().write(message);
                return;
            }
            int from = 0;
            int to = body.length - 1;
            int status = 200;
            String range = exchange.getRequestHeaders().getFirst("Range");
            Matcher m = range == null ? null : RANGE.matcher(range.trim());
            if (m != null && m.matches()) {
                from = Integer.parseInt(m.group(1));
                if (!m.group(2).isEmpty()) {
                    to = Math.min(to, Integer.parseInt(m.group(2)));
                }
                if (from > to) {
                    exchange.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
                    exchange.sendResponseHeaders(416, -1);
                    return;
                }
                status = 206;
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
            }
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "application/octet-stream");
            exchange.sendResponseHeaders(status, to - from + 1);
            OutputStream out = exchange.getResponseBody();
            for (int at = from; at <= to; at += 4096) {
                out.write(body, at, Math.min(4096, to - at + 1));
                out.flush();
                Thread.sleep(20);
            }
        } catch (IOException | InterruptedException e) {
            // the client went away (a size request, a paused download): nothing more to send
        } finally {
            exchange.close();
        }
    }
}
