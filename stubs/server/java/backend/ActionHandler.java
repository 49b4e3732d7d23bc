package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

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

        // the older start (Kaiji): catalogue versions and updates, the user's picture
        on("Verup!getVersion", this::catalogueVersions);
        on("Verup!getVerupda", this::catalogueUpdate);
        on("Docinfo!getShowDocImage", this::userPicture);
        // drugs: lists by category or name, the leaflet
        on("UseMed!FindMedListEx", r -> medicines(m -> same(m.get("cid"), r.param("cid"))));
        on("UseMed!FindMedListMH", this::medicineSearch);
        on("UseMed!FindMedSms", this::leaflet);
        // lab values: the tests of a category (cid), a test's values (jid)
        on("Jyz!JyzListEx", r -> list("Jyz", store.findAll("labTests", "cid", r.param("cid")), "jid=id", "name"));
        on("Jyz!FindJyzList", r -> {
            Map<String, Object> test = store.find("labTests", "id", r.param("jid"));
            return test == null ? xml("status", "-1", "content", "检验值不存在") : xml("info", test.get("info"), "jyff", test.get("jyff"),
                    "ckzfw", test.get("ckzfw"), "jglcyy", test.get("jglcyy"), "zbcj", test.get("zbcj"), "zysx", test.get("zysx"));
        });
        // clinical guides and clinical shares: categories, documents, document files
        on("UseMed!Medguidelist", r -> categories("临床指南", "Guide", r.param("pid", "0")));
        on("UseMed!MedguidelistEx", r -> documents("guides", r.param("cid"), "TLczn", "mid=id", "title", "zuoze", "time", "size"));
        on("UseMed!getMedguidedoc", r -> documentFile("guides", r.param("mid")));
        on("UseMed!LcfxlistEx", r -> documents("shares", r.param("cid"), "TLcfx", "lid=id", "title", "zuoze", "time", "size"));
        on("UseMed!getLcfxdoc", r -> documentFile("shares", r.param("lid")));
        // pharmacist (drug) and doctor advice: categories, documents, search, document files
        on("UseMed!DrugEdulist", r -> categories("药师建议", "Drugedu", r.param("pid", "0")));
        on("UseMed!DrugEdulistEx", r -> documents("drugAdvice", r.param("cid"), "drugeducation", "deid=id", "title", "size", "contentUrl"));
        on("UseMed!FindDrugeduList", this::drugAdviceSearch);
        on("UseMed!YsjylistEx", r -> documents("doctorAdvice", r.param("cid"), "TYsjy", "yid=id", "subject=title", "author=zuoze", "time", "size", "contentUrl"));
        on("UseMed!getYsjydoc", r -> documentFile(store.find("doctorAdvice", "id", r.param("yid")) != null ? "doctorAdvice" : "drugAdvice",
                r.param("yid")));
        on("UseMed!getGyzndoc", r -> documentFile("drugAdvice", r.param("gid")));
        on("UseMed!getYycsdoc", r -> documentFile("drugAdvice", r.param("yid")));
        // settings: app version and its file, the user's profile and permissions, invitations
        on("VerSj!SelVersno", this::appVersion);
        on("VerSj!download", this::appFile);
        on("UseXml!loadDocinfo", this::profile);
        on("Gt!SetFriendPermission", this::friendPermission);
        on("Cf!getHospital", this::hospitals);
        on("Yq!getYqhyzc", this::invite);
        // the activation (licence) check is not rebuilt: it refuses every code
        on("Yq!checkJhm", r -> xml("status", "-1", "content", "激活码无效"));
        // notices and files sent to the user, news
        on("Ts!getGbtslist", r -> pushes(p -> String.valueOf(p.get("jsrid")).isEmpty()));
        on("Ts!getTsList", r -> pushes(p -> same(p.get("jsrid"), r.param("jsrid"))));
        on("Cs!getJsOrRefusFile", this::sentFile);
        on("News!Listnews", r -> news(r.param("type")));
        on("News!getTheNews", r -> news(r.param("type")));
        // the pages records link to: the start's advert, an advice, a news, a notice
        on("page", this::page);
        // the old main screen: new messages, friends and their groups, meetings, the session
        on("Gt!getYzMesgByNew", r -> newMessages(r, "验证消息"));
        on("Gt!getNewestDdMesg", r -> newMessages(r, "点对点"));
        on("Gt!getNewestQunMesg", r -> newMessages(r, "群消息"));
        on("pubuser!getNewestPubMesg", this::newPublicMessages);
        on("Gp!getFriendListOfGroup", this::friends);
        on("Gp!getAllGroupList", this::friendGroups);
        on("mt!getMeetingListByUser", this::meetings);
        on("mt!getReadFinish", this::meetingRead);
        on("UseMed!checkLogin", r -> user(r) == null ? xml("status", "-1", "content", NOT_LOGGED_IN) : xml("status", "0"));
        zyEndpoints();
        socialEndpoints();
    }

    // ---- the older start

    private Response catalogueVersions(Request request) {
        return list("versionupdate", store.all("catalogueVersions"), "vid=id", "vname", "vno");
    }

    /** All records of a catalogue with its current version, whatever version the app has. */
    private Response catalogueUpdate(Request request) {
        String table = request.param("vtable", "");
        Map<String, Object> version = store.find("catalogueVersions", "vname", table);
        List<Map<String, Object>> rows = store.findAll("catalogues", "vtable", table);
        for (Map<String, Object> row : rows) {
            row.put("vno", version == null ? "" : version.get("vno"));
        }
        return list("medclass", rows, "cid", "pid", "name", "vno");
    }

    /** The user's picture: the avatar uploaded in either version (the head picture, headimg), else a square in a colour of its own. */
    private Response userPicture(Request request) throws Exception {
        Map<String, Object> user = store.find("users", "id", request.param("did", ""));
        Map<String, Object> avatar = user == null ? null : store.find("yayaAvatars", "url", user.get("headimg"));
        if (avatar != null) {
            return Response.bytes("image/jpeg", java.util.Base64.getDecoder().decode(String.valueOf(avatar.get("data"))));
        }
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (request.param("did", "").hashCode() & 0xBFBFBF);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Response.bytes("image/png", png.toByteArray());
    }

    // ---- drugs

    private Response medicines(Predicate<Map<String, Object>> which) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> medicine : store.all("medicines")) {
            if (which.test(medicine)) {
                found.add(medicine);
            }
        }
        return list("Medicine", found, "MId=id", "MName=name", "MPname=pname", "MPznum=pznum", "MProducer=producer");
    }

    /** Medicines whose name holds the text, ten a page (currentPage from 1). */
    private Response medicineSearch(Request request) {
        String text = request.param("name", "");
        int page = Math.max(1, request.intParam("currentPage", 1));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> medicine : store.all("medicines")) {
            if (String.valueOf(medicine.get("name")).contains(text)) {
                found.add(medicine);
            }
        }
        List<Map<String, Object>> shown = found.subList(Math.min(found.size(), (page - 1) * 10), Math.min(found.size(), page * 10));
        return list("Medicine", shown, "MId=id", "MName=name", "MPname=pname", "MPznum=pznum", "MProducer=producer");
    }

    /** A medicine's leaflet, asked as "?MId=<id>"; a status when there is none. */
    private Response leaflet(Request request) {
        Map<String, Object> medicine = store.find("medicines", "id", request.param("MId"));
        if (medicine == null) {
            return xml("status", "-1", "content", "说明书不存在");
        }
        List<Object> pairs = new ArrayList<>();
        for (Map.Entry<String, Object> field : medicine.entrySet()) {
            if (field.getKey().startsWith("M") || field.getKey().equals("showurl")) {
                pairs.add(field.getKey());
                pairs.add(field.getValue());
            }
        }
        pairs.addAll(List.of("MName", medicine.get("name"), "MPname", medicine.get("pname"), "MPznum", medicine.get("pznum"),
                "MProducer", medicine.get("producer")));
        return xml(pairs.toArray());
    }

    // ---- guides, shares, advice

    /** The categories of a catalogue under a parent, as elements named element (cid, pid, name, status). */
    private Response categories(String catalogue, String element, String pid) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : store.findAll("catalogues", "vtable", catalogue)) {
            if (same(row.get("pid"), pid)) {
                row.put("status", 1);
                rows.add(row);
            }
        }
        return list(element, rows, "cid", "pid", "name", "status");
    }

    /** The documents of a category (cid) in a table, as elements with the given tags. */
    private Response documents(String table, String cid, String element, String... tags) {
        return list(element, store.findAll(table, "cid", cid), tags);
    }

    /** A document's file: its stored text. */
    private Response documentFile(String table, String id) {
        Map<String, Object> document = store.find(table, "id", id);
        return document == null ? Response.text(404, "text/plain;charset=UTF-8", "no such document")
                : Response.bytes("application/octet-stream", String.valueOf(document.get("text")).getBytes(StandardCharsets.UTF_8));
    }

    private Response drugAdviceSearch(Request request) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> advice : store.all("drugAdvice")) {
            if (String.valueOf(advice.get("title")).contains(request.param("title", ""))) {
                found.add(advice);
            }
        }
        return list("drugeducation", found, "deid=id", "title", "size", "contentUrl");
    }

    // ---- settings

    private Response appVersion(Request request) {
        Map<String, Object> version = store.find("appVersions", "model", request.param("model", "android"));
        return xml("vno", version.get("vno"), "downloadurl", "http://www.service.example:8999/VerSj!download?vno=" + version.get("vno"),
                "contents", version.get("contents"), "filesize", version.get("filesize"));
    }

    /** The app's package of a version: its stored bytes. */
    private Response appFile(Request request) {
        Map<String, Object> version = store.find("appVersions", "vno", request.param("vno"));
        return version == null ? Response.text(404, "text/plain;charset=UTF-8", "no such version")
                : Response.bytes("application/vnd.android.package-archive", String.valueOf(version.get("file")).getBytes(StandardCharsets.UTF_8));
    }

    /** The signed-in doctor's profile with the friend permission (share) and invitations (zcount, yxcount). */
    private Response profile(Request request) {
        Map<String, Object> user = user(request);
        if (user == null) {
            return xml("status", "-1", "content", NOT_LOGGED_IN);
        }
        Map<String, Object> p = profileOf(user.get("id"));
        return xml("DId", user.get("id"), "DName", user.get("name"), "DDegree", p.get("degree"), "DEmail", user.get("email"),
                "DPosition", p.get("position"), "DProvince", p.get("province"), "DCity", p.get("city"),
                "DDname", p.get("department"), "HCname", p.get("hospital"), "DLicense", p.get("license"),
                "DGender", p.get("gender"), "DZw", p.get("duty"), "DMobile", user.get("mobile"),
                "share", p.get("share"), "zcount", p.getOrDefault("zcount", 0), "yxcount", p.getOrDefault("yxcount", 0),
                "nickname", user.get("nickname"), "permission", p.get("share"));
    }

    /** Opens (O) or closes (C) the user's profile to friends. */
    private Response friendPermission(Request request) {
        Map<String, Object> user = user(request);
        String permission = request.param("permission", "");
        if (user == null || !(permission.equals("O") || permission.equals("C"))) {
            return xml("status", "-1", "content", user == null ? NOT_LOGGED_IN : "fail");
        }
        if (store.update("profiles", user.get("id"), Map.of("share", permission)) == null) { // no profile kept yet (an account of the newer version)
            store.insert("profiles", new LinkedHashMap<>(Map.of("id", user.get("id"), "share", permission)));
        }
        return xml("status", "0", "content", "success");
    }

    private Response hospitals(Request request) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> hospital : store.findAll("hospitals", "province", request.param("HProvince"))) {
            if (same(hospital.get("city"), request.param("HCity")) && same(hospital.get("level"), request.param("HLevel"))) {
                found.add(hospital);
            }
        }
        return list("THospital", found, "hcid=id", "hcname=name");
    }

    /** Invites a doctor: while invitations remain, records it and hands out an activation code (jhm). */
    private Response invite(Request request) {
        Map<String, Object> user = user(request);
        if (user == null) {
            return xml("content", NOT_LOGGED_IN, "jhm", "");
        }
        Map<String, Object> profile = profileOf(user.get("id"));
        int used = Integer.parseInt(String.valueOf(profile.getOrDefault("yxcount", 0)));
        if (used >= Integer.parseInt(String.valueOf(profile.getOrDefault("zcount", 0)))) {
            return xml("content", "您邀请的好友已达上限！", "jhm", "");
        }
        String code = UUID.randomUUID().toString().substring(0, 8).toUpperCase();
        store.insert("invitations", Map.of("inviter", user.get("id"), "name", plain(request, "syr"),
                "mobile", plain(request, "mobile"), "hospital", plain(request, "hospital"), "jhm", code));
        store.update("profiles", user.get("id"), Map.of("yxcount", used + 1));
        return xml("content", "success", "jhm", code);
    }

    // ---- notices, files sent, news

    private Response pushes(Predicate<Map<String, Object>> which) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> push : store.all("pushes")) {
            if (which.test(push)) {
                found.add(push);
            }
        }
        return list("TTuisong", found, "tid=id", "fsrid", "fsr", "fslx", "msglx", "msgtitle", "msgcontent", "msgurl",
                "datetime", "filename", "readflag");
    }

    /**
     * The file of a notice sent to the user (jsrid) of the session, or of a broadcast one (no jsrid, e.g. 专业文献), byte for byte
     * as sent; marks it read, or (action refuse) drops it.
     */
    private Response sentFile(Request request) {
        Map<String, Object> user = userOr(request, "jsrid");
        Map<String, Object> push = store.find("pushes", "id", request.param("tid"));
        if (user == null || push == null || !same(push.get("jsrid"), user.get("id")) && !same(push.get("jsrid"), "")) {
            return Response.text(404, "text/plain;charset=UTF-8", user == null ? NOT_LOGGED_IN : "no such file");
        } else if ("refuse".equals(request.param("action"))) {
            store.delete("pushes", push.get("id"));
            return xml("status", "0", "content", "success");
        }
        store.update("pushes", push.get("id"), Map.of("readflag", "1"));
        return Response.bytes("application/octet-stream", push.get("filedata") != null ? java.util.Base64.getDecoder().decode(String.valueOf(push.get("filedata")))
                : String.valueOf(push.get("filecontent")).getBytes(StandardCharsets.UTF_8));
    }

    private Response news(String type) {
        return list("TNews", store.findAll("news", "type", type), "nid=id", "type", "subject", "updatedate", "xwzy",
                "imageurl", "contenturl");
    }

    /** The paths of the pages records link to (adverts' url, advice's contentUrl, news' contenturl, notices' msgurl). */
    private static final java.util.regex.Pattern PAGES = java.util.regex.Pattern.compile("/(adv|advice|news|notice)/[^/]+\\.html");

    @Override
    protected boolean claims(Request request) {
        return endpoint(request).matches("\\w+!\\w+") || ZY_PATHS.matcher(request.path).matches() || PAGES.matcher(request.path).matches();
    }

    @Override
    protected String endpoint(Request request) {
        return PAGES.matcher(request.path).matches() ? "page" : request.path.substring(request.path.lastIndexOf('/') + 1);
    }

    /** The page of the record that links to this address: its title and text. */
    private Response page(Request request) {
        String url = request.scheme + "://" + request.host + (request.port > 0 ? ":" + request.port : "") + request.path;
        String[][] links = {{"adverts", "url", "", ""}, {"doctorAdvice", "contentUrl", "title", "text"},
                {"drugAdvice", "contentUrl", "title", "text"}, {"news", "contenturl", "subject", "xwzy"}, {"pushes", "msgurl", "msgtitle", "msgcontent"}};
        for (String[] link : links) {
            Map<String, Object> record = store.find(link[0], link[1], url);
            if (record != null) {
                String title = link[2].isEmpty() ? "YaYa医师" : escape(record.get(link[2]));
                return Response.text(200, "text/html;charset=UTF-8", "<html><head><meta charset=\"UTF-8\"><title>" + title
                        + "</title></head><body><h1>" + title + "</h1><p>" + (link[3].isEmpty() ? "" : escape(record.get(link[3])))
                        + "</p></body></html>");
            }
        }
        return null;
    }

    /** The signed-in user of the request's session, or null. */
    Map<String, Object> user(Request request) {
        return request.session == null ? null : store.find("users", "sessId", request.session);
    }

    /**
     * Login with the username and the MD5 hex of the password; opens a session. A password changed on the newer
     * version (api/user/change/password) is stored as the MD5 hex its screen sent, the form this login gets.
     */
    private Response login(Request request) {
        Map<String, Object> user = store.find("users", "username", request.param("username"));
        String stored = user == null ? "" : String.valueOf(user.get("password"));
        String hex = stored.matches("[0-9a-fA-F]{32}") ? stored : md5Hex(stored);
        if (user == null || !hex.equalsIgnoreCase(request.param("password", ""))) {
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

    /**
     * An XML list: one element per record, its tags given as "tag=field" (or "tag" for a field of
     * the same name).
     */
    static Response list(String element, List<Map<String, Object>> records, String... tags) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><list>");
        for (Map<String, Object> record : records) {
            xml.append('<').append(element).append('>');
            for (String tag : tags) {
                String name = tag.contains("=") ? tag.substring(0, tag.indexOf('=')) : tag;
                Object value = record.get(tag.substring(tag.indexOf('=') + 1));
                xml.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
            }
            xml.append("</").append(element).append('>');
        }
        return Response.xml(xml.append("</list>").toString());
    }

    static boolean same(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    /** Whether the password typed is the user's, stored as typed or as its MD5 hex (the form a newer version's change keeps). */
    static boolean isPassword(Map<String, Object> user, String typed) {
        return same(user.get("password"), typed) || same(user.get("password"), md5Hex(typed));
    }

    // ---- the old main screen

    /** The session user's messages of a kind not fetched before; fetching them marks them delivered. */
    private Response newMessages(Request request, String kind) {
        Map<String, Object> user = user(request);
        if (user == null) {
            return xml("status", "-1", "content", NOT_LOGGED_IN);
        }
        List<Map<String, Object>> fresh = new ArrayList<>();
        for (Map<String, Object> message : store.findAll("chatMessages", "to", user.get("id"))) {
            if (same(message.get("mesgtype"), kind) && !same(message.get("delivered"), true)) {
                fresh.add(message);
                store.update("chatMessages", message.get("id"), Map.of("delivered", true));
            }
        }
        return list("message", fresh, "messageid=id", "senderid", "sendername", "mesread", "senddate", "type", "time",
                "count", "mesgtype", "qunid", "qunname", "msgtitle");
    }

    private Response newPublicMessages(Request request) {
        Map<String, Object> user = user(request);
        if (user == null) {
            return xml("status", "-1", "content", NOT_LOGGED_IN);
        }
        List<Map<String, Object>> fresh = new ArrayList<>();
        for (Map<String, Object> message : store.findAll("publicMessages", "to", user.get("id"))) {
            if (!same(message.get("delivered"), true)) {
                fresh.add(message);
                store.update("publicMessages", message.get("id"), Map.of("delivered", true));
            }
        }
        return list("TPublicMessage", fresh, "pmesgId=id", "senderId", "senderName", "groupId", "mesgType", "sendTitle",
                "sendTextContent", "sendImage", "sendTime", "sendType", "readFlag", "readCount");
    }

    /** The friends of a user (yhid), each with its group: gid, did, gname, dname, duname, ks, hos. */
    private Response friends(Request request) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> friendship : store.findAll("friendships", "owner", request.param("yhid"))) {
            Map<String, Object> friend = store.find("users", "id", friendship.get("friend"));
            Map<String, Object> profile = store.find("profiles", "id", friendship.get("friend"));
            Map<String, Object> group = store.find("friendGroups", "id", friendship.get("group"));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("gid", group.get("id"));
            row.put("did", friend.get("id"));
            row.put("gname", group.get("name"));
            row.put("dname", friend.get("nickname"));
            row.put("duname", friendship.get("remark"));
            row.put("ks", profile == null ? "" : profile.get("department"));
            row.put("hos", profile == null ? "" : profile.get("hospital"));
            rows.add(row);
        }
        return list("friends", rows, "gid", "did", "gname", "dname", "duname", "ks", "hos");
    }

    /** The user's friend groups; every account has at least its 我的好友 (the lists wait for one group). */
    private Response friendGroups(Request request) {
        if (request.param("yhid") != null) {
            firstGroup(request.param("yhid"));
        }
        return list("group", store.findAll("friendGroups", "owner", request.param("yhid")), "gid=id", "gname=name");
    }

    /** The meetings the session user takes part in, each with its host's picture (userImageUrl) and its record's count, as the meeting lists show it. */
    private Response meetings(Request request) {
        Map<String, Object> user = user(request);
        if (user == null) {
            return xml("status", "-1", "content", NOT_LOGGED_IN);
        }
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> meeting : store.all("oldMeetings")) {
            if (String.valueOf(meeting.get("members")).matches("(.*,)?" + user.get("id") + "(,.*)?")) {
                mine.add(new LinkedHashMap<>(meeting));
                mine.get(mine.size() - 1).put("userImageUrl", "Docinfo!getShowDocImage?did=" + meeting.get("owner"));
                mine.get(mine.size() - 1).put("count", recordCount(meeting));
            }
        }
        return list("meeting", mine, "meetingId=id", "meetingName", "owner", "startTime", "endTime", "province", "city",
                "department", "linkman", "linktel", "email", "address", "organizer", "state", "introduction",
                "havaEduCredits", "eduCredits", "xsCredits", "eduType", "maxGiveNumber", "maxNumber", "meetgroupId",
                "count", "kind", "userImageUrl");
    }

    /** The user has read all of a meeting (groupId): the meeting's reward credits are granted once, and logged. */
    private Response meetingRead(Request request) {
        Map<String, Object> user = user(request);
        Map<String, Object> meeting = store.find("oldMeetings", "meetgroupId", request.param("groupId"));
        if (user == null || meeting == null) {
            return xml("status", "-1", "content", user == null ? NOT_LOGGED_IN : "no such meeting");
        }
        if (store.find("meetingReads", "key", user.get("id") + "/" + meeting.get("id")) == null) {
            store.insert("meetingReads", Map.of("key", user.get("id") + "/" + meeting.get("id")));
            // a price ("-5", taken on joining) is no reward
            int reward = Math.max(0, Integer.parseInt(String.valueOf(meeting.get("xsCredits")).replace("+", "")));
            store.update("users", user.get("id"), Map.of("credits", Integer.parseInt(String.valueOf(user.get("credits"))) + reward));
            if (reward > 0) {
                creditLog(user.get("id"), reward, "阅读会议" + meeting.get("meetingName"), store.find("users", "id", meeting.get("owner")).get("username"));
            }
        }
        return xml("status", "0", "content", "success");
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

    /**
     * xml(...) with the values as stored: for an answer that every screen reading it cuts its values out of the text
     * by their tags (the group's profile), with no XML parser to read an entity back.
     */
    static Response storedXml(Object... pairs) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>");
        for (int i = 0; i < pairs.length; i += 2) {
            xml.append('<').append(pairs[i]).append('>').append(pairs[i + 1] == null ? "" : pairs[i + 1]).append("</").append(pairs[i]).append('>');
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

    // ---- zy: the older version's function screens (forum, meetings, personal centre)

    /** The forum platform's paths: issuing (forum/update), pictures (forum/imgUpdate, [s]forum/image), avatars. */
    private static final java.util.regex.Pattern ZY_PATHS = java.util.regex.Pattern.compile(
            "/(forum/(update|imgUpdate|image)|sforum/image|UpdateImageServlet)");
    private static final int PAGE = 10;

    private void zyEndpoints() {
        // the forum: post lists, a post and its page, comments, praise and collect, search, my posts
        on("fmpost!getForumPostIdList", this::postIds);
        on("fmpost!getPostContent", r -> postContent(r, false));
        on("fmpost!getPostContentX", r -> postContent(r, true));
        on("fmpost!showPost", this::postPage);
        on("fmpost!getPostsDiscussList", this::discussions);
        on("fmpost!discussToPost", this::discuss);
        on("fmpost!deletePostdiscuss", this::deleteDiscussion);
        on("fmpost!getDzToPost", r -> mark(r, "dz", r.param("dzFlag")));
        on("fmpost!getScToPost", r -> mark(r, "sc", r.param("scFlag")));
        on("fmpost!getSearchPost", this::searchPosts);
        on("fmpost!findMyPostList", r -> postIdList(page(postsOf(r.param("docuserId")), r.intParam("currentPage", 1))));
        on("fmpost!getPostListByPl", this::myDiscussions);
        on("fmpost!getMyScPostList", this::myCollections);
        on("fmpost!getMyScPostCount", r -> user(r) == null ? status("-1", NOT_LOGGED_IN)
                : status("0", store.findAll("postMarks", "userId", user(r).get("id")).stream().filter(m -> same(m.get("kind"), "sc")).count()));
        on("fmpost!deleteMyPost", this::deletePost);
        on("fmpost!deletePostImg", r -> store.delete("forumImages", r.param("imgid")) ? status("0", "Success") : status("-1", "删除图片失败"));
        on("fmpost!getNewestPosts", this::newestPosts);
        on("fmpost!getPostUpdateRemind", this::postUpdates);
        on("fmpost!setNickname", this::setNickname);
        on("update", this::issuePost);
        on("imgUpdate", this::uploadPostImage);
        on("image", this::postImage);
        // forum users: profile, follow, following and fans
        on("fmuser!getUserInfo", this::forumUser);
        on("fmuser!getGzToUser", this::follow);
        on("fmuser!getDocListByGz", r -> followList(r, "userId", "followId"));
        on("fmuser!getMyFansList", r -> followList(r, "followId", "userId"));
        // meetings: ids with their state, a meeting, filter, search
        on("met!getMeetingIdList", r -> status("0", meetingIds(store.all("oldMeetings"))));
        on("met!getMeetingInfoById", this::meetingInfo);
        on("met!getScreeningMeeting", this::screenMeetings);
        on("met!getMeetingListBySerach", this::searchMeetings);
        // personal centre: profile, departments, avatar, password, grades, update log, notices
        on("UseXml!updateDocinfoNew", this::updateProfile);
        on("UseXml!updateDocinfo", this::updateProfile);
        on("Docinfo!getKsList", r -> list("TDepartment", store.all("departments"), "ddid=id", "ddname=name"));
        on("UpdateImageServlet", this::uploadAvatar);
        on("UseXml!UpdateDWord", this::changePassword);
        on("met!getMyScores", r -> user(r) == null ? xml("status", "-1", "content", NOT_LOGGED_IN)
                : list("TReportPaper", store.findAll("scores", "userId", user(r).get("id")), "RId=id", "paperName", "score"));
        on("DataRz!ListDataRz", r -> list("TSjrz", store.all("updateLogs"), "time", "content"));
        on("push!getSysnotice", this::notices);
        on("push!showNotice", r -> {
            Map<String, Object> notice = store.find("sysNotices", "id", r.param("id"));
            return Response.text(notice == null ? 404 : 200, "text/html;charset=UTF-8", notice == null ? "通知不存在"
                    : "<html><body><h3>" + escape(notice.get("title")) + "</h3><p>" + escape(notice.get("contents")) + "</p></body></html>");
        });
        // public numbers: the followed ones, one's details, sign in, follow, unfollow
        on("pubuser!getPubUserListByUserGz", this::followedAccounts);
        on("pubuser!getPubInfoById", this::accountInfo);
        on("pubuser!UserSignin", this::accountSignin);
        on("pubuser!attentionPubUser", r -> followAccount(r, true));
        on("pubuser!getUnfollow", r -> followAccount(r, false));
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = Math.max(0, (Math.max(1, page) - 1) * PAGE);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size())));
    }

    private static int number(Object value) {
        try {
            return Integer.parseInt(String.valueOf(value).replace("+", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A forum user's shown name: the nickname for a nickname post, else the real name. */
    private String forumName(Object userId, Object role) {
        Map<String, Object> user = store.find(same(role, "pubuser") ? "publicAccounts" : "users", "id", userId); // a public number's post: its name
        if (user == null) {
            return "";
        }
        Object name = same(role, "nickuser") ? user.get("forumNick") : user.get("name");
        return name == null ? "" : String.valueOf(name);
    }

    private Map<String, Object> profileOf(Object userId) {
        Map<String, Object> profile = store.find("profiles", "id", userId);
        return profile == null ? new LinkedHashMap<>() : profile;
    }

    /** Posts, newest activity first. */
    private List<Map<String, Object>> posts() {
        List<Map<String, Object>> posts = store.all("posts");
        posts.sort((a, b) -> String.valueOf(b.get("latestTime")).compareTo(String.valueOf(a.get("latestTime"))));
        return posts;
    }

    private List<Map<String, Object>> postsOf(Object userId) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> post : posts()) {
            if (same(post.get("userId"), userId)) {
                mine.add(post);
            }
        }
        return mine;
    }

    private long marks(Object postId, String kind) {
        return store.findAll("postMarks", "postId", postId).stream().filter(m -> same(m.get("kind"), kind)).count();
    }

    private boolean marked(Object postId, String kind, Map<String, Object> user) {
        return user != null && store.findAll("postMarks", "postId", postId).stream()
                .anyMatch(m -> same(m.get("kind"), kind) && same(m.get("userId"), user.get("id")));
    }

    private Response postIdList(List<Map<String, Object>> posts) {
        List<Map<String, Object>> ids = new ArrayList<>();
        for (Map<String, Object> post : posts) {
            ids.add(Map.of("postId", post.get("id")));
        }
        return status("0", ids);
    }

    /** The ids of a list (postType New, Hot or Gz, the followed users' posts) older than latesttime ("0": the first page). */
    private Response postIds(Request request) {
        Map<String, Object> user = user(request);
        String type = request.param("postType", "New");
        String before = request.param("latesttime", "0");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> post : posts()) {
            boolean followed = user != null && store.findAll("forumFollows", "userId", user.get("id")).stream()
                    .anyMatch(f -> same(f.get("followId"), post.get("userId")));
            if ((before.equals("0") || String.valueOf(post.get("latestTime")).compareTo(before) < 0)
                    && (!type.equals("Gz") || followed)) {
                found.add(post);
            }
        }
        if (type.equals("Hot")) {
            found.sort((a, b) -> Long.compare(marks(b.get("id"), "dz"), marks(a.get("id"), "dz")));
        }
        return postIdList(found.subList(0, Math.min(PAGE, found.size())));
    }

    private List<String> images(Map<String, Object> post) {
        List<String> urls = new ArrayList<>();
        for (String url : String.valueOf(post.getOrDefault("images", "")).split(",")) {
            if (!url.isEmpty()) {
                urls.add(url);
            }
        }
        return urls;
    }

    /** A post as the lists read it, with the viewer's praise and collect marks. */
    private Map<String, Object> postJson(Map<String, Object> post, Map<String, Object> viewer) {
        Object id = post.get("id");
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("postId", id);
        json.put("scCount", marks(id, "sc"));
        json.put("dzCount", marks(id, "dz"));
        json.put("plCount", store.findAll("postDiscussions", "postId", id).size());
        json.put("userId", post.get("userId"));
        json.put("userImageUrl", "Docinfo!getShowDocImage?did=" + post.get("userId"));
        json.put("postUrl", "http://www.backend.example:8999/fmpost!showPost?postId=" + id);
        json.put("scFlag", marked(id, "sc", viewer) ? "Y" : "N");
        json.put("dzFlag", marked(id, "dz", viewer) ? "Y" : "N");
        String text = postText(post);
        json.put("postContent", text.codePointCount(0, text.length()) > 60 ? text.substring(0, text.offsetByCodePoints(0, 60)) : text); // 60 characters, an emoji whole
        json.put("userName", forumName(post.get("userId"), post.get("userRole")));
        json.put("pulishTime", post.get("publishTime"));
        json.put("postTitle", post.get("title"));
        json.put("hospital", same(post.get("userRole"), "nickuser") ? "" : String.valueOf(profileOf(post.get("userId")).getOrDefault("hospital", "")));
        json.put("latesttime", post.get("latestTime"));
        json.put("userRole", post.get("userRole"));
        json.put("sharepostUrl", json.get("postUrl"));
        json.put("postImageUrl", images(post));
        json.put("readCount", post.get("readCount"));
        return json;
    }

    /** The text of a post's HTML, as the app writes it: spaces as &nbsp;, new lines as <br>, a typed < (血压<140) left as text, as HTML reads it. */
    private static String postText(Map<String, Object> post) {
        return String.valueOf(post.get("content")).replace("<br>", "\n").replaceAll("</?[A-Za-z][^>]*>", "").replace("&nbsp;", " ").trim();
    }

    /** A post's details; the detail view (X) counts a reading. */
    private Response postContent(Request request, boolean read) {
        Map<String, Object> post = store.find("posts", "id", request.param("postId"));
        if (post == null) {
            return status("-1", "帖子不存在");
        }
        if (read) {
            post = store.update("posts", post.get("id"), Map.of("readCount", number(post.get("readCount")) + 1));
        }
        return status("0", postJson(post, user(request)));
    }

    /** The page a post's web view shows. */
    private Response postPage(Request request) {
        Map<String, Object> post = store.find("posts", "id", request.param("postId"));
        return post == null ? Response.text(404, "text/html;charset=UTF-8", "帖子不存在")
                : Response.text(200, "text/html;charset=UTF-8", "<html><body><h3>" + escape(post.get("title")) + "</h3>"
                        + post.get("content") + "</body></html>");
    }

    /** A post's comments, newest first, ten a page (currentPage 0 and 1 are the first). */
    private Response discussions(Request request) {
        List<Map<String, Object>> all = store.findAll("postDiscussions", "postId", request.param("postId"));
        java.util.Collections.reverse(all);
        List<Map<String, Object>> shown = new ArrayList<>();
        for (Map<String, Object> discussion : page(all, request.intParam("currentPage", 1))) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("userid", discussion.get("userId"));
            json.put("discussid", discussion.get("id"));
            json.put("discusscontent", discussion.get("content"));
            json.put("discusstime", discussion.get("time"));
            json.put("username", forumName(discussion.get("userId"), discussion.get("userRole")));
            json.put("userRole", discussion.get("userRole"));
            shown.add(json);
        }
        return status("0", shown);
    }

    /** Comments on a post under the real name, or the nickname (flag "Y"); the post moves up. */
    private Response discuss(Request request) {
        Map<String, Object> user = user(request);
        Map<String, Object> post = store.find("posts", "id", request.param("postId"));
        if (user == null || post == null || request.param("contents", "").trim().isEmpty()) {
            return status("-1", user == null ? NOT_LOGGED_IN : "评论失败");
        }
        String time = now();
        Map<String, Object> discussion = new LinkedHashMap<>();
        discussion.put("postId", post.get("id"));
        discussion.put("userId", user.get("id"));
        discussion.put("userRole", "Y".equals(request.param("flag")) ? "nickuser" : "docuser");
        discussion.put("content", request.param("contents"));
        discussion.put("time", time);
        store.insert("postDiscussions", discussion);
        store.update("posts", post.get("id"), Map.of("latestTime", time));
        return status("0", "Success");
    }

    private Response deleteDiscussion(Request request) {
        Map<String, Object> user = user(request);
        Map<String, Object> discussion = store.find("postDiscussions", "id", request.param("discussId"));
        if (user == null || discussion == null || !same(discussion.get("userId"), user.get("id"))) {
            return status("-1", user == null ? NOT_LOGGED_IN : "删除失败");
        }
        store.delete("postDiscussions", discussion.get("id"));
        return status("0", "Success");
    }

    /** Praise (dz) or collect (sc) a post ("Y"), or take it back ("N"). */
    private Response mark(Request request, String kind, String flag) {
        Map<String, Object> user = user(request);
        Object postId = request.param("postId");
        if (user == null || store.find("posts", "id", postId) == null) {
            return status("-1", user == null ? NOT_LOGGED_IN : "帖子不存在");
        }
        for (Map<String, Object> mark : store.findAll("postMarks", "postId", postId)) {
            if (same(mark.get("kind"), kind) && same(mark.get("userId"), user.get("id"))) {
                store.delete("postMarks", mark.get("id"));
            }
        }
        if ("Y".equals(flag)) {
            store.insert("postMarks", new LinkedHashMap<>(Map.of("postId", postId, "userId", user.get("id"), "kind", kind, "time", now())));
        }
        return status("0", "Success");
    }

    private Response searchPosts(Request request) {
        String words = request.param("searchwords", "").trim();
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> post : posts()) {
            if (!words.isEmpty() && (String.valueOf(post.get("title")).contains(words) || postText(post).contains(words))) {
                Map<String, Object> json = postJson(post, null);
                Map<String, Object> row = new LinkedHashMap<>();
                for (String[] pair : new String[][] {{"postid", "postId"}, {"userid", "userId"}, {"userimageurl", "userImageUrl"},
                        {"postcontent", "postContent"}, {"username", "userName"}, {"pulishtime", "pulishTime"},
                        {"posttitle", "postTitle"}, {"userRole", "userRole"}, {"hospital", "hospital"}}) {
                    row.put(pair[0], json.get(pair[1]));
                }
                found.add(row);
            }
        }
        return status("0", page(found, request.intParam("currentPage", 1)));
    }

    /** The session user's comments, newest first, with the post they are on. */
    private Response myDiscussions(Request request) {
        Map<String, Object> user = user(request);
        if (user == null) {
            return status("-1", NOT_LOGGED_IN);
        }
        List<Map<String, Object>> all = store.findAll("postDiscussions", "userId", user.get("id"));
        java.util.Collections.reverse(all);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> discussion : page(all, request.intParam("currentPage", 1))) {
            Map<String, Object> post = store.find("posts", "id", discussion.get("postId"));
            rows.add(new LinkedHashMap<>(Map.of("disid", discussion.get("id"), "postid", discussion.get("postId"),
                    "discontent", discussion.get("content"), "distime", discussion.get("time"),
                    "postcontent", post == null ? "" : post.get("title"))));
        }
        return status("0", rows);
    }

    private Response myCollections(Request request) {
        Map<String, Object> user = user(request);
        if (user == null) {
            return status("-1", NOT_LOGGED_IN);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> mark : store.findAll("postMarks", "userId", user.get("id"))) {
            Map<String, Object> post = store.find("posts", "id", mark.get("postId"));
            if (same(mark.get("kind"), "sc") && post != null) {
                rows.add(new LinkedHashMap<>(Map.of("colid", mark.get("id"), "coltime", mark.get("time"),
                        "postid", post.get("id"), "posttitle", post.get("title"))));
            }
        }
        return status("0", page(rows, request.intParam("currentPage", 1)));
    }

    /** Deletes the session user's own post with its comments and marks. */
    private Response deletePost(Request request) {
        Map<String, Object> user = user(request);
        Map<String, Object> post = store.find("posts", "id", request.param("postId"));
        if (user == null || post == null || !same(post.get("userId"), user.get("id"))) {
            return status("-1", user == null ? NOT_LOGGED_IN : "删除失败");
        }
        store.delete("posts", post.get("id"));
        for (String table : new String[] {"postDiscussions", "postMarks"}) {
            for (Map<String, Object> row : store.findAll(table, "postId", post.get("id"))) {
                store.delete(table, row.get("id"));
            }
        }
        return status("0", "Success");
    }

    /** A user's three latest posts (docuserId). */
    private Response newestPosts(Request request) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> post : page(postsOf(request.param("docuserId")), 1)) {
            if (rows.size() < 3) {
                rows.add(Map.of("postId", post.get("id"), "postTitle", post.get("title")));
            }
        }
        return status("0", rows);
    }

    /** How many posts came after latesttime. */
    private Response postUpdates(Request request) {
        String after = request.param("latesttime", "0");
        return status("0", posts().stream().filter(p -> String.valueOf(p.get("latestTime")).compareTo(after) > 0).count());
    }

    private Response setNickname(Request request) {
        Map<String, Object> user = user(request);
        String nickname = request.param("nickname", "").trim();
        if (user == null) {
            return status("-1", NOT_LOGGED_IN);
        } else if (nickname.isEmpty()) {
            return status("-1", "用户昵称不能为空");
        }
        Map<String, Object> other = store.find("users", "forumNick", nickname);
        if (other != null && !same(other.get("id"), user.get("id"))) {
            return status("-1", "昵称已被使用过");
        }
        store.update("users", user.get("id"), Map.of("forumNick", nickname));
        return status("0", "Success");
    }

    /**
     * Issues a post (forum/update): subject (URL-encoded once more by the app), includeNick, content
     * (HTML with the uploaded pictures); answers the new post's id.
     */
    private Response issuePost(Request request) {
        Map<String, Object> user = user(request);
        String title = java.net.URLDecoder.decode(request.param("subject", ""), StandardCharsets.UTF_8).trim();
        if (user == null || title.isEmpty()) {
            return Response.text(200, "text/plain;charset=UTF-8", "");
        }
        String content = request.param("content", "");
        List<String> images = new ArrayList<>();
        java.util.regex.Matcher src = java.util.regex.Pattern.compile("src=\"([^\"]+)\"").matcher(content);
        while (src.find()) {
            images.add(src.group(1));
        }
        String time = now();
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("userId", user.get("id"));
        post.put("userRole", "Y".equals(request.param("includeNick")) ? "nickuser" : "docuser");
        post.put("title", title);
        post.put("content", content);
        post.put("publishTime", time);
        post.put("latestTime", time);
        post.put("readCount", 0);
        post.put("images", String.join(",", images));
        return Response.text(200, "text/plain;charset=UTF-8", String.valueOf(store.insert("posts", post).get("id")));
    }

    /** The file part of a multipart form. */
    private static byte[] uploadedFile(Request request) {
        byte[] body = request.body;
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n", text.indexOf("filename="));
        int end = text.lastIndexOf("\r\n--");
        return start < 0 || end < start ? new byte[0] : java.util.Arrays.copyOfRange(body, start + 4, end);
    }

    /** Keeps a post's picture; answers its id and the name the post's HTML points at. */
    private Response uploadPostImage(Request request) {
        byte[] file = uploadedFile(request);
        if (user(request) == null || file.length == 0) {
            return status("-1", user(request) == null ? NOT_LOGGED_IN : "上传失败");
        }
        Map<String, Object> image = store.insert("forumImages", Map.of("data", java.util.Base64.getEncoder().encodeToString(file)));
        return Response.json(Map.of("imgid", image.get("id"),
                "imgname", "http://www.forum-server.example:8999/forum/image?id=" + image.get("id")));
    }

    /** A post's picture (forum) or its thumbnail (sforum): the uploaded file, or a square drawn for a seeded one. */
    private Response postImage(Request request) throws Exception {
        Map<String, Object> image = store.find("forumImages", "id", request.param("id"));
        if (image != null && image.get("data") != null) {
            return Response.bytes("image/jpeg", java.util.Base64.getDecoder().decode(String.valueOf(image.get("data"))));
        }
        return userPicture(request);
    }

    /** A forum user's page (docuserId): profile, counts, and whether the session user follows or is a friend. */
    private Response forumUser(Request request) {
        Map<String, Object> viewer = user(request);
        Map<String, Object> user = store.find("users", "id", request.param("docuserId"));
        if (user == null) {
            return status("-1", "用户不存在");
        }
        Object id = user.get("id");
        Map<String, Object> profile = profileOf(id);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("userid", id);
        json.put("username", user.getOrDefault("name", ""));
        json.put("nickname", user.getOrDefault("forumNick", ""));
        json.put("email", user.get("email"));
        json.put("hosname", profile.getOrDefault("hospital", user.getOrDefault("hospital", "")));
        json.put("ksname", profile.getOrDefault("department", user.getOrDefault("department", "")));
        json.put("fanscount", store.findAll("forumFollows", "followId", id).size());
        json.put("gzcount", store.findAll("forumFollows", "userId", id).size());
        json.put("friendscount", store.findAll("friendships", "owner", id).size());
        json.put("postcount", postsOf(id).size());
        json.put("gzflag", viewer != null && store.findAll("forumFollows", "userId", viewer.get("id")).stream()
                .anyMatch(f -> same(f.get("followId"), id)) ? "Y" : "N");
        json.put("friendsflag", viewer != null && store.findAll("friendships", "owner", viewer.get("id")).stream()
                .anyMatch(f -> same(f.get("friend"), id)) ? "Y" : "N");
        json.put("credits", number(user.get("credits")));
        json.put("permission", String.valueOf(profile.getOrDefault("share", "C")).toLowerCase());
        json.put("license", profile.getOrDefault("license", ""));
        json.put("zc", profile.getOrDefault("position", ""));
        json.put("zw", profile.getOrDefault("duty", ""));
        json.put("gender", same(profile.get("gender"), "女") ? "F" : same(profile.get("gender"), "男") ? "M" : "");
        json.put("degree", profile.getOrDefault("degree", ""));
        json.put("province", profile.getOrDefault("province", ""));
        json.put("city", profile.getOrDefault("city", ""));
        return status("0", json);
    }

    /** Follows (gzFlag "Y") or stops following a forum user (docuserId). */
    private Response follow(Request request) {
        Map<String, Object> user = user(request);
        Object other = request.param("docuserId");
        if (user == null || store.find("users", "id", other) == null) {
            return status("-1", user == null ? NOT_LOGGED_IN : "用户不存在");
        }
        for (Map<String, Object> follow : store.findAll("forumFollows", "userId", user.get("id"))) {
            if (same(follow.get("followId"), other)) {
                store.delete("forumFollows", follow.get("id"));
            }
        }
        if ("Y".equals(request.param("gzFlag"))) {
            store.insert("forumFollows", new LinkedHashMap<>(Map.of("userId", user.get("id"), "followId", other)));
        }
        return status("0", "Success");
    }

    /** Whom a user follows (who = userId), or who follows the user (who = followId). */
    private Response followList(Request request, String who, String other) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> follow : store.findAll("forumFollows", who, request.param("userid"))) {
            Map<String, Object> user = store.find("users", "id", follow.get(other));
            Map<String, Object> profile = profileOf(follow.get(other));
            rows.add(new LinkedHashMap<>(Map.of("fansId", follow.get("id"), "userId", user.get("id"), "userName", user.get("name"),
                    "ksName", profile.getOrDefault("department", ""), "hosName", profile.getOrDefault("hospital", ""))));
        }
        return status("0", page(rows, request.intParam("currentPage", 1)));
    }

    // ---- zy: meetings

    private static final String[] MEETING_STATES = {"", "未开始", "进行中", "已结束"};

    private List<Map<String, Object>> meetingIds(List<Map<String, Object>> meetings) {
        List<Map<String, Object>> ids = new ArrayList<>();
        for (Map<String, Object> meeting : meetings) {
            ids.add(Map.of("meetingId", meeting.get("id"), "state", number(meeting.get("state"))));
        }
        return ids;
    }

    /** A meeting as the meeting screens read it; numbers where they read numbers. */
    private Map<String, Object> meetingJson(Map<String, Object> meeting) {
        Map<String, Object> json = new LinkedHashMap<>();
        for (String field : new String[] {"meetingName", "startTime", "endTime", "province", "city", "department", "linkman",
                "linktel", "email", "address", "organizer", "introduction", "havaEduCredits", "xsCredits", "maxNumber", "kind"}) {
            json.put(field, meeting.getOrDefault(field, ""));
        }
        Map<String, Object> owner = store.find("users", "id", meeting.get("owner"));
        // the host's account: the meeting page compares it with the login name to open the host's chat
        json.put("owner", owner == null ? meeting.get("owner") : owner.get("username"));
        json.put("meetingId", meeting.get("id"));
        json.put("meetgroupId", number(meeting.get("meetgroupId")));
        json.put("count", recordCount(meeting));
        json.put("state", number(meeting.get("state")));
        json.put("eduCredits", number(meeting.get("eduCredits")));
        json.put("eduType", number(meeting.get("eduType")));
        json.put("maxGiveNumber", number(meeting.get("maxGiveNumber")));
        json.put("restCount", number(meeting.get("maxNumber")) - number(meeting.get("count")));
        json.put("userImageUrl", "Docinfo!getShowDocImage?did=" + meeting.get("owner"));
        json.put("meetingAgenda", meeting.getOrDefault("meetingAgenda", ""));
        return json;
    }

    /** The messages in a meeting's record (its group), the count its record and the old main screen read up to for the reward. */
    private int recordCount(Map<String, Object> meeting) {
        return store.findAll("meetingMessages", "groupId", meeting.get("meetgroupId")).size();
    }

    private Response meetingInfo(Request request) {
        Map<String, Object> meeting = store.find("oldMeetings", "id", request.param("meetingid"));
        return meeting == null ? status("-1", "会议不存在") : status("0", meetingJson(meeting));
    }

    /** Meetings with (creditflag Y) or without (N) education credits, of a department (kind), place (全国, 不限: any), from a date. */
    private Response screenMeetings(Request request) {
        String credits = request.param("creditflag", "");
        String kind = request.param("kind", "不限");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> meeting : store.all("oldMeetings")) {
            boolean hasCredits = number(meeting.get("eduCredits")) > 0;
            if ((credits.isEmpty() || hasCredits == credits.equals("Y"))
                    && (kind.equals("不限") || String.valueOf(meeting.get("department")).contains(kind))
                    && (request.param("province", "全国").equals("全国") || same(meeting.get("province"), request.param("province")))
                    && (request.param("city", "不限").equals("不限") || same(meeting.get("city"), request.param("city")))
                    && String.valueOf(meeting.get("startTime")).compareTo(request.param("startime", "")) >= 0) {
                found.add(meeting);
            }
        }
        return status("0", meetingIds(found));
    }

    /** Meetings whose name holds the text (meetingname), or of one public number (pubusername, their organizer), ten a page from 1; the state as text. */
    private Response searchMeetings(Request request) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> meeting : store.all("oldMeetings")) {
            if (String.valueOf(meeting.get("meetingName")).contains(request.param("meetingname", ""))
                    && (request.param("pubusername") == null || same(meeting.get("organizer"), request.param("pubusername")))) {
                Map<String, Object> json = meetingJson(meeting);
                json.put("state", MEETING_STATES[Math.min(3, number(meeting.get("state")))]);
                found.add(json);
            }
        }
        return status("0", page(found, request.intParam("currentPage", 1)));
    }

    // ---- zy: personal centre

    /** A text field of a multipart form. */
    private static String formField(Request request, String name) {
        String text = new String(request.body, StandardCharsets.UTF_8);
        int at = text.indexOf("name=\"" + name + "\"\r\n\r\n");
        return at < 0 ? null : text.substring(at + name.length() + 11, text.indexOf("\r\n", at + name.length() + 11));
    }

    /**
     * Saves the profile that MyDataActivity edits (query parameters as the profile XML names them), and the older
     * 我的资料 (MyCenterActivity), which sends no phone, nickname or permission: those not sent are kept.
     */
    private Response updateProfile(Request request) {
        Map<String, Object> user = user(request);
        if (user == null) {
            return xml("status", "-1", "content", NOT_LOGGED_IN);
        }
        // the phone and the e-mail are the newer version's sign-in names: another account's are refused, as its binding does
        for (String[] contact : new String[][] {{"mobile", "DMobile", "该手机号已绑定其他账号"}, {"email", "DEmail", "该邮箱已绑定其他账号"}}) {
            Map<String, Object> owner = store.find("users", contact[0], request.param(contact[1], ""));
            if (owner != null && !request.param(contact[1], "").isEmpty() && !same(owner.get("id"), user.get("id"))) {
                return xml("status", "-1", "content", contact[2]);
            }
        }
        store.update("users", user.get("id"), Map.of("name", request.param("DName", ""), "email", request.param("DEmail", ""),
                "mobile", sent(request, "DMobile", user.get("mobile")), "nickname", sent(request, "nickname", user.get("nickname"))));
        Map<String, Object> changes = new LinkedHashMap<>();
        changes.put("hospital", request.param("HCname", ""));
        changes.put("position", request.param("DZc", ""));
        changes.put("degree", request.param("DDegree", ""));
        changes.put("gender", "F".equals(request.param("DGender")) ? "女" : "M".equals(request.param("DGender")) ? "男" : "");
        changes.put("duty", request.param("DZw", ""));
        changes.put("province", request.param("DProvince", ""));
        changes.put("city", request.param("DCity", ""));
        changes.put("department", request.param("DDname", ""));
        changes.put("license", request.param("DLicense", ""));
        changes.put("share", "O".equals(sent(request, "permission", profileOf(user.get("id")).get("share"))) ? "O" : "C");
        if (store.update("profiles", user.get("id"), changes) == null) {
            changes.put("id", user.get("id"));
            store.insert("profiles", changes);
        }
        return xml("status", "0", "content", "修改成功");
    }

    /** A parameter as sent, or the value kept when it is not sent. */
    private static String sent(Request request, String name, Object kept) {
        return request.param(name) != null ? request.param(name) : kept == null ? "" : String.valueOf(kept);
    }

    /** The cropped avatar (multipart "file" with the user's id): the user's picture from now on, in both versions. */
    private Response uploadAvatar(Request request) {
        String userId = formField(request, "userId");
        byte[] file = uploadedFile(request);
        if (userId == null || store.find("users", "id", userId) == null || file.length == 0) {
            return xml("status", "-1", "content", "上传失败");
        }
        ApiServiceHandler.keepAvatar(store, userId, "avatar.jpg", file);
        return xml("status", "0", "content", "上传成功");
    }

    /** Changes the password when the old one (DPassword) is right (stored as typed, or as the newer version's change keeps it, its MD5 hex). */
    private Response changePassword(Request request) {
        Map<String, Object> user = user(request);
        if (user == null) {
            return xml("status", "-1", "content", NOT_LOGGED_IN);
        } else if (!isPassword(user, request.param("DPassword", ""))) {
            return xml("status", "-1", "content", "原密码错误");
        }
        store.update("users", user.get("id"), Map.of("password", request.param("newpassword", "")));
        return xml("status", "0", "content", "修改成功");
    }

    /** The system notices after noticeid, each with the page it opens. */
    private Response notices(Request request) {
        if (user(request) == null) {
            return status("-1", NOT_LOGGED_IN);
        }
        int after = request.intParam("noticeid", 0);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> notice : store.all("sysNotices")) {
            if (number(notice.get("id")) > after) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("noticeid", notice.get("id"));
                row.put("title", notice.get("title"));
                row.put("contents", notice.get("contents"));
                row.put("time", notice.get("time"));
                row.put("type", notice.get("type"));
                row.put("url", "http://notice.example:8999/push!showNotice?id=" + notice.get("id"));
                rows.add(row);
            }
        }
        return status("0", rows);
    }

    // ---- zy: public numbers

    private Map<String, Object> accountFollow(Map<String, Object> user, Object pubId) {
        for (Map<String, Object> follow : store.findAll("publicFollows", "userId", user.get("id"))) {
            if (same(follow.get("pubId"), pubId)) {
                return follow;
            }
        }
        return null;
    }

    private void addCredits(Map<String, Object> user, int credits) {
        store.update("users", user.get("id"), Map.of("credits", number(store.find("users", "id", user.get("id")).get("credits")) + credits));
    }

    private Response followedAccounts(Request request) {
        Map<String, Object> user = user(request);
        if (user == null) {
            return xml("status", "-1", "content", NOT_LOGGED_IN);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> follow : store.findAll("publicFollows", "userId", user.get("id"))) {
            Map<String, Object> account = store.find("publicAccounts", "id", follow.get("pubId"));
            rows.add(new LinkedHashMap<>(Map.of("pubUserId", account.get("id"), "pubUserName", account.get("name"),
                    "attentionTime", follow.get("time"), "maxMesgId", 0)));
        }
        return list("TPublicUsermember", rows, "pubUserId", "pubUserName", "attentionTime", "maxMesgId");
    }

    /** A public number as its page shows it, with whether the session user follows it and signed in today. */
    private Response accountInfo(Request request) {
        Map<String, Object> user = user(request);
        Map<String, Object> account = store.find("publicAccounts", "id", request.param("pubuserid"));
        if (user == null || account == null) {
            return xml("status", "-1", "content", user == null ? NOT_LOGGED_IN : "公众号不存在");
        }
        Map<String, Object> row = new LinkedHashMap<>(account);
        row.put("attention", accountFollow(user, account.get("id")) != null ? "Y" : "N");
        row.put("gzcount", store.findAll("publicFollows", "pubId", account.get("id")).size());
        row.put("signflag", signedToday(user, account.get("id")) ? "Y" : "N");
        return list("TPublicUserinfo", List.of(row), "pubUserId=id", "pubUserName=name", "pubInfo=info", "attention",
                "attentionGiveCredits", "attentionCount", "signinGiveCredits", "signinCount", "checkadmesgGiveCredits",
                "pubUname=uname", "gzcount", "signflag");
    }

    private boolean signedToday(Map<String, Object> user, Object pubId) {
        String today = now().substring(0, 10);
        return store.findAll("publicSignins", "userId", user.get("id")).stream()
                .anyMatch(s -> same(s.get("pubId"), pubId) && same(s.get("date"), today));
    }

    /** Signs in at a followed public number once a day; each sign-in gives its credits (象数). */
    private Response accountSignin(Request request) {
        Map<String, Object> user = user(request);
        Map<String, Object> account = store.find("publicAccounts", "id", request.param("pubuserid"));
        if (user == null || account == null) {
            return xml("status", "-1", "content", user == null ? NOT_LOGGED_IN : "公众号不存在", "giveCredit", 0);
        } else if (accountFollow(user, account.get("id")) == null) {
            return xml("status", "-1", "content", "请先关注", "giveCredit", 0);
        } else if (signedToday(user, account.get("id"))) {
            return xml("status", "-1", "content", "今天已经签到过了", "giveCredit", 0);
        }
        store.insert("publicSignins", new LinkedHashMap<>(Map.of("userId", user.get("id"), "pubId", account.get("id"), "date", now().substring(0, 10))));
        int credits = number(account.get("signinGiveCredits"));
        addCredits(user, credits);
        creditLog(user.get("id"), credits, account.get("name") + "签到", account.get("uname"));
        return xml("status", "0", "content", "签到成功", "giveCredit", credits);
    }

    /** Follows a public number (the first follow gives its credits) or stops following it. */
    private Response followAccount(Request request, boolean follow) {
        Map<String, Object> user = user(request);
        Map<String, Object> account = store.find("publicAccounts", "id", request.param("pubuserid"));
        if (user == null || account == null) {
            return xml("status", "-1", "content", user == null ? NOT_LOGGED_IN : "公众号不存在", "giveCredit", 0);
        }
        Map<String, Object> existing = accountFollow(user, account.get("id"));
        if (!follow) {
            if (existing != null) {
                store.delete("publicFollows", existing.get("id"));
            }
            return xml("status", "0", "content", "已取消关注");
        } else if (existing != null) {
            return xml("status", "-1", "content", "已经关注过了", "giveCredit", 0);
        }
        store.insert("publicFollows", new LinkedHashMap<>(Map.of("userId", user.get("id"), "pubId", account.get("id"), "time", now())));
        String key = user.get("id") + "/" + account.get("id");
        int credits = 0;
        if (store.find("publicFollowCredits", "key", key) == null) {
            store.insert("publicFollowCredits", Map.of("key", key));
            credits = number(account.get("attentionGiveCredits"));
            addCredits(user, credits);
            creditLog(user.get("id"), credits, "关注" + account.get("name"), account.get("uname"));
        }
        return xml("status", "0", "content", "关注成功", "giveCredit", credits);
    }

    // ---- social: friends, groups, chat, friends circle, public accounts, credits, meetings (com.zenvito goutong,
    // friendscircle, gongzhongzh, meeting)

    private void socialEndpoints() {
        // friends: recommendations and search, requests and their answers, profile, removal
        on("Search!SerachRecommendFriendsList", r -> doctors(u -> !same(u.get("id"), r.param("uid")) && friendship(r.param("uid"), u.get("id")) == null));
        on("Gt!getFriendToAdd", r -> doctors(u -> r.param("name", "").length() > 0
                && (String.valueOf(u.get("name")).contains(r.param("name")) || String.valueOf(u.get("username")).equals(r.param("name")))));
        on("Gt!AddFriends", this::requestFriend);
        on("Gt!getYzMesgList", this::verifications);
        on("Gp!getFriendIsYorN", this::answerFriend);
        on("Qun!getDeleFriendMes", r -> store.delete("verifications", r.param("fid")) ? xml("status", "0", "content", "success")
                : xml("status", "-1", "content", "消息不存在"));
        on("Qun!getDeleTsMes", r -> store.delete("verifications", r.param("tid")) ? xml("status", "0", "content", "success")
                : xml("status", "-1", "content", "消息不存在"));
        on("Gt!getFriendInfo", this::friendInfo);
        on("Gp!getDeleGroupFriend", this::deleteFriend);
        // friend groups: add, rename, delete (its friends move to the first group), move a friend
        on("Gp!getAddGroup", this::addFriendGroup);
        on("Gp!getUpdateGroup", this::renameFriendGroup);
        on("Gp!getDeleteGroup", this::deleteFriendGroup);
        on("Gp!getChangeGroup", this::moveFriend);
        // one-to-one chat: send (text, or pictures and voice in Base64), new messages, receipts, contents
        on("Gt!getSendMes", this::sendChat);
        on("Gt!getNewestDdMesgEx", this::newestChat);
        on("Gt!getJsMes", this::receipts);
        on("Gt!getMsgContentById", this::chatContent);
        on("Gt!getFileContentById", this::chatContent);
        on("Cs!sendFile", r -> sendFile(r).closing()); // its sender (SocketHttpRequester_SQWJ) reads the answer until the connection ends
        // public accounts: search, recommendations, an account's messages to the user, the user's messages to it
        on("pubuser!getSearchPuserList", r -> accounts(a -> String.valueOf(a.get("name")).contains(r.param("pubusername", "\u0000"))));
        on("pubuser!getRecommendPubUserN", r -> user(r) == null ? xml("status", "-1", "content", NOT_LOGGED_IN)
                : accounts(a -> accountFollow(user(r), a.get("id")) == null));
        on("pubuser!getPubMesgRecord", this::accountMessages);
        on("pubuser!getSendPubMesg", this::messageToAccount);
        // credits (象数): balance, the log, transfer to another user
        on("pubuser!getUserCredit", r -> user(r) == null ? xml("status", "-1", "content", NOT_LOGGED_IN)
                : xml("status", "0", "xs", store.find("users", "id", user(r).get("id")).get("credits")));
        on("pubuser!getUserXsRecord", r -> user(r) == null ? xml("status", "-1", "content", NOT_LOGGED_IN)
                : list("TCreditslog", latestFirst(store.findAll("creditLogs", "userId", user(r).get("id"))), "credits", "creditsDate",
                        "creditsDescribe", "type", "username"));
        on("pubuser!TransferCredits", this::transferCredits);
        // the older meetings: brief, membership and joining (which may cost credits), members, the meeting chat
        // (messages, pages, contents, voice and pictures, whether discussion is open), the exam menu
        on("mt!getMeetingBrief", this::meetingBrief);
        on("mt!checkUserIsOrNoMember", this::membership);
        on("mt!checkUserIsOrNoMemberEx", this::membership);
        on("mt!getJoinMeeting", this::joinMeeting);
        on("mt!getMemberList", this::meetingMembers);
        on("mt!getTicMember", this::removeMember);
        on("mt!getSendMeetMesg", this::sendMeetingMessage);
        on("mt!getMeetMesgListForPageExs", this::meetingMessagePage);
        on("mt!getMeetingMsgIdByGroup", r -> meetingMessages(r.param("meetgroupId"), m -> true));
        on("mt!getMesgByMeeting", r -> meetingMessages(r.param("meetgroupId"), m -> true));
        on("mt!getMesgContByMsgId", r -> meetingMessages(null, m -> same(m.get("id"), r.param("messageId"))));
        on("mt!getAudioById", this::meetingMedia);
        on("mt!getMeetingModel", r -> {
            Map<String, Object> meeting = store.find("oldMeetings", "id", r.param("meetingid"));
            return xml("model", meeting == null ? "1" : meeting.getOrDefault("model", "0"));
        });
        on("mt!getUpdateGroupModel", this::meetingModel);
        // groups (qun): create, find, apply and the owner's answer, invitation and its answer, members, info,
        // leave, dissolve, kick, the group chat (each member gets the message as 群消息)
        on("Qun!getCreateQungroup", this::createQun);
        on("Qun!getUserQunList", r -> quns(q -> qunMember(q.get("id"), r.param("uid", r.param("yhid"))) != null));
        on("Qun!getQunListByKeywords", r -> quns(q -> r.param("qname", "").length() > 0
                && (String.valueOf(q.get("name")).contains(r.param("qname")) || String.valueOf(q.get("keywords")).contains(r.param("qname")))));
        on("Qun!getSendMsg", r -> askQun(r, userOr(r, "uid"), "申请加入群消息", null));
        on("Qun!getSendYaoqing", r -> askQun(r, userOr(r, "uid"), "邀请加入群消息", r.param("hyid")));
        on("Qun!getAgree", r -> answerQun(r.param("uid"), r.param("qid"), r.param("did"), false, "agree".equals(r.param("msglx")), "同意加入群消息", "群主拒绝申请加入群消息"));
        on("Qun!getAgreeJoinQun", r -> answerQun(r.param("uid"), r.param("did"), r.param("qid"), true, "agree".equals(r.param("msglx")), "好友同意加入群消息", null));
        on("Qun!getQunmemberList", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> member : store.findAll("qunMembers", "qunId", r.param("qid"))) {
                rows.add(profiled(store.find("users", "id", member.get("userId"))));
            }
            return list("qunmembers", rows, "did=id", "dname=name", "hospital", "ksname=department");
        });
        on("Qun!getQunInfo", r -> {
            Map<String, Object> qun = store.find("quns", "id", r.param("qid"));
            // a group gone (dissolved under a member's chat): its fields empty, as its screens cut them out without a status
            return qun == null ? xml("status", "-1", "content", "群不存在", "qid", "", "qname", "", "qzid", "", "qzname", "",
                    "keywords", "", "qdescrible", "") : storedXml("qid", qun.get("id"), "qname", qun.get("name"),
                    "qzid", qun.get("owner"), "qzname", store.find("users", "id", qun.get("owner")).get("username"),
                    "keywords", qun.get("keywords"), "qdescrible", qun.get("describe"));
        });
        on("Qun!getUpdateQunInfo", r -> ownQun(r, "uid", q -> store.update("quns", q.get("id"),
                Map.of("name", plain(r, "qname"), "keywords", plain(r, "keywords"), "describe", plain(r, "qdescrible").replace("\u00100", "\n")))));
        on("Qun!getTuiQun", r -> {
            Map<String, Object> member = qunMember(r.param("qid"), r.param("uid"));
            return member != null && store.delete("qunMembers", member.get("id")) ? xml("status", "0", "content", "success")
                    : xml("status", "-1", "content", "您不在此群中");
        });
        on("Qun!getJiesanQun", r -> ownQun(r, "uid", q -> {
            for (Map<String, Object> member : store.findAll("qunMembers", "qunId", q.get("id"))) {
                store.delete("qunMembers", member.get("id"));
            }
            store.delete("quns", q.get("id"));
        }));
        on("Qun!getTichuQun", r -> ownQun(r, null, q -> {
            Map<String, Object> member = qunMember(q.get("id"), r.param("did"));
            if (member != null && !same(r.param("did"), q.get("owner"))) {
                store.delete("qunMembers", member.get("id"));
                verification(r.param("did"), "qun", "踢出群消息", store.find("users", "id", q.get("owner")), q);
            }
        }));
        on("Qun!getSendQunMesg", this::sendQunMessage);
        // friends circle (我的圈子): shares of the user and the friends, their pictures, likes, comments and replies
        on("share!shareContent", this::share);
        on("share!SaveShareImage", r -> {
            Map<String, Object> share = store.find("circleShares", "id", r.param("shareId"));
            if (share == null || r.param("imageContent", "").isEmpty()) {
                return xml("status", "-1", "content", "上传失败");
            }
            store.insert("circleImages", new LinkedHashMap<>(Map.of("shareId", share.get("id"), "data", r.param("imageContent"))));
            return xml("status", "0", "content", "success");
        });
        on("share!showShareImage", r -> {
            Map<String, Object> image = store.find("circleImages", "id", r.param("id"));
            return image == null ? Response.text(404, "text/plain;charset=UTF-8", "no such picture")
                    : Response.bytes("image/jpeg", java.util.Base64.getMimeDecoder().decode(String.valueOf(image.get("data"))));
        });
        on("share!shareAtFriends", r -> ownShare(r, s -> store.update("circleShares", s.get("id"),
                Map.of("toUName", (String.valueOf(s.getOrDefault("toUName", "")) + " " + r.param("shareToUname", "")).trim()))));
        on("share!getShareList", this::shares);
        on("share!DeleteShare", r -> ownShare(r, s -> store.delete("circleShares", s.get("id"))));
        on("share!userDzForShare", r -> like(r, true));
        on("share!userCancelDz", r -> like(r, false));
        on("share!discussForShare", r -> discuss(r, "pl", null));
        on("share!replyDiscuss", r -> discuss(r, "hf", store.find("users", "id", r.param("disucssUidA"))));
        on("share!deleteSelfDiscuss", r -> {
            Map<String, Object> discussion = store.find("circleDiscussions", "id", r.param("discussId"));
            return user(r) == null || discussion == null || !same(discussion.get("uidA"), user(r).get("id"))
                    ? xml("status", "-1", "content", "删除失败")
                    : xml("status", store.delete("circleDiscussions", discussion.get("id")) ? "0" : "-1", "content", "success");
        });
        on("met!getMenuList", r -> list("TMeetingMenu", store.findAll("meetingMenus", "meetingId", r.param("meetingid")),
                "menuId=id", "menuName=name", "menuUrl=url", "menuImgUrl=image"));
        on("met!getExamPage", r -> {
            Map<String, Object> menu = store.find("meetingMenus", "id", r.param("menuId"));
            return Response.text(menu == null ? 404 : 200, "text/html;charset=UTF-8", menu == null ? "no such exam"
                    : "<html><body><h3>" + escape(menu.get("name")) + "</h3><p>" + escape(menu.get("questions")) + "</p></body></html>");
        });
    }

    private Map<String, Object> qunMember(Object qun, Object user) {
        for (Map<String, Object> member : store.findAll("qunMembers", "qunId", qun)) {
            if (same(member.get("userId"), user)) {
                return member;
            }
        }
        return null;
    }

    /** Groups as the group lists show them: qungroup with qid, qname, qunNum (members), qdescrible. */
    private Response quns(Predicate<Map<String, Object>> which) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> qun : store.all("quns")) {
            if (which.test(qun)) {
                Map<String, Object> row = new LinkedHashMap<>(qun);
                row.put("members", store.findAll("qunMembers", "qunId", qun.get("id")).size());
                rows.add(row);
            }
        }
        return list("qungroup", rows, "qid=id", "qname=name", "qunNum=members", "qdescrible=describe", "keywords", "qzid=owner");
    }

    /** A form value that some screens encode before HttpUtil encodes it again. */
    private static String plain(Request request, String name) {
        return java.net.URLDecoder.decode(request.param(name, ""), StandardCharsets.UTF_8);
    }

    /** uid creates a group of a name not taken yet, and is its owner and first member. */
    private Response createQun(Request request) {
        Map<String, Object> user = userOr(request, "uid");
        String name = plain(request, "qname").trim();
        if (user == null || name.isEmpty()) {
            return xml("status", "-1", "content", user == null ? NOT_LOGGED_IN : "群名称不能为空");
        } else if (store.find("quns", "name", name) != null) {
            return xml("status", "-1", "content", "该群名称已存在");
        }
        Map<String, Object> qun = store.insert("quns", new LinkedHashMap<>(Map.of("name", name, "keywords", plain(request, "keywords"),
                "describe", plain(request, "qdescrible").replace("\u00100", "\n"), "owner", user.get("id"))));
        store.insert("qunMembers", new LinkedHashMap<>(Map.of("qunId", qun.get("id"), "userId", user.get("id"))));
        return xml("status", "0", "content", "创建成功", "qid", qun.get("id"));
    }

    /** An application to join (to the owner) or an invitation of a friend (to), waiting in the inbox. */
    private Response askQun(Request request, Map<String, Object> user, String subtype, String to) {
        Map<String, Object> qun = store.find("quns", "id", request.param("qid"));
        if (user == null || qun == null) {
            return xml("status", "-1", "content", user == null ? NOT_LOGGED_IN : "群不存在");
        } else if (qunMember(qun.get("id"), to == null ? user.get("id") : to) != null) {
            return xml("status", "-1", "content", to == null ? "您已经是该群成员" : "对方已经是该群成员");
        }
        for (Map<String, Object> notice : store.findAll("verifications", "to", to == null ? qun.get("owner") : to)) {
            if (same(notice.get("qunId"), qun.get("id")) && same(notice.get("subtype"), subtype) && same(notice.get("fromId"), user.get("id"))) {
                return xml("status", "0", "content", to == null ? "申请已发送，请等待群主验证" : "success"); // asked again: the one waiting stays
            }
        }
        verification(to == null ? qun.get("owner") : to, "qun", subtype, user, qun);
        return xml("status", "0", "content", to == null ? "申请已发送，请等待群主验证" : "success");
    }

    /**
     * An answer to an application (by the owner) or an invitation (by the invitee): who joins the group, and who is
     * told; a refusal is told only where a notice for it is named. The answered notice leaves the answerer's inbox.
     */
    private Response answerQun(Object qunId, Object joiner, Object asker, boolean invited, boolean agree, String agreed, String refused) {
        Map<String, Object> qun = store.find("quns", "id", qunId);
        Map<String, Object> user = store.find("users", "id", joiner);
        if (qun == null || user == null) {
            return xml("status", "-1", "content", qun == null ? "群不存在" : "用户不存在");
        }
        Map<String, Object> answerer = store.find("users", "id", invited ? joiner : qun.get("owner"));
        for (Map<String, Object> asked : store.findAll("verifications", "to", answerer.get("id"))) {
            if (same(asked.get("qunId"), qun.get("id")) && (invited ? same(asked.get("subtype"), "邀请加入群消息")
                    : same(asked.get("subtype"), "申请加入群消息") && same(asked.get("fromId"), joiner))) {
                store.delete("verifications", asked.get("id"));
            }
        }
        if (agree && qunMember(qun.get("id"), joiner) == null) {
            store.insert("qunMembers", new LinkedHashMap<>(Map.of("qunId", qun.get("id"), "userId", user.get("id"))));
        }
        if (agree || refused != null) {
            verification(invited ? asker : joiner, "qun", agree ? agreed : refused, answerer, qun);
        }
        return xml("status", "0", "content", "success");
    }

    /** A change only the group's owner (uid, else the session user) may make. */
    private Response ownQun(Request request, String param, java.util.function.Consumer<Map<String, Object>> change) {
        Map<String, Object> user = param == null ? user(request) : userOr(request, param);
        Map<String, Object> qun = store.find("quns", "id", request.param("qid"));
        if (user == null || qun == null) {
            return xml("status", "-1", "content", user == null ? NOT_LOGGED_IN : "群不存在");
        } else if (!same(user.get("id"), qun.get("owner"))) {
            return xml("status", "-1", "content", "只有群主可以操作");
        }
        change.accept(qun);
        return xml("status", "0", "content", "success");
    }

    /** uid sends to group qid (the form field mesread): every other member gets it as a new 群消息. */
    private Response sendQunMessage(Request request) {
        Map<String, Object> user = userOr(request, "uid");
        Map<String, Object> qun = store.find("quns", "id", request.param("qid"));
        String content = request.param("mesread");
        if (user == null || qun == null) {
            return xml("status", "-1", "content", user == null ? NOT_LOGGED_IN : "群不存在");
        } else if (qunMember(qun.get("id"), user.get("id")) == null) {
            return xml("status", "-1", "content", "您不在此群中");
        } else if (content == null || content.isEmpty()) {
            return xml("status", "-1", "content", "消息不能为空");
        }
        Object id = null;
        for (Map<String, Object> member : store.findAll("qunMembers", "qunId", qun.get("id"))) {
            Map<String, Object> message = chatMessage(member.get("userId"), user, "群消息", request.param("type", "text/plain"),
                    request.param("time", "0"), content);
            message.put("qunid", String.valueOf(qun.get("id")));
            message.put("qunname", qun.get("name"));
            message.put("delivered", same(member.get("userId"), user.get("id")));
            id = store.insert("chatMessages", message).get("id");
        }
        return xml("status", "0", "content", "success", "messageId", id);
    }

    /** The session user shares a text (form field shareTextContent), link or note, with its place. */
    private Response share(Request request) {
        Map<String, Object> user = user(request);
        if (user == null) {
            return xml("status", "-1", "content", NOT_LOGGED_IN);
        }
        Map<String, Object> share = new LinkedHashMap<>();
        share.put("userId", user.get("id"));
        share.put("userName", user.get("name"));
        share.put("text", request.param("shareTextContent", ""));
        for (String field : new String[] {"shareType", "shareLocation", "shareUrl", "shareUrlTitle", "shareToRemind", "visualRange"}) {
            share.put(field, request.param(field, "")); // in the URL's query, encoded once
        }
        share.put("time", now());
        return xml("status", "0", "content", "success", "shareId", store.insert("circleShares", share).get("id"));
    }

    /**
     * The shares the session user sees, newest first: the user's own and the friends' (or one user's, shareUserId),
     * each with its pictures, comments (Discuss), likes (dzList) and whether the user liked it (dzToShare Y/N).
     */
    private Response shares(Request request) {
        Map<String, Object> user = user(request);
        if (user == null) {
            return xml("status", "-1", "content", NOT_LOGGED_IN);
        }
        // the page's two blank lines before the list, as the app's kept copy is read back past its first four characters
        StringBuilder xml = new StringBuilder("\r\n\r\n<list>");
        List<Map<String, Object>> all = new ArrayList<>(store.all("circleShares"));
        java.util.Collections.reverse(all);
        for (Map<String, Object> share : all) {
            Object owner = share.get("userId");
            boolean seen = request.param("shareUserId", "").isEmpty() ? same(owner, user.get("id")) || friendship(user.get("id"), owner) != null
                    : same(owner, request.param("shareUserId"));
            if (!seen) {
                continue;
            }
            List<Map<String, Object>> images = store.findAll("circleImages", "shareId", share.get("id"));
            xml.append("<ShareFriend>").append(tags(share, "shareId=id", "shareTime=time", "shareTextContent=text", "shareUrl",
                    "shareUrlTitle", "visualRange", "shareLocation", "shareToRemind", "shareType")).append("<imageCount>")
                    .append(images.size()).append("</imageCount><images>");
            for (Map<String, Object> image : images) {
                xml.append("<image>http://www.share-server.example:8999/share!showShareImage?id=").append(image.get("id")).append("</image>");
            }
            xml.append("</images>").append(tags(share, "shareUserName=userName", "shareUserId=userId")).append("<Discuss>");
            for (Map<String, Object> discussion : store.findAll("circleDiscussions", "shareId", share.get("id"))) {
                xml.append("<ShareDiscuss>").append(tags(discussion, "discussId=id", "discussType=type", "discussUidA=uidA",
                        "discussUidAName=uidAName", "discussUidB=uidB", "discussUidBName=uidBName", "discussContent=content",
                        "discussTime=time")).append("</ShareDiscuss>");
            }
            xml.append("</Discuss><dzList>");
            boolean liked = false;
            for (Map<String, Object> like : store.findAll("circleLikes", "shareId", share.get("id"))) {
                liked |= same(like.get("userId"), user.get("id"));
                xml.append("<shareDz>").append(tags(like, "shareDzUid=userId", "shareDzUName=userName")).append("</shareDz>");
            }
            xml.append("</dzList><dzToShare>").append(liked ? "Y" : "N").append("</dzToShare>")
                    .append(tags(share, "shareToUName=toUName")).append("</ShareFriend>");
        }
        return Response.xml(xml.append("</list>").toString());
    }

    /** Tags of a record's fields ("tag=field"), empty fields left out (the parser reads no value from them). */
    private static String tags(Map<String, Object> record, String... tags) {
        StringBuilder xml = new StringBuilder();
        for (String tag : tags) {
            String name = tag.contains("=") ? tag.substring(0, tag.indexOf('=')) : tag;
            Object value = record.get(tag.substring(tag.indexOf('=') + 1));
            if (value != null && !String.valueOf(value).isEmpty()) {
                xml.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
            }
        }
        return xml.toString();
    }

    /** A change to a share that only its author (the session user) may make. */
    private Response ownShare(Request request, java.util.function.Consumer<Map<String, Object>> change) {
        Map<String, Object> share = store.find("circleShares", "id", request.param("shareId"));
        if (user(request) == null || share == null || !same(share.get("userId"), user(request).get("id"))) {
            return xml("status", "-1", "content", user(request) == null ? NOT_LOGGED_IN : "分享不存在");
        }
        change.accept(share);
        return xml("status", "0", "content", "success");
    }

    /** The session user likes a share (once), or takes the like back. */
    private Response like(Request request, boolean like) {
        Map<String, Object> user = user(request);
        Map<String, Object> share = store.find("circleShares", "id", request.param("shareId"));
        if (user == null || share == null) {
            return xml("status", "-1", "content", user == null ? NOT_LOGGED_IN : "分享不存在");
        }
        Map<String, Object> existing = null;
        for (Map<String, Object> row : store.findAll("circleLikes", "shareId", share.get("id"))) {
            existing = same(row.get("userId"), user.get("id")) ? row : existing;
        }
        if (like == (existing != null)) {
            return xml("status", "-1", "content", like ? "您已经赞过了" : "您还没有赞过");
        } else if (like) {
            store.insert("circleLikes", new LinkedHashMap<>(Map.of("shareId", share.get("id"), "userId", user.get("id"), "userName", user.get("name"))));
        } else {
            store.delete("circleLikes", existing.get("id"));
        }
        return xml("status", "0", "content", "success");
    }

    /** The session user comments on a share (pl) or replies to another's comment (hf, to). */
    private Response discuss(Request request, String type, Map<String, Object> to) {
        Map<String, Object> user = user(request);
        Map<String, Object> share = store.find("circleShares", "id", request.param("shareId"));
        String content = plain(request, "discussContent").trim();
        if (user == null || share == null || content.isEmpty()) {
            return xml("status", "-1", "content", user == null ? NOT_LOGGED_IN : share == null ? "分享不存在" : "评论不能为空");
        }
        Map<String, Object> discussion = new LinkedHashMap<>();
        discussion.put("shareId", share.get("id"));
        discussion.put("type", type);
        discussion.put("uidA", user.get("id"));
        discussion.put("uidAName", user.get("name"));
        discussion.put("uidB", to == null ? "" : to.get("id"));
        discussion.put("uidBName", to == null ? "" : to.get("name"));
        discussion.put("content", content);
        discussion.put("time", now());
        return xml("status", "0", "content", "success", "discussId", store.insert("circleDiscussions", discussion).get("id"));
    }

    /** A user as the friend lists show it: did, dname, hospital, ksname (department). */
    private Response doctors(Predicate<Map<String, Object>> which) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> user : store.all("users")) {
            if (which.test(user)) {
                rows.add(profiled(user));
            }
        }
        return list("TDoctor", rows, "did=id", "dname=name", "hospital", "ksname=department");
    }

    /** The user's row with the user's profile over it (the hospital and department the older version keeps and edits). */
    private Map<String, Object> profiled(Map<String, Object> user) {
        Map<String, Object> row = new LinkedHashMap<>(user);
        Map<String, Object> profile = store.find("profiles", "id", user.get("id"));
        if (profile != null) {
            row.putAll(profile);
        }
        return row;
    }

    private Map<String, Object> friendship(Object owner, Object friend) {
        for (Map<String, Object> friendship : store.findAll("friendships", "owner", owner)) {
            if (same(friendship.get("friend"), friend)) {
                return friendship;
            }
        }
        return null;
    }

    /** The user of the session, else the user a parameter names. */
    private Map<String, Object> userOr(Request request, String param) {
        Map<String, Object> user = user(request);
        return user != null ? user : store.find("users", "id", request.param(param));
    }

    /** A notice in a user's verification inbox (Gt!getYzMesgList). */
    private void verification(Object to, String kind, String subtype, Map<String, Object> from, Map<String, Object> qun) {
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("to", to);
        notice.put("kind", kind);
        notice.put("subtype", subtype);
        notice.put("fromId", from.get("id"));
        notice.put("fromName", from.get("name"));
        notice.put("qunId", qun == null ? "" : qun.get("id"));
        notice.put("qunName", qun == null ? "" : qun.get("name"));
        notice.put("datetime", now());
        store.insert("verifications", notice);
        // and a new 验证消息, which leads to the inbox from the messages
        store.insert("chatMessages", chatMessage(to, from, "验证消息", "text/plain", "0", subtype));
    }

    /** A friend request from yhid to did: the request waits in did's inbox. */
    private Response requestFriend(Request request) {
        Map<String, Object> user = userOr(request, "yhid");
        Map<String, Object> friend = store.find("users", "id", request.param("did"));
        if (user == null || friend == null) {
            return xml("status", "-1", "content", user == null ? NOT_LOGGED_IN : "用户不存在");
        } else if (same(user.get("id"), friend.get("id"))) {
            return xml("status", "-1", "content", "不能添加自己为好友");
        } else if (friendship(user.get("id"), friend.get("id")) != null) {
            return xml("status", "-1", "content", "对方已经是您的好友");
        }
        for (Map<String, Object> notice : store.findAll("verifications", "to", friend.get("id"))) {
            if (same(notice.get("fromId"), user.get("id")) && same(notice.get("subtype"), "用户申请加为好友")) {
                return xml("status", "0", "content", "success"); // asked again: the request waiting stays the one
            }
        }
        verification(friend.get("id"), "friends", "用户申请加为好友", user, null);
        return xml("status", "0", "content", "success");
    }

    /**
     * The inbox of uid: element mesg with yhid (who it is from), name (their name), strType (friends or qun),
     * msgtitle (what happened), qname (the group), userid (the group's id), username and qid (for group
     * notices: who, and their name), datetime, fid and mesgid (the notice's id).
     */
    private Response verifications(Request request) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> notice : store.findAll("verifications", "to", request.param("uid"))) {
            Map<String, Object> row = new LinkedHashMap<>(notice);
            Map<String, Object> qun = store.find("quns", "id", notice.get("qunId"));
            row.put("qunName", qun == null ? "" : qun.get("name")); // the group's name now; none for a group gone, whose notices the inbox leaves out
            row.put("fid", notice.get("id"));
            row.put("mesgid", notice.get("id"));
            rows.add(row);
        }
        return list("mesg", rows, "yhid=fromId", "fid", "name=fromName", "strType=kind", "qname=qunName", "qid=fromName",
                "msgtitle=subtype", "username=fromId", "userid=qunId", "datetime", "mesgid");
    }

    private Map<String, Object> firstGroup(Object owner) {
        List<Map<String, Object>> groups = store.findAll("friendGroups", "owner", owner);
        if (groups.isEmpty()) {
            return store.insert("friendGroups", new LinkedHashMap<>(Map.of("owner", owner, "name", "我的好友")));
        }
        return groups.get(0);
    }

    private void befriend(Object owner, Object friend) {
        if (friendship(owner, friend) == null) {
            store.insert("friendships", new LinkedHashMap<>(Map.of("owner", owner, "friend", friend,
                    "group", firstGroup(owner).get("id"), "remark", "")));
        }
    }

    /** yhid answers did's request: Y makes them friends, N refuses; did learns the answer. */
    private Response answerFriend(Request request) {
        Map<String, Object> user = userOr(request, "yhid");
        Map<String, Object> requester = store.find("users", "id", request.param("did"));
        Map<String, Object> pending = null;
        for (Map<String, Object> notice : store.findAll("verifications", "to", user == null ? null : user.get("id"))) {
            if (same(notice.get("fromId"), request.param("did")) && same(notice.get("subtype"), "用户申请加为好友")) {
                pending = notice;
            }
        }
        if (user == null || requester == null || pending == null) {
            return xml("status", "-1", "content", user == null ? NOT_LOGGED_IN : "好友请求不存在");
        }
        store.delete("verifications", pending.get("id"));
        boolean yes = "Y".equals(request.param("fbz"));
        if (yes) {
            befriend(user.get("id"), requester.get("id"));
            befriend(requester.get("id"), user.get("id"));
        }
        verification(requester.get("id"), "friends", yes ? "用户同意加为好友" : "用户拒绝加为好友", user, null);
        return xml("status", "0", "content", "success");
    }

    /** A friend's profile (frid): TDoctor with name, gender, age, place, contacts, hospital, post. */
    private Response friendInfo(Request request) {
        Map<String, Object> friend = store.find("users", "id", request.param("frid"));
        if (friend == null) {
            return xml("status", "-1", "content", "用户不存在");
        }
        Map<String, Object> row = profiled(friend);
        return list("TDoctor", List.of(row), "did=id", "dname=name", "duname=nickname", "dgender=gender", "dage=age",
                "dprovince=province", "dcity=city", "dmobile=mobile", "demail=email", "dpname=hospital", "hcname=department",
                "dposition=position", "degree", "dzw=duty", "permission=share");
    }

    /** yhid removes friend frid (both ways). */
    private Response deleteFriend(Request request) {
        Map<String, Object> user = userOr(request, "yhid");
        Map<String, Object> mine = user == null ? null : friendship(user.get("id"), request.param("frid"));
        if (mine == null) {
            return xml("status", "-1", "content", user == null ? NOT_LOGGED_IN : "对方不是您的好友");
        }
        store.delete("friendships", mine.get("id"));
        Map<String, Object> theirs = friendship(request.param("frid"), user.get("id"));
        if (theirs != null) {
            store.delete("friendships", theirs.get("id"));
        }
        return xml("status", "0", "content", "success");
    }

    private Response addFriendGroup(Request request) {
        Map<String, Object> user = userOr(request, "yhid");
        String name = request.param("gname", request.param("zm", ""));
        if (user == null || name.isEmpty()) {
            return xml("status", "-1", "content", user == null ? NOT_LOGGED_IN : "分组名不能为空");
        }
        for (Map<String, Object> group : store.findAll("friendGroups", "owner", user.get("id"))) {
            if (same(group.get("name"), name)) {
                return xml("status", "-1", "content", "分组已存在");
            }
        }
        store.insert("friendGroups", new LinkedHashMap<>(Map.of("owner", user.get("id"), "name", name)));
        return xml("status", "0", "content", "success");
    }

    private Map<String, Object> ownGroup(Request request, Map<String, Object> user) {
        Map<String, Object> group = store.find("friendGroups", "id", request.param("gid", request.param("ogid", request.param("newgid"))));
        return user != null && group != null && same(group.get("owner"), user.get("id")) ? group : null;
    }

    private Response renameFriendGroup(Request request) {
        Map<String, Object> user = userOr(request, "yhid");
        Map<String, Object> group = ownGroup(request, user);
        String name = request.param("newgname", "");
        if (group == null || name.isEmpty()) {
            return xml("status", "-1", "content", user == null ? NOT_LOGGED_IN : group == null ? "分组不存在" : "分组名不能为空");
        } else if (store.findAll("friendGroups", "owner", user.get("id")).stream().anyMatch(g -> !same(g.get("id"), group.get("id")) && same(g.get("name"), name))) {
            return xml("status", "-1", "content", "分组已存在");
        }
        store.update("friendGroups", group.get("id"), Map.of("name", name));
        return xml("status", "0", "content", "success");
    }

    /** Deletes group ogid; its friends move to hygid (else the first group). */
    private Response deleteFriendGroup(Request request) {
        Map<String, Object> user = userOr(request, "yhid");
        Map<String, Object> group = ownGroup(request, user);
        if (group == null) {
            return xml("status", "-1", "content", user == null ? NOT_LOGGED_IN : "分组不存在");
        }
        Object target = request.param("hygid", String.valueOf(firstGroup(user.get("id")).get("id")));
        for (Map<String, Object> friendship : store.findAll("friendships", "group", group.get("id"))) {
            store.update("friendships", friendship.get("id"), Map.of("group", target));
        }
        store.delete("friendGroups", group.get("id"));
        return xml("status", "0", "content", "success");
    }

    /** Moves friend frid of yhid to group newgid. */
    private Response moveFriend(Request request) {
        Map<String, Object> user = userOr(request, "yhid");
        Map<String, Object> group = ownGroup(request, user);
        Map<String, Object> friendship = user == null ? null : friendship(user.get("id"), request.param("frid"));
        if (group == null || friendship == null) {
            return xml("status", "-1", "content", user == null ? NOT_LOGGED_IN : "分组或好友不存在");
        }
        store.update("friendships", friendship.get("id"), Map.of("group", group.get("id")));
        return xml("status", "0", "content", "success");
    }

    /** A message of a chat to one user: what the message lists and the chat screens read. */
    private Map<String, Object> chatMessage(Object to, Map<String, Object> sender, String kind, String type, String time,
            String content) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("to", to);
        message.put("senderid", String.valueOf(sender.get("id")));
        message.put("sendername", sender.get("name"));
        message.put("mesread", content);
        message.put("senddate", now());
        message.put("type", type);
        message.put("time", time);
        message.put("count", "1");
        message.put("mesgtype", kind);
        message.put("qunid", "");
        message.put("qunname", "");
        message.put("msgtitle", "");
        message.put("delivered", false);
        return message;
    }

    /** sender sends receiver a message (the form field mesread: text, or Base64 of a picture or voice). */
    private Response sendChat(Request request) {
        Map<String, Object> user = userOr(request, "sender");
        String content = request.param("mesread");
        if (user == null || store.find("users", "id", request.param("receiver")) == null) {
            return xml("status", "-1", "content", user == null ? NOT_LOGGED_IN : "用户不存在");
        } else if (content == null || content.isEmpty()) {
            return xml("status", "-1", "content", "消息不能为空");
        } else if (friendship(user.get("id"), request.param("receiver")) == null) {
            return xml("status", "-1", "content", "对方不是您的好友");
        }
        Map<String, Object> message = store.insert("chatMessages", chatMessage(request.param("receiver"), user, "点对点",
                request.param("type", "text/plain"), request.param("time", "0"), content));
        return xml("status", "0", "content", "success", "messageId", message.get("id"));
    }

    /**
     * The session user's messages not fetched before, of every kind but the groups' (their own feed, Gt!getNewestQunMesg:
     * the friend chat that reads this one files a group message without the id the group chat's list reads);
     * fetching them marks them delivered.
     */
    private Response newestChat(Request request) {
        Map<String, Object> user = userOr(request, "uid");
        if (user == null) {
            return xml("status", "-1", "content", NOT_LOGGED_IN);
        }
        List<Map<String, Object>> fresh = new ArrayList<>();
        for (Map<String, Object> message : store.findAll("chatMessages", "to", user.get("id"))) {
            if (!same(message.get("delivered"), true) && !same(message.get("mesgtype"), "群消息")) {
                fresh.add(message);
                store.update("chatMessages", message.get("id"), Map.of("delivered", true));
            }
        }
        return list("message", fresh, "messageid=id", "senderid", "sendername", "mesread", "senddate", "type", "time",
                "count", "mesgtype", "qunid", "qunname", "msgtitle");
    }

    /** The messages of the chat between the session user and fid: TMessage with sender, date, content, type. */
    private Response receipts(Request request) {
        Map<String, Object> user = userOr(request, "uid");
        String friend = request.param("fid", request.param("did"));
        if (user == null) {
            return xml("status", "-1", "content", NOT_LOGGED_IN);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> message : store.all("chatMessages")) {
            boolean mine = same(message.get("to"), friend) && same(message.get("senderid"), user.get("id"));
            boolean theirs = same(message.get("to"), user.get("id")) && same(message.get("senderid"), friend);
            if (same(message.get("mesgtype"), "点对点") && (mine || theirs)) {
                rows.add(message);
            }
        }
        return list("TMessage", rows, "messageId=id", "senderid", "sender=sendername", "sentdate=senddate", "mesread",
                "type", "time");
    }

    /** The content of a picture or voice message (msgId): its Base64 decoded. */
    private Response chatContent(Request request) {
        Map<String, Object> message = store.find("chatMessages", "id", request.param("msgId"));
        if (message == null) {
            return Response.text(404, "text/plain;charset=UTF-8", "no such message");
        }
        try {
            return Response.bytes(String.valueOf(message.get("type")), java.util.Base64.getMimeDecoder().decode(String.valueOf(message.get("mesread"))));
        } catch (IllegalArgumentException e) {
            return Response.bytes("text/plain;charset=UTF-8", String.valueOf(message.get("mesread")).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * A file sent to a user (SocketHttpRequester_SQWJ): the headers fsrid, jsrid, filename, datetime and the
     * multipart body's file part; it waits among the receiver's files to receive (Ts!getTsList).
     */
    private Response sendFile(Request request) {
        Map<String, Object> sender = store.find("users", "id", request.header("fsrid"));
        if (sender == null || store.find("users", "id", request.header("jsrid")) == null) {
            return Response.text(404, "text/plain;charset=UTF-8", "no such user");
        }
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        int start = body.indexOf("\r\n\r\n", body.indexOf("filename=\"")) + 4;
        int end = body.lastIndexOf("\r\n--");
        String content = new String(request.body, start, Math.max(0, end - start), StandardCharsets.UTF_8);
        String filename = new String(request.header("filename").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        Map<String, Object> push = new LinkedHashMap<>();
        push.put("jsrid", request.header("jsrid"));
        push.put("fsrid", request.header("fsrid"));
        push.put("fsr", sender.get("name"));
        push.put("fslx", request.header("fslx"));
        push.put("msglx", request.header("msglx"));
        push.put("msgtitle", filename);
        push.put("msgcontent", "");
        push.put("msgurl", "");
        push.put("datetime", request.header("datetime"));
        push.put("filename", filename);
        push.put("filecontent", content);
        push.put("filedata", java.util.Base64.getEncoder().encodeToString(java.util.Arrays.copyOfRange(request.body, start, Math.max(start, end))));
        push.put("readflag", "0");
        store.insert("pushes", push);
        return xml("status", "0", "content", "success");
    }

    /** Public accounts as the search lists them: TPublicUserinfo with id, name, login name, introduction. */
    private Response accounts(Predicate<Map<String, Object>> which) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> account : store.all("publicAccounts")) {
            if (which.test(account)) {
                rows.add(account);
            }
        }
        return list("TPublicUserinfo", rows, "pubUserId=id", "pubUserName=name", "pubUname=uname", "pubInfo=info");
    }

    /** The messages public account pubuserid sent the session user, delivered or not, newest first. */
    private Response accountMessages(Request request) {
        Map<String, Object> user = user(request);
        if (user == null) {
            return xml("status", "-1", "content", NOT_LOGGED_IN);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> message : store.findAll("publicMessages", "to", user.get("id"))) {
            if (same(message.get("senderId"), request.param("pubuserid"))) {
                rows.add(0, message); // newest first: the history keeps the last of them, shown last
            }
        }
        return list("TPublicMessage", rows, "pmesgId=id", "senderId", "senderName", "groupId", "mesgType", "sendTitle",
                "sendTextContent", "sendImage", "sendTime", "sendType", "readFlag", "readCount");
    }

    /** The session user writes to a followed public account (receiverId): form fields sendTextContent, sendImage. */
    private Response messageToAccount(Request request) {
        Map<String, Object> user = user(request);
        Map<String, Object> account = store.find("publicAccounts", "id", request.param("receiverId"));
        if (user == null || account == null) {
            return xml("status", "-1", "content", user == null ? NOT_LOGGED_IN : "公众号不存在");
        } else if (accountFollow(user, account.get("id")) == null) {
            return xml("status", "-1", "content", "请先关注");
        }
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("pubId", account.get("id"));
        message.put("senderId", user.get("id"));
        message.put("mesgType", request.param("mesgType", "text/plain"));
        message.put("sendTextContent", request.param("sendTextContent", ""));
        message.put("sendImage", request.param("sendImage", ""));
        message.put("sendTime", now());
        store.insert("publicInbox", message);
        return xml("status", "0", "content", "success");
    }

    /** A line of a user's credits log. */
    /** The credits log, the latest first (by its date, then the later entered of one second). */
    private static List<Map<String, Object>> latestFirst(List<Map<String, Object>> logs) {
        java.util.Collections.reverse(logs);
        logs.sort((a, b) -> String.valueOf(b.get("creditsDate")).compareTo(String.valueOf(a.get("creditsDate"))));
        return logs;
    }

    private void creditLog(Object userId, int credits, String describe, Object other) {
        store.insert("creditLogs", new LinkedHashMap<>(Map.of("userId", userId, "credits", (credits > 0 ? "+" : "") + credits,
                "creditsDate", now(), "creditsDescribe", describe, "type", credits > 0 ? "收入" : "支出", "username", other)));
    }

    /** Gives credits of the session user (whose password it must be, as typed or as its MD5 hex a newer version's change keeps) to the user whose username is given. */
    private Response transferCredits(Request request) {
        Map<String, Object> user = user(request);
        Map<String, Object> to = store.find("users", "username", request.param("username"));
        java.math.BigInteger asked; // as typed, however many digits
        try {
            asked = new java.math.BigInteger(request.param("credits", "").trim());
        } catch (NumberFormatException e) {
            asked = java.math.BigInteger.ZERO;
        }
        if (user == null) {
            return xml("status", "-1", "content", NOT_LOGGED_IN);
        } else if (!isPassword(user, request.param("password", ""))) {
            return xml("status", "-1", "content", "密码错误");
        } else if (to == null || same(to.get("id"), user.get("id"))) {
            return xml("status", "-1", "content", "接收的用户不存在");
        } else if (asked.signum() <= 0) {
            return xml("status", "-1", "content", "请输入转让的象数");
        } else if (asked.compareTo(java.math.BigInteger.valueOf(number(user.get("credits")))) > 0) {
            return xml("status", "-1", "content", "您的象数不足");
        }
        int credits = asked.intValue();
        store.update("users", user.get("id"), Map.of("credits", number(user.get("credits")) - credits));
        store.update("users", to.get("id"), Map.of("credits", number(store.find("users", "id", to.get("id")).get("credits")) + credits));
        creditLog(user.get("id"), -credits, "转让给" + to.get("name"), to.get("username"));
        creditLog(to.get("id"), credits, user.get("name") + "转让", user.get("username"));
        return xml("status", "0", "content", "转让成功");
    }

    private static boolean member(Map<String, Object> meeting, Object userId) {
        return meeting != null && String.valueOf(meeting.get("members")).matches("(.*,)?" + userId + "(,.*)?");
    }

    /** The meeting's page: its name, time, place, organizer and introduction. */
    private Response meetingBrief(Request request) {
        Map<String, Object> meeting = store.find("oldMeetings", "id", request.param("meetingid"));
        if (meeting == null) {
            return Response.text(404, "text/html;charset=UTF-8", "会议不存在");
        }
        return Response.text(200, "text/html;charset=UTF-8", "<html><body><h3>" + escape(meeting.get("meetingName"))
                + "</h3><p>" + escape(meeting.get("startTime")) + " - " + escape(meeting.get("endTime")) + "</p><p>"
                + escape(meeting.get("address")) + "</p><p>" + escape(meeting.get("organizer")) + "</p><p>"
                + escape(meeting.get("introduction")) + "</p></body></html>");
    }

    /** Whether the session user is a member (no meeting keeps a list of those allowed, which -1 would refuse). */
    private Response membership(Request request) {
        Map<String, Object> user = user(request);
        Map<String, Object> meeting = store.find("oldMeetings", "id", request.param("meetingid"));
        if (user == null || meeting == null) {
            return xml("status", "-1", "content", user == null ? NOT_LOGGED_IN : "会议不存在");
        } else if (member(meeting, user.get("id"))) {
            return xml("status", "0", "content", "用户已经是该会议成员");
        }
        return xml("status", "0", "content", "用户不是该会议成员");
    }

    /** The session user joins; a meeting whose xsCredits is negative costs that many credits. */
    private Response joinMeeting(Request request) {
        Map<String, Object> user = user(request);
        Map<String, Object> meeting = store.find("oldMeetings", "id", request.param("meetingid"));
        if (user == null || meeting == null) {
            return xml("status", "-1", "content", user == null ? NOT_LOGGED_IN : "会议不存在");
        } else if (member(meeting, user.get("id"))) {
            return xml("status", "0", "content", "用户已经是该会议成员");
        }
        List<String> members = new ArrayList<>(List.of(String.valueOf(meeting.getOrDefault("members", "")).split(",")));
        members.removeIf(String::isEmpty);
        if (members.size() >= number(meeting.get("maxNumber")) && number(meeting.get("maxNumber")) > 0) {
            return xml("status", "-1", "content", "会议人数已满");
        }
        String price = String.valueOf(meeting.get("xsCredits"));
        int cost = price.startsWith("-") ? number(price.substring(1)) : 0;
        int credits = number(store.find("users", "id", user.get("id")).get("credits"));
        if (cost > credits) {
            return xml("status", "-1", "content", "您的象数不足，无法参加会议");
        }
        if (cost > 0) {
            store.update("users", user.get("id"), Map.of("credits", credits - cost));
            creditLog(user.get("id"), -cost, "参加会议" + meeting.get("meetingName"), store.find("users", "id", meeting.get("owner")).get("username"));
        }
        members.add(String.valueOf(user.get("id")));
        store.update("oldMeetings", meeting.get("id"), Map.of("members", String.join(",", members), "count", members.size()));
        return xml("status", "0", "content", "success");
    }

    private Response meetingMembers(Request request) {
        Map<String, Object> meeting = store.find("oldMeetings", "id", request.param("meetingid"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String id : String.valueOf(meeting == null ? "" : meeting.get("members")).split(",")) {
            Map<String, Object> user = store.find("users", "id", id);
            if (user != null) {
                Map<String, Object> row = new LinkedHashMap<>(user);
                row.put("attender", same(meeting.get("owner"), id) ? "主持人" : "参会者");
                row.put("groupId", meeting.get("meetgroupId"));
                row.put("groupName", meeting.get("meetingName"));
                rows.add(row);
            }
        }
        return list("meetingmember", rows, "memberId=id", "name", "hospital", "ks=department", "attender", "groupId", "groupName");
    }

    /** The host removes a member (memberid) from the meeting of group groupid. */
    private Response removeMember(Request request) {
        Map<String, Object> user = user(request);
        Map<String, Object> meeting = store.find("oldMeetings", "meetgroupId", request.param("groupid"));
        if (user == null || meeting == null || !same(meeting.get("owner"), user.get("id"))) {
            return xml("status", "-1", "content", user == null ? NOT_LOGGED_IN : "只有主持人可以移除成员");
        }
        List<String> members = new ArrayList<>(List.of(String.valueOf(meeting.get("members")).split(",")));
        if (!members.remove(request.param("memberid", ""))) {
            return xml("status", "-1", "content", "成员不存在");
        }
        store.update("oldMeetings", meeting.get("id"), Map.of("members", String.join(",", members), "count", members.size()));
        return xml("status", "0", "content", "success");
    }

    /** A member writes to the meeting of group groupid (form field msgbasecontent); only the host while discussion is closed. */
    private Response sendMeetingMessage(Request request) {
        Map<String, Object> user = user(request);
        Map<String, Object> meeting = store.find("oldMeetings", "meetgroupId", request.param("groupid"));
        String content = request.param("msgbasecontent", "");
        if (user == null || meeting == null) {
            return xml("status", "-1", "content", user == null ? NOT_LOGGED_IN : "会议不存在");
        } else if (!member(meeting, user.get("id")) && !same(meeting.get("owner"), user.get("id"))) {
            return xml("status", "-1", "content", "您不是该会议成员");
        } else if (!same(meeting.get("owner"), user.get("id")) && same(meeting.getOrDefault("model", "0"), "1")) {
            return xml("status", "-1", "content", "主持人已关闭讨论");
        } else if (content.isEmpty()) {
            return xml("status", "-1", "content", "消息不能为空");
        }
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("groupId", meeting.get("meetgroupId"));
        message.put("senderId", user.get("id"));
        message.put("sender", user.get("name"));
        message.put("type", request.param("msgtype", "text/plain"));
        message.put("time", request.param("msgtime", "0"));
        message.put("content", content);
        message.put("sendTime", now());
        message = store.insert("meetingMessages", message);
        return xml("status", "0", "content", "success", "msgid", message.get("id"));
    }

    private static final String[] MEETING_MESSAGE_TAGS = {"messageId=id", "msgGroupid=groupId", "sender", "senderId",
            "sendTime", "messageType=type", "messageTime=time", "messageBasecontent=content"};

    /** The messages of a meeting group (all groups when null) that the test lets through, oldest first. */
    private Response meetingMessages(Object group, Predicate<Map<String, Object>> which) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> message : group == null ? store.all("meetingMessages") : store.findAll("meetingMessages", "groupId", group)) {
            if (which.test(message)) {
                rows.add(message);
            }
        }
        return list("TMeetingMessage", rows, MEETING_MESSAGE_TAGS);
    }

    /** A page of ten, newest first: flag down gives those before messageId, otherwise those after it (the last ten from the start). */
    private Response meetingMessagePage(Request request) {
        int from = request.intParam("messageId", 0);
        List<Map<String, Object>> all = store.findAll("meetingMessages", "groupId", request.param("meetgroupId"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> message : all) {
            int id = number(message.get("id"));
            if ("down".equals(request.param("flag")) ? id < from : from <= 0 || id > from) {
                rows.add(message);
            }
        }
        boolean last = "down".equals(request.param("flag")) || from <= 0;
        rows = new ArrayList<>(last ? rows.subList(Math.max(0, rows.size() - PAGE), rows.size()) : rows.subList(0, Math.min(PAGE, rows.size())));
        java.util.Collections.reverse(rows); // the record pages on from its first row (newest) and its last (oldest)
        return list("TMeetingMessage", rows, MEETING_MESSAGE_TAGS);
    }

    /** A meeting message's picture or voice (messageId): its Base64 decoded. */
    private Response meetingMedia(Request request) {
        Map<String, Object> message = store.find("meetingMessages", "id", request.param("messageId"));
        if (message == null) {
            return Response.text(404, "text/plain;charset=UTF-8", "no such message");
        }
        try {
            return Response.bytes(String.valueOf(message.get("type")), java.util.Base64.getMimeDecoder().decode(String.valueOf(message.get("content"))));
        } catch (IllegalArgumentException e) {
            return Response.text(404, "text/plain;charset=UTF-8", "no media");
        }
    }

    /** The host opens (model 0) or closes (1) the discussion of the meeting of group meetgroupId. */
    private Response meetingModel(Request request) {
        Map<String, Object> user = user(request);
        Map<String, Object> meeting = store.find("oldMeetings", "meetgroupId", request.param("meetgroupId", request.param("groupid")));
        if (user == null || meeting == null || !same(meeting.get("owner"), user.get("id"))) {
            return xml("status", "-1", "content", user == null ? NOT_LOGGED_IN : "只有主持人可以设置");
        }
        store.update("oldMeetings", meeting.get("id"), Map.of("model", request.param("model", "0")));
        return xml("status", "0", "content", "success");
    }
}
