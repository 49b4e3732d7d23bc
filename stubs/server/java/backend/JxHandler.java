package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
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
        on("meet/video/intro", this::videoIntro);
        on("meet/video/category", r -> ok(videoDetails(r, r.param("preId", ""))));
        on("meet/study/submit", this::submitStudy);
        on("shop/goods", r -> ok(page(r, store.all("jx_goods"))));
        on("shop/good", r -> store.find("jx_goods", "id", r.param("id", "")) == null ? fail(404, "没有该商品")
                : ok(store.find("jx_goods", "id", r.param("id", ""))));
        on("shop/exchange", this::exchange);
        on("shop/orders", r -> signedIn(r, user -> page(r, newestFirst(store.findAll("jx_orders", "userId", user.get("id"))))));
        on("epn/details", r -> signedIn(r, user -> newestFirst(store.findAll("jx_epn", "userId", user.get("id")))));
    }

    /** Answers with what the signed-in user's data gives, or "login expired". */
    private Response signedIn(Request request, java.util.function.Function<Map<String, Object>, Object> data) {
        Map<String, Object> user = user(request);
        return user == null ? fail(LOGIN_EXPIRED, "请重新登录") : ok(data.apply(user));
    }

    /** The part of a list that the offset and limit parameters ask for. */
    static List<Map<String, Object>> page(Request request, List<Map<String, Object>> all) {
        int offset = Math.max(0, request.intParam("offset", 0));
        int limit = request.intParam("limit", all.size());
        return all.subList(Math.min(offset, all.size()), Math.min(all.size(), offset + Math.max(0, limit)));
    }

    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> list) {
        java.util.Collections.reverse(list);
        return list;
    }

    /** Buys a good with the user's points: an order, a points record and the new balance. */
    private Response exchange(Request request) {
        Map<String, Object> user = user(request);
        if (user == null) {
            return fail(LOGIN_EXPIRED, "请重新登录");
        }
        Map<String, Object> good = store.find("jx_goods", "id", request.param("goodId", ""));
        if (good == null) {
            return fail(404, "没有该商品");
        }
        int price = Integer.parseInt(String.valueOf(good.get("epn")));
        int credits = Integer.parseInt(String.valueOf(user.get("credits")));
        if (credits < price) {
            return fail(1201, "象数不足");
        }
        store.update("users", user.get("id"), Map.of("credits", credits - price));
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("userId", user.get("id"));
        order.put("orderNo", "EPC" + System.currentTimeMillis());
        order.put("goodName", good.get("name"));
        order.put("num", 1);
        order.put("epn", price);
        order.put("receiver", request.param("receiver", ""));
        order.put("mobile", request.param("mobile", ""));
        order.put("address", request.param("address", ""));
        order.put("status", 0);
        order.put("createTime", now);
        order = store.insert("jx_orders", order);
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("userId", user.get("id"));
        record.put("description", "兑换 " + good.get("name"));
        record.put("epn", price);
        record.put("type", 0);
        record.put("createTime", now);
        store.insert("jx_epn", record);
        return ok(order);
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
        List<Map<String, Object>> levels = store.all("hospitalLevels");
        int version = 0;
        for (Map<String, Object> level : levels) {
            version = Math.max(version, Integer.parseInt(String.valueOf(level.get("version"))));
        }
        if (request.intParam("version", -1) >= version) {
            return ok(null);
        }
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("version", version);
        config.put("propList", levels);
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

    /** The video course of a meeting module with its top-level rows. */
    private Response videoIntro(Request request) {
        Map<String, Object> course = null;
        for (Map<String, Object> c : store.findAll("jx_video_courses", "meetId", request.param("meetId", ""))) {
            if (String.valueOf(c.get("moduleId")).equals(request.param("moduleId", ""))) {
                course = c;
            }
        }
        if (course == null) {
            return fail(404, "没有视频课程");
        }
        course.put("details", videoDetails(request, "0"));
        Map<String, Object> intro = new LinkedHashMap<>();
        intro.put("id", course.get("id"));
        intro.put("meetId", course.get("meetId"));
        intro.put("moduleId", course.get("moduleId"));
        intro.put("course", course);
        return ok(intro);
    }

    /** The rows (categories and videos) under a parent, each with the time the user studied it. */
    private List<Map<String, Object>> videoDetails(Request request, String preId) {
        Map<String, Object> user = user(request);
        List<Map<String, Object>> details = store.findAll("jx_video_details", "preId", preId);
        for (Map<String, Object> detail : details) {
            long used = 0;
            for (Map<String, Object> study : store.findAll("jx_study", "detailId", detail.get("id"))) {
                if (user != null && String.valueOf(user.get("id")).equals(String.valueOf(study.get("userId")))) {
                    used += Long.parseLong(String.valueOf(study.get("usedtime")));
                }
            }
            detail.put("userdtime", used);
        }
        return details;
    }

    /** Keeps the seconds the user studied each page (times: [{detailId, usedtime, finished}]). */
    private Response submitStudy(Request request) {
        Map<String, Object> user = user(request);
        if (user == null) {
            return fail(LOGIN_EXPIRED, "请重新登录");
        }
        JSONArray times = JSON.parseArray(request.param("times", "[]"));
        for (int i = 0; i < times.size(); i++) {
            JSONObject time = times.getJSONObject(i);
            Map<String, Object> study = new LinkedHashMap<>();
            study.put("userId", user.get("id"));
            study.put("meetId", request.param("meetId"));
            study.put("moduleId", request.param("moduleId"));
            study.put("courseId", request.param("courseId"));
            study.put("detailId", time.get("detailId"));
            study.put("usedtime", time.getLongValue("usedtime"));
            study.put("finished", time.getBooleanValue("finished"));
            store.insert("jx_study", study);
        }
        return ok(null);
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
