/*
 * Robolectric tests of the message list (消息, MyInformationActivity), the InformationService the
 * hub starts, and the notices screen. The message list is a file of conversation maps saved and
 * loaded through FileOperation under "1mymessage", and the screen also keeps a list in the
 * MyApplication singleton; tests write the file, drop the singleton's list, then open 消息 so the
 * screen reads the file. InformationService polls the backend for new messages into that file;
 * tests that create it park it at the end by waiting until sending is false and setting it true.
 * Screens with refresh timers are paused, and left() also waits until no thread runs their code,
 * before the next test.
 */
package com.zenvito.zy.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import backend.Backend;

import com.zenvito.OldApp;
import com.zenvito.ywfl.FileOperation;
import com.zenvito.zy.ZyApp;
import com.zenvito.zy.function.lookup.ShareFriendWebActivity;
import com.zenvito.gongzhongzh.TPublicUser_Chatting_Activity;
import com.zenvito.zy.function.more.MyInformationActivity;
import com.zenvito.zy.function.more.MyInformationPublicActivity;
import com.zenvito.zy.function.more.NoticeActivity;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The information service the hub starts (new verification messages into the message list) and the notices. */
@RunWith(RobolectricTestRunner.class)
public class InformationServiceTest {
    /**
     * Every test starts from a started backend and a signed-in user, and the message list
     * directory exists before any list is saved into it.
     */
    @Before
    public void setUp() {
        OldApp.startBackend();
        ZyApp.signIn("13800000001");
        new File(Environment.getExternalStorageDirectory(), "yaya/MyMesslist").mkdirs(); // as the start (Kaiji) makes it
    }

    /** The messages (消息) over a stored list of conversations with these fields, read afresh as at a start. */
    private static String today() {
        // Today's date in yyyy-MM-dd form, so a senddate of today() + " 12:14:36" counts as sent
        // today and is shown as 下午 12:14.
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    }

    /**
     * Each argument is one conversation given as key/value pairs; each becomes a HashMap and the
     * maps are saved in argument order, so the first argument is the first stored conversation.
     */
    private static ActivityController<MyInformationActivity> messagesWith(String[][]... conversations) throws Exception {
        java.util.ArrayList<HashMap<String, String>> titles = new java.util.ArrayList<>();
        for (String[][] fields : conversations) {
            HashMap<String, String> title = new HashMap<>();
            for (String[] pair : fields) {
                title.put(pair[0], pair[1]);
            }
            titles.add(title);
        }
        FileOperation.saveMessageList(titles, "1mymessage");
        // Dropping the singleton's list first makes the screen read the file just saved, not a
        // list kept from an earlier test.
        MyApplication.getInstance().b((java.util.ArrayList) null); // no list read yet (an earlier test's stays in the singleton)
        return Robolectric.buildActivity(MyInformationActivity.class, ZyApp.tapHub("消息")).setup();
    }

    @Test
    public void theServiceTakesNewVerificationMessagesIntoTheMessageList() throws Exception {
        ZyApp.hub();
        // Reaching the hub starts the service; its intent is taken from the application's started
        // services so the service can be built with it.
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(InformationService.class.getName(), started.getComponent().getClassName());
        Backend.store().insert("chatMessages", new HashMap<>(java.util.Map.of("to", 1, "senderid", "2", "sendername", "李医生",
                "mesread", "李医生请求添加您为好友", "senddate", "2013-05-06 11:00:00", "type", "text/plain", "mesgtype", "验证消息",
                "delivered", false))); // a second request, after 陈医生's: both come in one poll
        // Building and creating the service starts its polling, which takes the undelivered
        // messages for user 1 from the store.
        InformationService service = Robolectric.buildService(InformationService.class, started).create().get();

        // Two verification requests reach the list in one poll, so the conversation must show a
        // count of "2" and the text of the later one.
        assertTrue(OldApp.await(() -> ((List<?>) FileOperation.loadMessageList("1mymessage")).stream()
                .anyMatch(title -> "验证消息".equals(((HashMap<?, ?>) title).get("mesgtype"))
                        && "李医生请求添加您为好友".equals(((HashMap<?, ?>) title).get("mesread")) // the latest one's text
                        && "2".equals(((HashMap<?, ?>) title).get("count")))));
        // The row just inserted has id 2 and is marked delivered by the poll that took it.
        assertEquals(true, Backend.store().find("chatMessages", "id", 2).get("delivered"));
        // its timer is never cancelled (it would go on polling with this session in later tests): once the
        // poll that wrote the list is over, it is left with nothing to do
        assertTrue(OldApp.await(() -> !service.sending));
        service.sending = true;
    }

