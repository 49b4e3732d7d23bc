/*
 * Declares the app's HTTP calls as a Retrofit interface. Each method pairs an HTTP verb with a
 * relative path, and every argument is sent as a URL query parameter, even on POST, because no
 * method here uses a body or form field. Each call returns an RxJava Observable of
 * HttpResponseResult wrapping the typed payload, and the request is made when a caller subscribes.
 * Several methods share one path and differ only in which query keys they send or how the payload
 * is typed. The interface holds no state, and boxed parameters passed as null are dropped from the
 * URL by Retrofit.
 */
package com.jalvonex.yaya.model;

import com.jalvonex.yaya.http.result.HttpResponseResult;
import com.jalvonex.yaya.model.DataEntity;
import com.jalvonex.yaya.model.FavoriteEntity;
import com.jalvonex.yaya.module.login.register.CreateAccountEntity;
import com.jalvonex.yaya.model.ScanEntity;
import com.jalvonex.yaya.model.AdEntity;
import com.jalvonex.yaya.model.DealDeatilEntity;
import com.jalvonex.yaya.module.main.fragment.me.persion.province.ProvinceEntity;
import com.jalvonex.yaya.module.main.fragment.me.persion.section.SpecialtyEntity;
import com.jalvonex.yaya.model.TitleEntity;
import com.jalvonex.yaya.module.main.fragment.record.study.StudyEntity;
import com.jalvonex.yaya.module.meeting.comment.CommentEntity;
import com.jalvonex.yaya.model.PubDetailEntity;
import com.jalvonex.yaya.model.MeetDetailEntity;
import com.jalvonex.yaya.model.HospitalLevelEntity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 描述 : 对外提供的API服务
 */

public interface ApiService {
    /**
     * The psw argument goes out under the key password, and the other two keep their names; a null
     * argument leaves its key out of the query string.
     */
    @POST("api/retrieve/password")
    Observable<HttpResponseResult<String>> resetPsw(@Query("username") String username, @Query("code") String code, @Query("password") String psw);
    /**
     * An empty POST whose payload is parsed as UpdateInfo; updateApp reaches a different path,
     * api/version/force, by GET and parses UpdateEntity instead.
     */
    @POST("api/version/newly")
    Observable<HttpResponseResult<UpdateInfo>> checkAppVersion();
    @POST("api/checkUsername")
    Observable<HttpResponseResult<String>> checkUsername(@Query("username") String phone);
    /**
     * When openid is null, Retrofit omits the key, so a plain login sends only username and
     * password.
     */
    @POST("api/loginApp")
    Observable<HttpResponseResult<UserInfo>> login(@Query("username") String username, @Query("password") String password, @Query("openid") String openid);
    /**
     * The argument named username is sent under the key mobile, and type is passed through
     * unchanged.
     */
    @GET("api/register/get_captcha")
    Observable<HttpResponseResult<String>> getCaptcha(@Query("mobile") String username, @Query("type") String type);
    @POST("api/register/get_emailCode")
    Observable<HttpResponseResult<String>> checkEmialCode(@Query("username") String username);
    /**
     * Adds a request header named cache with value true; getMeetRecommend, getPublicAccount and
     * getunitInfo carry the same header, and no other method here does.
     */
    @Headers("cache:true")
    @POST("api/banner")
    Observable<HttpResponseResult<List<BannerInfo>>> getBanner();

    @GET("api/register/check/mobile")
    Observable<HttpResponseResult<String>> checkPhone(@Query("mobile") String mobile);

    @GET("api/register/check/invite")
    Observable<HttpResponseResult<String>> checkInvite(@Query("invite") String invite);

    /**
     * The phone argument is sent as mobile, and captacha is sent as captcha.
     */
    @POST("api/register/create")
    Observable<HttpResponseResult<CreateAccountEntity>> createAccount(@Query("mobile") String phone, @Query("captcha") String captacha, @Query("invite") String invite, @Query("password") String password);

