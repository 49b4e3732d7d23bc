package jx.doctor.network;

import jx.doctor.model.meet.Submit;
import lib.network.model.NetworkReq;

/**
 * The requests of the current version. Each builder is finished by the caller's build(); the
 * replies are JSON {code, data} read by {@link JsonParser}.
 */
public class Api {

    /**
     * The app's back end.
     */
    public static final String HOST = "https://app.example/jx/";

    static NetworkReq.Builder get(String path) {
        return NetworkReq.newBuilder(HOST + path).get();
    }

    static NetworkReq.Builder post(String path) {
        return NetworkReq.newBuilder(HOST + path).post();
    }

    /**
     * Global config.
     */
    public static class Config {

        /**
         * The hospital levels; the server answers with its config when it is newer than version.
         */
        public static NetworkReq.Builder glConfig(int version) {
            return get("config/gl").param("version", version);
        }

        /**
         * The start-up ad.
         */
        public static NetworkReq.Builder advert() {
            return get("ad");
        }
    }

    public static class HomeAPI {

        public static NetworkReq.Builder banner() {
            return post("home/banner");
        }
    }

    /**
     * Meetings, courses, surveys and statistics.
     */
    public static class ApiRequestFactory {

        /**
         * The meeting list by state and keyword.
         */
        public static MeetsBuilder create() {
            return new MeetsBuilder();
        }

        public static NetworkReq.Builder recMeeting(int offset, int limit) {
            return post("meet/recommend").param("offset", offset).param("limit", limit);
        }

        /**
         * The departments that meetings belong to, each with its number of meetings.
         */
        public static NetworkReq.Builder sections() {
            return get("meet/sections");
        }

        public static NetworkReq.Builder searchMeeting(String keyword, int offset, int limit) {
            return post("meet/search").param("keyword", keyword).param("offset", offset).param("limit", limit);
        }

        public static NetworkReq.Builder videoIntro(String meetId, String moduleId) {
            return post("meet/video/intro").param("meetId", meetId).param("moduleId", moduleId);
        }

        public static NetworkReq.Builder videoCategory(String preId) {
            return post("meet/video/category").param("preId", preId);
        }

        public static NetworkReq.Builder getSurvey(String meetId, String moduleId) {
            return post("meet/survey").param("meetId", meetId).param("moduleId", moduleId);
        }

        /**
         * The PPT of a meeting module (its courses, socket and stream urls).
         */
        public static NetworkReq.Builder toPpt(String meetId, String moduleId) {
            return post("meet/ppt").param("meetId", meetId).param("moduleId", moduleId);
        }

        /**
         * The time studied on each page of a course: meetId, moduleId, courseId and times, a JSON
         * array of {detailId, usedtime in seconds, finished}.
         */
        public static NetworkReq.Builder submitStudy(Submit submit) {
            return post("meet/study/submit")
                    .param("meetId", submit.getString(Submit.SubmitKey.meetId))
                    .param("moduleId", submit.getString(Submit.SubmitKey.moduleId))
                    .param("courseId", submit.getString(Submit.SubmitKey.courseId))
                    .param("times", submit.getString(Submit.SubmitKey.times));
        }

        /**
         * Attendance of all time, offset counting back from now.
         */
        public static NetworkReq.Builder allStats(int offset) {
            return get("meet/stats/all").param("offset", offset);
        }

        /**
         * Attendance by week, offset weeks back from this one.
         */
        public static NetworkReq.Builder weekStats(int offset) {
            return get("meet/stats/week").param("offset", offset);
        }
    }

    /**
     * Builder of the meeting list request.
     */
    public static class MeetsBuilder {

        private final NetworkReq.Builder builder = post("meet/list");

        public MeetsBuilder state(int state) {
            builder.param("state", state);
            return this;
        }

        public MeetsBuilder keyword(String keyword) {
            if (keyword != null) {
                builder.param("keyword", keyword);
            }
            return this;
        }

        public MeetsBuilder offset(int offset) {
            builder.param("offset", offset);
            return this;
        }

        public MeetsBuilder limit(int limit) {
            builder.param("limit", limit);
            return this;
        }

        public NetworkReq build() {
            return builder.build();
        }
    }

    /**
     * Favourites: the toggle of one item and the list of favourite meetings.
     */
    public static class CollectionRequest {

        /**
         * Toggles the favourite of a meeting (type 0) or a data file.
         */
        public static NetworkReq.Builder create(String id, int type) {
            return post("collection/toggle").param("resourceId", id).param("type", type);
        }

