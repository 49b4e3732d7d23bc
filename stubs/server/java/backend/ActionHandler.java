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

    /** The user's picture: a square in a colour of its own. */
    private Response userPicture(Request request) throws Exception {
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
        Map<String, Object> p = store.find("profiles", "id", user.get("id"));
        return xml("DId", user.get("id"), "DName", user.get("name"), "DDegree", p.get("degree"), "DEmail", user.get("email"),
                "DPosition", p.get("position"), "DProvince", p.get("province"), "DCity", p.get("city"),
                "DDname", p.get("department"), "HCname", p.get("hospital"), "DLicense", p.get("license"),
                "DGender", p.get("gender"), "DZw", p.get("duty"), "DMobile", user.get("mobile"),
                "share", p.get("share"), "zcount", p.get("zcount"), "yxcount", p.get("yxcount"));
    }

    /** Opens (O) or closes (C) the user's profile to friends. */
    private Response friendPermission(Request request) {
        Map<String, Object> user = user(request);
        String permission = request.param("permission", "");
        if (user == null || !(permission.equals("O") || permission.equals("C"))) {
            return xml("status", "-1", "content", user == null ? NOT_LOGGED_IN : "fail");
        }
        store.update("profiles", user.get("id"), Map.of("share", permission));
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
        Map<String, Object> profile = store.find("profiles", "id", user.get("id"));
        int used = Integer.parseInt(String.valueOf(profile.get("yxcount")));
        if (used >= Integer.parseInt(String.valueOf(profile.get("zcount")))) {
            return xml("content", "您邀请的好友已达上限！", "jhm", "");
        }
        String code = UUID.randomUUID().toString().substring(0, 8).toUpperCase();
        store.insert("invitations", Map.of("inviter", user.get("id"), "name", request.param("syr", ""),
                "mobile", request.param("mobile", ""), "hospital", request.param("hospital", ""), "jhm", code));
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

    /** The file of a notice sent to the user (jsrid) of the session; marks it read. */
    private Response sentFile(Request request) {
        Map<String, Object> user = user(request);
        Map<String, Object> push = store.find("pushes", "id", request.param("tid"));
        if (user == null || push == null || !same(push.get("jsrid"), user.get("id"))) {
            return Response.text(404, "text/plain;charset=UTF-8", user == null ? NOT_LOGGED_IN : "no such file");
        }
        store.update("pushes", push.get("id"), Map.of("readflag", "1"));
        return Response.bytes("application/octet-stream", String.valueOf(push.get("filecontent")).getBytes(StandardCharsets.UTF_8));
    }

    private Response news(String type) {
        return list("TNews", store.findAll("news", "type", type), "nid=id", "type", "subject", "updatedate", "xwzy",
                "imageurl", "contenturl");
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

    private Response friendGroups(Request request) {
        return list("group", store.findAll("friendGroups", "owner", request.param("yhid")), "gid=id", "gname=name");
    }

    /** The meetings the session user takes part in. */
    private Response meetings(Request request) {
        Map<String, Object> user = user(request);
        if (user == null) {
            return xml("status", "-1", "content", NOT_LOGGED_IN);
        }
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> meeting : store.all("meetings")) {
            if (String.valueOf(meeting.get("members")).matches("(.*,)?" + user.get("id") + "(,.*)?")) {
                mine.add(meeting);
            }
        }
        return list("meeting", mine, "meetingId=id", "meetingName", "owner", "startTime", "endTime", "province", "city",
                "department", "linkman", "linktel", "email", "address", "organizer", "state", "introduction",
                "havaEduCredits", "eduCredits", "xsCredits", "eduType", "maxGiveNumber", "maxNumber", "meetgroupId",
                "count", "kind");
    }

    /** The user has read all of a meeting (groupId): the meeting's credits are granted once. */
    private Response meetingRead(Request request) {
        Map<String, Object> user = user(request);
        Map<String, Object> meeting = store.find("meetings", "meetgroupId", request.param("groupId"));
        if (user == null || meeting == null) {
            return xml("status", "-1", "content", user == null ? NOT_LOGGED_IN : "no such meeting");
        }
        if (store.find("meetingReads", "key", user.get("id") + "/" + meeting.get("id")) == null) {
            store.insert("meetingReads", Map.of("key", user.get("id") + "/" + meeting.get("id")));
            int credits = Integer.parseInt(String.valueOf(user.get("credits")))
                    + Integer.parseInt(String.valueOf(meeting.get("xsCredits")).replace("+", ""));
            store.update("users", user.get("id"), Map.of("credits", credits));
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
