package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The back end of the {@code jx.doctor.network} request builders (through lib.network and
 * lib.app.api.ApiClient): requests under the path {@code /jx/} on any host (the builders' base
 * URL ends in {@code /jx/}), endpoints named by the rest of the path (e.g. "user/login"),
 * answered as JSON {@code {code, data}}: code 0 success, 100 login expired; a failure's message
 * goes under the key ApiClient reads it from ("err"). A signed-in request carries the token that
 * login hands out ({@link #user}).
 */
public final class JxHandler extends Handler {
    /** The key under which lib.app.api.ApiClient reads a message (ResponseKeys.KEY_ERROR). */
    static final String MESSAGE = "err";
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
        on("home/banner", r -> ok(banners()));
        on("meet/recommend", r -> ok(page(r, withFolders(meetings(r, null, null), ""))));
        on("meet/list", r -> ok(page(r, meetings(r, r.param("state"), r.param("keyword")))));
        on("meet/search", this::searchMeetings);
        on("meet/sections", r -> ok(sections()));
        on("meet/ppt", this::ppt);
        on("meet/files", r -> ok(page(r, store.findAll("materials", "meetId", r.param("meetId", "")))));
        on("meet/survey", r -> ok(null));
        on("meet/stats/week", r -> signedIn(r, user -> stats(user, r.intParam("offset", 0), true)));
        on("meet/stats/all", r -> signedIn(r, user -> stats(user, r.intParam("offset", 0), false)));
        on("collection/toggle", this::toggleCollection);
        on("collection/list", r -> signedIn(r, user -> page(r, collectedMeetings(r, user))));
        on("data/detail", this::dataDetail);
        on("unitnum/attention/list", r -> signedIn(r, user -> followedUnits(user)));
        on("unitnum/recommend", r -> ok(units(r, null)));
        on("unitnum/list", r -> ok(units(r, null)));
        on("unitnum/search", r -> ok(page(r, units(r, r.param("keyword", "")))));
        on("unitnum/attention", this::attention);
        on("unitnum/files", r -> ok(page(r, store.findAll("unitMaterials", "unitId", r.param("id", "")))));
        on("captcha", this::captcha);
        on("user/pwd/phone", this::resetByPhone);
        on("user/pwd/email", this::resetByEmail);
        on("user/avatar", this::avatar);
        // the pictures and the page that the ad and the goods name
        on("img/ad.png", r -> picture(0x1E88E5));
        on("img/good1.png", r -> picture(0xE53935));
        on("img/good2.png", r -> picture(0x43A047));
        on("img/good3.png", r -> picture(0xFB8C00));
        on("page/ad", r -> Response.text(200, "text/html;charset=UTF-8",
                "<html><head><title>\u6d3b\u52a8</title></head><body><h1>\u6d3b\u52a8</h1></body></html>"));
    }

    /** A small picture of one colour, as PNG. */
    static Response picture(int rgb) throws java.io.IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return Response.bytes("image/png", out.toByteArray());
    }

    // <editor-fold desc="home, meetings and their PPT">

    /** The banners as the home page shows them: the image as pageUrl, the page it opens as link. */
    private List<Map<String, Object>> banners() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> b : store.all("banners")) {
            Map<String, Object> banner = new LinkedHashMap<>();
            banner.put("id", b.get("id"));
            banner.put("title", b.get("title"));
            banner.put("pageUrl", b.get("pageUrl"));
            banner.put("link", b.get("link"));
            list.add(banner);
        }
        return list;
    }

    /** Meetings as the lists show them, by state and department (keyword) when given. */
    private List<Map<String, Object>> meetings(Request request, String state, String keyword) {
        Map<String, Object> user = user(request);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : store.all("meetings")) {
            if (m.get("meetName") == null) {
                continue;
            }
            if (state != null && !state.isEmpty() && !state.equals(String.valueOf(m.get("state")))) {
                continue;
            }
            if (keyword != null && !keyword.isEmpty() && !keyword.equals(String.valueOf(m.get("meetType")))) {
                continue;
            }
            list.add(meeting(m, user));
        }
        return list;
    }

    private Map<String, Object> meeting(Map<String, Object> m, Map<String, Object> user) {
        Map<String, Object> meet = new LinkedHashMap<>();
        for (String key : new String[]{"id", "meetName", "meetType", "state", "startTime", "endTime", "lecturer", "lecturerHead", "pubUserId"}) {
            meet.put(key, m.get(key));
        }
        meet.put("type", 0);
        Map<String, Object> unit = store.find("units", "id", m.get("pubUserId"));
        meet.put("pubUserName", unit == null ? "" : unit.get("nickname"));
        int progress = 0;
        if (user != null) {
            for (Map<String, Object> record : store.findAll("studyRecords", "meetId", m.get("id"))) {
                if (String.valueOf(user.get("id")).equals(String.valueOf(record.get("userId")))) {
                    progress = Integer.parseInt(String.valueOf(record.get("completeProgress")));
                }
            }
        }
        meet.put("completeProgress", progress);
        return meet;
    }

    private Response searchMeetings(Request request) {
        String keyword = request.param("keyword", "");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> m : meetings(request, null, null)) {
            if (String.valueOf(m.get("meetName")).contains(keyword)) {
                found.add(m);
            }
        }
        return ok(page(request, withFolders(found, keyword)));
    }

    /** The list, then the units' folders whose name holds the keyword (type 1, with their meeting count). */
    private List<Map<String, Object>> withFolders(List<Map<String, Object>> list, String keyword) {
        for (Map<String, Object> folder : store.all("folders")) {
            Map<String, Object> unit = store.find("units", "id", folder.get("preId"));
            if (unit != null && String.valueOf(folder.get("meetName")).contains(keyword)) { // a unit's own folder
                Map<String, Object> row = new LinkedHashMap<>();
                for (String key : new String[]{"id", "meetName", "meetType"}) {
                    row.put(key, folder.get(key));
                }
                row.put("type", 1);
                row.put("pubUserName", unit.get("nickname"));
                row.put("meetCount", store.findAll("meetings", "folderId", folder.get("id")).size());
                list.add(row);
            }
        }
        return list;
    }

    /** The departments of the meetings, each with its number of meetings. */
    private List<Map<String, Object>> sections() {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Map<String, Object> m : store.all("meetings")) {
            if (m.get("meetType") != null) {
                counts.merge(String.valueOf(m.get("meetType")), 1, Integer::sum);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            Map<String, Object> section = new LinkedHashMap<>();
            section.put("name", e.getKey());
            section.put("count", e.getValue());
            list.add(section);
        }
        return list;
    }

    /**
     * The PPT of a meeting module: its slides as courses, whether the user keeps the meeting, and
     * for a meeting that is live the socket and stream to follow.
     */
    private Response ppt(Request request) {
        String meetId = request.param("meetId", "");
        if (store.find("meetings", "id", meetId) == null) {
            return fail(404, "会议不存在");
        }
        List<Map<String, Object>> details = new ArrayList<>();
        for (Map<String, Object> slide : store.findAll("slides", "meetId", meetId)) {
            Map<String, Object> course = new LinkedHashMap<>();
            for (String key : new String[]{"id", "sort", "imgUrl", "audioUrl", "videoUrl"}) {
                course.put(key, slide.get(key));
            }
            course.put("temp", false);
            details.add(course);
        }
        Map<String, Object> courseInfo = new LinkedHashMap<>();
        courseInfo.put("title", store.find("meetings", "id", meetId).get("meetName"));
        courseInfo.put("details", details);
        Map<String, Object> ppt = new LinkedHashMap<>();
        ppt.put("id", meetId);
        ppt.put("meetId", meetId);
        ppt.put("moduleId", request.param("moduleId", ""));
        ppt.put("courseId", meetId);
        ppt.put("count", details.size());
        ppt.put("course", courseInfo);
        ppt.put("stored", isCollected(user(request), meetId, 0));
        if ("1".equals(String.valueOf(store.find("meetings", "id", meetId).get("liveState")))) {
            ppt.put("liveState", 1);
            ppt.put("socketUrl", LiveSocket.url(meetId));
            ppt.put("pullUrl", store.find("meetings", "id", meetId).get("rtmpUrl"));
        }
        return ok(ppt);
    }

    // </editor-fold>

    // <editor-fold desc="favourites">

    private boolean isCollected(Map<String, Object> user, Object id, int type) {
        if (user == null) {
            return false;
        }
        for (Map<String, Object> f : store.findAll("favorites", "userId", user.get("id"))) {
            if (String.valueOf(f.get("resourceId")).equals(String.valueOf(id)) && String.valueOf(type).equals(String.valueOf(f.get("type")))) {
                return true;
            }
        }
        return false;
    }

    /** Keeps the meeting (type 0) or data file, or drops it if kept; answers whether it is kept. */
    private Response toggleCollection(Request request) {
        Map<String, Object> user = user(request);
        if (user == null) {
            return fail(LOGIN_EXPIRED, "请重新登录");
        }
        String id = request.param("resourceId", "");
        int type = request.intParam("type", 0);
        for (Map<String, Object> f : store.findAll("favorites", "userId", user.get("id"))) {
            if (String.valueOf(f.get("resourceId")).equals(id) && String.valueOf(type).equals(String.valueOf(f.get("type")))) {
                store.delete("favorites", f.get("id"));
                return ok(false);
            }
        }
        Map<String, Object> favorite = new LinkedHashMap<>();
        favorite.put("userId", user.get("id"));
        favorite.put("resourceId", id);
        favorite.put("type", type);
        store.insert("favorites", favorite);
        return ok(true);
    }

    private List<Map<String, Object>> collectedMeetings(Request request, Map<String, Object> user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> f : store.findAll("favorites", "userId", user.get("id"))) {
            Map<String, Object> m = store.find("meetings", "id", f.get("resourceId"));
            if (m != null && String.valueOf(request.intParam("type", 0)).equals(String.valueOf(f.get("type")))) {
                list.add(meeting(m, user));
            }
        }
        return list;
    }

    /** A data file's details as key and text, and whether the user keeps it (kept under the file's type). */
    private Response dataDetail(Request request) {
        Map<String, Object> data = store.find("data", "id", request.param("dataFileId", ""));
        if (data == null) {
            return fail(404, "资料不存在");
        }
        List<Map<String, Object>> details = new ArrayList<>();
        String[][] fields = {{"title", "名称"}, {"author", "作者"}, {"dataFrom", "来源"}, {"updateDate", "更新时间"}};
        for (String[] field : fields) {
            if (data.get(field[0]) != null && !String.valueOf(data.get(field[0])).isEmpty()) {
                Map<String, Object> detail = new LinkedHashMap<>();
                detail.put("id", data.get("id") + "-" + field[0]);
                detail.put("dataFileId", data.get("id"));
                detail.put("detailKey", field[1]);
                detail.put("detailValue", data.get(field[0]));
                details.add(detail);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("detailList", details);
        answer.put("favorite", isCollected(user(request), data.get("id"), Integer.parseInt(String.valueOf(data.get("type")))));
        return ok(answer);
    }

    // </editor-fold>

    // <editor-fold desc="unit numbers">

    private boolean follows(Map<String, Object> user, Object unitId) {
        if (user == null) {
            return false;
        }
        for (Map<String, Object> s : store.findAll("subscriptions", "userId", user.get("id"))) {
            if (String.valueOf(s.get("unitId")).equals(String.valueOf(unitId))) {
                return true;
            }
        }
        return false;
    }

    private List<Map<String, Object>> units(Request request, String keyword) {
        Map<String, Object> user = user(request);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> unit : store.all("units")) {
            if (keyword == null || String.valueOf(unit.get("nickname")).contains(keyword)) {
                unit.put("attention", follows(user, unit.get("id")) ? 1 : 0);
                list.add(unit);
            }
        }
        return list;
    }

    private List<Map<String, Object>> followedUnits(Map<String, Object> user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> s : store.findAll("subscriptions", "userId", user.get("id"))) {
            Map<String, Object> unit = store.find("units", "id", s.get("unitId"));
            if (unit != null) {
                list.add(unit);
            }
        }
        list.sort(java.util.Comparator.comparing(unit -> String.valueOf(unit.get("alpha")))); // by their index letters, as the screen's side bar runs
        return list;
    }

    /** Follows (turnOn 1) or leaves the unit number. */
    private Response attention(Request request) {
        Map<String, Object> user = user(request);
        if (user == null) {
            return fail(LOGIN_EXPIRED, "请重新登录");
        }
        String unitId = request.param("id", "");
        if (store.find("units", "id", unitId) == null) {
            return fail(404, "单位号不存在");
        }
        for (Map<String, Object> s : store.findAll("subscriptions", "userId", user.get("id"))) {
            if (String.valueOf(s.get("unitId")).equals(unitId)) {
                store.delete("subscriptions", s.get("id"));
            }
        }
        if (request.intParam("turnOn", 0) == 1) {
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("userId", user.get("id"));
            s.put("unitId", Long.parseLong(unitId));
            store.insert("subscriptions", s);
        }
        return ok(null);
    }

    // </editor-fold>

    // <editor-fold desc="attendance">

    /**
     * Meetings studied by day of the week (offset weeks back) or by month of the last six months
     * (offset half-years back), with how many meetings and unit numbers in all.
     */
    private Map<String, Object> stats(Map<String, Object> user, int offset, boolean week) {
        java.time.LocalDate today = java.time.LocalDate.now();
        List<java.time.LocalDate[]> spans = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        if (week) {
            java.time.LocalDate monday = today.minusDays(today.getDayOfWeek().getValue() - 1).minusWeeks(offset);
            String[] days = {"一", "二", "三", "四", "五", "六", "日"};
            for (int i = 0; i < 7; i++) {
                spans.add(new java.time.LocalDate[]{monday.plusDays(i), monday.plusDays(i + 1)});
                labels.add(days[i]);
            }
        } else {
            java.time.LocalDate month = today.withDayOfMonth(1).minusMonths(5 + 6L * offset);
            for (int i = 0; i < 6; i++) {
                spans.add(new java.time.LocalDate[]{month.plusMonths(i), month.plusMonths(i + 1)});
                labels.add(month.plusMonths(i).getMonthValue() + "月");
            }
        }
        java.util.Set<Object> meetings = new java.util.HashSet<>(); // every meeting the user attended: the screen's total
        for (Map<String, Object> record : store.findAll("studyRecords", "userId", user.get("id"))) {
            meetings.add(record.get("meetId"));
        }
        java.util.Set<Object> units = new java.util.HashSet<>();
        List<Map<String, Object>> detailList = new ArrayList<>();
        for (int i = 0; i < spans.size(); i++) {
            java.util.Set<Object> day = new java.util.HashSet<>();
            for (Map<String, Object> record : store.findAll("studyRecords", "userId", user.get("id"))) {
                java.time.LocalDate date = java.time.Instant.ofEpochMilli(Long.parseLong(String.valueOf(record.get("endStudyTime"))))
                        .atZone(java.time.ZoneId.systemDefault()).toLocalDate();
                if (!date.isBefore(spans.get(i)[0]) && date.isBefore(spans.get(i)[1])) {
                    day.add(record.get("meetId"));
                }
            }
            for (Object meetId : day) {
                Map<String, Object> m = store.find("meetings", "id", meetId);
                if (m != null) {
                    units.add(m.get("pubUserId"));
                }
            }
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("label", labels.get(i));
            detail.put("count", day.size());
            detailList.add(detail);
        }
        Map<String, Object> stats = new LinkedHashMap<>();
        stats.put("totalCount", meetings.size());
        stats.put("unitCount", units.size());
        stats.put("detailList", detailList);
        return stats;
    }

    // </editor-fold>

    // <editor-fold desc="password reset and avatar">

    /** Sends a captcha to the phone (kept for the reset that follows). */
    private Response captcha(Request request) {
        String mobile = request.param("mobile", "");
        if (store.find("users", "mobile", mobile) == null) {
            return fail(1103, "该手机号未注册");
        }
        Map<String, Object> captcha = new LinkedHashMap<>();
        captcha.put("mobile", mobile);
        captcha.put("code", String.format("%06d", new java.util.Random().nextInt(1000000)));
        captcha.put("time", System.currentTimeMillis());
        store.insert("jx_captchas", captcha);
        return ok(null);
    }

    /** Sets a new password when the captcha is the last one sent to that phone; the captcha is then used up. */
    private Response resetByPhone(Request request) {
        String mobile = request.param("username", "");
        List<Map<String, Object>> sent = store.findAll("jx_captchas", "mobile", mobile);
        if (sent.isEmpty() || !String.valueOf(sent.get(sent.size() - 1).get("code")).equals(request.param("code", ""))
                || sent.get(sent.size() - 1).get("used") != null) {
            return fail(1104, "验证码错误");
        }
        store.update("jx_captchas", sent.get(sent.size() - 1).get("id"), Map.of("used", true));
        Map<String, Object> user = store.find("users", "mobile", mobile);
        store.update("users", user.get("id"), Map.of("password", request.param("password", "")));
        return ok(null);
    }

    /** Sends the mail to reset a password, to the account of that e-mail. */
    private Response resetByEmail(Request request) {
        Map<String, Object> user = store.find("users", "email", request.param("username", ""));
        if (user == null) {
            return fail(1105, "该邮箱未注册");
        }
        Map<String, Object> mail = new LinkedHashMap<>();
        mail.put("userId", user.get("id"));
        mail.put("email", user.get("email"));
        mail.put("time", System.currentTimeMillis());
        store.insert("jx_mails", mail);
        return ok(null);
    }

    /** Keeps the uploaded picture (base64) as the user's avatar, served at its url as the newer version's are; answers the url. */
    private Response avatar(Request request) {
        Map<String, Object> user = user(request);
        if (user == null) {
            return fail(LOGIN_EXPIRED, "请重新登录");
        }
        byte[] image = java.util.Base64.getMimeDecoder().decode(request.param("file", ""));
        String url = ApiServiceHandler.keepAvatar(store, user.get("id"), "avatar.png", image);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("url", url);
        return ok(answer);
    }

    // </editor-fold>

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
        if (user == null) {
            return fail(1102, "用户名或密码错误");
        }
        // a login that carries a WeChat openid binds that WeChat user to the account
        Map<String, Object> wx = store.find("wxUsers", "openid", request.param("openid", ""));
        if (wx != null) {
            user = store.update("users", user.get("id"), Map.of("openid", wx.get("openid"), "wxNickname", wx.get("nickname")));
        }
        return ok(ApiServiceHandler.account(user));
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

    /** The profile fields a user may change, each sent as a parameter of its name (name is the specialty). */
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
                changes.put("name".equals(field) ? "specialty" : field, request.param(field));
            }
        }
        return ok(ApiServiceHandler.account(store.update("users", user.get("id"), changes)));
    }

    /** The video course of a meeting module with its own top-level rows. */
    private Response videoIntro(Request request) {
        Map<String, Object> meet = store.find("meetings", "id", request.param("meetId", ""));
        if (meet != null && !ApiServiceHandler.pay(store, user(request), meet)) {
            return user(request) == null ? fail(LOGIN_EXPIRED, "请重新登录") : fail(1203, "您的剩余象数不足所需象数值");
        }
        Map<String, Object> course = null;
        for (Map<String, Object> c : store.findAll("jx_video_courses", "meetId", request.param("meetId", ""))) {
            if (String.valueOf(c.get("moduleId")).equals(request.param("moduleId", ""))) {
                course = c;
            }
        }
        if (course == null) {
            return fail(404, "没有视频课程");
        }
        Object courseId = course.get("id");
        List<Map<String, Object>> details = videoDetails(request, "0");
        details.removeIf(detail -> !String.valueOf(courseId).equals(String.valueOf(detail.get("courseId"))));
        course.put("details", details);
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
            detail.put("userdtime", studied(user, detail.get("id")));
        }
        return details;
    }

    /** The time the user studied a video, or the videos under a category (the course's total adds up its rows). */
    private long studied(Map<String, Object> user, Object detailId) {
        long used = 0;
        for (Map<String, Object> study : store.findAll("jx_study", "detailId", detailId)) {
            if (user != null && String.valueOf(user.get("id")).equals(String.valueOf(study.get("userId")))) {
                used += Long.parseLong(String.valueOf(study.get("usedtime")));
            }
        }
        for (Map<String, Object> child : store.findAll("jx_video_details", "preId", detailId)) {
            used += studied(user, child.get("id"));
        }
        return used;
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
        studyRecord(user, request.param("meetId", ""), times);
        return ok(null);
    }

    /**
     * The user's study record of the meeting, which its meeting page and the study records tab show (as the
     * app's own player keeps it): the time studied added, and the share of the meeting's slides studied so far
     * as its progress.
     */
    private void studyRecord(Map<String, Object> user, String meetId, JSONArray times) {
        if (store.find("meetings", "id", meetId) == null) {
            return;
        }
        long seconds = 0;
        for (int i = 0; i < times.size(); i++) {
            seconds += times.getJSONObject(i).getLongValue("usedtime");
        }
        synchronized (store) { // the app's player may record the meeting at the same time
            java.util.Set<String> studied = new java.util.HashSet<>();
            for (Map<String, Object> study : store.findAll("jx_study", "meetId", meetId)) {
                if (String.valueOf(user.get("id")).equals(String.valueOf(study.get("userId")))) {
                    studied.add(String.valueOf(study.get("detailId")));
                }
            }
            List<Map<String, Object>> slides = store.findAll("slides", "meetId", meetId);
            int progress = slides.isEmpty() ? 0
                    : (int) (slides.stream().filter(slide -> studied.contains(String.valueOf(slide.get("id")))).count() * 100 / slides.size());
            Map<String, Object> record = null;
            for (Map<String, Object> r : store.findAll("studyRecords", "userId", user.get("id"))) {
                record = meetId.equals(String.valueOf(r.get("meetId"))) ? r : record;
            }
            long now = System.currentTimeMillis();
            if (record == null) {
                store.insert("studyRecords", Map.of("userId", user.get("id"), "meetId", meetId, "useTime", seconds,
                        "completeProgress", progress, "endStudyTime", now));
            } else {
                store.update("studyRecords", record.get("id"), Map.of("useTime", Long.parseLong(String.valueOf(record.get("useTime"))) + seconds,
                        "completeProgress", Math.max(progress, Integer.parseInt(String.valueOf(record.get("completeProgress")))), "endStudyTime", now));
            }
            store.insert("studyTimes", Map.of("userId", user.get("id"), "meetId", meetId, "useTime", seconds, "endStudyTime", now)); // this stay, on its day
        }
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
