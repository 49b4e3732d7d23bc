package backend;

import com.alibaba.fastjson.JSON;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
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
        moduleEndpoints();
        coreEndpoints();
    }

    @Override
    protected boolean claims(Request request) {
        return request.path.contains("/api/") || request.path.contains("/activity/fleeting/") || FILE_HOST.equals(request.host)
                || AVATAR_HOST.equals(request.host) || linkedPage(request) != null;
    }

    @Override
    protected String endpoint(Request request) {
        if (FILE_HOST.equals(request.host) || AVATAR_HOST.equals(request.host)) {
            return request.host;
        }
        if (!request.path.contains("/api/") && !request.path.contains("/activity/fleeting/")) {
            return "page";
        }
        int at = request.path.contains("/api/") ? request.path.indexOf("/api/") : request.path.indexOf("/activity/fleeting/");
        return request.path.substring(at + 1).replaceAll("/+", "/");
    }

    /** The signed-in user: the one whose token the "token" header or parameter carries, or null. */
    Map<String, Object> user(Request request) {
        String token = request.header("token") != null ? request.header("token") : request.param("token");
        return token == null ? null : store.find("users", "token", token);
    }

    /**
     * Login by mobile or e-mail and password; hands out a new token. The password arrives as the app sends it,
     * through {@link #password}; one changed in the app is stored as the MD5 the app sent.
     */
    private Response login(Request request) {
        String sent = password(request.param("password", ""));
        Map<String, Object> known = accountOf(request.param("username", ""));
        // that account itself: another may have been made with this number as its login name, before a rebinding
        Map<String, Object> user = known == null || sent == null || !ActionHandler.isPassword(known, sent) ? null
                : store.update("users", known.get("id"), Map.of("token", java.util.UUID.randomUUID().toString()));
        if (user == null) {
            return known == null ? fail(1104, "该账号不存在") : fail(1102, "密码错误");
        }
        String openid = request.param("openid", "");
        // a login that carries a WeChat openid links it to the account (account binding), with the WeChat user's name as 设置 binds it
        Map<String, Object> wx = store.find("wxUsers", "openid", openid);
        return ok(yaya(openid.isEmpty() ? user : store.update("users", user.get("id"), Map.of("openid", openid,
                "wxNickname", wx == null ? "" : wx.get("nickname")))));
    }

    /**
     * The password as stored, from the form the app sends it in: EasyAES (AES/CBC/PKCS5Padding
     * with the app's key, Base64); null when it does not decrypt.
     */
    static String password(String sent) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("YaYaDoctorAppKey".getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec("YaYaDoctorAppIv0".getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(sent)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** A user as ApiService's clients read it: username is the bound e-mail, name the specialty (category + name). */
    static Map<String, Object> yaya(Map<String, Object> user) {
        Map<String, Object> account = account(user);
        account.put("username", user.get("email") == null ? "" : user.get("email"));
        account.put("name", user.get("specialty"));
        return account;
    }

    /**
     * A user record as the app sees it: without its password and session, with the profile's completeness (integrity,
     * 10 for each of the profile screen's ten rows that is filled).
     */
    static Map<String, Object> account(Map<String, Object> user) {
        Map<String, Object> account = new LinkedHashMap<>(user);
        account.remove("password");
        account.remove("sessId");
        int filled = 0;
        for (String row : new String[] {"headimg", "linkman", "hospital", "department", "category", "province", "cmeId", "licence", "title", "major"}) {
            filled += user.get(row) == null || String.valueOf(user.get(row)).isEmpty() ? 0 : 1;
        }
        account.put("integrity", filled * 10);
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

    // ---- com.jalvonex.yaya.module screens (yaya-modules part) ----

    /** The endpoints of the module screens: account, meetings, data library, exams, notices. */
    private void moduleEndpoints() {
        on("api/check_wx_bind", this::checkWxBind);
        on("api/register/get_captcha", this::getCaptcha);
        on("api/register/get_emailCode", this::getEmailCode);
        on("api/checkUsername", this::checkUsername);
        on("api/retrieve/password", this::retrievePassword);
        on("api/user/set_bind_mobile", this::bindMobile);
        on("api/register/check/mobile", this::checkMobile);
        on("api/register/create", this::createAccount);
        on("api/register/perfect", this::perfectAccount);
        on("api/register/scan_register", this::scanRegister);
        on("api/register/properties", this::properties);
        on("api/meet/info", this::meetInfo);
        on("api/publicAccount/subscribe", this::subscribe);
        on("api/meet/setting/reminder", this::reminder);
        on("api/meet/pageMaterial", this::pageMaterial);
        on("api/meet/report", this::report);
        on("api/meet/exit", this::exitMeet);
        on("api/meet/toppt", this::toppt);
        on("api/meet/tosign", r -> toModule(r, "signs"));
        on("api/meet/tosurvey", r -> toModule(r, "surveys"));
        on("api/meet/toexam", r -> toModule(r, "examHistories"));
        on("api/meet/sign", this::sign);
        on("api/meet/ppt/record", this::pptRecord);
        on("api/meet/live/info", this::liveInfo);
        on("api/meet/tovideo", this::videoList);
        on("api/meet/video/record", this::videoRecord);
        on("api/meet/pay", this::paidMeetings);
        on("api/meet/search", this::searchMeet);
        on("api/meet/folder/leaf", this::folderLeaf);
        on("api/my_favorite", this::myFavorite);
        on("api/set_favorite_status", this::setFavorite);
        on("api/data/data_detail", this::dataDetail);
        on("api/data/data_category", this::dataCategory);
        on("api/data/data_search", this::dataSearch);
        on("api/rare/disease/list", r -> ok(page(store.all("rareDiseases"), r)));
        on("api/publicAccount/search", this::searchUnit);
        on("api/publicAccount/recommend", this::recommendUnits);
        on("api/publicAccount/unitInfo", this::unitInfo);
        on("api/publicAccount/materialList", r -> ok(page(store.findAll("unitMaterials", "unitId", r.param("id")), r)));
        on("api/publicAccount/mySubscribe", this::mySubscribe);
        on("api/exam/user/info", this::examineeInfo);
        on("api/exam/user/commit", this::commitExaminee);
        on("api/exam/info", this::examInfo);
        on("api/exam/start", this::startExam);
        on("api/exam/submit/anwers", this::submitExam);
        on("api/exam/error/ques", this::wrongQuestions);
        on("api/meet/message/history", this::comments);
        on("api/meet/message/add", this::addComment);
        on("api/meet/message/like", this::likeComment);
        on("api/meet/message/notifyList", r -> messages(r, "notify"));
        on("api/meet/message/noticeList", r -> messages(r, "notice"));
        on("api/meet/message/updateIsRead", this::readMessage);
        on("api/advert/new", r -> ok(last(store.all("yayaAds"))));
        on("api/version/force", r -> ok(last(store.all("updates"))));
    }

    /** The signed-in user, or an answer asking to log in again. */
    private Map<String, Object> me(Request request) {
        return user(request);
    }

    private static Response relogin() {
        return fail(1001, "请重新登录");
    }

    private static Object last(List<Map<String, Object>> rows) {
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    /** One page (pageNum from 1, pageSize, both optional) of the rows. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, Request request) {
        int size = request.intParam("pageSize", rows.size());
        int from = (Math.max(request.intParam("pageNum", 1), 1) - 1) * Math.max(size, 1);
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private static List<Map<String, Object>> pick(List<Map<String, Object>> rows, String... fields) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            Map<String, Object> one = new LinkedHashMap<>();
            for (String field : fields) {
                one.put(field, row.get(field));
            }
            out.add(one);
        }
        return out;
    }

    private static boolean truth(Object value) {
        return value != null && Boolean.parseBoolean(String.valueOf(value));
    }

    private static int number(Object value) {
        return value == null ? 0 : (int) Double.parseDouble(String.valueOf(value));
    }

    private Map<String, Object> mine(String table, Map<String, Object> user, String field, Object value) {
        for (Map<String, Object> row : store.findAll(table, "userId", user.get("id"))) {
            if (String.valueOf(row.get(field)).equals(String.valueOf(value))) {
                return row;
            }
        }
        return null;
    }

    // -- account: captcha codes, password reset, phone binding, registration, WeChat --

    /** Keeps a new 6-digit code for the account (a phone number or an e-mail address). */
    private void newCode(String account, String type) {
        Map<String, Object> old = store.find("captchas", "account", account);
        if (old != null) {
            store.delete("captchas", old.get("id"));
        }
        String code = String.format("%06d", new java.util.Random().nextInt(1000000));
        store.insert("captchas", Map.of("account", account, "code", code, "type", type));
    }

    /** Whether the code is the one last sent to the account; a right code is used up. */
    private boolean useCode(String account, String code) {
        Map<String, Object> kept = store.find("captchas", "account", account);
        if (kept == null || !String.valueOf(kept.get("code")).equals(code)) {
            return false;
        }
        store.delete("captchas", kept.get("id"));
        return true;
    }

    /**
     * The account of a phone number or an e-mail (手机号/邮箱, as the screens ask); not of the older version's login
     * name, which registration makes the phone and which stays when the phone is bound anew.
     */
    private Map<String, Object> accountOf(String name) {
        Map<String, Object> user = store.find("users", "mobile", name);
        return user == null ? store.find("users", "email", name) : user;
    }

    /** Type "0" is a code for registering (the phone must be new), "1" for an existing account. */
    private Response getCaptcha(Request request) {
        String mobile = request.param("mobile", "");
        if (!mobile.matches("1\\d{10}")) {
            return fail(1101, "手机号格式不正确");
        }
        boolean known = store.find("users", "mobile", mobile) != null;
        if ("0".equals(request.param("type")) && known) {
            return fail(1103, "该手机号已经注册");
        }
        newCode(mobile, request.param("type", "1"));
        return ok(null);
    }

    private Response getEmailCode(Request request) {
        String email = request.param("username", "");
        if (store.find("users", "email", email) == null) {
            return fail(1104, "该邮箱未绑定账号");
        }
        newCode(email, "1");
        return ok(null);
    }

    private Response checkUsername(Request request) {
        return accountOf(request.param("username", "")) == null ? fail(1104, "该账号不存在") : ok(null);
    }

    private Response retrievePassword(Request request) {
        String name = request.param("username", "");
        Map<String, Object> user = accountOf(name);
        if (user == null) {
            return fail(1104, "该账号不存在");
        }
        if (!useCode(name, request.param("code", ""))) {
            return fail(1105, "验证码错误");
        }
        store.update("users", user.get("id"), Map.of("password", password(request.param("password", ""))));
        return ok(null);
    }

    private Response bindMobile(Request request) {
        Map<String, Object> user = me(request);
        if (user == null) {
            return relogin();
        }
        String mobile = request.param("mobile", "");
        Map<String, Object> owner = store.find("users", "mobile", mobile);
        if (owner != null && !String.valueOf(owner.get("id")).equals(String.valueOf(user.get("id")))) {
            return fail(1103, "该手机号已绑定其他账号");
        }
        if (!useCode(mobile, request.param("captcha", ""))) {
            return fail(1105, "验证码错误");
        }
        store.update("users", user.get("id"), Map.of("mobile", mobile));
        return ok(null);
    }

    private Response checkMobile(Request request) {
        return store.find("users", "mobile", request.param("mobile", "")) != null ? fail(1103, "该手机号已经注册") : ok(null);
    }

    /**
     * Creates the account with its phone and password, on the basic plan (taocan 普通, which the older version's login hands
     * on); its profile follows with the receipt.
     */
    private Response createAccount(Request request) {
        String mobile = request.param("mobile", "");
        if (store.find("users", "mobile", mobile) != null) {
            return fail(1103, "该手机号已经注册");
        }
        if (!useCode(mobile, request.param("captcha", ""))) {
            return fail(1105, "验证码错误");
        }
        String receipt = java.util.UUID.randomUUID().toString();
        store.insert("users", new LinkedHashMap<>(Map.of("username", mobile, "mobile", mobile,
                "password", password(request.param("password", "")), "receipt", receipt, "credits", 0, "taocan", "普通")));
        return ok(Map.of("receipt", receipt));
    }

    /** The profile of a new account; it takes one of the unit's free places. */
    private Response perfectAccount(Request request) {
        Map<String, Object> user = store.find("users", "receipt", request.param("receipt", "-"));
        if (user == null) {
            return fail(1106, "注册信息已失效");
        }
        Map<String, Object> unit = store.find("units", "id", request.param("masterId"));
        if (unit != null) {
            if (number(unit.get("places")) <= 0) {
                return fail(1107, "该单位号满员，请联系单位号相关负责人");
            }
            store.update("units", unit.get("id"), Map.of("places", number(unit.get("places")) - 1));
        }
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("receipt", null);
        profile.put("masterId", request.param("masterId"));
        for (String[] field : new String[][] {{"linkman", "linkman"}, {"linkman", "name"}, {"linkman", "nickname"},
                {"province", "province"}, {"city", "city"}, {"zone", "zone"}, {"unitName", "hospital"},
                {"title", "title"}, {"subUnitName", "department"}}) {
            profile.put(field[1], request.param(field[0]));
        }
        String[] specialty = request.param("specialtyName", "").split(" ", 2);
        profile.put("category", specialty[0]);
        profile.put("specialty", specialty.length > 1 ? specialty[1] : "");
        if (request.param("hospitalLevel") != null) {
            profile.put("systemProperties", store.find("hospitalLevels", "id", request.param("hospitalLevel")));
        }
        store.update("users", user.get("id"), profile);
        return ok(null);
    }

    /**
     * The unit of a register code (the unit's own code, or its code of the unit alone, which has no qrCodeId: the
     * profile then sends none either): its id and name while it has free places, else empty lists. A code of no unit,
     * or with a qrCodeId not its unit's (another unit's, one given up), is refused.
     */
    private Response scanRegister(Request request) {
        Map<String, Object> unit = store.find("units", "id", request.param("masterId"));
        if (unit == null || !request.param("qrCodeId", "").isEmpty() && !String.valueOf(unit.get("qrCodeId")).equals(request.param("qrCodeId"))) {
            return fail(1109, "该二维码无效");
        }
        Map<String, Object> scan = new LinkedHashMap<>();
        boolean open = number(unit.get("places")) > 0;
        scan.put("masterId", open ? List.of(unit.get("id")) : List.of());
        scan.put("name", open ? List.of(unit.get("nickname")) : List.of());
        return ok(scan);
    }

    /**
     * The account linked to the WeChat user of the authorization code (wxUsers), or {id 0, openid}
     * when none is linked yet: the app then links it by logging in with the openid.
     */
    private Response checkWxBind(Request request) {
        Map<String, Object> wx = store.find("wxUsers", "code", request.param("code", ""));
        if (wx == null) {
            return fail(1108, "微信授权失败");
        }
        Map<String, Object> user = store.find("users", "openid", wx.get("openid"));
        if (user == null) {
            Map<String, Object> none = new LinkedHashMap<>();
            none.put("id", 0);
            none.put("openid", wx.get("openid"));
            return ok(none);
        }
        return ok(yaya(store.update("users", user.get("id"), Map.of("token", java.util.UUID.randomUUID().toString()))));
    }

    private Response properties(Request request) {
        Map<String, Object> levels = new LinkedHashMap<>();
        levels.put("version", 1);
        levels.put("propList", store.all("hospitalLevels"));
        return ok(levels);
    }

    // -- meetings --

    private Map<String, Object> meetView(Map<String, Object> meet, Map<String, Object> user) {
        Map<String, Object> view = new LinkedHashMap<>(meet);
        Object meetId = meet.get("id");
        Map<String, Object> unit = store.find("units", "id", meet.get("pubUserId"));
        view.put("title", meet.get("meetName"));
        view.put("headimg", unit == null ? null : unit.get("headimg"));
        if (unit != null) { // a meeting of no unit has no organizer: left out, as a part a record lacks
            view.put("organizer", unit.get("nickname"));
        }
        view.put("serverTime", System.currentTimeMillis());
        view.put("attentions", store.findAll("subscriptions", "unitId", meet.get("pubUserId")).size());
        view.put("materials", store.findAll("materials", "meetId", meetId));
        view.put("materialCount", store.findAll("materials", "meetId", meetId).size());
        view.put("modules", store.findAll("modules", "meetId", meetId));
        boolean free = number(meet.get("xsCredits")) == 0 || truth(meet.get("requiredXs"));
        Map<String, Object> paid = user == null ? null : mine("purchases", user, "meetId", meetId);
        view.put("attended", free || paid != null);
        view.put("payTime", paid == null ? null : paid.get("payTime"));
        view.put("attention", user != null && mine("subscriptions", user, "unitId", meet.get("pubUserId")) != null);
        view.put("reminded", user != null && mine("reminders", user, "meetId", meetId) != null);
        view.put("stored", user != null && favorite(user, meetId, 0) != null ? 1 : 0);
        Map<String, Object> study = user == null ? null : mine("studyRecords", user, "meetId", meetId);
        view.put("completeProgress", study == null ? 0 : study.get("completeProgress"));
        return view;
    }

    private Response meetInfo(Request request) {
        Map<String, Object> meet = store.find("meetings", "id", request.param("meetId"));
        return meet == null ? fail(1201, "会议不存在") : ok(meetView(meet, me(request)));
    }

    /** status 1 follows the unit, 0 unfollows it. */
    private Response subscribe(Request request) {
        Map<String, Object> user = me(request);
        if (user == null) {
            return relogin();
        }
        String unitId = request.param("masterId", "");
        if (store.find("units", "id", unitId) == null) {
            return fail(1202, "单位号不存在");
        }
        Map<String, Object> follow = mine("subscriptions", user, "unitId", unitId);
        if ("1".equals(request.param("status")) && follow == null) {
            store.insert("subscriptions", Map.of("userId", user.get("id"), "unitId", unitId));
        } else if ("0".equals(request.param("status")) && follow != null) {
            store.delete("subscriptions", follow.get("id"));
        }
        return ok(null);
    }

    /** Sets the reminder of the meeting, or clears it when set; answers the new state. */
    private Response reminder(Request request) {
        Map<String, Object> user = me(request);
        if (user == null) {
            return relogin();
        }
        Map<String, Object> set = mine("reminders", user, "meetId", request.param("meetId"));
        if (set == null) {
            store.insert("reminders", Map.of("userId", user.get("id"), "meetId", request.param("meetId", "")));
        } else {
            store.delete("reminders", set.get("id"));
        }
        return ok(Map.of("reminded", set == null));
    }

    private Response pageMaterial(Request request) {
        return ok(page(store.findAll("materials", "meetId", request.param("meetId")), request));
    }

    private Response report(Request request) {
        Map<String, Object> user = me(request);
        if (user == null) {
            return relogin();
        }
        store.insert("reports", Map.of("userId", user.get("id"), "meetId", request.param("meetId", ""), "reportType", request.intParam("reportType", 0)));
        return ok(null);
    }

    /** Adds the seconds spent in the meeting to the user's study record of it (the study records tab lists it). */
    private Response exitMeet(Request request) {
        Map<String, Object> user = me(request);
        if (user == null) {
            return relogin();
        }
        String meetId = request.param("meetId", "");
        int seconds = request.intParam("usedtime", 0);
        synchronized (store) { // the player's slide record (pptRecord) may come at the same time
            Map<String, Object> record = mine("studyRecords", user, "meetId", meetId);
            long now = System.currentTimeMillis();
            if (record == null) {
                store.insert("studyRecords", Map.of("userId", user.get("id"), "meetId", meetId, "useTime", seconds,
                        "completeProgress", 0, "endStudyTime", now));
            } else {
                store.update("studyRecords", record.get("id"), Map.of("useTime", number(record.get("useTime")) + seconds, "endStudyTime", now));
            }
            store.insert("studyTimes", Map.of("userId", user.get("id"), "meetId", meetId, "useTime", seconds, "endStudyTime", now)); // this stay, on its day
        }
        return ok(null);
    }

    /**
     * The course of the meeting (its slides). A meeting sold for credits is bought on entry: the
     * price leaves the user's credits, unless the user has too few.
     */
    private Response toppt(Request request) {
        Map<String, Object> user = me(request);
        if (user == null) {
            return relogin();
        }
        Map<String, Object> meet = store.find("meetings", "id", request.param("meetId"));
        if (meet == null) {
            return fail(1201, "会议不存在");
        }
        Response unpaid = buy(user, meet);
        if (unpaid != null) {
            return unpaid;
        }
        Object meetId = meet.get("id");
        Map<String, Object> course = new LinkedHashMap<>();
        course.put("title", meet.get("meetName"));
        course.put("category", meet.get("meetType"));
        course.put("details", store.findAll("slides", "meetId", meetId));
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("id", request.intParam("moduleId", 0));
        detail.put("meetId", meetId);
        detail.put("moduleId", request.intParam("moduleId", 0));
        detail.put("courseId", meetId);
        detail.put("serverTime", System.currentTimeMillis());
        detail.put("stored", favorite(user, meetId, 0) != null);
        detail.put("count", store.findAll("comments", "meetId", meetId).size());
        detail.put("socketUrl", meet.get("socketUrl"));
        detail.put("liveState", meet.get("liveState"));
        detail.put("course", course);
        return ok(detail);
    }

    private Response buy(Map<String, Object> user, Map<String, Object> meet) {
        return pay(store, user, meet) ? null : fail(1203, "您的剩余象数不足所需象数值");
    }

    /**
     * Whether the user (null: none signed in) may enter the meeting: free, bought before, or bought now, its price
     * leaving the user's credits (the jx screens' entries, such as its video course, buy it so too); false for too few.
     */
    static boolean pay(Store store, Map<String, Object> user, Map<String, Object> meet) {
        int price = number(meet.get("xsCredits"));
        if (price == 0 || truth(meet.get("requiredXs"))) {
            return true;
        } else if (user == null) {
            return false;
        }
        for (Map<String, Object> purchase : store.findAll("purchases", "userId", user.get("id"))) {
            if (String.valueOf(purchase.get("meetId")).equals(String.valueOf(meet.get("id")))) {
                return true;
            }
        }
        int credits = number(store.find("users", "id", user.get("id")).get("credits"));
        if (credits < price) {
            return false;
        }
        store.update("users", user.get("id"), Map.of("credits", credits - price));
        store.insert("purchases", Map.of("userId", user.get("id"), "meetId", meet.get("id"), "payTime", System.currentTimeMillis(), "xsCredits", price));
        Map<String, Object> unit = store.find("units", "id", meet.get("pubUserId"));
        store.insert("trades", Map.of("userId", user.get("id"), "cost", price, "costTime", System.currentTimeMillis(), "description", "购买会议",
                "oppositeName", unit == null ? "" : unit.get("nickname"), "type", 0));
        return true;
    }

    /** Entry to a sign-in, survey or exam module: its id and whether the user has done it. */
    private Response toModule(Request request, String doneTable) {
        Map<String, Object> user = me(request);
        if (user == null) {
            return relogin();
        }
        Map<String, Object> meet = store.find("meetings", "id", request.param("meetId"));
        if (meet == null) {
            return fail(1201, "会议不存在");
        }
        Response unpaid = buy(user, meet);
        if (unpaid != null) {
            return unpaid;
        }
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("id", request.intParam("moduleId", 0));
        entry.put("meetId", meet.get("id"));
        entry.put("moduleId", request.param("moduleId"));
        entry.put("finished", mine(doneTable, user, "meetId", meet.get("id")) != null);
        return ok(entry);
    }

    private Response sign(Request request) {
        Map<String, Object> user = me(request);
        if (user == null) {
            return relogin();
        }
        if (request.param("longitude") == null || request.param("latitude") == null) {
            return fail(1204, "获取位置失败");
        }
        if (mine("signs", user, "meetId", request.param("meetId")) != null) {
            return fail(1205, "您已签到");
        }
        long now = System.currentTimeMillis();
        store.insert("signs", Map.of("userId", user.get("id"), "meetId", request.param("meetId", ""),
                "longitude", request.param("longitude"), "latitude", request.param("latitude"), "signTime", now));
        return ok(Map.of("signTime", now));
    }

    /**
     * The pages of a recorded meeting that the user studied, and for how long (details); the share of
     * the meeting's slides studied so far is the progress of the user's study record of it.
     */
    private Response pptRecord(Request request) {
        Map<String, Object> user = me(request);
        if (user == null) {
            return relogin();
        }
        String meetId = request.param("meetId", "");
        synchronized (store) {
            store.insert("pptRecords", Map.of("userId", user.get("id"), "meetId", meetId,
                    "moduleId", request.intParam("moduleId", 0), "courseId", request.intParam("courseId", 0), "details", request.param("details", "[]")));
            List<String> studied = new ArrayList<>();
            for (Map<String, Object> record : store.findAll("pptRecords", "userId", user.get("id"))) {
                for (Object page : String.valueOf(record.get("meetId")).equals(meetId) ? JSON.parseArray(String.valueOf(record.get("details"))) : List.of()) {
                    studied.add(String.valueOf(((Map<?, ?>) page).get("detailId")));
                }
            }
            List<Map<String, Object>> slides = store.findAll("slides", "meetId", meetId);
            int progress = slides.isEmpty() ? 0 : (int) slides.stream().filter(slide -> studied.contains(String.valueOf(slide.get("id")))).count() * 100 / slides.size();
            Map<String, Object> study = mine("studyRecords", user, "meetId", meetId);
            if (study == null) {
                store.insert("studyRecords", Map.of("userId", user.get("id"), "meetId", meetId, "useTime", 0,
                        "completeProgress", progress, "endStudyTime", System.currentTimeMillis()));
            } else if (progress > number(study.get("completeProgress"))) {
                store.update("studyRecords", study.get("id"), Map.of("completeProgress", progress));
            }
        }
        return ok(null);
    }

    private Response liveInfo(Request request) {
        Map<String, Object> meet = store.find("meetings", "id", request.param("meetId"));
        if (meet == null) {
            return fail(1201, "会议不存在");
        }
        Map<String, Object> live = new LinkedHashMap<>();
        live.put("meetId", meet.get("id"));
        live.put("liveState", meet.get("liveState"));
        live.put("rtmpUrl", meet.get("rtmpUrl"));
        return ok(live);
    }

    /** The meeting's videos, each with the seconds the user has watched (userdtime). */
    private Response videoList(Request request) {
        Map<String, Object> user = me(request);
        if (user == null) {
            return relogin();
        }
        List<Map<String, Object>> details = new ArrayList<>();
        for (Map<String, Object> video : store.findAll("videos", "meetId", request.param("meetId"))) {
            Map<String, Object> watched = mine("videoProgress", user, "videoId", video.get("id"));
            video.put("userdtime", watched == null ? 0 : watched.get("usedtime"));
            details.add(video);
        }
        return ok(Map.of("course", Map.of("details", details)));
    }

    private Response videoRecord(Request request) {
        Map<String, Object> user = me(request);
        if (user == null) {
            return relogin();
        }
        Map<String, Object> watched = mine("videoProgress", user, "videoId", request.param("detailId"));
        Map<String, Object> record = Map.of("userId", user.get("id"), "videoId", request.param("detailId", ""),
                "usedtime", request.intParam("usedtime", 0), "finished", truth(request.param("finished")));
        if (watched == null) {
            store.insert("videoProgress", record);
        } else {
            store.update("videoProgress", watched.get("id"), record);
        }
        return ok(null);
    }

    private Response paidMeetings(Request request) {
        Map<String, Object> user = me(request);
        if (user == null) {
            return relogin();
        }
        List<Map<String, Object>> bought = new ArrayList<>();
        List<Map<String, Object>> purchases = store.findAll("purchases", "userId", user.get("id"));
        purchases.sort(Comparator.comparingLong((Map<String, Object> purchase) -> millis(purchase.get("payTime"))).reversed()); // the latest bought first
        for (Map<String, Object> purchase : purchases) {
            Map<String, Object> meet = store.find("meetings", "id", purchase.get("meetId"));
            if (meet != null) {
                bought.add(meetView(meet, user));
            }
        }
        return ok(page(bought, request));
    }

    private Response searchMeet(Request request) {
        String keyword = request.param("keyword", "");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> meet : store.all("meetings")) {
            if (String.valueOf(meet.get("meetName")).contains(keyword)) {
                found.add(meetView(meet, me(request)));
            }
        }
        found.addAll(unitFolders(keyword));
        return ok(page(found, request));
    }

    /** The meetings (type 1) and sub-folders (type 0) of a folder, or of a unit's top level. */
    private Response folderLeaf(Request request) {
        List<Map<String, Object>> leaves = new ArrayList<>();
        for (Map<String, Object> folder : store.findAll("folders", "preId", request.param("preId"))) {
            Map<String, Object> leaf = new LinkedHashMap<>(folder);
            leaf.put("type", 0);
            leaf.put("meetCount", store.findAll("meetings", "folderId", folder.get("id")).size());
            leaves.add(leaf);
        }
        for (Map<String, Object> meet : store.findAll("meetings", "folderId", request.param("preId"))) {
            leaves.add(leafOf(meet));
        }
        return ok(page(leaves, request));
    }

    private Map<String, Object> leafOf(Map<String, Object> meet) {
        Map<String, Object> leaf = new LinkedHashMap<>();
        for (String field : new String[] {"id", "meetName", "meetType", "playType", "xsCredits", "requiredXs", "rewardCredit", "startTime"}) {
            if (meet.containsKey(field)) { // a part the meeting lacks stays out, as in its other views
                leaf.put(field, meet.get(field));
            }
        }
        Map<String, Object> unit = store.find("units", "id", meet.get("pubUserId"));
        leaf.put("organizer", unit == null ? null : unit.get("nickname"));
        leaf.put("type", 1);
        return leaf;
    }

    // -- favourites and the data library --

    private Map<String, Object> favorite(Map<String, Object> user, Object resourceId, int type) {
        for (Map<String, Object> row : store.findAll("favorites", "userId", user.get("id"))) {
            if (String.valueOf(row.get("resourceId")).equals(String.valueOf(resourceId)) && number(row.get("type")) == type) {
                return row;
            }
        }
        return null;
    }

    /** Type 0 favourites are meetings, types 1-3 data files (illness, drug, clinical guide). */
    private Response setFavorite(Request request) {
        Map<String, Object> user = me(request);
        if (user == null) {
            return relogin();
        }
        int type = request.intParam("type", -1);
        String id = request.param("resourceId", "");
        if (store.find(type == 0 ? "meetings" : "data", "id", id) == null) {
            return fail(1206, "收藏的内容不存在");
        }
        Map<String, Object> old = favorite(user, id, type);
        if (old == null) {
            store.insert("favorites", Map.of("userId", user.get("id"), "resourceId", id, "type", type));
        } else {
            store.delete("favorites", old.get("id"));
        }
        return ok(null);
    }

    private Response myFavorite(Request request) {
        Map<String, Object> user = me(request);
        if (user == null) {
            return relogin();
        }
        int type = request.intParam("type", 0);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> row : store.findAll("favorites", "userId", user.get("id"))) {
            if (number(row.get("type")) != type) {
                continue;
            }
            Map<String, Object> item = store.find(type == 0 ? "meetings" : "data", "id", row.get("resourceId"));
            if (item != null) {
                items.add(type == 0 ? meetView(item, user) : item);
            }
        }
        return ok(page(items, request));
    }

    private Response dataDetail(Request request) {
        Map<String, Object> user = me(request);
        Map<String, Object> data = store.find("data", "id", request.param("dataFileId"));
        if (data == null) {
            return fail(1207, "资料不存在");
        }
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("favorite", user != null && favorite(user, data.get("id"), number(data.get("type"))) != null);
        detail.put("detailList", List.of());
        return ok(detail);
    }

    /** The children of a category (preId empty: the top level) of one library type. */
    private Response dataCategory(Request request) {
        String preId = request.param("preId", "");
        List<Map<String, Object>> children = new ArrayList<>();
        for (Map<String, Object> data : store.findAll("data", "type", request.intParam("type", 0))) {
            if (String.valueOf(data.get("preId") == null ? "" : data.get("preId")).equals(preId)) {
                children.add(data);
            }
        }
        return ok(page(children, request));
    }

    private Response dataSearch(Request request) {
        String keyword = request.param("keyword", "");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> data : store.findAll("data", "type", request.intParam("type", 0))) {
            if (truth(data.get("isFile")) && String.valueOf(data.get("title")).contains(keyword)) {
                found.add(data);
            }
        }
        return ok(page(found, request));
    }

    // -- unit numbers --

    private Response searchUnit(Request request) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> unit : store.all("units")) {
            if (String.valueOf(unit.get("nickname")).contains(request.param("keyword", ""))) {
                found.add(unit);
            }
        }
        return ok(page(pick(found, "id", "nickname", "headimg"), request));
    }

    /** Page 1: the unit with its first meetings; later pages: only more meetings. */
    private Response unitInfo(Request request) {
        Map<String, Object> unit = store.find("units", "id", request.param("id"));
        if (unit == null) {
            return fail(1202, "单位号不存在");
        }
        List<Map<String, Object>> meetings = new ArrayList<>();
        for (Map<String, Object> folder : store.findAll("folders", "preId", unit.get("id"))) {
            Map<String, Object> leaf = new LinkedHashMap<>(folder);
            leaf.put("type", 0);
            leaf.put("meetCount", store.findAll("meetings", "folderId", folder.get("id")).size());
            meetings.add(leaf);
        }
        for (Map<String, Object> meet : store.findAll("meetings", "pubUserId", unit.get("id"))) {
            if (String.valueOf(meet.get("folderId") == null ? "" : meet.get("folderId")).isEmpty()) {
                meetings.add(leafOf(meet));
            }
        }
        meetings = page(meetings, request);
        if (request.intParam("pageNum", 1) > 1) {
            return ok(meetings);
        }
        Map<String, Object> user = me(request);
        Map<String, Object> detail = new LinkedHashMap<>(unit);
        detail.remove("places");
        detail.remove("qrCodeId");
        detail.put("attention", user != null && mine("subscriptions", user, "unitId", unit.get("id")) != null ? 1 : 0);
        detail.put("attentionNum", store.findAll("subscriptions", "unitId", unit.get("id")).size());
        detail.put("materialNum", store.findAll("unitMaterials", "unitId", unit.get("id")).size());
        detail.put("meetFolderList", meetings);
        return ok(detail);
    }

    /** The units of the home tab, each with whether the user follows it (attention 1). */
    private Response recommendUnits(Request request) {
        Map<String, Object> user = me(request);
        List<Map<String, Object>> units = pick(store.all("units"), "id", "nickname", "headimg");
        for (Map<String, Object> unit : units) {
            unit.put("attention", user != null && mine("subscriptions", user, "unitId", unit.get("id")) != null ? 1 : 0);
        }
        return ok(units);
    }

    /** The followed units, sorted by their index letter, each letter led by an index row. */
    private Response mySubscribe(Request request) {
        Map<String, Object> user = me(request);
        if (user == null) {
            return relogin();
        }
        List<Map<String, Object>> units = new ArrayList<>();
        for (Map<String, Object> follow : store.findAll("subscriptions", "userId", user.get("id"))) {
            Map<String, Object> unit = store.find("units", "id", follow.get("unitId"));
            if (unit != null) {
                units.add(unit);
            }
        }
        units.sort(java.util.Comparator.comparing(unit -> String.valueOf(unit.get("alpha"))));
        return ok(pick(units, "id", "nickname", "headimg", "alpha"));
    }

    // -- exams --

    private Map<String, Object> examOf(Request request) {
        return store.find("exams", "meetId", request.param("meetId"));
    }

    private Response examineeInfo(Request request) {
        Map<String, Object> user = me(request);
        if (user == null) {
            return relogin();
        }
        Map<String, Object> examinee = store.find("examinees", "userId", user.get("id"));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("nickname", user.get("name"));
        info.put("unitName", user.get("hospital"));
        info.put("subUnitName", user.get("department"));
        info.put("gender", examinee == null ? 0 : examinee.get("gender"));
        info.put("identify", examinee == null ? null : examinee.get("identify"));
        info.put("authed", examinee != null);
        return ok(info);
    }

    private Response commitExaminee(Request request) {
        Map<String, Object> user = me(request);
        if (user == null) {
            return relogin();
        }
        String identify = request.param("identify", "");
        if (!identify.matches("\\d{15}|\\d{17}[\\dXx]")) {
            return fail(1301, "身份证号不正确");
        }
        Map<String, Object> examinee = store.find("examinees", "userId", user.get("id"));
        Map<String, Object> record = Map.of("userId", user.get("id"), "gender", request.intParam("gender", 0), "identify", identify);
        if (examinee == null) {
            store.insert("examinees", record);
        } else {
            store.update("examinees", examinee.get("id"), record);
        }
        return ok(null);
    }

    /** The user's graded attempts at the exam, oldest first. */
    private List<Map<String, Object>> attempts(Map<String, Object> user, Map<String, Object> exam) {
        List<Map<String, Object>> done = new ArrayList<>();
        for (Map<String, Object> history : store.findAll("examHistories", "userId", user.get("id"))) {
            if (String.valueOf(history.get("examId")).equals(String.valueOf(exam.get("id"))) && history.get("score") != null) {
                done.add(history);
            }
        }
        return done;
    }

    /** The exam and, once taken, the user's last result and best score. */
    private Map<String, Object> result(Map<String, Object> user, Map<String, Object> exam) {
        List<Map<String, Object>> done = attempts(user, exam);
        Map<String, Object> last = done.isEmpty() ? Map.of() : done.get(done.size() - 1);
        int best = 0;
        for (Map<String, Object> history : done) {
            best = Math.max(best, number(history.get("score")));
        }
        Map<String, Object> result = new LinkedHashMap<>();
        for (String field : new String[] {"title", "publisher", "startTime", "endTime", "totalPoint"}) {
            result.put(field, exam.get(field));
        }
        result.put("totalCount", ((List<?>) exam.get("questions")).size());
        result.put("resitTimes", Math.max(0, number(exam.get("resitTimes")) - done.size()));
        result.put("finished", !done.isEmpty());
        result.put("score", number(last.get("score")));
        result.put("rightCount", number(last.get("rightCount")));
        result.put("errorCount", number(last.get("errorCount")));
        result.put("useTime", number(last.get("useTime")));
        result.put("highestScore", best);
        return result;
    }

    private Response examInfo(Request request) {
        Map<String, Object> user = me(request);
        if (user == null) {
            return relogin();
        }
        Map<String, Object> exam = examOf(request);
        return exam == null ? fail(1302, "考试不存在") : ok(result(user, exam));
    }

    /** Opens an attempt (while attempts are left): the paper without its answers. */
    private Response startExam(Request request) {
        Map<String, Object> user = me(request);
        if (user == null) {
            return relogin();
        }
        Map<String, Object> exam = examOf(request);
        if (exam == null) {
            return fail(1302, "考试不存在");
        }
        if (attempts(user, exam).size() >= number(exam.get("resitTimes"))) {
            return fail(1303, "考试次数已用完");
        }
        Map<String, Object> history = store.insert("examHistories", Map.of("userId", user.get("id"), "examId", exam.get("id"), "meetId", exam.get("meetId"),
                "startTime", System.currentTimeMillis()));
        List<Map<String, Object>> questions = new ArrayList<>();
        for (Object question : (List<?>) exam.get("questions")) {
            Map<String, Object> asked = new LinkedHashMap<>((Map<String, Object>) question);
            asked.put("answer", "");
            questions.add(asked);
        }
        Map<String, Object> paper = new LinkedHashMap<>();
        paper.put("usetime", exam.get("usetime"));
        paper.put("paper", Map.of("questions", questions));
        Map<String, Object> start = new LinkedHashMap<>();
        start.put("historyId", history.get("id"));
        start.put("exam", paper);
        return ok(start);
    }

    /** The letters of an answer in order, so "CA" and "AC" are the same choice. */
    private static String letters(Object answer) {
        char[] chars = String.valueOf(answer == null ? "" : answer).toUpperCase().toCharArray();
        java.util.Arrays.sort(chars);
        return new String(chars);
    }

    /** Grades an attempt (each right answer is worth an equal share of the full marks) and keeps it among the exam results. */
    private Response submitExam(Request request) {
        Map<String, Object> user = me(request);
        if (user == null) {
            return relogin();
        }
        Map<String, Object> history = store.find("examHistories", "id", request.param("id"));
        if (history == null || !String.valueOf(history.get("userId")).equals(String.valueOf(user.get("id"))) || history.get("score") != null) {
            return fail(1304, "考试记录不存在");
        }
        Map<String, Object> exam = store.find("exams", "id", history.get("examId"));
        Map<String, String> given = new java.util.HashMap<>();
        for (Object item : com.alibaba.fastjson.JSON.parseArray(request.param("itemJson", "[]"))) {
            Map<?, ?> answer = (Map<?, ?>) item;
            given.put(String.valueOf(answer.get("questionId")), letters(answer.get("answer")));
        }
        List<?> questions = (List<?>) exam.get("questions");
        List<Object> wrong = new ArrayList<>();
        for (Object question : questions) {
            Map<?, ?> q = (Map<?, ?>) question;
            String mine = given.getOrDefault(String.valueOf(q.get("id")), "");
            if (mine.isEmpty() || !mine.equals(letters(q.get("answer")))) {
                wrong.add(q.get("id"));
            }
        }
        int right = questions.size() - wrong.size();
        Map<String, Object> graded = new LinkedHashMap<>();
        graded.put("score", questions.isEmpty() ? 0 : number(exam.get("totalPoint")) * right / questions.size());
        graded.put("rightCount", right);
        graded.put("errorCount", wrong.size());
        graded.put("wrong", wrong);
        graded.put("useTime", request.intParam("usedtime", 0));
        store.update("examHistories", history.get("id"), graded);
        store.insert("examResults", Map.of("userId", user.get("id"), "examId", exam.get("id"), "score", graded.get("score"),
                "submitTime", System.currentTimeMillis(), "finished", true));
        return ok(result(user, exam));
    }

    /** The questions of the user's last attempt that were answered wrongly, with their answers. */
    private Response wrongQuestions(Request request) {
        Map<String, Object> user = me(request);
        if (user == null) {
            return relogin();
        }
        Map<String, Object> exam = examOf(request);
        if (exam == null) {
            return fail(1302, "考试不存在");
        }
        List<Map<String, Object>> done = attempts(user, exam);
        List<?> wrong = done.isEmpty() ? List.of() : (List<?>) done.get(done.size() - 1).get("wrong");
        List<Object> questions = new ArrayList<>();
        for (Object question : (List<?>) exam.get("questions")) {
            if (wrong.stream().anyMatch(id -> String.valueOf(id).equals(String.valueOf(((Map<?, ?>) question).get("id"))))) {
                questions.add(question);
            }
        }
        return ok(questions);
    }

    // -- comments and messages --

    private Response comments(Request request) {
        Map<String, Object> user = me(request);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> comment : store.findAll("comments", "meetId", request.param("meetId"))) {
            int likes = store.findAll("commentLikes", "msgId", comment.get("id")).size();
            comment.put("likeNum", likes);
            comment.put("hadLike", user != null && mine("commentLikes", user, "msgId", comment.get("id")) != null);
            Map<String, Object> sender = store.find("users", "id", comment.get("userId"));
            if (sender != null) { // the sender as the account stands now (a picture changed since the comment)
                comment.put("sender", sender.get("nickname"));
                comment.put("headimg", sender.get("headimg"));
            }
            list.add(0, comment);
        }
        return ok(Map.of("dataList", list));
    }

    private Response addComment(Request request) {
        Map<String, Object> user = me(request);
        if (user == null) {
            return relogin();
        }
        String message = request.param("message", "").trim();
        if (message.isEmpty()) {
            return fail(1401, "评论内容不能为空");
        }
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("meetId", request.param("meetId", ""));
        comment.put("userId", user.get("id"));
        comment.put("sender", user.get("nickname"));
        comment.put("headimg", user.get("headimg"));
        comment.put("message", message);
        comment.put("sendTime", System.currentTimeMillis());
        store.insert("comments", comment);
        return ok(null);
    }

    /** likeType 0 likes the comment, 1 takes the like back. */
    private Response likeComment(Request request) {
        Map<String, Object> user = me(request);
        if (user == null) {
            return relogin();
        }
        Map<String, Object> like = mine("commentLikes", user, "msgId", request.param("msgId"));
        if (request.intParam("likeType", 0) == 0 && like == null) {
            store.insert("commentLikes", Map.of("userId", user.get("id"), "msgId", request.param("msgId", "")));
        } else if (request.intParam("likeType", 0) == 1 && like != null) {
            store.delete("commentLikes", like.get("id"));
        }
        return ok(null);
    }

    /** The user's messages of one list ("notify" or "notice"), newest first. */
    private Response messages(Request request, String list) {
        Map<String, Object> user = me(request);
        if (user == null) {
            return relogin();
        }
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> message : store.findAll("messages", "list", list)) {
            if (message.get("userId") == null || String.valueOf(message.get("userId")).equals(String.valueOf(user.get("id")))) {
                message.put("msgId", String.valueOf(message.get("id")));
                if (message.get("userId") == null) {
                    // a message to every user is read by each user on their own
                    message.put("isRead", mine("messageReads", user, "messageId", message.get("id")) != null);
                }
                mine.add(0, message);
            }
        }
        return ok(page(mine, request));
    }

    private Response readMessage(Request request) {
        Map<String, Object> user = me(request);
        if (user == null) {
            return relogin();
        }
        Map<String, Object> message = store.find("messages", "id", request.param("messageId"));
        if (message == null) {
            return fail(1402, "消息不存在");
        }
        if (message.get("userId") != null) {
            store.update("messages", message.get("id"), Map.of("isRead", true));
        } else if (mine("messageReads", user, "messageId", message.get("id")) == null) {
            store.insert("messageReads", Map.of("userId", user.get("id"), "messageId", message.get("id")));
        }
        return ok(null);
    }

    // ---- com.jalvonex.yaya core: main screen tabs, profile, settings, wallet, feedback (yaya-core part) ----

    /** The host of the files that lists link to (materials, guides): served from the files table by their address, whole or the part a Range asks for. */
    private static final String FILE_HOST = "files.example";

    private void coreEndpoints() {
        on(FILE_HOST, r -> {
            Map<String, Object> file = store.find("files", "url", r.scheme + "://" + r.host + r.path);
            return file == null ? Response.text(404, "text/plain", "no file")
                    : Response.bytes("application/octet-stream", String.valueOf(file.get("text")).getBytes(StandardCharsets.UTF_8), r.header("range"));
        });
        on("api/user/info", this::userInfo);
        on("api/user/modify", this::modifyUser);
        on("api/user/avatar", this::uploadAvatar);
        on("page", this::linkedPage);
        on(AVATAR_HOST, r -> {
            Map<String, Object> avatar = store.find("yayaAvatars", "url", r.scheme + "://" + r.host + r.path);
            if (avatar == null && store.find("slides", "imgUrl", r.scheme + "://" + r.host + r.path) != null) {
                return JxHandler.picture(0x90A4AE); // a meeting's slide
            }
            if (avatar == null && store.find("hospitalLevels", "picture", r.scheme + "://" + r.host + r.path) != null) {
                return JxHandler.picture(0xE53935); // a hospital level's badge
            }
            if (avatar == null && store.find("news", "imageurl", r.scheme + "://" + r.host + r.path) != null) {
                return JxHandler.picture(0x8E24AA); // a news item's picture (the older news list)
            }
            if (avatar == null && store.find("banners", "imageUrl", r.scheme + "://" + r.host + r.path) != null) {
                return JxHandler.picture(0x1E88E5); // a home banner's picture
            }
            if (avatar == null && (store.find("meetings", "coverUrl", r.scheme + "://" + r.host + r.path) != null
                    || store.find("meetings", "lecturerHead", r.scheme + "://" + r.host + r.path) != null
                    || store.find("units", "headimg", r.scheme + "://" + r.host + r.path) != null)) {
                return JxHandler.picture(0x43A047); // a meeting's cover or lecturer's head, a unit's head picture
            }
            return avatar == null ? Response.text(404, "text/plain", "no picture")
                    : Response.bytes("image/jpeg", java.util.Base64.getDecoder().decode(String.valueOf(avatar.get("data"))));
        });
        on("api/user/change/password", this::changePassword);
        on("api/user/set_wx_bind_status", this::wxBindStatus);
        on("api/user/unbind_email", r -> signedIn(r, user -> {
            store.update("users", user.get("id"), Map.of("email", ""));
            return ok("解绑成功");
        }));
        on("api/logout", r -> signedIn(r, user -> {
            store.update("users", user.get("id"), Map.of("token", ""));
            return ok(null);
        }));
        on("api/banner", r -> ok(store.all("banners")));
        on("api/meet/recommend/meet/folder", r -> ok(page(recommended(r), r)));
        on("api/meet/department", this::departments);
        on("api/meet/meetList", this::meetList);
        on("api/meet/depart/info", this::departMeetings);
        on("api/meet/study/record", this::studyRecord);
        on("api/exam/history/list", this::examHistory);
        on("api/register/title", r -> ok(store.all("titles")));
        on("api/register/specialty", r -> ok(store.all("specialties")));
        on("api/register/provinces", r -> ok(store.findAll("regions", "level", 1)));
        on("api/register/cities", r -> ok(store.findAll("regions", "preId", r.param("preId"))));
        on("api/register/zone", r -> ok(store.findAll("regions", "preId", r.param("preId"))));
        on("api/version/newly", r -> ok(last(store.all("versions"))));
        on("api/shop/tradeInfo", r -> signedIn(r, user -> {
            List<Map<String, Object>> trades = store.findAll("trades", "userId", user.get("id"));
            trades.sort(Comparator.comparingLong((Map<String, Object> trade) -> millis(trade.get("costTime"))).reversed()); // newest first
            return ok(trades);
        }));
        on("api/alipay/recharge", this::recharge);
        on("api/alipay/notify", this::rechargePaid);
        on("api/feedback/send", this::feedback);
        on("api/request/log/list", this::requestLogs);
        on("activity/fleeting/event", r -> {
            store.insert("activityEvents", Map.of("userId", r.param("userId", ""), "activityId", r.param("activityId", ""),
                    "eventType", r.param("eventType", ""), "eventValue", r.param("eventValue", "")));
            return ok("");
        });
    }

    /** Answers for the signed-in user, or asks to log in again (1001). */
    private Response signedIn(Request request, java.util.function.Function<Map<String, Object>, Response> answer) {
        Map<String, Object> user = user(request);
        return user == null ? fail(1001, "请重新登录") : answer.apply(user);
    }

    private Response userInfo(Request request) {
        return signedIn(request, user -> ok(yaya(user)));
    }

    /** api/user/modify: each parameter sent changes that field; a hospital level comes from the stored levels. */
    private Response modifyUser(Request request) {
        if (request.header("token") == null || request.header("token").isEmpty()) {
            // the pickers of a sign-up (nobody signed in yet): the value is only taken, the profile follows with api/register/perfect
            return ok("修改成功");
        }
        return signedIn(request, user -> {
            Map<String, Object> changes = new LinkedHashMap<>();
            for (String field : new String[] {"hospital", "cmeId", "licence", "department", "title", "major", "province", "city",
                    "zone", "category", "name"}) {
                if (request.param(field) != null) {
                    changes.put("name".equals(field) ? "specialty" : field, request.param(field));
                }
            }
            if (request.param("hospitalLevel") != null) {
                changes.put("systemProperties", store.find("hospitalLevels", "id", request.param("hospitalLevel")));
            }
            if (changes.isEmpty()) {
                return fail(1107, "没有要修改的内容");
            }
            store.update("users", user.get("id"), changes);
            return ok("修改成功");
        });
    }

    /** The web page of the record that links to this address (a data item, a rare disease, a notice, a banner): its title and text. */
    private Response linkedPage(Request request) {
        String url = request.scheme + "://" + request.host + request.path;
        String[][] links = {{"data", "htmlPath", "title", ""}, {"rareDiseases", "pageUrl", "name", ""}, {"messages", "pageUrl", "title", "content"},
                {"banners", "link", "title", ""}};
        for (String[] link : links) {
            Map<String, Object> record = store.find(link[0], link[1], url);
            if (record != null) {
                String title = ActionHandler.escape(record.get(link[2]));
                return Response.text(200, "text/html;charset=UTF-8", "<html><head><meta charset=\"UTF-8\"><title>" + title
                        + "</title></head><body><h1>" + title + "</h1><p>" + (link[3].isEmpty() ? "" : ActionHandler.escape(record.get(link[3])))
                        + "</p></body></html>");
            }
        }
        return null;
    }

    /** The host of the uploaded avatars and of the pictures the stored records link (slides, badges, covers, units, lecturers), served by their address. */
    private static final String AVATAR_HOST = "img.example";

    /** The avatar as a multipart file part: kept, and its address set as the user's head picture. */
    private Response uploadAvatar(Request request) {
        return signedIn(request, user -> {
            Map<String, Object> part = multipart(request).get("file");
            if (part == null) {
                return fail(1107, "没有图片");
            }
            return ok(Map.of("url", keepAvatar(store, user.get("id"), part.get("fileName"), (byte[]) part.get("data"))));
        });
    }

    /** Keeps a picture as the user's avatar, the one both versions show: its address is set as the head picture (headimg). */
    static String keepAvatar(Store store, Object userId, Object fileName, byte[] data) {
        Map<String, Object> avatar = store.insert("yayaAvatars", Map.of("userId", userId, "fileName", fileName,
                "size", data.length, "data", java.util.Base64.getEncoder().encodeToString(data)));
        String url = "https://img.example/avatar/" + avatar.get("id") + ".jpg";
        store.update("yayaAvatars", avatar.get("id"), Map.of("url", url));
        store.update("users", userId, Map.of("headimg", url));
        return url;
    }

    /** Both passwords arrive as MD5; the old one must match the stored password (plain or MD5). */
    private Response changePassword(Request request) {
        return signedIn(request, user -> {
            String stored = String.valueOf(user.get("password"));
            String old = request.param("oldPassword", "");
            if (!old.equalsIgnoreCase(ActionHandler.md5Hex(stored)) && !old.equalsIgnoreCase(stored)) {
                return fail(1102, "原密码错误");
            }
            store.update("users", user.get("id"), Map.of("password", request.param("newPassword", "").toLowerCase()));
            return ok("修改成功");
        });
    }

    /** With a WeChat code the account is bound to that WeChat user, unless another account is; without one it is unbound. */
    private Response wxBindStatus(Request request) {
        return signedIn(request, user -> {
            String code = request.param("code");
            if (code == null) {
                store.update("users", user.get("id"), Map.of("openid", "", "wxNickname", ""));
                return ok("解绑成功");
            }
            Map<String, Object> wx = store.find("wxUsers", "code", code);
            if (wx == null) {
                return fail(1006, "微信授权失败");
            }
            Map<String, Object> owner = store.find("users", "openid", wx.get("openid"));
            if (owner != null && !String.valueOf(owner.get("id")).equals(String.valueOf(user.get("id")))) {
                return fail(1103, "该微信已绑定其他账号");
            }
            return ok(yaya(store.update("users", user.get("id"), Map.of("openid", wx.get("openid"), "wxNickname", wx.get("nickname")))));
        });
    }

    /** Departments with how many meetings each has, after 全部科室 (all of them). */
    private Response departments(Request request) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        List<Object> units = new ArrayList<>();
        Map<String, Object> user = user(request);
        for (Map<String, Object> subscription : user == null ? List.<Map<String, Object>>of() : store.findAll("subscriptions", "userId", user.get("id"))) {
            units.add(String.valueOf(subscription.get("unitId")));
        }
        int all = 0;
        for (Map<String, Object> meeting : store.all("meetings")) {
            if (units.contains(String.valueOf(meeting.get("pubUserId")))) {
                if (meeting.get("meetType") != null) { // a meeting without a department is counted under 全部科室 only
                    counts.merge(String.valueOf(meeting.get("meetType")), 1, Integer::sum);
                }
                all++;
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        out.add(Map.of("name", "全部科室", "count", all));
        counts.forEach((name, count) -> out.add(Map.of("name", name, "count", count)));
        return ok(out);
    }

    /** Meetings of the units the user follows, then those units' folders, of one department (depart); only meetings of the last seven days with flag 1. */
    private Response meetList(Request request) {
        return signedIn(request, user -> {
            List<Object> units = new ArrayList<>();
            for (Map<String, Object> subscription : store.findAll("subscriptions", "userId", user.get("id"))) {
                units.add(String.valueOf(subscription.get("unitId")));
            }
            long weekAgo = System.currentTimeMillis() - 7L * 24 * 3600 * 1000;
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> meeting : store.all("meetings")) {
                if (units.contains(String.valueOf(meeting.get("pubUserId")))
                        && (request.param("depart", "").isEmpty() || request.param("depart").equals(meeting.get("meetType")))
                        && (!"1".equals(request.param("flag")) || millis(meeting.get("startTime")) >= weekAgo
                        && millis(meeting.get("startTime")) <= System.currentTimeMillis())) {
                    rows.add(leafOf(meeting));
                }
            }
            for (Map<String, Object> folder : "1".equals(request.param("flag")) ? List.<Map<String, Object>>of() : unitFolders("")) {
                if (units.contains(String.valueOf(folder.get("preId"))) // a followed unit's folder (含N个会议), which has no week of its own
                        && (request.param("depart", "").isEmpty() || request.param("depart").equals(folder.get("meetType")))) {
                    rows.add(folder);
                }
            }
            return ok(page(rows, request));
        });
    }

    /** Meetings of a department (departId), newest first, pageSize of them starting before startTime (0: from the newest). */
    private Response departMeetings(Request request) {
        Map<String, Object> department = store.find("departments", "id", request.param("departId"));
        if (department == null) {
            return fail(1107, "没有该科室");
        }
        long before = Long.parseLong(request.param("startTime", "0"));
        List<Map<String, Object>> rows = store.findAll("meetings", "meetType", department.get("name"));
        rows.removeIf(meeting -> before > 0 && millis(meeting.get("startTime")) >= before);
        rows.sort(Comparator.comparingLong((Map<String, Object> meeting) -> millis(meeting.get("startTime"))).reversed());
        return ok(meetViews(rows.subList(0, Math.min(rows.size(), request.intParam("pageSize", rows.size()))), request));
    }

    /** The home's recommendations: the meetings (type 1), then the units' folders (type 0) with their meeting count. */
    private List<Map<String, Object>> recommended(Request request) {
        List<Map<String, Object>> rows = meetViews(store.all("meetings"), request);
        rows.addAll(unitFolders(""));
        return rows;
    }

    /** The units' own folders whose name holds the keyword, as the meeting lists show them (type 0, their meeting count). */
    private List<Map<String, Object>> unitFolders(String keyword) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> folder : store.all("folders")) {
            Map<String, Object> unit = store.find("units", "id", folder.get("preId"));
            if (unit != null && String.valueOf(folder.get("meetName")).contains(keyword)) { // a unit's own, not one inside another
                Map<String, Object> row = new LinkedHashMap<>(folder);
                row.put("type", 0);
                row.put("meetCount", store.findAll("meetings", "folderId", folder.get("id")).size());
                row.put("organizer", unit.get("nickname"));
                row.put("lecturer", "");
                row.put("lecturerTitle", "");
                rows.add(row);
            }
        }
        return rows;
    }

    /** Meetings as the lists show them (organizer, modules, attendance), for the user of the request. */
    private List<Map<String, Object>> meetViews(List<Map<String, Object>> meetings, Request request) {
        List<Map<String, Object>> views = new ArrayList<>();
        for (Map<String, Object> meeting : meetings) {
            views.add(meetView(meeting, user(request)));
        }
        return views;
    }

    /** The user's study between startTime and endTime: totals, a page of meetings, and study time per day. */
    private Response studyRecord(Request request) {
        return signedIn(request, user -> {
            long from = Long.parseLong(request.param("startTime", "0"));
            long to = Long.parseLong(request.param("endTime", String.valueOf(System.currentTimeMillis())));
            List<Map<String, Object>> records = store.findAll("studyRecords", "userId", user.get("id"));
            long total = 0;
            List<Map<String, Object>> meetings = new ArrayList<>();
            for (Map<String, Object> record : records) {
                total += millis(record.get("useTime"));
                Map<String, Object> meeting = store.find("meetings", "id", record.get("meetId"));
                if (meeting != null) {
                    meeting = meetView(meeting, user);
                    meeting.put("endStudyTime", record.get("endStudyTime"));
                    meeting.put("completeProgress", record.get("completeProgress"));
                    meetings.add(meeting);
                }
            }
            meetings.sort(Comparator.comparingLong((Map<String, Object> meeting) -> millis(meeting.get("endStudyTime"))).reversed()); // the last studied first
            List<Map<String, Object>> stays = store.findAll("studyTimes", "userId", user.get("id")); // each stay, on the day it was
            List<Map<String, Object>> days = new ArrayList<>();
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(from);
            day.set(Calendar.HOUR_OF_DAY, 23);
            day.set(Calendar.MINUTE, 59);
            day.set(Calendar.SECOND, 59);
            for (; day.getTimeInMillis() <= to + 24L * 3600 * 1000; day.add(Calendar.DAY_OF_MONTH, 1)) {
                long end = day.getTimeInMillis();
                long used = 0;
                for (Map<String, Object> record : stays) {
                    long at = millis(record.get("endStudyTime"));
                    if (at <= end && at > end - 24L * 3600 * 1000) {
                        used += millis(record.get("useTime"));
                    }
                }
                days.add(Map.of("endTime", end, "useTime", used));
            }
            Map<String, Object> study = new LinkedHashMap<>();
            study.put("totalCountMeet", meetings.size());
            study.put("totalStudyTime", total);
            study.put("meetList", page(meetings, request));
            study.put("weekStudyTime", days);
            return ok(study);
        });
    }

    /** The user's exam results, and the attempts begun but left without handing in (未交卷), as the exam record lists them. */
    private Response examHistory(Request request) {
        return signedIn(request, user -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            List<Map<String, Object>> results = store.findAll("examResults", "userId", user.get("id"));
            for (Map<String, Object> attempt : store.findAll("examHistories", "userId", user.get("id"))) {
                if (attempt.get("score") == null && attempt.get("startTime") != null) {
                    results.add(Map.of("examId", attempt.get("examId"), "submitTime", attempt.get("startTime"), "finished", false));
                }
            }
            for (Map<String, Object> result : results) {
                Map<String, Object> exam = store.find("exams", "id", result.get("examId"));
                Map<String, Object> row = new LinkedHashMap<>(result);
                if (exam != null) {
                    row.put("meetId", exam.get("meetId"));
                    row.put("title", exam.get("title"));
                    row.put("publisher", exam.get("publisher"));
                }
                rows.add(row);
            }
            rows.sort(Comparator.comparingLong((Map<String, Object> row) -> millis(row.get("submitTime"))).reversed()); // the latest first
            return ok(page(rows, request));
        });
    }

    /** Opens an Alipay order for the amount (yuan); the credits follow only from a paid order. */
    private Response recharge(Request request) {
        return signedIn(request, user -> {
            int amount = request.intParam("totalAmount", 0);
            if (amount <= 0) {
                return fail(1107, "充值金额错误");
            }
            Map<String, Object> order = store.insert("orders", Map.of("userId", user.get("id"), "subject", request.param("subject", ""),
                    "totalAmount", amount, "status", "WAIT_BUYER_PAY"));
            return ok("app_id=yaya&method=alipay.trade.app.pay&out_trade_no=" + order.get("id") + "&total_amount=" + amount
                    + "&subject=" + request.param("subject", "") + "&notify_url=https://app.example/security/api/alipay/notify");
        });
    }

    /** Alipay's notice that an order is paid (its notify_url): once, the amount comes in as credits, ten a yuan. */
    private Response rechargePaid(Request request) {
        Map<String, Object> order = store.find("orders", "id", request.param("out_trade_no"));
        if (order == null || !"TRADE_SUCCESS".equals(request.param("trade_status")) || !"WAIT_BUYER_PAY".equals(order.get("status"))) {
            return Response.text(200, "text/plain", "fail");
        }
        store.update("orders", order.get("id"), Map.of("status", "TRADE_SUCCESS"));
        int credits = number(order.get("totalAmount")) * 10;
        store.update("users", order.get("userId"), Map.of("credits", number(store.find("users", "id", order.get("userId")).get("credits")) + credits));
        store.insert("trades", Map.of("userId", order.get("userId"), "cost", credits, "costTime", System.currentTimeMillis(), "description", "充值",
                "oppositeName", "支付宝", "type", 1));
        return Response.text(200, "text/plain", "success");
    }

    /** Feedback: the text in a parameter, or text and photo as multipart (the app's upload); a photo needs no words. */
    private Response feedback(Request request) {
        return signedIn(request, user -> {
            Map<String, Map<String, Object>> parts = multipart(request);
            String content = parts.containsKey("content") ? String.valueOf(parts.get("content").get("text")) : request.param("content", "");
            if (content.trim().isEmpty() && !parts.containsKey("file")) {
                return fail(1107, "反馈内容为空");
            }
            Map<String, Object> feedback = new LinkedHashMap<>();
            feedback.put("userId", user.get("id"));
            feedback.put("content", content);
            Map<String, Object> photo = parts.get("file");
            feedback.put("photo", photo == null ? "" : photo.get("fileName"));
            feedback.put("photoSize", photo == null ? 0 : ((byte[]) photo.get("data")).length);
            store.insert("feedbacks", feedback);
            return ok("提交成功");
        });
    }

    private Response requestLogs(Request request) {
        for (Object log : JSON.parseArray(request.param("logs", "[]"))) {
            store.insert("requestLogs", new LinkedHashMap<>((Map<String, Object>) log));
        }
        return ok("");
    }

    /** The parts of a multipart/form-data body by name: "text" for a field, "fileName" and "data" for a file. */
    private static Map<String, Map<String, Object>> multipart(Request request) {
        Map<String, Map<String, Object>> parts = new LinkedHashMap<>();
        String type = request.header("content-type");
        if (type == null || !type.startsWith("multipart/form-data") || !type.contains("boundary=")) {
            return parts;
        }
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String chunk : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = chunk.indexOf("\r\n\r\n");
            if (split < 0 || !chunk.contains("name=\"")) {
                continue;
            }
            String head = chunk.substring(0, split);
            byte[] data = chunk.substring(split + 4, chunk.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String name = head.substring(head.indexOf("name=\"") + 6, head.indexOf('"', head.indexOf("name=\"") + 6));
            Map<String, Object> part = new LinkedHashMap<>();
            if (head.contains("filename=\"")) {
                part.put("fileName", head.substring(head.indexOf("filename=\"") + 10, head.indexOf('"', head.indexOf("filename=\"") + 10)));
                part.put("data", data);
            } else {
                part.put("text", new String(data, StandardCharsets.UTF_8));
            }
            parts.put(name, part);
        }
        return parts;
    }



    private static long millis(Object value) {
        return value == null ? 0 : Long.parseLong(String.valueOf(value));
    }
}