    /**
     * Sends thirteen string keys in one POST. The argument hospital_level goes out as
     * hospitalLevel, and the argument named department goes out as qrCodeId; any null argument is
     * left out of the URL.
     */
    @POST("api/register/perfect")
    Observable<HttpResponseResult<String>> perfectAccount(
            @Query("receipt") String receipt,
            @Query("masterId") String masterId,
            @Query("invite") String invite,
            @Query("linkman") String linkman,
            @Query("province") String province,
            @Query("city") String city,
            @Query("zone") String zone,
            @Query("unitName") String unitName,
            @Query("specialtyName") String specialtyName,
            @Query("title") String title,
            @Query("subUnitName") String subUnitName,
            @Query("hospitalLevel") String hospital_level,
            @Query("qrCodeId") String department);

    /**
     * The logout payload is typed AdEntity, the same type that getAdvert and getNewAdvert parse.
     */
    @GET("api/logout")
    Observable<HttpResponseResult<AdEntity>> logout();

    @GET("api/register/scan_register")
    Observable<HttpResponseResult<ScanEntity>> scanRegister(
            @Query("masterId") String masterId,
            @Query("qrCodeId") String qrCodeId
    );

    /**
     * The level value is sent under the literal key Integer; passing null drops it, so the request
     * then carries no query at all.
     */
    @GET("api/register/properties")
    Observable<HttpResponseResult<HospitalLevelEntity>> getHospitalLevel(@Query("Integer") Integer level);

    @GET("api/register/title")
    Observable<HttpResponseResult<List<TitleEntity>>> getTitleList();

    @GET("api/register/provinces")
    Observable<HttpResponseResult<List<ProvinceEntity>>> getProvincesList();

    /**
     * Zone, city and province lists all share ProvinceEntity as their element type, so one model
     * serves all three levels; a null preId is omitted.
     */
    @GET("api/register/zone")
    Observable<HttpResponseResult<List<ProvinceEntity>>> getZoneList(@Query("preId") Integer preId);

    @GET("api/register/cities")
    Observable<HttpResponseResult<List<ProvinceEntity>>> getCityList(@Query("preId") Integer preId);

    @GET("api/register/specialty")
    Observable<HttpResponseResult<List<SpecialtyEntity>>> getSpecialtyList();

    @GET("api/bindJpush")
    Observable<HttpResponseResult<String>> bindJpush(@Query("registionId") String registionId);

    @GET("api/user/info")
    Observable<HttpResponseResult<UserInfo>> updataUser();

    /**
     * Eight methods from here post to the same api/user/modify path; the requests differ only in
     * which query keys each signature carries.
     */
    @POST("api/user/modify")
    Observable<HttpResponseResult<String>> modifyHospital(@Query("hospital") String hospital, @Query("hospitalLevel") String hospitalLevel);

    @POST("api/user/modify")
    Observable<HttpResponseResult<String>> modifyCmeId(@Query("cmeId") String cmeId);

    @POST("api/user/modify")
    Observable<HttpResponseResult<String>> modifyLicence(@Query("licence") String licence);

    @POST("api/user/modify")
    Observable<HttpResponseResult<String>> modifyDepartment(@Query("department") String department);

    @POST("api/user/modify")
    Observable<HttpResponseResult<String>> modifyTitle(@Query("title") String title);

    @POST("api/user/modify")
    Observable<HttpResponseResult<String>> modifyMajor(@Query("major") String major);

    @POST("api/user/modify")
    Observable<HttpResponseResult<String>> modifyProvince(@Query("province") String province, @Query("city") String city, @Query("zone") String zone);

    /**
     * The categoryName argument travels under the key name, not categoryName.
     */
    @POST("api/user/modify")
    Observable<HttpResponseResult<String>> modifyClassity(@Query("category") String category, @Query("name") String categoryName);

    @GET("api/check_wx_bind")
    Observable<HttpResponseResult<UserInfo>> checkWXBind(@Query("code") String code);

    /**
     * unBindWX and bindWX hit the same GET path; the unbind form sends no code and expects a
     * String, while the bind form sends code and parses UserInfo.
     */
    @GET("api/user/set_wx_bind_status")
    Observable<HttpResponseResult<String>> unBindWX();

    @GET("api/user/set_wx_bind_status")
    Observable<HttpResponseResult<UserInfo>> bindWX(@Query("code") String code);

    @GET("api/user/set_bind_mobile")
    Observable<HttpResponseResult<String>> bindMobile(@Query("mobile") String phone, @Query("captcha") String captcha);

    @GET("api/exam/user/info")
    Observable<HttpResponseResult<ExaminessInfoEntity>> getEaxminessInfo(@Query("meetId") String meetId);

