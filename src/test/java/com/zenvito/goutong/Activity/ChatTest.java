/*
 * Robolectric tests that drive the app's friend chat, chat history, friend menu, received-file and
 * friend-group screens, then check the rows the Backend store holds or what the screens show. Each
 * test signs a user in by phone number, opens a screen either through the 好友 friends list
 * (chatOpened) or by building the activity with a prepared bundle (friendMenu), acts on its views,
 * and waits with OldApp.await for the store or a list to catch up, since sending runs off the main
 * looper. The public static helpers for voice, photo, gallery and row checks act on whatever
 * screen is passed in. Some tests change process-wide state: the default time zone, a system
 * property, the media player's info provider and files under external storage.
 */
package com.zenvito.goutong.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvito.OldApp;
import com.zenvito.databean.DBHelper1;
import com.zenvito.zy.ZyApp;
import com.zenvito.zy.function.me.personal.FriendsListActivity;
import com.zhuanyeban.yaya.R;

import backend.Backend;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Friends (好友): a friend's chat, with a text, a photo and a voice message that the friend receives and reads; a new friend group; the friend menu (profile, deletion, another group); a file refused. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @Before
    public void setUp() {
        // Runs before every test. The ids the tests use (users 1 to 3, friendship 1, push 2, chat
        // message 1, groups 1 and 2) are expected to exist once the backend has started.
        OldApp.startBackend();
    }

    @Test
    public void textPhotoAndVoiceReachTheFriend() throws Exception {
        ZyApp.signIn("13800000001");
        new File(Environment.getExternalStorageDirectory(), "yaya/chatting").mkdirs(); // the start (Kaiji) makes it
        // Group 1, flat row 2: the assertions on "to" below expect this friend to be user 2.
        Activity chat = chatWithFirstFriend(1, 2);
        assertTrue(chat instanceof GT_Chatting_Activity);

        ((EditText) chat.findViewById(R.id.et_shuru)).setText("李主任，明天的会议我参加");
        chat.findViewById(R.id.btn_send).performClick();
        // The store is polled rather than read once, because the text reaches the backend from the
        // chat's sending thread; the second lookup reads the same row to check its addressee.
        assertTrue(OldApp.await(() -> Backend.store().find("chatMessages", "mesread", "李主任，明天的会议我参加") != null));
        assertEquals("2", String.valueOf(Backend.store().find("chatMessages", "mesread", "李主任，明天的会议我参加").get("to")));

        photoTaken(chat);
        // At most 500 checks 20 ms apart, about ten seconds. There is no assertion here, so a row
        // still missing shows up as a failure when picture is read below.
        for (int i = 0; i < 500 && Backend.store().find("chatMessages", "type", "image/jpeg") == null; i++) {
            Thread.sleep(20); // sent by the chat's own thread; the chat's looper not run, so no row is drawn yet
        }
        Thread.sleep(300); // that thread's last steps: the photo kept on the phone, the list's reload posted
        Map<String, Object> picture = Backend.store().find("chatMessages", "type", "image/jpeg");
        assertEquals("2", String.valueOf(picture.get("to")));
        assertNotNull(picture.get("mesread"));
        System.setProperty("http.proxyPort", "1"); // the server out of reach: the sender's row shows the copy kept on the phone
        try {
            // imgD is the image view on the sender's side of a row; received photos are checked on
            // imgC instead.
            assertTrue(OldApp.await(() -> photoShown((ListView) chat.findViewById(R.id.listView1), R.id.imgD)));
        } finally {
            // Runs in finally so later steps and tests reach the server again even when the await
            // fails.
            Backend.start();
        }

        chat.findViewById(R.id.btn_biaoqing).performClick(); // 表情: a face, sent as its token
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the faces laid out
        android.widget.GridView faces = chat.findViewById(R.id.gridView1);
        // Clicks the sixth face (position 5); after 发送 the test expects a stored message whose
        // text is the token f005.
        faces.performItemClick(faces.getChildAt(5), 5, 0);
        android.view.ViewGroup pages = chat.findViewById(R.id.scrollLayout); // a swipe over the faces turns their page
        // The width is read after the looper was idled above, so the page container has been laid
        // out; a width of 0 would make both the swipe and the expected scroll 0.
        float w = pages.getWidth();
        // The three events drag the finger from 80% to 20% of the width, 0.6w to the left over 100
        // ms. With w = 480 that is 384 to 96 pixels, and the container must settle on the second
        // page at scrollX 480.
        pages.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w * 0.8f, 40, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, w * 0.5f, 40, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, w * 0.2f, 40, 0));
        assertEquals((int) w, pages.getScrollX());
        assertFalse(((android.view.ViewGroup) chat.findViewById(R.id.llayout)).getChildAt(1).isEnabled()); // its dot marked
        chat.findViewById(R.id.btn_send).performClick();
        assertTrue(OldApp.await(() -> Backend.store().find("chatMessages", "mesread", "f005") != null));

        // This puts the chat in hold-to-talk mode, so btn_shuohua, which voiceRecorded presses, is
        // the button in use.
        chat.findViewById(R.id.btn_luyin).performClick();
        voiceRecordedAcrossNoon(chat);
        assertTrue(OldApp.await(() -> Backend.store().find("chatMessages", "type", "audio/x-mei-aac") != null));
        Map<String, Object> voice = Backend.store().find("chatMessages", "type", "audio/x-mei-aac");
        // AQID is the Base64 form of the bytes 1, 2, 3 that voiceRecorded writes as the recording;
        // trim drops any line break around it.
        assertEquals("AQID", String.valueOf(voice.get("mesread")).trim());
        assertEquals("1", String.valueOf(voice.get("time"))); // its length in seconds, held past noon
        ListView mine = (ListView) chat.findViewById(R.id.listView1); // and shows in the sender's own chat
        // The length is shown as the seconds followed by a double quote, here 1".
        assertTrue(OldApp.await(() -> GroupsTest.shows(mine, voice.get("time") + "\"")));
        chat.findViewById(R.id.btn_wenjian).performClick(); // 文件: the files received in chats
        assertTrue(ZyApp.shows(OldApp.open(OldApp.nextStarted()), "我的文件"));

        // the friend reads it in the chat with the sender
        ZyApp.signIn("13800000002");
        // Signed in as user 2, group 0 row 1 must open the chat with user 1, and its list must
        // show what user 1 sent.
        ListView theirs = (ListView) chatWithFirstFriend(0, 1).findViewById(R.id.listView1);
        assertTrue(OldApp.await(() -> GroupsTest.shows(theirs, "李主任，明天的会议我参加")));
        boolean voiceLength = false; // the voice row shows the clip's seconds
        // getView is called for every adapter position, not only the rows on screen, so rows
        // scrolled out of view are checked too.
        for (int i = 0; i < theirs.getAdapter().getCount(); i++) {
            TextView length = (TextView) theirs.getAdapter().getView(i, null, theirs).findViewById(R.id.miaoshuA);
            // The |= keeps the flag once any row matches; rows without miaoshuA (text or photo
            // rows) are passed over.
            voiceLength |= length != null && (voice.get("time") + "\"").equals(length.getText().toString());
        }
        assertTrue(voiceLength);
        boolean face = false; // the face's row shows the face, not its token
        for (int i = 0; i < theirs.getAdapter().getCount(); i++) {
            TextView line = theirs.getAdapter().getView(i, null, theirs).findViewById(R.id.messageA);
            // The text must still read f005 while carrying exactly one ImageSpan over its four
            // characters, so the picture is drawn over the token.
            face |= line != null && "f005".equals(line.getText().toString())
                    && ((android.text.Spanned) line.getText()).getSpans(0, 4, android.text.style.ImageSpan.class).length == 1;
        }
        assertTrue(face);
    }

    @Test
    public void aPhotoPickedFromTheGalleryReachesTheFriend() throws Exception {
        ZyApp.signIn("13800000001");
        new File(Environment.getExternalStorageDirectory(), "yaya/chatting").mkdirs(); // the start (Kaiji) makes it
        // inGallery writes the JPEG under DCIM and registers a cursor for the returned content
        // URI, so the chat can resolve the picked image to that file's path.
        Uri picked = inGallery(new File(Environment.getExternalStorageDirectory(), "DCIM/picked.jpg"));
        Activity chat = chatWithFirstFriend(1, 2);
        chat.findViewById(R.id.btn_tupian).performClick(); // 图片
        // The result goes back against the intent that 图片 started, carrying the content URI as its
        // data, as a gallery returns a pick.
        shadowOf(chat).receiveResult(OldApp.nextStarted(), Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(OldApp.await(() -> Backend.store().find("chatMessages", "type", "image/jpeg") != null));
        Map<String, Object> sent = Backend.store().find("chatMessages", "type", "image/jpeg");
        assertEquals("2", String.valueOf(sent.get("to")));
        assertNotNull(sent.get("mesread"));
        assertTrue(OldApp.await(() -> photoShown((ListView) chat.findViewById(R.id.listView1), R.id.imgD))); // and in the sender's chat
    }

    @Test
    public void aVoiceMessageTappedPlaysTheVoiceDownloaded() throws Exception {
        // A received voice row from user 2 to user 1 is stored before sign-in, so the chat loads
        // it with its history; its time of 3 is what the list must show as 3".
        Map<String, Object> voice = new LinkedHashMap<>(Map.of("to", "1", "senderid", "2", "sendername", "李医生", "mesread", "AQID",
                "senddate", "2013-05-06 09:05:00", "type", "audio/x-mei-aac", "time", "3", "count", "1", "mesgtype", "点对点", "delivered", false));
        // The expected local file is named after the id the store assigned on insert, under
        // yaya/sound/DD with an .mp3 ending.
        File sound = new File(Environment.getExternalStorageDirectory(), "yaya/sound/DD/" + Backend.store().insert("chatMessages", voice).get("id") + ".mp3");
        List<DataSource> played = new ArrayList<>();
        // ArrayList.add always returns true, so every data source the player is given is recorded
        // in played and answered with a 3000 ms clip and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> played.add(source) ? new ShadowMediaPlayer.MediaInfo(3000, 0) : null);
        new File(Environment.getExternalStorageDirectory(), "yaya/chatting").mkdirs(); // the start (Kaiji) makes it
        ZyApp.signIn("13800000001");
        ListView list = (ListView) chatWithFirstFriend(1, 2).findViewById(R.id.listView1);
        // A row showing 3" does not by itself mean the file exists, so both conditions are polled
        // together.
        assertTrue(OldApp.await(() -> GroupsTest.shows(list, "3\"") && sound.exists())); // the row fetched the voice
        tapVoice(list, "3\"");
        // Only the last source counts: the tap must end by playing the downloaded local file.
        assertEquals(DataSource.toDataSource(sound.getPath()), played.get(played.size() - 1));
    }

    @Test
    public void aChatLeftWhileHoldingToTalkStopsTheRecording() throws Exception {
        ZyApp.signIn("13800000001");
        new File(Environment.getExternalStorageDirectory(), "yaya/chatting").mkdirs(); // the start (Kaiji) makes it
        // The controller, not just the activity, is kept so the test can drive pause, stop and
        // destroy below.
        ActivityController<GT_Chatting_Activity> chat = chatOpened(1, 2);
        assertTrue(OldApp.await(() -> ((ListView) chat.get().findViewById(R.id.listView1)).getAdapter() != null)); // the chat's messages shown
        chat.get().findViewById(R.id.btn_luyin).performClick();
        // Only ACTION_DOWN is sent, with no ACTION_UP, so the recording is still open when the
        // lifecycle calls run.
        chat.get().findViewById(R.id.btn_shuohua).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // soundRecorder.recorder is read straight from the activity: non-null shows recording
        // began on touch down, null after destroy shows it was let go.
        assertNotNull(chat.get().soundRecorder.recorder);
        chat.pause().stop().destroy(); // a call comes in, or home, while 按住说话 is held
        assertEquals(null, chat.get().soundRecorder.recorder);
    }

    @Test
    public void aChatWithNoMessagesYetTakesTheInput() throws Exception {
        // Deleting message 1 leaves this chat with no history, the case in which the input must
        // still take focus and send.
        Backend.store().delete("chatMessages", 1); // 李医生 has written nothing yet
        ZyApp.signIn("13800000001");
        new File(Environment.getExternalStorageDirectory(), "yaya/chatting").mkdirs(); // the start (Kaiji) makes it
        Activity chat = chatWithFirstFriend(1, 2);
        // Runs whatever the empty history load posted before any button is pressed.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        chat.findViewById(R.id.btn_biaoqing).performClick(); // the faces
        assertEquals(View.VISIBLE, chat.findViewById(R.id.Rel_biaoqing).getVisibility());
        chat.findViewById(R.id.et_shuru).requestFocus(); // the user taps the input to type
        // send waits for the stored row, so the test fails if opening the faces panel and then
        // focusing the input stops the text from being sent.
        send(chat, "您好");
    }

    @Test
    public void aMessageOfSpacesIsRefusedWithItsReason() throws Exception {
        ZyApp.signIn("13800000001");
        new File(Environment.getExternalStorageDirectory(), "yaya/chatting").mkdirs(); // the start (Kaiji) makes it
        Activity chat = chatWithFirstFriend(1, 2);
        ((EditText) chat.findViewById(R.id.et_shuru)).setText("   ");
        chat.findViewById(R.id.btn_send).performClick(); // checked on the chat's sending thread
        // The toast is awaited because the check runs on the sending thread; afterwards no row
        // holding the three spaces may exist.
        assertTrue(OldApp.await(() -> "不能发送空内容".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertEquals(null, Backend.store().find("chatMessages", "mesread", "   "));
    }

    @Test
    public void aPhotoFromAFriendShowsOnceDownloaded() throws Exception {
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        // A 40x30 black JPEG is built in memory and stored Base64-encoded as mesread, so the
        // receiving chat has real image bytes to decode.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Backend.store().insert("chatMessages", new LinkedHashMap<>(Map.of("to", "1", "senderid", "2", "sendername", "李医生",
                "mesread", java.util.Base64.getEncoder().encodeToString(jpeg.toByteArray()), "senddate", "2013-05-06 09:05:00",
                "type", "image/jpeg", "time", "0", "count", "1", "mesgtype", "点对点", "delivered", false)));
        new File(Environment.getExternalStorageDirectory(), "yaya/chatting").mkdirs(); // the start (Kaiji) makes it
        ZyApp.signIn("13800000001");
        ListView list = (ListView) chatWithFirstFriend(1, 2).findViewById(R.id.listView1);
        // photoShown passes only once a 4:3 bitmap, not the square placeholder, is in imgC.
        assertTrue(OldApp.await(() -> photoShown(list, R.id.imgC)));
        // the chat's history (聊天记录, from the friend menu) shows the photo too, until 清空
        friendMenu().findViewById(R.id.TextView01).performClick();
        Activity history = OldApp.open(OldApp.nextStarted());
        ListView records = (ListView) history.findViewById(R.id.listView1);
        assertTrue(OldApp.await(() -> photoShown(records, R.id.imgC)));
        // On the history screen imageButton_help is the 清空 action; afterwards the adapter wrapped
        // inside the list's header and footer wrapper must hold no rows.
        history.findViewById(R.id.imageButton_help).performClick();
        assertEquals(0, ((android.widget.HeaderViewListAdapter) records.getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    public void aLongChatShowsItsLastThirtyMessagesAndTheEarlierOnesOnRequest() throws Exception {
        // 35 texts from user 2 stamped 09:01 to 09:35, so ordered by time the newest thirty are
        // 第6条 to 第35条, and 第1条 to 第5条 are held back for 查看更多.
        for (int k = 1; k <= 35; k++) {
            Backend.store().insert("chatMessages", new LinkedHashMap<>(Map.of("to", "1", "senderid", "2", "sendername", "李医生", "mesread", "第" + k + "条",
                    "senddate", String.format("2013-05-06 09:%02d:00", k), "type", "text/plain", "time", "0", "count", "1", "mesgtype", "点对点", "delivered", false)));
        }
        new File(Environment.getExternalStorageDirectory(), "yaya/chatting").mkdirs(); // the start (Kaiji) makes it
        ZyApp.signIn("13800000001");
        ListView list = (ListView) chatWithFirstFriend(1, 2).findViewById(R.id.listView1);
        assertTrue(OldApp.await(() -> GroupsTest.shows(list, "第35条")));
        // 第5条 is the newest of the five held back, so its absence shows the first load stopped at
        // thirty.
        assertFalse(GroupsTest.shows(list, "第5条"));
        // The 查看更多 entry is found among the views on screen by its text and clicked; the oldest
        // message must then be in the list.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof TextView && "查看更多".equals(((TextView) list.getChildAt(i)).getText().toString())) {
                list.getChildAt(i).performClick();
            }
        }
        assertTrue(GroupsTest.shows(list, "第1条"));
    }

    @Test
    public void aPullDownOnTheChatEndsThere() throws Exception {
        new File(Environment.getExternalStorageDirectory(), "yaya/chatting").mkdirs(); // the start (Kaiji) makes it
        ZyApp.signIn("13800000001");
        ListView list = (ListView) chatWithFirstFriend(1, 2).findViewById(R.id.listView1);
        assertTrue(OldApp.await(() -> list.getAdapter() != null && list.getChildCount() > 0));
        // The list's first child is expected to be a TextView, its pull header.
        TextView header = (TextView) list.getChildAt(0);
        header.performClick(); // a pull at the list's top
        // After the pull the header must read 下拉刷新 again, so the refresh has ended rather than
        // staying in progress.
        assertEquals("下拉刷新", header.getText().toString());
    }

    @Test
    public void moreOfTheChatHistoryAskedForEndsItsLoading() throws Exception {
        // One text from user 2, so the history screen has a row above its footer.
        Backend.store().insert("chatMessages", new LinkedHashMap<>(Map.of("to", "1", "senderid", "2", "sendername", "李医生", "mesread", "病例已上传",
                "senddate", "2013-05-06 09:05:00", "type", "text/plain", "time", "0", "count", "1", "mesgtype", "点对点", "delivered", false)));
        new File(Environment.getExternalStorageDirectory(), "yaya/chatting").mkdirs(); // the start (Kaiji) makes it
        ZyApp.signIn("13800000001");
        ListView list = (ListView) chatWithFirstFriend(1, 2).findViewById(R.id.listView1);
        assertTrue(OldApp.await(() -> GroupsTest.shows(list, "病例已上传")));
        friendMenu().findViewById(R.id.TextView01).performClick(); // 聊天记录
        ListView records = (ListView) OldApp.open(OldApp.nextStarted()).findViewById(R.id.listView1);
        assertTrue(OldApp.await(() -> GroupsTest.shows(records, "病例已上传")));
        // The footer is the adapter's last position; clicking it must leave its label at 查看更多, not
        // on a loading text.
        TextView footer = (TextView) records.getAdapter().getView(records.getAdapter().getCount() - 1, null, records); // the list's own footer
        footer.performClick(); // 查看更多
        assertEquals("查看更多", footer.getText().toString());
    }

    /** Holds 按住说话 in a chat for over a second while the microphone records three bytes. */
    public static void voiceRecorded(Activity chat) throws Exception {
        // The order matches a real recording: press, the bytes put in yaya.aac, a wait, then
        // release, so the file is complete when ACTION_UP arrives.
        View talk = chat.findViewById(R.id.btn_shuohua);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Files.write(new File(Environment.getExternalStorageDirectory(), "yaya.aac").toPath(), new byte[] {1, 2, 3}); // what the microphone recorded
        // A real sleep between press and release, so a hold timed by the clock exceeds one second
        // whatever event times are passed.
        Thread.sleep(1100); // held for a second or more
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** A voice recorded as above, held when the phone's clock reads 11:59:59.4 (its zone set so): let go past noon. */
    public static void voiceRecordedAcrossNoon(Activity chat) throws Exception {
        // The default zone is saved first and put back in finally, so later tests see the original
        // zone even when recording fails.
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        try {
            // A day is 86,400,000 ms and noon less 600 ms is 43,199,400 ms; offset is the shift
            // from UTC that makes local time read 11:59:59.4 now, folded into 0 to day by the
            // double modulo because Java's % keeps the sign. At 20:00 UTC (72,000,000 ms into the
            // day): 43,199,400 − 72,000,000 = −28,800,600, and (−28,800,600 % day + day) % day =
            // 57,599,400.
            long day = 24 * 3600_000L, offset = ((day / 2 - 600 - System.currentTimeMillis()) % day + day) % day;
            // An offset over half a day becomes the matching negative one, keeping it within ±12 h
            // so it fits an int: 57,599,400 − 86,400,000 = −28,800,600, and 72,000,000 −
            // 28,800,600 = 43,199,400, i.e. 11:59:59.4. Holding 1.1 s then releases at about
            // 12:00:00.5.
            java.util.TimeZone.setDefault(new java.util.SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "noon"));
            voiceRecorded(chat);
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    /** The camera the screen started writes a 40x30 photo where the screen tells it, and the screen gets it back. */
    public static void photoWrittenWhereTold(Activity screen) throws java.io.IOException {
        Intent camera = OldApp.nextStarted();
        // The stream is closed before the result is delivered, so the screen finds a complete
        // file.
        try (java.io.OutputStream out = OldApp.cameraOutput(camera)) {
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        // With null data the screen has only the file it asked the camera to write.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** A 40x30 photo written to the file and offered by the gallery: the address the gallery hands back, whose row gives the file. */
    public static Uri inGallery(File photo) throws java.io.IOException {
        // Parent folders are made first, since ImageIO cannot write a file into a missing folder.
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The URI only has to match the one registered below; the shadow content resolver answers
        // a query on it with the one-row cursor.
        Uri picked = Uri.parse("content://gallery.example/images/" + photo.getName());
        org.robolectric.fakes.RoboCursor gallery = new org.robolectric.fakes.RoboCursor();
        // The single column is the MediaStore file-path column, and its one row holds the photo's
        // path.
        gallery.setColumnNames(java.util.Collections.singletonList(MediaStore.Images.Media.DATA));
        gallery.setResults(new Object[][] {{photo.getPath()}});
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(picked, gallery);
        return picked;
    }

    /** Taps 拍照 in a chat; the camera writes a 40x30 photo where these chats tell it, and the chat gets it back. */
    public static void photoTaken(Activity chat) throws java.io.IOException {
        chat.findViewById(R.id.btn_paizhao).performClick();
        Intent camera = OldApp.nextStarted();
        // The photo goes to this fixed path on external storage, not to one read from the intent,
        // so the chat must look here when the result comes back.
        File photo = new File(Environment.getExternalStorageDirectory(), "woliao/head/chuangsong.jpg");
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** Whether a row on screen shows, in that image view, a 40x30 photo (scaled, not the square placeholder). */
    public static boolean photoShown(ListView list, int imageId) {
        // Only children on screen are checked, and the first shown image view holding a bitmap
        // decides the result; later rows are not examined.
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.ImageView photo = list.getChildAt(i).findViewById(imageId);
            if (photo != null && photo.isShown() && photo.getDrawable() instanceof android.graphics.drawable.BitmapDrawable) {
                android.graphics.Bitmap shown = ((android.graphics.drawable.BitmapDrawable) photo.getDrawable()).getBitmap();
                // Integer arithmetic: 40x30 gives 40 * 3 / 4 = 30, true; scaled to 80x60 it gives
                // 60, also true; a square bitmap of side 50 gives 37, false.
                return shown.getWidth() * 3 / 4 == shown.getHeight();
            }
        }
        // Also false while no row with that view is on screen, e.g. before the list is drawn.
        return false;
    }

    @Test
    public void aMessageRowShowsTheMessageOnItsOwnSideOnly() throws Exception {
        ZyApp.signIn("13800000001");
        new File(Environment.getExternalStorageDirectory(), "yaya/chatting").mkdirs(); // the start (Kaiji) makes it
        ListView list = (ListView) chatWithFirstFriend(1, 2).findViewById(R.id.listView1);
        // A result of 0 or more means exactly one of the row's two lines is shown; the wait also
        // covers the history row appearing.
        assertTrue(OldApp.await(() -> shownSide(list, "明天的会议材料已发给你") >= 0)); // the other side's line is hidden
    }

    /**
     * Which message line of the row on screen that holds the text shows: 0 (messageA) or 1 (messageB) when only that
     * one does, else -1 (no such row, or both lines alike; a row the list has since replaced shows neither).
     */
    public static int shownSide(ListView list, String text) {
        TextView[] lines = messageLines(list, text);
        // If messageA is shown and messageB hidden the result is 0, the reverse gives 1, and both
        // alike or a null from messageLines give −1.
        return lines == null || lines[0].isShown() == lines[1].isShown() ? -1 : lines[0].isShown() ? 0 : 1;
    }

    /** The two message lines (messageA, messageB) of the row on screen that holds the text, or null. */
    public static TextView[] messageLines(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView a = list.getChildAt(i).findViewById(R.id.messageA);
            TextView b = list.getChildAt(i).findViewById(R.id.messageB);
            // The two lines' texts are joined, so a row matches whichever line holds the text as
            // long as the other is empty; b is read only when a exists.
            if (a != null && (a.getText() + "" + b.getText()).equals(text)) { // a row, not the pull header
                return new TextView[] {a, b};
            }
        }
        return null;
    }

    @Test
    public void eachFriendsMessagesStayInTheirOwnChat() throws Exception {
        new File(Environment.getExternalStorageDirectory(), "yaya/chatting").mkdirs(); // the start (Kaiji) makes it
        ZyApp.signIn("13800000002");
        // User 2 writes to user 1 before 陈医生 and 张医生 become friends; that text must not appear in
        // the 陈医生 chat.
        send(chatWithFirstFriend(0, 1), "张医生，周五一起查房");
        agreeToChensRequest(); // 陈医生 lists 张医生 only from then on
        ZyApp.signIn("13800000003");
        Bundle zhang = new Bundle();
        zhang.putString("fid", "1");
        zhang.putString("xingming", "张医生");
        // User 3's chat with user 1 is built straight from a bundle with fid 1 and the name, the
        // same keys friendMenu passes.
        send(Robolectric.buildActivity(GT_Chatting_Activity.class, new Intent().putExtra("data", zhang)).setup().get(), "张医生，病例已上传");

        ZyApp.signIn("13800000001");
        ListView withChen = (ListView) chatWithFirstFriend(0, 1).findViewById(R.id.listView1);
        assertTrue(OldApp.await(() -> GroupsTest.shows(withChen, "张医生，病例已上传")));
        assertFalse(GroupsTest.shows(withChen, "张医生，周五一起查房"));
    }

    /** A message of twenty lines to a friend: its box scrolls within itself under the messages, and 发送 sends it. */
    @Test
    public void aLongMessageToAFriendLeavesTheMessagesInViewAndIsSent() throws Exception {
        ZyApp.signIn("13800000001");
        new File(Environment.getExternalStorageDirectory(), "yaya/chatting").mkdirs(); // the start (Kaiji) makes it
        Activity chat = chatWithFirstFriend(1, 2);
        // The text is 19 lines each ending in a newline, followed by 李主任: twenty lines in all.
        OldApp.sendLong(chat, R.id.et_shuru, R.id.listView1, R.id.btn_send, "明天的会议我参加。\n".repeat(19) + "李主任", "chatMessages", "mesread");
    }

    private static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_shuru)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
        // The wait needs only some row with exactly this mesread, so it cannot tell a new row from
        // an older one with the same text.
        assertTrue(OldApp.await(() -> Backend.store().find("chatMessages", "mesread", text) != null));
    }

    /** The chat with the friend at that row of that group of 好友 (the friends list is left when the chat is). */
    private static Activity chatWithFirstFriend(int group, int row) throws Exception {
        return chatOpened(group, row).get();
    }

    private static ActivityController<GT_Chatting_Activity> chatOpened(int group, int row) throws Exception {
        // The friends list is built from the intent the hub's 好友 entry starts; its adapter is
        // awaited until it has more groups than the index asked for, so expandGroup is never given
        // a missing group.
        ActivityController<FriendsListActivity> friends = Robolectric.buildActivity(FriendsListActivity.class, ZyApp.tapHub("好友")).setup();
        ExpandableListView groups = (ExpandableListView) friends.get().findViewById(R.id.viewpager_expandablelistview);
        assertTrue(OldApp.await(() -> groups.getExpandableListAdapter() != null
                && groups.getExpandableListAdapter().getGroupCount() > group));
        groups.expandGroup(group);
        // performItemClick takes a flat position: with only the asked group expanded, group 1's
        // first friend sits at 2 behind the two headers, and group 0's first friend at 1.
        groups.performItemClick(null, row, groups.getItemIdAtPosition(row));
        // The chat is built from the intent the click started, so it gets whatever bundle the
        // friends list put in it.
        ActivityController<GT_Chatting_Activity> chat = Robolectric.buildActivity(GT_Chatting_Activity.class, OldApp.nextStarted()).setup();
        // The friends list is torn down only after the chat is set up, as leaving it for the chat
        // would.
        friends.pause().stop().destroy();
        return chat;
    }

    /** The friend menu (查看资料) of friend 2, with the bundle a chat with that friend holds (in group 同事). */
    private static Activity friendMenu() {
        // These are the keys the menu is given; oldgid 2 is the friend's group 同事, which the move
        // test changes to group 1.
        Bundle data = new Bundle();
        data.putString("fid", "2");
        data.putString("xingming", "李医生");
        data.putString("MName", "李主任");
        data.putInt("oldgid", 2);
        return Robolectric.buildActivity(Chakanziliao_Activity.class, new Intent().putExtra("data", data)).setup().get();
    }

    @Test
    public void aMessageToAFriendWhoHasNotYetAddedTheSenderReachesHim() throws Exception {
        new File(Environment.getExternalStorageDirectory(), "yaya/chatting").mkdirs(); // the start (Kaiji) makes it
        ZyApp.signIn("13800000001");
        // User 1 writes to user 3 while user 3's request is still waiting; the text must still
        // reach user 3 once it is accepted.
        send(chatWithFirstFriend(0, 1), "陈医生，会诊改到周三"); // 陈医生, among 张医生's friends, whose request to add 张医生 waits
        agreeToChensRequest();
        ZyApp.signIn("13800000003");
        ListView withZhang = (ListView) chatWithFirstFriend(0, 1).findViewById(R.id.listView1);
        assertTrue(OldApp.await(() -> GroupsTest.shows(withZhang, "陈医生，会诊改到周三")));
    }

    /** 张医生 agrees to 陈医生's request in his notices (验证信息): from then on 陈医生 lists 张医生 too. */
    private static void agreeToChensRequest() {
        // The notices are those of user 1, and the first row is taken as 陈医生's request.
        ListView inbox = FriendSearchTest.notices("13800000001");
        inbox.performItemClick(inbox.getAdapter().getView(0, null, inbox), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 同意
        // Waits until user 3 owns at least one friendship row, the sign the agreement reached the
        // store.
        assertTrue(OldApp.await(() -> !Backend.store().findAll("friendships", "owner", 3).isEmpty()));
    }

    @Test
    public void aPhotoAndAFileSentFromTheChatHistoryReachTheFriend() throws Exception {
        OldApp.signIn("13800000001");
        friendMenu().findViewById(R.id.TextView01).performClick();
        Activity history = OldApp.open(OldApp.nextStarted());
        history.findViewById(R.id.btn_jia).performClick();
        history.findViewById(R.id.btn_paizhao).performClick();
        photoWrittenWhereTold(history);
        assertTrue(OldApp.await(() -> Backend.store().find("chatMessages", "type", "image/jpeg") != null));
        assertEquals("2", String.valueOf(Backend.store().find("chatMessages", "type", "image/jpeg").get("to")));

        // Two files at the root of external storage, so the phone-file picker lists them by name.
        Files.write(new File(Environment.getExternalStorageDirectory(), "病历.txt").toPath(), new byte[] {1, 2, 3});
        Files.write(new File(Environment.getExternalStorageDirectory(), "report.txt").toPath(), new byte[] {4, 5});
        history.findViewById(R.id.btn_wenjian).performClick(); // 文件: a file of the phone, sent to the friend
        ListView phone = (ListView) OldApp.open(OldApp.nextStarted()).findViewById(R.id.list);
        for (String name : new String[] {"病历.txt", "report.txt"}) { // a name in Chinese, then a plain one
            // The toast is reset before each file so the wait matches this file's 文件已发送 and not
            // the previous one's.
            org.robolectric.shadows.ShadowToast.reset();
            // Items are compared as the adapter's objects, expected to be plain file name strings.
            for (int i = 0; i < phone.getAdapter().getCount(); i++) {
                if (name.equals(phone.getAdapter().getItem(i))) {
                    phone.performItemClick(null, i, 0);
                }
            }
            assertTrue(name, OldApp.await(() -> "文件已发送".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
            // Each file must produce a push row with that file name addressed (jsrid) to user 2.
            assertEquals("2", String.valueOf(Backend.store().find("pushes", "filename", name).get("jsrid")));
        }
    }

    @Test
    public void aMessageOverTheLimitIsNotSentFromTheChatHistory() throws Exception {
        OldApp.signIn("13800000001");
        friendMenu().findViewById(R.id.TextView01).performClick(); // 聊天记录
        Activity history = OldApp.open(OldApp.nextStarted());
        // 2001 characters; the toast and the missing row show the text was refused before it was
        // sent.
        String text = "病".repeat(2001);
        ((EditText) history.findViewById(R.id.et_shuru)).setText(text);
        history.findViewById(R.id.btn_send).performClick();
        assertTrue(OldApp.await(() -> "您输入内容字数超过限制".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertNull(Backend.store().find("chatMessages", "mesread", text));
    }

    @Test
    public void friendMenuOpensTheFriendsProfile() throws Exception {
        OldApp.signIn("13800000001");
        friendMenu().findViewById(R.id.chakanziliao).performClick();
        // Read straight from the application's shadow; the intent must name Friend_ziliao_Activity
        // and carry the friend's name in its data bundle.
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Friend_ziliao_Activity.class.getName(), profile.getComponent().getClassName());
        assertEquals("李医生", profile.getBundleExtra("data").getString("name"));
        Activity shown = OldApp.open(profile); // the profile shows the name, hospital and department
        assertEquals("李医生", ((TextView) shown.findViewById(R.id.textView4)).getText().toString());
        assertTrue(ZyApp.shows(shown, "北京协和医院") && ZyApp.shows(shown, "外科"));
        // Before button1 (更多) is tapped the delete entry is hidden; after it, it must be shown.
        assertFalse(shown.findViewById(R.id.textView10).isShown()); // 删除好友 waits in the menu of 更多
        shown.findViewById(R.id.button1).performClick();
        assertTrue(shown.findViewById(R.id.textView10).isShown());
    }

    @Test
    public void friendMenuDeletesTheFriend() {
        OldApp.signIn("13800000001");
        friendMenu().findViewById(R.id.button1).performClick();
        // In this menu button1 opens a dialog whose positive button confirms the deletion.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // String.valueOf lets a numeric or string friend id compare alike; no friendship owned by
        // user 1 may still point at friend 2.
        assertTrue(OldApp.await(() -> Backend.store().findAll("friendships", "owner", 1).stream()
                .noneMatch(f -> "2".equals(String.valueOf(f.get("friend"))))));
    }

    @Test
    public void friendMenuMovesTheFriendToAnotherGroup() throws Exception {
        OldApp.signIn("13800000001");
        friendMenu().findViewById(R.id.qinchulishijilu).performClick();
        ListView groups = (ListView) OldApp.open(OldApp.nextStarted()).findViewById(R.id.list);
        // The picker's first row is 我的好友, group id 1.
        groups.performItemClick(groups.getAdapter().getView(0, null, groups), 0, 0); // 我的好友
        // The test expects friendship 1 to be the link moved, now in group 1.
        assertEquals("1", String.valueOf(Backend.store().find("friendships", "id", 1).get("group")));
    }

    @Test
    public void aRefusedFileLeavesTheFilesToReceive() {
        OldApp.signIn("13800000001");
        // The screen of files waiting to be received is built directly; one file is expected in
        // its list.
        ListView files = (ListView) Robolectric.buildActivity(GT_jiesouwenjian.class).setup().get().findViewById(R.id.list);
        // The wait's result is not asserted; position 0 is clicked in any case.
        OldApp.await(() -> files.getAdapter() != null && files.getAdapter().getCount() == 1);
        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 拒绝
        // Push 2 is expected to be that file; refusing it must delete its row.
        assertTrue(OldApp.await(() -> Backend.store().find("pushes", "id", 2) == null));
    }

    @Test
    public void aNoticesFileOfAnotherKindOfObjectLeavesTheFileToReceiveUnread() throws Exception {
        OldApp.signIn("13800000001");
        DBHelper1 stored = new DBHelper1();
        // A DBHelper1 holding one BigDecimal 2 is serialized to yayaObject.push; with that object
        // in the notices file, the list's row must keep the dian1 mark.
        stored.setList(new ArrayList<>(List.of(new BigDecimal("2"))));
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(
                new File(Environment.getExternalStorageDirectory(), "yayaObject.push")))) {
            out.writeObject(stored);
        }
        ListView files = (ListView) Robolectric.buildActivity(GT_jiesouwenjian.class).setup().get().findViewById(R.id.list);
        assertTrue(OldApp.await(() -> files.getAdapter() != null && files.getAdapter().getCount() == 1));
        android.widget.ImageView mark = files.getAdapter().getView(0, null, files).findViewById(R.id.imageView1);
        // getCreatedFromResId gives the resource the drawable was loaded from, so the check is on
        // which drawable, not on pixels.
        assertEquals(R.drawable.dian1, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void clearedFilesLeaveTheFilesToReceive() {
        OldApp.signIn("13800000001");
        Activity received = Robolectric.buildActivity(GT_jiesouwenjian.class).setup().get();
        ListView files = received.findViewById(R.id.list);
        OldApp.await(() -> files.getAdapter() != null && files.getAdapter().getCount() == 1);
        received.findViewById(R.id.qingkong).performClick(); // 清空
        // 清空 must empty the adapter at once, with no wait.
        assertEquals(0, files.getAdapter().getCount());
    }

    /** 分组, from the friends menu of user 1's 好友. */
    private static Activity friendGrouping() throws Exception {
        // The grouping screen is reached as a user would: hub 好友, the more popup, then 分组.
        ZyApp.signIn("13800000001");
        Activity friends = ZyApp.fromHub("好友");
        friends.findViewById(R.id.friends_list_more).performClick();
        // The popup is taken as the application's latest popup window, so the click on
        // friends_list_more must have opened it.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_friends_more_grouping).performClick();
        return OldApp.open(OldApp.nextStarted());
    }

    @Test
    public void friendGroupIsAddedFromTheFriendsMenu() throws Exception {
        Activity groups = friendGrouping();
        groups.findViewById(R.id.tinajiafenz).performClick();
        Activity edit = OldApp.open(OldApp.nextStarted());
        ((EditText) edit.findViewById(R.id.autoCompleteTextView1)).setText("研究生同学");
        // The stored name must still be exactly 研究生同学 after Enter, with no line break added.
        OldApp.pressKeyboardEnter(edit.findViewById(R.id.autoCompleteTextView1)); // adds nothing to the name
        edit.findViewById(R.id.imageButton_help).performClick();
        assertTrue(OldApp.await(() -> Backend.store().find("friendGroups", "name", "研究生同学") != null));
        // The new group must belong to user 1, the one signed in.
        assertEquals("1", String.valueOf(Backend.store().find("friendGroups", "name", "研究生同学").get("owner")));
    }

    @Test
    public void aFriendGroupNamedWithAnAmpersandKeepsItsWholeName() throws Exception {
        friendGrouping().findViewById(R.id.tinajiafenz).performClick();
        Activity edit = OldApp.open(OldApp.nextStarted());
        ((EditText) edit.findViewById(R.id.autoCompleteTextView1)).setText("家人&朋友");
        // The name must be stored whole, with the & and what follows it.
        edit.findViewById(R.id.imageButton_help).performClick();
        assertTrue(OldApp.await(() -> Backend.store().find("friendGroups", "name", "家人&朋友") != null));
    }

    @Test
    public void aFriendGroupIsNotRenamedToNothingOrToAnotherGroupsName() throws Exception {
        // Row 1 of the grouping list is 同事; tapRow hands back the intent its tap started.
        Activity edit = OldApp.open(OldApp.tapRow((ListView) friendGrouping().findViewById(R.id.listView1), 1)); // 同事
        ((EditText) edit.findViewById(R.id.autoCompleteTextView1)).setText("");
        edit.findViewById(R.id.imageButton_help).performClick();
        // An empty name is refused with a toast, checked at once without a wait.
        assertEquals("分组名不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.autoCompleteTextView1)).setText("我的好友"); // the group that may not be edited
        edit.findViewById(R.id.imageButton_help).performClick();
        // 我的好友 already names a group, so renaming to it is refused too, and group 2 keeps 同事.
        assertEquals("分组已存在", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("同事", Backend.store().find("friendGroups", "id", 2).get("name"));
    }

    @Test
    public void aFriendGroupRenamedShowsInTheFriendsOfTheHubItLeadsTo() throws Exception {
        ZyApp.signIn("13800000001");
        // The hub's controller is kept so that, under a single-task launch mode, the same hub
        // instance can take the new intent.
        ActivityController<com.zenvito.zy.function.MainActivity> hub = Robolectric.buildActivity(com.zenvito.zy.function.MainActivity.class).setup();
        ((android.widget.AdapterView<?>) hub.get().findViewById(R.id.zy_main_menu)).performItemClick(null, 9, 9); // 好友
        ActivityController<FriendsListActivity> friends = Robolectric.buildActivity(FriendsListActivity.class, OldApp.nextStarted()).setup();
        ExpandableListView groups = (ExpandableListView) friends.get().findViewById(R.id.viewpager_expandablelistview);
        assertTrue(OldApp.await(() -> groups.getExpandableListAdapter() != null));
        friends.get().findViewById(R.id.friends_list_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_friends_more_grouping).performClick(); // 分组
        ActivityController<GT_fenzhuguanli> grouping = Robolectric.buildActivity(GT_fenzhuguanli.class, OldApp.nextStarted()).setup();
        Intent edit = OldApp.tapRow((ListView) grouping.get().findViewById(R.id.listView1), 1); // 同事
        ActivityController<GT_fenzbianji_Activity> editing = Robolectric.buildActivity(GT_fenzbianji_Activity.class, edit).setup();
        ((EditText) editing.get().findViewById(R.id.autoCompleteTextView1)).setText("老同学");
        editing.get().findViewById(R.id.imageButton_help).performClick();
        // Saving the rename must start the hub again; that intent is taken here.
        Intent home = OldApp.nextStarted(); // the hub, brought back as the system does for its launch mode
        Activity shown;
        // Under singleTask the system finishes the screens above the hub and hands the intent to
        // it; the test does the same by destroying the three controllers, top one first, then
        // calling newIntent.
        if (RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(home.getComponent(), 0).launchMode
                == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK) {
            for (ActivityController<?> above : List.of(editing, grouping, friends)) {
                above.pause().stop().destroy();
            }
            shown = hub.newIntent(home).get();
        } else {
            shown = ZyApp.hub();
        }
        ((android.widget.AdapterView<?>) shown.findViewById(R.id.zy_main_menu)).performItemClick(null, 9, 9); // 好友
        // The friends list opened from the hub must show the new name 老同学.
        Activity again = OldApp.open(OldApp.nextStarted());
        assertTrue(ZyApp.shows(again, "老同学"));
    }

    /** Taps the voice row of the given length (its seconds mark) in a chat list. */
    static void tapVoice(ListView list, String length) {
        // Every adapter position is rendered, so the voice row is found even off screen; each row
        // whose miaoshuA matches has imgE clicked, so two clips of the same length would both be
        // tapped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.miaoshuA) != null && length.equals(((TextView) row.findViewById(R.id.miaoshuA)).getText().toString())) {
                row.findViewById(R.id.imgE).performClick();
            }
        }
    }
}
