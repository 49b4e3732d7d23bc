package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The back end of {@code com.jalvonex.yaya.model.ApiService} (Retrofit): endpoints named by their
 * {@code api/...} path as the interface declares them (the part of the URL path from "api/" on,
 * whatever base URL comes before), parameters in the query or form, answered as JSON
 * {@code {code, msg, data}}: code 0 is success, other codes are those of
 * {@code com.jalvonex.yaya.http.ErrorCode} (1001 login again, 1102 wrong password, ...). A signed-in
 * request carries the token that login hands out ({@link #user}).
 */
public final class ApiServiceHandler extends Handler {
    ApiServiceHandler(Store store) {
        super(store);
        on("api/loginApp", this::login);
    }

    @Override
    protected boolean claims(Request request) {
        return request.path.contains("/api/");
    }

    @Override
    protected String endpoint(Request request) {
        return request.path.substring(request.path.indexOf("/api/") + 1).replaceAll("/+", "/");
    }

    /** The signed-in user: the one whose token the "token" header or parameter carries, or null. */
    Map<String, Object> user(Request request) {
        String token = request.header("token") != null ? request.header("token") : request.param("token");
        return token == null ? null : store.find("users", "token", token);
    }

    /**
     * Login by username or mobile and password; hands out a new token. The password arrives as the
     * app sends it, through {@link #password}.
     */
    private Response login(Request request) {
        Map<String, Object> user = signIn(request.param("username", ""), password(request.param("password", "")));
        return user == null ? fail(1102, "用户名或密码错误") : ok(account(user));
    }

    /** The password as stored, from the form the app sends it in. */
    static String password(String sent) {
        return sent;
    }

    /** A user record as the app sees it: without its password and session. */
    static Map<String, Object> account(Map<String, Object> user) {
        Map<String, Object> account = new LinkedHashMap<>(user);
        account.remove("password");
        account.remove("sessId");
        return account;
    }

    static Response ok(Object data) {
        return envelope(0, "success", data);
    }

    static Response fail(int code, String msg) {
        return envelope(code, msg, null);
    }

    private static Response envelope(int code, String msg, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("data", data);
        return Response.json(answer);
    }
}
