package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The back end of the {@code jx.doctor.network} request builders (through lib.network and
 * lib.app.api.ApiClient): requests under the path {@code /jx/} on any host (the builders' base
 * URL ends in {@code /jx/}), endpoints named by the rest of the path (e.g. "user/login"),
 * answered as JSON {@code {code, data}}: code 0 success, 100 login expired; a failure's message
 * goes under the key ApiClient reads it from (""). A signed-in request carries the token that
 * login hands out ({@link #user}).
 */
public final class JxHandler extends Handler {
    /** The key under which lib.app.api.ApiClient reads a message (ResponseKeys.DEFAULT_MESSAGE). */
    static final String MESSAGE = "";
    static final int LOGIN_EXPIRED = 100;

    JxHandler(Store store) {
        super(store);
        on("user/login", this::login);
        on("ad", this::ad);
        on("config/gl", this::glConfig);
        on("profile/sections", r -> ok(store.all("jx_sections")));
        on("profile/titles", r -> ok(store.all("jx_titles")));
        on("user/modify", this::modify);
    }

    @Override
    protected boolean claims(Request request) {
        return request.path.startsWith("/jx/");
    }

    @Override
    protected String endpoint(Request request) {
        return request.path.substring("/jx/".length());
    }

    /** The signed-in user: the one whose token the "token" parameter or header carries, or null. */
    Map<String, Object> user(Request request) {
        String token = request.param("token", request.header("token"));
        return token == null ? null : store.find("users", "token", token);
    }

    /** Login by username or mobile and password; hands out a new token with the profile. */
    private Response login(Request request) {
        Map<String, Object> user = signIn(request.param("username", ""), request.param("password", ""));
        return user == null ? fail(1102, "用户名或密码错误") : ok(ApiServiceHandler.account(user));
    }

    /** The start-up ad: the first active one, or none. */
    private Response ad(Request request) {
        Map<String, Object> ad = store.find("jx_ads", "active", true);
        if (ad != null) {
            ad.remove("active");
        }
        return ok(ad);
    }

    /** The hospital levels with their version, when it is newer than the app's; else no data. */
    private Response glConfig(Request request) {
        int version = Integer.parseInt(String.valueOf(store.find("jx_config", "id", 1).get("glVersion")));
        if (request.intParam("version", -1) >= version) {
            return ok(null);
        }
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("version", version);
        config.put("propList", store.all("hospital_levels"));
        return ok(config);
    }

    /** The profile fields a user may change, each sent as a parameter of its name. */
    private static final String[] PROFILE_FIELDS = {"linkman", "hospital", "title", "category", "name", "department",
            "major", "cmeId", "licence", "province", "city", "zone"};

    /** Changes the signed-in user's profile fields that the request sends; answers the profile. */
    private Response modify(Request request) {
        Map<String, Object> user = user(request);
        if (user == null) {
            return fail(LOGIN_EXPIRED, "请重新登录");
        }
        Map<String, Object> changes = new LinkedHashMap<>();
        for (String field : PROFILE_FIELDS) {
            if (request.param(field) != null) {
                changes.put(field, request.param(field));
            }
        }
        return ok(ApiServiceHandler.account(store.update("users", user.get("id"), changes)));
    }

    static Response ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 0);
        answer.put("data", data);
        return Response.json(answer);
    }

    static Response fail(int code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put(MESSAGE, message);
        return Response.json(answer);
    }
}
