package com.zenvito.yaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvito.Http.HttpUtil;
import com.zenvito.OldApp;
import com.zenvito.goutong.Activity.SearchFriend_Activity;
import com.zenvito.meeting.xml.MeetingList_Bean;
import com.zenvito.zy.ZyApp;
import com.zenvito.zy.function.more.MyInformationActivity;
import com.zhuanyeban.yaya.R;

import backend.Backend;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Base64;

import javax.imageio.ImageIO;
import kankan.wheel.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * The older main screen: messages, meetings and contacts tabs from the server, the meetings
 * narrowed by the filters chosen on their wheels, and the side menu's screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final List<MainActivity> opened = new java.util.ArrayList<>();

    @Before
    public void setUp() {
        OldApp.startBackend();
        OldApp.signIn("13800000001");
    }

    private MainActivity opened(MainActivity main) {
        opened.add(main);
        return main;
    }

    /** The screen opened on its meetings tab (会议). */
    private MainActivity meetingsTab() {
        MainActivity main = opened(settled().get());
        main.findViewById(R.id.meeting).performClick();
        return main;
    }

    /**
     * The screen refreshes every 20 s as long as it is open (a test ends without closing it); in a later test, whose
     * back end no longer knows its session, it showed 登录超时 over that test's screens. Its refresh ends with the test.
     */
    @After
    public void stopRefreshing() {
        for (MainActivity main : opened) {
            main.isActive = false; // schedules no further refresh
            main.refreshHandler = main.syncHandler = new android.os.Handler(android.os.Looper.getMainLooper()); // one under way shows nothing
        }
        OldApp.await(MainActivityTest::noRefreshRuns); // and none under way takes the next test's messages from the server
    }

    @Test
    public void tabsFiltersAndSideMenu() {
        ActivityController<MainActivity> screen = settled();
        MainActivity main = opened(screen.get());
        int marked = main.getResources().getColor(R.color.xuanzhong); // the tab shown (消息) marked, as a tap on a tab marks it
        assertEquals(marked, ((TextView) main.findViewById(R.id.message)).getCurrentTextColor());
        assertTrue(marked != ((TextView) main.findViewById(R.id.meeting)).getCurrentTextColor());
        ListView messages = main.findViewById(R.id.listmymessage);
        assertTrue(OldApp.await(() -> com.zenvito.zy.ZyApp.holds(messages, "李医生")));
        main.findViewById(R.id.btn_search).performClick(); // a conversation searched for by its sender, tapped: the chat with them
        ((EditText) main.findViewById(R.id.et_1)).setText("李");
        OldApp.pressKeyboardEnter(main.findViewById(R.id.et_1)); // adds nothing to the name
        ListView conversations = main.findViewById(R.id.list_lianxiren_search);
        assertEquals(1, conversations.getAdapter().getCount());
        refreshed(main, () -> main.messageList); // the screen's refresh since the search brings the list's rows anew
        conversations.performItemClick(conversations.getAdapter().getView(0, null, conversations), 0, 0);
        assertEquals("李医生", OldApp.nextStarted().getBundleExtra("data").getString("xingming"));
        screen.pause().resume(); // back from the chat
        main.findViewById(R.id.quxiao).performClick();

        main.findViewById(R.id.meeting).performClick();
        ListView meetings = main.findViewById(R.id.listView1);
        assertEquals(3, meetings.getAdapter().getCount());

        main.findViewById(R.id.btn_shuaixuan).performClick();
        main.findViewById(R.id.textView00001).performClick();
        ((WheelView) main.findViewById(R.id.zt)).setCurrentItem(3);
        assertEquals("外科病例讨论", onlyMeetingKept(main));

        main.findViewById(R.id.contacts).performClick();
        ExpandableListView groups = main.findViewById(R.id.ex_fenz);
        assertTrue(OldApp.await(() -> groups.getExpandableListAdapter() != null
                && groups.getExpandableListAdapter().getGroupCount() > 0));
        main.findViewById(R.id.btn_search).performClick(); // a friend searched for by name, tapped: the chat with that friend
        ((EditText) main.findViewById(R.id.et_1)).setText("李");
        ListView found = main.findViewById(R.id.list_lianxiren_search);
        refreshed(main, () -> main.friendList);
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        assertEquals("李医生", OldApp.nextStarted().getBundleExtra("data").getString("xingming"));
        main.findViewById(R.id.quxiao).performClick();

        main.findViewById(R.id.btn_menu).performClick();
        assertTrue(OldApp.await(main.slidingLayout::isOpened));
        main.findViewById(R.id.image).performClick();
        assertEquals(ShezActivity.class.getName(), OldApp.nextStarted().getComponent().getClassName());

        main.findViewById(R.id.btn_add).performClick();
        GridView menu = main.findViewById(R.id.gridView_menu);
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        assertEquals(SearchFriend_Activity.class.getName(), OldApp.nextStarted().getComponent().getClassName());
    }

    @Test
    public void theCreditsFilterKeepsTheMeetingsWithEducationCredits() {
        MainActivity main = meetingsTab();
        main.findViewById(R.id.btn_shuaixuan).performClick();
        main.findViewById(R.id.textView00002).performClick();
        ((WheelView) main.findViewById(R.id.xf)).setCurrentItem(1); // 有
        assertEquals("心血管年会", onlyMeetingKept(main));
    }

    @Test
    public void theRegionFilterKeepsTheMeetingsOfThePlacePicked() {
        Map<String, Object> meeting = new java.util.LinkedHashMap<>(Backend.store().find("oldMeetings", "id", 1));
        meeting.remove("id");
        meeting.putAll(Map.of("meetingName", "寒地心血管论坛", "province", "黑龙江", "city", "哈尔滨"));
        Backend.store().insert("oldMeetings", meeting);
        MainActivity main = meetingsTab();
        main.findViewById(R.id.btn_shuaixuan).performClick();
        main.findViewById(R.id.TextView02).performClick(); // 地区: the wheels open on 广东, 广州
        assertEquals("心血管年会", onlyMeetingKept(main));

        main.findViewById(R.id.btn_shuaixuan).performClick();
        ((WheelView) main.findViewById(R.id.country)).setCurrentItem(2); // 北京, its first district 东城区
        assertEquals("房颤抗凝新进展", onlyMeetingKept(main));

        main.findViewById(R.id.btn_shuaixuan).performClick();
        ((WheelView) main.findViewById(R.id.country)).setCurrentItem(9); // 黑龙江 (three characters), its first city 哈尔滨
        assertEquals("寒地心血管论坛", onlyMeetingKept(main));
    }

    @Test
    public void theSpecialtyFilterKeepsTheMeetingsOfTheSpecialtyPicked() {
        MainActivity main = meetingsTab();
        main.findViewById(R.id.btn_shuaixuan).performClick();
        main.findViewById(R.id.textView_xuek).performClick(); // 学科
        ((WheelView) main.findViewById(R.id.keshi1)).setCurrentItem(2); // 外科, its first specialty 普外科
        assertEquals("外科病例讨论", onlyMeetingKept(main));
    }

    @Test
    public void theDateFilterKeepsTheMeetingsOfTheDayPicked() {
        MainActivity main = meetingsTab();
        main.findViewById(R.id.btn_shuaixuan).performClick();
        main.findViewById(R.id.TextView04).performClick(); // 日期
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2013, 4, 1);
        picker.getButton(android.app.Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("外科病例讨论", onlyMeetingKept(main));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachFiltersNameStaysWholeBesideTheChoicesPicked() {
        MainActivity main = meetingsTab();
        main.findViewById(R.id.btn_shuaixuan).performClick();
        main.findViewById(R.id.TextView02).performClick(); // 地区: 广东, 广州
        main.findViewById(R.id.textView_xuek).performClick();
        ((WheelView) main.findViewById(R.id.keshi1)).setCurrentItem(1); // 内科, 心血管内科
        main.findViewById(R.id.TextView04).performClick(); // 日期: today
        ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(android.app.Dialog.BUTTON_POSITIVE).performClick();
        main.findViewById(R.id.textView00001).performClick();
        ((WheelView) main.findViewById(R.id.zt)).setCurrentItem(3); // 已结束
        main.findViewById(R.id.textView00002).performClick();
        ((WheelView) main.findViewById(R.id.xf)).setCurrentItem(1); // 有
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the panel open and laid out
        for (int id : new int[] {R.id.TextView02, R.id.textView_xuek, R.id.TextView04, R.id.textView00001, R.id.textView00002}) {
            TextView name = main.findViewById(id); // to be read and tapped again
            assertTrue(name.getText() + " " + name.getWidth(), name.getWidth() >= name.getPaint().measureText(name.getText().toString()));
        }
    }

    @Test
    public void editOpensTheSignedInDoctorsProfile() throws Exception {
        MyApplication.getInstance().setDoctor(null);
        MainActivity main = opened(settled().get());
        main.findViewById(R.id.bt_bianji).performClick();
        Activity profile = OldApp.open(OldApp.nextStarted());
        TextView name = profile.findViewById(R.id.loadtruename);
        assertTrue(OldApp.await(() -> "张医生".equals(name.getText().toString())));
        ((EditText) profile.findViewById(R.id.uptruename)).setText("张医生"); // saved with no doctor kept in memory
        ((EditText) profile.findViewById(R.id.upemail)).setText("zhang@clinic.example");
        profile.findViewById(R.id.imageButton_ok).performClick();
        assertEquals("zhang@clinic.example", ((TextView) profile.findViewById(R.id.loademail)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theProfilesCroppedPhotoIsTheAvatarUploaded() throws Exception {
        MyApplication.getInstance().setDoctor(null);
        MainActivity main = opened(settled().get());
        main.findViewById(R.id.bt_bianji).performClick();
        Activity profile = OldApp.open(OldApp.nextStarted());
        profile.findViewById(R.id.touxiang).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 拍照
        Intent camera = OldApp.nextStarted();
        try (java.io.OutputStream out = OldApp.cameraOutput(camera)) {
            ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = OldApp.nextStarted();
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        assertTrue(OldApp.await(() -> !"".equals(Backend.store().find("users", "id", 1).get("headimg"))));
        byte[] uploaded = Base64.getDecoder().decode(String.valueOf(Backend.store().find("yayaAvatars", "url",
                Backend.store().find("users", "id", 1).get("headimg")).get("data")));
        assertEquals(100, ImageIO.read(new ByteArrayInputStream(uploaded)).getWidth()); // the cropped picture, not the photo
    }

    @Test
    public void meetingTappedAfterACancelledSearchOpensItsOwnRow() {
        MainActivity main = meetingsTab();
        ListView meetings = main.findViewById(R.id.listView1);
        main.findViewById(R.id.btn_search).performClick();
        ((EditText) main.findViewById(R.id.et_1)).setText("外科");
        main.findViewById(R.id.quxiao).performClick();

        MeetingList_Bean first = (MeetingList_Bean) meetings.getAdapter().getItem(0);
        meetings.performItemClick(meetings.getAdapter().getView(0, null, meetings), 0, 0);
        assertEquals(first.getMeetingId(), OldApp.nextStarted().getIntExtra("meetingId", -1));
    }

    @Test
    public void aSessionTheServerNoLongerKnowsLeadsToTheLogin() {
        RuntimeEnvironment.getApplication().getSharedPreferences("info", 0).edit().putString("sessId", "expired").commit();
        opened(settled().get());
        assertEquals("登录超时，请您重新登录", OldApp.dialogMessage());
        assertTrue(OldApp.await(MainActivityTest::noRoundRuns)); // the opening's rounds over
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(android.app.Dialog::isShowing).count()); // asked once
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(com.zenvito.zy.function.login.LoginActivity.class.getName(), OldApp.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aRoundWithTheServerOutOfReachAsksForNoNewLogin() throws Exception {
        MainActivity main = opened(settled().get());
        assertTrue(OldApp.await(() -> main.timerDelay == 20000 && noRoundRuns())); // the opening's round over, the next in 20 s
        int shown = ShadowDialog.getShownDialogs().size();
        System.setProperty("http.proxyPort", "1"); // the server out of reach (a moment without signal) when the next round comes
        try {
            assertTrue(OldApp.await(() -> main.meetingList == null && noRoundRuns())); // its meetings not had, its session checked
        } finally {
            Backend.start();
        }
        assertEquals(shown, ShadowDialog.getShownDialogs().size()); // no 登录超时 for a reply that never came
    }

    private static boolean noRoundRuns() {
        return noRefreshRuns() && Thread.getAllStackTraces().values().stream()
                .noneMatch(stack -> java.util.Arrays.stream(stack).anyMatch(f -> f.getClassName().equals(RefreshTimerTask.class.getName())));
    }

    @Test
    public void aGroupBlockedInItsSettingsLeavesTheNextConversationListed() throws Exception {
        Backend.store().insert("qunMembers", Map.of("qunId", 1, "userId", 1));
        HttpUtil.postUrlWithQuery("http://chat.example:8999/Qun!getSendQunMesg?uid=2&qid=1&mesread=hello");
        MainActivity main = opened(settled().get());
        ListView messages = main.findViewById(R.id.listmymessage);
        assertTrue(OldApp.await(() -> rowTitles(messages).contains("心内科交流群")));
        assertTrue(rowTitles(messages).contains("公众号")); // stored after the group's row

        ZyApp.fromHub("群组").findViewById(R.id.groups_list_set).performClick(); // the hub's 群组 → 设置: the group → 屏蔽群消息
        Activity settings = OldApp.open(OldApp.nextStarted());
        assertTrue(ZyApp.shows(settings, "心内科交流群"));
        ((ListView) settings.findViewById(R.id.groups_set_listview_receive_remind)).performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_groups_set_block).performClick();
        assertTrue(OldApp.await(() -> ZyApp.holds(settings.findViewById(R.id.groups_set_listview_block), "心内科交流群")));
        main.findViewById(R.id.message).performClick(); // the group's row leaves, the public account's stays
        assertFalse(rowTitles(messages).contains("心内科交流群"));
        assertTrue(rowTitles(messages).contains("公众号"));
    }

    @Test
    public void aGroupSetNotToRemindShowsNoUnreadCountAmongTheMessages() {
        Backend.store().insert("qunMembers", Map.of("qunId", 1, "userId", 1));
        HttpUtil.postUrlWithQuery("http://chat.example:8999/Qun!getSendQunMesg?uid=2&qid=1&mesread=hello");
        android.os.Bundle qun = new android.os.Bundle();
        qun.putString("QunId", "1");
        qun.putString("QunName", "心内科交流群");
        Activity settings = Robolectric.buildActivity(com.zenvito.goutong.Activity.GT_QunShez_Activity.class,
                new Intent().putExtra("Qun", qun)).setup().get();
        settings.findViewById(R.id.qun_xiaoxishez).performClick(); // 群消息设置
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 不提醒
        MainActivity main = opened(settled().get());
        ListView messages = main.findViewById(R.id.listmymessage);
        assertTrue(OldApp.await(() -> rowTitles(messages).contains("心内科交流群")));
        android.view.View row = messages.getAdapter().getView(rowTitles(messages).indexOf("心内科交流群"), null, messages);
        assertEquals(android.view.View.GONE, row.findViewById(R.id.textView4).getVisibility()); // no count to remind of
    }

    @Test
    public void aMessageHeldDownIsOfferedForDeletionAndNotOpened() {
        assertTrue(OldApp.await(MainActivityTest::noRefreshRuns)); // an earlier test's screen fetches none of this one's messages
        Backend.store().insert("qunMembers", Map.of("qunId", 1, "userId", 1));
        HttpUtil.postUrlWithQuery("http://chat.example:8999/Qun!getSendQunMesg?uid=2&qid=1&mesread=hello");
        MainActivity main = opened(settled().get());
        ListView messages = main.findViewById(R.id.listmymessage);
        assertTrue(OldApp.await(() -> rowTitles(messages).contains("心内科交流群") && messages.getChildCount() > 1));
        android.view.View row = messages.getChildAt(rowTitles(messages).indexOf("心内科交流群") - messages.getFirstVisiblePosition());
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        messages.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // held down
        messages.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 1000, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // 您确定要删除该信息？
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // the group's chat stays closed
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick(); // 确定
        assertTrue(OldApp.await(() -> !rowTitles(messages).contains("心内科交流群")));
        while (messages.getAdapter().getCount() > 1) { // the others deleted too, down to 群助手 (the last row, kept)
            messages.getOnItemLongClickListener().onItemLongClick(messages, null, 0, 0);
            ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        main.findViewById(R.id.message).performClick(); // the list read again from what was kept
        assertEquals(List.of("群助手"), rowTitles(messages));
    }

    @Test
    public void thePublicAccountsMessagesAreCountedOnceWhenAGroupsMessageComesWithThem() {
        MyApplication.f().b((java.util.ArrayList) null); // no earlier test's messages kept in memory
        Backend.store().insert("qunMembers", Map.of("qunId", 1, "userId", 1));
        HttpUtil.postUrlWithQuery("http://chat.example:8999/Qun!getSendQunMesg?uid=2&qid=1&mesread=hello");
        MainActivity main = opened(settled().get());
        ListView messages = main.findViewById(R.id.listmymessage);
        assertTrue(OldApp.await(() -> rowTitles(messages).contains("心内科交流群")));
        ActivityController<?> accounts = Robolectric.buildActivity(com.zenvito.zy.function.more.MyInformationPublicActivity.class).setup();
        ListView rows = accounts.get().findViewById(R.id.my_information_public_listview);
        assertTrue(OldApp.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1));
        TextView unread = rows.getAdapter().getView(0, null, rows).findViewById(R.id.textView4);
        assertEquals("2", unread.getText().toString()); // the two 医药资讯 sent
        accounts.pause(); // reads the counts no more
    }

    private static List<String> rowTitles(ListView list) {
        return IntStream.range(0, list.getAdapter() == null ? 0 : list.getAdapter().getCount())
                .mapToObj(i -> ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.textView1)).getText().toString())
                .collect(Collectors.toList());
    }

    @Test
    public void aFriendMovedToAnotherGroupShowsThereBackOnTheContacts() throws Exception {
        ActivityController<MainActivity> controller = settled();
        MainActivity main = opened(controller.get());
        main.findViewById(R.id.contacts).performClick();
        ExpandableListView groups = main.findViewById(R.id.ex_fenz);
        assertTrue(OldApp.await(() -> groups.getExpandableListAdapter() != null
                && groups.getExpandableListAdapter().getGroupCount() == 2));
        groups.performItemClick(groups.getAdapter().getView(0, null, groups), 0, 0); // 我的好友 opened
        assertEquals(3, groups.getCount());

        controller.pause();
        android.os.Bundle friend = new android.os.Bundle(); // as the friend menu hands it on
        friend.putString("fid", "2");
        friend.putInt("oldgid", 2);
        ListView targets = Robolectric.buildActivity(com.zenvito.goutong.Activity.GT_Xuanzezu_Activity.class,
                new android.content.Intent().putExtra("data", friend)).setup().get().findViewById(R.id.list);
        targets.performItemClick(targets.getAdapter().getView(0, null, targets), 0, 0); // to 我的好友
        main.timerDelay = 0; // the refresh on return comes at once, as at the first start, not at the 20 s period (a 30 s wait)
        controller.resume();

        assertTrue(OldApp.await(() -> groups.getCount() == 4)); // 我的好友 lists both friends
        assertTrue(com.zenvito.zy.ZyApp.holds(groups, "李医生")); // the friend moved, by name
    }

    /** Scrolled down the contacts (联系人), the screen's next round (every 20 s) leaves them where they were, not at the top. */
    @Test
    public void theContactsStayWhereTheyWereScrolledAsARoundComes() {
        for (int i = 1; i <= 12; i++) {
            Backend.store().insert("friendGroups", new java.util.LinkedHashMap<>(Map.of("owner", 1, "name", "分组" + i)));
        }
        MainActivity main = opened(settled().get());
        main.findViewById(R.id.contacts).performClick();
        ExpandableListView groups = main.findViewById(R.id.ex_fenz);
        assertTrue(OldApp.await(() -> groups.getExpandableListAdapter() != null
                && groups.getExpandableListAdapter().getGroupCount() == 14));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        groups.scrollListBy(groups.getHeight()); // a page down
        shadowOf(android.os.Looper.getMainLooper()).idle();
        int first = groups.getFirstVisiblePosition();
        assertTrue(first > 0);
        refreshed(main, () -> main.expandAdapter);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(first, groups.getFirstVisiblePosition());
    }

    /**
     * A doctor who reached this screen (a friend deleted on the friend's page leads here) signed out: the screen closed
     * with the doctor's other screens refreshes no more, so the next doctor's 消息 lists none of the last one's messages.
     */
    @Test
    public void aSignedOutDoctorsScreenRefreshesNoMore() throws Exception {
        new File(android.os.Environment.getExternalStorageDirectory(), "yaya/MyMesslist").mkdirs(); // as the start (Kaiji) makes it
        MyApplication.getInstance().b((java.util.ArrayList) null); // no list read yet (an earlier test's stays in the singleton)
        MainActivity main = settled().get();
        assertTrue(OldApp.await(() -> ZyApp.holds(main.findViewById(R.id.listmymessage), "请求添加您为好友") // 陈医生's request
                && main.timerDelay == 20000 && noRefreshRuns())); // its first refreshes over
        ZyApp.fromHub("设置").findViewById(R.id.set_list_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_quit_check_account).performClick(); // 退出登录
        Activity login = OldApp.open(OldApp.nextStarted());
        assertTrue(main.isFinishing()); // closed with the signed-out doctor's screens
        main.timerDelay = 0;
        main.scheduleRefreshTask(); // its next refresh (every 20 s) comes now
        ((EditText) login.findViewById(R.id.zy_login_username)).setText("13800000003"); // 陈医生
        ((EditText) login.findViewById(R.id.zy_login_password)).setText("123456");
        login.findViewById(R.id.zy_login_button).performClick();
        assertTrue(OldApp.await(login::isFinishing));
        long end = System.currentTimeMillis() + 3000;
        OldApp.await(() -> System.currentTimeMillis() > end && noRefreshRuns());

        ActivityController<MyInformationActivity> messages = Robolectric.buildActivity(MyInformationActivity.class, ZyApp.tapHub("消息")).setup();
        ListView rows = messages.get().findViewById(R.id.my_information_listview);
        assertTrue(OldApp.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 2));
        messages.pause(); // its refresh timer stops
        assertFalse(ZyApp.holds(rows, "请求添加您为好友")); // the request 陈医生 sent the last doctor
        MyApplication.getInstance().b((java.util.ArrayList) null); // 陈医生's list is not the next test's doctor's
    }

    /** 添加 → 添加群 → a group applied for (申请成功): this screen comes back, the join page closed, no second one over it. */
    @Test
    public void aGroupAppliedForFromTheAddMenuBringsBackThisScreenNotASecondOne() throws Exception {
        ActivityController<MainActivity> screen = settled();
        opened(screen.get()).findViewById(R.id.btn_add).performClick();
        GridView menu = screen.get().findViewById(R.id.gridView_menu);
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1); // 添加群
        ActivityController<?> join = Robolectric.buildActivity(com.zenvito.goutong.Activity.GT_tianjiaqun_Activity.class, OldApp.nextStarted()).setup();
        ((EditText) join.get().findViewById(R.id.editText1)).setText("心内");
        OldApp.pressKeyboardEnter(join.get().findViewById(R.id.editText1));
        join.get().findViewById(R.id.button1).performClick();
        ListView found = join.get().findViewById(R.id.listView1);
        assertTrue(OldApp.await(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0));
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick(); // 申请加入
        Intent home = OldApp.nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        if (RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(home.getComponent(), 0).launchMode
                == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK) { // the system brings this screen back, closing the screens above it
            join.pause().stop().destroy();
            screen.newIntent(home);
        } else { // a second main screen over the join page, which Back shows again
            opened(Robolectric.buildActivity(MainActivity.class, home).setup().get());
        }
        assertTrue(join.get().isDestroyed());
        assertEquals(1, opened.size());
    }

    /** Left with Home (or a call) and back twice: the screen refreshes once every 20 s, not once for each time it came up. */
    @Test
    public void theScreenBackFromHomeTwiceStillRefreshesOnceARound() {
        ActivityController<MainActivity> controller = settled();
        MainActivity main = opened(controller.get());
        assertTrue(OldApp.await(() -> main.timerDelay == 20000 && noRefreshRuns())); // its first refreshes over
        for (int i = 0; i < 2; i++) {
            main.timerDelay = 0; // the refresh each return starts comes at once (not in 20 s)
            controller.pause().stop().restart().start().resume();
            assertTrue(OldApp.await(() -> main.timerDelay == 20000 && noRefreshRuns()));
        }
        long[] quiet = {System.currentTimeMillis() + 2000};
        assertTrue(OldApp.await(() -> !noRefreshRuns() && (quiet[0] = System.currentTimeMillis() + 2000) < 0
                || System.currentTimeMillis() > quiet[0])); // no round under way for 2 s
        android.os.Handler sync = main.syncHandler;
        int[] rounds = {0};
        main.syncHandler = new android.os.Handler(android.os.Looper.getMainLooper()) { // a round ends there
            @Override
            public void handleMessage(android.os.Message msg) {
                rounds[0]++;
                sync.handleMessage(msg);
            }
        };
        long end = System.currentTimeMillis() + 25000; // the next 20 s, and the time its requests take
        OldApp.await(() -> System.currentTimeMillis() > end);
        assertEquals(1, rounds[0]);
    }

    /**
     * The screen opened, the refresh it starts as it is made over before it comes up: coming up, it reads the stored
     * messages into the list that refresh merges and writes back (first commit), so one ending just then may write back
     * a list without what it fetched (a message the server hands out once).
     */
    private static ActivityController<MainActivity> settled() {
        ActivityController<MainActivity> opening = Robolectric.buildActivity(MainActivity.class).create().start();
        OldApp.await(MainActivityTest::noRefreshRuns);
        return opening.postCreate(null).resume().visible();
    }

    private static boolean noRefreshRuns() {
        return Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof RefreshThread);
    }

    /** Waits for the screen's next refresh (every 20 s, here at once), which replaces the rows of the list given. */
    private static void refreshed(MainActivity main, java.util.function.Supplier<Object> rows) {
        Object shown = rows.get();
        main.timerDelay = 0;
        main.scheduleRefreshTask();
        assertTrue(OldApp.await(() -> rows.get() != shown));
    }

    /** Applies the filter chosen (确定); the one meeting the list then keeps. */
    private static String onlyMeetingKept(MainActivity main) {
        main.findViewById(R.id.xuanzhonghy).performClick();
        ListView meetings = main.findViewById(R.id.listView1);
        assertEquals(1, meetings.getAdapter().getCount());
        return ((MeetingList_Bean) meetings.getAdapter().getItem(0)).getMeetingName();
    }
}