    @Test
    public void aSendersNameWithAnAmpersandIsTakenWhole() throws Exception {
        ZyApp.hub();
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The sender's name holds an ampersand, and the stored conversation must keep the name
        // whole.
        Backend.store().insert("chatMessages", new HashMap<>(java.util.Map.of("to", 1, "senderid", "2", "sendername", "李&王医生",
                "mesread", "请求添加您为好友", "senddate", "2013-05-07 11:00:00", "type", "text/plain", "mesgtype", "验证消息", "delivered", false)));
        InformationService service = Robolectric.buildService(InformationService.class, started).create().get();
        assertTrue(OldApp.await(() -> ((List<?>) FileOperation.loadMessageList("1mymessage")).stream()
                .anyMatch(title -> "李&王医生".equals(((HashMap<?, ?>) title).get("sendername")))));
        assertTrue(OldApp.await(() -> !service.sending));
        service.sending = true;
    }

    @Test
    public void theNextUserSeesNoneOfTheLastUsersMessages() throws Exception {
        wangsRequestShownAndLeft();
        // Signing out goes through 设置's exit and the dialog's check-account choice; the login
        // intent it starts is taken so it does not remain for later checks.
        ZyApp.fromHub("设置").findViewById(R.id.set_list_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_quit_check_account).performClick();
        OldApp.nextStarted(); // the login

        // The second doctor signs in; his 消息 must not show what the first one's list held.
        ZyApp.signIn("13800000003");
        assertWangsRequestNotListed();
    }

    /** 张医生's 消息 shows 王医生's friend request, then is left. */
    private void wangsRequestShownAndLeft() throws Exception {
        // A single friend request is saved as the first doctor's list and shown, so the later
        // check proves it was dropped rather than never there.
        ActivityController<MyInformationActivity> first = messagesWith(new String[][] {{"mesgtype", "验证消息"}, {"mesread", "王医生申请加您为好友"}, {"senddate", "2015-09-02 18:14:36"},
                {"type", "text/plain"}, {"senderid", "9"}, {"sendername", "王医生"}, {"count", "1"}, {"messageid", "1"}});
        assertTrue(ZyApp.shows(first.get(), "王医生申请加您为好友"));
        first.pause();
    }

