/*
 * Drives the host's chat of an ongoing meeting and the record of an ended one through Robolectric,
 * against the seeded local backend. Most record tests go through readRecordOfMeeting2, which signs
 * in user 1, opens meeting 2's brief, taps its button and waits until the record's list shows a
 * known message. holdsRow and holds then search the adapter's views for text. Tests seed or edit
 * rows in Backend.store(), in group 102 for meeting 2 and group 103 for meeting 3. The outcome is
 * checked in views, stored rows, files under external storage and the media sources handed to the
 * shadow player.
 */
package com.zenvito.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvito.OldApp;
import com.zhuanyeban.yaya.R;

import backend.Backend;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Meetings: the host's chat of an ongoing meeting; the record of an ended one and its exam. */
@RunWith(RobolectricTestRunner.class)
public class MeetingRecordTest {
    @Before
    public void setUp() {
        // Starts the backend before each test, so the store is reachable before any row is seeded.
        OldApp.startBackend();
    }

    @Test
    public void hostWritesInTheHostChat() throws Exception {
        // Seeds a participant's message from user 1 in group 103, so the host's chat has a row to
        // show on its first load.
        Backend.store().insert("meetingMessages", new java.util.LinkedHashMap<>(Map.of("groupId", "103", "senderId", "1", "sender", "张医生",
                "type", "text/plain", "time", "0", "content", "请问胸痛中心的认证流程", "sendTime", "2013-05-06 09:05:00")));
        // Signed in as the host, the same join button opens the host chat, which the instanceof
        // check below confirms.
        OldApp.signIn("13800000002");
        Activity brief = MeetingJoinTest.brief(3, "胸痛中心建设研讨");
        brief.findViewById(R.id.meeting_brief_add).performClick();
        Activity chat = OldApp.open(OldApp.nextStarted());
        assertTrue(chat instanceof Meeting_zhuchihuiyi_Activity);
        assertTrue(OldApp.await(() -> com.zenvito.zy.ZyApp.holds(chat.getWindow().getDecorView(), "请问胸痛中心的认证流程"))); // a participant's
        ((EditText) chat.findViewById(R.id.et_shuru)).setText("欢迎各位参会");
        chat.findViewById(R.id.btn_send).performClick();
        assertTrue(OldApp.await(() -> Backend.store().find("meetingMessages", "content", "欢迎各位参会") != null));
        assertTrue(OldApp.await(() -> com.zenvito.goutong.Activity.ChatTest.messageLines((ListView) chat.findViewById(R.id.listView1), "欢迎各位参会") != null)); // shown in the host's chat
        // The sent row must carry the meeting's group 103 and the host's sender id 2.
        Map<String, Object> sent = Backend.store().find("meetingMessages", "content", "欢迎各位参会");
        assertEquals("103", String.valueOf(sent.get("groupId")));
        assertEquals("2", String.valueOf(sent.get("senderId")));

        View talk = chat.findViewById(R.id.btn_shuohua); // the host's voice message, held past noon
        Meeting_zhuchihuiyi_Activity host = (Meeting_zhuchihuiyi_Activity) chat;
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        try {
            // Picks a time-zone offset that puts the phone's local clock at 11:59:59.4; the offset
            // is the distance, modulo one day, from now to noon minus 600 ms. Java's % can return
            // a negative value, so a day is added and % is taken again, and offsets above half a
            // day are moved below zero to fit a time zone. At 20:00:00 UTC: 43,199,400 -
            // 72,000,000 = -28,800,600, plus 86,400,000 gives 57,599,400, which is above
            // 43,200,000, so the offset becomes -28,800,600, about eight hours west.
            long day = 24 * 3600_000L, offset = ((day / 2 - 600 - System.currentTimeMillis()) % day + day) % day; // the phone's clock at 11:59:59.4
            java.util.TimeZone.setDefault(new java.util.SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "noon"));
            talk.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
            // The recorder's output path is set only once recording has started, so the test waits
            // for it before writing three bytes into the file as the recording.
            assertTrue(OldApp.await(() -> host.soundRecorder.outputFile != null));
            java.nio.file.Files.write(java.nio.file.Paths.get(host.soundRecorder.outputFile), new byte[] {1, 2, 3}); // what the microphone recorded
            // Holds the button for 1.1 s, so the press ends at about 12:00:00.5 local time, past
            // noon.
            Thread.sleep(1100);
            talk.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 1000, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
            assertTrue(OldApp.await(() -> Backend.store().find("meetingMessages", "type", "audio/x-mei-aac") != null));
        } finally {
            // Restores the original default time zone whether or not the recording steps succeed.
            java.util.TimeZone.setDefault(zone);
        }
        Map<String, Object> voice = Backend.store().find("meetingMessages", "type", "audio/x-mei-aac");
        assertEquals("AQID", String.valueOf(voice.get("content")).trim());
        int seconds = Integer.parseInt(String.valueOf(voice.get("time")));
        // Only a range is checked: the length, computed across noon, must be more than 0 and under
        // 60 seconds.
        assertTrue(String.valueOf(seconds), seconds > 0 && seconds < 60); // its length, as its row tells
        assertEquals("2", String.valueOf(voice.get("senderId")));