        public static NetworkReq.Builder create(int offset, int limit, int type) {
            return post("collection/list").param("offset", offset).param("limit", limit).param("type", type);
        }
    }

    public static class Data {

        public static NetworkReq.Builder unitDetail(String dataFileId) {
            return post("data/detail").param("dataFileId", dataFileId);
        }
    }

    public static class DataApi {

        public static NetworkReq.Builder files(String meetId, int offset, int limit) {
            return get("meet/files").param("meetId", meetId).param("offset", offset).param("limit", limit);
        }
    }

    /**
     * Unit numbers (public accounts).
     */
    public static class UnitNumApi {

        public static NetworkReq.Builder attentionList() {
            return post("unitnum/attention/list");
        }

        public static NetworkReq.Builder recommendUnitNum() {
            return get("unitnum/recommend");
        }

        public static NetworkReq.Builder attention(int turnOn, int unitNumId) {
            return post("unitnum/attention").param("turnOn", turnOn).param("id", unitNumId);
        }

        public static NetworkReq.Builder files(String id, int offset, int limit) {
            return get("unitnum/files").param("id", id).param("offset", offset).param("limit", limit);
        }

        public static NetworkReq.Builder searchUnitNum(String keyword, int offset, int limit) {
            return post("unitnum/search").param("keyword", keyword).param("offset", offset).param("limit", limit);
        }

        public static NetworkReq.Builder listUnitNum() {
            return post("unitnum/list");
        }
    }

    /**
     * Points shop (EPC), its orders and the points (EPN) history.
     */
    public static class Me {

        public static NetworkReq.Builder epcList(int offset, int limit) {
            return get("shop/goods").param("offset", offset).param("limit", limit);
        }

        public static NetworkReq.Builder goodDetail(int goodId) {
            return get("shop/good").param("id", goodId);
        }

        /**
         * Buys a good with points, sent to the receiver at the address.
         */
        public static NetworkReq.Builder exchange(int goodId, String receiver, String mobile, String address) {
            return post("shop/exchange").param("goodId", goodId).param("receiver", receiver)
                    .param("mobile", mobile).param("address", address);
        }

        public static NetworkReq.Builder orderList(int offset, int limit) {
            return get("shop/orders").param("offset", offset).param("limit", limit);
        }

        public static NetworkReq.Builder epnDetails() {
            return get("epn/details");
        }
    }

    public static class Profile {

        public static NetworkReq.Builder sections() {
            return get("profile/sections");
        }

        public static NetworkReq.Builder titles() {
            return get("profile/titles");
        }
    }

    public static class CaptchaRequest {

        /**
         * Sends a captcha to the phone; type 1 is for a password reset.
         */
        public static NetworkReq.Builder captcha(String mobile, int type) {
            return get("captcha").param("mobile", mobile).param("type", type);
        }
    }

    /**
     * Log in, password reset, avatar and profile edits.
     */
    public static class LoginRequest {

        public static NetworkReq.Builder login(String username, String password, String loginData, String masterId) {
            NetworkReq.Builder b = post("user/login").param("username", username).param("password", password);
            if (loginData != null) {
                b.param("openid", loginData);
            }
            if (masterId != null) {
                b.param("masterId", masterId);
            }
            return b;
        }

        public static NetworkReq.Builder findPwdByEmail(String email) {
            return post("user/pwd/email").param("username", email);
        }

        public static NetworkReq.Builder findPwdByPhone(String mobile, String captcha, String password) {
            return post("user/pwd/phone").param("username", mobile).param("code", captcha).param("password", password);
        }

        public static NetworkReq.Builder upload(String base64) {
            return post("user/avatar").param("file", base64);
        }

        /**
         * A profile edit; the fields set are sent.
         */
        public static ModifyBuilder create() {
            return new ModifyBuilder();
        }
    }

    /**
     * Builder of a profile edit.
     */
    public static class ModifyBuilder {

        private final NetworkReq.Builder builder = post("user/modify");

        public ModifyBuilder category(String category) {
            builder.param("category", category);
            return this;
        }

        public ModifyBuilder name(String name) {
            builder.param("name", name);
            return this;
        }

        public ModifyBuilder title(String title) {
            builder.param("title", title);
            return this;
        }

        /**
         * Any one field of the profile, by its name.
         */
        public ModifyBuilder attr(String attr, String value) {
            builder.param(attr, value);
            return this;
        }

        public NetworkReq build() {
            return builder.build();
        }
    }
}