    /** The 消息 of the doctor now signed in lists no 王医生's request. */
    private static void assertWangsRequestNotListed() {
        ActivityController<MyInformationActivity> next = Robolectric.buildActivity(MyInformationActivity.class,
                ZyApp.tapHub("消息")).setup();
        ListView rows = (ListView) next.get().findViewById(R.id.my_information_listview);
        // At least two rows means the list has loaded, since the fixed rows are always listed;
        // only then is the absence of the request meaningful.
        assertTrue(OldApp.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 2));
        assertFalse(ZyApp.holds(rows, "王医生申请加您为好友"));
        next.pause();
    }

    @Test
    public void aDoctorSignedInAfterTheLastOnesSessionEndedSeesNoneOfHisMessages() throws Exception {
        wangsRequestShownAndLeft();
        // The stored session id is replaced by one the server no longer knows, so the next screen
        // that checks the session finds it expired.
        RuntimeEnvironment.getApplication().getSharedPreferences("info", 0).edit().putString("sessId", "expired").commit(); // gone on the server
        Robolectric.buildActivity(com.zenvito.yaya.ShezActivity.class).setup(); // the older 设置 finds it so: the login page, after 确定
        assertEquals("您的登陆超时，请重新登陆", OldApp.dialogMessage());
        // On this dialog 确定 is the negative button; pressing it opens the login page taken on the
        // next line.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick(); // 确定
        Activity login = OldApp.open(OldApp.nextStarted());
        ((EditText) login.findViewById(R.id.zy_login_username)).setText("13800000003");
        ((EditText) login.findViewById(R.id.zy_login_password)).setText("123456");
        login.findViewById(R.id.zy_login_button).performClick();
        // The hub intent started after login is taken, so the next intent read is the one tapping
        // 消息 starts.
        OldApp.nextStarted(); // the hub

        assertWangsRequestNotListed();
    }

    @Test
    public void aDeletedConversationLeavesTheFixedRowsOnce() throws Exception {
        ActivityController<MyInformationActivity> screen = messagesWith(new String[][] {{"mesgtype", "验证消息"}, {"mesread", "王医生申请加您为好友"}, {"count", "1"}, {"messageid", "1"}});
        ListView rows = (ListView) screen.get().findViewById(R.id.my_information_listview);
        // One stored conversation plus the two fixed rows gives three.
        assertTrue(OldApp.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3)); // 验证消息, 群助手, 通知
        // The long-click listener is called directly for row 0, the conversation; the dialog's
        // positive button confirms the deletion and leaves the two fixed rows.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(OldApp.await(() -> rows.getAdapter().getCount() == 2));
        // The wait outlasts the screen's refresh interval, so the count checked next comes from a
        // refresh that re-read the stored list, not just the deletion's own update.
        Thread.sleep(5500); // the list's next refresh, from the list the deletion stored
        OldApp.await(() -> true);
        assertEquals(2, rows.getAdapter().getCount()); // 群助手, 通知
        screen.pause();
    }

    /**
     * A chat with two unread messages, used where another conversation is opened or deleted to
     * check it keeps its count.
     */
    private static final String[][] LIS_CHAT = {{"mesgtype", "点对点"}, {"mesread", "明天的会议改到下午"}, {"senddate", "2015-09-02 18:14:36"},
            {"type", "text/plain"}, {"senderid", "2"}, {"sendername", "李医生"}, {"count", "2"}, {"messageid", "1"}};
    /**
     * A friend request with one unread message, the other conversation those tests check.
     */
    private static final String[][] WANGS_REQUEST = {{"mesgtype", "验证消息"}, {"mesread", "王医生申请加您为好友"}, {"senddate", "2015-09-02 18:10:00"},
            {"type", "text/plain"}, {"senderid", "9"}, {"sendername", "王医生"}, {"count", "1"}, {"messageid", "1"}};

    /** Row i of the messages once it is listed with that text. */
    private static int rowWith(ListView rows, String text) {
        // The await ensures some row holds the text, so the scan from row 0 stops at it.
        assertTrue(OldApp.await(() -> rows.getAdapter() != null && ZyApp.holds(rows, text)));
        int row = 0;
        while (!ZyApp.holds(rows.getAdapter().getView(row, null, rows), text)) {
            row++;
        }
        return row;
    }

    /** The messages left: their refresh timer stopped, the list they keep in MyApplication dropped, as at a start (later tests read it). */
    private static void left(ActivityController<MyInformationActivity> screen) {
        // Pausing stops the screen's refresh timer; waiting until none of its threads runs makes
        // the stored list final before it is read.
        screen.pause();
        assertTrue(OldApp.await(() -> noneRuns(MyInformationActivity.class)));
        // The screen's list is dropped from the singleton, so a later screen reads the file as at
        // a start.
        MyApplication.getInstance().b((java.util.ArrayList) null);
    }

    /** The stored conversation (of 1mymessage), by its text. */
    private static HashMap<?, ?> stored(String text) {
        // The first stored conversation whose mesread equals the text, or null when none does,
        // which lets tests assert a deletion.
        return (HashMap<?, ?>) ((List<?>) FileOperation.loadMessageList("1mymessage")).stream()
                .filter(title -> text.equals(((HashMap<?, ?>) title).get("mesread"))).findFirst().orElse(null);
    }

    @Test
    public void aConversationOpenedLeavesTheOthersStoredWithTheirUnreadCounts() throws Exception {
        // Four conversations: a chat, a request and two public accounts' messages; the two
        // accounts share one row in the list.
        ActivityController<MyInformationActivity> screen = messagesWith(LIS_CHAT, WANGS_REQUEST,
                new String[][] {{"mesgtype", "公众账号"}, {"msgtitle", "本周医药要闻"}, {"mesread", "本周医药要闻摘要"}, {"senddate", "2015-09-02 12:00:00"},
                {"type", "text/plain"}, {"senderid", "9"}, {"sendername", "医药资讯"}, {"count", "1"}, {"messageid", "1"}},
                new String[][] {{"mesgtype", "公众账号"}, {"msgtitle", "新药速览"}, {"mesread", "本月新药上市一览"}, {"senddate", "2013-05-05 08:00:00"},
                {"type", "text-image"}, {"senderid", "10"}, {"sendername", "新药快讯"}, {"count", "0"}, {"messageid", "2"}}); // two accounts' messages, one row
        ListView rows = (ListView) screen.get().findViewById(R.id.my_information_listview);
        // Opening the chat marks only that conversation read; the others are checked once the
        // screen has been left.
        OldApp.tapRow(rows, rowWith(rows, "明天的会议改到下午")); // 李医生's chat
        left(screen);
        assertEquals("1", stored("王医生申请加您为好友").get("count")); // still unread (0, before)
        assertTrue(stored("本周医药要闻摘要") != null && stored("本月新药上市一览") != null); // both accounts' messages kept (the older one gone, before)
    }

    /** A stored list holding another kind of object beside a conversation is not read: only the fixed rows are listed. */
    @Test
    public void aStoredListWithAnotherKindOfObjectIsNotListed() throws Exception {
        HashMap<String, String> chat = new HashMap<>();
        for (String[] pair : LIS_CHAT) {
            chat.put(pair[0], pair[1]);
        }
        // The saved list holds a BigDecimal next to a conversation, so its contents are not all
        // conversation maps.
        FileOperation.saveMessageList(new java.util.ArrayList<>(java.util.Arrays.asList(chat, new java.math.BigDecimal("1"))), "1mymessage");
        MyApplication.getInstance().b((java.util.ArrayList) null); // no list read yet
        ActivityController<MyInformationActivity> screen = Robolectric.buildActivity(MyInformationActivity.class, ZyApp.tapHub("消息")).setup();
        ListView rows = (ListView) screen.get().findViewById(R.id.my_information_listview);
        // Only the fixed rows are expected, so the chat's text must not be listed.
        assertTrue(OldApp.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 2));
        assertFalse(ZyApp.holds(rows, "明天的会议改到下午"));
        left(screen);
    }

    @Test
    public void aConversationDeletedLeavesTheOthersUnreadCounts() throws Exception {
        ActivityController<MyInformationActivity> screen = messagesWith(LIS_CHAT, WANGS_REQUEST);
        ListView rows = (ListView) screen.get().findViewById(R.id.my_information_listview);
        // The request's row is found by its text and deleted through the long-click dialog; the
        // await waits until the stored list no longer has it.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, rowWith(rows, "王医生申请加您为好友"), 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(OldApp.await(() -> stored("王医生申请加您为好友") == null));
        left(screen);
        // Deleting the request must leave the chat's stored count of "2".
        assertEquals("2", stored("明天的会议改到下午").get("count")); // 李医生's two still unread (0, before)
    }

    @Test
    public void theNextUsersPostIsIssuedInTheirOwnSession() throws Exception {
        // Created without an intent, as the hub starts it; the first poll runs for the user now
        // signed in.
        InformationService service = Robolectric.buildService(InformationService.class).create().get(); // as the hub starts it
        assertTrue(OldApp.await(() -> !service.sending));
        service.sending = true; // no poll of the last user still on its way while the users change
        ZyApp.fromHub("设置").findViewById(R.id.set_list_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_quit_check_account).performClick();
        Activity login = OldApp.open(OldApp.nextStarted());
        ((EditText) login.findViewById(R.id.zy_login_username)).setText("13800000003");
        ((EditText) login.findViewById(R.id.zy_login_password)).setText("123456");
        login.findViewById(R.id.zy_login_button).performClick();
        assertTrue(OldApp.await(login::isFinishing));
        // The message is addressed to user 1, the doctor who signed out, and is inserted before
        // polling resumes.
        Backend.store().insert("chatMessages", new HashMap<>(java.util.Map.of("to", 1, "senderid", "2", "sendername", "李医生",
                "mesread", "李医生请求添加您为好友", "senddate", "2013-05-06 11:00:00", "type", "text/plain", "mesgtype", "验证消息",
                "delivered", false))); // for the last user, signed out
        // Polling resumes only after the new doctor's login has finished, so its next poll runs in
        // his session.
        service.sending = false;
        Thread.sleep(5500); // the service's next poll

        Activity issue = ZyApp.fromHub("发帖");
        ((EditText) issue.findViewById(R.id.activity_issue_text_post_title)).setText("下一位用户的帖子");
        ((EditText) issue.findViewById(R.id.activity_issue_text_post_content)).append("内容");
        issue.findViewById(R.id.activity_issue_text_issue).performClick();
        assertTrue(OldApp.await(() -> Backend.store().find("posts", "title", "下一位用户的帖子") != null));
        // The post must be stored under user 3, not the signed-out user 1.
        assertEquals("3", String.valueOf(Backend.store().find("posts", "title", "下一位用户的帖子").get("userId")));
        assertTrue(OldApp.await(() -> !service.sending)); // as above: its timer is never cancelled
        service.sending = true;
        ActivityController<MyInformationActivity> messages = Robolectric.buildActivity(MyInformationActivity.class, ZyApp.tapHub("消息")).setup();
        ListView rows = (ListView) messages.get().findViewById(R.id.my_information_listview);
        assertTrue(OldApp.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 2));
        // The substring matches both the signed-out user's earlier request and the new one.
        assertFalse(ZyApp.holds(rows, "请求添加您为好友")); // none of the last user's messages, old or new
        messages.pause();
    }

    @Test
    public void noticesAreListedFromTheMessagesAndOpenTheirPage() throws Exception {
        ActivityController<MyInformationActivity> screen = Robolectric.buildActivity(MyInformationActivity.class,
                ZyApp.tapHub("消息")).setup();
        Activity messages = screen.get();
        ListView rows = (ListView) messages.findViewById(R.id.my_information_listview);
        OldApp.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 2);
        // The last row of 消息 opens the notices.
        Intent opened = OldApp.tapRow(rows, rows.getAdapter().getCount() - 1);
        Activity notices = OldApp.open(opened);
        assertEquals(NoticeActivity.class, notices.getClass());
        assertTrue(ZyApp.shows(notices, "会议学分规则调整"));
        Intent page = OldApp.tapRow((ListView) notices.findViewById(R.id.myelephant_bill_listview), 0);
        assertEquals(ShareFriendWebActivity.class.getName(), page.getComponent().getClassName());
        String shown = page.getBundleExtra("data").getString("title"); // the page of that notice
        // The notice's page address carries its id, found in sysNotices by the title the intent
        // shows.
        assertEquals("http://notice.example:8999/push!showNotice?id=" + Backend.store().find("sysNotices", "title", shown).get("id"),
                page.getBundleExtra("data").getString("Contenturl"));
        Activity web = OldApp.open(page);
        assertEquals(shown, ((TextView) web.findViewById(R.id.share_friend_web_title)).getText().toString());
        assertEquals(page.getBundleExtra("data").getString("Contenturl"),
                Shadows.shadowOf((WebView) web.findViewById(R.id.share_friend_web_webview)).getLastLoadedUrl());
        // Reopening the notices with the same intent shows both notices: the one opened has its
        // unread hint hidden, the other still shows it.
        ListView again = (ListView) OldApp.open(opened).findViewById(R.id.myelephant_bill_listview); // the notices opened anew
        assertTrue(OldApp.await(() -> again.getAdapter() != null && again.getAdapter().getCount() == 2));
        assertEquals(View.INVISIBLE, again.getAdapter().getView(0, null, again).findViewById(R.id.adapter_myinform_image_hint).getVisibility()); // read
        assertEquals(View.VISIBLE, again.getAdapter().getView(1, null, again).findViewById(R.id.adapter_myinform_image_hint).getVisibility());
        screen.pause(); // as under the notices: its refresh timer stops (it would go on in later tests)
    }

    @Test
    public void aNoticeDeletedFromTheListStaysDeleted() throws Exception {
        Intent opened = noticesFromMessages();
        Activity notices = OldApp.open(opened);
        ListView list = (ListView) notices.findViewById(R.id.myelephant_bill_listview);
        assertTrue(OldApp.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        // The long-click listener is called directly; the dialog's confirm button deletes row 0,
        // leaving one notice.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0); // held down
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_download_confirm).performClick();
        assertEquals(1, list.getAdapter().getCount());
        ListView again = (ListView) OldApp.open(opened).findViewById(R.id.myelephant_bill_listview);
        // The reopened list asks the server for newer notices behind a dialog; once it closes, the
        // deleted notice must still be absent.
        assertTrue(OldApp.await(() -> !ShadowDialog.getLatestDialog().isShowing())); // the server asked for newer notices
        assertEquals(1, again.getAdapter().getCount());
    }

    /** The notices (系统通知), as 消息's last row opens them; 消息 paused under them. */
    private static Intent noticesFromMessages() {
        // The last row of 消息 gives the notices' intent; 消息 is paused so its timer does not run on
        // into later tests.
        ActivityController<MyInformationActivity> screen = Robolectric.buildActivity(MyInformationActivity.class,
                ZyApp.tapHub("消息")).setup();
        ListView rows = (ListView) screen.get().findViewById(R.id.my_information_listview);
        OldApp.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 2);
        Intent opened = OldApp.tapRow(rows, rows.getAdapter().getCount() - 1);
        screen.pause();
        return opened;
    }

    /** Whether no thread runs the screen's code (its fetches and timers). */
    private static boolean noneRuns(Class<?> screen) {
        // A thread is counted as running the screen's code when any frame's class name starts with
        // the screen's name plus "$", such as MyInformationActivity$1 for its inner classes.
        return Thread.getAllStackTraces().values().stream().flatMap(java.util.Arrays::stream)
                .noneMatch(frame -> frame.getClassName().startsWith(screen.getName() + "$"));
    }

    @Test
    public void noticesLeftWhileTheyLoadAreListedTheNextTime() throws Exception {
        Intent opened = noticesFromMessages();
        // While this block holds the store's lock, the notices are set up, backed out and
        // destroyed before their fetch can be answered.
        synchronized (Backend.store()) { // the server slow: the notices left (返回) while they load
            ActivityController<NoticeActivity> left = Robolectric.buildActivity(NoticeActivity.class, opened).setup();
            left.get().findViewById(R.id.myelephant_bill_back).performClick();
            left.pause().stop().destroy();
        }
        // Once the lock is released the fetch completes, and no thread runs NoticeActivity's code
        // any more.
        assertTrue(OldApp.await(() -> noneRuns(NoticeActivity.class))); // its fetch came
        ListView again = (ListView) OldApp.open(opened).findViewById(R.id.myelephant_bill_listview);
        assertTrue(OldApp.await(() -> !ShadowDialog.getLatestDialog().isShowing()));
        // A list that never got an adapter counts as zero, so both notices must have been kept
        // from the fetch that came after the screen was gone.
        assertEquals(2, again.getAdapter() == null ? 0 : again.getAdapter().getCount()); // the two notices, kept as they came
    }

    @Test
    public void aFriendsConversationOpensItsChatAndIsReadAfter() throws Exception {
        ActivityController<MyInformationActivity> screen = messagesWith(new String[][] {{"mesgtype", "点对点"}, {"mesread", "明天的会议改到下午"}, {"senddate", today() + " 12:14:36"},
                {"type", "text/plain"}, {"senderid", "2"}, {"sendername", "李医生"}, {"count", "2"}, {"messageid", "1"}}); // as a chat with 李医生 leaves it: two unread
        // A senddate of today shows only the time, so 12:14 appears as 下午 12:14.
        assertTrue(OldApp.await(() -> ZyApp.holds((ListView) screen.get().findViewById(R.id.my_information_listview), "下午 12:14"))); // sent at noon today
        Intent chat = OldApp.tapRow((ListView) screen.get().findViewById(R.id.my_information_listview), 0);
        screen.pause(); // its refresh timer stops
        assertEquals(com.zenvito.goutong.Activity.GT_Chatting_Activity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened for the sender's id, 2, with his name as xingming.
        assertEquals("2", chat.getBundleExtra("data").getString("fid"));
        assertEquals("李医生", chat.getBundleExtra("data").getString("xingming"));
        // Opening the conversation resets its stored count from "2" to "0".
        assertEquals("0", ((HashMap<?, ?>) ((List<?>) FileOperation.loadMessageList("1mymessage")).get(0)).get("count")); // read now
    }

    @Test
    public void aFriendsChatLeftWithItsBackArrowGoesBackToTheMessagesItCameFrom() throws Exception {
        ActivityController<MyInformationActivity> screen = messagesWith(new String[][] {{"mesgtype", "点对点"}, {"mesread", "明天的会议改到下午"}, {"senddate", "2015-09-02 18:14:36"},
                {"type", "text/plain"}, {"senderid", "2"}, {"sendername", "李医生"}, {"count", "0"}, {"messageid", "1"}});
        Intent opened = OldApp.tapRow((ListView) screen.get().findViewById(R.id.my_information_listview), 0);
        screen.pause().stop(); // under the chat
        // The chat screen stores its messages under this directory, so it must exist before the
        // chat is built.
        new File(Environment.getExternalStorageDirectory(), "yaya/chatting").mkdirs(); // the start (Kaiji) makes it
        Activity chat = Robolectric.buildActivity(com.zenvito.goutong.Activity.GT_Chatting_Activity.class, opened).setup().get();
        assertTrue(OldApp.await(() -> ZyApp.holds(chat.findViewById(R.id.listView1), "明天的会议材料已发给你"))); // 李医生's new message came
        chat.findViewById(R.id.imageButton_back).performClick(); // 返回: the messages, with the new ones
        Intent messages = OldApp.nextStarted();
        assertEquals(MyInformationActivity.class.getName(), messages.getComponent().getClassName());
        // The back arrow starts 消息 with FLAG_ACTIVITY_CLEAR_TOP, so the screen under the chat is
        // brought back rather than a new one stacked on the chat.
        assertTrue((messages.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0); // the ones under the chat, not a second over them
    }

    @Test
    public void aGroupSetNotToRemindShowsNoUnreadCountAmongTheMessages() throws Exception {
        // User 1 becomes a member of group 1, so the group settings list 心内科交流群.
        Backend.store().insert("qunMembers", new java.util.LinkedHashMap<>(java.util.Map.of("qunId", "1", "userId", "1")));
        ZyApp.fromHub("群组").findViewById(R.id.groups_list_set).performClick();
        Activity settings = OldApp.open(OldApp.nextStarted());
        assertTrue(ZyApp.shows(settings, "心内科交流群"));
        ((ListView) settings.findViewById(R.id.groups_set_listview_receive_remind)).performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_groups_set_no_remind).performClick(); // 接收不提醒
        ActivityController<MyInformationActivity> screen = messagesWith(new String[][] {{"mesgtype", "点对点"}, {"mesread", "明天的会议改到下午"}, {"senddate", "2015-09-02 18:14:36"},
                {"type", "text/plain"}, {"senderid", "2"}, {"sendername", "李医生"}, {"count", "0"}, {"messageid", "1"}},
                new String[][] {{"mesgtype", "群消息"}, {"qunid", "1"}, {"qunname", "心内科交流群"}, {"mesread", "大家好"}, {"senddate", "2015-09-02 18:14:36"},
                {"type", "text/plain"}, {"count", "2"}, {"messageid", "1"}});
        ListView rows = (ListView) screen.get().findViewById(R.id.my_information_listview);
        assertTrue(OldApp.await(() -> rows.getAdapter() != null && ZyApp.holds(rows, "心内科交流群")));
        screen.pause(); // its refresh timer stops
        int row = 0;
        // The group's row is found by its name, since the chat row is listed as well.
        while (!ZyApp.holds(rows.getAdapter().getView(row, null, rows), "心内科交流群")) {
            row++;
        }
        // Although the stored count is "2", the row's count view is gone for a group set not to
        // remind.
        assertEquals(android.view.View.GONE, rows.getAdapter().getView(row, null, rows).findViewById(R.id.textView4).getVisibility()); // no count to remind of
    }

    @Test
    public void aPublicAccountsMessageIsListedUnderItsRowAndOpensItsChat() throws Exception {
        ActivityController<MyInformationActivity> screen = messagesWith(new String[][] {{"mesgtype", "公众账号"}, {"msgtitle", "本周医药要闻"}, {"mesread", "本周医药要闻摘要"},
                {"senddate", today() + " 12:00:00"}, {"type", "text/plain"}, {"senderid", "9"}, {"sendername", "医药资讯"}, {"count", "1"}, {"messageid", "1"}}, // as a public account's chat leaves it
                new String[][] {{"mesgtype", "公众账号"}, {"msgtitle", "新药速览"}, {"mesread", "本月新药上市一览"}, {"senddate", "2013-05-05 08:00:00"},
                {"type", "text-image"}, {"senderid", "10"}, {"sendername", "新药快讯"}, {"count", "0"}, {"messageid", "2"}}); // and another's article
        // Row 0 is the public accounts' row, which opens the accounts screen with the two
        // accounts' messages.
        Intent opened = OldApp.tapRow((ListView) screen.get().findViewById(R.id.my_information_listview), 0);
        screen.pause();
        ActivityController<MyInformationPublicActivity> accounts = Robolectric.buildActivity(MyInformationPublicActivity.class, opened).setup();
        ListView rows = (ListView) accounts.get().findViewById(R.id.my_information_public_listview);
        assertTrue(ZyApp.shows(accounts.get(), "医药资讯"));
        assertTrue(ZyApp.holds(rows, "本周医药要闻摘要")); // its latest message under its name
        assertTrue(ZyApp.holds(rows, "下午 12:00")); // sent at noon today
        assertTrue(ZyApp.holds(rows, "新药速览")); // an article's row shows its title, as the hub's 公众号 row does
        Intent chat = OldApp.tapRow(rows, 0);
        assertEquals(TPublicUser_Chatting_Activity.class.getName(), chat.getComponent().getClassName());
        // The account's chat is opened with its id, 9, as PubUserId.
        assertEquals(9, chat.getBundleExtra("data").getInt("PubUserId"));
        accounts.pause(); // its refresh timer stops
    }
}
