/*
 * Drives the meeting screens through Robolectric against a local backend whose rows the tests seed
 * and then inspect. Each test signs in, opens meeting 3's brief through brief(), and taps the join
 * button. brief() waits until the title shows the meeting, so the meeting's data has arrived
 * before the tap. The activity that the join starts is then opened from OldApp.nextStarted().
 * Assertions read either the views or Backend.store() rows, such as user credits, the meeting's
 * member list and the chat messages stored with groupId 103. Tests that cut the server off by
 * setting http.proxyPort to 1 call Backend.start() in a finally block.
 */
package com.zenvito.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvito.OldApp;
import com.zenvito.goutong.Activity.ChatTest;
import com.zenvito.zy.ZyApp;
import com.zhuanyeban.yaya.R;

import backend.Backend;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Meetings: joining an ongoing meeting that costs credits, then reading and writing in its chat. */
@RunWith(RobolectricTestRunner.class)
public class MeetingJoinTest {
    /**
     * Runs before every test, so the backend is up before any test seeds rows in Backend.store()
     * or signs in.
     */
    @Before
    public void setUp() {
        OldApp.startBackend();
    }

    /** The brief of that meeting, once it shows the meeting's name. */
    static Activity brief(int meetingId, String name) {
        // Builds the brief with only the meetingId extra and runs it through setup(); callers must
        // not tap anything until the wait below has seen the title.
        Activity brief = Robolectric.buildActivity(Meeting_brief_Activity.class, new Intent().putExtra("meetingId", meetingId)).setup().get();
        TextView title = (TextView) brief.findViewById(R.id.meeting_brief_title);
        // Fails the calling test if the title never shows the expected name, which also catches a
        // wrong meeting id.
        assertTrue(OldApp.await(() -> name.equals(title.getText().toString())));
        return brief;
    }

    @Test
    public void joiningDeductsTheCreditsAndOpensTheChat() throws Exception {
        OldApp.signIn("13800000001");
        Activity brief = brief(3, "胸痛中心建设研讨");
        // The web view is expected to load the brief URL carrying meetingid=3, the same id passed
        // in the intent extra.
        assertEquals("http://www.meetings.example:8999/mt!getMeetingBrief?meetingid=3", // the meeting's brief shown
                org.robolectric.Shadows.shadowOf((android.webkit.WebView) brief.findViewById(R.id.wv_meeting)).getLastLoadedUrl());

        brief.findViewById(R.id.meeting_brief_add).performClick();
        // The join starts the next activity by intent, and OldApp.open builds it; the instanceof
        // check shows that a paying member gets the participant chat.
        Activity chat = OldApp.open(OldApp.nextStarted());
        assertTrue(chat instanceof Meeting_chatting_Activity);
        // Credits are read through String.valueOf and parseInt because the store may hold them as
        // a number or a string; withoutEnoughCreditsNobodyJoins writes the integer 2.
        assertEquals(95, Integer.parseInt(String.valueOf(Backend.store().find("users", "id", 1).get("credits"))));
        // The joining user's id 1 is appended, comma-separated, after the existing member 2.
        assertEquals("2,1", Backend.store().find("oldMeetings", "id", 3).get("members"));

        ((EditText) chat.findViewById(R.id.et_shuru)).setText("请问胸痛中心的认证流程");
        chat.findViewById(R.id.btn_send).performClick();
        // Sending does not finish at once, so the test waits for a row with that content to appear
        // in the store.
        assertTrue(OldApp.await(() -> Backend.store().find("meetingMessages", "content", "请问胸痛中心的认证流程") != null));
    }

