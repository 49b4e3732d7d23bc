package backend;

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
 * One HTTP request as the back-end stand-in received it: the target host and path (the code's
 * hosts and paths as sent), the {@code ;jsessionid=} path parameter, the query and form
 * parameters, the headers and the body.
 */
public final class Request {
    public final String method;
    public final String scheme;
    public final String host;
    public final int port;
    /** The path without its {@code ;jsessionid=...} parameter, e.g. {@code /UseMed!LoginMD5}. */
    public final String path;
    /** The {@code ;jsessionid=} value of the path, or null. */
    public final String session;
    public final byte[] body;
    private final Map<String, String> headers;
    private final Map<String, List<String>> params = new LinkedHashMap<>();

    private Request(String method, String scheme, String host, int port, String path, String session,
            Map<String, String> headers, byte[] body, String query) {
        this.method = method;
        this.scheme = scheme;
        this.host = host;
        this.port = port;
        this.path = path;
        this.session = session;
        this.headers = headers;
        this.body = body;
        addParams(query);
        String type = header("content-type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
            addParams(bodyText());
        }
    }

    /** The first value of a query or form parameter, or null. */
    public String param(String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public String param(String name, String fallback) {
        String value = param(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name, "").trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A header by its name in any case, or null. */
    public String header(String name) {
        return headers.get(name.toLowerCase(Locale.ROOT));
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return method + " " + scheme + "://" + host + (port > 0 ? ":" + port : "") + path;
    }

    private void addParams(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    /**
     * Reads the next request from the stream, or returns null at its end. A proxy request names
     * its target in full ({@code GET http://host:port/path}); a request inside a tunnel or sent
     * straight to the stand-in names only the path, and its host comes from the tunnel or the
     * Host header.
     */
    static Request read(InputStream in, String scheme, String tunnelHost, int tunnelPort) throws IOException {
        String line = readLine(in);
        while (line != null && line.isEmpty()) {
            line = readLine(in);
        }
        if (line == null) {
            return null;
        }
        String[] parts = line.split(" ");
        if (parts.length < 2) {
            throw new IOException("bad request line: " + line);
        }
        Map<String, String> headers = new LinkedHashMap<>();
        for (String header = readLine(in); header != null && !header.isEmpty(); header = readLine(in)) {
            int colon = header.indexOf(':');
            if (colon > 0) {
                headers.put(header.substring(0, colon).trim().toLowerCase(Locale.ROOT), header.substring(colon + 1).trim());
            }
        }
        String target = parts[1];
        String host = tunnelHost;
        int port = tunnelPort;
        if (parts[0].equals("CONNECT")) {
            int colon = target.lastIndexOf(':');
            return new Request("CONNECT", scheme, target.substring(0, colon),
                    Integer.parseInt(target.substring(colon + 1)), "", null, headers, new byte[0], null);
        }
        int schemeEnd = target.indexOf("://");
        if (schemeEnd > 0) {
            scheme = target.substring(0, schemeEnd);
            int pathStart = target.indexOf('/', schemeEnd + 3);
            String authority = pathStart < 0 ? target.substring(schemeEnd + 3) : target.substring(schemeEnd + 3, pathStart);
            target = pathStart < 0 ? "/" : target.substring(pathStart);
            int colon = authority.lastIndexOf(':');
            host = colon < 0 ? authority : authority.substring(0, colon);
            port = colon < 0 ? -1 : Integer.parseInt(authority.substring(colon + 1));
        } else if (host == null) {
            String authority = headers.getOrDefault("host", "");
            int colon = authority.lastIndexOf(':');
            host = colon < 0 ? authority : authority.substring(0, colon);
        }
        int question = target.indexOf('?');
        String path = question < 0 ? target : target.substring(0, question);
        String query = question < 0 ? null : target.substring(question + 1);
        String session = null;
        int semicolon = path.indexOf(";jsessionid=");
        if (semicolon >= 0) {
            session = path.substring(semicolon + ";jsessionid=".length());
            path = path.substring(0, semicolon);
        }
        return new Request(parts[0], scheme, host, port, path, session, headers, readBody(in, headers), query);
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int size = chunkSize(in); size > 0; size = chunkSize(in)) {
                out.write(in.readNBytes(size));
                readLine(in);
            }
            for (String trailer = readLine(in); trailer != null && !trailer.isEmpty(); trailer = readLine(in)) {
                // trailers are not used
            }
            return out.toByteArray();
        }
        String length = headers.get("content-length");
        return length == null ? new byte[0] : in.readNBytes(Integer.parseInt(length.trim()));
    }

    private static int chunkSize(InputStream in) throws IOException {
        String line = readLine(in);
        if (line == null) {
            return 0;
        }
        int semicolon = line.indexOf(';');
        return Integer.parseInt((semicolon < 0 ? line : line.substring(0, semicolon)).trim(), 16);
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return c == -1 && line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
    }
}
