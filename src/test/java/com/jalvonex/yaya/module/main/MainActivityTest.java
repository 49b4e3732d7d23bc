package com.jalvonex.yaya.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.jalvonex.yaya.Yaya;
import com.jalvonex.yaya.module.main.fragment.record.study.RecordStudyAdapter;

import java.util.List;
import java.util.Map;

import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import jx.doctor.R;

/** The main screen: its four tabs, filled from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MainActivityTest {
    @Before
    public void setUp() {
        Yaya.signIn();
    }

    @After
    public void tearDown() {
        Yaya.reset();
    }

    private MainActivity open(int page) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get(); // as the start opens it, on 首页
        Yaya.tapText(main.findViewById(R.id.main_tabs), new String[] {"首页", "关注", "学习"}[page]);
        return main;
    }

    @Test
    public void homeShowsRecommendationsAndGuessYouLike() {
        List<String> texts = Yaya.texts(open(0));
        assertTrue(texts.toString(), texts.contains("精品推荐"));
        assertTrue(texts.toString(), texts.contains("高血压诊疗进展"));
        int paid = texts.indexOf("心衰新指南解读"); // its row: lecturer, unit, price
        assertEquals(List.of("王教授  主任医师", "协和医学会", "30象数"), texts.subList(paid + 1, paid + 4));
        assertTrue(texts.toString(), texts.contains("猜你喜欢"));
        assertTrue(texts.toString(), texts.lastIndexOf("心律失常专题") > texts.indexOf("猜你喜欢")); // the fourth meeting and on
    }

    /** Reloaded with only three meetings to recommend, 猜你喜欢 no longer shows the fourth and on. */
    @Test
    public void guessYouLikeIsEmptiedWhenTheHomeReloadsWithThreeMeetings() {
        MainActivity main = open(0);
        Backend.store().delete("meetings", 4);
        Backend.store().delete("meetings", 5);
        Backend.store().delete("folders", 101);
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) main.findViewById(R.id.SmartRefreshLayout)).autoRefresh();
        Yaya.idle();
        assertFalse(Yaya.texts(main).toString(), Yaya.texts(main).contains("心律失常专题"));
    }

    @Test
    public void aMeetingWithoutALecturerOrAUnitIsListedOnTheHome() {
        Backend.store().insert("meetings", new java.util.LinkedHashMap<>(Map.of("id", 9, "meetName", "病例讨论", "pubUserId", 99,
                "introduction", "", "state", 3, "type", 1, "startTime", 1704067200000L))); // no lecturer, of no unit
        assertListedOnTheHome("病例讨论");
    }

    /** The home shows the meeting named, down at the last of 猜你喜欢. */
    private void assertListedOnTheHome(String meeting) {
        assertListedOnTheHome(open(0), meeting);
    }

    private void assertListedOnTheHome(MainActivity main, String meeting) {
        RecyclerView list = main.findViewById(R.id.recyclerview);
        list.scrollBy(0, 5000); // down to the last of 猜你喜欢
        Yaya.idle();
        assertTrue(Yaya.texts(main).toString(), Yaya.texts(main).contains(meeting));
    }

    @Test
    public void homeRecommendedFolderOpensItsMeetings() throws Exception {
        Backend.store().insert("folders", Map.of("id", 102, "preId", "101", "meetName", "高血压亚专题", "meetType", "心血管内科")); // a folder inside it
        MainActivity main = open(0);
        RecyclerView list = main.findViewById(R.id.recyclerview);
        list.scrollBy(0, 5000); // down to the last of 猜你喜欢
        Yaya.idle();
        Yaya.tapRow(list, "心血管专题");
        Intent folder = Yaya.nextStarted();
        assertEquals("com.jalvonex.yaya.module.meeting.folder.MeetingFolderActivity", folder.getComponent().getClassName());
        assertEquals("101", folder.getStringExtra("preId"));
        assertEquals(2, folder.getIntExtra("num", 0)); // its two meetings
        android.app.Activity opened = Robolectric.buildActivity(com.jalvonex.yaya.module.meeting.folder.MeetingFolderActivity.class, folder).setup().get();
        Yaya.await(() -> Yaya.texts(opened).contains("心衰新指南解读"));
        assertTrue(Yaya.texts(opened).toString(), Yaya.texts(opened).contains("高血压亚专题")); // beside them, the folder inside it
    }

    @Test
    public void homeBannerOpensItsPageAndIsCounted() {
        MainActivity main = open(0);
        android.view.View page = Yaya.firstOf(main.findViewById(R.id.banner), android.widget.ImageView.class);
        page.performClick();
        Yaya.idle();

        Intent web = Yaya.nextStarted();
        assertEquals("com.jalvonex.yaya.module.webview.CommonActivity", web.getComponent().getClassName());
        assertEquals("https://app.meeting.example/forum", web.getStringExtra("url"));
        assertEquals("b1", backend.Backend.store().find("requestLogs", "type", 2).get("id"));
    }

    @Test
    public void aBannerHeldUnderTheFingerIsNotTurnedAway() {
        Backend.store().insert("banners", new java.util.LinkedHashMap<>(Map.of("id", "b2", "title", "卒中论坛", "navTitle", "卒中论坛",
                "imageUrl", "https://img.example/banner/1.png", "link", "https://app.meeting.example/stroke",
                "pageUrl", "https://img.example/banner/1.png", "sourceId", "", "type", 0)));
        View banner = open(0).findViewById(R.id.banner);
        android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) Yaya.firstOf(banner, android.support.v4.view.ViewPager.class);
        long at = android.os.SystemClock.uptimeMillis();
        banner.dispatchTouchEvent(android.view.MotionEvent.obtain(at, at, android.view.MotionEvent.ACTION_DOWN, 100, 50, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5)); // held past the 4 s turn
        assertEquals(0, pages.getCurrentItem()); // the banner under the finger stays
        banner.dispatchTouchEvent(android.view.MotionEvent.obtain(at, at + 5000, android.view.MotionEvent.ACTION_CANCEL, 100, 50, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertEquals(1, pages.getCurrentItem()); // let go, it turns on again
    }

    @Test
    public void homeHeaderPushedUpComesDownBeforeThePullRefreshes() {
        MainActivity main = open(0);
        View bar = main.findViewById(R.id.app_bar);
        View screen = main.getWindow().getDecorView();
        int[] at = new int[2];
        main.findViewById(R.id.recyclerview).getLocationInWindow(at);
        Yaya.drag(screen, at[1] + 300, at[1] + 250); // a short push up: the header half folded away, the list still at its top
        assertTrue(bar.getTop() < 0);
        Yaya.drag(screen, at[1] + 200, at[1] + 500);
        assertEquals(0, bar.getTop()); // the whole header down again (left folded, before)
        Backend.store().insert("meetings", new java.util.LinkedHashMap<>(Map.of("id", 9, "meetName", "病例讨论", "pubUserId", 99,
                "introduction", "", "state", 3, "type", 1, "startTime", 1704067200000L)));
        Yaya.drag(screen, at[1] + 200, at[1] + 500); // pulled down once more: the home is fetched again
        assertListedOnTheHome(main, "病例讨论");
    }

    @Test
    public void homeBannersPageSharesTheBannerAndCountsTheShare() {
        Backend.store().update("banners", "b1", Map.of("shareInfo", Map.of("shareTitle", "年度心血管论坛",
                "shareUrl", "https://app.meeting.example/forum", "shareImage", "https://img.example/banner/1.png", "shareSummary", "三天议程，全国专家")));
        Yaya.firstOf(open(0).findViewById(R.id.banner), android.widget.ImageView.class).performClick();
        android.support.v4.app.FragmentActivity page = Robolectric.buildActivity(com.jalvonex.yaya.module.webview.CommonActivity.class, Yaya.nextStarted()).setup().get();
        page.findViewById(R.id.toolbar_rightBtn).performClick();
        Yaya.idle();
        android.support.v4.app.DialogFragment sheet = (android.support.v4.app.DialogFragment) page.getSupportFragmentManager().findFragmentByTag("");
        assertEquals("三天议程，全国专家", sheet.getArguments().getString("info")); // the banner's words and picture, not the app's
        assertEquals("https://img.example/banner/1.png", sheet.getArguments().getString("cover"));
        Yaya.tapText(sheet.getDialog().getWindow().getDecorView(), "微信好友");
        assertEquals("b1", Backend.store().find("requestLogs", "type", 4).get("id")); // the share counted under the banner
    }

    @Test
    public void homeBannerShowsItsPicture() throws Exception {
        android.view.View page = Yaya.firstOf(open(0).findViewById(R.id.banner), android.widget.ImageView.class);
        Object request = new com.bumptech.glide.request.target.DrawableImageViewTarget((android.widget.ImageView) page).getRequest();
        java.lang.reflect.Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        assertEquals("https://img.example/banner/1.png", model.get(request));
        Yaya.await(() -> ((android.widget.ImageView) page).getDrawable() != null); // and it shows
    }

    @Test
    public void homeShowsTheLecturersAndHotUnitsPictures() throws Exception {
        MainActivity main = open(0);
        android.widget.ImageView lecturer = main.findViewById(R.id.iv_recommend_image); // 高血压诊疗进展's lecturer
        android.widget.ImageView unit = main.findViewById(R.id.iv_unit_image); // 协和医学会
        Yaya.await(() -> lecturer.getDrawable() != null && unit.getDrawable() != null // the pictures, not the placeholders
                && shadowOf(lecturer.getDrawable()).getCreatedFromResId() != R.mipmap.ic_lecturer_head
                && shadowOf(unit.getDrawable()).getCreatedFromResId() != R.drawable.ic_default_unit_num_large);
    }

    @Test
    public void homeHotUnitsStandInOneRowApart() {
        android.view.ViewGroup units = open(0).findViewById(R.id.recyclerview_unitnum); // 热门单位号
        View first = units.getChildAt(0), second = units.getChildAt(1);
        assertEquals(first.getTop(), second.getTop()); // 协和医学会 level with 北京心血管学会
        assertEquals(15, second.getLeft() - first.getRight()); // 15 dp between them
    }

    @Test
    public void homeScrolledOnKeepsTheSearchInTheBar() {
        MainActivity main = open(0);
        pushUp(main, main.findViewById(R.id.recyclerview)); // the header's empty part goes under the bar
        View search = main.findViewById(R.id.layout_search);
        assertTrue(search.getGlobalVisibleRect(new android.graphics.Rect())); // on the screen, in the bar
        search.performClick();
        assertEquals("com.jalvonex.yaya.module.data.search.MeetSearchActivity", Yaya.nextStarted().getComponent().getClassName());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the words measured as a phone does
    public void homeShortcutsKeepTheirWordsInALargeFont() {
        RuntimeEnvironment.setFontScale(1.3f); // the phone's font made large
        MainActivity main = open(0);
        android.widget.TextView library = (android.widget.TextView) jx.doctor.JxTests.viewsShowing(main, "疾病图书馆").get(0);
        assertTrue(library.getLayout().getLineCount() > 1); // its words on two lines
        int needed = library.getCompoundPaddingTop() + library.getLayout().getHeight(); // its picture and both lines
        assertTrue(library.getHeight() + " of " + needed, library.getHeight() >= needed); // none cut off at the grid's foot
    }

    @Test
    public void homeRecommendationOpensItsMeeting() {
        MainActivity main = open(0);
        Yaya.tapRow(main.findViewById(R.id.recyclerview), "高血压诊疗进展");
        Intent details = Yaya.nextStarted();
        assertEquals("com.jalvonex.yaya.module.meeting.MeetingDetailsActivity", details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra(com.jalvonex.yaya.module.meeting.MeetingDetailsActivity.MEETID));
    }

    @Test
    public void homeReferralShortcutOpensItsPageForTheUser() {
        Yaya.tapText(open(0), "患者管理");
        Intent web = Yaya.nextStarted();
        assertEquals("com.jalvonex.yaya.module.webview.CommonActivity", web.getComponent().getClassName());
        assertEquals("https://www.clinic-portal.example/prmMobile/REFyaya/doctorMain?userId=1&yayaPhone=13800000001", web.getStringExtra("url"));
    }

    @Test
    public void homeHotUnitIsFollowed() throws Exception {
        MainActivity main = open(0);
        RecyclerView units = main.findViewById(R.id.recyclerview_unitnum);
        View row = units.getChildAt(1);
        assertTrue(Yaya.texts(main).contains("北京心血管学会"));
        row.findViewById(R.id.iv_unit_attented).performClick();
        Yaya.idle();

        assertEquals(2, Backend.store().findAll("subscriptions", "userId", 1).size());
        android.widget.ImageView followed = units.getChildAt(1).findViewById(R.id.iv_unit_attented);
        assertEquals(R.mipmap.ic_attented, shadowOf(followed.getDrawable()).getCreatedFromResId()); // the row shows it followed
        PopupWindow toast = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(toast.isShowing());
        assertEquals("关注成功", ((android.widget.TextView) Yaya.firstOf(toast.getContentView(), android.widget.TextView.class)).getText().toString());

        Backend.store().delete("subscriptions", Backend.store().find("subscriptions", "unitId", "2").get("id")); // unfollowed on its unit's page
        Yaya.tapText(main.findViewById(R.id.main_tabs), "我的");
        Yaya.tapText(main.findViewById(R.id.main_tabs), "首页"); // home shown again: the unit can be followed again
        Yaya.await(() -> shadowOf(((android.widget.ImageView) units.getChildAt(1).findViewById(R.id.iv_unit_attented))
                .getDrawable()).getCreatedFromResId() == R.mipmap.ic_attention);
    }

    @Test
    public void homeHotUnitFollowedOnItsPageShowsFollowedBackOnHome() throws Exception {
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Yaya.idle();
        RecyclerView units = main.get().findViewById(R.id.recyclerview_unitnum);
        units.getChildAt(1).performClick(); // 北京心血管学会: its page
        main.pause().stop();
        android.app.Activity page = Robolectric.buildActivity(com.jalvonex.yaya.module.meeting.pub.PublicDetailActivity.class,
                Yaya.nextStarted()).setup().get();
        Yaya.idle();
        page.findViewById(R.id.btn_unit_attention).performClick(); // followed there
        Yaya.idle();
        page.finish();
        main.restart().start().resume(); // back on home
        Yaya.await(() -> shadowOf(((android.widget.ImageView) units.getChildAt(1).findViewById(R.id.iv_unit_attented))
                .getDrawable()).getCreatedFromResId() == R.mipmap.ic_attented);
    }

    @Test
    public void homeLeftWhileAFollowIsOnItsWayStaysQuiet() throws Exception {
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Yaya.idle();
        RecyclerView units = main.get().findViewById(R.id.recyclerview_unitnum);
        io.reactivex.plugins.RxJavaPlugins.reset(); // requests on their own threads
        List<Throwable> crashes = new java.util.ArrayList<>();
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(crashes::add); // what would end the app
        synchronized (Backend.store()) { // the server slow: the app is left (返回) while 关注 is on its way
            units.getChildAt(1).findViewById(R.id.iv_unit_attented).performClick();
            Yaya.await(() -> Thread.getAllStackTraces().keySet().stream()
                    .anyMatch(t -> t.getName().equals("backend") && t.getState() == Thread.State.BLOCKED));
            main.pause().stop().destroy();
        }
        Yaya.await(() -> Backend.store().findAll("subscriptions", "userId", 1).size() == 2); // it reached the server
        Yaya.idle(); // the cut-off request: no crash, no 关注成功 over a closed screen
        assertEquals(List.of(), crashes);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void attentionListsAMeetingWithoutADepartmentByItsTimeAlone() {
        Backend.store().insert("meetings", new java.util.LinkedHashMap<>(Map.of("id", 9, "meetName", "病例讨论", "pubUserId", 1,
                "introduction", "", "state", 3, "type", 1, "startTime", 1704067200000L))); // no department (meetType)
        MainActivity main = open(1);
        List<String> texts = Yaya.texts(main);
        assertTrue(texts.toString(), texts.contains("病例讨论"));
        assertFalse(texts.toString(), texts.toString().contains("null"));
        main.findViewById(R.id.menu).performClick(); // the departments: 全部科室 counts it, no department named null
        Yaya.idle();
        List<String> departments = Yaya.texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        assertEquals(departments.toString(), "4", departments.get(departments.indexOf("全部科室") + 1));
        assertFalse(departments.toString(), departments.contains("null"));
    }

    @Test
    public void attentionListsTheFollowedUnitsMeetingsByDepartmentAndWeekAndOpensOne() {
        MainActivity main = open(1);
        List<String> texts = Yaya.texts(main);
        assertTrue(texts.toString(), texts.contains("高血压诊疗进展"));
        assertFalse(texts.toString(), texts.contains("冠心病介入直播"));
        int paid = texts.indexOf("心衰新指南解读"); // its row: unit, department and time, price
        assertEquals(List.of("协和医学会", "30象数"), List.of(texts.get(paid + 1), texts.get(paid + 3)));
        int folder = texts.indexOf("心血管专题"); // the followed unit's folder: unit, meeting count
        assertEquals(texts.toString(), List.of("协和医学会", "含2个会议"), texts.subList(folder + 1, folder + 3));

        Yaya.tapText(main, "最近一周");
        texts = Yaya.texts(main);
        assertFalse(texts.toString(), texts.contains("高血压诊疗进展"));
        assertTrue(texts.toString(), texts.contains("暂无会议"));

        Yaya.tapText(main, "全部"); // back to every week
        Yaya.tapText(main, "高血压诊疗进展");
        assertEquals("1", Yaya.nextStarted().getStringExtra("meetId"));
    }

    @Test
    public void attentionSecondPageThatFailsStopsTheLoadingFooter() {
        for (int i = 0; i < 17; i++) { // with the followed unit's three, a full first page of 20
            Backend.store().insert("meetings", new java.util.HashMap<>(Map.of("meetName", "专题会议" + i, "pubUserId", 1,
                    "meetType", "心血管内科", "startTime", 1704067200000L)));
        }
        MainActivity main = open(1);
        View attention = null;
        for (android.support.v4.app.Fragment tab : main.getSupportFragmentManager().getFragments()) {
            attention = tab instanceof com.jalvonex.yaya.module.main.fragment.attent.AttentionFragment ? tab.getView() : attention;
        }
        com.scwang.smartrefresh.layout.SmartRefreshLayout list = attention.findViewById(R.id.SmartRefreshLayout);
        com.jalvonex.yaya.http.okhttp.OkHttpHelper.setToken(""); // the session has ended
        assertTrue(list.autoLoadMore());
        Yaya.idle();
        assertFalse(list.isLoading());

        com.jalvonex.yaya.http.okhttp.OkHttpHelper.setToken(com.jalvonex.yaya.constant.AppDataManager.getInstance().getUser().getToken());
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> rows = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((RecyclerView) attention.findViewById(R.id.recyclerview)).getAdapter();
        assertTrue(list.autoLoadMore()); // the failed second page is asked again: the folder, once
        Yaya.idle();
        assertEquals(21, rows.getData().size());
        assertFalse(list.autoLoadMore()); // a short page was the last
        list.autoRefresh();
        Yaya.idle();
        assertEquals(20, rows.getData().size()); // pulled down: the first page again, not added
    }

    /** 关注 opened while the server was out of reach (网络不给力), then pulled up once it is back: the second page's row shows. */
    @Test
    public void attentionPulledUpAfterItsFirstPageFailedShowsWhatCame() {
        for (int i = 0; i < 17; i++) { // with the followed unit's three, a full first page of 20, and the folder on the second
            Backend.store().insert("meetings", new java.util.HashMap<>(Map.of("meetName", "专题会议" + i, "pubUserId", 1,
                    "meetType", "心血管内科", "startTime", 1704067200000L)));
        }
        String port = System.getProperty("https.proxyPort");
        System.setProperty("https.proxyPort", "1"); // nothing answers there
        MainActivity main;
        try {
            com.jalvonex.yaya.module.ModuleTesting.awaitNoConnectionKept();
            main = open(1);
        } finally {
            System.setProperty("https.proxyPort", port);
        }
        View attention = main.getSupportFragmentManager().findFragmentByTag("page1").getView();
        assertTrue(Yaya.texts(attention).toString(), Yaya.texts(attention).contains("网络不给力，加载失败"));
        com.scwang.smartrefresh.layout.SmartRefreshLayout list = attention.findViewById(R.id.SmartRefreshLayout);
        assertTrue(list.autoLoadMore());
        Yaya.idle(); // the list's layout failed here (Inconsistency detected), before
        assertTrue(Yaya.texts(attention.findViewById(R.id.recyclerview)).toString(),
                Yaya.texts(attention.findViewById(R.id.recyclerview)).contains("心血管专题"));
    }

    @Test
    public void attentionScrolledOnKeepsItsShortcutsInTheBar() {
        for (int i = 0; i < 17; i++) { // a list longer than the screen
            Backend.store().insert("meetings", new java.util.HashMap<>(Map.of("meetName", "专题会议" + i, "pubUserId", 1,
                    "meetType", "心血管内科", "startTime", 1704067200000L)));
        }
        MainActivity main = open(1);
        pushUp(main, main.getSupportFragmentManager().findFragmentByTag("page1").getView().findViewById(R.id.recyclerview)); // the header (已购, 收藏, 单位号) goes under the bar
        View collect = main.findViewById(R.id.iv_collect); // the bar's own 收藏
        assertTrue(collect.isShown());
        collect.performClick();
        assertEquals("com.jalvonex.yaya.module.collect.CollectActivity", Yaya.nextStarted().getComponent().getClassName());
    }

    @Test
    public void attentionDepartmentPickedFromTheDropDownFiltersTheList() {
        Backend.store().insert("meetings", Map.of("id", 5, "meetName", "脑卒中防治", "pubUserId", 1, "meetType", "神经内科",
                "playType", 0, "xsCredits", 0, "requiredXs", false, "rewardCredit", false, "startTime", 1704067200000L));
        MainActivity main = open(1);
        assertTrue(Yaya.texts(main).contains("脑卒中防治"));

        main.findViewById(R.id.menu).performClick();
        PopupWindow drop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Yaya.idle();
        List<String> rows = Yaya.texts(drop.getContentView());
        assertEquals(rows.toString(), "4", rows.get(rows.indexOf("全部科室") + 1)); // the followed units' meetings
        Yaya.tapRow(drop.getContentView().findViewById(R.id.drop_menu_list), "神经内科");
        List<String> texts = Yaya.texts(main);
        assertTrue(texts.toString(), texts.contains("脑卒中防治"));
        assertFalse(texts.toString(), texts.contains("高血压诊疗进展"));
        assertFalse(drop.isShowing());

        main.findViewById(R.id.menu).performClick();
        Yaya.tapRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.drop_menu_list), "全部科室");
        assertTrue(Yaya.texts(main).contains("高血压诊疗进展"));
    }

    @Test
    public void recordShowsStudyTimeAndExams() {
        Backend.store().insert("studyRecords", Map.of("id", 9, "userId", 1, "meetId", 2, "useTime", 600, "endStudyTime", 1704200000000L));
        Backend.store().insert("exams", Map.of("id", 7, "meetId", 2, "title", "心衰考核", "publisher", "协和医学会", "totalPoint", 100));
        Backend.store().insert("examResults", Map.of("id", 5, "userId", 1, "examId", 7, "score", 80, "submitTime", 1704110000000L, "finished", true));
        Backend.store().insert("examHistories", Map.of("userId", 1, "examId", 1, "meetId", 1, "startTime", 1704120000000L)); // begun later, not handed in
        MainActivity main = open(2);
        List<String> texts = Yaya.texts(main);
        assertTrue(texts.toString(), texts.contains("高血压诊疗进展"));
        assertTrue(texts.toString(), texts.contains("0小时40分钟")); // the seed's 30 minutes and these 10
        assertTrue(texts.toString(), texts.contains("80分"));
        RecyclerView studied = studied(main.getWindow().getDecorView());
        List<String> rows = Yaya.texts(studied);
        assertTrue(rows.toString(), rows.contains("协和医学会")); // the meeting's unit
        assertTrue(rows.toString(), rows.indexOf("心衰新指南解读") < rows.indexOf("高血压诊疗进展")); // the last studied first
        Yaya.tapRow(studied, "心衰新指南解读");
        assertEquals("2", Yaya.nextStarted().getStringExtra(com.jalvonex.yaya.module.meeting.MeetingDetailsActivity.MEETID));

        Yaya.tapText(main, "考试");
        texts = Yaya.texts(main);
        assertTrue(texts.toString(), texts.indexOf("未交卷") > texts.indexOf("高血压诊疗考核")
                && texts.indexOf("高血压诊疗考核") < texts.indexOf("心衰考核")); // the latest first
        Yaya.tapText(main, "心衰考核");
        assertEquals("2", Yaya.nextStarted().getStringExtra(com.jalvonex.yaya.module.meeting.MeetingDetailsActivity.MEETID));
    }

    @Test
    public void recordShowsTodaysStudyOnTodaysBar() {
        Yaya.tapRow(studied(open(2).getWindow().getDecorView()), "高血压诊疗进展"); // studied 30 minutes on 1 January (the seed)
        Robolectric.buildActivity(com.jalvonex.yaya.module.meeting.MeetingDetailsActivity.class, Yaya.nextStarted()).setup()
                .get().onBackPressed(); // opened again today, for a moment
        Yaya.idle();
        View chart = Yaya.firstOf(open(2).getWindow().getDecorView(), com.jalvonex.yaya.widget.ScrollBarChart.class);
        List<Float> days = org.robolectric.util.ReflectionHelpers.getField(chart, "values");
        assertTrue(days.toString(), days.get(days.size() - 1) < 60); // 今日: 0分钟, not the 30 of 1 January
    }

    @Test
    public void aMeetingStudiedAgainAddsItsStayToTheStudyTime() throws Exception {
        Yaya.tapRow(studied(open(2).getWindow().getDecorView()), "高血压诊疗进展"); // studied 30 minutes (the seed)
        com.jalvonex.yaya.module.meeting.MeetingDetailsActivity meeting = Robolectric.buildActivity(
                com.jalvonex.yaya.module.meeting.MeetingDetailsActivity.class, Yaya.nextStarted()).setup().get();
        long opened = org.robolectric.util.ReflectionHelpers.getField(meeting, "startTime");
        org.robolectric.util.ReflectionHelpers.setField(meeting, "startTime", opened - 600); // on its page ten minutes
        meeting.onBackPressed();
        Yaya.await(() -> Long.parseLong(String.valueOf(Backend.store().find("studyRecords", "meetId", 1).get("endStudyTime"))) > 1704100000000L);
        MainActivity record = open(2);
        List<String> texts = Yaya.texts(record);
        assertTrue(texts.toString(), texts.contains("0小时40分钟"));
        View chart = Yaya.firstOf(record.getWindow().getDecorView(), com.jalvonex.yaya.widget.ScrollBarChart.class);
        List<Float> days = org.robolectric.util.ReflectionHelpers.getField(chart, "values");
        assertTrue(days.toString(), days.get(days.size() - 1) >= 600); // 今日: the ten minutes on its bar
    }

    /** A doctor who has studied nothing, on a small phone (320 × 480 dp): 学习 says 暂无学习记录 under its chart, on the screen. */
    @Test
    @Config(qualifiers = "w320dp-h480dp")
    public void recordWithNothingStudiedSaysSoUnderItsChart() {
        Backend.store().delete("studyRecords", 1); // the seed's one record
        RecyclerView studied = studied(open(2).getWindow().getDecorView());
        View none = Yaya.firstOf(studied, com.jalvonex.yaya.widget.EmptyLayout.class);
        assertEquals(List.of("暂无学习记录"), Yaya.texts(none));
        none = Yaya.firstOf(none, android.widget.TextView.class);
        int[] list = new int[2];
        int[] at = new int[2];
        studied.getLocationOnScreen(list);
        none.getLocationOnScreen(at);
        assertTrue(at[1] + " " + list[1], at[1] + none.getHeight() <= list[1] + studied.getHeight()); // below the list's end, before
    }

    @Test
    public void meShowsTheUserAndOpensItsScreens() {
        MainActivity main = open(0);
        Yaya.tapText(main, "我的"); // the tab bar
        assertFalse(Yaya.texts(main).contains("精品推荐")); // home is hidden
        assertTrue(Yaya.texts(main).contains("张医生"));
        assertTrue(Yaya.texts(main).toString(), Yaya.texts(main).contains("协和医院"));
        assertTrue(Yaya.texts(main).toString(), Yaya.texts(main).contains("100")); // the credits
        int[] rows = {R.id.stv_money, R.id.cardView, R.id.stv_meassage, R.id.stv_setting, R.id.stv_help};
        String[] screens = {"epn.WalletActivity", "persion.PersionInfoActivity", "NoticeActivity", "setting.SettingActivity", "help.HelpActivity"};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            Yaya.idle();
            String started = Yaya.nextStarted().getComponent().getClassName();
            assertTrue(started, started.endsWith("." + screens[i]));
        }
    }

    /** On a small phone held sideways (480 × 320 dp), the 我的 tab: its last row, 帮助与反馈, can be scrolled to and tapped. */
    @Test
    @Config(qualifiers = "w480dp-h320dp-land-mdpi")
    public void onASmallPhoneHeldSidewaysTheMeTabsLastRowCanBeReached() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Yaya.tapText(main.findViewById(R.id.main_tabs), "我的");
        View help = main.findViewById(R.id.stv_help);
        assertTrue(Yaya.scrolledOnScreen(help) && help.getHeight() > 20); // squeezed out above the tab bar, nothing to scroll, before
        int[] tabs = new int[2];
        int[] row = new int[2];
        main.findViewById(R.id.main_tabs).getLocationOnScreen(tabs);
        help.getLocationOnScreen(row);
        assertTrue(row[1] + help.getHeight() <= tabs[1]); // whole above the tab bar
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the name measured as a phone does
    public void aLongNameLeavesItsTitleReadableOnTheMeTab() {
        MainActivity main = meTabOfUserWith("linkman", "阿依古丽·买买提"); // a name of eight characters, as some are
        android.widget.TextView title = main.findViewById(R.id.tv_lecturer_title);
        assertEquals("主治医师", title.getText().toString());
        assertEquals(1, title.getLineCount()); // whole, beside the name (5 px wide, a character a line, four lines, before)
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the name measured as a phone does
    public void aTitlePickedAsTheAppSavesItLeavesTheNameReadableOnTheMeTab() {
        MainActivity main = meTabOfUserWith("title", "医师 主治医师"); // grade and title, as 职称's picker saves them
        android.widget.TextView name = main.findViewById(R.id.tv_lecturer_name);
        assertEquals("张医生", name.getText().toString());
        assertEquals(1, name.getLineCount()); // whole (a character a line, three lines, before)
        assertEquals(1, ((android.widget.TextView) main.findViewById(R.id.tv_lecturer_title)).getLineCount());
    }

    /** The 我的 tab of the main screen, the user's field changed on the server and the user signed in again. */
    private static MainActivity meTabOfUserWith(String field, String value) {
        Backend.store().update("users", 1, Map.of(field, value));
        com.jalvonex.yaya.constant.AppDataManager.getInstance().setUser(com.jalvonex.yaya.http.HttpClient.getApiService()
                .login("13800000001", com.jalvonex.yaya.utils.EasyAES.encryptString("123456"), null).blockingFirst().getData());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Yaya.tapText(main.findViewById(R.id.main_tabs), "我的");
        return main;
    }

    @Test
    public void turnedOnTheMeTabItStaysThereWithEachTabOnce() {
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Yaya.tapText(main.get().findViewById(R.id.main_tabs), "我的");
        main.recreate(); // the phone turned: the system makes the screen and its tabs again
        Yaya.idle();
        List<String> texts = Yaya.texts(main.get());
        assertTrue(texts.toString(), texts.contains("张医生"));
        assertFalse(texts.toString(), texts.contains("精品推荐")); // not home over it
        assertEquals(3, ((android.support.design.widget.TabLayout) main.get().findViewById(R.id.main_tabs)).getSelectedTabPosition());
        Yaya.tapText(main.get().findViewById(R.id.main_tabs), "首页");
        Yaya.tapText(main.get().findViewById(R.id.main_tabs), "我的");
        assertEquals(2, main.get().getSupportFragmentManager().getFragments().stream() // home and me, once each
                .filter(tab -> tab.getId() == R.id.main_container).count());
    }

    @Test
    public void madeAgainAfterTheSystemEndedTheAppItStillListsTheFollowedMeetings() throws Exception {
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Yaya.tapText(main.get().findViewById(R.id.main_tabs), "关注");
        android.os.Bundle saved = new android.os.Bundle();
        main.pause().saveInstanceState(saved).stop().destroy(); // left in the background, and the system ended the app
        java.lang.reflect.Field token = com.jalvonex.yaya.http.okhttp.OkHttpHelper.class.getDeclaredField("sToken");
        token.setAccessible(true);
        token.set(null, ""); // a new process: nothing of the last one in memory
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup(saved).get(); // back to the app: made on 关注
        Yaya.idle();
        List<String> texts = Yaya.texts(again);
        assertTrue(texts.toString(), texts.contains("高血压诊疗进展"));
    }

    /** The user's finger pushes the list up, 600 pixels. */
    private static void pushUp(MainActivity main, View list) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        long time = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 30; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 30 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            main.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + i * 16, action, at[0] + 100, at[1] + 800 - i * 20, 0));
            Yaya.idle();
        }
    }

    /** The study records list. */
    private static RecyclerView studied(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof RecordStudyAdapter) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = studied(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