    @GET("api/activity")
    Observable<HttpResponseResult<List<WindowInfo>>> getHomeActivity();

    /**
     * Collection here resolves to com.jalvonex.yaya.model.Collection, because this file imports
     * only java.util.List and not java.util.Collection.
     */
    @POST("api/my_favorite")
    Observable<HttpResponseResult<List<Collection>>> getMyFavorite(@Query("type") Integer type, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    /**
     * The courseId argument is sent under the key moduleId; tosign and tosurvey do the same, and
     * all three parse Sign.
     */
    @POST("api/meet/toexam")
    Observable<HttpResponseResult<Sign>> toexam(@Query("meetId") String meetId, @Query("moduleId") String courseId);

    @POST("api/meet/toppt")
    Observable<HttpResponseResult<MeetDetailEntity>> getMeetDetail(@Query("meetId") String meetId, @Query("moduleId") String moduleId);

    @POST("api/meet/folder/leaf")
    Observable<HttpResponseResult<List<MeetFolderLeaf>>> getMeetFolderLeaf(@Query("preId") String preId, @Query("showFlag") Integer showFlag,
                                                                   @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    @POST("api/meet/meetList")
    Observable<HttpResponseResult<List<MeetFolderLeaf>>> getMeetList(@Query("depart") String depart, @Query("flag") String flag,
                                                             @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    @GET("api/user/unbind_email")
    Observable<HttpResponseResult<String>> unBindEmain();

    @POST("api/meet/info")
    Observable<HttpResponseResult<com.jalvonex.yaya.model.MeetInfo>> getMeetingInfo(@Query("meetId") String meetId);

    @POST("api/meet/pay")
    Observable<HttpResponseResult<List<com.jalvonex.yaya.model.MeetInfo>>> getPaymeet(@Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    /**
     * Paging uses primitive int here, so pageNum and pageSize are always sent; methods taking
     * Integer drop a null page key instead.
     */
    @Headers("cache:true")
    @POST("api/meet/recommend/meet/folder")
    Observable<HttpResponseResult<List<com.jalvonex.yaya.model.MeetInfo>>> getMeetRecommend(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @POST("api/meet/pageMaterial")
    Observable<HttpResponseResult<List<Materials>>> pageMaterial(@Query("meetId") String meetId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @POST("api/meet/report")
    Observable<HttpResponseResult<String>> reportMeet(@Query("meetId") String meetId, @Query("reportType") int reportType);

    /**
     * The userTime argument is sent under the key usedtime.
     */
    @GET("api/meet/exit")
    Observable<HttpResponseResult<String>> meetQuite(@Query("meetId") String meetId, @Query("usedtime") Integer userTime);

    @POST("api/meet/search")
    Observable<HttpResponseResult<List<com.jalvonex.yaya.model.MeetInfo>>> searchMeet(@Query("keyword") String keyword, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Here type is a String, while getMyFavorite takes type as an Integer.
     */
    @POST("api/set_favorite_status")
    Observable<HttpResponseResult<String>> setFavoriteStatus(@Query("resourceId") String resourceId, @Query("type") String type);

    @GET("api/meet/setting/reminder")
    Observable<HttpResponseResult<Reminder>> setMeetingReminder(@Query("meetId") String meetid);

    @POST("api/meet/tosign")
    Observable<HttpResponseResult<Sign>> tosign(@Query("meetId") String meetId, @Query("moduleId") String courseId);

    @POST("api/meet/tosurvey")
    Observable<HttpResponseResult<Sign>> tosurvey(@Query("meetId") String meetId, @Query("moduleId") String courseId);

    @POST("api/meet/message/add")
    Observable<HttpResponseResult<String>> addConnmet(@Query("meetId") String meetId, @Query("message") String message);

    @POST("api/meet/message/like")
    Observable<HttpResponseResult<String>> likeConnmet(@Query("meetId") String meetId, @Query("msgId") Integer msgId, @Query("likeType") Integer likeType);

    @GET("api/meet/message/history")
    Observable<HttpResponseResult<CommentEntity>> getCommentList(@Query("meetId") String meetId);

    /**
     * Parameter order is pageSize then pageNum, the reverse of the other paged methods; both are
     * int, so swapped arguments compile without complaint.
     */
    @GET("api/meet/message/histories")
    Observable<HttpResponseResult<CommentEntity>> getMeetCommentList(@Query("meetId") String meetId, @Query("pageSize") int pageSize, @Query("pageNum") int pageNum);

    @POST("api/publicAccount/subscribe")
    Observable<HttpResponseResult<com.jalvonex.yaya.model.MeetInfo>> subscribe(
            @Query("masterId") String masterId,
            @Query("status") int status
    );

    /**
     * The payload type is the raw HttpResponseResult nested inside another one, and a null
     * messageId omits the key.
     */
    @GET("api/meet/message/updateIsRead")
    Observable<HttpResponseResult<HttpResponseResult>> updateIsRead(@Query("messageId") Long messageId);

    @GET("api/meet/message/notifyList")
    Observable<HttpResponseResult<List<JPushMessage>>> notifyList(@Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    @GET("api/meet/message/noticeList")
    Observable<HttpResponseResult<List<JPushMessage>>> noticeList(@Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    /**
     * This POST to api/publicAccount/recommend sends the cache header and parses UnitInfo;
     * getPublicRecommend reaches the same path by GET and parses PublicNumEntity.
     */
    @POST("api/publicAccount/recommend")
    @Headers("cache:true")
    Observable<HttpResponseResult<List<com.jalvonex.yaya.model.UnitInfo>>> getPublicAccount();

    @POST("api/publicAccount/mySubscribe")
    Observable<HttpResponseResult<List<com.jalvonex.yaya.model.UnitNumList>>> getPublicAccountSubscribe();

    @GET("api/publicAccount/materialList")
    Observable<HttpResponseResult<List<PubDetailEntity.MaterialListBean>>> getMaterialList(@Query("id") Integer id, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    /**
     * getunitInfo and getMoreunitInfo send identical keys to the same path, but the first parses
     * one PubDetailEntity and carries the cache header, while the second parses a list of
     * MeetFolderLeaf without it.
     */
    @GET("api/publicAccount/unitInfo")
    @Headers("cache:true")
    Observable<HttpResponseResult<PubDetailEntity>> getunitInfo(@Query("id") Integer id, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    @GET("api/publicAccount/unitInfo")
    Observable<HttpResponseResult<List<MeetFolderLeaf>>> getMoreunitInfo(@Query("id") Integer id, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    @GET("api/publicAccount/recommend")
    Observable<HttpResponseResult<List<com.jalvonex.yaya.model.PublicNumEntity>>> getPublicRecommend();

    @POST("api/publicAccount/search")
    Observable<HttpResponseResult<List<com.jalvonex.yaya.model.PublicNumEntity>>> searchPublicNum(@Query("keyword") String keyword, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @POST("api/data/data_detail")
    Observable<HttpResponseResult<FavoriteEntity>> getFavorite(@Query("dataFileId") String dataFileId);

    @GET("api/shop/tradeInfo")
    Observable<HttpResponseResult<List<DealDeatilEntity>>> tradeInfo();

    @POST("api/data/data_search")
    Observable<HttpResponseResult<List<DataEntity>>> searchData(@Query("keyword") String keyword, @Query("type") int type, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * The boolean leaf is written into the query as the text true or false.
     */
    @POST("api/data/data_category")
    Observable<HttpResponseResult<List<DataEntity>>> getDataCategory(@Query("preId") String preId, @Query("type") int type, @Query("leaf") boolean leaf, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * totalAmount is boxed, so a null amount leaves the key out of the request.
     */
    @POST("api/alipay/recharge")
    Observable<HttpResponseResult<String>> alipay(@Query("subject") String subject, @Query("totalAmount") Integer totalAmount);

    @GET("api/advert")
    Observable<HttpResponseResult<AdEntity>> getAdvert();
    @POST("api/meet/department")
    Observable<HttpResponseResult<List<Department>>> getDepartment();

    /**
     * startTime and endTime are primitive longs, so both keys are always present, even when zero.
     */
    @GET("api/meet/study/record")
    Observable<HttpResponseResult<StudyEntity>> getStudyRecord(@Query("startTime") long startTime,@Query("endTime") long endTime, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);
    /**
     * playTime goes out as details; moduleId and courseId are int here, though most other methods
     * pass moduleId as a String.
     */
    @POST("api/meet/ppt/record")
    Observable<HttpResponseResult<String>> saveRecordTime( @Query("meetId") String meetId, @Query("moduleId") int moduleId,@Query("courseId") int courseId,@Query("details") String playTime);

    @GET("api/exam/start")
    Observable<HttpResponseResult<ExamSubjectEntity>> getExamSubjectInfo(@Query("meetId") String meetId);

    /**
     * itemJson is placed whole into the URL query and percent-encoded by Retrofit, not sent as a
     * JSON body.
     */
    @POST("api/exam/submit/anwers")
    Observable<HttpResponseResult<ExamResultedEntity>> commitExamResulted(@Query("id") int id,@Query("itemJson") String itemJson,@Query("usedtime") int usedtime);

    @GET("api/exam/info")
    Observable<HttpResponseResult<ExamResultedEntity>> getExamInfo(@Query("meetId") String meetId);

    /**
     * The element type is the QuestionsBean nested in ExamSubjectEntity, the same question model
     * that getExamSubjectInfo returns.
     */
    @GET("api/exam/error/ques")
    Observable<HttpResponseResult<List<ExamSubjectEntity.ExamBean.PaperBean.QuestionsBean>>> getExamErrror(@Query("meetId") String meetId);

    @POST("api/exam/user/commit")
    Observable<HttpResponseResult<String>> commitExamUserInfo(@Query("gender") int gender, @Query("identify") String identify);

    @POST("api/exam/history/list")
    Observable<HttpResponseResult<List<Exam>>> getExamHistoryList(@Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    //api/rare/disease/list?pageNum=1&pageSize=20
    @GET("api/rare/disease/list")
    Observable<HttpResponseResult<List<RareDisease>>> getRareDiseaseList(@Query(value = "pageNum") Integer pageNum,@Query(value = "pageSize") Integer pageSize);

    @POST("api/request/log/list")
    Observable<HttpResponseResult<String>> requestLogList(@Query("logs") String logs);

    /**
     * This path lacks the api/ prefix, so it resolves against the base URL beside api/ rather than
     * under it; userId is a primitive int and is always sent.
     */
    @GET("activity/fleeting/event")
    Observable<HttpResponseResult<String>> fleetingActivityEvent(@Query("userId") int userId,@Query("activityId") String activityId,@Query("eventType") String eventType,@Query("eventValue") String eventValue);

    @POST("api/user/change/password")
    Observable<HttpResponseResult<String>> changePsw(@Query("oldPassword") String oldPassword, @Query("newPassword") String newPassword);

    @POST("api/feedback/send")
    Observable<HttpResponseResult<String>> feedback(@Query("content") String content);

    /**
     * Meetings of one department, pageSize of them starting after startTime (0 for the first).
     */
    @GET("api/meet/depart/info")
    Observable<HttpResponseResult<List<com.jalvonex.yaya.model.MeetInfo>>> getDepartInfo(@Query("departId") int departId, @Query("startTime") long startTime, @Query("pageSize") int pageSize);

    /**
     * Coordinates are passed as Strings, so they go into the query exactly as the caller formats
     * them.
     */
    @POST("api/meet/sign")
    Observable<HttpResponseResult<SignEntity>> signIn(@Query("meetId") String meetId, @Query("moduleId") String moduleId, @Query("signId") String signId, @Query("longitude") String longitude, @Query("latitude") String latitude);

    @GET("api/meet/tovideo")
    Observable<HttpResponseResult<MeetVideoListEntity>> toVideoList(@Query("meetId") String meetId, @Query("moduleId") String moduleId);

    /**
     * videoId goes out as detailId, isFinish as finished with the text true or false, and duration
     * as usedtime.
     */
    @POST("api/meet/video/record")
    Observable<HttpResponseResult<String>> updateVideoSeek(@Query("meetId") String meetId, @Query("moduleId") String moduleId, @Query("courseId") String courseId, @Query("detailId") String videoId, @Query("finished") boolean isFinish, @Query("usedtime") int duration);

    @GET("api/advert/new")
    Observable<HttpResponseResult<AdEntity>> getNewAdvert();

    @GET("api/version/force")
    Observable<HttpResponseResult<UpdateEntity>> updateApp();

    // ---- calls of the com.jalvonex.yaya.module screens (yaya-modules part) ----
    @GET("api/meet/live/info")
    Observable<HttpResponseResult<LiveInfo>> getLiveInfo(@Query("meetId") String meetId);

}
