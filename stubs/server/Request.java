package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in for the app's API server, which cannot be reached here. One request as the
 * handlers see it: the form fields (query string, then an application/x-www-form-urlencoded or
 * multipart/form-data body, all UTF-8), the uploaded files and the app's X-Id-Device header.
 */
public final class Request {
    /** One file part of a multipart body. */
    public static final class Upload {
        public final String field, fileName, contentType;
        public final byte[] bytes;

        Upload(String field, String fileName, String contentType, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final String path;
    public final String deviceId;
    /** scheme://host:port the client used, so image links point back at this server. */
    public final String origin;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final List<Upload> uploads = new ArrayList<>();

    Request(HttpExchange exchange, String fallbackOrigin) throws IOException {
        path = exchange.getRequestURI().getPath();
        String device = exchange.getRequestHeaders().getFirst("X-Id-Device");
        deviceId = device == null ? "" : device.trim();
        String host = exchange.getRequestHeaders().getFirst("Host");
        origin = host == null || host.isEmpty() ? fallbackOrigin : "http://" + host;

        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) parseForm(query);

        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String lowerType = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (lowerType.startsWith("multipart/form-data")) {
            parseMultipart(body, boundaryOf(type));
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** The trimmed field, or "" when it was not sent. */
    public String get(String name) {
        String value = params.get(name);
        return value == null ? "" : value.trim();
    }

    public boolean has(String name) {
        return params.containsKey(name);
    }

    private void parseForm(String form) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static String boundaryOf(String contentType) {
        for (String piece : contentType.split(";")) {
            String p = piece.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String b = p.substring("boundary=".length());
                if (b.startsWith("\"") && b.endsWith("\"") && b.length() >= 2) b = b.substring(1, b.length() - 1);
                return b;
            }
        }
        return "";
    }

    /**
     * Splits the body on "--boundary"; each part has its headers up to an empty line, then its
     * bytes up to the CRLF before the next delimiter. Parts with a filename become uploads, the
     * others plain fields.
     */
    private void parseMultipart(byte[] body, String boundary) {
        if (boundary.isEmpty()) return;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            // "--boundary--" closes the body.
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') break;
            partStart = skipLineEnd(body, partStart);
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            int dataStart;
            if (headerEnd >= 0 && headerEnd < next) {
                dataStart = headerEnd + 4;
            } else {
                // A blank line of bare LFs also ends the headers here, though multipart/form-data
                // separates lines with CRLF.
                headerEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
                if (headerEnd < 0 || headerEnd >= next) { start = next; continue; }
                dataStart = headerEnd + 2;
            }
            int dataEnd = next;
            // A lone LF before the delimiter is trimmed too, so bodies with bare LF line ends
            // still give their exact bytes.
            if (dataEnd - 1 >= dataStart && body[dataEnd - 1] == '\n') dataEnd--;
            if (dataEnd - 1 >= dataStart && body[dataEnd - 1] == '\r') dataEnd--;

            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            String name = null, fileName = null, partType = "application/octet-stream";
            for (String line : headers.split("\r?\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    name = headerParam(line, "name");
                    fileName = headerParam(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    partType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            byte[] data = new byte[dataEnd - dataStart];
            System.arraycopy(body, dataStart, data, 0, data.length);
            if (fileName != null) {
                uploads.add(new Upload(name == null ? "" : name, fileName, partType, data));
            } else if (name != null) {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String headerParam(String header, String param) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq < 0 || !p.substring(0, eq).trim().equalsIgnoreCase(param)) continue;
            String value = p.substring(eq + 1).trim();
            if (value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2) value = value.substring(1, value.length() - 1);
            return value;
        }
        return null;
    }

    private static int skipLineEnd(byte[] body, int i) {
        if (i < body.length && body[i] == '\r') i++;
        if (i < body.length && body[i] == '\n') i++;
        return i;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
