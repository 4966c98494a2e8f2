// Stand-in for the app's backend (see StubServer): one request as the routes see it. Parameters
// come from the query string and from the body (url-encoded form or multipart); a body value wins
// over a query value of the same name. A parameter sent as a bare name (the app's null values)
// reads as "". Files of a multipart body are kept by field name.
package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class Request {

    /** A file field of a multipart body. */
    public static class FilePart {
        public final String fileName;
        public final byte[] bytes;

        FilePart(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    public final String method;
    /** The path without host, e.g. "/public/index.php/api/doctor/list". */
    public final String path;
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final Map<String, FilePart> files = new LinkedHashMap<String, FilePart>();

    Request(String method, String path, String rawQuery, String contentType, byte[] body) {
        this.method = method;
        this.path = path;
        parseForm(rawQuery);
        if (contentType != null && body.length > 0) {
            String type = contentType.toLowerCase();
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.ISO_8859_1));
            } else if (type.startsWith("multipart/form-data")) {
                parseMultipart(contentType, body);
            }
        }
    }

    /** The parameter's value, "" when it was not sent. */
    public String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    /** Whether the parameter was sent with a non-empty value. */
    public boolean has(String name) {
        return !param(name).isEmpty();
    }

    public Map<String, String> params() {
        return params;
    }

    public FilePart file(String name) {
        return files.get(name);
    }

    private void parseForm(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(name), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void parseMultipart(String contentType, byte[] body) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.toLowerCase().startsWith("boundary=")) {
                boundary = part.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd >= 0 && headerEnd < next) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                int contentEnd = Math.max(headerEnd + 4, next - 2); // CRLF before the delimiter
                byte[] content = Arrays.copyOfRange(body, headerEnd + 4, contentEnd);
                String name = headerValue(headers, "name");
                String fileName = headerValue(headers, "filename");
                if (name != null) {
                    if (fileName != null) {
                        files.put(name, new FilePart(fileName, content));
                    } else {
                        params.put(name, new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next;
        }
    }

    /** The value of name="..." in a part's Content-Disposition header. */
    private static String headerValue(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) {
                continue;
            }
            for (String item : line.split(";")) {
                item = item.trim();
                if (item.startsWith(key + "=")) {
                    return item.substring(key.length() + 1).replace("\"", "");
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
