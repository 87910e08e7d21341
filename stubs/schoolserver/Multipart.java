// Part of the stand-in for the school's server: reads a multipart/form-data request body into its
// parts, in order, for the handlers that take uploads.
package schoolserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

final class Multipart {

    /** One part: its field name, its file name (null for a text field) and its bytes. */
    static final class Part {
        final String name;
        final String fileName;
        final byte[] content;

        Part(String name, String fileName, byte[] content) {
            this.name = name;
            this.fileName = fileName;
            this.content = content;
        }

        String text() {
            return new String(content, StandardCharsets.UTF_8);
        }
    }

    private Multipart() {
    }

    /** The parts of the request's body, in order; none when the body is not multipart/form-data. */
    static List<Part> parts(HttpExchange exchange) throws IOException {
        List<Part> parts = new ArrayList<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0 || !type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            return parts;
        }
        String boundary = type.substring(at + "boundary=".length()).replace("\"", "");
        int end = boundary.indexOf(';');
        byte[] body = readAll(exchange.getRequestBody());
        byte[] delimiter = ("\r\n--" + (end < 0 ? boundary : boundary.substring(0, end))).getBytes(StandardCharsets.ISO_8859_1);
        // the body starts with the delimiter less its CRLF
        int next = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        while (next >= 0) {
            int start = next + delimiter.length - 2;
            if (start + 2 > body.length || body[start] == '-') {
                break; // the closing delimiter
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            next = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd);
            if (next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            String name = attribute(headers, "name");
            if (name != null) {
                parts.add(new Part(name, attribute(headers, "filename"), Arrays.copyOfRange(body, headersEnd + 4, next)));
            }
            next += 2;
        }
        return parts;
    }

    /** The value of name="…" in a part's Content-Disposition header, or null. */
    private static String attribute(String headers, String name) {
        int at = headers.indexOf(" " + name + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + name + "=\"");
        }
        return at < 0 ? null : headers.substring(at + name.length() + 3, headers.indexOf('"', at + name.length() + 3));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
