package backend;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The older version's back end: Struts-style {@code Action!method} endpoints on any host
 * ({@code http://<host>:8999/UseMed!LoginMD5;jsessionid=<sessId>?...}), answered as XML (the
 * callers cut the values out between tag names) or as JSON {@code {status, content}}; status "0" is
 * success and "-1" failure. The session is the {@code ;jsessionid=} path parameter that login
 * hands out ({@link #user}). Endpoints are named "Action!method".
 */
public final class ActionHandler extends Handler {
    /** What the callers show when the session is missing or unknown. */
    static final String NOT_LOGGED_IN = "没有登录，请先登录";

    ActionHandler(Store store) {
        super(store);
        on("UseMed!LoginMD5", this::login);
        on("adv!getAppAdvert", this::advert);
    }

    @Override
    protected boolean claims(Request request) {
        return endpoint(request).matches("\\w+!\\w+");
    }

    @Override
    protected String endpoint(Request request) {
        return request.path.substring(request.path.lastIndexOf('/') + 1);
    }

    /** The signed-in user of the request's session, or null. */
    Map<String, Object> user(Request request) {
        return request.session == null ? null : store.find("users", "sessId", request.session);
    }

    /** Login with the username and the MD5 hex of the password; opens a session. */
    private Response login(Request request) {
        Map<String, Object> user = store.find("users", "username", request.param("username"));
        if (user == null || !md5Hex(String.valueOf(user.get("password"))).equalsIgnoreCase(request.param("password", ""))) {
            return xml("status", "-1", "content", "用户名或密码错误");
        }
        String session = UUID.randomUUID().toString().replace("-", "");
        store.update("users", user.get("id"), Map.of("sessId", session));
        return xml("status", "0", "content", "登录成功", "sessId", session, "userId", user.get("id"),
                "taocan", user.get("taocan"), "sign", user.get("sign"), "Name", user.get("name"));
    }

    /** The page of the current start-up advert. */
    private Response advert(Request request) {
        Map<String, Object> advert = store.find("adverts", "active", true);
        return advert == null ? status("-1", "") : status("0", advert.get("url"));
    }

    /** A JSON {status, content} answer. */
    static Response status(String status, Object content) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("content", content);
        return Response.json(answer);
    }

    /** An XML answer of name/value pairs under one root, e.g. xml("status", "0", "content", "ok"). */
    static Response xml(Object... pairs) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>");
        for (int i = 0; i < pairs.length; i += 2) {
            xml.append('<').append(pairs[i]).append('>').append(escape(pairs[i + 1])).append("</").append(pairs[i]).append('>');
        }
        return Response.xml(xml.append("</result>").toString());
    }

    static String escape(Object value) {
        return value == null ? "" : String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
