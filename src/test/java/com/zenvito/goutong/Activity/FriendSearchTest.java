/*
 * Exercises the friend screens under Robolectric against the backend that OldApp.startBackend
 * starts before each test. A user signs in, a screen is built, its list is awaited, and rows and
 * dialog buttons are clicked while Backend.store() is checked for verifications and friendships.
 * searchBy3 and liSearchedBy3 bring user 13800000003 to the doctor search and its single result
 * for 李, and notices opens a given user's 验证信息 once it lists one notice; GroupsTest reuses
 * notices. Each dialog is read through ShadowAlertDialog.getLatestAlertDialog, so it is the one
 * opened by the click just before. Most backend-driven changes are waited for with OldApp.await
 * before they are checked.
 */
package com.zenvito.goutong.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvito.OldApp;
import com.zenvito.yaya.Yaoqingzhuce_Activity;
import com.zhuanyeban.yaya.R;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Friends: a doctor found by name is asked to be a friend; the request waits in the doctor's inbox, where the doctor agrees; the asker reads the answer. */
@RunWith(RobolectricTestRunner.class)
public class FriendSearchTest {
    @Before
    public void setUp() {
        // Runs before every test, so each test starts from the backend's starting data rather than
        // what an earlier test stored.
        OldApp.startBackend();
    }

    @Test
    public void doctorFoundByNameGetsTheRequest() {
        ListView list = liSearchedBy3();
        // Compares layout positions: the search button must end no lower than the results list
        // begins.
        assertTrue(((View) list.getParent()).findViewById(R.id.quxiao).getBottom() <= list.getTop()); // the box and 搜索 above the results
        // getView with a null convertView builds a fresh row from the adapter, so the row can be
        // read even if the list has not laid out its children.
        TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text_view_name);
        // Row format is name, four spaces and hospital, then a newline and department.
        assertEquals("李医生    北京协和医院\n外科", row.getText().toString()); // the name, hospital and department