    @Test
    public void moreOfTheMeetingsChatAskedForEndsItsLoading() throws Exception {
        // Seeds one text message in group 103 before the chat opens, so the first load has a row
        // and the list has a footer to tap.
        Backend.store().insert("meetingMessages", new java.util.LinkedHashMap<>(Map.of("groupId", "103", "senderId", "2", "sender", "李医生",
                "type", "text/plain", "time", "0", "content", "欢迎各位参会", "sendTime", "2013-05-06 09:05:00")));
        OldApp.signIn("13800000001");
        brief(3, "胸痛中心建设研讨").findViewById(R.id.meeting_brief_add).performClick();
        ListView list = (ListView) OldApp.open(OldApp.nextStarted()).findViewById(R.id.listView1);
        assertTrue(OldApp.await(() -> com.zenvito.goutong.Activity.ChatTest.messageLines(list, "欢迎各位参会") != null));
        // getView on the last adapter position returns the footer added to the list, which is a
        // TextView, not a message row.
        TextView footer = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list); // the list's own footer
        footer.performClick(); // 查看更多
        // Once the load started by the click ends, the footer's label is expected to be back to
        // its idle text.
        assertEquals("查看更多", footer.getText().toString());
    }

    @Test
    public void aMeetingWithEducationCreditsSaysWhereToGetThemAndJoinsOnConfirm() throws Exception {
        OldApp.signIn("13800000001");
        // Setting eduCredits on meeting 3 makes the join show a notice dialog first; the join
        // completes only after its positive button is tapped.
        Backend.store().update("oldMeetings", 3, Map.of("eduCredits", "2"));
        Activity brief = brief(3, "胸痛中心建设研讨");
        brief.findViewById(R.id.meeting_brief_add).performClick();
        assertTrue(OldApp.await(() -> "如需获得此会议的继教学分，可以登录www.education.example".equals(OldApp.dialogMessage()))); // past the loading dialog
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(OldApp.open(OldApp.nextStarted()) instanceof Meeting_chatting_Activity);
        // The balance matches a plain join, so confirming the notice deducts credits only once.
        assertEquals(95, Integer.parseInt(String.valueOf(Backend.store().find("users", "id", 1).get("credits"))));
    }

    /** In the chat, the first emoji of the panel's second page goes in as itself, number 35. */
    @Test
    public void anEmojiOnTheSecondPageGoesInAsItself() throws Exception {
        OldApp.signIn("13800000001");
        brief(3, "胸痛中心建设研讨").findViewById(R.id.meeting_brief_add).performClick();
        Meeting_chatting_Activity chat = (Meeting_chatting_Activity) OldApp.open(OldApp.nextStarted());
        // Calls the paging callback directly with page index 1 instead of swiping, then clicks the
        // first item of the second grid.
        chat.onViewChange(1); // swiped on to the second page
        ((android.widget.GridView) chat.findViewById(R.id.gridView2)).performItemClick(null, 0, 0);
        android.text.Editable typed = ((EditText) chat.findViewById(R.id.et_shuru)).getText();
        // The emoji goes into the text as an ImageSpan whose source is its number, so the spans
        // are checked, not the plain text.
        assertEquals("35", typed.getSpans(0, typed.length(), android.text.style.ImageSpan.class)[0].getSource());
    }

    @Test
    public void aVoiceMessageSendsWhatWasRecordedAndAPhotoTakenReachesTheMeeting() throws Exception {
        OldApp.signIn("13800000001");
        Activity brief = brief(3, "胸痛中心建设研讨");
        brief.findViewById(R.id.meeting_brief_add).performClick();
        Activity chat = OldApp.open(OldApp.nextStarted());
        // A shared ChatTest helper records a voice across noon; the stored row's time field is
        // then expected to be 1 second.
        ChatTest.voiceRecordedAcrossNoon(chat);
        assertTrue(OldApp.await(() -> Backend.store().find("meetingMessages", "type", "audio/x-mei-aac") != null));
        // Content is trimmed before comparing, so whitespace around the encoded bytes does not
        // fail the check.
        assertEquals("AQID", String.valueOf(Backend.store().find("meetingMessages", "type", "audio/x-mei-aac").get("content")).trim());
        assertEquals("1", String.valueOf(Backend.store().find("meetingMessages", "type", "audio/x-mei-aac").get("time"))); // its second, held past noon

        ChatTest.photoTaken(chat);
        assertTrue(OldApp.await(() -> Backend.store().find("meetingMessages", "type", "image/jpeg") != null));
        // The photo is filed under group 103, the same group that meeting 3's seeded messages use.
        assertEquals("103", String.valueOf(Backend.store().find("meetingMessages", "type", "image/jpeg").get("groupId")));
        assertTrue(OldApp.await(() -> ChatTest.photoShown((ListView) chat.findViewById(R.id.listView1), R.id.imgD)));
    }

    @Test
    public void theJoinedChatShowsAndKeepsWhatTheHostWrote() throws Exception {
        Backend.store().insert("meetingMessages", new LinkedHashMap<>(Map.of("groupId", "103", "senderId", "2", "sender", "李医生",
                "type", "text/plain", "time", "0", "content", "欢迎大家参加研讨", "sendTime", "2013-05-06 09:05:00")));
        OldApp.signIn("13800000001");
        Activity brief = brief(3, "胸痛中心建设研讨");
        brief.findViewById(R.id.meeting_brief_add).performClick();
        Intent started = OldApp.nextStarted();
        // Builds the chat from the same intent with a controller rather than OldApp.open, so the
        // test drives pause, resume, stop and destroy itself.
        ActivityController<Meeting_chatting_Activity> chat = Robolectric.buildActivity(Meeting_chatting_Activity.class, started).setup();
        // the chat files fetched messages away in the background: back in the chat, they show
        assertTrue(OldApp.await(() -> ZyApp.holds(chat.pause().resume().get().getWindow().getDecorView(), "欢迎大家参加研讨")));
        // The first chat is destroyed completely before a second one is built from the same
        // intent.
        chat.pause().stop().destroy();
        // opened again while the server cannot be reached, the chat shows what it stored
        System.setProperty("http.proxyPort", "1");
        try {
            ActivityController<Meeting_chatting_Activity> again = Robolectric.buildActivity(Meeting_chatting_Activity.class, started).setup();
            assertTrue(OldApp.await(() -> ZyApp.holds(again.get().getWindow().getDecorView(), "欢迎大家参加研讨")));
        } finally {
            Backend.start();
        }
    }

    @Test
    public void aHostsMessageAfterNoonShowsItsTime() throws Exception {
        // Two host messages fall on either side of noon; only the one at 12:10 is checked, and its
        // time is expected with a leading space and seconds, as " 12:10:00".
        for (String time : new String[] {"11:55", "12:10"}) {
            Backend.store().insert("meetingMessages", new LinkedHashMap<>(Map.of("groupId", "103", "senderId", "2", "sender", "李医生",
                    "type", "text/plain", "time", "0", "content", "研讨" + time, "sendTime", "2013-05-06 " + time + ":00")));
        }
        OldApp.signIn("13800000001");
        Activity brief = brief(3, "胸痛中心建设研讨");
        brief.findViewById(R.id.meeting_brief_add).performClick();
        ActivityController<Meeting_chatting_Activity> chat = Robolectric.buildActivity(Meeting_chatting_Activity.class, OldApp.nextStarted()).setup();
        // Each poll pauses and resumes the chat, so the resume path gets a chance to show messages
        // fetched in the background.
        assertTrue(OldApp.await(() -> ZyApp.holds(chat.pause().resume().get().getWindow().getDecorView(), "研讨12:10")));
        assertTrue(ZyApp.holds(chat.get().getWindow().getDecorView(), " 12:10:00"));
    }

    @Test
    public void theChatsMemberListShowsTheMembersAndOpenedOfflineSaysSo() {
        OldApp.signIn("13800000001");
        android.os.Bundle data = new android.os.Bundle(); // as the chat's menu hands it
        data.putInt("meetingId", 3);
        Intent members = new Intent().putExtra("data", data);
        // The member list reads the meeting id from the nested "data" bundle, not from a top-level
        // extra.
        ListView list = Robolectric.buildActivity(Meeting_ChengYuanList_Activity.class, members).setup().get().findViewById(R.id.list);
        // Meeting 3 starts with the single member 2 in the store, so exactly one row is expected.
        assertTrue(OldApp.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        System.setProperty("http.proxyPort", "1");
        try {
            ListView none = Robolectric.buildActivity(Meeting_ChengYuanList_Activity.class, members).setup().get().findViewById(R.id.list);
            // Opened offline, the screen is expected to report the failure with a toast.
            assertTrue(OldApp.await(() -> "网络连接有误".equals(ShadowToast.getTextOfLatestToast())));
            // The re-measure and the layout at 480 by 800 carry no assertion: the test passes as
            // long as these calls return without an exception.
            none.measure(0, 0); // laid out again, as the phone does next
            none.layout(0, 0, 480, 800);
        } finally {
            Backend.start();
        }
    }

    @Test
    public void withoutEnoughCreditsNobodyJoins() {
        OldApp.signIn("13800000003");
        // User 3 is given only 2 credits, stored as an integer, which is too few to join meeting
        // 3.
        Backend.store().update("users", 3, Map.of("credits", 2));
        Activity brief = brief(3, "胸痛中心建设研讨");

        brief.findViewById(R.id.meeting_brief_add).performClick();
        assertTrue(OldApp.await(() -> "您的象数不足，无法参加会议".equals(ShadowToast.getTextOfLatestToast())));
        // A refusal changes nothing: the member list stays "2" and the balance stays 2.
        assertEquals("2", Backend.store().find("oldMeetings", "id", 3).get("members"));
        assertEquals(2, Integer.parseInt(String.valueOf(Backend.store().find("users", "id", 3).get("credits"))));
    }

    @Test
    public void aHostsVoiceInTheChatTappedPlays() throws Exception {
        Backend.store().insert("meetingMessages", new LinkedHashMap<>(Map.of("groupId", "103", "senderId", "2", "sender", "李医生",
                "type", "text/plain", "time", "0", "content", "先听我说", "sendTime", "2013-05-06 09:04:00"))); // a row before the voice
        // Keeps the stored id of the voice row, because the chat saves the downloaded sound as an
        // .mp3 file named by that id.
        Object id = Backend.store().insert("meetingMessages", new LinkedHashMap<>(Map.of("groupId", "103", "senderId", "2", "sender", "李医生",
                "type", "audio/x-mei-aac", "time", "3", "content", "AQID", "sendTime", "2013-05-06 09:05:00"))).get("id");
        java.util.List<org.robolectric.shadows.util.DataSource> played = new java.util.ArrayList<>();
        // Records every data source handed to a media player; add always returns true, so every
        // source gets a 3000 ms clip with no preparation delay.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> played.add(source)
                ? new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0) : null);
        OldApp.signIn("13800000001");
        Activity brief = brief(3, "胸痛中心建设研讨");
        brief.findViewById(R.id.meeting_brief_add).performClick();
        ActivityController<Meeting_chatting_Activity> chat = Robolectric.buildActivity(Meeting_chatting_Activity.class, OldApp.nextStarted()).setup();
        java.io.File voice = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "yaya/sound/Meeting/" + id + ".mp3");
        // Waits for both the row's 3-second duration label and the downloaded file, so the tap
        // below can play the local copy.
        assertTrue(OldApp.await(() -> ZyApp.holds(chat.pause().resume().get().getWindow().getDecorView(), "3\"") && voice.exists()));
        ListView messages = (ListView) chat.get().findViewById(R.id.listView1);
        messages.getAdapter().getView(2, null, messages).findViewById(R.id.imgE).performClick(); // the second row below the list's header
        // The last source given to a player must be the local file's path, which shows that the
        // tap played the downloaded sound.
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(voice.getPath()), played.get(played.size() - 1));
        chat.pause().stop().destroy();
    }
}
