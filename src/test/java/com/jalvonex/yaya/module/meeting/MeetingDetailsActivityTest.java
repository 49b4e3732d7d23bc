/*
 * Drives MeetingDetailsActivity under Robolectric against an in-process Backend whose store each
 * test seeds or edits before the page opens. Each test then checks the page's views, its toast
 * popups, the screens it starts and the rows the backend kept. Backend.start runs once for the
 * class, setUp signs a user in and grants coarse location before every test, and tearDown drains
 * the main looper. Most tests go through open, which builds the page with a meeting id and waits
 * until the unit title has text, the sign that the meeting's details arrived. Started screens are
 * checked by class name through started or startedIs, which waits first for screens started only
 * after a server reply.
 */
package com.jalvonex.yaya.module.meeting;

import static com.jalvonex.yaya.module.ModuleTesting.await;
import static com.jalvonex.yaya.module.ModuleTesting.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.Backend;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.jalvonex.yaya.Yaya;
import com.jalvonex.yaya.constant.AppDataManager;


import java.util.Map;

import jx.doctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The meeting page: following its unit, the reminder, the materials, a report, paying its price in
 * credits (or recharging when they fall short) and the screens its buttons open.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingDetailsActivityTest {
    /**
     * The signed-in user's record as signIn returned it; tests read its "id" to find that user's
     * reminders, purchases, credits and other rows in the backend store.
     */
    private Map<String, Object> user;

    /** The older screens (sign-in, videos, live room) build their HTTP client with the application: the stand-in runs before. */
    @org.junit.BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Before
    public void setUp() {
        // Every test signs in with the same phone number, so rows looked up by this user's id
        // belong to the one account the page works for.
        user = signIn("13800000001");
        // Granted before any page opens, so the sign-in (签到) button finds a location without
        // asking; the two location tests deny it again to make the page request it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        // the page's toast popups close themselves after 2 s, before the next test starts
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        Yaya.forgetPlaces();
    }

    /**
     * Builds the page through setup (create, start, resume) with the meeting id and a title as
     * extras. The meeting loads asynchronously, so returning before the unit title has text would
     * leave callers reading empty views. Opening the same id a second time builds a fresh page
     * that loads again from the backend, which is how several tests check what the server kept.
     */
    private static MeetingDetailsActivity open(String meetId) {
        MeetingDetailsActivity details = Robolectric.buildActivity(MeetingDetailsActivity.class, new Intent()
                .putExtra(MeetingDetailsActivity.MEETID, meetId).putExtra(MeetingDetailsActivity.TITLE, "会议")).setup().get();
        TextView unit = details.findViewById(R.id.tv_unit_title);
        await("the meeting", () -> unit.getText().length() > 0);
        return details;
    }

    /** The message the page last showed in its toast popup. */
    private static String toast() {
        // Null when no popup has opened yet; otherwise the first TextView inside the latest
        // popup's content holds the message.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup == null ? null : ((TextView) Yaya.firstOf(popup.getContentView(), TextView.class)).getText().toString();
    }

    private static String started() {
        // Null means the page started no screen, which tests assert to show a refusal kept the
        // user on the page.
        Intent next = Yaya.nextStarted();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static Intent startedIs(String screen) {
        // The page may start the screen only after a server reply (for example after a payment),
        // so the check waits until some start is recorded before comparing its class name.
        await(screen, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // The intent peeked above is returned so callers can read its extras or build the started
        // screen from it.
        assertEquals(screen, started());
        return next;
    }

    @Test
    public void theMeetingShowsItsCoverItsLecturerAndItsUnit() {
        MeetingDetailsActivity details = open("1");
        // Each pair is a view id and the placeholder drawable that view shows before its picture
        // loads; the wait ends once a drawable is set that was not made from that placeholder.
        for (int[] picture : new int[][] {{R.id.iv_detail_cover, R.drawable.ic_default_meeting_content_detail},
                {R.id.iv_lecturer_header, R.mipmap.ic_lecturer_head}, {R.id.iv_unit_icon, R.drawable.ic_default_unit_num_large}}) {
            android.widget.ImageView view = details.findViewById(picture[0]);
            await("the picture " + details.getResources().getResourceEntryName(picture[0]), () -> view.getDrawable() != null
                    && shadowOf(view.getDrawable()).getCreatedFromResId() != picture[1]); // not the picture shown while none came
        }
    }

    @Test
    public void aMeetingWithoutAnIntroductionShowsItsButtons() {
        // Wrapped in a LinkedHashMap because Map.of gives an immutable map; the row lacks the
        // introduction and the lecturer's title fields on purpose.
        Backend.store().insert("meetings", new java.util.LinkedHashMap<>(Map.of("id", 9, "meetName", "病例讨论", "pubUserId", 1,
                "lecturer", "赵医生", "state", 3, "type", 1, "startTime", 1704067200000L))); // no introduction, no lecturer's title
        // One module for meeting 9, so the page has something to start; without its lecture module
        // a meeting shows no attend button.
        Backend.store().insert("modules", Map.of("meetId", 9, "functionId", 1, "moduleName", "微课"));
        MeetingDetailsActivity details = open("9");
        await("the meeting's button", () -> details.findViewById(R.id.btn_attend).isShown());
        assertEquals("", ((TextView) details.findViewById(R.id.tv_introduction)).getText().toString());
        // The lecturer's name followed by two spaces with nothing after them, where a title would
        // otherwise follow.
        assertEquals("赵医生  ", ((TextView) details.findViewById(R.id.tv_lecturer_title)).getText().toString());
    }

    @Test
    public void theUnitIsFollowedBeforeTheMeetingOpens() {
        // Meeting 3 belongs to unit 2, which this user does not follow yet, so the attend tap is
        // refused with a toast and no screen starts.
        MeetingDetailsActivity details = open("3");
        details.findViewById(R.id.btn_attend).performClick();
        assertEquals("请先关注会议", toast());
        assertEquals(null, started());

        Yaya.idle();
        details.findViewById(R.id.btn_unit_attention).performClick();
        TextView follow = details.findViewById(R.id.btn_unit_attention);
        // The label changes only after the server stored the subscription, and the button is then
        // disabled so it cannot follow a second time; exactly one subscription for unit 2 exists.
        await("followed", () -> "已关注".equals(follow.getText().toString()));
        assertFalse(follow.isEnabled());
        assertEquals(1, Backend.store().findAll("subscriptions", "unitId", 2).size());
        assertEquals("1人关注", ((TextView) open("3").findViewById(R.id.tv_unit_num)).getText().toString()); // the page opened again counts the follower
    }

    @Test
    public void theReminderIsSetAndCancelled() {
        // Meeting 4 has not started, so the page shows the reminder button and the attend button
        // carries the coming-soon words instead of starting anything.
        MeetingDetailsActivity details = open("4");
        TextView remind = details.findViewById(R.id.btn_remind);
        assertTrue(remind.isShown());
        assertTextStandsOut(remind);
        assertEquals("即将开始，敬请期待", ((TextView) details.findViewById(R.id.btn_attend)).getText().toString());
        remind.performClick();
        // The label switches to 已设提醒 only once the server has stored the reminder, and the toast
        // confirms it.
        await("the reminder", () -> "已设提醒".equals(remind.getText().toString()));
        assertTextStandsOut(remind);
        assertEquals("已加入提醒", toast());
        assertEquals(1, Backend.store().findAll("reminders", "userId", user.get("id")).size());
        assertEquals("已设提醒", ((TextView) open("4").findViewById(R.id.btn_remind)).getText().toString()); // the page opened again shows it set

        // The same button cancels a set reminder: the server's row goes away and the label returns
        // to 提醒我.
        remind.performClick();
        await("no reminder", () -> "提醒我".equals(remind.getText().toString()));
        assertTrue(Backend.store().findAll("reminders", "userId", user.get("id")).isEmpty());

        Yaya.tapText(details, "视频"); // a meeting not yet started keeps its videos closed
        assertEquals("会议还未开始", toast());
        assertEquals(null, started());
    }

    @Test
    public void aMeetingStartingWithinAQuarterOfAnHourOffersNoReminder() {
        // Moves the start to five minutes ahead: 5 × 60 × 1000 = 300000 ms, less than the 900000
        // ms of a quarter hour, so the page hides the reminder button.
        Backend.store().update("meetings", 4, Map.of("startTime", System.currentTimeMillis() + 5 * 60 * 1000L));
        assertFalse(open("4").findViewById(R.id.btn_remind).isShown());
    }

    /** The button's words differ from the colour of the background it shows in its current state. */
    private static void assertTextStandsOut(TextView button) {
        // getCurrent picks the drawable for the button's present state; the cast expects each
        // state of the background to be a GradientDrawable, and fails otherwise.
        int background = ((GradientDrawable) button.getBackground().getCurrent()).getColor().getDefaultColor();
        // The background colour in hex is the failure message, to show which state's colour
        // matched the words.
        assertTrue(Integer.toHexString(background), button.getCurrentTextColor() != background);
    }

    @Test
    public void aTapOnTheUnitsNameOpensTheUnit() {
        MeetingDetailsActivity details = open("1");
        // The tap goes through the window's touch dispatch rather than performClick, so it reaches
        // whatever handles touches over the unit's name, as a finger would.
        View page = details.getWindow().getDecorView(), name = details.findViewById(R.id.tv_unit_title);
        int[] at = new int[2];
        name.getLocationInWindow(at);
        // The centre of the name in window coordinates: with the view's top-left at (40, 300) and
        // size 200 × 50, the tap lands at (140, 325).
        float x = at[0] + name.getWidth() / 2f, y = at[1] + name.getHeight() / 2f;
        // Down at time 0 and up at 10 ms with no movement between, which the view system takes as
        // a tap.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0)); // the unit's name is tapped
        page.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        startedIs("com.jalvonex.yaya.module.meeting.pub.PublicDetailActivity");
    }

    @Test
    public void theUsersStudyProgressShows() {
        View progress = open("1").findViewById(R.id.progressBar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Read by reflection from the view's field named progress.
        assertEquals(50, (int) ReflectionHelpers.getField(progress, "progress")); // the user's study record of the meeting
    }

    @Test
    public void theMaterialsAreListed() {
        MeetingDetailsActivity details = open("1");
        // The materials button opens a popup window rather than a screen, so the list is read from
        // the latest popup.
        details.findViewById(R.id.stv_data).performClick();
        PopupWindow list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(list.isShowing());
        Yaya.idle();
        ListView rows = list.getContentView().findViewById(R.id.popup_list);
        // Meeting 1 has a single material, 会议讲义, so the list holds exactly one row.
        assertEquals(1, rows.getCount());
        assertEquals("会议讲义", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_filename)).getText().toString());
        View sheet = list.getContentView().findViewById(R.id.popup_anima);
        // The sheet's bottom meets the popup's bottom while its top is below zero height, so it
        // sits at the foot with the page visible above.
        assertTrue(sheet.getTop() > 0 && sheet.getBottom() == list.getContentView().getHeight()); // at the foot, the page above it
    }

    /** Large text (1.3) on a small phone (320 dp, mdpi): each module button (视频 考试 问卷 签到) keeps its word on one line beside its icon. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w320dp-h480dp-mdpi", fontScale = 1.3f)
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the words measured as a phone does
    public void withLargeTextOnASmallPhoneTheModuleButtonsKeepTheirWordsWhole() {
        android.view.ViewGroup actions = open("1").findViewById(R.id.layout_action);
        // At least one button must be present, or the loop below would pass without checking
        // anything.
        assertTrue(actions.getChildCount() > 0);
        for (int i = 0; i < actions.getChildCount(); i++) {
            // Every child of the action row is expected to be a TextView; any other view would
            // fail the cast.
            TextView button = (TextView) actions.getChildAt(i);
            assertEquals(button.getText() + " broken", 1, button.getLineCount());
        }
    }

    /** Held sideways on a small phone (320 dp high): the materials' list ends on the screen, so its last row can be scrolled into sight. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void theMaterialsHeldSidewaysEndOnTheScreen() {
        open("1").findViewById(R.id.stv_data).performClick();
        PopupWindow list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Yaya.idle();
        View rows = list.getContentView().findViewById(R.id.popup_list);
        int[] at = new int[2];
        rows.getLocationInWindow(at);
        // The list's bottom in the window must not pass the popup's height: a list starting at 40
        // px and 300 px tall inside a 280 px popup ends at 340 and fails.
        assertTrue(at[1] + rows.getHeight() + " of " + list.getContentView().getHeight(), at[1] + rows.getHeight() <= list.getContentView().getHeight());
    }

    @Test
    public void aDownloadedWordMaterialOpensAsWord() throws Exception {
        // With file type doc, the cached file's name is the material's id, its name, a dot and the
        // type: 1会议讲义.doc.
        Backend.store().update("materials", 1, Map.of("fileType", "doc"));
        java.io.File file = new java.io.File(com.jalvonex.yaya.constant.Constants.K_FILE_CACHE + "1会议讲义.doc");
        file.getParentFile().mkdirs();
        // An empty file under that name makes the page treat the material as downloaded, so the
        // tap below opens it instead of downloading.
        file.createNewFile();
        open("1").findViewById(R.id.stv_data).performClick();
        PopupWindow list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Yaya.idle();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory( // the storage the app's folders were named under
                new java.io.File(com.jalvonex.yaya.constant.AppConstant.BASE_PATH).getParentFile().toPath());
        android.os.StrictMode.VmPolicy policy = android.os.StrictMode.getVmPolicy();
        // as Android sets it for an app that targets 24 and up: a file:// address handed to another app throws
        org.robolectric.util.ReflectionHelpers.callStaticMethod(android.os.StrictMode.class, "enableDeathOnFileUriExposure");
        // The policy is restored in finally, so a failure here does not leave file-address
        // exposure throwing in later code.
        try {
            ((ListView) list.getContentView().findViewById(R.id.popup_list)).getChildAt(0).findViewById(R.id.tv_file_download).performClick();
        } finally {
            android.os.StrictMode.setVmPolicy(policy);
        }
        Intent opened = Yaya.nextStarted();
        // The MIME type follows the doc file type, and the data is a content address rather than a
        // file path.
        assertEquals("application/msword", opened.getType());
        assertEquals("content", opened.getData().getScheme()); // through the app's file provider
    }

    @Test
    public void aDownloadedMaterialWithoutAFileTypeOpensInAnotherApp() {
        // A second material for meeting 1 with no fileType field at all; HashMap gives a mutable
        // copy of the immutable Map.of.
        Backend.store().insert("materials", new java.util.HashMap<>(Map.of("id", 2, "meetId", 1, "name", "病例资料",
                "fileUrl", "https://files.example/meet/1/handout.pdf", "fileSize", 1024))); // no file type
        // Both names a missing type could produce when id, name and type are joined are deleted,
        // so a file kept from an earlier run does not count as downloaded.
        for (String name : new String[] {"2病例资料.", "2病例资料.null"}) {
            new java.io.File(com.jalvonex.yaya.constant.Constants.K_FILE_CACHE + name).delete();
        }
        // Binds the download service so the tap below actually downloads the material.
        com.jalvonex.yaya.module.data.DataLibraryTest.bindDownloadService();
        open("1").findViewById(R.id.stv_data).performClick();
        ListView rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_list);
        Yaya.idle();
        // The second row, index 1, is the material just added after 会议讲义.
        android.widget.ImageView icon = rows.getChildAt(1).findViewById(R.id.tv_file_download);
        icon.performClick();
        // The row's icon switching to the success picture marks the download as finished.
        await("the material downloaded", () -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.ic_download_success);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory( // the storage the app's folders were named under
                new java.io.File(com.jalvonex.yaya.constant.AppConstant.BASE_PATH).getParentFile().toPath());
        // The same icon, tapped once the file is present, hands the file to another app instead of
        // downloading again.
        icon.performClick(); // downloaded: handed to another app
        assertTrue(Yaya.nextStarted() != null);
    }

    /**
     * A material scrolled to in a sheet longer than the screen shows (twelve here) is downloaded from its row, and
     * only its row says so once the sheet is scrolled back (the rows' views are reused).
     */
    @Test
    public void aMaterialScrolledToIsDownloadedFromItsRow() {
        // Eleven more materials for meeting 1, twelve rows with 会议讲义, more than the sheet shows at
        // once.
        for (int n = 2; n <= 12; n++) {
            Backend.store().insert("materials", new java.util.HashMap<>(Map.of("meetId", 1, "name", "资料" + n, "fileType", "pdf",
                    "fileUrl", "https://files.example/meet/1/handout.pdf", "fileSize", 1024)));
        }
        // The store is expected to give the last insert, n = 12, the id 12 after material 1, hence
        // the cached name 12资料12.pdf; it is deleted so the download has to happen.
        java.io.File file = new java.io.File(com.jalvonex.yaya.constant.Constants.K_FILE_CACHE + "12资料12.pdf");
        file.delete();
        com.jalvonex.yaya.module.data.DataLibraryTest.bindDownloadService();
        open("1").findViewById(R.id.stv_data).performClick();
        ListView rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_list);
        Yaya.idle();
        // Index 11 is the twelfth and last row; the row views are laid out again after idle.
        rows.setSelection(11); // down to the last
        Yaya.idle();
        View last = rows.getChildAt(rows.getChildCount() - 1);
        assertTrue(Yaya.texts(last).contains("资料12"));
        last.findViewById(R.id.tv_file_download).performClick();
        // Waits both for the file on disk and for this row's icon to show success.
        await("the material downloaded", () -> file.exists() && shadowOf(((android.widget.ImageView) last.findViewById(R.id.tv_file_download))
                .getDrawable()).getCreatedFromResId() == R.mipmap.ic_download_success);
        // Scrolling back through the middle to the top makes the list reuse row views, including
        // the one that showed the download.
        rows.setSelection(6);
        Yaya.idle();
        rows.setSelection(0);
        Yaya.idle();
        // The first row must keep the plain download icon: a reused view that still showed success
        // would fail here.
        assertEquals(R.mipmap.ic_download, shadowOf(((android.widget.ImageView) rows.getChildAt(0).findViewById(R.id.tv_file_download))
                .getDrawable()).getCreatedFromResId()); // 会议讲义, not downloaded
    }

    @Test
    public void theMeetingIsReportedFromTheShareSheet() {
        MeetingDetailsActivity details = open("1");
        DialogFragment sheet = shareSheet(details);
        // The shared address ends with the meeting's id, 1.
        assertEquals("https://app.meeting.example/weixin/meet/info/1", sheet.getArguments().getString("url"));
        Yaya.tapText(sheet.getDialog().getWindow().getDecorView(), "举报");
        Yaya.idle();
        ((ListView) Yaya.firstOf(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class)).performItemClick(null, 1, 1);
        // meetId is matched as the string "1" here.
        await("the report", () -> Backend.store().find("reports", "meetId", "1") != null);
        assertEquals(2, ((Number) Backend.store().find("reports", "meetId", "1").get("reportType")).intValue());
    }

    /** The share sheet that the title bar's 分享 opens. */
    private static DialogFragment shareSheet(MeetingDetailsActivity details) {
        // The title bar's right button opens the sheet as a dialog fragment.
        details.findViewById(R.id.toolbar_rightBtn).performClick();
        Yaya.idle();
        // The first DialogFragment among the page's fragments; get throws when the sheet did not
        // open.
        return (DialogFragment) details.getSupportFragmentManager().getFragments().stream()
                .filter(DialogFragment.class::isInstance).findFirst().get();
    }

    /** The share sheet lies across the phone's whole width, as the sheet sets it, each of its four choices on one line. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the words measured as a phone does
    public void theShareSheetSpansTheScreenWithEachChoiceOnOneLine() {
        MeetingDetailsActivity details = open("1");
        DialogFragment sheet = shareSheet(details);
        TextView weChat = sheet.getView().findViewById(R.id.btn_wechat);
        // The sheet's view is as wide as the display in pixels.
        assertEquals(details.getResources().getDisplayMetrics().widthPixels, sheet.getView().getWidth());
        assertEquals("微信好友", weChat.getText().toString());
        assertEquals(1, weChat.getLineCount());
    }

    /** Leaving the meeting page keeps the visit among the study records (the 学习 tab) and, as the last screen, goes to the main screen. */
    @Test
    public void leavingTheMeetingKeepsTheVisitInTheStudyRecords() {
        // Meeting 4 is opened directly, so the page is the only screen when the user leaves.
        MeetingDetailsActivity details = open("4");
        details.findViewById(R.id.toolbar_back).performClick();
        // The study record is written by the server, so the check waits for it.
        await("the study record", () -> Backend.store().find("studyRecords", "meetId", "4") != null);
        assertTrue(details.isFinishing());
        assertEquals("com.jalvonex.yaya.module.main.MainActivity", started());
    }

    @Test
    public void aPricedMeetingIsPaidWithCreditsAndOpens() {
        // Meeting 2 costs 30 credits and is not bought, so attend shows the price and opens the
        // payment dialog.
        MeetingDetailsActivity details = open("2");
        TextView attend = details.findViewById(R.id.btn_attend);
        assertEquals("30象数 购买", attend.getText().toString());
        attend.performClick();
        Yaya.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认支付");

        startedIs("com.jalvonex.yaya.module.player.MediaPlayerActivity");
        // 70 credits remain after paying 30, so the user started with 100.
        assertEquals(70, ((Number) Backend.store().find("users", "id", user.get("id")).get("credits")).intValue());
        assertEquals(1, Backend.store().findAll("purchases", "userId", user.get("id")).size());
        // The trade is found by its cost of 30, and its description names the purchase of a
        // meeting.
        assertEquals("购买会议", Backend.store().find("trades", "cost", 30).get("description"));
        attend.performClick(); // paid once: the meeting opens again without asking
        startedIs("com.jalvonex.yaya.module.player.MediaPlayerActivity");
    }

    @Test
    public void aPricedMeetingPaidFromItsExamButtonOpensItsExam() {
        // The exam button of an unbought priced meeting asks for payment first, as attend does.
        Yaya.tapText(open("2"), "考试");
        Yaya.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认支付");

        Intent exam = startedIs("com.jalvonex.yaya.module.webview.CommonActivity"); // once the server took the payment
        assertEquals("https://www.meeting.example/examapp/exam?meetId=2", exam.getStringExtra("url"));
        // The exam payment charges the same 30 credits as attend.
        assertEquals(70, ((Number) Backend.store().find("users", "id", user.get("id")).get("credits")).intValue());
    }

    @Test
    public void aPricedMeetingPaidFromItsVideoButtonIsChargedWhenItsVideosOpen() {
        // Gives meeting 2 a video module, id 22, with one course holding one video, so the video
        // screen has something to list.
        Backend.store().insert("modules", Map.of("id", 22, "meetId", 2, "functionId", 2, "moduleName", "视频"));
        Object course = Backend.store().insert("jx_video_courses", Map.of("meetId", 2, "moduleId", 22, "title", "心衰视频课程")).get("id");
        Backend.store().insert("jx_video_details", Map.of("courseId", course, "preId", 0, "name", "心衰的分级", "type", 1, "duration", 300,
                "url", "https://app.example/jx/media/v9.mp4"));
        MeetingDetailsActivity details = open("2");
        Yaya.tapText(details, "视频");
        Yaya.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认支付"); // the page sends nothing for the video
        // Tapped again after paying, since the first tap led to the payment dialog and not to the
        // videos.
        Yaya.tapText(details, "视频");

        android.app.Activity videos = Robolectric.buildActivity(jx.doctor.ui.activity.meeting.VideoCategoryActivity.class,
                startedIs("jx.doctor.ui.activity.meeting.VideoCategoryActivity")).setup().get();
        await("the meeting's videos", () -> !jx.doctor.JxTests.viewsShowing(videos, "心衰的分级").isEmpty());
        // One purchase is recorded as the videos load, not a charge for each tap.
        assertEquals(70, ((Number) Backend.store().find("users", "id", user.get("id")).get("credits")).intValue()); // paid as the videos opened
        assertEquals(1, Backend.store().findAll("purchases", "userId", user.get("id")).size());
    }

    @Test
    public void aBoughtMeetingOffersToStartIt() {
        // A purchase row for meeting 2 marks it bought, so attend offers to start rather than pay.
        Backend.store().insert("purchases", Map.of("userId", user.get("id"), "meetId", 2, "payTime", 1704067200000L, "xsCredits", 30));
        assertEquals("开始会议", ((TextView) open("2").findViewById(R.id.btn_attend)).getText().toString());
    }

    @Test
    public void aBoughtMeetingsExamButtonOpensItsExam() {
        Backend.store().insert("purchases", Map.of("userId", user.get("id"), "meetId", 2, "payTime", 1704067200000L, "xsCredits", 30));
        // With the user's examinee details stored, the exam button goes straight to
        // ExamPreViewActivity; without them, as for meeting 1, it opens AffirmInfoActivity.
        Backend.store().insert("examinees", Map.of("userId", user.get("id"), "gender", 1, "identify", "110101199001011234"));
        Yaya.tapText(open("2"), "考试");
        startedIs("com.jalvonex.yaya.module.meeting.exam.ExamPreViewActivity");
    }

    @Test
    public void aMeetingWithoutItsLectureModuleOffersNeitherStartNorReminder() {
        // Module 11 is meeting 1's lecture, the module the player opens with.
        Backend.store().delete("modules", 11);
        MeetingDetailsActivity details = open("1");
        assertFalse(details.findViewById(R.id.btn_attend).isShown());
        assertFalse(details.findViewById(R.id.btn_remind).isShown());
    }

    @Test
    public void aMeetingClosedToTheUserSaysWhyAndOneAwardingCreditsAsksForTheCmeNumber() {
        // A meeting closed to the user carries the reason the page shows in its toast when attend
        // is tapped.
        Backend.store().update("meetings", 1, Map.of("attendAble", false, "reason", "仅限本单位医生参加"));
        open("1").findViewById(R.id.btn_attend).performClick();
        assertEquals("仅限本单位医生参加", toast());
        assertEquals(null, started());

        // The meeting now opens to the user but awards 2 education credits, and this user has no
        // CME number, so attend asks for the profile first.
        Backend.store().update("meetings", 1, Map.of("attendAble", true, "eduCredits", 2, "rewardCredit", true));
        open("1").findViewById(R.id.btn_attend).performClick(); // the user has no CME number
        Yaya.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "完善资料");
        assertEquals("jx.doctor.ui.activity.me.profile.ModifyTextActivity", started());
    }

    @Test
    public void tooFewCreditsLeadToTheRecharge() {
        // Sets the locally kept user to 10 credits, fewer than the 30 meeting 2 costs, so the
        // payment dialog offers a recharge instead.
        AppDataManager.getInstance().getUser().setCredits(10);
        MeetingDetailsActivity details = open("2");
        details.findViewById(R.id.btn_attend).performClick();
        Yaya.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "充值象数");

        assertEquals("com.jalvonex.yaya.module.main.fragment.me.epn.RechargeActivity", started());
        // Going to the recharge records no purchase.
        assertTrue(Backend.store().findAll("purchases", "userId", user.get("id")).isEmpty());
    }

    @Test
    public void theButtonsOpenThePlayerExamSurveySignInAndVideo() {
        // The place the location client reports, read by the sign-in below.
        LocationClient.setPlace(new BDLocation(39.91, 116.41, new Address("北京", "北京", "东城区")));
        MeetingDetailsActivity details = open("1");
        details.findViewById(R.id.btn_attend).performClick();
        Intent player = startedIs("com.jalvonex.yaya.module.player.MediaPlayerActivity");
        // The player receives meeting 1 and its lecture module 11 as string extras.
        assertEquals("1 11", player.getStringExtra("meetId") + " " + player.getStringExtra("moduleId")); // the meeting's lecture

        Yaya.tapText(details, "考试");
        startedIs("com.jalvonex.yaya.module.meeting.exam.AffirmInfoActivity");

        Yaya.tapText(details, "问卷");
        Intent survey = Yaya.nextStarted();
        assertEquals("com.jalvonex.yaya.module.webview.CommonActivity", survey.getComponent().getClassName());
        assertEquals("https://www.meeting.example/examapp/survey?meetId=1", survey.getStringExtra("url"));

        Yaya.tapText(details, "签到");
        org.robolectric.android.controller.ActivityController<jx.doctor.ui.activity.meeting.SignActivity> sign = Robolectric.buildActivity(
                jx.doctor.ui.activity.meeting.SignActivity.class, startedIs("jx.doctor.ui.activity.meeting.SignActivity")).setup();
        await("signed in", () -> !jx.doctor.JxTests.viewsShowing(sign.get(), "2秒后返回").isEmpty());
        sign.get().onBackPressed(); // the phone's back key during the countdown: no late tick reaches the closed screen
        sign.pause().stop().destroy();
        // Three seconds cover the countdown after the screen is gone.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // The stored sign-in carries the latitude given to the location client.
        assertEquals("39.91", String.valueOf(Backend.store().find("signs", "meetId", "1").get("latitude")));
        // The server refuses a second sign-in for the same meeting, so the page shows its message
        // and starts nothing.
        Yaya.tapText(details, "签到"); // a second time: the server says the user has signed in
        await("the refusal", () -> "您已签到".equals(toast()));
        assertEquals(null, started());

        Yaya.tapText(details, "视频");
        android.app.Activity videos = Robolectric.buildActivity(jx.doctor.ui.activity.meeting.VideoCategoryActivity.class,
                startedIs("jx.doctor.ui.activity.meeting.VideoCategoryActivity")).setup().get();
        // 高血压概述 is a video of meeting 1, listed once the video screen loads.
        await("the meeting's videos", () -> !jx.doctor.JxTests.viewsShowing(videos, "高血压概述").isEmpty());
    }

    @Test
    public void theLocationAllowedWhenThePageAsksSignsIn() {
        // Denied before the page opens, so opening it requests the location permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationClient.setPlace(new BDLocation(39.91, 116.41, new Address("北京", "北京", "东城区")));
        MeetingDetailsActivity details = open("1");
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(details).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked.requestedPermissions[0]);
        assertEquals(android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS, Yaya.nextStarted().getAction()); // the system's question
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION); // the user allows it
        // The result is delivered by hand with the request code and permissions the page asked
        // with.
        details.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {android.content.pm.PackageManager.PERMISSION_GRANTED});
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // the fix, applied after the page's animation

        Yaya.tapText(details, "签到");
        // With the permission granted after the request, signing in opens the sign screen.
        startedIs("jx.doctor.ui.activity.meeting.SignActivity");
    }

    @Test
    public void theLocationAllowedAfterThePhoneTurnedUnderTheQuestionSignsIn() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationClient.setPlace(new BDLocation(39.91, 116.41, new Address("北京", "北京", "东城区")));
        org.robolectric.android.controller.ActivityController<MeetingDetailsActivity> page = Robolectric.buildActivity(MeetingDetailsActivity.class,
                new Intent().putExtra(MeetingDetailsActivity.MEETID, "1").putExtra(MeetingDetailsActivity.TITLE, "会议")).setup();
        // The request code is taken from the first page instance, before recreate replaces it.
        int asked = shadowOf(page.get()).getLastRequestedPermission().requestCode;
        // Recreate gives a new page instance, which loads the meeting again.
        page.recreate(); // the phone turned while the system asked
        MeetingDetailsActivity details = page.get();
        await("the meeting", () -> ((TextView) details.findViewById(R.id.tv_unit_title)).getText().length() > 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION); // the user allows it
        // The answer reaches the new instance with the code the old one asked with.
        details.onRequestPermissionsResult(asked, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[] {android.content.pm.PackageManager.PERMISSION_GRANTED});
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // the fix, applied after the page's animation
        // Drops the permission request still recorded as started, so startedIs below sees the sign
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the system's question

        Yaya.tapText(details, "签到");
        startedIs("jx.doctor.ui.activity.meeting.SignActivity");
    }

    @Test
    public void aRunningLiveOpensTheLiveRoom() {
        // Following unit 2 first lets meeting 3, a running live, be attended.
        Backend.store().insert("subscriptions", Map.of("userId", user.get("id"), "unitId", 2));
        MeetingDetailsActivity details = open("3");
        details.findViewById(R.id.btn_attend).performClick();
        startedIs("jx.doctor.ui.activity.meeting.play.LiveActivity");
    }

    @Test
    public void aLiveThatHasEndedPlaysAsAReplay() {
        Backend.store().insert("subscriptions", Map.of("userId", user.get("id"), "unitId", 2));
        // An end time makes the live finished, so attend plays it in the media player instead.
        Backend.store().update("meetings", 3, Map.of("endTime", 1704074400000L));
        open("3").findViewById(R.id.btn_attend).performClick();
        startedIs("com.jalvonex.yaya.module.player.MediaPlayerActivity");
    }

    @Test
    public void theLiveRoomPlaysTheMeetingsOwnStream() {
        Backend.store().insert("subscriptions", Map.of("userId", user.get("id"), "unitId", 2));
        // The stream address the live room is expected to receive.
        Backend.store().update("meetings", 3, Map.of("rtmpUrl", "rtmp://live.example/stream/hd3"));
        open("3").findViewById(R.id.btn_attend).performClick();
        await("the live room", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Builds the live room from the intent the page started and reads its live fragment by
        // reflection.
        Object room = ReflectionHelpers.getField(Robolectric.buildActivity(jx.doctor.ui.activity.meeting.play.LiveActivity.class,
                Yaya.nextStarted()).setup().get(), "liveFrag");
        // The stream address comes from the server after the room opens, so the check waits for
        // it.
        await("the stream", () -> ReflectionHelpers.getField(room, "liveId") != null);
        assertEquals("rtmp://live.example/stream/hd3", ReflectionHelpers.getField(room, "liveId"));
    }

    @Test
    public void aLiveRoomOpenedWithTheServerOutOfReachPlaysTheStreamOnRetry() {
        Backend.store().insert("subscriptions", Map.of("userId", user.get("id"), "unitId", 2));
        Backend.store().update("meetings", 3, Map.of("rtmpUrl", "rtmp://live.example/stream/hd3"));
        open("3").findViewById(R.id.btn_attend).performClick();
        await("the live room", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent opened = Yaya.nextStarted();
        // Saved so the finally block puts the proxy port back for later requests.
        String port = System.getProperty("https.proxyPort");
        // Port 1 makes HTTPS requests fail to connect.
        System.setProperty("https.proxyPort", "1"); // the server out of reach
        jx.doctor.ui.activity.meeting.play.LiveActivity room;
        try {
            // Waits until no connection is held before the room opens, and again after, so the
            // room's requests meet only the unreachable port.
            jx.doctor.JxTests.awaitNoConnectionKept();
            room = Robolectric.buildActivity(jx.doctor.ui.activity.meeting.play.LiveActivity.class, opened).setup().get();
            jx.doctor.JxTests.awaitNoConnectionKept(); // the stream's address was asked for and did not come
            shadowOf(android.os.Looper.getMainLooper()).idle();
        } finally {
            System.setProperty("https.proxyPort", port);
        }
        // A failed request must not read as a live that has not begun.
        assertTrue(jx.doctor.JxTests.viewsShowing(room, "直播尚未开始").isEmpty()); // not a live that has not begun

        // The retry, with the port restored, asks for the stream again and gets it.
        jx.doctor.JxTests.tap(room, "加载失败, 点击重试");
        Object live = ReflectionHelpers.getField(room, "liveFrag");
        await("the stream", () -> ReflectionHelpers.getField(live, "liveId") != null);
        assertEquals("rtmp://live.example/stream/hd3", ReflectionHelpers.getField(live, "liveId"));
    }
}