        // Fires the list's item listener for position 0 directly, without a touch.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否添加李医生为好友？", String.valueOf(shadowOf(ask).getMessage()));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirmation is replaced by a new dialog only once the backend has answered, so this
        // waits for the answer dialog that the next line reads.
        OldApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() != ask);
        assertEquals("您的好友请求已经发出，请耐心等待", OldApp.dialogMessage());
        // The doctor's id is 2, the user whose notices open under 13800000002.
        assertNotNull(Backend.store().find("verifications", "to", 2));

        // the doctor agrees in the notices (验证信息): the two are friends
        ListView inbox = notices("13800000002");
        inbox.performItemClick(inbox.getAdapter().getView(0, null, inbox), 0, 0);
        // In this dialog agreement sits on the negative button and refusal on the positive one, as
        // the refusal test presses it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 同意
        // String.valueOf makes the match work whether the store keeps the friend id as a number or
        // a string.
        assertTrue(OldApp.await(() -> Backend.store().findAll("friendships", "owner", 3).stream().anyMatch(f -> "2".equals(String.valueOf(f.get("friend"))))));

        // the asker reads the answer in the notices, and 确定 clears it
        ListView mine = notices("13800000003");
        mine.performItemClick(mine.getAdapter().getView(0, null, mine), 0, 0);
        assertEquals("李医生同意加您为好友。", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only the acknowledgement removes the answer from user 3's verifications, so emptiness
        // here shows that 确定 reached the backend.
        assertTrue(OldApp.await(() -> Backend.store().findAll("verifications", "to", 3).isEmpty()));
    }

    @Test
    public void aRequestSentTwiceWaitsOnceInTheInbox() {
        ListView list = liSearchedBy3();
        // Both passes click the same row before user 2 opens the inbox, so two requests from user
        // 3 to user 2 are sent.
        for (int i = 0; i < 2; i++) { // asked once more before the doctor answered
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            OldApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() != ask);
            assertEquals("您的好友请求已经发出，请耐心等待", OldApp.dialogMessage());
        }
        ListView inbox = notices("13800000002");
        // notices waits for exactly one row; if the duplicate were stored, the wait would end with
        // two rows and this fails.
        assertEquals(1, inbox.getAdapter().getCount()); // one request from 陈医生 to answer, not one left over after the answer
    }

    @Test
    public void aRefusedRequestMakesNoFriendsAndTheAskerDeletesTheAnswer() {
        ListView list = liSearchedBy3();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(OldApp.await(() -> Backend.store().find("verifications", "to", 2) != null));

        ListView inbox = notices("13800000002");
        inbox.performItemClick(inbox.getAdapter().getView(0, null, inbox), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 拒绝
        assertTrue(OldApp.await(() -> "拒绝成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(Backend.store().findAll("friendships", "owner", 3).isEmpty());

        ListView mine = notices("13800000003"); // the answer, with its own 删除
        View answer = mine.getAdapter().getView(0, null, mine);
        assertEquals("李医生拒绝和您成为好友", ((TextView) answer.findViewById(R.id.text_view_name)).getText().toString());
        answer.findViewById(R.id.button1).performClick();
        assertEquals(0, mine.getAdapter().getCount());
        assertTrue(Backend.store().findAll("verifications", "to", 3).isEmpty());
    }

    @Test
    public void theRequestTheMessagesAnnounceWaitsInTheInbox() {
        // No step of this test sends the request: it is already in the data that startBackend
        // loads for user 1.
        ListView inbox = notices("13800000001"); // the messages' 验证消息: 陈医生 请求添加您为好友
        View request = inbox.getAdapter().getView(0, null, inbox);
        assertEquals("陈医生希望和您成为好友", ((TextView) request.findViewById(R.id.text_view_name)).getText().toString());
        assertEquals("同意", ((TextView) request.findViewById(R.id.button1)).getText().toString());
    }

    @Test
    public void aRequestTappedInTheInboxIsRefused() {
        ListView inbox = notices("13800000001"); // 陈医生希望和您成为好友, with its 同意 button
        // The row must be laid out as a real child so that its position in the window can be
        // measured.
        assertTrue(OldApp.await(() -> inbox.getChildCount() == 1));
        View title = inbox.getChildAt(0).findViewById(R.id.text_view_name);
        int[] at = new int[2];
        title.getLocationInWindow(at);
        // Centre of the title in window coordinates, where the touch lands.
        float x = at[0] + title.getWidth() / 2f, y = at[1] + title.getHeight() / 2f;
        View page = inbox.getRootView();
        // The down and up events are 10 ms apart, a short tap rather than a long press.
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0)); // the request tapped
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // Advancing the main looper's clock by a second runs the click handling that the touch
        // posted.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("陈医生希望和您成为好友，您是否同意？", String.valueOf(shadowOf(ask).getMessage()));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 拒绝
        assertTrue(OldApp.await(() -> "拒绝成功".equals(ShadowToast.getTextOfLatestToast())));
        // The refused request leaves the open list with no rows, without reopening the screen.
        assertEquals(0, inbox.getAdapter().getCount());
    }

    /** User 3's friend search, once it shows the doctors it recommends (a search before that could be overwritten by them). */
    private static Activity searchBy3() {
        OldApp.signIn("13800000003");
        Activity search = Robolectric.buildActivity(SearchFriend_Activity.class).setup().get();
        ListView list = (ListView) search.findViewById(R.id.listView1);
        // Waits for the recommended doctors to fill the list first; the wait's result is not
        // asserted here.
        OldApp.await(() -> list.getAdapter() != null);
        return search;
    }

    /** User 3 searches 李 among the doctors: the list, once it holds the one found. */
    private static ListView liSearchedBy3() {
        Activity search = searchBy3();
        ((EditText) search.findViewById(R.id.et_1)).setText("李");
        OldApp.pressKeyboardEnter(search.findViewById(R.id.et_1)); // adds nothing to the name
        // R.id.quxiao is the search button that starts the lookup of the typed name.
        search.findViewById(R.id.quxiao).performClick();
        ListView list = (ListView) search.findViewById(R.id.listView1);
        // Asserted, unlike the wait in searchBy3: a search for 李 must give exactly one doctor.
        assertTrue(OldApp.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        return list;
    }

    /** The notices (验证信息) of that user, once they list one notice. */
    static ListView notices(String user) {
        OldApp.signIn(user);
        ListView inbox = (ListView) Robolectric.buildActivity(Yanzxiaoxi_Activity.class).setup().get().findViewById(R.id.list);
        // Exactly one notice is awaited; callers then assert on the count or on the row itself.
        OldApp.await(() -> inbox.getAdapter() != null && inbox.getAdapter().getCount() == 1);
        return inbox;
    }

    @Test
    public void theNoticesLeftBeforeTheyLoadedGoQuietly() {
        OldApp.signIn("13800000001");
        org.robolectric.android.controller.ActivityController<Yanzxiaoxi_Activity> notices;
        // Holding the store's monitor while the screen is built and destroyed delays any backend
        // work that synchronizes on the same store until the screen is gone.
        synchronized (Backend.store()) { // the server slow to answer: the user leaves 验证信息 while it loads
            notices = Robolectric.buildActivity(Yanzxiaoxi_Activity.class).setup();
            notices.pause().stop().destroy();
        }
        ListView inbox = (ListView) notices.get().findViewById(R.id.list);
        // Passes if the adapter is set after destruction and no exception ends the test.
        assertTrue(OldApp.await(() -> inbox.getAdapter() != null)); // the late reply met the closed screen without a crash
    }

    @Test
    public void aDoctorWithOnlyAPhoneNumberIsFoundByItWithoutTheWordNull() {
        // A mutable LinkedHashMap is passed, as in the other inserts, instead of the immutable
        // result of Map.of.
        Backend.store().insert("users", new java.util.LinkedHashMap<>(java.util.Map.of("username", "13800000004", "mobile", "13800000004",
                "password", "123456"))); // only a phone number: no name, hospital or department
        Activity search = searchBy3();
        ((EditText) search.findViewById(R.id.et_1)).setText("13800000004");
        search.findViewById(R.id.quxiao).performClick();
        ListView list = (ListView) search.findViewById(R.id.listView1);
        // The wait ends only when the new user's row has replaced the recommended doctors; its
        // text ending in a newline marks the empty department.
        assertTrue(OldApp.await(() -> list.getAdapter().getCount() == 1
                && ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text_view_name)).getText().toString().endsWith("\n")));
        // With name, hospital and department all empty, the row format leaves just the four spaces
        // and the newline: "    \n".
        assertEquals("    \n", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text_view_name)).getText().toString());
    }

    @Test
    public void aNameNoDoctorHasOffersToInviteTheFriend() throws Exception {
        Activity search = searchBy3();
        ListView recommended = (ListView) search.findViewById(R.id.listView1); // a recommended doctor: his profile's hospital, department
        assertTrue(OldApp.await(() -> recommended.getAdapter().getCount() > 0));
        // A recommended row uses the same format as a search result, filled from that doctor's
        // profile.
        assertEquals("张医生    广州市第一人民医院\n内科", ((TextView) recommended.getAdapter().getView(0, null, recommended).findViewById(R.id.text_view_name)).getText().toString());
        ((EditText) search.findViewById(R.id.et_1)).setText("王");
        search.findViewById(R.id.quxiao).performClick();
        // A name that matches no doctor opens a dialog offering an invitation instead of an empty
        // list.
        assertTrue(OldApp.await(() -> OldApp.dialogMessage().contains("暂时不是“YaYa”成员")));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 邀请好友
        Intent invite = OldApp.nextStarted();
        assertEquals(Yaoqingzhuce_Activity.class.getName(), invite.getComponent().getClassName());
        // The typed name travels in the bundle under "data" with the key "name".
        assertEquals("王", invite.getBundleExtra("data").getString("name"));
        // Opening the started intent shows that the registration form fills its username box from
        // that bundle.
        assertEquals("王", ((EditText) OldApp.open(invite).findViewById(R.id.username)).getText().toString()); // the form takes it
    }
}