        chat.findViewById(R.id.btn_jia).performClick(); // and a photo
        // Opens the extra panel, then taps its camera button; ChatTest's helper then supplies the
        // picture taken.
        chat.findViewById(R.id.btn_paizhao).performClick();
        com.zenvito.goutong.Activity.ChatTest.photoWrittenWhereTold(chat);
        assertTrue(OldApp.await(() -> Backend.store().find("meetingMessages", "type", "image/jpeg") != null));
        // The stored photo must land in the meeting's group 103.
        assertEquals("103", String.valueOf(Backend.store().find("meetingMessages", "type", "image/jpeg").get("groupId")));
    }

    @Test
    public void aPullDownOnTheHostChatEndsThere() throws Exception {
        Backend.store().insert("meetingMessages", new java.util.LinkedHashMap<>(Map.of("groupId", "103", "senderId", "1", "sender", "张医生",
                "type", "text/plain", "time", "0", "content", "请问胸痛中心的认证流程", "sendTime", "2013-05-06 09:05:00")));
        OldApp.signIn("13800000002");
        MeetingJoinTest.brief(3, "胸痛中心建设研讨").findViewById(R.id.meeting_brief_add).performClick();
        ListView list = (ListView) OldApp.open(OldApp.nextStarted()).findViewById(R.id.listView1);
        assertTrue(OldApp.await(() -> holdsRow(list, "请问胸痛中心的认证流程"))); // its first load done
        TextView header = (TextView) list.getAdapter().getView(0, null, list); // the list's own header
        header.performClick(); // a pull at the list's top
        // After the refresh that the click triggers has ended, the header's label is expected to
        // be back to its idle text.
        assertEquals("下拉刷新", header.getText().toString());
    }

    /** The host's stored messages holding another kind of object are not read: the message sent is stored without it. */
    @Test
    public void aHostsStoredMessagesWithAnotherKindOfObjectAreNotStoredAgain() throws Exception {
        OldApp.signIn("13800000002");
        MeetingJoinTest.brief(3, "胸痛中心建设研讨").findViewById(R.id.meeting_brief_add).performClick();
        Intent host = OldApp.nextStarted();
        // The host chat's stored messages are kept under the meeting name from the intent's "data"
        // bundle, so the seed below must use that name.
        String name = host.getBundleExtra("data").getString("meetingname");
        // Before the chat opens, seeds that name with a list whose only element is a BigDecimal,
        // an object of another kind than a message.
        com.zenvito.ywfl.FileOperation.saveObject(new java.util.ArrayList<>(java.util.List.of(new java.math.BigDecimal("1"))), name);
        Activity chat = OldApp.open(host);
        ((EditText) chat.findViewById(R.id.et_shuru)).setText("欢迎各位参会");
        chat.findViewById(R.id.btn_send).performClick();
        // The stored file lives on external storage as "yaya/Object." followed by the meeting
        // name.
        java.io.File stored = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "yaya/Object." + name);
        assertTrue(OldApp.await(() -> text(stored).contains("欢迎各位参会")));
        // Once the sent message is written, no trace of the BigDecimal may remain in the file.
        assertFalse(text(stored).contains("BigDecimal"));
    }

    /**
     * Reads the whole file as UTF-8; a missing or unreadable file gives an empty string, so the
     * waits that call this keep polling instead of throwing.
     */
    private static String text(java.io.File file) {
        try {
            return new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    @Test
    public void moreOfTheRecordAskedForEndsItsLoading() throws Exception {
        // User 1 opens ended meeting 2, whose record is expected to hold the seeded CT message.
        OldApp.signIn("13800000001");
        MeetingJoinTest.brief(2, "外科病例讨论").findViewById(R.id.meeting_brief_add).performClick();
        ListView messages = (ListView) OldApp.open(OldApp.nextStarted()).findViewById(R.id.listView1);
        assertTrue(OldApp.await(() -> holdsRow(messages, "建议先做CT三维重建")));
        TextView footer = (TextView) messages.getAdapter().getView(messages.getAdapter().getCount() - 1, null, messages); // the list's own footer
        footer.performClick(); // 查看更多
        // The footer's label is awaited back to its idle text, and the row loaded earlier must
        // still be in the list afterwards.
        assertTrue(OldApp.await(() -> "查看更多".equals(footer.getText().toString())));
        assertTrue(holdsRow(messages, "建议先做CT三维重建"));
    }

    @Test
    public void endedMeetingOpensItsRecordAndExam() throws Exception {
        OldApp.signIn("13800000001");
        Activity brief = MeetingJoinTest.brief(2, "外科病例讨论");
        brief.findViewById(R.id.meeting_brief_add).performClick();
        Activity record = OldApp.open(OldApp.nextStarted());
        // For an ended meeting, the same brief button opens the record activity, not a chat.
        assertTrue(record instanceof Meeting_huiyijilu_Activity);
        ListView messages = (ListView) record.findViewById(R.id.listView1);
        assertTrue(OldApp.await(() -> holdsRow(messages, "建议先做CT三维重建")));
        // Searching the rows for a sender name followed by a colon checks that another attendee's
        // message shows who sent it.
        assertTrue(holdsRow(messages, "李医生:")); // another attendee's message is headed by the name
        // Finds the message by its text instead of a fixed position, then clicks each position
        // that holds it.
        for (int i = 0; i < messages.getAdapter().getCount(); i++) {
            if (holds(messages.getAdapter().getView(i, null, messages), "建议先做CT三维重建")) {
                messages.performItemClick(null, i, 0); // the adapter counts the list's header
            }
        }
        assertTrue(com.zenvito.zy.ZyApp.shows(OldApp.open(OldApp.nextStarted()), "建议先做CT三维重建")); // the message enlarged

        View menu = record.findViewById(R.id.imageButton_help);
        // The menu button becomes visible only after the record has loaded, so the test waits
        // before clicking it.
        assertTrue(OldApp.await(() -> menu.getVisibility() == View.VISIBLE));
        menu.performClick();
        // The popup is taken from the application's shadow, which keeps the latest PopupWindow
        // shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.getContentView().getBackground() instanceof android.graphics.drawable.ColorDrawable // the window is see-through,
                && ((android.graphics.drawable.ColorDrawable) popup.getContentView().getBackground()).getColor() == 0xFFFFFFFF); // the record dimmed: a white panel
        ListView exams = (ListView) popup.getContentView().findViewById(R.id.popup_menu_meeting_list);
        // Tapping the first exam row opens the exam page; its title and its web URL with menuId=1
        // are checked next.
        Activity page = OldApp.open(OldApp.tapRow(exams, 0));
        assertEquals("病例讨论考试", ((TextView) page.findViewById(R.id.Titletext)).getText().toString());
        assertEquals("http://www.portal.example:8999/met!getExamPage?menuId=1",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.web_exam_web)).getLastLoadedUrl());
        page.findViewById(R.id.imageButton_back).performClick(); // leaving the exam asks first
        assertEquals("确定退出考试吗？", ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(R.id.dialog_download_title)).getText().toString());
        // The dialog's "later" button keeps the exam open; the back key then asks again, and
        // "confirm" finishes the page.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_download_later).performClick();
        assertTrue(!page.isFinishing());
        page.onBackPressed();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_download_confirm).performClick();
        assertTrue(page.isFinishing());

        OldApp.signIn("13800000003"); // 陈医生, not among the members of 外科病例讨论 (free): its record opens to him too
        MeetingJoinTest.brief(2, "外科病例讨论").findViewById(R.id.meeting_brief_add).performClick(); // 会议记录
        Intent started = OldApp.nextStarted();
        // The latest toast is passed as the failure message, so a refusal shows its reason; a null
        // start compares null against the record's class name.
        assertEquals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), Meeting_huiyijilu_Activity.class.getName(),
                started == null ? null : started.getComponent().getClassName());
        ListView his = (ListView) OldApp.open(started).findViewById(R.id.listView1);
        assertTrue(OldApp.await(() -> holdsRow(his, "建议先做CT三维重建")));
    }

    /** A message of twenty lines in the record, tapped: enlarged, it reads to its last line. */
    @Test
    public void aLongMessageInTheRecordTappedReadsToItsEnd() throws Exception {
        // Makes message 1 twenty lines long: nineteen copies of a line ending in a newline,
        // followed by a last line without one.
        Backend.store().update("meetingMessages", 1, Map.of("content", "病例要点。\n".repeat(19) + "请大家讨论"));
        ListView messages = readRecordOfMeeting2();
        for (int i = 0; i < messages.getAdapter().getCount(); i++) {
            if (holds(messages.getAdapter().getView(i, null, messages), "请大家讨论")) {
                messages.performItemClick(null, i, 0); // the adapter counts the list's header
            }
        }
        TextView text = OldApp.open(OldApp.nextStarted()).findViewById(R.id.textView1);
        com.jalvonex.yaya.Yaya.idle(); // laid out
        // After the idle, the text view has a layout; the index of its last line is the line count
        // minus one.
        int last = text.getLineCount() - 1;
        // Builds the last line's rectangle in the text view's own coordinates, from the layout's
        // top and bottom of that line and the view's width.
        android.graphics.Rect line = new android.graphics.Rect(0, text.getLayout().getLineTop(last), text.getWidth(), text.getLayout().getLineBottom(last));
        text.requestRectangleOnScreen(line, true); // scrolled to its last line
        com.jalvonex.yaya.Yaya.idle();
        int[] at = new int[2];
        text.getLocationOnScreen(at);
        // The line's bottom on screen is the view's top from getLocationOnScreen plus the line's
        // bottom, and it must not pass the root view's height.
        assertTrue(at[1] + line.bottom <= text.getRootView().getHeight()); // below the screen's foot, before
    }

    @Test
    public void aRecordedMessageAfterNoonShowsItsTime() throws Exception {
        // Moves messages 1 and 2 to either side of noon; only the later one's time is checked,
        // with its leading space.
        Backend.store().update("meetingMessages", 1, Map.of("sendTime", "2013-05-01 11:55:00"));
        Backend.store().update("meetingMessages", 2, Map.of("sendTime", "2013-05-01 12:10:00"));
        assertTrue(holdsRow(readRecordOfMeeting2(), " 12:10:00"));
    }

    @Test
    public void aLongRecordPulledDownShowsTheTenMessagesBefore() throws Exception {
        Object voice = null;
        // Inserts 23 rows, numbered 3 to 25, a minute apart from 14:13 to 14:35; the last is the
        // voice, whose id is kept for its file name.
        for (int i = 3; i <= 25; i++) { // the last a voice
            voice = Backend.store().insert("meetingMessages", new java.util.LinkedHashMap<>(Map.of("groupId", "102", "senderId", "2", "sender", "李医生",
                    "type", i < 25 ? "text/plain" : "audio/x-mei-aac", "time", "3", "content", i < 25 ? "消息" + i : "AQID",
                    "sendTime", "2013-05-01 14:" + (10 + i) + ":00"))).get("id");
        }
        java.util.List<org.robolectric.shadows.util.DataSource> played = new java.util.ArrayList<>();
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> played.add(source)
                ? new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0) : null);
        OldApp.signIn("13800000001");
        Activity brief = MeetingJoinTest.brief(2, "外科病例讨论");
        brief.findViewById(R.id.meeting_brief_add).performClick();
        Activity record = OldApp.open(OldApp.nextStarted());
        ListView messages = (ListView) record.findViewById(R.id.listView1);
        // Ten rows show at first: of 25 messages, numbers 16 to 25, so message 15 is absent.
        assertTrue(OldApp.await(() -> holdsRow(messages, "消息16"))); // the last ten
        assertTrue(!holdsRow(messages, "消息15"));
        TextView unread = (TextView) record.findViewById(R.id.view_metmsg_update_text);
        // The unread count is the number of messages not yet shown: 25 - 10 = 15.
        assertTrue(OldApp.await(() -> unread.isShown() && "15条未读会议记录".equals(unread.getText().toString()))); // of 25
        messages.getAdapter().getView(0, null, messages).performClick(); // pulled down (its header)
        // One pull adds the ten messages before them: numbers 6 to 25 show, message 5 does not,
        // and 25 - 20 = 5 remain unread.
        assertTrue(OldApp.await(() -> holdsRow(messages, "消息6")));
        assertTrue(!holdsRow(messages, "消息5"));
        assertTrue(OldApp.await(() -> "5条未读会议记录".equals(unread.getText().toString())));
        java.io.File sound = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "yaya/sound/Meeting/" + voice + ".mp3");
        assertTrue(OldApp.await(new java.io.File(sound.getPath() + "_")::exists)); // downloaded: its mark, which the player reads, is written after the sound
        messages.getAdapter().getView(messages.getAdapter().getCount() - 2, null, messages).findViewById(R.id.imgE).performClick(); // the voice, still last
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(sound.getPath()), played.get(played.size() - 1));
    }

    @Test
    public void aRecordOpenedAgainAndPulledDownShowsEachMessageOnce() throws Exception {
        // The first read counts the rows; the second opens the record again, and each of the two
        // pulls at its top must add nothing.
        int rows = readRecordOfMeeting2().getAdapter().getCount();
        ListView again = readRecordOfMeeting2(); // read from what the phone kept
        for (int pull = 0; pull < 2; pull++) { // nothing is earlier than the first message
            again.getAdapter().getView(0, null, again).performClick();
            // Waits until no live thread's class is nested in the record activity, then idles the
            // main looper so results posted by those threads are applied before the next pull.
            assertTrue(OldApp.await(() -> Thread.getAllStackTraces().keySet().stream()
                    .noneMatch(t -> t.getClass().getName().startsWith(Meeting_huiyijilu_Activity.class.getName() + "$"))));
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // Duplicated messages would raise the count, so an equal count shows that each message
        // appears once.
        assertEquals(rows, again.getAdapter().getCount());
    }

    @Test
    public void readingAWholeRecordGrantsAndLogsItsCredits() throws Exception {
        // Gives meeting 2 a reading reward of "+3", written with its sign.
        Backend.store().update("oldMeetings", 2, Map.of("xsCredits", "+3"));
        readRecordOfMeeting2();
        // The reward does not arrive at once, so the balance is polled until it reads 103.
        assertTrue(OldApp.await(() -> "103".equals(String.valueOf(Backend.store().find("users", "id", 1).get("credits")))));
        // Opens the credits log screen and expects a row that names the meeting read.
        ListView log = (ListView) Robolectric.buildActivity(com.zenvito.gongzhongzh.TCreditslog_Activity.class).setup().get()
                .findViewById(R.id.listView1);
        assertTrue(OldApp.await(() -> holdsRow(log, "阅读会议外科病例讨论")));
        assertTrue(holdsRow(log, "用户：13800000002")); // the meeting's host, the other side of the credits
        // the messages read, kept for the old main screen's own reward check
        assertEquals(Backend.store().findAll("meetingMessages", "groupId", "102").size(), RuntimeEnvironment.getApplication()
                .getSharedPreferences("meetingscount", android.content.Context.MODE_PRIVATE).getInt("12", -1));
        readRecordOfMeeting2(); // the whole record read once more: no more credits
        assertEquals("103", String.valueOf(Backend.store().find("users", "id", 1).get("credits")));
    }

    @Test
    public void aPictureInTheRecordTappedOpensItInFull() throws Exception {
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        // Encodes a blank 40 by 30 JPEG, so a width of 40 later tells the full picture apart from
        // a scaled copy.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        // A voice in the same group, earlier than the pictures, which the detail view is expected
        // to play alongside them.
        Object voice = Backend.store().insert("meetingMessages", new java.util.LinkedHashMap<>(Map.of("groupId", "102", "senderId", "2",
                "sender", "李医生", "type", "audio/x-mei-aac", "time", "3", "content", "AQID", "sendTime", "2013-05-01 14:15:00"))).get("id");
        java.util.List<org.robolectric.shadows.util.DataSource> played = new java.util.ArrayList<>();
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> played.add(source)
                ? new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0) : null);
        Object[] ids = new Object[2];
        for (int i = 0; i < 2; i++) {
            // Two pictures, a minute apart; their ids are kept because the record saves each one
            // under yaya/img/Meeting as its id plus ".JPEG".
            ids[i] = Backend.store().insert("meetingMessages", new java.util.LinkedHashMap<>(Map.of("groupId", "102", "senderId", "2",
                    "sender", "李医生", "type", "image/jpeg", "time", "0", "content", java.util.Base64.getEncoder().encodeToString(jpeg.toByteArray()),
                    "sendTime", "2013-05-01 14:2" + i + ":00"))).get("id");
        }
        ListView messages = readRecordOfMeeting2();
        java.io.File kept = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "yaya/img/Meeting/" + ids[1] + ".JPEG");
        java.io.File keptBefore = new java.io.File(kept.getParentFile(), ids[0] + ".JPEG");
        // Waits until the record has saved both pictures to external storage.
        assertTrue(OldApp.await(() -> kept.exists() && keptBefore.exists()));
        assertEquals(40, android.graphics.BitmapFactory.decodeFile(kept.getPath()).getWidth()); // kept as sent, not the row's half-size copy
        kept.delete(); // not kept yet: the full view fetches it
        keptBefore.delete();
        messages.performItemClick(null, messages.getAdapter().getCount() - 2, 0); // the picture, last above the list's footer
        // Built through a controller so that the test can fling it and tear it down at the end.
        org.robolectric.android.controller.ActivityController<?> detail = Robolectric.buildActivity(MessageDetailViewActivity.class,
                OldApp.nextStarted()).setup();
        android.view.ViewGroup loading = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The latest dialog's content holds a layout whose first child is a ProgressBar, the
        // loading sign shown while the picture is fetched.
        assertTrue(((android.view.ViewGroup) loading.getChildAt(0)).getChildAt(0) instanceof android.widget.ProgressBar); // a sign of the fetch, the picture hidden meanwhile
        android.widget.ImageView picture = detail.get().findViewById(R.id.imageView1);
        assertTrue(OldApp.await(() -> picture.getVisibility() == View.VISIBLE)); // the picture fetched is shown
        assertTrue(kept.exists());
        assertTrue(OldApp.await(() -> "建议先做CT三维重建".equals(((android.widget.TextView) detail.get().findViewById(R.id.Text_tv)).getText().toString()))); // its message group's text
        // The session id saved in the "info" preferences is part of the audio URL, so either the
        // local file or that URL counts as the voice being played.
        String sessId = org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("info", 0).getString("sessId", "");
        assertTrue(played.contains(org.robolectric.shadows.util.DataSource.toDataSource(new java.io.File(
                android.os.Environment.getExternalStorageDirectory(), "yaya/sound/Meeting/" + voice + ".mp3").getPath())) // and its voice, kept by the record
                || played.contains(org.robolectric.shadows.util.DataSource.toDataSource(
                "http://audio.example:8999/mt!getAudioById;jsessionid=" + sessId + "?messageId=" + voice))); // or, not kept yet, fetched
        MessageDetailViewActivity full = (MessageDetailViewActivity) detail.get();
        OldApp.await(() -> full.threadRunning); // its player's start-up timer fired (nothing of it is left to come once the screen is closed)
        // A fling from x 10 to x 200 in 100 ms at velocity 1000 is a rightward swipe, which moves
        // to the earlier picture.
        full.onFling(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0),
                android.view.MotionEvent.obtain(0, 100, android.view.MotionEvent.ACTION_UP, 200, 10, 0), 1000, 0); // swiped on to the one before
        android.widget.ImageView before = detail.get().findViewById(R.id.imageView1);
        // The previous picture must show and be saved again, since it was deleted above.
        assertTrue(OldApp.await(() -> before.getVisibility() == View.VISIBLE && keptBefore.exists()));
        detail.pause().stop().destroy(); // its progress thread stopped
    }

    @Test
    public void aPictureWithAVoiceLeftAtOnceLeavesTheVoiceSilent() throws Exception {
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Backend.store().insert("meetingMessages", new java.util.LinkedHashMap<>(Map.of("groupId", "102", "senderId", "2",
                "sender", "李医生", "type", "audio/x-mei-aac", "time", "3", "content", "AQID", "sendTime", "2013-05-01 14:15:00")));
        Backend.store().insert("meetingMessages", new java.util.LinkedHashMap<>(Map.of("groupId", "102", "senderId", "2", "sender", "李医生",
                "type", "image/jpeg", "time", "0", "content", java.util.Base64.getEncoder().encodeToString(jpeg.toByteArray()), "sendTime", "2013-05-01 14:20:00")));
        // Every source gets a 3000 ms clip, so the voice could play if it were started.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        ListView messages = readRecordOfMeeting2();
        messages.performItemClick(null, messages.getAdapter().getCount() - 2, 0); // the picture, with its group's voice
        org.robolectric.android.controller.ActivityController<?> detail = Robolectric.buildActivity(MessageDetailViewActivity.class,
                OldApp.nextStarted()).setup();
        MessageDetailViewActivity full = (MessageDetailViewActivity) detail.get();
        detail.pause().stop().destroy(); // left at once, before its voice starts a second on

        // Time is measured with System.currentTimeMillis, not the looper's clock; the result of
        // the wait below is not asserted, because the wait only lets the time pass.
        long left = System.currentTimeMillis();
        OldApp.await(() -> System.currentTimeMillis() - left > 1500); // the start-up timer's second (on the real clock) gone by
        // The player of the destroyed screen must not have reached the STARTED state.
        assertTrue(shadowOf(full.soundPlayer.mediaPlayer).getState() != org.robolectric.shadows.ShadowMediaPlayer.State.STARTED);
    }

    @Test
    public void anAttendeesVoiceInTheRecordTappedPlays() throws Exception {
        Object id = Backend.store().insert("meetingMessages", new java.util.LinkedHashMap<>(Map.of("groupId", "102", "senderId", "2",
                "sender", "李医生", "type", "audio/x-mei-aac", "time", "3", "content", "AQID", "sendTime", "2013-05-01 14:20:00"))).get("id");
        java.util.List<org.robolectric.shadows.util.DataSource> played = new java.util.ArrayList<>();
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> played.add(source)
                ? new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0) : null);
        ListView messages = readRecordOfMeeting2();
        java.io.File voice = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "yaya/sound/Meeting/" + id + ".mp3");
        assertTrue(OldApp.await(voice::exists)); // the row fetched the voice
        // Position count - 2 is the voice, the last message above the footer; imgE is its icon,
        // and clicking it plays the sound.
        messages.getAdapter().getView(messages.getAdapter().getCount() - 2, null, messages).findViewById(R.id.imgE).performClick();
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(voice.getPath()), played.get(played.size() - 1));
    }

    @Test
    public void aVoiceInTheRecordThatCannotPlayStopsItsAnimation() throws Exception {
        Backend.store().insert("meetingMessages", new java.util.LinkedHashMap<>(Map.of("groupId", "102", "senderId", "2",
                "sender", "李医生", "type", "audio/x-mei-aac", "time", "3", "content", "AQID", "sendTime", "2013-05-01 14:20:00")));
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> null); // the player cannot take it
        ListView messages = readRecordOfMeeting2();
        // The icon comes from a view the adapter builds afresh; clicking it tries to play a source
        // that the player rejects.
        android.widget.ImageView voice = messages.getAdapter().getView(messages.getAdapter().getCount() - 2, null, messages).findViewById(R.id.imgE);
        voice.performClick();
        assertTrue(!(voice.getDrawable() instanceof android.graphics.drawable.AnimationDrawable)); // its still icon back, not playing on silently
    }

    /** User 1 reads the whole record of the ended meeting 2, opened from its brief: the record's list. */
    private static ListView readRecordOfMeeting2() throws Exception {
        OldApp.signIn("13800000001");
        Activity brief = MeetingJoinTest.brief(2, "外科病例讨论");
        brief.findViewById(R.id.meeting_brief_add).performClick();
        ListView messages = (ListView) OldApp.open(OldApp.nextStarted()).findViewById(R.id.listView1);
        // Waiting for the CT message confirms that the record has loaded before callers count or
        // click its rows.
        assertTrue(OldApp.await(() -> holdsRow(messages, "建议先做CT三维重建")));
        return messages;
    }

    /**
     * Builds each adapter position's view afresh with getView, so it checks the adapter's data,
     * header and footer included, not only the rows on screen; a list without an adapter yields
     * false.
     */
    private static boolean holdsRow(ListView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (holds(list.getAdapter().getView(i, null, list), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first search: a TextView matches if its text contains the string, and a ViewGroup
     * matches if any of its children does.
     */
    private static boolean holds(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (holds(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
