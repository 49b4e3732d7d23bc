package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * One answer of the back-end stand-in: a status, a content type and a body.
 */
public final class Response {
    final int status;
    final String type;
    final byte[] body;
    /** Set by {@link #bytes(String, byte[], String)}: the part of the body this answer holds, of how many bytes. */
    private String contentRange;
    /** Set by {@link #closing()}: the connection ends after this answer. */
    boolean close;

    private Response(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    /** A JSON answer: maps, lists, strings, numbers, booleans and null, written as JSON. */
    public static Response json(Object value) {
        return text(200, "application/json;charset=UTF-8", JSON.toJSONString(value, SerializerFeature.WriteMapNullValue));
    }

    public static Response xml(String text) {
        return text(200, "text/xml;charset=UTF-8", text);
    }

    public static Response text(int status, String type, String text) {
        return new Response(status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    public static Response bytes(String type, byte[] body) {
        return new Response(200, type, body);
    }

    /** A file, or the part of it a request's Range header ("bytes=from-" or "bytes=from-to") asks for, as a file server answers it. */
    public static Response bytes(String type, byte[] body, String range) {
        java.util.regex.Matcher asked = java.util.regex.Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range == null ? "" : range);
        if (!asked.matches() || Long.parseLong(asked.group(1)) >= body.length) {
            return bytes(type, body);
        }
        int from = Integer.parseInt(asked.group(1));
        int to = asked.group(2).isEmpty() ? body.length - 1 : (int) Math.min(body.length - 1, Long.parseLong(asked.group(2)));
        Response part = new Response(206, type, java.util.Arrays.copyOfRange(body, from, to + 1));
        part.contentRange = "bytes " + from + "-" + to + "/" + body.length;
        return part;
    }

    /** This answer, after which the stand-in ends the connection (for a client that reads the answer until then). */
    public Response closing() {
        close = true;
        return this;
    }

    static Response notFound(Request request) {
        return text(404, "text/plain;charset=UTF-8", "no such endpoint in the back-end stand-in: " + request);
    }

    void write(OutputStream out) throws IOException {
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : status == 206 ? " Partial Content" : status == 404 ? " Not Found" : " Error") + "\r\n"
                + "Content-Type: " + type + "\r\n" + (contentRange == null ? "" : "Content-Range: " + contentRange + "\r\n")
                + "Content-Length: " + body.length + "\r\n" + (close ? "Connection: close\r\n" : "") + "\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }
}
